// Stand-in for the dispatcher SDK's QueueableRequestReporter: counts the queued and served requests of a service.
package com.norbevia.pogo.monitoring;

import java.util.concurrent.atomic.AtomicLong;

public class QueueableRequestReporter
{
    private final String m_serviceName;
    private final String m_serviceType;
    private final AtomicLong m_queued = new AtomicLong();
    private final AtomicLong m_served = new AtomicLong();

    public QueueableRequestReporter(String serviceName, String serviceType)
    {
        m_serviceName = serviceName;
        m_serviceType = serviceType;
    }

    public String getServiceName()
    {
        return m_serviceName;
    }

    public String getServiceType()
    {
        return m_serviceType;
    }

    public void requestQueued()
    {
        m_queued.incrementAndGet();
    }

    public void requestServed()
    {
        m_queued.decrementAndGet();
        m_served.incrementAndGet();
    }

    public long getQueueLength()
    {
        return m_queued.get();
    }

    public long getServedCount()
    {
        return m_served.get();
    }
}
