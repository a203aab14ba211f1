/*
 * Builds an empty forward reply. The context is cast to ForwardContext, and a new
 * ForwardResponseDocument receives its one ForwardResponse element. The document becomes the
 * context's API response, and the context then moves on through handleNextRequest.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.ForwardHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.ForwardContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ForwardResponseDocument;

public class ForwardResponseHandler extends ForwardHandler
{
    @Override
    public void handleRequestImpl( IAbstractContext aContext ) throws HumanTaskServiceException
    {
        ForwardContext context = ( ForwardContext ) aContext;
        ForwardResponseDocument response = ForwardResponseDocument.Factory.newInstance();
        // No data is copied into the element; a successful forward is answered by the element
        // alone.
        response.addNewForwardResponse();
        context.setAPIResponseObject(response);
        this.handleNextRequest( context );
    }
}
