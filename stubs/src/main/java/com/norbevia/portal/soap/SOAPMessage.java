// Stand-in for the portal's SOAP client: SOAPMessage, a request with its biBusHeader, SOAP action, body and the handler of the answer's body.
package com.norbevia.portal.soap;

import java.io.IOException;
import java.io.Writer;

public abstract class SOAPMessage
{
    private String m_busHeader;
    private String m_soapAction;
    private IXMLHandler m_responseBodyHandler;

    /** The biBusHeader's XML text put into the request's SOAP header. */
    public void setBusHeader(String busHeader)
    {
        m_busHeader = busHeader;
    }

    public String getBusHeader()
    {
        return m_busHeader;
    }

    public void setSOAPAction(String soapAction)
    {
        m_soapAction = soapAction;
    }

    public String getSOAPAction()
    {
        return m_soapAction;
    }

    public void setResponseBodyHandler(IXMLHandler handler)
    {
        m_responseBodyHandler = handler;
    }

    public IXMLHandler getResponseBodyHandler()
    {
        return m_responseBodyHandler;
    }

    /** Writes the content of the request's SOAP body. */
    public abstract void writeBody(Writer writer) throws IOException;
}
