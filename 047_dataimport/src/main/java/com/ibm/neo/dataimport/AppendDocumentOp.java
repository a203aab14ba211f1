package com.ibm.neo.dataimport;

import com.ibm.neo.dataimport.api.EImportMessageCode;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.api.WAStorageException;
import com.ibm.neo.dataimport.nodel.DataItem;
import com.ibm.neo.dataimport.nodel.Dataset;
import com.ibm.neo.dataimport.nodel.DeploymentPlan;
import com.ibm.neo.dataimport.nodel.EDataType;
import com.ibm.neo.dataimport.nodel.ImportPersistence;
import com.ibm.neo.dataimport.nodel.ds.DocumentDataSource;
import com.ibm.neo.dataimport.nodel.ds.UploadDataSource;
import com.ibm.neo.dataimport.nodel.ds.UserDataSource;
import com.ibm.neo.dataimport.nodel.ops.AnalyzeResult;
import com.ibm.neo.dataimport.nodel.ops.DeployResult;
import com.ibm.neo.dataimport.nodel.ops.ReplaceDocumentResult;
import com.ibm.neo.dataimport.nodel.storage.Database;
import com.ibm.neo.dataimport.nodel.storage.Table;
import com.ibm.neo.dataimport.storage.StorageService;
import com.ibm.neo.dataimport.util.ImportQuotas;
import com.ibm.neo.dataimport.util.LockHelper;
import com.ibm.neo.messages.exceptions.NeoImportError;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.nobject.NobjectCollection;
import com.ibm.neo.security.ACSHelper;
import com.ibm.neo.security.AccessControlService;
import com.ibm.neo.security.nodel.Tenant;
import com.ibm.neo.util.IObserver;
import com.ibm.neo.util.ops.CallableOperation;
import com.ibm.neo.util.ops.IOperation;
import com.ibm.neo.util.ops.IOperationWithResult;
import com.ibm.neo.util.ops.IProgress;
import com.ibm.neo.util.ops.ProgressAggregator;
import com.ibm.neo.util.ops.StaticProgressAggregator;
import com.ibm.neo.wrangler.api.DLock;
import com.ibm.neo.wrangler.api.WranglerService;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppendDocumentOp extends CallableOperation<ReplaceDocumentResult> {

	/*
	 * This operation is a "meta" operation that carries out a set of
	 * sub-operations (upload, analyze, deploy/append, cleanup), the progress
	 * of which is aggregated with a weight per sub-operation via the
	 * StaticProgressAggregator.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(ReplaceDocumentOp.class);

	private static final long TOTAL_WORK = 100;
					// Number of units of work available in this operation.
	private static final double CLEANUP_WEIGHT = 0.014285714285714285;
					// Completion ratio assigned to the final cleanup.
					// Operation weight designations (in seventieths):
					// Upload: 40
					// Analyze: 20
					// Deploy: 9
					// Cleanup: 1
	private static final double DEPLOY_WEIGHT   = 0.12857142857142856;
					// Completion ratio assigned to deployments and appends, shared among all datasets.
					
	private static final IProgress COMPLETED_OP = new IProgress() {
		public long getTotalWork() { return 1; }
		public long getCompletedWork() { return 1; }
		@Override public double getPercentCompleted() { return 100; }
		public void addProgressObserver(IObserver<IProgress> observer) { observer.updated(this); }
		public void removeProgressObserver(IObserver<IProgress> observer) {}
	};
				// Pre-completed operation that will register as 100 percent completed

	private final ProgressAggregator mProgressAggregator;
				// Progress aggregator, that tracks this append operation as a whole

	private final AccessControlService mACS;
				// Service for getting the current tenant
	
	private final ImportService mImportService; 
				// Internal wrapper for the import service
				
	private DocumentDataSource mDataSource;
				// Datasource that we're appending to						
				
	private final String mFilename;
				// Filename of the document to be uploaded as append data
				
	private final InputStream mContentStream;
				// Stream for document being appended
				
	private final String mContentType;
				// Content type specified for document being appended
	private final Long mContentSize; 
	private final String mHashValue; 
	private final IONObject mImportSlip;
				// Other arguments used to upload the document being appended
				// See UploadDocumentOp for more information

	private final ImportQuotas mImportQuotas;
				// Quotas checked against the combined row count
				
	private volatile IOperationWithResult<UploadDataSource> mUploadOp;
				// Operation that uploads the document
	
	private volatile IOperationWithResult<AnalyzeResult> mAnalyzeOp;
				// Operation that analyzes the uploaded document
				
	private volatile IOperationWithResult<DeployResult> mDeployOp;
				// Current operation that is appending to or deploying a table
			
	/**
	 * Constructs AppendDocumentOp.
	 * For argument description, see respective UploadDocumentOp constructor.
	 */
	public AppendDocumentOp(AccessControlService acs,
							ImportService importService,
	                        DocumentDataSource dataSource,
	                        String filename,
	                        InputStream contentStream, 
	                        String contentType,
							Long contentSize, 
							String hashValue, 
							IONObject importSlip) {

		mACS = acs;
		mImportService = importService;
		mDataSource = dataSource;
		mFilename = filename;
		mContentStream = contentStream;
		mContentType = contentType;
		mContentSize = contentSize;
		mHashValue = hashValue;
		mImportSlip = importSlip;
		setTotalWork(TOTAL_WORK);
		
		// Initialize the progress aggregator.  As work progresses, map the work units back to a percentage
		// in order to scale the TOTAL_WORK for the rest of this operation.
		//
		mProgressAggregator = new StaticProgressAggregator(new IObserver<ProgressAggregator>() {
			@Override
			public void updated(ProgressAggregator subject) {
				// The aggregator reports a percentage from 0 to 100 and TOTAL_WORK is 100, so the
				// percentage is also the count of work units. Rounding up means any started phase
				// shows at least one unit, for example 12.3 percent becomes 13 units.
				setCompletedWork((int) Math.ceil(subject.getPercentCompleted()));
			}
		}, TOTAL_WORK);
		
		mImportQuotas = mImportService.getImportQuotas();
	}

	@Override
	protected ReplaceDocumentResult callImpl() throws Exception {
		try {
			return doAppendDocument();
		} catch (WAImportException ex) {
			// Rethrow with no modification
			throw ex;
		} catch (Exception ex) {
			// Wrap any other error
			throw new WAImportException.Builder()
					.withCause(ex)
					.build();
		}
	}
	
	/**
	 * Implements synchronous portion of append document.
	 */
	private ReplaceDocumentResult doAppendDocument() throws Exception
	{
		// Retrieve services to assist with append.
		//
		PersistenceService ps = mImportService.getPersistenceService();
		WranglerService wrangler = mImportService.getWranglerService();
		// A null lock means the wait timed out. Every step below runs while holding this lock, and
		// the outer finally always releases it.
		DLock dataSourceLock = LockHelper.acquireDataSourceLock(wrangler, mDataSource.getId(), 120L);	// Acquire lock for datasource-id
		if (null == dataSourceLock) {
			LOGGER.error("Timed out waiting for data source lock (dataSourceId={})", mDataSource.getId().getIdentifier());
			throw WAImportException.newBuilder()
					.withConditionCode(EImportMessageCode.RESOURCE_BUSY)
					.build();
		}
		
		try {
			// Construct collections for append
			NobjectCollection<UserDataSource> dataSourceCol = ImportPersistence.getUserDataSourceCollection(ps);
			NobjectCollection<Dataset> datasetCol = ImportPersistence.getDatasetCollection(ps);
			
			
			// Re-read the data source while holding the lock, so later saves start from the stored
			// state and not from the instance passed to the constructor. The cast assumes the
			// stored object is still a document data source.
			mDataSource = (DocumentDataSource) dataSourceCol.get(mDataSource.getId());
			if (null == mDataSource) {
				throw WAImportException.newBuilder()
						.withConditionCode(EImportMessageCode.DATA_SOURCE_MISSING)
						.withMessage(NeoImportError.DATA_REMOVED)
						.build();
			}
			
			ReplaceDocumentResult replaceResult = new ReplaceDocumentResult(mDataSource);
				// Result of append operation
				
			List<Dataset> oldDatasets = mImportService.listDatasets(mDataSource.getId());
				// Get existing set of datasets associated with the data source
				
			if (oldDatasets.isEmpty()) {
				throw WAImportException.newBuilder()
						.withConditionCode(EImportMessageCode.DATASET_MISSING)
						.withMessage(NeoImportError.DATA_REMOVED)
						.build();
			}
			
			// Upload document into a new data source.
			//
			DocumentDataSource appendDS = upload();
			
			boolean appendDSRemoved = false;
			try	{
				IONObject importSlip = mDataSource.getExtendedFields().getIONObject("import-slip");
							// Import slip of the original data source that seeds the analyze operation
	
				// Perform analysis on appended data source.  This will either succeed
				// and return a list of resulting datasets or throw.
				// 
				List<Dataset> newDatasets;
				try	{
					newDatasets = analyze(appendDS, importSlip);
				} catch (WAImportException ex) {
					// Analysis that needs user feedback, or that finds no rows, means the appended
					// document does not fit the original shape. Both are reported as a shape
					// error, with the original kept as the cause.
					if (ex.getCode() == EImportMessageCode.ANALYZE_FEEDBACK_NEEDED ||
					    ex.getCode() == EImportMessageCode.EMPTY_DATASET)
					{
						throw WAImportException.newBuilder()
								.withConditionCode(EImportMessageCode.APPEND_INCONSISTENT_SHAPE)
								.withMessage(NeoImportError.APPEND_INCONSISTENT_SHAPE)
								.withCause(ex)
								.build();
					} else {
						throw ex;
					}
				}
				
				// Make sure that the extended dataset from the append data source is compatible with 
				// the original datasets as they currently stand.
				//
				checkQuotasAndDatasetCompatibility(oldDatasets, newDatasets);

				// Move the appended document to the original data source and recalculate content size
				mDataSource.getAppendedDocuments().add(appendDS.getDocument());
				// The document now belongs only to the original data source, before the temporary
				// source is saved and removed below.
				appendDS.setDocument(null);
				mDataSource.setContentSize(mDataSource.getContentSize() + appendDS.getContentSize());
				mDataSource.setLastModifiedTime(new Date());
				
				// Gather the list of tables to drop, and the list of tables to append to
				
				List<Table> dropTargets = new ArrayList<Table>();
				Map<IONObjectId, List<Table>> dataset2AppendTargets = new HashMap<IONObjectId, List<Table>>();
				// Old and new datasets are paired by position. The compatibility check has already
				// made both lists the same size.
				for (int i = 0; i < oldDatasets.size(); i++)
				{
					Dataset oldDataset = oldDatasets.get(i);
					Dataset newDataset = newDatasets.get(i);
					
					// Find all the tables that are appendable, and those that are not
					List<Table> appendTargets = new ArrayList<Table>();	
					// Triage must run before the new plan is added and the version is incremented.
					// It keeps only tables whose version equals the dataset's current version.
					triageDeployments(oldDataset, appendTargets, dropTargets);
					dataset2AppendTargets.put(oldDataset.getId(), appendTargets);
					
					// Add the deployment plan of the appended data
					DeploymentPlan newPlan = newDataset.getPlan();
					oldDataset.getPlans().add(newPlan);

					// Increment version number
					oldDataset.setVersion(oldDataset.getVersion() + 1);
				}
				
				// Persist the new state before the data is changed
				for (Dataset dataset : oldDatasets) {
					// Everything is persisted first, and only then is the temporary source
					// removed. Setting the flag right after removal stops the finally block from
					// removing it a second time.
					datasetCol.save(dataset);
				}
				
				dataSourceCol.save(mDataSource);
				dataSourceCol.save(appendDS);
				removeDataSource(appendDS.getId());
				appendDSRemoved = true;
				
				// Append to the existing tables, or deploy the dataset if no append succeeded
				double deployWeightPerDataset = DEPLOY_WEIGHT / oldDatasets.size();
				Exception firstException = null;
				for (Dataset dataset : oldDatasets) {
					try {
						List<Table> appendTargets = dataset2AppendTargets.get(dataset.getId());
						boolean appendSuccess = false;
						// A dataset is redeployed as a whole when it has no appendable table or
						// when every append to it failed.
						if (!appendTargets.isEmpty()) {
							List<DeployResult> deployments = appendOrDrop(dataset, appendTargets, dropTargets, deployWeightPerDataset);
							if (!deployments.isEmpty()) {
								replaceResult.getDeployments().addAll(deployments);
								appendSuccess = true;
							}
						}
						
						if (!appendSuccess) {
							DeployResult deployment = deploy(dataset, deployWeightPerDataset);
							replaceResult.getDeployments().add(deployment);
						}
						
					} catch (Exception ex) {
						if (null == firstException) {
							firstException = ex;
						}
					}
				}

				// Drop only after all appends have run, since a failed append adds its table to
				// this list. Drop failures are only logged.
				dropTables(dropTargets);
				if (null != firstException) {
					throw firstException;
				}
				// Cleanup is registered as already complete and carries 1/70 of the total.
				this.mProgressAggregator.addSource(COMPLETED_OP, CLEANUP_WEIGHT);
			} finally {
				// Reached only when a step before the removal above threw. The temporary source is
				// removed so it is not left behind.
				if (!appendDSRemoved) {
					removeDataSource(appendDS.getId());
				}
			}
			return replaceResult;
		} finally {
			dataSourceLock.release();
		}
	}
	
	/**
	 * Uploads the appended document into a temporary data source.
	 * @return Temporary datasource representing the data appended to the original datasource
	 * @throws WAImportException 
	 */
	private UploadDataSource upload()
	       throws WAImportException
	{
		try {
			mUploadOp = mImportService.uploadDocument(
					 	 mFilename,
					 	 mContentType,
					 	 mContentStream,
					 	 mContentSize,
					 	 mHashValue,
					 	 mImportSlip);
			// Upload weighs 40/70, about 0.571, of the whole operation.
			mProgressAggregator.addSource(mUploadOp, 0.5714285714285714);
			
			return mUploadOp.joinWithResult();
		} 
		catch (ExecutionException ex) 
		{
			LOGGER.error("Failed to upload document: " + mUploadOp, ex.getCause());
			if (ex.getCause() instanceof WAImportException)
				throw (WAImportException) ex.getCause();
			
			throw WAImportException.newBuilder()
					.withMessage(NeoImportError.UNEXPECTED_ERROR)
					.withCause(ex.getCause())
					.build();
				
		} finally {
			// Cleared so that cancelImpl no longer reaches an upload that has finished.
			mUploadOp = null;
		}
	}

	/**
	 * Performs analysis of the specified data source with the specified import slip
	 * @param dataSource
	 *           The data source to run analysis on
	 * @param importSlip
	 *           Seed import slip for analysis
	 * @return List of extended datasets returned by Analysis
	 * 
	 * @throws WAImportException
	 *             Analysis error, runtime exception or cancellation
	 */
	private List<Dataset> analyze(DocumentDataSource dataSource, IONObject importSlip)
	        throws WAImportException
	{
		mAnalyzeOp = mImportService.analyzeDataSource(dataSource, importSlip);
		
		try {
			// Analysis weighs 20/70, about 0.286.
			mProgressAggregator.addSource(mAnalyzeOp, 0.2857142857142857);
			return mAnalyzeOp.joinWithResult().getDatasets();
		} 
		catch (ExecutionException ex) 
		{
			LOGGER.error("Failed to analyze data source: " + dataSource.getId(), ex.getCause());
			if (ex.getCause() instanceof WAImportException)
				throw (WAImportException) ex.getCause();
			
			throw WAImportException.newBuilder()
					.withMessage(NeoImportError.UNEXPECTED_ERROR)
					.withCause(ex.getCause())
					.build();
		} finally {
			// Cleared so that cancelImpl no longer reaches an analysis that has finished.
			mAnalyzeOp = null;
		}
	}

	/**
	 * Checks quotas and compatibility between the existing and the new datasets.
	 * @param oldDatasets Existing data sets
	 * @param newDatasets New data sets
	 * @throws WAImportException Error occurred
	 */
	private void checkQuotasAndDatasetCompatibility(List<Dataset> oldDatasets, List<Dataset> newDatasets)
			throws WAImportException
	{
		// If the new Datasets count does not match the old, bail out
		if (oldDatasets.size() != newDatasets.size()) {
			// Positional pairing of datasets needs equal counts, so any difference is rejected.
			throw WAImportException.newBuilder()
					.withConditionCode(EImportMessageCode.REPLACE_INCONSISTENT_DATASET_COUNT)
					.withMessage(NeoImportError.INCONSISTENT_DATASET_COUNT, 
							String.valueOf(oldDatasets.size()), 
							String.valueOf(newDatasets.size()))
					.build();

		}
		
		// Loop through the old and new datasets
		for (int i = 0; i < oldDatasets.size(); i++)
		{
			Dataset oldDataset = oldDatasets.get(i);
			Dataset newDataset = newDatasets.get(i);

			List<DataItem> oldDataItems = oldDataset.getDataItems();
			List<DataItem> newDataItems = newDataset.getDataItems();
			
			// Check if data Items are compatible
			if (newDataItems.size() != oldDataItems.size())
			{
				LOGGER.error("Failing due to incompatible number of data items. Expected {}, but found {}.",
						oldDataItems.size(), newDataItems.size());
				
				throw WAImportException.newBuilder()
						.withConditionCode(EImportMessageCode.APPEND_INCONSISTENT_SHAPE)
						.withMessage(NeoImportError.APPEND_INCONSISTENT_SHAPE)
						.build();
			}
			
			// Items are compared by position. Names must match exactly, and types must match
			// except for the widenings allowed below.
			for (int j = 0; j < oldDataItems.size(); j++)
			{
				DataItem oldDataItem = oldDataItems.get(j);
				DataItem newDataItem = newDataItems.get(j);
				
				// Check if the name matches
				if (!oldDataItem.getName().equals(newDataItem.getName())) {
					
					LOGGER.error("Failing due to incompatible name for data item at index {}. Expected '{}', but found '{}'.",
		    				j, oldDataItem.getName(), newDataItem.getName());
					
					throw WAImportException.newBuilder()
							.withConditionCode(EImportMessageCode.APPEND_INCONSISTENT_SHAPE)
							.withMessage(NeoImportError.APPEND_INCONSISTENT_SHAPE)
							.build();
				}
				
				// Check if the data types match
				if (oldDataItem.getDataType() != newDataItem.getDataType()) {
	    			
					// A STRING column accepts any type. A FLOAT64 column accepts integer types.
					// Every other type change is rejected.
					if (oldDataItem.getDataType() == EDataType.STRING) {
						// Any type can be cast to a string
						LOGGER.warn("Allowing inconsistent data item type at index {}. {} will be cast to {}.",
			    				j, newDataItem.getDataType(), oldDataItem.getDataType());
					} 
					else if (oldDataItem.getDataType() == EDataType.FLOAT64 && EDataType.isIntegerType(newDataItem.getDataType())) {
						LOGGER.warn("Allowing inconsistent data item type at index {}. {} will be cast to {}.",
			    				j, newDataItem.getDataType(), oldDataItem.getDataType());
					}
					else { 
						
						LOGGER.error("Failing due to incompatible type for data item at index {}. Expected {}, but found {}.",
			    				j, oldDataItem.getDataType(), newDataItem.getDataType());
						
						throw WAImportException.newBuilder()
								.withConditionCode(EImportMessageCode.APPEND_INCONSISTENT_SHAPE)
								.withMessage(NeoImportError.APPEND_INCONSISTENT_SHAPE)
								.build();
					}
				}
			}
				
        	// The quota applies to the combined row count. For example, 1000 existing rows plus
        	// 500 new rows are checked as 1500.
        	mImportQuotas.checkRowCount(oldDataset.getRowCount() + newDataset.getRowCount());
		}
	}
	
	/**
	 * Removes a data source from the Import DB.  Propagates any errors via a WAImportException.
	 * @param dataSourceId
	 *          Id of data source
	 */
	private void removeDataSource(IONObjectId dataSourceId)
			throws WAImportException {
		try {
			// Each table is changed by its own operation, which runs synchronously here.
			RemoveDataSourceOp op = new RemoveDataSourceOp(mImportService, dataSourceId, true, true, false, false, false);
			op.run();
			op.join();
		}
		catch (ExecutionException ex) {
			LOGGER.error("Failed to remove data source: " + dataSourceId, ex.getCause());
			if (ex.getCause() instanceof WAImportException)
				throw (WAImportException) ex.getCause();
			throw WAImportException.newBuilder()
					.withMessage(NeoImportError.UNEXPECTED_ERROR)
					.withCause(ex.getCause())
					.build();
		}
	}  
	
	/**
	 * Appends the new data to each appendable table. Tables that fail to be
	 * appended to are added to the list of tables to be dropped.
	 * @param dataset
	 *            Dataset family that the table is intended for
	 * @param appendTargets
	 *            Appendable tables
	 * @param dropTargets
	 *            List of tables to be dropped
	 * @param deployWeight
	 *            How much weight this operation receives for append versus other
	 *            appends into the same deployment
	 * @return Results of the successful appends
	 */
	private List<DeployResult> appendOrDrop(Dataset dataset,
			List<Table> appendTargets,
			List<Table> dropTargets,
			double deployWeight)
	throws WAImportException {
			
		List<DeployResult> deployments = new ArrayList<DeployResult>();		                                  
		// New rows are numbered after the existing ones. For example, a row count of 1000 gives a
		// first id of 1001. The dataset's row count has not been updated at this point.
		long firstRowId = dataset.getRowCount() + 1;
		for (Table table : appendTargets) {
			try {
				Database database = mImportService.getStorageService().getDatabase(table.getDatabaseId());
				// Only the last plan is passed, which is the plan added for the appended data.
				List<DeploymentPlan> plans = dataset.getPlans();
				mDeployOp = new AppendTableOp(
				                    mImportService,
				                    mDataSource,
				                    dataset,
				                    database,
				                    table,
				                    plans.subList(plans.size() - 1, plans.size()),
				                    firstRowId);
				mProgressAggregator.addSource(mDeployOp, deployWeight);
		
				// Run directly on this thread, so the append has finished before the next table
				// starts.
				DeployResult result = ((CallableOperation<DeployResult>) mDeployOp).call();
				deployments.add(result);
			} catch (Exception ex) {
				// A table that cannot be appended to is dropped later. If no table of the dataset
				// succeeds, the dataset is redeployed.
				LOGGER.error("Failed to append table", ex);
				dropTargets.add(table);
			}
		}
		
		return deployments;
	}

	/**
	 * Deploys dataset
	 * @param dataset Dataset to be deployed
	 * @param deployWeight How much weight this operation receives for append deploy
	 * 
	 * @return Deployment result
	 * @throws WAImportException  Dataset is empty or deployment failed
	 */
	private DeployResult deploy(Dataset dataset, double deployWeight)
	throws WAImportException
	{
		try {
			mDeployOp = mImportService.deployDataset(dataset);
			mProgressAggregator.addSource(mDeployOp, deployWeight);

			// Only ExecutionException is translated here. A WAImportException cause is rethrown
			// unchanged.
			return mDeployOp.joinWithResult();
		} 
		catch (ExecutionException ex) 
		{
			LOGGER.error("Failed to deploy dataset: " + dataset.getName(), ex.getCause());
			if (ex.getCause() instanceof WAImportException)
				throw (WAImportException) ex.getCause();
			
			throw WAImportException.newBuilder()
					.withMessage(NeoImportError.UNEXPECTED_ERROR)
					.withCause(ex.getCause())
					.build();
		} finally {
			// Cleared so that cancelImpl no longer reaches a deployment that has finished.
			mDeployOp = null;
		}
	}

	/**
	 * Finds and categorizes deployed tables for a dataset, if any. Tables are
	 * categorized into a list of appendable tables and tables to be dropped.
	 * 
	 * @param dataset
	 *            Dataset whose deployed tables are categorized
	 * @param appendTargets
	 *			  List of tables that can be appended to
	 * @param dropTargets
	 *            List of tables that will be dropped
	 * @throws PersistenceException
	 *             Unable to query for existing tables
	 * @throws WAStorageException
	 *             Unable to access storage
	 */
	private void triageDeployments(Dataset dataset,
				List<Table> appendTargets,
				List<Table> dropTargets)
	throws WAStorageException, PersistenceException {
		
		StorageService storageService = mImportService.getStorageService();
		
		Set<IONObjectId> databaseIds = new HashSet<>();
		Tenant tenant = mACS.getCurrentTenant();
		// A tenant with no pool is treated as using the "default" pool.
		String requiredDbPool = (null != tenant.getDatabasePool() ? tenant.getDatabasePool() : "default");
		List<Table> tables = storageService.listTables(
				ACSHelper.getCurrentTenantId(),
				null, 
				dataset.getId(), 
				null, 
				null,
				false, false);
		
		LOGGER.info("Found {} tables where dataset (_id={}) may be deployed to", tables.size(), dataset.getId().getIdentifier());
		
		// initially assume we will drop all of the tables
		dropTargets.addAll(tables);
		
		// Every table starts in the drop list. A table leaves it only when it passes every check
		// below.
		for (Table t : tables) {
			LOGGER.info("Inspecting table (_id={}, tableName={}, databaseId={})", 
					t.getId().getIdentifier(), t.getTableName(), t.getDatabaseId().getIdentifier());
			
			// A table built for another dataset version cannot take the new rows.
			if (t.getVersion() != dataset.getVersion()) {
				// sanity check
				LOGGER.warn("Table (_id={}, tableName={}) has inconsistent version compared to dataset (name={}, _id={}) - expected {}, but was {}", 
						t.getId().getIdentifier(), t.getTableName(),
						dataset.getName(), dataset.getId().getIdentifier(),
						dataset.getVersion(), t.getVersion());
				continue;
			}
			
			// At most one table per database is appended to. Later tables in a database already
			// chosen stay in the drop list.
			if (databaseIds.contains(t.getDatabaseId())) {
				// we already checked a database on the previous loop iteration - there's no need to connect again
				LOGGER.info("We already saw this databases - skipping it");
				continue;
			}
			
			Database db = null;
			try {
				db = storageService.getDatabase(t.getDatabaseId());
			} catch (WAStorageException.NoSuchObjectException ex) {
				// the table refers to a database that no longer exists
				LOGGER.warn("Table (_id={}, tableName={}) refers to database (_id={}) that does not exist - skipping it", 
						t.getId().getIdentifier(), t.getTableName(), t.getDatabaseId().getIdentifier());
				continue;
			}
			
			// For the default pool, a database with no pool or with pool "default" is accepted.
			// Any other pool must match the tenant's pool exactly, and a null database pool does
			// not match it.
			if ("default".equals(requiredDbPool)) {
				// this database must be in the default pool (or have no pool)
				if (db.getPool() != null && !"default".equals(db.getPool())) {
					LOGGER.warn("Table (_id={}, tableName={}) refers to database (_id={}, pool={}), but tenant is associated with different pool ({}) - skipping it", 
							t.getId().getIdentifier(), t.getTableName(), t.getDatabaseId().getIdentifier(), db.getPool(), requiredDbPool);
					continue;
				}	
			}
			else {
				// this database must be in exactly the same pool
				if (!requiredDbPool.equals(db.getPool())) {
					LOGGER.warn("Table (_id={}, tableName={}) refers to database (_id={}, pool={}), but tenant is associated with different pool ({}) - skipping it", 
							t.getId().getIdentifier(), t.getTableName(), t.getDatabaseId().getIdentifier(), db.getPool(), requiredDbPool);
					continue;
				}				
			}

			// The database must be enabled and reachable, and the table must exist in it, before
			// any rows are appended.
			if (db.isDisabled() || !storageService.checkDatabase(db)) {
				LOGGER.warn("Table (_id={}, tableName={}) refers to database (_id={}, url={}) that is disable or unreachable - skipping it", 
						t.getId().getIdentifier(), t.getTableName(), t.getDatabaseId().getIdentifier(), db.getJdbcUrl());
				continue;
			}
			
			if (!storageService.checkTable(db, t.getSchemaName(), t.getTableName())) {
				LOGGER.warn("Table (_id={}, tableName={}) does not exist in database (_id={}, url={}) - skipping it", 
						t.getId().getIdentifier(), t.getTableName(), t.getDatabaseId().getIdentifier(), db.getJdbcUrl());
				continue;
			}
			
			LOGGER.info("Table (_id={}, tableName={}) exists in database (_id={}, url={}) - we will append here!", 
					t.getId().getIdentifier(), t.getTableName(), db.getId().getIdentifier(), db.getJdbcUrl());
			
			// Record the database so that other tables in the same database are not chosen.
			databaseIds.add(db.getId());
			appendTargets.add(t);
			dropTargets.remove(t);
		}
	}

	/**
	 * Drops the tables in the specified list.
	 * 
	 * @param tables
	 *            List of tables to be dropped
	 */
	private void dropTables(List<Table> tables) {
		StorageService storageService = mImportService.getStorageService();
		for (Table t : tables) {
			try {
				storageService.dropTable(t, 15);
			} catch (Exception ex) {
				LOGGER.error("Failed to drop table", ex);
			}
		}
	}

	/**
	 * Cancels all pending operations for the append.
	 */
	@Override
	protected void cancelImpl() {
		// Each volatile field is read once into a local, because the worker thread may set it to
		// null between the check and the cancel call.
		IOperation op = mUploadOp;
		if (null != op) {
			op.cancel();
		}
		
		op = mAnalyzeOp;
		if (null != op) {
			op.cancel();
		}
		
		op = mDeployOp;
		if (null != op) {
			op.cancel();
		}
	}
	
}
