package com.norbevia.c8HelperLibs.security;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
* <p>
* This class is used to configure and return an EncrytionTools object using a static factory
* method (getEncryptionTools).  EncryptionTools objects offer easy-to-use encryption and decryption
* methods that will, by default, be encrypted and decrypted with a symmetric encryption key that is
* stored in a keystore file specified to the factory method.
* </p><p></p><p>
* An API consumer obtains an EncryptionTools object from getEncryptionTools to facilitate encryption
* and decryption using the secret key with the keyName 'marvin' in the specified keystore file.
* If no key called 'marvin' exists when getEncryptionTools is called, one will be issued
* automatically.
* </p><p></p><p>
* When an encryption scheme is specified, the key name is derived from it as marvin_scheme,
* or marvin_scheme_keyBits when a positive key size is given.  So for example, specifying the
* DES algorithm results in a keyName of marvin_DES - and it is this keyName that is used to
* obtain the key from the keystore file.
* </p><p></p><p>
* Once you have the object, do what you want with it:
* </p><p></p><p>
* <pre>
*      EncryptionTools enc = EncryptionHelper.getEncryptionTools("c:/MY_KEYSTORE_FILE");
*      String encRed = enc.encrypt("my secret data");
*      System.out.println("The encrypted string looks like this string: "+encRed);
*      ...
*      time passes... 
*      ...
*      String decRed = enc.decrypt(encRed);
*      System.out.println("The decrypted string looks like this string: "+decRed);
* </pre>
* </p><p>
* This example will output the following text (visual inspection only - output will vary accross keys):
* </p><p>
* </p><ul><pre>
* The encrypted string looks like this string: XkK+m5g0I1BeRi7+LHf2Yu1i2WO5a+Tl
* The decrypted string looks like this string: my secret data
* </pre></ul><p>
* 
* @see EncryptionTools
* @see KeyStoreManager
*
*/
public class EncryptionHelper {
	
	private static final String DEFAULT_KEYNAME = "marvin";
	
	/**
	 * A null scheme gives the key name "marvin", and DESede is used downstream.
	 */
	public static EncryptionTools getEncryptionTools(String keystoreFile) throws Exception {
		/**
		 * Factory method used to provide an EncryptionTools object to encrypt and
		 * decrypt sensitive data using the default key and encryption scheme.
		 * 
		 * @param keystoreFile
		 * @return
		 * @throws Exception
		 */
		
		return getEncryptionTools(keystoreFile,null,0);
	}
	
	/**
	 * -1 leaves the key size out of the key name and lets the key generator use the provider's
	 * default size.
	 */
	public static EncryptionTools getEncryptionTools(String keystoreFile, String encryptionScheme) throws Exception {
		/**
		 * Factory method used to provide an EncryptionTools object to encrypt and
		 * decrypt sensitive data.
		 * 
		 * Supported algorithms known to java.security.
		 * 
		 * @param keystoreFile
		 * @param encryptionScheme
		 * @return
		 * @throws Exception
		 */
		return getEncryptionTools(keystoreFile,encryptionScheme,-1);
	}
	
	
	public static EncryptionTools getEncryptionTools(String keystoreFile, String encryptionScheme, int keyBits) throws Exception {
		/**
		 * Factory method used to provide an EncryptionTools object to encrypt and
		 * decrypt sensitive data.
		 * 
		 * A new key is generated and saved when the named key doesn't already exist
		 * in the specified keystore file.
		 * 
		 * Supported algorithms known to java.security.
		 * 
		 * @param keystoreFile
		 * @param encryptionScheme
		 * @param keyBits
		 * @return
		 * @throws Exception
		 */
		
		// Establish the Commons Logging mechanism to use for this context
		Log logger = LogFactory.getLog(EncryptionHelper.class);
		boolean isDebug = logger.isDebugEnabled();
		if(isDebug){logger.debug("Method call: getEncryptionTools(" + keystoreFile + ", " + encryptionScheme + ", " + keyBits +")");}
		
		// Checked before the try, so this failure is logged here once and is not logged again by
		// the catch below.
		if ((keystoreFile == null) || (keystoreFile.length() == 0)){
			String exMessage = "Bad (empty) keystore file location"; 
			logger.error(exMessage);
			IllegalArgumentException ex = new IllegalArgumentException(exMessage);
			throw ex;
		}
		
		try{					
			String keyName;
			// The key name is derived only from the arguments. Examples: (null, 128) gives
			// "marvin", because keyBits is ignored without a scheme; ("DES", 0) or ("DES", -1)
			// gives "marvin_DES"; ("AES", 128) gives "marvin_AES_128". Changing this rule means
			// existing stored keys are no longer found.
			if(encryptionScheme == null){
				keyName = DEFAULT_KEYNAME;
			}else{
				if(keyBits < 1){
					keyName = DEFAULT_KEYNAME + "_" + encryptionScheme;
				}else{
					keyName = DEFAULT_KEYNAME + "_" + encryptionScheme + "_" + keyBits;
				}
			}
			
			if(isDebug){logger.debug("Using keyName: " + keyName);}
			
			KeyStoreManager ksm = KeyStoreManager.getInstance(keystoreFile);
			byte [] keyBytes = ksm.getKey(keyName);
			// A key is generated only when the alias is absent. It is saved under the same name
			// and scheme, so later calls with the same arguments reuse it.
			if(keyBytes == null){
				logger.debug("No existing key found (" + keyName + ") - will generate");
				keyBytes = ksm.generateNewSecretKey(encryptionScheme, keyBits);
				ksm.saveKey(keyBytes, keyName, encryptionScheme);
				logger.debug("Done");
			}
			// The size is reported in bytes times 8; for example, a 24-byte DESede key shows as
			// 192 bits.
			if(isDebug){logger.debug("Key has length " + keyBytes.length + " bytes" + " (" + keyBytes.length * 8 + " bits)");};
			
			
			// A null scheme is passed through, and EncryptionTools then defaults to DESede. This
			// matches the KeyStoreManager default, so a generated key suits the cipher.
			EncryptionTools enc = new EncryptionTools(keyBytes, encryptionScheme);
			if(isDebug){logger.debug("Returning encryption tools object for location: " + keystoreFile);}
			return enc;
		}catch(Exception ex){
			logger.error("Exception encountered in getEncryptionTools()", ex);
			throw ex;
		}
	}
	
}
