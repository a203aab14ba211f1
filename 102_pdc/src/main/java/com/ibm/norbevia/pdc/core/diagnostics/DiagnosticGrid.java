/*
 * Groups diagnostic maps under one grid ID, storing and looking them up by upper-cased map ID so
 * that, for example, "orders" and "ORDERS" name the same map.
 */
package com.ibm.norbevia.pdc.core.diagnostics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiagnosticGrid {
	
	private String gridId;
	private Map<String,DiagnosticMap> maps;

	protected DiagnosticGrid (String id) {
		this.gridId = id; 
		this.maps = new HashMap<String, DiagnosticMap>();
	}

	/**
	 * Adds a map, keyed case-insensitively by its ID.
	 */
	protected void addMap (DiagnosticMap map) {
		maps.put(map.getId().toUpperCase(), map);
	}

	public String getId() {
		return gridId;
	}

	public DiagnosticMap getMap (String mapId) {
		return maps.get(mapId.toUpperCase());
	}

	public List<DiagnosticMap> getMaps() {
		// Returns a copy, so callers changing the list do not change the grid.
		return new ArrayList<DiagnosticMap>(maps.values());
	}


}
