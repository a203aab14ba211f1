/*
 * Loads a role on its first lookup by id or by name and fetches its direct capabilities in one OR
 * query. It then expands them to the full implied closure through calculateAllCaps and stores the
 * result under both the role id and the role name. Later lookups by either key return the stored
 * object without querying persistence until clear empties both maps. Persistence failures are
 * rethrown as GeneralPersistenceException of type UNKNOWN.
 */
package com.ibm.neo.security.capability.mongo;

import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.QueryBuilder;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.security.identity.SecurityToken;
import com.ibm.neo.security.nodel.ACSPersistence;
import com.ibm.neo.security.nodel.Capability;
import com.ibm.neo.security.nodel.Role;
import com.ibm.neo.security.persistence.GeneralPersistenceException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Caches the roles of one tenant, with all their capabilities, by id and by name.
 *
 */
public class RolesCache {

	
	private Map<IONObjectId, RoleAndCapabilities> m_rolesCacheById;
	private Map<String,RoleAndCapabilities> m_rolesCacheByName;
	private final IONObjectId m_tenantId;


	RolesCache(IONObjectId _tenantId) {
		// With concurrent maps, two threads that miss on the same key can both load the role, and
		// the later put replaces the earlier one.
		m_rolesCacheById = new ConcurrentHashMap<IONObjectId, RoleAndCapabilities>();
		m_rolesCacheByName = new ConcurrentHashMap<String, RoleAndCapabilities>();
		m_tenantId = _tenantId;
	}

	
	public RoleAndCapabilities getRoles(SecurityToken _token, IONObjectId _roleId)
	throws GeneralPersistenceException {

		try {
			// A null id returns early, because ConcurrentHashMap rejects null keys.
			if (_roleId == null) return null;

			if (!m_rolesCacheById.containsKey(_roleId)) {
				// A missing role, or one from another tenant, is not stored, so get returns null
				// and the next call queries again.
				addRoleToCache(_roleId);

			}

			return m_rolesCacheById.get(_roleId);
		} catch (PersistenceException e) {
			throw new GeneralPersistenceException(e, GeneralPersistenceException.Type.UNKNOWN);
		}

	}


	public RoleAndCapabilities getRoles(SecurityToken _token, String _name)
	throws GeneralPersistenceException {

		try {
			if (_name == null) return null;

			if (!m_rolesCacheByName.containsKey(_name)) {
				// Unknown names are not stored, so each lookup of an unknown name repeats the
				// query.
				addRoleToCache(_token, _name);
			}
			
			return m_rolesCacheByName.get(_name);
		} catch (PersistenceException e) {
			throw new GeneralPersistenceException(e, GeneralPersistenceException.Type.UNKNOWN);
		}

	}
	
	int size() {
		// Only the id map is counted.
		return m_rolesCacheById.size();
	}

	void clear()  {
		m_rolesCacheById.clear();
		m_rolesCacheByName.clear();
	}

	
	//                                  Private Implementation
	//=============================================================================

	private void addRoleToCache(SecurityToken _token, String _name)
	throws PersistenceException {

		Role role = ACSPersistence.getRolesCollection().findOne(
				new QueryBuilder().equalTo("name", _name)
				.equalTo("tenant-id", m_tenantId)
				.toDocument());

		addRoleToCache(role);

	}



	private void addRoleToCache(IONObjectId _roleId)  
	throws PersistenceException  {

		Role role = ACSPersistence.getRolesCollection().get(_roleId);

		// A lookup by id is not filtered by tenant, so this check keeps roles of other tenants
		// out; a cache whose tenant is null never stores roles loaded by id.
		if (role != null && m_tenantId != null && m_tenantId.equals(role.getTenantId())) {
			addRoleToCache(role);
		}
	}


    private void addRoleToCache(Role _role) 
    throws PersistenceException {

    	if (_role == null) return;

    	QueryBuilder queryBuilder = new QueryBuilder();

    	List<IONObject> queries = new ArrayList<IONObject>();
    	for (IONObjectId capabilityId : _role.getCapabilities()) {
    		queries.add(new QueryBuilder().equalTo("_id", capabilityId).toDocument());
    	}
    	queryBuilder.or(queries);

    	List<Capability> capabilities = null;
    	// A role with no capability ids skips the query and is cached with an empty capability
    	// set.
    	if (queries.size() > 0) {
    		capabilities = ACSPersistence.getCapabilitiesCollection().find(queryBuilder.toDocument()).toListAndClose();
    	} else {
    		capabilities = Collections.emptyList();
    	}


    	RoleAndCapabilities roleAndCapabilities = new RoleAndCapabilities(_role, capabilities);
    	// The closure replaces the direct set, so cached entries include implied capabilities.
    	roleAndCapabilities = roleAndCapabilities.calculateAllCaps();

    	// Storing under both keys means a role loaded by id is later found by name without a
    	// query, and the reverse also holds.
    	m_rolesCacheById.put(_role.getId(), roleAndCapabilities);
        m_rolesCacheByName.put(_role.getName(), roleAndCapabilities);
    }

}
