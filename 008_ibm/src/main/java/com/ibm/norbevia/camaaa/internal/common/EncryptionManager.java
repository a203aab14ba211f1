/*
 * Encrypts strings to bytes and decrypts them back as UTF-8 through one CAMCrypto encrypting
 * session created in the constructor. Both methods are synchronized on the instance, so that
 * shared session serves one caller at a time. If CAMCrypto setup fails, the error is logged as
 * fatal and rethrown unchecked, so no instance exists without a session.
 */
package com.ibm.norbevia.camaaa.internal.common;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.EncryptingSession;
import com.norbevia.indications.LogAuditIndication;
import com.norbevia.indications.LogTypedLogger;

import java.io.UnsupportedEncodingException;

/**
 * This class performs encryption operations through CAMCrypto
 *
 */
public class EncryptionManager
{
	private final static String UTF_8 = "UTF-8";
	
	private EncryptingSession session;
	private final LogTypedLogger logger = LogTypedLogger.getInstance("Audit.RTUsage.CAM.AAA.SRVC",
			LogAuditIndication.class);

	public EncryptionManager()
	{
		CAMFactory factory;
		try
		{
			factory = new CAMFactory();
			String initMessage = "<initializeDocument><serviceID>EncryptionManager</serviceID></initializeDocument>";
			// getBytes() without a charset uses the platform default encoding for the
			// initialization document.
			factory.initialize(initMessage.getBytes());
			this.session = factory.createEncryptingSession();
		}
		catch (CAMCryptoException e)
		{
			session = null;
			logger.fatal(e);
			throw new RuntimeException("CAMCrypto initialize failed", e);
		}
	}

	public synchronized byte[] encryptData(String valueToEncrypt) throws CAMCryptoException
	{
		try
		{
		// A null input returns null without using the session.
		if(valueToEncrypt == null)
		{
			return null;
		}
		
		return session.encryptData(valueToEncrypt.getBytes(UTF_8));
		
		}
		catch(UnsupportedEncodingException e)
		{
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			return null;
		}
	}

	public synchronized String decryptData(byte[] bytes) throws CAMCryptoException
	{
		byte[] usernameDecrypted;
		String username;
		try {
			// A CAMCryptoException from the session propagates to the caller unchanged.
			usernameDecrypted = session.decryptData(bytes);
			username = new String(usernameDecrypted,UTF_8);
			return username;
		}
		catch(UnsupportedEncodingException e)
		{
			return null;
		}
	}

}
// Local Variables:
// mode: JDE
// c-basic-offset: 8
// c-continued-statement-offset: 8
// c-brace-offset: -8
// tab-width: 8
// c-tab-always-indent: nil
// End:
