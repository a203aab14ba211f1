/*
 * Contract for one LPS service instance: start it with connection and network settings, run
 * commands on it, set commands kept for restart, and stop it.
 */
package com.ibm.norbevia.camaaa.internal.LPS;

import com.ibm.norbevia.camaaa.internal.LPS.commands.LPSCommand;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;

public interface LPSInstance {

    void initialize(final String instanceName,
            final int connections,
            final int threadStackSize,
            final String host,
            final int port,
            final boolean useSSL) throws LocalizableException;

    void terminate();

    void execute(LPSCommand command) throws LocalizableException;

    void setConfigForRestart(LPSCommand[] requests);
}
