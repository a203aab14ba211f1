package com.ibm.norbevia.cm.cmrepository.config;

import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.messages.Message;
import com.norbevia.cmutils.url.FileURIUtils;
import com.ibm.norbevia.cm.cmrepository.CMRepositoryErrors;

/**
 * Base class for the PluginConfiguration implementations.
 * 
 * Implements the logic for reading the EOS location from content manager configuration (irrespective of the data-source).
 */
abstract class CCLConfigBasePluginConfiguration implements PluginConfiguration {

	static final String FILE_SCHEME = "file";

	static final String FILESTORE_URI_PARAMETER_NAME = "fileStoreURI";

	private final ICCLConfiguration icclConfig;

	private boolean isEOSenabled = false;

	private String eosRootPath;


	/**
	 * Constructor
	 * @param icclConfig
	 */
	CCLConfigBasePluginConfiguration(ICCLConfiguration icclConfig) {
		this.icclConfig = icclConfig;
	}

	/**
	 * Processes the CCL configuration and determines if the EOS is enabled.
	 * 
	 * If the EOS is enabled then it processes the EOS location URI as well.
	 * 
	 * @throws RepositoryException
	 *             If the repository is enabled but the configuration is invalid or missing
	 */
	void processConfig() throws RepositoryException {
		// The subclass must fill its URI before getEosURI is read, so processCCLConfig has to run
		// first; swapping the two calls would always see a null URI.
		processCCLConfig(icclConfig);
		setEosPathFromURI(getEosURI());
	}

	/**
	 * Extracts the configuration information.
	 * 
	 * @param cclConfig
	 *            the CCL configuration interface
	 * @throws RepositoryException
	 *             If the repository is enabled but the configuration is invalid or missing
	 */
	abstract void processCCLConfig(ICCLConfiguration cclConfig) throws RepositoryException;

	/**
	 * Returns the repository location URI from CCL configuration.
	 * 
	 * @return the URI String or null if not set in the CCL config.
	 */
	abstract String getEosURI();

	/**
	 * Process the repository location provided as a fileStoreURI CM configuration parameter.
	 * 
	 * @param eosURIstring
	 *            fileStoreURI CM configuration parameter value
	 * @throws RepositoryException
	 *             If the repository is configured as enabled, but the the fileStoreURI parameter is invalid or missing
	 */
	private void setEosPathFromURI(String eosURIstring) throws RepositoryException {
		try {
			// A null result leaves the repository disabled rather than failing; any
			// RuntimeException from parsing is reported as an invalid fileStoreURI with the raw
			// value attached.
			eosRootPath = FileURIUtils.getPathFromURI(eosURIstring);
			
			if (null != eosRootPath) {
				isEOSenabled = true;
			} else {
				isEOSenabled = false;
			}			
		} catch (RuntimeException e) {
			throw new RepositoryException(
					new Message(CMRepositoryErrors.CRP_REP.eosInavalidLocationURL).param(
							FILESTORE_URI_PARAMETER_NAME, eosURIstring), e);
		}

	}

	/**
	 * @return true if the EOS is enabled in the content manager configuration
	 */
	@Override
	public boolean isEOSenabled() {
		return isEOSenabled;
	}

	/**
	 * 
	 * @return the repository location path (without the URI scheme).
	 *         
	 *         If the repository location runs on a non-conventional local share (e.g. //host/folder/path) then it will start with a double slash (i.e. //host/folder/path etc.)
	 */
	@Override
	public String getEOSrootPath() {
		return eosRootPath;
	}

}
