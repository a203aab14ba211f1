// Stand-in for the dispatcher SDK's BasicHandler: the base class of the project's service handlers.
package com.norbevia.pogo.pdk;

import org.apache.log.Logger;
import org.dom4j.Element;

/**
 * Keeps the handler's name, engine, configuration and state; invoke passes each request to
 * invokeImpl. The lifecycle methods do nothing unless a handler overrides them.
 */
public abstract class BasicHandler implements Handler
{
    /** The fault code of a request that the handler cannot serve. */
    public static final String cantService = "BasicHandler.cantService";

    protected Logger m_log;

    /** The handler's name in the dispatcher. */
    protected String name;

    private Element m_config;

    private PogoEngine m_engine;

    private Configuration m_configuration;

    private boolean m_startable = true;

    protected BasicHandler(Logger log)
    {
        m_log = log;
    }

    public abstract void invokeImpl(MessageContext mc) throws PogoException;

    public void invoke(MessageContext mc) throws PogoException
    {
        invokeImpl(mc);
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void contextualize(Element config) throws PogoException
    {
        m_config = config;
    }

    /** The handler's element of the service description, or null. */
    public Element getConfig()
    {
        return m_config;
    }

    public final void compose(PogoEngine pe) throws PogoException
    {
        m_engine = pe;
        compose_impl(pe);
    }

    public void compose_impl(PogoEngine engine) throws PogoException
    {
    }

    public PogoEngine getEngine()
    {
        return m_engine;
    }

    public void configure(Configuration config)
    {
        m_configuration = config;
    }

    public void reconfigure(Configuration config)
    {
        m_configuration = config;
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

    public void suspend(boolean immediately)
    {
        suspend();
    }

    public void resume()
    {
    }

    public void stop()
    {
    }

    public void dispose()
    {
    }

    /** Marks the handler as one that cannot start; the dispatcher then does not serve it. */
    public void flagNotStartable()
    {
        m_startable = false;
    }

    public boolean isStartable()
    {
        return m_startable;
    }

    public Logger getLogger()
    {
        return m_log;
    }
}
