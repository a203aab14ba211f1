/*
 * Records that the current task user has looked at the persisted task by adding a new read-by
 * entry with a fresh GUID. It then persists the task and goes on to the next handler. Each call
 * adds another entry.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.genHandlers;

import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskReadBy;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.GuidUtils;
import com.ibm.norbevia.internal.hts.util.dao.TaskUtil;

public class UpdateTaskReadBy extends APIHandler implements IAPIHandler {

	
	public void handleRequestImpl(IAbstractContext context)
			throws HumanTaskServiceException {
		
		HTSTask task = context.getPersistedTask();
		HTSTaskReadBy newReadBy = new HTSTaskReadBy();
		newReadBy.setId(GuidUtils.create());
		newReadBy.setUser(context.getUsTaskUser());
		// The level is stored as the enum ordinal. ValidateOperationHandler maps it back with
		// READ_LEVEL.getFromOrdinal.
		newReadBy.setTaskReadLevel(HTSTaskReadBy.READ_LEVEL.LOOKED_AT.ordinal());
		task.addTaskReadBy(newReadBy);
		TaskUtil.persistTask(task);
		
		
		handleNextRequest(context);
	}

}
