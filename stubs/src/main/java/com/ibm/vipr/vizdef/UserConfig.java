// Stand-in for the visualisation platform runtime (com.ibm.vipr.vizdef): a host's configuration of a bundle; the stand-in uses its property overrides.
package com.ibm.vipr.vizdef;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class UserConfig {

	private final Map<String, PropertyOverride> propertyOverrides;

	private UserConfig(Map<String, PropertyOverride> propertyOverrides) {
		this.propertyOverrides = propertyOverrides == null ? Collections.<String, PropertyOverride>emptyMap() : propertyOverrides;
	}

	public static UserConfig create(String caption, String description, Map<String, PropertyOverride> propertyOverrides,
			Map<String, String> slotCaptions, List<String> hiddenProperties, Map<String, Object> settings) {
		return new UserConfig(propertyOverrides);
	}

	public Map<String, PropertyOverride> getPropertyOverrides() {
		return propertyOverrides;
	}
}
