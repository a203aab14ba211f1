// Stand-in for the dispatcher's engine: runs the services, each a handler driven through its lifecycle.
package com.norbevia.pogo.impl;

import com.norbevia.pogo.pdk.Configuration;
import com.norbevia.pogo.pdk.Handler;
import com.norbevia.pogo.pdk.PogoEngine;
import com.norbevia.pogo.pdk.PogoEngineContext;
import com.norbevia.pogo.pdk.PogoException;
import com.norbevia.pogo.pdk.Service;
import com.norbevia.pogo.services.DispatcherServices;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PogoEngineImpl implements PogoEngine, DispatcherServices
{
    private final PogoEngineContext m_context;

    private final HandlerPool m_pool = new HandlerPool();

    private final Map<String, Service> m_services = new ConcurrentHashMap<String, Service>();

    private final List<String> m_order = new ArrayList<String>();

    public PogoEngineImpl(PogoEngineContext context)
    {
        m_context = context;
    }

    public PogoEngineContext getContext()
    {
        return m_context;
    }

    public DispatcherServices getDispatcherServices()
    {
        return this;
    }

    public HandlerPool getHandlerPool()
    {
        return m_pool;
    }

    public Handler lookupHandler(String name)
    {
        return m_pool.find(name);
    }

    public Service getService(String name)
    {
        return name == null ? null : m_services.get(name);
    }

    /** The services in the order they were added. */
    public synchronized List<Service> getServices()
    {
        List<Service> list = new ArrayList<Service>();
        for (String name : m_order)
        {
            Service s = m_services.get(name);
            if (s != null)
                list.add(s);
        }
        return list;
    }

    /** Adds a service whose handler is built (named, contextualized), composing it with this engine. */
    public synchronized void addService(Service service) throws PogoException
    {
        service.getHandler().compose(this);
        register(service);
    }

    private synchronized void register(Service service)
    {
        m_services.put(service.getName(), service);
        m_pool.add(service.getName(), service.getHandler());
        if (!m_order.contains(service.getName()))
            m_order.add(service.getName());
    }

    /** Configures and starts a service (already composed), then tells it that all services have started. */
    public void startInitialService(Service service, PogoEngine engine, Configuration configuration)
    {
        register(service);
        service.getHandler().configure(configuration);
        service.start();
        service.getHandler().allServicesStarted();
    }

    public synchronized void removeService(String serviceName)
    {
        Service s = m_services.remove(serviceName);
        m_pool.remove(serviceName);
        m_order.remove(serviceName);
        if (s != null)
            s.stop();
    }

    /** Stops every service, the last added first. */
    public synchronized void stopAll()
    {
        List<String> names = new ArrayList<String>(m_order);
        for (int i = names.size() - 1; i >= 0; i--)
            removeService(names.get(i));
    }
}
