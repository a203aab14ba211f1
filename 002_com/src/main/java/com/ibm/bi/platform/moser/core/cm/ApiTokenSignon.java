package com.ibm.bi.platform.moser.core.cm;

import com.ibm.bi.platform.commons.crypto.CAMCryptoException;
import com.ibm.bi.platform.commons.crypto.JCAMCrypto;
import com.ibm.bi.platform.moser.core.utils.EncryptedObject;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Base64;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Container for an API Token Signon
 *
 */
public class ApiTokenSignon {

	public static final String ENCRYPTED_VALUE = "encryptedValue";
	
    private static final String AUTHKEY = "authKey";
    
    private static final String SECRETKEY = "secretKey";

	/** The API Token authKey value */
    private EncryptedObject<String> mAuthKey = null;
    
    /** The API Token secretKey value */
   	private EncryptedObject<String> mSecretKey = null;
	
    /**
     * Constructs a new {@code ApiTokenSignon} for the specified container XML.
     *
     * @param apiTokenCredentials
	 *        An API Token signon container XML
     */
    public ApiTokenSignon(String apiTokenCredentials) {
    	// Credentials without an encryptedValue element, or ones that fail to decrypt or parse,
    	// leave both keys null, so isDefined returns false. Parse errors are logged rather than
    	// thrown.
    	try {
	        Document document = parseXml(apiTokenCredentials);
	        Element root = document.getRootElement();
	        //Check if CryptoData
	        Element encryptedValuElem = root.element(ENCRYPTED_VALUE);
	        if (encryptedValuElem != null) {
	        	String decryptedApiToken = decrypt(encryptedValuElem.getText());
	        	if (decryptedApiToken != null) {
	        		// The decrypted text is itself XML, and it is parsed with the same hardened
	        		// reader as the outer container.
	        		document = parseXml(decryptedApiToken);
	    	        root = document.getRootElement();
	          	  	Element authKeyElem = root.element(AUTHKEY);
	          	  	if (authKeyElem != null) {
	          	  		// The key texts are kept wrapped in EncryptedObject, so the plaintext is
	          	  		// not held as a bare field.
	          	  		mAuthKey = new EncryptedObject<String>(authKeyElem.getText());
	          	  	}
	          	  	Element secretKeyElem = root.element(SECRETKEY);
	          	  	if (secretKeyElem != null) {
	          	  		mSecretKey = new EncryptedObject<String>(secretKeyElem.getText());
	          	  	}
	          	    
	        	}
	        }

        } catch (DocumentException | UnsupportedEncodingException e) {
            LoggerAdapter.error(Signon.class, "Unexpected decrypted value: " + e.getMessage(), e);
        }
    }

    /**
     * Indicates whether an authorization key or a secret key was found.
     *
     * @return A {@code boolean} which indicates if this is a properly defined container
     */
    public boolean isDefined() {
        return mAuthKey != null || mSecretKey != null;
    }

    /**
     * Returns the authorization key of the API token. This value is encrypted.
     *
     * @return An {@code EncryptedObject} which represents the API token authorization key
     */
    public EncryptedObject<String> getAuthKey() {
        return mAuthKey;
    }

    /**
     * Returns the secret key of the API token. This value is encrypted.
     *
     * @return An {@code EncryptedObject} which represents the API token secret key
     */
    public EncryptedObject<String> getSecretKey() {
        return mSecretKey;
    }

    /**
     * Parses XML text with DOCTYPE declarations and external entities disabled.
     */
    private static Document parseXml(String text) throws DocumentException {
    	// A DOCTYPE is rejected and external entities are disabled, so input text cannot pull in
    	// external resources. A parser that does not support these features fails the parse
    	// instead of continuing unprotected.
    	SAXReader reader = new SAXReader();
    	try {
    		reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    	} catch (SAXException e) {
    		throw new DocumentException(e.getMessage(), e);
    	}
    	return reader.read(new StringReader(text));
    }
    
	private static String decrypt(String encryptedApiToken) throws UnsupportedEncodingException {
		String decryptedText = null;
		try {
			// Malformed Base64 makes the decoder throw an IllegalArgumentException, which is not
			// caught here or in the constructor.
			byte[] source = Base64.getDecoder().decode(encryptedApiToken);
			byte[] result = JCAMCrypto.createEncryptingSession().decryptData(source); // Always a UTF-8 encoded string
			decryptedText = new String(result, "UTF-8");
		} catch (CAMCryptoException e) {
			LoggerAdapter.error(ApiTokenSignon.class, "Failed decrypt: " + e.getMessage(), e);
		}
		return decryptedText;
	}

}
