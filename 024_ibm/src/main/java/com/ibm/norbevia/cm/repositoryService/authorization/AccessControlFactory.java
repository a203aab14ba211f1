package com.ibm.norbevia.cm.repositoryService.authorization;

import com.norbevia.cmutils.http.HttpMethodFactory;

/**
 * Interface for implementing access control factories.
 * Provides methods for creating an AccessControl that 
 * retrieves policy information from CM or the policies
 * themselves.
 *
 */
public interface AccessControlFactory {

	/**
	 * Gets an AccessControl implementation that
	 * checks the passed in policies or, if none are
	 * given, retrieves polices from the passed in
	 * objectID. 
	 *
	 * @param objectID The object to retrieve policies from CM
	 * @return An AccessControl that can check permissions against the
	 *         policies.
	 */
	public AccessControl getAccessControl(String objectID, byte[] policies, HttpMethodFactory httpMethodFactory);
	
	/**
	 * Gets an AccessControl implementation that is not
	 * bound to any object or policies.
	 *
	 * @return An AccessControl that can check burst access.
	 */
	public AccessControl getAccessControl(HttpMethodFactory httpMethodFactory);
}
