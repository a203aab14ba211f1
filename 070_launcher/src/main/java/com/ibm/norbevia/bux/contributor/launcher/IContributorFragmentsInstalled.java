package com.ibm.norbevia.bux.contributor.launcher;

/**
 * This service interface is used by the service platform to tell when the
 * contributor impl fragments have been installed.
 * 
 */

public interface IContributorFragmentsInstalled
{
	/**
	 * 
	 * @return true if contributor impl fragments have been installed, or
	 *         false otherwise.
	 */
	public boolean isContributorFragmentsInstalled();
}
