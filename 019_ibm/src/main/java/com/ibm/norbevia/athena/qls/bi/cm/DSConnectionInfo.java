/*
 * Parses a data source connection info XML string into a connection path, a signon path, optional
 * credentials and a persist flag. The constructor borrows a SAX reader from the shared pool and
 * reads the root's persist attribute and its dataSourceConnection, dataSourceSignon, username and
 * password children. It returns the reader in a finally block. The getters expose what was parsed,
 * with null or false for anything absent.
 */
package com.ibm.norbevia.athena.qls.bi.cm;

import com.ibm.norbevia.athena.qls.bi.exception.QLSBIRuntimeException;
import com.ibm.norbevia.athena.qls.bi.security.Credentials;
import com.ibm.norbevia.athena.qls.bi.security.CryptoProvider;
import com.ibm.norbevia.aurora.api.exception.CoreMessageKeys;
import com.ibm.norbevia.aurora.core.pool.XQESAXReaderPool;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * This class is used to parse datasource connection info and collect the connection
 * specification and the signon credentials associated with it (if any).
 */
public class DSConnectionInfo {
    private String connectionPath = null;
    private String signonPath = null;
    private Credentials credentials = null;
    private boolean persist;

    /**
     * Parses the DataSourceConnectionInfo XML of a data source.
     * 
     * @param _strDataSourceConnectionInfo
     */
    public DSConnectionInfo(String _strDataSourceConnectionInfo,CryptoProvider crypto) {

    	String encode="UTF-8";
    	// A null input leaves every field at its default: null paths and credentials, and persist
    	// false.
    	if(_strDataSourceConnectionInfo == null) return;
    	
    	SAXReader xmlReader;
    	Element root;
    	String encryptedUserName;
    	String encryptedPassword;
    	boolean decrypt;
		try {
			// A failure to borrow a reader becomes an internal error before parsing starts, so the
			// finally block never runs with an unassigned reader.
			xmlReader = XQESAXReaderPool.getInstance().borrowReader();
			
	        root = null;
	        encryptedUserName = null;
	        encryptedPassword = null;
	        decrypt = false;
		} catch (Exception e1) {
			throw new QLSBIRuntimeException(CoreMessageKeys.GEN_FoundInternalError);
		}
		String persistString;
	        
		try {
	        try {
	            	Document doc = xmlReader.read(new StringReader(_strDataSourceConnectionInfo));
	                
	    			// parse the connection info into the root node, password and username
	                root = doc.getRootElement();
	                
	                // persist
	                persistString = root.attributeValue("persist"); //$NON-NLS-1$
	                
	                // A missing or empty attribute means false; otherwise Boolean.parseBoolean
	                // applies, so only "true" in any letter case gives true.
	                if (persistString != null && !persistString.isEmpty()) {
	                	persist = Boolean.parseBoolean(persistString);
	                }
	                else {
	                	persist = false;
	                }

	                // connection
	                Element connectionPathElement = root.element("dataSourceConnection"); //$NON-NLS-1$
	                // root.element returns the first child of that name, or null when there is
	                // none, leaving the path null.
	                if (connectionPathElement != null) {
	                	connectionPath= connectionPathElement.getText();
	                }
	                
	                // signon
	                Element signonPathElement = root.element("dataSourceSignon"); //$NON-NLS-1$
	                if (signonPathElement != null) {
	                	signonPath = signonPathElement.getText();
	                }
	                
	                // username
	                Element usernameElement = root.element("username"); //$NON-NLS-1$
	                if (usernameElement != null) {
	                	encryptedUserName = usernameElement.getText();
	                }

	                // password
	                Element passwordElement = root.element("password"); //$NON-NLS-1$
	                if (passwordElement != null) {
	                	encryptedPassword = passwordElement.getText();
	                }
	                
	                //decrypt the username and password
	                String userName = null;
	                String password = null;
	                
	                if (encryptedUserName != null && !encryptedUserName.isEmpty()) {
	                	// With decrypt false, as set above, the element text is used unchanged;
	                	// otherwise the crypto provider decodes it as UTF-8.
	                	if (decrypt) {
	                		userName = crypto.decrypt(encryptedUserName, 0, encode);
	                	}
	                	else
	                		userName = encryptedUserName;
	                }
	                
	                if (encryptedPassword != null && !encryptedPassword.isEmpty()) {
	                	if (decrypt) {
	                		password = crypto.decrypt(encryptedPassword, 0, encode);
	                	}
	                	else 
	                		password = encryptedPassword;
	                }
	                
	                // construct credentials
	                if (userName != null && !userName.isEmpty()) {
	                    // A password without a user name is not kept: no Credentials is made and
	                    // getCredentials returns null.
	                    this.credentials = new Credentials(userName, password, null);
	                }
	            } catch (DocumentException e) {
					// Malformed XML is rethrown as an internal error without the parser's message.
					throw new QLSBIRuntimeException(CoreMessageKeys.GEN_FoundInternalError);
				}
	        } finally {
				try {
					// The reader is returned even when parsing fails; if returning it throws, that
					// error replaces any exception already in flight.
					XQESAXReaderPool.getInstance().returnReader(xmlReader);
				} catch (Exception e) {
					throw new QLSBIRuntimeException(CoreMessageKeys.GEN_FoundInternalError);
				}
	        }
	}
    
    /**
     * Checks the UTF-8 bytes of the string with commons-codec's Base64.isArrayByteBase64.
     */
    private boolean isEncoded(String userId) {
        byte[] arrPassportBytes;
        try {
            arrPassportBytes = userId.getBytes("UTF-8"); //$NON-NLS-1$
        } catch (UnsupportedEncodingException e) {
            throw new QLSBIRuntimeException(CoreMessageKeys.GEN_FoundInternalError);
        }
        return Base64.isArrayByteBase64(arrPassportBytes);
    }
    
    //
    // Getters and setters
    //

    public Credentials getCredentials() {
        return credentials;
    }


    public String getConnectionPath() {
        return connectionPath;
    }

    public String getSignonPath() {
        return signonPath;
    }

    public boolean isPersist() {
        return persist;
    }
}
