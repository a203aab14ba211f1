/*
 * Writes a small XML reply as a plain string named after the operation, optionally wrapping the
 * persisted task's id. It stores that string on the context and continues the chain.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.CreateManualTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public class SimpleResponseHandler extends CreateManualTaskHandler {
	/**
	 * Defaults to true; only the one-argument constructor can turn off the taskId element.
	 */
	private boolean addTaskId = true;

	public SimpleResponseHandler(){
		
	}
	
	public SimpleResponseHandler(boolean addTaskId){
		this.addTaskId = addTaskId;
	}
	
    @Override
    public void handleRequestImpl(IAbstractContext context)
            throws HumanTaskServiceException {
        String operationName = context.getOperationName();
        // The id is read before the flag is checked, so a persisted task is needed even when
        // addTaskId is false.
        String taskId = context.getPersistedTask().getId();
        
        // For operation claim and task id 42 this yields
        // <claimResponse><taskId>42</taskId></claimResponse>. Both values go in verbatim.
        String response = "<"+operationName+"Response>";
        if (addTaskId)
        		response += "<taskId>"+taskId+"</taskId>";
        response += "</"+operationName+"Response>"; 

        context.setAPIResponseObject(response);
        handleNextRequest(context);
    }
}
