package com.ibm.norbevia.internal.camaaa.accesscontrol;

import com.norbevia.cclcfgapi.ICCLConfiguration;

import org.dom4j.Element;

/**
 * Owns both access control policies and their lifecycle; callers should initialize before reading
 * policies and terminate when done with external data.
 */
public interface AccessControlModule
{
	/**
	 * Returns the Data Access Control policy.
	 */
	public Policy getPolicy();
	
	/**
	 * Returns the Object Access Control policy
	 */
	public Policy getLBPolicy();
	
	/**
	 * @return the integrated policy or null if it not used
	 */
	public abstract IntegratedPolicy getIntegratedPolicy();
	
	/**
	 * Initializes the Data Access Control policy and the Object Access Control policy
	 * according to the current 'camaaa.ini' and 'cclcfg' files. any data previously read from
	 * the database is purged.
	 */
	public void initialize () throws AccessControlException;
	
	/**
	 * Initializes the Data Access Control policy and the Object Access Control policy
	 * according to the specified configuration and dont purge any data previously read from
	 * the database.
	 */
	public void initialize (ICCLConfiguration configuration) throws AccessControlException;

	/**
	 * Terminated all access to external data sources such as the database.
	 */
	public void terminate ();

	/**
	 * Reconfigure the Data Access Control policy and the Object Access Control policy
	 * according to the current 'camaaa.ini' and 'cclcfg' files. New data is read from
	 * the database.
	 */
	public void reconfigure () throws AccessControlException;

	/**
	 * Tests a configuration against the current configuration.
	 */
	public void testConfiguration (ICCLConfiguration configuration) throws AccessControlException;

	/**
	 * Handles typical identity element.
	 *
	 * @param identityElement of the following format:
	 *  <identity iui="xyz" nui="xyz"/>
	 */
	public Identity getIdentity(Element identityElement) throws AccessControlException;
	
}
