package com.norbevia.c8HelperLibs.security;

import com.norbevia.c8HelperLibs.misc.ConversionTools;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import java.util.Base64;

/**
 * 
 * EncryptionTools is a simple class that offers methods to encrypt and decrypt
 * text strings using the commonly available DESede (TripleDES) algorithm.
 * 
 * @see EncryptionHelper
 */
public class EncryptionTools {
	
	// Use hard coded default value for symmetric encryption algorithm
	private static final String DEFAULT_ENCRYPTION_SCHEME = "DESede";
	
	/**
	 * instance variables
	 */
	private final Log _logger = LogFactory.getLog(EncryptionTools.class);
	
	private final boolean _isDebug = _logger.isDebugEnabled();
	private byte[] _key;
	private String _encryptionScheme = DEFAULT_ENCRYPTION_SCHEME;
	
	
	/**
	 * getBytes() uses the platform default charset, so the same string can yield different key
	 * bytes on differently configured platforms.
	 */
	public EncryptionTools(String key) throws Exception {
		/**
		 * Constructor.  May pass in a string as the key
		 * value; its bytes are used as the raw key.
		 * 
		 * @param key
		 * @throws Exception
		 */	
		this(key.getBytes());
	}
	
	public EncryptionTools(byte[] key) throws Exception {
		/**
		 * Constructor taking the raw key bytes; uses the default encryption scheme.
		 */
		this(key,null);
	}	
	
	public EncryptionTools(byte[] key, String encryptionScheme) throws Exception {
		/**
		 * Constructor taking the raw key bytes and the encryption scheme (null for the default).
		 */

		if(_isDebug){
			_logger.debug("New EncryptionTools with encryptionScheme: " + encryptionScheme);
		}
			
		if ((key == null) || (key.length == 0)){
			String exMessage = "Null or zero length encryption key configured - cannot init EncryptionTools";
			IllegalArgumentException ex = new IllegalArgumentException(exMessage);
			throw ex;
		}
		
		// Null means DESede, the same default KeyStoreManager uses when it generates keys.
		if(encryptionScheme == null){
			_encryptionScheme = DEFAULT_ENCRYPTION_SCHEME;
		}else{
			_encryptionScheme = encryptionScheme;
		}
		if(_isDebug){_logger.debug("Using encryptionScheme: " + _encryptionScheme);}
		// The caller's array is kept as given, not copied, so later changes to it change the key
		// used here.
		_key = key;
				
		if(_isDebug){_logger.debug("Method 'init' completed");}

	}
	
	public String encrypt(String unencryptedString) throws Exception {
		/**
		 * Method to encrypt a string
		 * @param unencryptedString
		 * @return encrypted string
		 */
		
		if(_isDebug){_logger.debug("Method 'encrypt' called with debug enabled");};
		
		// Null and empty input both give "", and decrypt maps "" back to "". An empty string
		// therefore round-trips without touching the cipher, but null comes back as "".
		if(unencryptedString == null || unencryptedString.length() == 0){
			return "";
		}
		
		try {
			Key keySpec = new SecretKeySpec(_key, _encryptionScheme);
			// Only the algorithm name is passed, so the provider's default mode and padding apply.
			// Text must be decrypted with the same scheme string it was encrypted with.
			Cipher cipher = Cipher.getInstance(_encryptionScheme);
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);
	    	// Output uses the basic Base64 encoder, with no line breaks, applied to the UTF-8
	    	// bytes of the input.
	    	byte[] ciphertext = cipher.doFinal(unencryptedString.getBytes("UTF8"));
	        String retVal = Base64.getEncoder().encodeToString(ciphertext);
	        if(_isDebug){_logger.debug("Method 'encrypt' complete");}
	        return retVal;
		}catch(Exception ex){
			_logger.error("Exception encountered in encrypt()", ex);
			throw new EncryptionException(ex);
		}
	}
	
	public String decrypt(String encryptedString) throws Exception {
		/**
		 * Method to decrypt a base64 encoded encrypted string
		 * 
		 * @param encryptedString base64 string to decrypt
		 * @return decrypted string
		 */
		
		if(_isDebug){_logger.debug("Method 'decrypt' called with debug enabled.  String to decrypt is '" + encryptedString + "'"); }
		
		if(encryptedString == null || encryptedString.length() == 0){
			return "";
		}
		
		// Catch and rethrow any exception
		try{
			if(_isDebug){_logger.debug("About to: generateSecret()");}
			Cipher cipher = Cipher.getInstance(_encryptionScheme);
			try{
				Key keySpec = new SecretKeySpec(_key, _encryptionScheme);
				if(_isDebug){_logger.debug("About to: init() cipher");}
				cipher.init(Cipher.DECRYPT_MODE, keySpec);
				if(_isDebug){_logger.debug("Cipher init() complete");}
				
			}catch(SecurityException se){
				_logger.error("SecurityException when trying to init cipher.", se);
				String additionalText = "In the case of an 'Unsupported keysize or algorithm parameters' error you may " +
				"need to install the JavaTM Cryptography Extension (JCE) Unlimited Strength Jurisdiction " +
				"Policy Files (US_export_policy.jar and local_policy.jar). You can download them from http://java.sun.com/j2se/1.4/download.html.  Have A Nice Day.";
				_logger.error(additionalText);
				throw se;
				
			}
	    	// The MIME decoder ignores line separators and characters outside the Base64 alphabet,
	    	// so wrapped input also decodes.
	    	byte[] plaintext = Base64.getMimeDecoder().decode(encryptedString);
	        byte[] ciphertext = cipher.doFinal(plaintext);
	        String retVal = ConversionTools.byteArrayToString(ciphertext);
	        if(_isDebug){_logger.debug("Method 'decrypt' complete");}
			return retVal;
		}catch(Exception ex){
			_logger.error("Exception encountered in decrypt()", ex);
			throw new EncryptionException(ex);
		}
	}
	
	public static class EncryptionException extends Exception {

		private static final long serialVersionUID = 1L;
		
		public EncryptionException(Throwable t){
			super(t);
		}
	}

	// Getters and setters
	public String getEncryptionScheme() {
		return _encryptionScheme;
	}

	/**
	 * Null is ignored and the current scheme kept. Text encrypted under the old scheme will not
	 * decrypt after a change.
	 */
	public void setEncryptionScheme(String encryptionScheme) throws EncryptionException {
		if(encryptionScheme != null){
			_encryptionScheme = encryptionScheme;
		}
	}
}
