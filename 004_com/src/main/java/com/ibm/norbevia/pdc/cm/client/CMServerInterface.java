/*
 * Acts as the PDCBackend for CM grids by turning get, commit and clear calls into commands from a
 * CMCommandFactory. Each command runs on one CommandExecutor that the instance holds for its whole
 * life. Each call reads the grid id from the session's grid and the passport id from the session
 * context, builds one command and executes it. Only get reads a result back from its command.
 * getMapNames returns null, and initialize ignores the maps it is given.
 */
package com.ibm.norbevia.pdc.cm.client;

import com.ibm.norbevia.pdc.BackingMap;
import com.ibm.norbevia.pdc.PDCGrid;
import com.ibm.norbevia.pdc.Session;
import com.ibm.norbevia.pdc.cm.client.commands.ClearCommand;
import com.ibm.norbevia.pdc.cm.client.commands.CommandExecutor;
import com.ibm.norbevia.pdc.cm.client.commands.CommitCommand;
import com.ibm.norbevia.pdc.cm.client.commands.GetCommand;
import com.ibm.norbevia.pdc.cm.client.commands.P2pdCommandExecutor;
import com.ibm.norbevia.pdc.core.MapChange;
import com.ibm.norbevia.pdc.core.PDCBackend;
import com.ibm.norbevia.pdc.core.PDCBackendException;

import java.util.List;

/**
 * Interface to the backend storage; this may be a server or a database 
 */
public class CMServerInterface implements PDCBackend
{
	
	private final CommandExecutor commandExecutor;
    private final CMCommandFactory commandFactory;


    /**
     * Lets callers supply their own factory and executor; the single-argument constructor
     * delegates here.
     */
    public CMServerInterface(CMCommandFactory commandFactory, CommandExecutor commandExecutor) {
        this.commandFactory = commandFactory;
        this.commandExecutor = commandExecutor;
    }


    /**
	 * Create a new interface to the cm server.
	 */
	public CMServerInterface(CommandExecutor commandExecutor)
	{
		// A null executor is replaced by a new P2pdCommandExecutor, so on this path the stored
		// executor is never null.
		this(new CMCommandFactory(), null==commandExecutor?new P2pdCommandExecutor():commandExecutor);
	}
	
	public Object get(Session session, String mapName, Object key) throws PDCBackendException 
	{
		Object result = null;
		PDCGrid grid = session.getPDCGrid();
		String gridId = grid.getGridId();
		//passport could be null
		String passportId = session.getSessionContext().getPassportId();

		GetCommand command = commandFactory.createGetCommand(gridId, mapName, key, passportId);

		command.execute(commandExecutor);
		
		// The result is read only after execute has run on the same command object, and this
		// method relies on that order.
		result = command.getResultValue();
		
		return result;
	}

	public void commit(Session session, List<MapChange> mapChanges) throws PDCBackendException 
	{
		PDCGrid parentGrid = session.getPDCGrid();
		String gridId = parentGrid.getGridId();
		//passport could be null
		String passportId = session.getSessionContext().getPassportId();
		
		// The whole list of changes goes into one CommitCommand, so a single execute carries the
		// batch.
		CommitCommand commit = commandFactory.createCommitCommand(gridId, mapChanges, passportId);
		
		commit.execute(commandExecutor);
	}

	public void clear(Session session, String mapName) throws PDCBackendException 
	{
		PDCGrid parentGrid = session.getPDCGrid();
		String gridId = parentGrid.getGridId();
		//passport could be null
		String passportId = session.getSessionContext().getPassportId();
		
		ClearCommand clear = commandFactory.createClearCommand(gridId, mapName, passportId);
		
		clear.execute(commandExecutor);
	}

	public List<String> getMapNames() 
	{
		// No list of map names comes from this backend.
		return null;
	}

	/**
	 * Takes no action; the backing maps passed in are not stored.
	 */
	public void initialize(List<BackingMap> backingMaps) 
	{
	}

}
