/*
 * Value object for a capability made of a name and a type, where the one-argument constructor sets
 * the type to the empty string. equals and hashCode both use name and type, and toString prints
 * the bare name when the type is empty.
 */
package com.ibm.neo.security.identity;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class CapabilityInfo implements Comparable<CapabilityInfo> {
	public static final String CAPABILITY_TYPE_ANY = "*";
	public static final String CAPABILITY_TYPE_NONE = "";

	private String m_name;
	private String m_type;

	public CapabilityInfo(String _name) {
		m_name = _name;
		m_type = CAPABILITY_TYPE_NONE;
	}

	public CapabilityInfo(String _name, String _type) {
		m_name = _name;
		m_type = _type;
	}

	public String name() {
		return m_name;
	}

	public String type() {
		return m_type;
	}

	@Override
	public boolean equals(Object _other) {
		if (_other instanceof CapabilityInfo) {
			CapabilityInfo otherInfo = (CapabilityInfo) _other;
			final EqualsBuilder equalsBuilder = new EqualsBuilder();
			equalsBuilder.append(name(), otherInfo.name());
			equalsBuilder.append(type(), otherInfo.type());

			return equalsBuilder.isEquals();
		} else {
			return false; // no comparison
		}
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(name()).append(type()).toHashCode();
	}

	@Override
	public String toString() {
		// An untyped capability such as ENABLED prints as ENABLED, and a typed one as
		// READ:WORKBOOK.
		if (CAPABILITY_TYPE_NONE.equals(type())) {
			return name();
		} else {
			return name() + ":" + type();
		}
	}

	@Override
	public int compareTo(CapabilityInfo _other) {
		// Sorts by type before name, so ("EDIT","FOLDER") sorts before ("CREATE","WORKBOOK")
		// because FOLDER is less than WORKBOOK.
		return new CompareToBuilder().append(type(), _other.type()).append(name(), _other.name()).toComparison();
	}
}
