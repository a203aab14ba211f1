// Stand-in for the portal's StAX helpers: XMLStreamFactory, readers and writers of the JDK's StAX.
package com.norbevia.portal.xml.stream;

import java.io.Reader;
import java.io.Writer;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

public class XMLStreamFactory
{
    public static XMLStreamWriter createXMLStreamWriter(Writer writer) throws XMLStreamException
    {
        return XMLOutputFactory.newInstance().createXMLStreamWriter(writer);
    }

    public static XMLStreamReader createXMLStreamReader(Reader reader) throws XMLStreamException
    {
        XMLInputFactory f = XMLInputFactory.newInstance();
        f.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        f.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, Boolean.TRUE);
        return f.createXMLStreamReader(reader);
    }
}
