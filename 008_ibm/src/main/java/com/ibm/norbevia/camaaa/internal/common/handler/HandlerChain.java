package com.ibm.norbevia.camaaa.internal.common.handler;

import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.exception.UnexpectedElementException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * A named list of handlers, built from the child elements of its configuration element (each
 * made by the handler factory). A message goes through the handlers in order (inbound) and, in
 * the outbound direction, back through them in reverse order; either way processing stops at the
 * first handler that answers false.
 */
public abstract class HandlerChain implements Handler
{
    /**
     * Handlers are kept in configuration order. Outbound messages and faults walk the list from
     * the end.
     */
    private final List<Handler> handlers = new ArrayList<Handler>();

    /**
     * The qualified name of the element that configures this kind of chain.
     */
    protected abstract QName getElementQName();

    public void init(HandlerInfo theConfig) throws LocalizableException
    {
        Element root = (Element) theConfig.get("com.ibm.norbevia.camaaa.internal.common.handler.init.handlerConfigurationElement");
        HandlerFactory factory = (HandlerFactory) theConfig.get("com.ibm.norbevia.camaaa.internal.common.handler.init.handlerFactory");
        Configuration configuration = (Configuration) theConfig.get("com.ibm.norbevia.camaaa.internal.common.handler.init.configuration");
        // The root's qualified name, namespace included, must match this chain's. A null root is
        // reported with an empty name.
        if (root == null || !getElementQName().equals(root.getQName()))
        {
            throw new UnexpectedElementException(getElementQName().getQualifiedName(),
                                                 (root == null) ? "" : root.getQualifiedName());
        }
        // Cleared first, so a second init rebuilds the chain rather than appending. If the factory
        // throws partway, the handlers built so far remain.
        handlers.clear();
        for (Iterator<?> it = root.elementIterator(); it.hasNext(); )
        {
            Element child = (Element) it.next();
            // Every child element becomes a handler, in document order.
            handlers.add(factory.createHandler(configuration, child));
        }
    }

    public boolean handleMessage(MessageContext theContext) throws SoapFaultException
    {
        // A missing outbound flag means inbound.
        Boolean outbound = (Boolean) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.outbound");
        if (outbound != null && outbound.booleanValue())
        {
            // The iterator starts after the last handler, so hasPrevious walks from the end.
            return invokeHandlersBackward(handlers.listIterator(handlers.size()), theContext);
        }
        return invokeHandlersForward(handlers.listIterator(), theContext);
    }

    /**
     * Calls the handlers from the iterator's position on, until one answers false.
     */
    protected boolean invokeHandlersForward(final ListIterator it, final MessageContext theContext) throws SoapFaultException
    {
        while (it.hasNext())
        {
            Handler handler = (Handler) it.next();
            if (!handler.handleMessage(theContext))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Calls the handlers before the iterator's position, last first, until one answers false.
     */
    protected boolean invokeHandlersBackward(final ListIterator it, final MessageContext theContext) throws SoapFaultException
    {
        while (it.hasPrevious())
        {
            Handler handler = (Handler) it.previous();
            if (!handler.handleMessage(theContext))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Each handler sees the fault, last first.
     */
    public boolean handleFault(MessageContext theContext) throws SoapFaultException
    {
        // Faults always go last first, whatever the direction of the message.
        for (ListIterator<Handler> it = handlers.listIterator(handlers.size()); it.hasPrevious(); )
        {
            if (!it.previous().handleFault(theContext))
            {
                return false;
            }
        }
        return true;
    }

    public void close(MessageContext theContext)
    {
        // Every handler is closed in order, even those after one that answered false. An exception
        // from one handler stops the rest.
        for (Handler handler : handlers)
        {
            handler.close(theContext);
        }
    }

    /**
     * The handlers belong to the factory that built them, which destroys them.
     */
    public void destroy()
    {
        // An emptied chain answers true to every message and fault.
        handlers.clear();
    }
}
