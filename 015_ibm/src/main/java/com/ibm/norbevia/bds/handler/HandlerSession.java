package com.ibm.norbevia.bds.handler;

import com.norbevia.pogo.pdk.MessageContext;

/**
 * Interface to handle a request
 */
public interface HandlerSession {
    /**
     * Handle the request message
     */
    void handleRequest(MessageContext mc) throws Exception;
}
