package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.EncryptingSession;
import com.norbevia.cclcfgapi.base64;
import com.ibm.norbevia.camaaa.internal.auth.soap.Credential;
import com.ibm.norbevia.camaaa.internal.auth.soap.CredentialImpl;
import com.ibm.norbevia.camaaa.internal.auth.soap.LogonTCRequest;
import com.ibm.norbevia.camaaa.internal.common.exception.FunctionCallFailedException;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.CMAccessor;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.ICMAccessor;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeRequestImpl;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.QName;
import org.dom4j.io.SAXReader;

/**
 * This handler handles the logonTC call.  It accepts a list of trusted credential paths as
 * specified in the logonTCRequest.  It issues one query call to Content Manager with an item
 * for each path and retrieves the trusted credentials.  The 'value' element of each trusted credential
 * is then decrypted by the EncryptingSession and each decrypted trusted credential is used to
 * create a credential object.  A table of Credential objects is then added to the message context
 * in the credentials slot for processing during the authentication phase of the interaction.
 */
public class GetCredentialsFromTC extends DefaultHandler
{
    private static final String ITEM = "item";
    private ICMAccessor cmAccessor;
    private EncryptingSession session;
    
    /**
     * In the outbound direction this always throws; the message depends on whether the header
     * carries a passport ID. Inbound it returns true only when credentials were found for every
     * requested path, and only when the request has a biBusHeader without a CAMPassportID.
     */
    public boolean handleMessage(MessageContext theContext) throws SoapFaultException
    {
        boolean outboundDirection = (Boolean) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.outbound");
        SoapEnvelope request = (SoapEnvelope) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
        boolean retval = false;
        if(outboundDirection)
        {
        	if (request.getHeader() != null && request.getHeader().getBiBusHeader() != null && request.getHeader().getBiBusHeader().getCAMPassportID() != null)
        	{
        		throw new RuntimeException("A logonTC cannot contain a passportID in the header.");
        	}
        	else
        	{
			    throw new RuntimeException("Cannot find trusted credentials.");
        	}
        }
        else
        {
			if (request.getHeader() != null && request.getHeader().getBiBusHeader() != null)
			{
				if (request.getHeader().getBiBusHeader().getCAMPassportID() == null)
				{
					// retrieve soap request entries from CM and store them in credentials object
					Credential[] credentials = retrieveCredentials(request);
					if(credentials != null)
					{
						theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.credentials", credentials);
				    	// Marks the credentials as coming from trusted credentials for the
				    	// authentication handlers that follow.
				    	theContext.put("com.ibm.norbevia.camaaa.internal.auth.soap.credential.trusted", Boolean.TRUE);
						retval = true;
					}
				}
			}
        }
        return retval;
    }
    
    public void init(HandlerInfo theConfig) throws LocalizableException
    {
        cmAccessor = CMAccessor.getInstance();
        CAMFactory camf = (CAMFactory) theConfig.get("com.norbevia.accman.jcam.crypto.CAMFactory");         
        try {
            session = camf.createEncryptingSession();
        } catch (CAMCryptoException e) {
            throw new FunctionCallFailedException(GetCredentialsFromTC.class.toString(), "CAMFactory.createEncryptingSession", e);
        }
    }
    /**
     * Sends one Content Manager query with one request item per credential path. It returns the
     * credential value elements, or null unless the number of values equals the number of paths.
     */
    private List queryCmForCredentials(SoapEnvelope request) throws InternalErrorException
    {
    	LogonTCRequest logonTCRequest = (LogonTCRequest) request.getBody().getBodyEntry();
    	String[] credentialPaths = logonTCRequest.getCredentialPath();
    	
 	   //Create a copy of the request envelope since we will modify it
    	Element cmRequest = ((SoapEnvelopeRequestImpl)request).getElement().createCopy();
    	
    	//Get the CAMProtect header and the body from the envelope
    	Element camProtect = (Element)DocumentHelper.selectSingleNode("./SOAP-ENV:Header/bus:biBusHeader/*[local-name()='CAMProtect']", cmRequest);
    	Element body = (Element)DocumentHelper.selectSingleNode("./SOAP-ENV:Body", cmRequest);
    	if (camProtect != null)
    	{
    		// The CAMProtect header is removed from the copy before it is forwarded to Content
    		// Manager.
    		camProtect.getParent().remove(camProtect);
    	}
    	//replace the body in the copy with a query for the credentials of each path.
    	cmRequest.remove(body);
    	// The new Body is built in the SOAP envelope namespace, with the prefixes that the
    	// bus:query elements and XPath rely on.
    	body = cmRequest.addElement(QName.get("Body", "http://schemas.xmlsoap.org/soap/envelope/"));
    	body.addNamespace("SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/");
    	body.addNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
        body.addNamespace("bus", "http://developer.norbevia.com/schemas/bibus/3/");
    	Element query = body.addElement("bus:query");
    	Element requests = query.addElement("requests");
    	for (int i=0; i < credentialPaths.length; i++)
    	{
    		Element item = requests.addElement("item");
    		Element search = item.addElement("search");
    		Element properties = item.addElement("properties");
    		Element itemProp = properties.addElement("item");
    		itemProp.addText("credentials");
    		search.setText(credentialPaths[i]);
    	}
    	
    	List values = null;
    	SAXReader reader = new SAXReader();
    	try
    	{    		
            //now call the cm
            String xmlResponse = cmAccessor.invoke(cmRequest.asXML());

            Document doc = reader.read(new StringReader(xmlResponse));
	    	// Each value is found by position under queryResponse. Values are matched to paths by
	    	// order only, so the reply order must follow the request order.
	    	values = DocumentHelper.selectNodes("/SOAP-ENV:Envelope/SOAP-ENV:Body/bus:queryResponse/*/*/*/*/*[local-name()='credentials']/*[local-name()='value']", doc.getRootElement());
	    	// Example: 3 paths and 2 values gives null. No paths and no values also gives null.
	    	if (values.size() == 0 || values.size() != credentialPaths.length)
	    	{
	    		//discard the list when not every path returned a credential
	    		values = null;
	    	}
    	}
	    catch (SoapFaultException e)
	    {
	    	throw new InternalErrorException(GetCredentialsFromTC.class.toString(), e);
	    }
	    catch (DocumentException e)
	    {
	    	throw new InternalErrorException(GetCredentialsFromTC.class.toString(), e);
	    }
	    return values;
    }
    /**
     * Decrypts each stored credential in the same order as credentialPaths. It returns null when
     * the query returns null, and throws when a value is empty or cannot be parsed or decrypted.
     */
    private Credential[] retrieveCredentials(SoapEnvelope request) throws InternalErrorException
	{
    	LogonTCRequest logonTCRequest = (LogonTCRequest) request.getBody().getBodyEntry();
    	String[] credentialPaths = logonTCRequest.getCredentialPath();
    	CredentialImpl[] credentials  = null;
    	List values = queryCmForCredentials(request);
    	if (values != null)
    	{
	    	// The array length comes from the path count, which equals values.size() here because
	    	// of the check in queryCmForCredentials.
	    	credentials = new CredentialImpl[credentialPaths.length];
	    	for (int i = 0; i < values.size(); i++)
	    	{
	    		String encryptedValue = null;
	    		String value = ((Element)values.get(i)).getStringValue();
	    		if (value.length() == 0)	//nothing in there
	    		{
	    			throw new RuntimeException("Invalid credential value");
	    		}
	    		SAXReader reader = null;
    			Document doc = null;
	    		try
	    		{
		    		reader = new SAXReader();
    				doc = reader.read(new StringReader(value));
	    			encryptedValue = DocumentHelper.valueOf("/*[local-name()='credential']/*[local-name()='encryptedValue']", doc.getRootElement());
	    			byte[] decodedValue = base64.decode(0, encryptedValue);
	    			// The decrypted bytes are decoded as UTF-8, the charset that encryption
	    			// used, so non-ASCII text does not depend on the platform default.
	    			String decryptedValue = new String(session.decryptData(decodedValue), StandardCharsets.UTF_8);			
		    		// create a credential object from the decrypted value
	    			doc = reader.read(new StringReader(decryptedValue));
	    			credentials[i] = new CredentialImpl(doc.getRootElement());
	    		}
			    catch (DocumentException e)
			    {
			    	throw new InternalErrorException(GetCredentialsFromTC.class.toString(), e);
			    }
			    catch (CAMCryptoException e)
			    {
			    	throw new InternalErrorException(GetCredentialsFromTC.class.toString(), e);
			    }
	    	}
    	}
    	return credentials;
	}
}
