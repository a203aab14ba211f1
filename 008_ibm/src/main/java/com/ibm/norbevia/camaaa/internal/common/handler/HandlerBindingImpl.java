/*
 * Routes authentication-service requests to their handlers and runs a handler over a message
 * context, with fault handling. Request names map to fixed integer types. addActionHandler stores
 * each handler in a vector slot at that type, so getHandler(int) is a direct index lookup.
 * handleRequestRequired runs a handler's message step and repeats it in the outbound direction
 * when the first call returns false. It records any fault into the SOAP response held in the
 * context, closes the handler and then rethrows; handleRequest does the same but drops the fault.
 */
package com.ibm.norbevia.camaaa.internal.common.handler;

import com.ibm.norbevia.camaaa.internal.auth.exception.AuthenticationExceptionUtils;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeResponse;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

class HandlerBindingImpl implements HandlerBinding {
	/**
	 * Each type number appears once, so getRequestName finds one name per number; the numbers have
	 * gaps and are used directly as indices into actions.
	 */
	static private Map requestNameToTypeMapping = new HashMap();
    static {
    	requestNameToTypeMapping.put("query",                 new Integer(1));
    	requestNameToTypeMapping.put("logon",                 new Integer(2));
    	requestNameToTypeMapping.put("logonTC",				  new Integer(22));
    	requestNameToTypeMapping.put("validate",              new Integer(3));
    	requestNameToTypeMapping.put("logoff",                new Integer(4));
    	requestNameToTypeMapping.put("generateTC",            new Integer(5));
    	requestNameToTypeMapping.put("retrieveCredential",    new Integer(6));
    	requestNameToTypeMapping.put("selectRoles",           new Integer(7));
    	requestNameToTypeMapping.put("havePassportsExpired",  new Integer(8));
    	requestNameToTypeMapping.put("getIdentity",           new Integer(9));
    	requestNameToTypeMapping.put("clonePassport",         new Integer(20));
    	requestNameToTypeMapping.put("renewTC",               new Integer(24));
    	requestNameToTypeMapping.put("terminateSessions",     new Integer(26));
    	requestNameToTypeMapping.put("selectTenants", 		  new Integer(28));
    	requestNameToTypeMapping.put("validateWithResponse",  new Integer(30));
    	
    }
	private final HandlerFactory handlerFactory;
	/**
	 * Handlers indexed by request type; slots with no registered handler hold null.
	 */
	private final Vector actions = new Vector();

	HandlerBindingImpl(HandlerFactory theHandlerFactory) {
		this.handlerFactory = theHandlerFactory;
	}
	
	/**
	 * Records the fault in the response before letting the handler react; exceptions from the
	 * handler's own fault step are absorbed, so the original fault is the one the caller sees.
	 */
	private static void handleFault(MessageContext messageContext, Handler handler, SoapFaultException e) {
		setFaultEntry(messageContext, e);
		try {
			handler.handleFault(messageContext);
		} catch (SoapFaultException e1) {
			// absorb this.
		} catch (RuntimeException e1) {
			// absorb this.
		}
	}


	/**
	 * Expects the context to hold a SoapEnvelopeResponse under the soapResponse key.
	 */
	private static void setFaultEntry(MessageContext messageContext, SoapFaultException e) {
		SoapEnvelopeResponse soapEnvelopeResp = (SoapEnvelopeResponse)messageContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse");
		/*  If the fault has already been set in.. say.. a special handler... then we will not reset the fault.
		 *  This prevents the default handler from removing a fault added else where.
		 */
		if(soapEnvelopeResp.getBody().getBodyEntry().getType() != 19) {
			//When dealing with AuthN fault, we will do transform things if needed.
			SoapFaultException theException = 
					AuthenticationExceptionUtils.convertToAuthenticationFaultIfRequired(e, messageContext);
			soapEnvelopeResp.setFaultEntry(theException, messageContext);
		}
	}
	
	/**
	 * Grows the vector so the type is a valid index. For example, registering "renewTC" (24) when
	 * the size is 10 sets the size to 25 and leaves slots 10 to 23 null. A second registration for
	 * the same name replaces the first, and unknown names throw from getRequestType.
	 */
	void addActionHandler(String request, Handler h) throws LocalizableException {
		int requestType = getRequestType(request);
		if (actions.size() <= requestType) {
			actions.setSize(requestType + 1);
		}
		actions.set(requestType, h);
	}
	
	/**
	 * Returns null both for out-of-range types and for in-range types that have no handler.
	 */
	public Handler getHandler(int request) {
		if (request < 0 || request >= actions.size()) {
			return null;
		}
		return (Handler)actions.get(request);
	}

	/**
	 * Lookup failures from the factory are reported as null rather than thrown.
	 */
	public Handler getHandler(String chain) {
		Handler h;
		try {
			h = handlerFactory.getHandlerByName(chain);
		} catch (LocalizableException e) {
			h = null;
		}
		
		return h;
	}

	/**
	 * Linear reverse lookup over the map; for example 22 gives "logonTC", and an unmapped number
	 * gives null.
	 */
	static String getRequestName(int theRequestType) throws LocalizableException {
		Iterator it = requestNameToTypeMapping.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			if (((Integer)entry.getValue()).intValue() == theRequestType) {
				return (String)entry.getKey();
			}
		}

		return null;
	}
	
	private int getRequestType(String request) throws LocalizableException {
		Integer requestType = (Integer)requestNameToTypeMapping.get(request);
		if (requestType == null) {
			throw new LocalizableException(new Message("AAA_CFG_UNEXPECTED_REQUEST", new String[] {request}));
		}
		return requestType.intValue();
	}
	
	public void handleRequest(MessageContext messageContext, Handler handler) {
		try {
			handleRequestRequired(messageContext, handler);
		} catch(SoapFaultException e) {
			//We will squelch exceptions.  
		}
	}
	
	public void handleRequestRequired(MessageContext messageContext, Handler handler) throws SoapFaultException {
		SoapFaultException exception = null;
		try {
			boolean isInboundRequest = handler.handleMessage(messageContext);
			if (!isInboundRequest) {
				//The inbound call returned false,  
				//so we continue execution with the outbound direction call.
				messageContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.outbound", Boolean.TRUE);
				handler.handleMessage(messageContext);
			}
		} catch (SoapFaultException e) {
			exception = e;	
			handleFault(messageContext, handler, e); 		
		} catch(RuntimeException e) {
			// Runtime errors are wrapped and written into the response, but the handler's
			// handleFault is not called for them.
			exception = new InternalErrorException(HandlerBindingImpl.class.toString(), e);
			setFaultEntry(messageContext, exception);
		}
		// Close runs before the stored exception is rethrown, so callers see the fault only after
		// the handler has been closed.
		handler.close(messageContext);
		if(exception != null) {
			throw exception;
		}
	}
}
