package com.ibm.neo.dataimport.util;

import com.ibm.neo.dataimport.api.EImportMessageCode;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.messages.exceptions.NeoImportError;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.wrangler.api.DLock;
import com.ibm.neo.wrangler.api.WranglerService;

import java.util.concurrent.TimeUnit;

/**
 * Helper methods to manage distributed locks used within Neo-import.
 *
 */
public abstract class LockHelper {
  /**
   * Default duration for attempting to acquire a given distributed lock.
   */
  public static final long DEFAULT_LOCK_TIMEOUT_SECONDS = 120;

  /**
   * Return a distributed lock to a given data source.
   * @param ws {@link WranglerService} instance to obtain the distributed lock.
   * @param dataSourceId Data source identifier to obtain distributed lock.
   * @param timeoutSeconds Amount of time to provide to acquire a distributed lock.
   * @return {@link DLock} instance, or {@code null} if a lock could not be acquired within the
   *     specified timeout.
   * @throws WAImportException Thrown if an error occurs while obtaining the distributed lock.
   */
  public static DLock acquireDataSourceLock(WranglerService ws,
                                            IONObjectId dataSourceId,
                                            long timeoutSeconds) throws WAImportException {
    // There is one lock per data source, so all callers with the same id contend for the same
    // name. A null id throws NullPointerException here, outside the wrapping try.
    final String lockName = "import.dataSource." + dataSourceId.getIdentifier();
    DLock lock = null;
    boolean acquired = false;

    try {
      // Any failure from getDLock or tryAcquire, interruption included, is wrapped as
      // INTERNAL_ERROR carrying the lock name.
      lock = ws.getDLock(lockName);
      // Wait the specified amount of time to obtain the lock (seconds).
      acquired = lock.tryAcquire(timeoutSeconds, TimeUnit.SECONDS);
    } catch (Exception ex) {
      throw WAImportException.newBuilder()
          .withConditionCode(EImportMessageCode.INTERNAL_ERROR)
          .withMessage(NeoImportError.NEO_IS_FAILED_DS_LOCK, lockName)
          .withCause(ex)
          .build();
    }

    if (acquired) {
      return lock;
    }

    // A timeout is not an error: the caller gets null and must check for it. A non-null lock is
    // held and must be released by the caller.
    return null;
  }

  /**
   * Return a distributed lock to a given dataset, specifically repair the dataset.
   *
   * @param ws {@link WranglerService} instance to obtain the distributed lock.
   * @param datasetId Dataset identifier to obtain distributed lock.
   * @param timeoutSeconds Amount of time to provide to acquire a distributed lock.
   * @return {@link DLock}, or {@code null} if timed out acquiring lock.
   * @throws WAImportException Thrown if an error occurs while obtaining the distributed lock.
   */
  public static DLock acquireDatasetRepairLock(WranglerService ws,
                                               IONObjectId datasetId,
                                               long timeoutSeconds) throws WAImportException {
    // A separate name prefix means a repair lock never contends with the data source lock for the
    // same id.
    final String lockName = "import.dataset-repair." + datasetId.getIdentifier();
    DLock lock = null;
    boolean acquired = false;

    try {
      lock = ws.getDLock(lockName);
      // Wait the specified amount of time to obtain the repair lock (seconds).
      acquired = lock.tryAcquire(timeoutSeconds, TimeUnit.SECONDS);
    } catch (Exception ex) {
      throw WAImportException.newBuilder()
          .withConditionCode(EImportMessageCode.INTERNAL_ERROR)
          .withMessage(NeoImportError.NEO_IS_FAILED_REPAIR_LOCK, lockName)
          .withCause(ex)
          .build();
    }

    if (acquired) {
      return lock;
    }

    return null;
  }

}
