// Stand-in for the dispatcher SDK's StaxBodyHandler: a body handler that reads and writes its body with StAX.
package com.norbevia.pogo.pdk.stax;

import com.norbevia.pogo.pdk.common.BodyHandler;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

public interface StaxBodyHandler extends BodyHandler
{
    /** Whether this handler reads the body entry of that name. */
    public boolean canParse(String entryName);

    /** Reads the body entry of that name; the reader stands on its start element. */
    public void parse(XMLStreamReader xpr, String entryName) throws XMLStreamException;

    public void writeXML(XMLStreamWriter xsw) throws XMLStreamException;

    public void writeXML(XMLStreamWriter xsw, boolean writeNS) throws XMLStreamException;
}
