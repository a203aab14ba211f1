/*
 * Process-wide persistence entry point, held as a static singleton set by initialize and cleared
 * by terminate. Construction copies the configuration, picks the config database name and loads an
 * IPersistenceGatewayFactory class by name to build the gateway. Tenant databases are resolved
 * from Shiro session attributes (tenant id, content model, content version). Under the PRIVATE
 * model a tenant gets its own database; under any other it shares one database behind a tenant
 * slicer. Resolved databases are kept in a TTL cache until they expire, are dropped or the service
 * is disposed. Static helpers parse and build tenant database names of the form
 * [prefix-]tenant-(shared|hexid)[-vN].
 */
package com.ibm.neo.persist;

import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.slice.ShiroTenantSlicer;
import com.ibm.neo.persist.slice.SlicedDocumentDatabase;
import com.ibm.neo.security.SubjectHelper;
import com.ibm.neo.util.TTLCache;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.apache.shiro.SecurityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersistenceService {

	public static final String PROP_GATEWAY_FACTORY = "com.ibm.neo.persist.gateway.factory";
	public static final String PROP_CONFIG_DATABASE_NAME = "com.ibm.neo.persist.config.db";
	public static final String DEFAULT_CONFIG_DATABASE_NAME = "config";
	public static final String DEFAULT_GATEWAY_FACTORY = "com.ibm.neo.persist.mongo.MongoPersistenceGatewayFactory";
	/**
	 * Key handed to ShiroTenantSlicer when a shared tenant database is wrapped.
	 */
	public static final String TENANT_SLICER_KEY = "@tenant@";

	/**
	 * Group 1 is the optional prefix, group 2 is "shared" or a lowercase hex tenant id, and group
	 * 3 is the optional version digits. For example, "reports-tenant-3fa9-v2" gives reports, 3fa9
	 * and 2, while "tenant-shared" gives null, shared and null.
	 */
	private static final Pattern TENANT_DB_NAME_PATTERN = Pattern
			.compile("^(?:(.*)-)?tenant-((?:shared)|(?:[a-f0-9]+))(?:-v(\\d+))?$");

	private static final Logger LOGGER = LoggerFactory.getLogger(PersistenceService.class);

	/**
	 * Set only by initialize and cleared only by terminate; getInstance throws while it is null.
	 */
	private static PersistenceService sInstance = null;

	public static boolean isInitialized() {
		return null != sInstance;
	}

	public static void initialize(Properties config) throws PersistenceException {
		// A second initialize without terminate in between throws, so the gateway built first is
		// never replaced silently.
		if (null != sInstance) {
			throw new IllegalStateException("PersistenceService was already initialized.");
		}
		LOGGER.info("Initializing PersistenceService singleton");

		// If the constructor throws, sInstance stays null and initialize may be retried.
		sInstance = new PersistenceService(config);
	}

	public static void terminate() {
		if (null != sInstance) {
			try {
				LOGGER.info("Disposing PersistenceService singleton");
				sInstance.dispose();
			} finally {
				// The singleton is cleared even when dispose throws, so initialize can be called
				// again afterwards.
				sInstance = null;
			}
		}
	}

	public static PersistenceService getInstance() {
		if (null == sInstance) {
			throw new IllegalStateException("PersistenceService was not initialized.");
		}
		return sInstance;
	}

	private final Properties mConfiguration;
	private final IPersistenceGateway mGateway;
	private final String mConfigDatabaseName;

	/**
	 * Created with a 15-minute duration, keyed on everything that decides which database
	 * getTenantDatabase resolves.
	 */
	private final TTLCache<TenantDatabaseCacheKey, IDocumentDatabase> mTenantDatabaseCache = new TTLCache<TenantDatabaseCacheKey, IDocumentDatabase>(
			15, TimeUnit.MINUTES);

	protected PersistenceService() throws PersistenceException {
		this(new Properties());
	}

	public PersistenceService(Properties configuration) throws PersistenceException {
		// A private copy is taken so that later changes to the caller's Properties do not affect
		// this service; a null argument leaves it empty.
		mConfiguration = new Properties();
		if (null != configuration) {
			mConfiguration.putAll(configuration);
		}

		// Falls back to "config" when the property is absent.
		mConfigDatabaseName = mConfiguration.getProperty(PROP_CONFIG_DATABASE_NAME, DEFAULT_CONFIG_DATABASE_NAME);

		String gatewayFactoryName = mConfiguration.getProperty(PROP_GATEWAY_FACTORY, DEFAULT_GATEWAY_FACTORY);
		IPersistenceGatewayFactory gatewayFactory;
		try {

			// Any failure to find, instantiate or cast the factory class is wrapped in a
			// PersistenceException with the class name in the message.
			Class<?> factoryClass = Class.forName(gatewayFactoryName);
			gatewayFactory = (IPersistenceGatewayFactory) factoryClass.newInstance();

		} catch (Exception ex) {

			LOGGER.error("Failed to load gateway factory class: " + gatewayFactoryName, ex);
			throw new PersistenceException("Failed to load gateway factory class: " + gatewayFactoryName, ex);

		}

		// The factory receives the service's own copy of the configuration, not the caller's
		// object.
		mGateway = gatewayFactory.create(mConfiguration);
	}

	// **************************************
	// Gateway
	// **************************************

	public IPersistenceGateway getGateway() {
		return mGateway;
	}

	// **************************************
	// Database List
	// **************************************

	public List<String> listDatabaseNames() throws PersistenceException {
		// Only the default catalog is listed, so databases held in tenant catalogs are not
		// included.
		return mGateway.getDefaultCatalog().listDatabaseNames();
	}

	// **************************************
	// Databases
	// **************************************

	public IDocumentDatabase getDatabase(String databaseName) throws PersistenceException {
		return mGateway.getDefaultCatalog().getDatabase(databaseName);
	}

	public static boolean isTenantDatabaseName(String databaseName) {
		// The whole name must match, not just a substring.
		Matcher matcher = TENANT_DB_NAME_PATTERN.matcher(databaseName);
		return matcher.matches();
	}

	public static boolean isSharedTenantDatabaseName(String databaseName) {
		Matcher matcher = TENANT_DB_NAME_PATTERN.matcher(databaseName);
		if (!matcher.matches()) {
			return false;
		}
		// A non-matching name gives false rather than an exception.
		return "shared".equals(matcher.group(2));
	}

	/**
	 * Returns -1 for names that do not match and 0 when there is no -vN suffix. Digits too large
	 * for an int make parseInt throw NumberFormatException.
	 */
	public static int getContentVersionFromDatabaseName(String databaseName) {
		Matcher matcher = TENANT_DB_NAME_PATTERN.matcher(databaseName);
		if (!matcher.matches()) {
			return -1;
		}

		if (null == matcher.group(3)) {
			return 0;
		}

		return Integer.parseInt(matcher.group(3));
	}

	// **************************************
	// Tenant Databases
	// **************************************

	public List<String> listTenantDatabaseNames() throws PersistenceException {
		return listTenantDatabaseNames(getTenantContentVersion());
	}

	public List<String> listTenantDatabaseNames(Integer contentVersion) throws PersistenceException {
		String tenantId = getCurrentTenantId();
		// The filter below removes entries from this list through its iterator, so the catalog
		// must return a list that supports removal.
		List<String> dbNames = mGateway.getTenantCatalog(tenantId).listDatabaseNames();

		// Filter out databases that don't apply to this tenant and maybe the
		// content version too
		Iterator<String> iter = dbNames.iterator();
		while (iter.hasNext()) {

			String name = iter.next();
			Matcher matcher = TENANT_DB_NAME_PATTERN.matcher(name);

			// A name is kept only if it matches the pattern and its group 2 is "shared" or exactly
			// this tenant's id. Tenant ids that are not lowercase hex never match group 2, so
			// their databases are always filtered out.
			if (!matcher.matches() || !("shared".equals(matcher.group(2)) || tenantId.equals(matcher.group(2)))) {
				// Remove because doesn't match tenant database naming pattern
				// or does not belong to tenant
				iter.remove();
			} else if (null != contentVersion) {
				// Check that the database is indeed at the right content
				// version
				int actualContentVersion = null == matcher.group(3) ? 0 : Integer.parseInt(matcher.group(3));
				// Reached only when contentVersion is non-null, so passing null keeps every
				// version. A missing suffix counts as version 0.
				if (actualContentVersion != contentVersion.intValue()) {

					// Remove because doesn't match the requested content
					// version
					iter.remove();
				}
			}
		}

		// The same list object the catalog returned, trimmed in place.
		return dbNames;
	}

	public IDocumentDatabase getTenantDatabase() throws PersistenceException {
		// The content version comes from the session attribute, defaulting to 0, and no prefix is
		// used.
		return getTenantDatabase(null, getTenantContentVersion());
	}

	public IDocumentDatabase getTenantDatabase(String prefix) throws PersistenceException {
		return getTenantDatabase(prefix, getTenantContentVersion());
	}

	public IDocumentDatabase getTenantDatabase(int contentVersion) throws PersistenceException {
		return getTenantDatabase(null, contentVersion);
	}

	public IDocumentDatabase getTenantDatabase(String prefix, int contentVersion) throws PersistenceException {

		// All three session lookups run before the cache is checked, so the key always reflects
		// the current subject.
		String tenantId = getCurrentTenantId();
		ETenantContentModel contentModel = getTenantContentModel();
		ICatalog catalog = mGateway.getTenantCatalog(tenantId);
		// A null prefix and an empty prefix give the same database name below but distinct keys,
		// so each can hold its own cache entry.
		TenantDatabaseCacheKey key = new TenantDatabaseCacheKey(catalog, tenantId, prefix, contentModel, contentVersion);
		IDocumentDatabase db = mTenantDatabaseCache.get(key);

		// Create and cache the database if necessary
		if (null == db) {

			// Get or Create database
			if (ETenantContentModel.PRIVATE == contentModel) {

				// For example, prefix "app", tenant "3fa9" and version 2 resolve to
				// "app-tenant-3fa9-v2".
				db = catalog.getDatabase(makePrivateTenantDatabaseName(prefix, tenantId, contentVersion));

			} else {

				IDocumentDatabase sharedDb = catalog.getDatabase(makeSharedTenantDatabaseName(prefix, contentVersion));
				// Every tenant reads and writes the one shared database through this wrapper,
				// which slices it by TENANT_SLICER_KEY.
				db = new SlicedDocumentDatabase(sharedDb, new ShiroTenantSlicer(TENANT_SLICER_KEY));

			}

			// Evict the cached database once it gets dropped
			db.addDropListener(new IDropListener() {
				@Override
				public void onDropped(Object o) {
					// The anonymous listener captures key, which works because key is never
					// reassigned.
					mTenantDatabaseCache.invalidate(key);
				}
			});

			// Add to the cache
			IDocumentDatabase conflict = mTenantDatabaseCache.putIfAbsent(key, db);
			// Another thread cached a database for the same key first; its instance is returned,
			// so all callers share one object per key.
			if (null != conflict) {

				// There was a race condition, and someone else added a
				// database for the same parameters
				// so let us use that one and forget about our own
				db = conflict;
			}
		}

		return db;
	}

	private static String makePrivateTenantDatabaseName(String prefix, String tenantId, int contentVersion) {

		StringBuilder builder = new StringBuilder();
		// A null or empty prefix adds nothing, so both give a name that starts with "tenant-".
		if (null != prefix && prefix.length() > 0) {
			builder.append(prefix).append('-');
		}
		builder.append("tenant-").append(tenantId);
		// Version 0 or below adds no suffix, which matches getContentVersionFromDatabaseName
		// reading a missing suffix as 0.
		if (contentVersion > 0) {
			builder.append("-v").append(contentVersion);
		}

		return builder.toString();
	}

	private static String makeSharedTenantDatabaseName(String prefix, int contentVersion) {

		StringBuilder builder = new StringBuilder();
		if (null != prefix && prefix.length() > 0) {
			builder.append(prefix).append('-');
		}
		builder.append("tenant-shared");
		if (contentVersion > 0) {
			builder.append("-v").append(contentVersion);
		}

		return builder.toString();
	}

	private static int getTenantContentVersion() {
		// The final false argument differs from the true passed for tenant.id and
		// tenant.content.model; an absent value falls back to 0.
		Integer contentVersion = SubjectHelper.getSessionAttribute(SecurityUtils.getSubject(), "tenant.content.version",
				Integer.class, false);
		if (null == contentVersion) {
			return 0;
		}
		return contentVersion;
	}

	private static String getCurrentTenantId() {
		return SubjectHelper.getSessionAttribute(SecurityUtils.getSubject(), "tenant.id", String.class, true);
	}

	private static ETenantContentModel getTenantContentModel() {
		String contentModel = SubjectHelper.getSessionAttribute(SecurityUtils.getSubject(),
				"tenant.content.model", String.class, true);
		// Enum.valueOf throws IllegalArgumentException for a string that names no constant, and
		// NullPointerException for null.
		return ETenantContentModel.valueOf(contentModel);
	}

	// **************************************
	// Config Sets
	// **************************************

	@Deprecated
	public ConfigSet getConfigSet(String name) throws PersistenceException {
		IDocumentDatabase configDb = getDatabase(mConfigDatabaseName);
		IDocumentCollection setsCol = configDb.getDocumentCollection("sets");
		// The index on name is ensured on every call, before the ConfigSet is handed the
		// collection.
		setsCol.ensureSortedIndex(new String[] { "name" }, new ESortOrder[] { ESortOrder.ASCENDING }, true, false);
		return new ConfigSet(name, setsCol);
	}

	// **************************************
	// Configuration
	// **************************************

	public Properties getConfiguration() {
		// A fresh copy on each call, so callers cannot change the service's configuration.
		Properties copy = new Properties();
		copy.putAll(mConfiguration);
		return copy;
	}

	// **************************************
	// Id Generation
	// **************************************

	public IONObjectId generateId() {
		return mGateway.generateId();
	}

	public boolean validateId(IONObjectId id) {
		return mGateway.validateId(id);
	}

	// **************************************
	// Disposal
	// **************************************

	public void dispose() {
		// The cache is emptied before the gateway is disposed, so no cached database outlives its
		// gateway in the cache.
		mTenantDatabaseCache.clear();
		mGateway.dispose();
	}

	// **************************************
	// Helper Functions
	// **************************************

	public static void checkBlackListedCollectionName(String colName) throws PersistenceException {
		// Currently accepts every collection name
	}

	// **************************************
	// Inner Classes
	// **************************************

	private static final class TenantDatabaseCacheKey {

		private final ICatalog mCatalog;
		private final String mTenantId;
		private final String mPrefix;
		private final ETenantContentModel mContentModel;
		private final int mContentVersion;
		private final int mHashCode;

		TenantDatabaseCacheKey(ICatalog catalog, String tenantId, String prefix, ETenantContentModel contentModel,
				int contentVersion) {

			mCatalog = catalog;
			mTenantId = tenantId;
			mPrefix = prefix;
			mContentModel = contentModel;
			mContentVersion = contentVersion;

			// Every field is final, so the hash is computed once here instead of on each lookup.
			mHashCode = new HashCodeBuilder().append(mCatalog).append(mTenantId).append(mPrefix).append(mContentModel)
					.append(mContentVersion).toHashCode();
		}

		@Override
		public boolean equals(Object o) {

			if (this == o) {
				return true;
			}

			if (!(o instanceof TenantDatabaseCacheKey)) {
				return false;
			}

			TenantDatabaseCacheKey other = (TenantDatabaseCacheKey) o;
			// Compares the same five fields used for the hash, with the catalog compared through
			// its own equals.
			return new EqualsBuilder().append(mCatalog, other.mCatalog).append(mTenantId, other.mTenantId)
					.append(mPrefix, other.mPrefix).append(mContentModel, other.mContentModel)
					.append(mContentVersion, other.mContentVersion).isEquals();
		}

		@Override
		public int hashCode() {
			return mHashCode;
		}

		@Override
		public String toString() {
			// Reflection-based, so any field added to the class appears in the output without
			// changes here.
			return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
		}

	}

}
