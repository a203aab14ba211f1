/*
 * Wraps the rest of the handler chain in a persistence session. The session is opened before the
 * next handler runs and closed in every case. A HumanTaskServiceException triggers a rollback
 * before it is rethrown.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.deadline;

import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

public class DeadlineSessionHandler extends APIHandler {
	@Override
	public void handleRequestImpl(IAbstractContext context)
			throws HumanTaskServiceException {
		
		try{
			context.getTransactionHandler().openSession();
			handleNextRequest(context);
		} catch(HumanTaskServiceException t){
			Utils.logException(t);
			try{
				// A failure during rollback is logged and swallowed, so the caller still gets the
				// original exception.
				context.getTransactionHandler().rollbackTransaction();
			}catch(Throwable t1){
				Utils.logException(t);
			}
			throw t;
		} finally{			
			// Runs on success, on the rethrown exception and on any other exception, so the
			// session never outlives the request.
			context.getTransactionHandler().closeSession();
		}
	}

}
