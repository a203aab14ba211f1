// Stand-in for the dispatcher SDK's BodyFaultMessage: one message of a fault's exception.
package com.norbevia.pogo.pdk.common;

public class BodyFaultMessage
{
    private int m_nestingLevel;

    private String m_messageString;

    public void setNestingLevel(int level)
    {
        m_nestingLevel = level;
    }

    public int getNestingLevel()
    {
        return m_nestingLevel;
    }

    public void setMessageString(String message)
    {
        m_messageString = message;
    }

    public String getMessageString()
    {
        return m_messageString;
    }
}
