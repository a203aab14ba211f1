// Stand-in for the dispatcher's engine context: the resources of the web application it runs in.
package com.norbevia.pogo.impl;

import com.norbevia.pogo.pdk.PogoEngineContext;

import java.io.InputStream;
import java.util.Set;

import javax.servlet.ServletContext;

public class ServletEngineContext implements PogoEngineContext
{
    private final ServletContext m_context;

    public ServletEngineContext(ServletContext context)
    {
        m_context = context;
    }

    public InputStream getResourceAsStream(String path)
    {
        return m_context.getResourceAsStream(path);
    }

    public Set<String> getResourcePaths(String path)
    {
        return m_context.getResourcePaths(path);
    }
}
