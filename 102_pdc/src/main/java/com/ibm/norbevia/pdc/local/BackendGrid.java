/*
 * Holds the maps of one grid, keyed by upper-cased map id, and creates any missing map on first
 * use through the BackendFactory, with the memory-usage eviction trigger and immediate
 * initialization. Reads, clears and commits all reach their map through getBackendMap, and the
 * synchronized methods let one thread at a time work on the grid. A commit checks every write
 * operation of every change for optimistic locking collisions before executing any, so a collision
 * throws before any operation runs. Session arguments are not used by this grid.
 */
package com.ibm.norbevia.pdc.local;

import com.ibm.norbevia.pdc.BackingMap;
import com.ibm.norbevia.pdc.Session;
import com.ibm.norbevia.pdc.core.MapChange;
import com.ibm.norbevia.pdc.core.OptimisticLockingException;
import com.ibm.norbevia.pdc.core.PDCBackend;
import com.ibm.norbevia.pdc.core.PDCBackendException;
import com.ibm.norbevia.pdc.core.PDCLogging;
import com.ibm.norbevia.pdc.core.WriteOperation;
import com.ibm.norbevia.pdc.core.eviction.EvictionTriggers;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BackendGrid implements PDCBackend {
	/**
	 * Keys are upper-cased map ids, so "Orders" and "ORDERS" find the same map, which keeps the
	 * name it was first created with.
	 */
	private Map<String, BackendMap> maps;
	private String gridId;
	private BackendFactory factory;
	
	private boolean initialized;
	
	public BackendGrid(String gridId, BackendFactory factory) {
		this(gridId, new HashMap(), factory);
	}
	
	public BackendGrid(String gridId, Map<String, BackendMap> cache, BackendFactory factory) {
		this.gridId = gridId;
		this.maps = cache;
		this.factory = factory;
	}

	public synchronized List<String> getMapNames() {
		ArrayList<String> result = new ArrayList<String>(maps.size());
		for (BackendMap map : maps.values()) {
			result.add(map.getMapName());
		}
		return result;
	}
	
	public synchronized List<BackingMap> getBackingMaps() {
		return new ArrayList<BackingMap>(maps.values());
	}
	
	public synchronized BackendMap getBackendMap(String mapId) {
		// A null mapId throws NullPointerException here; an unknown id never yields null but a
		// new, already initialized map.
		BackendMap result = maps.get(mapId.toUpperCase());
		if (result == null) {
    		result = factory.createBackendMap(this, mapId);
    		// Triggers have to be set before initialize(), because setEvictionTriggers throws once
    		// the map is initialized.
    		result.setEvictionTriggers(EnumSet.of(EvictionTriggers.EVICTIONTRIGGER_MEMORY_USAGE_THRESHOLD));
    		result.initialize();
			maps.put(mapId.toUpperCase(), result);
		}
		return result;
	}

	public synchronized void clear(Session session, String mapId) throws PDCBackendException {
		clear(mapId);
	}
	
	public synchronized void clear(String mapId) throws PDCBackendException {
		BackendMap map = getBackendMap(mapId);
		map.clear();
	}

	public synchronized void commit(Session session, List<MapChange> mapChanges) throws PDCBackendException {
		commit(mapChanges);
	}
	
	public synchronized void commit(List<MapChange> mapChanges) throws OptimisticLockingException {
		// Verification runs as its own full pass first, so an OptimisticLockingException is thrown
		// before any operation of any change has executed.
		verifyNoOptimisticLockingCollisions(mapChanges);
		executeOperations(mapChanges);
	}
	
	private void executeOperations(List<MapChange> mapChanges) {
		for (MapChange change : mapChanges) {
			BackendMap map = getBackendMap(change.getMapId());
			List<WriteOperation> operations = change.getWriteOperations();
			for (WriteOperation operation : operations) {
				operation.execute(map);
			}
		}
	}

	private void verifyNoOptimisticLockingCollisions(List<MapChange> mapChanges) throws OptimisticLockingException {
		for (MapChange change : mapChanges) {
			BackendMap map = getBackendMap(change.getMapId());
			List<WriteOperation> operations = change.getWriteOperations();
			for (WriteOperation operation : operations) {
				operation.checkForOptimisticLockingCollision(map);
			}
		}
	}

	public synchronized Object get(Session session, String mapId, Object key) throws PDCBackendException {
		return get(mapId, key);
	}
	
	public synchronized Object get(String mapId, Object key) throws PDCBackendException {
		BackendMap map = getBackendMap(mapId);
		return map.get(key);
	}

	public synchronized void acceptVisitor(BackendGridVisitor visitor) {
		visitor.visitGrid(this);
		Set<String> mapsToVisit = visitor.getMapsToVisitForGrid(getId());
		// A null or empty set visits every map; a named map that does not exist yet is created by
		// getBackendMap before it is visited.
		if (mapsToVisit == null || mapsToVisit.isEmpty()) {
			for (BackendMap map : maps.values()) {
				map.accept(visitor);
			}
		} else {
			for (String mapId : mapsToVisit) {
				BackendMap map = getBackendMap(mapId);
				if (map != null) {
					map.accept(visitor);
				}
			}
		}
		visitor.leaveGrid(this);
	}
	
	public boolean isInitialized() {
		return initialized;
	}
	
	public synchronized void initialize(List<BackingMap> initMaps) {
		// Replaces the current maps with ones built from initMaps, each keeping its BackingMap's
		// evictor and triggers, then initializes all of them.
		maps.clear();
		for (BackingMap map : initMaps) {
			maps.put(map.getMapName().toUpperCase(), backingMapToBackendMap(map));
		}
		initialize();
	}
	
	private BackendMap backingMapToBackendMap(BackingMap backing) {
		BackendMap result = factory.createBackendMap(this, backing.getMapName());
		result.setEvictor(backing.getEvictor());
		result.setEvictionTriggers(backing.getEvictionTriggers());		
		return result;
	}
	
	/**
	 * Maps that are already initialized ignore the repeat call, so only new maps are set up before
	 * the grid flag is set.
	 */
	synchronized void initialize() {
		PDCLogging.PDC_INFO.info("Initializing grid '" + this.gridId + "'");
		for (BackendMap map : maps.values()) {
			map.initialize();
		}
		initialized = true;
	}
	
	/**
	 * BackendMap.destroy returns early for maps that were never initialized.
	 */
	void destroy() {
		for (BackendMap map : maps.values()) {
			map.destroy();
		}
	}

    public String getId() {
        return gridId;
    }
}
