/*
 * Builds an empty delete-output reply. The context is cast to DeleteOutputContext, and a new
 * DeleteOutputResponseDocument gets its one DeleteOutputResponse element. The document is set as
 * the context's API response before the context passes to the next handler, so later handlers can
 * see or replace it.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.DeleteOutputHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.DeleteOutputContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DeleteOutputResponseDocument;

public class DeleteOutputResponseHandler extends DeleteOutputHandler
{
    @Override
    public void handleRequestImpl( IAbstractContext aContext ) throws HumanTaskServiceException
    {
        // The cast fails with ClassCastException unless the chain hands over a
        // DeleteOutputContext.
        DeleteOutputContext context = ( DeleteOutputContext ) aContext;
        DeleteOutputResponseDocument response = DeleteOutputResponseDocument.Factory
            .newInstance();
        response.addNewDeleteOutputResponse();
        context.setAPIResponseObject( response );
        this.handleNextRequest( context );
    }
}
