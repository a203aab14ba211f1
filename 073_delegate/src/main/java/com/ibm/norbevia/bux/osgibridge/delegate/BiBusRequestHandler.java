package com.ibm.norbevia.bux.osgibridge.delegate;

/**
 * Defines how a request is handled.
 * The contract is that no more than one BiBusRequestHandler is available
 */
public interface BiBusRequestHandler
{
    /**
     * Processes a request.
     * 
     * @param biBusContext the bibus context, typically not null
     * @param request the bibus request, must not be null
     * @param response the bibus response, must be not null
     */
    public void service(BiBusContext biBusContext, BiBusRequest request, BiBusResponse response);

    /**
     * Destroy this instance
     */
    public void destroy();
}
