package com.ibm.bi.platform.commons.crypto;

/**
 * A failure of the CAM crypto library behind {@link JCAMCrypto}.
 */
public class CAMCryptoException extends Exception {

	private static final long serialVersionUID = 1L;

	public CAMCryptoException(String message) {
		super(message);
	}

	/**
	 * Keeps the library's exception as the cause.
	 */
	public CAMCryptoException(String message, Throwable cause) {
		super(message, cause);
	}
}
