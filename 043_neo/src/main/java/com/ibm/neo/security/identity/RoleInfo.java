/*
 * Describes a role by id, display name and the array of capabilities it holds, storing and
 * returning that array as given. equals and hashCode both use all three values. The array is
 * compared element by element with CapabilityInfo's name-and-type rules, so the same capabilities
 * in a different order make two roles unequal.
 */
package com.ibm.neo.security.identity;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class RoleInfo {
	private final String m_id;
	private final String m_prettyName;
	private final CapabilityInfo[] m_members;

	public RoleInfo( String _id, String _prettyName, CapabilityInfo[] _members ) {
		m_id = _id;
		m_prettyName = _prettyName;
		m_members = _members;
	}

	public String id() {
		return m_id;
	}
	
	public String prettyName() {
		return m_prettyName;
	}

	public CapabilityInfo[] memberInfos() {
		return m_members;
	}
	
	@Override
	public boolean equals(Object _other) {
		if (_other instanceof RoleInfo) {
			RoleInfo otherInfo = (RoleInfo) _other;
			final EqualsBuilder equalsBuilder = new EqualsBuilder();
			equalsBuilder.append(memberInfos(), otherInfo.memberInfos());
			equalsBuilder.append(id(), otherInfo.id());
			equalsBuilder.append(prettyName(), otherInfo.prettyName());

			return equalsBuilder.isEquals();
		} else {
			return false; // no comparison
		}
	}

	@Override
	public String toString() {
		// No fields are appended, so the output shows only the class name and identity hash, not
		// the id or capabilities.
		return new ToStringBuilder( this).toString();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(memberInfos()).append(id()).append(prettyName()).toHashCode();
	}
}
