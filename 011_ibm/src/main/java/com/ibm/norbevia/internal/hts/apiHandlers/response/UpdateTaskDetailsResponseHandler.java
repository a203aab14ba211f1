/*
 * Builds the reply to an update-task-details request using the ext response type rather than an
 * xsd one. It stores an empty UpdateTaskDetailsResponse document on the context before the chain
 * continues.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.UpdateManualTaskHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.UpdateTaskDetailsContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.UpdateTaskDetailsResponseDocument;

public class UpdateTaskDetailsResponseHandler extends UpdateManualTaskHandler {

	@Override
	public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException {
		// Although the superclass is UpdateManualTaskHandler, the context must be an
		// UpdateTaskDetailsContext, or this cast throws.
		UpdateTaskDetailsContext context = (UpdateTaskDetailsContext) aContext;
		UpdateTaskDetailsResponseDocument response = UpdateTaskDetailsResponseDocument.Factory.newInstance();
		response.addNewUpdateTaskDetailsResponse();
		
		context.setAPIResponseObject(response);

		handleNextRequest(context);
	}
}
