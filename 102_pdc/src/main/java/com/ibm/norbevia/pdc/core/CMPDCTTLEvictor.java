/*
 * Tracks the entries of one map in an access-ordered queue and evicts from the head of that queue
 * on a background thread. Callers feed it through apply. Inserts append new evictor data, gets and
 * updates move an entry to the tail with a fresh access time and size, and removes drop it.
 * initialize must run before apply or the loop, because it creates the queue, the callback and a
 * single-thread executor, then starts the loop. After that, the TTL, sleep-time and percentage
 * setters throw. Each cycle waits up to the sleep time, picks memory-based, size-based or
 * time-based eviction, and hands the chosen entries to the callback.
 */
package com.ibm.norbevia.pdc.core;

import com.ibm.norbevia.pdc.CacheException;
import com.ibm.norbevia.pdc.CompoundKey;
import com.ibm.norbevia.pdc.core.eviction.DaemonThreadFactory;
import com.ibm.norbevia.pdc.core.eviction.EvictionEventCallback;
import com.ibm.norbevia.pdc.core.eviction.Evictor;
import com.ibm.norbevia.pdc.core.eviction.EvictorData;
import com.ibm.norbevia.pdc.core.eviction.LogElement;
import com.ibm.norbevia.pdc.core.eviction.LogSequence;
import com.ibm.norbevia.pdc.core.eviction.TTLType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Basic CMPDC time to live evictor. Expiry is always computed from the
 * last access time of an entry (TTLType.LAST_ACCESS_TIME).
 */
public class CMPDCTTLEvictor implements Runnable, Evictor, MemoryUsageNotifier.Listener
{
    /**
     * Static and shared by all evictors; initialize consults it only when no max size was set
     * beforehand.
     */
    protected static MapMaxSizeRetriever maxSizes = new MapMaxSizeRetriever();
    public static final int DEFAULT_TIME_TO_LIVE_SECS = 600;
    public static final int DEFAULT_TTLEVICTIOR_SLEEP_TIME_SECS = 60;
    /**
     * Fraction of the queue evicted on each memory-low wake-up; 0.20 of 100 queued entries evicts
     * 20.
     */
    private static final float DEFAULT_PERCENTAGE_TO_EVICT = 0.20f;
    private String mapName;
    private EvictionEventCallback evictorCallback_;
    private EvictionHandler handler;
    /**
     * Evictor data in access order with the oldest at the head. It is touched only under this
     * object's monitor, through apply, the policies and the queue queries.
     */
    private Queue<EvictorData> queue_;
    private ExecutorService executor_;
    private TTLType ttlType_ = null;
    private long ttlMillis_;
    private long sleepTimeMillis_;
    private float percentageToEvict_;
    /**
     * Null until set or looked up; getMaxSize reads null as 0.
     */
    private Long maxSize;
    /**
     * Set at the end of initialize. It makes later initialize calls no-ops and arms
     * assertIsNotInitialized.
     */
    private boolean initialized_;
    /**
     * Set by memoryUsageLow and consumed and reset by the waiting loop, both under this object's
     * monitor.
     */
    private boolean memThresholdCrossed_;

    /**
     * Defaults are a last-access TTL of 600 s, a 60 s wake-up interval and 20% eviction on low
     * memory.
     */
    public CMPDCTTLEvictor()
    {
        this(TTLType.LAST_ACCESS_TIME, DEFAULT_TIME_TO_LIVE_SECS, DEFAULT_TTLEVICTIOR_SLEEP_TIME_SECS,
             DEFAULT_PERCENTAGE_TO_EVICT);
    }

    public CMPDCTTLEvictor(TTLType ttlType, int timeToLiveSecs, int evictionSleepTimeSecs)
    {
       this(ttlType, timeToLiveSecs, evictionSleepTimeSecs, DEFAULT_PERCENTAGE_TO_EVICT);
    }

    /**
     * The setters run here before initialized_ is set, so their state checks pass.
     */
    public CMPDCTTLEvictor(TTLType ttlType, int timeToLiveSecs, int evictionSleepTimeSecs, float percentageToEvict)
    {
        ttlType_ = ttlType;
        setTimeToLive(timeToLiveSecs);
        setSleepTimeSecs(evictionSleepTimeSecs);
        memThresholdCrossed_ = false;
        percentageToEvict_ = percentageToEvict;
    }

    @Override
    public TTLType getTTLType()
    {
        return ttlType_;
    }
    
    @Override
    public void setTTLType(TTLType ttlType)
    {
        assertIsNotInitialized();
        ttlType_ = ttlType;
    }

    @Override
    public int getTimeToLive()
    {
        return (int)(ttlMillis_/1000);
    }
    
    @Override
    public void setTimeToLive(int timeToLiveSecs)
    {
        assertIsNotInitialized();
        // The multiply is done in long arithmetic; for example, 600 gives 600000
        // ms.
        ttlMillis_ = timeToLiveSecs * 1000L;
    }

    public int getSleepTimeSecs()
    {
        return (int)(sleepTimeMillis_/1000);
    }
    
    public void setSleepTimeSecs(int sleepTimeSecs)
    {
        assertIsNotInitialized();
        // The multiply is done in long arithmetic; 60 seconds gives a 60000 ms wait.
        sleepTimeMillis_ = sleepTimeSecs * 1000L;
    }

    public void setPercentageToEvictWhenMemoryIsLow(float percentageToEvict)
    {
        assertIsNotInitialized();
        // Accepts values in (0, 1]: 0.5 passes, while 0 and 1.5 throw IllegalArgumentException.
        if (percentageToEvict <= 0 || percentageToEvict > 1)
            throw new IllegalArgumentException("Percentage not in range");
        percentageToEvict_ = percentageToEvict;
    }

    public double getPercentageToEvictWhenMemoryIsLow()
    {
        return percentageToEvict_;
    }
    
    /**
     * With the default 600000 ms TTL, an entry touched at t=1000 is expired at any currentTime of
     * 601000 or later.
     */
    protected boolean isEntryExpired(long currentTime, long elementTime)
    {
        // if the difference between our time and the last access time
        // of the element is equal or bigger than the TTL time, then
        // the element has expired.
        return (currentTime - elementTime) >= ttlMillis_;
    }
    
    /**
     * Walks from the head and stops at the first unexpired entry, treating everything behind it as
     * newer without checking, which relies on access order. Returns null rather than an empty list
     * when nothing expired or the queue is empty.
     */
    private synchronized List<EvictorData> applyTimeBasedEvictionPolicy(long currentTime)
    {
        PDCLogging.PDC_DEBUG.fine("Applying Time based eviction policy for map '" + mapName + "'. Queue size(): " + queue_.size());
        boolean traversed = queue_.size() == 0 ? true : false;
        EvictorData ed = null; 
        List<EvictorData> evictionList = null;
        
        while (!traversed)
        {
            ed = queue_.peek();
            //ed must be a CMPDCTTLEvictorData
            long lastAccess = ((CMPDCTTLEvictorData)ed).getLastAccessTime();
            PDCLogging.PDC_DEBUG.finest("LastAccessTime for entry " + ed.getKey() + " : " + lastAccess);
            if (isEntryExpired(currentTime, lastAccess))
            {   
                PDCLogging.PDC_DEBUG.finest("Queue entry: " + ed.getKey() + " will be evicted.");
                if (evictionList == null)
                    evictionList = new ArrayList<EvictorData>();
                evictionList.add(queue_.poll());
                // Recomputed after each poll so the loop ends once the last entry is taken,
                // instead of peeking into an empty queue.
                traversed = queue_.size() == 0 ? true : false; 
            }
            else
                traversed = true;
        }
        return evictionList;
    }

    /**
     * Removes a fixed share from the head regardless of age, Math.round(size * fraction). With
     * 0.20, 7 entries gives round(1.4) = 1 and 12 gives round(2.4) = 2.
     */
    private synchronized List<EvictorData> applyMemoryBasedEvictionPolicy()
    {
        PDCLogging.PDC_DEBUG.info("Applying Memory based eviction policy for map '" + mapName + "'. Queue size(): " + queue_.size());
        EvictorData ed = null; 
        int sizeToRemove = Math.round(queue_.size() * percentageToEvict_);
        // Rounding gives 0 for small queues, such as 2 entries at 0.20 (0.4). One entry is forced
        // so a memory-low signal frees something whenever the queue is non-empty.
        if ( sizeToRemove == 0 && queue_.size() > 0)
            sizeToRemove = 1;
        
        PDCLogging.PDC_DEBUG.info("Evicting " + (percentageToEvict_*100) + "% (" + sizeToRemove + " entries).");

        List<EvictorData> evictionList = new ArrayList<EvictorData>();
        // While the fraction is at most 1, sizeToRemove never exceeds the queue size, so peek
        // stays non-null.
        for (int i = 0; i < sizeToRemove; i++)
        {
            ed = queue_.peek();
            PDCLogging.PDC_DEBUG.finest("Queue entry: " + ed.getKey() + " will be evicted.");
            evictionList.add(queue_.poll());
        }
        return evictionList;
    }

    /**
     * Polls from the head until the recorded sizes of polled entries cover the excess, or the
     * queue empties. With 1000 in use, an 800 maximum and entries of 150 then 100, the excess of
     * 200 goes to 50, then to -50, so both are evicted.
     */
    private synchronized List<EvictorData> applySizeBasedEvictionPolicy()
    {
        long currentSize = handler.getMemorySize();
        long numToRemove = currentSize - getMaxSize();
        PDCLogging.PDC_DEBUG.info("Size threshold reached for map '" + mapName + "', currentSize=" + currentSize + "maxSize=" + getMaxSize());       
        
        List<EvictorData> evictionList = new ArrayList<EvictorData>();
        
        EvictorData ed;
        while (numToRemove > 0 && !queue_.isEmpty()) {
            ed = queue_.poll();
            evictionList.add(ed);
            PDCLogging.PDC_DEBUG.finest("Queue entry: " + ed.getKey() + " will be evicted.");
            numToRemove-= ed.getSize();
        }
        return evictionList;
    }

    /**
     * Strictly greater, so usage equal to the maximum does not trigger size-based eviction.
     */
    private boolean sizeLimitReached() {
        return handler.getMemorySize() > getMaxSize();
    }

    /**
     * Body of the executor's thread: wait, then evict, until interrupted. After an interrupt or a
     * throwable it resubmits itself to the same executor, unless the executor has been shut down.
     */
    @Override
    public void run()
    {
        PDCLogging.PDC_INFO.info("Eviction thread started for map '" + mapName + "'");
        // while not interrupted
        try {
            // Thread.interrupted clears the flag, so a resubmitted run starts with it unset.
            while (!Thread.interrupted()) {
                // wait on memthresholdcrossed or sleepTime
                boolean memoryLow = waitForEvictionPeriodAndCheckMemThresholdCrossing();
    
                // Start eviction process by applying the most appropriate eviction policy for the current state.
                processEvictions(memoryLow, System.currentTimeMillis());
            }
    
            // shutdownNow in destroy both marks the executor shut down and interrupts this thread.
            // Here, shut down means stop and anything else means restart.
            if (executor_.isShutdown()) {
                PDCLogging.PDC_INFO.info("Exiting Evictor thread via while() test for map: '" + mapName + "'.");
            } else {
                PDCLogging.PDC_INFO.info("Restarting Evictor Thread for map: '" + mapName + "' because it was interrupted.");
                executor_.execute(this);
            }
        } catch (Throwable t) {
            if (t instanceof InterruptedException && executor_.isShutdown()) {
                // this is normal, we have received a cancel
                PDCLogging.PDC_INFO.info("Exiting Evictor thread for map: '" + mapName + "' via InterruptedException.");
            } else {
                // If not interrupted but an exception is thrown, we do not want to break
                // out of the loop since this will effectively disable caching.  Instead
                // we have to restart this thread if it has not been cancelled.
                Logger.getLogger("com.ibm.norbevia.pdc.Info").log(
                        Level.WARNING,
                        "Restarting Evictor thread for map: '" + mapName + "' due to exception: ",
                        t);
                executor_.execute(this);
            }
        }
        
    }
    
    /**
     * Blocks on this object's monitor for up to sleepTimeMillis_, and memoryUsageLow's notifyAll
     * cuts the wait short. The flag is read only after wait returns. A signal sent while the
     * thread is evicting stays set and is seen when the next wait ends. A sleep time of 0 makes
     * wait(0) block until notified.
     */
    protected boolean waitForEvictionPeriodAndCheckMemThresholdCrossing() throws InterruptedException
    {
        PDCLogging.PDC_DEBUG.finest("Evictor Thread for Map '" + mapName + "' waiting for " + getSleepTimeSecs() + " seconds for memory threshold crossing event... ");
        boolean memoryLow = false;
        synchronized (this)
        {           
            wait(sleepTimeMillis_);
            if (memThresholdCrossed_)
            {
                PDCLogging.PDC_DEBUG.finest("Evictor Thread for Map '" + mapName + "' woken up by memory threshold crossing event!");
                // Reset here so one memory signal causes one memory-based pass.
                memThresholdCrossed_ = false;
                memoryLow = true;
            }
            else
            {
                PDCLogging.PDC_DEBUG.finest("Evictor Thread for Map '" + mapName + "' woken up due to timer expiry.");
            }
        }
        return memoryLow;
    }

    /**
     * Policy priority: a memory signal wins, then the size limit, then TTL expiry, and only one
     * policy runs per cycle. The chosen entries have already been polled from the queue when the
     * callback runs. A CacheException from the callback is only logged and printed.
     */
    protected void processEvictions(boolean memoryLow, long currentTime)
    {
        List<EvictorData> evictionList;
        // Start eviction process by applying the most appropriate eviction policy for the current state.
        if (memoryLow)
            evictionList =  applyMemoryBasedEvictionPolicy();
        else if (sizeLimitReached())
            evictionList = applySizeBasedEvictionPolicy();
        else
            evictionList = applyTimeBasedEvictionPolicy(currentTime);
        
        // Notify the caller if we have some entry to evict
        if ((evictionList != null) && (evictionList.size() > 0))
        {
            try
            {
                PDCLogging.PDC_DEBUG.fine("Calling evictorCallback to evict entries for map: '" + mapName + "'.");
                evictorCallback_.evictMapEntries(evictionList);
            }
            catch (CacheException ex)
            {
                PDCLogging.PDC_DEBUG.fine("CMPDC TTLEvictor failed to evict map entries for map: '" + mapName + "'.");
                ex.printStackTrace();  
            }
        }
    }


    /**
     * Process LogElement records that correspond to a map get or update.
     */
    private void processForGetUpdate(Object opkey, long lastAccessTime, long size)
    {
        // Keys the callback does not know (KEY_NOT_FOUND) are ignored, so a get for an untracked
        // key never enters the queue.
        EvictorData ed = evictorCallback_.getEvictorData(opkey);
        if (ed != EvictorData.KEY_NOT_FOUND)
        {
            CMPDCTTLEvictorData lated = (CMPDCTTLEvictorData) ed;
            lated.setLastAccessTime(lastAccessTime);
            lated.setSize(size);
            // Update location in the evictor queue
            queue_.remove(lated);
            queue_.offer(lated);
        }
    }

    /**
     * Process LogElement records that correspond to a map insertion.
     */
    private void processForInsert(Object primaryKey, long lastAccessTime, long size)
    {
        // Creates the tracking record and registers it with the callback, so later get, update and
        // remove records find it, then appends it at the tail.
        EvictorData ed = new CMPDCTTLEvictorData(primaryKey, lastAccessTime, size);
        // register the evictor data for the key
        evictorCallback_.setEvictorData(primaryKey, ed );
        queue_.offer(ed);
    }
    

    /**
     * Runs under the monitor the policies use, so queue changes never interleave with an eviction
     * pass. Compound keys are reduced to their primary key, so all secondary entries of one
     * primary share a single queue slot.
     */
    @Override
    public synchronized void apply(LogSequence sequence)
    {
        Iterator<LogElement> iter = sequence.getAllChanges();
        while (iter.hasNext())
        {
            LogElement logElement = iter.next();
            Object key = logElement.getKey();
            Object primaryKey = (key instanceof CompoundKey) ? ((CompoundKey) key).getPrimaryKey() : key;

            LogElement.Type type = logElement.getType();
            long lastAccessTime = logElement.getLastAccessTime();
            long size = logElement.getSize();
            switch (type)
            {
                case INSERT:
                    // An insert for a key that is already tracked is handled as a refresh, keeping
                    // one queue entry per primary key.
                    if (evictorCallback_.containsKey(primaryKey))
                    {
                        processForGetUpdate(primaryKey, lastAccessTime, size);
                    } else
                    {
                        processForInsert(primaryKey, lastAccessTime, size);
                    }
                    break;
                case UPDATE:
                case GET:
                    processForGetUpdate(primaryKey, lastAccessTime, size);
                    break;
                case REMOVE:
                    if (key instanceof CompoundKey)
                    {
                        // Removing a secondary entry refreshes the
                        // PRIMARY key's access time and size
                        if (evictorCallback_.containsKey(primaryKey))
                        {
                            processForGetUpdate(primaryKey, lastAccessTime, size);
                        }
                    } else
                    {
                        // Removing a plain key drops its record from both the callback and the
                        // queue; an untracked key is ignored.
                        EvictorData ed = evictorCallback_.getEvictorData(primaryKey);
                        if (ed != EvictorData.KEY_NOT_FOUND)
                        {
                            evictorCallback_.removeEvictorData(primaryKey, ed );
                            // Remove from the evictor queue
                            queue_.remove(ed);
                        }
                    }
                    break;
            }
        }
    }
    
    /**
     * shutdownNow interrupts the eviction thread, and run then sees the executor shut down and
     * exits without restarting.
     */
    @Override
    public void destroy()
    {
        executor_.shutdownNow();
    }
    
    /**
     * Only the first call takes effect. The max size comes from the shared retriever by grid and
     * map name unless setMaxSize ran first. Every field the loop reads is assigned before
     * startExecutor, and handing the task to the executor makes those writes visible to its
     * thread.
     */
    @Override
    synchronized public void initialize(String gridId, String mapName, EvictionHandler handler)
    {
        if (initialized_)
            return;
        
        this.mapName = mapName;
        this.handler = handler;
        
        if ( maxSize == null) 
            maxSize = new Long(maxSizes.getMapMaxSize(gridId, mapName));
        evictorCallback_ = new PDCEvictionEventCallback(handler);

        queue_ = new LinkedList<EvictorData>();

        DaemonThreadFactory factory = new DaemonThreadFactory();
        executor_ = Executors.newSingleThreadExecutor(factory);
        
        startExecutor();
        
        initialized_ = true;

    }
    
    /**
     * Overridable: a subclass can start the loop another way or not at all and call
     * processEvictions itself.
     */
    protected void startExecutor() {
        executor_.execute(this);
    }

    private void assertIsNotInitialized()
    {
        if (initialized_)
            throw new IllegalStateException("This method cannot be called after the evictor has been initialized.");
    }
    
    /**
     * Called by the memory notifier. It only sets the flag and wakes the waiting thread, which
     * does the eviction. The ratio is used only for logging; a maxMemory of 0 yields Infinity or
     * NaN rather than an exception.
     */
    @Override
    public void memoryUsageLow(long currentUsedMemory, long maxMemory)
    {
        PDCLogging.PDC_DEBUG.fine("Memory usage low is detected in the evictor for map: '" + mapName + "'.");

        double ratio =  (double)currentUsedMemory/maxMemory;
        PDCLogging.PDC_DEBUG.fine("percentageUsed = " + ratio);
        
        synchronized (this)
        {
            memThresholdCrossed_ = true;
            this.notifyAll();
        }
    }
    
    @Override
    public long getMaxSize() {
        return maxSize == null ? 0 : maxSize.longValue();
    }

    /**
     * Unlike the other setters it has no initialization check. Called before initialize, it also
     * skips the retriever lookup.
     */
    @Override
    public void setMaxSize(long bytes) {
        maxSize = new Long(bytes);
    }

    /**
     * Synchronized so the size read is consistent with changes made by apply and the policies.
     */
    @Override
    public synchronized int getQueueSize() {
        return queue_.size();
    }

    @Override
    public synchronized EvictorData peekQueue() {
        return queue_.peek();
    }
}
