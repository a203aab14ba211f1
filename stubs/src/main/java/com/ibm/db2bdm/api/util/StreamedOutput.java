// Stand-in for the Db2 bulk data movement SDK's streamed job input (com.ibm.db2bdm.api.util.StreamedOutput).
package com.ibm.db2bdm.api.util;

import java.io.IOException;
import java.io.OutputStream;

/** Writes a job's input to the stream the client opens. */
public interface StreamedOutput {

    void write(OutputStream out) throws IOException;
}
