/*
 * Builds the my-tasks reply. Each HTSTask in the context list goes through its own
 * BeplTaskBuilder, which makes a full TTask via createTask. That task's content is copied into a
 * new taskAbstract element of the GetMyTasksResponse, so output order matches list order. The
 * document is set as the API response, and the context goes to the next handler.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.response;

import com.ibm.norbevia.internal.hts.apiHandlers.GetMyTasksHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetMyTasksContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.builder.BeplTaskBuilder;
import com.ibm.norbevia.internal.hts.ws_ht.api.TTask;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetMyTasksResponseDocument;

import java.util.List;

import org.apache.xmlbeans.XmlObject;

public class GetMyTasksResponseHandler extends GetMyTasksHandler
{
    @Override
    public void handleRequestImpl( IAbstractContext aContext ) throws HumanTaskServiceException
    {
        GetMyTasksContext context = ( GetMyTasksContext ) aContext;
        GetMyTasksResponseDocument response = GetMyTasksResponseDocument.Factory.newInstance();
        response.addNewGetMyTasksResponse();
        
        BeplTaskBuilder builder = null;
        List< HTSTask > taskList = context.getMyTasksList();
        // The loop needs a non-null task list; an empty one leaves the response element without
        // children.
        for ( HTSTask task : taskList )
        {
            builder = new BeplTaskBuilder( aContext );
            builder.setUsTask( task );
            TTask apitask = builder.createTask();
            // getGetMyTasksResponse returns the element added before the loop, and
            // addNewTaskAbstract appends one child per task; set then copies the TTask content
            // into it.
            XmlObject dataObj = response.getGetMyTasksResponse().addNewTaskAbstract();
            dataObj.set( apitask );
        }

        context.setAPIResponseObject( response );
        this.handleNextRequest( context );
    }
}
