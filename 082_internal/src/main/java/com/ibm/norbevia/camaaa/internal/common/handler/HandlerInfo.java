package com.ibm.norbevia.camaaa.internal.common.handler;

import java.util.Map;

/**
 * A plain map of initialization parameters passed to Handler.init.
 */
public interface HandlerInfo extends Map
{
    /**
     * Initialization parameter key used to inject the list of handler configurations. 
     */
    public static final String HANDLER_CONFIGURATION = "com.ibm.norbevia.camaaa.internal.common.handler.init.handlerConfiguration";
}
