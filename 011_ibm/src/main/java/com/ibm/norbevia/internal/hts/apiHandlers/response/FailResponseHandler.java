/*
 * Builds an empty fail reply. The context is cast to FailContext, and a new FailResponseDocument
 * gets its one FailResponse element. The document is stored as the API response, and then the
 * context is handed to the next handler.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.FailHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.FailContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.FailResponseDocument;

public class FailResponseHandler extends FailHandler
{
    @Override
    public void handleRequestImpl( IAbstractContext aContext ) throws HumanTaskServiceException
    {
        // A ClassCastException results if the context is not a FailContext.
        FailContext context = ( FailContext ) aContext;
        FailResponseDocument response = FailResponseDocument.Factory
            .newInstance();
        // The empty FailResponse element is the whole reply body; the document has no root element
        // without it.
        response.addNewFailResponse();
        context.setAPIResponseObject( response );
        this.handleNextRequest( context );
    }
}
