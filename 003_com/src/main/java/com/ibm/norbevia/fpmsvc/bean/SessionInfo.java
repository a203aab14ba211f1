/*
 * Snapshot of a user session's id, user, last server and last-access time, filled either from a
 * live FPMSession or from explicit values, and turned into JSON by toJSON. The last-access time is
 * held twice: as epoch milliseconds and as a preformatted string.
 */
package com.ibm.norbevia.fpmsvc.bean;

import com.ibm.norbevia.fpmsvc.session.FPMSession;
import com.ibm.json.java.JSONObject;

/**
 * Javabean that describes a user Session
 *
 */
public class SessionInfo
{
	private String Id;
	private String userId;
	private String userName;
	private String lastServerName;
	private long lLastAccessed;
	private String strLastAccessed; 
    
	public SessionInfo(FPMSession session) 
	{
		this.Id = session.getId();
		this.userId = session.getUserId();
		this.userName = session.getUserName();
		this.lastServerName = session.getServerName();
		// getTime gives epoch milliseconds, and the formatted string below comes from the same
		// Date through the session's own formatter, so both agree here; their setters can later
		// change one without the other.
		this.lLastAccessed = session.getLastAccessedTime().getTime();
		this.strLastAccessed = session.getDateFormatter().format(session.getLastAccessedTime());
	}
    
    public SessionInfo (String inId, String inUserId, String inUserName,
                        String inLastServerName, long inLastAccessed, String inFmtLastAccessed)
    {
        // Values are stored as given, and the numeric and formatted last-access times are not
        // checked against each other.
        this.Id = inId;
        this.userId = inUserId;
        this.userName = inUserName;
        this.lastServerName = inLastServerName;
        this.lLastAccessed = inLastAccessed;
        this.strLastAccessed = inFmtLastAccessed;
    }
	
	/**
	 * @return id
	 */
	public String getId()
	{
		return Id;
	}
	
	/**
	 * @return userId
	 */
	public String getUserId()
	{
		return userId;
	}
    
	/**
	 * @param inUserId
	 */
	public void setUserId(String inUserId)
	{
		this.userId = inUserId;
	}

	/**
	 * @return userName
	 */
	public String getUserName()
	{
		return userName;
	}
	
	/**
	 * @param inUserName
	 */
	public void setUserName(String inUserName)
	{
		this.userName = inUserName;
	}
	
	/**
	 * @return lastServerName
	 */
	public String getLastServerName()
	{
		return this.lastServerName;
	}
	
	/**
	 * @param inLastServerName
	 */
	public void setLastServerName(String inLastServerName)
	{
		this.lastServerName = inLastServerName;
	}
	
	/**
	 * @return lastAccessed
	 */
	public long getLastAccessed()
	{
		return lLastAccessed;
	}
	
	/**
	 * @param inLastAccessed
	 */
	public void setLastAccessed(long inLastAccessed)
	{
		this.lLastAccessed = inLastAccessed;
	}

	/**
	 * @return lastAccessed
	 */
	public String getFmtLastAccessed()
	{
		return strLastAccessed;
	}
	
	/**
	 * @param inLastAccessed
	 */
	public void setFmtLastAccessed(String inLastAccessed)
	{
		this.strLastAccessed = inLastAccessed;
	}
	
	/**
	 * Returns the jsonObject
	 * @return JSONObject
	 */
	public JSONObject toJSON()
	{
		// Only the formatted last-access string is written, while the numeric time is left out,
		// and the id goes under the key sessionId rather than id.
		JSONObject sessionInfo = new JSONObject();
		sessionInfo.put("userName", this.userName);
		sessionInfo.put("sessionId", this.Id);
		sessionInfo.put("userId", this.userId);
		sessionInfo.put("lastServerName", this.lastServerName);
		sessionInfo.put("strLastAccessed", this.strLastAccessed);
		return sessionInfo;
	}
}
