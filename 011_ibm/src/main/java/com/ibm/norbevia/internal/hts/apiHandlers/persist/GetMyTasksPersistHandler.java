/*
 * Runs the context's task query type and where clause through TaskUtil.getMyRoleTasks and stores
 * the tasks on the context as the caller's list. It then passes the context on, following the same
 * path as the task abstracts handler.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.GetMyTasksHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetMyTasksContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.types.TaskQuery;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.TaskUtil;

import java.util.List;

/**
 * 
 * 
 * This handler retrieve information about a task from persistance layer
 * 
 * 
 * 
 */

public class GetMyTasksPersistHandler extends GetMyTasksHandler
{
   
    @Override
    public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException
	{
		GetMyTasksContext context = (GetMyTasksContext) aContext;
	
		TaskQuery type = context.getTasksType();
		String whereClause = context.getWhereClause();

		// The list is stored as returned, with no filtering or sorting here.
		List<HTSTask> taskList = TaskUtil.getMyRoleTasks(type, context, whereClause);

		context.setMyTasksList(taskList);
		
		handleNextRequest(context);
	}
}
