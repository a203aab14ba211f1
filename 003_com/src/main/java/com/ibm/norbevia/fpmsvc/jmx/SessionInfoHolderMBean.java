/*
 * Management interface exposing SessionInfo as a readable and writable JMX attribute.
 */
package com.ibm.norbevia.fpmsvc.jmx;

public interface SessionInfoHolderMBean {
	  public  String getSessionInfo();
	  public  void setSessionInfo( String sessionInfoList);

}
