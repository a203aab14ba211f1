package com.ibm.norbevia.camaaa.internal.common;

import com.ibm.norbevia.camaaa.internal.admin.common.QueryCMForNSInitialization;
import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;
import com.ibm.norbevia.camaaa.internal.admin.soap.NamespaceImpl;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchPath;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchPathImpl;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerDispatcher;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerFactoryImpl;
import com.ibm.norbevia.camaaa.internal.common.util.CAMEncoder;

import java.util.Arrays;
import java.util.BitSet;
import java.util.List;

/**
 * The <code>NamespaceInfo</code> class is used to wrap all the information
 * about the contained namespace.
 * 
 */
class NamespaceInfo {

	/* Constants */

	/**
	 * Indicates if the namespace is in the list of the available namespaces. You
	 * can invoke all the methods allowed by the AAA on a namespace available.
	 * Methods that do not involve security, like <code>list</code>, will return all
	 * the names events that the underlying provider can return. Methods like
	 * <code>query</code> or <code>authenticate</code> will filter the return data
	 * based on the credentials associated with the passport.
	 */
	static final int AVAILABLE = 1;

	/**
	 * Indicates if the namespace could be queried. When a namespace support query,
	 * all the methods are enabled.
	 */
	static final int SUPPORTS_QUERY = 2;

	/**
	 * Indicates if the namespace can be selected for authentication using the
	 * <code>logon</code> method.
	 */
	static final int SELECTABLE_FOR_AUTHENTICATION = 3;

	/**
	 * Indicates if the namespace is marked as a primary namespace
	 * for renewal of Tree Credentials
	 */
	static final int PRIMARY_RENEW_TC = 4;

	/**
	 * Indicates if the namespace is marked as a secondary namespace
	 * for renewal of Tree Credentials
	 */
	static final int SECONDARY_RENEW_TC = 5;

	/** Norbevia provider constant */
	private static final String NORBEVIA = "Norbevia";

	/** Legacy providers constants */
	private static final String[] LEGACY_PROVIDERS = { "ActiveDirectory", "LDAP", "LDAP_AD", "LDAP_IBM", "LDAP_SUNONE",
			"NTLM", "SAP", "SiteMinder" };
	/**
	 * Providers in this list all share the LPS handler chain file.
	 */
	private static final List<String> LEGACY_PROVIDER_LIST = Arrays.asList(LEGACY_PROVIDERS);

	/** 32-bit Legacy provider constants */
	private static final String[] LEGACY_32BIT_PROVIDERS = { "Series7" };
	/**
	 * Providers in this list use the LPS32 handler chain file.
	 */
	private static final List<String> LEGACY_32BIT_PROVIDER_LIST = Arrays.asList(LEGACY_32BIT_PROVIDERS);

	/** the <code>Namespace</code> composing this namespace node */
	private Namespace namespace;

	/** the handler binding */
	private HandlerDispatcher binding;
	/*
	 * The Configuration object associated with this NamespaceInfo if it exists
	 */
	private Configuration configuration;
	/**
	 * The BitSet containing the status of the current namespace. The availability
	 * of a service is define by a set bit in the bitset.
	 */
	private final BitSet status;

	/**
	 * Utility class to call QueryCM in order to get extra info for a namespace that
	 * is not available anymore (deregistered)
	 */
	private final QueryCMForNSInitialization queryCM;

	/**
	 * Constructor used to create a NamespaceInfo from a <code>Namespace</code> and
	 * its <code>HandlerBinding</code>.
	 * 
	 * @param theNamespace the namespace of the new namespace info
	 * @param theBinding   the handler binding containing the provider's handler
	 *                     chain
	 * @param theQueryCM   utility class to call QueryCM in order to get extra info
	 *                     for a namespace that is not available anymore
	 *                     (deregistered)
	 */
	NamespaceInfo(final Namespace theNamespace, final HandlerDispatcher theBinding,
			QueryCMForNSInitialization theQueryCM) throws LocalizableException {
		// Starts with no configuration, so initNamespace, which reads configuration, must not be
		// called on this instance.
		this((Configuration) null, theQueryCM);
		namespace = theNamespace;
		binding = theBinding;
	}

	/**
	 * Constructor used to create a disabled namespace info without any namespace or
	 * binding information <br/>
	 * All instances created using this constructor must be correctly initialized
	 * using the <code>initBinding</code> and <code>initNamespace</code> methods
	 * 
	 * @param theConfiguration the configuration of the namespace
	 * @param theQueryCM utility class to call QueryCM in order to get extra info for
	 *                   a namespace that is not available anymore (deregistered)
	 * 
	 */
	NamespaceInfo(Configuration theConfiguration, QueryCMForNSInitialization theQueryCM) {

		configuration = theConfiguration;
		queryCM = theQueryCM;
		// Starts empty: no capability bits are set until the init methods or factory methods set
		// them.
		status = new BitSet();

	}

	/**
	 * Builds a Series7 namespace directly from an id and binding, without configuration. It
	 * returns null when the binding is null, and is marked AVAILABLE only.
	 */
	static NamespaceInfo createSpecialSeries7Namepace(String theNamespaceID, HandlerDispatcher theNamespaceBinding,
			QueryCMForNSInitialization theQueryCM) throws LocalizableException {
		NamespaceInfo nsInfo = null;
		if (theNamespaceBinding != null) {
			SearchPath nsSearchPath = new SearchPathImpl(theNamespaceID, null);
			NamespaceImpl namespace = new NamespaceImpl(nsSearchPath, "Series7");
			namespace.addName(null, theNamespaceID);
			// wrap the namespace together with the given binding
			nsInfo = new NamespaceInfo(namespace, theNamespaceBinding, theQueryCM);
			nsInfo.getStatus().set(AVAILABLE);
		}
		return nsInfo;
	}

	/**
	 * Returns the namespace chain binding.
	 * 
	 * @return the namespace chain binding
	 */
	HandlerDispatcher getHandlerBinding() {
		return binding;
	}

	private String getHandlerChainFileFor(String theProviderType, Configuration config) {
		StringBuffer path = new StringBuffer();
		// Maps a provider type to its chain file name. For example, "LDAP" gives
		// "LPS_handler_config.xml", "OIDC_x" gives "OIDC_handler_config.xml", and "Foo" gives
		// "Foo_handler_config.xml".
		if (LEGACY_PROVIDER_LIST.contains(theProviderType)) {
			path.append("LPS");
		} else if (LEGACY_32BIT_PROVIDER_LIST.contains(theProviderType)) {
			path.append("LPS32");
		} else if (theProviderType.startsWith("OIDC_") || theProviderType.startsWith("TSP_OIDC_")) {
			path.append("OIDC");
		} else {
			path.append(theProviderType);
		}

		path.append("_handler_config.xml");

		return path.toString();
	}

	/**
	 * Returns the namespace contained in this node.
	 * 
	 * @return the namespace contained in this node
	 */
	Namespace getNamespace() {
		return namespace;
	}

	/**
	 * Returns the state of the current namespace. Contrary to the getter method,
	 * this method return the bitset registered in this node.
	 * 
	 * @return the state of the current namespace.
	 */
	BitSet getStatus() {
		return status;
	}

	/**
	 * Returns the Configuration object for this Namespace if present, null
	 * otherwise
	 * 
	 * @return the Configuration for this Namespace or null if not present
	 */
	final Configuration getConfiguration() {
		return configuration;
	}

	/**
	 * Initializes the namespace handler binding.
	 * 
	 * @param theNamespaceManager the current namespace manager
	 * 
	 * @throws LocalizableException if something went wrong with the namespace
	 *                              initialization
	 */
	void initBinding(final NamespaceManager theNamespaceManager) throws LocalizableException {
		// Requires namespace to be set already, so initNamespace must run before this.
		String providerType = namespace.getProviderType();

		// The Norbevia namespace has no handler chain. It gets SUPPORTS_QUERY but not AVAILABLE.
		if (providerType.equals(NamespaceInfo.NORBEVIA)) {
			// base case, no handler
			binding = null;
			status.set(NamespaceInfo.SUPPORTS_QUERY);
			return;
		}

		try {
			final HandlerFactoryImpl handlerFactory = new HandlerFactoryImpl(theNamespaceManager);

			binding = new HandlerDispatcher(handlerFactory);
			// AVAILABLE and SUPPORTS_QUERY are only set after init succeeds. On failure the
			// binding is cleared so no half-initialised dispatcher stays attached.
			binding.init(getHandlerChainFileFor(providerType, configuration), configuration);
			status.set(NamespaceInfo.AVAILABLE);
			status.set(NamespaceInfo.SUPPORTS_QUERY);
		} catch (LocalizableException e) {
			binding = null;
			throw e;
		}

	}

	/**
	 * Initializes the contained namespace.
	 * 
	 * @param nsAncestors the namespace ancestors
	 * @throws LocalizableException if the namespace configuration could not be
	 *                              read
	 */
	void initNamespace(final BaseClass[] nsAncestors) throws LocalizableException {
		// Stays empty for the Norbevia namespace, which therefore gets an empty search path id.
		String namespaceID = "";
		String providerType = configuration.getMandatoryValue("./@class");
		String name = configuration.getMandatoryValue("./@name");
		String selectableForAuth = configuration.getOptionalValue(
				"./*[local-name()='parameter'][@name='selectableForAuth']/*[local-name()='value']/text()",
				Boolean.TRUE.toString());
		String renewTCPrimaryNs = configuration.getOptionalValue(
				"./*[local-name()='parameter'][@name='renewTCForPrimaryNs']/*[local-name()='value']/text()",
				Boolean.TRUE.toString());
		String renewTCSecondaryNs = configuration.getOptionalValue(
				"./*[local-name()='parameter'][@name='renewTCForSecondaryNs']/*[local-name()='value']/text()",
				Boolean.FALSE.toString());

		boolean isNorbeviaNs = providerType.equals(NamespaceInfo.NORBEVIA);

		if (!isNorbeviaNs) {
			// Not Norbevia namespace. Try to extract its id
			namespaceID = configuration
					.getMandatoryValue("./*[local-name()='parameter'][@name='id']/*[local-name()='value']/text()");
			// The id is quote-encoded before it is placed in the search path.
			namespaceID = CAMEncoder.encodeQuote(namespaceID);
		}

		final SearchPath nsSearchPath = new SearchPathImpl(namespaceID, null);

		namespace = new NamespaceImpl(nsSearchPath, providerType);
		namespace.addName(null, translateNameIfNeeded(name));

		// Any value other than "true", ignoring case, leaves the bit clear.
		if (Boolean.valueOf(selectableForAuth)) {
			status.set(NamespaceInfo.SELECTABLE_FOR_AUTHENTICATION);
		}

		if (Boolean.valueOf(renewTCPrimaryNs)) {
			status.set(NamespaceInfo.PRIMARY_RENEW_TC);
		}

		if (Boolean.valueOf(renewTCSecondaryNs)) {
			status.set(NamespaceInfo.SECONDARY_RENEW_TC);
		}

		namespace.setAncestors(nsAncestors);

		if (isNorbeviaNs) {
			// Norbevia namespace supports all capabilities
			namespace.setCapabilities(new String[] { "contains", "equals", "startsWith", "sort" });
		}

		final String namespaceFormat;
		// Without a queryCM helper the default format is used. Otherwise the format is looked up
		// by the encoded namespace id.
		if (queryCM == null) {
			namespaceFormat = NamespaceManager.DEFAULT_NAMESPACE_FORMAT;
		} else {
			namespaceFormat = queryCM.retrieveNamespaceFormatFromCM(namespaceID);
		}
		namespace.setNamespaceFormat(namespaceFormat);
	}

	/**
	 * Translates a name in the original name to the name we return to the end user.
	 * This is useful if a namespace name contains a keyword we want to replace.
	 * Returns the new translated name. Returns the original name if no translation
	 * done.
	 * 
	 * @param orgName the original namespace name
	 * @return the translated name
	 */
	private String translateNameIfNeeded(String orgName) {
		// Both the pattern and the replacement can be overridden by system properties. By default,
		// "NorbeviaEx" as a whole word, in any case, becomes "Norbevia". The pattern is a regular
		// expression and the replacement follows replaceAll's "$" group rules.
		String from = System.getProperty("com.ibm.cognos.camaaa.internal.common.NamespaceInfo.replaceFrom",
				"(?i)\\bCognosEx\\b");
		String to = System.getProperty("com.ibm.cognos.camaaa.internal.common.NamespaceInfo.replaceTo", "Norbevia");
		String translatedName = orgName.replaceAll(from, to);

		return translatedName;
	}

	/**
	 * Sets the handler binding.
	 * 
	 * @param theBinding the handler binding to set
	 */
	void setBinding(final HandlerDispatcher theBinding) {
		binding = theBinding;
	}
}
