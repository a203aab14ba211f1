package com.ibm.neo.security.capability.mongo;

import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.security.ACSHelper;
import com.ibm.neo.security.AccessControlService;
import com.ibm.neo.security.identity.SecurityToken;
import com.ibm.neo.security.persistence.GeneralPersistenceException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps per tennant roles caches.
 */
public class PerTennantRolesCache
{
	/**
	 * {@link AccessControlService}
	 */
	private AccessControlService m_accessControl;

	/**
	 * Cache .
	 */
	private Map<String, RolesCache> m_cacheMap = new ConcurrentHashMap<String, RolesCache>();

	/**
	 * Sets the access control.
	 * 
	 * @param _accessControl
	 *            ACS
	 */
	public void setAccessControl(AccessControlService _accessControl)
	{
		// Only the first non-null service is kept; later calls have no effect.
		if (m_accessControl == null)
		{
			this.m_accessControl = _accessControl;
		}
	}

	/**
	 * Get roles and capabilities for role id.
	 * 
	 * @param _token
	 *            token
	 * @param _roleId
	 *            role id
	 * @return role and capabilities
	 * @throws GeneralPersistenceException
	 *             if failed to get role and capabilities
	 */
	public RoleAndCapabilities getRoles(SecurityToken _token, IONObjectId _roleId) throws GeneralPersistenceException
	{
		return getRolesCache(getTennantId(_token)).getRoles(_token, _roleId);
	}

	/**
	 * Gets roles and capabilities for role name
	 * 
	 * @param _token
	 *            token
	 * @param _name
	 *            role name
	 * @return RoleAndCapabilities
	 * @throws GeneralPersistenceException
	 *             if failed to query data-base
	 */
	public RoleAndCapabilities getRoles(SecurityToken _token, String _name) throws GeneralPersistenceException
	{
		return getRolesCache(getTennantId(_token)).getRoles(_token, _name);
	}

	/**
	 * Gets cache size
	 * 
	 * @param _token
	 *            token
	 * @return cache size
	 * @throws GeneralPersistenceException
	 *             if failed to query db
	 */
	public int size(SecurityToken _token) throws GeneralPersistenceException
	{
		return getRolesCache(getTennantId(_token)).size();
	}

	/**
	 * Clears cache
	 */
	public void clear()
	{
		// Drops the caches of all tenants; each is rebuilt on next use.
		m_cacheMap.clear();
	}

	// The tenant is taken from the current context; the token is not used.
	private IONObjectId getTennantId(SecurityToken _token) throws GeneralPersistenceException
	{
		return ACSHelper.getCurrentTenantId();
	}

	/**
	 * Gets roles cache for tennant
	 * 
	 * @param _tenantId
	 *            tennant id
	 * @return roles cache
	 * @throws GeneralPersistenceException
	 *             if failed to create cache
	 */
	public RolesCache getRolesCache(IONObjectId _tenantId) throws GeneralPersistenceException
	{
		// Keyed by the identifier string of the tenant id.
		RolesCache rolesCache = m_cacheMap.get(_tenantId.getIdentifier());
		// Get and put are not atomic: two threads can each build a cache for one tenant and the
		// later put wins. Both caches are still usable.
		if (rolesCache == null)
		{
			rolesCache = new RolesCache(_tenantId);
			m_cacheMap.put(_tenantId.getIdentifier(), rolesCache);
		}

		return rolesCache;
	}

}
