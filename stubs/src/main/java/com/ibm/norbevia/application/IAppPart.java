// Stand-in for the planning application model library's application part (com.ibm.norbevia.application).
package com.ibm.norbevia.application;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

/** A part of a planning application (definition, security, administration, desktop layout) written as XML. */
public interface IAppPart {
    void writeXml(Writer writer) throws IOException;

    void write(OutputStream out) throws IOException;
}
