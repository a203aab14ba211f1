/*
 * Answers a delete-task request with an empty DeleteTaskResponse element. A new document from the
 * ext schema gets its single child, is set as the API response on the context, and the context
 * moves to the next handler. No cast is made, so any IAbstractContext is accepted.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.DeleteFaultHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeleteTaskResponseDocument;

public class DeleteTaskResponseHandler extends DeleteFaultHandler
{
    @Override
    public void handleRequestImpl( IAbstractContext aContext ) throws HumanTaskServiceException
    {
        DeleteTaskResponseDocument response = DeleteTaskResponseDocument.Factory.newInstance();
		response.addNewDeleteTaskResponse();
        aContext.setAPIResponseObject( response );
        // The same context object is passed on, changed only by its new response object.
        this.handleNextRequest( aContext );
    }
}
