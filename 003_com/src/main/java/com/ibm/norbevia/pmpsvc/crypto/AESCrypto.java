package com.ibm.norbevia.pmpsvc.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stores a raw key and an encrypted password in separate files; both algorithm names can be
 * changed by subclasses.
 */
public class AESCrypto {

	protected String keyAlgorithm = "AES";
	/**
	 * Plain "AES" leaves the mode and padding to the provider's default.
	 */
	protected String cipherAlgorithm = "AES";
	
	public AESCrypto()
	{
		
	}
	
	/**
	 * Generate a the key to use for encrypting
	 * 
	 * @param keystrength	Key size in bits
	 * @param keyFile		File to write the key to
	 * @return				true if the key was generated and written
	 */
	public boolean generateKeyFile(int keystrength, File keyFile)
	{
			KeyGenerator kgen = null;
			
			try {
				kgen = KeyGenerator.getInstance(keyAlgorithm);
			} catch (NoSuchAlgorithmException e) {
				System.out.println("System does not support " + keyAlgorithm + " encryption.");
				return false;
			} 
			// keystrength must be a size the AES provider accepts, such as 128, or init throws.
			kgen.init(keystrength);
			SecretKey skey = kgen.generateKey();
			byte[] raw = skey.getEncoded();
			// The file holds only the encoded key bytes, with no header, so reading it back yields
			// the key as is.
			return writeCryptoBytes(raw, keyFile);
		
	}
	
	/**
	 * Encrypt a password with the crypt key stored in a file.
	 * 
	 * @param userpassword	Clear text password
	 * @param keyFile		File where the key is initialized
	 * @param encryptedPwdFile	File to write the encrypted password to
	 * @return				true if the password was encrypted
	 */
	public boolean encryptPassword(String userpassword, File keyFile, File encryptedPwdFile)
	{
		try {
			byte[] rawkey = getCryptoFileBytes(keyFile);
			// Create a SecretKeySpec object from a key obtained from the file.
			SecretKeySpec skeySpec = new SecretKeySpec(rawkey, keyAlgorithm);
			
	        Cipher cipher = Cipher.getInstance(cipherAlgorithm);
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			
			// Encrypts UTF-8 bytes; decryptPassword decodes with UTF-8 to match.
			byte[] encrypted = cipher.doFinal(userpassword.getBytes("UTF-8"));
			// The result of the write is returned, so false is returned when the file could not
			// be written.
			return writeCryptoBytes(encrypted, encryptedPwdFile);
			
		} catch (Exception e) {
			System.out.println("IO error reading crypto key.");
			e.printStackTrace();
		}

		return false;
		
	}

	/**
	 * Decrypt a password stored in an encrypted file, using the key file.
	 * 
	 * @param keyFile		Location of the key file
	 * @param encryptedPwdFile	File with encrypted password
	 * @return Clear text password
	 */
	public String decryptPassword(File keyFile, File encryptedPwdFile)
	{
		try {
			byte[] rawkey = getCryptoFileBytes(keyFile);
			SecretKeySpec skeySpec = new SecretKeySpec(rawkey, keyAlgorithm);

		    Cipher cipher = Cipher.getInstance(cipherAlgorithm);
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			
			// Decryption needs the same key file used when encrypting, or doFinal fails and null
			// is returned.
			byte[] decrypted = cipher.doFinal(this.getCryptoFileBytes(encryptedPwdFile));

			 return new String(decrypted,"UTF-8");

		} catch (Exception e) {
			System.out.println("IO error reading crypto key.");
			e.printStackTrace();
		} 
		// Any failure, including a wrong key or missing file, gives null rather than an exception.
		return null;
	}

	
	/**
	 * Write bytes to an encyption key file 
	 * 
	 * @param raw Byte array of data to be write to file
	 * @param cryptoFile File to write to
	 */
	protected boolean writeCryptoBytes(byte[] raw, File cryptoFile)
	{
		try {
			FileOutputStream fos;
			
				// The stream is not closed when write throws.
				fos = new FileOutputStream(cryptoFile);
				fos.write(raw);
				fos.close();
				return true;
				
			} 
			 catch (FileNotFoundException e) {
					System.out.println("Path for crypto file not found." + cryptoFile.getPath());
					e.printStackTrace();
				} 
			 catch (IOException e) {
				System.out.println("IO error writing crypto." + cryptoFile.getPath());
				e.printStackTrace();
			}
		return false;

	}


	/**
	 * Get the contents of the crypto key file.
	 * 
	 * @param keyFile File with key contents
	 * @return Array of bytes from the key file
	 * 
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	protected byte[] getCryptoFileBytes(File keyFile) throws FileNotFoundException, IOException
	{
		// Files over Integer.MAX_VALUE bytes would overflow this cast.
		int fileSize = (int)keyFile.length();
		byte[] keyFileBytes = new byte[fileSize];
		FileInputStream fis = new FileInputStream(keyFile);
		// A single read may return fewer bytes than the file holds; only the bytes actually read
		// are kept. An empty file makes read return -1, and the array size below then fails.
		int iRead = fis.read(keyFileBytes);
		fis.close();
		byte[] tmpBytes = new byte[iRead];
		copyByteArray(iRead, 0, tmpBytes, keyFileBytes);
		return tmpBytes;
	}
	
	/**
	 * Copy the contents of a srouce byte array to a destination array. Copy will start at the
	 * indicated offset and copy the number of bytes specified.
	 * 
	 * @param iNumBytes		Number of bytes to copy
	 * @param iDestOffset	Start position in destination array
	 * @param dest			Reference to detination array
	 * @param src			Reference to source array
	 */
	protected void copyByteArray(int iNumBytes, int iDestOffset, byte[] dest, byte[] src)
	{

		// Caller must make sure dest has room for iNumBytes from iDestOffset and src has
		// iNumBytes, or indexing throws.
		for (int i = 0; i < iNumBytes; i++)
		{
			dest[i+iDestOffset] = src[i];
		}
	}

}
