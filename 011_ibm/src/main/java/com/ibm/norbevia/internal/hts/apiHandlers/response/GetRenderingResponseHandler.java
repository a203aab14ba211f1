/*
 * Builds a rendering reply whose rendering element holds the render URI as text. A new
 * GetRenderingResponse gets one rendering child, and an XmlCursor is placed at that child's first
 * content position. The URI from the context's HTSRendering is inserted there. With no rendering
 * in the context, the element stays empty. The cursor is disposed, the document becomes the API
 * response, and the chain continues.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.GetRenderingHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetRenderingContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRendering;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetRenderingResponseDocument;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

public class GetRenderingResponseHandler extends GetRenderingHandler
{

    @Override
    public void handleRequestImpl( IAbstractContext aContext ) throws HumanTaskServiceException
    {
        GetRenderingContext context = ( GetRenderingContext ) aContext;
        GetRenderingResponseDocument response = GetRenderingResponseDocument.Factory.newInstance();
        XmlObject xmlRendering = response.addNewGetRenderingResponse().addNewRendering();
        XmlCursor cursor = xmlRendering.newCursor();
        // On a freshly created empty element, this moves the cursor to the element's end token, so
        // insertChars adds text inside the element rather than after it.
        cursor.toFirstContentToken();
        HTSRendering rendering = context.getRendering();
        if ( rendering != null )
        {
            // the rendering element holds the render URI as its text content
            cursor.insertChars( rendering.getRenderUri() );
        }
        // The cursor is released whether or not text was inserted, before the document leaves this
        // method.
        cursor.dispose();
        context.setAPIResponseObject( response );
        this.handleNextRequest( context );
    }
}
