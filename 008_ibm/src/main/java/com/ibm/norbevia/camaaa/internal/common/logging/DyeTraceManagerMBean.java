package com.ibm.norbevia.camaaa.internal.common.logging;

import java.util.Set;

/**
 * Manages tracking of dyed users.
 *
 */
public interface DyeTraceManagerMBean
{

	/**
	 * Stop tracking a user.
	 *
	 * @param theUserCamId
	 * 			-The user to stop tracking.
	 */
	public void disableDyeTrace(String theUserCamId);

	/**
	 * Start tracking a user.
	 *
	 * @param theUserCamId
	 * 			-The user to start tracking.
	 */
	public void enableDyeTrace(String theUserCamId);

	/**
	 * Get the dyed users.
	 *
	 * @return
	 * 			-This will return the set of dyed users.
	 */
	public Set<String> getDyeTracedUsers();

	/**
	 * Clears all the traced users.
	 */
	public void resetDyeTracedUsers();

}
