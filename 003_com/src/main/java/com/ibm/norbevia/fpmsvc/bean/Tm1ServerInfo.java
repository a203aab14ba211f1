package com.ibm.norbevia.fpmsvc.bean;

import java.util.ArrayList;

/**
 * This class encapsulate information about a TM1 Admin Host.
 *
 */
public final class Tm1ServerInfo
{
	private String adminHost;
	private String adminName;
	private String adminPassword;
	private int portNumber;
	private String serverName;
	private String serviceName;
	// TM1 CFG Directory on Admin Host
	private String tm1CfgDirectory;
	private int groupCreationLimit;
	// Set this when the directory for distributed output files needs to be set.
	private boolean requiresDistributedOutputDir;
	/**
	 * Field defaults apply to every constructor, so these three are set even when the constructor
	 * body does not assign them.
	 */
	private String securityMode = "1";
	private String clientCAMURI = "";
	private ArrayList<String> serverCAMURIs = new ArrayList<String>();

	/**
	 * Constructs an Tm1ServerInfo object with no information about the tm1 server.
	 */
	public Tm1ServerInfo()
	{
		adminHost = "";
		adminName = "";
		adminPassword = "";
		portNumber = 0;
		serverName = "";
		serviceName = "";
		tm1CfgDirectory = "";
		groupCreationLimit = 100;
		requiresDistributedOutputDir = false;

	}

	/**
	 * Constructs a Tm1ServerInfo object with the parameters specified.
	 * @param adminHostParam Server Admin Host name
	 * @param serverNameParam Tm1 Server name
	 * @param tm1CfgDirectoryParam Location of TM1 CFG Directory of the Admin Host
	 */
	public Tm1ServerInfo(String adminHostParam, String serverNameParam, String tm1CfgDirectoryParam)
	{
		// This form leaves adminName, adminPassword and serviceName null, the port 0 and the group
		// creation limit 0, not the 100 set by the no-argument constructor.
		super();
		adminHost = adminHostParam;
		serverName = serverNameParam;
		tm1CfgDirectory = tm1CfgDirectoryParam;
	}

	/**
	 * Constructs an TM1ServerInfo object with the parameters specified.
	 * @param adminHostParam Server Admin Host name
	 * @param serverNameParam Tm1 Server name
	 * @param tm1CfgDirectoryParam Location of TM1 CFG Directory of the Admin Host
	 * @param portNumberParam Tm1 Server port number
	 * @param adminNameParam Tm1 Admin Username
	 * @param adminPasswordParam TM1 Admin Password
	 */
	public Tm1ServerInfo(String adminHostParam, String serverNameParam, String tm1CfgDirectoryParam,
		int portNumberParam, String adminNameParam, String adminPasswordParam, int groupCreationLimitParam)
	{
		super();
		adminHost = adminHostParam;
		adminName = adminNameParam;
		adminPassword = adminPasswordParam;
		portNumber = portNumberParam;
		serverName = serverNameParam;
		// Without an explicit service name, the service name is taken from the server name.
		serviceName = serverNameParam;
		tm1CfgDirectory = tm1CfgDirectoryParam;
		groupCreationLimit = groupCreationLimitParam;
	}

	/**
	 * Constructs an TM1ServerInfo object with the parameters specified.
	 * @param adminHostParam Server Admin Host name
	 * @param serverNameParam Tm1 Server name
	 * @param tm1CfgDirectoryParam Location of TM1 CFG Directory of the Admin Host
	 * @param portNumberParam Tm1 Server port number
	 * @param adminNameParam Tm1 Admin Username
	 * @param adminPasswordParam TM1 Admin Password
	 */
	public Tm1ServerInfo(String adminHostParam, String serverNameParam, String tm1CfgDirectoryParam,
		int portNumberParam, String adminNameParam, String adminPasswordParam, int groupCreationLimitParam, String serviceNameParam)
	{
		super();
		adminHost = adminHostParam;
		adminName = adminNameParam;
		adminPassword = adminPasswordParam;
		portNumber = portNumberParam;
		serverName = serverNameParam;
		// This form is the only one that lets the service name differ from the server name at
		// construction.
		serviceName = serviceNameParam;
		tm1CfgDirectory = tm1CfgDirectoryParam;
		groupCreationLimit = groupCreationLimitParam;
	}

	/**
	 * Get the Server Admin Host name
	 * @return Server Admin Host name
	 */
	public String getAdminHost() {
		return adminHost;
	}

	/**
	 * Set the Server Admin Host name
	 * @param adminHostParam Server Admin Host name to set
	 */
	public void setAdminHost(String adminHostParam) {
		this.adminHost = adminHostParam;
	}

	/**
	 * Get the Tm1 Server name
	 * @return Tm1 Server Name
	 */
	public String getServerName() {
		return serverName;
	}

	/**
	 * Set the TM1 Server Name
	 * @param serverNameParam Tm1 Server name to set
	 */
	public void setServerName(String serverNameParam) {
		this.serverName = serverNameParam;
	}

	/**
	 * Get the Service Name
	 * @return Tm1 Service Name
	 */
	public String getServiceName() {
		return serviceName;
	}

	/**
	 * Set the Service Name
	 * @param serviceNameParam Tm1 Service name to set
	 */
	public void setServiceName(String serviceNameParam) {
		this.serviceName = serviceNameParam;
	}


	/**
	 * Get the TM1 Config Directory Location on the Server
	 * @return Tm1 Config Directory Location
	 */
	public String getTm1CfgDirectory() {
		return tm1CfgDirectory;
	}

	/**
	 * Set the TM1 Server's Cfg Directory Locatio on the Server
	 * @param tm1CfgDirectoryParam Tm1  Config Directory Location
	 */
	public void setTm1CfgDirectory(String tm1CfgDirectoryParam) {
		this.tm1CfgDirectory = tm1CfgDirectoryParam;
	}

	/**
	 * Get the Tm1 Server port number
	 * @return Tm1 Server port number
	 */
	public int getPortNumber() {
		return portNumber;
	}

	/**
	 * Set the Tm1 Server port number
	 * @param portNumberParam Tm1 Server port number
	 */
	public void setPortNumber(int portNumberParam) {
		this.portNumber = portNumberParam;
	}

	/**
	 * Get the TM1 admin Username
	 * @return TM1 admin Username
	 */
	public String getAdminName() {
		return adminName;
	}

	/**
	 * Set the TM1 Admin Username
	 * @param adminNameParam TM1 Admin Username
	 */
	public void setAdminName(String adminNameParam) {
		this.adminName = adminNameParam;
	}

	/**
	 * Get the TM1 admin Password
	 * @return TM1 admin Password
	 */
	public String getAdminPassword()
	{
		return adminPassword;
	}

	/**
	 * Set the TM1 Admin Password
	 * @param adminPasswordParam TM1 Admin Password
	 */
	public void setAdminPassword(String adminPasswordParam)
	{
		this.adminPassword = adminPasswordParam;
	}

	public int getGroupCreationLimit()
	{
		return groupCreationLimit;
	}

	public void setGroupCreationLimit(int groupCreationLimitParam)
	{
		groupCreationLimit = groupCreationLimitParam;
	}

	/**
	 * The flag can only be turned on; no method turns it back to false.
	 */
	public void setRequiresDistributedOutputDir()
	{
		requiresDistributedOutputDir = true;
	}

	public boolean getRequiresDistributedOutputDir()
	{
		return requiresDistributedOutputDir;
	}

	public String getSecurityMode(){
		return securityMode;
	}

	public void setSecurityMode(String securityMode){
		this.securityMode = securityMode;
	}

	public String getClientCAMURI(){
		return clientCAMURI;
	}

	public void setClientCAMURI(String clientCAMURI){
		this.clientCAMURI = clientCAMURI;
	}

	/**
	 * Returns a new array, so changing it does not change the stored list.
	 */
	public String[] getServerCAMURIs(){
		return serverCAMURIs.toArray(new String[0]);
	}

	/**
	 * Appends rather than replaces, so repeated calls build up the list and duplicates are kept.
	 */
	public void setServerCAMURI(String serverCAMURI){
		serverCAMURIs.add(serverCAMURI);
	}

}
