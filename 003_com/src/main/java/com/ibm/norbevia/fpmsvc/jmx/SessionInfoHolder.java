/*
 * Standard MBean backing the SessionInfo attribute; holds one JSON string, empty until
 * setSessionInfo is first called.
 */
package com.ibm.norbevia.fpmsvc.jmx;

public class SessionInfoHolder implements SessionInfoHolderMBean {
	
	String sessionList = new String();
	
	  public  String getSessionInfo() {
		    return sessionList;
		  }
				
	public void setSessionInfo( String sessionInfoList) {
	    this.sessionList = sessionInfoList;
	}
	
}
