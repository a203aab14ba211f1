/*
 * Supplies what a task search needs: a where clause, a result limit, the kind of tasks and the
 * user running the query.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.types.TaskQuery;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public interface TaskQueryContext {

	/**
	 * Gets the query where clause. 
	 * 
	 * @return
	 * 		The where clause.
	 */
	public String getWhereClause();
	
	public int getMaxTasks();
	
	public TaskQuery getTasksType();
	
	public HTSTaskUser getUsTaskUser() throws HumanTaskServiceException;

	/**
	 * Tells whether the query looks up tasks by their CM store reference.
	 */
	public boolean isSearchForCMReference();
}
