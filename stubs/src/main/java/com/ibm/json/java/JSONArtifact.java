// Stand-in for the JSON4J library's com.ibm.json.java.JSONArtifact: what parsed JSON objects and arrays share.
package com.ibm.json.java;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

/**
 * A JSON object or array that writes itself as JSON text, compact or indented (verbose).
 */
public interface JSONArtifact {

	String serialize() throws IOException;

	String serialize(boolean verbose) throws IOException;

	void serialize(Writer writer) throws IOException;

	void serialize(Writer writer, boolean verbose) throws IOException;

	/** Writes UTF-8 bytes. */
	void serialize(OutputStream out) throws IOException;
}
