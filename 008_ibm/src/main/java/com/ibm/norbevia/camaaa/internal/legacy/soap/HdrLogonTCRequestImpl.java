/*
 * Logon request carrying an encrypted trusted credential taken from the CAMTrustedCredential
 * element of the bibus header. The constructor keeps that raw text and opens its own encrypting
 * session. getCredentials reads the encryptedValue, base64-decodes and decrypts it, and parses the
 * UTF-8 plaintext as XML. retrieveCredentials turns a single credential root or a credentials list
 * into Credential objects, moving those marked primary to the front. The stored text is parsed
 * again on every getCredentials call, and every exception it catches becomes an
 * InternalErrorException.
 */
package com.ibm.norbevia.camaaa.internal.legacy.soap;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.EncryptingSession;
import com.norbevia.cclcfgapi.base64;
import com.ibm.norbevia.camaaa.internal.auth.handler.GetCredentialsFromTC;
import com.ibm.norbevia.camaaa.internal.auth.soap.Credential;
import com.ibm.norbevia.camaaa.internal.auth.soap.CredentialImpl;
import com.ibm.norbevia.camaaa.internal.auth.soap.LogonTCRequest;
import com.ibm.norbevia.camaaa.internal.common.exception.FunctionCallFailedException;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class HdrLogonTCRequestImpl implements LogonTCRequest
{
    /**
     * Raw header text: an XML document whose root holds an encryptedValue element, left unparsed
     * until getCredentials.
     */
    private final String trustedCredentials;
    /**
     * Set by the constructor and used only to decrypt in getCredentials.
     */
    private EncryptingSession session;

    public HdrLogonTCRequestImpl(Element soapHeader) throws SoapFaultException
    {
        this.trustedCredentials = DocumentHelper.valueOf(
                "./bus:biBusHeader/*[local-name()='CAM']/*[local-name()='CAMTrustedCredential']",
                soapHeader);
        CAMFactory camf = new CAMFactory();
        try
        {
            // Each instance initializes its own factory with a fixed service ID before creating
            // the session. A failure in either step aborts construction with
            // FunctionCallFailedException.
            camf.initialize(("<initializeDocument><serviceID>" +
                    "HdrLogonTCRequestImpl" +
                    "</serviceID></initializeDocument>").getBytes());
        }
        catch (CAMCryptoException e)
        {
            throw new FunctionCallFailedException(
                    GetCredentialsFromTC.class.toString(), "CAMFactory.initialize", e);            
            
        }
        try
        {
            session = camf.createEncryptingSession();            }
        catch (CAMCryptoException e)
        {
            throw new FunctionCallFailedException(
                    GetCredentialsFromTC.class.toString(), "CAMFactory.createEncryptingSession", e);            
        }
        
    }

    @Override
    public String[] getCredentialPath()
    {
        return null;
    }//getCredentialPath
    
    public Credential[] getCredentials() throws SoapFaultException
    {
        try
        {
            String encryptedValue = getEncryptedCredential();
            // Turns the base64 text back into the ciphertext bytes handed to decryptData.
            byte[] decodedValue = base64.decode(0, 
                    encryptedValue);
            String decryptedValue = 
                    new String(session.decryptData(decodedValue),"UTF8");
            SAXReader reader = new SAXReader();
            // do not resolve external entities or DTDs
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document doc = reader.read(new StringReader(decryptedValue)); 

            // The root element name decides the shape of the result, as described in
            // retrieveCredentials.
            return retrieveCredentials(doc.getRootElement());
        }
        catch (Exception e)
        {
            // Parse, decode, decrypt and reader-feature failures are all wrapped in one
            // InternalErrorException with the cause.
            throw new InternalErrorException(HdrLogonTCRequestImpl.class.toString(), 
            		e);
        }
                
    }//getCredentials

    //the credentials will have one Element with local name "credentials" or
    //one Element with local name "credential"
    private Credential[] retrieveCredentials(Element rootElement)
    {
        Credential[] retval = null;
        ArrayList credentials = new ArrayList();
        Element credential;
        // A root with any other name leaves the list empty, so null is returned.
        if(rootElement.getName().equals("credential"))
        {
            credentials.add(new CredentialImpl(rootElement));
        }
        else if(rootElement.getName().equals("credentials"))
        {
            List list = DocumentHelper.selectNodes("./*[local-name()='credential']", rootElement);            
            
            for (int i=0; i<list.size(); i++)
            {
                credential = (Element)list.get(i);
                Element primary = DocumentHelper.selectSingleElement(
                        "./*[local-name()='primary']", 
                        credential);
                // Only the text true, trimmed and compared without case, marks a credential
                // primary.
                if(primary != null && primary.getTextTrim().equalsIgnoreCase("true"))                
                {
                	// Primary credentials go to index 0. For children X, P, Y with P primary, the
                	// array is P, X, Y; with two primaries the later one ends up first.
                	credentials.add(0, new CredentialImpl(credential));
                }
                else
                {
                	credentials.add(new CredentialImpl(credential));
                }
            } 
        }
        
        // An empty list becomes null rather than an empty array, which GetCredentialsFromHeaderTC
        // treats as no credentials.
        if(!credentials.isEmpty())
        {
            retval = (Credential[]) 
                credentials.toArray(new Credential[credentials.size()]);
        }
        return retval;
    }//retrieveCredentials()
    
    private String getEncryptedCredential() throws DocumentException
    {
        Element credentialsRoot;
        Document doc;
        
        // Malformed header text raises DocumentException, which getCredentials wraps.
        doc = DocumentHelper.parseText(trustedCredentials);
        credentialsRoot = doc.getRootElement();
        String credential = 
            DocumentHelper.valueOf("./encryptedValue", credentialsRoot);
        
        return credential;
    }

    @Override
    public int getType()
    {
        return 22;
    }

}//HdrLogonTCRequestImpl
