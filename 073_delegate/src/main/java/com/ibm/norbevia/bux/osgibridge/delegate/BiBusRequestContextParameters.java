package com.ibm.norbevia.bux.osgibridge.delegate;

/**
 * BiBusRequestContextParameters stores the request parameters to be audited logged.
 */
public class BiBusRequestContextParameters
{
	/**
	 * All three start as null; the two-argument constructor leaves subRequestID null.
	 */
	protected String requestID = null;
	protected String sessionID = null;
	protected String subRequestID = null;

	/**
	* Creates a BiBusRequestContextParameters instance with default values.
	*/
	public BiBusRequestContextParameters ()
	{
	}
	
	/**
	* Creates a BiBusRequestContextParameters instance with the specified request ID and session ID.
	*/
	public BiBusRequestContextParameters (String theRequestID, String theSessionID)
	{
		// Stored without checks; null or empty values are kept as they are.
		requestID = theRequestID;
		sessionID = theSessionID;
	}
	
	/**
	* Returns the String requestID 
	* @return String 
	*/
	public String getRequestID()
	{
		return requestID;
	}
	
	/**
	* Returns the String sessionID
	* @return String
	*/
	public String getSessionID()
	{
		return sessionID;
	}
	
	/**
	* Sets the String requestID and returns nothing
	*/
	public void setRequestID(String theRequestID)
	{
		requestID = theRequestID;
	}
	
	/**
	* Sets the String sessionID and returns nothing
	*/
	public void setSessionID(String theSessionID)
	{
		sessionID = theSessionID;
	}
	
	/**
	 * Returns the subRequestID
	 * @return subRequestID
	 */
	public String getSubRequestID() 
	{
		return subRequestID;
	}
	
	/**
	 * Sets the subRequestID
	 * @param theSubRequestID
	 */
	public void setSubRequestID(String theSubRequestID) 
	{
		this.subRequestID = theSubRequestID;
	}
}
