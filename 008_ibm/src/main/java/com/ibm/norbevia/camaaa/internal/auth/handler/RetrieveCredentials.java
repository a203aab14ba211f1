package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.soap.Credential;
import com.ibm.norbevia.camaaa.internal.auth.soap.LogonRequest;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;

/**
 * The Class RetrieveCredentials. This Handler is responsible for obtaining the
 * credentials from the input SOAP request. The retrieved Credentials are
 * inserted into the MessageContext.
 * 
 */
public class RetrieveCredentials extends DefaultHandler
{
    // ///////////////////////////////////////////////////////////////////////
    // Overrides the DefaultHandler
    // ///////////////////////////////////////////////////////////////////////

    /**
     * Handle inbound request.
     * 
     * @param theContext
     *            the message context that contains the information
     * 
     * @return true, if successful
     * 
     * @throws SoapFaultException
     *             the soap fault exception
     */
    @Override
    public boolean handleInboundRequest(MessageContext theContext)
	    throws SoapFaultException
    {
	boolean retval = true;
	Credential[] credentials = null;

	// try to obtain 'credentials' from a previous handler invocation
	credentials = (Credential[]) theContext
		.get("com.ibm.norbevia.camaaa.internal.common.handler.message.credentials");

	// otherwise see if you can retrieve the credential from the message
	if (credentials == null)
	{
	    // need to get the request from the context
	    SoapEnvelope request = (SoapEnvelope) theContext
		    .get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
	    // The request envelope, its body and body entry must all be present here, since none is
	    // null-checked.
	    int requestType = request.getBody().getBodyEntry().getType();

	    // logon request
	    if (requestType == 2)
	    {
		LogonRequest logonRequest = (LogonRequest) request.getBody()
			.getBodyEntry();
		credentials = logonRequest.getCredentials();
	    }

	    // Storing only non-null arrays lets a later handler still find the key absent.
	    if (credentials != null)
	    {
		// put credentials into the context for later use if
		// successfully retrieved from message
		theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.credentials", credentials);
	    }
	}

	// Always continues the chain, whether or not credentials were found.
	return retval;
    }
}
