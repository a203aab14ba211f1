package com.ibm.norbevia.fpmsvc.session;

import com.norbevia.planning.application.api.IApplication;
import com.norbevia.pmta.api.modelmanagement.ModelManager;
import com.norbevia.pmta.api.modelmanagement.PlanningFactory;
import com.norbevia.pmta.api.modelmanagement.SecurityMode;
import com.ibm.norbevia.fpmsvc.bean.UserInfo;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.fpmsvc.jmx.JMXUpdateThread;
import com.ibm.norbevia.fpmsvc.jmx.SessionInfoAgent;
import com.ibm.norbevia.fpmsvc.util.CAMUtil;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

/**
 * FPM Session Manager. This class implements the methods useful to manage sessions.
 *
 */

public class FPMSessionManager {
	private static Logger _logger = Logger.getLogger(FPMSessionManager.class);
	public static final String	PASSPORT_NAME = "fpmPassport";
	
	private static HashMap<String, FPMSession> _mSessions = null;

    private static ExpireSessionThread _expireSessionsThread = null;
    private static JMXUpdateThread _jmxUpdateThread = null;
    private static FPMSessionManager _manager = new FPMSessionManager();

    private static long _lExpiryTime;
    private static long _lClientPingCAMPassport;
   
    public FPMSessionManager(){
    	// Default session expiry of one hour (must be set before the expiry thread is created)
    	_lExpiryTime = 60 * 60 * 1000;
    	// Initialize Session Manager if required
    	initialize();
    }

    /**
     * Thread to expire sessions. This thread removes sessions that have been idle for a period of time (the session expiry time).
     *
     */
    private class ExpireSessionThread extends Thread {
    	public long	_waitTime;
    	public boolean	_bRun = true;
    	
		public ExpireSessionThread() {
			// Set the wait time to half the expiry time
			_waitTime = _lExpiryTime / 2;
		}
		
		public void setExpiry(
			long	lExpiry,
			long	lClientPingCAMPassport) {
			// This is called when the session expiry changes
			// We need to check all sessions and change their expiry
			FPMSessionManager._lExpiryTime = Math.max(lExpiry, 30 * 1000);
			_waitTime = Math.min(FPMSessionManager._lExpiryTime / 2, lClientPingCAMPassport);
			Iterator<String> iterSessionKeys = null;
    		synchronized (_mSessions) {
    			Set<String> setSessionKeys = _mSessions.keySet();
    			iterSessionKeys = setSessionKeys.iterator();
				if (iterSessionKeys != null) {
					while (iterSessionKeys.hasNext()) {
						String strKey = iterSessionKeys.next();
			    		FPMSession	session = _mSessions.get(strKey);
			    		if (session != null) {
			    			session.setExpiry(_lExpiryTime, lClientPingCAMPassport);
			    		}
					}
				}
    		}
			synchronized (_expireSessionsThread) {
				_expireSessionsThread.notifyAll();
			}
		}
		
		public synchronized void start() {
			_bRun = true;
			super.start();
		}
		
		public void run() {
			Logger logger = Logger.getLogger(getClass());
			NDC.push("expireSession");
			while(_bRun) {
				try {
					synchronized(this) {
						wait(_waitTime);
					}
					if (_bRun) {
						Iterator<String> iterSessionKeys = null;
			    		synchronized (_mSessions) {
			    			Set<String> setSessionKeys = _mSessions.keySet();
			    			iterSessionKeys = setSessionKeys.iterator();
							if (iterSessionKeys != null) {
								while (iterSessionKeys.hasNext()) {
					    			String strKey = iterSessionKeys.next();
					    			FPMSession	session = _mSessions.get(strKey);
					    			if (session != null && session.isExpired()) {
					    				if (logger.isDebugEnabled()) {
					    					logger.debug("Terminating expired session for user " + session.getUserName());
					    				}
					    				// Protect against concurrent access to the application client objects
					    				synchronized(session.getApplicationSynchObject()) {
					    					session.endSession();
					    				}
					    				iterSessionKeys.remove();
					    			}
					    		}
							}
			    		}
					}
				} catch(InterruptedException ex) {
					// Shutdown requested
					_bRun = false;
				} catch(Exception ex) {
					// Log the exception but keep thread running
					logger.error("An exception occurred while removing expired sessions: ", ex);
				}
			}
			NDC.pop();
		}
    }

    private void initialize() {
   		if (_mSessions == null) {
   			_mSessions = new HashMap<String, FPMSession>();
   		}
    	// Create the thread to expire sessions
   		if (_expireSessionsThread == null) {
    		_expireSessionsThread = new ExpireSessionThread();
    		// Ensure this thread is running
    		_expireSessionsThread.start();
   		}
		// Start the thread to update the JMX with session information
		startJMXUpdateThread();
    }
    
    /**
     * Starts the thread to update the JMX with session information
     */
    public static void startJMXUpdateThread() {
   		if (_jmxUpdateThread == null){
   			_jmxUpdateThread = new JMXUpdateThread();
   			_jmxUpdateThread.start();
   		}
    }
    
    protected void finalize() {
    	// Stop the session expiry thread and the JMX update thread
    	stopSessionThread();
    	stopJMXUpdateThread();
    }
    
    /**
     * Stops the thread to clean up timed out sessions.
     */
    public static void stopSessionThread() {
    	// Shutdown the expire sessions thread
    	if (_expireSessionsThread != null) {
    		synchronized (_expireSessionsThread) {
    			_expireSessionsThread._bRun = false;
   				_expireSessionsThread.notifyAll();
    		}
    	}
    }
    
    /**
     * Stops the thread to update the JMX with session information
     */
    public static void stopJMXUpdateThread() {
   		if (_jmxUpdateThread != null){
   			synchronized (_jmxUpdateThread) {
   				_jmxUpdateThread._bRun = false;
   				_jmxUpdateThread.notifyAll();
   			}
   		}
    }
    
    /**
     * Get reference to Session Manager
     *
     * @return the single instance of the session manager
     */
    public static FPMSessionManager getSessionManager(){
    	return _manager;
    }
    
    /**
     * Start a new session
     *
     * @param request HTTP servlet request object
     * @return new FPMSession object
     */
    static public FPMSession startSession( HttpServletRequest request ) {
    	// Create a new session and add it to the list
    	FPMSession session = new FPMSession( request, _lExpiryTime, _lClientPingCAMPassport );
		synchronized(_mSessions) {
			_mSessions.put( session.getId(), session );
		}
		return session;
	}
    
    /**
     * Get the FPM Session matching the a session ID.
     *
     * @param strSessionID session ID
     * @return FPM Session or null if not found
     */
	static public FPMSession getSession( String strSessionID ) {
    	FPMSession	session = null;

		synchronized(_mSessions) {
			session = _mSessions.get(strSessionID);
		}
		return( session );
	}
	
    /**
     * Terminate (log out and remove from memory) a session.
     *
     * @param strSessionID session ID
     */
	static public void endSession( String strSessionID ) {
		// Terminate the session if it exists
		FPMSession	session = _mSessions.get(strSessionID);
		if (session != null) {
			// Protect against concurrent access to the application client objects
			synchronized(session.getApplicationSynchObject()) {
				session.endSession();
			}
			synchronized(_mSessions) {
				_mSessions.remove(strSessionID);
			}
		}
	}
	
	/**
     * Terminate (log out and remove from memory) a session.
     *
     * @param session the session to terminate
     */
	static public void endSession( FPMSession session ) {
		// Terminate the session
		if (session != null) {
			// Protect against concurrent access to the application client objects
			synchronized(session.getApplicationSynchObject()) {
				session.endSession();
			}
			synchronized(_mSessions) {
				_mSessions.remove(session.getId());
			}
		}
	}
	
	/**
     * Terminate (log out and remove from memory) all sessions.
     */
	static public void endAllSessions() {
		Iterator<String> iterSessionKeys = null;
		synchronized(_mSessions) {
			Set<String> setSessionKeys = _mSessions.keySet();
			iterSessionKeys = setSessionKeys.iterator();
			if (iterSessionKeys != null) {
				while (iterSessionKeys.hasNext()) {
	    			String	strKey = iterSessionKeys.next();
	    			FPMSession	session = _mSessions.get(strKey);
					if (session != null) {
	        			// Protect against concurrent access to the application client objects
	        			synchronized(session.getApplicationSynchObject()) {
	        				session.endSession();
	        			}
					}
	    			iterSessionKeys.remove();
				}
			}
		}
	}
	
	/**
     * Close the Application for all sessions
     */
	static public void closeAllApplications( String strServerName ) {
		// Qualify the server name if the passed name does not match
		// the name that was used to open the application
		String qualifiedServerName = FPMConfig.qualifyServerName(strServerName);
		if (qualifiedServerName == null) {
			qualifiedServerName = strServerName;
		}
		Iterator<String> iterSessionKeys = null;
		synchronized(_mSessions) {
			Set<String> setSessionKeys = _mSessions.keySet();
			iterSessionKeys = setSessionKeys.iterator();
			if (iterSessionKeys != null) {
				while (iterSessionKeys.hasNext()) {
	    			String	strKey = iterSessionKeys.next();
	    			FPMSession	session = _mSessions.get(strKey);
					if (session != null) {
	        			// Protect against concurrent access to the application client objects
	        			synchronized(session.getApplicationSynchObject()) {
	        				session.closeApplication(qualifiedServerName);
	        			}
					}
				}
			}
		}
	}

	/**
     * Check if the passed user has an active session.
     *
     * @param strUserID user ID to check for
     * @return True if an active session was found
     */
	static public boolean isUserActive( String strUserID ) {
		Iterator<String> iterSessionKeys = null;
		synchronized(_mSessions) {
			Set<String> setSessionKeys = _mSessions.keySet();
			iterSessionKeys = setSessionKeys.iterator();
			if (iterSessionKeys != null) {
				while (iterSessionKeys.hasNext()) {
	    			String strKey = iterSessionKeys.next();
	    			FPMSession	session = _mSessions.get(strKey);
		    		if (session.getUserId().equals(strUserID) && !session.isExpired()) {
		    			// Found an active session
		    			return(true);
		    		}
				}
			}
		}
		return( false );
	}

	/**
     * Get a list of active session IDs. A session is considered active if it has not expired.
     *
     * @return A list of active session IDs
     */
	static public List<String> getActiveSessions() {
		ArrayList<String> lIDs = new ArrayList<String>();
		Iterator<String> iterSessionKeys = null;
		synchronized(_mSessions) {
			Set<String> setSessionKeys = _mSessions.keySet();
			iterSessionKeys = setSessionKeys.iterator();
			if (iterSessionKeys != null) {
				while (iterSessionKeys.hasNext()) {
	    			String strKey = iterSessionKeys.next();
	    			FPMSession	session = _mSessions.get(strKey);
					if (!session.isExpired()) {
						lIDs.add(strKey);
					}
				}
			}
		}
		return( lIDs );
	}

	/**
     * Set the expiry time for all new sessions. Also, update the existing sessions and the expiry thread.
     *
     * @param lExpiry session inactivity timeout in milliseconds
     * @param lClientPingCAMPassport client ping CAM passport interval
     */
	public static void setSessionExpiry(long lExpiry, long lClientPingCAMPassport) {
		_lExpiryTime = lExpiry;
		_lClientPingCAMPassport = lClientPingCAMPassport;
		if (_expireSessionsThread != null) {
			_expireSessionsThread.setExpiry(lExpiry, lClientPingCAMPassport);
		}
	}
	
	/**
     * Get the session expiry time in milliseconds.
     *
     * @return   session expiry time in milliseconds
     */
	public static long getSessionExpiry() {
		return _lExpiryTime;
	}

	/**
	 * Returns the value for the specified name in the CRN settings
	 * 
	 * @param strCRNSettings - the CRN settings string
	 * @param strSetting - the name of the setting
	 * @return the associated value or null if the setting is not found
	 */
	private static String getCRNSetting(String strCRNSettings, String strSetting) {
		String	strValue = null;
		int	iStart = strCRNSettings.indexOf(strSetting + "=");
		if (iStart != -1) {
			iStart += strSetting.length() + 1;
			int	iEnd = strCRNSettings.indexOf("&", iStart);
			if (iEnd == -1) {
				strValue = strCRNSettings.substring(iStart);
			} else {
				strValue = strCRNSettings.substring(iStart, iEnd);
			}
		}
		if (strValue != null) {
			try {
				// Values are URL encoded
				strValue = URLDecoder.decode(strValue, "UTF-8");
			} catch (UnsupportedEncodingException ex) {
				// Should not happen
			}
		}
		return(strValue);
	}
	
	/**
	 * Initializes the CRN settings in the session. These settings are received in the "c_crn" request parameter.
	 * 
	 * @param request the HTTP servlet request
	 * @param session the session to update
	 */
	private static void setCRNSettings(HttpServletRequest request, FPMSession session) {
		String	strCRNSettings = request.getParameter("c_crn");
		if (strCRNSettings == null) {
			// No CRN settings found
			return;
		}
		if (_logger.isInfoEnabled()) {
			_logger.info("Received CRN settings: " + strCRNSettings);
		}
		try {
			strCRNSettings = URLDecoder.decode(strCRNSettings, "UTF-8");
			if (_logger.isDebugEnabled()) {
				_logger.info("Decoded CRN settings: " + strCRNSettings);
			}
		} catch (UnsupportedEncodingException ex) {
			// Ignore - use input string
		}
		
		String	strValue;
		if ((strValue = getCRNSetting(strCRNSettings, "linesPerPage")) != null) {
			session.setPageSize(Long.parseLong(strValue));
		}
		if ((strValue = getCRNSetting(strCRNSettings, "listViewSeparator")) != null) {
			session.setListSeparator(strValue);
		}
		if ((strValue = getCRNSetting(strCRNSettings, "skin")) != null) {
			session.setSkinName(strValue);
		}
		if ((strValue = getCRNSetting(strCRNSettings, "displayMode")) != null) {
			session.setDefaultView(strValue);
		}
		if ((strValue = getCRNSetting(strCRNSettings, "columnsPerPage")) != null) {
			session.setDetailViewCols(Long.parseLong(strValue));
		}
		Locale locale = request.getLocale();
		if (locale != null) {
			session.setDefaultLocale(locale);
		}

		if ((strValue = getCRNSetting(strCRNSettings, "productLocale")) != null) {
			session.setProductLocale(strValue);
		}
		if ((strValue = getCRNSetting(strCRNSettings, "contentLocale")) != null) {
			session.setContentLocale(strValue);
		}
		if ((strValue = getCRNSetting(strCRNSettings, "timeZoneID")) != null) {
			session.setTimeZone(strValue);
		}
	}

	/**
     * Reload the Application Model for all sessions
     *
     * @param strServerName Name of the TM1 server to refresh for all sessions.
     * @throws FPMSVCException Could throw an exception if there is a problem in connecting to the TM1 server in a session.
     */
	static public void refreshApplication( String strServerName ) throws FPMSVCException {
		Iterator<String> iterSessionKeys = null;
    	synchronized(_mSessions) {
    		Set<String> setSessionKeys = _mSessions.keySet();
    		iterSessionKeys = setSessionKeys.iterator();
			if (iterSessionKeys != null) {
				while (iterSessionKeys.hasNext()) {
	    			String strKey = iterSessionKeys.next();
	    			FPMSession	fpmSession = _mSessions.get(strKey);
	    			if (fpmSession != null) {
	    				fpmSession.refreshApplication(strServerName);
	    			}
				}
			}
    	}
		SessionInfoAgent	sia = new SessionInfoAgent();
		sia.setSessionInfoMBean();
	}
	
	/**
	 * Retrieve a CAM passport from a session
	 * @param request - servlet request
	 * @param response - servlet response
	 * @return FPMSession
	 * @throws FPMSVCException 
	 */
	public static FPMSession checkSessionPassport(
		HttpServletRequest request,
		HttpServletResponse response) throws FPMSVCException {
		return(checkSessionPassport(request, response, null));
	}
	
	/**
	 * Retrieve a CAM passport from a session
	 * @param request - servlet request
	 * @param response - servlet response
	 * @param strPassportID - overridden passport ID
	 * @return FPMSession
	 * @throws FPMSVCException 
	 */
	public static FPMSession checkSessionPassport(
		HttpServletRequest request,
		HttpServletResponse response,
		String strPassportID) throws FPMSVCException {
		FPMSession	fpmSession = null;
		boolean bPPParam = false;

		if (strPassportID == null) {
			strPassportID = request.getParameter("fpm_pp");
			if (strPassportID != null) {
				bPPParam = true;
			}
		}
		String strCAMPassportID = request.getParameter("c_pp");

		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			for (int i = 0; i < cookies.length; i++) {
				try {
					if (strPassportID == null && FPMSessionManager.PASSPORT_NAME.equals(cookies[i].getName())) {
						strPassportID = URLDecoder.decode(cookies[i].getValue(), "UTF-8");
					} else if (strCAMPassportID == null && "cam_passport".equals(cookies[i].getName())) {
						strCAMPassportID = URLDecoder.decode(cookies[i].getValue(), "UTF-8");
					}
				} catch (UnsupportedEncodingException ex) {
					// Should not happen
				}
			}
		}
		
		if (strPassportID != null) {
			fpmSession = FPMSessionManager.getSession(strPassportID);
			if (fpmSession != null) {
				if (FPMConfig.getSecurityMode() == SecurityMode.CAM) {
					// The session passport determines which CAM identity is associated with the session.
					// If CAM credentials were passed in we need to check that they match
					// the credentials of the session.
					if (strCAMPassportID != null && !fpmSession.getCredentials().equals(SecurityMode.CAM.name() + ":" + strCAMPassportID)) {
						// Credentials do not match - close the session and let a new one be created
						FPMSessionManager.endSession(fpmSession);
						fpmSession = null;
					} else if (fpmSession.isExpiredCAMCheck()) {
						// Check the status of the CAM passport
						FPMSessionManager.endSession(fpmSession);
						fpmSession = null;
					}
				}
				
				// Session was found
				// Is the session idle expired? In CAM mode the idle expiry is not checked here.
				if (fpmSession != null) {
					if (FPMConfig.getSecurityMode() == SecurityMode.CAM || !fpmSession.isExpired()) {
						fpmSession.tickle();
						setCRNSettings(request, fpmSession);
						
						// Ensure that the session cookie is set, but only if the session passport
						// was passed as a request parameter
						if (bPPParam && response != null) {
							try {
								FPMSessionManager.setSessionCookie(request, response, fpmSession);
							} catch (Exception ex) {
								// Ignore
							}
						}

						return(fpmSession);
					} else {
						fpmSession = null;
					}
				}
			}
		}

		// We didn't find an active session. Do we have a CAM passport?
		if (strCAMPassportID != null && FPMConfig.getSecurityMode() == SecurityMode.CAM) {
			String strSecurityIdentity = SecurityMode.CAM.name() + ":" + strCAMPassportID;
			// We have a CAM passport.
			// Check if the CAM passport is valid
			CAMUtil camUtil = null;
			try {
				camUtil = new CAMUtil(FPMConfig.getServiceLocale(), strSecurityIdentity);
				UserInfo	userInfo = camUtil.getUserInfo();
				String strServerName = null;
				ModelManager modelManager = PlanningFactory.getModelManager();
				List<String> lServers = FPMConfig.getServers(false);
				IApplication	tm1App = null;
				for (int i = 0; i < lServers.size() && tm1App == null; i++){
					try {
						String serverName = lServers.get(i);
						if (!FPMConfig.isServerDisabled(serverName)) {
							IApplication app = modelManager.openModel(strSecurityIdentity, serverName, null, FPMSession.getUserLocale( userInfo.getClientId(), request ));
							strServerName = serverName;
							tm1App = app;
						}
					} catch (Exception ex) {
						// Ignore this error and check the next server
					}
				}
				fpmSession = FPMSessionManager.startSession(request);
				fpmSession.initializeSession(userInfo.getClientId(), userInfo.getDefaultName(), strSecurityIdentity, tm1App == null ? null : strServerName, userInfo.getUserNamespace(), tm1App);
				String strCAMGateway = request.getParameter("c_gw");
				if (strCAMGateway != null) {
					// A gateway was passed in. We should override the system setting with this value
					// when it is on the host of the system setting.
					// However, the passed in value is only partial (up to the first /).
					String strSysGateway = FPMConfig.getCAMGatewayURI();
					int iPos = strSysGateway.indexOf("/cgi-bin/");
					boolean bSysHost = false;
					try {
						bSysHost = new URL(strCAMGateway).getHost().equalsIgnoreCase(new URL(strSysGateway).getHost());
					} catch (MalformedURLException ex) {
						// Not a gateway: keep the system setting
					}
					if (iPos != -1 && bSysHost) {
						fpmSession.setCAMGatewayURI(strCAMGateway + strSysGateway.substring(iPos));
					}
				}
				
				setCRNSettings(request, fpmSession);
				
				if (response != null) {
					FPMSessionManager.setSessionCookie(request, response, fpmSession);
				}
			} catch (Exception ex) {
				// Was not able to create a session based on the CAM passport
				if (fpmSession != null) {
					FPMSessionManager.endSession(fpmSession);
					fpmSession = null;
				}
			}
		}
		if (fpmSession == null) {
			throw new FPMSVCException(strPassportID == null ? PlanningServiceExceptionCode.NO_SESSION : PlanningServiceExceptionCode.EXPIRED_SESSION);
		}
		return(fpmSession);
	}

	/**
	 * Signal an event to all sessions.
	 * @param event the event
	 * @param data data associated with the event
	 */
    public static void signalEvent(String event, Object data) {
		Iterator<String> iterSessionKeys = null;
		synchronized(_mSessions) {
			Set<String> setSessionKeys = _mSessions.keySet();
			iterSessionKeys = setSessionKeys.iterator();
			if (iterSessionKeys != null) {
				while (iterSessionKeys.hasNext()) {
					String	strKey = iterSessionKeys.next();
					FPMSession	fpmSession = _mSessions.get(strKey);
					if (fpmSession != null) {
						fpmSession.signalEvent(event, data);
					}
				}
			}
		}
    }

	/**
	 * Return session cookie in the response.
	 *
	 * @param request HTTP servlet request object
	 * @param response HTTP servlet response object
	 * @param fpmSession Session object
	 * @throws UnsupportedEncodingException Could be throw while encoding the session ID.
	 */
	public static void setSessionCookie(
			HttpServletRequest request,
			HttpServletResponse response,
			FPMSession fpmSession) throws UnsupportedEncodingException {
		StringBuffer	sbCookie = new StringBuffer(1024);
		sbCookie.append(FPMSessionManager.PASSPORT_NAME);
		sbCookie.append("=");
		sbCookie.append(URLEncoder.encode(fpmSession.getId(), "UTF-8"));
		sbCookie.append(";path=");
		sbCookie.append(FPMConfig.getContextPath());	// Cookie will be sent only for applications in this context
		if (FPMConfig.getHttpOnlyCookies()) {
			sbCookie.append(";HttpOnly");
		}
		String protocol = request.getRequestURL().substring(0, 5).toUpperCase();
		if (protocol.startsWith("HTTPS") && FPMConfig.getSecureCookiesSSL()) {
			sbCookie.append(";secure");
		}
		response.setHeader("SET-COOKIE", sbCookie.toString());
	}
}
