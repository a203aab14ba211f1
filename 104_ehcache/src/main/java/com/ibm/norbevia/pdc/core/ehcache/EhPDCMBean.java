package com.ibm.norbevia.pdc.core.ehcache;

/**
 * Management interface exposing the peer replication ports and peer list of this instance.
 */
public interface EhPDCMBean {

	/**
	 * Attribute names under which the listener and RMI ports are published.
	 */
	public static final String PDC_MBEAN_ID = "com.norbevia.pdc:type=pdcMbean";
	public static final String PDC_LISTENER_PORT = "ListenerPort";
	public static final String PDC_RMI_PORT = "RMIPort";

	/**
	 * Retrieves the port currently being used to get messages coming from the peers.
	 */
	public int getListenerPort();
	
	/**
	 * Retrieves the port currently being used to send messages to peers.
	 */
	public int getRMIPort();
	
	/**
	 * Retrieves a comma delimited list of all the peers currently listening to messages sent by this instance.
	 */
	public String getPeerList();
}
