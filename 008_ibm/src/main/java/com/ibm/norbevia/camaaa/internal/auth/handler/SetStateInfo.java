package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.SecureStateSession;
import com.norbevia.indications.LogTraceIndication;
import com.norbevia.indications.LogTypedLogger;
import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.PassportManager;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.config.ConfigurationListener;
import com.ibm.norbevia.camaaa.internal.common.config.ConfigurationManager;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.logging.Component;
import com.ibm.norbevia.camaaa.internal.common.logging.ComponentImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.LogContext;
import com.ibm.norbevia.camaaa.internal.common.logging.LogContextImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.LogData;
import com.ibm.norbevia.camaaa.internal.common.logging.Logger;
import com.ibm.norbevia.camaaa.internal.common.logging.TraceLogger;
import com.ibm.norbevia.camaaa.internal.common.logging.TraceLoggerImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeader;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;

import java.io.UnsupportedEncodingException;

/**
 * This handler's responsibility is to put data in the BiBus header
 * that maintain state.
 * The cam passport cookie info
 * is put in the header as cookie data (cookie name cam_passport, value)
 * The passport ID is also put in the header.
 */
public class SetStateInfo
    extends DefaultHandler 
	implements ConfigurationListener   
{
    public static final String USER_SESSION_ID = "usersessionid";
    public static final String CEA_SSA = "cea-ssa";
    
    private static final String ALLOW_SESSION_SHARING_XPATH = "./*[local-name()='parameter'][@name=\"allowSessionSharing\"]/*[local-name()='value']/text()";
    private static final String CAM_PASSPORT = "cam_passport";
    private static final String SET_STATE_INFO_CONFIGURATION_CHANGED = "SetStateInfo.configurationChanged";
    private static final String ENCODING = "UTF8";

    /**
     * Replaced through configurationChanged; starts false until then.
     */
    private Boolean allowSessionSharing = new Boolean( "false" );

    private TraceLogger traceLogger;

    private CAMFactory camf;


     /**
     * Clear the state info that this handler maintains from the BiBus header.
     */
    private void clearStateInfo( BiBusHeader theHeader )
    {
        //
        // Clear out all of the data that we placed in the header.
        //
        if( theHeader.getCAMPassportID() != null )
        {
        	// The cookies are cleared only when a passport ID was set, so a header that never held
        	// one gets no cookie changes.
        	theHeader.setCookie(CAM_PASSPORT, "", -1, null, null, null);
            theHeader.setSessionContext("");
            theHeader.setCookie(CEA_SSA, this.allowSessionSharing.toString(), -1, null, null, null);
            theHeader.setCookie(USER_SESSION_ID, "", -1, null, null, null);
        }

        // The IDs are always reset, whether or not cookies were cleared.
        theHeader.setCAMPassportId(null, null);
        theHeader.setUserSessionID(null);
    }


    /**
     * If the message resulted in a passport on the message context, then we
     * must put this passport ID in the message header and we also 
     * put the cam passport cookie info in the response header.
     */
    public void close( MessageContext theContext )
    {
        //
        // Retrieve the CAM Passport from the message context.  If it's not there, then we
        // need to clear the state info.
        //
        Passport passport = ( Passport ) theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.passport" );
        SoapEnvelope responseEnv = (SoapEnvelope) theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse" );
        // Assumes a response envelope with a BiBus header is on the context.
        BiBusHeader responseHdr = responseEnv.getHeader().getBiBusHeader();

        if( passport != null )
        {
            //
            // Update the passport if necessary.
            //
            PassportManager.getInstance().updateIfRequired(passport);

            //
            // Retrieve the user session ID from the context.
            //
            String userSessionID = (String) theContext.get("com.ibm.cognos.camaaa.internal.common.handler.message.userSessionID");

            String camPassportCookie = ( String ) theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.camPassportCookie");           
            String trackingSessionId = (String) theContext.get( "com.ibm.cognos.camaaa.internal.common.handler.message.trackingSessionContextId" );
            setStateInfo( responseHdr, passport.getID(), camPassportCookie, trackingSessionId, userSessionID );

            //
            // Update the CAF secure state and add the token to the response header.
            //
            try
            {
                SoapEnvelope requestEnv = (SoapEnvelope) theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest" );
                BiBusHeader requestHdr = requestEnv.getHeader().getBiBusHeader();
                // Runs after setStateInfo, which does not change the request header, so the old
                // passport ID read here is still the one from the request.
                updateCAFSecureState(passport.getID(), responseHdr, requestHdr);
            }
            catch (UnsupportedEncodingException e)
            {
                throw new RuntimeException(e);
            }
            catch (CAMCryptoException e)
            {
                throw new RuntimeException(e);
            }
        }
        else
        {
            clearStateInfo( responseHdr );
        }

        return;
    }

    /**
     * Read the allow session sharing configuration parameter from the Configuration object.
     */
    public void configurationChanged(Configuration theNewConfiguration)
    {
    	// configurationChanged can be called outside any request, so it logs with its own system
    	// log context.
    	final LogContext theLogContext = new LogContextImpl( "System", "", Integer.valueOf( 1 ), "" );
    	final Component theComponent = ComponentImpl.getInstance();
    	traceLogger.enter( theLogContext, theComponent, Logger.LEVEL4, SET_STATE_INFO_CONFIGURATION_CHANGED );
    	
    	// Unboxed before reassignment so the trace can show the old and new values.
    	boolean oldAllowSessionSharing = this.allowSessionSharing;
    	String value = theNewConfiguration.getOptionalValue( ALLOW_SESSION_SHARING_XPATH, Boolean.FALSE.toString());
        this.allowSessionSharing = Boolean.valueOf( value );
        
        final LogData logData = traceLogger.getLogData();
        logData.addParameter("Old allow session sharing value: ", Boolean.toString(oldAllowSessionSharing));
        logData.addParameter("New allow session sharing value: ", Boolean.toString(allowSessionSharing.booleanValue()));
        traceLogger.trace( theLogContext, theComponent, Logger.LEVEL4, "SetStateInfo.values", logData );
        traceLogger.exit( theLogContext, theComponent, Logger.LEVEL4, SET_STATE_INFO_CONFIGURATION_CHANGED );
    }

    /**
     * Returns the path to the configuration parameter that this handler uses.
     */
    public String[] getParameterPath()
    {
        return new String[] { ALLOW_SESSION_SHARING_XPATH};
    }


    /**
     * Reset the state used by this handler.
     */
    public void init(HandlerInfo theConfig) throws LocalizableException
    {
        LogTypedLogger theTraceLogger = LogTypedLogger.getInstance( "Trace.CAM.AAA.SRVC", LogTraceIndication.class );
        this.traceLogger = new TraceLoggerImpl(theTraceLogger);
        
        Configuration config = ( Configuration )theConfig.get("com.ibm.norbevia.camaaa.internal.common.handler.init.configuration");
        // Only a ConfigurationManager sends change events; other configurations are read once
        // here.
        if( config instanceof ConfigurationManager )
        {
            ((ConfigurationManager)config).addListener(this);
        }
        // traceLogger must be created first because configurationChanged uses it.
        configurationChanged(config);
        this.camf = (CAMFactory) theConfig.get("com.norbevia.accman.jcam.crypto.CAMFactory");
    }


    /**
     * Put the state that the handler maintains in the BiBus header.
     */
    private void setStateInfo( BiBusHeader theHeader, String thePassportID, String theCamPassportCookie
    						 , String theTrackingSessionId, String theUserSessionID )
    {
        //
        // Set the cea-ssa cookie if it is not already set.  We can tell that it has not been set by the
        // setting of the CAM Passport ID in the header.
        //
        String currentPassportID = theHeader.getCAMPassportID();
        // A missing or changed passport ID means this is a new session, so the session cookies are
        // set again.
        if( currentPassportID == null || !currentPassportID.equals( thePassportID ))
        {
            theHeader.setCookie( CEA_SSA, this.allowSessionSharing.toString(), 0, null, null, null);
            if ( theUserSessionID != null )
            {
                theHeader.setCookie( USER_SESSION_ID, theUserSessionID, 0, null, null, null);
            }
        }

        //
        // Set the cam_passport cookie info in the header's cookie
        //
        if( theCamPassportCookie != null )
        {
        	String currentCamPassportCookie;
			try {
				currentCamPassportCookie = theHeader.getCookieValue( CAM_PASSPORT );
			} catch( LocalizableException e ) {
				throw new RuntimeException(e);
			}
        	// The cookie is written only when it differs, so an unchanged value is not sent again.
        	if( currentCamPassportCookie == null || !currentCamPassportCookie.equals( theCamPassportCookie ))
        	{
        		theHeader.setCamPassportCookieInfo( theCamPassportCookie );
        	}
        }

        if( theTrackingSessionId != null )
        {
        	theHeader.setSessionContext( theTrackingSessionId );
        }

        //
        // Set the passport ID.
        // Do the same with the usersessionid
        //
        theHeader.setCAMPassportId( thePassportID, this.allowSessionSharing );
        if( theUserSessionID != null )
        {
            theHeader.setUserSessionID(theUserSessionID);
        }
    }

    /**
     * Update the secure state session after requests that may affect it
     *
     *
     * @param newPassport Passport token to be saved as part of the session.
     * @param responseHdr Header to place the CAF secure state
     * @param requestHdr Header holding the passport and secure state token before
     *    processing the current request.
     * @exception CAMCryptoException if the secure state cannot be processed
     * @exception UnsupportedEncodingException if the encoding is not supported
     */
    private void updateCAFSecureState(String newPassport, BiBusHeader responseHdr, BiBusHeader requestHdr)
    	throws CAMCryptoException, UnsupportedEncodingException
    {
        //
        // Update the CAF secure state token and put it in the response header.
        //
        String oldPassport = requestHdr.getCAMPassportID();
        String oldSecureState = requestHdr.getSecureState();
        
        // Without an earlier passport and secure state there is nothing to check, and a new token
        // may still be issued.
        if ( oldPassport != null && oldSecureState != null )
        {		
        	SecureStateSession oldSession = camf.createSecureStateSession(oldPassport.getBytes(ENCODING), oldSecureState.getBytes(ENCODING));
            if ( !oldSession.verifySecureStateToken())
            {
            	// A secure state that fails verification leaves the response without a new token.
            	return;
            }
        }
        
        // A token is issued only when the passport changed; the same passport keeps the client's
        // existing token.
        if(newPassport != null && !newPassport.equals( oldPassport ) )
        {
        	SecureStateSession newSession = camf.createSecureStateSession(newPassport.getBytes(ENCODING));
            // The new token marks the request as internal and validated, which later lets
            // RetrieveValidPassport skip the remote user check.
            newSession.setRequestExternal(false);
            newSession.setRequestValidated(true);
            responseHdr.setSecureState( new String( newSession.getSecureStateToken(), ENCODING ));
        }
    }
}
