/*
 * Appends rows to an existing table of a dataset as a cancellable operation whose progress runs
 * from 0 to 100. callImpl runs doAppendTable, which loads the persistence collections and calls
 * the plugin helper's preDeploy. It then runs appendRows and finally postDeploy with either the
 * failure or null. appendRows gives tenant and transaction ids to the deployer, loads the plans'
 * rows from the given first row id, collects table statistics, rejects an empty dataset and saves
 * new timestamps on the dataset and table. Cancellation is checked between steps and also
 * forwarded to the deployer.
 */
package com.ibm.neo.dataimport;

import com.ibm.norbevia.aurora.api.importer.ImportException;
import com.ibm.neo.dataimport.api.EImportMessageCode;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.api.WAStorageException;
import com.ibm.neo.dataimport.deploy.DatasetDeployer;
import com.ibm.neo.dataimport.nodel.Dataset;
import com.ibm.neo.dataimport.nodel.DeploymentPlan;
import com.ibm.neo.dataimport.nodel.ImportPersistence;
import com.ibm.neo.dataimport.nodel.ds.UserDataSource;
import com.ibm.neo.dataimport.nodel.ops.DeployResult;
import com.ibm.neo.dataimport.nodel.storage.Database;
import com.ibm.neo.dataimport.nodel.storage.StoragePersistence;
import com.ibm.neo.dataimport.nodel.storage.Table;
import com.ibm.neo.dataimport.storage.StorageService;
import com.ibm.neo.dataimport.util.DeployPluginHelper;
import com.ibm.neo.messages.exceptions.NeoImportError;
import com.ibm.neo.persist.PersistenceService;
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

public class AppendTableOp extends CallableOperation<DeployResult>
{
   private static final Logger LOGGER = LoggerFactory.getLogger(AppendTableOp.class);

   private final ImportService       mImportService;
   private final StorageService      mStorageService;
   private final PersistenceService  mPersistenceService;
   private final DatasetDeployer     mDeployer;
   private final UserDataSource      mDataSource;
   private final Dataset             mDataset;
   private final Database            mDatabase;
   private final Table               mTable;
   private final List<DeploymentPlan> mPlans;
   /**
    * Handed to the deployer's setFirstRowId before the load; as a primitive it has no null check.
    */
   private final long                mFirstRowId;
   /**
    * Looked up in doAppendTable and null until then; appendRows saves the dataset and table
    * through these two collections.
    */
   private NobjectCollection<Dataset> mDatasetCollection;
   private NobjectCollection<Table>   mTableCollection;
   private DeployPluginHelper        mPluginHelper;
   
   public AppendTableOp(ImportService importService,
         UserDataSource dataSource, Dataset dataset, Database database, Table table,
         List<DeploymentPlan> plans, long firstRowId
         ) throws ImportException
   {
      super();

      // Every object argument is rejected when null before any field is set, so a constructed op
      // never holds a null collaborator.
      if (null == importService)
      {
         throw new NullArgumentException("importService");
      }
      if (null == dataSource)
      {
         throw new NullArgumentException("dataSource");
      }
      if (null == dataset)
      {
         throw new NullArgumentException("dataset");
      }
      if (null == database)
      {
         throw new NullArgumentException("database");
      }
      if (null == table)
      {
         throw new NullArgumentException("table");
      }
      if (null == plans)
      {
         throw new NullArgumentException("plans");
      }

      mImportService      = importService;
      // The deployer is built on this same storage service, which appendRows also uses to flag the
      // table.
      mStorageService     = mImportService.getStorageService();
      mPersistenceService = PersistenceService.getInstance();
      mDeployer           = new DatasetDeployer(importService, mStorageService);

      mDataSource         = dataSource;
      mDataset            = dataset;
      mDatabase           = database;
      mTable              = table;
      mPlans              = plans;
      mFirstRowId         = firstRowId;

      //set the instance variables in deployer and pluginHelper, as a few of these might be needed in preDeploy()
      mDeployer.setDataSource(mDataSource);
      mDeployer.setDataset(mDataset);
      mDeployer.setDatabase(mDatabase);
      mPluginHelper = new DeployPluginHelper(importService.getPluginManager())
            .withCDFService(importService.getCDFService())
            .withPersistenceService(mPersistenceService)
            .withConfiguration(importService.getConfiguration())
            .withSampleProvider(importService.getSampleProvider()).withDataset(mDataset)
            .withDataSource(mDataSource)
            .withDatabase(mDatabase)
            .withTable(mTable);
      
      // With total work 100, completed work reads directly as a percentage; appendRows reports 80,
      // 90 and 100 at its milestones.
      setTotalWork(100);
   }

   public UserDataSource getDataSource()
   {
      return mDataSource;
   }

   public Dataset getDataset()
   {
      return mDataset;
   }

   
   /**
    * A WAImportException passes through unchanged; anything else, including the
    * CancellationException thrown on cancel, is wrapped in one, so callers see a single exception
    * type.
    */
   @Override protected DeployResult callImpl() throws Exception
   {
      try
      {
         return doAppendTable();
      }
      catch (WAImportException ex)
      {
         throw ex;
      }
      catch (Exception ex)
      {
         throw new WAImportException.Builder()
               .withCause(ex)
               .build();
      }
   }

   private DeployResult doAppendTable() throws Exception
   {
      LOGGER.info(
            "Appending rows to table (_id={}, name={}, db={}) for dataset (_id={}, name={})",
            mTable.getId()         .getIdentifier(),
            mTable.getTableName()     , 
            mDatabase   .getJdbcUrl(),
            mDataset    .getId()     .getIdentifier(),
            mDataset    .getName ());

      mDatasetCollection = ImportPersistence.getDatasetCollection(mPersistenceService);
      mTableCollection   = StoragePersistence.getTableCollection (mPersistenceService);

      // preDeploy runs outside the try below, so a failure here propagates without any postDeploy
      // call.
      mPluginHelper.preDeploy();

      // The result is built up front with the table attached, but it is returned only when the
      // append succeeds.
      DeployResult result = new DeployResult(mDataSource, mDataset, mDatabase, true);
      result.setTable(mTable);

      try
      {
         if (isCanceled())
         {
            throw new CancellationException();
         }

         try
         {
            appendRows();
            setCompletedWork(getTotalWork());
         }
         catch (WAStorageException ex)
         {
            // Storage failures are logged here and then reach the outer handler like any other
            // exception.
            LOGGER.error("Append failed", ex);
            throw ex;
         }
      }
      catch (Exception ex)
      {
         // Every failure, including cancellation, is reported to the plugin helper before it is
         // rethrown; the success path below passes null instead.
         mPluginHelper.postDeploy(ex);
         throw ex;
      }

      mPluginHelper.postDeploy(null);
      return result;
   }

   private void appendRows() throws Exception
   {
      // Tenant id and transaction ids are read from the current request context and given to the
      // deployer before it loads.
      IONObjectId                 tenantId              = ACSHelper.getCurrentTenantId ();
      Map<String, List<String>>   headers               = ACSHelper.getCurrentHttpHeaders();
      Properties                  transactionIds        = WatsonHeaders .getTransactionIds(headers);
      mDeployer.setTenantId(tenantId);
      mDeployer.setTransactionIds(transactionIds);

      ProgressHelper loadProgress = new ProgressHelper();
      loadProgress.addProgressObserver(new IObserver<IProgress>()
            {
               @Override public void updated(IProgress subject)
               {
                  // The load fills the first 80 points of progress: for example, 50 percent loaded
                  // gives round(0.8 * 50) = 40.
                  setCompletedWork(
                        (int) Math.round(0.8 * subject.getPercentCompleted())
                        );
               }
            });
      
      mDeployer.setFirstRowId(mFirstRowId);

      // The table is flagged inconsistent for the length of the load; if loadTableData throws, the
      // clear below is skipped and the flag stays set.
      mStorageService.setTableInconsistentFlag(mTable, true);
      mDeployer.loadTableData(mTable, mPlans, true, loadProgress);
      mStorageService.setTableInconsistentFlag(mTable, false);
      setCompletedWork(80);
      
      // Cancel checks sit between the load, the statistics and the save, so a cancel after loading
      // stops before the later steps run.
      if (isCanceled())
      {
         throw new CancellationException();
      }
      mDeployer.collectTableStats(mTable);
      setCompletedWork(90);
      
      if (isCanceled())
      {
         throw new CancellationException();
      }
      // A zero row count after load and statistics fails with EMPTY_DATASET, before tableLoaded
      // runs and before anything is saved.
      if (0 == mDataset.getRowCount())
      {
         throw WAImportException.newBuilder()
               .withConditionCode(EImportMessageCode.EMPTY_DATASET)
               .withMessage(NeoImportError.DATASET_EMPTY)
               .build();
      }
      mPluginHelper.tableLoaded();

      // One Date is shared so all four times match; the table version is then copied from the
      // dataset.
      Date now = new Date();
      mDataset.setModifiedTime      (now);
      mDataset.setLastAccessTime    (now);
      mTable  .setLastAccessTime    (now);
      mTable  .setLastValidatedTime (now);
      mTable  .setVersion           (mDataset.getVersion());

      // These saves run only after every earlier step has succeeded.
      mDatasetCollection.save(mDataset);
      mTableCollection  .save(mTable);
      
      setCompletedWork(100);
   }

   protected void cancelImpl()
   {
      // Forwards the cancel to the deployer; the isCanceled checks in doAppendTable and appendRows
      // turn it into a CancellationException at the next check.
      DatasetDeployer deployer = mDeployer;
      if (null != deployer)
      {
         deployer.cancel();
      }
   }
}
