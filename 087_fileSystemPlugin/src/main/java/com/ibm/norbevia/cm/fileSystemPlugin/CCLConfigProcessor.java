package com.ibm.norbevia.cm.fileSystemPlugin;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.messages.Message;
import com.norbevia.cmutils.messages.Resource;
import com.norbevia.cmutils.system.SystemUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Element;

/**
 * Process the CCL configuration for the alias root definitions.
 */
class CCLConfigProcessor {
	private static final Log log = LogFactory.getLog(CCLConfigProcessor.class);
	private Map<String, String> aliases = null;

	/**
	 * Return the root folder path for the alias root.
	 * 
	 * @param cclConfig
	 * @param aliasRootName
	 * @return string containing folder path
	 * @throws RepositoryException
	 */
	public String getRootURI(final ICCLConfiguration cclConfig,
			final String aliasRootName) throws RepositoryException {
		// A null or empty name is rejected before the configuration is read, so a bad connection
		// string never triggers loading the alias roots.
		validateAliasRootName(aliasRootName);
		// The alias map is loaded once per instance and then reused, so later changes to the
		// configuration are not seen by this instance.
		if (aliases == null) {
			aliases = loadAliasRoots(cclConfig);
		}
		String uri = aliases.get(aliasRootName);
		// An alias that is not configured, or one whose URI for this OS was missing, fails here; a
		// missing URI was only logged when the map was loaded.
		if (isInvalidURI(uri)) {
			Message msg = new Message(
					FileSystemRepositoryErrors.FRP_OPF.invalidAliasRoot)
					.param("aliasRoot", aliasRootName);
			throw new RepositoryException(msg);
		}
		return uri;
	}

	/**
	 * Validate the alias root name is not blank.
	 * 
	 * @param aliasRootName
	 * @throws RepositoryException
	 */
	private void validateAliasRootName(final String aliasRootName)
			throws RepositoryException {
		// Both null and the empty string count as a missing alias root.
		if (null != aliasRootName && 0 != aliasRootName.length()) {
			return;
		}
		throw new RepositoryException(
				new Message(
						FileSystemRepositoryErrors.FRP_OPF.invalidConnectionString)
						.addDetail(new Message(
								FileSystemRepositoryErrors.FRP_OPF.missingAliasRoot)));
	}

	/**
	 * Process the CCL configuration to load the canonical URI for each OS for
	 * all the alias root definitions. Return the corresponding OS map of
	 * canonical URIs.
	 * 
	 * @param cclConfig
	 * @return map of alias root names to canonical URIs.
	 * @throws RepositoryException
	 */
	private Map<String, String> loadAliasRoots(final ICCLConfiguration cclConfig)
			throws RepositoryException {

		try {

			Element aliasRootsElem = cclConfig.getValueElement("aliasRoots",
					true);
			// Both the element and its child list are checked, so a missing "aliasRoots" entry
			// fails with failedToGetAliasRootsFromConfig rather than a NullPointerException.
			checkNotNull(aliasRootsElem);
			@SuppressWarnings("unchecked")
			List<Element> items = aliasRootsElem.elements();
			checkNotNull(items);
			Map<String, String> aliasMap = new HashMap<String, String>(
					items.size());
			// The OS is checked once, and only the URI for the running platform is kept for each
			// alias.
			final boolean isWindows = SystemUtils.isRunningWindows();
			for (Element item : items) {
				String aliasName = item.elementText("name");
				String path = getRootURI(aliasName, item, isWindows);
				// A null or empty URI is still stored under its name, and getRootURI rejects it on
				// lookup. A duplicate name keeps the last entry.
				aliasMap.put(aliasName, path);
			}
			return aliasMap;
		} catch (CCLConfigurationException e) {
			Message msg = new Message(
					FileSystemRepositoryErrors.FRP_OPF.failedToGetAliasRootsFromConfig);
			RepositoryException newEx = new RepositoryException(msg, e);
			// The cause's text is added as a detail only when it exists, so no null detail is
			// attached.
			if (e.getMessage() != null) {
				newEx.addDetail(e.getMessage());
			}
			throw newEx;
		}
	}

	/**
	 * throw exception if object is null.
	 * 
	 * @param o
	 * @throws RepositoryException
	 */
	private void checkNotNull(final Object o) throws RepositoryException {
		if (o == null) {
			Message msg = new Message(
					FileSystemRepositoryErrors.FRP_OPF.failedToGetAliasRootsFromConfig);
			throw new RepositoryException(msg);
		}
	}

	/**
	 * Return the root URI for the alias root on this OS.
	 * 
	 * @param aliasRootName
	 * @param aliasRootEntry
	 * @param isWindows
	 * @return path
	 */
	private String getRootURI(final String aliasRootName,
			final Element aliasRootEntry, final boolean isWindows) {
		String rootURI;
		if (isWindows) {
			rootURI = aliasRootEntry.elementText("windowsURI");
			// This only logs a warning and still returns the null or empty value, so loading can
			// finish for the other aliases.
			if (isInvalidURI(rootURI)) {
				logInvalidURI(aliasRootName,
						FileSystemRepositoryErrors.FRP_OPF.missingWindowsURI);
			}
		} else {
			rootURI = aliasRootEntry.elementText("unixURI");
			if (isInvalidURI(rootURI)) {
				logInvalidURI(aliasRootName,
						FileSystemRepositoryErrors.FRP_OPF.missingUnixURI);
			}
		}

		return rootURI;
	}

	/**
	 * Validate the root URI are set.
	 * 
	 * @param rootURI
	 * @return true iff not set
	 */
	private boolean isInvalidURI(final String rootURI) {
		return rootURI == null || rootURI.length() == 0;
	}

	/**
	 * Emit a log message for the missing URI info indicating host OS.
	 * 
	 * @param aliasRootName
	 * @param osDependentMessageID
	 */
	private void logInvalidURI(final String aliasRootName,
			final Resource.Id osDependentMessageID) {
		// The message is built only when warnings will be written, so nothing is formatted when it
		// would be discarded.
		if (log.isWarnEnabled()) {
			Message msg = new Message(
					FileSystemRepositoryErrors.FRP_OPF.invalidAliasRoot)
					.param("aliasRoot", aliasRootName);
			msg.addDetail(osDependentMessageID);
			log.warn(msg.formatAll(Locale.getDefault()));
		}
	}
}
