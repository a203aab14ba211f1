package com.ibm.norbevia.pdc.cm.client;

import com.ibm.norbevia.pdc.BackingMap;
import com.ibm.norbevia.pdc.CacheException;
import com.ibm.norbevia.pdc.PDCGrid;
import com.ibm.norbevia.pdc.Session;
import com.ibm.norbevia.pdc.SessionContext;
import com.ibm.norbevia.pdc.cm.client.commands.CommandExecutor;
import com.ibm.norbevia.pdc.core.PDCLogging;
import com.ibm.norbevia.pdc.core.PDCSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An implementation of the PDCGrid interface which runs using the CM architecture.
 * Backing maps can only be added or changed until the grid is initialized.
 */
public class CMPDCGrid implements PDCGrid
{
	private Map<String, BackingMap> backingMaps;
	private CMServerInterface cmServer;
	private String gridId;
	private boolean isInitialized;
	
	/**
	 * Defines a new CMPDCGrid with the supplied <code>gridId</code>.  All backing maps will use client-side defaults.
	 * 
	 * @param gridId The identifier of the grid to which this instance will connect
	 */
	public CMPDCGrid(String gridId)
	{
		this(gridId, null);
	}

	/**
	 * Defines a new CMPDCGrid with the supplied <code>gridId</code>.  All backing maps will use client-side defaults.
	 * 
	 * @param gridId The identifier of the grid to which this instance will connect
	 * @param commandExecutor The object responsible for actually handling commands when they are executed.
	 * 							If null, a P2pdCommandExecutor will be used.
	 */
	public CMPDCGrid(String gridId, CommandExecutor commandExecutor)
	{
		this.gridId = gridId;
		this.backingMaps = new HashMap<String, BackingMap>();
		this.cmServer = new CMServerInterface(commandExecutor);
	}
	
	/**
	 * A content manager session cannot be opened without a passport id; a missing id throws
	 * IllegalArgumentException instead of CacheException.
	 */
	public Session getSession(SessionContext context) throws CacheException 
	{
		String passportId = context.getPassportId();		
		if(passportId == null)
		{
			throw new IllegalArgumentException("CM Sessions require a passport id to be defined on the SessionContext");
		}
		
		return new PDCSession(this, context, this.cmServer);
	}

	public String getGridId()
	{
		return this.gridId;
	}

	public List<String> getMapNames() 
	{
		// Returns a copy, so callers cannot change the registered maps through it.
		return new ArrayList<String>(backingMaps.keySet());
	}

	/**
	 * Before initialization an unknown name registers a new default map, so even reads add maps.
	 * After initialization an unknown name returns null.
	 */
	public BackingMap getBackingMap(String mapName) 
	{
		BackingMap result = backingMaps.get(mapName);
		if(result == null && isInitialized == false)
		{
			PDCLogging.PDC_DEBUG.info("Creating CMClientSideBackingMap for map id: " + mapName);
			//unknown map on an uninitialized grid: create one with the default configuration
			result = new CMClientSideBackingMap(this, mapName);
			backingMaps.put(mapName, result);
		}
		return result;
	}

	public void initialize()
	{
		// Initializing a second time throws, because this check fails once the flag is set.
		checkInitialized();
		
		// The server receives a snapshot of the maps; maps registered later are not sent. The flag
		// is set only after this call returns.
		this.cmServer.initialize(new ArrayList<BackingMap>(backingMaps.values()));
		this.isInitialized = true;
	}
	
	void checkInitialized()
	{
		if(isInitialized)
		{
			throw new IllegalStateException("Cannot change BackingMap after grid has been initialized.");
		}
	}
}
