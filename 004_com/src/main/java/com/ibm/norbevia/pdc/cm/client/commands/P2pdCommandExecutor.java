/*
 * Runs each command by wrapping it in a new P2pdCommandFacade and executing it. The facade's
 * CommandExecutionException is rethrown as CMBackendException.
 */
package com.ibm.norbevia.pdc.cm.client.commands;

import com.norbevia.pogo.bibus.CommandExecutionException;
import com.ibm.norbevia.pdc.cm.client.CMBackendException;

public class P2pdCommandExecutor implements CommandExecutor {
	
	public P2pdCommandExecutor() {}

	@Override
	public void executeCommand(CMPDCCommand command) throws CMBackendException {
		try {
			P2pdCommandFacade p2pdCommand = new P2pdCommandFacade(command);
			p2pdCommand.execute();
		} catch (CommandExecutionException e) {
			throw new CMBackendException(e);
		}
	}

}
