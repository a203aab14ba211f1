package com.ibm.norbevia.bux.contributor.launcher;

/**
 * This service interface is used by the service platform to tell when the
 * contributor impl extensions have been registered.
 * 
 */

public interface IContributorImplRegistered
{
	/**
	 * 
	 * @return true if contributor impl extensions have been added to the
	 *         registry, else false
	 */
	public boolean isContributorsRegistered();
}
