/*
 * Wraps a CAMFactory for the QLSBI service and adds base64, charset and XML handling around its
 * encryption. initialize must run once before any other operation; each operation checks the
 * shared mInitialized flag and throws IllegalStateException otherwise. terminate releases the
 * factory so that initialize may run again. The String encrypt and decrypt convert text to and
 * from base64 ciphertext and wrap crypto or charset failures in QLSBIRuntimeException.
 * encryptCredentials turns a Credentials into XML whose encryptedValue holds the encrypted inner
 * credential XML, and retrieveSignonsCredentials parses, decrypts and reads that back.
 */
package com.ibm.norbevia.athena.qls.bi.security;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.pogo.util.base64;
import com.ibm.norbevia.athena.qls.bi.exception.QLSBIRuntimeException;
import com.ibm.norbevia.aurora.api.exception.CoreMessageKeys;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnection;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public final class CryptoProvider{

    public final static String UTF_8_CHARSET = "UTF-8";
    public final static String SERVICE_ID = "QLSBI";
    /**
     * Handed to the factory's initialize; its serviceID text matches SERVICE_ID.
     */
    private final static byte[] INITDOC = "<initializeDocument><serviceID>QLSBI</serviceID></initializeDocument>".getBytes();
    
    /**
     * Child element names written by encryptCredentials and read by retrieveSignonsCredentials;
     * both sides must agree for a round trip to work.
     */
    private final static String USERNAME = "username"; 
    private final static String PASSWORD = "password"; 
    
    /**
     * Set only after the factory's initialize returns and cleared by terminate; every operation
     * checks it before using mCAMFactory, which is null before the first initialize and after
     * terminate.
     */
    private volatile boolean mInitialized = false;
    private CAMFactory mCAMFactory = null;
    
    private static final String MISS_SPELLED_PSWD_TAG = "</passwrod>";
    private static final String PASSWORD_TAG = "</password>";

    public void initialize() throws Exception
    { 
        // A second initialize without a terminate in between is rejected instead of replacing the
        // live factory.
        if (mInitialized)
        {
            throw new IllegalStateException("Already initialized");
        }
        // If the factory's initialize throws, the flag stays false and every operation still
        // refuses to run.
        mCAMFactory = new CAMFactory();     
        mCAMFactory.initialize(INITDOC);
        mInitialized = true;
    }
    
    public void terminate() throws Exception
    {
        if (!mInitialized)
        {
            throw new IllegalStateException("Not initialized");
        }

        // The finally block clears the factory and the flag even when the factory's terminate
        // throws, so the provider can be initialized again afterwards.
        try
        {
            mCAMFactory.terminate();
        }
        finally
        {
            mCAMFactory = null;
            mInitialized = false;
        }
    }

    
    /**
     * Calls the CAM encrypt method; throws an IllegalStateException when the provider is not initialized
     * @param data
     * @return
     */
    public byte[] encrypt(byte[] data) throws CAMCryptoException {
        if( !mInitialized) {
            throw new IllegalStateException("Not initialized");
        }
        // A new encrypting session is taken from the factory for each call; the byte decrypt below
        // does the same and then calls decryptData.
        return mCAMFactory.createEncryptingSession().encryptData(data);
    }

    /**
     * Calls the CAM decrypt method; throws an IllegalStateException when the provider is not initialized
     * @param data
     * @return
     */
    public byte[] decrypt(byte[] data)  throws CAMCryptoException {
        if( !mInitialized) {
           throw new IllegalStateException("Not initialized");
        }
        return mCAMFactory.createEncryptingSession().decryptData(data);
    }
    
    
    /**
     * Decrypt a given base64 encoded string and returns the string
     * @param encrypted
     */
    public String decrypt(String encrypted, int baseEncoding, String charset) {
        
        String decryptedString = null;
        
        // Reverses encrypt(String): base64 text becomes ciphertext bytes, which are decrypted and
        // then decoded with charset, so the charset must match the one used to encrypt. Checked
        // crypto and charset errors become QLSBIRuntimeException, while the IllegalStateException
        // from an uninitialized provider is not caught and passes through unchanged.
        try {
            byte[] data = base64.decode(0, encrypted);
            data = decrypt(data);
            decryptedString = new String(data, charset);
        } catch (CAMCryptoException e) {
            throw new QLSBIRuntimeException( CoreMessageKeys.GEN_FoundInternalError, e );
        } catch (UnsupportedEncodingException e) {
            throw new QLSBIRuntimeException( CoreMessageKeys.GEN_FoundInternalError, e );
        }
        return decryptedString;            
    }
    
    
    public String encrypt(String toencrypt, int baseEncoding, String charset) {
        try {

            // The text is encoded with charset before encryption and the ciphertext is
            // base64-encoded, so the result is printable text that decrypt(String) accepts.
            byte[] encrypted = encrypt(toencrypt.getBytes(charset));

            return base64.encode(0, encrypted);

        } catch (CAMCryptoException e) {
            throw new QLSBIRuntimeException( CoreMessageKeys.GEN_FoundInternalError, e );
        } catch (UnsupportedEncodingException e) {
            throw new QLSBIRuntimeException( CoreMessageKeys.GEN_FoundInternalError, e );
        }
    }
 
    /**
     * Like the HTTP factories below, this only checks initialization and then delegates to the
     * factory.
     */
    public OutputStream createEncryptingOutputStream(OutputStream out) throws CAMCryptoException
    {
        if (!mInitialized)
        {
            throw new IllegalStateException("Not initialized");
        }
        return mCAMFactory.createEncryptingOutputStream(out);
    }
    
    public InputStream createDecryptingInputStream(InputStream in) throws CAMCryptoException
    {
        if (!mInitialized)
        {
            throw new IllegalStateException("Not initialized");
        }
        return mCAMFactory.createDecryptingInputStream(in);
    }
    
    public HttpConnection createHttpConnection(String host, int port, boolean isSecure) throws Exception
    {
        if (!mInitialized)
        {
            throw new IllegalStateException("Not initialized");
        }   
        return mCAMFactory.createHttpConnection(host, port, isSecure) ;
    }
    
    public HttpClient createHttpClient(String host, int port, boolean isSecure) throws Exception
    {
        if (!mInitialized)
        {
            throw new IllegalStateException("Not initialized");
        }   
        return mCAMFactory.createHttpClient(host, port, isSecure);
    }
    
    /**
     * Reads the output of encryptCredentials. From
     * <credential><encryptedValue>B</encryptedValue></credential> it decodes B and decrypts it to
     * XML such as <credential><username>u</username><password>p</password></credential>. It then
     * returns Credentials(u, p, null) when no namespace element is present.
     */
    public Credentials retrieveSignonsCredentials(String encryptedXML) {
        String username = null;
        String password = null;
        String namespace = null;

        String base64EncodedString = null;
        SAXReader reader;
        Document doc;
        // retrieving the encrypted credentials from the XML <encryptedValue>
        //  <encryptedValue> <credential> <username> ... </username> <password> ... </password> <namespace> ... </namespace> </credential> </encryptedValue>
        try{
            reader = new SAXReader();
            // External entities and DTD loading are turned off on this reader, and the same reader
            // later parses the decrypted text, so neither parse loads outside content.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            doc = reader.read(new StringReader(encryptedXML));
            
            // If the root has no encryptedValue child this is null and the next line throws; the
            // catch-all below wraps that like any parse error.
            Element encryptedValueElement =  doc.getRootElement().element("encryptedValue");
            
            base64EncodedString = encryptedValueElement.getText();

        }
        catch ( Exception e ) {            
            throw QLSBIRuntimeException.wrap( e );
        }
        
        if( base64EncodedString == null){
            return null;   
        }
        
        // decrypt the string
            String decryptedCredentials = null;
            try {

                byte[] data = base64.decode(0, base64EncodedString);
                data = decrypt(data);
                // Always UTF-8 here, matching the UTF_8_CHARSET that encryptCredentials uses when
                // serializing.
                decryptedCredentials = new String(data, "UTF-8");

            } catch (UnsupportedEncodingException e) {
                throw QLSBIRuntimeException.wrap( e );
            } catch (CAMCryptoException e) {
                throw QLSBIRuntimeException.wrap( e );
            }
            
            String validdecryptedCredentials = decryptedCredentials;
            // Work around a misspelled password element in the encrypted password string
            if( decryptedCredentials.contains( MISS_SPELLED_PSWD_TAG ) ) {
                validdecryptedCredentials = decryptedCredentials.replace(MISS_SPELLED_PSWD_TAG, PASSWORD_TAG);
            }
            
            // construct the xml doc from the decryptedString
            StringReader stringReader = new StringReader(validdecryptedCredentials); 
            try {
                // Parses with the reader configured above; malformed decrypted text fails here.
                doc = reader.read(stringReader);
            } catch (DocumentException e) {

                throw QLSBIRuntimeException.wrap( e );
            }

            // retrieve the credentials
            Element credentialsElement = doc.getRootElement();         
            Element usernameElement = credentialsElement.element(USERNAME);
            if(usernameElement != null) {
                username = usernameElement.getText();
            }

            Element passwordElement = credentialsElement.element(PASSWORD);
            if(passwordElement != null) {
                password = passwordElement.getText();
            }                   
            
            //Namespace is optional -> could be absent
            Element namespaceElement = credentialsElement.element("namespace");
            // A null namespace on read matches encryptCredentials, which writes the element only
            // when the namespace is non-null, so a null survives the round trip.
            if(namespaceElement != null) {
                namespace = namespaceElement.getText();
            }                   
            //create credential with the properties read from the decrypted document
            return new Credentials(username, password, namespace);       
    }
    
    
    /**
     * The whole inner credential, including any namespace, is encrypted as one unit; only the
     * outer credential and encryptedValue elements stay readable in the returned string.
     */
    public String encryptCredentials(Credentials credentials){
        
        
        
        // constructing the XML document
        // <credential><encryptedValue><credential> <username> ... </username> <password> ... </password> </credential></encryptedValue></credential>
        Document document = DocumentHelper.createDocument();
        Element rootCredential = document.addElement( "credential" );
        Element encryptedValue = rootCredential.addElement( "encryptedValue" );
        Element credential = encryptedValue.addElement( "credential" );
       
        Element usernameElement = credential.addElement( USERNAME );
        usernameElement.setText(credentials.getUsername());
        
        Element passwordElement = credential.addElement( PASSWORD );
        passwordElement.setText(credentials.getPassword());
        
        if(credentials.getNameSpace() != null){
            Element namespaceElement = credential.addElement("namespace");
            namespaceElement.setText(credentials.getNameSpace());
        }
        
         
        // encrypt the string
        String encryptedText;
        byte[] data;
        try {
            // Serialized as UTF-8, the charset retrieveSignonsCredentials decodes with.
            data = encrypt(credential.asXML().getBytes(UTF_8_CHARSET));
        } catch (UnsupportedEncodingException e) {
            throw QLSBIRuntimeException.wrap( e );
        } catch (CAMCryptoException e) {
            throw QLSBIRuntimeException.wrap( e );
        }
        // The inner credential element is detached next because setText on encryptedValue replaces
        // only its text and leaves child elements in place. Without the detach, the returned XML
        // would still hold the plaintext username and password beside the ciphertext.
        encryptedText = base64.encode(0, data);
        
        //detach the credential so that we can insert the base64 encoded string in the XML document
        credential.detach();
        
        // assign the encrypted string to <encryptedValue> element
        encryptedValue.setText(encryptedText);
        
        // get the XML representation of the node
        return rootCredential.asXML();
    }
    
    
    /**
     * Builds the same XML and runs the same UTF-8, encrypt and base64 steps as encryptCredentials,
     * so it returns a string of the same form.
     */
    public String decryptCredentials(Credentials credentials){
        
        
        
        // constructing the XML document
        // <credential><encryptedValue><credential> <username> ... </username> <password> ... </password> </credential></encryptedValue></credential>
        Document document = DocumentHelper.createDocument();
        Element rootCredential = document.addElement( "credential" );
        Element encryptedValue = rootCredential.addElement( "encryptedValue" );
        Element credential = encryptedValue.addElement( "credential" );
       
        Element usernameElement = credential.addElement( USERNAME );
        usernameElement.setText(credentials.getUsername());
        
        Element passwordElement = credential.addElement( PASSWORD );
        passwordElement.setText(credentials.getPassword());
        
        if(credentials.getNameSpace() != null){
            Element namespaceElement = credential.addElement("namespace");
            namespaceElement.setText(credentials.getNameSpace());
        }
        
         
        // encrypt the string
        String encryptedText;
        byte[] data;
        try {
            // Serialized as UTF-8, as in encryptCredentials.
            data = encrypt(credential.asXML().getBytes(UTF_8_CHARSET));
        } catch (UnsupportedEncodingException e) {
            throw QLSBIRuntimeException.wrap( e );
        } catch (CAMCryptoException e) {
            throw QLSBIRuntimeException.wrap( e );
        }
        // As in encryptCredentials, the plaintext credential is detached after this, so
        // encryptedValue ends up holding only the base64 text.
        encryptedText = base64.encode(0, data);
        
        //detach the credential so that we can insert the base64 encoded string in the XML document
        credential.detach();
        
        // assign the encrypted string to <encryptedValue> element
        encryptedValue.setText(encryptedText);
        
        // get the XML representation of the node
        return rootCredential.asXML();
    }
    
}
