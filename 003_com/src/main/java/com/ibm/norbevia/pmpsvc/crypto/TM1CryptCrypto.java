package com.ibm.norbevia.pmpsvc.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts only; the key file carries both key and IV, so CBC mode can be used with a fixed IV.
 */
public class TM1CryptCrypto extends AESCrypto
{
    public static final String sKeyAlgorithm = "AES";
    public static final String sCipherAlgorithm = "AES/CBC/PKCS5Padding";

    /**
     * 32 bytes gives a 256-bit AES key.
     */
    byte[]              m_keyBytes = new byte[32];
    /**
     * One AES block, as CBC requires.
     */
    byte[]              m_ivBytes = new byte[16];
    IvParameterSpec     m_IVParam;
    SecretKeySpec       m_key;

    Cipher              m_cipher;


    /**
     * This class does not support all of the parent method primitives.
     * Throw an exception so that this does not get used incorrectly.
     */
    @Override
	public boolean generateKeyFile(
        int     keystrength,
        File    keyFile)
    {
        throw new IllegalStateException( "generateKeyFile is not supported" );
    }


    /**
     * This class does not support all of the parent method primitives.
     * Throw an exception so that this does not get used incorrectly.
     */
    @Override
	public boolean encryptPassword(
        String  userpassword,
        File    keyFile,
        File    encryptedPwdFile)
    {
        throw new IllegalStateException( "encryptPassword is not supported" );
    }


    /**
     * Decrypt a password from an encrypted file.
     * 
     * The key file holds the raw crypt key bytes followed by the IV bytes.
     * 
     * @param keyFile   	- The encryption key file.
     * @param encryptedPwdFile  	- The encrypted password file.
     * 
     * @return 	Decrypted password, or an empty string if decryption failed
     */
    @Override
	public String decryptPassword(
        File    keyFile,
        File    encryptedPwdFile)
    {
        // The boolean results of both setup steps are ignored; a missing or short key file leaves
        // the previous or all-zero byte arrays in use.
        createKeyFromFile( keyFile );
        initCiphers();
        
        String pwToReturn = decryptFile(encryptedPwdFile);
        
        return pwToReturn;
        
       
    }

    

    /**
     * Create the crypt key from the key file.
     * 
     * @param keyFile Crypto key file 
     * @return true if the key file was readable, otherwise false
     */
    private boolean createKeyFromFile(File keyFile)
    {
        boolean bResult = false;

        // A missing key file leaves bResult false without reading.
        if (keyFile.exists())
            bResult = readKeyFile(keyFile, m_keyBytes, m_ivBytes);
        return bResult;
    }


    /**
     * Create cypher objects for decrypting a password file.
     * Call this as a fixed initialization
     * @return true if ciphers are ok.
     */
    private boolean initCiphers(){
        boolean bResult = true;
        m_IVParam = new IvParameterSpec( m_ivBytes);
        m_key = new SecretKeySpec(m_keyBytes, sKeyAlgorithm);

        // initialize the cipher
        try {
            m_cipher = Cipher.getInstance( sCipherAlgorithm);
        } catch (NoSuchAlgorithmException ex) {
            bResult = false;
        }  catch (NoSuchPaddingException ex) {
            bResult = false;
        }

        return bResult;
    }


    /**
     * Read the encryption key file
     * @param keyFile file object for dir/file
     * @param keyBytes byte array to fill with key bytes
     * @param ivBytes byte array to fill with IV bytes
     * @return true if successful
     */
    private boolean readKeyFile(File      keyFile,
		    						byte[]    keyBytes,
		    						byte[]    ivBytes)
    {
        boolean bResult = true;
        FileInputStream srcStream = null;

        try {
            // attempt to open the file for reading. FileNotFoundException
            // extends IOException so there is no way to distinguish failure here from other IO errors
            srcStream = new FileInputStream(keyFile);

            // A single read must fill all 32 key bytes, then the next must fill all 16 IV bytes;
            // any shorter read fails the whole file.
            int cbytes = srcStream.read( keyBytes);
            if (cbytes != keyBytes.length) {
                        // Closed here and again in finally; the second close does no harm on a
                        // FileInputStream.
                        srcStream.close();
	                    bResult = false;
	                    return bResult;

            }
            cbytes = srcStream.read( ivBytes);
            if (cbytes != ivBytes.length) {
                        srcStream.close();
	                    bResult = false;
	                    return bResult;
            }

        } catch (IOException ex) {
            bResult = false;
        } finally {
            if (srcStream != null) {
				try {
					srcStream.close();
				} catch (IOException ex) {
                	bResult = false;
				}
			}
		}

        return bResult;
    }


    /**
     * Decrypt a file.
     *
     * @param fileSrc encrypted file
     * @return file as decrypted string, or an empty string on failure
     */
    private String decryptFile( File      fileSrc)
    {
        // Never assigned, so the finally block never closes anything.
        CipherInputStream cipherInStream = null;

        try {
            // Re-initialized on every call so the cipher starts from the IV each time.
            m_cipher.init( Cipher.DECRYPT_MODE, m_key, m_IVParam);
            byte[] decrypted = m_cipher.doFinal(getCryptoFileBytes(fileSrc));
            return  new String(decrypted,"UTF-8");
        }  catch (InvalidAlgorithmParameterException ex) {
        } catch (InvalidKeyException ex) {
        } catch (IOException ex) {
        } catch (IllegalBlockSizeException e) {
        	return "";
		} catch (BadPaddingException e) {
        	return "";
		} finally {
            if (cipherInStream != null) {
				try {
					cipherInStream.close();
				} catch (IOException ex) {
				}
			}
		}

        return "";
    }

}
