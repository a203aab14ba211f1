/*
 * Reads the task query type and the where clause from the context and runs them through
 * TaskUtil.getMyRoleTasks. The resulting task list is stored on the context before it is passed
 * on. This uses the same query path as the full task list handler; only the context type differs.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.persist;

import com.ibm.norbevia.internal.hts.apiHandlers.GetMyTaskAbstractsHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.GetMyTaskAbstractsContext;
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

public class GetMyTaskAbstractsPersistHandler extends GetMyTaskAbstractsHandler
{



    @Override
    public void handleRequestImpl(IAbstractContext aContext) throws HumanTaskServiceException 
	{
		GetMyTaskAbstractsContext context = (GetMyTaskAbstractsContext)aContext;
	
		TaskQuery type = context.getTasksType();
		String whereClause = context.getWhereClause();

		// The context itself is also handed to TaskUtil, alongside the type and where clause taken
		// from it.
		List<HTSTask> taskList = TaskUtil.getMyRoleTasks(type, context, whereClause);

		context.setMyTasksList(taskList);
		
		handleNextRequest(context);
	}
}
