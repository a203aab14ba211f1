// Stand-in for the dispatcher SDK's Fault: the error a handler answers with instead of a response.
package com.norbevia.pogo.pdk;

import com.norbevia.pogo.impl.MessageContextImpl;

import java.util.Locale;

/**
 * A fault has a code, optional message parameters and cause, or a whole fault envelope that the
 * handler built. The dispatcher writes a fault back as a SOAP fault with status 500.
 */
public class Fault
{
    private final String m_code;

    private SOAPEnvelope m_envelope;

    private Throwable m_cause;

    private String[] m_parameters;

    private boolean m_clientFault;

    private MessageContextImpl m_messageContext;

    private int m_httpStatusOverride;

    public Fault(String code)
    {
        m_code = code;
    }

    public Fault(String code, SOAPEnvelope faultEnvelope)
    {
        m_code = code;
        m_envelope = faultEnvelope;
    }

    public Fault(String code, Throwable cause)
    {
        m_code = code;
        m_cause = cause;
    }

    public String getCode()
    {
        return m_code;
    }

    /** The fault envelope that the handler built, or null. */
    public SOAPEnvelope getEnvelope()
    {
        return m_envelope;
    }

    public Throwable getCause()
    {
        return m_cause;
    }

    public void setMessageParameters(String[] parameters)
    {
        m_parameters = parameters;
    }

    public String[] getMessageParameters()
    {
        return m_parameters;
    }

    /** A client fault is the request's error (faultcode Client), else the server's (Server). */
    public void setClientFault(boolean clientFault)
    {
        m_clientFault = clientFault;
    }

    public boolean isClientFault()
    {
        return m_clientFault;
    }

    public void setMessageContext(MessageContextImpl mc)
    {
        m_messageContext = mc;
    }

    public MessageContextImpl getMessageContext()
    {
        return m_messageContext;
    }

    /** The HTTP status that the dispatcher answers this fault with instead of 500. */
    public void setHTTPStatusOverride(int status)
    {
        m_httpStatusOverride = status;
    }

    /** The HTTP status set by setHTTPStatusOverride, or 0 when none was. */
    public int getHTTPStatusOverride()
    {
        return m_httpStatusOverride;
    }

    /** The fault string: the code, its parameters and the cause's message. */
    public String prepareMessage(Locale locale)
    {
        StringBuilder sb = new StringBuilder(m_code == null ? "" : m_code);
        if (m_parameters != null)
        {
            for (String p : m_parameters)
                sb.append(' ').append(p);
        }
        if (m_cause != null && m_cause.getMessage() != null)
            sb.append(": ").append(m_cause.getMessage());
        return sb.toString();
    }
}
