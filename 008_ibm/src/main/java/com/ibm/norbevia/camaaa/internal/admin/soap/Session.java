package com.ibm.norbevia.camaaa.internal.admin.soap;

/**
 * Represents an authenticated client session.
 */
public interface Session extends UiClass
{
	/**
	 * Value returned by getObjectClass for sessions, distinguishing them from other admin objects.
	 */
	static final String OBJECT_CLASS_VALUE = "session";
	
	/**
	 * 
	 * @return the tenant ID associated with the passport 
	 */
	public String getTenantID();
	
	/**
	 * 
	 * @return the primary namespace ID associated with the session
	 */
	public String getPrimaryNamespace();
	
	/**
	 * 
	 * @return the username associated with the session
	 */
	public String getUsername();

	/**
	 * 
	 * @return the object class of the search instance (e.g. "namespace")
	 */
	public String getObjectClass();
}//end Session
