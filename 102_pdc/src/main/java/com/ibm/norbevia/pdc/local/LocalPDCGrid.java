/*
 * Adapts a BackendGrid to the PDCGrid interface, passing map lookups straight through and
 * initializing the backend when first needed.
 */
package com.ibm.norbevia.pdc.local;

import com.ibm.norbevia.pdc.BackingMap;
import com.ibm.norbevia.pdc.PDCGrid;
import com.ibm.norbevia.pdc.Session;
import com.ibm.norbevia.pdc.SessionContext;
import com.ibm.norbevia.pdc.core.PDCSession;

import java.util.List;

public class LocalPDCGrid implements PDCGrid {
	private String gridId;
	private BackendGrid backendGrid;
	
	public LocalPDCGrid(String gridId, BackendGrid backendGrid) {
		this.gridId = gridId;
		this.backendGrid = backendGrid;
	}
	
	public String getGridId() {
		return gridId;
	}

	/**
	 * Initializes the backend grid on the first session if needed; each call returns a new
	 * PDCSession over the same backend.
	 */
	public Session getSession(SessionContext context) {
		if (!this.backendGrid.isInitialized()) {
			this.backendGrid.initialize();
		}
		return new PDCSession(this, context, this.backendGrid);
	}

	public List<String> getMapNames() {
		return this.backendGrid.getMapNames();
	}

	public BackingMap getBackingMap(String mapId) {
		return this.backendGrid.getBackendMap(mapId);
	}
	
	public void initialize() {
		this.backendGrid.initialize();
	}
}
