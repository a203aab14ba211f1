/*
 * Holds the engine passed to compose and the configuration passed to configure or reconfigure, and
 * exposes them, with the engine's dispatcher services, through the provider interface; its
 * message, naming and other lifecycle methods do nothing.
 */
package com.ibm.norbevia.pogo.pdk.osgi.impl;

import com.norbevia.pogo.pdk.Configuration;
import com.norbevia.pogo.pdk.Handler;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoEngine;
import com.norbevia.pogo.pdk.PogoException;
import com.norbevia.pogo.services.DispatcherServices;
import com.ibm.norbevia.pogo.pdk.osgi.DispatcherServicesProvider;

import org.dom4j.Element;

public class DispatcherServicesProviderHandler implements DispatcherServicesProvider, Handler
{
    /**
     * Null until compose runs.
     */
    private PogoEngine pogoEngine;
    private Configuration configuration;
    
    /**
     * Asks the stored engine on each call, so compose must have run first or this throws
     * NullPointerException.
     */
    public DispatcherServices getDispatcherServices()
    {
        return pogoEngine.getDispatcherServices();
    }

    public PogoEngine getPogoEngine()
    {
        return pogoEngine;
    }

    public Configuration getConfiguration()
    {
        return configuration;
    }

    public void invoke(MessageContext mc) throws PogoException
    {
    }

    /**
     * Always null, since setName stores nothing.
     */
    public String getName()
    {
        return null;
    }

    public void setName(String name)
    {
    }

    public void contextualize(Element config) throws PogoException
    {
    }

    public void compose(PogoEngine pe) throws PogoException
    {
        this.pogoEngine = pe;     
    }

    public void configure(Configuration config)
    {
        this.configuration = config;
    }

    public void initialize()
    {
    }

    public void start()
    {
    }

    public void allServicesStarted()
    {
    }

    public void suspend()
    {
    }

    public void suspend(boolean keepalive)
    {
    }

    public void resume()
    {
    }

    /**
     * Overwrites the configuration, so later getConfiguration calls return the new one.
     */
    public void reconfigure(Configuration config)
    {
        this.configuration = config;
    }

    public void stop()
    {
    }

    public void dispose()
    {
    }

}
