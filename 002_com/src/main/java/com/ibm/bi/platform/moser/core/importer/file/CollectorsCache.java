/*
 * Keeps one process-wide map of file data collectors keyed by id, and counts how many collectors
 * in a row ended with an internal error. put registers the cache as the collector's timeout
 * listener, so each timeout removes that collector and either raises the count or resets it to
 * zero. isHealthy reports false once the count reaches the configured failure limit.
 */
package com.ibm.bi.platform.moser.core.importer.file;

import com.ibm.bi.platform.moser.core.config.MoserConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*
 * Cache of data collectors managing data being written to local storage during data upload task.
 */
public class CollectorsCache implements FileDataCollector.TimeoutListener 
{
	/**
	 * Volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile CollectorsCache instance = null;
	private Map<String, FileDataCollector> cache = new ConcurrentHashMap<>();
	int nConsecutiveFailures;
	int nConsecutiveFailuresLimit = MoserConfig.getUploadFailures();

	private CollectorsCache() 
	{
	}

	public static CollectorsCache getInstance() 
	{
		if (instance == null) {
			synchronized (CollectorsCache.class) {
                if (instance == null) {
                        instance = new CollectorsCache();
                }
			}
		}
		return instance;

	}

	public void put(String key, FileDataCollector collector)
	{
		cache.put(key, collector);
		collector.addTimeoutListener(this);
	}

	@Override
	public void timeoutCallback(String dataCollectorId) 
	{
		FileDataCollector c = cache.remove(dataCollectorId);
		if (c == null) {
			return;
		}
		boolean uploadCompleted = !c.internalError;
		if (!uploadCompleted)
			++nConsecutiveFailures;
		else
			nConsecutiveFailures = 0;
	}

	public FileDataCollector get(String dataCollectorTaskID)
	{
		return cache.get(dataCollectorTaskID);
	}

	public boolean isHealthy() 
	{
		return nConsecutiveFailures < nConsecutiveFailuresLimit;
	}
}
