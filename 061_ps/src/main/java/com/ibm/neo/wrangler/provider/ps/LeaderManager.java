/*
 * Elects leaders on top of LockManager locks: each latch name maps to a lock under a fixed prefix,
 * and holding that lock is leadership. Starting a latch submits a task to a cached pool of daemon
 * threads. The task keeps calling tryAcquire with a one-second timeout and sleeps 100 ms after
 * each failed try, until it wins or the latch closes. Winning fires isLeader listeners and wakes
 * threads blocked in await. Closing cancels the task, releases the lock if held, fires notLeader
 * listeners, and wakes waiters so they fail. The manager keeps started latches so dispose can
 * close them before shutting the pool down.
 */
package com.ibm.neo.wrangler.provider.ps;

import com.ibm.neo.wrangler.api.DLeaderLatch;
import com.ibm.neo.wrangler.api.DLeaderLatchListener;
import com.ibm.neo.wrangler.api.DLock;
import com.ibm.neo.wrangler.api.WranglerException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class LeaderManager {
  private static final String LEADER_LOCK_PREFIX = "wrangler.leaderLatch.";
  /**
   * Caps each tryAcquire. With the 100 ms sleep after a failed try, a contender retries about
   * every 1.1 seconds while another holder keeps the lock.
   */
  private static final long ACQUIRE_TIMEOUT_MILLIS = 1000;
  private static final long ACQUIRE_SLEEP_MILLIS = 100;
  /**
   * Caps each wait in await, so waiters recheck the lock and the started flag even without a
   * notify.
   */
  private static final long MAX_WAIT_MILLIS = 5000;
  private static final Logger LOGGER = LoggerFactory.getLogger(LeaderManager.class);
  
  private final LockManager lockManager;
  private final ConcurrentLinkedQueue<DLeaderLatchImpl> localLatchesStarted;
  private final ExecutorService executor;
  
  public LeaderManager(LockManager lockManager) {
    this.localLatchesStarted = new ConcurrentLinkedQueue<DLeaderLatchImpl>();
    this.lockManager = lockManager;
    // Each started latch keeps one pool thread busy while it contends. Threads are named with a
    // running count, such as Waiter-1 and Waiter-2.
    this.executor = Executors.newCachedThreadPool(new ThreadFactory() {
      private final AtomicLong counter = new AtomicLong();
      public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "Wrangler.LeaderManager.Waiter-" + this.counter.incrementAndGet());
        t.setDaemon(true);
        return t;
      }
    });
  }
  
  public DLeaderLatch createLeaderLatch(String name) throws WranglerException {
    // Latches created with the same name use the same lock name, for example
    // "wrangler.leaderLatch.jobs", and so compete for leadership.
    DLock leaderLock = this.lockManager.createLock(LEADER_LOCK_PREFIX + name);
    return new DLeaderLatchImpl(name, leaderLock);
  }
  
  public void dispose() {
    // Close any local latches that might still be open
    for(DLeaderLatchImpl latch : this.localLatchesStarted) {
      try {
        latch.close();
        
      } catch(Exception ex) {
        LOGGER.error("Failed to close latch (name={}) on dispose", latch.name, ex);
      }
    }
    
    // Shutdown the executor
    this.executor.shutdown();
    try {
      this.executor.awaitTermination(15, TimeUnit.SECONDS);
      
    } catch(InterruptedException ex) {
      // Ignore
    }
  }
  
  private final class DLeaderLatchImpl implements DLeaderLatch {
    private final String name;
    private final DLock leaderLock;
    /**
     * A monitor separate from the latch's own. await can then block without holding the monitor
     * that start, close and the acquire task synchronize on.
     */
    private final Object awaitSync = new Object();
    private volatile boolean started = false;
    /**
     * Set by start and cleared by close, both while holding the latch monitor.
     */
    private Future<?> backgroundAcquire;
    /**
     * Maps each listener to the executor that runs its callbacks. It is concurrent so the fire
     * methods can iterate while listeners are added or removed.
     */
    private final ConcurrentHashMap<DLeaderLatchListener, Executor> listener2Executor;
    
    DLeaderLatchImpl(String name, DLock leaderLock) {
      this.listener2Executor = new ConcurrentHashMap<DLeaderLatchListener, Executor>();
      this.name = name;
      this.leaderLock = leaderLock;
    }
    
    public synchronized void start() throws WranglerException {
      if(this.started) {
        throw new IllegalStateException("Already started");
      }
      // started is set before the task is submitted, so the task's loop condition sees true on its
      // first check.
      this.started = true;
      LeaderManager.this.localLatchesStarted.add(this);
      this.acquireLeaderLockInBackground();
    }
    
    public synchronized void close() throws WranglerException {
      if(!this.started) {
        return;
      }
      this.started = false;
      LeaderManager.this.localLatchesStarted.remove(this);
      
      // If waiting in the background, cancel its thread
      if(null != this.backgroundAcquire) {
        // Interrupts the waiting thread; if it still acquires the lock after this, it sees
        // started == false and releases the lock itself.
        this.backgroundAcquire.cancel(true);
        try {
          this.backgroundAcquire.get(5, TimeUnit.SECONDS);
          
        } catch(Exception ex) {
          // ignore
        }
        this.backgroundAcquire = null;
      }
      
      // If current holder, release
      if(this.leaderLock.isHeld()) {
        try {
          this.leaderLock.release();
          
        } catch(Exception ex) {
          LOGGER.error("Failed to release leader lock for latch (name={})", this.name, ex);
        }
        
        // Was leader, notify listeners
        this.fireListenersNotLeader();
      }
      
      // Notify blocked callers
      synchronized(this.awaitSync) {
        this.awaitSync.notifyAll();
      }
    }
    
    private void acquireLeaderLockInBackground() {
      this.backgroundAcquire = executor.submit(new Runnable() {
        public void run() {
          // Keep trying to acquire while started and leadership is not held
          while(started && !leaderLock.isHeld()) {
            try {
              // Try to acquire leadership
              if(leaderLock.tryAcquire(ACQUIRE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)) {
                // The started check runs under the latch monitor, so it cannot interleave with
                // close. A latch closed while tryAcquire was pending gives the lock back and does
                // not announce leadership.
                synchronized(DLeaderLatchImpl.this) {
                  if(!started) {
                    // Closed while acquiring, give the lock back
                    if(leaderLock.isHeld()) {
                      leaderLock.release();
                    }
                    return;
                  }
                }
                // Fired outside the latch monitor. With the default executor, listeners run on
                // this pool thread.
                fireListenersIsLeader();
                
                // Notify blocked callers are now the leader
                synchronized(awaitSync) {
                  awaitSync.notifyAll();
                  return;
                }
              }
              
            } catch(WranglerException ex) {
              // Log and continue
              LOGGER.error("Unexpected error", ex);
              
            } catch(InterruptedException ex) {
              // Go straight back to the loop, which checks the started flag
              // and then rechecks for ownership.
              continue;
            }
            
            // Sleep before trying again
            try {
              Thread.sleep(ACQUIRE_SLEEP_MILLIS);
              
            } catch(InterruptedException ex) {
              // Do nothing, the loop rechecks the started flag
            }
          }
        }
      });
    }
    
    public boolean hasLeadership() throws WranglerException {
      // Reflects the lock's state directly and does not check whether the latch is started.
      return this.leaderLock.isHeld();
    }
    
    /**
     * Requires a started latch. Each wait gives up awaitSync and lasts at most 5 seconds, after
     * which the lock and the started flag are checked again.
     */
    public void await() throws WranglerException, InterruptedException {
      if(!started) {
        throw new IllegalStateException("Leader latch not started");
      }
      
      synchronized(this.awaitSync) {
        while(true) {
          if(this.leaderLock.isHeld()) {
            return;
          }
          if(!started) {
            throw new WranglerException("Leader latch was closed");
          }
          // Wake up occasionally to recheck the lock and the started flag
          this.awaitSync.wait(MAX_WAIT_MILLIS);
        }
      }
    }
    
    public boolean await(long timeout, TimeUnit unit) throws WranglerException, InterruptedException {
      if(!started) {
        throw new IllegalStateException("Leader latch not started");
      }
      
      long startNanos = System.nanoTime();
      long timeoutNanos = unit.toNanos(timeout);
      synchronized(this.awaitSync) {
        while(true) {
          if(this.leaderLock.isHeld()) {
            return true;
          }
          if(!started) {
            throw new WranglerException("Leader latch was closed");
          }
          // nanoTime is used so wall-clock changes do not stretch or shorten the timeout.
          long nanosLeft = timeoutNanos - (System.nanoTime() - startNanos);
          if(nanosLeft <= 0) {
            return false;
          }
          // For a 12-second timeout, the waits are 5000, 5000 and then about 2000 ms. The floor of
          // 1 keeps a sub-millisecond remainder from becoming wait(0), which would block with no
          // time limit.
          long waitMillis = Math.max(1,  
            Math.min(TimeUnit.NANOSECONDS.toMillis(nanosLeft), MAX_WAIT_MILLIS));
          this.awaitSync.wait(waitMillis);
        }
      }
    }
    
    public void addListener(DLeaderLatchListener listener) {
      this.addListener(listener, null);
    }
    
    /**
     * putIfAbsent keeps the first executor when the same listener is added again. A null executor
     * means callbacks run inline on whichever thread fires them.
     */
    public synchronized void addListener(DLeaderLatchListener listener, Executor executor) {
      if(null == listener) {
        throw new NullPointerException("listener was null");
      }
  
      if(null == executor) {
        this.listener2Executor.putIfAbsent(listener, SynchronousExecutor.INSTANCE);
        
      } else {
        this.listener2Executor.putIfAbsent(listener, executor);
      }
    }
  
    public synchronized void removeListener(DLeaderLatchListener listener) {
      this.listener2Executor.remove(listener);
    }
  
    private void fireListenersNotLeader() {
      // Each listener's callback goes to its own executor. A listener added while this loop runs
      // may or may not be notified.
      for(Map.Entry<DLeaderLatchListener, Executor> e : this.listener2Executor.entrySet()) {
        final DLeaderLatchListener listener = e.getKey();
        Executor executor = e.getValue();
        executor.execute(new Runnable() {
          public void run() {
            listener.notLeader(DLeaderLatchImpl.this);
          }
        });
      }
    }
    
    private void fireListenersIsLeader() {
      for(Map.Entry<DLeaderLatchListener, Executor> e : this.listener2Executor.entrySet()) {
        final DLeaderLatchListener listener = e.getKey();
        Executor executor = e.getValue();
        executor.execute(new Runnable() {
          public void run() {
            listener.isLeader(DLeaderLatchImpl.this);
          }
        });
      }
    }
  }
  
  /**
   * One shared instance serves every latch in every manager. Its synchronized execute therefore
   * runs all inline callbacks one at a time.
   */
  private static final class SynchronousExecutor implements Executor {
    static final SynchronousExecutor INSTANCE = new SynchronousExecutor();
    private SynchronousExecutor() {
      // Singleton
    }
    
    public synchronized void execute(Runnable command) {
      // Synchronized to force callers to serialize their events
      try {
        command.run();
        
      } catch(Exception ex) {
        // An exception from one listener is printed and swallowed, so the firing loop goes on to
        // notify the others.
        ex.printStackTrace();
      }
    }
  }
}
