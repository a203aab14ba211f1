package com.ibm.norbevia.bux.osgibridge.delegate;

/** 
 * Embodies HTTP cookies.
 */
public class BiBusRequestCookie
{
	  // Allowed to be set by the callers 
	private String name;
	/**
	 * path and domain stay null and secure stays false unless the six-argument constructor or the
	 * setters set them.
	 */
	private String value;
	private int maxAge;
	private boolean secure;
	private String path;
	private String domain;

	/**
	 * Constructor
	 * 
	 * @param theName  the cookie name
	 * @param theValue the cookie value
	 */
	public BiBusRequestCookie(String theName, String theValue)
	{
		// A maxAge of 0 means this cookie is created already set to expire; use the three-argument
		// form with -1 to leave max age unset.
		this(theName, theValue, 0);
	} // BiBusRequestCookie()

	/**
	 * Constructor
	 * 
	 * @param theName   the cookie name
	 * @param theValue  the cookie value
	 * @param maxAge    maximum age in seconds. Passing 0 means expire the cookie; 
	 *                  passing -1 means dont bother specifying maxage.
	 */
	public BiBusRequestCookie(String theName, String theValue, int maxAge)
	{
		this.name  = theName;
		this.value = theValue;
		this.maxAge = maxAge;
	} // BiBusRequestCookie()

	
	/**
	 * Constructor
	 * 
	 * @param  theName  the cookie name
	 * @param  theValue the cookie value
	 * @param  maxAge   maximum age in seconds. Passing 0 means expire the cookie; 
	 *                  passing -1 means dont bother specifying maxage.
	 * @param  path     the path for which the cookie is valid
	 * @param  domain   the domain for which the cookie is valid
	 * @param  secure   whether the cookie needs https or not
	 */
	public BiBusRequestCookie(String theName, 
					 		String theValue, 
					 		int maxAge, 
					 		String path,
					 		String domain,
					 		boolean secure)
	{
		this.name  = theName;
		this.value = theValue;
		this.maxAge = maxAge;
		
		// Goes through the setters, which here only assign, so a subclass override would run
		// during construction.
		setPath (path);
		setDomain (domain);
		setSecure (secure);
	} // BiBusRequestCookie()
	
	/**
	 * Get name
	 * @return name
	 */
	public String getName ()
	{
		return name;
	} // getName ()

	/**
	 * Set name
	 * @param theName
	 */
	public void setName (String theName)
	{
		name = theName;
	} // setName ()

	/**
	 * Get value
	 * @return value
	 */
	public String getValue ()
	{
		return value;
	} // getValue ()

	/** Set Value 
	 * @param theValue
	 */
	public void setValue (String theValue)
	{
		value = theValue;
	} // setValue ()

	/**
	 * Get maximum age
	 * @return maximum age
	 */
	public int getMaxAge()
	{
		return maxAge;
	} // getMaxAge()

	/**
	 * Set maximum age
	 * @param maximum age
	 */
	public void setMaxAge(int maxAge)
	{
		this.maxAge = maxAge;
	} // setMaxAge()

	/** 
	 * Set secure
	 * @param secure
	 */
	public void setSecure (boolean secure )
	{
		this.secure = secure;
	} // setSecure ()

	/** 
	 * Is cookie secure 
	 * @return secure
	 */
	public boolean isSecure()
	{
		return secure;
	} // isSecure ()
	
	/** 
	 * Set path
	 * @param path
	 */
	public void setPath( String path )
	{
		this.path = path;
	} // setPath ()

	/** 
	 * get Path
	 * @return path
	 */
	public String getPath( )
	{
		return this.path;
	} // getPath ()
	
	/** 
	 * Set domain
	 * @param domain
	 */

	public void setDomain( String domain )
	{
		this.domain = domain;
	} // setDomain ()
	
	/**
	 * Get domain
	 * @return domain
	 */
	public String getDomain( )
	{
		return this.domain;
	}
	
} // class BiBusRequestCookie
