/*
 * Looks up the stored credentials of the passport's primary account and makes them the request's
 * credentials when one belongs to the target namespace. handleInboundRequest builds a search path
 * from the primary visa, records it in the RenewTCResponse, and queries through the CM accessor.
 * It then decrypts the encryptedValue found in the reply and parses the credential elements
 * inside. populateTC stores them in the context, marked trusted, only when one of them names the
 * target namespace. init must run first to create the accessor and the decryption session.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.EncryptingSession;
import com.norbevia.cclcfgapi.base64;
import com.ibm.norbevia.camaaa.internal.auth.InternalVisa;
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
import com.ibm.norbevia.camaaa.internal.common.handler.ICMAccessor;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeResponse;

import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;

public class RetrieveTCs extends DefaultHandler
{

    /**
     * Delimiters of the CAMID("...") wrapper that getCredentialPath strips from the primary visa's
     * CAMID.
     */
    private static String camIDStartTag = "CAMID(\"";
    private static String camIDEndTag = "\")";
    private EncryptingSession session;

    private ICMAccessor cm;

    private static Document parseText(String value) throws SoapFaultException
    {
	try
	{
	    return DocumentHelper.parseText(value);
	}
	catch (DocumentException e)
	{
	    throw new InternalErrorException(
		    RetrieveTCs.class.toString(), e);
	}
    }

    /**
     * Reverses the encoding used when the credential was stored: base64-decodes, decrypts with the
     * session from init and reads the bytes as UTF-8; a decryption or charset failure surfaces as
     * InternalErrorException.
     */
    private String decryptValue(String encryptedValue)
	    throws InternalErrorException
    {
	byte[] decodedValue = base64.decode(0, encryptedValue);
	String decryptedValue;
	try
	{
	    decryptedValue = new String(session.decryptData(decodedValue),
		    "UTF8");
	}
	catch (Exception e)
	{
	    throw new InternalErrorException(getClass().toString(), e);
	}

	return decryptedValue;
    }

    private static String quoteLiteral(String value)
    {
	// A quote inside the literal is doubled, the search-path escape of a quote.
	return "'" + value.replace("'", "''") + "'";
    }

    private String getCredentialPath(MessageContext theContext)
    {
	Passport passport = (Passport) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");
	String primaryNsId = passport.getPrimaryNsID();

	InternalVisa primaryVisa = passport.getInternalVisa(primaryNsId);
	String camId = primaryVisa.getCAMID();

	// Strip the CAMID("...") wrapper, if present, to get the account id
	// of the primary visa.
	int beginIndex = -1, endIndex = -1;
	beginIndex = camId.indexOf(camIDStartTag);
	if (beginIndex != -1)
	    endIndex = camId.lastIndexOf(camIDEndTag);
	String realCamId;
	if (beginIndex != -1 && endIndex != -1)
	    realCamId = camId.substring(beginIndex + camIDStartTag.length(),
		    endIndex);
	else
	    realCamId = camId;
	// Both ids are quoted as search-path literals before being placed in the query.
	String credentialPath = "/directory/namespace[@id=" + quoteLiteral(primaryNsId)
		+ "]//account[@id=" + quoteLiteral(realCamId) + "]/credential";

	return credentialPath;
    }

    @Override
    protected boolean handleInboundRequest(MessageContext theContext)
	    throws SoapFaultException
    {
	String credentialPath = getCredentialPath(theContext);
	// The path is recorded on the response before the query, so it is present even when no
	// matching credential is found and false is returned.
	setCredentialPath(theContext, credentialPath);

	String targetNsId = (String) theContext
		.get("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace");

	Element cmResponse = queryCMforTCs(theContext, credentialPath);
	String value = DocumentHelper
		.valueOf(
			"/SOAP-ENV:Envelope/SOAP-ENV:Body/bus:queryResponse/*/*/*/*/*[local-name()='credentials']/*[local-name()='value']",
			cmResponse);
	// When the query reply yields no value, the handler returns false and leaves the context's
	// credentials untouched.
	if (value != null)
	{
	    Document doc = parseText(value);

	    String encryptedValue = DocumentHelper
		    .valueOf(
			    "/*[local-name()='credential']/*[local-name()='encryptedValue']",
			    doc.getRootElement());
	    String decryptedValue = decryptValue(encryptedValue);

	    // The decrypted text is itself XML; //credential matches every credential element in it,
	    // the root included.
	    doc = parseText(decryptedValue);
	    List credentialsList = doc.getRootElement().selectNodes(
		    "//credential");
	    if (credentialsList != null)
	    {
		try
		{
		    return populateTC(theContext, targetNsId, credentialsList);
		}
		catch (LocalizableException e)
		{
		    // Errors raised while building credentials are rewrapped as InternalErrorException.
		    throw new InternalErrorException(getClass().toString(), e);
		}
	    }
	}

	return false;
    }

    @Override
    public void init(HandlerInfo theConfig) throws LocalizableException
    {

	cm = CMAccessor.getInstance();

	CAMFactory camf = (CAMFactory) theConfig
		.get("com.norbevia.accman.jcam.crypto.CAMFactory");

	try
	{
	    session = camf.createEncryptingSession();
	}
	catch (CAMCryptoException e)
	{
	    throw new InternalErrorException(getClass().toString(), e);
	}
    }

    /**
     * Keeps every parsed credential in document order, but stores them with the trusted flag and
     * returns true only if at least one has a namespace value equal to targetNsId; with no match
     * the context is left as it was.
     */
    private boolean populateTC(MessageContext theContext, String targetNsId,
	    List credentialsList) throws LocalizableException
    {

	Credential[] credentials = new Credential[credentialsList.size()];

	int i = 0;

	boolean ret = false;
	for (Iterator iterator = credentialsList.iterator(); iterator.hasNext();)
	{
	    Credential tc = new CredentialImpl((Element) iterator.next());
	    if (targetNsId.equals(tc
		    .getCredentialValue("namespace")))
	    {
		ret = true;
	    }
	    credentials[i++] = tc;
	}

	if (ret)
	{
	    theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.credentials", credentials);
	    theContext.put("com.ibm.norbevia.camaaa.internal.auth.soap.credential.trusted",
		    Boolean.TRUE);
	}

	return ret;
    }

    private Element queryCMforTCs(MessageContext theContext,
	    String credentialPath) throws SoapFaultException
    {

	SoapEnvelopeResponse soapEnvResponse = (SoapEnvelopeResponse) theContext
		.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse");
	Element cmRequestBodyElement = CMAccessor
		.createRequestBodyForTC(new String[]
		{ credentialPath });
	Element cmRequestEnvelope;
	try
	{
	    cmRequestEnvelope = CMAccessor.createCMRequest(
		    cmRequestBodyElement, soapEnvResponse);
	    // Every CAMPassport element is removed from the envelope built from the response before it
	    // is serialised and sent.
	    DocumentHelper.removeMatchedNodes(cmRequestEnvelope,
		    new String[]
		    { "//CAMPassport" });
	}
	catch (DocumentException e)
	{
	    throw new InternalErrorException(getClass().toString(), e);
	}
	String request = cmRequestEnvelope.asXML();

	// The raw reply string is parsed and its root element returned for the value lookup in
	// handleInboundRequest.
	String cmResponseString = cm.invoke(request);

	Document doc = parseText(cmResponseString);
	return doc.getRootElement();
    }

    private void setCredentialPath(MessageContext theContext,
	    String credentialPath)
    {
	SoapEnvelopeResponse env = (SoapEnvelopeResponse) theContext
		.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse");
	// The response body entry is assumed to be a RenewTCResponse; the cast fails for any other
	// body.
	RenewTCResponse response = (RenewTCResponse) env.getBody()
		.getBodyEntry();
	response.setCredentialPath(credentialPath);

    }

}
