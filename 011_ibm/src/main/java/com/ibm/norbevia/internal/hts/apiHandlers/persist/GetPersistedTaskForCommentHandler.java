/*
 * Finds the task that owns the context's comment id through the post DAO. The task is set as the
 * persisted task only when none is set yet. The request moves on only when a persisted task is
 * present after that step. A failed lookup and a comment without an owner task both end in an
 * invalid-parameter error naming "ID", the operation and the task id.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetCommentInfoContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

/**
 * 
 * 
 * This handler retrieves information about a task from persistence layer
 * 
 * 
 * 
 */

public class GetPersistedTaskForCommentHandler extends APIHandler implements IAPIHandler 
{
    public GetPersistedTaskForCommentHandler() {
	
	}

	@Override
	public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
    {
    	GetCommentInfoContext context = (GetCommentInfoContext)aContext;
	
		if ( aContext.getPersistedTask() == null) {//Not yet been persisted
		    HTSTask persistedTask = null;
		    
		    try
		    {
		       persistedTask = DAOFactory.getFactory().buildUspostDAO().findOwnerTask(context.getCommentId());
		       aContext.setPersistedTask(persistedTask);
		    }
		    catch(Throwable t)
		    {
	            // Any Throwable from the lookup is wrapped; the error params carry the task id,
	            // not the comment id.
	            Utils.throwHumanTaskServiceException(t, UsI18NCode.MSG_US_INVALID_PARAMETER, 
	              new Object[] {"ID", aContext.getOperationName(), aContext.getTaskId()});
		    }

		    aContext.setPersistedTask(persistedTask);
		
		}
		
		// This check covers a lookup that returned no task, so a comment without an owner gets the
		// same error as a failed lookup.
		if ( aContext.getPersistedTask() == null) 
            Utils.throwHumanTaskServiceException(UsI18NCode.MSG_US_INVALID_PARAMETER, 
              new Object[] {"ID", aContext.getOperationName(), aContext.getTaskId()});

		handleNextRequest(aContext);
		
    }
}
