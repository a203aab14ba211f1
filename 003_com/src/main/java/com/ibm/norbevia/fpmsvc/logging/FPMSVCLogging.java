/*
 * Configures log4j from a properties file or stream, rewriting each relative .File path to sit
 * under the application location and creating its directory. When configured from the file, a
 * daemon ReloadThread polls it every 30 seconds and reapplies it only when its modification time
 * is newer than the last one loaded; if the file is gone, the thread is told to stop. configure
 * must run first, since loading reads the static location and file path it sets.
 */
package com.ibm.norbevia.fpmsvc.logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.apache.log4j.PropertyConfigurator;

public final class FPMSVCLogging 
{
	// Path of the Log4J configuration, relative to the application location
	private static String LOG4J_CONFIGURATION_FILE = "/configuration/log4j.properties";

	private static long LOG4J_RELOAD_MILLIS = 30000L;

	private static long _lLastModified = 0L;

	private static ReloadThread _threadReload = null;

	private static String _strAppLocation = null;
	
	private static String _strConfigFile = null;
	
	public static void configure( String strAppLocation)
	{
		_strAppLocation = strAppLocation;
		_strConfigFile = strAppLocation + LOG4J_CONFIGURATION_FILE;
		loadConfigFile( );
	}
	
	public static void configure( String strAppLocation, InputStream propertiesIS)
	{
		_strAppLocation = strAppLocation;
		try {
		loadLogProperties(propertiesIS );
		} catch( IOException ioe ){
		}
	}
	
	private static void loadConfigFile( )
	{
		InputStream logIS = null;
		
		try
		{
			File fConfig = new File( _strConfigFile);
			if ( fConfig.exists ( ) ) {
				long lFileModified = fConfig.lastModified( );
				// _lLastModified starts at 0, so any real timestamp triggers the first load, and
				// later polls of an unchanged file do nothing.
				if ( lFileModified > _lLastModified ) {
					_lLastModified = lFileModified;
					logIS = new FileInputStream( fConfig);
					try {
						loadLogProperties(logIS );
					} finally {
						logIS.close( );
					}
				}
				
				// Only one reload thread is created; later calls, including those from the reload
				// thread itself, just reset its interval.
				if ( _threadReload == null )
				{
					_threadReload = new ReloadThread( LOG4J_RELOAD_MILLIS);
					_threadReload.start ( );
				}
				else
				{
					_threadReload.setWaitTime( LOG4J_RELOAD_MILLIS);
				}
				
			}
			else if ( _threadReload != null )
			{
				_threadReload._bRun = false;
				_threadReload.notifyAll( );
			}
		}
		catch(Exception ex)
		{
			
		}
		
		NDC.pop( );
	}
	
	
	private static void loadLogProperties(InputStream logIS) throws IOException {
		Properties log4jProps = new Properties( );
		log4jProps.load(logIS);

		// Relative log file paths are resolved against the application location
		for( Map.Entry<Object, Object> propsEntry : log4jProps.entrySet () ) {
			String propName =  (String)propsEntry.getKey();
			// Matches keys ending in .File, ignoring case, such as log4j.appender.R.File; keys of
			// five characters or fewer are skipped.
			if(propName.length() > 5 && (propName.substring( propName.length()-5 ).compareToIgnoreCase( ".File" ) == 0) ){
				String filePath =  (String)propsEntry.getValue();
				File fileValue = new File(filePath);
				if(! fileValue.isAbsolute()){
					String parentDirName =  fileValue.getParent();
					if( parentDirName != null ) {
						File logDir = new File( _strAppLocation+File.separator+parentDirName );
						logDir.mkdirs();
					}
					// Example: with location /opt/app and value logs/fpm.log, the directory
					// /opt/app/logs is created and the value becomes /opt/app/logs/fpm.log, joined
					// with the platform separator.
					propsEntry.setValue(_strAppLocation+File.separator+filePath);
				}
			}
		}											
		
		PropertyConfigurator.configure( log4jProps);		
	}
	
	public static void stopReload( )
	{
		if ( _threadReload != null )
		{
		    // notifyAll needs the thread's monitor; it cuts the current wait short so the loop
		    // sees _bRun false and exits.
		    synchronized( _threadReload)
		    {
		    	_threadReload._bRun = false;
				_threadReload.notifyAll( );
		    }
		}
	}

	protected void finalize( )
	{
		stopReload( );
	}
	
	private static class ReloadThread extends Thread
	{
		
		public static final long DEFAULT_WAIT_TIME = 30000L;
		public static final long MINIMUM_WAIT_TIME = 5000L;
		
		private long _lWaitTime = DEFAULT_WAIT_TIME;
		
		public boolean _bRun = true;
		
		public ReloadThread( long lWaitTime)
		{
			_lWaitTime = lWaitTime;
		}

		public void setWaitTime( long lWaitTime)
		{
			// Clamped to at least 5000 ms; the constructor takes its value unclamped.
			_lWaitTime = Math.max( lWaitTime, MINIMUM_WAIT_TIME);
		}

		public void start( )
		{
			_bRun = true;
			super.setDaemon( true);
			super.start( );
		}
		
		public void run()
		{
			while ( _bRun ) 
			{
				try
				{
					synchronized ( this)
					{
						this.wait( _lWaitTime);
					}

					if ( _bRun )
					{
						loadConfigFile( );
					}

				}
				catch( InterruptedException ie)
				{
					_bRun = false;
				}
				catch ( Exception ex)
				{
					Logger logger = Logger.getLogger( getClass( ));
					logger.error( "An exception occurred while loading configuration: ", ex);
				}
			} // while ( _bRun )
		}
	}
}
