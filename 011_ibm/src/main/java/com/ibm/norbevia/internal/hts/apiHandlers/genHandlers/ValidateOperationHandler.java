/*
 * Builds a StateManagement from the operation name, the caller's roles on the persisted task, its
 * status and type, and the highest read level recorded for it, then stores it on the context. With
 * no persisted task nothing is set. The chain goes on in both cases.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.genHandlers;

import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskReadBy;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.status.StateManagement;
import com.ibm.norbevia.internal.hts.util.dao.HumanroleUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;

import java.util.List;

public class ValidateOperationHandler extends APIHandler implements IAPIHandler {

	public void handleRequestImpl(IAbstractContext context)
	throws HumanTaskServiceException {
		if ( context.getPersistedTask() != null) { 
			HTSTask.TYPE type = context.getPersistedTask().getTaskType();
			TStatus.Enum status =  TStatus.Enum.forString(context.getPersistedTask().getStatus());
			List<HTSRole.Roles> roles = HumanroleUtils.getRoles(context.getPersistedTask(), context);
			List<HTSTaskReadBy> readBys = context.getPersistedTask().getTaskReadBys();
			// LOOKED_AT is the starting level. With no read-by entries, or only LOOKED_AT ones, it
			// is the level passed on. Null entries are skipped.
			HTSTaskReadBy.READ_LEVEL max_read_level = HTSTaskReadBy.READ_LEVEL.LOOKED_AT;
			if (readBys != null) 
			{
				for ( HTSTaskReadBy taskReadBy: readBys) 
				{
					if (taskReadBy != null) {
						// Each stored ordinal is mapped back to a level and the larger one is
						// kept, so entries at LOOKED_AT and at a higher level give the higher
						// level.
						HTSTaskReadBy.READ_LEVEL r_l = HTSTaskReadBy.READ_LEVEL.getFromOrdinal(taskReadBy.getTaskReadLevel());
						if (r_l.isGreaterThan(max_read_level)) max_read_level = r_l;
					}
				 }
			}
			StateManagement stateManagement = new StateManagement(context.getOperationName(), roles.toArray(new HTSRole.Roles[]{}), status, type, max_read_level);
			context.setStatusManagement(stateManagement);
		}
		handleNextRequest(context);
	}
}
