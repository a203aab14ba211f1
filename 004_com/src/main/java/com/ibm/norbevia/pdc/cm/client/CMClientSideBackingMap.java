package com.ibm.norbevia.pdc.cm.client;

import com.ibm.norbevia.pdc.BackingMap;
import com.ibm.norbevia.pdc.core.eviction.EvictionTriggers;
import com.ibm.norbevia.pdc.core.eviction.Evictor;
import com.ibm.norbevia.pdc.core.eviction.TTLType;

import java.util.EnumSet;

/**
 * A special implementation of a BackingMap for use with CMPDCGrids.
 * Its settings can only be changed while the owning grid is not yet initialized.
 */
public class CMClientSideBackingMap implements BackingMap
{
	private CMPDCGrid owner;
	private EnumSet<EvictionTriggers> evictionTriggers;
	private Evictor evictor;
	private TTLType ttlType;
	private int timeToLive;
	private String name;

	/**
	 * Defines an unbound backing map with the supplied name.
	 * 
	 * @param name
	 */
	public CMClientSideBackingMap(String name)
	{
		this(null, name);
	}
	
	/**
	 * Defines a backing map that is a part of the supplied <code>grid</code> and with a name equal to <code>name</code>.
	 * 
	 * @param grid The parent grid that controls this map, may be null
	 * @param name The name of this map
	 */
	public CMClientSideBackingMap(CMPDCGrid grid, String name)
	{
		owner = grid;
		this.name = name;
	}
	
	void setOwner(CMPDCGrid grid)
	{
		owner = grid;
	}
	
	public String getMapName()
	{
		return this.name;
	}
	
	public Evictor getEvictor()
	{
		return this.evictor;
	}

	public void setEvictor(Evictor evictor)
			throws IllegalStateException
	{
		checkInitialized();
		this.evictor = evictor;
	}
	
	public int getTimeToLive()
	{
		return this.timeToLive;
	}

	public void setTimeToLive(int time) throws IllegalStateException
	{
		checkInitialized();
		this.timeToLive = time;
	}
	
	public TTLType getTtlEvictorType()
	{
		return this.ttlType;
	}
	
	public void setTtlEvictorType(TTLType type) throws IllegalStateException
	{
		checkInitialized();
		this.ttlType=type;
	}

	public EnumSet<EvictionTriggers> getEvictionTriggers()
	{
		return this.evictionTriggers;
	}
	
	public void setEvictionTriggers(EnumSet<EvictionTriggers> triggers) throws IllegalStateException
	{
		checkInitialized();
		this.evictionTriggers = triggers;
	}

	/**
	 * Every setter calls this first, so once the owning grid is initialized the setters throw
	 * IllegalStateException.
	 */
	private void checkInitialized()
	{
		if(owner != null)
		{
			//this is not a detached map, so we need to check with the assigned grid
			owner.checkInitialized();
		}
	}
}
