/*
 * Thin front for a LogServerIndicationQueue: initialize must run before start, log or stop, since
 * each uses the queue it creates; stop waits for the workers to end, drops the queue and then
 * sleeps one second.
 */
package com.ibm.norbevia.fpmsvc.logsv;

public class LogService 
{
	private static LogService runningLogService = null;
	
	protected int           m_workerThreads;
	protected LogServerIndicationQueue m_queue;
	
	public LogService( int workerThreads)
	{
		m_workerThreads = workerThreads;
		// The last constructed instance is what getInProcessServer returns.
		runningLogService = this;
	}	
	
	public void initialize( )
	{
		m_queue = new LogServerIndicationQueue( m_workerThreads );
	}
	
	public void start( )
	{
		synchronized( m_queue ) {
			m_queue.start();
		}
	}
	
	public void stop( ) 
	{
		m_queue.shutdown();
		
		m_queue = null;
		try
		{
			Thread.sleep( 1000);
		}
		catch ( Exception e)
		{
		}
	}
	
	public void dispose( ) 
	{
	}
	
	public void log( byte[] indication ) 
	{
		m_queue.enqueue( indication);
	}
	
	public static Object getInProcessServer( )
	{
		return runningLogService;
	}
}
