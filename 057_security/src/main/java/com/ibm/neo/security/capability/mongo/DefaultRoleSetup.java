/*
 * Checks and installs, for one tenant, the default roles and capabilities defined by
 * DefaultRolesAndCapabilities, through a MongoDevopsRoleAndCapabilityManipulator built from the
 * given access control service. ensureDefaults first calls defaultsAreCreated, which compares each
 * persisted default role with the expected role built by buildRoleAndCaps. Only if a role is
 * missing or differs does it register capabilities (when none exist yet), register all default
 * role names, and assign each role its capabilities. Messages go to the given stream, or to the
 * logger when there is none.
 */
package com.ibm.neo.security.capability.mongo;

import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.security.AccessControlService;
import com.ibm.neo.security.identity.CapabilityInfo;
import com.ibm.neo.security.identity.DefaultRolesAndCapabilities;
import com.ibm.neo.security.nodel.Capability;
import com.ibm.neo.security.nodel.Role;
import com.ibm.neo.security.persistence.GeneralPersistenceException;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultRoleSetup
{

  private static final Logger LOGGER = LoggerFactory.getLogger(DefaultRoleSetup.class);

  private IONObjectId m_tenantId;
  private MongoDevopsRoleAndCapabilityManipulator m_capabilityManipulator;

  public DefaultRoleSetup(IONObjectId _tenantId, AccessControlService _accesscontrol)
  {
    m_tenantId = _tenantId;
    m_capabilityManipulator = new MongoDevopsRoleAndCapabilityManipulator(_accesscontrol);
  }

  /**
   * Returns false at the first default role that is absent or whose persisted capabilities do not
   * match the transitively expanded set; a GeneralPersistenceException during lookup yields true,
   * so ensureDefaults then does nothing.
   */
  public boolean defaultsAreCreated()
  {
    try
    {
      for (Iterator<String> rolesIt = DefaultRolesAndCapabilities.getDefaultRoles().keySet().iterator(); rolesIt.hasNext();)
      {
        String roleName = rolesIt.next();
        RoleAndCapabilities persistedRole = m_capabilityManipulator.getRolesAndCapabilities(m_tenantId, roleName);
        if (persistedRole == null || !persistedRole.matches(buildRoleAndCaps(roleName)))
        {
          return false;
        }
      }
    }
    catch (GeneralPersistenceException e)
    {
      return true;
    }
    return true;
  }

  /**
   * Registers the defaults only when the system lists no capabilities at all; one existing
   * capability skips registration. The flattened default set is used only in the log message.
   */
  private void ensureCapabilities(PrintStream _out) throws GeneralPersistenceException
  {
    Set<CapabilityInfo> systemCapabilities = new HashSet<>(Arrays.asList(m_capabilityManipulator.listAllCapabilities()));
    Collection<CapabilityInfo> defaultCapabilityNames = getDefaultCapabilityInfos();
    if (systemCapabilities.size() > 0)
    {
      return;
    }
    logMessage(_out, "registering capabilities " + defaultCapabilityNames);
    m_capabilityManipulator.registerSystemCapabilities(DefaultRolesAndCapabilities.getDefaultCapabilities());
  }

  public void ensureDefaults() throws GeneralPersistenceException
  {
    ensureDefaults(null);
  }

  /**
   * Roles are registered in one call by name, and the returned array is searched by name for each
   * assignment; each role gets its direct capabilities, not the expanded set used in the
   * comparison.
   */
  public void ensureDefaults(OutputStream _output) throws GeneralPersistenceException
  {
    if (defaultsAreCreated())
    {
      return;
    }

    PrintStream out = null;
    if (_output != null)
    {
      out = new PrintStream(_output);
    }

    logMessage(out, ("Default role setup for tenant " + m_tenantId.getIdentifier()));

    ensureCapabilities(out);

    List<String> roles = Arrays.asList(DefaultRolesAndCapabilities.getDefaultRoles().keySet().toArray(new String[0]));
    logMessage(out, "registering  roles for tenant " + StringUtils.join(roles, ","));
    Role[] registeredRoles = m_capabilityManipulator.registerSystemRoles(m_tenantId.getIdentifier(),
        roles.toArray(new String[roles.size()]));

    for (String role : DefaultRolesAndCapabilities.getDefaultRoles().keySet())
    {
      CapabilityInfo[] defaultCaps = DefaultRolesAndCapabilities.getDefaultRoles().get(role)
          .toArray(new CapabilityInfo[0]);
      logMessage(out, "assigning capabilities " + StringUtils.join(defaultCaps, ",") + " to role " + role);
      m_capabilityManipulator.assignCapabilitiesForRole(defaultCaps, findRoleWithName(registeredRoles, role));
    }
  }

  /**
   * Holds every default capability key plus the capabilities it directly implies; duplicates
   * collapse in the set.
   */
  private Collection<CapabilityInfo> getDefaultCapabilityInfos()
  {
    Set<CapabilityInfo> defaultCapNames = new HashSet<>();
    for (CapabilityInfo capInfo : DefaultRolesAndCapabilities.getDefaultCapabilities().keySet())
    {
      Collection<CapabilityInfo> impliedCaps = DefaultRolesAndCapabilities.getDefaultCapabilities().get(capInfo);
      for (CapabilityInfo capabilityInfo : impliedCaps)
      {
        defaultCapNames.add(capabilityInfo);
      }
      defaultCapNames.add(capInfo);
    }
    return defaultCapNames;
  }

  private RoleAndCapabilities buildRoleAndCaps(String _roleName)
  {
    Role role = new Role(m_tenantId, _roleName);
    Set<CapabilityInfo> yetToExploreCaps = new HashSet<>();
    Set<CapabilityInfo> exploredCaps = new HashSet<>();

    // expand the role's capabilities transitively through the implied capabilities
    yetToExploreCaps.addAll(DefaultRolesAndCapabilities.getDefaultRoles().get(_roleName));
    // Breadth-first walk: each pass keeps only unseen capabilities, marks them explored and queues
    // what they imply, so cycles end. Example: role lists {A}, A implies {B}, B implies {A}; pass
    // one explores A, pass two B, pass three finds A explored and stops with {A, B}.
    while (!yetToExploreCaps.isEmpty())
    {
      List<CapabilityInfo> capsToExpand = new ArrayList<>();
      for (CapabilityInfo capability : yetToExploreCaps)
      {
        if (!exploredCaps.contains(capability))
        {
          exploredCaps.add(capability);
          capsToExpand.add(capability);
        }
      }
      yetToExploreCaps.clear();
      if (!capsToExpand.isEmpty())
      {
        for (CapabilityInfo foundCap : capsToExpand)
        {
          yetToExploreCaps.addAll(DefaultRolesAndCapabilities.getDefaultCapabilities().get(foundCap));
        }
      }
    }

    List<Capability> caps = new ArrayList<Capability>();
    for (CapabilityInfo capInfo : exploredCaps)
    {
      caps.add(new Capability(capInfo.name(), capInfo.type()));
    }

    return new RoleAndCapabilities(role, caps);
  }

  /**
   * Returns the first role whose name equals _roleName exactly, or null when none does.
   */
  protected Role findRoleWithName(Role[] _roles, String _roleName)
  {
    for (Role role : _roles)
    {
      if (role.getName().equals(_roleName))
      {
        return role;
      }
    }
    return null;
  }

  private void logMessage(PrintStream _stream, String _message)
  {
    if (_stream == null)
    {
      LOGGER.info(_message);
    }
    else
    {
      _stream.println(_message);
    }
  }

}
