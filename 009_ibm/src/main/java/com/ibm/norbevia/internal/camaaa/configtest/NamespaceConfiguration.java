/*
 * Holds a namespace's display name, id, type and user directory map exactly as passed to the
 * constructor, read back through getters with no setters.
 */
package com.ibm.norbevia.internal.camaaa.configtest;

import java.util.HashMap;

public class NamespaceConfiguration {

	private String displayName;
	private String id;
	private String type;
	private HashMap userDirectoryMap;

	public NamespaceConfiguration(String displayName, String id, String type,
			HashMap userDirectoryMap) {
		this.displayName = displayName;
		this.id = id;
		this.type = type;
		this.userDirectoryMap = userDirectoryMap;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	/**
	 * Returns the stored map reference itself, so changes made through it are seen by every
	 * holder.
	 */
	public HashMap getUserDirectoryMap() {
		return userDirectoryMap;
	}

}
