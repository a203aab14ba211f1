package com.norbevia.cm.cmtools.core.config;

/**
 * Where the CM tools find the content manager and whom they log on as. Each value is read when it
 * is asked for, from the system property of its name (the host sets them, e.g. with -D in the
 * launcher's vm arguments).
 */
public enum CMToolsConfiguration {
	/**
	 * A single instance; every getter reads System.getProperty anew, so a property changed at
	 * runtime applies from the next call.
	 */
	INSTANCE;

	/** The content manager's SOAP endpoint; its REST API is at /../cm/1.0 from there. */
	public static final String CM_URL = "com.norbevia.cm.cmtools.cmURL";
	public static final String NAMESPACE = "com.norbevia.cm.cmtools.namespace";
	public static final String USERNAME = "com.norbevia.cm.cmtools.username";
	public static final String PASSWORD = "com.norbevia.cm.cmtools.password";
	/** <code>true</code> enables the actions that change the repository (deleting orphans). */
	public static final String DEV_MODE = "com.norbevia.cm.cmtools.devMode";

	public String getContentManagerURL() {
		// Unset, this points at a content manager on this machine.
		return System.getProperty(CM_URL, "http://localhost:9300/p2pd/servlet");
	}

	/** @return The namespace to log on to, or <code>null</code> for an anonymous session. */
	public String getNamespace() {
		return System.getProperty(NAMESPACE);
	}

	public String getUsername() {
		return System.getProperty(USERNAME);
	}

	public String getPassword() {
		return System.getProperty(PASSWORD);
	}

	public boolean isDevModeEnabled() {
		// Only "true", in any case, enables it; an unset property gives false.
		return Boolean.parseBoolean(System.getProperty(DEV_MODE));
	}
}
