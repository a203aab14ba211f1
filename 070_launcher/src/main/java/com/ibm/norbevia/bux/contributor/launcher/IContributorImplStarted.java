package com.ibm.norbevia.bux.contributor.launcher;

/**
 * This service interface is used by the service platform to tell when the
 * contributor impl has been started.
 * 
 */

public interface IContributorImplStarted
{
	/**
	 * 
	 * @return true if the contributors are available.
	 */
	public boolean isContributorsAvailable();
}
