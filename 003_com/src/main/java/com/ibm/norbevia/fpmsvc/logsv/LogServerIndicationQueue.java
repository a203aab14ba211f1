package com.ibm.norbevia.fpmsvc.logsv;

import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 * FIFO of serialized log indications, served by a fixed pool of daemon worker threads.
 */
class LogServerIndicationQueue 
{
	private static Logger _logger = Logger.getLogger( LogServerIndicationQueue.class );
	
	private int			 m_workerThreads;
	private Object		sequencer = new Object();
	private boolean		queueActive = true;
	private boolean		operational = true;
	
	private LinkedList<Thread>                processors = new LinkedList<Thread>();
	private LinkedList<byte[]>                indications = new LinkedList<byte[]>();
	
	private static final int MAXIMUM_WORKER_THREADS = 20;
	private static final int MINIMUM_WORKER_THREADS = 1;
	
	/**
	 * The worker count is clamped to 1..20; for example, 0 gives 1 and 50 gives 20.
	 */
	LogServerIndicationQueue( int workerThreads) 
	{ 
		if ( MAXIMUM_WORKER_THREADS < workerThreads){
			m_workerThreads = MAXIMUM_WORKER_THREADS;
		}else if ( MINIMUM_WORKER_THREADS > workerThreads ) {
			m_workerThreads = MINIMUM_WORKER_THREADS; 
		}else {
			m_workerThreads = workerThreads;
		}
	}
	
	void start()
	{
		for ( int i = 0; i < m_workerThreads; i++ ) {
	        Thread processor;
	        processor = new Thread( new LogServerIndicationProcessor( this ), "FPMSRV_log" + i );
	        processor.setDaemon( true );
	        processors.add( processor );
	        processor.start( );
	    }
	}
	
	/**
	 * Accepted only while operational; after shutdown, indications are dropped without notice.
	 * notify wakes one waiting worker.
	 */
	void enqueue( byte[] indication )
	{
		if ( operational )
		{
			synchronized ( indications )
			{
				indications.add( indication );
				try
				{
					indications.notify();
				}
				catch( Exception e)
				{
					_logger.error( "LogServerIndicationQueue.enqueue caught exception: ", e );
				}
			}
		}
	}
	
	
	/*
	 * 
	 * This method is only called from the LogServerIndicationProcessor thread/method
	 * 
	 */
	byte[] dequeue( )
	{
		// The worker holding sequencer keeps it while waiting on indications, so only one worker
		// waits on the list at a time. The others block on sequencer.
		byte[] indication = null;
		
		// we only want one thread to check the queue at a time
		synchronized( sequencer )
		{
			// The method retrieves the object (only if it's queue is active) from
			// the queue (if there is anything in the queue).

			// If the queue is empty it surrenders control to Java with a call to wait().
			// Otherwise the indication is dequeued

			// obtain the monitor on indications (LinkedList)
			synchronized( indications )
			{
				while ( true )
				{
					if ( indications.size() == 0 && operational == false )
					{
						// no items to process and system is shut down
						indication = null;
						break;
					}
					else
					{
						// While queueActive is false, workers keep waiting even when items are
						// queued.
						if ( queueActive && indications.size() > 0 )
						{
							// we have items, process them
							indication = indications.removeFirst();
							break;
						}
						else
						{
							// go to sleep, nothing to do
							try {
								indications.wait();
							} catch ( Exception e) {
								_logger.error( "LogServerIndicationQueue.dequeue caught exception: ", e );
							}
						}
						
					}
				}
			} // finished with the notified indications
		} // finished with sequencer
		
		return indication;
	}
	
	void flush( )
	{
		synchronized( indications )
		{
			if ( indications.size() > 0 )
				indications.notify();
		}
	}
	
	void suspend( )
	{
		synchronized ( this )
		{
			queueActive = false;
		}
	}
	
	void activate( )
	{
		synchronized ( this )
		{
			queueActive = true;
			notify();
		}
	}
	
	/**
	 * Sends one notify per worker and joins each in turn, so this blocks until every worker has
	 * drained the queue and exited.
	 */
	void shutdown( )
	{
		synchronized ( this )
		{
			operational = false;
			notify( );
		}
		
		for ( int i = 0; i < m_workerThreads; i++ )
		{
			synchronized( indications )
			{
				indications.notify( );
			}

			Thread processor;
			try {
				processor = processors.removeFirst( );
				processor.join( );
			} catch (Exception e) {
				_logger.error( "LogServerIndicationQueue.shutdown caught exception: ", e );
			}
		}

	}
	
	/**
	 * Drops pending indications without affecting the worker threads.
	 */
	void clear( )
	{
		synchronized( indications ) {
			try {
				indications.clear();
			} catch ( Exception e) {
				_logger.error( "LogServerIndicationQueue.clear caught exception: ", e );
			}
		}
	}
}
