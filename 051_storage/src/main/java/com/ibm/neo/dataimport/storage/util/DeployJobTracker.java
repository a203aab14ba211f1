package com.ibm.neo.dataimport.storage.util;

import com.ibm.neo.dataimport.api.WAStorageException;
import com.ibm.neo.dataimport.nodel.storage.Database;
import com.ibm.neo.dataimport.nodel.storage.DeployJob;
import com.ibm.neo.persist.ICursor;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.QueryBuilder;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.nobject.NobjectCollection;

import java.util.Date;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tracks the deploy jobs that are running against each database, shared by all the servers that
 * use one persistence store: a job is a record of the deploy-jobs collection from startJob to
 * endJob. While a job runs, this server renews its validated date every VALIDATE_INTERVAL_SEC; a
 * record not renewed for EXPIRY_SEC (its server is gone) no longer counts and is removed, as are
 * jobs of databases that no longer exist.
 */
public class DeployJobTracker {

	private static final Logger LOGGER = LoggerFactory.getLogger(DeployJobTracker.class);

	public static final int VALIDATE_INTERVAL_SEC = 60;
	/**
	 * EXPIRY_SEC is 300 seconds, five renewal intervals, so a record survives several missed
	 * renewal runs before other servers stop counting it.
	 */
	public static final int EXPIRY_SEC = 5 * VALIDATE_INTERVAL_SEC;

	private final NobjectCollection<Database> mDatabaseCol;
	private final NobjectCollection<DeployJob> mDeployJobCol;
	/**
	 * A concurrent set, because validateJobs iterates it on the scheduler thread while startJob
	 * and endJob change it on caller threads.
	 */
	private final Set<IONObjectId> mLocalJobs = ConcurrentHashMap.newKeySet();

	public DeployJobTracker(NobjectCollection<Database> databaseCol, NobjectCollection<DeployJob> deployJobCol,
			ScheduledExecutorService scheduler) {
		mDatabaseCol = databaseCol;
		mDeployJobCol = deployJobCol;
		// Fixed delay, so validation runs never overlap. The first run comes one interval after
		// construction.
		scheduler.scheduleWithFixedDelay(this::validateJobs, VALIDATE_INTERVAL_SEC,
				VALIDATE_INTERVAL_SEC, TimeUnit.SECONDS);
	}

	/**
	 * Records a running deploy of a dataset into a database.
	 *
	 * @return the job's id, for endJob.
	 */
	public IONObjectId startJob(IONObjectId tenantId, IONObjectId datasetId, IONObjectId databaseId)
			throws WAStorageException {
		DeployJob job = new DeployJob();
		job.setTenantId(tenantId);
		job.setDatasetId(datasetId);
		job.setDatabaseId(databaseId);
		Date now = new Date();
		job.setCreatedDate(now);
		// The validated date starts equal to the created date, so the job counts at once in
		// getJobCount.
		job.setValidatedDate(now);
		try {
			mDeployJobCol.insert(job);
		} catch (PersistenceException ex) {
			throw new WAStorageException("Failed to record the deploy job", ex, databaseId);
		}
		// Added only after the insert succeeded, so a failed insert leaves nothing to renew.
		mLocalJobs.add(job.getId());
		return job.getId();
	}

	/**
	 * Removes the job's record; a failure is logged, and the record expires.
	 */
	public void endJob(IONObjectId jobId) {
		// Taken out of the local set before the record is removed, so a validation run that starts
		// after this line no longer renews the job.
		mLocalJobs.remove(jobId);
		try {
			mDeployJobCol.remove(jobId);
		} catch (PersistenceException ex) {
			LOGGER.error("Failed to remove deploy job {}", jobId, ex);
		}
	}

	/**
	 * @return the number of deploy jobs running against the database on all servers.
	 */
	public long getJobCount(IONObjectId databaseId) throws WAStorageException {
		try {
			// greaterThan here and lessThanOrEqualTo in validateJobs split records at the same
			// instant: a record is either counted or due for removal, never both.
			return mDeployJobCol.count(new QueryBuilder().equalTo(DeployJob.KEY_DATABASE_ID, databaseId)
					.greaterThan(DeployJob.KEY_VALIDATED_DATE, expiryDate()).toDocument());
		} catch (PersistenceException ex) {
			throw new WAStorageException("Failed to count deploy jobs", ex, databaseId);
		}
	}

	private static Date expiryDate() {
		// For example, at a time of 1,000,000 ms this gives 700,000 ms, which is 300 seconds
		// earlier.
		return new Date(System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(EXPIRY_SEC));
	}

	/**
	 * Renews this server's jobs, then removes expired jobs and jobs of databases that are gone.
	 */
	void validateJobs() {
		try {
			Date now = new Date();
			// A job whose record no longer exists is not re-created. Its id stays in the set until
			// endJob.
			for (IONObjectId id : mLocalJobs) {
				DeployJob job = mDeployJobCol.get(id);
				if (null != job) {
					job.setValidatedDate(now);
					mDeployJobCol.save(job);
				}
			}
			// Runs after the renewal, so this server's running jobs are not expired by its own
			// pass.
			int expired = mDeployJobCol.remove(
					new QueryBuilder().lessThanOrEqualTo(DeployJob.KEY_VALIDATED_DATE, expiryDate()).toDocument());
			int orphaned = 0;
			ICursor<DeployJob> jobs = mDeployJobCol.findAll();
			try {
				while (jobs.hasNext()) {
					DeployJob job = jobs.next();
					// Jobs without a database id are never treated as orphaned.
					if (null != job.getDatabaseId() && null == mDatabaseCol.get(job.getDatabaseId())) {
						// Counts only records this call actually removed. Another server may have
						// removed the record first.
						orphaned += mDeployJobCol.remove(job.getId()) ? 1 : 0;
					}
				}
			} finally {
				// The cursor is closed even when a lookup or removal throws.
				jobs.close();
			}
			if (expired + orphaned > 0) {
				LOGGER.info("Removed {} expired and {} orphaned deploy jobs", expired, orphaned);
			}
		} catch (Exception ex) {
			LOGGER.error("Failed to validate deploy jobs", ex);
		}
	}
}
