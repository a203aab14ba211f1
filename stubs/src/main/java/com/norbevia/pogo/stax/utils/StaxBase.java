// Stand-in for the dispatcher SDK's StAX helpers: StaxBase.
package com.norbevia.pogo.stax.utils;

import com.norbevia.pogo.pdk.stax.StaxBodyHandler;

import java.io.StringWriter;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class StaxBase
{
    /** The XML that the body handler writes. */
    public static String toString(StaxBodyHandler handler)
    {
        StringWriter sw = new StringWriter();
        try
        {
            XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(sw);
            handler.writeXML(w);
            w.flush();
        }
        catch (XMLStreamException e)
        {
            throw new IllegalStateException(e);
        }
        return sw.toString();
    }
}
