/*
 * Implements named locks shared across processes through a coordination document database. A lock
 * is held while an entry carrying its name exists in the held collection, and a duplicate-key
 * failure on insert means it is taken. Acquisition loops over insert attempts. Between attempts it
 * either tails a capped collection of release records or, when that is unavailable, sleeps
 * briefly. One maintenance thread refreshes the time field of every locally held entry so the
 * time-to-live index keeps it, and interrupts waiters that have waited past their limit; the two
 * local queues are shared between caller threads and that thread.
 */
package com.ibm.neo.wrangler.provider.ps;

import com.ibm.neo.metrics.CounterMetric;
import com.ibm.neo.metrics.GaugeMetric;
import com.ibm.neo.metrics.TimerMetric;
import com.ibm.neo.persist.ECursorOption;
import com.ibm.neo.persist.EReadPreference;
import com.ibm.neo.persist.ESortOrder;
import com.ibm.neo.persist.ICursor;
import com.ibm.neo.persist.IDocumentCollection;
import com.ibm.neo.persist.IDocumentDatabase;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.QueryBuilder;
import com.ibm.neo.persist.UpdateBuilder;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectBuilder;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.probekit.IEvent;
import com.ibm.neo.wrangler.api.DLock;
import com.ibm.neo.wrangler.api.DLockProbe;
import com.ibm.neo.wrangler.api.WranglerException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class provides a distributed locking service across clients.
 */
class LockManager {

    private static final String LOCKS_HELD_COL_NAME = "locks.held";
    private static final String LOCKS_RELEASED_COL_NAME = "locks.released";
    
    private static final String NAME = "name";
    private static final String TIME = "time";
    private static final String SEQUENCE = "sequence";
    private static final String LOCK_ID = "lock-id";
    
    /**
     * The default renewal period is a quarter of the default time-to-live, so a held entry's time
     * is refreshed about four times per expiry window.
     */
    private static final int DEFAULT_LOCK_TIMEOUT_SECONDS = 120;
    private static final int DEFAULT_LOCK_RENEWAL_SECONDS = 30;
    /**
     * Upper bound on one wait for a release record in acquire, and also the period of the waiter
     * check task.
     */
    private static final long MAX_RELEASE_WAIT_MILLIS = 5000;
    /**
     * Pause after a wait that saw no release, before the next insert attempt.
     */
    private static final long ACQUIRE_SLEEP_MILLIS = 100;

    private static final Logger LOGGER = LoggerFactory.getLogger(LockManager.class);

    private static final TimerMetric METRIC_LOCKS_ACQUIRE_TIME = new TimerMetric("wrangler.ps.locks.acquire_time");
    private static final TimerMetric METRIC_LOCKS_HELD_TIME = new TimerMetric("wrangler.ps.locks.held_time");
    private static final GaugeMetric METRIC_LOCKS_HELD = new GaugeMetric("wrangler.ps.locks.held");
    private static final CounterMetric METRIC_LOCKS_ACQUIRE_FAILED = new CounterMetric("wrangler.ps.locks.acquire_failed");
    private static final CounterMetric METRIC_LOCKS_ACQUIRE_TIMED_OUT = new CounterMetric("wrangler.ps.locks.acquire_timed_out");
    private static final CounterMetric METRIC_LOCKS_RELEASE_FAILED = new CounterMetric("wrangler.ps.locks.release_failed");

    private final IDocumentCollection locksHeldCol;
    private final IDocumentCollection locksReleasedCol;
    /**
     * Handles this process currently holds; the renewal task and dispose iterate it while entries
     * may be removed, which a concurrent queue's iterator tolerates.
     */
    private final ConcurrentLinkedQueue<DLockImpl> localLocksHeld = new ConcurrentLinkedQueue<DLockImpl>();
    /**
     * Handles whose thread is currently inside waitForRelease; the waiter check task scans it.
     */
    private final ConcurrentLinkedQueue<DLockImpl> localLocksWaiting = new ConcurrentLinkedQueue<DLockImpl>();
    private final ScheduledExecutorService maintenanceExecutor;
    
    public LockManager(IDocumentDatabase coordDb) throws PersistenceException {
        this(coordDb, DEFAULT_LOCK_TIMEOUT_SECONDS, DEFAULT_LOCK_RENEWAL_SECONDS);
    }
    
    public LockManager(IDocumentDatabase coordDb, int lockTTLSeconds, int lockRenewalSeconds) throws PersistenceException {
        locksHeldCol = coordDb.getDocumentCollection(LOCKS_HELD_COL_NAME);
        // doTryAcquire treats a duplicate-key failure when inserting into this collection as the
        // lock being taken by another holder.
        locksHeldCol.ensureSortedIndex(new String[] { NAME }, new ESortOrder[] { ESortOrder.ASCENDING }, true, false);
        // Entries expire lockTTLSeconds after their time field unless renewHeldLocks refreshes it,
        // which frees locks of holders that stopped without releasing.
        locksHeldCol.ensureTTLIndex(TIME, lockTTLSeconds);

        if (coordDb.supportsCappedCollections()) {
            // Release records go to a capped collection of 5 MiB (1024 * 1024 * 5 bytes) so
            // waiters can tail it; without capped collections locksReleasedCol stays null and
            // waiters fall back to sleeping.
            locksReleasedCol = coordDb.getCappedDocumentCollection(LOCKS_RELEASED_COL_NAME, 1024 * 1024 * 5, 5000);
            // Seeds one empty document when the collection has none, so it is not empty when a
            // waiter opens a tailing cursor on it.
            if (0 == locksReleasedCol.count()) {
                locksReleasedCol.insert(new IONObject());
            }
        }
        else {
            locksReleasedCol = null;
        }

        // Create the maintenance executor
        maintenanceExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "Wrangler.LockManager");
                // Daemon thread so the maintenance tasks never keep the JVM alive; with a single
                // thread, renewal and waiter checks never run at the same time.
                t.setDaemon(true);
                return t;
            }
        });
        
        // Create the maintenance task to periodically renew the locks we hold
        maintenanceExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override public void run() {
                renewHeldLocks();
            }
        }, lockRenewalSeconds, lockRenewalSeconds, TimeUnit.SECONDS);

        // Create the maintenance task to periodically interrupt any lock waiters that have exceeded their timeout
        maintenanceExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override public void run() {
                // Runs every MAX_RELEASE_WAIT_MILLIS, so a waiter with a 5000 ms limit is
                // interrupted somewhere between 5 and about 10 seconds after it began waiting.
                checkLockWaiters();
            }
        }, MAX_RELEASE_WAIT_MILLIS, MAX_RELEASE_WAIT_MILLIS, TimeUnit.MILLISECONDS);
    }
    
    /**
     * Returns a snapshot copy, so callers can iterate it while locks are acquired or released
     * concurrently.
     */
    public List<DLock> getLocalLocksHeld() throws PersistenceException {
        List<DLock> locks = new ArrayList<DLock>();

        for (DLock l : this.localLocksHeld) {
            locks.add(l);
        }

        return locks;
    }

    public DLock createLock(String name) {
        // Only generates an id; nothing is written until the lock is acquired. Each handle gets
        // its own id, so held entries and release records identify the handle, not just the name.
        IONObjectId objectId = locksHeldCol.getGateway().generateId();
        return new DLockImpl(name, objectId);
    }
    
    public void dispose() {
        // Stops the maintenance tasks first so renewal does not touch entries while they are being
        // released below.
        this.maintenanceExecutor.shutdownNow();
        
        for (DLockImpl lock : this.localLocksHeld) {
            try {
                // release removes the lock from localLocksHeld during this loop, which the
                // concurrent queue's iterator tolerates.
                lock.release();
            }
            catch (Exception ex) {
                LOGGER.error("Failed to release lock (name={}) on dispose", lock.name, ex);
            }
        }
        
        // Drops handles whose release failed, so nothing stays tracked after dispose.
        this.localLocksHeld.clear();
    }

    /**
     * Runs on the maintenance thread and refreshes the time field of each locally held entry. An
     * update matching no document means the entry expired or was removed, so the handle is dropped
     * from local state, marked not held, and its held time recorded. Other failures are only
     * logged and the lock stays tracked for the next round.
     */
    private void renewHeldLocks() {
        for (DLockImpl lock : this.localLocksHeld) {
            try {
                IONObject lockUpdate = new UpdateBuilder().set(TIME, new Date()).toDocument();
                if (0 == this.locksHeldCol.update(lock.lockId, lockUpdate)) {
                    LOGGER.error("Failed to renew lock (name={}), because it no longer exists", lock.name);
                    this.localLocksHeld.remove(lock);
                    lock.held = false;

                    long heldTimeMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - lock.acquiredAtNanos);
                    METRIC_LOCKS_HELD_TIME.time(heldTimeMillis);
                }
            }
            catch (Exception ex) {
                LOGGER.error("Failed to renew lock (name={})", lock.name, ex);
            }
        }

        // Published after the loop so it reflects any handles removed above.
        METRIC_LOCKS_HELD.gauge(this.localLocksHeld.size());
    }
    
    /**
     * Interrupts each registered waiter that has waited longer than its own maxWaitMillis.
     */
    private void checkLockWaiters() {
        for (DLockImpl l : this.localLocksWaiting) {
            Thread waiter = l.waiter;
            
            if (!l.held && (null != waiter)) {
                long now = System.nanoTime();
                if (now - l.waitingSinceNanos > TimeUnit.MILLISECONDS.toNanos(l.maxWaitMillis)) {
                    LOGGER.info("Interrupting waiter (thread={}) for lock (name={})", waiter.getName(), l.getName());
                    
                    // The check is repeated under the monitor waitForRelease takes to clear its
                    // waiter, so the interrupt only reaches a thread still inside that wait;
                    // comparing the waiter and start time rules out a later wait by the same
                    // thread.
                    synchronized (this.localLocksWaiting) {
                        if ((l.waiter == waiter) && (System.nanoTime() - l.waitingSinceNanos > TimeUnit.MILLISECONDS.toNanos(l.maxWaitMillis))) {
                            // Set before interrupting so the waiter can tell this timeout apart
                            // from a real interrupt.
                            l.waiterTimedOut = true;
                            waiter.interrupt();
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Handle for one named lock. Its public methods are synchronized on the handle, so an acquire
     * that is waiting blocks release and other acquire calls on the same handle. Fields read by
     * the maintenance thread are volatile.
     */
    private final class DLockImpl implements DLock {

        private final String name;
        private final IONObjectId lockId;
        private IEvent heldEvent;
        /**
         * Incremented after each successful insert; the held entry carries the value before the
         * increment, which release later publishes as sequence - 1.
         */
        private volatile long sequence = 0;
        private volatile long acquiredAtNanos = 0;
        private volatile boolean held = false;
        /**
         * Thread currently blocked in waitForRelease, or null; written under the localLocksWaiting
         * monitor.
         */
        private volatile Thread waiter = null;
        private volatile boolean waiterTimedOut = false;
        private volatile long maxWaitMillis = 0;
        private volatile long waitingSinceNanos = 0;
        

        DLockImpl(String name, IONObjectId lockId) {
            this.name = name;
            this.lockId = lockId;
        }
        
        String getName() {
            return name;
        }
        
        public boolean isHeld() {
            return held;
        }

        @Override public synchronized void acquire() throws WranglerException, InterruptedException {
            IEvent acquireEvent = DLockProbe.startAcquire(this.name);
            long startNanos = System.nanoTime();
            try {
                // The generic handler below catches this IllegalStateException, so the caller
                // receives it wrapped in a WranglerException and it is counted as a failed
                // acquire.
                if (held) {
                    throw new IllegalStateException("Lock was already held");
                }
                
                // Retries until the insert succeeds. After a seen release or a vanished entry the
                // retry is immediate; otherwise it pauses ACQUIRE_SLEEP_MILLIS, so without release
                // records each round takes about 500 + 100 ms.
                while (!doTryAcquire()) {
                    if (!waitForRelease(MAX_RELEASE_WAIT_MILLIS)) {
                        Thread.sleep(ACQUIRE_SLEEP_MILLIS);
                    }
                }

                long elapsedMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);
                METRIC_LOCKS_ACQUIRE_TIME.time(elapsedMillis);
                METRIC_LOCKS_HELD.gauge(localLocksHeld.size());

                DLockProbe.endAcquire(acquireEvent, true, null);
                this.heldEvent = DLockProbe.startHeld(this.name);
            }
            
            catch (InterruptedException ex) {
                DLockProbe.endAcquire(acquireEvent, false, ex);
                throw ex;
            }
            
            catch (PersistenceException.Interrupted ex) {
                DLockProbe.endAcquire(acquireEvent, false, ex);
                throw new InterruptedException();
            }
            
            catch (Exception ex) {
                METRIC_LOCKS_ACQUIRE_FAILED.count(1);
                LOGGER.error("Failed to acquire the lock", ex);
                DLockProbe.endAcquire(acquireEvent, false, ex);
                throw new WranglerException(ex);
            }
        }

        /**
         * Makes exactly one insert attempt and never waits for a release.
         */
        @Override public synchronized boolean tryAcquire() throws WranglerException {
            IEvent acquireEvent = DLockProbe.startAcquire(this.name);
            long startNanos = System.nanoTime();
            try {
                if (held) {
                    throw new IllegalStateException("Lock was already held");
                }
                
                boolean acquired = doTryAcquire();
                DLockProbe.endAcquire(acquireEvent, acquired, null);
                
                if (acquired) {
                    long elapsedMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);
                    METRIC_LOCKS_ACQUIRE_TIME.time(elapsedMillis);
                    METRIC_LOCKS_HELD.gauge(localLocksHeld.size());
                    this.heldEvent = DLockProbe.startHeld(this.name);
                }

                return acquired;
            }
            
            catch (InterruptedException ex) {
                // An interrupt is reported as a false result instead of being rethrown.
                DLockProbe.endAcquire(acquireEvent, false, ex);
                return false;
            }
            
            catch (PersistenceException.Interrupted ex) {
                return false;
            }
            
            catch (Exception ex) {
                METRIC_LOCKS_ACQUIRE_FAILED.count(1);
                LOGGER.error("Failed to acquire the lock", ex);
                DLockProbe.endAcquire(acquireEvent, false, ex);
                throw new WranglerException(ex);
            }
        }
        
        @Override public synchronized boolean tryAcquire(long timeout, TimeUnit unit) throws WranglerException, InterruptedException {
            // Example: with a 2 s timeout and a first attempt that fails after 10 ms, the wait for
            // a release is bounded by the remaining 1990 ms. A timeout of zero or less never
            // enters the loop and is counted as timed out.
            long timeoutNanos = unit.toNanos(timeout);
            long startNanos = System.nanoTime();

            IEvent acquireEvent = DLockProbe.startAcquire(this.name);

            try {
                if (held) {
                    throw new IllegalStateException("Lock was already held");
                }
    
                while (System.nanoTime() - startNanos < timeoutNanos) {
                    if (doTryAcquire()) {
                        long elapsedMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);
                        METRIC_LOCKS_ACQUIRE_TIME.time(elapsedMillis);
                        METRIC_LOCKS_HELD.gauge(localLocksHeld.size());
                        DLockProbe.endAcquire(acquireEvent, true, null);
                        this.heldEvent = DLockProbe.startHeld(this.name);
                        return true;
                    }
                    
                    // The 100 ms pause can run slightly past the deadline, after which the loop
                    // condition ends the attempt.
                    long nanosLeft = timeoutNanos - (System.nanoTime() - startNanos);
                    if (nanosLeft > 0 && !waitForRelease(TimeUnit.NANOSECONDS.toMillis(nanosLeft))) {
                        Thread.sleep(ACQUIRE_SLEEP_MILLIS);
                    }
                }
            }
            
            catch (InterruptedException ex) {
                DLockProbe.endAcquire(acquireEvent, false, ex);
                throw ex;
            }
            
            catch (PersistenceException.Interrupted ex) {
                DLockProbe.endAcquire(acquireEvent, false, ex);
                throw new InterruptedException();
            }

            catch (Exception ex) {
                METRIC_LOCKS_ACQUIRE_FAILED.count(1);
                LOGGER.error("Failed to acquire the lock", ex);
                DLockProbe.endAcquire(acquireEvent, false, ex);
                throw new WranglerException(ex);
            }
            
            // Reached only when the loop ran out of time without acquiring.
            METRIC_LOCKS_ACQUIRE_TIMED_OUT.count(1);
            DLockProbe.endAcquire(acquireEvent, false, null);
            return false;
        }
        
        @Override public synchronized void release() throws WranglerException {
            // Checked outside the try, so this IllegalStateException reaches the caller unwrapped,
            // unlike the ones in the acquire methods.
            if (!held) {
                throw new IllegalStateException("Lock was not acquired");
            }
            
            try {
                // Removed from the local list first so the renewal task stops refreshing this
                // entry before it is deleted.
                localLocksHeld.remove(this);

                locksHeldCol.remove(lockId);
                held = false;
                
                if (null != locksReleasedCol) {
                    // Publishes the sequence stored in the held entry, since doTryAcquire
                    // incremented it after inserting: an acquire that stored 3 left the field at
                    // 4, so 3 is written, which matches waiters querying for 3 or greater.
                    IONObject release = new IONObjectBuilder()
                        .put(LOCK_ID, lockId)
                        .put(SEQUENCE, sequence - 1)
                        .toDocument();
                    locksReleasedCol.insert(release);
                }
                
                long heldTimeMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - acquiredAtNanos);
                METRIC_LOCKS_HELD_TIME.time(heldTimeMillis);
                DLockProbe.endHeld(this.heldEvent, null);
                this.heldEvent = null;
            }
            
            catch (Exception ex) {
                METRIC_LOCKS_RELEASE_FAILED.count(1);
                LOGGER.error("Failed to release the lock", ex);
                DLockProbe.endHeld(this.heldEvent, ex);
                throw new WranglerException(ex);
            }
            
            finally {
                // Runs on success and failure alike so the gauge reflects the removal from
                // localLocksHeld.
                METRIC_LOCKS_HELD.gauge(localLocksHeld.size());
            }
        }

        /**
         * Last-resort release of a handle that became unreachable while held; any failure is
         * ignored so finalization completes.
         */
        @Override protected void finalize() throws Throwable {
            try {
                if (this.isHeld()) {
                    LOGGER.error("A held lock was finalized before release! This is a defect.");
                    DLockProbe.setLeaked(this.heldEvent);
                    this.release();
                }
            }
            
            catch (Exception ex) {
                // Nothing to do
            }
            
            finally {
                super.finalize();
            }
        }

        /**
         * Attempt to acquire the lock.  
         *
         * @return True if the lock was acquired. False otherwise.
         */
        private boolean doTryAcquire() throws PersistenceException, InterruptedException {
            // The primary id is the handle's id and the sequence is its current value, so a
            // release record can later be matched to this exact acquisition.
            IONObject lockEntry = new IONObjectBuilder()
                .putPrimaryId(lockId)
                .put(NAME, name)
                .put(SEQUENCE, sequence)
                .put(TIME, new Date())
                .toDocument();
            
            try {
                locksHeldCol.insert(lockEntry);
                // Local state changes only after the insert succeeded; persistence errors other
                // than a duplicate key propagate and leave it untouched.
                localLocksHeld.add(this);
                acquiredAtNanos = System.nanoTime();
                held = true;
                sequence++;  // only go to the next sequence on success
                return true;
            }
            catch (PersistenceException.DuplicateKey ex) {
                return false;
            }
        }

        /**
         * Wait for an opportunity to acquire the lock because it has been released or its lock TTL has expired. This
         * method must be called with the monitor on this lock held.
         * 
         * @param timeoutMillis      The amount of time to wait for.
         * 
         * @return True if the lock was released or is no longer held. False if the wait ended without a release.
         */
        private boolean waitForRelease(long timeoutMillis) throws PersistenceException, InterruptedException {
            // Without a capped release collection or tailable cursors it only sleeps up to 500 ms
            // and reports that no release was seen.
            if ((null == locksReleasedCol) || !locksReleasedCol.supportsCursorOption(ECursorOption.TAILABLE)) {
                // No ability to be notified of lock release so just wait briefly.
                Thread.sleep(Math.min(500, timeoutMillis));
                return false;
            }

            // First query the lock to find out what the lock ID is and what the next sequence is. If the lock
            // is no longer held, then we can return immediately because it doesn't make any sense to wait.
            IONObject lockEntry = locksHeldCol.findOne(
                new QueryBuilder().equalTo(NAME, this.name).toDocument(), 
                EReadPreference.PRIMARY     // Force this read to be primary otherwise the released record might not be propagated
            );
            if (null == lockEntry) {
                // The lock is not held so return immediately and the caller can try to acquire the lock
                return true;
            }

            // Tails release records for the current holder's id with a sequence at least the one
            // in its entry; for an entry with sequence 3, the record that holder's release writes
            // matches. maxTime bounds how long the cursor may wait.
            ICursor<IONObject> cur = locksReleasedCol.tail(
                    new QueryBuilder()
                        .equalTo(LOCK_ID, lockEntry.getPrimaryId())
                        .greaterThanOrEqualTo(SEQUENCE, lockEntry.getLong(SEQUENCE))
                        .toDocument(),
                    true
                )
                .setReadPreference(EReadPreference.PRIMARY)     // Force this read to be primary otherwise the released record might not be propagated
                .maxTime(timeoutMillis, TimeUnit.MILLISECONDS);
            
            // Registration happens under the monitor checkLockWaiters uses, before the handle is
            // queued, so the checker never sees a partly set waiter.
            synchronized (localLocksWaiting) {
                waiterTimedOut = false;
                waiter = Thread.currentThread();
                maxWaitMillis = timeoutMillis;
                waitingSinceNanos = System.nanoTime();
            }
            localLocksWaiting.add(this);
            
            try {
                try {
                    // hasNext blocks until a matching record arrives or the cursor stops waiting.
                    if (cur.hasNext()) {
                        // Found a release record
                        return (null != cur.next());
                    }
        
                    return false;
                }
                catch (PersistenceException.CursorNotFound ex) {
                    // Since the lock expiration (time-to-live) is considered to be a fallback, we're okay if the cursor times out before the
                    // lock does.
                    return false;
                }

                catch (PersistenceException.ExecutionTimeout ex) {
                    // This may or may not be an error depending on whether the lock expired.
                }
                
                catch (PersistenceException.Interrupted ex) {
                    /*
                     *  This wait may be interrupted for two potential reasons:
                     *      1. The underlying persistence connection is going away
                     *      2. A maintenance thread has woken us up because our waiting time has exceeded 
                     *         some timeout
                     */
                    if (this.waiterTimedOut) {
                        // We timed out, so indicate that. We don't rethrow this interrupt because that will
                        // set the interrupt status of the thread and we only timed out, we weren't interrupted.
                        return false;
                    }
                    throw new InterruptedException();
                }
    
                // Reached after an execution timeout, meaning no release was seen within
                // timeoutMillis.
                return false;
            }
            finally {
                // Clearing the waiter under the checker's monitor means no timeout interrupt can
                // arrive after this block. If one already did, the thread's interrupt status is
                // cleared so the caller's following Thread.sleep does not throw.
                synchronized (localLocksWaiting) {
                    waiter = null;
                    if (waiterTimedOut) {
                        Thread.interrupted();
                    }
                    waiterTimedOut = false;
                }
                localLocksWaiting.remove(this);
                // Closes the cursor on every exit path, including the early returns above.
                cur.close();
            }
        }
    }
}
