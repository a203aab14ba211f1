// Stand-in for the visualisation platform runtime (com.ibm.vipr.vizdef): a host's change to a bundle property (caption, description, value, more aliases); the DEFAULT_ values keep the bundle's own.
package com.ibm.vipr.vizdef;

import java.util.ArrayList;
import java.util.List;

public class PropertyOverride {

	public static final String DEFAULT_CAPTION = null;
	public static final String DEFAULT_DESCRIPTION = null;
	public static final Object DEFAULT_VALUE = null;

	private final String caption;
	private final String description;
	private final Object value;
	private final List<String> aliases;

	private PropertyOverride(String caption, String description, Object value, List<String> aliases) {
		this.caption = caption;
		this.description = description;
		this.value = value;
		this.aliases = aliases == null ? new ArrayList<String>() : aliases;
	}

	public static PropertyOverride create(String caption, String description, Object value, List<String> aliases) {
		return new PropertyOverride(caption, description, value, aliases);
	}

	public Object getValue() {
		return value;
	}

	public List<String> getAliases() {
		return aliases;
	}
}
