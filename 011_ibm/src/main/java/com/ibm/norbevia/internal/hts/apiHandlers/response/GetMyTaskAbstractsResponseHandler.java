/*
 * Builds the task-abstract list for the tasks in a GetMyTaskAbstractsContext. For each HTSTask, a
 * new BeplTaskBuilder bound to the context creates a TTaskAbstract, whose content is copied into a
 * newly added taskAbstract element of the response. A null task list gives a response with no task
 * abstracts rather than an error. The document is set as the API response, and the chain
 * continues.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.GetMyTaskAbstractsHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetMyTaskAbstractsContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.builder.BeplTaskBuilder;
import com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetMyTaskAbstractsResponseDocument;

import java.util.List;

import org.apache.xmlbeans.XmlObject;

public class GetMyTaskAbstractsResponseHandler extends GetMyTaskAbstractsHandler
{
    @Override
    public void handleRequestImpl( IAbstractContext aContext ) throws HumanTaskServiceException
    {
        GetMyTaskAbstractsContext context = ( GetMyTaskAbstractsContext ) aContext;
        GetMyTaskAbstractsResponseDocument responseDoc = 
        	GetMyTaskAbstractsResponseDocument.Factory.newInstance();
        GetMyTaskAbstractsResponseDocument.GetMyTaskAbstractsResponse response = responseDoc.addNewGetMyTaskAbstractsResponse();
        BeplTaskBuilder builder = null;
        
        List< HTSTask > taskList = context.getMyTasksList();
        // Null and empty lists behave the same: both leave the response element with zero
        // taskAbstract children.
        if ( taskList != null )
        {
            for ( HTSTask task : taskList )
            {
                // Each task gets its own builder, all bound to the same context; the outer builder
                // variable only holds the latest one.
                builder = new BeplTaskBuilder( aContext );
                builder.setUsTask( task );
                TTaskAbstract taskAbstract = builder.createTaskAbstract();
                XmlObject dataObj = response.addNewTaskAbstract();
                // XmlObject.set copies the built abstract's content into the element just
                // appended, so the builder's object is not itself attached to the document.
                dataObj.set(taskAbstract);
            }
        }

        context.setAPIResponseObject( responseDoc );
        this.handleNextRequest( context );
    }
}
