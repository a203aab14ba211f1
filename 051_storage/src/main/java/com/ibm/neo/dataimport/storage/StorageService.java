package com.ibm.neo.dataimport.storage;

import com.ibm.neo.dataimport.api.WAStorageException;
import com.ibm.neo.dataimport.nodel.storage.Database;
import com.ibm.neo.dataimport.nodel.storage.StoragePersistence;
import com.ibm.neo.dataimport.nodel.storage.Table;
import com.ibm.neo.dataimport.storage.util.DeployJobTracker;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.persist.QueryBuilder;
import com.ibm.neo.persist.SortBuilder;
import com.ibm.neo.persist.UpdateBuilder;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.nobject.NobjectCollection;
import com.ibm.neo.util.ThreadFactories;
import com.ibm.neo.wrangler.api.DLock;
import com.ibm.neo.wrangler.api.WranglerException;
import com.ibm.neo.wrangler.api.WranglerService;

import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.ServiceLoader;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.NullArgumentException;
import org.apache.commons.lang.StringUtils;
import org.apache.shiro.concurrent.SubjectAwareScheduledExecutorService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The {@code StorageService} class represents a service that provides methods for managing
 * databases, schemas, and tables, executing table DDL, and managing metadata
 * for tables.
 */
public class StorageService
{
    /**
     * The property key for the core number of scheduler threads.
     */
    public static final String PROP_SCHEDULERS_CORE =
        "com.ibm.neo.dataimport.storage.schedulers.core";

    /**
     * The property key for the maximum number of table drop attempts.
     */
    public static final String PROP_MAX_DROP_ATTEMPTS =
        "com.ibm.neo.dataimport.storage.max-drop-attempts";

    /**
     * The property key for the skip table drop kludge.
     */
    public static final String PROP_KLUDGE_SKIP_TABLE_DROP =
        "com.ibm.neo.dataimport.storage.kludges.skip-table-drop";

    /**
     * The property key (boolean) for whether DDL operations are synchronized on a per-database
     * lock.
     */
    public static final String PROP_SYNCHRONIZE_DDL =
        "com.ibm.neo.dataimport.storage.synchronize-ddl";

    /**
     * The default number of core scheduler threads.
     */
    private static final int DEFAULT_SCHEDULERS_CORE = 1;

    /**
     * The default maximum number of table drop attempts.
     */
    private static final int DEFAULT_MAX_DROP_ATTEMPTS = 5;

    /**
     * Timeout in seconds for acquiring a per-database lock.
     */
    private static final int DB_LOCK_TIMEOUT_SECONDS = 5 * 60;

    /**
     * Specifies the number of seconds to wait when dropping a table at the physical layer.
     */
    public static final int DROP_TIMEOUT_SEC = 15;

    /**
     * Logs messages for this class.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(StorageService.class);

    /**
     * Configuration properties.
     */
    private final Properties mConfiguration;

    /**
     * A scheduler thread pool for short and long term timers and timed tasks.
     */
    private final ScheduledExecutorService mScheduledExecutor;

    /**
     * The job tracker for submit/poll-style asynchronous import jobs.
     */
    private final DeployJobTracker mDeployJobTracker;

    /**
     * Discovered database accessor factories.
     */
    private final ConcurrentLinkedQueue<IDatabaseAccessorFactory> mAccessorFactories =
        new ConcurrentLinkedQueue<>();

    /**
     * The cache of database access objects managed by this storage service.
     */
    private final ConcurrentHashMap<String, IDatabaseAccessor> mDBType2Accessor =
        new ConcurrentHashMap<>();

    /**
     * Indicates whether the dispose method has already been executed.
     */
    private boolean mDisposed = false;

    /**
     * Reference to persistence service managed externally, but provide interface for deploying
     * document collections for QLS data model.
     */
    PersistenceService mPersistenceService;

    /*
     * Reference to wrangler service managed externally, but provides service clients with
     * exclusive locks.
     */
    WranglerService mWranglerService;

    /**
     * Specifies the maximum number of table drop attempts. Once this threshold is reached,
     * the table is forcefully removed from the table collection.
     */
    int mMaxTableDropAttempts;

    /**
     * Indicates whether DDL operations are synchronized on a per-database lock.
     */
    boolean mSynchronizeDDL;

    /**
     * Constructs a new instance of the {@code StorageService} class with the
     * specified properties.
     *
     * @param configuration  A Java {@code Properties} object that stores the service
     * configuration properties.
     *
     * @throws PersistenceException if an error occurs while
     * initializing the {@code IPersistenceService} instance.
     *
     * @throws WAStorageException if a generic error occurs.
     *
     * @throws NullArgumentException if the {@code configuration} argument is {@code null}.
     */
    public StorageService(Properties configuration) throws PersistenceException,
        WAStorageException
    {
        this(configuration, PersistenceService.getInstance(), WranglerService.getInstance());
    }

    /**
     * Constructs a new instance of the {@code StorageService} class with the
     * specified properties and persistence service.
     *
     * @param configuration  A Java {@code Properties} object that stores the service
     * configuration properties.
     *
     * @param persistenceService  The persistence service.
     *
     * @param wranglerService  The Wrangler service instance.
     *
     * @throws WAStorageException if a generic error occurs.
     *
     * @throws PersistenceException if an error occurs while
     * initializing the {@code IPersistenceService} instance.
     *
     * @throws NullArgumentException if the {@code configuration} argument is {@code null}.
     */
    public StorageService(Properties configuration,
                          PersistenceService persistenceService,
                          WranglerService wranglerService)
        throws WAStorageException, PersistenceException
    {
        if ( null == configuration )
        {
            throw new NullArgumentException("configuration");
        }

        mPersistenceService = persistenceService;
        mWranglerService = wranglerService;
        // The configuration is copied, so later changes the caller makes to its Properties object
        // do not reach this service. Note that getConfiguration returns this copy itself, not a
        // further copy.
        mConfiguration = (Properties)configuration.clone();

        // Initialize interal thread pools.
        int schedulersCore = DEFAULT_SCHEDULERS_CORE;
        if (null != configuration.get(PROP_SCHEDULERS_CORE))
        {
            // A non-numeric value makes parseInt throw NumberFormatException out of the
            // constructor.
            schedulersCore = Integer.parseInt(configuration.getProperty(PROP_SCHEDULERS_CORE));
        }
        LOGGER.info("Number of scheduler threads = {}", schedulersCore);
        // The executor is wrapped so that tasks run under the security subject of the thread that
        // submitted them. Its threads are created through ThreadFactories with the name
        // "StorageService-Scheduler".
        mScheduledExecutor = new SubjectAwareScheduledExecutorService(
            Executors.newScheduledThreadPool(
                schedulersCore,
                ThreadFactories.create("StorageService-Scheduler", true)));

        // Storage specific config.
        if (null != configuration.get(PROP_MAX_DROP_ATTEMPTS))
        {
            mMaxTableDropAttempts = Integer.parseInt(
                configuration.getProperty(PROP_MAX_DROP_ATTEMPTS));
        }
        else
        {
            mMaxTableDropAttempts = DEFAULT_MAX_DROP_ATTEMPTS;
        }
        LOGGER.info("Maximum table drop attempts = {}", mMaxTableDropAttempts);

        // Any value other than a case-insensitive "true" disables synchronization.
        mSynchronizeDDL = Boolean.parseBoolean(
            configuration.getProperty(PROP_SYNCHRONIZE_DDL, "false"));
        LOGGER.info("Synchronize DDL operations = {}", mSynchronizeDDL);

        mDeployJobTracker = new DeployJobTracker(
            StoragePersistence.getDatabaseCollection(persistenceService),
            StoragePersistence.getDeployJobCollection(persistenceService),
            mScheduledExecutor);

        // Discover available database accessor factories.
        for ( IDatabaseAccessorFactory factory : ServiceLoader.load(
            IDatabaseAccessorFactory.class) )
        {
            LOGGER.info("Discovered IDatabaseAccessorFactory: " + factory.getClass().getName());
            mAccessorFactories.add(factory);
        }

        // Check the QLS properties for a primary database entry.
        try
        {
            // This runs last, after the persistence collections and accessor factories are set up.
            // A persistence failure here aborts construction as a WAStorageException.
            bootstrapDatabaseFromProperties(configuration);
        }
        catch ( PersistenceException ex )
        {
            throw new WAStorageException("Failed to bootstrap database from QLS properties", ex);
        }
    }

    /**
     * Returns the properties that are used to configure this instance.
     *
     * @return A properties object that specifies the configuration properties for this
     * instance of the {@code StorageService} class.
     */
    public Properties getConfiguration()
    {
        return mConfiguration;
    }

    /**
     * Returns the persistence service instance for this object.
     *
     * @return The persistence service instance for this object.
     */
    public PersistenceService getPersistenceService()
    {
        return mPersistenceService;
    }

    /**
     * Returns the Wrangler service instance for this object.
     *
     * @return The Wrangler service instance for this object.
     */
    public WranglerService getWranglerService()
    {
        return mWranglerService;
    }

    /**
     * Returns the {@code DeployJobTracker} object that is used to manage import jobs
     * when the jobs are submitted in asynchronous mode.
     *
     * @return The {@code DeployJobTracker} object that is used to manage import jobs
     * when the jobs are submitted in asynchronous mode.
     */
    public DeployJobTracker getDeployJobTracker()
    {
        return mDeployJobTracker;
    }

    /**
     * Returns the cached database accessor object that is associated with the
     * specified database type; creating and caching the object if necessary.
     *
     * @param dbType  The database type.
     *
     * @return the cached database accessor object that is associated with the
     * specified database type.
     *
     * @throws WAStorageException if no accessor factory is found that
     * can handle the specified database type.
     */
    public IDatabaseAccessor getOrCreateAccessor(String dbType)
        throws WAStorageException
    {
        IDatabaseAccessor accessor = mDBType2Accessor.get(dbType);
        if ( null != accessor )
        {
            return accessor;
        }

        // There can be only one.
        for ( IDatabaseAccessorFactory factory : mAccessorFactories )
        {
            accessor = factory.create(dbType, mConfiguration, mScheduledExecutor);
            if ( null != accessor )
            {
                break;
            }
        }

        // Handle accessor not found.
        if ( null == accessor )
        {
            throw new WAStorageException(
                "No IDatabaseAccessorFactory was found for database type: " + dbType);
        }

        // Use first one that succeeds, and destroy others.
        IDatabaseAccessor other = mDBType2Accessor.putIfAbsent(dbType, accessor);
        if ( null != other )
        {
            accessor.dispose();
            accessor = other;
        }

        return accessor;
    }

    /**
     * Shuts down this storage service.
     */
    public void dispose()
    {
        // mDisposed is a plain field with no synchronization, so the repeat-call guard only holds
        // for calls made from a single thread.
        if ( mDisposed )
        {
            return;
        }
        LOGGER.info("Shutting down");
        mDisposed = true;

        // The scheduler is shut down before the accessors are disposed. Each accessor is disposed
        // on its own, so an error from one is logged and does not stop the rest.
        mScheduledExecutor.shutdown();

        for ( IDatabaseAccessor accessor : mDBType2Accessor.values() )
        {
            try
            {
                accessor.dispose();
            }
            catch ( Exception ex )
            {
                LOGGER.error("Error caught while disposing IDatabaseAccessor", ex);
            }
        }
    }

    /**
     * Returns the {@code Database} object that has the specified ID.
     *
     * @param databaseId  The database's unique identifier.
     *
     * @return Returns the {@code Database} object with the specified ID.
     *
     * @throws WAStorageException if the object cannot be resolved,
     * or if an otherwise generic error occurred.
     */
    public Database getDatabase(IONObjectId databaseId)
        throws WAStorageException
    {
        try
        {
            NobjectCollection<Database> dbCol =
                StoragePersistence.getDatabaseCollection(mPersistenceService);
            Database db = dbCol.get(databaseId);
            if ( null == db )
            {
                LOGGER.warn("Failed to resolve database (_id={})",
                    databaseId.getIdentifier());
                throw new WAStorageException.NoSuchObjectException(
                    "Failed to resolve database id: " + databaseId, databaseId);
            }

            return db;
        }
        catch ( PersistenceException ex )
        {
            LOGGER.error("Unexpected error", ex);
            throw new WAStorageException(ex);
        }
    }

    /**
     * Returns the {@code Database} objects that have the specified name.
     *
     * @param name            The name of the database to search for, or {@code null} for any.
     *
     * @param includeDisabled indicates whether to include disabled databases in the result.
     *
     * @return  The list of databases.
     *
     * @throws WAStorageException if an error occurs.
     */
    public List<Database> listDatabases(String name, boolean includeDisabled)
        throws WAStorageException
    {
        return listDatabases(name, null, includeDisabled);
    }

    /**
     * Returns the {@code Database} objects that have the specified name
     * and are in the specified pool.
     *
     * @param name            The name of the database to search for, or {@code null} for any.
     * @param pool            The name of the pool to search for, or {@code null} for any.
     * @param includeDisabled indicates whether to include disabled databases in the result.
     *
     * @return  The list of databases.
     *
     * @throws WAStorageException if an error occurs.
     */
    public List<Database> listDatabases(String name, String pool, boolean includeDisabled)
        throws WAStorageException
    {
        try
        {
            NobjectCollection<Database> dbCol =
                StoragePersistence.getDatabaseCollection(mPersistenceService);
            QueryBuilder query = new QueryBuilder();

            if ( null != pool )
            {
                // The pool "default" also matches records whose pool field is null, so databases
                // saved without a pool count as being in the default pool.
                if ( "default".equals(pool) )
                {
                    query.or(
                        new QueryBuilder().equalTo("pool", null).toDocument(),
                        new QueryBuilder().equalTo("pool", "default").toDocument());
                }
                else
                {
                    query.equalTo("pool", pool);
                }
            }
            if ( null != name )
            {
                query.equalTo("name", name);
            }
            if ( !includeDisabled )
            {
                // notEqualTo(true) also matches records where the flag is missing or false, not
                // only records where it is set to false.
                query.notEqualTo("disabled", true);
            }

            return dbCol.find(query.toDocument()).toListAndClose();
        }
        catch ( PersistenceException ex )
        {
            LOGGER.error("Unexpected error", ex);
            throw new WAStorageException(ex);
        }
    }

    /**
     * Checks whether the specified database exists, can be connected to,
     * and has the expected version.
     *
     * @param db  The database to check.
     *
     * @return {@code true} if and only if the database exists and
     * has the expected version, {@code false} otherwise.
     *
     * @throws WAStorageException if an error occurs.
     */
    public boolean checkDatabase(Database db)
        throws WAStorageException
    {
        IDatabaseAccessor accessor = getOrCreateAccessor(db.getDbType());
        return accessor.checkDatabase(db);
    }

    /**
     * Returns information about database-level limits for the specified database.
     *
     * @param db  A {@code Database} object that represents the database.
     *
     * @return information about database-level limits for the specified database.
     *
     * @throws WAStorageException if the limits of the specified database cannot be determined.
     */
    public DatabaseLimits getDatabaseLimits(Database db)
        throws WAStorageException
    {
        IDatabaseAccessor accessor = getOrCreateAccessor(db.getDbType());
        return accessor.getDatabaseLimits(db);
    }

    /**
     * Returns information about the size of the specified database.
     *
     * @param db  A {@code Database} object that represents the database.
     *
     * @param immediate {@code true} if the details are retrieved physically from
     * the database; {@code false} if the details are retrieved from collections.
     *
     * @return information about the size of the specified database.
     *
     * @throws WAStorageException if the size of the specified database cannot be determined.
     */
    public DatabaseSize getDatabaseSize(Database db, boolean immediate)
        throws WAStorageException
    {
        IDatabaseAccessor accessor = getOrCreateAccessor(db.getDbType());
        return accessor.getDatabaseSize(db, immediate);
    }

    /**
     * Returns information about the load averages for the specified database.
     *
     * @param db  A {@code Database} object that represents the database.
     *
     * @return information about the load averages for the specified database.
     *
     * @throws WAStorageException if the load information cannot be determined.
     */
    public DatabaseLoadAverages getDatabaseLoadAverages(Database db)
        throws WAStorageException
    {
        IDatabaseAccessor accessor = getOrCreateAccessor(db.getDbType());
        return accessor.getDatabaseLoadAverages(db);
    }

    /**
     * Checks whether a storage table exists in the specified database.
     *
     * @param db  The database in which to check for table existence.
     *
     * @param schemaName  The schema name in which to check for table existence.
     *
     * @param tableName  The name of the table to check for existence.
     *
     * @return {@code true} if and only if the specified table exists.
     *
     * @throws WAStorageException if any error occurs.
     */
    public boolean checkTable(Database db, String schemaName, String tableName)
        throws WAStorageException
    {
        IDatabaseAccessor accessor = getOrCreateAccessor(db.getDbType());
        return accessor.checkTable(db, schemaName, tableName);
    }

    /**
    * Checks whether a storage table has any rows in the specified database.
    *
    * @param db  The database in which to check for records.
    *
    * @param schemaName  The schema name in which to check for records.
    *
    * @param tableName  The name of the database table to check for rows.
    *
    * @return {@code true} if and only if the specified table has at least one row; {@code false}
    * otherwise.
    *
    * @throws WAStorageException if any error occurs.
    */
   public boolean checkTableHasData(Database db, String schemaName, String tableName)
       throws WAStorageException
   {
       IDatabaseAccessor accessor = getOrCreateAccessor(db.getDbType());
       // The null argument is passed straight through to the accessor; the result is true only
       // when the count is greater than zero.
       return accessor.getTableRowCount(db, schemaName, tableName, null) > 0;
   }

    /**
     * Checks whether a storage schema exists in the specified database.
     *
     * @param db  The database in which to check for schema existence.
     *
     * @param schemaName  The schema name of the schema to check for existence.
     *
     * @return {@code true} if and only if the specified schema exists.
     *
     * @throws WAStorageException if any error occurs.
     */
    public boolean checkSchema(Database db, String schemaName)
        throws WAStorageException
    {
        IDatabaseAccessor accessor = getOrCreateAccessor(db.getDbType());
        return accessor.checkSchema(db, schemaName);
    }

    /**
     * Ensures that the specified schema exists in the specified database,
     * creating it if necessary.
     *
     * @param db  The database in which to ensure existence of the schema.
     *
     * @param schemaName  The schema name of the schema.
     *
     * @return {@code true} if the schema was created, {@code false} if it already existed.
     *
     * @throws WAStorageException if any error occurs.
     */
    public boolean ensureSchemaExists(final Database db, final String schemaName)
        throws WAStorageException
    {
        final IDatabaseAccessor accessor = getOrCreateAccessor(db.getDbType());

        // See if the schema exists; exit if so.
        for ( int i = 0; i < 2; ++i )
        {
            if ( accessor.checkSchema(db, schemaName) )
            {
                return false;
            }

            // Handle the race-condition case of another concurrent
            // DDL operation creating the schema while we are ensuring
            // that it exists.
            try
            {
                executeDDL(db, new Callable<Void>()
                {
                    @Override
                    public Void call()
                        throws Exception
                    {
                        accessor.createSchema(db, schemaName);
                        return null;
                    }
                });
                return true;
            }
            catch ( WAStorageException.DuplicateNameException ex )
            {
                // retry
            }
        }

        return false;
    }

    /**
     * Ensures that the specified table exists, and if not, creates it to match the
     * specified table's metadata.
     *
     * @param db  The database in which to ensure existence of the table.
     *
     * @param table  The table whose metadata is to be used to ensure existence of the table
     * in the database.
     *
     * @return {@code true} if the table was created, {@code false} if it already existed.
     *
     * @throws WAStorageException if any error occurs.
     */
    public boolean ensureTableExists(final Database db, final Table table)
        throws WAStorageException
    {
        final IDatabaseAccessor accessor = getOrCreateAccessor(db.getDbType());

        // See if the table exists; exit if so.
        for ( int i = 0; i < 2; ++i )
        {
            if ( accessor.checkTable(db, table.getSchemaName(), table.getTableName()) )
            {
                return false;
            }

            // Handle the race-condition case of another concurrent
            // DDL operation creating the table while we are ensuring
            // that it exists.
            try
            {
                executeDDL(db, new Callable<Void>()
                {
                    @Override
                    public Void call()
                        throws Exception
                    {
                        accessor.createTable(db, table);
                        return null;
                    }
                });
                return true;
            }
            catch ( WAStorageException.DuplicateNameException ex )
            {
                // retry
            }
        }

        return false;
    }

    /**
     * Returns the {@code Table} object that has the specified ID.
     *
     * @param tableId  The table's unique identifier.
     *
     * @return The {@code Table} object with the specified ID.
     *
     * @throws WAStorageException if the object cannot be resolved,
     * or if an otherwise generic error occurred.
     */
    public Table getTable(IONObjectId tableId)
        throws WAStorageException
    {
        try
        {
            NobjectCollection<Table> tableCol =
                StoragePersistence.getTableCollection(mPersistenceService);
            Table table = tableCol.get(tableId);
            if ( null == table )
            {
                LOGGER.warn("Failed to resolve table (_id={})",
                    tableId.getIdentifier());
                throw new WAStorageException.NoSuchObjectException(
                    "Failed to resolve table id: " + tableId);
            }

            return table;
        }
        catch ( PersistenceException ex )
        {
            LOGGER.error("Unexpected error", ex);
            throw new WAStorageException(ex);
        }
    }

    /**
     * Returns a list of {@code Table} objects that have the specified tenant ID,
     * and the specified database ID, and the specified schema name,
     * ordered by last access time; null or never-accessed tables first, through
     * most recently accessed tables last.
     *
     * @param tenantId  The tenant's unique identifier.
     *
     * @param databaseId  The database's unique identifier.
     *
     * @param schemaName  The schema name of the table to search for, or {@code null} for any.
     *
     * @param limit  The maximum number of items to return.
     *
     * @return The list of {@code Table} objects that have the specified tenant ID,
     * and the specified database ID, and the specified schema name,
     * ordered by last access time.
     *
     * @throws WAStorageException if an error occurs.
     */
    public List<Table> getLeastRecentlyAccessedTables(IONObjectId tenantId,
        IONObjectId databaseId, String schemaName, int limit)
        throws WAStorageException
    {
        return getLeastRecentlyAccessedTables(tenantId, databaseId, schemaName, null, limit);
    }

    /**
     * Returns a list of {@code Table} objects that have the specified tenant ID,
     * and the specified database ID, and the specified schema name,
     * ordered by last access time; null or never-accessed tables first, through
     * most recently accessed tables last.
     *
     * @param tenantId  The tenant's unique identifier.
     *
     * @param databaseId  The database's unique identifier.
     *
     * @param schemaName  The schema name of the table to search for, or {@code null} for any.
     *
     * @param maxDate  If non-null, then only return tables never accessed or last accessed
     * before this date.
     *
     * @param limit  The maximum number of items to return.
     *
     * @return The list of {@code Table} objects that have the specified tenant ID,
     * and the specified database ID, and the specified schema name,
     * ordered by last access time.
     *
     * @throws WAStorageException if an error occurs.
     */
    public List<Table> getLeastRecentlyAccessedTables(IONObjectId tenantId,
        IONObjectId databaseId, String schemaName, Date maxDate, int limit)
        throws WAStorageException
    {
        try
        {
            NobjectCollection<Table> tableCol =
                StoragePersistence.getTableCollection(mPersistenceService);

            QueryBuilder query = new QueryBuilder();
            // An ascending sort on last-access-time returns the least recently used tables first;
            // the documented order puts null or never-accessed tables at the front.
            IONObject sort = new SortBuilder().ascending("last-access-time").toDocument();

            if ( null != tenantId )
            {
                query.equalTo("tenant-id", tenantId);
            }
            if ( null != databaseId )
            {
                query.equalTo("database-id", databaseId);
            }
            if ( null != schemaName )
            {
                query.equalTo("schema-name", schemaName);
            }
            if ( null != maxDate )
            {
                // Tables with no access time are kept alongside those accessed before maxDate, so
                // never-used tables always qualify when a cutoff is given.
                query.or(
                    new QueryBuilder().equalTo("last-access-time", null).toDocument(),
                    new QueryBuilder().lessThan("last-access-time", maxDate).toDocument());
            }

            return tableCol.find(query.toDocument()).sort(sort).limit(limit).toListAndClose();
        }
        catch ( PersistenceException ex )
        {
            LOGGER.error("Unexpected error", ex);
            throw new WAStorageException(ex);
        }
    }

    /**
     * Returns the {@code Table} objects that have the specified tenant ID,
     * and the specified database ID, and the specified dataset ID,
     * and the specified table name, regardless of the deleted status of the table.
     * Includes inconsistent tables in the result.
     *
     * @param tenantId  The tenant's unique identifier.
     *
     * @param databaseId  The database's unique identifier.
     *
     * @param datasetId  The dataset's unique identifier.
     *
     * @param schemaName  The schema name of the table to search for, or {@code null} for any.
     *
     * @param tableName  The name of the table to search for, or {@code null} for any.
     *
     * @return The list of {@code Table} objects that have the specified tenant ID,
     * and the specified database ID, and the specified dataset ID.
     *
     * @throws WAStorageException if an error occurs.
     */
    @Deprecated
    public List<Table> listTables(IONObjectId tenantId, IONObjectId databaseId,
        IONObjectId datasetId, String schemaName, String tableName)
        throws WAStorageException
    {
        return listTables(tenantId, databaseId, datasetId, schemaName, tableName, true, true);
    }

    /**
     * Returns the {@code Table} objects that have the specified tenant ID,
     * and the specified database ID, and the specified dataset ID,
     * depending on the deleted status of the table.
     * Includes inconsistent tables in the result.
     *
     * @param tenantId  The tenant's unique identifier.
     *
     * @param databaseId  The database's unique identifier.
     *
     * @param datasetId  The dataset's unique identifier.
     *
     * @param schemaName  The schema name of the table to search for, or {@code null} for any.
     *
     * @param tableName  The name of the table to search for, or {@code null} for any.
     *
     * @param includeDeleted Indicates whether to include deleted tables in the result.
     *
     * @return The list of {@code Table} objects that have the specified tenant ID,
     * and the specified database ID, and the specified dataset ID.
     *
     * @throws WAStorageException if an error occurs.
     */
    @Deprecated
    public List<Table> listTables(IONObjectId tenantId, IONObjectId databaseId,
        IONObjectId datasetId, String schemaName, String tableName, boolean includeDeleted)
        throws WAStorageException
    {
        return listTables(tenantId, databaseId, datasetId, schemaName,
            tableName, includeDeleted, true);
    }

    /**
     * Returns the {@code Table} objects that have the specified tenant ID,
     * and the specified database ID, and the specified dataset ID,
     * depending on the deleted and inconsistent status of the table.
     *
     * @param tenantId  The tenant's unique identifier.
     *
     * @param databaseId  The database's unique identifier.
     *
     * @param datasetId  The dataset's unique identifier.
     *
     * @param schemaName  The schema name of the table to search for, or {@code null} for any.
     *
     * @param tableName  The name of the table to search for, or {@code null} for any.
     *
     * @param includeDeleted indicates whether include deleted tables in the result.
     *
     * @param includeInconsistent indicates whether include inconsistent tables in the result.
     *
     * @return The list of {@code Table} objects that have the specified tenant ID,
     * and the specified database ID, and the specified dataset ID.
     *
     * @throws WAStorageException if an error occurs.
     */
    public List<Table> listTables(IONObjectId tenantId, IONObjectId databaseId,
        IONObjectId datasetId, String schemaName, String tableName, boolean includeDeleted,
        boolean includeInconsistent)
        throws WAStorageException
    {
        try
        {
            NobjectCollection<Table> tableCol =
                StoragePersistence.getTableCollection(mPersistenceService);
            QueryBuilder query = new QueryBuilder();

            if ( null != tenantId )
            {
                query.equalTo("tenant-id", tenantId);
            }
            if ( null != databaseId )
            {
                query.equalTo("database-id", databaseId);
            }
            if ( null != datasetId )
            {
                query.equalTo("dataset-id", datasetId);
            }
            if ( null != schemaName )
            {
                query.equalTo("schema-name", schemaName);
            }
            if ( null != tableName )
            {
                query.equalTo("table-name", tableName);
            }
            if ( !includeDeleted )
            {
                query.notEqualTo("deleted", true);
            }
            if ( !includeInconsistent )
            {
                query.notEqualTo("inconsistent", true);
            }

            return tableCol.find(query.toDocument()).toListAndClose();
        }
        catch ( PersistenceException ex )
        {
            LOGGER.error("Unexpected error", ex);
            throw new WAStorageException(ex);
        }
    }

    /**
     * Adds the specified table to the specified database by creating a physical table
     * in the specified database according to the specified table definition; then saves
     * the logical table metadata to the persistence layer.
     *
     * @param db  A {@code Database} object that represents the database that
     * will contain the table.
     *
     * @param table  A {@code Table} object that describes the table to be created.
     *
     * @throws WAStorageException if a table (or another database object) with the specified
     * table name already exists in the database, or if any other error occurs.
     */
    public void createTable(Database db, final Table table)
        throws WAStorageException
    {
        final IDatabaseAccessor accessor = getOrCreateAccessor(db.getDbType());
        executeDDL(db, new Callable<Void>()
        {
            @Override
            public Void call()
                throws Exception
            {
                // The physical table is created before the metadata is saved. If the save fails,
                // the physical table exists without a record in the table collection.
                accessor.createTable(db, table);
                return null;
            }
        });

        try
        {
            NobjectCollection<Table> tableCol =
                StoragePersistence.getTableCollection(mPersistenceService);
            tableCol.save(table);
        }
        catch ( PersistenceException ex )
        {
            LOGGER.error("Unexpected error", ex);
            throw new WAStorageException(ex);
        }
    }

    /**
     * Creates a bulk data loader for the specified table that uses the default
     * bulk load performance settings of the underlying database.
     *
     * @param db  A {@code Database} object that represents the database to which to load data.
     *
     * @param table  A {@code Table} object that represents the target table.
     *
     * @return an {@code IBulkLoader} object that can be used to load data into the target table.
     *
     * @throws WAStorageException if a table with the specified name does not exist
     * in the specified database or if any other error occurs.
     */
    public IBulkLoader createBulkLoader(Database db, Table table)
        throws WAStorageException
    {
        IDatabaseAccessor accessor = getOrCreateAccessor(db.getDbType());
        return accessor.createBulkLoader(db, table);
    }

    /**
     * Creates a bulk data loader for the specified table, passing the expected
     * number of rows to the underlying database accessor.
     *
     * @param db  A {@code Database} object that represents the database to which to load data.
     *
     * @param table  A {@code Table} object that represents the target table.
     *
     * @param expectedRowCount  The expected number of rows that will be loaded.
     *
     * @return an {@code IBulkLoader} object that can be used to load data into the target table.
     *
     * @throws WAStorageException if a table with the specified name does not exist
     * in the specified database or if any other error occurs.
     */
    public IBulkLoader createBulkLoader(Database db, Table table, long expectedRowCount)
        throws WAStorageException
    {
        IDatabaseAccessor accessor = getOrCreateAccessor(db.getDbType());
        return accessor.createBulkLoader(db, table, expectedRowCount);
    }

    /**
     * Sets the inconsistent flag.
     *
     * @param table  The table to set the flag on.
     *
     * @param inconsistent Indicates whether the table is inconsistent.
     *
     * @throws WAStorageException if an error occurs.
     */
    public void setTableInconsistentFlag(Table table, boolean inconsistent)
        throws WAStorageException
    {
        try
        {
            NobjectCollection<Table> tableCol =
                StoragePersistence.getTableCollection(mPersistenceService);
            // The in-memory Table is changed before the update runs, so it already shows the new
            // value even if the update throws.
            table.setInconsistent(inconsistent);
            tableCol.getDocumentCollection().update(
                table.getId(),
                new UpdateBuilder().set("inconsistent", inconsistent).toDocument());
        }
        catch ( PersistenceException ex )
        {
            LOGGER.error("Unexpected error", ex);
            throw new WAStorageException(ex);
        }
    }

    /**
     * Drops the specified table by dropping the actual physical table
     * in the underlying database, and then by removing the table's persisted
     * logical metadata object from the table collection.
     * <p>
     * This method is equivalent to calling {@link #dropTable(Table, int)} with
     * a {@code timeoutSeconds} parameter of 0.
     *
     * @param tableId  The ID of the table to drop.
     *
     * @return {@code true} if the table was fully dropped, {@code false} if the
     * physical drop failed and is left for a later attempt.
     *
     * @throws WAStorageException if the table cannot be resolved, or if an error occurs.
     *
     * @see #dropTable(Table, int)
     */
    @Deprecated
    public boolean dropTable(final IONObjectId tableId)
        throws WAStorageException
    {
        try
        {
            NobjectCollection<Table> tableCol =
                StoragePersistence.getTableCollection(mPersistenceService);

            Table table = tableCol.get(tableId);
            if ( null == table )
            {
                LOGGER.warn("Failed to resolve table (_id={})",
                    tableId.getIdentifier());
                throw new WAStorageException.NoSuchObjectException(
                    "Failed to resolve table id: " + tableId);
            }

            // Delegates with timeoutSeconds of 0. A missing table record raises
            // NoSuchObjectException rather than returning false.
            return dropTable(table, 0);
        }
        catch ( PersistenceException ex )
        {
            LOGGER.error("Unexpected error", ex);
            throw new WAStorageException(ex);
        }
    }

    /**
     * Drops the specified table by dropping the actual physical table
     * in the underlying database, and then by removing the table's persisted
     * logical metadata object from the table collection.
     * <p>
     * This method is equivalent to calling {@link #dropTable(Table, int)} with
     * a {@code timeoutSeconds} parameter of 0.
     *
     * @param table  The table to drop.
     *
     * @return {@code true} if the table was fully dropped, {@code false} if the
     * physical drop failed and is left for a later attempt.
     *
     * @throws WAStorageException if an error occurs.
     *
     * @see #dropTable(Table, int)
     */
    public boolean dropTable(final Table table)
        throws WAStorageException
    {
        return dropTable(table, 0);
    }

    /**
     * Drops the specified table by dropping the actual physical table
     * in the underlying database, and then by removing the table's persisted
     * logical metadata object from the table collection.
     *
     * @param table  The table to drop.
     *
     * @param timeoutSeconds The number of seconds to allow for interruptible phases;
     * a value of 0 causes the method to return upon successful drop or timeout.
     *
     * @return {@code true} if the table was fully dropped, {@code false} if the
     * physical drop failed and is left for a later attempt.
     *
     * @throws WAStorageException if an error occurs.
     *
     * @see #dropTable(Table)
     */
    public boolean dropTable(final Table table, final int timeoutSeconds)
        throws WAStorageException
    {
        // The "skip-drop" boolean extended field or the skip-table-drop configuration
        // kludge causes the table to be dropped from the logical storage layer only,
        // skipping the physical drop of the table.
        boolean skipDropKludge = table.getExtendedFields().getBoolean("skip-drop", false)
            || "true".equals(
            mConfiguration.getProperty(PROP_KLUDGE_SKIP_TABLE_DROP, "false"));

        LOGGER.info("Attempting to drop table (_id={}, tableName={}, timeoutSeconds={})",
            table.getId().getIdentifier(), table.getTableName(), timeoutSeconds);

        try
        {
            NobjectCollection<Table> tableCol =
                StoragePersistence.getTableCollection(mPersistenceService);

            // Mark the table as deleted and count this drop attempt.
            table.setDeleted(true);
            // The in-memory count and the persisted "drop-attempts" field are raised by one
            // together, so the threshold check below sees the count that includes this attempt.
            // The update runs before any physical work, so a failed or aborted drop still counts
            // toward the maximum.
            table.setDropAttempts(table.getDropAttempts() + 1);
            tableCol.getDocumentCollection().update(table.getId(), new UpdateBuilder()
                .set("deleted", true)
                .inc("drop-attempts", 1)
                .toDocument());

            // Try to drop the table. If any error occurs, then
            // just accept that the table could not be dropped and issue
            // a warning, leaving the table marked as deleted for a later attempt.
            if ( !skipDropKludge && null != table.getDatabaseId() )
            {
                // db stays null when the referenced database record is gone; in that case no
                // physical drop is attempted and control falls through to removing the metadata,
                // so an orphaned table record is cleaned up on its first attempt.
                Database db = null;
                try
                {
                    db = getDatabase(table.getDatabaseId());
                }
                catch ( WAStorageException.NoSuchObjectException ex )
                {
                    LOGGER.warn("Table (_id={}, tableName={}) refers to database"
                        + " (_id={}) that does not exist",
                        table.getId().getIdentifier(),
                        table.getTableName(),
                        table.getDatabaseId().getIdentifier());
                }

                // If the database cannot be found, then there is nothing to clean up,
                // so skip to removing the table descriptor from the persistence service.
                if ( null != db )
                {
                    // Drop the physical table from the database, if necessary.
                    final IDatabaseAccessor accessor = getOrCreateAccessor(db.getDbType());

                    boolean dropFailed = false;
                    // A database that fails its check is treated the same as a failed drop: the
                    // attempt is counted and the record is kept until the attempt limit is
                    // reached.
                    if ( accessor.checkDatabase(db) )
                    {
                        try
                        {
                            if ( accessor.checkTable(db, table.getSchemaName(),
                                table.getTableName()) )
                            {
                                final Database finalDb = db;
                                executeDDL(db, new Callable<Void>()
                                {
                                    @Override
                                    public Void call()
                                        throws Exception
                                    {
                                        accessor.dropTable(
                                            finalDb, table.getSchemaName(),
                                            table.getTableName(), timeoutSeconds);
                                        return null;
                                    }
                                });
                            }
                            else
                            {
                                // Prevent infinite retry if the table does not actually exist.
                                LOGGER.warn("Nothing to drop, because table (_id={}, tableName={})"
                                    + " does not exist in database (_id={}, url={})",
                                    table.getId().getIdentifier(),
                                    table.getTableName(),
                                    db.getId().getIdentifier(),
                                    db.getJdbcUrl());
                            }
                        }
                        catch ( WAStorageException ex )
                        {
                            // Only WAStorageException is caught here; a RuntimeException from the
                            // accessor escapes the method after the deleted flag and attempt count
                            // were already persisted.
                            dropFailed = true;
                            LOGGER.error("Failed to drop table", ex);
                        }
                    }
                    else
                    {
                        dropFailed = true;
                    }

                    if ( dropFailed )
                    {
                        // getDropAttempts() was already raised by one above, so with the default
                        // of 5 the first four failed drops return false and keep the record; the
                        // fifth failure falls through and removes it anyway. A maximum of 1 or
                        // less forces cleanup on the very first failure.
                        if ( table.getDropAttempts() < mMaxTableDropAttempts )
                        {
                            LOGGER.warn("Failed to drop table (_id={}, tableName={})"
                                + " from database (_id={}, url={})"
                                + "; it will be cleaned up by maintenace tasks at a later date",
                                table.getId().getIdentifier(),
                                table.getTableName(),
                                db.getId().getIdentifier(),
                                db.getJdbcUrl());
                            return false;
                        }

                        // Forcefully delete the table from the table collection.
                        LOGGER.warn("Exceeded maximum drop attempts for table"
                            + " (_id={}, tableName={}); forcing cleanup",
                            table.getId().getIdentifier(),
                            table.getTableName(),
                            db.getId().getIdentifier(),
                            db.getJdbcUrl());
                    }
                }
            }

            // Remove persisted logical metadata from the table collection.
            tableCol.remove(table.getId());

            // This message is also logged when the physical drop was skipped, when the database
            // was missing, or when cleanup was forced after too many failures.
            LOGGER.info("Table (_id={}, tableName={}) was dropped successfully",
                table.getId().getIdentifier(),
                table.getTableName());
            return true;
        }
        catch ( PersistenceException ex )
        {
            LOGGER.error("Unexpected error", ex);
            throw new WAStorageException(ex);
        }
    }

    /**
     * Drops the specified table. Drops the table from the table
     * collection first, then executes the DDL against the RDBMS second.
     * This method is equivalent to calling {@code dropTable(db, schemaName, tableName, 0)}
     *
     * @param db  The database in which to attempt to drop table.
     *
     * @param schemaName  The schema name of the table to drop.
     *
     * @param tableName The name of the table to drop.
     *
     * @throws WAStorageException if a generic error occurs,
     *
     * @see #dropTable(Database, String, String, int)
     */
    public void dropTable(Database db, String schemaName, String tableName)
        throws WAStorageException
    {
        dropTable(db, schemaName, tableName, 0);
    }

    /**
     * Drops the specified table. Drops the table from the table
     * collection first, then executes the DDL against the RDBMS second.
     *
     * @param db  The database in which to attempt to drop table.
     *
     * @param schemaName  The schema name of the table to drop.
     *
     * @param tableName The name of the table to drop.
     *
     * @param timeoutSeconds  The number of seconds to allow for interruptible phases;
     * a value of 0 causes the method to return upon successful drop or timeout.
     *
     * @throws WAStorageException if a generic error occurs,
     *
     * @see #dropTable(Database, String, String)
     */
    public void dropTable(final Database db, final String schemaName,
        final String tableName, final int timeoutSeconds)
        throws WAStorageException
    {
        boolean skipDropKludge =
            "true".equals(
                mConfiguration.getProperty(PROP_KLUDGE_SKIP_TABLE_DROP, "false"));

        try
        {
            // Drop the table from the table collection.
            NobjectCollection<Table> tableCol =
                StoragePersistence.getTableCollection(mPersistenceService);
            // The metadata records are removed before the physical drop, so if the DDL below fails
            // the table may remain in the database with no record left in the table collection.
            int numDropped = tableCol.remove(new QueryBuilder()
                .equalTo("database-id", db.getId())
                .equalTo("schema-name", schemaName)
                .equalTo("table-name", tableName)
                .toDocument());
            LOGGER.info("Removed {} records from table collection"
                + " (databaseId={}, databaseName={}, schemaName={}, tableName={})",
                numDropped,
                db.getId().getIdentifier(),
                db.getName(),
                schemaName,
                tableName);
        }
        catch ( PersistenceException ex )
        {
            LOGGER.error("Unexpected error", ex);
            throw new WAStorageException(ex);
        }

        // Drop the physical table.
        if ( !skipDropKludge )
        {
            final IDatabaseAccessor accessor = getOrCreateAccessor(db.getDbType());
            if ( accessor.checkTable(db, schemaName, tableName) )
            {
                LOGGER.info("Dropping table from database (databaseId={},"
                    + " databaseName={}, schemaName={}, tableName={})",
                    db.getId().getIdentifier(),
                    db.getName(),
                    schemaName,
                    tableName);

                executeDDL(db, new Callable<Void>()
                {
                    @Override
                    public Void call()
                        throws Exception
                    {
                        accessor.dropTable(db, schemaName, tableName, timeoutSeconds);
                        return null;
                    }
                });
            }
            else
            {
                LOGGER.info("Nothing to drop - table does not exist in database (databaseId={},"
                    + " databaseName={}, schemaName={}, tableName={})",
                    db.getId().getIdentifier(),
                    db.getName(),
                    schemaName,
                    tableName);
            }
        }
    }

    /**
     * Marks the specified table as being deleted, without dropping it.
     *
     * @param table  The table to mark as deleted.
     *
     * @throws WAStorageException if a generic error occurs.
     *
     * @see #dropTable(Table)
     */
    public void softDropTable(Table table)
        throws WAStorageException
    {
        LOGGER.info("Soft dropping table (_id={}, tableName={})",
            table.getId().getIdentifier(), table.getTableName());

        try
        {
            NobjectCollection<Table> tableCol =
                StoragePersistence.getTableCollection(mPersistenceService);

            // Mark the table as deleted.
            table.setDeleted(true);
            tableCol.getDocumentCollection().update(table.getId(), new UpdateBuilder()
                .set("deleted", true)
                .toDocument());
        }
        catch ( PersistenceException ex )
        {
            LOGGER.error("Unexpected error", ex);
            throw new WAStorageException(ex);
        }
    }

    /**
     * Drops the specified database schema.
     *
     * @param db  A {@code Database} object that represents the database that
     * contains the schema.
     *
     * @param schemaName The name of the schema to drop.
     *
     * @return the result reported by the database accessor's schema drop operation.
     *
     * @throws WAStorageException if an error occurs.
     */
    public boolean dropSchema(final Database db, final String schemaName)
        throws WAStorageException
    {
        final IDatabaseAccessor accessor = getOrCreateAccessor(db.getDbType());
        // Schema drops always go through executeDDL, so they take the per-database lock when DDL
        // synchronization is enabled.
        return executeDDL(db, new Callable<Boolean>()
        {
            @Override
            public Boolean call()
                throws Exception
            {
                return accessor.dropSchema(db, schemaName);
            }
        });
    }

    /**
     * Looks up the default storage subsystem database with the name and properties
     * specified in the service configuration. If the database collection is empty,
     * then this method adds the database using the configuration values; and
     * if a database with that name exists, then the method updates its properties to match
     * the configuration values.
     *
     * @param config  The service configuration Java {@code Properties} object.
     *
     * @throws PersistenceException if an error occurs while accessing the persistence service.
     */
    private void bootstrapDatabaseFromProperties(Properties config)
        throws PersistenceException
    {
        String name = config.getProperty("com.ibm.neo.dataimport.storage.database.name");
        String dbName = config.getProperty("com.ibm.neo.dataimport.storage.database.db-name");
        String dbType = config.getProperty("com.ibm.neo.dataimport.storage.database.db-type");
        String jdbcUrl = config.getProperty("com.ibm.neo.dataimport.storage.database.jdbc-url");
        String db2bdmUrl = config.getProperty("com.ibm.neo.dataimport.storage.database.db2bdm-url");
        String dashdbUrl = config.getProperty("com.ibm.neo.dataimport.storage.database.dashdb-url");
        String user = config.getProperty("com.ibm.neo.dataimport.storage.database.user");
        String password = config.getProperty("com.ibm.neo.dataimport.storage.database.password");
        // Without a configured name, bootstrapping is skipped entirely, and any other database
        // properties are ignored.
        if ( null == name || name.isEmpty() )
        {
            return;
        }

        NobjectCollection<Database> dbCol = StoragePersistence.getDatabaseCollection(
            mPersistenceService);
        // A database record is created from the configuration only when the collection is
        // completely empty. If other databases exist but none has the configured name, nothing is
        // added.
        if ( dbCol.count() > 0 )
        {
            Database db = dbCol.findOne(new QueryBuilder()
                .equalTo("name", name)
                .toDocument());
            if ( null != db )
            {
                // Update to match whatever is in the configuration.
                db.setDbName(dbName);
                db.setJdbcUrl(jdbcUrl);
                db.setDb2BdmUrl(db2bdmUrl);
                db.setDashDbUrl(dashdbUrl);
                db.setUser(user);
                db.setPassword(password);
                // set the db type, default is db2-blu
                if (!StringUtils.isEmpty(dbType)) {
                   db.setDbType(dbType);
                }
                else {
                   db.setDbType("db2-blu");
                }
                dbCol.save(db);
            }
        }
        else
        {
            Database db = new Database();
            db.setName(name);
            db.setDbName(dbName);
            db.setJdbcUrl(jdbcUrl);
            db.setDb2BdmUrl(db2bdmUrl);
            db.setDashDbUrl(dashdbUrl);
            db.setUser(user);
            db.setPassword(password);
            // set the db type, default is db2-blu
            if (!StringUtils.isEmpty(dbType)) {
               db.setDbType(dbType);
            }
            else {
               db.setDbType("db2-blu");
            }
            dbCol.save(db);
        }

    }

    /**
     * Executes a DDL call while observing a timeout for the database lock if
     * DDL synchronization is enabled and otherwise executes the wrapped job
     * without locking.
     *
     * @param db  The database to lock, configure, and use for execution.
     *
     * @param operation  The DDL operation to execute.
     *
     * @return whatever the {@code Callable} instance returns.
     *
     * @throws WAStorageException if an error occurs.
     */
    <T> T executeDDL(Database db, Callable<T> operation)
        throws WAStorageException
    {
        try
        {
            // When synchronization is off, DDL against the same database from different threads or
            // nodes can interleave; the ensure* retry loops are what cope with the resulting name
            // collisions.
            if ( mSynchronizeDDL )
            {
                return executeWithDatabaseLock(db, operation);
            }
            else
            {
                return operation.call();
            }
        }
        catch ( WAStorageException | RuntimeException ex )
        {
            // Don't wrap exceptions already known to this API and this API's usage.
            throw ex;
        }
        catch ( Exception ex )
        {
            throw new WAStorageException(ex);
        }
    }

    /**
     * Executes a job while observing a timeout for the database lock.
     *
     * @param db  The database to lock, configure, and use for execution.
     *
     * @param operation  The operation to execute.
     *
     * @return whatever the {@code Callable} instance returns.
     *
     * @throws Exception if an error occurs.
     */
    <T> T executeWithDatabaseLock(Database db, Callable<T> operation)
        throws Exception
    {
        String dbId;
        if ( null != db.getId() )
        {
            dbId = db.getId().getIdentifier();
        }
        else if ( null != db.getJdbcUrl() )
        {
            // When a database has no id yet, the lock name is built from the hash of its JDBC URL,
            // so unsaved Database objects that share a URL also share a lock. The last fallback
            // uses the object hash, which is specific to the instance.
            dbId = Integer.toHexString(db.getJdbcUrl().hashCode());
        }
        else
        {
            dbId = Integer.toHexString(db.hashCode());
        }

        String lockName = String.format("import.storage.db.%s", dbId);
        try
        {
            DLock dbLock = mWranglerService.getDLock(lockName);
            try
            {
                // The wait is DB_LOCK_TIMEOUT_SECONDS, which is 5 * 60 = 300 seconds. A timeout
                // and an interrupt are both reported as WAStorageException carrying the database
                // id.
                if ( !dbLock.tryAcquire(DB_LOCK_TIMEOUT_SECONDS, TimeUnit.SECONDS) )
                {
                    LOGGER.error("Database lock ({}) could not be acquired before timeout", lockName);
                    throw new WAStorageException(
                        "Database lock could not be acquired before timeout: "
                        + lockName, null, db.getId());
                }
            }
            catch ( InterruptedException ex )
            {
                LOGGER.error("Database lock ({}) could not be acquired due to interrupt",
                    lockName, ex);
                throw new WAStorageException(
                    "Database lock could not be acquired due to interrupt: "
                    + lockName, ex, db.getId());
            }

            try
            {
                // The operation runs only after the lock has been acquired, and the finally block
                // releases it even when the operation throws.
                return operation.call();
            }
            finally
            {
                dbLock.release();
            }
        }
        catch (WranglerException ex)
        {
            LOGGER.error("Database lock ({}) failed", lockName, ex);
            throw new WAStorageException("Database lock failed: " + lockName, ex);
        }
    }
}
