// Stand-in for the portal's SOAP client: IXMLHandler, which reads the body of a response (the reader on its first element).
package com.norbevia.portal.soap;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public interface IXMLHandler
{
    void handle(XMLStreamReader reader) throws XMLStreamException;
}
