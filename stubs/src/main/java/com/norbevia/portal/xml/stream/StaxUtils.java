// Stand-in for the portal's StAX helpers: StaxUtils, moving a reader to an element and copying elements out of it.
package com.norbevia.portal.xml.stream;

import java.io.StringWriter;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

public class StaxUtils
{
    /** Moves the reader to the next start of an element of that local name (the current one counts). */
    public static void moveToElement(String localName, XMLStreamReader reader) throws XMLStreamException
    {
        while (!(reader.getEventType() == XMLStreamConstants.START_ELEMENT && localName.equals(reader.getLocalName())))
        {
            if (!reader.hasNext())
                throw new XMLStreamException("No element " + localName);
            reader.next();
        }
    }

    /**
     * Copies the element the reader stands on (the next one, when it stands before it) with all it
     * holds to the writer, and leaves the reader on its end.
     */
    public static void copyCurrentElement(XMLStreamReader reader, XMLStreamWriter writer) throws XMLStreamException
    {
        while (reader.getEventType() != XMLStreamConstants.START_ELEMENT)
        {
            if (!reader.hasNext())
                return;
            reader.next();
        }
        int depth = 0;
        do
        {
            switch (reader.getEventType())
            {
            case XMLStreamConstants.START_ELEMENT:
                depth++;
                String prefix = reader.getPrefix() == null ? "" : reader.getPrefix();
                String ns = reader.getNamespaceURI();
                if (ns == null || ns.isEmpty())
                    writer.writeStartElement(reader.getLocalName());
                else
                    writer.writeStartElement(prefix, reader.getLocalName(), ns);
                for (int i = 0; i < reader.getNamespaceCount(); i++)
                    declare(writer, reader.getNamespacePrefix(i), reader.getNamespaceURI(i));
                // bindings declared above the copied element are declared where they are used
                declare(writer, prefix, ns == null ? "" : ns);
                for (int i = 0; i < reader.getAttributeCount(); i++)
                {
                    String ans = reader.getAttributeNamespace(i);
                    if (ans == null || ans.isEmpty())
                        writer.writeAttribute(reader.getAttributeLocalName(i), reader.getAttributeValue(i));
                    else
                    {
                        declare(writer, reader.getAttributePrefix(i), ans);
                        writer.writeAttribute(reader.getAttributePrefix(i), ans, reader.getAttributeLocalName(i), reader.getAttributeValue(i));
                    }
                }
                break;
            case XMLStreamConstants.END_ELEMENT:
                depth--;
                writer.writeEndElement();
                break;
            case XMLStreamConstants.CHARACTERS:
            case XMLStreamConstants.SPACE:
                writer.writeCharacters(reader.getText());
                break;
            case XMLStreamConstants.CDATA:
                writer.writeCData(reader.getText());
                break;
            default:
                break;
            }
            if (depth > 0)
                reader.next();
        }
        while (depth > 0);
        writer.flush();
    }

    private static void declare(XMLStreamWriter writer, String prefix, String uri) throws XMLStreamException
    {
        String p = prefix == null ? "" : prefix;
        String bound = writer.getNamespaceContext().getNamespaceURI(p);
        if (uri.equals(bound == null ? "" : bound))
            return;
        writer.setPrefix(p, uri);
        if (p.isEmpty())
            writer.writeDefaultNamespace(uri);
        else
            writer.writeNamespace(p, uri);
    }

    /** Appends the element the reader stands on, as XML text, to the buffer. */
    public static void toString(XMLStreamReader reader, StringBuffer buffer) throws XMLStreamException
    {
        StringWriter text = new StringWriter();
        copyCurrentElement(reader, XMLStreamFactory.createXMLStreamWriter(text));
        buffer.append(text.getBuffer());
    }
}
