/*
 * Gives static access to the storage document database and its three typed collections: databases,
 * tables and deploy jobs. Each collection getter resolves the database through getStorageDatabase
 * and wraps the named collection with its Nobject class. It then ensures that collection's indexes
 * before returning it, so the index calls run on every lookup. The no-argument overloads use the
 * PersistenceService singleton.
 */
package com.ibm.neo.dataimport.nodel.storage;

import com.ibm.neo.persist.ESortOrder;
import com.ibm.neo.persist.IDocumentDatabase;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.persist.nobject.NobjectCollection;

public class StoragePersistence {

	/**
	 * Only static helpers are here, so the class is never instantiated.
	 */
	private StoragePersistence() {
	}

	// ------------------------------------------------------------------------
	// DB and collection names
	
	private static final String STORAGE_DB_NAME = "storage";

	private static final String DATABASES_COL_NAME = "databases";

	private static final String TABLES_COL_NAME = "tables";

	/**
	 * Public, unlike the other collection names, so code outside this class can refer to the
	 * deploy jobs collection by name.
	 */
	public static final String DEPLOY_JOBS_COL_NAME = "deploy-jobs";
	
	// ------------------------------------------------------------------------
	// Helpers to get the database and collections
	
	public static IDocumentDatabase getStorageDatabase(PersistenceService ps) throws PersistenceException {
		return ps.getDatabase(STORAGE_DB_NAME);
	}
	
	public static NobjectCollection<Database> getDatabaseCollection() throws PersistenceException {
		return getDatabaseCollection(PersistenceService.getInstance());
	}
	
	public static NobjectCollection<Database> getDatabaseCollection(PersistenceService ps) throws PersistenceException {
		IDocumentDatabase storageDB = getStorageDatabase(ps);
		NobjectCollection<Database> dbCol = storageDB.getNobjectCollection(DATABASES_COL_NAME, Database.class);
		
		// Single-field ascending index on the name field of database documents.
		dbCol.getDocumentCollection().ensureSortedIndex(
				new String[] { "name" },
				new ESortOrder[] { ESortOrder.ASCENDING },
				true, false);
		
		return dbCol;
	}
	
	public static NobjectCollection<Table> getTableCollection() throws PersistenceException {
		return getTableCollection(PersistenceService.getInstance());
	}
	
	public static NobjectCollection<Table> getTableCollection(PersistenceService ps) throws PersistenceException {
		IDocumentDatabase storageDB = getStorageDatabase(ps);
		NobjectCollection<Table> tableCol = storageDB.getNobjectCollection(TABLES_COL_NAME, Table.class);
		
		// Two compound ascending indexes are ensured: one on database id then table name, and one
		// on tenant id then dataset id. The field names come from Table's key constants, so
		// renaming a key there also changes these indexes.
		tableCol.getDocumentCollection().ensureSortedIndex(
				new String[] { Table.KEY_DATABASE_ID, Table.KEY_TABLE_NAME },
				new ESortOrder[] { ESortOrder.ASCENDING, ESortOrder.ASCENDING },
				false, false);
		tableCol.getDocumentCollection().ensureSortedIndex(
				new String[] { Table.KEY_TENANT_ID, Table.KEY_DATASET_ID },
				new ESortOrder[] { ESortOrder.ASCENDING, ESortOrder.ASCENDING },
				false, false);
		
		return tableCol;
	}
	
	public static NobjectCollection<DeployJob> getDeployJobCollection() throws PersistenceException {
		return getDeployJobCollection(PersistenceService.getInstance());
	}
	
	public static NobjectCollection<DeployJob> getDeployJobCollection(PersistenceService ps) throws PersistenceException {
		IDocumentDatabase storageDB = getStorageDatabase(ps);
		NobjectCollection<DeployJob> deployJobCol = storageDB.getNobjectCollection(DEPLOY_JOBS_COL_NAME, DeployJob.class);
		
		deployJobCol.getDocumentCollection().ensureSortedIndex(
				new String[] { "database-id" },
				new ESortOrder[] { ESortOrder.ASCENDING },
				false, false);
		// Asks the library for a time-to-live index on the validated-date field, passing 60 as
		// given.
		deployJobCol.getDocumentCollection().ensureTTLIndex(
				"validated-date", 60);
		
		return deployJobCol;
	}
}
