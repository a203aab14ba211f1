package com.ibm.norbevia.internal.hts.persist.dao.pojo;

import com.ibm.norbevia.internal.hts.deployment.DeploymentResources;

import java.util.List;

/**
 * Finds persisted objects that correspond to a given set of deployment resources.
 */
public interface PersistedEquivalentLocator
{

	/**
	 * searches for pojos that resolve to the equivalent of the passed deployment resources.
	 * @param input the deployment resources to match
	 */
	List<?> findPersistedEquivalents(DeploymentResources input);
}
