// Stand-in for the JSON4J library's com.ibm.json.java.JSONArtifact: what parsed JSON objects and arrays share.
package com.ibm.json.java;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * A JSON object or array that writes itself as JSON text, compact or indented (verbose).
 */
public interface JSONArtifact {

	default String serialize() throws IOException {
		return serialize(false);
	}

	default String serialize(boolean verbose) throws IOException {
		return JSON.write(this, verbose);
	}

	default void serialize(Writer writer) throws IOException {
		serialize(writer, false);
	}

	default void serialize(Writer writer, boolean verbose) throws IOException {
		JSON.write(writer, this, verbose);
	}

	/** Writes UTF-8 bytes. */
	default void serialize(OutputStream out) throws IOException {
		serialize(new OutputStreamWriter(out, StandardCharsets.UTF_8));
	}
}
