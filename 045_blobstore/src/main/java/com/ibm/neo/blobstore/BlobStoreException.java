/*
 * Defines the checked exception used across the blob store, with nested subtypes so that callers
 * can catch BlobStoreException broadly or one specific failure such as a missing container or
 * blob. Most subtypes fix their message text. CryptoError stays non-final so that
 * CryptoNotSupported can extend it, which means a handler for CryptoError also catches the
 * mandatory-encryption case.
 */
package com.ibm.neo.blobstore;

/**
 * Exception subclass for the blob store service.
 */
public class BlobStoreException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public BlobStoreException(final String msg) {
		super(msg);
	}

	public BlobStoreException(final Throwable cause) {
		super(cause);
	}
	
	public BlobStoreException(final String msg, final Throwable cause) {
		super(msg, cause);
	}

	
	/**
	 * Configuration error.
	 */
	public static final class ConfigError extends BlobStoreException {
		private static final long serialVersionUID = 1L;

		public ConfigError() {
			super("Configuration error");
		}

		public ConfigError(final String msg) {
			super(msg);
		}

		/**
		 * Only the cause is passed, so the message becomes the cause's toString text.
		 */
		public ConfigError(final Throwable cause) {
			super(cause);
		}
		
		public ConfigError(final String msg, final Throwable cause) {
			super(msg, cause);
		}
		
	}
	
	
	/**
	 * Container does not exist.
	 */
	public static final class ContainerNotFound extends BlobStoreException {
		private static final long serialVersionUID = 1L;
		
		public ContainerNotFound(final String container) {
			// The name is concatenated as is; a null name gives the text null.
			super("Container not found: " + container);
		}
	}
	
	/**
	 * Blob does not exist.
	 */
	public static final class BlobNotFound extends BlobStoreException {
		private static final long serialVersionUID = 1L;
		
		public BlobNotFound(final String container, final String key) {
			// Container and key are joined by a slash, e.g. container docs and key a.pdf give
			// "Blob not found: docs/a.pdf".
			super("Blob not found: " + container + "/" + key);
		}
	}

	/**
	 * Checksum mismatch.
	 */
	public static final class ChecksumMismatch extends BlobStoreException {
		private static final long serialVersionUID = 1L;

		public ChecksumMismatch() {
			super("Checksum mismatch");
		}

		public ChecksumMismatch(final Throwable cause) {
			super("Checksum mismatch", cause);
		}
	}
	
	/**
	 * Cryptography / encryption error.
	 */
	public static class CryptoError extends BlobStoreException {
		private static final long serialVersionUID = 1L;

		public CryptoError() {
			super("Cryptography error");
		}

		public CryptoError(final String msg) {
			super(msg);
		}

		public CryptoError(final Throwable cause) {
			super(cause);
		}
		
		public CryptoError(final String msg, final Throwable cause) {
			super(msg, cause);
		}
	}
	
	/**
	 * Encryption has been marked mandatory but the requested operation is not supported by the configuration.
	 */
	public static final class CryptoNotSupported extends CryptoError {
		private static final long serialVersionUID = 1L;

		/**
		 * Raised by the store's encryption check when the user's mode is MANDATORY but encryption
		 * is unavailable; it takes no arguments.
		 */
		public CryptoNotSupported() {
			super("Encryption is mandatory for the current user, but encryption is not supported by the current configuration.");
		}
	}
	
}
