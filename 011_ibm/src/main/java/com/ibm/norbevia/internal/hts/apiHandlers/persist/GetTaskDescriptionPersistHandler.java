/*
 * Builds the task description through PresentationElementsBuilder for the requested content type
 * and the header's product language, then stores it on the context. This happens only when the
 * context has a task id and a persisted task.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.GetTaskDescriptionHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetTaskDescriptionContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.builder.PresentationElementsBuilder;

/**
 * 
 * 
 * This handler retrieve information about a task from persistance layer
 * 
 * 
 * 
 */

public class GetTaskDescriptionPersistHandler extends GetTaskDescriptionHandler  {

  
	@Override
	public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException {
		GetTaskDescriptionContext context = (GetTaskDescriptionContext)aContext;
    	
		// Without a task id, no description is built and the request goes straight to the next
		// handler.
		if(aContext.getTaskId() != null){
			HTSTask task = aContext.getPersistedTask();
	       // A task id with no persisted task returns without calling handleNextRequest, so the
	       // chain stops here.
	       if(task == null){
	    	   return;
	       }
	
	       PresentationElementsBuilder peBuilder = new PresentationElementsBuilder(task, context);
	       String type = context.getContentType();
	       // A null or empty content type defaults to "text/plain".
	       if(type == null || type.equals("")) {
	         type = "text/plain";
	       }
	       String lang = context.getHeader().getProductLanguage();
	       String description = peBuilder.getDescription(type, lang);
	       context.setDescription(description);
	       
		}
		handleNextRequest(context);
    }
}
