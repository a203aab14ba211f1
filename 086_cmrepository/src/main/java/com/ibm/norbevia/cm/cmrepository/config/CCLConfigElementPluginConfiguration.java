package com.ibm.norbevia.cm.cmrepository.config;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.messages.Message;
import com.norbevia.cmutils.system.SystemUtils;
import com.ibm.norbevia.cm.cmrepository.CMRepositoryErrors;

import java.util.Collections;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.XPath;

/**
 * PluginConfiguration implementation which extracts the EOS location from the supplied CCL configuration (i.e. expects XML however encoded).
 * 
 * This implementation is appropriate for when the ICCLConfiguration implementation's root data source
 * is configured to reflect all the persisted XML configuration information.
 * 
 */
class CCLConfigElementPluginConfiguration extends CCLConfigBasePluginConfiguration {

	private static final String UNIX_URI_PARAMETER_NAME = "unixURI";

	private static final String WIN_URI_PARAMETER_NAME = "winURI";

	private static final String FILESTORE_URI_PARAMETER_NAME = "fileStoreURI";

	private static final String CM_CONFIG_ELEMENT = "CM";

	private static final String CONFIG_SCHEMA = "http://developer.norbevia.com/schemas/crconfig/1/";

	private static final String VALUE = "value";

	private static final String NAME = "name";

	private static final String PARAMETER = "parameter";

	private static final String INSTANCES = "instances";

	private static final String INSTANCE = "instance";

	private static final String NSPREFIX = "{nsPrefix}";

	private static final String FILESTORE_URI_XPATH_SEARCH = NSPREFIX + INSTANCES + "/" + NSPREFIX + INSTANCE + "[1]/"
			+ NSPREFIX + INSTANCES + "/" + NSPREFIX + INSTANCE + "[1]/" + NSPREFIX + PARAMETER + "[@" + NAME + "=" + "'"
			+ FILESTORE_URI_PARAMETER_NAME + "']";

	private String eosURI;

	/**
	 * Constructor.
	 * 
	 * @param cclConfig
	 *            the CCL configuration API
	 * @throws RepositoryException
	 *             if there is an issue in the configuration
	 */
	CCLConfigElementPluginConfiguration(ICCLConfiguration cclConfig) throws RepositoryException {
		super(cclConfig);
	}

	/**
	 * Extracts the repository location URI based on the operating system.
	 * 
	 * @param cclConfig
	 *            the CCL configuration interface
	 * @throws RepositoryException
	 *             If the repository is enabled but the configuration is invalid or missing
	 */
	@Override
	void processCCLConfig(ICCLConfiguration cclConfig) throws RepositoryException {
		Element cmConfigElement = getCMconfigurationElement(cclConfig);
		// A missing CM element or missing fileStoreURI node leaves eosURI null, which the base
		// class treats as the repository being disabled.
		if (cmConfigElement != null) {
			String configNameSpacePrefix = getConfigNameSpacePrefix(cmConfigElement);
			// The prefix is substituted into every step and bound to the config namespace, so the
			// XPath matches elements in the config namespace.
			XPath fileStoreXpath = cmConfigElement.createXPath(FILESTORE_URI_XPATH_SEARCH.replace(NSPREFIX, configNameSpacePrefix + ":"));
			fileStoreXpath.setNamespaceURIs(Collections.singletonMap(configNameSpacePrefix, CONFIG_SCHEMA));
			Element fileStoreNode = (Element) fileStoreXpath.selectSingleNode(cmConfigElement);
			if (fileStoreNode != null) {
				this.extractRootPath(fileStoreNode);
			}
		}
	}	

	/**
	 * @param cclConfig
	 * @return the CM configuration element
	 * @throws RepositoryException
	 *             wraps a CCL exception or missing configuration
	 */
	private Element getCMconfigurationElement(ICCLConfiguration cclConfig) throws RepositoryException {
		try {
			return cclConfig.getValueElement(CM_CONFIG_ELEMENT, false);
		} catch (CCLConfigurationException e) {
			throw new RepositoryException(new Message(CMRepositoryErrors.CRP_REP.eosFailedToLoadConfiguration), e);
		}
	}

	/**
	 * @param cmConfigElement
	 * @return the namespace prefix, or "cfg" when the config schema is the default namespace
	 */
	private String getConfigNameSpacePrefix(Element cmConfigElement) {
		// retrieve the nameSpace prefix so that we can use XPATH to search for the fileStoreURI
		Namespace configNameSpace = cmConfigElement.getNamespaceForURI(CONFIG_SCHEMA);
		// getNamespaceForURI result is dereferenced directly, so the CM element must declare the
		// config schema namespace. A default namespace has an empty prefix, which an XPath cannot
		// name, so "cfg" stands for it.
		return (configNameSpace.getPrefix() != null && !configNameSpace.getPrefix().isEmpty()) ? configNameSpace.getPrefix() : "cfg";
	}

	/**
	 * Extracts the EOS root path from the fileStore URI XML element of the CM configuration document.
	 * 
	 * @param storeURIelement
	 *            the fileStoreURI XML element
	 * @throws RepositoryException
	 *             if the value cannot be found
	 */
	private void extractRootPath(Element storeURIelement) throws RepositoryException {

		String uriParameterName = getOSDependentURIParameterName();

		@SuppressWarnings("unchecked")
		List<Element> items = storeURIelement.element(VALUE).elements("item");
		for (Element el : items) {
			// Only the first item whose name matches the current OS parameter is used; a blank
			// value is ignored and later items are not examined.
			if (uriParameterName.equals((el.attributeValue(NAME)))) {
				String eosURI = el.getStringValue().trim();
				if (!eosURI.isEmpty()) {
					this.eosURI = eosURI;
				}
				break;
			}
		}
		// Once the fileStoreURI node exists, a missing or blank OS-specific URI is an error
		// instead of a disabled repository.
		checkEosRootPath();

	}

	/**
	 * Performs validation of the repository location URI.
	 * 
	 * @throws RepositoryException
	 *             if the EOS is enabled, but the Root path is not found in the configuration
	 * 
	 */
	private void checkEosRootPath() throws RepositoryException {
		if (eosURI == null) {
			throw new RepositoryException(new Message(CMRepositoryErrors.CRP_REP.eosMissingLocationURL));
		}
	}

	/**
	 * 
	 * @return the unix or windows fileStoreURI parameter name
	 */
	private String getOSDependentURIParameterName() {
		if (SystemUtils.isRunningWindows()) {
			return WIN_URI_PARAMETER_NAME;
		} else {
			return UNIX_URI_PARAMETER_NAME;
		}
	}
	
	/**
	 * @return the repository location URI obtained from CCL configuration (can be null if not set at all).
	 */
	@Override
	String getEosURI() {
		return eosURI;
	}	

}
