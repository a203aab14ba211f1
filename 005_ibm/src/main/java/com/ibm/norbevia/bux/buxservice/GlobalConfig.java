package com.ibm.norbevia.bux.buxservice;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.TrustedRequestSession;
import com.norbevia.caf.CAFLibrary;
import com.norbevia.caf.CAFLibraryException;
import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.pogo.pdk.CAFFactory;
import com.norbevia.pogo.pdk.Configuration;
import com.ibm.norbevia.bux.buxservice.logging.IPFManager;
import com.ibm.norbevia.bux.buxservice.logging.IPFTraceLoggerFactory;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusConfigUpdateListener;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusGlobalConfig;
import com.ibm.norbevia.bux.osgibridge.delegate.Logger;
import com.ibm.norbevia.i18n.util.Bidi;
import com.ibm.norbevia.internal.ombridge.BridgeHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

/**
 * Stores global configuration information.
 */
public class GlobalConfig extends BiBusGlobalConfig {
	/**
	 * Constant names are used verbatim to build configuration keys, e.g. blogs gives
	 * "lc_blogs_uri"; renaming a constant changes the key that is read.
	 */
	private static enum LCONFeatureEnum {
		version, mobile, activities, profiles, personTag, dogear, search, blogs, homepage, news, communities, wikis, files
	}

	public static final String DEFAULT_LOCALE = "en";
	private static final String URL_SEPARATOR = "/";
	private static final String DOT = ".";
	private static final String WILD_CARD = "*";
	private static final String COLON = ":";
	private static final String GATEWAY = "gateway";
	private static final String SERVER_LOCALE = "serverLocale";
	private static final String PARAMETER = "parameter";
	private static final String VALUE = "value";
	private static final String CRN = "crn";
	private static final String CAF = "CAF";
	private static final String CONTENT_MANAGERS = "contentManagers";
	private static final String EXTERNAL_DISPATCHER = "externalDispatcher";
	private static final String INTERNAL_DISPATCHER = "internalDispatcher";
	private static final String CONTROLLER_SERVER_URI = "controllerServerURI";
	private static final String SDK_URI = "sdk";
	private static final String DSSOAPSERVER_URI = "DSSOAPServerURI";
	private static final String GATEWAYDISPATCHER_URIS = "gatewayDispatcherURIList";
	private static final String CAF_ENABLED = "caf_enabled";
	private static final String PRODUCT_LOCALE_LIST = "productLocaleList";
	private static final String CONTENT_LOCALE_LIST = "contentLocaleList";
	private static final String TIME_ZONE_LIST = "timezoneList";
	private static final String LCON_FEATUREURI_KEY_PREFIX = "lc_";
	private static final String LCON_FEATUREURI_KEY_POSTFIX = "_uri";
	private static final String TEMP = "temp";
	/**
	 * Static initializers run in textual order, so the logger must be assigned before the static
	 * blocks below, which log on failure.
	 */
	private static Logger logger = IPFTraceLoggerFactory.getInstance().getLogger(GlobalConfig.class.getName());

	private static CAFFactory cafFactory;
	static {
		try {
			// Loaded by name so that a missing or failing class is logged and leaves cafFactory
			// null instead of failing initialization of GlobalConfig; cafProtect then returns data
			// unchanged.
			cafFactory = (CAFFactory) Class.forName("com.norbevia.caf.CAFFirewall").newInstance();
		} catch (Exception e) {
			cafFactory = null;
			logger.error(GlobalConfig.class.getName(), "Unable to create com.norbevia.caf.CAFFirewall object.", e, null);
		}
	}

	private static CAMFactory camFactory;
	static {
		try {
			camFactory = new CAMFactory();
			camFactory.initialize("<initializeDocument><serviceID>DBV</serviceID></initializeDocument>".getBytes());
		} catch (CAMCryptoException e) {
			// With a null camFactory, getTrustedRequestPayload returns null for every call.
			camFactory = null;
			logger.error(GlobalConfig.class.getName(), "Unable to initialize the CAM crypto factory.", e, null);
		}
	}

	private String serverLocaleStr = null;
	private Locale serverLocale = null;

	private String gatewayURL = null;
	protected List<String> safeDomainList = null;
	private List<String> contentManagerList = null;
	private String dispatcherURI = null;
	private List<BiBusConfigUpdateListener> updateListeners = null;
	private boolean isCAFEnabled = false;
	private boolean isXSSCheckEnabled = false;

	private String[] localHostIPAddr;
	private String[] localHostName;
	private Configuration configuration;
	private String eclipseFolderBasePath;
	private String platformBasePath;
	private BUXRequestValidator m_brv = null;
	private Set<String> allDispRelatedURIs;
	/** hosts names and ports of Live Content URLs. */
	private Set<String> lcURLsHosts;
	private String tempFolderPath;
	private Properties icdProperties;

	public GlobalConfig() {
		super();
		updateListeners = new ArrayList<BiBusConfigUpdateListener>(1);
		readLocalhostAlternateNames();
	}

	/**
	 * "en-US" gives Locale("en", "US"), "en" gives Locale("en"); null or a blank string gives
	 * null. Only the first '-' splits.
	 */
	public static Locale toLocale(String locale) {
		Locale result = null;
		if (locale != null) {
			String _locale = locale.trim();
			if (_locale.length() > 0) {
				// locale string is formatted as "language-Country"
				int idx = _locale.indexOf('-');
				if (idx != -1) {
					result = new Locale(_locale.substring(0, idx), _locale.substring(idx + 1));
				} else {
					result = new Locale(_locale);
				}
			}
		}
		return result;
	}

	private void readLocalhostAlternateNames() {
		InetAddress[] addrs = null;
		try {
			// A null host name makes the JDK return loopback addresses. The two arrays are
			// parallel: index i holds the address and the name of the same entry. Both stay null
			// if the lookup fails.
			addrs = InetAddress.getAllByName(null);
			if (null != addrs) {
				localHostIPAddr = new String[addrs.length];
				localHostName = new String[addrs.length];

				for (int i = 0; i < addrs.length; i++) {
					localHostIPAddr[i] = addrs[i].getHostAddress();
					localHostName[i] = addrs[i].getHostName();
				}
			}
		} catch (UnknownHostException e) {
			String message = BUXServiceMessage.getInstance().getMessage(getServerLocale(),
					"bux.error.UnableToGetLocalHostName");
			logger.error(this.getClass().getName(), message, e, null);
		}
	}

	/**
	 * @deprecated use isSafeDomainUrl() instead.
	 */
	@Deprecated
	public boolean isSafeDomain(String domain) {
		return isSafeDomainUrl(domain);
	}

	/**
	 * Check if <code>url</code> matches a configured LC host or passes the
	 * request validator.
	 */
	public boolean isSafeDomainUrl(String url) {
		boolean isSafe = false;

		if (null != url) {
			String targetUrl = url.toLowerCase();

			// first check for URLs that bypass the dispatcher
			if (isRequestDomainInLCURLList(targetUrl)) {
				isSafe = true;
			} else {
				try {
					if (m_brv != null) {
						BUXRequestParameters reqParams = new BUXRequestParameters();
						reqParams.addParameter("url", targetUrl);
						m_brv.validateParameters(reqParams);
						isSafe = true;
					}
				} catch (Exception e) {
					if (e.getCause() != null) {
						logger.error(this.getClass().getName(), e.getCause().getMessage(), e, null);
					} else {
						logger.error(this.getClass().getName(), e.getMessage(), e, null);
					}
				}
			}
		}
		return isSafe;
	}

	/**
	 * Check if the host and port of <code>url</code> match the host and port
	 * of any configured LC URL.
	 */
	private synchronized boolean isRequestDomainInLCURLList(String url) {
		boolean isSafe = false;

		// Before readConfigurationParameters has run, lcURLsHosts is null and no URL matches.
		if (null != lcURLsHosts) {
			String targetHost = extractHostPort(url);

			Iterator<String> iterator = lcURLsHosts.iterator();

			// a URL without scheme and host cannot match any LC host
			while (null != targetHost && iterator.hasNext()) {
				String host = iterator.next();

				if (isDomainMatch(targetHost, host)) {
					isSafe = true;
					break;
				}
			}
		}

		return isSafe;
	}

	/**
	 * Load LCON URLs from CFG and save their hosts and ports in lcURLsHosts.
	 */
	private synchronized void readLCURLHosts(ICCLConfiguration cclConfiguration) {
		try {
			// The try encloses the whole loop, so one failing key stops the remaining features;
			// hosts already added are kept.
			for (LCONFeatureEnum feature : LCONFeatureEnum.values()) {
				String key = new StringBuilder(LCON_FEATUREURI_KEY_PREFIX).append(feature).append(
						LCON_FEATUREURI_KEY_POSTFIX).toString();
				String url = cclConfiguration.getValue(key, true);
				String hostAndPort = extractHostPort(url);

				if (null != hostAndPort) {
					addSafelyEntry(lcURLsHosts, hostAndPort);
				}
			}
		} catch (Exception e) {
			// log error
			logger.error(this.getClass().getName(), e.getLocalizedMessage(), e, null);
		}
	}

	/**
	 * Extracts the host[:port] part from a URL in lower case, or null if the
	 * URL has no scheme and host.
	 */
	private static String extractHostPort(String url) {
		String hostPort = null;

		if (url != null && url.length() > 0) {
			String urlStr = url.toLowerCase();

			int indexScheme = urlStr.indexOf("://");
			int indexSlash = urlStr.indexOf(URL_SEPARATOR);

			if (indexScheme > 0 && indexScheme < indexSlash) {
				indexSlash = urlStr.indexOf('/', indexScheme + 3);

				if (indexSlash == -1) {
					// the URL contains only the scheme and the host, no path
					indexSlash = urlStr.length();
				}

				if (indexSlash > indexScheme + 3) {
					hostPort = urlStr.substring(indexScheme + 3, indexSlash);
				}
			}
		}

		return hostPort;
	}

	/**
	 * Checks whether inputDomain matches safedomain. A safedomain starting
	 * with "." requires exactly one dot-separated prefix, one starting with
	 * "*" matches the end of inputDomain, otherwise the domains must be equal.
	 * 
	 * @param inputDomain
	 *            The domain to check
	 * @param safedomain
	 *            The safe domain pattern
	 */
	private static boolean isDomainMatch(String inputDomain, String safedomain) {
		boolean hasDot = false;
		boolean startsWithDot = false;
		boolean startsWithWildcard = false;
		boolean matchFound = false;

		String clean_safeDomain = safedomain;
		String clean_inputDomain = inputDomain;
		int safeDomainLength = safedomain.length();

		if (safedomain.charAt(0) == DOT.charAt(0)) {
			// pattern is '.x', so clean the DOT in safeDomain
			startsWithDot = true;
			clean_safeDomain = safedomain.substring(1);
		} else if (safedomain.charAt(0) == WILD_CARD.charAt(0)) {
			// Wildcard is at the beginning which means we check endsWith()
			startsWithWildcard = true;
			clean_safeDomain = safedomain.substring(1);
			if (clean_safeDomain.charAt(0) == DOT.charAt(0)) {
				// pattern is '*.x', so clean the DOT and remember it in hasDot
				hasDot = true;
				clean_safeDomain = clean_safeDomain.substring(1);
			}
		}

		int pos_domain_start = inputDomain.indexOf(clean_safeDomain);
		matchFound = (-1 != pos_domain_start);
		if (matchFound) {
			int inputDomain_port_pos = inputDomain.indexOf(COLON);
			int clean_safeDomain_port_pos = clean_safeDomain.indexOf(COLON);

			// A port on the input is dropped only when the pattern has none, so "abc.com" matches
			// "abc.com:80", while a pattern "abc.com:80" is compared with the port included.
			if (-1 != inputDomain_port_pos && -1 == clean_safeDomain_port_pos) {
				// strip the port# in inputdomain and compare only domain
				String inputDomainPort = inputDomain.substring(inputDomain_port_pos + 1);
				try {
					int port = Integer.parseInt(inputDomainPort);
					if (port >= 0) {
						clean_inputDomain = inputDomain.substring(0, inputDomain_port_pos);
					}
				} catch (NumberFormatException e) {
					matchFound = false;
				}
			}

			if (startsWithDot) {
				// inputDomain must start with an addressing prefix which is a
				// String token.

				if (clean_inputDomain.length() == (safeDomainLength -1)) {
					// no addressing prefix in the input domain
					matchFound = false;
				} else {

					String clean_inputDomain_prefix = clean_inputDomain.substring(0, pos_domain_start - 1);
					String clean_inputDomain_suffix = clean_inputDomain.substring(pos_domain_start);
					if (-1 != clean_inputDomain_prefix.indexOf(DOT)) {
						// the addressing prefix of the input domain must not
						// contains "."
						matchFound = false;
					} else {

						// the prefix must be separated by DOT
						if ((clean_inputDomain_prefix.length() > 0) && (clean_inputDomain.charAt(pos_domain_start - 1) == DOT.charAt(0))) {

							// the suffix must be exactly the safe domain without its leading DOT
							matchFound = (clean_inputDomain_suffix.length() == (safeDomainLength-1));
						} else {
							// the addressing prefix is not separated by DOT '.'
							matchFound = false;
						}
					}
				}
			} else if (startsWithWildcard) {

				// wildcard may comes with or without dot '.'
				// if it comes with dot then we need confirm it's value , otherwise we don't care
				if (hasDot && ((pos_domain_start > 0) && (clean_inputDomain.charAt(pos_domain_start - 1) != DOT.charAt(0)))) {
					matchFound = false;
				} else if (hasDot && (clean_inputDomain.length() == clean_safeDomain.length())) {
					// a wildcard '*.abc' does not cover the domain 'abc' itself
					matchFound = false;
				} else {
					matchFound = clean_inputDomain.endsWith(clean_safeDomain);
				}
			} else {
				// indexOf has already found the pattern, so equal length means the input is
				// exactly the pattern; "xabc.com" against "abc.com" gives 8 != 7 and fails.
				matchFound = (clean_inputDomain.length() == safeDomainLength);
			}
		}
		return matchFound;
	}

	/**
	 * @return The String of the gateway URL Service endpoint
	 */
	public String getGatewayURL() {
		return gatewayURL;
	}

	/**
	 * @return The Locale where the server is located
	 */
	public Locale getServerLocale() {
		// Computed once and cached; later changes to serverLocaleStr are not picked up. If
		// configuration is not yet read, DEFAULT_LOCALE is used.
		if (null == serverLocale) {
			serverLocale = toLocale(((null == serverLocaleStr) ? DEFAULT_LOCALE : serverLocaleStr));
		}
		return serverLocale;
	}

	/**
	 * @return The List of the String data from the safe host list
	 */
	public List<String> getSafeDomainList() {
		return safeDomainList;
	}

	/**
	 * exactDomainList and highLevelDomainList must be non-null; vcHosts may be null. Entries are
	 * lower-cased and deduplicated, vcHosts first. size is only a capacity hint.
	 */
	public void setSafeDomainList(Set<String> vcHosts, Set<String> exactDomainList,
			Set<String> highLevelDomainList) {
		int size = 0;
		HashSet<String> validatorDomainList = new HashSet<String>();
		readValidatorDomainList(validatorDomainList, exactDomainList, highLevelDomainList);

		if (vcHosts != null) {
			size = vcHosts.size();
		}

		size += validatorDomainList.size();

		List<String> list = new ArrayList<String>(size);
		readList(list, vcHosts);
		readList(list, validatorDomainList);
		safeDomainList = list;
	}

	private static void readList(List<String> list, Set<String> vc) {
		if (vc != null) {
			for (String entry : vc) {
				addSafelyEntry(list, entry);
			}
		}
	}

	/**
	 * Read from BUX validator domain list.
	 */
	private static void readValidatorDomainList(Set<String> vcDomains, Set<String> exactDomainList,
			Set<String> highLevelDomainList) {
		getValidatorDomainList(vcDomains, exactDomainList, highLevelDomainList);
	}

	/**
	 * Build domain list from the exact domains and the wildcarded high level
	 * domains.
	 */
	private static void getValidatorDomainList(Set<String> vcDomains, Set<String> exactDomainList,
			Set<String> highLevelDomainList) {
		vcDomains.addAll(exactDomainList);
		for (String highLevelDomain : highLevelDomainList) {
			// A high-level domain "abc.com" becomes "*abc.com" and ".abc.com" becomes "*.abc.com",
			// which isDomainMatch treats differently.
			String wildcardDomain = new StringBuilder(WILD_CARD).append(highLevelDomain).toString();
			vcDomains.add(wildcardDomain);
		}
	}

	/**
	 * Sets the BUXRequestValidator object
	 */
	public void setBUXValidator(BUXRequestValidator brv) {
		m_brv = brv;
	}

	/**
	 * @return List of content managers
	 */
	public List<String> getContentManagers() {
		return contentManagerList;
	}

	/**
	 * @return The String to the Dispatcher
	 */
	public String getDispatcherURI() {
		return dispatcherURI;
	}

	/**
	 * Read the configuration parameters
	 */
	public void readConfigurationParameters() {
		try {
			ICCLConfiguration cclConfiguration = getConfiguration().getICCLConfiguration();

			// Initialize the IPFManager
			IPFManager.configure(cclConfiguration);

			// Eclipse platform instance field
			eclipseFolderBasePath = cclConfiguration.resolveEffectivePath("../webapps/p2pd/");

			// Temp folder
			tempFolderPath = cclConfiguration.getValue(TEMP, true);

			// Platform installation folder path
			platformBasePath = cclConfiguration.resolveEffectivePath("../");

			gatewayURL = cclConfiguration.getValue(GATEWAY, true, true);
			serverLocaleStr = cclConfiguration.getValue(SERVER_LOCALE, true);
			Element section = cclConfiguration.getValueElement(CAF, false);
			// Order matters: the content manager list, dispatcherURI and gatewayURL must be read
			// before readAllDispatcherRelatedURIs, which iterates contentManagerList and would
			// throw on null. An exception part way leaves earlier fields updated and later ones
			// unchanged.
			readCafEnabledFlag(section);
			Element contentManagersElement = cclConfiguration.getValueElement(CONTENT_MANAGERS, false);
			readContentManagersList(contentManagersElement);
			Element externalDispatcherURI = cclConfiguration.getValueElement(EXTERNAL_DISPATCHER, false);
			readDispatcherURI(externalDispatcherURI);
			readAllDispatcherRelatedURIs(cclConfiguration);

			// A fresh set is created on every read so hosts from a previous configuration do not
			// survive; readLCURLHosts adds into it and would fail on null.
			lcURLsHosts = new HashSet<String>();
			readLCURLHosts(cclConfiguration);
		} catch (CCLConfigurationException e) {
			String message = BUXServiceMessage.getInstance().getMessage(getServerLocale(),
					"bux.error.ConfigurationException");
			if (null != logger) {
				logger.error(this.getClass().getName(), message, e, null);
			}
		} catch (Exception e) {
			logger.error(this.getClass().getName(), e.getLocalizedMessage(), e, null);
		}
	}

	/**
	 * Gather all dispatcher related URLs (except LCON URLs) and keep them in
	 * the allDispRelatedURIs class member
	 */
	private void readAllDispatcherRelatedURIs(ICCLConfiguration cclConfiguration)
			throws CCLConfigurationException {
		allDispRelatedURIs = new HashSet<String>();
		addSafelyEntry(allDispRelatedURIs, dispatcherURI);
		// gateway URL
		addSafelyEntry(allDispRelatedURIs, gatewayURL);
		addSafelyEntry(allDispRelatedURIs, readConfigValueElement(cclConfiguration, INTERNAL_DISPATCHER));
		addSafelyEntry(allDispRelatedURIs, readConfigValueElement(cclConfiguration, CONTROLLER_SERVER_URI));
		addSafelyEntry(allDispRelatedURIs, readConfigValueElement(cclConfiguration, SDK_URI));
		addSafelyEntry(allDispRelatedURIs, readConfigValueElement(cclConfiguration, DSSOAPSERVER_URI));

		for (String item : contentManagerList) {
			addSafelyEntry(allDispRelatedURIs, item);
		}
		Element gatewayDispatcherURIListElement = cclConfiguration.getValueElement(GATEWAYDISPATCHER_URIS,
				false);
		readItemsFromElement(gatewayDispatcherURIListElement, allDispRelatedURIs);
	}

	private static String readConfigValueElement(ICCLConfiguration cclConfiguration, String elemName)
			throws CCLConfigurationException {
		Element uri = cclConfiguration.getValueElement(elemName, false);
		return getStringValue(uri);
	}

	private static String getStringValue(Element elem) {
		String val = null;
		if (null != elem) {
			val = elem.getText();
		}
		return val;
	}

	/**
	 * Read the CAF enabled flag
	 */
	private void readCafEnabledFlag(Element section) {
		// Only isCAFEnabled is reset here; isXSSCheckEnabled keeps its previous value unless a
		// caf_tpXSSCheckingUsed parameter is present. When a name repeats, the last parameter
		// wins.
		isCAFEnabled = false;

		if (null != section) {
			List<Element> parameters = extractParameters(section);

			if (null != parameters) {
				int size = parameters.size();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						Element parameterNode = parameters.get(i);

						// Every parameter element must carry a name attribute, otherwise getValue
						// is called on null.
						Attribute nameAttr = (Attribute) parameterNode.selectSingleNode("@name");
						String nameAttrValue = nameAttr.getValue();

						if (CAF_ENABLED.equals(nameAttrValue)) {
							isCAFEnabled = readBooleanValue(parameterNode);
						} else if ("caf_tpXSSCheckingUsed".equals(nameAttrValue)) {
							isXSSCheckEnabled = readBooleanValue(parameterNode);
						}
					}
				}
			}
		}
	}

	private static boolean readBooleanValue(Element parameterNode) {
		boolean returnValue = false;
		Namespace nsCRN = new Namespace(CRN, "http://developer.norbevia.com/schemas/crconfig/1/");
		QName qnValue = new QName(VALUE, nsCRN);
		Element value = parameterNode.element(qnValue);

		if (null != value) {
			String content = value.getText();

			if (null != content) {
				// Boolean.parseBoolean returns true only for "true" in any case; any other text,
				// including "yes" or "1", is false.
				returnValue = Boolean.parseBoolean(content);
			}
		}
		return returnValue;
	}

	private static List<Element> extractParameters(Element section) {
		Namespace nsCRN = new Namespace(CRN, "http://developer.norbevia.com/schemas/crconfig/1/");
		QName qnParameter = new QName(PARAMETER, nsCRN);
		return section.elements(qnParameter);
	}

	/**
	 * Method to add a BiBus server listener
	 * 
	 * @param listener
	 *            The BiBus server listener we want to add
	 */
	public void addConfigUpdateListener(BiBusConfigUpdateListener listener) {
		updateListeners.add(listener);
	}

	/**
	 * Clean up method to remove all listeners
	 */
	public void cleanup() {
		updateListeners.clear();
	}

	/**
	 * Method for the BiBusServices to run when configuration updates occur
	 */
	public void onReconfigure() {
		// The validator cache is reset and the ICD properties reloaded before listeners run, so
		// listeners see the refreshed state. Listeners are called in registration order.
		if (this.m_brv != null) {
			// Reset the cached values in the BUXValidator
			m_brv.resetBUXClientValidDomain();
		}

		icdProperties = readProperties();

		Iterator<BiBusConfigUpdateListener> iterListener = null;
		iterListener = updateListeners.iterator();
		while (iterListener.hasNext()) {
			iterListener.next().onReconfigure(this);
		}
	}

	/**
	 * Reads the URI of the Dispatcher from the configuration element
	 * 
	 * @param externalDispatcherURI
	 *            Element of the dispatcher
	 */
	private void readDispatcherURI(Element externalDispatcherURI) {
		if (null != externalDispatcherURI) {
			dispatcherURI = externalDispatcherURI.getText();
		}
	}

	/**
	 * Read and store the Content Manager list
	 * 
	 * @param section
	 *            Content Manager configuration element
	 */
	private void readContentManagersList(Element section) {
		contentManagerList = new ArrayList<String>(8);
		readItemsFromElement(section, contentManagerList);
	}

	@SuppressWarnings("unchecked")
	private static void readItemsFromElement(Element section, Collection<String> set) {
		if (null != section && null != set) {
			List<Node> itemNodes = section.selectNodes("./crn:item");

			if (null != itemNodes) {
				for (Node item : itemNodes) {
					addSafelyEntry(set, item.getText());
				}
			}
		}
	}

	/**
	 * Null and empty values are skipped; values are stored lower-cased, and the contains check
	 * keeps Lists free of duplicates.
	 */
	private static void addSafelyEntry(Collection<String> list, String value) {
		if (value != null && value.length() > 0) {
			String result = value.toLowerCase();

			if (!list.contains(result)) {
				list.add(result);
			}
		}
	}

	/**
	 * @return The CAF status
	 */
	public boolean isCAFEnabled() {
		return isCAFEnabled;
	}

	public Configuration getConfiguration() throws Exception {
		// Callers must call setConfiguration first; until then every configuration read fails with
		// this exception.
		if (configuration == null) {
			throw new Exception("Unable to resolve Configuration information");
		}
		return configuration;
	}

	public void setConfiguration(Configuration config) {
		configuration = config;
	}

	/**
	 * Retrieves the list of time zones based on the input locale.
	 * 
	 * @param locale
	 *            The requested locale to retrieve the timezone list.
	 * @return The property map for the time zone list
	 */
	public Map<String, String> getTimeZoneList(String locale) {
		return getPropList(locale, TIME_ZONE_LIST);
	}

	/**
	 * Retrieves the product locale list based on the input locale.
	 * 
	 * @param locale
	 *            The requested locale to retrieve the list.
	 * @return The property map for the product locale list.
	 */
	public Map<String, String> getProductLocaleList(String locale) {
		return getPropList(locale, PRODUCT_LOCALE_LIST);
	}

	/**
	 * Retrieves the content locale list based on the input locale.
	 * 
	 * @param locale
	 *            The requested locale to retrieve the list.
	 * @return The property map for the content locale list.
	 */
	public Map<String, String> getContentLocaleList(String locale) {
		return getPropList(locale, CONTENT_LOCALE_LIST);
	}

	private Map<String, String> getPropList(String locale, String propType) {
		Map<String, String> map = null;

		try {

			Configuration cfg = getConfiguration();

			if (cfg != null) {
				ICCLConfiguration cclConfiguration = cfg.getICCLConfiguration();
				if (null != cclConfiguration) {
					// An unrecognised propType leaves map null; errors are printed and also yield
					// null.
					if (PRODUCT_LOCALE_LIST.compareTo(propType) == 0) {
						map = cclConfiguration.getProductLocaleList(locale);
					}

					if (CONTENT_LOCALE_LIST.compareTo(propType) == 0) {
						map = cclConfiguration.getContentLocaleList(locale);
					}

					if (TIME_ZONE_LIST.compareTo(propType) == 0) {
						map = cclConfiguration.getTimeZones(locale);
					}
				}
			}

		} catch (CCLConfigurationException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;
	}

	/**
	 * Retrieves the specified value based on the input name.
	 * 
	 * @param name
	 *            The location of the requested value to retrieve.
	 * @param decrypt
	 *            Whether the value is decrypted.
	 * @return The configuration value that corresponds to the name.
	 */
	public String getValue(String name, boolean decrypt) {
		String value = null;

		try {
			// getConfiguration() throws if the configuration has not yet
			// been stored.
			Configuration cfg = getConfiguration();

			if (cfg != null) {
				ICCLConfiguration cclConfiguration = cfg.getICCLConfiguration();
				value = cclConfiguration.getValue(name, decrypt);
			}
		} catch (Exception e) {
			if (null != logger) {
				logger.error(this.getClass().getName(),
						"An exception occurred while getting the configuration value for '" + name + "'", e, null);
			}
		}

		return value;
	}

	/**
	 * 
	 * Get the Eclipse folder base path.
	 * 
	 * @return Eclipse folder base path
	 */
	public String getEclipseFolderBasePath() {
		return eclipseFolderBasePath;
	}

	/**
	 * 
	 * Get the Platform install directory location.
	 * 
	 * @return Platform install directory location.
	 */
	@Override
	public String getPlatformBasePath() {
		return platformBasePath;
	}

	/**
	 * Retrieve the CAF JavaScript configuration when CAF and XSS checking are
	 * enabled, or an empty string otherwise.
	 */
	public String getCAFJSConfig() {
		// Both CAF and XSS checking must be enabled. The leading "//CAF_JS_CONFIG" line is a
		// JavaScript comment, so the result stays valid script.
		if (isXSSCheckEnabled && isCAFEnabled) {
			try {
				String result = CAFLibrary.getJavascriptConfig();
				if (result == null) {
					return "";
				} else {
					return "//CAF_JS_CONFIG\n" + result.trim();
				}
			} catch (CAFLibraryException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Retrieve all LConnections feature classes with their configuration URIs.
	 * Return a map in which keys are feature classes and values are the
	 * corresponding URIs.
	 */
	public Map<String, String> getLConFeaturesCFGURI() {
		// A TreeMap keeps keys sorted, e.g. "lc_activities_uri" first. On error the entries
		// gathered so far are returned, possibly none.
		Map<String, String> lConFeaturesCFGURIs = new TreeMap<String, String>();
		try {
			ICCLConfiguration cclConfiguration = getConfiguration().getICCLConfiguration();

			for (LCONFeatureEnum feature : LCONFeatureEnum.values()) {
				String key = new StringBuilder(LCON_FEATUREURI_KEY_PREFIX).append(feature).append(
						LCON_FEATUREURI_KEY_POSTFIX).toString();
				lConFeaturesCFGURIs.put(key, cclConfiguration.getValue(key, true));
			}

		} catch (CCLConfigurationException e) {
			String message = BUXServiceMessage.getInstance().getMessage(getServerLocale(),
					"bux.error.ConfigurationException");
			logger.error(this.getClass().getName(), message, e, null);
		} catch (Exception e) {
			logger.error(this.getClass().getName(), e.getLocalizedMessage(), e, null);
		}

		return lConFeaturesCFGURIs;
	}

	/**
	 * Gives the set of all dispatcher related URIs, in lower case.
	 * 
	 * @return an unmodifiable String set of the dispatcher related URIs
	 */
	public Set<String> getAllDispatcherRelatedURIs() {
		// the Set is only replaced in readConfigurationParameters()
		return Collections.unmodifiableSet(allDispRelatedURIs);
	}

	/**
	 * Returns true if the service named <code>serviceName</code> is configured
	 * and running. It returns false otherwise. If some error occur it will
	 * throw Exception.
	 */
	public boolean isServiceActive(String serviceName) throws Exception {
		boolean isActive = false;

		Element cmResponse = getConfiguration().getCmResponse(serviceName);

		if (cmResponse != null) {
			// The first item whose type attribute contains serviceName is used; the state is
			// compared case-insensitively after trimming.
			Element runningState = (Element) (cmResponse.selectSingleNode("./item[contains(@*[local-name()='type'], '"
					+ serviceName + "')]/runningState/value"));

			if (runningState != null && "running".equalsIgnoreCase(runningState.getTextTrim())) {
				isActive = true;
			}
		}

		return isActive;
	}

	/**
	 * Retrieve the physical location of the temp folder path.
	 * 
	 * @return the full physical path name for the temp folder
	 */
	public String getTempFolderPath() {
		return tempFolderPath;
	}

	/**
	 * 
	 * Find out whether the specified <code>Locale</code> is considered right to
	 * left. This method just calls <code>Bidi.isLocaleRTL()</code>.
	 * 
	 * @param locale
	 * @return true if the locale is right to left, false if it is left to right
	 */
	public boolean isLocaleRTL(Locale locale) {
		return Bidi.isLocaleRTL(locale);
	}

	/**
	 * 
	 * cafProtect sanitizes the given string for the given action. If no CAF
	 * factory is available, the data is returned unchanged.
	 * 
	 * @param action
	 *            the action that corresponds to a type protection.
	 * @param data
	 *            the data to be protected.
	 * @return the protected data.
	 */
	public String cafProtect(String action, String data) {
		if (null != cafFactory) {
			return cafFactory.protect(action, data);
		} else {
			return data;
		}
	}
	
	public synchronized Properties getICDProperties() {
		if (null == icdProperties) {
			icdProperties = readProperties();
		}
		return icdProperties;
	}
	
	private synchronized Properties readProperties() {
		Properties ret = new Properties();
		String path = null;
		
		File file = new File(getGlobalConfig().getPlatformBasePath(), "configuration/icd/icd.properties");
		
		if (file.exists()) {
			path = file.getPath();
		} 

		// Defaults are put first so keys in the file override them; with no file only the defaults
		// apply.
		setDefaultICDProperties(ret);
		if (null != path && path.length() > 0) {
			loadProperties(path, ret);
		}
		
		return ret;
	}
	
	/**
	 * 
	 * Loads the properties file into props, falling back to the defaults if
	 * it cannot be read.
	 *
	 * @param filePath
	 * @param props
	 */
	private void loadProperties(String filePath, Properties props) {
		InputStream in = null;
		try {
			in = new FileInputStream(filePath);
			props.load(in);
		} catch (IOException e) {
			// Re-applies the default so the key is present even when reading the file fails.
			setDefaultICDProperties(props);
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					// ignored
				}
			}
		}
	}

	private void setDefaultICDProperties(Properties props) {
		props.put("com.ibm.cognos.bux.service.main.expeditedWidgetLoad", "false");
	}

	public String getSOAPActionVersion() throws BUXServiceException {
		String versionString = null;
		List<String> versions = BridgeHandler.getSupportedVersions();

		if (!versions.isEmpty()) {
			// The first supported version is used; an empty list is an error.
			versionString = versions.get(0);

		} else {
		    throw new BUXServiceException("Unable to get Soap Action version", Locale.ENGLISH);
		}

		return versionString;		
	}
	
	public byte[] getTrustedRequestPayload(byte[] payload, String serviceId) {
		// Returns null for a null or empty payload, a missing CAM factory, or a signing failure;
		// callers must handle null.
		if (payload != null && payload.length > 0 && camFactory != null) {
			try {
				// a new trusted session is created for each call
				TrustedRequestSession trustedRequestSession = camFactory.createTrustedSession();
				return trustedRequestSession.setMessageTrust(serviceId, payload);
			} catch (CAMCryptoException e) {
				logger.error(this.getClass().getName(),
						"Unable to call CAM to sign the bytes array with service ID:" + serviceId, e, null);
				return null;
			}
		}

		return null;
	}
}
