package com.ibm.norbevia.camaaa.internal.common;

import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerBinding;

/**
 * A <code>NamespaceManager</code> provide namespace customization and manage
 * the different namespaces available in the CAM AAA. The namespaces
 * configuration is provided during initialization of the CAM AAA and is done
 * using a list of configuration.
 * 
 * @see com.ibm.cognos.camaaa.internal.common.config.Configuration Each namespace
 *      configuration is done using the following properties:
 *      <ul>
 *      <li><code>id</code>: specifies the id of the authentication provider</li>,
 *      This ID must be unique and could be queried later to get the list of
 *      available roles for this provider.
 *      </ul>
 *      <p>
 *      During the CAM AAA initialization, a list of <code>Namespace</code> will
 *      be created. This list will be sent to the associated
 *      <code>NamespaceManager</code> so the created namespaces could be further
 *      customized.
 * @see com.ibm.cognos.camaaa.internal.admin.soap.Namespace
 *      <p>
 *      A namespace could be disabled or enabled. A disabled namespace is a
 *      namespace with prohibed operations. You can invoke some operation on a
 *      disabled namespace. Operation like <code>list</code> or
 *      <code>query</code> will thrown an exception.
 * 
 */
public interface NamespaceManager {

	/** Norbevia namespace format constant. */
	public static final String DEFAULT_NAMESPACE_FORMAT = "http://developer.norbevia.com/schemas/CAM/AAANamespaceFormat/3/";

	/**
	 * Returns the array of namespace that could be authenticated. Namespaces
	 * contained in this array will be available for authentication and will have
	 * the AVAILABLE and SUPPORTS_QUERY properties set.
	 * 
	 * @return authentication namespaces
	 */
	public Namespace[] getAuthenticationNamespaces();

	/**
	 * Returns the namespaces that could be browsed.
	 * 
	 * @return the browseable namespaces
	 */
	public Namespace[] getBrowseableNamespaces();

	/**
	 * Returns the namespace associated with the given namespace id.
	 * 
	 * @param theNamespaceID the namespace id to lookup
	 * @return namespace associated with the given namespace id.
	 */
	public Namespace getNamespace(String theNamespaceID);

	/**
	 * Returns the <code>HandlerBinding</code> of the namespace. This
	 * handler binding contains all the handlers for processing the messages exchange
	 * with the namespace.
	 * 
	 * @param theNamespaceID the namespace id to lookup
	 * @return handler binding of the namespace
	 */
	public HandlerBinding getNamespaceBinding(String theNamespaceID);

	/**
	 * Returns the array of namespace can be used as the Primary Namespace to renew
	 * Tree Credentials.  These namespaces are determined from the configuration
	 *
	 * @return the primary renewal namespaces
	 */
	public Namespace[] getRenewTCPrimaryNamespaces();
	
	/**
	 * Returns the array of namespace that can be used as the Secondary Namespaces to renew
	 * Tree Credentials.  These namespaces are determined from the configuration 
	 * 
	 * @return the secondary renewal namespaces 
	 */
	public Namespace[] getRenewTCSecondaryNamespaces();

	/**
	 * Returns the array of namespace that can be selected for authentication using
	 * the <code>logon</code> method.
	 * 
	 * @return the selectable authentication namespaces
	 */
	public Namespace[] getSelectableAuthenticationNamespaces();

}
