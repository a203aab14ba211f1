// Stand-in for the portal's BI bus client: Query, a content manager query of a search path for the properties named.
package com.norbevia.portal.soap.impl.bus.cm;

import com.norbevia.portal.soap.impl.bus.BusCommand;
import com.norbevia.portal.xml.stream.XMLStreamFactory;

import java.io.IOException;
import java.io.Writer;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class Query extends BusCommand
{
    private static final String BUS = "http://developer.norbevia.com/schemas/bibus/3/";

    private final String m_searchPath;
    private final String[] m_properties;

    public Query(String searchPath, String[] properties)
    {
        m_searchPath = searchPath;
        m_properties = properties;
    }

    /** bus:query with search/value and properties/item. */
    public void writeBody(Writer writer) throws IOException
    {
        try
        {
            XMLStreamWriter xsw = XMLStreamFactory.createXMLStreamWriter(writer);
            xsw.writeStartElement("bus", "query", BUS);
            xsw.writeNamespace("bus", BUS);
            xsw.writeStartElement("search");
            xsw.writeStartElement("value");
            xsw.writeCharacters(m_searchPath);
            xsw.writeEndElement();
            xsw.writeEndElement();
            xsw.writeStartElement("properties");
            for (String p : m_properties)
            {
                xsw.writeStartElement("item");
                xsw.writeCharacters(p);
                xsw.writeEndElement();
            }
            xsw.writeEndElement();
            xsw.writeEndElement();
            xsw.flush();
        }
        catch (XMLStreamException e)
        {
            throw new IOException(e.getMessage(), e);
        }
    }
}
