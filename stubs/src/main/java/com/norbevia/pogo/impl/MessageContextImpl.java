// Stand-in for the dispatcher's message context: the properties of one request and its response.
package com.norbevia.pogo.impl;

import com.norbevia.pogo.pdk.Fault;
import com.norbevia.pogo.pdk.MessageContext;

import java.util.HashMap;
import java.util.Map;

public class MessageContextImpl implements MessageContext
{
    private final Map<String, Object> m_properties = new HashMap<String, Object>();

    private Fault m_fault;

    private String m_responseName;

    public Object getProperty(String name)
    {
        return m_properties.get(name);
    }

    public String getStrProperty(String name)
    {
        Object value = m_properties.get(name);
        return value == null ? null : value.toString();
    }

    public void setProperty(String name, Object value)
    {
        if (value == null)
            m_properties.remove(name);
        else
            m_properties.put(name, value);
    }

    public void removeProperty(String name)
    {
        m_properties.remove(name);
    }

    public void setFault(Fault fault)
    {
        m_fault = fault;
        if (fault != null)
            fault.setMessageContext(this);
    }

    public Fault getFault()
    {
        return m_fault;
    }

    public boolean isFaulted()
    {
        return m_fault != null;
    }

    public void setResponseName(String name)
    {
        m_responseName = name;
    }

    public String getResponseName()
    {
        return m_responseName;
    }
}
