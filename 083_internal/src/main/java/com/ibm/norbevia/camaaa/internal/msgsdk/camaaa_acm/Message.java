/*
 * Builds messages for the camaaa_acm component: callers pick one of the key constants below, and
 * each constructor hands the fixed bundle name "camaaa_acm", that key and any arguments to
 * ResourceBundleMessage.
 */
package com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_acm;

import com.ibm.norbevia.camaaa.internal.common.messages.ResourceBundleMessage;

public class Message extends ResourceBundleMessage
{
	/**
	 * Each constant's value is identical to its own name, so the key string passed to the
	 * constructors is the constant name itself.
	 */
	public static final String AAA_ACM_E_NO_SOAPBODY_IN_RESPONSE = "AAA_ACM_E_NO_SOAPBODY_IN_RESPONSE";
	public static final String AAA_ACM_E_NO_IDENTITIES_IN_RESPONSE = "AAA_ACM_E_NO_IDENTITIES_IN_RESPONSE";
	public static final String AAA_ACM_E_CANNOT_GET_QUERY_CONNECTION = "AAA_ACM_E_CANNOT_GET_QUERY_CONNECTION";
	public static final String AAA_ACM_E_AUTHENTICATION_FAILED_FOR_IDENTITY = "AAA_ACM_E_AUTHENTICATION_FAILED_FOR_IDENTITY";
	public static final String AAA_ACM_E_CANNOT_GET_SERVICE_URL = "AAA_ACM_E_CANNOT_GET_SERVICE_URL";
	public static final String AAA_ACM_E_ACCESSCONTROL_INITIALIZE_FAILED = "AAA_ACM_E_ACCESSCONTROL_INITIALIZE_FAILED";
	public static final String AAA_ACM_E_LOADING_POLICY_FACTORY = "AAA_ACM_E_LOADING_POLICY_FACTORY";
	public static final String AAA_ACM_E_INVALID_QNAME_FOR_POLICY_ELEMENT = "AAA_ACM_E_INVALID_QNAME_FOR_POLICY_ELEMENT";
    public static final String AAA_ACM_E_INVALID_FORMAT_FOR_BLOB = "AAA_ACM_E_INVALID_FORMAT_FOR_BLOB";	
	public static final String AAA_ACM_E_CONFIG_TEST_FAILED = "AAA_ACM_E_CONFIG_TEST_FAILED";
	public static final String AAA_ACM_E_FAILED_TO_CREATE_HTTP_CLIENT = "AAA_ACM_E_FAILED_TO_CREATE_HTTP_CLIENT";
    public static final String AAA_ACM_E_CANNOT_GET_POLICY_FACTORY_NAME = "AAA_ACM_E_CANNOT_GET_POLICY_FACTORY_NAME";
	public static final String AAA_ACM_E_INTERNAL_ERROR = "AAA_ACM_E_INTERNAL_ERROR";		
	/**
	 * Fixes the bundle name to "camaaa_acm", so callers supply only the key, typically one of the
	 * constants above.
	 */
	public Message(String messageKey){
		super("camaaa_acm", messageKey);
	}
	
	/**
	 * The arguments go to the superclass unchanged alongside the key; how they are placed into the
	 * message text is decided there.
	 */
	public Message(String messageKey, Object[] messageArgs)
	{
		super("camaaa_acm", messageKey, messageArgs);
	}

}
