/*
 * Registers each given initial status under the ANY role with a null target; its two-argument
 * getFinalStatus returns null for any input.
 */
package com.ibm.norbevia.internal.hts.status;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;

public class InitialStateMapping extends StateMapping {
	public InitialStateMapping(TStatus.Enum[] initialStates) {
		for(int i=0; i<initialStates.length; i++)
			addMapping(initialStates[i], HTSRole.Roles.ANY, null);
	}
			
	public TStatus.Enum getFinalStatus(TStatus.Enum initialStatus, HTSTask task) {
		return null;
	}

}
