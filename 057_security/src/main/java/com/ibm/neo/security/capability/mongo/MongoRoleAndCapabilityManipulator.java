/*
 * Manages how roles and capabilities relate for the tenant taken from ACSHelper's current context,
 * on top of MongoCapabilityService. Assigning roles to a user reloads the user, checks that every
 * requested role id belongs to that user's tenant, and then replaces the user's role list as a
 * whole. Role details and capability lists are read through the inherited ROLE_CACHE, which picks
 * its per-tenant cache from the current context rather than from the token. Persistence failures
 * are rethrown as GeneralPersistenceException of type UNKNOWN, and invalid ids are rethrown as
 * ILLEGAL_ARGUMENT.
 */
package com.ibm.neo.security.capability.mongo;

import com.ibm.neo.persist.ICursor;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.QueryBuilder;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.nobject.NobjectCollection;
import com.ibm.neo.security.ACSHelper;
import com.ibm.neo.security.AccessControlService;
import com.ibm.neo.security.identity.CapabilityInfo;
import com.ibm.neo.security.identity.RoleAndCapabilityManipulator;
import com.ibm.neo.security.identity.RoleInfo;
import com.ibm.neo.security.identity.SecurityToken;
import com.ibm.neo.security.nodel.ACSPersistence;
import com.ibm.neo.security.nodel.Capability;
import com.ibm.neo.security.nodel.Role;
import com.ibm.neo.security.nodel.User;
import com.ibm.neo.security.persistence.GeneralPersistenceException;
import com.ibm.neo.security.persistence.GeneralPersistenceException.Type;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Allows to access and modify role and capabilities relations in Mongo
 */
public class MongoRoleAndCapabilityManipulator extends MongoCapabilityService implements RoleAndCapabilityManipulator
{
	/**
	 * Ctor.
	 * 
	 * @param _accessControl
	 *            .
	 */
	public MongoRoleAndCapabilityManipulator(AccessControlService _accessControl)
	{
		super(_accessControl);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.neo.security.identity.RoleAndCapabilityManipulator#listAllCapabilities(com.ibm.neo.security.identity.SecurityToken)
	 */
	@Override
	public CapabilityInfo[] listAllCapabilities(SecurityToken _securityToken) throws GeneralPersistenceException
	{
		List<CapabilityInfo> capabilityInfos = null;

		try
		{
			NobjectCollection<Capability> capabilitiesCollection = ACSPersistence.getCapabilitiesCollection();
			// The empty query document selects all capabilities, and null entries are skipped in
			// the loop below.
			ICursor<Capability> capabilitiesCursor = capabilitiesCollection.find(new IONObject());

			capabilityInfos = new ArrayList<CapabilityInfo>();
			while (capabilitiesCursor.hasNext())
			{
				Capability capability = capabilitiesCursor.next();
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
	 * @see com.ibm.neo.security.identity.RoleAndCapabilityManipulator#assignRoleToUser(com.ibm.neo.security.identity.
	 * SecurityToken, com.ibm.neo.security.nodel.Role, com.ibm.neo.security.nodel.User)
	 */
	public void assignRoleToUser(SecurityToken _securityToken, Role _role, User _user) throws GeneralPersistenceException
	{
		// Wraps the single role in an array, so the user ends up with exactly this one role.
		assignRolesToUser(_securityToken, new Role[] { _role }, _user);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.neo.security.identity.RoleAndCapabilityManipulator#assignRolesToUser(com.ibm.neo.security.identity.
	 * SecurityToken, com.ibm.neo.security.nodel.Role[], com.ibm.neo.security.nodel.User)
	 */
	public void assignRolesToUser(SecurityToken _securityToken, Role[] _roles, User _user) throws GeneralPersistenceException
	{
		ArrayList<String> roleIds = new ArrayList<String>();
		for (Role role : _roles)
		{
			// Only the ids are taken; the string overload reloads the roles so that stale Role
			// objects are not trusted.
			roleIds.add(role.getId().getIdentifier());
		}

		assignRolesToUser(_securityToken, roleIds.toArray(new String[roleIds.size()]), _user.getId().getIdentifier());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.neo.security.identity.RoleAndCapabilityManipulator#assignRolesToUser(com.ibm.neo.security.identity.
	 * SecurityToken, java.lang.String[], java.lang.String)
	 */
	@Override
	public void assignRolesToUser(SecurityToken _securityToken, String[] _roleIds, String _userId) throws GeneralPersistenceException
	{
		try
		{
			NobjectCollection<User> userCollection = ACSPersistence.getUsersCollection();
			// The user is reloaded by id; an unknown id fails as ILLEGAL_ARGUMENT before anything
			// is saved.
			User user = userCollection.get(new IONObjectId(_userId));
			if (user == null)
			{
				throw new GeneralPersistenceException(_userId, Type.ILLEGAL_ARGUMENT);
			}

			// findRoles only matches roles of the user's own tenant and throws if any id fails to
			// match, so the user is left untouched in that case.
			List<Role> roles = findRoles(user.getTenantId(), _roleIds);
			// The role list is replaced, not merged, so passing an empty id array removes all the
			// user's roles.
			user.getRoleIds().clear();
			for (Role role : roles)
			{
				user.getRoleIds().add(role.getId());
			}

			userCollection.save(user);
		}
		catch (PersistenceException e)
		{
			throw new GeneralPersistenceException(e, Type.UNKNOWN);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.neo.security.identity.RoleAndCapabilityManipulator#listAllRoles(com.ibm.neo.security.identity.
	 * SecurityToken)
	 */
	@Override
	@Deprecated
	public String[] listAllRoles(SecurityToken _securityToken) throws GeneralPersistenceException
	{
		List<String> roleNames = null;

		try
		{
			// The tenant comes from the current context; the token argument is not used for this
			// lookup.
			IONObjectId tenantId = ACSHelper.getCurrentTenantId();
			NobjectCollection<Role> rolesCollection = ACSPersistence.getRolesCollection();
			ICursor<Role> rolesCursor = rolesCollection.find(new QueryBuilder().equalTo("tenant-id", tenantId).toDocument());

			roleNames = new ArrayList<String>();
			while (rolesCursor.hasNext())
			{
				Role role = rolesCursor.next();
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
	 * @see com.ibm.neo.security.identity.RoleAndCapabilityManipulator#getRole(java.lang.String,
	 * com.ibm.neo.security.identity.SecurityToken)
	 */
	@Override
	public RoleInfo getRole(String _roleId, SecurityToken _token) throws GeneralPersistenceException
	{
		RoleInfo roleInfo = null;

		try
		{
			IONObjectId currentTenantId = ACSHelper.getCurrentTenantId();
			// An unknown role yields null; a role belonging to another tenant is rejected with
			// ILLEGAL_ARGUMENT rather than being returned.
			Role role = AccessControlService.getInstance().getRole(new IONObjectId(_roleId));
			if (role != null)
			{
				if (!role.getTenantId().equals(currentTenantId))
				{
					throw new GeneralPersistenceException(_roleId, Type.ILLEGAL_ARGUMENT);
				}
				
				// A fresh manipulator that shares m_accessControl supplies the capability list
				// through the role cache.
				MongoRoleAndCapabilityManipulator capabilityManipulator = new MongoRoleAndCapabilityManipulator(m_accessControl);
				roleInfo = new RoleInfo(role.getId().getIdentifier(), role.getName(),
						capabilityManipulator.listCapabilitiesForRole(_token, role));
			}

			return roleInfo;
		}
		catch (PersistenceException e)
		{
			throw new GeneralPersistenceException(e, Type.UNKNOWN);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.neo.security.identity.RoleAndCapabilityManipulator#listRoles(com.ibm.neo.security.identity.
	 * SecurityToken)
	 */
	@Override
	public RoleInfo[] listRoles(SecurityToken _token) throws GeneralPersistenceException
	{
		RoleInfo[] allRolesArray = null;

		try
		{
			IONObjectId tenantId = ACSHelper.getCurrentTenantId();
			// The tenant's roles are read into a list first, and then each role's capabilities are
			// looked up through the cache.
			List<Role> roleList = ACSPersistence.getRolesCollection().find(
					new QueryBuilder().equalTo("tenant-id", tenantId).toDocument()).toListAndClose();

			ArrayList<RoleInfo> allRolesList = new ArrayList<RoleInfo>();

			Iterator<Role> roleIterator = roleList.iterator();
			MongoRoleAndCapabilityManipulator capabilityManipulator = new MongoRoleAndCapabilityManipulator(m_accessControl);

			while (roleIterator.hasNext())
			{
				Role role = roleIterator.next();
				allRolesList.add(new RoleInfo(role.getId().getIdentifier(), role.getName(),
						capabilityManipulator.listCapabilitiesForRole(_token, role)));
			}

			allRolesArray = allRolesList.toArray(new RoleInfo[0]);
		}
		catch (PersistenceException e)
		{
			throw new GeneralPersistenceException(e, Type.UNKNOWN);
		}
		return allRolesArray;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.neo.security.identity.RoleAndCapabilityManipulator#listCapabilitiesForRole(com.ibm.neo.security.identity
	 * .SecurityToken, com.ibm.neo.security.nodel.Role)
	 */
	public CapabilityInfo[] listCapabilitiesForRole(SecurityToken _securityToken, Role _role) throws GeneralPersistenceException
	{
		// Converts the role to its id string and delegates to the cached lookup.
		return listCapabilitiesForRole(_securityToken, _role.getId().getIdentifier());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.neo.security.identity.RoleAndCapabilityManipulator#listCapabilitiesForRole(com.ibm.neo.security.identity
	 * .SecurityToken, java.lang.String)
	 */
	@Override
	public CapabilityInfo[] listCapabilitiesForRole(SecurityToken _securityToken, String _roleId) throws GeneralPersistenceException
	{
		// PerTennantRolesCache resolves the tenant from the current context and creates that
		// tenant's RolesCache on first use; the role id string must be a valid IONObjectId.
		RoleAndCapabilities roleAndCaps = ROLE_CACHE.getRoles(_securityToken, new IONObjectId(_roleId));

		Collection<CapabilityInfo> capabilities = roleAndCaps.capabilities();

		return capabilities.toArray(new CapabilityInfo[capabilities.size()]);
	}

	private List<Role> findRoles(IONObjectId _tenant, String[] _roleIds) throws PersistenceException, GeneralPersistenceException
	{
		List<Role> roles = findRolesById(_tenant, _roleIds);

		// Fewer matches than ids means some id is unknown or belongs to another tenant: 3 ids with
		// 2 found throws with the ids joined. A repeated id such as ["r1","r1"] matches only one
		// role and is rejected the same way.
		if (_roleIds.length > roles.size())
		{
			throw new GeneralPersistenceException(StringUtils.join(_roleIds), Type.ILLEGAL_ARGUMENT);
		}

		return roles;
	}

	private List<Role> findRolesById(IONObjectId _tenant, String[] _roleIds) throws PersistenceException, GeneralPersistenceException
	{
		NobjectCollection<Role> rolesCollection = ACSPersistence.getRolesCollection();

		List<Role> roles = null;

		// No ids means no query is run and an immutable empty list is returned.
		if (_roleIds.length == 0)
		{
			roles = Collections.emptyList();
		}
		else
		{
			List<IONObjectId> roleIds = new ArrayList<IONObjectId>();
			for (String roleId : _roleIds)
			{
				roleIds.add(new IONObjectId(roleId));
			}

			// Combines the tenant filter and the _id membership test with AND, so ids from other
			// tenants never match.
			roles = rolesCollection.find(
					new QueryBuilder().and(new IONObject[] { new QueryBuilder().equalTo("tenant-id", _tenant).toDocument(), new QueryBuilder().in("_id", roleIds)
							.toDocument() }).toDocument()).toListAndClose();
		}

		return roles;
	}

}
