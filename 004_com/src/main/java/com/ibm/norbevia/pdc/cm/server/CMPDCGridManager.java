/*
 * Keeps one BackendGrid per grid id in a single shared manager, creating each grid the first time
 * it is asked for through a static BackendFactory. Grids are stored under the upper-cased id, so
 * lookups ignore case. Lookup and listing are synchronized on the manager, so a grid is created at
 * most once and a listing never sees a half-finished insert.
 */
package com.ibm.norbevia.pdc.cm.server;

import com.ibm.norbevia.pdc.core.PDCLogging;
import com.ibm.norbevia.pdc.local.BackendFactory;
import com.ibm.norbevia.pdc.local.BackendGrid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CMPDCGridManager {
	public static CMPDCGridManager INSTANCE = new CMPDCGridManager();

	public static CMPDCGridManager get() {
		return INSTANCE;
	}

	protected static BackendFactory factory = new BackendFactory();

	private Map<String, BackendGrid> grids;

	public CMPDCGridManager() {
		grids = new HashMap<String, BackendGrid>();
	}

	public synchronized BackendGrid getBackendForGrid(String gridId) {
		// Upper-casing makes "grid1" and "GRID1" share one entry; a null id throws
		// NullPointerException here.
		BackendGrid grid = grids.get(gridId.toUpperCase());

		if (grid == null) {
			PDCLogging.PDC_DEBUG.finest("Creating BackendGrid for grid id: " + gridId);

			grid = factory.createBackendGrid(gridId);
			grids.put(gridId.toUpperCase(), grid);
		}

		return grid;
	}

	public synchronized List<String> getGridIds() {
		ArrayList<String> result = new ArrayList<String>(grids.size());

		// Ids come from each grid's getId rather than from the upper-cased map keys, and their
		// order follows HashMap iteration, so it is unspecified.
		for (BackendGrid grid : grids.values()) {
			result.add(grid.getId());
		}

		return result;
	}

    public static void reset_TEST(){
        INSTANCE = new CMPDCGridManager();
    }

    public void setGrid_TEST(String gridId, BackendGrid grid){
        grids.put(gridId.toUpperCase(), grid);
    }
}
