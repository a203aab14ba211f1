/*
 * Chooses the handler for a request. Content requests go to the file-based EOS handler when EOS is
 * enabled and the object exists; otherwise they go to the HTTP CM handler. Named queries map to
 * specific handlers, and unknown names get the shared no-op handler. Call the setters before
 * asking for handlers: each new handler takes the current base URL and HTTP client, and before
 * they are set those are null.
 */
package com.ibm.norbevia.cm.cmrepository.query;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.ibm.norbevia.cm.cmrepository.CMRepositoryPluginHttpClient;
import com.ibm.norbevia.cm.cmrepository.config.PluginConfiguration;
import com.ibm.norbevia.cm.cmrepository.config.PluginConfigurationProvider;

public class RepositoryQueryHandlerFactory {

	/**
	 * Compared case-insensitively, so "DEFAULT" also matches.
	 */
	public static final String DEFAULT_OUTPUT = "default";

	private String cmRepositoryBaseURL;
	private CMRepositoryPluginHttpClient httpClient;
	private final PluginConfiguration configuration;

	/**
	 * Reads the plugin configuration from the provider, which may throw RepositoryException.
	 */
	RepositoryQueryHandlerFactory() throws RepositoryException {
		this(PluginConfigurationProvider.getInstance().getConfiguration());
	}

	RepositoryQueryHandlerFactory(PluginConfiguration configuration) {
		this.configuration = configuration;
	}

	public RepositoryQueryHandler getContentQueryHandler(String objectID, ContentValidator contentValidator) throws RepositoryException{
		RepositoryQueryHandler handler;
		// The && short-circuits, so the content validator is consulted only when EOS is enabled.
		if (configuration.isEOSenabled() && contentValidator.objectExists(objectID)) {
			handler = new EOSContentQueryHandler(
					configuration.getEOSrootPath(), cmRepositoryBaseURL, httpClient);
		} else {
			handler = new CMContentQueryHandler(cmRepositoryBaseURL, httpClient);
		}
		return handler;
	}

	public RepositoryQueryHandler getQueryHandler(String queryName,
			String outputID) {
		RepositoryQueryHandler queryHandler;
		if ("getReportVersionsBetweenTime" //$NON-NLS-1$
				.equals(queryName)) {
			queryHandler = new ReportVersionsQueryHandler(cmRepositoryBaseURL,
					httpClient);
		} else if ("getVersionOutputs" //$NON-NLS-1$
				.equals(queryName)) {
			queryHandler = new VersionOutputsQueryHandler(cmRepositoryBaseURL,
					httpClient);
		} else if ("getOutputContent" //$NON-NLS-1$
				.equals(queryName) && DEFAULT_OUTPUT.equalsIgnoreCase(outputID)) {
			queryHandler = new DefaultOutputQueryHandler(cmRepositoryBaseURL,
					httpClient);
		} else if ("getOutputFileList" //$NON-NLS-1$
				.equals(queryName)) {
			queryHandler = new OutputGraphicListQueryHandler(
					cmRepositoryBaseURL, httpClient);
		}  else if ("getObjectContent" //$NON-NLS-1$
				.equals(queryName)) {
			queryHandler = new ObjectContentQueryHandler(
					cmRepositoryBaseURL, httpClient);
		} else {
			queryHandler = NoOpQueryHandler.getInstance();
		}
		return queryHandler;
	}

	public void setCmRepositoryBaseURL(String cmRepositoryBaseURL) {
		this.cmRepositoryBaseURL = cmRepositoryBaseURL;
	}

	public void setHttpClient(CMRepositoryPluginHttpClient httpClient) {
		this.httpClient = httpClient;
	}

	/**
	 * Builds a new factory, and re-reads the configuration, on every call.
	 */
	public static RepositoryQueryHandlerFactory getInstance()
			throws RepositoryException {
		return new RepositoryQueryHandlerFactory();
	}

}
