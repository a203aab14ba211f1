/*
 * Builds each LocalPDCGrid over a fresh BackendGrid with the same id, all from one factory per
 * builder.
 */
package com.ibm.norbevia.pdc.local;

import com.ibm.norbevia.pdc.PDCGrid;
import com.ibm.norbevia.pdc.core.PDCGridBuilder;

public class LocalPDCGridBuilder implements PDCGridBuilder {
	
	protected BackendFactory factory = new BackendFactory();
	
	public PDCGrid buildPDCGrid(String gridId) {
		return new LocalPDCGrid(gridId, factory.createBackendGrid(gridId));
	}
}
