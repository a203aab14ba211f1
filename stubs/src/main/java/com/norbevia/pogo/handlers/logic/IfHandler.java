// Stand-in for the dispatcher SDK's IfHandler: runs its if_handler when a condition of the request holds.
package com.norbevia.pogo.handlers.logic;

import com.norbevia.pogo.pdk.BasicHandler;
import com.norbevia.pogo.pdk.Handler;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoEngine;
import com.norbevia.pogo.pdk.PogoException;

import org.apache.log.Logger;

/**
 * Configured by its element's attributes: if_handler (the handler to run) and property (the
 * message context property that must be set, and not "false", for it to run).
 */
public class IfHandler extends BasicHandler
{
    protected Handler m_ifHandler;

    public IfHandler(Logger log)
    {
        super(log);
    }

    /** The attribute of this handler's element; a PogoException when it is missing. */
    protected String getRequiredAttribute(Logger log, String name) throws PogoException
    {
        String value = getConfig() == null ? null : getConfig().attributeValue(name);
        if (value == null)
        {
            if (log != null)
                log.error("The handler " + getName() + " needs the attribute " + name);
            throw new PogoException("The handler " + getName() + " needs the attribute " + name);
        }
        return value;
    }

    public void compose_impl(PogoEngine engine) throws PogoException
    {
        String ifName = getConfig() == null ? null : getConfig().attributeValue("if_handler");
        if (ifName != null)
            m_ifHandler = engine.getHandlerPool().find(ifName);
    }

    protected boolean condition(MessageContext mc)
    {
        String property = getConfig() == null ? null : getConfig().attributeValue("property");
        if (property == null)
            return false;
        Object v = mc.getProperty(property);
        return v != null && !"false".equalsIgnoreCase(v.toString());
    }

    public void invokeImpl(MessageContext mc) throws PogoException
    {
        if (m_ifHandler != null && condition(mc))
            m_ifHandler.invoke(mc);
    }
}
