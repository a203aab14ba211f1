package com.ibm.norbevia.camaaa.internal.auth;

/**
 * Holder of string keys shared across the provider code; the values are literal keys, so changing
 * one breaks every sender or reader that matches on the old text.
 */
final public class ProviderConstants {
	/**
	 * Private so the class is never instantiated; only its static constants are used.
	 */
	private ProviderConstants(){}
	
	/** 
	 * <code> REQUEST_CREDENTIALS = "requestCredentials" </code>
	 */
	public static final String REQUEST_CREDENTIALS = "requestCredentials";
	
	/** 
	 * <code> LOGON_CREDENTIALS = "logonCredentials" </code>
	 */
	public static final String LOGON_CREDENTIALS = "logonCredentials";
	
	/** 
	 * <code> BIBUS_HEADER = "biBusHeader" </code>
	 */
	public static final String BIBUS_HEADER = "biBusHeader";
	
	/** 
	 * <code> MAPPING_INDENTITIES = "mappingIdentities" </code>
	 */
	public static final String MAPPING_INDENTITIES = "mappingIdentities";
	
	/** 
	 * <code> MAPPING_STRING = "mappingString" </code>
	 */
	public static final String MAPPING_STRING = "mappingString";
	
	/** 
	 * <code> REQUEST_TYPE = "requestType" </code>
	 */
	public static final String REQUEST_TYPE = "requestType";
	
	/** 
	 * <code> USER_LOOKUP= "userLookup" </code>
	 */
	public static final String USER_LOOKUP = "userLookup";
	
	/** 
	 * <code> PROVIDER_LOGON = "provider_logon" </code>
	 */
	public static final String PROVIDER_LOGON = "provider_logon";
	
	/** 
	 * <code> PROVIDER_LOGON_TC = "provider_logonTC" </code>
	 */
	public static final String PROVIDER_LOGON_TC = "provider_logonTC";
		
	/** 
	 * <code> USERNAME = "username" </code>
	 */
	public static final String USERNAME = "username";
	
	/** 
	 * <code> PASSWORD = "password" </code>
	 */
	public static final String PASSWORD = "password";
	
	/** 
	 * <code> USERIDLOOKUP = "${userID}" </code>
	 */
	public static final String USERIDLOOKUP = "${userID}";
	
	/** 
	 * <code> CAM_NAMESPACE = "CAMNamespace" </code>
	 */
	public static final String CAM_NAMESPACE = "CAMNamespace";
	
	/** 
	 * <code> CAM_NAMESPACE_DISPLAY_NAME = "CAMNamespaceDisplayName" </code>
	 */
	public static final String CAM_NAMESPACE_DISPLAY_NAME = "CAMNamespaceDisplayName";
	
	/** 
	 * <code> CAM_USERNAME = "CAMUsername" </code>
	 */
	public static final String CAM_USERNAME = "CAMUsername";
	
	/** 
	 * <code> CAM_PASSWORD = "CAMPassword" </code>
	 */
	public static final String CAM_PASSWORD = "CAMPassword";
	
	/** 
	 * <code> CAM_OLD_PASSWORD = "CAMOldPassword" </code>
	 */
	public static final String CAM_OLD_PASSWORD = "CAMOldPassword";
	
	/** 
	 * <code> CAM_NEW_PASSWORD = "CAMNewPassword" </code>
	 */
	public static final String CAM_NEW_PASSWORD = "CAMNewPassword";
	
	/** 
	 * <code> ACTION = "action" </code>
	 */
	public static final String ACTION = "action";
	/** 
	 * <code> LOGON = "logon" </code>
	 */
	public static final String LOGON = "logon";
	/**
	 * Constants that map to symbols used by Web containers.
	 * <p>
	 * <em> REMOTE_USER = "REMOTE_USER" </em>
	 */
	public static final String REMOTE_USER = "REMOTE_USER";
}
