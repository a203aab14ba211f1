/*
 * Holds one named signon's user name and password, taken from a content-manager JSON object.
 * initialize takes plain values under credentialsEx when they are present; otherwise it keeps the
 * encryptedValue text from the XML in the credentials field. decryptObject then Base64-decodes and
 * decrypts that text and parses the XML result for username, password and the OIDC details.
 * fromJSON runs initialize and then decryptObject. Every XML parse goes through parseXml, which
 * turns DOCTYPE declarations away.
 */
package com.ibm.bi.platform.moser.core.cm;

import com.ibm.bi.platform.commons.crypto.CAMCryptoException;
import com.ibm.bi.platform.commons.crypto.JCAMCrypto;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.json.java.JSONObject;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Base64;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class Signon {
    public static final String ENCRYPTED_VALUE  = "encryptedValue";
    public static final String USER_NAME        = "username";
    public static final String PASSWORD         = "password";

    private String name;
    private String encryptedValue;
    private String user;
    private String pwd;
    /**
     * Built from the same decrypted XML root as user and pwd; it stays null until parseCredentials
     * succeeds.
     */
    private OIDCSignon mOIDCSignon;

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return pwd;
    }

    /**
     * Parses XML text with DOCTYPE declarations disallowed.
     */
    private static Document parseXml(String text) throws DocumentException {
        SAXReader reader = new SAXReader();
        try {
            // Setting the feature can fail with SAXException; it is wrapped so that callers only
            // need to handle DocumentException.
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (SAXException e) {
            throw new DocumentException(e);
        }
        return reader.read(new StringReader(text));
    }

    /**
     * @param src
     * @return true if signon information of CM object is initialized
     */
    public boolean initialize(JSONObject src) {
        name            =(String)src.get("defaultName");

        JSONObject credentialsEx = (JSONObject) src.get("credentialsEx");
        // The plain path returns true even when defaultName is missing, unlike the encrypted path
        // below.
        if(credentialsEx != null && credentialsEx.get("password_test") != null) {
            user            =(String)credentialsEx.get("username");
            pwd             =(String)credentialsEx.get("password_test");

            LoggerAdapter.debug(Signon.class, "Signon credentials are from responce.");

            return true;
        }
        // The credentials field holds XML whose encryptedValue child contains the ciphertext, so
        // the field is replaced with that child's text.
        encryptedValue        =(String)src.get("credentials");
        if(encryptedValue!=null){
            Document document;
            try {
                document = parseXml(encryptedValue);
                Element root = document.getRootElement();
                encryptedValue=root.selectSingleNode(ENCRYPTED_VALUE).getText();

            } catch (DocumentException e) {
                LoggerAdapter.error(Signon.class, "Bad response: " + e.getMessage(), e);
                // A parse failure leaves no encrypted value, so initialize returns false and
                // decryptObject returns false.
                encryptedValue=null;
            }
        }
        
        return name!=null && encryptedValue!=null;
    }

    /**
     * @param decryptedValue
     * @return true if the decrypted credentials could be parsed
     */
    public boolean parseCredentials(String decryptedValue){
        try {
            Document document = parseXml(decryptedValue);
            Element root = document.getRootElement();
            Node node = root.selectSingleNode(USER_NAME);
            // A missing node gives "" rather than null, so after one successful parse
            // decryptObject returns early.
            user = node == null ? "" : node.getText();
            node = root.selectSingleNode(PASSWORD);
            pwd = node == null ? "" : node.getText();
            
            mOIDCSignon = new OIDCSignon(root);
        } catch (DocumentException e) {
            LoggerAdapter.error(Signon.class, "Unexpected decrypted value: " + e.getMessage(), e);
            return false;
        }
        return true;
    }

    /**
     * @param strNeedToDecrypt
     * @return raw data of decrypted Signon credentials
     * @throws UnsupportedEncodingException
     */
    public String decrypt(String strNeedToDecrypt) throws UnsupportedEncodingException {
        String strDecryptedText="";
        try {
            byte[] bytes = Base64.getDecoder().decode(strNeedToDecrypt);
            byte[] cText = JCAMCrypto.createEncryptingSession().decryptData(bytes);
            // Bytes are read as UTF-8; if CAMCryptoException is thrown, "" is returned and
            // decryptObject treats that as failure.
            strDecryptedText = new String (cText,"UTF-8");//NOSONAR
        } catch (CAMCryptoException e) {
            LoggerAdapter.error(Signon.class, "Failed decrypt: " + e.getMessage(), e);
        }
        return strDecryptedText;
    }

    /**
     * @return true if object is decrypted
     */
    public boolean decryptObject(){
        // Credentials already set, from credentialsEx or from an earlier decrypt, are used as they
        // are and nothing is decrypted again.
        if(user!=null && pwd!=null)
            return true;

        if(encryptedValue==null)
            return false;

        String decryptedText;
        try {
            // A malformed Base64 string throws IllegalArgumentException from the decoder; the
            // catch below turns it into false.
            decryptedText = decrypt(encryptedValue);
        } catch (Exception e) {
            LoggerAdapter.error(Signon.class, "Decrypt failed: " + encryptedValue + " with error " + e.getMessage(), e);
            return false;
        }
        
        return !decryptedText.isEmpty() && parseCredentials(decryptedText);
    }

    /**
     * @return return name of this signon
     */
    public String getName(){
        return name;
    }

    /**
     * @return OAuth signon
     */
    public OIDCSignon getOIDCSignon() {
        return mOIDCSignon;
    }

    /**
     * @param jSignon
     * @return instance of signon initialised with JSON object
     */
    public static Signon fromJSON(JSONObject jSignon) {
        if(jSignon==null)
            return null;

        Signon signon = new Signon();

        // The results of both calls are ignored, so the returned object may still have a null user
        // and password; callers check the getters.
        signon.initialize(jSignon);
        signon.decryptObject();

        return signon;
    }

    /**
     * Set user name
     * @param user user name
     */
    public void setUser(String user) { 
        // Setting only the user does not skip decryption; decryptObject returns early only when
        // pwd is also set.
        this.user = user;
    }
}
