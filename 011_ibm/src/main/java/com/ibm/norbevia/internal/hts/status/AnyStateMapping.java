package com.ibm.norbevia.internal.hts.status;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;

/**
 * This is a structure class to represent a mapping that is valid for ANY initial status value.
 * It should be the only mapping for any operation that does NOT change the state.
 * 
 */
public class AnyStateMapping extends StateMapping {


	/**
	 * This overload does not override the three-argument getFinalStatus, so that one still comes
	 * from StateMapping.
	 */
	public TStatus.Enum getFinalStatus(TStatus.Enum initialStatus, HTSTask task) {
		return null;
	}

	/**
	 * Accepts every initial status for every role, so status filtering never removes an operation
	 * that uses this mapping.
	 */
	@Override
	public boolean checkInitialStatus(TStatus.Enum initialStatus, HTSRole.Roles[] roles) {
		return true;
	}
}
