/*
 * Returns the task's output as arbitrary XML. The output string from a GetOutputContext is parsed
 * and set as taskData of a new GetOutputResponse only when it is neither null nor empty; otherwise
 * the response element stays without taskData. The document then becomes the context's API
 * response, and the chain continues. A parse failure becomes a HumanTaskServiceException carrying
 * the building-response message code and the XmlException.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.GetOutputHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetOutputContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetOutputResponseDocument;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;

public class GetOutputResponseHandler extends GetOutputHandler
{
    @Override
    public void handleRequestImpl( IAbstractContext aContext ) throws HumanTaskServiceException 
    {
        GetOutputContext context = ( GetOutputContext ) aContext;
        String xmlData = context.getOutput();
        try
        {
            GetOutputResponseDocument getOutputResponseDocument = GetOutputResponseDocument.Factory
                .newInstance();
            GetOutputResponseDocument.GetOutputResponse getOutputResponse = getOutputResponseDocument
                .addNewGetOutputResponse();
            // A missing output is not an error: null or an empty string skips parsing and still
            // sends an empty GetOutputResponse, while a string such as <a/> is parsed and set as
            // taskData.
            if ( xmlData != null && !xmlData.equals( "" ) )
            {
                XmlObject anyXML = XmlObject.Factory.parse( xmlData );
                getOutputResponse.setTaskData( anyXML );
            }
            context.setAPIResponseObject( getOutputResponseDocument );
            this.handleNextRequest( context );
        }
        catch ( XmlException ex )
        {
            // Parsing precedes setAPIResponseObject, so malformed output leaves the context's
            // response unchanged and skips the next handler.
            throw new HumanTaskServiceException( UsI18NCode.MSG_US_SERVICE_BUILDING_RESPONSE_ERROR, ex );
        }
    }
}
