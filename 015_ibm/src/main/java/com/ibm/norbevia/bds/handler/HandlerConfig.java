package com.ibm.norbevia.bds.handler;

import com.norbevia.pogo.pdk.Configuration;
import com.norbevia.pogo.util.PogoLogger;
import com.norbevia.pogo.util.timer.PogoTimer;
import com.norbevia.pogo.util.timer.PogoTimerOwner;

import java.util.concurrent.atomic.AtomicInteger;

import javax.management.InstanceNotFoundException;

/***************************************************************************************************
 *
 * Handler Configuration parameters
 * 
 * - number of configured processes for batch reports, read from the dispatcher MBean server
 * 
 * - burst factor to use when distributing the burst task among multiple processes
 * 
 * - number of chunks
 * 
 * - max keys per chunk (in case you don't want to specify nr of chunks)
 * 
 **************************************************************************************************/
public class HandlerConfig implements PogoTimerOwner {

	/**
	 * Marker meaning no per-call limit; any value at or below it makes calculateNrOfChunks fall
	 * back to the configured max keys per chunk.
	 */
	public static final int NO_MAX_KEYS = 0;

	private static final int DEFAULT_NUMBER_OF_CONFIGURED_PROCESSES = 8;
	/**
	 * Two minutes between a reconfiguration and the one-shot refresh of the process count.
	 */
	private static final long MBEAN_REFRESH_AFTER_RECONFIG_IN_MILLIS = 120000;

    private final PogoLogger log;
    private BurstFactor burstFactorConfig = new BurstFactor();
    private NrOfChunks nrOfChunksConfig = new NrOfChunks();
    private MaxKeysPerChunk maxKeysPerChunkConfig = new MaxKeysPerChunk();
    /**
     * Starts at the default of 8 so chunk math works before the MBean server answers; atomic
     * because the timer thread writes it while request threads read it.
     */
    private final AtomicInteger numberOfConfiguredProcesses = new AtomicInteger(DEFAULT_NUMBER_OF_CONFIGURED_PROCESSES);
	private final DispatcherMBeanServer dispatcherMBeanServer;
	private PogoTimer pogoTimer;

	public HandlerConfig(PogoLogger log) {
		this(log, new DispatcherMBeanServer());
    }

	/** Constructor for injecting dependencies */
	public HandlerConfig(PogoLogger log, DispatcherMBeanServer dispatcherMBeanServer) {
        this.log = log;
		this.dispatcherMBeanServer = dispatcherMBeanServer;
	}

	/**
     * Read config parameters from configuration parameter set
     */
    public void update(Configuration config) {
        // Refreshed first so the logConfig call at the end shows the value just read.
        updateNumberOfConfiguredProcesses();
        burstFactorConfig.updateConfiguration(config);
        nrOfChunksConfig.updateConfiguration(config);
        maxKeysPerChunkConfig.updateConfiguration(config);
        // Restarted on every update so only one pending refresh exists at a time.
        startMBeanRefreshTimer();
        logConfig();
    }

    /**
     * On any failure the previous value is kept, so the count never drops to an unset state.
     */
    private void updateNumberOfConfiguredProcesses() {
		try {
			// read config value dynamically
			numberOfConfiguredProcesses.set(dispatcherMBeanServer.tryGetNumberOfConfiguredProcesses());
		} catch ( InstanceNotFoundException e ) {
			// A missing MBean is expected early on and is only logged at debug level.
			log.debug("Current number of configured processes for batch reports not available. Using previous value=" + numberOfConfiguredProcesses, e);
		} catch ( Exception e ) {
				log.warn("Can't get current number of configured processes for batch reports. Using previous value=" + numberOfConfiguredProcesses, e);
		}
	}

    protected void startMBeanRefreshTimer() {
    	// Cancels the earlier timer so repeated updates don't stack refreshes.
    	if (pogoTimer != null) {
            pogoTimer.cancel();
		}
        // MBeanServer may become visible in meantime so restart update timer.
		pogoTimer = new PogoTimer(this, null, MBEAN_REFRESH_AFTER_RECONFIG_IN_MILLIS);
	}

    /**
     * Timer callback: rereads the process count once and logs it; it doesn't reschedule itself.
     */
    public void handleTimeoutEvent(Object parameter)
			throws Exception {
    	log.debug("Refreshing number of configured processes");
		updateNumberOfConfiguredProcesses();
        logConfig();
    }

    /**
	 * Calculate the number of chunks for a specified number of keys and restricted by max number of keys per chunk
	 * @param nrOfKeys the number of keys
	 * @param maxKeysPerChunk the number of maximum keys per chunk
	 * @return the number of chunks
	 */
	public int calculateNrOfChunks(int nrOfKeys, int maxKeysPerChunk) {
		// nr of chunks can be set by config parameter
		// simply return
		if (isNrOfChunksConfigured()) {
			// A configured chunk count wins over both the key count and any max keys argument.
			return getNrOfChunksConfigured();
		}

		// maxKeysPerChunk can be specified by
		// - passing a valid maxKeysPerChunk
		// - setting config parameter for max keys per chunk
		if (isMaxKeysPerChunkSpecified(maxKeysPerChunk)) {
			// Reached when the argument is positive or the configured max keys is above zero.
			return calculateNrOfChunksLimitedByMaxKeys(nrOfKeys, maxKeysPerChunk);
		}

		// With no limit given, the result is processes times burst factor, e.g. 8 * 1.5 = 12.
		return calculateDefaultNrOfChunks();
	}

	public boolean isNrOfChunksConfigured() {
		return nrOfChunksConfig.isSet();
	}

	public int getNrOfChunksConfigured() {
	    return nrOfChunksConfig.getValue();
    }

    private boolean isMaxKeysPerChunkSpecified(int maxKeysPerChunk) {
	    // True when either the argument or the configuration provides a positive limit.
	    return isValid(maxKeysPerChunk) || maxKeysPerChunkConfig.isSet();
    }

    protected boolean isValid(int maxKeysPerChunk) {
        return maxKeysPerChunk > NO_MAX_KEYS;
	}

	private int calculateNrOfChunksLimitedByMaxKeys(int nrOfKeys,
	        int maxKeysPerChunk) {
	    int nrOfChunks = calculateDefaultNrOfChunks();
	    // Only raises the default count; it never lowers it when keys per chunk is already small
	    // enough.
	    if (resultsInMoreKeysThanMaxKeys(nrOfKeys, nrOfChunks, maxKeysPerChunk)) {
	        nrOfChunks = recalculateNrOfChunks(nrOfKeys, maxKeysPerChunk);
	    }
	    return nrOfChunks;
	}

	private int calculateDefaultNrOfChunks() {
	    // The cast truncates, e.g. 8 * 0.1 = 0.8 gives 0 chunks.
	    return (int) (getNumberOfConfiguredProcesses() * getBurstFactor());
	}

	public int getNumberOfConfiguredProcesses() {
		return numberOfConfiguredProcesses.get();
	}

    public double getBurstFactor() {
        return burstFactorConfig.getValue();
    }

    private boolean resultsInMoreKeysThanMaxKeys(int nrOfKeys, int nrOfChunks, int maxKeysPerChunk) {
	    // Integer division; a zero chunk count from calculateDefaultNrOfChunks always counts as
	    // exceeding the limit so the count is recalculated from the max keys.
	    return nrOfChunks == 0 || nrOfKeys / nrOfChunks > validateMaxKeysPerChunk(maxKeysPerChunk);
    }

    private int validateMaxKeysPerChunk(int maxKeysPerChunk) {
	    // A positive argument overrides the configured value.
	    return isValid(maxKeysPerChunk) ? maxKeysPerChunk 
                                        : maxKeysPerChunkConfig.getValue();
    }

    private int recalculateNrOfChunks(int nrOfKeys, int maxKeysPerChunk) {
        // Rounds up so no chunk exceeds the limit, e.g. 2500 keys at 1000 per chunk gives 3
        // chunks.
        return (int) Math.ceil(((double) nrOfKeys) / ((double) validateMaxKeysPerChunk(maxKeysPerChunk)));
	}

	private void logConfig() {
        log.info("numberOfConfiguredProcesses: ", getNumberOfConfiguredProcesses());
        log.info("burstFactor: ", getBurstFactor());
        log.info("nrOfChunks: ", getNrOfChunksConfigured());
        // Passing NO_MAX_KEYS forces the configured value to be logged.
        log.info("maxKeysPerChunk: ", validateMaxKeysPerChunk(NO_MAX_KEYS));
	}

	public static int getDefaultNumberOfConfiguredProcesses() {
		return DEFAULT_NUMBER_OF_CONFIGURED_PROCESSES;
	}
}
