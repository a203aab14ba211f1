/*
 * Plug-in codec for one custom value type: write must emit exactly the bytes that read later
 * consumes.
 */
package com.ibm.norbevia.aurora.core.graph.persist.bin;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface IBinaryObjectSerializer
{
	public Object read(DataInput in) throws IOException;

	public void write(DataOutput out, Object value) throws IOException;
}
