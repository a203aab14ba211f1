// Stand-in for the portal's XML pipeline API: IPipelineOutput, the XML that a stage writes for one of its outputs.
package com.norbevia.portal.xml.pipeline.io;

import java.io.Writer;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public interface IPipelineOutput
{
    /** The output as characters. */
    Writer getWriter();

    /** The output as an XML stream (on the same characters). */
    XMLStreamWriter getXMLStreamWriter() throws XMLStreamException;

    /** What was written. */
    String getText();
}
