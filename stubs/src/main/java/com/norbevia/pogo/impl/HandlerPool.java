// Stand-in for the dispatcher's pool of handlers: every handler of the dispatcher by name.
package com.norbevia.pogo.impl;

import com.norbevia.pogo.pdk.Handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HandlerPool
{
    private final Map<String, Handler> m_handlers = new ConcurrentHashMap<String, Handler>();

    /** The handler of that name, or null. */
    public Handler find(String name)
    {
        return name == null ? null : m_handlers.get(name);
    }

    public void add(String name, Handler handler)
    {
        m_handlers.put(name, handler);
    }

    public Handler remove(String name)
    {
        return m_handlers.remove(name);
    }
}
