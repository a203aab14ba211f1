package com.ibm.neo.dataimport.nodel;

import com.ibm.neo.dataimport.nodel.ds.UserDataSource;
import com.ibm.neo.persist.ESortOrder;
import com.ibm.neo.persist.IDocumentCollection;
import com.ibm.neo.persist.IDocumentDatabase;
import com.ibm.neo.persist.IFileBucket;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.persist.nobject.NobjectCollection;

import java.util.concurrent.TimeUnit;

/**
 * Defines import library persistency.
 * 
 *  
 */
public class ImportPersistence {

	private static final String DATA_SOURCES_COL_NAME = "import.data-sources";
	private static final String DATASETS_COL_NAME = "import.datasets";
	private static final String DATASET_REPAIR_LOCKS_COL_NAME = "import.dataset-repair-locks";
	/**
	 * Public, unlike the other names, so code outside this class can refer to the jobs collection.
	 */
	public static final String IMPORT_JOBS_COL_NAME = "import.jobs";
	private static final String IMPORT_REST_API_TASK_COL_NAME = "import.rest-api-tasks";
	private static final String SHEETS_FS_BUCKET_NAME = "import.sheets-fs";
	private static final String UPLOADS_FS_BUCKET_NAME = "import.uploads-fs";
	private static final String IMPORT_SIGNONS = "import.signons";
	private static final String IMPORT_CERTIFICATES = "import.certificates";
	
	/**
	 * Each no-argument getter forwards to the overload, using the shared PersistenceService
	 * instance.
	 */
	public static NobjectCollection<UserDataSource> getUserDataSourceCollection() throws PersistenceException {
		return getUserDataSourceCollection(PersistenceService.getInstance());
	}

	/**
	 * Returns the user data source collection.
	 * 
	 * @param _persistence
	 *            the PersistenceService instance.
	 * @return the uploaded data sources collection.
	 * @throws PersistenceException
	 *             Persistence Exception
	 */
	public static NobjectCollection<UserDataSource> getUserDataSourceCollection(PersistenceService _persistence)
			throws PersistenceException {

		// All collections and buckets come from the tenant database, so each tenant keeps its own
		// data.
		IDocumentDatabase tenantDB = _persistence.getTenantDatabase();
		return tenantDB.getNobjectCollection(DATA_SOURCES_COL_NAME,
				UserDataSource.class);
	}
	
	public static NobjectCollection<Dataset> getDatasetCollection() throws PersistenceException {
		return getDatasetCollection(PersistenceService.getInstance());
	}

	/**
	 * Returns the dataset collection.
	 * 
	 * @param _persistence
	 *            the PersistenceService instance.
	 * @return the dataset collection.
	 * @throws PersistenceException
	 *             Persistence Exception
	 */
	public static NobjectCollection<Dataset> getDatasetCollection(PersistenceService _persistence) 
			throws PersistenceException {
		
		IDocumentDatabase tenantDB = _persistence.getTenantDatabase();
		NobjectCollection<Dataset> datasetCol = tenantDB.getNobjectCollection(DATASETS_COL_NAME,
				Dataset.class);
		// Datasets are looked up by data source, so this ascending non-unique index is ensured
		// each time the collection is fetched.
		datasetCol.getDocumentCollection().ensureSortedIndex(
				new String[] { "data-source-id" },
				new ESortOrder[] { ESortOrder.ASCENDING }, false, false);
		return datasetCol;
	}
	
	public static IDocumentCollection getDatasetRepairLockCollection() throws PersistenceException {
		return getDatasetRepairLockCollection(PersistenceService.getInstance());
	}

	public static IDocumentCollection getDatasetRepairLockCollection(PersistenceService _persistence) 
			throws PersistenceException {
		
		IDocumentDatabase tenantDB = _persistence.getTenantDatabase();
		IDocumentCollection datasetRepairsCol = tenantDB.getDocumentCollection(DATASET_REPAIR_LOCKS_COL_NAME);
		// The unique index on dataset-id lets only one repair lock exist per dataset; a second
		// insert for the same dataset fails while the first lock is still there.
		datasetRepairsCol.ensureSortedIndex(
				new String[] { "dataset-id" },
				new ESortOrder[] { ESortOrder.ASCENDING }, true, false);
		// expire repair locks
		datasetRepairsCol.ensureTTLIndex("timeout", 120); // 2min
		return datasetRepairsCol;
	}
	
	/**
	 * Returns the import REST API task collection.
	 * 
	 * @return the import REST API task collection.
	 * @throws PersistenceException
	 *             Persistence Exception
	 */
	public static NobjectCollection<ImportRestApiTask> getImportRestApiTaskCollection() 
			throws PersistenceException {
		
		return getImportRestApiTaskCollection(PersistenceService.getInstance());
	}

	public static NobjectCollection<ImportRestApiTask> getImportRestApiTaskCollection(PersistenceService _persistence) 
			throws PersistenceException {
		
		IDocumentDatabase tenantDB = _persistence.getTenantDatabase();
		NobjectCollection<ImportRestApiTask> collection = tenantDB.getNobjectCollection(IMPORT_REST_API_TASK_COL_NAME,
				ImportRestApiTask.class);
		
		// set ttl of the tasks to 1 week
		collection.getDocumentCollection().ensureTTLIndex("timeout", (int)TimeUnit.HOURS.toSeconds(24*7));
		return collection;
	}

	/**
	 * Returns the sheet file system bucket.
	 * 
	 * @return the sheets file system bucket.
	 * @throws PersistenceException
	 *             Persistence Exception
	 */
	public static IFileBucket getSheetsFS() throws PersistenceException {
		return getSheetsFS(PersistenceService.getInstance());
	}
	
	/**
	 * Returns the sheet file system bucket.
	 * 
	 * @param _persistence
	 *            the PersistenceService instance.
	 * @return the sheets file system bucket.
	 * @throws PersistenceException
	 *             Persistence Exception
	 */
	public static IFileBucket getSheetsFS(PersistenceService _persistence) throws PersistenceException {

		IDocumentDatabase tenantDB = _persistence.getTenantDatabase();
		return tenantDB.getFileBucket(SHEETS_FS_BUCKET_NAME);
	}

	/**
	 * Returns the uploaded files file system bucket.
	 * 
	 * @return the uploaded files file system bucket.
	 * @throws PersistenceException
	 *             Persistence Exception
	 */
	public static IFileBucket getUploadsFS() throws PersistenceException {
		return getUploadsFS(PersistenceService.getInstance());
	}

	public static IFileBucket getUploadsFS(PersistenceService _persistence) throws PersistenceException {

		IDocumentDatabase tenantDB = _persistence.getTenantDatabase();
		return tenantDB.getFileBucket(UPLOADS_FS_BUCKET_NAME);
	}
	
	public static NobjectCollection<Signon> getSignonsCollection() throws PersistenceException {
		return getSignonsCollection(PersistenceService.getInstance());
	}	
	
	/**
	 * Returns the collection contains sign-ons
	 * 
	 * @param _persistence
	 *            the PersistenceService instance.
	 * @return the signon collection.
	 * @throws PersistenceException
	 *             Persistence Exception
	 */
	public static NobjectCollection<Signon> getSignonsCollection(PersistenceService _persistence) 
			throws PersistenceException {
		
		IDocumentDatabase tenantDB = _persistence.getTenantDatabase();
		NobjectCollection<Signon> signonsCol = tenantDB.getNobjectCollection(IMPORT_SIGNONS,
				Signon.class);
		return signonsCol;
	}
	
	public static NobjectCollection<SSLCertificate> getCertificatesCollection() throws PersistenceException {
		return getCertificatesCollection(PersistenceService.getInstance());
	}	
	
	/**
	 * Returns the collection contains SSL certificates
	 * 
	 * @param _persistence
	 *            the PersistenceService instance.
	 * @return the certificate collection.
	 * @throws PersistenceException
	 *             Persistence Exception
	 */
	public static NobjectCollection<SSLCertificate> getCertificatesCollection(PersistenceService _persistence) 
			throws PersistenceException {
		
		IDocumentDatabase tenantDB = _persistence.getTenantDatabase();
		NobjectCollection<SSLCertificate> certificatesCol = tenantDB.getNobjectCollection(IMPORT_CERTIFICATES,
				SSLCertificate.class);
		return certificatesCol;
	}

	/**
	 * Utility class; do not instantiate
	 */
	private ImportPersistence() {
	}
}
