package com.ibm.norbevia.camaaa.internal.admin.soap;

import com.norbevia.indications.LogIPFControl;
import com.ibm.norbevia.camaaa.internal.auth.Passport;

/**
 * Represents a parsed session objectID (context ID). 
 */
public class SessionSearchPath implements SearchPath
{
	/**
	 * Prefix stripped from generated session IDs so the object ID and search path hold only the
	 * bare context ID.
	 */
	private final static String SESSION_CONTEXT_FLAG = "f:1:";
	
	private final String contextID;
	
	/**
	 * Constructs a search path from the context ID of the specified passport.
	 * 
	 * @param thePassport The passport whose ID is used
	 */
	SessionSearchPath(Passport thePassport)
	{
		this.contextID = getContextID(thePassport.getID());
	} //end SessionSearchPath()
	
	private static String getContextID(String passportID){
		// create the context ID from the passport's ID using
		// LogIPFControl.generateSessionID, trimming the leading 'f:1:'.
		String uniqueID;
		try
		{
			uniqueID = LogIPFControl.generateSessionID(passportID, null);
			// The prefix is removed only when present; other IDs are used unchanged.
			if(uniqueID.startsWith(SESSION_CONTEXT_FLAG)){
				uniqueID = uniqueID.substring(SESSION_CONTEXT_FLAG.length());
			}
			return uniqueID;
		}catch(Exception e){
			// Could not get a session ID from the passport ID.
			throw new RuntimeException(e);
		}
	} //end getContextID()
	
	/**
	 * @return <code>null</code>
	 */
	@Override
	public String getNamespaceID() { return null; }
	
	/**
	 * @see com.ibm.norbevia.camaaa.internal.admin.soap.SearchPath#getObjectID() 
	 */
	@Override
	public String getObjectID() { return contextID; }
	
	/**
	 * Returns the search path value. For {@link SessionSearchPath}s, this has
	 * the form: </br>
	 * <pre>
	 * session("contextID")
	 * </pre>
	 * 
	 * @return The search path value
	 */
	@Override
	public String getValue() { return "session(\"" + contextID + "\")"; }
}//end SessionSearchPath
