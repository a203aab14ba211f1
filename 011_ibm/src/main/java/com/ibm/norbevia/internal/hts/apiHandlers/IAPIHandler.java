/*
 * Contract for the service-layer handlers: each builds a context from a request envelope, handles
 * it, and can link a successor so that handleNextRequest passes the context along the chain.
 */
package com.ibm.norbevia.internal.hts.apiHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Implemented by all handlers of the service layer. 
 */
public interface IAPIHandler {
	
	void handleRequest(IAbstractContext aContext) throws HumanTaskServiceException; 
	
	void handleNextRequest(IAbstractContext aContext) throws HumanTaskServiceException;
	
	//	Allow for Chain Of Responsibility
	IAPIHandler setSuccessor(IAPIHandler handler);
	
	IAPIHandler getSuccessor();
	
	IAbstractContext makeContext(BIBusEnvelope aBIBusEnvelope) throws HumanTaskServiceException;
	
}
