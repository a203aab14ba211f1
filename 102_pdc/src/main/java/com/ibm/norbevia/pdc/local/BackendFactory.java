package com.ibm.norbevia.pdc.local;

import com.ibm.norbevia.pdc.core.diagnostics.PDCDiagnostics;

/**
 * The BackendFactory processes all requests to create grids and maps.
 * Maps created by the factory are registered with the PDCDiagnostics
 * bean.
 */
public class BackendFactory {

    protected static PDCDiagnostics diagnostics = PDCDiagnostics.getInstance();

    /**
     * Creates an instance of BackendGrid using the factory pattern.
     * 
     * @param gridId the name of the new BackendGrid to be created
     * @return the new BackendGrid
     */
	public BackendGrid createBackendGrid(String gridId) {
		// Nothing is registered for a grid; registration happens per map in createBackendMap.
		BackendGrid grid = new BackendGrid(gridId, this);
		return grid;
	}
	
	/**
	 * Creates a BackendMap through the factory.  The created map is
	 * registered with the diagnostics bean immediately.
	 * 
	 * @param owner the parent BackendGrid to hold the created map
	 * @param mapId the id of the new map
	 * @return the new BackendMap
	 */
	public BackendMap createBackendMap(BackendGrid owner, String mapId) {
		BackendMap map = new BackendMap(owner.getId(), mapId);
		diagnostics.registerMapCounters(owner.getId(), map.getName(), map.getCounters());
		diagnostics.registerMapAgeStatistics(owner.getId(), map.getName(), map.getAgeStatistics());
		// Size statistics are registered under mapId while counters and age statistics use
		// map.getName(); these are equal because BackendMap returns its constructor mapId as the
		// name.
		diagnostics.registerMapSizeStatistics(owner.getId(), mapId, map.getSizeStatistics());
		return map;		
	}
}
