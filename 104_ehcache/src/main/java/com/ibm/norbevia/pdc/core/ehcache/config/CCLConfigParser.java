/*
 * Reads replication settings from a CCL configuration's "Replication" value element into a
 * ConfigProperties map: the enable flag, peer port, RMI port and SSL flag. Each parameter is found
 * by an XPath that matches on local names, so namespace prefixes make no difference, and absent
 * values fall back to defaults. CCL API errors are wrapped in a RuntimeException, and bad integers
 * raise EhCacheConfigurationException; both are logged and rethrown.
 */
package com.ibm.norbevia.pdc.core.ehcache.config;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.ibm.norbevia.pdc.core.ehcache.pogo.LogKitFactory;

import org.apache.log.Logger;
import org.dom4j.Element;
import org.dom4j.Node;

public class CCLConfigParser {
	private static final Logger LOGGER = LogKitFactory.getLogger(CCLConfigParser.class);
	/**
	 * Selects the parameter with the given name attribute and takes the text of its value child.
	 */
	private static final String XPATH_PARAMETER_FORMAT = "./*[local-name()='parameter'][@name='%s']/*[local-name()='value']/text()";
	/**
	 * Same lookup, but nested inside the value of the advancedProperties parameter.
	 */
	private static final String XPATH_ADVPROP_FORMAT = "./*[local-name()='parameter'][@name='advancedProperties']/*[local-name()='value']/*[local-name()='parameter'][@name='%s']/*[local-name()='value']/text()";

	/**
	 * Filled by parse and returned as this same map, so a second parse on one instance overwrites
	 * its keys.
	 */
	private ConfigProperties configProps = new ConfigProperties();

	public void parse(ICCLConfiguration cclConfig) {
		LOGGER.debug("Parsing CCL configuration");
		try {
			// A null element is handled in getStringValue, so every setting then takes its
			// default.
			Element element = cclConfig.getValueElement("Replication", false);
			parseBoolean(element, "pdcEnableReplication", ConfigProperties.KEY_ENABLE_REPLICATION, false);
			parseInteger(element, "pdcPeerPort", ConfigProperties.KEY_PEER_PORT, 0);
			parseInteger(element, "pdcRMIPort", ConfigProperties.KEY_RMI_PORT, 0);
			parseEnableSSLFlag(element, "pdcUseSSL", ConfigProperties.KEY_USE_SSL, true);
		} catch (CCLConfigurationException e) {
			
			LOGGER.error("Failed to parse CCL configuration", e);
			throw new RuntimeException(e);
		}
		catch (EhCacheConfigurationException e) {
			LOGGER.error("Failed to parse CCL configuration", e);
			throw e;
		}
	}

	private String getStringValue(Element element, String paramName) {
		return getStringValue(XPATH_PARAMETER_FORMAT, element, paramName);
	}
	
	private String getStringValue(String xpathFormat, Element element, String paramName) {
		String xpath = String.format(xpathFormat, paramName);
		String stringValue;

		if (element != null) {
			Node paramTextNode = element.selectSingleNode(xpath);
			stringValue = paramTextNode == null ? null : paramTextNode.getStringValue();
		} else
			stringValue = null;
		return stringValue;
	}

	private void parseBoolean(Element element, String paramName, String mapKey, boolean defaultValue) {
		String stringValue = getStringValue(element, paramName);
		boolean value;
		if (stringValue != null)
			value = Boolean.parseBoolean(stringValue);
		else
			value = defaultValue;

		configProps.put(mapKey, value);
	}

	private void parseEnableSSLFlag(Element element, String paramName, String mapKey, boolean defaultValue) {
		String stringValue = getStringValue(XPATH_ADVPROP_FORMAT, element, paramName);
		boolean value;

		// Only a case-insensitive "false" disables SSL; a missing value or any other text, such as
		// "no", gives true.
		value = !"false".equalsIgnoreCase(stringValue);

		configProps.put(mapKey, value);
	}

	private void parseInteger(Element element, String paramName, String mapKey, int defaultValue) {
		String stringValue = getStringValue(element, paramName);
		int value = defaultValue;
		if (stringValue != null) {
			try {
				// Surrounding whitespace is trimmed, so " 4000 " gives 4000, while "40a0" raises
				// EhCacheConfigurationException naming the parameter and value.
				value = Integer.parseInt(stringValue.trim());
			} catch (NumberFormatException e) {
				throw new EhCacheConfigurationException("Invalid parameter format - " + paramName + ":" + stringValue);
			}
		}
		configProps.put(mapKey, value);
	}

	public ConfigProperties getConfigProperties() {
		return configProps;
	}

}
