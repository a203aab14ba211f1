package com.ibm.norbevia.camaaa.internal.common.handler;

import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;

import org.dom4j.Element;

/**
 * Builds the handlers of a handler configuration: its named chains at init, and the handlers
 * that an element of the configuration describes.
 */
public interface HandlerFactory
{
    /**
     * Reads the handler configuration document (its handler-info entries and handler chains).
     */
    public void init(Configuration configuration, String handlerConfiguration) throws LocalizableException;

    /**
     * Builds the single handler that this element describes.
     */
    public Handler createHandler(Configuration configuration, Element handlerConfiguration) throws LocalizableException;

    /**
     * The same as the Element form, but with the element given as XML text. HandlerDispatcher
     * passes its whole configuration to init in this text form.
     */
    public Handler createHandler(Configuration configuration, String handlerConfiguration) throws LocalizableException;

    /**
     * The handler chain defined under this name.
     *
     * @throws LocalizableException when there is none.
     */
    public Handler getHandlerByName(String name) throws LocalizableException;

    /**
     * Destroys every handler that the factory built.
     */
    public void destroy();
}
