// Stand-in for the portal's BI bus client: BusCommand, a SOAP message of the BI bus whose body the subclass writes.
package com.norbevia.portal.soap.impl.bus;

import com.norbevia.portal.soap.SOAPMessage;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public abstract class BusCommand extends SOAPMessage
{
    /**
     * Starts an element typed with xsi:type="prefix:type", declaring the type's namespace when
     * its prefix is not bound yet.
     */
    protected void writeStartBusElement(String name, String typeNSPrefix, String typeNSUri, String type, XMLStreamWriter writer)
        throws XMLStreamException
    {
        writer.writeStartElement(name);
        if (writer.getNamespaceContext().getNamespaceURI(typeNSPrefix) == null
            || !typeNSUri.equals(writer.getNamespaceContext().getNamespaceURI(typeNSPrefix)))
        {
            writer.setPrefix(typeNSPrefix, typeNSUri);
            writer.writeNamespace(typeNSPrefix, typeNSUri);
        }
        writer.writeAttribute("xsi", "http://www.w3.org/2001/XMLSchema-instance", "type", typeNSPrefix + ":" + type);
    }
}
