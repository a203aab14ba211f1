package com.ibm.neo.blobstore;

import com.ibm.neo.security.ACSHelper;
import com.ibm.wa.webclient.util.WatsonHeaders;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.shiro.ShiroException;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.util.ThreadContext;

/**
 * Utility class dealing with the BA blob encryption feature, as controlled by the HTTP header ba-crypto.
 *
 */
public class BlobEncryptionFeature {

	public static final String HEADER_BA_CRYPTO = "ba-crypto";
	public static final String FLAG_BLOB_ENCRYPTION = "blob-encryption";
	
	public static enum EncryptMode {
		/** Do not encrypt. */
		DISABLED,
		
		/** If crypto service is available and enabled, encrypt data. */
		OPTIONAL,
		
		/** If crypto service is available and enabled, encrypt data. Otherwise, throw a {@link BlobStoreException.CryptoNotSupported} exception*/
		MANDATORY
	}
	
	private BlobEncryptionFeature() {
		// Private constructor to block instantiation.
	}
	
	
	/**
	 * Gets the encryption mode for the current user.
	 * Returns {@link EncryptMode#DISABLED} if no crypto information could be obtained for the current user.
	 */
	public static EncryptMode getMode() {
		final Map<String, List<String>> headers;
		try {
			// Get LTPA snapshot to check for ba-crypto header, if we are in a user context
			final Subject subject = ThreadContext.getSubject();
			if(null != subject) {
				headers = ACSHelper.getHttpHeaders(subject);
			}
			else {
				headers = null;
			}
		} catch(ShiroException ex) {
			// No user context => return default value
			return EncryptMode.DISABLED;
		}
			
		if(null != headers && !headers.isEmpty()) {
			// Only the first value of the header is used if it was sent more than once.
			final String cryptoHeader = WatsonHeaders.getFirstValue(headers, HEADER_BA_CRYPTO, true);
			if(StringUtils.isEmpty(cryptoHeader)) {
				return EncryptMode.DISABLED;
			}
			
			// The header is decoded as key-value pairs, and only the blob-encryption entry is
			// read; other flags are ignored.
			final Properties cryptoFlags = WatsonHeaders.decodeKeyValuePairs(cryptoHeader);
			final String encryptMode = cryptoFlags.getProperty(FLAG_BLOB_ENCRYPTION);
			if(StringUtils.isEmpty(encryptMode)) {
				return EncryptMode.DISABLED;
			}
			
			try {
				// The match is case-insensitive, so "mandatory" and "Mandatory" both give
				// MANDATORY; unknown values fall back to DISABLED instead of failing the request.
				return EncryptMode.valueOf(encryptMode.toUpperCase());
			}
			catch(IllegalArgumentException ex) {
				return EncryptMode.DISABLED;
			}	
		}

		// No snapshot => return default value
		return EncryptMode.DISABLED;
	}
	
}
