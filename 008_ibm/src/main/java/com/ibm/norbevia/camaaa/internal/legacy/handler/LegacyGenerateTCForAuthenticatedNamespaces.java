/*
 * init must run first: it takes the CAMFactory from the handler configuration and opens the
 * encrypting session that generateTC uses. handleInboundRequest reads the passport and SOAP
 * response from the message context. It builds one XML credential per authenticated namespace ID
 * through DispatchToNamespaceUtility.generateTC and joins them into one string. generateTC then
 * encrypts the UTF-8 bytes, base64-encodes them and sets the wrapped result as the trusted
 * credential of the response's legacy bibus header. The handler always returns true, so the chain
 * continues.
 */
package com.ibm.norbevia.camaaa.internal.legacy.handler;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.EncryptingSession;
import com.norbevia.cclcfgapi.base64;
import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.handler.DispatchToNamespaceUtility;
import com.ibm.norbevia.camaaa.internal.auth.soap.CredentialImpl;
import com.ibm.norbevia.camaaa.internal.common.exception.FunctionCallFailedException;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;
import com.ibm.norbevia.camaaa.internal.legacy.soap.LegacyBiBusHeader;

import java.util.Iterator;
import java.util.Set;

/**
 * Generates one encrypted trusted credential covering every namespace
 * authenticated in the passport and puts it into the legacy bibus header
 * of the response.
  */
public class LegacyGenerateTCForAuthenticatedNamespaces extends DefaultHandler
{
	/**
	 * Created once in init and shared by every request this handler instance serves; it is null
	 * until init has run.
	 */
	private EncryptingSession session;
	
	 private void generateTC(SoapEnvelope response, String credentialString)
     throws InternalErrorException
	 {
		 try
		 {
			 // create TC, populate bibus header
			 byte[] encryptedTCBytes = session.encryptData(credentialString.getBytes("UTF8"));
			 // The ciphertext is base64-encoded so it can sit as text inside the XML wrapper.
			 String encryptedTC = base64.encode(0, encryptedTCBytes);
			 LegacyBiBusHeader bibusHeader = (LegacyBiBusHeader)response.getHeader().getBiBusHeader();
			 bibusHeader.setTrustedCredential(getEncryptedValueWrapper(encryptedTC));
		  
		 }
		 catch (Exception e)
		 {
			 // Any failure is rethrown as one InternalErrorException carrying the cause. This
			 // includes an encryption error and a response header that is not a LegacyBiBusHeader.
			 throw new InternalErrorException(LegacyGenerateTCForAuthenticatedNamespaces.class.toString(), e);
		 }
		 
	}//generateTC

	/**
	 * Builds the shape HdrLogonTCRequestImpl.getEncryptedCredential reads back: a root element
	 * whose encryptedValue child holds the base64 ciphertext.
	 */
	private String getEncryptedValueWrapper(String theValue) 
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("<credential><encryptedValue>");
		buffer.append(theValue);
		buffer.append("</encryptedValue></credential>");
		return buffer.toString();
	}

	@Override
	protected boolean handleInboundRequest(MessageContext theContext)
		throws SoapFaultException
	{
		String credentialString = new String();
	
	    final SoapEnvelope response = 
	        (SoapEnvelope) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse");
		
		Passport passport = (Passport) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");
		Set authenticatedNSIds = passport.getAuthenticatedNamespaceIDs();
		Iterator it = authenticatedNSIds.iterator();
		boolean needToCheckPrimary = true;
		String primaryNSId = passport.getPrimaryNsID();
        while(it.hasNext())
		{
        	boolean primaryNS = false;
			String nsId = (String) it.next();
			// An empty namespace ID is never passed to generateTC. It contributes a placeholder
			// credential with empty namespace, username and password elements.
			if (nsId.equals(""))
			{
				//build a fake tc
				credentialString = credentialString + "<credential><namespace></namespace><username></username><password></password></credential>";
				continue;
			}
			// At most one credential is flagged primary, and only when more than one namespace is
			// authenticated; with a single namespace primaryNS stays false.
			if (needToCheckPrimary && authenticatedNSIds.size() > 1  && primaryNSId.compareTo(nsId) == 0) 
			{
				primaryNS = true;
				needToCheckPrimary = false;
			}
			
			CredentialImpl aCredential = DispatchToNamespaceUtility.generateTC(passport, 
					nsId, primaryNS, theContext);
			// Generated credentials are prepended while placeholders are appended. For IDs
			// iterated as A, empty, B the string is B's XML, then A's, then the placeholder.
			credentialString = aCredential.getRootElement().asXML() + credentialString;
		}
        // With exactly one ID the string is a single credential element. With several it gets the
        // credentials root, matching the two root names HdrLogonTCRequestImpl.retrieveCredentials
        // accepts.
        if(authenticatedNSIds.size() > 1)
        {
	        //need to wrap all of the credentials in a <credentials></credentials> element
	        credentialString = "<credentials>" + credentialString + "</credentials>";
        }
		generateTC(response, credentialString);
		
	    //allow other handlers in the chain to process
	    return true;
		
	}//handleInboundRequest
	
	 @Override
	 public void init(HandlerInfo theConfig)
        throws LocalizableException 
	 {

	    // The factory is looked up under a key equal to its fully qualified class name.
	    CAMFactory camf = 
	        (CAMFactory) theConfig.get("com.norbevia.accman.jcam.crypto.CAMFactory");

        try
        {
            session = camf.createEncryptingSession();
        }
        catch (CAMCryptoException e)
        {
            // A session failure aborts init with a FunctionCallFailedException naming the call
            // that failed.
            throw new FunctionCallFailedException(
                    LegacyGenerateTCForAuthenticatedNamespaces.class.toString(),
                    "CAMFactory.createEncryptingSession",
                    e);                     
        }
	 }//init

}//LegacyGenerateTCForAuthenticatedNamespaces
