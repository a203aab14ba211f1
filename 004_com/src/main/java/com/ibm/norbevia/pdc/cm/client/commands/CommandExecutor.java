/*
 * Runs one command against the backend, reporting failures as CMBackendException.
 */
package com.ibm.norbevia.pdc.cm.client.commands;

import com.ibm.norbevia.pdc.cm.client.CMBackendException;

public interface CommandExecutor {
	void executeCommand(CMPDCCommand command) throws CMBackendException;
}
