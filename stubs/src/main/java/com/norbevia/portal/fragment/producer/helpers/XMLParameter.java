// Stand-in for the portal's fragment producer helpers: XMLParameter, one named parameter of a fragment request.
package com.norbevia.portal.fragment.producer.helpers;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class XMLParameter
{
    private final String m_name;
    private String m_value;

    public XMLParameter(String name, String value)
    {
        m_name = name;
        m_value = value;
    }

    public String getName()
    {
        return m_name;
    }

    public String getValue()
    {
        return m_value;
    }

    public void setValue(String value)
    {
        m_value = value;
    }

    /** Writes the parameter's name and value as elements into the current element. */
    public void write(XMLStreamWriter writer) throws XMLStreamException
    {
        writer.writeStartElement("name");
        writer.writeCharacters(m_name);
        writer.writeEndElement();
        writer.writeStartElement("value");
        writer.writeCharacters(m_value == null ? "" : m_value);
        writer.writeEndElement();
    }
}
