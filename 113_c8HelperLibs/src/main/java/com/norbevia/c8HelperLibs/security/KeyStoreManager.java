package com.norbevia.c8HelperLibs.security;

import com.norbevia.c8HelperLibs.misc.ConversionTools;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * KeyStoreManager class is used to manage the storage and retieval of keys/passwords.
 * 
 * Keys are assigned an alias and can subsequently be retrieved via the assigned alias.
 * 
 * Multiple instances of the class can be obtain through the getInstance method, and 
 * write-able instances are configured with a bespoke keystore filename (specified in the 
 * getInstance call).
 * 
 * Once an instance is obtained, keys can be saved or retrieved according to the alias
 * provided.
 */
public class KeyStoreManager {
	
	// Symmetric algorithm used for new keys
	private static final String DEFAULT_ENCRYPTION_SCHEME = "DESede";  // seems to only make use of 168 bits, despite using 192 key specs

	/**
	 * JCEKS can hold secret-key entries. The same password protects the file and every entry.
	 */
	private static final String KEYSTORE_TYPE = "JCEKS";  // Java Cryptography Extension keyStore
	
	private static final String DEFAULT_KPW = "KEYSTORE_PASSWORD_PLACEHOLDER";
	
	/**
	 * Instances are keyed by the file name string exactly as given, so two spellings of one path
	 * ("ks" and "./ks") yield separate instances, each with its own in-memory keystore.
	 */
	private static HashMap<String, KeyStoreManager> _instances;
	private Log _logger = LogFactory.getLog(KeyStoreManager.class);
	private KeyStore _keyStore;
	private String _keyStoreFile;
	
	/**
	 * This one password is used to load, store, set and read entries. After setKpw, entries saved
	 * under the old password need that old password to be read, and the next save writes the file
	 * with the new one.
	 */
	private String _kpw = DEFAULT_KPW;
	
	/**
	 * Factory method used to instantiate a KeyStoreManager object.
	 * 
	 * A keyStoreFileName is passed to the method before the KeyStoreManager object is instantiated
	 * and the KeyStoreManager objects are tracked on a per keyStoreFileName basis.  This allows one
	 * application to manage as many keys stores as they see fit.  Normally, only the current user must
	 * have read/write access to the keystore file (not enforced by this class).
	 * 
	 * @param keyStoreFileName  The name of the keystore file to use with the KeyStoreManager object.
	 * @return A KeyStoreManaged object which can be used to store / retrive keys specific to
	 * the keystore file.
	 */
	public static KeyStoreManager getInstance(String keyStoreFileName) throws Exception {
		
		// Check args
		if((keyStoreFileName == null) || (keyStoreFileName.length() == 0)){
			throw new IllegalArgumentException("Bad filename");
		}
		
		try{
			// New HashMap to store one instance of each KeyStoreManger per keySToreName
			if(_instances == null){
				_instances = new HashMap<String, KeyStoreManager>(20);
			}
			
			// Check for existing KeyStoreManager for this keyStoreFileName
			KeyStoreManager instance = _instances.get(keyStoreFileName);
			// An instance is cached only after its constructor succeeds, so a failed file setup is
			// retried on the next call.
			if (instance == null) {
				instance = new KeyStoreManager(keyStoreFileName);
				_instances.put(keyStoreFileName, instance);
			}
			return instance;
			
		}catch (RuntimeException e) {
			throw e;
		}
	}
	
	private KeyStoreManager(String keyStoreFileName) throws Exception {
		/**
		 * 
		 * Constructor accepting a keyStoreFileName.  
		 */
		
		try{

			
			_logger.debug("Init new KeyStoreManager object for file: " + keyStoreFileName);
			
			File keyStoreFile = new File(keyStoreFileName);
			
			//Check path and containing directory
	        String keyStoreFilePath = keyStoreFile.getAbsolutePath();
	        
	        // getParent() is null for a bare name such as "keys.jceks"; the absolute path then
	        // supplies the working directory as the parent.
	        String containingDirectoryName = keyStoreFile.getParent();
	        if(containingDirectoryName == null){
	        	// try to parse it and base it on the path (relative names only)
	        	File fileForParent = new File(keyStoreFilePath);
	        	containingDirectoryName = fileForParent.getParent();
	        }
	        
			File containingDirectory = new File(containingDirectoryName);
			// The directory is never created here; a missing directory fails construction.
			if(!containingDirectory.isDirectory()){
				// Containing directory has to exist - not created automatically
				String exMsg = "Cannot create keystore file as directory doesn't exist: " + keyStoreFileName;
				_logger.error(exMsg);
				throw new Exception(exMsg);
			}
			
			// A warning only: an existing file may still be writable. An unwritable file fails the
			// check below.
			if(!containingDirectory.canWrite()){
				// Only a warning is issued here
				String exMsg = "Keystore containing directory is not writeable: " + containingDirectoryName;
				_logger.warn(exMsg);
			}
			
			if(!keyStoreFile.exists()){
				// File needs to be created
				_logger.info("Creating new keystore file: " + keyStoreFilePath);
				// A new file is created empty, so the load below hits end-of-file and starts from
				// an empty keystore.
				boolean isCreated = keyStoreFile.createNewFile();
				if(!isCreated){
					String exMsg = "Failed to create keystore file: " + keyStoreFileName;
					_logger.error(exMsg);
					throw new Exception(exMsg);
				}
			}
			
			if(!keyStoreFile.canWrite()){
				String exMsg = "Keystore file is not writeable!: " + keyStoreFileName;
				_logger.warn(exMsg);
				throw new Exception(exMsg);
			}
			
			_logger.debug("Keystore file exists: " + keyStoreFilePath);
			FileInputStream fi = new FileInputStream(keyStoreFile);
			_keyStore = KeyStore.getInstance(KEYSTORE_TYPE);
			
			// Catch EOFException if the existing keystore file is empty and start with an empty keystore
			try{
				// Only EOFException falls back to an empty keystore. A wrong password or corrupt
				// content propagates and construction fails.
				_keyStore.load(fi, _kpw.toCharArray());
			}catch(EOFException eofe){
				_logger.debug("Keystore file empty: " + keyStoreFile);
				_keyStore.load(null, _kpw.toCharArray());
			}
			// Set only after a successful load, because saveKeyStore writes to this name.
			_keyStoreFile = keyStoreFileName;
			
		}catch(Exception ex){
			// Log and rethrow
			_logger.error("Exception initialising KeyStoreManager", ex);
			throw ex;
		}
	}
	
	/**
	 * Call saveKeyStore to actually write the keystore contents to the key store file.
	 * This is currently called each time an entry is added or deleted. 
	 * @throws Exception
	 */
	private void saveKeyStore() throws Exception {
		_logger.debug("Method call: saveKeyStore()");
		
		// Only do this if we can actually write to the file!
		try{
			File keyStoreFile = new File(_keyStoreFile);
			// Each save rewrites the whole file from the in-memory keystore; FileOutputStream
			// truncates the file first.
			if(!keyStoreFile.exists() || !keyStoreFile.canWrite()){
				String exMsg = "Can't write to keystore file!: " + _keyStoreFile;
				_logger.warn(exMsg);
				throw new Exception(exMsg);
			}
			
			FileOutputStream fo = new FileOutputStream(keyStoreFile);
			try{
				_keyStore.store(fo, _kpw.toCharArray());
			}finally{
				fo.close();
			}
			_logger.debug("Completed: saveKeyStore()");
			
		}catch(Exception ex){
			_logger.error("Exception in saveKeyStore(): " + ex.getMessage());
			throw ex;
		}
		
		return;
	}
	
	/**
	 * Generate a new secret key with the default encryption scheme and key size.
	 * 
	 * @return String containing the hex encoded string of the secret key
	 * @throws Exception
	 */
	public String generateNewSecretKeyString() throws Exception {
		// Two hex characters per byte: for example, a 24-byte key gives 48 characters.
		byte[] keyBytes = generateNewSecretKey();
		return ConversionTools.byteArrayToHexString(keyBytes);
	}
	
	/**
	 * Generate and return a byte[] containing a new key for the default
	 * encryption scheme and the provider's default key size.
	 * 
	 * @return byte[] of a new SecretKey
	 * @throws Exception
	 */
	public byte[] generateNewSecretKey() throws Exception {
		return generateNewSecretKey(null, -1);
	}
	
	public byte[] generateNewSecretKey(String encryptionScheme, int keyBits) throws Exception {
		/**
		 * Generate and return a byte[] containing a new key
		 * 
		 * Uses the default encryption scheme when none is given, and the provider's
		 * default key size unless keyBits is positive.  An unknown encryption scheme
		 * results in an IllegalArgumentException.
		 * 
		 * @return byte[] of a new SecretKey for the specified keyBits and algoritm
		 * @throws Exception
		 */
		
		if(_logger.isDebugEnabled()){
			_logger.debug("Method generateNewSecretKey called with keyBits " + keyBits + " and encryptionScheme: " + encryptionScheme);
		}
		String algorithm;
		if(encryptionScheme == null){
			algorithm = DEFAULT_ENCRYPTION_SCHEME;
		}else{
			algorithm = encryptionScheme;
		}
		
		if(_logger.isDebugEnabled()){
			_logger.debug("Using algorithm: " + algorithm);
		}
		
		try{
			KeyGenerator keyGen = KeyGenerator.getInstance(algorithm);
			// keyBits of 0 or less keeps the provider's default size. A size the algorithm rejects
			// throws here, and the catch below rethrows it.
			if(keyBits > 0){
				// Only use a specific key size if it's been specified
				keyGen.init(keyBits);
			}
			SecretKey secretKey = keyGen.generateKey();
			if(secretKey == null){
				_logger.error("Null SecretKey generated!");
				return null;
			}
			return secretKey.getEncoded();
		}catch(NoSuchAlgorithmException nsae){
			String exMsg = "Bad encryption algorithm: " + algorithm;
			_logger.error(exMsg, nsae);
			throw new IllegalArgumentException(exMsg);
		}catch(Exception ex){
			_logger.error("Unhandled exception in generateNewKey()", ex);
			throw ex;
		}
	}
	
	/**
	 * Save an existing key using the default encryption scheme
	 * @param key
	 * @param alias
	 * @throws Exception
	 */
	public void saveKey(byte[] key, String alias) throws Exception {
		saveKey(key, alias, null);
	}
	
	/**
	 * Save an existing key of length stipulated for the specified algorithm.
	 * This information is required to correctly initialise the raw key prior to
	 * storage.
	 * @param key
	 * @param alias
	 * @param encryptionScheme
	 * @throws Exception
	 */
	public void saveKey(byte[] key, String alias, String encryptionScheme) throws Exception {
		
		if((key == null) || (key.length == 0)){
			throw new IllegalArgumentException("Bad (empty) key");
		}
		if((alias == null) || (alias.length() == 0)){
			throw new IllegalArgumentException("Bad (empty) alias");
		}
		
		try{
			String encryptionSchemeUse;
			if(encryptionScheme == null){
				encryptionSchemeUse = DEFAULT_ENCRYPTION_SCHEME;
			}else{
				encryptionSchemeUse = encryptionScheme;
			}
			
			if(_logger.isDebugEnabled()){
				_logger.debug("Method saveKey using encryption scheme to save key: " + encryptionSchemeUse);
			}
			
			// SecretKeySpec does not check the key length against the algorithm; the scheme is
			// stored only as the key's algorithm name.
			Key keySpec = new SecretKeySpec(key, encryptionSchemeUse);
			// An existing alias is overwritten. A null certificate chain is accepted for secret
			// keys.
			_keyStore.setKeyEntry(alias, keySpec, _kpw.toCharArray(), null);
			// The entry is already in memory before saving, so if saving throws, getKey on this
			// instance still returns it.
			saveKeyStore();
			return;
		}catch(Exception ex){
			_logger.error("Unhandled exception in saveKey()", ex);
			throw ex;
		}
	}
	
	/**
	 * Get an existing key (stored under alias) from the keystore and return a byte[]
	 * @param alias  The basename of the key stored in the keystore.
	 * @return  The byte[] containing the key in raw format
	 * @throws Exception
	 */
	public byte[] getKey(String alias) throws Exception {
		/**
		 * Get an existing key (stored under alias) from the keystore and return a byte[]
		 * @param alias  The basename of the key stored in the keystore.
		 * @return  The byte[] containing the key in raw format
		 * @throws Exception
		 */
		
		if((alias == null) || (alias.length() == 0)){
			throw new IllegalArgumentException("Bad (empty) alias");
		}

		try{
			// A missing alias gives null, not an exception. EncryptionHelper relies on this to
			// decide when to generate a key.
			Key key = _keyStore.getKey(alias, _kpw.toCharArray());
			
			if(key == null){
				// Key not found - return null
				return null;
			}
			
			return key.getEncoded();
		}catch(Exception ex){
			_logger.error("Unhandled exception in getKey()", ex);
			throw ex;
		}
	}
	
	
	public void deleteKey(String alias) throws Exception {
		/**
		 * Delete an existing key (stored under alias) from the keystore.
		 * @param alias  The basename of the key stored in the keystore.
		 * @throws Exception
		 */
		
		if((alias == null) || (alias.length() == 0)){
			throw new IllegalArgumentException("Bad (empty) alias");
		}
		
		try{
			_keyStore.deleteEntry(alias);
			saveKeyStore();
			return;
		}catch(Exception ex){
			_logger.error("Unhandled exception in deleteKey()", ex);
			throw ex;
		}
	}
	
	// Getters and setters
	
	public void setKpw(String kpw) throws IllegalArgumentException {
		/**
		 * The kpw (key password) is used to protect the key store and its keys.
		 * @param kpw  The new key password; must not be null.
		 * @throws IllegalArgumentException
		 */
		if(kpw != null){
			// This affects only this instance's later operations; the file keeps its old password
			// until the next save.
			_kpw = kpw;
			return;
		}else{
			throw new IllegalArgumentException("Null kpw!");
		}
	}
}
