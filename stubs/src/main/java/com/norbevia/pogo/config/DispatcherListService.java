// Stand-in for the dispatcher SDK's DispatcherListService: a service that a dispatcher runs.
package com.norbevia.pogo.config;

public class DispatcherListService
{
    private final String m_name;

    private final String m_componentID;

    /** componentID is null for the dispatcher's own services. */
    public DispatcherListService(String name, String componentID)
    {
        m_name = name;
        m_componentID = componentID;
    }

    public String getName()
    {
        return m_name;
    }

    public String getComponentID()
    {
        return m_componentID;
    }
}
