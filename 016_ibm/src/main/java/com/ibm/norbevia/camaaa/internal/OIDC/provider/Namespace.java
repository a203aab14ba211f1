/*
 * Sets up an OIDC namespace. An init call builds a Configuration, and commonPostInit then attaches
 * a REST client factory shared per HTTPS proxy URL, initializes the configuration with it,
 * resolves the identity provider, creates the KeyManager and RequestThrottler, and registers the
 * instance with NamespaceMgr under its object ID. The getters expose those objects, so they return
 * null until an init completes. A package-private init wires given objects directly under the
 * fixed ID "testnamespace" and skips the factory cache, throttler and registration.
 */
package com.ibm.norbevia.camaaa.internal.OIDC.provider;

import com.norbevia.CAM_AAA.authentication.INamespaceConfiguration;
import com.norbevia.CAM_AAA.authentication.UnrecoverableException;
import com.ibm.bi.platform.commons.messages.Message;
import com.ibm.bi.rest.RESTClientFactory;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.customLegacy.config.INamespaceConfigAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.HttpHost;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Namespace extends UiClass implements IOIDCNamespace {

	private static final Logger LOGGER = LoggerFactory.getLogger(Namespace.class);
	public static final String DEFAULT_NS_FORMAT = "http://developer.norbevia.com/schemas/CAM/AAANamespaceFormat/2/";
	private String namespaceFormat;
	private String installLocation;
	private ArrayList<String> capabilities;
	/**
	 * Every new instance starts with these five capabilities; addCapability appends more,
	 * duplicates included.
	 */
	private final static String[] defaultCapabilities = {"caseSensitive", "contains", "equals", "startsWith", "endsWith"};

	/**
	 * Static and shared by all instances, keyed by proxy URL. A null key stands for no proxy,
	 * since HashMap accepts null keys, and entries are never removed.
	 */
	private static final HashMap<String, RESTClientFactory> FACTORY_CACHE = new HashMap<String, RESTClientFactory>();

	protected RESTClientFactory rcFactory;
	protected Configuration configuration;
	protected KeyManager certManager;

	protected IdentityProviderConfig provider;

	protected RequestThrottler requestThrottler;

	public Namespace()
	{
		super(null);
		commonConstructor();
	}
	public Namespace(String theObjectID)
	{
		super(theObjectID);
		commonConstructor();		
	}
	/**
	 * Shared by both constructors. It copies the default capabilities into a fresh list, so
	 * addCapability on one instance leaves the others untouched.
	 */
	private void commonConstructor() {
		capabilities = new ArrayList<String>();
		for (int i=0; i<defaultCapabilities.length; i++) {
			capabilities.add(defaultCapabilities[i]);
		}
		namespaceFormat = Namespace.DEFAULT_NS_FORMAT;
		setObjectType(2);
	}
	
	private void commonPreInit() {
	}
	
	private void commonPostInit(Locale serverLocale) throws UnrecoverableException, LocalizableException {
		String proxyUrl = configuration.getHttpsProxy();
		// One factory is started per distinct proxy URL, and later namespaces with the same proxy
		// reuse it. Example: two namespaces without a proxy both get the factory stored under the
		// null key.
		if (!FACTORY_CACHE.containsKey(proxyUrl))
		{
			RESTClientFactory factory = new RESTClientFactory();
			HttpHost proxy = (proxyUrl != null) ? HttpHost.create(proxyUrl) : null;
			factory.startup(null, false, new ProxyRoutePlanner(proxy));
			FACTORY_CACHE.put(proxyUrl, factory);
		}
		rcFactory = FACTORY_CACHE.get(proxyUrl);
		// Order matters: the configuration is initialized with the factory before the provider and
		// KeyManager are built from it, and registration comes last, after every field is set.
		configuration.initialize(rcFactory);
		provider = IdentityProviderConfig.getIdPInstance(configuration, serverLocale);
		certManager = new KeyManager(configuration, rcFactory, serverLocale);
		requestThrottler = new RequestThrottler(configuration.getThrottleTCNumOfRequests(), configuration.getThrottleTCTimePeriod());
		NamespaceMgr.getInstance().registerNamespaceForID(this.getObjectID(), this);	
	}
	
	void addCapability(String theCapability) {
		this.capabilities.add(theCapability);
	}
	
	public void destroy() {
	}
	
	public String[] getCapabilities() {
		return capabilities.toArray(new String[capabilities.size()]);
	}
	
	public Configuration getConfiguration() {
		return configuration;
	}	
	
	@Override
	public boolean getHasChildren() {
		return true;
	}
	
	public KeyManager getKeyManager() {
		return certManager;
	}	
	
	public String getNamespaceFormat() {
		return namespaceFormat;
	}
	
	@Override
	protected String getObjectclassName() {
		return "namespace";
	}		
	
	public RESTClientFactory getRESTClientFactory() {
		return rcFactory;
	}		
	
	@Override
	public void init(com.ibm.norbevia.camaaa.internal.common.config.Configuration theConfiguration) throws UnrecoverableException, LocalizableException {
		commonPreInit();
		
		// No server locale is known yet, so the error text uses the JVM default locale.
		if (theConfiguration == null)
		{
			Locale defaultLocale = Locale.getDefault();
			// use 'internal error'
			String caption = new Message(OIDCMessageKeys.internal_error).getLocalizedMessage(defaultLocale);
			String message = new Message(OIDCMessageKeys.missing_configuration).getLocalizedMessage(defaultLocale);
			throw new UnrecoverableException(caption, message);
		}
		
		INamespaceConfiguration namespaceConfiguration = new INamespaceConfigAdapter(theConfiguration);
		
		Locale serverLocale = namespaceConfiguration.getServerLocale();
		setObjectID(namespaceConfiguration.getID());
		addName(serverLocale, namespaceConfiguration.getDisplayName());
		
		// Here a LocalizableException from commonPostInit propagates unchanged, unlike in the
		// other init.
		configuration = new Configuration(theConfiguration, serverLocale);
	
	  commonPostInit(serverLocale);
	}
	
	public void init(INamespaceConfiguration theNamespaceConfiguration) throws UnrecoverableException {
		commonPreInit();
		if (theNamespaceConfiguration == null)
		{
			Locale defaultLocale = Locale.getDefault();
			// use 'internal error'
			String caption = new Message(OIDCMessageKeys.internal_error).getLocalizedMessage(defaultLocale);
			String message = new Message(OIDCMessageKeys.missing_configuration).getLocalizedMessage(defaultLocale);
			throw new UnrecoverableException(caption, message);
		}
				
		Locale serverLocale = theNamespaceConfiguration.getServerLocale();
		// The object ID is set before the Configuration is built, because the Configuration
		// constructor receives getObjectID().
		setObjectID(theNamespaceConfiguration.getID());
		addName(serverLocale, theNamespaceConfiguration.getDisplayName());
		
		installLocation = theNamespaceConfiguration.getInstallLocation(); 
		configuration = new Configuration(installLocation, this.getObjectID(), serverLocale);
	
		try {
			commonPostInit(serverLocale);
		} catch (LocalizableException le) {
			String caption = new Message(OIDCMessageKeys.configuration_error).getLocalizedMessage(serverLocale);
			String message = new Message(OIDCMessageKeys.initialization_failure,le.getLocalizedMessage()).getLocalizedMessage(serverLocale);
			throw new UnrecoverableException(caption, message);
		}
	}

	void init(Configuration theConfig, RESTClientFactory theRcFactory, KeyManager theCertMgr) throws UnrecoverableException {
		configuration = theConfig;
		rcFactory = theRcFactory;
		// A null config leaves provider null; nothing is registered with NamespaceMgr.
		if (theConfig != null) {
			provider = IdentityProviderConfig.getIdPInstance(theConfig, Locale.getDefault());
		}
		certManager = theCertMgr;

		this.setObjectID("testnamespace");
		this.addName(Locale.getDefault(), "Test Namespace");
	}
	
	public void setNamespaceFormat(String theNamespaceFormat) throws UnrecoverableException {
		this.namespaceFormat = theNamespaceFormat;
	}
}
