package com.ibm.norbevia.fpmsvc.logsv;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggerRepository;

class LogServerIndicationProcessor implements Runnable
{
	private static Logger      _logger = Logger.getLogger(LogServerIndicationProcessor.class );
	private LogServerIndicationQueue m_queue;

	LogServerIndicationProcessor ( LogServerIndicationQueue queue ) 
	{ 
		m_queue = queue; 
	}
	
	public void run()
	{
		Thread.currentThread().setPriority( Thread.NORM_PRIORITY + 2 );
		LoggerRepository hierarchy = LogManager.getLoggerRepository();
		ObjectInputStream ois = null;
		byte[] indication = m_queue.dequeue( );

		/*
		 * This method is the main method for the worker threads
		 * Each thread enters through this method and dequeues items
		 * off the queue; reconstituting them into a message and
		 * indication which is processed (by logging them)
		 * 
		 */
		while ( indication != null ) {
	      	try {
	      		ByteArrayInputStream bis = new ByteArrayInputStream( indication, 0, indication.length );
	      		ois = new ObjectInputStream( bis );
	      		ois.setObjectInputFilter( ObjectInputFilter.Config.createFilter( LogServerBean.class.getName() + ";!*" ) );

		        String name = ois.readUTF();
				LogServerBean ind = (LogServerBean) ois.readObject();
				
				Logger remoteLogger = hierarchy.getLogger( name );
			    Level thisLevel = Level.toLevel(ind.getLevel());
				remoteLogger.log( thisLevel, ind.getMessage() );

				ois.close();
			} catch ( Exception x ) {
				ois = null;
		        _logger.error( "LogServerIndicationProcessor caught exception: ", x );
		    } catch( OutOfMemoryError memError) {
		    
				// run the garbage collector to free up memory before reading the next item
				System.gc();
				_logger.debug("OutOfMemoryError caught.  Garbage collector has been called to free up memory.");
		    }

			indication = m_queue.dequeue( );
		}

	}
	
}
