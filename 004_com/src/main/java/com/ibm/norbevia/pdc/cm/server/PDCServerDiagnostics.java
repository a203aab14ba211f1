/*
 * Creates the "inPDCServer" counter and registers it as a global counter with the shared
 * diagnostics instance when the class first loads.
 */
package com.ibm.norbevia.pdc.cm.server;

import com.ibm.norbevia.pdc.core.Counter;
import com.ibm.norbevia.pdc.core.ICounter;
import com.ibm.norbevia.pdc.core.diagnostics.PDCDiagnostics;

public class PDCServerDiagnostics {
	public static PDCDiagnostics DIAGNOSTICS = PDCDiagnostics.getInstance();

	public static ICounter IN_PDC_SERVER = new Counter("inPDCServer");

	static {
		DIAGNOSTICS.registerGlobalCounter(IN_PDC_SERVER);
	}
}
