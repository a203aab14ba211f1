/*
 * Does no persistence work for the fault request: it casts the context to GetFaultContext and
 * hands it on unchanged. The cast still raises ClassCastException if a different context type
 * reaches this handler.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.GetFaultHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetFaultContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * 
 * 
 * This handler passes the fault request on to the next handler
 * 
 * 
 * 
 */

public class GetFaultPersistHandler extends GetFaultHandler {

  
	@Override
	public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
		GetFaultContext context = (GetFaultContext) aContext;
		
		handleNextRequest(context);

    }
    

  
}
