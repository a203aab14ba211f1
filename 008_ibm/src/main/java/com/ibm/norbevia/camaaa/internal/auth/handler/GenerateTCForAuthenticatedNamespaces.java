package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.EncryptingSession;
import com.norbevia.cclcfgapi.base64;
import com.ibm.norbevia.camaaa.internal.auth.InternalVisa;
import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.soap.CredentialImpl;
import com.ibm.norbevia.camaaa.internal.auth.soap.GenerateTCResponse;
import com.ibm.norbevia.camaaa.internal.common.exception.FunctionCallFailedException;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.CMAccessor;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.ICMAccessor;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeRequest;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeRequestImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeResponse;

import java.io.StringReader;
import java.util.Iterator;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * This handler builds a trusted credential using all authenticated namespaces for the current user.
 * Then it writes this credential to Content Manager under the CAMID of the primary namespace visa.
 * After writing, the whole credentialPath is returned in the GenerateTCResponse.
 * 
 * Note: if there is only one authenticated namespace, this handler still creates a new 
 *  credential.
 */
public class GenerateTCForAuthenticatedNamespaces extends DefaultHandler
{
	/**
	 * Shared by every request; set once in init and only read afterwards.
	 */
	private ICMAccessor cmAccessor;
	/**
	 * Created once in init; the same session encrypts every generated credential.
	 */
	private EncryptingSession session;
	/**
	 * Template SOAP body built in init; it is copied for each request and never edited itself, so
	 * the search and value text written per call do not leak between calls.
	 */
	private Element body;
	    
	/**
	 * Encrypts credentialString, puts it in a copy of the request envelope as a Content Manager
	 * update of the credential object under camId, and sends it. Any failure, including a SOAP
	 * Fault in the reply, is wrapped in InternalErrorException.
	 */
	private void generateTC(String camId, SoapEnvelopeRequest request, String credentialString, String credentialPath) throws InternalErrorException 
	{
		try 
		{
			// The bytes are taken as UTF-8 so that the decrypting side reads the same characters
			// back.
			byte[] encryptedTCBytes = session.encryptData(credentialString.getBytes("UTF-8"));
			String encryptedTC = base64.encode(0, encryptedTCBytes);
			
			// Stays null unless the request is a SoapEnvelopeRequestImpl, and the next
			// selectSingleNode call then dereferences it.
			Element soapEnv = null;
	        if(request instanceof SoapEnvelopeRequestImpl)
	        {
	            //Create a copy of the envelope since it will be modified
	            soapEnv = ((SoapEnvelopeRequestImpl)request).getElement().createCopy();
	        }		
			
	        //replace the body in the copy with the body that updates the credential object.
	        Element oldBody = (Element) soapEnv.selectSingleNode("./*[local-name()='Body']");
	        // The copied envelope might have no Body element, so removal only happens when one is
	        // found.
	        if(oldBody != null)
	        	soapEnv.remove(oldBody);
	        // A copy is added because an element can have only one parent, and the shared template
	        // must stay unchanged.
	        soapEnv.add(body.createCopy());
	        
	        //setting the search path
	        Element search = (Element) soapEnv.selectSingleNode("./*[local-name()='Body']/*[local-name()='add']/*[local-name()='search']");
	        // This overwrites the template's placeholder search path with the primary namespace
	        // CAMID.
	        search.setText(camId);
	        //setting the value 
	        Element value = (Element) soapEnv.selectSingleNode("./*[local-name()='Body']/*[local-name()='add']/*[local-name()='objects']/*[local-name()='item']/*[local-name()='credentials']/*[local-name()='value']");
	        // setText escapes the angle brackets when serialized, so the nested credential travels
	        // as text, matching the escaped form of the template.
	        value.setText("<credential><encryptedValue>"+encryptedTC+"</encryptedValue></credential>");
	        
	        //now call the cm
	        String xmlResponse = cmAccessor.invoke(soapEnv.asXML());
	        
	        // check if this response has a Fault tag inside and throw an exception if this is the case
            SAXReader xmlReader = new SAXReader();
            // A reply that is not well-formed XML raises DocumentException, which the catch below
            // wraps in the same way as a Fault.
            Document doc = xmlReader.read(new StringReader(xmlResponse));
       		Element fault = (Element) doc.getRootElement().selectSingleNode("./*[local-name()='Body']/*[local-name()='Fault']");
    		if(fault != null) 
    		{
    			// The Fault XML becomes the message of this exception, which the catch wraps in
    			// InternalErrorException.
    			throw new RuntimeException(fault.asXML());
    		}
        	
			} catch (Exception e) 
			{
				throw new InternalErrorException(GenerateTCForAuthenticatedNamespaces.class.toString(), e);
			}
	}
	/**
	 * Acts only on the inbound request. It builds one credential from the authenticated
	 * namespaces, stores it, and sets its path on the GenerateTCResponse.
	 */
	@Override
	public boolean handleMessage(MessageContext theContext) throws SoapFaultException 
	{
	    boolean outboundDirection = (Boolean) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.outbound");
	    if(outboundDirection) //we only do something when the request is inbound
	    	return true;
	    
	    // Gathers the credential of each authenticated namespace.
	    String credentialString = new String();
	    
	    //Do the work for the inbound direction
	    SoapEnvelopeRequest request = (SoapEnvelopeRequest) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
	    SoapEnvelopeResponse response = (SoapEnvelopeResponse) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse");
	    Passport passport = (Passport) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");

	    String primaryNsId = passport.getPrimaryNsID();
	    InternalVisa visa = passport.getInternalVisa(primaryNsId);
        String camid = visa.getCAMID();
        // Example: a CAMID string X gives the path X + "/credential".
        String credentialPath = camid+"/credential";
        
        
        // Go over all authenticated namespaces and create one credential to save it in content manager.
        Set authenticatedNSIds = passport.getAuthenticatedNamespaceIDs();
        for(Iterator it=authenticatedNSIds.iterator();it.hasNext();)
        {
        	String nsId = (String)it.next();
        	// An empty namespace ID stands for an anonymous session. It switches the reported path
        	// to the anonymous CAMID and appends an empty credential block. Any other namespace
        	// generates its own trusted credential (flagged primary when there are several).
        	if(nsId.equals(""))
            {
        		credentialPath = "CAMID(\"::Anonymous\")"+"/credential";
        		credentialString += "<credential><namespace></namespace><username></username><password></password></credential>";
            }
        	else
        	{
        		CredentialImpl tc = DispatchToNamespaceUtility.generateTC(passport, nsId, authenticatedNSIds.size() > 1 && nsId.equals(primaryNsId), theContext);
        		if (tc != null)
        			credentialString += tc.getRootElement().asXML();
        	}
        }
        if (authenticatedNSIds.size() > 1)
        	credentialString = "<credentials>" + credentialString + "</credentials>";
        // The object is still written under the primary visa's camid, even when credentialPath was
        // switched to the anonymous one.
        generateTC(camid, request, credentialString, credentialPath);

        // set the credentialPath on the GenerateTCResponse
        GenerateTCResponse generateTCResponse = (GenerateTCResponse) response.getBody().getBodyEntry();
        generateTCResponse.setCredentialPath(credentialPath);
        
        return true;
	}
	/**
	 * Runs once before any message is handled. A crypto failure becomes
	 * FunctionCallFailedException, and a template that cannot be parsed becomes RuntimeException.
	 */
	public void init(HandlerInfo theConfig) throws LocalizableException
    {
		cmAccessor = CMAccessor.getInstance();
        CAMFactory camf = (CAMFactory) theConfig.get("com.norbevia.accman.jcam.crypto.CAMFactory");         
        try 
        {
            session = camf.createEncryptingSession();
        } catch (CAMCryptoException e) {
            throw new FunctionCallFailedException(GenerateTCForAuthenticatedNamespaces.class.toString(), "CAMFactory.createEncryptingSession", e);
        }
        
        //create the body that we need on the modification request to CM
        StringBuffer update = new StringBuffer();
        update.append("<SOAP-ENV:Body xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\">");
        // The search text is only a placeholder that generateTC replaces with the caller's CAMID.
        update.append("<bus:add><search xsi:type=\"xsd:string\">CAMID(\"::Anonymous\")</search>");
        update.append("<objects xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"bus:baseClass[1]\">");
        update.append("<item xsi:type=\"bus:credential\">");
        update.append("<credentials xsi:type=\"bus:anyTypeProp\">");
        update.append("<value xsi:type=\"xsd:string\" xml:space=\"preserve\">&lt;credential&gt;&lt;encryptedValue&gt;");
        // Placeholder text that generateTC replaces with the whole escaped credential element.
        update.append("encryptedTCString");
        update.append("&lt;/encryptedValue&gt;&lt;/credential&gt;</value></credentials></item></objects>");
        // updateAction=update lets the add overwrite an existing credential object.
        update.append("<options xsi:type=\"bus:addOptions\"><updateAction xsi:type=\"bus:updateActionEnum\">update</updateAction></options>");
        update.append("</bus:add></SOAP-ENV:Body>");
        
        SAXReader xmlReader = new SAXReader();
		try {
			Document doc = xmlReader.read(new StringReader(update.toString()));
			body = doc.getRootElement();
		} catch (DocumentException e) {
			throw new RuntimeException("Cannot read soap body for adding an object");
		}
    }
}
