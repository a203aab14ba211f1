/*
 * Turns a repository URL into a live repository connection. The plugin first decides where
 * configuration comes from: a regression stub when the URL carries the regression marker,
 * otherwise the shared CCL configuration. The scheme-specific part of the URL, with the marker
 * removed, becomes the alias root. CCLConfigProcessor resolves that alias root to a root URI. A
 * FileSystemArchive is then built from the container's connection configuration, that root URI,
 * the ROOT property and the burst index factory. It is wrapped in a connection, which is tested
 * when the properties ask for a test.
 */
package com.ibm.norbevia.cm.fileSystemPlugin;

import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.cm.repositoryPluginAPI.IRepositoryPluginContainer;
import com.norbevia.cm.repositoryPluginAPI.IRepositoryUserAgentFactory;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnectionProperties;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginAPI.RepositoryPlugin;
import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.fileSystemPlugin.io.BurstIndexFactory;
import com.ibm.norbevia.cm.fileSystemPlugin.regression.RegressionTestsCCLConfiguration;

import java.net.URI;
import java.util.Properties;

import org.dom4j.Document;

public class FileSystemArchivePlugin implements RepositoryPlugin {

	private static final String ROOT = "ROOT";
	protected static final String TEST_REGRESSION_WITH_NO_DISPATCHER = "test_regression_with_no_dispatcher";

	private final CCLConfigProcessor cclConfigProcessor;
	private final BurstIndexFactory burstIndexFactory;

	/**
	 * The public constructor creates a new config processor and uses the shared BurstIndexFactory
	 * instance. The package-private constructor lets callers supply both.
	 */
	public FileSystemArchivePlugin() {
		this(new CCLConfigProcessor(), BurstIndexFactory.getInstance());
	}

	FileSystemArchivePlugin(CCLConfigProcessor cclConfigProcessor, BurstIndexFactory burstIndexFactory) {
		this.cclConfigProcessor = cclConfigProcessor;
		this.burstIndexFactory = burstIndexFactory;
	}

	@Override
	public RepositoryConnection getConnection(String url, IRepositoryPluginContainer pluginContainer, Properties properties) throws RepositoryException {
		ICCLConfiguration cclConfig;
		String repositoryUrl;
		
		// Worked example: "fs:test_regression_with_no_dispatcher/myAlias" becomes "fs:myAlias", so
		// the alias root is "myAlias".
		if(isRegression(url)) {
			cclConfig = new RegressionTestsCCLConfiguration();
			repositoryUrl = prepareRepositoryURL(url);
		}
		else {
			//not regression case
			repositoryUrl = url;
			cclConfig = CCLConfigurationFactory.getInstance();
		}
	
		String aliasRoot = getAliasRootFromRepositoryURL(repositoryUrl);
		String archiveURI = cclConfigProcessor.getRootURI(cclConfig, aliasRoot);

		// The ROOT property may be absent. In that case null is passed on as the root folder name.
		FileSystemArchive archive = new FileSystemArchive(pluginContainer.getConnectionConfiguration(), aliasRoot, archiveURI, properties.getProperty(ROOT), burstIndexFactory);
		
		RepositoryConnection connection = new  FileSystemArchiveConnection(properties, archive);
		
		// The connection test runs only when this property equals "true", ignoring case. A missing
		// property or any other value returns the connection untested.
		String testRequired = (String)properties.get(RepositoryConnectionProperties.TEST_REPOSITORY_CONNECTION);
		
		if ( testRequired != null && testRequired.equalsIgnoreCase("true") ) {
			connection.test();
		}
		
		return connection;
	}

	/**
	 * Use the repository URL string passed to getConnection to extract the aliasRoot
	 *  
	 * @param url
	 * @return aliasRoot string value
	 */
	private String getAliasRootFromRepositoryURL(String url) throws RepositoryException {
		
		// URI.create rejects bad syntax with IllegalArgumentException and null with
		// NullPointerException. Both are reported as uriParsingError, with the URL (or "null") as
		// the uri parameter and the cause's text added as detail.
		try {
			URI aliasURI = URI.create(url);
			if (aliasURI.getSchemeSpecificPart() == null) {
				throw new RepositoryException( new Message(FileSystemRepositoryErrors.FRP_OPF.missingAliasRoot));
			}
			return aliasURI.getSchemeSpecificPart();
			
		} catch (Exception ex) {
			Message msg = new Message(FileSystemRepositoryErrors.FRP_OPF.uriParsingError);
			msg.param("uri", String.valueOf(url));
			RepositoryException newEx = new RepositoryException(msg, ex);
			if (ex.getMessage() != null)
				newEx.addDetail(ex.getMessage());
            throw newEx;		
		}
	}
	
	/**
	 * Checks whether the plugin is invoked for regression test
	 * by looking for the string "test_regression_with_no_dispatcher" on provided repository URL
	 *  
	 * @param url - repository URL
	 * @return true if url points to regression repository, false otherwise
	 */
	private boolean isRegression(String url) {
		return url!=null && url.contains(TEST_REGRESSION_WITH_NO_DISPATCHER);
	}
	
	/**
	 * Removes "test_regression_with_no_dispatcher/" string from passed repository URL
	 * to allow creating URI object for such path in getAliasRootFromRepositoryURL 
	 *  
	 * @param url - repository URL
	 * @return url without "test_regression_with_no_dispatcher/" string
	 */
	private String prepareRepositoryURL(String url) {
		// replaceAll treats the marker as a regular expression, but the marker contains no
		// metacharacters, so it matches literally. Every occurrence followed by a slash is
		// removed.
		return url.replaceAll(TEST_REGRESSION_WITH_NO_DISPATCHER + "/", "");
	}

	/**
	 * Needs no setup; all work happens per connection.
	 */
	@Override
	public void initialize(Document configurationDocument) throws RepositoryException {
	}

	@Override
	public void terminate() {
	}

	@Override
	public RepositoryConnection getConnection(IRepositoryUserAgentFactory repositoryUserAgentFactory, String url, IRepositoryPluginContainer pluginContainer, Properties properties) throws RepositoryException {
		// The user agent factory is ignored, and the call goes to the three-argument overload.
		return getConnection(url, pluginContainer, properties);
	}
	
	/**
	 * For example, consumer "audit" gives
	 * "com.ibm.norbevia.cm.fileSystemPlugin.FileSystemArchivePlugin.audit".
	 */
	public String createPluginLoggerName(String consumerName) {
		return this.getClass().getName()  + '.' + consumerName;
	}
}
