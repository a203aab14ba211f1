/*
 * Holds the diagnostics for one map: named counters plus optional age and size statistics, each
 * set separately.
 */
package com.ibm.norbevia.pdc.core.diagnostics;

import com.ibm.norbevia.pdc.core.ICounter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiagnosticMap {

	private String mapId;
	/**
	 * Keyed by the exact counter name, so unlike map IDs in a grid, lookups here are
	 * case-sensitive.
	 */
	private Map<String,ICounter> counters;
	private AgeStatistics ageStatistics;
	private SizeStatistics sizeStatistics;

	public DiagnosticMap (String id) {
		this.mapId = id; 
		this.counters = new HashMap<String, ICounter>();
	}

	/**
	 * Adds a counter, replacing any existing counter with the same name.
	 */
	protected void addCounter (ICounter counter) {
		counters.put(counter.getName(), counter);
	}

	public String getId() {
		return mapId;
	}

	public ICounter getCounter (String counterName) {
		return counters.get(counterName);
	}

	public List<ICounter> getCounters() {
		// Returns a new list, so callers can change it without affecting the registered counters.
		return new ArrayList<ICounter>(counters.values());
	}

	protected void setAgeStatistics(AgeStatistics ageStatistics) {
		this.ageStatistics = ageStatistics;
	}

	/**
	 * 
	 * @return AgeStatistics or null if not defined for this map.
	 */
	public AgeStatistics getAgeStatistics() {
		return ageStatistics;
	}

	protected void setSizeStatistics(SizeStatistics sizeStats) {
		this.sizeStatistics = sizeStats;
	}

	/**
	 * Null until setSizeStatistics has been called.
	 */
	public SizeStatistics getSizeStatistics () {
		return sizeStatistics;
	}
	

}
