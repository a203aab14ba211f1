/*
 * Builds an empty get-fault reply. The context is cast to GetFaultContext, and a new
 * GetFaultResponseDocument gets its one GetFaultResponse element. The document is set as the
 * context's API response, and the context passes to the next handler.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.GetFaultHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetFaultContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultResponseDocument;

public class GetFaultResponseHandler extends GetFaultHandler
{
    @Override
    public void handleRequestImpl( final IAbstractContext aContext ) throws HumanTaskServiceException
    {
        GetFaultContext context = ( GetFaultContext ) aContext;
        GetFaultResponseDocument response = GetFaultResponseDocument.Factory.newInstance();
        // The element is added without content; no fault data from the context is copied into it.
        response.addNewGetFaultResponse();
        context.setAPIResponseObject( response );
        this.handleNextRequest( context );
    }
}
