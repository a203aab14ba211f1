/*
 * Daemon thread that, every _waitTime milliseconds (1000 by default), rebuilds the session-info
 * MBean value through a fresh SessionInfoAgent until _bRun is cleared or the thread is
 * interrupted.
 */
package com.ibm.norbevia.fpmsvc.jmx;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

public class JMXUpdateThread extends Thread
{
	private long _lExpiryTime = 1000L;
	public long _waitTime;

	public boolean _bRun = true;

	public JMXUpdateThread()
	{
		_waitTime = _lExpiryTime;
	}

	public synchronized void start()
	{
		_bRun = true;
		super.setDaemon( true);
		super.start();
	}
	
	public void run()
	{
		Logger logger = Logger.getLogger( getClass());
		NDC.push( "jmxupdate");
		
		while ( _bRun ) 
		{
			try
			{
				synchronized ( this)
				{
					// Waiting on this lets a holder of the monitor wake the thread early, and
					// _bRun is checked again after waking so a stop request skips the update.
					wait( _waitTime);
				}
				
				if ( _bRun )
				{
					SessionInfoAgent agent = new SessionInfoAgent();
					agent.setSessionInfoMBean();
				}

			}
			catch( InterruptedException ie)
			{
				_bRun = false;
			}
			catch ( Exception ex)
			{
				logger.error( "An exception occurred while updating jmx bean: ", ex);
			}
		} // while ( _bRun )

		try
		{
			NDC.pop();
		}
		catch ( Exception ex) { }
	}

}
