/*
 * One-shot signal: waitForEvent blocks until raiseEvent sets a flag that is never cleared, so
 * later waits return immediately.
 */
package com.ibm.norbevia.bux.utils;

public class WaitEvent {

	private boolean raised;
	
	public void waitForEvent() throws InterruptedException
	{
		synchronized(this)
		{
			if ( !raised )
				wait();
		}
	}
	
	public void raiseEvent()
	{
		synchronized(this)
		{
			raised = true;
			notifyAll();
		}
	}
}
