/*
 * Accumulates elapsed milliseconds for one resource and may link to a parent counter. Enabling
 * records a start time and disabling adds the time since that start, so calls are meant to
 * alternate enable then disable.
 */
package com.ibm.norbevia.aurora.core.logging.log4j;

import java.util.concurrent.TimeUnit;

class ResourceCounterSet
{
	protected boolean rcs_isActive= true;
	protected String resourceID = null;
	protected ResourceCounterSet parent = null;
	protected int depth = 0;
	
	protected long m_elapsedTime	=	0;
	protected long m_startTime	=	0;
	
	public ResourceCounterSet(){
		this.parent = null;
	}
	
	public ResourceCounterSet(final String resourceID, final ResourceCounterSet parent){
		this.resourceID = resourceID;
		this.parent = parent;
		
		if (parent != null)
		{
			// Depth counts the ancestors: a root counter is 0 and its child is 1.
			depth = parent.getDepth()+1;
		}
	}
	
	public synchronized void reset(){ m_elapsedTime = 0; m_startTime = 0; }
	
	public synchronized void enableResourceCounter(){
		this.rcs_isActive = true;
		startElapsedTimer();
	}
	
	public synchronized void disableResourceCounter(){
		this.rcs_isActive = false;
		stopElapsedTimer();
	}
	
	private void startElapsedTimer()	{ 	m_startTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime()); 		}
	/**
	 * Adds to the total rather than replacing it, so several spans sum. For example, spans of 30
	 * ms and 20 ms give 50 until reset is called.
	 */
	private void stopElapsedTimer()		{ 	m_elapsedTime += TimeUnit.NANOSECONDS.toMillis(System.nanoTime())- m_startTime;	}
	
	public long getElapsedTime(){ return m_elapsedTime; }	
	public String getResourceID() { return this.resourceID; }	
	public int getDepth() { return this.depth; }
	
	public String resourceToString() { return Long.toString(m_elapsedTime); }
}
