/*
 * Sends updated credentials to the content manager in encrypted form and does not wait for the
 * result. init builds an encrypting session from the configured CAMFactory and starts a daemon
 * Timer; both must exist before a request arrives. For each request, the credentials are
 * serialized to XML, encrypted and base64-encoded, and then wrapped in a content-manager request
 * keyed by the caller's primary CAMID. That request runs as an InvokeCMTask on the timer thread.
 * destroy cancels the timer.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.EncryptingSession;
import com.norbevia.cclcfgapi.base64;
import com.ibm.norbevia.camaaa.internal.auth.InternalVisa;
import com.ibm.norbevia.camaaa.internal.auth.InvokeCMTask;
import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.soap.Credential;
import com.ibm.norbevia.camaaa.internal.auth.soap.CredentialImpl;
import com.ibm.norbevia.camaaa.internal.auth.soap.RenewTCResponse;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.CMAccessor;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeResponse;

import java.io.UnsupportedEncodingException;
import java.util.Timer;

import org.dom4j.DocumentException;
import org.dom4j.Element;

/**
 * Handler for the updateTC operation
 */
public class UpdateTC extends DefaultHandler
{

    /**
     * Created in init and used by encyptCredentials for every request this handler serves.
     */
    private EncryptingSession session;

    /**
     * Daemon timer whose one background thread runs the content-manager calls one after another.
     */
    private Timer timer;

    @Override
    public void destroy()
    {
        super.destroy();
        // Cancelling the timer also discards any update tasks that have not yet run.
        timer.cancel();
        timer = null;
    }

    private String encyptCredentials(Credential[] credentials)
    throws CAMCryptoException, UnsupportedEncodingException
    {
        // Appends the root XML of each credential; only when there are two or more is the result
        // wrapped in a <credentials> element, so a single credential is encrypted as its own
        // element.
        String credentialsString = "";
        for (int i = 0; i < credentials.length; i++)
        {
            credentialsString += ((CredentialImpl) credentials[i]).getRootElement().asXML();
        }
        if (credentials.length > 1)
            credentialsString = "<credentials>" + credentialsString + "</credentials>";
        // The string is encoded as UTF-8 before encryption, and base64 makes the ciphertext fit
        // inside the XML element built by updateCMTC.
        byte[] encryptedData = session.encryptData(credentialsString.getBytes("UTF-8"));
        return base64.encode(0, encryptedData);
    }

    @Override
    protected boolean handleInboundRequest(MessageContext theContext)
    throws SoapFaultException
    {
    	Credential[] credentials = (Credential[]) theContext
        .get("com.ibm.norbevia.camaaa.internal.common.handler.message.credentials");

    	// A request with a null or empty credential array is refused with false, and nothing is
    	// scheduled.
    	if (credentials == null || credentials.length == 0)
    	{
    		return false;
    	}

        Passport passport = (Passport) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");

        // The visa of the primary namespace supplies the CAMID that identifies whose credentials
        // are updated.
        String primaryNsId = passport.getPrimaryNsID();
        InternalVisa primaryVisa = passport.getInternalVisa(primaryNsId);
        String camId = primaryVisa.getCAMID();

        SoapEnvelopeResponse env = (SoapEnvelopeResponse) theContext
            .get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse");
        // The CAMID is passed in the parameter named nsId.
        updateCMTC(credentials, camId, env);

        RenewTCResponse response = (RenewTCResponse) env.getBody().getBodyEntry();
        // Marked as updated once the task is scheduled; the content-manager call itself may still
        // be pending or may fail on the timer thread.
        response.setUpdated(true);
        return true;
    }

    @Override
    public void init(HandlerInfo theConfig) throws LocalizableException
    {
    	CAMFactory camf = (CAMFactory) theConfig.get("com.norbevia.accman.jcam.crypto.CAMFactory");
        try
        {
	        // A crypto failure while creating the session is reported as an internal error, so the
	        // handler does not start without a session.
	        this.session = camf.createEncryptingSession();
        }
        catch (CAMCryptoException e)
        {
	        throw new InternalErrorException(this.getClass().toString(), e);
        }
        // true makes the timer thread a daemon, so it does not keep the JVM alive.
        this.timer = new Timer(true);
    }



    private void updateCMTC(Credential[] credentials, String nsId, SoapEnvelopeResponse soapEnvResponse)
    throws SoapFaultException
    {
        StringBuffer credentialsBlob = new StringBuffer();
        credentialsBlob.append("<credential><encryptedValue>");
        try
        {
			// Any failure while encrypting, including a bad encoding or a crypto error, is turned
			// into InternalErrorException.
			credentialsBlob.append(encyptCredentials(credentials));
		}
        catch (Exception e)
        {
	        throw new InternalErrorException(this.getClass().toString(), e);
        }
        credentialsBlob.append("</encryptedValue></credential>");

    	 // schedule the cm interaction on the timer
    	Element cmRequestBodyElement = CMAccessor.createRequestBodyForUpdateTC(
    			nsId, credentialsBlob.toString());
    	Element cmRequestEnvelope;
        try
        {
	        // The SOAP response is passed along while the content-manager envelope is built.
	        cmRequestEnvelope = CMAccessor.createCMRequest(cmRequestBodyElement, soapEnvResponse);
        }
        catch (DocumentException e)
        {
        	throw new InternalErrorException(this.getClass().toString(), e);
        }
        InvokeCMTask task = new InvokeCMTask(cmRequestEnvelope.asXML());
    	// A delay of 0 runs the task as soon as the timer thread is free, after this method has
    	// returned.
    	timer.schedule(task, 0);
    }



}
