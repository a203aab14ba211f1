package com.ibm.neo.dataimport;

import com.ibm.neo.blobstore.IBlobContainer;
import com.ibm.neo.blobstore.IBlobStore;
import com.ibm.neo.dataimport.api.EImportFeedbackCode;
import com.ibm.neo.dataimport.api.EImportMessageCode;
import com.ibm.neo.dataimport.api.EImportMessageContext;
import com.ibm.neo.dataimport.api.ImportSlip;
import com.ibm.neo.dataimport.api.ImportSlipReader;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.api.WAStorageException;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetLibrary;
import com.ibm.neo.dataimport.cdf.sheet.NoSuchSheetException;
import com.ibm.neo.dataimport.nodel.Dataset;
import com.ibm.neo.dataimport.nodel.DocumentModel;
import com.ibm.neo.dataimport.nodel.DocumentSection;
import com.ibm.neo.dataimport.nodel.ImportPersistence;
import com.ibm.neo.dataimport.nodel.SheetInfo;
import com.ibm.neo.dataimport.nodel.ds.DocumentDataSource;
import com.ibm.neo.dataimport.nodel.ds.UploadDataSource;
import com.ibm.neo.dataimport.nodel.ds.UserDataSource;
import com.ibm.neo.dataimport.nodel.ops.AnalyzeResult;
import com.ibm.neo.dataimport.nodel.ops.DeployResult;
import com.ibm.neo.dataimport.nodel.ops.ReplaceDocumentResult;
import com.ibm.neo.dataimport.nodel.storage.Database;
import com.ibm.neo.dataimport.nodel.storage.Table;
import com.ibm.neo.dataimport.storage.StorageService;
import com.ibm.neo.dataimport.util.BlobStoreHelper;
import com.ibm.neo.dataimport.util.ImportFeedbackParser;
import com.ibm.neo.dataimport.util.LockHelper;
import com.ibm.neo.exception.WatsonMessageContext;
import com.ibm.neo.messages.exceptions.NeoImportError;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.nobject.NobjectCollection;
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

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This operation replaces a document in one data source, and deploys new content. This
 * operation is longer such that we use a shared progress aggregator but further
 * sub-divide the total work to allotment the different phases.
 */
public class ReplaceDocumentOp extends CallableOperation<ReplaceDocumentResult> {

	private static final Logger LOGGER = LoggerFactory.getLogger(ReplaceDocumentOp.class);

	private static final long TOTAL_WORK = 100;
	/**
	 * The four phase weights share a denominator of 70: upload 40/70 (about 0.5714), analyze 20/70
	 * (about 0.2857), cleanup 1/70 and deploy 9/70. Together they sum to 1.0 of the aggregator's
	 * scale, so changing one phase means rebalancing the others.
	 */
	private static final double CLEANUP_WEIGHT = 0.014285714285714285;
	private static final double DEPLOY_WEIGHT = 0.12857142857142856;
	private static final IProgress COMPLETED_OP = new IProgress() {

		@Override
		public long getTotalWork() {
			return 1;
		}

		@Override
		public long getCompletedWork() {
			return 1;
		}

		@Override
		public double getPercentCompleted() {
			return 100.0;
		}

		@Override
		public void addProgressObserver(IObserver<IProgress> observer) {
			// Always already updated
			observer.updated(this);
		}

		@Override
		public void removeProgressObserver(IObserver<IProgress> observer) {
			// Nothing to do
		}
	};

	private final ProgressAggregator mProgressAggregator;
	private final AccessControlService mACS;
	private final ImportService mImportService;
	private DocumentDataSource mDataSource;
	private final String mFilename;
	private final InputStream mContentStream;
	private final String mContentType;
	private final Long mContentSize;
	private final String mHashValue;
	private final IONObject mImportSlip;

	private volatile IOperationWithResult<UploadDataSource> mUploadOp;
	private volatile IOperationWithResult<AnalyzeResult> mAnalyzeOp;
	private volatile IOperationWithResult<DeployResult> mDeployOp;
	
	// True if ds had content uploaded and is ready to be analysed.
	private boolean mResumeFromAnalyse=false;

	public ReplaceDocumentOp(AccessControlService acs, ImportService importService, DocumentDataSource dataSource,
			String filename, InputStream contentStream, String contentType, Long contentSize, String hashValue,
			IONObject importSlip) {
		mACS = acs;
		mImportService = importService;
		mDataSource = dataSource;
		mFilename = filename;
		// The stream must support mark/reset so that setResumeFlag can read one byte to test for
		// empty content and then rewind before upload.
		if(contentStream.markSupported()){
			mContentStream = contentStream;
		}else{
			mContentStream = new BufferedInputStream(contentStream);
		}
		mContentType = contentType;
		mContentSize = contentSize;
		mHashValue = hashValue;
		mImportSlip = importSlip;
		setTotalWork(TOTAL_WORK);
		mProgressAggregator = new StaticProgressAggregator(new IObserver<ProgressAggregator>() {
			@Override
			public void updated(ProgressAggregator subject) {
				// The aggregator reports a percentage on a 0..100 scale, which maps directly onto
				// TOTAL_WORK of 100. Rounding up means any non-zero progress shows as at least 1.
				setCompletedWork((int) Math.ceil(subject.getPercentCompleted()));
			}
		}, (double) TOTAL_WORK);
	}

	@Override
	protected ReplaceDocumentResult callImpl() throws Exception {
		try {
			return doReplaceDocument();
		} catch (WAImportException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new WAImportException.Builder().withCause(ex).build();
		}
	}

	private ReplaceDocumentResult doReplaceDocument() throws Exception {
		PersistenceService ps = mImportService.getPersistenceService();
		WranglerService wrangler = mImportService.getWranglerService();

		// The lock wait is bounded at 120; a null return means the wait timed out. Everything
		// after this point relies on holding the lock, and the finally block releases it on every
		// exit path.
		DLock dataSourceLock = LockHelper.acquireDataSourceLock(wrangler, mDataSource.getId(), 120);
		if (null == dataSourceLock) {
			LOGGER.error("Timed out waiting for data source lock (dataSourceId={})",
					mDataSource.getId().getIdentifier());
			throw WAImportException.newBuilder().withConditionCode(EImportMessageCode.RESOURCE_BUSY).build();
		}

		try {
			// Resolve state now that we have the lock
			NobjectCollection<UserDataSource> dataSourceCol = ImportPersistence.getUserDataSourceCollection(ps);
			NobjectCollection<Dataset> datasetCol = ImportPersistence.getDatasetCollection(ps);
			// The data source is re-read under the lock because the instance passed to the
			// constructor may be stale or may have been deleted meanwhile.
			mDataSource = (DocumentDataSource) dataSourceCol.get(mDataSource.getId());
			if (null == mDataSource) {
				throw WAImportException.newBuilder().withConditionCode(EImportMessageCode.DATA_SOURCE_MISSING)
						.withMessage(NeoImportError.DATA_REMOVED).build();
			}

			// Reference the old datasets
			List<Dataset> oldDatasets = mImportService.listDatasets(mDataSource.getId());
			// Resume replacement process where appropriate.
			setResumeFlag();
			// Set replacement ds depending on resume status, or upload new document.
			DocumentDataSource replacementDS = selectReplacementDataSource();

			// Analyze and incrementally version the replacement content only after we have
			// uploaded it, until which point no modifications must be made to any resource!
			List<Dataset> newDatasets;
			// Collect list of Databases where former Dataset tables were deployed.
			// Note this is done early before new Datasets are deployed.
			List<Database> deployTargetDbs;
			// No persistent change is made before this block succeeds. On failure, only a freshly
			// uploaded or staged replacement is removed or linked for resume; the original data
			// source is left untouched.
			try {
				newDatasets = analyze(replacementDS);
				ensureDatasetCompatibility(replacementDS, oldDatasets, newDatasets);
				incrementVersions(oldDatasets, newDatasets);
				deployTargetDbs= findExistingDeploymentDatabases(oldDatasets);
			} catch (Exception e) {
				// If analyze failed, and we are using the replacement ds, clean it up!
				if (replacementDS != mDataSource) {
					// But do not clean up replacement if we still have a resume-able import error.
					if(isExceptionResumable(e)){
						// Set resume flag prior to returning error response.
						linkToReplacementDataSource(replacementDS);
					} else {
						removeReplacementDataSource(replacementDS.getId());
					}
				}
				throw e;
			}

			// Prepare cleanup of the previous content before the new content is saved and deployed.
			CleanupOrphansTransaction cleanupTx = prepareCleanupTransaction(mDataSource, replacementDS, oldDatasets);

			// The replacement adopts the original id and owner, so saving it overwrites the
			// original record in place. Its own former id was queued for removal by the cleanup
			// transaction.
			if (replacementDS != mDataSource) {
				replacementDS.setId(mDataSource.getId());
				replacementDS.setLastModifiedTime(new Date());
				replacementDS.setOwnerId(mDataSource.getOwnerId());
			}

			dataSourceCol.save(replacementDS);
			for (Dataset dataset : newDatasets) {
				datasetCol.save(dataset);
			}

			// Cleanup runs only after the new data source and datasets are saved. Each removal
			// logs its failure and continues, so a partial cleanup does not abort the replace.
			cleanupTx.commit();

			mProgressAggregator.addSource(COMPLETED_OP, CLEANUP_WEIGHT);

			// Proceed to deploy! Since the data source lock is held, we still do not introduce
			// competing updates to our deployed data until the resource is released.
			ReplaceDocumentResult replaceResult = new ReplaceDocumentResult(replacementDS);
			for (Dataset dataset : newDatasets) {
				// The deploy share is split evenly per dataset, for example 9/70 across 3 datasets
				// gives 3/70 each. An empty dataset list deploys nothing and leaves that share
				// unreported.
				List<DeployResult> deployments = deploy(dataset, deployTargetDbs, DEPLOY_WEIGHT / (double) newDatasets.size());
				replaceResult.getDeployments().addAll(deployments);
			}

			return replaceResult;
		} finally {
			// Release lock
			dataSourceLock.release();
		}
	}

	/**
	 * Link the current data source to the provided replacement data source so the import can be resumed.
	 * Any previously linked replacement data source is removed.
	 */
	private void linkToReplacementDataSource(DocumentDataSource replacementDS) throws PersistenceException, WAImportException {

		// If a different replacement was staged earlier, it is removed before this one is linked,
		// so at most one replacement is referenced at a time.
		IONObjectId existingReplacementDsId = mDataSource.getReplacementDataSourceId();
		if (replacementDS.getId().equals(existingReplacementDsId)) {
			// Already linked - nothing to do
			return;
		}

		// Remove the existing replacement if present.
		if(existingReplacementDsId != null){
			removeReplacementDataSource(existingReplacementDsId);
		}

		mDataSource.setReplacementDataSourceId(replacementDS.getId());
		ImportPersistence.getUserDataSourceCollection(mImportService.getPersistenceService()).save(mDataSource);
	}

	private DocumentDataSource selectReplacementDataSource() throws WAImportException{
		DocumentDataSource replacementDS;
		if(mResumeFromAnalyse){
			// mDataSource may have replacementDataSourceId field set, if this is a resume of failed import
			IONObjectId replacementId = mDataSource.getReplacementDataSourceId();
			if (replacementId != null) {
				// On resume, the staged replacement is expected to be an UploadDataSource.
				replacementDS=(UploadDataSource) mImportService.getDataSource(replacementId);
				if (replacementDS == null) {
					throw WAImportException.newBuilder().withConditionCode(EImportMessageCode.INTERNAL_ERROR)
					.withMessage(NeoImportError.NEO_IS_REPLACEMENT_DS_MISSING, replacementId).build();
				}
				LOGGER.info("Resuming the replacement of data source {} with the contents of data source {}.",mDataSource.getId().getIdentifier(),replacementId.getIdentifier());
			} else {
				// No replacement was staged, so the original data source is analyzed again.
				replacementDS=mDataSource;
			}
			// The new import slip is attached so that analysis uses the resolution data supplied
			// with this resume request.
			replacementDS.getExtendedFields().put("import-slip", mImportSlip);
			// On resume, no upload happens, so the upload share (40/70) is credited as already
			// complete.
			mProgressAggregator.addSource(COMPLETED_OP, 0.5714285714285714);
		} else {
			replacementDS=upload();
		}
		return replacementDS;
	}

	/**
	 * Collect a list of any databases for which we expect the tables for to be turned into the target of a future deploy.
	 * Note this must be done prior to dataset deployment!
	 */
	private List<Database> findExistingDeploymentDatabases(List<Dataset> oldDatasets) throws WAStorageException, PersistenceException{

		// Resolve potentially affected tables and more importantly, dbs.
		StorageService storageService = mImportService.getStorageService();
		Map<IONObjectId,Database> id2Db = new HashMap<IONObjectId, Database>();
		Tenant tenant = mACS.getCurrentTenant();
		// A tenant with no pool is treated as belonging to the "default" pool.
		String requiredDbPool = (null != tenant.getDatabasePool()) ? tenant.getDatabasePool() : "default";
		for(Dataset dataset : oldDatasets){
			// This lists tables for the given tenant and dataset. Only tables that still exist and
			// match the dataset's current version become deploy targets.
			List<Table> tables = storageService.listTables(tenant.getId(), null, dataset.getId(), null, null, false, false);
			LOGGER.info("Found {} tables where dataset (_id={}) may be deployed to",tables.size(),dataset.getId().getIdentifier());
			for(Table t : tables){
				LOGGER.info("Inspecting table (_id={}, tableName={}, databaseId={})",t.getId().getIdentifier(),
								t.getTableName(),t.getDatabaseId().getIdentifier());
				// Only consider exact revisions (versions).
				if (t.getVersion() != dataset.getVersion()) {
					LOGGER.warn("Table (_id={}, tableName={}) has inconsistent version compared to dataset (name={}, _id={}) - expected {}, but was {}",
							t.getId().getIdentifier(),t.getTableName(),dataset.getName(),dataset.getId().getIdentifier(),
							dataset.getVersion(), t.getVersion());
					continue;
				}

				// Deduplication is by database id, so multiple tables in one database yield a
				// single deploy target.
				if(id2Db.containsKey(t.getDatabaseId())){
					LOGGER.info("We already saw this databases - skipping it");
					continue;
				}

				Database db = null;
				try {
					db = storageService.getDatabase(t.getDatabaseId());
				} catch (WAStorageException.NoSuchObjectException ex) {
					LOGGER.warn("Table (_id={}, tableName={}) refers to database (_id={}) that does not exist - skipping it",
							t.getId().getIdentifier(),t.getTableName(),t.getDatabaseId().getIdentifier());
					continue;
				}

				// Only deploy to a database within the same pool
				if ("default".equals(requiredDbPool)) {
					// For the default pool, a database with no pool also qualifies. Any other pool
					// requires an exact match, and a null database pool never matches a named
					// pool.
					if (db.getPool() != null && !"default".equals(db.getPool())) {
						LOGGER.warn("Table (_id={}, tableName={}) refers to database (_id={}, pool={}), but tenant is associated with different pool ({}) - skipping it",
								t.getId().getIdentifier(),t.getTableName(),t.getDatabaseId().getIdentifier(),db.getPool(),requiredDbPool);
						continue;
					}
				} else {
					if (!requiredDbPool.equals(db.getPool())) {
						LOGGER.warn("Table (_id={}, tableName={}) refers to database (_id={}, pool={}), but tenant is associated with different pool ({}) - skipping it",
								t.getId().getIdentifier(),t.getTableName(),t.getDatabaseId().getIdentifier(),db.getPool(),requiredDbPool);
						continue;
					}
				}

				// Check whether database is disabled or failed real-time availability check
				if(db.isDisabled() || !storageService.checkDatabase(db)){
					LOGGER.warn("Table (_id={}, tableName={}) refers to database (_id={}, url={}) that is disable or unreachable - skipping it",
							t.getId().getIdentifier(),t.getTableName(),t.getDatabaseId().getIdentifier(),db.getJdbcUrl());
					continue;
				}

				// At this point, we check whether the table exists or not & skip if it does not
				if(!storageService.checkTable(db, t.getSchemaName(), t.getTableName())){
					LOGGER.warn("Table (_id={}, tableName={}) does not exist in database (_id={}, url={}) - skipping it",
							t.getId().getIdentifier(),t.getTableName(),t.getDatabaseId().getIdentifier(),db.getJdbcUrl());
					continue;
				}
				
				LOGGER.info("Table (_id={}, tableName={}) exists in database (_id={}, url={}) - we will deploy here!",
						t.getId().getIdentifier(),t.getTableName(),db.getId().getIdentifier(),db.getJdbcUrl());
				
				// This seems to be a valid database to consider to deploy to.
				id2Db.put(db.getId(), db);
			}
		}

		return new ArrayList<Database>(id2Db.values());
	}

	/*
	 * Check exception involving import feedback/resolution trigger a warning and that the import can be resumed rather than fail and revert.
	 */
	private boolean isExceptionResumable(Exception e){

		if (e instanceof WAImportException) {
			WAImportException importException = (WAImportException) e;
			// Only ANALYZE_FEEDBACK_NEEDED is treated as resumable; every other failure removes
			// the replacement.
			if (EImportMessageCode.ANALYZE_FEEDBACK_NEEDED.equals(importException.getCode())) {
				return true;
			}
		}
		return false;
	}

	private void setResumeFlag() throws WAImportException{
		// Mark the stream so it can be rewound after probing for content.
		mContentStream.mark(1);
		try {
			// Resume requires both a non-empty import slip and an empty stream. An empty stream
			// without slip content is rewound and uploaded as an empty document.
			if(mImportSlip != null && !mImportSlip.isEmpty() && mContentStream.read()==-1){
				// This is possibly resume for a partially completed import. A missing document is only reasonable request for
				// resuming if the importSlip has content, implying some form of resolution data exists.
				LOGGER.info("Resuming import for existing data source {}.",mDataSource.getId().getIdentifier());
				mResumeFromAnalyse=true;
			} else{
				// Document content is to be uploaded, so rewind the stream.
				mContentStream.reset();
			}
		} catch (Exception e) {
			// Any exception here, including IO failure, is wrapped with no code or message.
			throw new WAImportException(null, e, null);
		}
	}

	private UploadDataSource upload() throws WAImportException {
		try {
			// The existing content size is passed along with the new upload's metadata.
			mUploadOp = mImportService.uploadDocument(mFilename, mContentType, mContentStream, mContentSize, mHashValue, mImportSlip, mDataSource.getContentSize());
			mProgressAggregator.addSource(mUploadOp, 0.5714285714285714);
			return mUploadOp.joinWithResult();
		} catch (ExecutionException ex) {
			LOGGER.error("Failed to upload document: " + mFilename, ex.getCause());
			if (ex.getCause() instanceof WAImportException) {
				// Use exception with localized result message
				throw (WAImportException) ex.getCause();
			}
			throw WAImportException.newBuilder().withMessage(NeoImportError.UNEXPECTED_ERROR)
					.withCause(ex.getCause()).build();
		} finally {
			// The field is cleared on every exit so cancelImpl does not cancel a finished or
			// failed operation.
			mUploadOp = null;
		}
	}

	private List<Dataset> analyze(DocumentDataSource dataSource) throws WAImportException {
		mAnalyzeOp = mImportService.analyzeDataSource(dataSource, mImportSlip);
		try {
			mProgressAggregator.addSource(mAnalyzeOp, 0.2857142857142857);
			AnalyzeResult analyzeResult = mAnalyzeOp.joinWithResult();
			return analyzeResult.getDatasets();
		} catch (ExecutionException ex) {
			LOGGER.error("Failed to analyze data source: " + dataSource.getId(), ex.getCause());
			if (ex.getCause() instanceof WAImportException) {
				// Use exception with localized result message
				throw (WAImportException) ex.getCause();
			}
			throw WAImportException.newBuilder().withMessage(NeoImportError.UNEXPECTED_ERROR)
					.withCause(ex.getCause()).build();
		} finally {
			mAnalyzeOp = null;
		}
	}

	private CleanupOrphansTransaction prepareCleanupTransaction(UserDataSource currentDataSource,
			UserDataSource replacementDataSource, List<Dataset> datasets) throws Exception {
		CleanupOrphansTransaction cleanupTx = new CleanupOrphansTransaction();

		// Replacement-specific artifacts are collected only when a separate replacement exists.
		// When reanalyzing in place, only outdated tables are collected.
		if (currentDataSource != replacementDataSource) {
			// This is the replacement's pre-adoption id. It is removed at commit because the
			// replacement is saved under the original id.
			cleanupTx.addDataSourceId(replacementDataSource.getId());

			if (currentDataSource instanceof DocumentDataSource) {
				cleanupTx.addSheets(collectSheets(((DocumentDataSource) currentDataSource).getDocument()));
				if (currentDataSource instanceof UploadDataSource) {
					cleanupTx.addBlobKey(((UploadDataSource) currentDataSource).getBlobKey());
				}
			}

			// If another data source was previously staged for replacement, clean up that orphan
			// content as well...
			if (null != currentDataSource.getReplacementDataSourceId()
					&& !replacementDataSource.getId().equals(currentDataSource.getReplacementDataSourceId())) {
				// This is an earlier staged replacement that differs from the one being adopted.
				// Its content would otherwise be orphaned.
				UserDataSource otherReplacementDataSource = ImportPersistence
						.getUserDataSourceCollection().get(currentDataSource.getReplacementDataSourceId());
				if (null != otherReplacementDataSource) {
					cleanupTx.addDataSourceId(otherReplacementDataSource.getId());
					if (otherReplacementDataSource instanceof DocumentDataSource) {
						cleanupTx.addSheets(
								collectSheets(((DocumentDataSource) otherReplacementDataSource).getDocument()));
						if (otherReplacementDataSource instanceof UploadDataSource) {
							cleanupTx.addBlobKey(((UploadDataSource) otherReplacementDataSource).getBlobKey());
						}
					}
				}
			}
		}

		if (null != datasets) {
			// The old datasets' tables are collected here; see collectTables for which versions
			// are included.
			cleanupTx.addTables(collectTables(datasets));
		}

		return cleanupTx;
	}

	private List<DeployResult> deploy(Dataset dataset, List<Database> deployTargetDbs, double deployWeight) throws WAImportException {
		List<DeployResult> deployments = new ArrayList<DeployResult>();
		try {
			// With no known target databases, the service chooses the destination. Otherwise the
			// dataset's weight is split evenly per database, for example 3/70 across 2 databases
			// gives 3/140 each.
			if(deployTargetDbs.size()>0){
				double adjustedDeployWeight = deployWeight / (double)deployTargetDbs.size();
				for(Database db : deployTargetDbs){
					mDeployOp = mImportService.deployDataset(dataset, db);
					mProgressAggregator.addSource(mDeployOp, adjustedDeployWeight);
					deployments.add(mDeployOp.joinWithResult());
				}
			} else{
				mDeployOp = mImportService.deployDataset(dataset);
				mProgressAggregator.addSource(mDeployOp, deployWeight);
				deployments.add(mDeployOp.joinWithResult());
			}
		} catch (ExecutionException ex) {
			LOGGER.error("Failed to deploy dataset: " + dataset.getName(), ex.getCause());
			if (ex.getCause() instanceof WAImportException) {
				// Use exception with localized result message
				throw (WAImportException) ex.getCause();
			}
			throw WAImportException.newBuilder().withMessage(NeoImportError.UNEXPECTED_ERROR)
					.withCause(ex.getCause()).build();
		} finally {
			mDeployOp = null;
		}
		return deployments;
	}

	private void ensureDatasetCompatibility(UserDataSource replacementDataSource, List<Dataset> oldDatasets,
			List<Dataset> newDatasets) throws WAImportException {
		// When a new document replaces old content, the dataset count must match, because datasets
		// are paired by index. A first import with no old datasets, or reanalysis in place, skips
		// this check.
		if (replacementDataSource != mDataSource && oldDatasets.size() > 0
				&& oldDatasets.size() != newDatasets.size()) {
			throw WAImportException.newBuilder()
					.withMessage(NeoImportError.INCONSISTENT_DATASET_COUNT, String.valueOf(oldDatasets.size()),
							String.valueOf(newDatasets.size()))
					.withConditionCode(EImportMessageCode.REPLACE_INCONSISTENT_DATASET_COUNT).build();
		}

		// Read back import slip values again for column remapping
		ImportSlipReader.ISDataSource dataSourceSlip = new ImportSlipReader(mImportSlip).dataSource();
		ImportSlip.UnmatchedColumnsMode unmatchedColumnsMode = dataSourceSlip.getUnmatchedColumnsMode();

		// Validate column mappings to ensure we will not reassign an existing column
		// id to a new column, which will break data consistency.
		for (int i = 0; i < newDatasets.size(); ++i) {
			Dataset newDataset = newDatasets.get(i);

			// New datasets beyond the old count get no remapping and keep their own id and name.
			// All datasets are attached to the original data source id.
			if (oldDatasets.size() > i) {
				Dataset oldDataset = oldDatasets.get(i);
				// Column remapping step will throw an exception/pending feedback if there is a mismatch
				try {
					Map<EImportFeedbackCode, Boolean> feedbackModes = ImportFeedbackParser.determineFeedbackModes(mImportService.getConfiguration());
					// Remapping keeps existing column ids bound to the same columns. A mismatch
					// surfaces as ANALYZE_FEEDBACK_NEEDED, which is resumable.
					new ColumnRemapHelper(oldDataset, newDataset, unmatchedColumnsMode, dataSourceSlip.getDataset(i), feedbackModes)
							.apply();
				} catch (WAImportException e) {
					if (EImportMessageCode.ANALYZE_FEEDBACK_NEEDED.equals(e.getCode())) {
						// Add the dataset index and data source name for the replace case
						WatsonMessageContext context = e.getWatsonMessageContext();
						// The dataset index and data source name are added so the feedback can be
						// attributed to a specific dataset in the replace case.
						context.putItem(EImportMessageContext.DATASET_INDEX, i);
						context.putItem(EImportMessageContext.DATA_SOURCE_NAME, mDataSource.getName());
					}
					throw e;
				}
				
				// Taking the old id and name makes the new dataset overwrite the old record on
				// save.
				newDataset.setId(oldDataset.getId());
				newDataset.setName(oldDataset.getName());
			}
			newDataset.setDataSourceId(mDataSource.getId());
		}
	}

	private void incrementVersions(List<Dataset> oldDatasets, List<Dataset> newDatasets) {
		// Bump version of new datasets
		for (int i = 0; i < newDatasets.size(); ++i) {

			if (oldDatasets.size() > i) {
				Dataset newDataset = newDatasets.get(i);
				Dataset oldDataset = oldDatasets.get(i);
				// Paired by index, so old version 3 becomes version 4. Unpaired new datasets keep
				// their analyzed version.
				newDataset.setVersion(oldDataset.getVersion() + 1);
			}
		}
	}

	/**
	 * This is best effort: errors are logged and swallowed so the original failure is the one
	 * rethrown.
	 */
	private void removeReplacementDataSource(IONObjectId dataSourceId) {
		if (dataSourceId != null) {
			try {
				UserDataSource replaceDs = ImportPersistence.getUserDataSourceCollection().get(dataSourceId);
				if (replaceDs != null) {
					LOGGER.info("Removing replacement data source (name={}, _id={})", replaceDs.getName(),
							dataSourceId.getIdentifier());
					RemoveDataSourceOp removeOp = new RemoveDataSourceOp(mImportService, dataSourceId, false,false, false, false, false);
					removeOp.run();
					// join waits until removal completes before the caller rethrows or relinks.
					removeOp.join();
				}
			} catch (Exception ex) {
				LOGGER.error("Failed to remove replacement data source", ex);
			}
		}
	}

	/**
	 * Sheet ids are gathered depth-first across the whole section tree; sections without a sheet
	 * id are skipped.
	 */
	private List<String> collectSheets(DocumentModel model) {
		List<String> sheets = new ArrayList<String>();
		for (DocumentSection section : model.getSections()) {
			collectSheets(section, sheets);
		}
		return sheets;
	}

	private void collectSheets(DocumentSection section, List<String> sheetList) {
		SheetInfo sheetInfo = section.getSheetInfo();
		if (null != sheetInfo && null != sheetInfo.getSheetId()) {
			sheetList.add(sheetInfo.getSheetId());
		}
		for (DocumentSection child : section.getChildren()) {
			collectSheets(child, sheetList);
		}
	}

	private List<Table> collectTables(List<Dataset> datasets) throws WAStorageException {
		List<Table> tables = new ArrayList<Table>();
		StorageService storage = mImportService.getStorageService();
		for (Dataset ds : datasets) {
			// Tables at or below the dataset's current, not yet incremented, version are
			// collected, so every existing revision is dropped at commit.
			for (Table t : storage.listTables(null, null, ds.getId(), null, null, true, true)) {
				if (t.getVersion() <= ds.getVersion()) {
					tables.add(t);
				}
			}
		}
		return tables;
	}

	@Override
	protected void cancelImpl() {
		// The fields are volatile and may be nulled concurrently, so each is read once into a
		// local before the null check.
		IOperation op;
		op = mUploadOp;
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

	/**
	 * This gathers orphaned artifacts during preparation and removes them only on commit. Each
	 * removal is independent, and a failure is logged without stopping the rest.
	 */
	private final class CleanupOrphansTransaction {

		private final List<String> sheets = new ArrayList<String>();
		private final List<String> blobKeys = new ArrayList<String>();
		private final List<IONObjectId> dataSourceIds = new ArrayList<IONObjectId>();
		private final List<Table> tables = new ArrayList<Table>();

		public void addSheets(List<String> sheets) {
			this.sheets.addAll(sheets);
		}

		public void addBlobKey(String blobKey) {
			blobKeys.add(blobKey);
		}

		public void addDataSourceId(IONObjectId dataSourceId) {
			dataSourceIds.add(dataSourceId);
		}

		public void addTables(List<Table> tables) {
			this.tables.addAll(tables);
		}

		public void commit() {
			StorageService storage = mImportService.getStorageService();
			IBlobStore store = mImportService.getBlobStore();
			ICDFSheetLibrary sheetLib = mImportService.getCDFService().getSheetLibrary();

			LOGGER.info("Commiting cleanup of orphaned artifacts");
			for (String sheetId : sheets) {
				try {
					LOGGER.info("Removing orphaned sheet: {}", sheetId);
					sheetLib.remove(sheetId);
				} catch (NoSuchSheetException ex) {
					LOGGER.warn("Sheet not found: {}", sheetId);
				} catch (Exception ex) {
					LOGGER.error("Failed to remove sheet", ex);
				}
			}

			for (String blobKey : blobKeys) {
				try {
					IBlobContainer container = BlobStoreHelper.getUploadsContainer(store);
					LOGGER.info("Deleting orphaned upload blob: {}", blobKey);
					container.delete(blobKey);
				} catch (Exception ex) {
					LOGGER.error("Failed to delete upload blob", ex);
				}
			}
			
			for (IONObjectId dataSourceId : dataSourceIds) {
				try {
					LOGGER.info("Removing orphaned data source (_id={})", dataSourceId.getIdentifier());
					ImportPersistence.getUserDataSourceCollection().remove(dataSourceId);
				} catch (Exception ex) {
					LOGGER.error("Failed to remove orphaned data source", ex);
				}
			}

			for (Table t : tables) {
				try {
					LOGGER.info("Attempting to drop orphaned table (_id={}, name={})", t.getId().getIdentifier(),
							t.getTableName());
					storage.dropTable(t, 15);
				} catch (Exception ex) {
					LOGGER.error("Failed to drop table", ex);
				}
			}
		}

	}

}
