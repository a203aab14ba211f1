package com.ibm.norbevia.pdc.core.diagnostics;

import com.ibm.norbevia.pdc.core.ICounter;
import com.ibm.norbevia.pdc.core.PDCLogging;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This provides access to statistics and diagnostic information being exposed by the underlying CoreCache objects.
 * 
 * This class provides access to the data so that it can be retrieved and used programatically, if required.
 */
public class PDCDiagnostics {

	/**
	 * Shared instance; the public constructor still allows separate registries.
	 */
	protected static PDCDiagnostics INSTANCE = new PDCDiagnostics();
	
	public static PDCDiagnostics getInstance() {
		return INSTANCE;
	}

	private Map<String,ICounter> globalCounters;
	private Map<String, DiagnosticGrid> grids;

	public PDCDiagnostics() {
		// Plain HashMaps: only the create-if-necessary methods are synchronized, so counter
		// registration and lookups are not.
		globalCounters = new HashMap<String, ICounter>();
		grids = new HashMap<String, DiagnosticGrid>();
	}

	/**
	 * This gets a global counter if it is defined
	 * @param counterId
	 * @return counter or null.
	 */
	public ICounter getGlobalCounter (String counterId) {
		return globalCounters.get(counterId);
	}

	/**
	 * This gets a grid diagnostics if it is defined
	 * @param gridId
	 * @return DiagnosticGrid or null.
	 */
	public DiagnosticGrid getDiagnosticGrid (String gridId) {
		// Grid IDs are matched case-insensitively, the same as on creation.
		return grids.get(gridId.toUpperCase());
	}

	/**
	 * This registers an overall "global" counter. These are stored separately and are not necessarily associated with a grid or map.
	 * @param counter
	 */
	public void registerGlobalCounter (ICounter counter) {
		String counterName = counter.getName();
		// A duplicate name is only warned about; the new counter replaces the old one.
		if (globalCounters.containsKey(counterName)) {
			PDCLogging.PDC_ERROR.warning("Global counter with name "+counterName+" has already been registered, overriding.");
		}
		globalCounters.put(counterName, counter);
	}

	/**
	 * This registers one or more counters with their associated map.
	 * @param parentGridId - the grid with the counter (optionally registered already)
	 * @param mapId - the map being instrumented which is managing the counters
	 * @param counters - the counters that will be added to the map.
	 */
	public void registerMapCounters (String parentGridId, String mapId, List<ICounter> counters) {
		DiagnosticMap map = getDiagnosticMapCreateIfNecessary(parentGridId, mapId);
		for (ICounter counter : counters) {
			if (map.getCounter(counter.getName()) != null) {
				PDCLogging.PDC_ERROR.warning("Grid: "+parentGridId+", Map: "+mapId+", a counter with name "+counter.getName()+" has already been registered, overriding.");
			}
			map.addCounter(counter);
		}
	}

	/**
	 * This gets the diagnostic grid that corresponds to the given ID if defined, otherwise it creates it.
	 * @param gridId
	 * @return diagnosticGrid
	 */
	protected synchronized DiagnosticGrid getDiagnosticGridCreateIfNecessary(String gridId) {
		// Synchronized so two callers cannot each create a grid for the same ID.
		DiagnosticGrid grid = grids.get(gridId.toUpperCase());
		if (grid == null) {
			// The grid keeps the ID as given; only the lookup key is upper-cased.
			grid = new DiagnosticGrid(gridId);
			grids.put(gridId.toUpperCase(), grid);
		}
		return grid;
	}

	/**
	 * This gets the diagnostic map for the given ID in the given grid if defined, otherwise it creates it.
	 * @param parentGridId
	 * @param mapId
	 * @return diagnostic map
	 */
	protected synchronized DiagnosticMap getDiagnosticMapCreateIfNecessary(String parentGridId, String mapId) {
		// Creates the parent grid too, so registering a map never needs the grid first.
		DiagnosticGrid owner = getDiagnosticGridCreateIfNecessary(parentGridId);
		DiagnosticMap map = owner.getMap(mapId);
		if (map == null) {
			map = new DiagnosticMap(mapId);
			owner.addMap(map);
		}
		return map;
	}

	/**
	 * This registers age statistics for a map.
	 * @param parentGridId - the grid with the statistics and to which they will be attached
	 * @param mapId - the map being instrumented
	 * @param ageStatistics - the statistics to attach to the map.
	 */
	public void registerMapAgeStatistics(String parentGridId, String mapId,		AgeStatistics ageStatistics) {
		DiagnosticMap map = getDiagnosticMapCreateIfNecessary(parentGridId, mapId);
		// Replaces any age statistics already attached to this map.
		map.setAgeStatistics(ageStatistics);
	}

	/**
	 * This registers size statistics for a map.
	 * @param parentGridId - the grid with the statistics and to which they will be attached
	 * @param mapId - the map being instrumented
	 * @param sizeStatistics - the statistics to attach to the map.
	 */

	public void registerMapSizeStatistics(String parentGridId, String mapId, SizeStatistics sizeStatistics) {
		DiagnosticMap map = getDiagnosticMapCreateIfNecessary(parentGridId, mapId);
		map.setSizeStatistics(sizeStatistics);
	}

	public Collection<ICounter> getGlobalCounters() {
		// Returns the live view of the map, not a copy.
		return this.globalCounters.values();
	}

}
