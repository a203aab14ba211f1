/*
 * Builds the reply for a task-description request. The description response element is always
 * added, but the description is set only when the context holds a non-null one. A task without a
 * description therefore gets an empty response instead of a failure. The document is placed on the
 * context before control moves to the next handler.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.GetTaskDescriptionHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetTaskDescriptionContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetTaskDescriptionResponseDocument;

public class GetTaskDescriptionResponseHandler extends GetTaskDescriptionHandler {

	public void handleRequestImpl(IAbstractContext aContext)
			throws HumanTaskServiceException {
		
		GetTaskDescriptionContext context = (GetTaskDescriptionContext)aContext;
		
		GetTaskDescriptionResponseDocument response =
			GetTaskDescriptionResponseDocument.Factory.newInstance();
		
		response.addNewGetTaskDescriptionResponse();
		
		String description = context.getDescription();
		if(description != null)
			response.getGetTaskDescriptionResponse().setDescription(context.getDescription());
		
		context.setAPIResponseObject(response);
		handleNextRequest(context);
		
	}

}
