package com.ibm.norbevia.internal.hts.status;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSHumanRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;

import java.util.List;

/**
 * This structure subclass of StateMapping is used to describe the RESERVED and READY
 * statuses when they are the initial status in an operation. The target status can be 
 * either READY or RESERVED depending on whether there are an adhoc users.
 * 
 */
public class AnyReservedStateMapping extends StateMapping {


	/**
	 * Mapping of the states is defined in the super class
	 */
	AnyReservedStateMapping(TStatus.Enum[] initialStatii) {
		for(int i=0; i<initialStatii.length; i++) {
			super.addMapping(new TStatus.Enum[] {initialStatii[i]}, HTSRole.Roles.ANY, null);
		}
	}

	/**
	 * Mapping of the states is defined in the super class
	 */
	AnyReservedStateMapping(TStatus.Enum initialStatus) {
		super.addMapping(new TStatus.Enum[] {initialStatus}, HTSRole.Roles.ANY, null);
	}

	public void addMapping(TStatus.Enum initialStatus) {
		super.addMapping(new TStatus.Enum[] {initialStatus}, HTSRole.Roles.ANY, null);
	}
	@Override
	public TStatus.Enum getFinalStatus(TStatus.Enum initialStatus, HTSRole.Roles[] roles, HTSTask task) {
		// Uses the initial status as the default result, so the status stays the same unless the
		// owner check changes it.
		return getFinalStatus(initialStatus, initialStatus, roles,task);
	}
	
	/**
	 * This method determines if an adhoc user is defined. If there are, 
	 * then the task status will be RESERVED otherwise the status will be READY
	 * 
	 * @param finalStatus The status returned when no change applies.
	 * @param initialStatus The beginning status of the operation.
	 * @param roles The user's roles
	 * @param task The target task.
	 * 
	 * @return The target status.
	 */
	public TStatus.Enum getFinalStatus(TStatus.Enum finalStatus, TStatus.Enum initialStatus, HTSRole.Roles[] roles, HTSTask task) {
		// With no task there are no potential owners to inspect, so the caller's default status is
		// returned unchanged.
		if(task == null) {
			return finalStatus;
		}
		
		List<HTSHumanRole> potentialOwnersList = task.getHumanroles(HTSRole.Roles.POTENTIAL_OWNERS);
		
		//if there is only 1 potential user and is not a group, then this user is an adhoc user, make task reserved
		if(potentialOwnersList.size() == 1) {
			HTSHumanRole role = potentialOwnersList.get(0);
			HTSTaskUser user = null;
			if(role != null) {
				user = role.getHtsTaskUser();
			}
			// A null role or user, or a group, leaves finalStatus as passed in.
			if(user != null && !user.isGroup()) {
				finalStatus = TStatus.RESERVED;
			}
		}		
		else {
			// With zero or several potential owners, the task falls back to READY unless the
			// actual owner is still among them; an empty list therefore always yields READY.
			boolean actualOwnerRemoved = true;
			//if the actual owner is not in the list of users. make it Ready.
			for(HTSHumanRole humanRole : potentialOwnersList) {
				// Assumes every entry has a non-null task user, unlike the single-owner branch
				// above.
				if(humanRole.getHtsTaskUser().equals(task.getActualOwner())) {
					actualOwnerRemoved = false;
					break;
				}
			}
			if(actualOwnerRemoved) {
				finalStatus = TStatus.READY;
			}

		}
		
		return finalStatus;
	}
}
