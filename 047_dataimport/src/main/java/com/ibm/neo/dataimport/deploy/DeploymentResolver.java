package com.ibm.neo.dataimport.deploy;

import com.ibm.neo.dataimport.ImportService;
import com.ibm.neo.dataimport.api.EImportMessageCode;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.api.WAStorageException;
import com.ibm.neo.dataimport.nodel.Dataset;
import com.ibm.neo.dataimport.nodel.ImportPersistence;
import com.ibm.neo.dataimport.nodel.ops.DeployResult;
import com.ibm.neo.dataimport.nodel.storage.Database;
import com.ibm.neo.dataimport.nodel.storage.StoragePersistence;
import com.ibm.neo.dataimport.nodel.storage.Table;
import com.ibm.neo.dataimport.storage.StorageService;
import com.ibm.neo.dataimport.util.LockHelper;
import com.ibm.neo.messages.exceptions.NeoImportError;
import com.ibm.neo.metrics.CounterMetric;
import com.ibm.neo.metrics.TimerMetric;
import com.ibm.neo.persist.IDocumentCollection;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.persist.ProjectionBuilder;
import com.ibm.neo.persist.QueryBuilder;
import com.ibm.neo.persist.UpdateBuilder;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.nobject.NobjectCollection;
import com.ibm.neo.security.ACSHelper;
import com.ibm.neo.security.AccessControlService;
import com.ibm.neo.security.nodel.Tenant;
import com.ibm.neo.util.ops.IOperationWithResult;
import com.ibm.neo.wrangler.api.DLock;
import com.ibm.neo.wrangler.api.WranglerException;
import com.ibm.neo.wrangler.api.WranglerService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A helper class that resolves the deployment location of a dataset.
 * It will repair the deployment if necessary.
 */
public class DeploymentResolver {
	
	// Metrics
	private static final CounterMetric METRIC_RESOLVE_HITS = new CounterMetric("import.deployment.resolve_hits");
	private static final CounterMetric METRIC_RESOLVE_MISSES = new CounterMetric("import.deployment.resolve_misses");
	private static final CounterMetric METRIC_RESOLVE_TIME_OUTS = new CounterMetric("import.deployment.resolve_time_outs");
	private static final CounterMetric METRIC_RESOLVE_FAILURES = new CounterMetric("import.deployment.resolve_failures");
	private static final TimerMetric METRIC_RESOLVE_TIME = new TimerMetric("import.deployment.resolve_time");
	
	private static final Logger LOGGER = LoggerFactory.getLogger(DeploymentResolver.class);
	
	private final PersistenceService ps;
	private final WranglerService wrangler;
	private final AccessControlService acs;
	private final StorageService storageService;
	private final ImportService importService;
	private final IDatabaseSelectionStrategy dbSelectionStrategy;
	private final int repairDelaySeconds;
	
	private final Random random;
	
	/**
	 * Construct a new resolver.
	 * 
	 * @param ps Persistence service.
	 * @param wrangler Wrangler service.
	 * @param acs ACS service.
	 * @param storageService Storage service.
	 * @param importService Import service.
	 * @param dbSelectionStrategy The database selection strategy to use for collocated datasets.
	 * @param repairDelaySeconds The minimum number of seconds between repair attempts of a dataset.
	 */
	public DeploymentResolver(PersistenceService ps, 
			WranglerService wrangler, 
			AccessControlService acs, 
			StorageService storageService, 
			ImportService importService, 
			IDatabaseSelectionStrategy dbSelectionStrategy, 
			int repairDelaySeconds) {
		
		this.ps = ps;
		this.wrangler = wrangler;
		this.acs = acs;
		this.storageService = storageService;
		this.importService = importService;
		this.dbSelectionStrategy = dbSelectionStrategy;
		this.repairDelaySeconds = repairDelaySeconds;
		this.random = new Random();
	}
	
	/**
	 * Ensures that a dataset has a valid deployment.
	 * If necessary and allowed, the dataset will be repaired.
	 * 
	 * @param dataset The dataset.
	 * @param timeoutSeconds The operation timeout, in seconds.
	 * @return The valid deployment.
	 * @throws WAImportException
	 */
	public DeployResult ensureDeployed(Dataset dataset, long timeoutSeconds) throws WAImportException {
		return ensureDeployed(dataset, null, timeoutSeconds);
	}
	
	/**
	 * Ensures that a group of datasets have valid deployments.
	 * Depending on the value of {@code collocated}, datasets will be deployed to the same database, if possible.
	 * 
	 * @param datasets The datasets.
	 * @param collocated A flag indicating if the datasets should be deployed to the same database.
	 * @param timeoutSeconds The operation timeout, in seconds.
	 * @return The valid deployments.
	 * @throws WAImportException
	 */
	public List<DeployResult> ensureDeployed(List<Dataset> datasets, boolean collocated, long timeoutSeconds) throws WAImportException {
		// Quick sanity check
		if (datasets.isEmpty()) {
			return Collections.emptyList();
		}
		
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Ensuring datasets {} are deployed (collocated={}, timeoutSeconds={})", 
					datasetsToString(datasets), 
					collocated,
					timeoutSeconds);
		}
		// Get the current tenant
		Tenant tenant = getCurrentTenant();
		
		// If not collocated or only one dataset is given, then resolve deployments individually
		if (!collocated || datasets.size() <= 1) {
			// Without collocation, each dataset is resolved with no forced database and may land
			// anywhere.
			return ensureDeployed(datasets, (Database)null, timeoutSeconds);
		}

		// Find a common database, if possible
		Database db = findCommonDatabase(tenant, datasets);
		if (null == db) {
			// No common db found, let the strategy pick one
			db = dbSelectionStrategy.select(tenant, datasets);
			if (LOGGER.isTraceEnabled()) {
				LOGGER.trace("Selected database (name={}, _id={}) to deploy datasets {}", 
						db.getName(),
						db.getId().getIdentifier(), 
						datasetsToString(datasets));
			}
		} 
		else {
			// Found a common db, deploy to it
			if (LOGGER.isTraceEnabled()) {
				LOGGER.trace("Found a common database (name={}, _id={}) for datasets {}", 
						db.getName(), 
						db.getId().getIdentifier(), 
						datasetsToString(datasets));
			}
		}
		
		// Resolve each deployment on the chosen database
		return ensureDeployed(datasets, db, timeoutSeconds);
	}
	
	/**
	 * Ensures that a group of datasets have valid deployments, optionally to a particular database.
	 * If a database is not given, each dataset is deployed independently.
	 * 
	 * @param datasets The datasets.
	 * @param db If not {@code null}, then all of the datasets must be deployed to this database.
	 * @param timeoutSeconds The operation timeout, in seconds.
	 * @return The valid deployments.
	 * @throws WAImportException
	 */
	public List<DeployResult> ensureDeployed(List<Dataset> datasets, Database db, long timeoutSeconds) throws WAImportException {
		// Datasets are resolved one after another, each with its own full timeout, so the total
		// time can reach size times timeoutSeconds. The first failure aborts the rest.
		List<DeployResult> deployments = new ArrayList<>(datasets.size());
		for (Dataset ds: datasets) {
			deployments.add(ensureDeployed(ds, db, timeoutSeconds));
		}
		return deployments;
	}
	
	/**
	 * Ensures that a dataset has a valid deployment, optionally at a particular database.
	 * If necessary and allowed, the dataset will be repaired.
	 * 
	 * @param dataset The dataset.
	 * @param forceDb If not {@code null}, then the dataset must be deployed to this database.
	 * @param timeoutSeconds The operation timeout, in seconds.
	 * @return The valid deployment.
	 * @throws WAImportException
	 */
	public DeployResult ensureDeployed(Dataset dataset, Database forceDb, long timeoutSeconds) throws WAImportException {
		if (null != forceDb) {
			LOGGER.trace("Ensuring dataset (name={}, _id={}) is deployed to database (name={}, _id={}, timeoutSeconds={})", 
					dataset.getName(),
					dataset.getId().getIdentifier(),
					forceDb.getName(),
					forceDb.getId().getIdentifier(),
					timeoutSeconds);
		}
		else {
			LOGGER.trace("Ensuring dataset (name={}, _id={}) is deployed to any database (timeoutSeconds={})", 
					dataset.getName(),
					dataset.getId().getIdentifier(),
					timeoutSeconds);
		}
		long startNanos = System.nanoTime();
		IONObjectId dataSourceId = dataset.getDataSourceId();
		
		DeployResult deployment = null;
		
		// Each pass re-checks the deadline first. A pass whose repair-lock wait times out loops
		// back here, so a busy lock ends in RESOURCE_BUSY rather than spinning forever. A timeout
		// of zero or less throws on the first pass without looking at the dataset.
		while (true) {
			if (secondsSince(startNanos) >= timeoutSeconds) {
				// Check if we've timed out
				METRIC_RESOLVE_TIME_OUTS.count(1);
				LOGGER.warn("Timed out after {} seconds trying to ensure dataset (name={}, _id={}) is deployed", 
						timeoutSeconds, 
						dataset.getName(),
						dataset.getId().getIdentifier());
				throw WAImportException.newBuilder()
						.withConditionCode(EImportMessageCode.RESOURCE_BUSY)
						.build();
			}
			
			// See if the dataset changed before we grabbed the locks
			dataset = readDatasetIfTouched(dataset);
			
			// See if we have a deployment ready
			deployment = findDeployment(dataset, forceDb);
			if (null != deployment) {
				// Yes, use it immediately
				return deployment;
			}
			
			// Dataset is busted, so make sure we're allowed to repair it.
			LOGGER.warn("Dataset (name={}, _id={}) needs to be repaired", 
					dataset.getName(), 
					dataset.getId().getIdentifier());
			// If no repair has ever been recorded, the time counts as the epoch, so the delay
			// check passes. With repairDelaySeconds = 60 and a failure 20 seconds ago, 20 < 60 and
			// the call fails with UNREPAIRABLE_DATASET.
			long lastRepairTime = (null != dataset.getLastRepairTime()) ? dataset.getLastRepairTime().getTime() : 0;
			long secondsSinceLastRepair = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - lastRepairTime);
			if (secondsSinceLastRepair < repairDelaySeconds) {
				METRIC_RESOLVE_FAILURES.count(1);
				LOGGER.warn("Not enough time has elapsed since the last attempt to repair dataset (name={}, _id={}). The last attempt was {} seconds ago, but the minimum delay is {} seconds.", 
						dataset.getName(), 
						dataset.getId().getIdentifier(), 
						secondsSinceLastRepair, 
						repairDelaySeconds);
				throw WAImportException.newBuilder()
						.withConditionCode(EImportMessageCode.UNREPAIRABLE_DATASET)
						.withMessage(NeoImportError.SOMETHING_WENT_WRONG)
						.build();
			}
			
			// Ok, grab the repair lock
			try {
				// The lock wait is capped at 30 seconds and never exceeds the remaining budget.
				// With 100 seconds of timeout and 85 elapsed, the wait is min(30, 15) = 15
				// seconds.
				DLock repairLock = LockHelper.acquireDatasetRepairLock(wrangler, dataset.getId(), Math.min(30, secondsRemaining(startNanos, timeoutSeconds)));
				if (null == repairLock) {
					LOGGER.warn("Timed out while acquiring lock for repairing dataset (name={}, _id={})", 
							dataset.getName(), 
							dataset.getId().getIdentifier());
					// A null lock is not an error. The loop retries, and the repair-delay check
					// runs again on the next pass.
					continue;
				}

				try {
					LOGGER.info("Obtained lock for repairing dataset (name={}, _id={})", 
							dataset.getName(), 
							dataset.getId().getIdentifier());
					
					// See if the dataset changed before we grabbed the locks
					dataset = readDatasetIfTouched(dataset);
					
					// Check the deployment status once more
					deployment = findDeployment(dataset, forceDb);
					if (null != deployment) {
						// Someone else beat us to it.
						// We'll use whatever result got computed
						return deployment;
					}
					
					// Finally, grab the data source lock
					DLock dataSourceLock = LockHelper.acquireDataSourceLock(wrangler, dataSourceId, Math.min(30, secondsRemaining(startNanos, timeoutSeconds)));
					if (null == dataSourceLock) {
						// Timed out
						METRIC_RESOLVE_TIME_OUTS.count(1);
						LOGGER.error("Timed out while acquiring lock for data source (_id={}). Aborting repair, because the resource is busy.", 
								dataSourceId.getIdentifier());
						// Unlike the repair lock, a timeout on the data source lock ends the call
						// instead of looping. Both finally blocks still release whatever lock was
						// taken.
						throw WAImportException.newBuilder()
								.withConditionCode(EImportMessageCode.RESOURCE_BUSY)
								.build();	
					}
					
					try {
						LOGGER.info("Obtained lock for data source (_id={})", 
								dataSourceId.getIdentifier());
						
						// And last time, see if the dataset changed or was repaired by someone else
						dataset = readDatasetIfTouched(dataset);
						deployment = findDeployment(dataset, forceDb);
						if (null != deployment) {
							return deployment;
						}

						// We have all necessary locks, go forth and repair
						updateRepairNeeded(dataset, true);
						IOperationWithResult<DeployResult> op = importService.deployDataset(dataset, forceDb);
						// This waits in slices bounded by the caller's timeout. An interrupt restores
						// the interrupt status and ends the call as cancelled.
						while (true) {
							try {
								if (op.waitFor((int) Math.min(30, secondsRemaining(startNanos, timeoutSeconds)), TimeUnit.SECONDS)) {
									break;
								}
							} catch (InterruptedException e) {
								Thread.currentThread().interrupt();
								throw WAImportException.newBuilder()
										.withConditionCode(EImportMessageCode.OPERATION_CANCELLED)
										.withMessage(NeoImportError.OPERATION_CANCELLED)
										.build();
							}
							if (secondsSince(startNanos) >= timeoutSeconds) {
								METRIC_RESOLVE_TIME_OUTS.count(1);
								throw WAImportException.newBuilder()
										.withConditionCode(EImportMessageCode.RESOURCE_BUSY)
										.build();
							}
						}
						
						if (op.isCanceled()) {
							METRIC_RESOLVE_FAILURES.count(1);
							LOGGER.error("Repair was cancelled for dataset (name={}, _id={})", dataset.getName(), dataset.getId().getIdentifier());
							throw WAImportException.newBuilder()
									.withConditionCode(EImportMessageCode.OPERATION_CANCELLED)
									.withMessage(NeoImportError.OPERATION_CANCELLED)
									.build();
						}
						
						if (op.hasFailed()) {
							METRIC_RESOLVE_FAILURES.count(1);
							LOGGER.error("Repair failed for dataset (name={}, _id={}): {}", 
									dataset.getName(), 
									dataset.getId().getIdentifier(), 
									op.getError());
							// The failure time is recorded here, and the repair-delay check
							// compares against it. Repeated failures therefore cannot be retried
							// faster than repairDelaySeconds. A cancelled operation does not reach
							// this line.
							recordRepairFailure(dataset);
							Throwable cause = op.getError();
							if (cause instanceof WAImportException) {
								throw (WAImportException)cause;
							}
							else {
								throw WAImportException.newBuilder()
										.withConditionCode(EImportMessageCode.INTERNAL_ERROR)
										.withMessage(NeoImportError.NEOIMPORTAPI_ERR_INTERNAL_ERROR)
										.withCause(cause)
										.build();
							}
						}
						
						LOGGER.info("Repair completed for dataset (name={}, _id={})", dataset.getName(), dataset.getId().getIdentifier());
						deployment = op.getResult();
						recordRepairSuccess(dataset);
						return deployment;
					}
					finally {
						if (null != dataSourceLock) {
							dataSourceLock.release();
							LOGGER.info("Released lock for datasource (_id={})", 
									dataSourceId.getIdentifier());
						}
					}
				}
				finally {
					if (null != repairLock) {
						repairLock.release();
						LOGGER.info("Released lock for repairing dataset (name={}, _id={})", 
								dataset.getName(), 
								dataset.getId().getIdentifier());
					}
				}
			}
			catch (PersistenceException | WranglerException ex) {
				throw WAImportException.newBuilder()
						.withCause(ex)
						.build();
			}
			finally {
				// This records the time elapsed since the start of the call, once for every pass
				// that enters the try. That includes passes that only looped after a lock timeout,
				// so a single call can record several times.
				METRIC_RESOLVE_TIME.time(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos));
			}
		}
	}
	
	/**
	 * Find a common database for a group of datasets.
	 * 
	 * @param tenant The tenant.
	 * @param datasets The datasets.
	 * @return A common database, or {@code null} if one could not be determined.
	 * @throws WAImportException
	 */
	Database findCommonDatabase(Tenant tenant, List<Dataset> datasets) throws WAImportException {
		if (datasets.isEmpty()) {
			return null;
		}
		
		// Get the reachable databases
		Map<IONObjectId, Database> commonDatabases = new HashMap<>();
		// The map starts with every reachable database and is narrowed by each dataset in turn.
		// What remains holds a matching-version, existing table for every dataset.
		for (Database db: getReachableDatabases(tenant)) {
			commonDatabases.put(db.getId(), db);
		}
		
		for (Dataset ds: datasets) {
			// Get the databases for the current dataset
			List<Table> tables = storageService.listTables(tenant.getId(), 
					null, 
					ds.getId(), 
					null, 
					null, 
					false, 
					false);
			
			// Intersect the datasets database ids with the common ones
			List<IONObjectId> databaseIds = new ArrayList<>();
			for (Table t: tables) {
				Database db = commonDatabases.get(t.getDatabaseId());
				if (null == db) {
					// Not a common database, skip
					continue;
				}
				
				if (t.getVersion() != ds.getVersion()) {
					// Not the right version, so skip it
					LOGGER.warn("Table (name={}, _id={}) has inconsistent version compared to dataset (name={}, _id={}) - expected {}, but was {}", 
							t.getTableName(), 
							t.getId().getIdentifier(), 
							ds.getName(), 
							ds.getId().getIdentifier(), 
							ds.getVersion(), 
							t.getVersion());
					continue;
				}
				
				if (!storageService.checkTable(db, t.getSchemaName(), t.getTableName())) {
					// Table is non-existent, skip
					LOGGER.warn("Table (name={}, _id={}) is missing from database (name={}, _id={})", 
							t.getTableName(), 
							t.getId().getIdentifier(), 
							db.getName(), 
							db.getId().getIdentifier());
					continue;
				}
				
				// Found the dataset in this database, so accept it
				databaseIds.add(t.getDatabaseId());
			}
			
			// A dataset with no usable table empties the map, and the loop stops early. Unlike
			// findDeployment, nothing is soft-dropped here.
			commonDatabases.keySet().retainAll(databaseIds);
			if (commonDatabases.isEmpty()) {
				break;
			}
		}
		
		if (commonDatabases.isEmpty()) {
			return null;
		}
		
		// Pick a random db
		List<Database> candidates = new ArrayList<>(commonDatabases.size());
		for (Database db: commonDatabases.values()) {
			candidates.add(db);
		}
		// The result is random among the databases all datasets share. The map is known to be
		// non-empty at this point.
		int index = random.nextInt(candidates.size());
		return candidates.get(index);
	}
	
	/**
	 * Attempts to find an existing deployment for a given dataset.
	 * This method does <i>NOT</i> attempt to repair the dataset.
	 * 
	 * @param dataset The dataset.
	 * @param targetDb Optional database. If not {@code null}, then only deployments on the given database will be considered.
	 * @return The deployment, or {@code null} if one could not be resolved.
	 * @throws WAImportException
	 */
	DeployResult findDeployment(Dataset dataset, Database targetDb) throws WAImportException {
		// A dataset flagged for repair is never resolved, even if its tables look fine. The flag
		// is cleared only by recordRepairSuccess.
		if (dataset.isRepairNeeded()) {
			// No need to check anything else
			METRIC_RESOLVE_MISSES.count(1);
			LOGGER.warn("Dataset (name={}, _id={}) is marked for repair", 
					dataset.getName(), 
					dataset.getId().getIdentifier());
			return null;
		}
		
		IONObjectId tenantId = ACSHelper.getCurrentTenantId();
		
		// Find the tables for this dataset
		List<Table> candidateTables = storageService.listTables(tenantId, 
				(null != targetDb) ? targetDb.getId() : null, 
				dataset.getId(), 
				null, 
				null, 
				false, 
				false);
		Iterator<Table> iter = candidateTables.iterator();
		Map<IONObjectId, Database> dbCache = new HashMap<>();
		while (iter.hasNext()) {
			Table t = iter.next();
			
			// Tables from another version are removed from the candidates and soft-dropped.
			// Resolving a deployment can therefore delete stale tables as a side effect.
			if (t.getVersion() != dataset.getVersion()) {
				// Not the right version, so skip it
				LOGGER.warn("Table (name={}, _id={}) has inconsistent version compared to dataset (name={}, _id={}) - expected {}, but was {}", 
						t.getTableName(), 
						t.getId().getIdentifier(), 
						dataset.getName(), 
						dataset.getId().getIdentifier(), 
						dataset.getVersion(), 
						t.getVersion());
				iter.remove();
				storageService.softDropTable(t);
				continue;
			}
			
			Database db = dbCache.get(t.getDatabaseId());
			if (null == db) {
				try {
					// The cache is keyed by database id, so several tables on one database cost
					// one lookup. A missing database makes the table garbage, and it is
					// soft-dropped.
					db = storageService.getDatabase(t.getDatabaseId());
					dbCache.put(db.getId(), db);
				} 
				catch (WAStorageException.NoSuchObjectException ex) {
					// Can't find the database, which means this table is garbage - delete it
					LOGGER.warn("Could not find database (_id={}) for table (name={}, _id={})", 
							t.getDatabaseId().getIdentifier(), 
							t.getTableName(), 
							t.getId().getIdentifier());
					iter.remove();
					storageService.softDropTable(t);
					continue;
				}
			}
			
			// An unreachable database only excludes the table from this call. The table is not
			// dropped, because the database may come back.
			if (!storageService.checkDatabase(db)) {
				// We can't reach the database, so skip it
				LOGGER.warn("Database (name={}, _id={}) is unreachable", 
						db.getName(), 
						db.getId().getIdentifier());
				iter.remove();
				continue;
			}
			
			if (!storageService.checkTable(db, t.getSchemaName(), t.getTableName())) {
				// Table is non-existent
				LOGGER.warn("Table (name={}, _id={}) is missing from database (name={}, _id={})", 
						t.getTableName(), 
						t.getId().getIdentifier(), 
						db.getName(), 
						db.getId().getIdentifier());
				iter.remove();
				storageService.softDropTable(t);
			}
		}
		
		if (candidateTables.isEmpty()) {
			// No more candidates
			LOGGER.warn("Could not find any tables deployed for dataset (name={}, _id={})", 
					dataset.getName(), 
					dataset.getId().getIdentifier());
			METRIC_RESOLVE_MISSES.count(1);
			return null;
		}
		
		// When more than one valid table exists, one is chosen at random to spread load. Every
		// table left in the list has its database in dbCache, so db is not null here.
		int index = random.nextInt(candidateTables.size());
		Table table = candidateTables.get(index);
		Database db = dbCache.get(table.getDatabaseId());
		
		DeployResult result = new DeployResult();
		result.setDataSource(importService.getDataSource(dataset.getDataSourceId()));
		result.setDataset(dataset);
		result.setDatabase(db);
		result.setTable(table);
		
		LOGGER.trace("Resolved table (name={}, _id={}) deployed to database (name={}, _id={}) for dataset (name={}, _id={})", 
				table.getTableName(), 
				table.getId().getIdentifier(), 
				db.getName(), 
				db.getId().getIdentifier(), 
				dataset.getName(), 
				dataset.getId().getIdentifier());
		
		// Update access times
		Date now = new Date();
		dataset.setLastAccessTime(now);
		table.setLastAccessTime(now);
		table.setLastValidatedTime(now);
		
		// Only the access timestamps are written to the store. The in-memory objects are updated
		// first, so the returned result reflects the new times.
		if (null != dataset.getId()) {
			try {
				ImportPersistence.getDatasetCollection(ps)
						.getDocumentCollection()
						.update(dataset.getId(), 
								new UpdateBuilder()
									.set("last-access-time", dataset.getLastAccessTime())
									.toDocument());
			} 
			catch (PersistenceException ex) {
				throw WAImportException.newBuilder()
						.withCause(ex)
						.withMessage(NeoImportError.NEO_IS_DEPLOY_UPDATE)
						.withConditionCode(EImportMessageCode.INTERNAL_ERROR)
						.build();
			}	
		}
		
		if (null != table.getId()) {
			try {
				StoragePersistence.getTableCollection(ps)
						.getDocumentCollection()
						.update(table.getId(), 
								new UpdateBuilder()
									.set("last-access-time", table.getLastAccessTime())
									.set("last-validated-time", table.getLastValidatedTime())
									.toDocument());
			} 
			catch (PersistenceException ex) {
				throw WAImportException.newBuilder()
						.withCause(ex)
						.withMessage(NeoImportError.NEO_IS_TABLE_TIMESTAMP)
						.withConditionCode(EImportMessageCode.INTERNAL_ERROR)
						.build();
			}	
		}
		
		METRIC_RESOLVE_HITS.count(1);
		return result;
	}
	
	/**
	 * Retrieve a list of reachable databases.
	 * 
	 * @param tenant The current tenant.
	 * @return An array of reachable databases.
	 * @throws WAStorageException
	 */
	private Database[] getReachableDatabases(Tenant tenant) throws WAStorageException {
		// A tenant with no database pool falls back to the "default" pool.
		String dbPool = (null != tenant.getDatabasePool()) ? tenant.getDatabasePool() : "default";
		List<Database> databases = storageService.listDatabases(null, dbPool, false);
		
		// Filter for non-enabled or unavailable
		Iterator<Database> iter = databases.iterator();
		while (iter.hasNext()) {
			Database db = iter.next();
			
			try {
				// Disabled databases, unreachable databases and databases whose reachability check
				// throws are all excluded from being common candidates.
				if (db.isDisabled() || !storageService.checkDatabase(db)) {
					iter.remove();
				}
			} catch (WAStorageException ex) {
				LOGGER.warn("Failed to determine if database ({}) is reachable", db.getName());
				iter.remove();
			}
		}
		
		return databases.toArray(new Database[databases.size()]);
	}
	
	/**
	 * Retrieve the current tenant.
	 * 
	 * @return The current tenant.
	 * @throws WAImportException
	 */
	private Tenant getCurrentTenant() throws WAImportException {
		try {
			return acs.getCurrentTenant();
		} catch (PersistenceException ex) {
			throw WAImportException.newBuilder()
					.withCause(ex)
					.withConditionCode(EImportMessageCode.INTERNAL_ERROR)
					.withMessage(NeoImportError.NEO_IS_DEPLOY_TENANT)
					.build();
		}
	}
	
	/**
	 * Updates the "repair-needed" property of a dataset.
	 * 
	 * @param dataset The dataset to update.
	 * @param isRepairNeeded The new flag value.
	 * @throws PersistenceException
	 */
	private void updateRepairNeeded(Dataset dataset, boolean isRepairNeeded) throws PersistenceException {
		// Update datasets
		IDocumentCollection datasetCol = ImportPersistence.getDatasetCollection(ps).getDocumentCollection();
		datasetCol.update(dataset.getId(), 
				new UpdateBuilder()
					.set("repair-needed", isRepairNeeded)
					.toDocument());
		
		// Update the in-memory dataset as well
		dataset.setRepairNeeded(isRepairNeeded);
	}
	
	/**
	 * Reads a dataset, but only if its repair-related props have changed.
	 * This optimization is made to reduce overhead in the common case.
	 * 
	 * @param dataset The dataset to check.
	 * @return The dataset that was passed in, or an updated copy of it, if the dataset was "touched".
	 * @throws WAImportException
	 */
	private Dataset readDatasetIfTouched(Dataset dataset) throws WAImportException {
		try {
			// If the local dataset model was touched, get a fresh copy from the database
			NobjectCollection<Dataset> datasetCol = ImportPersistence.getDatasetCollection(ps);
			Dataset peak = datasetCol.get(dataset.getId(), 
					new ProjectionBuilder()
						.include("last-repair-time", 
								"modified-time", 
								"repair-needed", 
								"version")
						.excludeId()
						.toDocument());
			
			if (peak == null) {
				// Dataset went missing 
				LOGGER.error("Dataset (name={}, _id={}) was removed during repair", 
						dataset.getName(), 
						dataset.getId().getIdentifier());
				throw WAImportException.newBuilder()
					.withConditionCode(EImportMessageCode.INTERNAL_ERROR)
					.withMessage(NeoImportError.NEO_IS_DATASET_REMOVED)
					.build();
			}
			
			// Only the projected fields are compared. Changes to other fields do not trigger a
			// re-read.
			boolean touched = !new EqualsBuilder()
					.append(dataset.getLastRepairTime(), peak.getLastRepairTime())
					.append(dataset.getModifiedTime(), peak.getModifiedTime())
					.append(dataset.isRepairNeeded(), peak.isRepairNeeded())
					.append(dataset.getVersion(), peak.getVersion())
					.isEquals();
			
			if (!touched) {
				// Not touched, so use the given dataset
				return dataset;
			}
			else {
				// The dataset changed out from underneath us,
				// so get a fresh copy
				return datasetCol.get(dataset.getId());
			}
		} catch (PersistenceException ex) {
			throw WAImportException.newBuilder()
					.withCause(ex)
					.build();
		}	
	}
	
	/**
	 * Updates a dataset to indicate that a repair attempt failed.
	 * 
	 * @param dataset The dataset to update.
	 * @throws PersistenceException
	 */
	private void recordRepairFailure(Dataset dataset) throws PersistenceException {
		IDocumentCollection datasetCol = ImportPersistence.getDatasetCollection(ps).getDocumentCollection();
		Date now = new Date();
		// The increment and the read happen in one atomic call, so concurrent failures each see a
		// distinct count. If no document is returned, the local count falls back to 0.
		IONObject result = datasetCol.findOneAndUpdate(new QueryBuilder().idEqualTo(dataset.getId()).toDocument(), 
				null, 
				new UpdateBuilder()
					.set("last-repair-time", now)
					.inc("repair-failure-count", 1)
					.toDocument(), 
				new ProjectionBuilder()
					.include("repair-failure-count")
					.toDocument(), 
				true, 
				false);
		
		if (null != result) {
			dataset.setRepairFailureCount(result.getInt("repair-failure-count", 0));
		}
		else {
			dataset.setRepairFailureCount(0);
		}
		dataset.setLastRepairTime(now);
	}
	
	/**
	 * Updates a dataset to indicate that a repair was successful.
	 * 
	 * @param dataset The dataset to update.
	 * @throws PersistenceException
	 */
	private void recordRepairSuccess(Dataset dataset) throws PersistenceException {
		IDocumentCollection datasetCol = ImportPersistence.getDatasetCollection(ps).getDocumentCollection();
		Date now = new Date();
		// On success the failure count is reset and the repair-needed flag is cleared, in the
		// store and in memory alike.
		datasetCol.update(dataset.getId(), new UpdateBuilder()
				.set("last-repair-time", now)
				.set("repair-failure-count", 0)
				.set("repair-needed", false)
				.toDocument());
		dataset.setLastRepairTime(now);
		dataset.setRepairFailureCount(0);
		dataset.setRepairNeeded(false);
	}
	
	/**
	 * Builds a string containing the ids and names of datasets.
	 * 
	 * @param datasets The datasets.
	 * @return A string containing the dataset information.
	 */
	private static String datasetsToString(List<Dataset> datasets) {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		for (int i = 0; i < datasets.size(); i++) {
			Dataset ds = datasets.get(i);
			if (i > 0) {
				sb.append(", ");
			}
			sb.append("(name=").append(ds.getName()).append(", _id=").append(ds.getId().getIdentifier()).append(")");
		}
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * Retrieves the number of seconds that have elapsed since a given point in time.
	 * 
	 * @param startNanos The reference time, in nanoseconds.
	 * @return The number of seconds that have elapsed since {@code startNanos}.
	 */
	private static long secondsSince(long startNanos) {
		return TimeUnit.NANOSECONDS.toSeconds(System.nanoTime() - startNanos);
	}
	
	/**
	 * Retrieves the number of seconds left until maxSeconds have passed since startNanos, never less than zero.
	 * 
	 * @param startNanos The reference time, in nanoseconds.
	 * @param maxSeconds The number of seconds to wait after startNanos
	 * @return The number of seconds until startNanos + maxSeconds.
	 */
	private static long secondsRemaining(long startNanos, long maxSeconds) {
		// The result is clamped at zero. With a timeout of 10 and 12 seconds elapsed, it returns 0
		// rather than -2.
		return Math.max(0, maxSeconds - secondsSince(startNanos));
	}
}
