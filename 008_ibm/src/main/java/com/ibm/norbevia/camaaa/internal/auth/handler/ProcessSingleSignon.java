package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.SigningSession;
import com.norbevia.cclcfgapi.base64;
import com.ibm.norbevia.camaaa.internal.auth.EnvironmentSecurityBlob;
import com.ibm.norbevia.camaaa.internal.auth.SecurityBlob;
import com.ibm.norbevia.camaaa.internal.auth.SecurityBlobManager;
import com.ibm.norbevia.camaaa.internal.auth.TrustedToken;
import com.ibm.norbevia.camaaa.internal.auth.TrustedTokenManager;
import com.ibm.norbevia.camaaa.internal.common.exception.FunctionCallFailedException;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeader;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;

import java.io.UnsupportedEncodingException;

/**
 * Handles all inbound logon request with single signon (SS) information in the SOAP Bibus header, i.e. validates it.
 * <p>
 * The security blob is taken from the BiBus header or from a form field.
 */
public class ProcessSingleSignon extends DefaultHandler
{

	private static final String CLASS_NAME = ProcessSingleSignon.class.toString();

    private static final String SECURITY_BLOB_FORMFIELD_NAME = "CAM_SecurityBlob";

    private static final String ENCODING = "UTF-8";


    /**
     * A blob with this content carries an invalid type, so later processing cannot accept it as an
     * environment blob.
     */
    private static final String INVALID_SB_DATA = "Type=-1 , ";

    private final SingleSignonFaultHandler faultHandler = new SingleSignonFaultHandler();
    
    /**
     * The signing session is created in init and is used for HMAC checks; it is null until init
     * runs.
     */
    private SigningSession session;
    

	private void addSbToBiBusHeader(String securityBlob, BiBusHeader biBusHeader)
	    throws InternalErrorException
	{
	    String encodedSecurityBlob;
	    try
	    {
	        // The blob is UTF-8 encoded and then base64 encoded before it is placed in the header.
	        encodedSecurityBlob = base64.encode(0, securityBlob.getBytes(ENCODING));
	    }
	    catch (UnsupportedEncodingException e)
	    {
	        throw new InternalErrorException(CLASS_NAME, e);
	    }

		biBusHeader.setCAMSecurityBlob(encodedSecurityBlob);
	}
	
    /**
     * @see com.ibm.norbevia.camaaa.internal.common.handler.Handler#destroy()
     */
    public void destroy()
    {
        faultHandler.destroy();
    }
    
    /**
     * @see com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler#handleFault(com.ibm.norbevia.camaaa.internal.common.handler.MessageContext)
     */
	public boolean handleFault(MessageContext theContext) throws SoapFaultException
	{
	    return faultHandler.handleFault(theContext);
	}

	/**
	 * Processes the CAM security blob from the BiBus header or the CAM_SecurityBlob form field.
	 * <p>
     * The handler will try to find the security blob in the BiBus SOAP header,
     * if it is null the form field will be processed.
	 */
	public boolean handleMessage(MessageContext theContext) throws SoapFaultException
	{
		boolean outboundDirection = ( (Boolean) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.outbound")).booleanValue();
		SoapEnvelope soapRequest = 	(SoapEnvelope) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
        BiBusHeader biBusHeader = soapRequest.getHeader().getBiBusHeader();
      
		boolean isSingleSignon = false;
	    String securityBlob = biBusHeader.getCAMSecurityBlob();

    	// A blob in the header takes precedence, and the form field is read only when the header
    	// blob is absent.
    	if (securityBlob != null)
    	{
    		isSingleSignon = true;
    		processSingleSignon(securityBlob, biBusHeader);
    	}
    	else // try getting the CAM security blob from forms fields
    	{
    		String value;
            try
            {
                value = biBusHeader.getFormFieldValue(SECURITY_BLOB_FORMFIELD_NAME);
            }
            catch (LocalizableException e)
            {
                throw new InternalErrorException(CLASS_NAME, e);
            }
    		if (value != null)
    		{
        		isSingleSignon = true;
                processSingleSignon(value, biBusHeader);
    		}
    	}

    	// a single signon is always accepted; otherwise an inbound request
    	// returns false and an outbound one is a configuration error
    	if (isSingleSignon)
    	{
    	    return true; 
    	}
    	else
    	{
    		// An inbound request without single signon returns false; an outbound one throws.
    		if (outboundDirection == false)
    		{
    			return false;    			
    		}
    		else
    		{
    		    throw new RuntimeException("ProcessSingleSignon Outbound: The request is not a single signon. Check if handler configuration is correct.");
    		}
    	}
	}

    /**
     * @see com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler#init(com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo)
     */
    public void init(HandlerInfo theConfig) throws LocalizableException
    {
        faultHandler.init(theConfig);
        CAMFactory camf = (CAMFactory) theConfig.get("com.norbevia.accman.jcam.crypto.CAMFactory");
        try
        {
            session = camf.createSigningSession();
        }
        catch (CAMCryptoException e)
        {
            throw new FunctionCallFailedException(CLASS_NAME, "CAMFactory.createSigningSession", e);
        }
    }
    
	private void processSingleSignon(String encodedSecurityBlob, BiBusHeader biBusHeader) throws SoapFaultException
	{
	    // A blob that cannot be created, or one of another type, is left unvalidated. Only a blob
	    // that could not be created sets the gateway check.
	    SecurityBlob securityBlob = SecurityBlobManager.createSecurityBlob(encodedSecurityBlob);
	    // only environment security blobs (type 1) are validated here
	    if (securityBlob == null || securityBlob.getBlobType() != 1)
	    {
	        if (securityBlob == null)
	        {
	            // no security blob could be created, so ask for a gateway check
	            biBusHeader.setCAMCheckGateway();
	        }
	        return;
	    }
	    
	    EnvironmentSecurityBlob environmentSecurityBlob = (EnvironmentSecurityBlob)securityBlob;
	    
	    boolean sbIsValid = false;
        sbIsValid = validateEnvironmentSecurityBlob(environmentSecurityBlob);
	    if (sbIsValid)
	    {
	        // Only the raw environment data that passed validation replaces the header blob.
	        addSbToBiBusHeader(environmentSecurityBlob.getEnvironmentRawData(), biBusHeader);
	    }
	    else
	    {
	        // if not valid, pass a BAD TYPED sb
	        addSbToBiBusHeader(INVALID_SB_DATA, biBusHeader);
	    }
	}

    /**
     * Checks the HMAC of the environment data and then the trusted token.
     */
    private boolean validateEnvironmentSecurityBlob(EnvironmentSecurityBlob envSecurityBlob) throws SoapFaultException
    {
        boolean hashesMatch = false;
        try
        {
            String envRawData = envSecurityBlob.getEnvironmentRawData();
            byte[] hmacDigest = envSecurityBlob.getHmacDigest();
            // If either the raw data or the digest is missing, the blob fails as invalid and no
            // crypto error is raised.
            if (envRawData != null && hmacDigest != null)
            {
                hashesMatch = session.hmacVerify(hmacDigest, envRawData.getBytes(ENCODING));
            }
        }
        catch (CAMCryptoException e)
        {
            throw new InternalErrorException(CLASS_NAME, e);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new InternalErrorException(CLASS_NAME, e);
        }
        if (!hashesMatch)
        {
            return false;
        }
        
        // The token is checked only after the HMAC matches, so a blob with a bad digest never
        // consumes a token.
        return validateTrustedToken(envSecurityBlob.getTokenId());

    }

    /**
     * Accepts a known trusted token once; it is destroyed after use.
     */
    private boolean validateTrustedToken(String tokenId)
    {
        if (tokenId != null)
        {
            TrustedTokenManager trustedTokenManager = TrustedTokenManager.getInstance();
            synchronized (trustedTokenManager)
            {
                TrustedToken trustedToken = trustedTokenManager.getTrustedToken(tokenId);
                if (trustedToken != null)
                {
                    // The token is destroyed on first use, so replaying the same blob fails the second
                    // time.
                    trustedTokenManager.destroyTrustedToken(tokenId);
                    return true;
                }
            }
        }
        return false;
    }
}
