/*
 * Builds in-memory indexes from arrays of users, groups and roles, then answers membership and
 * permission questions from them. The constructor records each group as a parent of every user and
 * group it lists. calculateTeams follows these parent links either one step or transitively.
 * getRoles gathers role ids from the principal and all its enclosing groups, and getCapabilities
 * merges the capabilities of those roles. Null entries in the input arrays are skipped, and
 * results are deduplicated in first-seen order.
 */
package com.ibm.neo.security.capability.mongo;

import com.ibm.neo.security.identity.CapabilityInfo;
import com.ibm.neo.security.identity.GroupInfo;
import com.ibm.neo.security.identity.RoleInfo;
import com.ibm.neo.security.identity.UserInfo;
import com.ibm.neo.security.identity.UserOrGroupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamRoleCapabilityResolver {
	/**
	 * Maps a user or group id to the ids of the groups that list it directly as a member, which is
	 * a child-to-parent link.
	 */
	Map<String,List<String>> m_userOrGroupId2GroupIdListMap;
	Map<String,RoleInfo> m_roleId2RoleMap;
	/**
	 * Users and groups share one map, so when a user and a group have the same id, the group,
	 * being put later, wins.
	 */
	Map<String,UserOrGroupInfo> m_userOrGroupId2UserOrGroupMap;
	
	public TeamRoleCapabilityResolver(UserInfo[] _users, GroupInfo[] _groups, RoleInfo[] _roles) {
		m_userOrGroupId2GroupIdListMap = new HashMap<String,List<String>>();
		m_roleId2RoleMap = new HashMap<String,RoleInfo>();
		m_userOrGroupId2UserOrGroupMap = new HashMap<String,UserOrGroupInfo>();
		
		for(UserInfo userInfo : _users){
			if(userInfo != null)
				((Map) m_userOrGroupId2UserOrGroupMap).put(userInfo.id(), userInfo);
		}
		
		for(GroupInfo groupInfo : _groups){
			if(groupInfo != null) {
				((Map) m_userOrGroupId2UserOrGroupMap).put(groupInfo.id(), groupInfo);
				if(groupInfo.groupMemberIds() != null) {
					for(GroupInfo childGroup : groupInfo.groupMemberIds()){		
						// Links run from child to parent, which lets calculateTeams walk upward
						// from a principal.
						append(m_userOrGroupId2GroupIdListMap, childGroup.id(),groupInfo.id());
					}	
				}
				if(groupInfo.memberIds() != null) {
					for(UserInfo childUser : groupInfo.memberIds()){
						append(m_userOrGroupId2GroupIdListMap, childUser.id(),groupInfo.id());
					}
				}
			}
		}
		
		for(RoleInfo roleInfo : _roles){	
			if(roleInfo != null) {
				m_roleId2RoleMap.put(roleInfo.id(), roleInfo);
			}
		}
	}
	
	private void append(Map<String, List<String>> _map, String _key, String _value) {
		if (!_map.containsKey(_key)) {
			// The list is created on first use so parents accumulate across groups; a group that
			// lists the same member twice adds its id twice.
			_map.put(_key, new ArrayList<String>());
		}

		_map.get(_key).add(_value);
	}
	
	private GroupInfo[] calculateTeams(UserOrGroupInfo _userOrGroup, boolean _all) {
		
		if ( null == _userOrGroup ) {
			return new GroupInfo[0];
		}
		
		List<String> foundGroups = new ArrayList<String>();

		if (_all) {
			// Walk up the parent groups until no new ones are found
			List<String> groupsToExpand = new ArrayList<String>();
			List<String> collectedParents = new ArrayList<String>();

			// The walk starts only for a principal with at least one parent; otherwise the result
			// is empty.
			if (m_userOrGroupId2GroupIdListMap.containsKey(_userOrGroup.id())) {
				groupsToExpand.add(_userOrGroup.id());
			}

			// Each round records the current ids, gathers their parents, and keeps only parents
			// not yet found. Example: user u is in g1 and g1 is in g2; the rounds find u, then g1,
			// then g2, then stop.
			while (groupsToExpand.size() > 0) {
				for (String groupId : groupsToExpand) {
					foundGroups.add(groupId);

					List<String> parentGroups = m_userOrGroupId2GroupIdListMap.get(groupId);
					if (parentGroups != null) {
						collectedParents.addAll(parentGroups);
					}
				}

				groupsToExpand.clear();
				for (String groupId : collectedParents) {
					if (!foundGroups.contains(groupId) && !groupsToExpand.contains(groupId)) {
						groupsToExpand.add(groupId);
					}
				}

				collectedParents.clear();
			}

			// The start id was recorded in the first round and is removed here, so a group is not
			// reported as its own team even through a cycle.
			foundGroups.remove(_userOrGroup.id());
		} else {
			if (m_userOrGroupId2GroupIdListMap.containsKey(_userOrGroup.id())) {
				foundGroups.addAll(m_userOrGroupId2GroupIdListMap.get(_userOrGroup.id()));
			}
		}

		ArrayList<GroupInfo> teams = new ArrayList<GroupInfo>();
		for (int i = 0; i < foundGroups.size(); i++) {
			UserOrGroupInfo foundUserOrGroup = m_userOrGroupId2UserOrGroupMap.get(foundGroups.get(i));
			// Only ids that resolve to a GroupInfo are kept, which drops parents absent from the
			// groups array.
			if ((Object) foundUserOrGroup instanceof GroupInfo) {
				teams.add((GroupInfo) (Object) foundUserOrGroup);
			}

		}

		return teams.toArray(new GroupInfo[teams.size()]);
	}
	
	public GroupInfo[] getImmediateTeams(UserOrGroupInfo _userOrGroup) {
		return calculateTeams(_userOrGroup, false);
	}
	
	public GroupInfo[] getTeams(UserOrGroupInfo _userOrGroup) {
		return calculateTeams(_userOrGroup, true);
	}
	
	public RoleInfo[] getRoles(UserOrGroupInfo _userOrGroup) {
		
		if ( null == _userOrGroup ) {
			return new RoleInfo[0];
		}

		ArrayList<String> roleIds = new ArrayList<String>();
		RoleInfo[] roles = null;
		
		GroupInfo[] allTeams = calculateTeams(_userOrGroup, true);
		// Direct roles come from the stored entry for this id, so a principal missing from the
		// arrays contributes only its teams' roles.
		UserOrGroupInfo userOrGroup = m_userOrGroupId2UserOrGroupMap.get(_userOrGroup.id());
		
		if(userOrGroup != null && userOrGroup.roles() != null) 
			for(RoleInfo info: userOrGroup.roles())
				if (!roleIds.contains(info.id())) 
						roleIds.add(info.id());
		
		for(GroupInfo group : allTeams) {
			if(group.roles() != null) 
				for(RoleInfo info: group.roles())
					if (!roleIds.contains(info.id())) 
							roleIds.add(info.id());
		}
		
		roles = new RoleInfo[roleIds.size()];
		for(int i=0; i< roleIds.size();i++) {
			// A role id missing from the roles array leaves a null slot in the result.
			roles[i] = m_roleId2RoleMap.get(roleIds.get(i));
		}
		return roles;
	}
	
	public CapabilityInfo[] getCapabilities(UserOrGroupInfo _userOrGroup) {
		ArrayList<CapabilityInfo> caps = new ArrayList<CapabilityInfo> ();
		
		RoleInfo[] allRoles = getRoles(_userOrGroup);
		
		for (RoleInfo role : allRoles) {
			// Null entries from getRoles are skipped.
			if(role != null && role.memberInfos() != null)
				for(CapabilityInfo cap: role.memberInfos()) {
					// Duplicates are found through CapabilityInfo equality, so a capability shared
					// by several roles appears once.
					if (!caps.contains(cap)) 
						caps.add(cap);
				}
		}
		return caps.toArray(new CapabilityInfo[caps.size()]);
	}

}
