/*
 * Sets up the temp and data folders, creates the local data repository and a provider manager, and
 * registers the local tabular provider during initialize. Terminate disposes the providers first
 * and then destroys the storages. The accessors return fields filled by initialize, so they yield
 * null before it runs. Every other API method throws an UnsupportedOperationException built by
 * unsupported, except createModel, which builds a heap associative model bound to this storage,
 * and isPMTABridgeAvailable, which reports false.
 */
package com.ibm.norbevia.aurora.qls.query;

import com.ibm.norbevia.aurora.api.QLSAPI;
import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.model.IDataSource;
import com.ibm.norbevia.aurora.api.model.IQueryModel;
import com.ibm.norbevia.aurora.api.model.physical.IPhysicalModelFactory;
import com.ibm.norbevia.aurora.api.query.IAsyncQuery;
import com.ibm.norbevia.aurora.api.query.IAsyncQueryCallback;
import com.ibm.norbevia.aurora.api.query.IQueryLogicalStorage;
import com.ibm.norbevia.aurora.api.query.ISession;
import com.ibm.norbevia.aurora.api.query.data.IResultset;
import com.ibm.norbevia.aurora.api.query.provider.IProviderManager;
import com.ibm.norbevia.aurora.api.query.provider.connection.IConnectionPoolManager;
import com.ibm.norbevia.aurora.api.query.queryspec.IQuerySpecification;
import com.ibm.norbevia.aurora.api.query.queryspec.QuerySpecNodeFactory;
import com.ibm.norbevia.aurora.api.smd.kb.IConceptInventory;
import com.ibm.norbevia.aurora.api.storage.data.ILocalDataRepository;
import com.ibm.norbevia.aurora.api.storage.waypoint.IWaypointStorageManager;
import com.ibm.norbevia.aurora.qls.provider.LocalTabularDataProvider;
import com.ibm.norbevia.aurora.qls.storage.LocalDataRepository;
import com.ibm.norbevia.smd.model.graph.HeapAssociativeModel;

import java.io.File;
import java.util.Locale;
import java.util.Properties;

/**
 * The query logical storage that QLSAPI loads by default. It holds the local storages (embedded
 * databases the importer deploys extracted data to) and the data providers; the tabular provider
 * of the local storages is registered as "local", the provider type their connection specs name.
 * The associative-model queries, sessions and models are not offered here.
 */
public class QueryLogicalStorageImpl implements IQueryLogicalStorage
{
	public static final String LOCAL_PROVIDER = "local";

	/**
	 * Starts empty so getConfigurationProperties works even before initialize.
	 */
	private Properties mProperties = new Properties();
	private String mTempDirPath;
	private String mDataDirPath;
	private LocalDataRepository mRepository;
	private ProviderManager mProviderManager;

	/**
	 * Takes the temp and data folders from aurora.temp_dir and aurora.data_dir (default: the JVM's
	 * temp folder) and makes them when missing.
	 */
	@Override
	public void initialize(Properties properties)
	{
		// A fresh copy, so later edits to the caller's Properties do not reach this storage; a
		// null argument fails at putAll.
		mProperties = new Properties();
		mProperties.putAll(properties);
		String tmp = System.getProperty("java.io.tmpdir");
		// With neither key set, both paths fall back to the same JVM temp folder.
		mTempDirPath = properties.getProperty(QLSAPI.PROPKEY_TEMP_DIR, tmp);
		mDataDirPath = properties.getProperty(QLSAPI.PROPKEY_DATA_DIR, tmp);
		// The mkdirs result is ignored, so a folder that already exists is fine and a folder that
		// cannot be made is not reported here.
		new File(mTempDirPath).mkdirs();
		new File(mDataDirPath).mkdirs();
		mRepository = new LocalDataRepository();
		// The manager receives this storage because each provider is initialized with it;
		// registering last means the provider already sees the folders and the repository. A
		// failed registration surfaces as ProviderInitializationException out of initialize.
		mProviderManager = new ProviderManager(this);
		// The provider receives the internal copy of the configuration, not the caller's object.
		mProviderManager.registerDataProvider(LOCAL_PROVIDER, LocalTabularDataProvider.class.getName(), mProperties);
	}

	/**
	 * Disposes the providers and destroys the local storages.
	 */
	@Override
	public void terminate()
	{
		// The null checks let terminate run safely when initialize never ran or failed early.
		if (null != mProviderManager) {
			mProviderManager.dispose();
		}
		if (null != mRepository) {
			mRepository.clear();
		}
	}

	@Override
	public Properties getConfigurationProperties()
	{
		// A copy, so callers cannot change the stored configuration.
		Properties copy = new Properties();
		copy.putAll(mProperties);
		return copy;
	}

	@Override
	public String getTempDirPath() { return mTempDirPath; }

	@Override
	public String getDataDirPath() { return mDataDirPath; }

	@Override
	public IProviderManager getProviderManager() { return mProviderManager; }

	@Override
	public ILocalDataRepository getLocalDataRepository() { return mRepository; }

	/** The PMTA engine is not part of this installation. */
	@Override
	public boolean isPMTABridgeAvailable() { return false; }

	/**
	 * Returns the exception rather than throwing it, so each method writes throw unsupported(...)
	 * and the compiler still sees the method end in a throw; for example, unsupported("A session")
	 * gives "A session is not offered by this query logical storage".
	 */
	private static UnsupportedOperationException unsupported(String what)
	{
		return new UnsupportedOperationException(what + " is not offered by this query logical storage");
	}

	@Override
	public IConnectionPoolManager getConnectionPoolManager() { throw unsupported("Connection pooling"); }

	@Override
	public IResultset[] query(IQuerySpecification querySpec, ISession sessionContext) { throw unsupported("Querying an associative model"); }

	@Override
	public IAsyncQuery queryAsync(IQuerySpecification querySpec, ISession sessionContext, IAsyncQueryCallback callback) { throw unsupported("Querying an associative model"); }

	@Override
	public QuerySpecNodeFactory createQuerySpecNodeFactory() { throw unsupported("Query specifications"); }

	/**
	 * The new model gets this storage as its query logical storage.
	 */
	@Override
	public IAssociativeModel createModel(IConceptInventory conceptInventory) { return new HeapAssociativeModel(conceptInventory, this); }

	@Override
	public IAssociativeModel loadModel(IConceptInventory conceptInventory, String workspaceID) { throw unsupported("An associative model"); }

	@Override
	public IWaypointStorageManager getWaypointStorageManager() { throw unsupported("Waypoint storage"); }

	@Override
	public IPhysicalModelFactory getPhysicalModelFactory() { throw unsupported("A physical model factory"); }

	@Override
	public ISession createSession() { throw unsupported("A session"); }

	@Override
	public ISession createSession(Locale contentLocale, Locale productLocale) { throw unsupported("A session"); }

	@Override
	public byte[] retrieveBinaryData(String collectionName, IDataSource dataSource, ISession sessionContext) { throw unsupported("Binary data"); }

	@Override
	public IQueryModel createQueryModel(IAssociativeModel associativeModel) { throw unsupported("A query model"); }
}
