// Stand-in for the CCS service framework's ACommand: a command that answers one request.
package com.norbevia.ccs.service.command;

import com.norbevia.ccs.service.CCSSession;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.MessageContext;

import org.dom4j.Element;

public abstract class ACommand
{
    protected CCSSession m_session;

    public void setSession(CCSSession session)
    {
        m_session = session;
    }

    /** Answers a REST request (sourceId: the service that received it). */
    public abstract void performRestAction(BIBusEnvelope bi, MessageContext context, String sourceId);

    /** Answers a SOAP request, the first element of its body. */
    public abstract void performSoapAction(Element element, MessageContext context);
}
