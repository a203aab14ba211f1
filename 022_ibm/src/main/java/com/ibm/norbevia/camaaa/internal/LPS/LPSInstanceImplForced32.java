/*
 * Variant of the LPS instance that runs the server in 32-bit execution mode, from the ../bin
 * directory resolved through the configuration.
 */
package com.ibm.norbevia.camaaa.internal.LPS;

import com.ibm.norbevia.camaaa.internal.common.config.Configuration;

import java.io.File;

public class LPSInstanceImplForced32 extends LPSInstanceImpl {

    private static final String LPS_DIR32 = ".." + File.separator + "bin";

    public LPSInstanceImplForced32(Configuration theConfiguration) {
		super(theConfiguration);
	}
    
	protected int getProcessExecutionMode () {
	    return LPSProcessManager.EXECUTION_MODE_32;
	}
    
	protected String getWorkingDirectory () {
	    return LPS_DIR32;
	}
}
