/*
 * Builds the reply for a rendering-types request. It creates an empty response document and adds
 * one rendering-type element for each QName that the context holds. The elements keep the order of
 * the context's collection. The finished document is stored on the context before
 * handleNextRequest runs, so later handlers in the chain can read it.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.GetRenderingTypesHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetRenderingTypesContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingTypesResponseDocument;

import java.util.Iterator;

import javax.xml.namespace.QName;

public class GetRenderingTypesResponseHandler extends GetRenderingTypesHandler
{

    public void handleRequestImpl(IAbstractContext aContext)
            throws HumanTaskServiceException
    {
        GetRenderingTypesContext context = (GetRenderingTypesContext)aContext;
        GetRenderingTypesResponseDocument response = GetRenderingTypesResponseDocument.Factory.newInstance();
        GetRenderingTypesResponseDocument.GetRenderingTypesResponse getRenderingTypeResponse =
            response.addNewGetRenderingTypesResponse();
        Iterator renderings = context.getRenderingTypes().iterator();
        while (renderings.hasNext())
        {
            // The collection is raw, so each entry is cast to QName here, and an entry of any
            // other type fails with ClassCastException.
            QName type = (QName)renderings.next();
            getRenderingTypeResponse.addNewRenderingType().setQNameValue(type);
        }
        context.setAPIResponseObject(response);
        handleNextRequest(context);

    }

}
