package com.ibm.neo.security.identity;

import com.ibm.neo.security.persistence.GeneralPersistenceException;

/**
 * Reads roles and capabilities in the caller's realm and assigns roles to users.
 */
public interface RoleAndCapabilityManipulator {
	/**
	 * @return a list of all role ids in the current realm of the user that called this method.
	 * @param _token
	 * @throws GeneralPersistenceException
	 */
	@Deprecated
	String[] listAllRoles( SecurityToken _token ) throws GeneralPersistenceException;
	
	/**
	 * @return a list of all roles in the current realm of the user that called this method.
	 * @param _token
	 * @throws GeneralPersistenceException
	 */
	RoleInfo[] listRoles( SecurityToken _token ) throws GeneralPersistenceException;
	
	/**
	 * @return a roleinfo or null if it doesn't exist
	 * @param roleId
	 * @param _token
	 * @throws GeneralPersistenceException
	 */
	RoleInfo getRole( String roleId, SecurityToken _token ) throws GeneralPersistenceException;

	/**
	 * Lists every capability visible to the token.
	 */
	CapabilityInfo[] listAllCapabilities( SecurityToken _token ) throws GeneralPersistenceException;

	/**
	 * 
	 * @throws GeneralPersistenceException
	 */
	void assignRolesToUser( SecurityToken _token, String[] _roleIds, String userId ) throws GeneralPersistenceException;
	
	/**
	 * Lists the capabilities of the role with the given id.
	 */
	CapabilityInfo[] listCapabilitiesForRole( SecurityToken _token, String roleid ) throws GeneralPersistenceException;
}
