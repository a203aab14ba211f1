/*
 * Answers which capabilities the current user holds and whether it holds a required set, by
 * turning the user's roles into role ids and looking each id up in a roles cache shared by every
 * instance. When the permission request option is off, checks are bypassed: listing returns every
 * default capability and hasCapability returns true. isCapabilityRegistered instead queries the
 * capabilities collection directly by name.
 */
package com.ibm.neo.security.capability.mongo;

import com.ibm.neo.asset.repository.requestoptions.CalRequestOptions;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.QueryBuilder;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.security.AccessControlService;
import com.ibm.neo.security.identity.CapabilityInfo;
import com.ibm.neo.security.identity.CapabilityService;
import com.ibm.neo.security.identity.DefaultRolesAndCapabilities;
import com.ibm.neo.security.identity.SecurityToken;
import com.ibm.neo.security.nodel.ACSPersistence;
import com.ibm.neo.security.nodel.Role;
import com.ibm.neo.security.nodel.User;
import com.ibm.neo.security.persistence.GeneralPersistenceException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Developer must have / be registered in ACS, have a Role to leverage any of these caps !!
 *
 *
 */
public class MongoCapabilityService implements CapabilityService
{
  // static, to allow all MongoCapabilityService objects to share the roles cache
  protected static final PerTennantRolesCache ROLE_CACHE = new PerTennantRolesCache();

  protected AccessControlService m_accessControl;

  public MongoCapabilityService(AccessControlService _accessControl)
  {
    m_accessControl = _accessControl;
    // Each new instance hands its access control service to the static cache shared by all
    // instances.
    ROLE_CACHE.setAccessControl(_accessControl);
  }

  public CapabilityInfo[] listCapabilities(SecurityToken _securityToken) throws GeneralPersistenceException
  {
    List<String> allRolesForUser = getCurrentUsersRoleIds();

    return listCapabilities(_securityToken, allRolesForUser);
  }

  /**
   * Collects the identifier string of every role returned for the current user; persistence
   * failures are rethrown as GeneralPersistenceException of type UNKNOWN.
   */
  public List<String> getCurrentUsersRoleIds() throws GeneralPersistenceException
  {
    try
    {
      User currentUser = m_accessControl.getCurrentUser();
      List<Role> allRolesForUser = m_accessControl.getAllRoles(currentUser);
      List<String> roleIds = new ArrayList<String>();
      for (Role role : allRolesForUser)
      {
        roleIds.add(role.getId().getIdentifier());
      }
      return roleIds;
    }
    catch (PersistenceException e)
    {
      throw new GeneralPersistenceException(e, GeneralPersistenceException.Type.UNKNOWN);
    }
  }

  public CapabilityInfo[] listCapabilities(SecurityToken _securityToken, List<String> userRoleIds) throws GeneralPersistenceException
  {
    if (!CalRequestOptions.permissionOption().isOn())
    {
      return DefaultRolesAndCapabilities.getDefaultCapabilities().keySet().toArray(new CapabilityInfo[0]);
    }
    // Union of capabilities over all the user's roles; ids the cache returns null for are skipped,
    // and capabilities shared by several roles appear once.
    Set<CapabilityInfo> capabilityInfos = new HashSet<>();
    for (String roleId : userRoleIds)
    {
      RoleAndCapabilities roleAndCaps = ROLE_CACHE.getRoles(_securityToken, new IONObjectId(roleId));
      if (roleAndCaps != null)
      {
        capabilityInfos.addAll(roleAndCaps.capabilities());
      }
    }
    return capabilityInfos.toArray(new CapabilityInfo[capabilityInfos.size()]);
  }

  public boolean hasCapability(SecurityToken _securityToken, CapabilityInfo... _capability) throws GeneralPersistenceException
  {
    List<String> roleIds = getCurrentUsersRoleIds();

    return hasCapability(_securityToken, roleIds, _capability);
  }

  public boolean hasCapability(SecurityToken _securityToken, List<String> userRoleIds, CapabilityInfo... _capability) throws GeneralPersistenceException
  {

    if (!CalRequestOptions.permissionOption().isOn())
    {
      return true;
    }

    // Removes each role's capabilities from the required set and returns true as soon as it is
    // empty. Example: required {A, B}, first role holds {A}, second {B}; after the first {B}
    // remains, after the second the set is empty and true is returned. With no required
    // capabilities the result is true, even for a user with no roles.
    Set<CapabilityInfo> requiredCapabilitySet = new HashSet<>();
    requiredCapabilitySet.addAll(Arrays.asList(_capability));

    RoleAndCapabilities roleAndCaps = null;
    for (String roleId : userRoleIds)
    {
      roleAndCaps = ROLE_CACHE.getRoles(_securityToken, new IONObjectId(roleId));
      if (roleAndCaps != null)
      {
        requiredCapabilitySet.removeAll(roleAndCaps.capabilities());
      }
      if (requiredCapabilitySet.isEmpty())
      {
        return true;
      }
    }
    return requiredCapabilitySet.isEmpty();
  }

  @Override
  public boolean isCapabilityRegistered(String _capability) throws GeneralPersistenceException
  {
    boolean registered = false;
    try
    {
      // True when a document in the capabilities collection has a name field equal to the given
      // string.
      registered = ACSPersistence.getCapabilitiesCollection().findOne(
          new QueryBuilder().equalTo("name", _capability).toDocument()) != null;
    }
    catch (PersistenceException e)
    {
      throw new GeneralPersistenceException(e, GeneralPersistenceException.Type.UNKNOWN);
    }

    return registered;
  }

}
