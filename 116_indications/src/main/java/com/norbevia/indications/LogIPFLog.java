/*
 * Lazily configures a private log4j logger from an internal XML file and routes IPF's own error,
 * warning and debug messages to it. Each public method calls initialize while the logger is still
 * null, so a missing or unloadable file leaves it null and messages are dropped. Later calls retry
 * the load. Only initialization is synchronized; the logging calls are not.
 */
package com.norbevia.indications;

import com.norbevia.cclcfgapi.CCLConfigurationFactory;

import java.io.File;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.w3c.dom.Document;

/**
 * Thin logger used internally by IPF.
 */
public class LogIPFLog  
{
	

	  private static Logger m_ipfLogger = null;

	  private final static synchronized void initialize()
	  {
 		 // Rechecked under the lock, because callers test the field without synchronization before
 		 // calling in.
 		 if (null == m_ipfLogger )
   		 {
		      try {
					String fileName = CCLConfigurationFactory.getInstance().resolveEffectivePath("../configuration/ipfinternalconfig.xml");
					File file = new File(fileName);
					// With no config file the logger stays null, so every later log call tries the
					// lookup again.
					if (!file.exists())
						return;
					Document w3cDoc = LogIPFUtils.loadIPFConfigFile(file);
					if (w3cDoc != null) {
						LogIPFUtils.updateDocWithResolvedPath(w3cDoc);
				    	DOMConfigurator.configure(w3cDoc.getDocumentElement());
				        m_ipfLogger = LogManager.exists("NorbeviaIPF.LogLogJava");
				        // Turning off additivity keeps these messages out of the parent loggers'
				        // appenders, such as those set up by the application's own configuration.
				        if (null != m_ipfLogger) m_ipfLogger.setAdditivity(false);
			      	}
				    else 
				    	m_ipfLogger = null;
		 } catch (Exception e) {
			  // Printed to standard error because the internal logger is the thing that failed to
			  // load.
			  m_ipfLogger = null;
			  e.printStackTrace();
		 }
      }
  }

  public static void error(String msg) {
	  if (null == m_ipfLogger)
		  initialize();
	  
	  // The level check skips building the log event when ERROR is disabled for this logger.
	  if ( (null != m_ipfLogger) &&  (m_ipfLogger.isEnabledFor(Level.ERROR)) )  //never has additivity
          m_ipfLogger.log(Level.ERROR, msg);
  }
  public static void error(String msg, Throwable e) {
	  if (null == m_ipfLogger)
		  initialize();
	  
	  if ((null != m_ipfLogger) && (m_ipfLogger.isEnabledFor(Level.ERROR)) ) //never has additivity
		  m_ipfLogger.log(Level.ERROR, msg, e);
	  }
  
  public static void warn( String msg)	{
	  if (null == m_ipfLogger)
		  initialize();
	  
	  if ((null != m_ipfLogger) && (m_ipfLogger.isEnabledFor(Level.WARN)) ) //never has additivity
		  m_ipfLogger.log(Level.WARN, msg);
	  }
  
  public static void warn( String msg, Throwable e) {
	  if (null == m_ipfLogger)
		  initialize();
	  
	  if ((null != m_ipfLogger) && (m_ipfLogger.isEnabledFor(Level.WARN)) ) //never has additivity
		  m_ipfLogger.log(Level.WARN, msg, e);
	  }
  public static void debug(String msg)  {
	  if (null == m_ipfLogger)
		  initialize();
	  
	  if ( (null != m_ipfLogger) && (m_ipfLogger.isDebugEnabled()) ) //never has additivity
           m_ipfLogger.log(Level.DEBUG, msg);
  }

  public static void debug(String msg, Throwable e)   {
	  if (null == m_ipfLogger)
		  initialize();
	  
	  if ( (null != m_ipfLogger) && (m_ipfLogger.isDebugEnabled()) ) //never has additivity
		  m_ipfLogger.log(Level.DEBUG, msg, e);
  	  }
  }
