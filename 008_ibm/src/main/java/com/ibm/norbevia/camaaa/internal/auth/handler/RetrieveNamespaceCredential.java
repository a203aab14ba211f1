/*
 * Obtains a credential for an inbound request by dispatching to a namespace handler, then returns
 * it encrypted in the response. handleInboundRequest runs the handler bound as dispatchToNamespace
 * and reads the credentials it left in the message context. addEncryptedCredentialToResponse
 * serialises the single credential to XML, encrypts it with the session created in init,
 * base64-encodes and wraps it. The result goes into a legacy BiBus header when the response has
 * one, or else into a RetrieveCredentialResponse body entry. handleFault marks user-recoverable
 * faults with a hidden CAMCredential field.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.EncryptingSession;
import com.norbevia.cclcfgapi.base64;
import com.ibm.norbevia.camaaa.internal.auth.exception.HiddenDisplayObject;
import com.ibm.norbevia.camaaa.internal.auth.exception.UserRecoverableException;
import com.ibm.norbevia.camaaa.internal.auth.soap.Credential;
import com.ibm.norbevia.camaaa.internal.auth.soap.RetrieveCredentialResponse;
import com.ibm.norbevia.camaaa.internal.common.exception.FunctionCallFailedException;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.Handler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerBinding;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeader;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeResponse;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapFault;
import com.ibm.norbevia.camaaa.internal.legacy.soap.LegacyBiBusHeader;

import java.io.UnsupportedEncodingException;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * The Class RetrieveNamespaceCredential. This handler is responsible to retrieve the credential from the
 * namespace. The encrypted credential is put in the response.
 *
 */
public class RetrieveNamespaceCredential extends DefaultHandler
{

    /**
     * Name of the hidden display object added to user-recoverable faults; its value is always the
     * string false.
     */
    private static final String CAM_CREDENTIAL_FLAG = "CAMCredential";
    /**
     * Created once in init from the configured CAMFactory and reused for every response; null
     * until init succeeds, so init must run before any inbound request.
     */
    private EncryptingSession session;

    /**
     * Acts only when exactly one non-null credential is given; a null or empty array, two or more
     * credentials, or a null first entry leave the response unchanged. For names user and group
     * with values [a] and [g1, g2], the plaintext is
     * <credential><user>a</user><group>g1</group><group>g2</group></credential>.
     */
    private void addEncryptedCredentialToResponse(SoapEnvelope response, Credential[] credentials)
	    throws InternalErrorException
    {
	if ((credentials != null) && (credentials.length == 1) && credentials[0] != null)
	{
	    Element credElement = DocumentHelper.createElement("credential");
	    String names[] = credentials[0].getCredentialNames();

	    addNames(credentials, 0, credElement, names);

	    byte[] encryptedCredentialBytes = null;
	    try
	    {
		// The XML text is encrypted as its UTF-8 bytes; a crypto or encoding failure is rethrown
		// as InternalErrorException carrying this class name.
		encryptedCredentialBytes = session.encryptData(credElement.asXML().getBytes("UTF-8"));
	    }
	    catch (CAMCryptoException e)
	    {
		throw new InternalErrorException(RetrieveNamespaceCredential.class.toString(), e);
	    }
	    catch (UnsupportedEncodingException e)
	    {
		throw new InternalErrorException(RetrieveNamespaceCredential.class.toString(), e);
	    }
	    String encryptedCredential = base64.encode(0, encryptedCredentialBytes);

	    BiBusHeader bibusHeader = response.getHeader().getBiBusHeader();

	    // A legacy BiBus header takes the credential directly; any other header falls through to
	    // setCredentials, which only writes into the body.
	    if (bibusHeader instanceof LegacyBiBusHeader)
	    {
		LegacyBiBusHeader legacyBibusHeader = (LegacyBiBusHeader) bibusHeader;
		legacyBibusHeader.setCredential(getEncryptedValueWrapper(encryptedCredential));
	    }
	    else
	    {
		setCredentials(response, encryptedCredential);
	    }
	}
    }

    /**
     * Writes the wrapped value only when the response body entry has type code 15, which this code
     * casts to RetrieveCredentialResponse; any other body leaves the credential out of the
     * response.
     */
    private void setCredentials(SoapEnvelope response, String encryptedCredential)
    {
	// retrieve credential response
	if (response.getBody().getBodyEntry().getType() == 15)
	{
	    RetrieveCredentialResponse retrieveCredResponse = (RetrieveCredentialResponse) response
		    .getBody().getBodyEntry();
	    retrieveCredResponse.setCredential(getEncryptedValueWrapper(encryptedCredential));
	}
    }

    /**
     * Walks the credential's names in order, skipping null and empty names, and appends each
     * name's values; a null names array leaves an empty credential element.
     */
    private void addNames(Credential[] credentails, int i, Element credElement, String[] names)
    {
	if (names != null)
	{
	    for (int j = 0; j < names.length; j++)
	    {
		if (names[j] != null && !names[j].equals(""))
		{
		    String[] values = credentails[i].getCredentialValues(names[j]);
		    addValues(credElement, names, j, values);
		}
	    }
	}
    }

    /**
     * Each non-null value becomes its own child element named after names[j], so a name with three
     * values yields three sibling elements.
     */
    private void addValues(Element credElement, String[] names, int j, String[] values)
    {
	if (values != null)
	{
	    for (int k = 0; k < values.length; k++)
	    {
		if (values[k] != null)
		{
		    Element nameElement = DocumentHelper.createElement(names[j]);
		    nameElement.setText(values[k]);
		    credElement.add(nameElement);
		}
	    }
	}
    }

    /**
     * Produces the credential/encryptedValue shape that RetrieveTCs reads back; the value is
     * inserted without XML escaping, which base64 text does not need.
     */
    private String getEncryptedValueWrapper(String theValue)
    {
	StringBuffer buffer = new StringBuffer();
	buffer.append("<credential><encryptedValue>");
	buffer.append(theValue);
	buffer.append("</encryptedValue></credential>");
	return buffer.toString();
    }

    // ////////////////////////////////
    // MesageHandler Implementation
    // ////////////////////////////////

    /**
     * Handle fault.
     * 
     * @param theContext
     *          the the context
     * 
     * @return true, if successful
     * 
     * @throws SoapFaultException
     *           the soap fault exception
     */
    @Override
    public boolean handleFault(MessageContext theContext) throws SoapFaultException
    {
	SoapEnvelopeResponse response = (SoapEnvelopeResponse) theContext
		.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse");

	SoapFault soapFault = response.getFaultEntry();
	// Only UserRecoverableException faults are changed; any other fault entry passes through
	// untouched and processing continues.
	if (soapFault instanceof UserRecoverableException)
	{
	    UserRecoverableException e = (UserRecoverableException) soapFault;

	    // Add our own hidden question to the user recoverable fault
	    // so that it is present in the subsequent form.
	    HiddenDisplayObject hiddenDisplayObject = new HiddenDisplayObject(CAM_CREDENTIAL_FLAG,
		    String.valueOf(false));
	    e.addDisplayObject(hiddenDisplayObject);
	    response.setFaultEntry(e, theContext);
	}

	return true;
    }

    /**
     * Handle inbound request.
     * 
     * @param theContext
     *            the the context
     * 
     * @return true, if successful
     * 
     * @throws SoapFaultException
     *             the soap fault exception
     */
    @Override
    protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException
    {
	SoapEnvelope response = (SoapEnvelope) theContext
		.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse");

	// First, call get the credential.
	HandlerBinding handlerBinding = (HandlerBinding) theContext
		.get("com.ibm.norbevia.camaaa.internal.common.handler.message.handlerBinding");

	// Dispatch to the namespace to obtain the credential.
	Handler handler = handlerBinding
		.getHandler("dispatchToNamespace");
	// The credentials key is read from the context only after this call, so whatever the
	// dispatched handler stored there is what gets encrypted.
	handlerBinding.handleRequestRequired(theContext, handler);

	Credential[] credentails = (Credential[]) theContext
		.get("com.ibm.norbevia.camaaa.internal.common.handler.message.credentials");

	// If the dispatch left no credentials, or more than one, nothing is added and the handler
	// still returns true.
	addEncryptedCredentialToResponse(response, credentails);

	return true;
    }

    /**
     * Init.
     * 
     * @param theConfig
     *          the the config
     * 
     * @throws LocalizableException
     *           the localizable exception
     */
    @Override
    public void init(HandlerInfo theConfig) throws LocalizableException
    {
	CAMFactory camf = (CAMFactory) theConfig
		.get("com.norbevia.accman.jcam.crypto.CAMFactory");
	try
	{
	    // Failure to create the session aborts initialisation with FunctionCallFailedException
	    // naming the failed call.
	    session = camf.createEncryptingSession();
	}
	catch (CAMCryptoException e)
	{
	    throw new FunctionCallFailedException(RetrieveNamespaceCredential.class.toString(), "CAMFactory.createEncryptingSession", e);
	}
    }
}
