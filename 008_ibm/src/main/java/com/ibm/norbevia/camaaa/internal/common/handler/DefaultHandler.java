package com.ibm.norbevia.camaaa.internal.common.handler;

import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;

/**
 *  This is the default handler base class which can be used as a starting point
 *  for implementing a handler.  This class provides base implementation for
 *  handleInboundRequest and handleOutboundRequest.
 */
public class DefaultHandler extends UniqueHashCode implements Handler {
    /**
     * {@inheritDoc}
     */
	public void init(HandlerInfo theConfig) throws LocalizableException {
	}
	
    /**
     * {@inheritDoc}
     */
	public boolean handleFault(MessageContext theContext) throws SoapFaultException {
		// Returning true signals the fault was handled; the binding ignores the result.
		return true;
	}
 
    /**
     * {@inheritDoc}
     */
	public boolean handleMessage(MessageContext theContext) throws SoapFaultException {
		// The outbound flag must be present in the context; a missing entry throws
		// NullPointerException on unboxing.
		boolean outboundDirection =
	        ((Boolean) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.outbound")).booleanValue();
	    if (outboundDirection) {
	        return handleOutboundRequest(theContext);
	    } else {
	        return handleInboundRequest(theContext);
	    }		
	}
	
    /**
     * This method is called when a request passes through the handler in the "outbound" direction.
     * The default implementation of this method just returns true.
     * Override this method in your handler.
     * @param theContext Provides information to the handler.
     * @return This method should return true.
     * @throws SoapFaultException Thrown if something goes wrong with the outbound message.
     */
    protected boolean handleOutboundRequest(MessageContext theContext) throws SoapFaultException {
        // Returning true ends processing after the outbound pass.
        return true;
    }

    /**
     * This method is called when a request passes through the handler in the "inbound" direction.
     * The default implementation of this method just returns true.
     * Override this method in your handler.
     * @param theContext Provides information to the handler.
     * @return This method should return true.
     * @throws SoapFaultException Thrown if something goes wrong with the inbound message.
     */
	protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException {
		// Returning true means no outbound pass follows; false makes the binding rerun the handler
		// outbound.
		return true;
	}
	
    /**
     * {@inheritDoc}
     */
	public void close(MessageContext theContext) {
	}

    /**
     * {@inheritDoc}
     */
	public void destroy() {
	}
}
