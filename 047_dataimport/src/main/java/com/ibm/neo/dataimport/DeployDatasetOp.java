/*
 * Runs one dataset deployment as a cancellable operation whose progress counts up to 100. The
 * constructor checks its arguments, picks the table organization and configures a DatasetDeployer
 * and a DeployPluginHelper. callImpl creates the table, loads it (0 to 80), collects statistics
 * (90), rejects an empty dataset, stamps and saves the dataset and table, and for uploads with
 * model metadata calls the model service. A deploy job is tracked from start to end, and plugin
 * hooks run in the order preDeploy, tableCreated, tableLoaded, then postDeploy with the failure or
 * null. If any step after table creation fails before the save completes, the new table is
 * dropped.
 */
package com.ibm.neo.dataimport;

import com.ibm.norbevia.aurora.api.importer.ImportException;
import com.ibm.json.java.JSONObject;
import com.ibm.neo.dataimport.api.EImportFeatureFlag;
import com.ibm.neo.dataimport.api.EImportMessageCode;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.api.WAStorageException;
import com.ibm.neo.dataimport.deploy.DatasetDeployer;
import com.ibm.neo.dataimport.nodel.Dataset;
import com.ibm.neo.dataimport.nodel.ImportPersistence;
import com.ibm.neo.dataimport.nodel.ds.UploadDataSource;
import com.ibm.neo.dataimport.nodel.ds.UserDataSource;
import com.ibm.neo.dataimport.nodel.ops.DeployResult;
import com.ibm.neo.dataimport.nodel.storage.Database;
import com.ibm.neo.dataimport.nodel.storage.EOrganizedBy;
import com.ibm.neo.dataimport.nodel.storage.StoragePersistence;
import com.ibm.neo.dataimport.nodel.storage.Table;
import com.ibm.neo.dataimport.storage.StorageService;
import com.ibm.neo.dataimport.storage.util.DeployJobTracker;
import com.ibm.neo.dataimport.util.DeployPluginHelper;
import com.ibm.neo.dataimport.util.ImportFeatureFlagHelper;
import com.ibm.neo.messages.exceptions.NeoImportError;
import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.nobject.NobjectCollection;
import com.ibm.neo.security.ACSHelper;
import com.ibm.neo.util.IObserver;
import com.ibm.neo.util.ops.CallableOperation;
import com.ibm.neo.util.ops.IProgress;
import com.ibm.neo.util.ops.ProgressHelper;
import com.ibm.wa.webclient.util.WatsonHeaders;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CancellationException;

import org.apache.commons.lang.NullArgumentException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeployDatasetOp extends CallableOperation<DeployResult> {
    private static final Logger LOGGER = LoggerFactory.getLogger(DeployDatasetOp.class);

    /**
     * Read once in the constructor and consulted when deciding whether row organization is forced.
     */
    private final Map<EImportFeatureFlag, Boolean> mImportFeatureFlags;
    private final ImportService mImportService;
    private final StorageService mStorageService;
    private final PersistenceService mPersistenceService;
    private final DatasetDeployer mDeployer;

    private final UserDataSource mDataSource;
    private final Dataset mDataset;
    private final Database mDatabase;
    private final String mSchemaName;
    private final String mTableName;

    /**
     * Both collections are fetched at the start of each deploy run, before any save.
     */
    private NobjectCollection<Dataset> mDatasetCollection;
    private NobjectCollection<Table> mTableCollection;
    /**
     * Not final because withTable returns the helper that the later hooks must use, so it is
     * reassigned once the table exists.
     */
    private DeployPluginHelper mPluginHelper;

    /**
     * Every reference argument must be non-null (NullArgumentException otherwise), and a dataset
     * whose extended fields set "skip-deploy" is refused with IllegalStateException;
     * aTableOrganization may be null.
     */
    public DeployDatasetOp(ImportService aImportService,
            UserDataSource aDataSource, Dataset aDataset,
            Database aDatabase, String aSchemaName, String aTableName, EOrganizedBy aTableOrganization)
            throws ImportException {
        if (null == aImportService) {
            throw new NullArgumentException("importService");
        }
        if (null == aDataSource) {
            throw new NullArgumentException("dataSource");
        }
        if (null == aDataset) {
            throw new NullArgumentException("dataset");
        }
        if (null == aDatabase) {
            throw new NullArgumentException("database");
        }
        if (null == aSchemaName) {
            throw new NullArgumentException("schemaName");
        }
        if (null == aTableName) {
            throw new NullArgumentException("tableName");
        }
        if (aDataset.getExtendedFields().getBoolean("skip-deploy", false)) {
            throw new IllegalStateException("Deployment is not allowed for the dataset");
        }

        mImportService = aImportService;
        mStorageService = mImportService.getStorageService();
        mPersistenceService = PersistenceService.getInstance();
        mDeployer = new DatasetDeployer(aImportService, mStorageService);

        mDataSource = aDataSource;
        mDataset = aDataset;
        mDatabase = aDatabase;
        mSchemaName = aSchemaName;
        mTableName = aTableName;

        mImportFeatureFlags = ImportFeatureFlagHelper.determineFeatureFlags();

        mDeployer.setDataSource(mDataSource);
        mDeployer.setDataset(mDataset);
        mDeployer.setDatabase(mDatabase);
        // determine table organization
        if (null != aTableOrganization) {
            mDeployer.setTableOrganization(aTableOrganization);
        } else if (isRowOrganizationForced()) {
            // Without an explicit organization, forced row layout wins over the database default,
            // which in turn wins over the service-wide default.
            mDeployer.setTableOrganization(EOrganizedBy.ROW);
        } else if (null != aDatabase.getDefaultOrganizedBy()) {
            mDeployer.setTableOrganization(aDatabase.getDefaultOrganizedBy());
        } else {
            mDeployer.setTableOrganization(mImportService.getDefaultTableOrganization());
        }

        mPluginHelper = new DeployPluginHelper(aImportService.getPluginManager())
                .withCDFService(aImportService.getCDFService())
                .withPersistenceService(mPersistenceService)
                .withConfiguration(aImportService.getConfiguration())
                .withSampleProvider(aImportService.getSampleProvider())
                .withDataset(mDataset)
                .withDataSource(mDataSource)
                .withDatabase(mDatabase);

        // A total of 100 lets every setCompletedWork value below read as a percentage.
        setTotalWork(100l);
    }

    /**
     * True when the FORCE_ROW_ORGANIZED flag is TRUE or the dataset's "related-artifacts" object
     * has "force-row-organized" set; a missing flag or missing object counts as false.
     */
    private boolean isRowOrganizationForced() {
        if (Boolean.TRUE.equals(mImportFeatureFlags.get(EImportFeatureFlag.FORCE_ROW_ORGANIZED))) {
            return true;
        }
        IONObject relatedArtifacts = mDataset.getExtendedFields().getIONObject("related-artifacts");
        if (null != relatedArtifacts) {
            if (relatedArtifacts.getBoolean("force-row-organized", false)) {
                return true;
            }
        }
        return false;
    }

    public UserDataSource getDataSource() {
        return mDataSource;
    }

    public Dataset getDataset() {
        return mDataset;
    }

    @Override
    protected DeployResult callImpl() throws Exception {
        try {
            return doDeployDataset();
        } catch (WAImportException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new WAImportException.Builder().withCause(ex).build();
        }
    }

    private DeployResult doDeployDataset() throws Exception {
        LOGGER.info("Deploying dataset '{}' to database '{}' with schema '{}' and table '{}'", mDataset.getName(),
                mDatabase.getJdbcUrl(), mSchemaName, mTableName);

        mDatasetCollection = ImportPersistence.getDatasetCollection(mPersistenceService);
        mTableCollection = StoragePersistence.getTableCollection(mPersistenceService);
        
        // Tenant and transaction ids are taken from the current ACSHelper context and HTTP headers
        // when the deploy runs.
        IONObjectId tenantId = ACSHelper.getCurrentTenantId();
        Map<String, List<String>> headers = ACSHelper.getCurrentHttpHeaders();
        Properties transactionIds = WatsonHeaders.getTransactionIds(headers);

        mDeployer.setTenantId(tenantId);
        mDeployer.setTransactionIds(transactionIds);

        // Starts without a table; setTable is only called once the load and save have succeeded.
        DeployResult result = new DeployResult(mDataSource, mDataset, mDatabase, false);

        // BEGIN deploy job tracking
        DeployJobTracker deployTracker = mStorageService.getDeployJobTracker();
        // The job is started before the plugin pre-deploy hook, and endJob in the outer finally
        // runs on every path once the try block is entered.
        IONObjectId jobId = deployTracker.startJob(tenantId, mDataset.getId(), mDatabase.getId());
        mPluginHelper.preDeploy();
        try {

            Table table = null;
            boolean success = false;

            // create the table
            try {
                table = mDeployer.createTable(mSchemaName, mTableName, true);
            } catch (WAStorageException.TableRowLengthExceeded ex) {
                // A row too wide for the database is reported as TOO_MANY_COLUMNS with the storage
                // exception kept as cause.
                throw WAImportException.newBuilder().withConditionCode(EImportMessageCode.TOO_MANY_COLUMNS).withMessage(NeoImportError.DATASET_TOO_MANY_COLUMNS).withCause(ex).build();
            }

            // Later hooks get a helper that knows the created table.
            mPluginHelper = mPluginHelper.withTable(table);
            mPluginHelper.tableCreated();


            try {
                // load the table from the data source
                ProgressHelper loadProgress = new ProgressHelper();
                loadProgress.addProgressObserver(new IObserver<IProgress> () {

                    @Override
                    public void updated(IProgress aSubject) {
                        // Load progress is scaled into the 0 to 80 range, e.g. 50 percent loaded
                        // gives 40 completed work.
                        setCompletedWork((int) Math.round(0.80d * aSubject.getPercentCompleted()));
                    }
                });
                mDeployer.loadTableData(table, loadProgress);
                setCompletedWork(80l);
                // Cancellation is checked between steps; throwing here leaves success false, so
                // the finally below drops the table.
                if (isCanceled()) throw new CancellationException();

                // analyze the table data
                mDeployer.collectTableStats(table);
                setCompletedWork(90l);
                if (isCanceled()) throw new CancellationException();

                // check for empty table
                if (mDataset.getRowCount() == 0) {
                    // An empty dataset is an error even after a successful load, and since success
                    // is still false the table it got is dropped.
                    throw WAImportException.newBuilder().withConditionCode(EImportMessageCode.EMPTY_DATASET).withMessage(NeoImportError.DATASET_EMPTY).build(); 
                }
                
                mPluginHelper.tableLoaded();

                // update dataset timestamps
                Date now = new Date();
                // All dataset and table timestamps share one instant.
                mDataset.setModifiedTime(now);
                mDataset.setLastAccessTime(now);

                // update table timestamps
                table.setCreatedTime(now);
                table.setLastAccessTime(now);
                table.setLastValidatedTime(now);

                // Dataset and table are only persisted after loading and the empty check have
                // passed, and result gets its table only after both saves return.
                mDatasetCollection.save(mDataset);
                mTableCollection.save(table);

                setCompletedWork(100l);
                success = true;
                result.setTable(table);

            } finally {
                // Cleanup only runs for a failed run that got as far as creating a table; drop
                // errors are logged and not thrown, so the original exception still propagates.
                if (!success && null != table) {
                    try {
                        mStorageService.dropTable(table, 15);
                    } catch (Exception ex) {
                        LOGGER.error("Exception occured while cleaning up table", ex);
                    }
                }
            }

            // Runs after success is set, so a failure from the model service reaches postDeploy as
            // an error while the saved table is kept.
            if (mDataSource instanceof UploadDataSource) {
                UploadDataSource ds = (UploadDataSource) mDataSource;
                if (ds.getModelMetadata() != null) {
                    mImportService.getBackPackService().callModelService(JSONObject.parse(ds.getModelMetadata()));
                }
            }
        } catch (Exception ex) {
            // Plugins see the failure before it is rethrown unchanged to callImpl.
            mPluginHelper.postDeploy(ex);
            throw ex;
        } finally {
            // END deploy job tracking
            deployTracker.endJob(jobId);
        }

        // postDeploy with null marks a successful run; it runs after the job has ended.
        mPluginHelper.postDeploy(null);
        return result;
    }

    /**
     * Forwards cancellation to the deployer; doDeployDataset also checks isCanceled between its
     * steps.
     */
    protected void cancelImpl() {
        DatasetDeployer deployer = mDeployer;
        if (null != deployer) {
            deployer.cancel();
        }
    }
}
