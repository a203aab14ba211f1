package com.norbevia.indications;

import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.SigningSession;
import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.CCLResolveInetAddress;
import com.norbevia.cclcfgapi.CCLStartupConfiguration;
import com.norbevia.cclcfgapi.ICCLConfiguration;

import java.io.File;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.AppenderAttachable;
import org.apache.log4j.spi.LoggerRepository;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * @brief This class implements the InProcess APIs for an application, and it also has the function of 
 *        intermedating the logging services for a managed application.
 *
 */
public class LogIPFControl{
	protected static byte[]	m_ipaddr;
	protected static String	m_ipaddrStr;
	protected static short	m_tzOffset;

	static {
		InetAddress addr = null;
		StringBuffer		stringbuf = new StringBuffer();
		CCLStartupConfiguration cclstartupcfg = new CCLStartupConfiguration();
		cclstartupcfg.getValue("externalDispatcher",false,stringbuf);
		String dispatcher = stringbuf.toString();
		try {
			URI uri = new URI(dispatcher);
			String domain = uri.getHost();
			InetAddress temp = InetAddress.getByName(domain);
			if (domain != null && temp != null) {
				// The dispatcher address is used only when its host is already a literal IP,
				// meaning the resolved address text equals the host string; a host name falls
				// through to the local host lookup below.
				if (domain.equals(temp.getHostAddress())) {
					addr = temp;
				}
			}
		}
		catch (URISyntaxException e) {
			LogIPFLog.error("LogIPFControl Dispatcher domain is not valid format.");
		}
		catch (UnknownHostException e) {
			LogIPFLog.error("LogIPFControl couldn't find host name network interface");
		}
		// The fallback order is the external dispatcher's literal IP, then the local host, then
		// loopback; m_ipaddr and m_ipaddrStr stay null only if all three give nothing.
		if (addr == null) {
			try {
				addr = CCLResolveInetAddress.getLocalHost ();
			}
			catch (UnknownHostException e) {
				LogIPFLog.error("LogIPFControl couldn't find host name network interface");
				addr = CCLResolveInetAddress.getLoopbackAddress ();
			}
		}
		if (addr != null) {
			m_ipaddr = addr.getAddress();
			m_ipaddrStr = addr.getHostAddress();
			// IPv6 text contains ':', so it is wrapped in brackets to keep it apart from a port
			// when the string is joined into an address.
			if (m_ipaddrStr.indexOf(':') != -1)
				m_ipaddrStr = "[" + m_ipaddrStr + "]";
		}
		else
			LogIPFLog.error("LogIPFControl couldn't find local loopback network interface");
		
		Calendar now = Calendar.getInstance ();
		
		// ZONE_OFFSET and DST_OFFSET are in milliseconds, so dividing by 60000 gives minutes east
		// of GMT; for example, UTC+5:30 with no DST gives 19800000 / 60000 = 330.
		m_tzOffset = (short)((now.get(Calendar.ZONE_OFFSET) +
							 now.get(Calendar.DST_OFFSET)) / 60000);
	}

	// Normally the InProcess modules are not aware of C++, Java implmentation detail.
	// one of the implmentation difference is about Audit Log's session id. To get rid of
	// exceptioin catch burden, we throw exception (for C++ IPF Log implmentation).
	// But for the test case, it doesn't check the CAM crypto module, so we just turn off 
	// the CAM Exception.
	private static SigningSession m_CAMSigningSession	= null;
	private static boolean		m_bIsForIPFTest = false;
	private static boolean m_bIsInitUsingConfigFile = false;

	/**
	 *  @brief       Convert a byte array into String in hex integer format. 
	 */
	static private final char[] hex_chars = { '0', '1', '2', '3',
	 										  '4', '5', '6', '7',
											  '8', '9', 'A', 'B',
											  'C', 'D', 'E', 'F' };
	private static String hexify(byte[] data) 
	{
		StringBuffer  p = new StringBuffer(data.length * 2);
		for (int i = 0; i < data.length; i++)  {
			byte b  = data[i];
			// Each byte is written low nibble first, then high nibble, so 0x1F becomes "F1" and
			// the result is always twice the input length; a C++ producer of the same session IDs
			// must use this order for the IDs to match.
			p.append(hex_chars[b & 0xF])
			 .append(hex_chars[((b & 0xF0) >> 4)]);
		}
		return p.toString();
	}

	/**
	 *  @brief       Set 'For IPF Test' property.
	 *
	 */
	public static void setForIPFTesting(){
		m_bIsForIPFTest		= true;
	}

	/**
	 *  @brief       Set ipaddress and dispatcher Id  for IPF test. 
	 *
	 */
	public static void setPropForIPFTesting(String ipstr, int procID){
		m_bIsForIPFTest   = true;
		m_ipaddrStr       = ipstr;
		LogIPFConfigure.DispatcherID = procID;
		}

	public static boolean isInitUsingConfigFile() {
		return m_bIsInitUsingConfigFile;
	}

	/**
	 *  @brief       initialize IPF clients from the specified config file;
	 *               increase the reference counts.
	 *
	 */
	public static synchronized boolean initialize(String configFilename){
		LogIPFLog.debug("LogIPFControl::initialize(configFilename) - begin. config file name: " + configFilename);
		boolean result = true;
		// This is reference counted: each successful initialize must be matched by one stop(), and
		// only the call that brings the count to zero tears down logging.
		if (counterRef > 0) {
			LogIPFLog.debug("LogIPFControl::initialize(configFilename) - counterRef > 0, IPF has been initialized, return true.");
			counterRef++;
			return result;
		}
		// A crypto failure returns before the counter is raised, so a failed initialize must not
		// be matched with stop().
		if (!initCAMCrypto()) {
			LogIPFLog.warn("LogIPFControl::initialize() - initCAMCrypto() failed, return false.");
			return false;
		}

		try {
			String fileName = null;
			ICCLConfiguration myConf = CCLConfigurationFactory.createConfiguration();
			try {
				myConf.init();
				fileName = myConf.resolveEffectivePath(configFilename);
			} catch (CCLConfigurationException e) {
				LogIPFLog.warn("LogIPFControl::initialize(configFilename) - ICCLConfiguration.init() call failed with ", e);
				// fall back to the name as given
				fileName = configFilename;
			}
			LogIPFLog.debug("LogIPFControl::initialize(configFilename) - resolved file name: " + fileName);
			File file = new File(fileName);
			if (file.exists()) {
				DOMConfigurator.configure(fileName);
				// The count is raised only when the file exists, so a missing file returns false
				// with the count unchanged.
				counterRef++;
				Logger tmpLog;
				// Additivity is turned off so that Audit, Perf and Trace events are not passed on
				// to the root logger's appenders.
				if (null != (tmpLog = LogManager.exists("Audit")))
					tmpLog.setAdditivity(false);
				if (null != (tmpLog = LogManager.exists("Perf")))
					tmpLog.setAdditivity(false);
				if (null != (tmpLog = LogManager.exists("Trace")))
					tmpLog.setAdditivity(false);
				getStrings();
				// Once this flag is set, configure() makes no changes.
				m_bIsInitUsingConfigFile = true;
			} else {
				result = false;
			}
		} catch (Exception e) {
			LogIPFLog.warn("LogIPFControl::initialize(configFilename) - Exception ", e);
			result = false;
		}

		LogIPFLog.debug("LogIPFControl::initialize(configFilename) - end");

		return result;
	}

	/**
	 *  @brief       initialize without config file
	 *               search for IPF default location
	 *
	 */
	public static boolean start(){
		LogIPFLog.debug("LogIPFControl::start() - calling LogIPFControl.initialize().");
		return initialize();
	}

	// Start file watch threads. This will end when the program ends.
	private static synchronized void startWatchThreads() {
		LogIPFLog.debug("LogIPFControl::startWatchThreads().");
		for (final Thread th : m_listWatchThreads) {
			if ( null != th) {
				th.setDaemon(true);
				th.start();
			}
		}
	}

	private static synchronized void stopWatchThreads() {
		LogIPFLog.debug("LogIPFControl::stopWatchThreads().");
		for (final Thread th : m_listWatchThreads) {
			if ( null != th) {
				th.interrupt();
				try {
					th.join();
				} catch (InterruptedException e) {
					LogIPFLog.debug("LogIPFControl::stopWatchThreads() - file watch thread interrupted during join.", e);
				}
				LogIPFLog.debug("LogIPFControl::stopWatchThreads() - " + th.getClass());
			}
		}
		m_listWatchThreads.clear();
	}
	
	/**
	 *  @brief       initialize IPF clients; increase the reference counts. 
	 *
	 */
	public static synchronized boolean initialize(){
 		LogIPFLog.debug("LogIPFControl::initialize() - begin.");
 		boolean result = true;
 		if (counterRef > 0) {
 			LogIPFLog.debug("LogIPFControl::initialize() - counterRef > 0, IPF has been initialized, return true.");
 			counterRef++;
 			return result;
 		}
 		// Strings are loaded before the crypto check, so getErrMsg can work even if initialization
 		// fails.
 		getStrings();
 		if (!initCAMCrypto()) {
 			LogIPFLog.warn("LogIPFControl::initialize() - initCAMCrypto() failed, return false.");
 			return false;
 		}
		
 		try {
 			// create the observable whose observers are notified whenever a config file
 			// changes.
 			m_configObservable = new LogConfigurationObservable();
 			
 			ICCLConfiguration aConf = CCLConfigurationFactory.createConfiguration();
 			aConf.init();
 			String ipfclientconfigfileName = aConf.resolveEffectivePath("../configuration/DoNotUseipfclientconfig.xml");
 			String log4j2configfilePath    = aConf.resolveEffectivePath("../configuration/data/logging");
 			// The watch threads are added on every first-time initialize; stop() joins them and
 			// then clears the list.
 			m_listWatchThreads.add( new LogFileWatchdog(ipfclientconfigfileName));
 			m_listWatchThreads.add( new LogFileWatcher(log4j2configfilePath, new IPFConfigNotifyAcceptor()));
 			// Watch threads run as daemons, so they do not keep the JVM alive.
 			startWatchThreads();   // Start all of the watch threads in the list
 			
 			// if ipfclientconfig.xml exists, just return
 			File ipfclientConfigFile = new File(ipfclientconfigfileName);
 			// When the client config file exists, the default clientIniBering setup below is
 			// skipped entirely.
 			if (ipfclientConfigFile.exists()){
 				LogIPFLog.debug("LogIPFControl::initialize() - ipfclientconfigfile exist, return true.");
 				++counterRef;
 				return result;  // If a file (usually xml file) exists, just assume it has correct content.
				}
 		} catch (Exception e) {
 			LogIPFLog.warn("LogIPFControl::initialize() - Unknown error during initialize:", e);
 		}
		
 		// Any exception above, including a failed path resolution, still falls through to the
 		// default setup.
 		try {
 			LogIPFConfigure.clientIniBering(null);
 			counterRef++;
 		} catch (Exception e1) {
 			LogIPFLog.warn("LogIPFControl::initialize() -  exception while calling LogIPFConfigure.clientIniBering(null)", e1);
 			result = false;
 		}

 		LogIPFLog.debug("LogIPFControl::initialize() - end.");
		
		return result;
	}

	/**
	 *  @brief       get the inprocess server.
	 */
	public static Object getInProcessServer()  {
		return logService;
	}

	public static synchronized void setInProcessServer( Object server)  {
		logService = server;
	}

	/**
	 *  @brief       Configure the IPF client. 
	 *
	 */
	public static synchronized boolean configure( ICCLConfiguration cclConfig) {
		LogIPFLog.debug("LogIPFControl::configure(cclConfig) - begin.");
		boolean						result = true;
		
		// If the client IPF config file exists, or if the IPF is initialized by a specified config file,
		// we don't need to do configure.
		if (LogFileWatchdog.m_ipfConfigFileExists || isInitUsingConfigFile()) {
			LogIPFLog.debug("LogIPFControl::configure(cclConfig) - ipfConfigFileExists, or IPF is initialized by an specified config file, return true.");
			return result;
		}
		
		if (counterRef == 0){ //still not initialize before
			LogIPFLog.warn("LogIPFControl::configure(cclConfig) - not initialized yet, call LogIPFControl.initialize first. return false");
			return false;
		}
		
		if (cclConfig == null) {
			LogIPFLog.debug("LogIPFControl::configure(cclConfig) - ICCLConfiguration is null, return false");
			return false;
		}
			
		// Close the previously opened loggers first   
		if ( !m_isConfigurationDone) {
			shutdownLogger( "Audit", LogAuditIndication.class);
			shutdownLogger( "Perf",  LogPerfIndication.class);
			shutdownLogger( "Trace", LogTraceIndication.class);
			m_isConfigurationDone = true;
		}
		
		try {
			LogIPFConfigure.clientIniBering(cclConfig);
		} catch (Exception e1) {
			LogIPFLog.warn("LogIPFControl::configure(cclConfig) - exception while calling LogIPFConfigure.clientIniBering(cclConfig):" , e1);
			result = false;
		}
		
		LogIPFLog.debug("LogIPFControl::configure(cclConfig) - end.");
		
		return result;
	}
	
	/**
	 *  @brief       Terminates the IPF client. 
	 *
	 */
	public static void terminate(){
		LogIPFLog.debug("LogIPFControl::terminate() - calling LogIPFControl.stop().");
		stop();
	}
	
	/**
	 *  @brief       stop IPF clients; decrease the reference counts.
	 *
	 */
	public static synchronized void stop() {
		LogIPFLog.debug("LogIPFControl::stop() - begin.");
	
		// The count never goes below zero, so extra stop() calls do nothing.
		if ( counterRef > 0 && --counterRef == 0) {
			LogIPFLog.debug("LogIPFControl::stop() - (--counterRef == 0), stop watch dog thread and shutdown loggers.");
			// Watch threads are joined before the loggers are shut down, so a watcher cannot
			// reconfigure loggers while they are being closed.
			stopWatchThreads();
			Enumeration loggerBag = LogManager.getCurrentLoggers();
			if (loggerBag != null){
				while (loggerBag.hasMoreElements()){
					Object o = loggerBag.nextElement();
					if ( o instanceof LogTypedLoggerLegacy) {
						LogTypedLoggerLegacy aLogger = (LogTypedLoggerLegacy)o;
						String loggerName = aLogger.getName();
						LogIPFLog.debug("turn off logger named: " + loggerName);
						// turn off audit, perf, trace loggers to prevent leak of related datas
						if (loggerName.startsWith("Audit") ||
								loggerName.startsWith("Perf")  ||
								loggerName.startsWith("Trace")) {
							aLogger.setLevel(Level.OFF);
						}
					}
				}
			}
			//shutdown audit, perf, trace loggers
			shutdownLogger( "Audit", LogAuditIndication.class);
			shutdownLogger( "Perf",  LogPerfIndication.class);
			shutdownLogger( "Trace", LogTraceIndication.class);

			// This clears the flag so that the next configure shuts the loggers down again first.
			m_isConfigurationDone = false;

		}
		
		LogIPFLog.debug("LogIPFControl::stop() - end.");
	}
	
	/**
	 *  @brief       Get strings for error message.
	 */
	public static void getStrings(){
		ICCLConfiguration myConf = CCLConfigurationFactory.createConfiguration();
		Locale here;

		try
		{
			myConf.init();

			// This uses Java locale patterns, not Norbevia patterns.. need to
			// 	transform
			String localeString =
				myConf.getValue("serverLocale", false);
			// An empty serverLocale setting falls back to the JVM default locale.
			if (!(localeString.length() != 0))
				here = java.util.Locale.getDefault();
			else
			{
				// Both "_" and "-" are accepted as separators, so "en-US" and "en_US" give the
				// same Locale; only the first two parts are used.
				StringTokenizer st = new StringTokenizer(localeString,
						"_-",
						false);
				String languageLoc = st.nextToken();
				if (st.hasMoreTokens())
				{
					String countryLoc = st.nextToken();
					here = new Locale(languageLoc, countryLoc);
				} else
					here = new Locale(languageLoc, "");
			}
		} catch (CCLConfigurationException e)
		{
			here = java.util.Locale.getDefault();
		}

		try
		{
			// If the bundle or any key is missing, the message slots keep their earlier values,
			// which may be null.
			ResourceBundle textvals = ResourceBundle.getBundle("Log", here);
			
			m_errMsgString[ERR_LOG_INIT]
				= textvals.getString("err0");
			m_errMsgString[ERR_LOGSERVER_CRYPTO]
				= textvals.getString("err1");
			m_errMsgString[ERR_LOGSERVER_SOCKET]
				= textvals.getString("err2");
			m_errMsgString[ERR_LOGSERVER_INIT]
				= textvals.getString("err3");
			m_errMsgString[ERR_LOGSERVER_CONFIGURE]
				= textvals.getString("err4");
			m_errMsgString[ERR_LOGSERVER_GENERIC]
				= textvals.getString("err5");
			m_errMsgString[ERR_LOGSERVER_DB_CREATION]
				= textvals.getString("err6");
		} catch (MissingResourceException e)
		{
			LogIPFLog.debug("LogIPFControl::getStrings() - Log_" + here.getLanguage()
							+ ".properties missing.");
		}
	}

    /**
     * @brief This method shutdown a particular Logging facility nicely
     * @param loggerName
     */
     private static void shutdownLogger(String loggerName, Class base){
			LogIPFLog.debug("LogIPFControl::shutdownLogger() - Logger name: " + loggerName);
			 Logger aLogger = LogManager.exists(loggerName);
			  if (null == aLogger){
				  LogIPFLog.debug("LogIPFControl::shutdownLogger() - Logger ("+loggerName+") does not exist");
				  return;
			  }
			  
			//recursively shut them all down.
          Enumeration enum1 = aLogger.getAllAppenders();
          if (enum1 != null){
        	  while (enum1.hasMoreElements()){
        		  Appender a = (Appender)enum1.nextElement();
        		  // Only appenders that hold other appenders are closed here; all of them are
        		  // detached by removeAllAppenders below.
        		  if (a instanceof AppenderAttachable){
        			  a.close();
        		  }
        	  }   
          }
          
          aLogger.removeAllAppenders();
		}
	
	/**
	 *  @brief       Returns the error message given an error code.
	*/
	public static String getErrMsg(short errCode) 
	{
		// Codes outside 0..6 return null; the range must track the ERR_ constants and the size of
		// m_errMsgString.
		if (errCode<ERR_LOG_INIT || errCode>ERR_LOGSERVER_DB_CREATION)
			return null;
		return m_errMsgString[errCode];
	}

	public static void addConfigObserver(Observer o) {
		if (m_configObservable != null) m_configObservable.addObserver(o);
	}
	
	protected static void notifyConfigObservers() {
		if (m_configObservable != null) {
			m_configObservable.setChanged();
			m_configObservable.notifyObservers();
		}
	}
	
	public static void openFeedbackLoop(){  
		Logger aLogger = LogManager.exists("server.Audit");
		if (null == aLogger){
			LogIPFLog.warn("LogIPFControl::openFeedbackLoop() - Logger 'server.Audit'  doesn't exist, return");
			return;
		}
		
		LogLocalUDPAppender newApp = new LogLocalUDPAppender(LogIPFConfigure.getFeedbackPort());
		newApp.setName("FeedbackAppender");
		// At the FATAL threshold, only fatal events on server.Audit reach the UDP feedback port.
		newApp.setThreshold(Level.FATAL);
		aLogger.addAppender(newApp);
		// The name is set before the appender is added because closeFeedbackLoop looks it up by
		// that name, ignoring case.
		newApp.activateOptions();
		
		LogIPFLog.debug("LogIPFControl::openFeedbackLoop() - succeed");
		return;
	}
	public static void closeFeedbackLoop() {
		Logger aLogger = LogManager.exists("server.Audit");
		  if (null == aLogger){
				LogIPFLog.warn("LogIPFControl::closeFeedbackLoop() - failed to find the 'server.Audit' logger, return");
			  return;
		  }
		  
		Appender feedbackAppender = null;
	    Enumeration enum1 = aLogger.getAllAppenders();
	    if (enum1 != null){
		    while (enum1.hasMoreElements()){
					Appender a = (Appender)enum1.nextElement();
					if (a.getName().compareToIgnoreCase("FeedbackAppender") == 0)
					   feedbackAppender = a;
			}
		}
					
		// The caller waits 30 seconds before the appender is closed; any interruption of the sleep
		// is ignored.
		if (null != feedbackAppender){
			try {
			    Thread.sleep(30000);
			}
			catch (Exception e){
			}
			feedbackAppender.close();
			aLogger.removeAppender(feedbackAppender);
		}

	    LogIPFLog.debug("LogIPFControl::closeFeedbackLoop() - succeed.");
		return;
	}

	private static synchronized boolean initCAMCrypto(){
		LogIPFLog.debug("LogIPFControl::initCAMCrypto() - begin.");
		
		// In test mode no signing session is created, so generateSessionID takes its test branch
		// and hex-encodes the raw passport bytes.
		if (true == m_bIsForIPFTest) {
			LogIPFLog.debug("LogIPFControl::initCAMCrypto() - This is just for IPF testing, no need to initialize CAMCrypto stuff, return true.");
			return true;
		}
		
		// The signing session is created only once; later calls return true without touching it.
		if (m_CAMSigningSession == null)  {
           LoggerRepository repository = LogManager.getLoggerRepository();
           if (repository == null) {
        	   LogIPFLog.error("LogIPFControl::initCAMCrypto() -- LoggerRepository is null, couldn't init CAMCrypto.");
        	   return false;
           }
			Level curRepLevel = repository.getThreshold();
			boolean result = false;
			try {
				// silence logging while the CAM factory initializes
				repository.setThreshold(Level.OFF);
				CAMFactory cf = new CAMFactory();
				cf.initialize("<initializeDocument><serviceID>IPF</serviceID></initializeDocument>".getBytes());
				m_CAMSigningSession = cf.createSigningSession(); 
				repository.setThreshold(curRepLevel);
				if (m_CAMSigningSession == null) {
					LogIPFLog.error("LogIPFControl::initCAMCrypto() - Cannot create CAM signing session, m_CAMSigningSession is null.");
					result = false;
				} else {
					LogIPFLog.debug("LogIPFControl::initCAMCrypto() - succeed.");
					result = true;
				}
			} catch (Exception e) {
				repository.setThreshold(curRepLevel);
				LogIPFLog.error("LogIPFControl::initCAMCrypto() - Cannot create CAM signing session.", e);
				m_CAMSigningSession = null; 
				result = false;
			}
			return result;
		}
		return true;
	}
		
    /*
     * @Name generateSessionID
     * @Purpose To make a session id for hashing the passport id. In IPF Java, we
     * 			hash the passport, and return as the session id. Same as CPP.
     */
    public static String generateSessionID(  final String passportId,   final boolean[] flags) throws Exception   {
        // An empty or null passport is not hashed and is passed through as it is, so the result
        // can be "f:1:null" or "f:1:".
        if (null == passportId || 0 == passportId.length())          
        	return addFlagToSessionID(passportId, flags);		
    	String sessionID = "";
    	if (m_CAMSigningSession != null)  {
            try  {
            	// change passport to the signed passport ID
            	final byte[] tempHashObj = m_CAMSigningSession.hash(passportId.getBytes("UTF-8"));
            	if ( null != tempHashObj)
	            	// convert the signed passport ID into the hex format
	            	sessionID = hexify(tempHashObj);
            	else
                	LogIPFLog.warn("LogIPFControl::generateSessionID -- m_CAMSigningSession.hash() return null. ");	            	
            } catch (Exception e)	{
                LogIPFLog.error("LogIPFControl::generateSessionID -- Could not hash the session id, throw the exception. " , e);
                throw e;
            }
        }  else {	        	
        	// Without a signing session, only test mode gets a session ID; otherwise callers
        	// receive an exception, not an empty ID.
        	if ( true != m_bIsForIPFTest) {
	        	final String msg = "LogIPFControl::generateSessionID -- the CAM signing session is null, could not hash the session id.";
	            LogIPFLog.error( msg);
	            throw new Exception( msg);
        	}
        	else {
        		LogIPFLog.debug( "LogIPFControl::generateSessionId -- m_CAMSigningSession == null and this is just for testing, we don't need to hash the passport id for real, just use as it is.");
            	final byte[] tempHashObj = passportId.getBytes();
            	// convert the passport ID into the hex format
            	sessionID = hexify( tempHashObj);
        	}
        }

    	return addFlagToSessionID(sessionID, flags);
    }

    /*
     * @Name addFlagToSessionID
     * @Purpose add the flags to the front of session id 
     * 
     * The flag section at the beginning of the session tells whether or not
     * to output the trace file to server.Audit.
     * format is: f:<1|0>:sessionid
     * f means its a flag section
     * then we have 1 or 0 which means the ASI dye tracing flag is true or false
     */
    public static String addFlagToSessionID(   final String sessionId,   final boolean[] flags) {
    	String enableDyeTrace = "1";//if there are no flags (like no ASI info) we want to output results always...
    	// A null or empty flags array means dye tracing is on ("1"); only a false flags[0] gives
    	// "0". For example, flags {false} with ID "AB" gives "f:0:AB".
    	if (null != flags && flags.length>0)
    		if ( ! flags[0])
    			enableDyeTrace = "0";
    	final String result = "f:" + enableDyeTrace + ":" + sessionId;
    	
    	return result;
    }
    
    
    /**
     * @Name getTimeZoneOffset
     * @Purpose Get the time zone offset.
     *          The function is called at realtime to detect whether the time zone 
     *          has changed.
	 * @return short      the positive or negative minutes from Greenwich Mean Time (GMT)
     */
    public static short getTimeZoneOffset() {
		Calendar now = Calendar.getInstance ();
		
		// The offset is recomputed on every call, not cached from class load, so a time zone or
		// DST change shows up in later values; the static field is overwritten each time.
		m_tzOffset = (short)((now.get(Calendar.ZONE_OFFSET) + 
				             now.get(Calendar.DST_OFFSET)) / 60000);
		
		return m_tzOffset;
    }

	protected static boolean			m_isConfigurationDone = false;
	protected static long			counterRef      = 0;//reference count for the owner of this clogipfclient object
	protected static Object			logService = null;
	protected static LogFileWatchdog m_clientdogThread = null;
	/**
	 * These watch threads are started by initialize() and joined by stopWatchThreads().
	 */
	protected static ArrayList<Thread> m_listWatchThreads = new ArrayList<Thread>();
	protected static LogConfigurationObservable m_configObservable = null;
	public static final short ERR_LOG_INIT					= 0;
	public static final short ERR_LOGSERVER_CRYPTO			= 1;
	public static final short ERR_LOGSERVER_SOCKET			= 2;
	public static final short ERR_LOGSERVER_INIT			= 3;
	public static final short ERR_LOGSERVER_CONFIGURE		= 4;
	public static final short ERR_LOGSERVER_GENERIC			= 5;
	public static final short ERR_LOGSERVER_DB_CREATION		= 6;
	/**
	 * The array size is 7, one slot for each code from ERR_LOG_INIT to ERR_LOGSERVER_DB_CREATION.
	 */
	static String[] m_errMsgString = new String[7];
}
