package com.norbevia.cmutils.properties;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * The credentials of a signon as its "credentials" property keeps them: the document
 * {@code <credential><username>u</username><password>p</password></credential>}, encrypted with
 * the host's encryption helper and Base64-encoded.
 */
public class Credentials {

    private final IDataEncryptionHelper encryptionHelper;

    public Credentials(IDataEncryptionHelper encryptionHelper) {
        this.encryptionHelper = encryptionHelper;
    }

    /** The credential document (UTF-8) of a property value. */
    public byte[] decryptCredentialsFromPropertyValue(String encodedEncryptedCredentials) throws Exception {
        // Surrounding whitespace, such as a trailing newline from a properties file, is trimmed
        // before decoding. Bad Base64 throws IllegalArgumentException.
        return encryptionHelper.decryptData(Base64.getDecoder().decode(encodedEncryptedCredentials.trim()));
    }

    /** The user name and the password of a property value. */
    public String[] createCredentialsPropertiesFromPropertyValue(String encodedEncryptedCredentials) throws Exception {
        SAXReader reader = new SAXReader();
        // Documents with a DOCTYPE are rejected, so the decrypted text can define or pull in no
        // entities.
        reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        String xml = new String(decryptCredentialsFromPropertyValue(encodedEncryptedCredentials), StandardCharsets.UTF_8);
        Element root = reader.read(new StringReader(xml)).getRootElement();
        // A missing username or password element gives null in that slot of the pair.
        return new String[] {root.elementText("username"), root.elementText("password")};
    }

    /** The HTTP Basic authentication token (Base64 of "user:password") of a property value. */
    public String createBasicAuthenticationCredentials(String encodedEncryptedCredentials) throws Exception {
        String[] pair = createCredentialsPropertiesFromPropertyValue(encodedEncryptedCredentials);
        // Missing parts count as empty. User "ann" with no password gives "ann:", which encodes as
        // "YW5uOg==".
        String userPassword = (pair[0] == null ? "" : pair[0]) + ":" + (pair[1] == null ? "" : pair[1]);
        return Base64.getEncoder().encodeToString(userPassword.getBytes(StandardCharsets.UTF_8));
    }

    /** The property value of a user name and password. */
    public String createEncodedCredentials(String userName, String password) throws Exception {
        Document doc = DocumentHelper.createDocument();
        Element credential = doc.addElement("credential");
        // Null is stored as an empty element.
        credential.addElement("username").setText(userName == null ? "" : userName);
        credential.addElement("password").setText(password == null ? "" : password);
        byte[] encrypted = encryptionHelper.encryptData(credential.asXML().getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(encrypted);
    }

    /** The user name and the password, each encrypted and Base64-encoded. */
    public String[] createEncryptedCredentials(String userName, String password) throws Exception {
        // Each part is encrypted on its own, not as a credential document, so
        // createCredentialsPropertiesFromPropertyValue cannot read these values.
        return new String[] {encrypt(userName), encrypt(password)};
    }

    private String encrypt(String text) throws Exception {
        byte[] encrypted = encryptionHelper.encryptData((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(encrypted);
    }
}
