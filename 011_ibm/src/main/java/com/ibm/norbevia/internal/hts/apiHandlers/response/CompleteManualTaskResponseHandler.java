/*
 * Answers a complete-manual-task call with a plain string instead of an XML document object, then
 * passes the context on; for an operation named completeTask, the response is
 * "<completeTaskResponse/>".
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.CompleteApproveManualTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.CompleteManualTaskContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class CompleteManualTaskResponseHandler extends
		CompleteApproveManualTaskHandler {

	@Override
	public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException {

        CompleteManualTaskContext context = (CompleteManualTaskContext) aContext;
        
        // An empty Response element named after the operation.
        context.setAPIResponseObject("<" + context.getOperationName()
				+ "Response/>");

        handleNextRequest(context);
    }

}
