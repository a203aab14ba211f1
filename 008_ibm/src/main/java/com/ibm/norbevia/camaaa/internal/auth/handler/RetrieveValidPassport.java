package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.SecureStateSession;
import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.PassportManager;
import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeader;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.io.UnsupportedEncodingException;

/**
 * This handler takes the passport ID and puts the passport on the messagecontext.
 * It also check if there is already a passport on the message context.
 */
public class RetrieveValidPassport
    extends DefaultHandler         
{   
	
	//Xpath expression to read the "advanced properties" configuration parameter group
	private static final String ADVANCED_PROPERTIES_XPATH_EXPRESSION = 
		"./*[local-name()='parameter'][@name=\"advancedProperties\"]/*[local-name()='value']";
	
	//Xpath expression to read the "tie remote user to passport" configuration parameter group
	private static final String TIED_REMOTE_USER_XPATH_EXPRESSION = 
		ADVANCED_PROPERTIES_XPATH_EXPRESSION + "/*[local-name()='parameter'][@name=\"TieRemoteUserToCAMPassport\"]/*[local-name()='value']/text()";
	
	private static final String ENCODING = "UTF8";
	
	/**
	 * The factory comes from init; methods that build secure state sessions rely on init having
	 * run first.
	 */
	private CAMFactory camf;									//The CAM factory	
	/**
	 * Stays false until init reads TieRemoteUserToCAMPassport; any value other than "true" (case
	 * ignored) leaves it false.
	 */
	private Boolean tieRemoteUserWithPassport = Boolean.FALSE;
	

    /**
     * Determines if the passport should be added to the MessageContext. This method
     * locks the passport and adds it to the message context under the key
     * "...message.passport." if the remote user matches. Otherwise the passport
     * is unlocked again and false is returned.
     *@param theContext The context used to share information between handlers
     * for a message.
     *@param passport Internal passport object that was retrieved from the passport 
     * cache and had an ID equal to the session ID. It has been verified to be 
     * non-null by handleInboundRequest. 
     *@param passportID ID of the passport found in the request
     * @return boolean true if the passport was added to the MessageContext false
     * if it wasn't.
     */
    private boolean addOrRemovePassportToMessageContext(MessageContext theContext, Passport passport, String passportID ) 
    {    	
    	boolean retval = false;
    	boolean remoteUserMatch;
    	try 
    	{
    		// The lock is taken before the remote user check so the passport cannot change between
    		// the check and being put on the context; every path after a successful lock either
    		// unlocks it or hands it to the context.
    		passport.lock();
    		remoteUserMatch = false;
    	}
    	catch( IllegalStateException e )
    	{
    		//The passport could not be locked
    		return( false );
    	}
    	catch( InterruptedException e )
    	{
    		// The interrupt is wrapped unchecked, so the caller sees a RuntimeException rather
    		// than a false result.
    		throw new RuntimeException(e);
    	}
    	// remoteUserMatch starts false, so if doesRemoteUserMatch throws, the finally block
    	// unlocks the passport before the exception propagates.
    	try 
    	{
			/*
			 * Only add the passport to the message ctx if the remoteUser in the 
			 * passport matches the remoteUser in the security environment of the 
			 * request. Refer to TieRemoteUserToCAMPassport configuration parameter 
			 * for details
			 */
    		remoteUserMatch = doesRemoteUserMatch( theContext, passportID, passport);
		} 
    	catch( UnsupportedEncodingException e) 
    	{
    		throw new RuntimeException(e);
		}
    	catch( CAMCryptoException e) 
    	{
    		throw new RuntimeException(e);
		} 
    	catch( LocalizableException e) 
    	{
    		throw new RuntimeException(e);
		} 
    	finally
    	{
    		//if the remote user does not match for any reason, we should make sure the 
    		//passport is unlocked.
    		if( !remoteUserMatch )
			{
				passport.unlock();
			}
    		else
    		{
    			theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.passport", passport);
    			retval = true;
    		}
		}
    	return( retval );
    }


    public void close( MessageContext theContext )
    {  
        return;
    }

    /**
     * Creates a CAF secure state session object.
     */
    private SecureStateSession createSecureSateSession(String oldPassport, String oldSecureState) throws CAMCryptoException, UnsupportedEncodingException
    {
        // Stays null unless both values are present, so callers must check for null.
        SecureStateSession oldSession = null;
        
        if (oldPassport != null && oldSecureState != null)
        {
            // Both strings are turned into UTF-8 bytes; an unsupported encoding surfaces as
            // UnsupportedEncodingException.
            oldSession = camf.createSecureStateSession(oldPassport.getBytes(ENCODING), oldSecureState.getBytes(ENCODING));
        }
        
        return oldSession;        
    }
    
	/**
	 * @param theContext Message context passed to handleInboundRequest
	 * @param oldPassportID ID of the old passport found in the request header
	 * @param passport Newly found passport from the old passport ID
	 * @return true if TieRemoteUserToCAMPassport is not set to true or 
	 * 	       if the CAF secure state verification validates that the request came from dispatcher only and
	 *         the remote_user specified by the newly retrieved passport is equal to remote_user in the system variables present in the request.
	 *	     
	 * @throws UnsupportedEncodingException
	 * @throws CAMCryptoException
	 * @throws LocalizableException
	 */
	private boolean doesRemoteUserMatch( MessageContext theContext, String oldPassportID, Passport passport) throws CAMCryptoException, UnsupportedEncodingException, LocalizableException
	{
		// With the tie switched off every passport is accepted and the request header is never
		// read.
		if( !this.tieRemoteUserWithPassport )
		{
			return( true );
		}
		
		boolean verify = false;
		SoapEnvelope requestEnv = (SoapEnvelope) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
		// Assumes the request envelope and its header are on the context; only the BiBus header
		// itself may be null.
		BiBusHeader requestHdr = requestEnv.getHeader().getBiBusHeader();
	    String oldSecureState = null;
	    
	    if (requestHdr != null) 
	    {
			oldSecureState = requestHdr.getSecureState();
		}
				
		// When a secure state is present but fails verification, verify stays false and the
		// passport is rejected.
		if ( oldPassportID != null && oldSecureState != null) 
		{
			SecureStateSession cafSecureStateSession = createSecureSateSession( oldPassportID, oldSecureState );				
			// A verified token whose request is not external skips the remote user comparison and
			// accepts the passport.
			if( cafSecureStateSession != null && cafSecureStateSession.verifySecureStateToken()) 
			{
				verify = verifyRemoteUserMatch( requestHdr, passport, cafSecureStateSession );							
			}
		}
		else	
		{
			//No secure state to verify against, so the request cannot be shown to 
			//come from dispatcher only: the remote user has to match.
			verify = remoteUserMatches( requestHdr, passport );
		}

		return( verify );
	}

	/**
     * Reads the passport ID from the message context. It checks first if the message context
     * has a passport with that ID. If not, it obtains the passport from the PassportManager 
     * if the passport exists. If any one of them makes the passport valid, it is used for 
     * the request proccessing of this message.
     */
    public boolean handleInboundRequest( MessageContext theContext ) throws SoapFaultException
    {
    	boolean retval = false;
    	
    	// A passport already on the context with the same ID is reused without locking or
    	// rechecking the remote user.
    	Passport mcPassport = ( Passport ) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");
    	String passportID = ( String ) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passportID");
    	
    	// A null passportID never matches here, since equals is called on the passport's own ID.
    	if(mcPassport != null && mcPassport.getID().equals(passportID))
		{
    		return true;
		}
    	
    	Passport passportIDPassport = PassportManager.getInstance().getPassport(passportID);
    	if( passportIDPassport != null )
    	{
    		retval = addOrRemovePassportToMessageContext( theContext, passportIDPassport, passportID );
    	}
    	else
    	{
    		/* If passport retrieved using the ID is null, check if the message context 
    		 * has a passport that is still known to the PassportManager.
    		 */
    		if(mcPassport != null)    		
    		{
		    	Passport passport;
		    	passport = PassportManager.getInstance().getPassport( mcPassport.getID());
		    	if( passport != null )
		    	{
		    		retval = true;
		    	}	
    		}
    	}
    	    	
		return( retval );
 	}

    /**
     * Throws an exception if the passport is not on the message context, because 
     * the prior handlers should have put the passport on the message context.
     */
    protected boolean handleOutboundRequest( MessageContext theContext ) throws SoapFaultException
    {
    	// Runs after the inbound handlers, so a missing passport at this point means the session
    	// is gone.
    	if( theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport") == null )
    	{
    		throw new UnrecoverableException( this.getClass().getName(), 
    					new Message("AAA_CAP_SESSION_EXPIRED"), new Message("AAA_AUT_AUTHENTICATION_REQUIRED"));
    	}
        return true;
    }


    /**
     * Reset the state of this handler.
     */
    public void init( HandlerInfo theConfig ) throws LocalizableException
    {
    	Configuration config = ( Configuration )theConfig.get("com.ibm.norbevia.camaaa.internal.common.handler.init.configuration");
    	
        // A missing parameter defaults to "false".
        String tieRemoteUserValue = config.getOptionalValue(TIED_REMOTE_USER_XPATH_EXPRESSION, Boolean.FALSE.toString());
 	  	this.tieRemoteUserWithPassport = Boolean.valueOf( tieRemoteUserValue );

        // Read after the flag; the flag is set even if no factory is configured.
        this.camf = (CAMFactory) theConfig.get("com.norbevia.accman.jcam.crypto.CAMFactory");
    }

    /**
     * Compare the remote user in the requestHdr and passport.
     */
    private boolean verifyRemoteUserMatch( BiBusHeader requestHdr, Passport passport, SecureStateSession cafSecureStateSession ) throws CAMCryptoException, LocalizableException
    {
    	boolean verify = true;
    	
    	// The comparison is only made for requests marked external; internal requests, a null
    	// header or a null passport all count as a match.
    	if (cafSecureStateSession.getRequestExternal() && requestHdr != null && passport != null) 
    	{
    		verify = remoteUserMatches( requestHdr, passport );
    	}
    	
    	return( verify );
    }

    /**
     * Compare the remote user of the request with the remote user tied to the passport.
     */
    private boolean remoteUserMatches( BiBusHeader requestHdr, Passport passport ) throws LocalizableException
    {
    	// A missing passport is treated as a match.
    	if( passport == null )
    	{
    		return( true );
    	}
    	String remoteUserFromPassport = passport.getTiedRemoteUser();
    	String requestRemoteUser = ( requestHdr != null ) ? requestHdr.getEnvVarValue("REMOTE_USER") : null;
    	// Case is ignored when comparing names; a passport tied to no remote user matches only a
    	// request that also has none.
    	if(remoteUserFromPassport != null)
    	{
    		return( remoteUserFromPassport.equalsIgnoreCase(requestRemoteUser) );
    	}
    	// For example, passport user null and request REMOTE_USER "bob" gives false.
    	return( requestRemoteUser == null );
    }
}
