// Stand-in for the portal's XML pipeline API: PipelineOutputFactory, which makes stage outputs held in memory.
package com.norbevia.portal.xml.pipeline.io;

import com.norbevia.portal.xml.stream.XMLStreamFactory;

import java.io.StringWriter;
import java.io.Writer;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class PipelineOutputFactory
{
    private static final PipelineOutputFactory INSTANCE = new PipelineOutputFactory();

    public static PipelineOutputFactory getInstance()
    {
        return INSTANCE;
    }

    public IPipelineOutput createOutput()
    {
        return new IPipelineOutput()
        {
            private final StringWriter m_text = new StringWriter();

            public Writer getWriter()
            {
                return m_text;
            }

            public XMLStreamWriter getXMLStreamWriter() throws XMLStreamException
            {
                return XMLStreamFactory.createXMLStreamWriter(m_text);
            }

            public String getText()
            {
                return m_text.toString();
            }
        };
    }
}
