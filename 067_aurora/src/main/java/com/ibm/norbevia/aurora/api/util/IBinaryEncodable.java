/*
 * Declares a pair of methods that write an object to a DataOutput and read it back from a
 * DataInput, both using an EncoderContext.
 */
package com.ibm.norbevia.aurora.api.util;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface IBinaryEncodable 
{
	public void encodeBinary(DataOutput out, EncoderContext context) throws IOException;
	public void decodeBinary(DataInput in, EncoderContext context) throws IOException;
}
