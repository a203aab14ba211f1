/*
 * Handler that takes trusted credentials from a request whose bibus header carries no passport ID,
 * and stores them in the message context flagged as trusted. The inbound step reads the SOAP
 * request from the context and calls retrieveCredentials. That method casts the body entry to
 * HdrLogonTCRequestImpl and asks it to decrypt its credentials. A failed extraction yields null,
 * so the handler returns false. The outbound step throws in every case: an UnrecoverableException
 * when a passport ID is present, otherwise a RuntimeException.
 */
package com.ibm.norbevia.camaaa.internal.legacy.handler;

import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.auth.soap.Credential;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;
import com.ibm.norbevia.camaaa.internal.legacy.soap.HdrLogonTCRequestImpl;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

public class GetCredentialsFromHeaderTC extends DefaultHandler
{
    @Override
    public boolean handleInboundRequest(MessageContext theContext)
        throws SoapFaultException
    {

        SoapEnvelope request = 
            (SoapEnvelope) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
        
        boolean retval = false;
        
        // All three conditions must hold. The header and bibus header are null-checked before they
        // are dereferenced, and a request that already has a passport ID skips extraction and
        // returns false.
        if((request.getHeader() != null && 
                request.getHeader().getBiBusHeader() != null) &&
           (request.getHeader().getBiBusHeader().getCAMPassportID() == null))
        {
            Credential[] credentials = retrieveCredentials(request);
            // Null means getCredentials threw a SoapFaultException; the context is then left
            // untouched and the handler returns false.
            if(credentials != null)
            {
                theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.credentials", credentials);
                // Both keys are set together, so a reader finding the credentials in the context
                // also finds the trusted flag set to TRUE.
                theContext.put("com.ibm.norbevia.camaaa.internal.auth.soap.credential.trusted", Boolean.TRUE);
                retval = true;
            }
        }
       
        return retval;

    }//handleInboundRequest
    
    @Override
    public boolean handleOutboundRequest(MessageContext theContext)
            throws SoapFaultException
    {

    	//this is a fall through if we find no credential to deal with
        SoapEnvelope request = 
            (SoapEnvelope) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
        if((request.getHeader() != null && 
        	    request.getHeader().getBiBusHeader() != null) &&
        	   (request.getHeader().getBiBusHeader().getCAMPassportID() != null))
        {
        	// A trusted-credential logon that also carries a passport ID is rejected as
        	// unrecoverable; the same message key is passed for both message arguments.
        	throw new UnrecoverableException(
        			GetCredentialsFromHeaderTC.class.getName(),
	                new Message("AAA_AUT_LOGON_TC_WITH_PASSPORT"),
	                new Message("AAA_AUT_LOGON_TC_WITH_PASSPORT"));

        	
        }
        throw new RuntimeException("Cannot find trusted credentials.");
    }//handleOutboundRequest
    
    private Credential[] retrieveCredentials(SoapEnvelope request)
        throws InternalErrorException
    {   
        // The cast assumes the body entry is an HdrLogonTCRequestImpl; any other entry type throws
        // ClassCastException here.
        HdrLogonTCRequestImpl hdrLogonTCRequest = 
            (HdrLogonTCRequestImpl) request.getBody().getBodyEntry();
        Credential[] credentials;
        
        try
        {
            credentials = hdrLogonTCRequest.getCredentials(); 
        }
        catch (SoapFaultException e)
        {
            // A SoapFaultException is not propagated; it becomes null, which handleInboundRequest
            // treats as no credentials.
            credentials = null;
        }
        
        return credentials;
    }

}//GetCredentialsFromHeaderTC
