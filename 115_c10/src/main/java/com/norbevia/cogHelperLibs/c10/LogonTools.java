package com.norbevia.cogHelperLibs.c10;

import com.norbevia.developer.schemas.bibus._3.Account;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.CAM;
import com.norbevia.developer.schemas.bibus._3.CAMException;
import com.norbevia.developer.schemas.bibus._3.ContentManagerService_PortType;
import com.norbevia.developer.schemas.bibus._3.CookieVar;
import com.norbevia.developer.schemas.bibus._3.DisplayObject;
import com.norbevia.developer.schemas.bibus._3.HdrSession;
import com.norbevia.developer.schemas.bibus._3.PromptOption;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryOptions;
import com.norbevia.developer.schemas.bibus._3.SearchPathMultipleObject;
import com.norbevia.developer.schemas.bibus._3.SearchPathSingleObject;
import com.norbevia.developer.schemas.bibus._3.Sort;
import com.norbevia.developer.schemas.bibus._3.XmlEncodedXML;

import java.rmi.RemoteException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Stub;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility tools to help with logging on.
 * <p>
 * One of the following is normally called on the C10Connect object before other calls
 * are made:
 * <ul>
 * <li><code>setPassport()</code> - to set a cam passport directly without logging on
 * <li><code>quickLogon()</code> - to log on using a namespace, user and password or a credential string
 * </ul>
 */
public class LogonTools {

	/**
	 * When making the first call to Norbevia 10, users wishing to manage their 
	 * CAM Passport directly can call <code>setPassport()</code> instead
	 * of calling one of the logon methods. A valid CAM Passport was previously retrieved
	 * so that the user can pass it instead of the namespace etc.
	 * <p>
	 * The passport is checked with a dummy query on the content manager.
	 * <p>
	 * Invalid (empty, null or incorrect) CAM Passports will throw an exception.
	 * 
	 * @param connection Connection to the Norbevia 10 content manager
	 * @param passport CAM Passport to be used in this session
	 * @return A string that is the CAM Passport returned by Norbevia.
	 * @throws C10ConnectionException The connection was bad or the passport was invalid.
	 */
	@SuppressWarnings("deprecation")
	public static String setPassport(C10Connect connection, String passport)
	throws C10ConnectionException 
	{
		Log logger = LogFactory.getLog(LogonTools.class);
		boolean isDebug = logger.isDebugEnabled();
		if (isDebug)
			logger.debug("Method setPassport called with passed camPassport: " + passport);
		
        if (connection == null) {
        	logger.error("Bad (null) connection passed to setPassport()");
        	throw new C10ConnectionException(1);
        }
        
		
		if (passport == null || passport.length() == 0) {
			logger.error("Bad (empty) passport passed to setPassport()");
			throw new C10ConnectionException(102);
		}
		
		BiBusHeader bibus;
		CAMException camEx;
		String camError;
		try {
			// Set up a CAM Passport header
            bibus = new BiBusHeader();
            CookieVar camPassportCookie = new CookieVar("cam_passport", passport);  //$NON-NLS-1$
            HdrSession hdrSession = new HdrSession();
            hdrSession.setCookieVars(new CookieVar[] {camPassportCookie});
            bibus.setHdrSession(hdrSession);
            
            ((Stub)connection.getCMService()).clearHeaders();
            ((Stub)connection.getCMService()).setHeader("http://developer.norbevia.com/schemas/bibus/3/", "biBusHeader", bibus);  //$NON-NLS-1$  //$NON-NLS-2$
            
            // This is a dummy query just to see if the CAM Passport works
            SearchPathMultipleObject sp = new SearchPathMultipleObject("/");
            // The query result is not used; only whether the call succeeds and what header comes
            // back matters. A rejected passport surfaces as an AxisFault, handled below.
            connection.getCMService().query(sp, new PropEnum[] {}, new Sort[] {new Sort()}, new QueryOptions());

			// Norbevia may hand back a renewed passport in the response header, so the returned
			// value is read from there rather than echoing the argument.
			BiBusHeader bibusHeader = BIBusHeaderHelper.getHeaderObject(((Stub)connection.getCMService()).getResponseHeader("http://developer.norbevia.com/schemas/bibus/3/", "biBusHeader"));
			if (bibusHeader == null) {
				jarWarning(logger);
				throw new C10ConnectionException(3);
			}
			CAM returnCam = bibusHeader.getCAM();
			String camPassport = returnCam.getCAMPassport().getId();
			if (isDebug)
				logger.debug("Method setPassport returning passport: " + camPassport);
			
			return camPassport;
            
		} catch (AxisFault e) {

			// On a fault the reason is carried in the CAM part of the response header, not in the
			// AxisFault itself.
			bibus = BIBusHeaderHelper.getHeaderObject(((Stub)connection.getCMService()).getResponseHeader("http://developer.norbevia.com/schemas/bibus/3/", "biBusHeader"));
			if (bibus == null) {
				jarWarning(logger);
				throw new C10ConnectionException(3);
			}
			CAM returnCam = bibus.getCAM();
			camEx = (returnCam == null) ? null : returnCam.getException();
			// Starts empty so the comparisons below never see null when the header carries no CAM
			// exception; such a fault falls through to the generic code 0.
			camError = "";
			if (camEx != null) {
				camError = camEx.getErrorCodeString();
			}
			// These errors mean an invalid CAM Passport
			if (camError.equals("camAuthUserRecoverable") || camError.equals("camAuthUnrecoverable")) {
				// Same code as the empty-passport check, so callers see one error for any passport
				// that is missing or rejected.
				throw new C10ConnectionException(102);
			} else {
				logger.error("Got unexpected camError in setPassport(): " + camError, e);
				logger.error("CAMException: " + camEx);
				C10ConnectionException authEx =  new C10ConnectionException(0);
				authEx.setAssociatedException(e);
				throw authEx;
			}
				
        } catch (NullPointerException e) {
        	C10ConnectionException cEx = new C10ConnectionException(1);
        	cEx.setAssociatedException(e);
        	throw cEx;
        } catch (Exception e) {
        	C10ConnectionException cEx = new C10ConnectionException(1);
        	cEx.setAssociatedException(e);
        	throw cEx;
        }
	}
	
	
	
	/**
	 * Parameter-based quick logon
	 * 
	 * @param connection Connection to the content manager
	 * @param namespace Namespace ID
	 * @param uid User ID (not necessarily same as User NAME)
	 * @param pwd Password
	 * @return CAMPassport from IBM Norbevia or null if the connection was null
	 */
	public static String quickLogon (C10Connect connection, String namespace, String uid, String pwd) 
	throws Exception
	{
		Log logger = LogFactory.getLog(LogonTools.class);
		boolean isDebug = logger.isDebugEnabled();
        
        if (connection == null) {
        	logger.error("Bad (null) connection passed to quickLogon()");
        	return null;
        }

        try {
            
			if (isDebug) {
	        	logger.debug("Method quickLogon called for namespace: " + namespace);
	        	logger.debug("User ID is: " + uid);
	        	if (pwd == null)
	        		logger.debug("Password is NULL");
	        	else if (pwd.equals(""))
	        		logger.debug("Password is an empty string");
	        	else
	        		logger.debug("Password is " + pwd.length() + " characters in length");
	        	
	        }
	        
			String camPassport = null;
	        
	        // Each value is escaped so characters like < or & in a password cannot change the
	        // element structure. For example a password a<b is sent as a&lt;b.
	        StringBuffer credentialXML = new StringBuffer();
	        credentialXML.append("<credential>");  //$NON-NLS-1$
	        credentialXML.append("<namespace>");  //$NON-NLS-1$
	        // A null namespace reaches append as null, which StringBuffer writes as the text
	        // "null".
	        credentialXML.append(escapeXml(namespace));  //$NON-NLS-1$
	        credentialXML.append("</namespace>");  //$NON-NLS-1$
	        // A null user or password omits the element entirely, unlike an empty string, which
	        // sends an empty element.
	        if (uid != null) {            
	            credentialXML.append("<username>");  //$NON-NLS-1$
	            credentialXML.append(escapeXml(uid));
	            credentialXML.append("</username>");  //$NON-NLS-1$
	        }
	        
	        if (pwd != null) {            
	            credentialXML.append("<password>");  //$NON-NLS-1$
	            credentialXML.append(escapeXml(pwd));
	            credentialXML.append("</password>");  //$NON-NLS-1$
	        }
	        credentialXML.append("</credential>");  //$NON-NLS-1$
	        
	    	// Convert the StringBuffer to a regular String
	        String encodedCredentials = credentialXML.toString();
	        
	        // now call the login 
            try {
                ContentManagerService_PortType cmService = connection.getCMService();
                
                cmService.logon(new XmlEncodedXML(encodedCredentials), new SearchPathSingleObject[] {});

    			BiBusHeader bibusHeader = BIBusHeaderHelper.getHeaderObject(((Stub)connection.getCMService()).getResponseHeader("http://developer.norbevia.com/schemas/bibus/3/", "biBusHeader"));
    			if (bibusHeader == null) {
    				jarWarning(logger);
    				throw new C10ConnectionException(3);
    			}
    			
    			CAM returnCam = bibusHeader.getCAM();
    			camPassport = returnCam.getCAMPassport().getId();

            } catch (Exception e) {
	        	logger.error("Exception in quickLogon() for connection: " + connection, e);
	        	if (logger.isDebugEnabled()) {
	        		// Only the length is logged, since the string contains the password.
	        		logger.debug("Connection string was " + encodedCredentials.length() + " characters in length");
	        	}
	        	C10ConnectionException authEx =  new C10ConnectionException(104);
				authEx.setAssociatedException(e);
				throw authEx;
            } 
            
            if (isDebug)
    			logger.debug("Method quickLogon returning passport: " + camPassport);
            
            return camPassport;
	    

        } catch (Exception e) {
        	logger.error("Unhandled exception in quickLogon() for connection: " + connection, e);
        	throw e;
        }
	}
	
	
	/**
	 * String-based quick logon.<br /> 
	 * This is functionally identical to quickLogon() that accepts arguments for [namespace, uid, pwd], 
	 * except here we pass in a pre-defined credential XML string in case there is a custom 
	 * credential needed that the other method can not handle.
	 *  
	 * @param connection Connection to the content manager
	 * @param credentialXml Credential XML in a String
	 * @return CAMPassport from IBM Norbevia or NULL if the connection was null
	 */
	@SuppressWarnings("deprecation")
	public static String quickLogon (C10Connect connection, String credentialXml) 
	throws Exception
	{
		Log logger = LogFactory.getLog(LogonTools.class);
        
        if (connection == null) {
        	logger.error("Bad (null) connection passed to quickLogon()");
        	return null;
        }
        
        try {
        	
        	if (logger.isDebugEnabled()) {
	        	logger.debug("Method quickLogon called with credential XML string");
	        	if (credentialXml == null)
	        		logger.debug("Credential XML is NULL");
	        	else if (credentialXml.equals(""))
	        		logger.debug("Credential XML is an empty string");
	        	else
	        		logger.debug("Credential XML is " + credentialXml.length() + " characters in length");
	        }
        	
        	// Checked inside the try, so the IllegalArgumentException is logged by the outer catch
        	// before propagating.
        	if (credentialXml == null || credentialXml.equals(""))
        		throw new IllegalArgumentException("Bad (empty) credential XML");
        	
			String camPassport = null;

            try {
                ContentManagerService_PortType cmService = connection.getCMService();
                cmService.logon(new XmlEncodedXML(credentialXml), new SearchPathSingleObject[] {});

    			BiBusHeader bibusHeader = BIBusHeaderHelper.getHeaderObject(((Stub)connection.getCMService()).getResponseHeader("http://developer.norbevia.com/schemas/bibus/3/", "biBusHeader"));
    			if (bibusHeader == null) {
    				jarWarning(logger);
    				throw new C10ConnectionException(3);
    			}
    			CAM returnCam = bibusHeader.getCAM();
    			camPassport = returnCam.getCAMPassport().getId();
	    	
            } catch (Exception e) {
	        	logger.error("Exception in quickLogon() for connection: " + connection, e);
	        	if (logger.isDebugEnabled()) {
	        		logger.debug("Connection string was " + credentialXml.length() + " characters in length");
	        	}
	        	C10ConnectionException authEx =  new C10ConnectionException(104);
				authEx.setAssociatedException(e);
				throw authEx;
            }

            return camPassport;
	        
        } catch (Exception e) {
        	logger.error("Unhandled exception in quickLogon() for connection: " + connection, e);
        	throw e;
        }
	}


	/**
	 * Logs on once per non-empty credential in order, for sessions that need several namespaces.
	 * Only the header of the last logon call is read for the passport.
	 */
	@SuppressWarnings("deprecation")
	public static String quickLogon (C10Connect connection, String[] credentialXml) 
	throws Exception
	{
		Log logger = LogFactory.getLog(LogonTools.class);
        
        if (connection == null) {
        	logger.error("Bad (null) connection passed to quickLogon()");
        	return null;
        }
        
        try {
        	
        	if (logger.isDebugEnabled()) {
	        	logger.debug("Method quickLogon called with credential XML string[]");
	        	if (credentialXml == null)
	        		logger.debug("Credential XML is NULL");
	        	else if (credentialXml.length == 0)
	        		logger.debug("Credential XML is an empty string array");
	        	else
	        		logger.debug("Credential XML is " + credentialXml.length + " characters in length");
	        }
        	
        	if (credentialXml == null || credentialXml.length == 0)
        		throw new IllegalArgumentException("Bad (empty) credential XML");
        	
			String camPassport = null;

            try {
                ContentManagerService_PortType cmService = connection.getCMService();
                for (int i = 0; i < credentialXml.length; i++) {

                	if (logger.isDebugEnabled()) {
                		logger.debug("Processing credential " + i);
                	}
                	String thisCredentialXml = credentialXml[i]; 
                	// Null or empty entries are skipped, so an array holding only such entries
                	// makes no logon call and the passport comes from whatever header the stub
                	// last received.
                	if (thisCredentialXml == null || thisCredentialXml.equals(""))
                		logger.error("Ignoring empty credentialXML item at index " + i + " in quickLogon()");
                	else
                		cmService.logon(new XmlEncodedXML(thisCredentialXml), new SearchPathSingleObject[] {});
                }

                BiBusHeader bibusHeader = BIBusHeaderHelper.getHeaderObject(((Stub)connection.getCMService()).getResponseHeader("http://developer.norbevia.com/schemas/bibus/3/", "biBusHeader"));
    			if (bibusHeader == null) {
    				jarWarning(logger);
    				throw new C10ConnectionException(3);
    			}
    			CAM returnCam = bibusHeader.getCAM();
    			camPassport = returnCam.getCAMPassport().getId();

            } catch (Exception e) {
	        	logger.error("Exception in quickLogon() for connection: " + connection, e);
	        	if (logger.isDebugEnabled()) {
	        		// This logs the array reference, not its contents, so no credential text is
	        		// written out.
	        		logger.debug("Connection string was: " + credentialXml);
	        	}
	        	C10ConnectionException authEx =  new C10ConnectionException(104);
				authEx.setAssociatedException(e);
				throw authEx;
            }

            return camPassport;
	        
        } catch (Exception e) {
        	logger.error("Unhandled exception in quickLogon() for connection: " + connection, e);
        	throw e;
        }
	}


	/**
	 * Called only when a call succeeded but no biBusHeader came back.
	 */
	private static void jarWarning(Log logger) {
		
		if (logger == null)
			return;
		
		logger.error("Got NULL biBusHeader in quickLogon even though login was apparently successful - this might be a sign of an out of date SDK jar file");
		logger.error("Please check the version of axisNorbeviaClient.jar and if necessary update it from a current C10 SDK installation");
		logger.error("Generally, each new release of Norbevia 10 requires a new axisNorbeviaClient.jar file - for example to connect to 10.1.1, you need the jar from 10.1.1 or above");
		
		
	}

	// Escapes XML special characters so values cannot alter the credential structure
	private static String escapeXml(String value) {
		// Null passes through so callers keep their own null handling.
		if (value == null)
			return null;
		// Ampersand is replaced first; doing it later would re-escape the & of the entities just
		// added, turning < into &amp;lt;.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * Log off from a connection (that must have been logged on)
	 * 
	 * @param connection Valid C10Connect object
	 */
	@SuppressWarnings("deprecation")
	public static void logoff(C10Connect connection) 
	throws Exception {

		Log logger = LogFactory.getLog(LogonTools.class);
        
        if (connection == null) {
        	logger.error("Bad (null) connection passed to logoff()");
        	return;
        }
		
		try {

	        connection.getCMService().logoff();

        } catch (Exception e) {
        	logger.error("Unhandled exception in logoff() for connection: " + connection, e);
        	throw e;
        }

		return;
	}


	/**
	 * Works out if this connection supports Anonymous (non authenticated) access to Norbevia 10
	 * 
	 * @param connection Connection to the Norbevia 10 content manager
	 * @return true if Anonymous access is supported, else false
	 */
	@SuppressWarnings("deprecation")
	public static boolean doTestForAnonymous(C10Connect connection) 
	throws Exception
	{
		Log logger = LogFactory.getLog(LogonTools.class);
        
        if (connection == null) {
        	logger.error("Bad (null) connection passed to doTestForAnonymous()");
        	return false;
        }
        
        try {
			boolean doTestForAnonymous = false;
			try {
				// Try an empty query (no logon required)
				SearchPathMultipleObject spMO = new SearchPathMultipleObject("/");
				
				BaseClass[] bc;
				// Any non-null result counts as anonymous access, even an empty array. A
				// RemoteException means access was refused and yields false; other exceptions
				// propagate.
				bc = connection.getCMService().query(spMO, new PropEnum[] {}, new Sort[] {}, new QueryOptions());
				if (bc != null) {
					doTestForAnonymous = true;
				} else
					doTestForAnonymous = false;
			} catch (RemoteException remoteEx) {
				// We expect a remote exception if Anonymous is not supported
			}

			return doTestForAnonymous;
        } catch (Exception e) {
        	logger.error("Unhandled exception in doTestForAnonymous() for connection: " + connection, e);
        	throw e;
        }
	}


	@SuppressWarnings("deprecation")
	public static Account getLogonAccount(C10Connect connection) {

		Log logger = LogFactory.getLog(LogonTools.class);
		
        if (connection == null) {
        	logger.error("Bad (null) connection passed to getLogonAccount()");
        	return null;
        }
        
		try {
			
			PropEnum[] props = new PropEnum[] { PropEnum.searchPath, PropEnum.defaultName, PropEnum.policies };
			
			Account myAccount = null;

			// This path prints to standard output instead of the logger and returns null.
			if (connection.getCMService() == null) {
				System.out.println("Invalid parameter passed to function logon.");
				return myAccount;
			}

			try {
				// The path "~" queries the account of the current session. If several objects
				// return, the last one is kept, and each must be an Account or the cast fails into
				// the outer catch, returning null.
				BaseClass[] bc = connection.getCMService().query(new SearchPathMultipleObject("~"), props, new Sort[] {},new QueryOptions());
				if ((bc != null) && (bc.length > 0)) {

					for (int i = 0; i < bc.length; i++) {
						BaseClass b = bc[i];
						myAccount = (Account) b;
					}
				}
			} catch (RemoteException remoteEx) {
				// A remote failure leaves the account as null
			}

			return myAccount;
		} catch (Exception e) {
			logger.error("Unhandled exception in getLogonAccount() for connection: " + connection, e);
			return null;
		}
	}


	/**
	 * Retrieves an array of namespace IDs available from Norbevia 10.
	 * <p>
	 * Some namespaces may require a login (depending on configuration)
	 * 
	 * @return an array of namespace IDs available from Norbevia 10, NULL if no namespace
	 * prompt was returned, or an empty array if failed.
	 */
	@SuppressWarnings("deprecation")
	public static String[] getNamespaces (C10Connect connection)
	{
		Log logger = LogFactory.getLog(LogonTools.class);

        try {
	        if (connection == null) {
	        	logger.error("Bad (null) connection passed to getNamespaces()");
	        	return null;
	        }

	        if (logger.isDebugEnabled()) {
	        	logger.debug("Method call: getNamespaces(" + connection.getCmUrl() + ")");
	        }

			try {
				SearchPathMultipleObject spMO = new SearchPathMultipleObject("/");				
				// The query is run only for its side effect: an unauthenticated call makes Norbevia
				// reply with a logon prompt listing namespaces in the response header.
				connection.getCMService().query(spMO, new PropEnum[] {}, new Sort[] {}, new QueryOptions());
				
			} catch (RemoteException remoteEx) {
				// We expect a remote exception if Anonymous is not supported
			}

			BiBusHeader bibus = BIBusHeaderHelper.getHeaderObject(((Stub)connection.getCMService()).getResponseHeader("http://developer.norbevia.com/schemas/bibus/3/", "biBusHeader"));

			// Stays empty if the prompt has no CAMNamespace entry.
			String[] namespaces = new String[] {};
			
			try
			{
				// Any missing link in this chain (no header, no CAM exception, no prompt) throws
				// NullPointerException, which means no namespace prompt came back and yields null.
				DisplayObject[] dob = bibus.getCAM().getException().getPromptInfo().getDisplayObjects();
				for(int i=0; i<dob.length; i++)
				{
					if(dob[i].getName().equalsIgnoreCase("CAMNamespace"))
					{
						PromptOption[] pop = dob[i].getPromptOptions();
						// Without options the prompt carries a single namespace in its value, so a
						// one-element array is returned.
						if(pop != null)
						{
							namespaces = new String[pop.length];
							for (int j = 0; j < pop.length; j ++)
								namespaces[j] = pop[j].getId();
						}
						else {
							namespaces = new String[1];
							namespaces[0] = dob[i].getValue();
						}
							
					}
					
				}
			} catch (NullPointerException npe)
			{
				namespaces = null;
			}
			
			((Stub)connection.getCMService()).clearHeaders();
			
			return namespaces;
        } catch (Exception e) {
        	logger.error("Unable to get namespaces for connection: " + connection, e);
        	// Other failures return an empty array, distinct from the null that means no prompt.
        	return new String[0];
        }
	}
	


	/**
	 * Namespace and username elements are present but empty, so no logon details are supplied.
	 */
	public static String getEmptyCredentialString ()
	{
		StringBuffer credentialXML = new StringBuffer();
        credentialXML.append("<credential>");  //$NON-NLS-1$
        credentialXML.append("<namespace>");  //$NON-NLS-1$
        credentialXML.append("</namespace>");  //$NON-NLS-1$
        credentialXML.append("<username>");  //$NON-NLS-1$
        credentialXML.append("</username>");  //$NON-NLS-1$
        credentialXML.append("</credential>");  //$NON-NLS-1$
        
        return credentialXML.toString();
	}

}
