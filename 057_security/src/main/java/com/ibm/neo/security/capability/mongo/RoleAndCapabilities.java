/*
 * Pairs a role with its capabilities and derives new pairings from it. One derivation is the full
 * closure of implied capabilities, fetched from the capabilities collection. The others are the
 * subsets that are, or are not, implied by another held capability. Each derivation returns a new
 * instance and leaves this one unchanged, so a caller can build one from a role's direct
 * capabilities and then swap in the result of calculateAllCaps. matches compares only the role
 * name and the capability keys.
 */
package com.ibm.neo.security.capability.mongo;

import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.QueryBuilder;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.nobject.NobjectCollection;
import com.ibm.neo.security.identity.CapabilityInfo;
import com.ibm.neo.security.identity.RoleInfo;
import com.ibm.neo.security.nodel.ACSPersistence;
import com.ibm.neo.security.nodel.Capability;
import com.ibm.neo.security.nodel.Role;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;

public class RoleAndCapabilities
{	
	private Role m_role;
	/**
	 * Capabilities are keyed by name and type, so the map is what every query and comparison in
	 * this class reads.
	 */
	private Map<CapabilityInfo, Capability> m_capabilities = new HashMap<CapabilityInfo,Capability>();
	
	public RoleAndCapabilities(Role _role, List<Capability> _capabilities)
	{
		for (Capability capability : _capabilities)
		{
			// A later capability with the same name and type replaces an earlier one, so the map
			// can hold fewer entries than the input list.
			m_capabilities.put(new CapabilityInfo(capability.getName(), capability.getType()), capability);
		}
		
		m_role = _role;
	}
	
	public RoleAndCapabilities(Role _role, Capability[] _capabilities)
	{
		// Arrays.asList wraps the array, so both constructors share one keying loop.
		this(_role, Arrays.asList(_capabilities));
	}
		
	public String roleName()
	{
		return m_role.getName();
	}
	
	public Role role()
	{
		return m_role;
	}
	
	public RoleInfo roleInfo()
	{
		return new RoleInfo(m_role.getId().getIdentifier(),
							m_role.getName(),
							capabilities().toArray(new CapabilityInfo[m_capabilities.size()]));
	}
	
	public Collection<CapabilityInfo> capabilities()
	{
		// This is the map's live key set, not a copy, and roleInfo and matches read it directly.
		return m_capabilities.keySet();
	}
	
	public boolean hasCapability(CapabilityInfo _name)
	{
		return m_capabilities.containsKey(_name);
	}
	
	
	public RoleAndCapabilities calculateAllCaps() 
		throws PersistenceException
	{
		// The closure is computed with one query per level of implication and wrapped in a new
		// instance.
		return new RoleAndCapabilities(m_role,
				   					   calculateCapabilities());
	}
	
	public RoleAndCapabilities rolesAndExplicitCaps()
	{
		return new RoleAndCapabilities(m_role,
				   					   capabilitySubset(true)); 
	}
	
	public RoleAndCapabilities rolesAndImplicitCaps()
	{
		return new RoleAndCapabilities(m_role,
				   					   capabilitySubset(false)); 
	}
	
	public boolean matches(RoleAndCapabilities _other)
	{
		if (null == _other)
		{
			return false; 
		}

		// Compares by role name and capabilities only
		return new EqualsBuilder().append(this.m_role.getName(), _other.m_role.getName())
								  .append(this.capabilities(), _other.capabilities()).isEquals();
	}
	
	public boolean equals(Object _another)
	{
		if (this == _another)
		{
			return true;
		}
		
		if (!(_another instanceof RoleAndCapabilities))
		{
			return false;
		}
		
		RoleAndCapabilities otherRandC = (RoleAndCapabilities) _another;
		return new EqualsBuilder().appendSuper(super.equals(_another))
								  .append(this.m_role, otherRandC.m_role)
								  .append(this.m_capabilities, otherRandC.m_capabilities)
								  .isEquals();
	}
	
	private List<Capability> capabilitySubset(boolean _explicit)
	{
		// The first pass gathers every id implied by any held capability, and the second pass
		// classifies each held capability against that set. Example: if A implies B and both are
		// held, A is explicit and B is implicit.
		Set<IONObjectId> implicitIds = new HashSet<IONObjectId>();
		List<Capability> capabilities = new ArrayList<Capability>();
		
		for (Map.Entry<CapabilityInfo,Capability> capEntry : m_capabilities.entrySet())
		{
			implicitIds.addAll(capEntry.getValue().getImpliedCapabilities());
		}
		
		// Explicit: not implied by any other capability; implicit: implied by one
		for (Map.Entry<CapabilityInfo,Capability> capEntry : m_capabilities.entrySet())
		{
			// Because && binds tighter than ||, this reads as (explicit and not implied) or
			// (implicit and implied).
			if (_explicit && !implicitIds.contains(capEntry.getValue().getId()) || 
				!_explicit && implicitIds.contains(capEntry.getValue().getId()))
			{
				capabilities.add(capEntry.getValue());
			}
		}
		
		return capabilities;
	}
	
	
	private List<Capability> calculateCapabilities()
		throws PersistenceException
	{
		NobjectCollection<Capability> capabilitiesCollection = ACSPersistence.getCapabilitiesCollection();
		// Every id that is already held or already queried goes into exploredCaps, so a cycle such
		// as A implies B implies A ends instead of looping.
		Set<IONObjectId> exploredCaps = new HashSet<IONObjectId>();
		List<IONObjectId> yetToExploreCaps = new LinkedList<IONObjectId>();
		List<Capability> foundRoleCaps = new ArrayList<Capability>();
		
		// Held capabilities seed the result and are marked explored, so they are never fetched
		// again even when another capability implies them.
		for (Map.Entry<CapabilityInfo,Capability> capEntry : m_capabilities.entrySet())
		{
			exploredCaps.add(capEntry.getValue().getId());
			foundRoleCaps.add(capEntry.getValue());
			yetToExploreCaps.addAll(capEntry.getValue().getImpliedCapabilities());
		}
		
		// Each round sends all unexplored ids from the previous round as one OR query, then queues
		// the ids implied by what it found.
		while (!yetToExploreCaps.isEmpty())
		{
			QueryBuilder queryBuilder = new QueryBuilder();
			
			List<IONObject> queries = new ArrayList<IONObject>();
			for (IONObjectId capabilityId : yetToExploreCaps)
			{
				if (!exploredCaps.contains(capabilityId))
				{
					exploredCaps.add(capabilityId);
					queries.add(new QueryBuilder().equalTo("_id", capabilityId).toDocument());
				}
			}
			
			yetToExploreCaps.clear();
			// If every queued id was already explored, nothing is queried, the queue stays empty,
			// and the loop ends.
			if (!queries.isEmpty())
			{
				queryBuilder.or(queries);

				// An id with no matching document yields nothing and is not retried, because it
				// stays in exploredCaps.
				List<Capability> foundCaps = capabilitiesCollection.find(queryBuilder.toDocument()).toListAndClose();
				
				Set<IONObjectId> newImpliedCaps = new HashSet<IONObjectId>();
				for (Capability foundCap : foundCaps)
				{
					foundRoleCaps.add(foundCap);
					newImpliedCaps.addAll(foundCap.getImpliedCapabilities());
				}
				
				yetToExploreCaps.addAll(newImpliedCaps);
			}
		}
		
		return foundRoleCaps;
	}

}
