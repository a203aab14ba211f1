/*
 * Holds one shared service configuration, read from an XML file or stream into static fields that
 * the static getters return. The getConfiguration overloads resolve a source step by step: from
 * request to session to servlet context, then to an init parameter or a path under WEB-INF. A file
 * path goes to the loading constructor, then to loadConfigFile, then to loadConfiguration.
 * loadConfiguration parses the DOM and passes the service and clients sections to their parsers.
 * The parsed DOM is kept so that setClients can rewrite the clients section and save it back to
 * the same file. If a load fails, _config is cleared, so a later getConfiguration call tries to
 * load again.
 */
package com.ibm.norbevia.pmpsvc;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.ccl4j.exceptions.CCLRuntimeException;
import com.norbevia.ccl4j.resource.CCLResource;
import com.ibm.norbevia.fpmsvc.bean.LocaleText;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.config.IConfigObject;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.fpmsvc.xml.W3CDOMElementIterator;
import com.ibm.norbevia.pmpsvc.bean.ClientDef;
import com.ibm.norbevia.pmpsvc.service.api.IPlanningServiceEventHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public final class PMPSVCConfig implements IConfigObject
{
    public final static String DISTRIBUTED_CLIENT_ID = "distributedClient";
    
	/**
	 * Logs each parse problem at its own level. Ordinary errors are recorded and parsing goes on.
	 * Fatal errors stop the parse with a CCLRuntimeException, which loadConfiguration wraps again.
	 */
	private static class ConfigErrorHandler implements ErrorHandler {
		private List<SAXParseException> exceptions = new LinkedList<SAXParseException>();

		public void error(SAXParseException arg0) throws SAXException {
            _logger.error(arg0.getMessage());
			exceptions.add(arg0);
		}

		public void fatalError(SAXParseException arg0) throws SAXException {
            _logger.fatal(arg0.getMessage());
			exceptions.add(arg0);
			throw new CCLRuntimeException(arg0,"SAX Exception parsing file");
		}

		public void warning(SAXParseException arg0) throws SAXException {
            _logger.warn(arg0.getMessage());
		}
	}

	// application configuration information
	private static PMPSVCConfig _config = null;

	private static Logger _logger = Logger.getLogger(PMPSVCConfig.class);

	// configurable context parameters

	private final static String PMPSVC_CONFIG_PARAMETER = "PmpsvcConfig";

	// configuration document constants
	private final static String DEFAULT_CONFIG_FILE = "pmpsvc_config.xml";
	/**
	 * Appended to FPMConfig.getWebInfPath(). The trailing slash lets DEFAULT_CONFIG_FILE follow it
	 * directly, giving base + "/WEB-INF/configuration/pmpsvc_config.xml". WEBINF_APPDEF_PATH has
	 * no trailing slash because it is used as a whole directory path.
	 */
	private final static String WEBINF_CONFIG_PATH = "/WEB-INF/configuration/";
	private final static String WEBINF_APPDEF_PATH = "/WEB-INF/applications";
	/**
	 * Element names below are matched against the document with compareToIgnoreCase, so "Service"
	 * and "SERVICE" are also accepted.
	 */
	private final static String PMPSVCCONFIG_ELEMENT = "pmpsvc_config";
	private final static String SERVICE_ELEMENT = "service";
	private final static String CLIENTS_ELEMENT = "clients";

	// service configuration elements
	private final static String APPDEF_ELEMENT = "appdef";
	private final static String CAMFOLDER_ELEMENT = "folder";
	private final static String NOTIFICATIONS_ELEMENT = "notifications";
    private final static String DEPLOYMENT_ELEMENT = "deployment";
    private final static String EVENTHANDLER_ELEMENT = "eventHandler";
	
	// client definition elements
	private final static String CLIENT_ELEMENT = "client";
	private final static String NAME_ELEMENT = "name";
	private final static String LOCALETEXT_ELEMENT = "localeText";

	// configuration attributes
	private final static String NAME_ATTRIBUTE = "name";
	private final static String PATH_ATTRIBUTE = "path";
	private final static String URI_ATTRIBUTE = "uri";
	private final static String ID_ATTRIBUTE = "id";
	private final static String LOCALE_ATTRIBUTE = "locale";
	private final static String TEXT_ATTRIBUTE = "text";
	private final static String DEFAULT_ATTRIBUTE = "default";
	private final static String TYPE_ATTRIBUTE = "type";
    private final static String CLASS_ATTRIBUTE = "class";
    
    private final static String EMAIL_ATTRIBUTE = "emailProvider";
    
    private final static String MAXTHREADS_ATTRIBUTE = "maxThreads";
	// config xml document
	private static Document _configDocument = null;

	/**
	 * The file that setClients writes back to. It stays null after a stream load, and then nothing
	 * is written.
	 */
	private static String _strConfigFile = null;

	private static String _strAppdefPath = null;
	private static String _strCAMFolderName = null;
    private static String _emailProvider = null;
    
    /**
     * Starts at 1 and is changed only by a valid deployment maxThreads value, so a reload that
     * lacks one keeps the earlier value.
     */
    private static long _maxDeploymentThreads = 1;
	// list of clients configured
	private static List<ClientDef> _lClients = new ArrayList<ClientDef>();

	/**
	 * Holds event handler instances created by reflection from the service section. The list is
	 * emptied and refilled on each successful parse.
	 */
	private static List<IPlanningServiceEventHandler> _lEventHandlers = new ArrayList<IPlanningServiceEventHandler>();

	/**
	 * Registers this instance as the shared configuration before any file is read. A load that
	 * fails in the loading constructors clears _config again.
	 */
	public PMPSVCConfig() throws PMPSVCException {
		NDC.push("PMPSVCConfig");
		try {
			// _config must be set before any load, because loadConfiguration locks on _config and
			// loadConfigFile calls through it.
			_config = this;
			_strConfigFile = null;
			PMPServiceUtil.initializeCastor();
		} finally {
			NDC.pop();
		}
	}

	/**
	 * Any runtime failure while reading or parsing clears _config before rethrowing, so a
	 * half-built instance is never returned by later getConfiguration calls.
	 */
	private PMPSVCConfig(String strConfigFile) throws PMPSVCException {
		this();
		_strConfigFile = strConfigFile;
		try {
			loadConfigFile();
		} catch (RuntimeException ex) {
			_config = null;
			throw ex;
		}
	}
	
	private PMPSVCConfig(InputStream inputStream) throws PMPSVCException {
		this();
		try {
			loadConfiguration(inputStream);
		} catch (RuntimeException ex) {
			_config = null;
			throw ex;
		}
	}

	/**
	 * Only the first call resolves a source. Once _config is set, the context is ignored. With a
	 * null context the bare file name is used as a relative path; otherwise the init parameter is
	 * used, or the WEB-INF default.
	 */
	public static PMPSVCConfig getConfiguration(ServletContext servletContext) throws PMPSVCException {
		NDC.push("getConfiguration");
		try {
			if (_config == null) {
				String strConfigFile = PMPSVCConfig.DEFAULT_CONFIG_FILE;

				if (servletContext != null) {
					// check if configuration file provided
					strConfigFile = servletContext.getInitParameter(PMPSVC_CONFIG_PARAMETER);
					// With no init parameter and a web-inf base P, the file read is
					// P/WEB-INF/configuration/pmpsvc_config.xml.
					if(strConfigFile == null)
					{
						strConfigFile = FPMConfig.getWebInfPath() + WEBINF_CONFIG_PATH + DEFAULT_CONFIG_FILE;
					}
				}
				getConfiguration(strConfigFile);
			}
		} finally {
			NDC.pop();
		}
		return _config;
	}

	/**
	 * getSession() creates a session if none exists. If no servlet context can be reached, nothing
	 * is loaded and null is returned.
	 */
	public static PMPSVCConfig getConfiguration(HttpServletRequest httpReq) throws PMPSVCException {
		NDC.push("getConfiguration");
		try {
			if (_config == null) {
				// get servlet context
				HttpSession httpSession = httpReq.getSession();
				if (httpSession != null) {
					ServletContext servletContext = httpSession.getServletContext();
					if (servletContext != null) {
						getConfiguration(servletContext);
					}
				}
			}
		} finally {
			NDC.pop();
		}
		return _config;
	}

	/**
	 * When a configuration is already loaded, strConfigFile is ignored and the existing instance
	 * is returned.
	 */
	public static PMPSVCConfig getConfiguration(String strConfigFile) throws PMPSVCException {
		NDC.push("getConfiguration");
		try {
			if (_config == null) {
				_logger.info("Loading configuration from '" + strConfigFile + "'");
				_config = new PMPSVCConfig(strConfigFile);
			}
		} finally {
			NDC.pop();
		}
		return _config;
	}

	/**
	 * A configuration loaded from a stream has no file, so later setClients changes stay in memory
	 * only.
	 */
	public static PMPSVCConfig getConfiguration(InputStream inputStream) throws Exception {
		
	    NDC.push("getConfiguration");
		try {
			if (_config == null) {
				_config = new PMPSVCConfig(inputStream);
			}
		} finally {
			NDC.pop();
		}
		return _config;
	}
	
	/**
	 * Clears only the fields listed here. The client and event handler lists keep their entries
	 * until the next successful parse, and the thread count and email provider are left as they
	 * are.
	 */
	public static void resetConfiguration() {
		_config = null;
		_configDocument = null;
		_strConfigFile = null;
		_strAppdefPath = null;
		_strCAMFolderName = null;
		FPMConfig.resetConfiguration();
	}

	/**
	 * FPM configuration is loaded first, because the service-section defaults read its web-inf
	 * path, resource manager and service locale. If the request yields nothing, the default file
	 * name is tried as a relative path.
	 */
	public static void ensureConfigurationLoaded(HttpServletRequest httpRequest) throws FPMSVCException, PMPSVCException {
		FPMConfig.ensureConfigurationLoaded(httpRequest);
		PMPSVCConfig config = null;
		if (httpRequest != null) {
			config = PMPSVCConfig.getConfiguration(httpRequest);
		}
		if (config == null) {
			config = PMPSVCConfig.getConfiguration(PMPSVCConfig.DEFAULT_CONFIG_FILE);
		}
	}

    /**
     * Expects _strConfigFile and _config to be set already. A missing or unopenable file is
     * wrapped in a CCLRuntimeException naming the path.
     */
    private static void loadConfigFile() {
        NDC.push("loadConfigFile");
        FileInputStream cfgInput = null;
        try {
            try {
                File fConfig = new File(_strConfigFile);
                if (!fConfig.exists()) {
                	throw new FileNotFoundException(_strConfigFile);
                }
                cfgInput = new FileInputStream(fConfig);
            } catch (Exception ex) {
            	throw new CCLRuntimeException(ex,"loading PMPSVC configuration from file '"+_strConfigFile+"'");
            }
            _config.loadConfiguration(cfgInput);
        } finally {
            NDC.pop();
        }
    }
	
	public void setConfigurationFile(String strConfigFile) {
		_strConfigFile = strConfigFile;
	}
	
	/**
	 * Parses the whole stream into a DOM, then walks it. Elements named pmpsvc_config are searched
	 * for service and clients children, and all other children are ignored. Every failure,
	 * including Errors, is logged and rethrown as CCLRuntimeException.
	 */
	public void loadConfiguration(InputStream inputStream) {
		if (_logger.isInfoEnabled()) {
			_logger.info("Updating service configuration");
		}

		// setClients takes the same lock, so a reload and a client update cannot interleave on the
		// shared DOM and lists.
		synchronized (_config) {
			try {
				// get document builder
				DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
				builderFactory.setNamespaceAware(true);
				// do not resolve external entities or load external DTDs
				builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				builderFactory.setExpandEntityReferences(false);
				DocumentBuilder parser = builderFactory.newDocumentBuilder();

				// set error handling for xml parsing
				ConfigErrorHandler configErrorHandler = new ConfigErrorHandler();

				parser.setErrorHandler(configErrorHandler);

				// The lists are cleared only after the parse succeeds, so a malformed file leaves
				// the previously loaded clients and handlers in place.
				_configDocument = parser.parse(inputStream);

				// Clients and event handlers are rebuilt from scratch on every load.
				_lClients.clear();
				_lEventHandlers.clear();

				boolean bFoundServiceSection = false;
				W3CDOMElementIterator iterDoc = new W3CDOMElementIterator(_configDocument);
				// Each service section is parsed in turn. A later one overrides the appdef path,
				// folder name and email provider, while event handlers from all of them
				// accumulate.
				while (iterDoc.hasNext()) {
					Element elem = iterDoc.nextElement();
					// look for root element representing the configuration
					if (PMPSVCConfig.PMPSVCCONFIG_ELEMENT.compareToIgnoreCase(elem.getNodeName()) == 0) {
						// parse the configuration elements
						W3CDOMElementIterator iterConfig = new W3CDOMElementIterator(elem);
						while (iterConfig.hasNext()) {
							Element elemSection = iterConfig.nextElement();
							String sSectionName = elemSection.getNodeName();
							// parse service section
							if (PMPSVCConfig.SERVICE_ELEMENT.compareToIgnoreCase(sSectionName) == 0) {
								bFoundServiceSection = true;
								parseServiceSection(elemSection);
							}
							// parse client definition section
							else if (PMPSVCConfig.CLIENTS_ELEMENT.compareToIgnoreCase(sSectionName) == 0) {
								parseClientsSection(elemSection);
							}
						}
					}
				}

				// Without a service section the defaults are still applied, so the appdef path and
				// folder name are set after every successful load.
				if (!bFoundServiceSection) {
					parseServiceSection(null);
				}

			} catch (Exception ex) {
				_logger.error("Exception parsing service configuration file", ex);
				throw new CCLRuntimeException(ex,"parsing file");
			} catch (Throwable ex) {
				_logger.error("Error parsing service configuration file", ex);
				throw new CCLRuntimeException(ex,"parsing file");
			}
		}

		if (_logger.isInfoEnabled()) {
			_logger.info("Completed updating service configuration");
		}
	}

	/**
	 * Serializes the kept DOM over the configured file. The file must already exist, and opening
	 * it truncates it before the new content is written.
	 */
	private static void updateConfigFile(Document doc) {
		NDC.push("updateConfiguration");
		if (_logger.isInfoEnabled()) {
			_logger.info("Updating service configuration file");
		}
		// Configurations loaded from a stream have no file, so nothing is written. NDC is popped
		// on this path as well as in the finally block, keeping push and pop balanced.
		if (_strConfigFile != null) {
			try {
				FileOutputStream cfgOutput = null;
				try {
					File fConfig = new File(_strConfigFile);
					if (!fConfig.exists()) {
						throw new FileNotFoundException(_strConfigFile);
					}
					cfgOutput = new FileOutputStream(fConfig);
				} catch (Exception ex) {
					throw new CCLRuntimeException(ex,"opening PMPSVC configuration from file '"+_strConfigFile+"'");
				}

				TransformerFactory transfac = TransformerFactory.newInstance();
				Transformer trans = transfac.newTransformer();
				// Output includes an XML declaration and is indented, so the rewritten file's
				// layout can differ from the original.
				trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
				trans.setOutputProperty(OutputKeys.INDENT, "yes");

				StreamResult result = new StreamResult(cfgOutput);
				DOMSource source = new DOMSource(doc);
				trans.transform(source, result);
			} catch (Exception ex) {
				_logger.error("Error update service configuration file", ex);
			}finally {
				NDC.pop();
			}
		} else {
			NDC.pop();
			return;
		}
	}

	/**
	 * Reads the recognised child elements of one service section and then applies defaults. A null
	 * element skips straight to the defaults. Attributes that CCLCheck.isValidString rejects are
	 * ignored, and their defaults apply.
	 */
	private static void parseServiceSection(Element elemService) {
		String strAppdefPath = null;
		String strCAMFolderName = null;
		// The email provider is cleared first, so email becomes disabled unless this section has a
		// valid notifications emailProvider.
		_emailProvider = null;
		
		// parse look for pmpsvc configuration definition
		if (elemService != null) {
			W3CDOMElementIterator iterService = new W3CDOMElementIterator(elemService);
			while (iterService.hasNext()) {
				Element elemChild = iterService.nextElement();
				if (PMPSVCConfig.APPDEF_ELEMENT.compareToIgnoreCase(elemChild.getNodeName()) == 0) {
					String strPath = elemChild.getAttribute(PMPSVCConfig.PATH_ATTRIBUTE);
					if (CCLCheck.isValidString(strPath)) {
						strAppdefPath = strPath;
					}
					if (_logger.isDebugEnabled()) {
						_logger.debug("Found application definition element path=" + strPath);
					}
				} else if (PMPSVCConfig.CAMFOLDER_ELEMENT.compareToIgnoreCase(elemChild.getNodeName()) == 0) {
					String strName = elemChild.getAttribute(PMPSVCConfig.NAME_ATTRIBUTE);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Found CAM folder element name=" + strName);
					}
					if (CCLCheck.isValidString(strName)) {
						strCAMFolderName = strName;
					}
				} else if (PMPSVCConfig.NOTIFICATIONS_ELEMENT.compareToIgnoreCase(elemChild.getNodeName()) == 0) {
                    String emailAttribute = elemChild.getAttribute(PMPSVCConfig.EMAIL_ATTRIBUTE);
                    if (CCLCheck.isValidString(emailAttribute)) {
                        _emailProvider = emailAttribute;
                        if (_logger.isDebugEnabled()) {
                            _logger.debug("Found notification email provider=" + _emailProvider);
                        }
                    }
                } else if (PMPSVCConfig.DEPLOYMENT_ELEMENT.compareToIgnoreCase(elemChild.getNodeName()) == 0) {
                    String maxThreads = elemChild.getAttribute(PMPSVCConfig.MAXTHREADS_ATTRIBUTE);
                    if (CCLCheck.isValidString(maxThreads)) {
                        if (_logger.isDebugEnabled()) {
                            _logger.debug("Found maximum deployment threads=" + maxThreads);
                        }
                        try {
                            // Parsed as an int: "4" sets 4 threads. A non-numeric value, or one
                            // beyond int range, throws NumberFormatException, which is swallowed,
                            // so the previous value stays.
                            long lMaxThreads = Integer.parseInt(maxThreads);
                            setMaxDeploymentThreds(lMaxThreads);
                        } catch (NumberFormatException ex) {}
                    }
                } else if (PMPSVCConfig.EVENTHANDLER_ELEMENT.compareToIgnoreCase(elemChild.getNodeName()) == 0) {
                    String classAttribute = elemChild.getAttribute(PMPSVCConfig.CLASS_ATTRIBUTE);
                    if (CCLCheck.isValidString(classAttribute)) {
                        if (_logger.isDebugEnabled()) {
                            _logger.debug("Found event handler class=" + classAttribute);
                        }
                        try {
                        	// The class must be loadable by this class loader, implement
                        	// IPlanningServiceEventHandler and have an accessible no-argument
                        	// constructor. A class that does not implement the interface is
                        	// skipped without a log entry.
                        	Class<?> eventHandlerClass = Class.forName(classAttribute);
                            if (IPlanningServiceEventHandler.class.isAssignableFrom(eventHandlerClass)) {
                                _lEventHandlers.add((IPlanningServiceEventHandler)eventHandlerClass.newInstance());
                            }
                        } catch (ClassNotFoundException ex) {
                        	_logger.warn("Event handler "+classAttribute+" could not be found.");
                        } catch (Exception ex) {
                            _logger.warn("Event handler configuration exception", ex);
						}
                    }
                }

			}
		}

		// If no valid folder name was given, the localized "ui.config.camfoldername" text for the
		// FPM service locale is used.
		if (strCAMFolderName == null) {
            CCLResource resource = FPMConfig.getResourceManager().getResourceForLocale(FPMConfig.getServiceLocale());
            strCAMFolderName = resource.get("ui.config.camfoldername");
		}
		setCAMFolderName(strCAMFolderName);

		// The default appdef directory is the web-inf base plus "/WEB-INF/applications"; for a
		// base P this is P/WEB-INF/applications.
		if (!CCLCheck.isValidString(strAppdefPath)) {
			strAppdefPath = FPMConfig.getWebInfPath() + PMPSVCConfig.WEBINF_APPDEF_PATH;
		}
		setAppdefPath(strAppdefPath);
	}

	/**
	 * Adds a ClientDef for each client child of one clients section. Only name children inside a
	 * client are read; if there are several, the last one wins.
	 */
	private static void parseClientsSection(Element elemClients) {
		W3CDOMElementIterator iterClients = new W3CDOMElementIterator(elemClients);
		while (iterClients.hasNext()) {
			Element elemChild = iterClients.nextElement();
			if (PMPSVCConfig.CLIENT_ELEMENT.compareToIgnoreCase(elemChild.getNodeName()) == 0) {
				String strClientId = elemChild.getAttribute(PMPSVCConfig.ID_ATTRIBUTE);
				String strClientURI = elemChild.getAttribute(PMPSVCConfig.URI_ATTRIBUTE);
				String strClientType = elemChild.getAttribute(PMPSVCConfig.TYPE_ATTRIBUTE);
				LocaleText[] aNames = null;

				if (_logger.isDebugEnabled()) {
					_logger.debug("Found client element id=" + strClientId + " uri=" + strClientURI + " type="
							+ strClientType);
				}

				// parse the client definition attributes
				W3CDOMElementIterator iterClient = new W3CDOMElementIterator(elemChild);
				while (iterClient.hasNext()) {
					Element elemClient = iterClient.nextElement();
					if (PMPSVCConfig.NAME_ELEMENT.compareToIgnoreCase(elemClient.getNodeName()) == 0) {
						aNames = getLocalizedText(elemClient);
					}
				}

				// A client without a name element is dropped. Under the DOM API, a missing id, uri
				// or type attribute is returned as an empty string, not null.
				if (strClientURI != null && aNames != null) {
					_lClients.add(new ClientDef(strClientId, strClientURI, strClientType, aNames));
				}
			}
		}
	}

	/**
	 * Every child element becomes one LocaleText, whatever its element name. An element with no
	 * children gives an empty array, not null.
	 */
	private static LocaleText[] getLocalizedText(Element elementParent) {
		// parse the localized text elements
		List<LocaleText> aText = new ArrayList<LocaleText>();

		W3CDOMElementIterator iterText = new W3CDOMElementIterator(elementParent);
		while (iterText.hasNext()) {
			Element elemText = iterText.nextElement();
			LocaleText lText = new LocaleText(elemText.getAttribute(PMPSVCConfig.LOCALE_ATTRIBUTE), elemText
					.getAttribute(PMPSVCConfig.TEXT_ATTRIBUTE), PMPSVCConfig.getBooleanAttribute(elemText,
					PMPSVCConfig.DEFAULT_ATTRIBUTE));
			if (_logger.isDebugEnabled()) {
				_logger.debug("Add text locale=" + lText.getLocale() + " value=" + lText.getValue() + " default="
						+ lText.isDefValue());
			}
			aText.add(lText);
		}

		return aText.toArray(new LocaleText[0]);
	}

	/**
	 * Absent attributes give false. Present ones use Boolean.parseBoolean, so "TRUE" gives true
	 * and "yes" or "" gives false.
	 */
	private static boolean getBooleanAttribute(Element element, String attributeName) {
		if(element.hasAttribute(attributeName)) {
			String sAttr = element.getAttribute(attributeName);
			return Boolean.parseBoolean(sAttr);
		} else {
			return false;
		}
	}
	

	/**
	 * True once a valid emailProvider attribute has been read or a non-null provider has been set.
	 */
	public static boolean isEmailEnabled() {
		return _emailProvider != null;
	}

	public static String getEmailProvider() {
		return _emailProvider;
	}

	public static void setEmailProvider(String emailProvider) {
		_emailProvider = emailProvider;
		if (_logger.isDebugEnabled()) {
			_logger.info("Set email provider=" + _emailProvider);
		}
	}

	public static void setAppdefPath(String strAppdefPath) {
		_strAppdefPath = strAppdefPath;
		if (_logger.isDebugEnabled()) {
			_logger.info("Set Appdef Path=" + _strAppdefPath);
		}
	}

	public static String getAppdefPath() {
		return _strAppdefPath;
	}

    
    public static long getMaxDeploymentThreds() {
        return _maxDeploymentThreads;
    }

    
    public static void setMaxDeploymentThreds(long maxDeploymentThreads) {
        _maxDeploymentThreads = maxDeploymentThreads;
        if (_logger.isDebugEnabled()) {
            _logger.info("Set maximum deployment threads=" + _maxDeploymentThreads);
        }
    }

    public static void setCAMFolderName(String strCAMFolderName) {
		_strCAMFolderName = strCAMFolderName;
		if (_logger.isDebugEnabled()) {
			_logger.info("Set CAM Folder Name=" + _strCAMFolderName);
		}
	}

	public static String getCAMFolderName() {
		return _strCAMFolderName;
	}

	// find the named child element, creating it when missing
	private static Element getElement(Node elmParent, String strName) {
		W3CDOMElementIterator domIter = new W3CDOMElementIterator(elmParent);
		Element elmChild = domIter.getChildElement(strName);

		if (elmChild == null) {
			// New elements are created by _configDocument, so parent must belong to that document.
			elmChild = _configDocument.createElement(strName);
			elmParent.appendChild(elmChild);
		}
		return elmChild;
	}

	/**
	 * Must be called after a configuration has loaded, since it locks on _config and edits
	 * _configDocument. It replaces both the in-memory list and the clients section of the DOM,
	 * then saves the DOM.
	 */
	public static void setClients(List<ClientDef> lClients) {
		synchronized (_config) {
			Element elmConfig = getElement(_configDocument, PMPSVCCONFIG_ELEMENT);

			Element elmClients = getElement(elmConfig, CLIENTS_ELEMENT);

			// remove all existing clients
			while (elmClients.hasChildNodes()) {
				elmClients.removeChild(elmClients.getFirstChild());
			}
			// The shared list receives the caller's ClientDef references; it does not take
			// ownership of the caller's list.
			_lClients.clear();
			_lClients.addAll(lClients);

			// write out all defined clients
			for (ClientDef client : lClients) {
				// define new client element with required information
				if (!_lClients.contains(client.getID())) {
					Element elmClient = _configDocument.createElement(CLIENT_ELEMENT);
					elmClient.setAttribute(ID_ATTRIBUTE, client.getID());
					elmClient.setAttribute(TYPE_ATTRIBUTE, client.getType());
					elmClient.setAttribute(URI_ATTRIBUTE, client.getURI());

					// define client name element and all localized text values
					Element elmName = _configDocument.createElement(NAME_ELEMENT);
					LocaleText[] lText = client.getNames();
					for (int i = 0; i < lText.length; i++) {
						Element elmText = _configDocument.createElement(LOCALETEXT_ELEMENT);
						elmText.setAttribute(LOCALE_ATTRIBUTE, lText[i].getLocale());
						elmText.setAttribute(TEXT_ATTRIBUTE, lText[i].getValue());
						// Written as "true" or "false", which getBooleanAttribute reads back with
						// the same meaning on the next load.
						elmText.setAttribute(DEFAULT_ATTRIBUTE, Boolean.toString(lText[i].isDefValue()));
						elmName.appendChild(elmText);
					}
					// wire all new elements together and add to document tree
					elmClient.appendChild(elmName);
					elmClients.appendChild(elmClient);
				}
			}
			// This save happens inside the lock, so the file is written from a consistent DOM.
			updateConfigFile(_configDocument);
		}
	}

	/**
	 * Returns the shared list itself, so callers see reloads and setClients, and any change a
	 * caller makes alters the configuration.
	 */
	public static List<ClientDef> getClients() {
		return _lClients;
	}
	
	/**
	 * Returns the shared list itself, so a reload empties and refills what callers hold.
	 */
	public static List<IPlanningServiceEventHandler> getEventHandlers() {
	    return _lEventHandlers;
	}
}
