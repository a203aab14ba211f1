/*
 * Message catalogue for Salesforce errors: each numeric code maps to an English template with
 * positional placeholders {0} and {1}. SForceRequestManager fills these in argument order; for
 * query failures that is the SOQL text, then the API message. Keys are the decimal string form of
 * the code, so a lookup for CODE_QUERY_EXECUTION_FAILED must use "1900005".
 */
package com.ibm.norbevia.cdms.ds.sforce.request;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

public class SForceResourceBundle extends ListResourceBundle {
	public final static String MODULE = "sforce";
	/**
	 * Codes run upward from this base value; the message codes start at base + 1.
	 */
	public final static int LOG_AUDIT_ERROR = 1900000;
	public final static int CODE_CONNECTION_FAILED = 1900001;
	public final static int CODE_RESULTSET_ALREADY_CLOSED = 1900002;
	public final static int CODE_REACHED_END_OF_CURSOR = 1900003;
	public final static int CODE_INTERRUPT_CURSOR_FROM_EXTERNAL_ENTITY = 1900004;
	public final static int CODE_QUERY_EXECUTION_FAILED = 1900005;
	public final static int CODE_DESCRIBE_GLOBAL_OP_FAILED = 1900006;
	public final static int CODE_DESCRIBE_SOBJECT_OP_FAILED = 1900007;
	public final static int CODE_DESCRIBE_SOBJECTS_OP_FAILED = 1900008;
	public final static int CODE_INVALID_USER_LEVEL_REQUEST = 1900009;
	public final static int CODE_COULD_NOT_ACQUIRE_PERMIT = 1900010;
	public final static int CODE_INVALID_ORGANIZATION_LEVEL_REQUEST = 1900011;
	public final static int CODE_INVALID_ORGANIZATION_KEY = 1900012;
	public final static int CODE_INVALID_SOQL = 1900013;
	public final static int CODE_INVALID_PROXY_INFO = 1900014;
	public final static int CODE_SERVER_NOT_REACHABLE = 1900015;
	public final static int CODE_INVALID_LOGIN = 1900016;

	@Override
	protected Object[][] getContents() {
		return  contents;
	}

	/**
	 * Rows need not follow code order; lookups go by key. Arguments beyond the placeholders a
	 * template uses are simply left out of that template's text.
	 */
	private final static Object[][] contents 
	= { {Integer.toString(CODE_CONNECTION_FAILED ), "Connecting \"{0}\" failed. Error message \"{1}\" ."},
		{Integer.toString(CODE_RESULTSET_ALREADY_CLOSED), "Result set already closed."},
		{Integer.toString(CODE_REACHED_END_OF_CURSOR), "Reached end of cursor."},
		{Integer.toString(CODE_INTERRUPT_CURSOR_FROM_EXTERNAL_ENTITY), "Interrupt from an external entity while retrieving additional batches."},
		{Integer.toString(CODE_QUERY_EXECUTION_FAILED), "Executing \"{0}\" failed. Error message \"{1}\" ."},
		{Integer.toString(CODE_DESCRIBE_GLOBAL_OP_FAILED), "Retrieving SalesForce objects list failed. Error message \"{0}\" ."},
		{Integer.toString(CODE_DESCRIBE_SOBJECT_OP_FAILED), "Retrieving metadata of \"{0}\" failed. Error message \"{1}\" ."},
		{Integer.toString(CODE_DESCRIBE_SOBJECTS_OP_FAILED), "Retrieving metadata of sobjects failed. Error message \"{0}\" ."},		
		{Integer.toString(CODE_INVALID_ORGANIZATION_LEVEL_REQUEST), "Invalid Organization Level request - requestId \"{0}\" ."},
		{Integer.toString(CODE_COULD_NOT_ACQUIRE_PERMIT), "Couldn't acquire {0} level permit. Operation timed out - requestId \"{1}\" ."},
		{Integer.toString(CODE_INVALID_USER_LEVEL_REQUEST), "Invalid User Level request - requestId \"{0}\" ."},
		{Integer.toString(CODE_INVALID_ORGANIZATION_KEY), "Invalid organization key."},
		{Integer.toString(CODE_INVALID_SOQL), "Error parsing SOQL \"{0}\"."},
		{Integer.toString(CODE_INVALID_PROXY_INFO), "Authentication with proxy server failed. Please check the proxy credentials."},
		{Integer.toString(CODE_SERVER_NOT_REACHABLE), "Connection refused. Either the salesforce.com server or http proxy server is not reachable."},
		{Integer.toString(CODE_INVALID_LOGIN), "The user \"{0}\" could not log in. Reason: invalid username, password, security token; or user locked out."},
	};

	/**
	 * Uses the standard ResourceBundle search by this class's name: a locale-specific subclass
	 * named with a locale suffix is preferred, and this class is the fallback. Passing this
	 * class's own loader makes sure such subclasses are found alongside it.
	 */
	public static ResourceBundle getResourceBundle(Locale locale) {
		return ResourceBundle.getBundle(SForceResourceBundle.class.getName(),
				locale,
				SForceResourceBundle.class.getClassLoader());
	}

}
