package com.ibm.neo.dataimport;

import com.ibm.json.java.JSONArray;
import com.ibm.neo.blobstore.BlobStoreException;
import com.ibm.neo.blobstore.IBlob;
import com.ibm.neo.blobstore.IBlobContainer;
import com.ibm.neo.blobstore.IBlobStore;
import com.ibm.neo.blobstore.IBlobStoreFactory;
import com.ibm.neo.dataimport.api.EImportMessageCode;
import com.ibm.neo.dataimport.api.IDatasetSampleProvider;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.api.WAStorageException;
import com.ibm.neo.dataimport.backpack.BackPackMetadata;
import com.ibm.neo.dataimport.backpack.BackPackMetadataOp;
import com.ibm.neo.dataimport.backpack.IBackPackService;
import com.ibm.neo.dataimport.cdf.CDFService;
import com.ibm.neo.dataimport.deploy.DeploymentResolver;
import com.ibm.neo.dataimport.deploy.IDatabaseSelectionStrategy;
import com.ibm.neo.dataimport.deploy.IDatabaseSelectionStrategyFactory;
import com.ibm.neo.dataimport.nodel.Dataset;
import com.ibm.neo.dataimport.nodel.ImportPersistence;
import com.ibm.neo.dataimport.nodel.ds.DocumentDataSource;
import com.ibm.neo.dataimport.nodel.ds.UploadDataSource;
import com.ibm.neo.dataimport.nodel.ds.UserDataSource;
import com.ibm.neo.dataimport.nodel.ops.AnalyzeResult;
import com.ibm.neo.dataimport.nodel.ops.DeployResult;
import com.ibm.neo.dataimport.nodel.ops.QuickImportResult;
import com.ibm.neo.dataimport.nodel.ops.ReplaceDocumentResult;
import com.ibm.neo.dataimport.nodel.storage.Database;
import com.ibm.neo.dataimport.nodel.storage.EOrganizedBy;
import com.ibm.neo.dataimport.nodel.storage.Table;
import com.ibm.neo.dataimport.plugin.framework.PluginManager;
import com.ibm.neo.dataimport.storage.StorageService;
import com.ibm.neo.dataimport.util.ImportQuotas;
import com.ibm.neo.dataimport.util.NeoImportQuotas;
import com.ibm.neo.dataimport.util.RemovePluginHelper;
import com.ibm.neo.exception.IllegalPropertyValueException;
import com.ibm.neo.g11n.LocaleProvider;
import com.ibm.neo.g11n.LocaleUtil;
import com.ibm.neo.messages.exceptions.NeoImportError;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.persist.QueryBuilder;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.security.ACSHelper;
import com.ibm.neo.security.AccessControlService;
import com.ibm.neo.security.nodel.Tenant;
import com.ibm.neo.util.Assertions;
import com.ibm.neo.util.ThreadFactories;
import com.ibm.neo.util.ops.CallableOperation;
import com.ibm.neo.util.ops.IOperation;
import com.ibm.neo.util.ops.IOperationWithResult;
import com.ibm.neo.util.ops.OperationExecutor;
import com.ibm.neo.wrangler.api.WranglerService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.ServiceLoader;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.NullArgumentException;
import org.apache.shiro.concurrent.SubjectAwareExecutorService;
import org.apache.shiro.concurrent.SubjectAwareScheduledExecutorService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * The class that represents the import service. This is a singleton instance.
 * 
 * 
 */
public class ImportService {
    /**
     * The blobstore factory implementation class name. If this property is
     * unset, a default implementation is used. This property is optional.
     */
    public static final String PROP_BLOBSTORE_FACTORY = "com.ibm.neo.blobstore.factory";

    /**
     * The file blobstore root directory. This property is optional.
     */
    public static final String BLOB_ROOT_DIRECTORY = "com.ibm.neo.blobstore.file.root-dir";

    /**
     * The name of the import temp directory property. This property is
     * optional. By default a NeoImportTemp directory under the os temp
     * directory is used.
     */
    public static final String PROP_TEMP_DIR = "com.ibm.neo.dataimport.temp-dir";

    /**
     * The array of strings that represent null placeholder values commonly
     * found in sample data.
     */
    public static final String PROP_NULL_PLACEHOLDERS = "com.ibm.neo.dataimport.null-placeholders";

    /**
     * The maximum number of characters allowed in a String dataset column.
     */
    public static final String PROP_STRING_LENGTH_LIMIT = "com.ibm.neo.dataimport.string-length-limit";

    /**
     * If true, empty rows in dataset documents are skipped.
     */
    public static final String PROP_SKIP_EMPTY_ROWS = "com.ibm.neo.dataimport.boolean-skip-empty-rows";

    /**
     * The default dataset column organization to use during dataset deployment.
     * Must be the name of an {@link EOrganizedBy} value (case-insensitive).
     * 
     * @see EOrganizedBy
     */
    public static final String PROP_TABLE_ORGANIZATION = "com.ibm.neo.dataimport.table-organization";

    /**
     * Specifies the maximum number of seconds to wait for all running jobs to
     * finish when the ImportService is being disposed.
     */
    public static final String PROP_SHUTDOWN_WAIT_TIME = "com.ibm.neo.dataimport.shutdown-wait-time";

    /**
     * The Java class name of the {@link INamingStrategy} implementation.
     */
    public static final String PROP_NAMING_STRATEGY = "com.ibm.neo.dataimport.naming-strategy";

    /**
     * The time in seconds that needs to pass before the existence of database
     * tables is checked during dataset repair.
     */
    public static final String PROP_DATASET_REPAIR_DELAY_TIME = "com.ibm.neo.dataimport.dataset-repair-delay-time";

    /**
     * The class name of the factory that creates the
     * {@link IDatabaseSelectionStrategy}. If this property is unset, a default
     * implementation is used. This property is optional.
     */
    public static final String PROP_DB_SELECTION_STRATEGY_FACTORY = "com.ibm.neo.dataimport.db-selection-strategy-factory";

    /**
     * These are the argument names reported by NullArgumentException.
     */
    private static final String CONTENT_STREAM = "contentStream";
    private static final String DATASET = "dataset";
    private static final String DATA_SOURCE = "dataSource";
    private static final String EXCEPTION_CAUGHT_IN_DISPOSE = "Exception caught in dispose";
    private static final String DEFAULT_BLOBSTORE_FACTORY = "com.ibm.neo.blobstore.ps.PSBlobStoreFactory";
    private static final String DEFAULT_DB_SELECTION_STRATEGY_FACTORY = "com.ibm.neo.dataimport.deploy.CostBiasedDbSelectionStrategyFactory";
    private static final String DEFAULT_NULL_PLACEHOLDERS = "[\"n/a\", \"-\", \"--\", \"null\"]";
    private static final int DEFAULT_STRING_LENGTH_LIMIT = 100;
    private static final boolean DEFAULT_SKIP_EMPTY_ROWS = false;
    private static final String DEFAULT_SHEET_LIB_FACTORY = "com.ibm.neo.dataimport.cdf.sheet.impl.BlobSheetLibraryFactory";

    private static final int DEFAULT_SHUTDOWN_WAIT_TIME = 120; // Seconds
    /**
     * The default is 5 minutes, expressed in seconds.
     */
    private static final int DEFAULT_DATASET_REPAIR_DELAY_TIME = 60 * 5;

    private static final Logger LOGGER = LoggerFactory.getLogger(ImportService.class);

    /**
     * @return true if the service has been initialized.
     */
    public static boolean isInitialized() {
        // This reads the static field without synchronization. Whether it is visible across
        // threads depends on how initialize and terminate are coordinated by their callers.
        return null != sInstance;
    }

    /**
     * Initialize the service singleton instance. If already initialized, throws
     * an IllegalStateException.
     * 
     * @param cfg
     *            Configuration containing values for Import to work
     * @throws Exception
     *             if an error occurs during initialization.
     * @throws IllegalStateException
     *             if already initialized.
     * @see {@link #terminate()}
     */
    public static void initialize(Properties cfg) throws Exception {
        if (null != sInstance) {
            throw new IllegalStateException("ImportService was already initialized.");
        }
        sInstance = new ImportService(cfg);
    }

    /**
     * Initialize the service singleton instance. If already initialized, throws
     * an IllegalStateException.
     * 
     * @param cfg
     *            Configuration containing values for Import to work
     * @param acs
     *            An AccessControlService object
     * @param ps
     *            A PersistentService object
     * @param wrangler
     *            A WranglerService object
     * @throws Exception
     *             if an error occurs during initialization.
     * @throws IllegalStateException
     *             if already initialized.
     * @see {@link #terminate()}
     */
    public static void initialize(Properties cfg, AccessControlService acs, PersistenceService ps,
            WranglerService wrangler) throws Exception {
        if (null != sInstance) {
            throw new IllegalStateException("ImportService was already initialized.");
        }
        sInstance = new ImportService(cfg, acs, ps, wrangler);
    }

    /**
     * Terminate the service singleton instance. If not yet initialized, this
     * method has no effect.
     */
    public static void terminate() {
        // The singleton is cleared even if dispose throws, so initialize can be called again
        // afterwards.
        if (null != sInstance) {
            try {
                sInstance.dispose();
            } finally {
                sInstance = null;
            }
        }
    }

    /**
     * 
     * @return the service singleton instance
     * @throws IllegalStateException
     *             if not yet initialized
     */
    public static ImportService getInstance() {
        if (null == sInstance) {
            throw new IllegalStateException("ImportService was not initialized.");
        }
        return sInstance;
    }

    public static void setLocaleProvider(LocaleProvider provider) {
        LocaleUtil.setLocaleProvider(provider);
    }

    /**
     * This is set only by initialize and cleared only by terminate.
     */
    private static ImportService sInstance = null;
    private final Properties mConfiguration;
    private final CDFService mCDFService;

    private IBackPackService mBackPackService = null;

    private final OperationExecutor mWorkerPool;
    private final ScheduledExecutorService mScheduledExecutor;
    private final AccessControlService mACS;
    private final PersistenceService mPersistenceService;
    private final WranglerService mWranglerService;
    private final StorageService mStorageService;
    private final IDatasetSampleProvider mSampleProvider;
    private final File mTempDir;
    private final List<String> mNullPlaceholders;
    private int mStringLengthLimit = DEFAULT_STRING_LENGTH_LIMIT;
    private boolean mSkipEmptyRows = DEFAULT_SKIP_EMPTY_ROWS;
    private EOrganizedBy mDefaultTableOrganization = EOrganizedBy.COLUMN;
    private int mShutdownWaitTime = DEFAULT_SHUTDOWN_WAIT_TIME;
    private int mDatasetRepairDelayTime = DEFAULT_DATASET_REPAIR_DELAY_TIME;
    private final IBlobStore mBlobStore;
    private final PluginManager mPluginManager;
    private final INamingStrategy mNamingStrategy;
    private final IDatabaseSelectionStrategy mDbSelectionStrategy;
    private final DeploymentResolver mDeploymentResolver;

    /**
     * Constructs an unconfigured <code>ImportService</code> with all services
     * unset.
     */
    protected ImportService() throws Exception {
        mWorkerPool = null;
        mTempDir = null;
        mStorageService = null;
        mScheduledExecutor = null;
        mSampleProvider = null;
        mPluginManager = null;
        mPersistenceService = null;
        mNullPlaceholders = null;
        mNamingStrategy = null;
        mConfiguration = null;
        mCDFService = null;
        mBlobStore = null;
        mACS = null;
        mWranglerService = null;
        mDbSelectionStrategy = null;
        mDeploymentResolver = null;
    }

    /**
     * Constructs the <code>ImportService</code> by reading the configuration
     * from the given <code>Properties</code> and using the default
     * <code>AccessControlService</code>, <code>PersistenceService</code>, and
     * <code>WranglerService</code> instances.
     */
    public ImportService(Properties configuration) throws Exception {
        this(configuration, AccessControlService.getInstance(), PersistenceService.getInstance(),
                WranglerService.getInstance());
    }

    /**
     * Constructs the <code>ImportService</code> by reading the configuration
     * from the given <code>Properties</code> and the given
     * <code>PersistenceService</code>, <code>AccessControlService</code>, and
     * <code>WranglerService</code>.
     * 
     * @param configuration
     *            the <code>Properties</code> to get configuration properties.
     * @param acs
     *            the <code>AccessControlService</code> to initialize when
     *            constructing the <code>ImportService</code>.
     * @param persistenceService
     *            the <code>PersistenceService</code> to initialize when
     *            constructing the <code>ImportService</code>.
     * @param wranglerService
     *            the <code>WranglerService</code> to initialize when
     *            constructing the <code>ImportService</code>.
     * @throws Exception
     */
    public ImportService(Properties configuration, AccessControlService acs, PersistenceService persistenceService,
            WranglerService wranglerService) throws Exception {
        // This takes a copy of the caller's properties. Defaults are added below for the sheet
        // data directory and the sheet library factory, and those additions only change this
        // service's copy.
        mConfiguration = new Properties();
        mConfiguration.putAll(configuration);
        mACS = acs;
        mPersistenceService = persistenceService;
        mWranglerService = wranglerService;

        // configure from properties
        if (null != mConfiguration.get(PROP_STRING_LENGTH_LIMIT)) {
            mStringLengthLimit = Integer.parseInt(mConfiguration.getProperty(PROP_STRING_LENGTH_LIMIT));
        }

        if (null != mConfiguration.get(PROP_SKIP_EMPTY_ROWS)) {
            // Boolean.parseBoolean treats any value other than a case-insensitive "true" as false.
            // It never throws.
            mSkipEmptyRows = Boolean.parseBoolean(mConfiguration.getProperty(PROP_SKIP_EMPTY_ROWS));
        }

        if (null != mConfiguration.get(PROP_TABLE_ORGANIZATION)) {
            String tableOrgStr = mConfiguration.getProperty(PROP_TABLE_ORGANIZATION);
            // The value is upper-cased before the lookup, so "column" and "COLUMN" both work. An
            // unknown name makes valueOf throw IllegalArgumentException.
            mDefaultTableOrganization = EOrganizedBy.valueOf(tableOrgStr.toUpperCase());
        }

        if (null != mConfiguration.get(PROP_SHUTDOWN_WAIT_TIME)) {
            mShutdownWaitTime = Integer.parseInt(mConfiguration.getProperty(PROP_SHUTDOWN_WAIT_TIME));
        }

        if (null != mConfiguration.get(PROP_DATASET_REPAIR_DELAY_TIME)) {
            mDatasetRepairDelayTime = Integer.parseInt(mConfiguration.getProperty(PROP_DATASET_REPAIR_DELAY_TIME));
        }

        // import temp dir setup
        if (null != mConfiguration.get(PROP_TEMP_DIR)) {
            mTempDir = new File(mConfiguration.getProperty(PROP_TEMP_DIR));
        } else {
            mTempDir = new File(FileUtils.getTempDirectoryPath(), "NeoImportTemp");
        }

        // An existing temp directory is emptied on start-up, which removes files left by an
        // earlier run. A failure to clean it is only logged, but if the directory cannot be
        // created, construction fails.
        if (mTempDir.exists()) {
            try {
                FileUtils.cleanDirectory(mTempDir);
            } catch (IOException ex) {
                LOGGER.error("Failed to clean temp directory", ex);
            }
        } else {
            FileUtils.forceMkdir(mTempDir);
        }

        // spreadsheet cache directory setup
        if (null == mConfiguration.get("com.ibm.neo.dataimport.sheet.data-dir")) {
            mConfiguration.put("com.ibm.neo.dataimport.sheet.data-dir",
                    FilenameUtils.concat(mTempDir.getAbsolutePath(), "SheetCache"));
        }

        // if no factory is supplied, use default sheet library factory
        if (null == mConfiguration.get("com.ibm.neo.dataimport.sheet.library.factory")) {
            mConfiguration.put("com.ibm.neo.dataimport.sheet.library.factory", DEFAULT_SHEET_LIB_FACTORY);
        }

        // naming strategy
        mNamingStrategy = createNamingStrategy(mConfiguration);
        mNullPlaceholders = resolveNullPlaceholders(mConfiguration);

        // construct worker pool
        mWorkerPool = new OperationExecutor(new SubjectAwareExecutorService(Executors.newCachedThreadPool(
                ThreadFactories.create("ImportService-Worker", false))));

        // Construct the scheduled exectutor
        ScheduledThreadPoolExecutor schedPoolExec = new ScheduledThreadPoolExecutor(2, ThreadFactories.create(
                "ImportService-Scheduler", true));
        schedPoolExec.setMaximumPoolSize(20);
        schedPoolExec.setKeepAliveTime(30, TimeUnit.SECONDS);
        mScheduledExecutor = new SubjectAwareScheduledExecutorService(schedPoolExec);

        // Use the default blob store implementation if the caller has not
        // specified.
        String blobStoreFactoryName = mConfiguration.getProperty(ImportService.PROP_BLOBSTORE_FACTORY,
                DEFAULT_BLOBSTORE_FACTORY);
        @SuppressWarnings("unchecked")
        Class<? extends IBlobStoreFactory> factoryClass = (Class<? extends IBlobStoreFactory>) ClassUtils
                .getClass(blobStoreFactoryName);
        // The factory class needs a public no-argument constructor. If the class name is unknown,
        // ClassUtils.getClass throws ClassNotFoundException, and construction fails.
        IBlobStoreFactory factoryInst = factoryClass.newInstance();
        LOGGER.info("Using blob store implementation provided by {}", factoryClass);
        // The blob store must exist before CDFService is built, because CDFService is handed the
        // store.
        mBlobStore = factoryInst.create(mConfiguration, mPersistenceService);
        mCDFService = new CDFService(mConfiguration, mBlobStore);

        mStorageService = new StorageService(mConfiguration, mPersistenceService, mWranglerService);

        // Every IBackPackService registered through ServiceLoader is visited in turn. With
        // assertions disabled, the last one found is kept. With assertions enabled, a second one
        // trips the assert. If none are registered, the field stays null.
        ServiceLoader<IBackPackService> backpacks = ServiceLoader.load(IBackPackService.class);
        for (IBackPackService backPackService : backpacks) {
            assert mBackPackService == null;
            mBackPackService = backPackService;
        }

        mPluginManager = new PluginManager(mConfiguration);
        // The sample provider and the deployment resolver receive this instance while the
        // constructor is still running. The resolver is created last because it needs the storage
        // service and the db selection strategy to be in place.
        mSampleProvider = new DatasetSampleProviderImpl(this);
        // This has to come after mStorageService is set, because the strategy factory is given the
        // storage service.
        mDbSelectionStrategy = makeDbSelectionStrategy(mStorageService);
        mDeploymentResolver = new DeploymentResolver(mPersistenceService, mWranglerService, mACS, mStorageService,
                this, mDbSelectionStrategy, mDatasetRepairDelayTime);
    }

    public IBackPackService getBackPackService() {
        return mBackPackService;
    }

    /**
     * @return the configuration properties supplied to the service.
     */
    public Properties getConfiguration() {
        return mConfiguration;
    }

    /**
     * @return the operation executor facility
     */
    public OperationExecutor getWorkerPool() {
        return mWorkerPool;
    }

    /**
     * @return the scheduled executor service
     */
    public ScheduledExecutorService getScheduledExecutor() {
        return mScheduledExecutor;
    }

    /**
     * @return the import service blob store
     */
    public IBlobStore getBlobStore() {
        return mBlobStore;
    }

    /**
     * @return the CDF service
     */
    public CDFService getCDFService() {
        return mCDFService;
    }

    /**
     * @return the storage service
     */
    public StorageService getStorageService() {
        return mStorageService;
    }

    /**
     * @return the persistent service
     */
    public PersistenceService getPersistenceService() {
        return mPersistenceService;
    }

    /**
     * 
     * @return the WranglerService
     */
    public WranglerService getWranglerService() {
        return mWranglerService;
    }

    /**
     * @return the plugin manager
     */
    public PluginManager getPluginManager() {
        return mPluginManager;
    }

    /**
     * @return the batch dataset sample provider
     */
    public IDatasetSampleProvider getSampleProvider() {
        return mSampleProvider;
    }

    /**
     * @return the temp directory where large files are temporarily stored. It
     *         will exist after ImportService construction.
     */
    public File getTempDir() {
        return mTempDir;
    }

    /**
     * @return the list of null placeholder strings
     */
    public List<String> getNullPlaceholders() {
        return mNullPlaceholders;
    }

    /**
     * @return the maximum number of characters allowed in a String dataset
     *         column.
     */
    public int getStringLengthLimit() {
        return mStringLengthLimit;
    }

    /**
     * @return if true, empty rows in dataset documents are skipped.
     */
    public boolean getSkipEmptyRows() {
        return mSkipEmptyRows;
    }

    /**
     * @return the default table organization to use during dataset deployment
     */
    public EOrganizedBy getDefaultTableOrganization() {
        return mDefaultTableOrganization;
    }

    /**
     * @param orgranizedBy
     *            the default table organization to use during dataset
     *            deployment
     */
    public void setDefaultTableOrganization(EOrganizedBy orgranizedBy) {
        mDefaultTableOrganization = orgranizedBy;
    }

    /**
     * @return the naming strategy
     */
    public INamingStrategy getNamingStrategy() {
        return mNamingStrategy;
    }

    /**
     * 
     * @return the database selection strategy
     */
    public IDatabaseSelectionStrategy getDBSelectionStrategy() {
        return mDbSelectionStrategy;
    }

    /**
     * Get the user data source with the provided id.
     * 
     * @param dataSourceId
     *            the data source id
     * @return a data source, if any
     * @throws WAImportException
     */
    public UserDataSource getDataSource(IONObjectId dataSourceId) throws WAImportException {
        try {
            return ImportPersistence.getUserDataSourceCollection(mPersistenceService).get(dataSourceId);
        } catch (PersistenceException ex) {
            throw WAImportException.newBuilder().withCause(ex).build();
        }
    }

    /**
     * List all user data sources.
     * 
     * @param name
     *            the name to match or null
     * @return the list of matching data sources
     * @throws WAImportException
     */
    public List<UserDataSource> listDataSources(String name) throws WAImportException {
        QueryBuilder query = new QueryBuilder();
        if (null != name) {
            query.equalTo("name", name);
        }
        try {
            return ImportPersistence.getUserDataSourceCollection(mPersistenceService).find(query.toDocument())
                    .toListAndClose();
        } catch (PersistenceException ex) {
            throw WAImportException.newBuilder().withCause(ex).build();
        }
    }

    /**
     * Removes a user data source.
     * 
     * @param dataSourceId
     *            the data source id
     * @param dropDatasets
     *            if true, the datasets generated from the data source will also
     *            be removed.
     * @return the remove operation
     * @throws WAImportException
     */
    public IOperation removeDataSource(IONObjectId dataSourceId, boolean dropDatasets) throws WAImportException {
        return removeDataSource(dataSourceId, dropDatasets, true);
    }

    /**
     * Removes a user data source.
     * 
     * @param dataSourceId
     *            the data source id
     * @param dropDatasets
     *            if true, the datasets generated from the data source will also
     *            be removed.
     * @param acquireLock
     *            not used by this method
     * @return the remove operation
     * @throws WAImportException
     */
    public IOperation removeDataSource(IONObjectId dataSourceId, boolean dropDatasets, boolean acquireLock)
            throws WAImportException {
        if (null == dataSourceId) {
            throw new NullArgumentException("dataSourceId");
        }

        LOGGER.info("Removing data source (_id={}, dropDatasets={})", dataSourceId.getIdentifier(), dropDatasets);
        // acquireLock is ignored. The operation is always built with the same fixed flags, and
        // only dataSourceId and dropDatasets are passed through from the caller.
        RemoveDataSourceOp op = new RemoveDataSourceOp(this, dataSourceId, dropDatasets, true, true, false,
                true);
        // The removal runs asynchronously. Callers should wait on the returned operation before
        // they rely on the data source being gone.
        mWorkerPool.submit(op);
        return op;
    }

    /**
     * Get the dataset with the provided id.
     * 
     * @param datasetId
     *            the data source id
     * @return the dataset, if any
     * @throws WAImportException
     */
    public Dataset getDataset(IONObjectId datasetId) throws WAImportException {
        try {
            return ImportPersistence.getDatasetCollection(mPersistenceService).get(datasetId);
        } catch (PersistenceException ex) {
            throw WAImportException.newBuilder().withCause(ex).build();
        }
    }

    /**
     * List all datasets inside the given data source.
     * 
     * @param dataSourceId
     *            the data source id to match or null
     * @return the list of datasets
     * @throws WAImportException
     */
    public List<Dataset> listDatasets(IONObjectId dataSourceId) throws WAImportException {
        QueryBuilder query = new QueryBuilder();
        if (null != dataSourceId) {
            query.equalTo("data-source-id", dataSourceId);
        }
        try {
            return ImportPersistence.getDatasetCollection(mPersistenceService).find(query.toDocument()).toListAndClose();
        } catch (PersistenceException ex) {
            throw WAImportException.newBuilder().withCause(ex).build();
        }
    }

    /**
     * Removes a dataset, which will trigger the drop table operation.
     * 
     * @param datasetId
     *            the dataset id
     * @throws WAImportException
     */
    public void removeDataset(IONObjectId datasetId, boolean replaceHint) throws WAImportException {
        removeDataset(datasetId, true, replaceHint);
    }

    /**
     * Removes a dataset, which will complete the drop table operation, which is
     * an optional step.
     * 
     * @param datasetId
     *            the dataset id
     * @param dropTables
     *            if true, all Neo associated tables are dropped. If false only
     *            the dataset model objects are removed.
     * @throws WAImportException
     */
    public void removeDataset(IONObjectId datasetId, boolean dropTables, boolean replaceHint)
            throws WAImportException {
        if (null == datasetId) {
            throw new NullArgumentException("datasetId");
        }

        Dataset dataset = getDataset(datasetId);
        // An unknown dataset id is treated as already removed, and the method returns without
        // error.
        if (null == dataset) {
            return;
        }

        removeDataset(dataset, dropTables, replaceHint);
    }

    /**
     * Removes a dataset, which will complete the drop table operation, which is
     * an optional step.
     * 
     * @param dataset
     *            the dataset instance
     * @param dropTables
     *            if true, all Neo associated tables are dropped. If false only
     *            the dataset model objects are removed.
     * @throws WAImportException
     */
    public void removeDataset(Dataset dataset, boolean dropTables, boolean replaceHint) throws WAImportException {
        if (null == dataset) {
            throw new NullArgumentException("dataset");
        }

        LOGGER.info("Removing dataset (name={}, _id={})", dataset.getName(),
                null != dataset.getId() ? dataset.getId().getIdentifier() : "?");

        RemovePluginHelper helper = new RemovePluginHelper(getPluginManager()).withCDFService(getCDFService())
                .withPersistenceService(mPersistenceService).withConfiguration(getConfiguration())
                .withReplaceHint(replaceHint);

        // get the data source
        UserDataSource dataSource = getDataSource(dataset.getDataSourceId());
        // The dataset's owning data source is expected to still exist, since plugin notifications
        // are passed the data source.
        Assertions.assertNotNull(dataSource);

        try {
            if (dropTables) {
                // Tables are dropped before the dataset record is removed. If a drop fails, the
                // dataset stays in place so the removal can be tried again.
                List<Table> deployedTables = getStorageService().listTables(ACSHelper.getCurrentTenantId(), null,
                        dataset.getId(), null, null, true, true);
                for (Table tbl : deployedTables) {
                    mStorageService.dropTable(tbl, 15);
                    Database db = null;
                    // If the database lookup fails, the table has still been dropped, but plugins
                    // are not told about that table.
                    try {
                        db = mStorageService.getDatabase(tbl.getDatabaseId());
                    } catch (WAStorageException ex) {
                        // database lookup failed; skip the plugin notification
                        continue;
                    }
                    helper.tableDropped(dataSource, dataset, db, tbl);
                }
            }

            // Plugins are told the dataset was removed only after the persistence delete has
            // succeeded.
            ImportPersistence.getDatasetCollection(mPersistenceService).remove(dataset.getId());
            helper.datasetRemoved(dataSource, dataset);

        } catch (PersistenceException ex) {
            throw WAImportException.newBuilder().withCause(ex).build();
        }
    }

    // Removes the current tenant's schema from every database
    public boolean dropTenantSchema() throws WAImportException {
        LOGGER.info("Dropping all schemas for current tenant");
        // This iterates over every database that listDatabases returns. The schema name comes from
        // the current tenant, so only that tenant's schema is dropped in each database.
        List<Database> databases = getStorageService().listDatabases(null, false);
        IONObjectId tenantId = ACSHelper.getCurrentTenantId();
        String schemaName = getNamingStrategy().makeTenantSchemaName(tenantId);

        boolean droppedAllSchemas = true;
        for (Database db : databases) {
            boolean schemaExists = false;
            try {
                if (mStorageService.checkDatabase(db)) {
                    if (mStorageService.checkSchema(db, schemaName)) {
                        schemaExists = true;
                    }
                }
            } catch (WAImportException e) {
                // database may not be healthy
                continue;
            }
            try {
                if (schemaExists) {
                    // The result becomes false if any dropSchema call returns false. A drop that
                    // throws is logged but does not affect the result.
                    droppedAllSchemas &= mStorageService.dropSchema(db, schemaName);
                }
            } catch (WAStorageException e) {
                // SWALLOWING, schemas and databases are not required to exist.
                LOGGER.info("Swallowed an exception while dropping schema {}. Databases and schemas are not required to exist.",
                        schemaName, e);

            }
        }
        return droppedAllSchemas;
    }

    /**
     * Performs a document upload to the service. The data source id is a
     * strongly typed identifier which can be used for subsequent dataset
     * operations.
     * 
     * @param fileName
     *            the file name
     * @param contentType
     *            the content type
     * @param contentStream
     *            the content stream
     * @param contentSize
     *            the expected size of the content stream
     * @param hashValue
     *            the hash value, if any
     * @return the upload operation results, from which the data source can be
     *         memoized
     * @throws WAImportException
     */
    public IOperationWithResult<UploadDataSource> uploadDocument(String fileName, String contentType,
            InputStream contentStream, Long contentSize, String hashValue) throws WAImportException {
        return uploadDocument(fileName, contentType, contentStream, contentSize, hashValue, null);
    }

    /**
     * Performs a document upload to the service. The data source id is a
     * strongly typed identifier which can be used for subsequent dataset
     * operations.
     * 
     * @param fileName
     *            the file name
     * @param contentType
     *            the content type
     * @param contentStream
     *            the content stream
     * @param contentSize
     *            the expected size of the content stream
     * @param hashValue
     *            the hash value, if any
     * @param importSlip
     *            an optional import slip
     * @return the upload operation results, from which the data source can be
     *         memoized
     * @throws WAImportException
     */
    public IOperationWithResult<UploadDataSource> uploadDocument( //
            String fileName, //
            String contentType, //
            InputStream contentStream, //
            Long contentSize, //
            String hashValue,
            IONObject importSlip) //
            throws WAImportException {
        return uploadDocument(fileName, contentType, contentStream, contentSize, hashValue, importSlip, 0);
    }

    public IOperationWithResult<UploadDataSource> uploadDocument( //
            String fileName, //
            String contentType, //
            InputStream contentStream, //
            Long contentSize, //
            String hashValue,
            IONObject importSlip, //
            long storageQuotaDeduction)  //
            throws WAImportException {

        if (null == fileName) {
            throw new NullArgumentException("fileName");
        }
        if (null == contentStream) {
            throw new NullArgumentException(CONTENT_STREAM);
        }

        LOGGER.info(
                "Uploading document [fileName={}, contentType={}, expectedSize={}, expectedHash={}, storageQuotaDeduction={}]",
                fileName, contentType, contentSize, hashValue, storageQuotaDeduction);

        // The data source id is generated before the upload starts, so the operation and its
        // result share one id.
        IONObjectId newDataSourceId = mPersistenceService.generateId();
        CallableOperation<UploadDataSource> op = new UploadDocumentOp(this, // importService
                fileName, // filename
                contentType, // contentType
                contentStream, // contentStream
                contentSize, // expectedSize
                hashValue, // expectedHash
                newDataSourceId, // dataSourceId
                importSlip, //
                storageQuotaDeduction);
        mWorkerPool.submit(op);
        return op;
    }

    /**
     * 
     * @param ds
     *            An upload data source
     * @return the blob source of this datasource
     * @throws WAImportException
     */
    public IBlob getUploadedBlob(UploadDataSource ds) throws WAImportException {
        try {
            IBlobContainer container = getBlobStore().getContainer(ds.getBlobContainer(), false);
            Assertions.assertNotNull(container);
            return container.get(ds.getBlobKey());
        } catch (BlobStoreException ex) {
            throw WAImportException.newBuilder().withCause(ex).build();
        }
    }

    /**
     * Analyze the supplied user data source, which will result in the creation
     * of datasets contained in the data source.
     * 
     * @param dataSource
     *            the user data source
     * @param importSlip
     *            an optional import slip
     * @return the operation
     * @throws WAImportException
     */
    public IOperationWithResult<AnalyzeResult> analyzeDataSource(UserDataSource dataSource, IONObject importSlip)
            throws WAImportException {
        if (null == dataSource) {
            throw new NullArgumentException(DATA_SOURCE);
        }

        LOGGER.info("Analyzing data source (name={}, _id={})", dataSource.getName(),
                null != dataSource.getId() ? dataSource.getId().getIdentifier() : "?");

        // The BackPackMetadata check comes first. A data source that is also a DocumentDataSource
        // is then handled by the back-pack operation.
        if (dataSource instanceof BackPackMetadata) {
            BackPackMetadata bm = (BackPackMetadata) dataSource;
            BackPackMetadataOp op = new BackPackMetadataOp(bm);
            mWorkerPool.submit(op);
            return op;
        } else if (dataSource instanceof DocumentDataSource) {
            DocumentDataSource documentDataSource = (DocumentDataSource) dataSource;
            AnalyzeDocumentOp op = new AnalyzeDocumentOp(this, // importService
                    mACS, // accessControlService
                    documentDataSource, // documentDataSource
                    importSlip);
            mWorkerPool.submit(op);
            return op;
        }

        // Only back-pack and document data sources can be analyzed. Any other type throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Data source type is not yet supported");
    }

    /**
     * Deploys the given dataset using a name generated by the import naming
     * strategy.
     * 
     * @param dataset
     *            the dataset to deploy
     * @return the operation
     * @throws WAImportException
     */
    public IOperationWithResult<DeployResult> deployDataset(Dataset dataset) throws WAImportException {
        return deployDataset(dataset, null);
    }

    /**
     * Deploys the dataset with the help of the ImportService database selection
     * strategy. The auxiliary DB ids are used to give the selection
     * implementation a hint about other DBs that require colocation; this does
     * not guarantee the selected DB is compatible with the aux ids.
     * 
     * @param dataset
     *            the dataset to deploy
     * @param auxiliaryDatabaseIds
     *            the ids of other databases passed to the selection strategy
     * @return the operation
     * @throws WAImportException
     */
    public IOperationWithResult<DeployResult> deployDatasetWithPrejudice(Dataset dataset,
            List<IONObjectId> auxiliaryDatabaseIds) throws WAImportException {
        // The tenant is resolved on the calling thread, where the current subject is available,
        // before the database is selected.
        Tenant tenant;

        try {
            tenant = mACS.getCurrentTenant();
        } catch (PersistenceException ex) {
            throw WAImportException.newBuilder().withCause(ex).build();
        }

        Database db = selectDatabase(tenant, dataset, auxiliaryDatabaseIds);
        return deployDataset(dataset, db);
    }

    /**
     * Deploys the given dataset inside the given database with a name generated
     * by the Neo import naming strategy.
     * 
     * @param dataset
     *            the dataset
     * @param db
     *            the database to deploy into
     * @return the operation
     * @throws WAImportException
     */
    public IOperationWithResult<DeployResult> deployDataset(Dataset dataset, Database db) throws WAImportException {
        if (null == dataset) {
            throw new NullArgumentException(DATASET);
        }

        final Tenant tenant;
        try {
            tenant = mACS.getCurrentTenant();
        } catch (PersistenceException ex) {
            throw WAImportException.newBuilder().withCause(ex).build();
        }

        // The data source is checked before anything else is done, so that a dataset whose source
        // has been removed fails here and not later inside the asynchronous operation.
        UserDataSource dataSource = getDataSource(dataset.getDataSourceId());
        if (null == dataSource) {
            throw WAImportException.newBuilder().withConditionCode(EImportMessageCode.INTERNAL_ERROR)
                    .withMessage(NeoImportError.NEO_IS_DATASOURCE_REMOVED).build();
        }

        // if ID not already generated, which it should be, let's do it
        if (null == dataset.getId()) {
            // The id has to be set before the table name is built and before logging, because both
            // may depend on it.
            dataset.setId(mPersistenceService.generateId());
        }

        if (null == db) {
            db = selectDatabase(tenant, dataset, null);
        }

        String schemaName;
        // A deploy schema fixed on the database takes priority over the per-tenant schema name.
        if (null != db.getDeploySchema()) {
            schemaName = db.getDeploySchema();
        } else {
            schemaName = mNamingStrategy.makeTenantSchemaName(tenant.getId());
        }

        String tableName = mNamingStrategy.makeTableName(dataset);

        LOGGER.info("Deploying dataset (name={}, _id={}) to database (name={}, _id={}) using table name {}.{}",
                dataset.getName(), null != dataset.getId() ? dataset.getId().getIdentifier() : "?", db.getName(),
                null != db.getId() ? db.getId().getIdentifier() : "?", schemaName, tableName);

        DeployDatasetOp op = new DeployDatasetOp(this, // importService
                dataSource, // dataSource
                dataset, // dataset
                db, // database
                schemaName, // schemaName
                tableName, // tableName
                null); // tableOrganization
        mWorkerPool.submit(op);
        return op;
    }

    /**
     * Deploys the given dataset inside the given database using the given
     * schema name, table name and table organization.
     * 
     * @param dataset
     *            the dataset
     * @param db
     *            the database to deploy into
     * @param schemaName
     *            the schema name
     * @param tableName
     *            the table name
     * @param tableOrganization
     *            the table organization
     * @return the operation
     * @throws WAImportException
     */
    public IOperationWithResult<DeployResult> deployDataset( //
            Dataset dataset, //
            Database db, //
            String schemaName, //
            String tableName, //
            EOrganizedBy tableOrganization) throws WAImportException {
        if (null == dataset) {
            throw new NullArgumentException(DATASET);
        } else if (null == db) {
            throw new NullArgumentException("db");
        } else if (null == schemaName) {
            throw new NullArgumentException("schemaName");
        } else if (null == tableName) {
            throw new NullArgumentException("tableName");
        }

        LOGGER.info(
                "Deploying dataset (name={}, _id={}) to database (name={}, _id={}) using table name '{}.{}' and table organization '{}'",
                dataset.getName(), null != dataset.getId() ? dataset.getId().getIdentifier() : "?", db.getName(),
                null != db.getId() ? db.getId().getIdentifier() : "?", schemaName, tableName, tableOrganization);

        try {
            // Unlike the other deployDataset, this does not fail when the data source is missing.
            // A null data source is passed on to the operation as it is.
            UserDataSource dataSource = ImportPersistence.getUserDataSourceCollection(mPersistenceService).get(
                    dataset.getDataSourceId());

            // if ID not already generated, which it should be, let's do it
            if (null == dataset.getId()) {
                dataset.setId(mPersistenceService.generateId());
            }

            DeployDatasetOp op = new DeployDatasetOp(this, // importService
                    dataSource, // dataSource
                    dataset, // dataset
                    db, // database
                    schemaName, // schemaName
                    tableName, // tableName
                    tableOrganization); // tableOrganization
            mWorkerPool.submit(op);
            return op;
        } catch (PersistenceException ex) {
            throw WAImportException.newBuilder().withCause(ex).build();
        }
    }

    /**
     * Renders a Neo document data source into a database table.
     * 
     * @param dataSource
     *            the data source
     * @return the operation
     * @throws WAImportException
     */
    public IOperationWithResult<QuickImportResult> quickImport(UserDataSource dataSource) throws WAImportException {
        if (null == dataSource) {
            throw new NullArgumentException(DATA_SOURCE);
        }

        LOGGER.info("Quick-importing data source (name={}, _id={})", dataSource.getName(),
                null != dataSource.getId() ? dataSource.getId().getIdentifier() : "?");

        QuickImportOp op = new QuickImportOp(this, // importService
                dataSource); // dataSource
        mWorkerPool.submit(op);
        return op;
    }

    /**
     * Performs a document replace operation for a data source.
     * 
     * @param dataSource
     *            the data source
     * @param filename
     *            the filename
     * @param contentStream
     *            the content stream
     * @param contentType
     *            the content type
     * @param expectedSize
     *            the expected size
     * @param hashValue
     *            the hash value
     * @param importSlip
     *            an optional import slip
     * @return the operation
     * @throws WAImportException
     */
    public IOperationWithResult<ReplaceDocumentResult> replaceDocument( //
            DocumentDataSource dataSource, //
            String filename, //
            InputStream contentStream, //
            String contentType, //
            Long expectedSize, //
            String hashValue, IONObject importSlip) //
            throws WAImportException {
        if (null == dataSource) {
            throw new NullArgumentException(DATA_SOURCE);
        } else if (null == contentStream) {
            throw new NullArgumentException(CONTENT_STREAM);
        }

        LOGGER.info(
                "Replacing document for data source (name={}, _id={}) [fileName={}, contentType={}, expectedSize={}, expectedHash={}, importSlip={}]",
                dataSource.getName(), null != dataSource.getId() ? dataSource.getId().getIdentifier() : "?", filename,
                contentType, expectedSize, hashValue, importSlip);

        ReplaceDocumentOp op = new ReplaceDocumentOp( //
                mACS,
                this, // importService
                dataSource, // dataSource
                filename, // filename
                contentStream, // contentStream
                contentType, // contentType
                expectedSize, // expectedSize
                hashValue, importSlip); // hashValue
        mWorkerPool.submit(op);
        return op;
    }

    /**
     * Appends a document to an existing document data source.
     * 
     * @param dataSource
     *            the data source to append to
     * @param filename
     *            the filename to append
     * @param contentStream
     *            the content stream
     * @param contentType
     *            the content type
     * @param expectedSize
     *            the expected size
     * @param hashValue
     *            the hash value
     * @param importSlip
     *            an optional import slip
     * @return the operation
     * @throws WAImportException
     */
    public IOperationWithResult<ReplaceDocumentResult> appendDocument( //
            DocumentDataSource dataSource, //
            String filename, //
            InputStream contentStream, //
            String contentType, //
            Long expectedSize, //
            String hashValue, //
            IONObject importSlip) //
            throws WAImportException {
        if (null == dataSource) {
            throw new NullArgumentException(DATA_SOURCE);
        } else if (null == contentStream) {
            throw new NullArgumentException(CONTENT_STREAM);
        }

        LOGGER.info(
                "Appending document for data source (name={}, _id={}) [fileName={}, contentType={}, expectedSize={}, expectedHash={}, importSlip={}]",
                dataSource.getName(), null != dataSource.getId() ? dataSource.getId().getIdentifier() : "?", filename,
                contentType, expectedSize, hashValue, importSlip);

        AppendDocumentOp op = new AppendDocumentOp( //
                mACS,
                this, // importService
                dataSource, // dataSource
                filename, // filename
                contentStream, // contentStream
                contentType, // contentType
                expectedSize, // expectedSize
                hashValue, importSlip); // hashValue
        mWorkerPool.submit(op);
        return op;
    }

    /**
     * Synchronously ensure the given dataset is repaired and deployed.
     * 
     * @param dataset
     *            the dataset to ensure is deployed
     * @return the result of the deployment
     * @throws WAImportException
     *             if the operation times out
     */
    public DeployResult ensureDatasetDeployed(Dataset dataset) throws WAImportException {
        // The default timeout is 300 seconds, which is five minutes.
        return ensureDatasetDeployed(dataset, 300L);
    }

    /**
     * Synchronously ensure the given dataset is repaired and deployed
     * 
     * @param dataset
     *            the dataset to ensure is deployed
     * @param timeoutSeconds
     *            the timeout value in seconds
     * @return the result of the repair operation
     * @throws WAImportException
     */
    public DeployResult ensureDatasetDeployed(Dataset dataset, long timeoutSeconds) throws WAImportException {
        LOGGER.info("Ensuring dataset (_id={}, name={}) is deployed with a timeout of {} seconds",
                dataset.getId() != null ? dataset.getId().getIdentifier() : "?", dataset.getName(), timeoutSeconds);
        // This blocks the calling thread until the dataset is deployed or the timeout runs out.
        return mDeploymentResolver.ensureDeployed(dataset, timeoutSeconds);
    }

    /**
     * Asynchronously ensures the given datasets are repaired and deployed.
     * 
     * @param datasets
     *            the datasets to ensure are deployed
     * @param collocated
     *            if true, the datasets must all be collocated
     * @return the operation
     * @throws WAImportException
     */
    public IOperationWithResult<List<DeployResult>> ensureDatasetsDeployed(List<Dataset> datasets, boolean collocated)
            throws WAImportException {
        return ensureDatasetsDeployed(datasets, collocated, 300L);
    }

    /**
     * Asynchronously ensures the given datasets are repaired and deployed.
     * 
     * @param datasets
     *            the datasets to ensure are deployed
     * @param collocated
     *            if true, the datasets must all be collocated
     * @param timeoutSeconds
     *            the timeout value
     * @return the operation
     * @throws WAImportException
     */
    public IOperationWithResult<List<DeployResult>> ensureDatasetsDeployed(List<Dataset> datasets, boolean collocated,
            long timeoutSeconds) throws WAImportException {
        // The summary is built only when info logging is on. A null datasets list fails here only
        // when info is enabled.
        if (LOGGER.isInfoEnabled()) {
            final StringBuilder builder = new StringBuilder();
            Dataset ds;
            for (int i = 0; i < datasets.size(); i++) {
                ds = datasets.get(i);
                if (i > 0) {
                    builder.append(", ");
                }
                builder.append("(name=").append(ds.getName()).append(", _id=");
                if (null != ds.getId()) {
                    builder.append(ds.getId().getIdentifier());
                } else {
                    builder.append("?");
                }
                builder.append(")");
            }

            LOGGER.info("Ensuring datasets [{}] are deployed with collocation={} and timeout={} seconds",
                    builder.toString(), collocated, timeoutSeconds);
        }

        EnsureDeployedOp op = new EnsureDeployedOp( //
                mDeploymentResolver, //
                datasets, //
                collocated, //
                timeoutSeconds); //
        mWorkerPool.submit(op);
        return op;
    }

    /**
     * 
     * @return An import quota fetcher
     */
    public ImportQuotas getImportQuotas() {
        // A new quota object is created on every call, so quotas are read fresh each time and are
        // not cached.
        return new NeoImportQuotas(mConfiguration, mPersistenceService, mACS);
    }

    /**
     * Disposes this service.
     */
    public void dispose() {
        LOGGER.info("Disposing ImportService");

        try {
            // Shutting down the worker pool stops new operations from being accepted. Jobs that
            // are already running or queued still get the chance to finish before the rest of the
            // service is torn down beneath them.
            mWorkerPool.shutdown();
            // System.nanoTime is used here because it measures elapsed time without being affected
            // by changes to the wall clock.
            final long startNanos = System.nanoTime();

            // The loop only exits once every worker has finished. After the wait limit passes,
            // each round calls shutdownNow(true) again, so a job that ignores interruption keeps
            // dispose blocked.
            while (!mWorkerPool.isTerminated()) {
                LOGGER.warn("ImportService has running jobs; shutdown will be blocked for 15 seconds");
                mWorkerPool.awaitTermination(15, TimeUnit.SECONDS);

                final long elapsedNanos = System.nanoTime() - startNanos;
                // This compares whole elapsed seconds with mShutdownWaitTime. With the default of
                // 120 and 15-second waits, the check first passes on the ninth round, once about
                // 135 seconds have gone by.
                if (TimeUnit.NANOSECONDS.toSeconds(elapsedNanos) > mShutdownWaitTime) {
                    LOGGER.warn(
                            "ImportService shutdown timeout has occured ({} seconds); running jobs will be cancelled",
                            mShutdownWaitTime);
                    mWorkerPool.shutdownNow(true);
                }
            }
        } catch (Exception ex) {
            LOGGER.error(EXCEPTION_CAUGHT_IN_DISPOSE, ex);
        }

        // Each disposal step has its own try/catch, so a failure in one component still lets the
        // later ones be released.
        try {
            mScheduledExecutor.shutdown();
        } catch (Exception ex) {
            LOGGER.error(EXCEPTION_CAUGHT_IN_DISPOSE, ex);
        }

        try {
            mPluginManager.unregisterAllPlugins();
        } catch (Exception ex) {
            LOGGER.error(EXCEPTION_CAUGHT_IN_DISPOSE, ex);
        }

        try {
            mStorageService.dispose();
        } catch (Exception ex) {
            LOGGER.error(EXCEPTION_CAUGHT_IN_DISPOSE, ex);
        }

        try {
            mCDFService.dispose();
        } catch (Exception ex) {
            LOGGER.error(EXCEPTION_CAUGHT_IN_DISPOSE, ex);
        }

        try {
            mBlobStore.shutdown();
        } catch (Exception ex) {
            LOGGER.error(EXCEPTION_CAUGHT_IN_DISPOSE, ex);
        }

        // The temp directory is removed only after every service that might write into it has been
        // disposed.
        FileUtils.deleteQuietly(mTempDir);
    }

    /**
     * The property must hold a JSON array. Each element is stored as its toString, so non-string
     * values such as numbers are accepted. Any parse or cast failure is reported as an
     * IllegalPropertyValueException that carries the raw value.
     */
    private static List<String> resolveNullPlaceholders(Properties config) {
        List<String> placeholders = new ArrayList<String>();
        String json = config.getProperty(PROP_NULL_PLACEHOLDERS, DEFAULT_NULL_PLACEHOLDERS);

        try {
            for (Object e : JSONArray.parse(json)) {
                placeholders.add(e.toString());
            }
        } catch (Exception ex) {
            throw new IllegalPropertyValueException(PROP_NULL_PLACEHOLDERS, json);
        }

        return placeholders;
    }

    private static INamingStrategy createNamingStrategy(Properties config) throws Exception {
        String strategyClassName = null;

        // system property
        strategyClassName = System.getProperty(PROP_NAMING_STRATEGY);

        // service configuration
        if (null == strategyClassName) {
            strategyClassName = config.getProperty(PROP_NAMING_STRATEGY);
        }

        INamingStrategy strategy;

        if (null != strategyClassName) {
            Class<?> clazz = ClassUtils.getClass(strategyClassName);
            // The class must implement INamingStrategy and have a public no-argument constructor.
            // Otherwise this throws ClassCastException or an instantiation error.
            strategy = (INamingStrategy) clazz.newInstance();
            LOGGER.info("Using naming strategy {}", clazz.getName());
        } else {
            strategy = new DefaultNamingStrategy();
            LOGGER.info("Using default naming strategy");
        }

        return strategy;
    }

    private IDatabaseSelectionStrategy makeDbSelectionStrategy(StorageService storageService) throws Exception {
        String selectionFactoryName = mConfiguration.getProperty(PROP_DB_SELECTION_STRATEGY_FACTORY,
                DEFAULT_DB_SELECTION_STRATEGY_FACTORY);
        @SuppressWarnings("unchecked")
        Class<? extends IDatabaseSelectionStrategyFactory> factoryClass = (Class<? extends IDatabaseSelectionStrategyFactory>) ClassUtils
                .getClass(selectionFactoryName);
        IDatabaseSelectionStrategyFactory factoryInst = factoryClass.newInstance();
        LOGGER.info("Using db selection strategy implementation provided by {}", factoryClass);
        return factoryInst.create(storageService);
    }

    private Database selectDatabase(Tenant tenant, Dataset dataset, List<IONObjectId> auxiliaryDbIds)
            throws WAStorageException.NoDatabaseAvailable {
        Database db = null;

        // A null auxiliary list selects the overload without aux ids. An empty list is still
        // passed on to the strategy.
        if (auxiliaryDbIds == null) {
            db = mDbSelectionStrategy.select(tenant, Arrays.asList(dataset));
        } else {
            db = mDbSelectionStrategy.select(tenant, Arrays.asList(dataset), auxiliaryDbIds);
        }

        // A null from the strategy becomes NoDatabaseAvailable, so callers never receive a null
        // database.
        if (null == db) {
            throw new WAStorageException.NoDatabaseAvailable();
        }

        return db;
    }
}
