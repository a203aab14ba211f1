package com.ibm.norbevia.pdc.core.ehcache.config;

import java.util.HashMap;

/**
 * String-keyed settings whose values are Boolean or Integer depending on the key.
 */
public class ConfigProperties extends HashMap<String, Object> {
	private static final long serialVersionUID = -5619763905655184737L;

	public static final String KEY_USE_SSL = "com.ibm.norbevia.pdc.config.useSSL";
	public static final String KEY_RMI_PORT = "com.ibm.norbevia.pdc.config.rmiPort";
	public static final String KEY_PEER_PORT = "com.ibm.norbevia.pdc.config.peerPort";
	public static final String KEY_ENABLE_REPLICATION = "com.ibm.norbevia.pdc.config.enableReplication";
}
