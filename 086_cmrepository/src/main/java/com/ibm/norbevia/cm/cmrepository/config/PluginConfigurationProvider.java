package com.ibm.norbevia.cm.cmrepository.config;

import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.util.service.ServiceStateHelper;

/**
 * PluginConfiguration provider.
 * 
 * Depending on the CCL configuration source creates and returns an implementation of the {@link PluginConfiguration}
 * 
 *
 */
public class PluginConfigurationProvider {

	private static final PluginConfigurationProvider INSTANCE = new PluginConfigurationProvider();

	/**
	 * Default constructor
	 */
	PluginConfigurationProvider() {
		// Singleton, no specific behavior
	}

	/**
	 * Creates and returns a CM Repository {@link PluginConfiguration}.
	 * 
	 * The PluginConfiguration is processed in order to retrieve the EOS configuration.

	 * @return the repository configuration information
	 * @throws RepositoryException
	 *             If the repository is enabled but the configuration is invalid or missing
	 */
	public PluginConfiguration getConfiguration() throws RepositoryException {
		ICCLConfiguration cclConfig = CCLConfigurationFactory.getInstance();
		CCLConfigBasePluginConfiguration config;
		// While CM is still coming up the runtime values are not ready, so the persisted XML form
		// is parsed instead.
		if (isCMLoadedAndStarting()) {
			config = new CCLConfigElementPluginConfiguration(cclConfig);
		} else {
			config = new CCLRuntimePluginConfiguration(cclConfig);
		}		
		// Configuration is resolved eagerly, so a misconfigured but present location fails here
		// rather than at first use.
		config.processConfig();
		return config;
	}

	/**
	 * Determines if CM is loaded and starting.
	 * 
	 * @return true if the service has not yet been started and it will be started in the future,
	 *         false if an inactive service will be loaded or if the service is already running
	 */
	boolean isCMLoadedAndStarting() {
		return ServiceStateHelper.getInstance().isCMComingUp();
	}

	/**
	 * @return the static singleton instance
	 */
	public static PluginConfigurationProvider getInstance() {
		return INSTANCE;
	}
}
