/*
 * Runs the wrapped handler inside one transaction taken from the context's transaction handler. It
 * commits on success and rolls back on any Throwable. While the wrapped handler runs, the context
 * holds a DummyTransactionHandler around the real handler, which is put back in finally. Failures
 * clear PojoCache, are logged, and reach the caller as a HumanTaskServiceException.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.genHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandlerWrapper;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.DummyTransactionHandler;
import com.ibm.norbevia.internal.hts.persist.dao.ITransactionHandler;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.PojoCache;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;

public class TransactionHandler extends APIHandler implements IAPIHandlerWrapper{

	private IAPIHandler wrappedHandler;
	private TStatus.Enum statusOnFail = null;
	
	public TransactionHandler(IAPIHandler handler)
	{
		wrappedHandler = handler;
	}
	
	public TransactionHandler(IAPIHandler handler, TStatus.Enum statusOnFail)
	{
		wrappedHandler = handler;
		this.statusOnFail = statusOnFail;
	}
	
	@Override
	public void handleRequestImpl(IAbstractContext context) throws HumanTaskServiceException {
		ITransactionHandler tHandler = context.getTransactionHandler();
		try
		{
			// nested handlers get a dummy so only this handler begins and commits the transaction
			context.setTransactionHandler(new DummyTransactionHandler(context.getTransactionHandler()));
			
			tHandler.beginTransaction();
			
			wrappedHandler.handleRequest(context);
			
			tHandler.commitTransaction();

		} catch (Throwable t) {
			PojoCache.clear();
			tHandler.rollbackTransaction(); 
			Utils.logException(t);

			// A HumanTaskServiceException is rethrown as it is. Anything else, Errors included, is
			// wrapped with MSG_US_GENERAL_ERROR and kept as the cause.
			if (t instanceof HumanTaskServiceException) {
				throw (HumanTaskServiceException) t;
			} else
				throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR, t); 

		} finally {
			// If the captured handler was itself a dummy, as when this handler runs inside another
			// TransactionHandler, the context is not reset and keeps the dummy set above.
			if (tHandler != null && !(tHandler instanceof DummyTransactionHandler))
				context.setTransactionHandler(tHandler);
		}

	}

	@Override
	public IAPIHandler getWrappedHandler() {
		return wrappedHandler;
	}
	

	public IAbstractContext makeContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException {
		return wrappedHandler.makeContext(requestEnvelope);
	}


}
