/*
 * Describes a group by extending UserOrGroupInfo with a display name, user members and nested
 * group members. The three-argument constructor passes empty group-member and role arrays. The
 * member arrays are stored and returned as given, with no copying.
 */
package com.ibm.neo.security.identity;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class GroupInfo extends UserOrGroupInfo {
	private final String m_prettyName;

	private final UserInfo[] m_memberInfos;
	private final GroupInfo[] m_groupMemberInfos;

	public GroupInfo(String _id, String _prettyName, UserInfo[] _members) {
		this(_id, _prettyName, _members, new GroupInfo[] {/*empty*/}, new RoleInfo[] {/*empty*/});
	}
	
	public GroupInfo(String _id, String _prettyName, UserInfo[] _members, GroupInfo[] _groupMembers, RoleInfo[] _roleIds) {
		super(_id,_roleIds);
		m_prettyName = _prettyName;
		m_memberInfos = _members;
		m_groupMemberInfos = _groupMembers;
	}

	public String prettyName() {
		return m_prettyName;
	}

	public UserInfo[] memberIds() {
		return m_memberInfos;
	}
	
	public GroupInfo[] groupMemberIds() {
		return m_groupMemberInfos;
	}

	@Override
	public boolean equals(Object _other) {
		if (_other instanceof GroupInfo) {
			GroupInfo otherInfo = (GroupInfo) _other;
			final EqualsBuilder equalsBuilder = new EqualsBuilder();
			// The group is equal only if the superclass check passes, and both member arrays then
			// match element by element in the same order.
			equalsBuilder.appendSuper(super.equals(otherInfo));
			equalsBuilder.append(memberIds(), otherInfo.memberIds());
			equalsBuilder.append(groupMemberIds(), otherInfo.groupMemberIds());
			equalsBuilder.append(prettyName(), otherInfo.prettyName());

			return equalsBuilder.isEquals();
		} else {
			return false; // no comparison
		}
	}

	@Override
	public int hashCode() {
		// The hash adds id() to the superclass hash, and both member arrays are hashed element by
		// element to match how equals compares them.
		return new HashCodeBuilder().appendSuper(super.hashCode()).append(memberIds()).append(groupMemberIds())
				.append(id()).append(prettyName()).toHashCode();
	}

}
