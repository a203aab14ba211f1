package com.ibm.norbevia.internal.hts.status;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;

/**
 * This structure subclass of StateMapping is used to describe the RESERVED and READY
 * statuses when they are the initial status in an operation. The target status can be 
 * either READY or RESERVED depending on whether there are an adhoc users.
 * 
 */
public class ReadyReservedStateMapping extends AnyReservedStateMapping {
	
	ReadyReservedStateMapping(TStatus.Enum initialStatus) {
		super(initialStatus);
	}

	@Override
	public TStatus.Enum getFinalStatus(TStatus.Enum initialStatus, HTSRole.Roles[] roles, HTSTask task) {
		// Defaults to READY instead of the initial status, so a RESERVED task becomes READY unless
		// the single ad hoc owner rule or the actual owner's presence keeps it RESERVED.
		return super.getFinalStatus(TStatus.READY, initialStatus, roles, task);
	}
}
