package com.ibm.neo.dataimport;

import com.ibm.neo.blobstore.IBlobContainer;
import com.ibm.neo.blobstore.IBlobStore;
import com.ibm.neo.dataimport.api.EImportMessageCode;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheet;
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
import com.ibm.neo.dataimport.util.BlobStoreHelper;
import com.ibm.neo.dataimport.util.LockHelper;
import com.ibm.neo.dataimport.util.RemovePluginHelper;
import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.persist.QueryBuilder;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.nobject.NobjectCollection;
import com.ibm.neo.util.ops.RunnableOperation;
import com.ibm.neo.wrangler.api.DLock;
import com.ibm.neo.wrangler.api.WranglerService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.apache.commons.lang.NullArgumentException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Operation to remove a data source.
 */
public class RemoveDataSourceOp extends RunnableOperation {
    private static final Logger LOGGER = LoggerFactory.getLogger(RemoveDataSourceOp.class);

    private final ImportService mImportService;
    private final IONObjectId mDataSourceId;
    /**
     * Passed on to removeDataset for each dataset and controls whether its tables are dropped.
     */
    private final boolean mDropDatasets;
    private final boolean mDropTables;
    private final boolean mReplaceHint;
    private final boolean mRemoveReplacementDs;
    private final boolean mRequiresLock;
    /**
     * Built once, carrying the replace hint, and used to notify plugins after the record is
     * deleted.
     */
    private RemovePluginHelper mPluginHelper;
    
	private final Logger mLogger = LoggerFactory.getLogger(RemoveDataSourceOp.class);
    
    /**
     * Constructor.
     * @param importService the import service
     * @param dataSourceId the data source id
     * @param dropDatasets if true will also drop any datasets associated with the data source
     * @param dropTables if true will also drop any tables associated with the data source
     * @param removeReplacementDataSource if true will also remove the replacement data source
     * @param replaceHint if true then the datasource and dataset is being removed in preparation of it being 
     * replaced by a new dataset.
     * @param requiresLock if true the data source lock is acquired before removing
     */
    public RemoveDataSourceOp(ImportService importService, 
    		IONObjectId dataSourceId, 
    		boolean dropDatasets, 
    		boolean dropTables, 
    		boolean removeReplacementDataSource, 
    		boolean replaceHint, 
    		boolean requiresLock) {
        // Checked first because the plugin helper below dereferences importService.
        if (null == importService) {
            throw new NullArgumentException("importService");
        }
        if (null == dataSourceId) {
            throw new NullArgumentException("dataSourceId");
        }
        mImportService = importService;
        mDataSourceId = dataSourceId;
        mDropDatasets = dropDatasets;
        mDropTables = dropTables;
        mRemoveReplacementDs = removeReplacementDataSource;
        mReplaceHint = replaceHint;
        mRequiresLock = requiresLock;
        mPluginHelper = new RemovePluginHelper(mImportService.getPluginManager())
        		.withConfiguration(mImportService.getConfiguration())
        		.withCDFService(mImportService.getCDFService())
        		.withPersistenceService(PersistenceService.getInstance())
        		.withReplaceHint(replaceHint);
        
        // Split work between removing sheets, removing datasets and removing the data source
        setTotalWork(3L);
    }    

    /* (non-Javadoc)
     * @see com.ibm.neo.util.ops.RunnableOperation#runImpl()
     */
    @Override
    protected void runImpl() throws Exception {
        try {
            doRemoveDataSource();
        } catch (WAImportException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new WAImportException.Builder().withCause(ex).build();
        }
    }

    /**
     * Performs the Remove datasource operation.
     * @throws Exception error
     */
    private void doRemoveDataSource() throws Exception {
        PersistenceService ps = mImportService.getPersistenceService();
    	WranglerService wrangler = mImportService.getWranglerService();
    	DLock dataSourceLock = null;
    	// When the caller already holds the lock, this is false, so the lock is not taken twice.
    	// The nested replacement removal relies on this.
    	if (mRequiresLock) {
    		// Acquire lock
    		dataSourceLock = LockHelper.acquireDataSourceLock(wrangler, mDataSourceId, 120L);
    		if (null == dataSourceLock) {
    			LOGGER.error("Timed out waiting for data source lock (dataSourceId={})", mDataSourceId.getIdentifier());
    			throw WAImportException.newBuilder().withConditionCode(EImportMessageCode.RESOURCE_BUSY).build();
    		}
    	}
    	
    	try {    		
            NobjectCollection<UserDataSource> dataSourceCol = ImportPersistence.getUserDataSourceCollection(ps);

            // Get the data source, abort if not found
            UserDataSource dataSource = dataSourceCol.get(mDataSourceId);
            // A data source that is already gone is not an error. The op finishes without marking
            // the work as complete.
            if (null == dataSource) {
                return;
            }
            
            if (mRemoveReplacementDs) {
            	// The replacement is removed before the original, while the original still holds
            	// its id.
            	removeReplacementDataSource(dataSource);
            }
            
            removeDataSource(dataSource);
            
            // Marks the op complete even if a stage skipped a progress step.
            setCompletedWork(getTotalWork());
        } finally {
        	// The lock is released on every path, including an early return, a cancel or a
        	// failure.
        	if (null != dataSourceLock) {
        		dataSourceLock.release();
        	}
        }
    }
        

	/**
	 * Removes the data source.
	 * @param dataSource the data source to remove
	 * @throws Exception error
	 */
	private void removeDataSource(UserDataSource dataSource) throws Exception {
		PersistenceService ps = mImportService.getPersistenceService();
        // Remove the data source and sheets
		mLogger.info("Removing data source (name={}, _id={})", dataSource.getName(), dataSource.getId().getIdentifier());
		// Only document sources own sheets. The main document and each appended document are
		// cleared.
		if (dataSource instanceof DocumentDataSource) {
			removeSheets(((DocumentDataSource)dataSource).getDocument());
			for (DocumentModel doc : ((DocumentDataSource)dataSource).getAppendedDocuments()) {
				removeSheets(doc);
			}
			
			if (dataSource instanceof UploadDataSource) {
				deleteUploadedFile((UploadDataSource)dataSource);
			}
		}
		setCompletedWork(getCompletedWork() + 1);
		// Cancel is checked between stages. Sheets already removed stay removed.
		if (isCanceled()) {
			throw new CancellationException();
		}

		// Remove datasets from persistence, if required
		if (mDropDatasets) {        
			NobjectCollection<Dataset> datasetCol = ImportPersistence.getDatasetCollection(ps);
			List<Dataset> datasets = datasetCol
					.find(new QueryBuilder().equalTo("data-source-id", dataSource.getId()).toDocument())
					.toListAndClose();
			for (Dataset ds : datasets) {
				// Checked before each dataset, so a cancel can leave some datasets removed and
				// others still present.
				if (isCanceled()) {
					throw new CancellationException();
				}

				mImportService.removeDataset(ds, mDropTables, mReplaceHint);
			}
		}
		setCompletedWork(getCompletedWork() + 1);
		if (isCanceled()) {
			throw new CancellationException();
		}

		// Drop the data source
		ImportPersistence.getUserDataSourceCollection(ps).remove(dataSource.getId());

		// Notify the importer plugins that the data source is being removed
		mPluginHelper.dataSourceRemoved(dataSource);
		setCompletedWork(getCompletedWork() + 1);
	}
	
	private void removeReplacementDataSource(UserDataSource dataSource) throws Exception {
		IONObjectId replacementId = dataSource.getReplacementDataSourceId();
		if (replacementId != null) {
			UserDataSource replaceDs = ImportPersistence.getUserDataSourceCollection().get(replacementId);
			if (replaceDs != null) {
				mLogger.info("Removing replacement data source (name={}, _id={})", replaceDs.getName(), replacementId.getIdentifier());
				
				// do the actual drop of the replacement data source
	            RemoveDataSourceOp removeOp = new RemoveDataSourceOp(mImportService, replacementId, true, true, false, false, false);
	            // run() executes on this thread. join() then waits for the op to finish before
	            // continuing.
	            removeOp.run();  // No need for async, we want to wait for it to complete
	            removeOp.join();	            
			}
			// Clears the link even when the replacement record was not found.
			dataSource.setReplacementDataSourceId(null);
        }
	}
		
	/**
	 * Removes the sheets of the specified document.
	 * @param doc the document
	 * @throws IOException error
	 */
	private void removeSheets(DocumentModel doc) throws IOException {
		if (null == doc) {
			return;
		}
		
        ICDFSheetLibrary sheetLib = mImportService.getCDFService().getSheetLibrary();
        List<String> sheetsToRemove = new ArrayList<String>();
		for (DocumentSection section : doc.getSections()) {
			collectSheets(section, sheetsToRemove);
		}
		mLogger.info("Removing sheets: {}", sheetsToRemove);
		for (String sheetId : sheetsToRemove) {
		    try {
                // The sheet is loaded before it is removed from the library, so its own storage
                // can still be destroyed afterwards.
                ICDFSheet sheet = mImportService.getCDFService().getSheetLibrary().load(sheetId);
                sheetLib.remove(sheetId);
                if (sheet != null) {
                    sheet.destroy();
                }
            } catch (NoSuchSheetException ex) {
                mLogger.warn("Sheet not found: " + sheetId);
            }
		}
	}

	/**
	 * Collects the sheet ids from the specified document section and it's children.
	 * @param section the section
	 * @param sheetList store collected sheets to this list
	 */
	private void collectSheets(DocumentSection section, List<String> sheetList) {
		// Walks the section tree depth-first. Sections without sheet info or without a sheet id
		// add nothing.
		SheetInfo sheetInfo = section.getSheetInfo();
		if (null != sheetInfo) {
			if (null != sheetInfo.getSheetId()) {
				sheetList.add(sheetInfo.getSheetId());
			}
		}
		for (DocumentSection child : section.getChildren()) {
			collectSheets(child, sheetList);
		}
	}
	
	private void deleteUploadedFile(UploadDataSource dataSource) {
		// Nothing was uploaded if the container or key is missing.
		if (null == dataSource.getBlobContainer() || null == dataSource.getBlobKey()) {
			return;
		}

		try {
		    IBlobStore store = mImportService.getBlobStore();
		    IBlobContainer container = BlobStoreHelper.getUploadsContainer(store);
			container.delete(dataSource.getBlobKey());
		} catch (Exception ex) {
			mLogger.error("Failed to delete uploaded file", ex);
		}
	}

    /* (non-Javadoc)
     * @see com.ibm.neo.util.ops.RunnableOperation#cancelImpl()
     */
    @Override
    protected void cancelImpl() {
    }
}
