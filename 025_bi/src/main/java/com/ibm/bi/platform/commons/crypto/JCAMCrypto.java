package com.ibm.bi.platform.commons.crypto;

import org.apache.http.conn.ssl.SSLConnectionSocketFactory;

import com.norbevia.accman.jcam.crypto.BATrustedRequestSession;
import com.norbevia.accman.jcam.crypto.CAMFactory;

/**
 * Static entry to the CAM crypto library for the BI services: data encryption, the trust tokens
 * that services send in the {@code X-CA-Authorization} header, and the SSL socket factory of the
 * pooled HTTP clients. The HTTP layer loads this class by name, so it works without it.
 */
public class JCAMCrypto {

	/** The service ID the shared CAM factory is initialized with. */
	private static final String SERVICE_ID = "BI";

	/**
	 * Created once under the class lock and shared by every session.
	 */
	private static CAMFactory factory;

	private JCAMCrypto() {
	}

	/** The shared factory, initialized on first use. */
	static synchronized CAMFactory getFactory() throws CAMCryptoException {
		// Synchronized so that concurrent first calls create a single factory. A failed creation
		// leaves the field null, so the next call tries again.
		if (factory == null) {
			try {
				factory = new CAMFactory(SERVICE_ID);
			}
			catch (com.norbevia.accman.jcam.crypto.CAMCryptoException e) {
				// The library's exception is translated into this package's, so callers need no
				// library types.
				throw new CAMCryptoException("CAM crypto cannot be initialized: " + e.getMessage(), e);
			}
		}
		return factory;
	}

	/**
	 * Each call makes a new session over the shared factory.
	 */
	public static EncryptingSession createEncryptingSession() throws CAMCryptoException {
		return new EncryptingSession();
	}

	public static TrustedRequestSession createTrustedRequestSession() throws CAMCryptoException {
		return new TrustedRequestSession();
	}

	/**
	 * The SSL factory of the HTTP clients: the JVM's SSL settings (the javax.net.ssl.* properties).
	 */
	public static SSLConnectionSocketFactory getSSLConnectionSocketFactory() {
		// Does not touch the CAM factory, so it works even when getFactory would fail.
		return SSLConnectionSocketFactory.getSystemSocketFactory();
	}

	/**
	 * Encrypts and decrypts data with this installation's key.
	 */
	public static class EncryptingSession {

		private final com.norbevia.accman.jcam.crypto.EncryptingSession session;

		public EncryptingSession() throws CAMCryptoException {
			try {
				// The first session created also initializes the factory, and so can throw that
				// failure.
				session = getFactory().createEncryptingSession();
			}
			catch (com.norbevia.accman.jcam.crypto.CAMCryptoException e) {
				// The library's message is kept as it is.
				throw new CAMCryptoException(e.getMessage(), e);
			}
		}

		public byte[] encryptData(byte[] data) throws CAMCryptoException {
			try {
				return session.encryptData(data);
			}
			catch (com.norbevia.accman.jcam.crypto.CAMCryptoException e) {
				throw new CAMCryptoException(e.getMessage(), e);
			}
		}

		public byte[] decryptData(byte[] data) throws CAMCryptoException {
			try {
				return session.decryptData(data);
			}
			catch (com.norbevia.accman.jcam.crypto.CAMCryptoException e) {
				throw new CAMCryptoException(e.getMessage(), e);
			}
		}
	}

	/**
	 * Makes and checks the trust tokens of services.
	 */
	public static class TrustedRequestSession {

		private final BATrustedRequestSession session;

		public TrustedRequestSession() throws CAMCryptoException {
			try {
				session = getFactory().createBATrustedSession();
			}
			catch (com.norbevia.accman.jcam.crypto.CAMCryptoException e) {
				throw new CAMCryptoException(e.getMessage(), e);
			}
		}

		/** A trust token that names this service. */
		public String generateToken(String serviceID) throws CAMCryptoException {
			try {
				return session.generateToken(serviceID);
			}
			catch (com.norbevia.accman.jcam.crypto.CAMCryptoException e) {
				throw new CAMCryptoException(e.getMessage(), e);
			}
		}

		/** The service ID of a valid token; any other token throws. */
		public String getServiceIDAndVerifyToken(String token) throws CAMCryptoException {
			try {
				return session.getServiceIDAndVerifyToken(token);
			}
			catch (com.norbevia.accman.jcam.crypto.CAMCryptoException e) {
				throw new CAMCryptoException(e.getMessage(), e);
			}
		}
	}
}
