package com.ibm.norbevia.cm.repositoryService;

import java.io.Serializable;
import java.util.Locale;

/**
 * The name of an HTTP header as a map key: names that differ only in case are equal (HTTP header
 * names are case-insensitive), and the name keeps the spelling it was given for writing.
 */
public class HeaderName implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String name;

	public HeaderName(String name)
	{
		// The name must not be null, because equals and hashCode call methods on it.
		this.name = name;
	}

	@Override
	public boolean equals(Object other)
	{
		// Equal to another HeaderName whose name differs only in case. Never equal to a plain
		// String.
		return other instanceof HeaderName && name.equalsIgnoreCase(((HeaderName) other).name);
	}

	@Override
	public int hashCode()
	{
		// Lower-cased under a fixed locale so the hash does not depend on the JVM's default
		// locale. Under a Turkish default, "ID" would lower to a dotless i.
		return name.toLowerCase(Locale.ENGLISH).hashCode();
	}

	@Override
	public String toString()
	{
		return name;
	}
}
