package com.ibm.norbevia.cm.cmrepository.config;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.messages.Message;
import com.norbevia.cmutils.system.SystemUtils;
import com.ibm.norbevia.cm.cmrepository.CMRepositoryErrors;

/**
 * PluginConfiguration implementation which extracts the EOS location from the supplied CCL configuration in its fully
 * resolved runtime form, as opposed to the XML encoded form as in {@link CCLConfigElementPluginConfiguration}.
 * 
 * This implementation is appropriate for when the ICCLConfiguration implementation's root data source is a runtime
 * ready value.
 * 
 * @see com.norbevia.cclcfgapi.ICCLConfiguration#getValue(java.lang.String, boolean)
 */
class CCLRuntimePluginConfiguration extends CCLConfigBasePluginConfiguration {
	
	static final String UNIX_URI_PARAMETER = "unixRepositoryURI";

	static final String WINDOWS_URI_PARAMETER = "windowsRepositoryURI";
	
	private String eosURI;

	/**
	 * Constructor.
	 * @param cclConfig the CCL configuration API
	 * @throws RepositoryException if there is an issue in the configuration
	 */
	CCLRuntimePluginConfiguration(ICCLConfiguration cclConfig) throws RepositoryException {
		super(cclConfig);
	}

	/**
	 * Extracts the configuration information via CCL configuration.
	 * 
	 * If the repository is enabled, then the configuration must be populated and valid.
	 * 
	 * @param cclConfig
	 *            the CCL configuration interface
	 * @throws RepositoryException
	 *             If the repository can not read the configuration
	 */
	@Override
	void processCCLConfig(ICCLConfiguration cclConfig) throws RepositoryException {
		try {
			String windowsURI = cclConfig.getValue(WINDOWS_URI_PARAMETER, false);
			String unixURI = cclConfig.getValue(UNIX_URI_PARAMETER, false);
			// Both values are read regardless of platform so a read failure of either one surfaces
			// as a configuration load error.
			processURIs(windowsURI, unixURI);

		} catch (CCLConfigurationException e) {
			throw new RepositoryException(new Message(CMRepositoryErrors.CRP_REP.eosFailedToLoadConfiguration), e);
		}
	}

	private void processURIs(String windowsURI, String unixURI) {		
		if (SystemUtils.isRunningWindows()) {
			// A null value for the current platform leaves the repository disabled.
			eosURI = windowsURI;
		} else {
			eosURI = unixURI;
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
