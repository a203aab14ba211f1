// Stand-in for the dispatcher SDK's BodyFaultException: one exception of a fault's detail, with its error code and messages.
package com.norbevia.pogo.pdk.common;

import java.util.ArrayList;
import java.util.List;

public class BodyFaultException
{
    private String m_errorCode;

    private final List<BodyFaultMessage> m_messages = new ArrayList<BodyFaultMessage>();

    public void setErrorCode(String errorCode)
    {
        m_errorCode = errorCode;
    }

    public String getErrorCode()
    {
        return m_errorCode;
    }

    public BodyFaultMessage createAndAddMessage()
    {
        BodyFaultMessage m = new BodyFaultMessage();
        m_messages.add(m);
        return m;
    }

    public List<BodyFaultMessage> getMessages()
    {
        return m_messages;
    }
}
