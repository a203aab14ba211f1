/*
 * Returns the task's input as arbitrary XML. The input string from a GetInputContext is parsed
 * with XmlObject.Factory.parse and set as taskData of a new GetInputResponse. The document becomes
 * the context's API response before the chain continues. A parse failure is rethrown as a
 * HumanTaskServiceException with the building-response message code and the XmlException as its
 * cause.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.GetInputHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetInputContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetInputResponseDocument;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;

public class GetInputResponseHandler extends GetInputHandler
{
    @Override
    public void handleRequestImpl( IAbstractContext aContext ) throws HumanTaskServiceException
    {
        GetInputContext context = ( GetInputContext ) aContext;
        String xmlData = context.getInput();
        try
        {
            GetInputResponseDocument getInputResponseDocument = GetInputResponseDocument.Factory
                .newInstance();
            GetInputResponseDocument.GetInputResponse getInputResponse = getInputResponseDocument
                .addNewGetInputResponse();
            // Parsing happens before anything is stored on the context. On malformed input, the
            // context keeps its earlier response object and the next handler is not called.
            XmlObject anyXML = XmlObject.Factory.parse( xmlData );
            getInputResponse.setTaskData( anyXML );
            context.setAPIResponseObject( getInputResponseDocument );
            this.handleNextRequest( context );
        }
        catch ( XmlException ex )
        {
            // handleNextRequest also runs inside the try, but only XmlException is translated
            // here; other exceptions pass through unchanged.
            throw new HumanTaskServiceException( UsI18NCode.MSG_US_SERVICE_BUILDING_RESPONSE_ERROR,
                                                 ex );
        }
    }
}
