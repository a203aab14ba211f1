/*
 * Builds an empty delete-fault reply for the handler chain. The context is cast to
 * DeleteFaultContext, and a new DeleteFaultResponseDocument gets its one DeleteFaultResponse
 * element. The document is stored on the context as the API response, and the context goes to the
 * next handler. Nothing from the request is read.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.DeleteFaultHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.DeleteFaultContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteFaultResponseDocument;

public class DeleteFaultResponseHandler extends DeleteFaultHandler
{
    @Override
    public void handleRequestImpl( IAbstractContext aContext ) throws HumanTaskServiceException
    {
        // The cast throws ClassCastException if this handler is reached with any other context
        // type.
        DeleteFaultContext context = ( DeleteFaultContext ) aContext;
        DeleteFaultResponseDocument response = DeleteFaultResponseDocument.Factory
            .newInstance();
        // The element stays empty, but it must still be added: a freshly made document has no
        // response element until addNew creates one.
        response.addNewDeleteFaultResponse();
        context.setAPIResponseObject( response );
        this.handleNextRequest( context );
    }
}
