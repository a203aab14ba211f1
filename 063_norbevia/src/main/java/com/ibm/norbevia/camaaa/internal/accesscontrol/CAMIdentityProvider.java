/*
 * Fetches an identity from a query service by sending a SOAP getIdentity request that carries the
 * caller's SOAP header. getIdentity builds the request text with constructSoapRequest and sends it
 * through the communicator with the CAM.auth action. It then turns the response root element into
 * an identity via createIdentity, which is protected so a subclass can build a different Identity.
 * The communicator is fixed at construction; the no-argument constructor leaves it null, so
 * getIdentity then fails. terminate releases the communicator when one exists.
 */
package com.ibm.norbevia.camaaa.internal.accesscontrol;

import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.util.CAMAAServiceCommunicator;
import com.ibm.norbevia.camaaa.internal.common.util.CAMAAServiceHttpCommunicator;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_acm.Message;
import com.ibm.norbevia.internal.camaaa.accesscontrol.AccessControlException;
import com.ibm.norbevia.internal.camaaa.accesscontrol.Identity;
import com.ibm.norbevia.internal.camaaa.accesscontrol.IdentityProvider;

import java.net.URL;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * CAM provider that generates a CAM identity.
 */
class CAMIdentityProvider implements IdentityProvider {
    /**
     * SOAP action sent alongside every getIdentity request.
     */
    protected static final String CAM_AUTH_ACTION = "http://developer.norbevia.com/schemas/bibus/3#CAM.auth";
    private final CAMAAServiceCommunicator connectionHandler;
    
    CAMIdentityProvider() {
    	connectionHandler = null;
    }

    CAMIdentityProvider(CAMAAServiceCommunicator theConntectionHandler) {
        connectionHandler = theConntectionHandler;
    }

    CAMIdentityProvider(URL theQueryServiceURL, int maxHostConnections) throws AccessControlException {
    	try {
    		connectionHandler = new CAMAAServiceHttpCommunicator(theQueryServiceURL, maxHostConnections);
    	} catch (LocalizableException e) {
    		// A failure to set up the communicator is reported as an AccessControlException under
    		// a creation-failed key, keeping the cause.
    		throw new AccessControlException("AAA_ACM_E_FAILED_TO_CREATE_HTTP_CLIENT", e);
    	}
    }

	void terminate() {
		if(connectionHandler != null) {
			connectionHandler.terminate();
		}
	}
    /**
     * Opening envelope tag that declares the namespace prefixes. constructSoapRequest places the
     * caller's header between this and BODY_STR, so the three pieces must stay in that order.
     */
    private static final String ENVELOP_STR = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" "
		+ "xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" " + "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" "
		+ "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " + "xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\" >";

	private static final String BODY_STR = "<SOAP-ENV:Body LockWait=\"0\"><bus:getIdentity xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\"/></SOAP-ENV:Body></SOAP-ENV:Envelope>";

    /**
     * Construct the SOAP request including the CAM passport.
     * @return the SOAP request text
     */
    protected String constructSoapRequest(Element soapHeader) {
        // join header and content together
    	StringBuffer soapRequest = new StringBuffer();
    	soapRequest.append(ENVELOP_STR);
    	soapRequest.append(soapHeader.asXML());
    	soapRequest.append(BODY_STR);
    	return soapRequest.toString();
    }
    
    protected Identity createIdentity(Element queryResponse) throws AccessControlException{
	    return new CAMIdentity(queryResponse);

    }    
    //
    // From {@link IdentityProvider}
    //
    /**
     * Use Query service to get the identity.
     * @param soapHeader XML soap header.
     * @return Identity object.
     * @throws AccessControlException
     */
    @Override
    public Identity getIdentity(Element soapHeader) throws AccessControlException {
        try {
			// The no-argument constructor leaves the communicator null. The LocalizableException
			// thrown here is caught below, so callers see the authentication-failed error rather
			// than a NullPointerException.
			if(connectionHandler == null) {
				throw new LocalizableException(new Message("AAA_ACM_E_INTERNAL_ERROR"));
			}
			String soapRequest = constructSoapRequest(soapHeader);
            Document responseDoc = connectionHandler.processSoapRequest(soapRequest, CAM_AUTH_ACTION);
            return createIdentity(responseDoc.getRootElement());
        } catch (LocalizableException e) {
            // A LocalizableException from the null check or the communicator is rewrapped under
            // one authentication-failed key, with the cause kept.
            throw new AccessControlException("AAA_ACM_E_AUTHENTICATION_FAILED_FOR_IDENTITY", e);
        }
    }

}
