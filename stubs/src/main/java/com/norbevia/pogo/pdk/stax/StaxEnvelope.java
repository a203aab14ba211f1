// Stand-in for the dispatcher SDK's StaxEnvelope: an envelope whose body a StAX body handler writes.
package com.norbevia.pogo.pdk.stax;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.common.BiBusHeader;
import com.norbevia.pogo.pdk.common.BodyFault;
import com.norbevia.pogo.pdk.common.BodyHandler;
import com.norbevia.pogo.stax.utils.StaxBase;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * The header is kept as in every BIBusEnvelope; the body is the body handler's XML (or the body
 * fault when one is set), put into the Body element when the envelope is read or written.
 */
public class StaxEnvelope extends BIBusEnvelope
{
    private final StaxBodyHandler m_bodyHandler;

    private BodyFault m_bodyFault;

    public StaxEnvelope(StaxBodyHandler bodyHandler)
    {
        m_bodyHandler = bodyHandler;
    }

    public BodyHandler getBodyHandler()
    {
        return m_bodyHandler;
    }

    public void setBodyFault(BodyFault fault)
    {
        m_bodyFault = fault;
    }

    public BiBusHeader getBiBusHeader()
    {
        Element h = getBIBusHeader();
        return h == null ? null : new StaxBiBusHeader(h);
    }

    /** The Body element, filled from the body fault or the body handler. */
    public Element getBody()
    {
        Element body = super.getBody();
        String xml = null;
        if (m_bodyFault instanceof StaxBodyFault)
            xml = ((StaxBodyFault) m_bodyFault).asXML();
        else if (m_bodyHandler != null && m_bodyHandler.isPresent() && !m_bodyHandler.isEmpty())
            xml = StaxBase.toString(m_bodyHandler);
        body.clearContent();
        if (xml != null && xml.trim().length() > 0)
        {
            try
            {
                Document d = DocumentHelper.parseText("<b>" + xml + "</b>");
                for (Object o : d.getRootElement().elements())
                    body.add(((Element) o).createCopy());
            }
            catch (DocumentException e)
            {
                throw new IllegalStateException("The body handler wrote no XML: " + e.getMessage(), e);
            }
        }
        return body;
    }

    public Document getAsDocument()
    {
        getBody();
        return super.getAsDocument();
    }

    public void writeAsXML(java.io.OutputStream out) throws java.io.IOException
    {
        getBody();
        super.writeAsXML(out);
    }

    public void writeAsXML(java.io.Writer out) throws java.io.IOException
    {
        getBody();
        super.writeAsXML(out);
    }
}
