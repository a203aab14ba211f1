// Stand-in for the dispatcher SDK's StaxBiBusHeader: the BI bus header of a StAX envelope.
package com.norbevia.pogo.pdk.stax;

import com.norbevia.pogo.pdk.common.BiBusHeader;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.Node;

public class StaxBiBusHeader extends BiBusHeader
{
    public StaxBiBusHeader(Element biBusHeader)
    {
        super(biBusHeader);
    }

    /**
     * Writes the header to a StAX writer: biBusHeader as an unprefixed element of its namespace
     * (with that namespace as the default one), its descendants by local name, with their
     * attributes and text.
     */
    public void writeXML(XMLStreamWriter writer) throws XMLStreamException
    {
        writer.writeStartElement("", m_element.getName(), m_element.getNamespaceURI());
        writer.writeDefaultNamespace(m_element.getNamespaceURI());
        writeContent(m_element, writer);
        writer.writeEndElement();
        writer.flush();
    }

    private static void writeContent(Element element, XMLStreamWriter writer) throws XMLStreamException
    {
        for (Object a : element.attributes())
            writer.writeAttribute(((Attribute) a).getName(), ((Attribute) a).getValue());
        for (Object o : element.content())
        {
            Node n = (Node) o;
            if (n instanceof Element)
            {
                writer.writeStartElement(n.getName());
                writeContent((Element) n, writer);
                writer.writeEndElement();
            }
            else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
            {
                writer.writeCharacters(n.getText());
            }
        }
    }
}
