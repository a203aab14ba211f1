/*
 * Administrative maintenance of the stored capability and role definitions, working on explicitly
 * given tenant ids or on all tenants at once. registerSystemCapabilities replaces the entire
 * capability set. It removes capability ids from every role, drops the capabilities collection,
 * and then saves each capability depth-first so that implied capabilities already have ids when
 * their parent is saved. registerSystemRoles replaces one tenant's roles after stripping those
 * roles from the tenant's users. Each mutating method clears the inherited ROLE_CACHE so that
 * later lookups reload from persistence, and each wraps PersistenceException as
 * GeneralPersistenceException of type UNKNOWN.
 */
package com.ibm.neo.security.capability.mongo;

import com.ibm.neo.persist.ICursor;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.QueryBuilder;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.nobject.NobjectCollection;
import com.ibm.neo.security.AccessControlService;
import com.ibm.neo.security.identity.CapabilityInfo;
import com.ibm.neo.security.identity.SecurityToken;
import com.ibm.neo.security.nodel.ACSPersistence;
import com.ibm.neo.security.nodel.Capability;
import com.ibm.neo.security.nodel.Role;
import com.ibm.neo.security.nodel.Tenant;
import com.ibm.neo.security.nodel.User;
import com.ibm.neo.security.persistence.GeneralPersistenceException;
import com.ibm.neo.security.persistence.GeneralPersistenceException.Type;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Unlike the parent class, these operations take the tenant id as an argument rather than from the
 * current context, and some need no SecurityToken.
 */
public class MongoDevopsRoleAndCapabilityManipulator extends MongoRoleAndCapabilityManipulator

{
	private static final transient Logger LOG = LoggerFactory.getLogger(MongoDevopsRoleAndCapabilityManipulator.class);

	/**
	 * Ctor.
	 * 
	 * @param _accessControl
	 *            .
	 */
	public MongoDevopsRoleAndCapabilityManipulator(AccessControlService _accessControl)
	{
		super(_accessControl);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.neo.security.identity.RoleAndCapabilityManipulator
	 * #registerSystemCapabilities(com.ibm.neo.security.identity.CapabilityInfo[])
	 */
	public void registerSystemCapabilities(CapabilityInfo[] _capabilities) throws GeneralPersistenceException
	{
		// Each capability gets an empty implied list, so every one is saved as a standalone
		// capability; equal array entries end up as a single map key.
		HashMap<CapabilityInfo, Collection<CapabilityInfo>> mapOfCapabilities = new HashMap<CapabilityInfo, Collection<CapabilityInfo>>();
		for(CapabilityInfo capability: _capabilities)
		{
			mapOfCapabilities.put(capability, new ArrayList<CapabilityInfo>());
		}
		
		registerSystemCapabilities(mapOfCapabilities);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.neo.security.identity.RoleAndCapabilityManipulator#registerSystemCapabilities(java.util.Map)
	 */
	public void registerSystemCapabilities(Map<CapabilityInfo, Collection<CapabilityInfo>> _capabilities) throws GeneralPersistenceException
	{
		
		LOG.info("registering system capabilities ");

		// The cache is cleared before anything is deleted so that cached role/capability pairs
		// cannot outlive the capabilities being replaced.
		ROLE_CACHE.clear();

		try
		{
			NobjectCollection<Capability> capabilitiesCollection = ACSPersistence.getCapabilitiesCollection();

			// remove capabilities from roles before dropping the capabilities
			clearCapabilitiesFromRoles();

			// The drop comes only after roles were cleared, so no saved role keeps the id of a
			// dropped capability; a failure later in this method leaves only the capabilities
			// saved so far.
			capabilitiesCollection.drop();

			// Shared across all recursive buildCapability calls: a null value marks a capability
			// still being built, and a Capability value marks one already saved.
			Map<CapabilityInfo, Capability> savedCaps = new HashMap<CapabilityInfo, Capability>();
			
			for (CapabilityInfo capabilityName : _capabilities.keySet())
			{
				// A key that was already saved as an implied capability of an earlier key is
				// returned from immediately and is not saved twice.
				buildCapability(capabilityName, _capabilities, savedCaps, capabilitiesCollection);
			}
		}
		catch (PersistenceException e)
		{
			throw new GeneralPersistenceException(e, Type.UNKNOWN);
		}

		LOG.info("system capabilities registered");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.neo.security.identity.RoleAndCapabilityManipulator#listAllCapabilities()
	 */
	public CapabilityInfo[] listAllCapabilities() throws GeneralPersistenceException
	{
		List<CapabilityInfo> capabilityInfos = null;

		try
		{
			NobjectCollection<Capability> capabilitiesCollection = ACSPersistence.getCapabilitiesCollection();
			// The empty query document is passed as the filter to select every stored capability;
			// null entries are skipped below.
			List<Capability> capabilitiesList = capabilitiesCollection.find(new IONObject()).toListAndClose();
			capabilityInfos = new ArrayList<CapabilityInfo>();
			for (Capability capability : capabilitiesList)
			{
				if (capability != null)
				{
					capabilityInfos.add(new CapabilityInfo(capability.getName(), capability.getType()));
				}
			}
		}
		catch (PersistenceException e)
		{
			throw new GeneralPersistenceException(e, Type.UNKNOWN);
		}

		return capabilityInfos.toArray(new CapabilityInfo[capabilityInfos.size()]);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.neo.security.identity.RoleAndCapabilityManipulator#listAllRoles(java.lang.String)
	 */
	public String[] listAllRoles(String _tenantId) throws GeneralPersistenceException
	{
		List<String> roleNames = null;

		try
		{
			NobjectCollection<Role> rolesCollection = ACSPersistence.getRolesCollection();
			// The tenant id string is turned into an IONObjectId so it can match the stored
			// "tenant-id" field.
			List<Role> rolesList = rolesCollection.find(
					new QueryBuilder().equalTo("tenant-id", new IONObjectId(_tenantId)).toDocument()).toListAndClose();

			roleNames = new ArrayList<String>();
			for (Role role : rolesList)
			{
				if (role != null)
				{
					roleNames.add(role.getName());
				}
			}
		}
		catch (PersistenceException e)
		{
			throw new GeneralPersistenceException(e, Type.UNKNOWN);
		}

		return roleNames.toArray(new String[roleNames.size()]);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.neo.security.identity.RoleAndCapabilityManipulator#registerSystemRoles(java.lang.String,
	 * java.lang.String[])
	 */
	public Role[] registerSystemRoles(String _tenantId, String[] _roles) throws GeneralPersistenceException
	{
		List<Role> createdRoles = new ArrayList<Role>();
		IONObjectId tennantId = new IONObjectId(_tenantId);

		ROLE_CACHE.clear();

		try
		{
			// remove any role from users
			clearRolesFromUsers(tennantId);

			// remove all roles of the tenant
			NobjectCollection<Role> rolesCollection = ACSPersistence.getRolesCollection();
			rolesCollection.remove(new QueryBuilder().equalTo("tenant-id", tennantId).toDocument());

			Set<String> roleSet = new HashSet<String>();
			// The HashSet collapses duplicates, so {"admin","admin","viewer"} saves two roles; the
			// returned array follows set iteration order, not input order.
			roleSet.addAll(Arrays.asList(_roles));

			for (String roleName : roleSet)
			{
				Role role = new Role(tennantId, roleName);
				rolesCollection.save(role);
				createdRoles.add(role);
			}
		}
		catch (PersistenceException e)
		{
			throw new GeneralPersistenceException(e, Type.UNKNOWN);
		}
		return createdRoles.toArray(new Role[createdRoles.size()]);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm
	 * .neo.security.identity.RoleAndCapabilityManipulator#assignCapabilitiesForRole(com.ibm.neo
	 * .security.identity.CapabilityInfo[], com.ibm.neo.security.nodel.Role)
	 */
	public List<Capability> assignCapabilitiesForRole(CapabilityInfo[] _capabilities, Role _role)
			throws GeneralPersistenceException
	{
		ROLE_CACHE.clear();
		try
		{

			NobjectCollection<Role> rolesCollection = ACSPersistence.getRolesCollection();
			// The role is reloaded by id so that only its stored state is modified; an id with no
			// stored role fails as ILLEGAL_ARGUMENT.
			Role role = rolesCollection.get(_role.getId());
			if (role == null)
			{
				throw new GeneralPersistenceException(_role.getId().getIdentifier(), Type.ILLEGAL_ARGUMENT);
			}

			// CapabilityInfo entries that match no stored capability simply add nothing, and a "*"
			// type can match several capabilities with the same name.
			List<Capability> capabilities = findCapabilities(_capabilities);
			List<IONObjectId> capabilityIds = role.getCapabilities();
			// The list is replaced, not merged: a role holding A and B that is assigned [C] ends
			// up holding only C.
			capabilityIds.clear();
			for (Capability capability : capabilities)
			{
				capabilityIds.add(capability.getId());
			}

			rolesCollection.save(role);
			return capabilities;
		}
		catch (PersistenceException e)
		{
			throw new GeneralPersistenceException(e, Type.UNKNOWN);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.neo.security.identity.RoleAndCapabilityManipulator#clearCache()
	 */
	public void clearCache()
	{
		ROLE_CACHE.clear();
	}

	/**
	 * @return the cache
	 */
	public PerTennantRolesCache cache()
	{
		return ROLE_CACHE;
	}

	/**
	 * Wipes roles and capabilities in dependency order: first each known tenant's roles together
	 * with their user assignments, then any remaining roles, then every capability.
	 */
	public void clearAll() throws GeneralPersistenceException
	{
		try
		{
			ROLE_CACHE.clear();

			List<Tenant> tenantsList = ACSPersistence.getTenantsCollection().findAll().toListAndClose();
			for (Tenant tenant : tenantsList)
			{
				// An empty role list runs only the clearing steps of registerSystemRoles, so the
				// tenant's users lose their roles and the tenant's roles are removed.
				registerSystemRoles(tenant.getId().getIdentifier(), new String[] {});
			}

			NobjectCollection<Role> rolesCollection = ACSPersistence.getRolesCollection();
			// Also removes roles whose tenant is not listed in the tenants collection, which the
			// loop above cannot reach.
			rolesCollection.remove(new IONObject());

			// With an empty map nothing is re-saved after the drop, so the capabilities collection
			// ends up empty.
			this.registerSystemCapabilities(new HashMap<CapabilityInfo, Collection<CapabilityInfo>>());
		}
		catch (PersistenceException e)
		{
			throw new GeneralPersistenceException(e, Type.UNKNOWN);
		}
	}

	/**
	 * Looks a role up by name in the given tenant's cache, passing an inline SecurityToken whose
	 * serialize returns an empty string and which never requests sudo.
	 */
	RoleAndCapabilities getRolesAndCapabilities(IONObjectId _tenantId, String _role) throws GeneralPersistenceException
	{
		return ROLE_CACHE.getRolesCache(_tenantId).getRoles(new SecurityToken()
		{
			@Override
			public String serialize()
			{
				return "";
			}

			@Override
			public boolean requestingSudo()
			{
				return false;
			}
		}, _role);
	}

	/**
	 * Saves a capability after recursively saving everything it implies. Precondition: every
	 * implied capability must itself be a key of _capabilities. For example, if A implies B and B
	 * implies A, building A marks A, then marks B, then meets A still marked null and throws
	 * IllegalArgumentException, which is not caught as a PersistenceException.
	 */
	private void buildCapability(CapabilityInfo _capabilityInfo, Map<CapabilityInfo, Collection<CapabilityInfo>> _capabilities, Map<CapabilityInfo, Capability> _savedCaps, NobjectCollection<Capability> _capabilitiesCollection) throws PersistenceException
	{
		// loop detection
		if (_savedCaps.containsKey(_capabilityInfo))
		{
			if (_savedCaps.get(_capabilityInfo) != null)
			{
				// exists
				return;
			}

			throw new IllegalArgumentException("loop found in capability definition");
		}

		// Marks the capability as in progress before recursing; this marker is what detects the
		// loop.
		_savedCaps.put(_capabilityInfo, null);

		Collection<CapabilityInfo> impliedCaps = _capabilities.get(_capabilityInfo);
		Collection<IONObjectId> impliedCapsIds = new ArrayList<IONObjectId>();
		
		for (CapabilityInfo impliedCap : impliedCaps)
		{
			buildCapability(impliedCap, _capabilities, _savedCaps, _capabilitiesCollection);
			// Once the recursive call returns, the implied entry holds its saved Capability, so
			// its id is available here.
			impliedCapsIds.add(_savedCaps.get(impliedCap).getId());
		}

		Capability cap = new Capability(_capabilityInfo.name(), _capabilityInfo.type(), impliedCapsIds);
		_capabilitiesCollection.save(cap);
		_savedCaps.put(_capabilityInfo, cap);
	}

	private IONObject makeQueryForCapabilityInfo(CapabilityInfo _capability)
	{

		QueryBuilder explicitType = new QueryBuilder();
		// The wildcard type "*" matches on name together with a notEqualTo condition on type,
		// instead of requiring an exact type.
		if (_capability.type().equals("*"))
		{
			explicitType.equalTo("name", _capability.name()).notEqualTo("type", "");
		}
		else
		{
			explicitType.equalTo("name", _capability.name()).equalTo("type", _capability.type());

		}

		return explicitType.toDocument();
	}

	private List<Capability> findCapabilities(CapabilityInfo[] _capabilityInfo) throws PersistenceException, GeneralPersistenceException
	{
		NobjectCollection<Capability> capabilitiesCollection = ACSPersistence.getCapabilitiesCollection();

		List<IONObject> queries = new ArrayList<IONObject>();
		for (CapabilityInfo capability : _capabilityInfo)
		{
			queries.add(makeQueryForCapabilityInfo(capability));
		}

		List<Capability> capabilities = null;

		// An empty input returns an immutable empty list without running an or query with no
		// clauses.
		if (_capabilityInfo.length == 0)
		{
			capabilities = Collections.emptyList();
		}
		else
		{
			QueryBuilder queryBuilder = new QueryBuilder();
			// All per-capability queries are OR-ed, so one find call loads every match.
			queryBuilder.or(queries);
			capabilities = capabilitiesCollection.find(queryBuilder.toDocument()).toListAndClose();
		}

		return capabilities;
	}

	/**
	 * Each of the tenant's users is saved one by one with an empty role list; the cursor is closed
	 * in finally even if a save fails.
	 */
	private void clearRolesFromUsers(IONObjectId _tenantId) throws PersistenceException
	{
		NobjectCollection<User> usersCollection = ACSPersistence.getUsersCollection();
		IONObject tennantUserQuery = new QueryBuilder().equalTo("tenant-id", _tenantId).toDocument();

		ICursor<User> users = null;

		try
		{
			users = usersCollection.find(tennantUserQuery);
			while (users.hasNext())
			{
				User user = users.next();
				user.getRoleIds().clear();
				usersCollection.save(user);
			}
		}
		finally
		{
			if (users != null)
			{
				users.close();
			}
		}
	}
	/**
	 * Covers roles of every tenant, because registerSystemCapabilities replaces capabilities
	 * globally.
	 */
	private void clearCapabilitiesFromRoles() throws PersistenceException
	{
		LOG.info("clearing capabilities from roles  ");

		NobjectCollection<Role> rolesCollection = ACSPersistence.getRolesCollection();

		List<Role> roles = rolesCollection.findAll().toListAndClose();

		LOG.info("Found ({}) roles to clear ", roles.size());

		for (Role role : roles)
		{
			role.getCapabilities().clear();
			rolesCollection.save(role);
		}

		LOG.info("capabilities cleared from roles");

	}

}
