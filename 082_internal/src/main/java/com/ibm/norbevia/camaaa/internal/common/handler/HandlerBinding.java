package com.ibm.norbevia.camaaa.internal.common.handler;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;

/**
 * HandlerBinding represents the handlers along a message in a path.
 */
public interface HandlerBinding
{

    /**
     * Gets a handler by id.
     * 
     * @param id the handler id
     * 
     * @return the handler
     */
    public Handler getHandler(String id);

    /**
     * Gets a handler by position.
     * 
     * @param position the handler position
     * 
     * @return the handler
     */
    public Handler getHandler(int position);

    /**
     * Handles the handler chaining when the message processing in a handler
     * returns "true" at the end (i.e. the next handler in the chain should be
     * allowed to continue).
     * 
     * @param mc the message context
     * @param currentHandler the current handler
     */
    public void handleRequest(MessageContext mc, Handler currentHandler);

    /**
     * Handles the handler chaining when the message processing in a handler
     * throws a soap fault.
     * 
     * @param mc the message context
     * @param currentHandler the current handler
     * 
     * @throws SoapFaultException when the message should be rejected and a fault
     *             sent back to the client.
     */
    public void handleRequestRequired(MessageContext mc,
            Handler currentHandler) throws SoapFaultException;

}
