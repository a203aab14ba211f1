/*
 * Holds one shared IHandlerMap: a map given to setHandlerMap is used as is, otherwise
 * getHandlerMap lazily creates a HandlerMap on first call and keeps returning it.
 */
package com.ibm.norbevia.internal.hts.service.ws_ht;

public class HandlerMapFactory {

    private static IHandlerMap m_handlerMap = null;

    public final static void setHandlerMap(IHandlerMap handlerMap) {
        m_handlerMap = handlerMap;
    }

    public static final IHandlerMap getHandlerMap() {
        if (m_handlerMap == null) {
            m_handlerMap = getDefaultHandlerMap();
        }
        return m_handlerMap;
    }

    private static final IHandlerMap getDefaultHandlerMap() {
        HandlerMap result = new HandlerMap();

        return result;
    }

}
