/*
 * Validates an OpenID Connect ID token in a fixed order: first the signature, then the issuer and
 * audience against the configuration, then the issued-at and expiry times. The two full-check
 * entry points differ only in whether a token whose header alg is "none" may skip signature
 * verification. checkSignature chooses RSA/ECDSA or HMAC verification from the header's alg value.
 * For RSA/ECDSA the key comes from a KeyManager; for HMAC it is the client secret. Every failure
 * ends as an UnrecoverableException with the localized logon_failed caption and a
 * failed_to_verify_identity message that wraps a detail text.
 */
package com.ibm.norbevia.camaaa.internal.OIDC.provider;

import com.norbevia.CAM_AAA.authentication.UnrecoverableException;
import com.ibm.bi.json.JsonArray;
import com.ibm.bi.platform.commons.messages.Message;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class IdTokenValidator {

	/**
	 * Only static methods are offered; the private constructor prevents instances.
	 */
	private IdTokenValidator() {
	}

	public static void validateIdTokenWithAllChecks(IdToken idToken, Configuration config,
			IdentityProviderConfig provider, KeyManager certMgr, Locale messageLocale) throws UnrecoverableException {
		// A null token, or one without a raw value, skips every check and returns normally, so a
		// normal return alone does not show that a token was present.
		if ((idToken != null) && (idToken.getIdTokenValue() != null)) {
			checkSignature(idToken, config, provider, certMgr, messageLocale, false);
			validateIdTokenWOSigExpiryCheck(idToken, config, messageLocale);
			checkExpiry(idToken, messageLocale);
		}
	}

	/**
	 * Same flow as the full check, but with allowNoSignature set: a header alg of "none", in any
	 * letter case, skips signature verification while issuer, audience and time checks still run.
	 */
	public static void validateIdTokenWithAllChecksAllowNoSig(IdToken idToken, Configuration config,
			IdentityProviderConfig provider, KeyManager certMgr, Locale messageLocale) throws UnrecoverableException {
		if ((idToken != null) && (idToken.getIdTokenValue() != null)) {
			checkSignature(idToken, config, provider, certMgr, messageLocale, true);
			validateIdTokenWOSigExpiryCheck(idToken, config, messageLocale);
			checkExpiry(idToken, messageLocale);
		}
	}

	/**
	 * Checks only issuer and audience; neither the signature nor the times are examined, and a
	 * null token or value returns without checks.
	 */
	public static void validateIdTokenWOSigExpiryCheck(IdToken idToken, Configuration config, Locale messageLocale)
			throws UnrecoverableException {
		if ((idToken != null) && (idToken.getIdTokenValue() != null)) {
			checkIssuer(idToken, config, messageLocale);
			checkAudience(idToken, config, messageLocale);
		}
	}

	private static void checkAudience(IdToken idToken, Configuration config, Locale messageLocale)
			throws UnrecoverableException {
		// The audience is read as an array, and an empty or missing array fails before the client
		// ID is looked at.
		JsonArray idTokenAudArray = idToken.getJsonArray("aud");
		String clientId = config.getClientId();

		if ((idTokenAudArray == null) || (idTokenAudArray.size() == 0)) {
			throwException("Audience not found in ID token.", messageLocale);
		}

		if (clientId == null) {
			throwException("Client ID not found in configuration.", messageLocale);
		}

		// Each element is cast to String and the method returns at the first one equal to the
		// configured client ID, e.g. aud ["a","client1"] with client ID "client1" passes on the
		// second element.
		for (Object idTokenAudObj : idTokenAudArray) {
			String idTokenAud = (String) idTokenAudObj;
			if (idTokenAud.equals(clientId)) {
				return;
			}
		}
		throwException("Audience in ID token does not match configured client ID.", messageLocale);

	}

	private static void checkExpiry(IdToken idToken, Locale messageLocale) throws UnrecoverableException {

		// Compared in whole epoch seconds, the unit of the iat and exp claims.
		long currentTime = Instant.now().getEpochSecond();
		long issuedAtTime = idToken.returnLongValueFor("iat");
		long expireTime = idToken.returnLongValueFor("exp");

		// Allows 60 seconds of clock skew for an iat in the future: with now at 1000, iat 1060
		// passes and iat 1061 fails.
		if (currentTime + 60L < issuedAtTime) {
			throwException("Current time is before issued at time.", messageLocale);
		}

		// No skew on expiry: now equal to exp still passes, while now one second past exp fails.
		if (currentTime > expireTime) {
			throwException("Current time is past expire time.", messageLocale);
		}
	}

	private static void checkIssuer(IdToken idToken, Configuration config, Locale messageLocale)
			throws UnrecoverableException {
		String idTokenIssuer = idToken.getValue("iss");
		String configIssuer = config.getIssuer();
		// Both null checks come before equals and throwException always throws, so equals never
		// runs on a null; the comparison is exact and case-sensitive.
		if (idTokenIssuer == null) {
			throwException("Issuer not found in ID token.", messageLocale);
		}

		if (configIssuer == null) {
			throwException("Issuer not found in configuration.", messageLocale);
		}

		if (!idTokenIssuer.equals(configIssuer)) {
			throwException("Issuer in ID token does not match configured issuer." , messageLocale);
		}
	}

	static void checkSignature(IdToken idToken, Configuration config, IdentityProviderConfig provider,
			KeyManager certMgr, Locale messageLocale, boolean allowNoSignature) throws UnrecoverableException {

		try {
			String algorithm = idToken.getJsonHeader().getString("alg");

			// Only when allowNoSignature is set is "none" accepted; otherwise it falls to the
			// unsupported-algorithm branch.
			if ( allowNoSignature && algorithm.equalsIgnoreCase("none")){
				return;
			}
			else if (algorithm.startsWith("RS") || (algorithm.startsWith("ES"))) {
				verifyPKSignature(idToken, provider, certMgr, algorithm, messageLocale);
			} else if (algorithm.startsWith("HS")) {
				verifyHMAC(idToken, config, algorithm, messageLocale);
			} else {
				throw new NoSuchAlgorithmException("JWT uses unsupported signature algorithm");
			}

		} catch (UnrecoverableException theException) {
			// Rethrown unchanged so the specific detail text set by the verify methods is kept
			// rather than wrapped a second time.
			throw theException;
		}
		catch (Exception theException) {
			String caption = new Message(OIDCMessageKeys.logon_failed).getLocalizedMessage(messageLocale);
			String message = new Message(OIDCMessageKeys.failed_to_verify_identity,
					theException.getLocalizedMessage()).getLocalizedMessage(messageLocale);
			throw new UnrecoverableException(caption, message);
		} 
	}

	/**
	 * Builds the same caption and message pair as the generic catch in checkSignature, but from a
	 * fixed English detail text; it always throws, so code after a call runs only when the check
	 * passed.
	 */
	private static void throwException(String detailMessage, Locale messageLocale) throws UnrecoverableException {
		String caption = new Message(OIDCMessageKeys.logon_failed).getLocalizedMessage(messageLocale);
		String message = new Message(OIDCMessageKeys.failed_to_verify_identity, detailMessage)
				.getLocalizedMessage(messageLocale);
		throw new UnrecoverableException(caption, message);
	}

	private static void verifyHMAC(IdToken idToken, Configuration config, String algorithm, Locale messageLocale)
			throws NoSuchAlgorithmException, UnsupportedEncodingException, InvalidKeyException,UnrecoverableException {
		// The HMAC key is the UTF-8 bytes of the configured client secret, so an HS token verifies
		// only against that same secret.
		String clientSecret = config.getClientSecret();
		Mac hmac;
		SecretKeySpec secretKey;
		if ("HS256".equals(algorithm)) {
			hmac = Mac.getInstance("HmacSHA256");
			secretKey = new SecretKeySpec(clientSecret.getBytes("UTF-8"), "HmacSHA256");
		} else if ("HS384".equals(algorithm)) {
			hmac = Mac.getInstance("HmacSHA384");
			secretKey = new SecretKeySpec(clientSecret.getBytes("UTF-8"), "HmacSHA384");
		} else if ("HS512".equals(algorithm)) {
			hmac = Mac.getInstance("HmacSHA512");
			secretKey = new SecretKeySpec(clientSecret.getBytes("UTF-8"), "HmacSHA512");
		} else {
			throw new NoSuchAlgorithmException("JWT uses unsupported signature algorithm " + algorithm);
		}
		hmac.init(secretKey);
		// The signing input is the header and body joined by a dot, the same input used for
		// RSA/ECDSA verification.
		String theMessage = idToken.getHeader() + "." + idToken.getBody();
		byte[] calcSignature = hmac.doFinal(theMessage.getBytes("UTF-8"));
		byte[] signature = idToken.getSignature();
		// MessageDigest.isEqual compares whole arrays instead of stopping at the first differing
		// byte, and arrays of different lengths are unequal.
		if (!MessageDigest.isEqual(signature, calcSignature)) {
			throwException("Signature verification failed.", messageLocale);
		}
	}

	private static void verifyPKSignature(IdToken idToken, IdentityProviderConfig provider, KeyManager certMgr,
			String algorithm, Locale messageLocale)
					throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, UnrecoverableException, UnsupportedEncodingException, IOException {
		Signature verifier;

		////////  signature "alg" to java Signature mapping:
		//////// RS256 | SHA256withRSA
		//////// RS384 | SHA384withRSA
		//////// RS512 | SHA512withRSA
		//////// ES256 | SHA256withECDSA
		//////// ES384 | SHA384withECDSA
		//////// ES512 | SHA512withECDSA
		if ("RS256".equals(algorithm)) {
			verifier = Signature.getInstance("SHA256withRSA");
		} else if ("RS384".equals(algorithm)) {
			verifier = Signature.getInstance("SHA384withRSA");
		} else if ("RS512".equals(algorithm)) {
			verifier = Signature.getInstance("SHA512withRSA");
		} else if ("ES256".equals(algorithm)) {
			verifier = Signature.getInstance("SHA256withECDSA");
		} else if ("ES384".equals(algorithm)) {
			verifier = Signature.getInstance("SHA384withECDSA");
		} else if ("ES512".equals(algorithm)) {
			verifier = Signature.getInstance("SHA512withECDSA");
		} else {
			throw new NoSuchAlgorithmException("JWT uses unsupported signature algorithm " + algorithm);
		}

		// "file" uses one certificate from the KeyManager for every token; "jwks_uri" picks a
		// public key by the header's kid; any other value, including null, fails.
		String idTokenKeyStrategy = provider.getIdTokenKeyStrategy();

		if ("file".equals(idTokenKeyStrategy)) {
			X509Certificate theCert = certMgr.getCertificate();
			if (theCert == null) {
				throwException("Certificate for ID Token signature verification not found.", messageLocale);
			}
			verifier.initVerify(theCert);
		} else if ("jwks_uri".equals(idTokenKeyStrategy)) {
			String keyId = idToken.getJsonHeader().getString("kid");
			if ((keyId == null) || (keyId.isEmpty())) {
				throwException("Key ID not found in ID Token header", messageLocale);
			}
			PublicKey thePublicKey = certMgr.getPublicKey(keyId);
			if (thePublicKey == null) {
				throwException("Could not find key with ID "+keyId, messageLocale);
			}
			verifier.initVerify(thePublicKey);
		} else {
			throwException("Unsupported ID Token key strategy "+idTokenKeyStrategy, messageLocale);
		}
		String theMessage = idToken.getHeader() + "." + idToken.getBody();
		verifier.update(theMessage.getBytes());

		byte[] sigToVerify = null;
		// RS signatures are used as given; JWT ECDSA signatures are raw fixed-size R and S values
		// while Java's SHAxxxwithECDSA expects ASN.1 DER, hence the conversion.
		if (algorithm.startsWith("RS")) {
			sigToVerify = idToken.getSignature();
		} else if (algorithm.startsWith("ES")) {
			sigToVerify = convertToASN1Signature(idToken.getSignature());
		}
		if (!verifier.verify(sigToVerify)) {
			throwException("Signature verification failed.", messageLocale);
		}
	}

	/**
	 * Re-encodes a raw R followed by S ECDSA signature as an ASN.1 SEQUENCE of two INTEGERs; the
	 * input is split into equal halves, so ES256's 64 bytes give a 32-byte R and a 32-byte S.
	 */
	private static byte[] convertToASN1Signature(byte[] signature) {
		int sizeofRAndS = signature.length / 2;
		byte[] r = new byte[sizeofRAndS];
		byte[] s = new byte[sizeofRAndS];

		System.arraycopy(signature, 0, r, 0, sizeofRAndS);
		System.arraycopy(signature, sizeofRAndS, s, 0, sizeofRAndS);

		// Signum 1 makes BigInteger read the bytes as unsigned; toByteArray drops leading zero
		// bytes and adds one zero byte when the top bit is set, keeping each INTEGER positive,
		// e.g. a 32-byte R starting with 0x9A encodes as 33 bytes.
		byte[] rEnc = new BigInteger(1, r).toByteArray();
		byte[] sEnc = new BigInteger(1, s).toByteArray();

		// The 4 counts the tag byte and length byte of each INTEGER; with rEnc of 33 bytes and
		// sEnc of 32 this gives 69, so the result is 1 + 1 + 69 = 71 bytes.
		int overallLen = 4 + rEnc.length + sEnc.length;

		int numBytesForLen = 1;
		if (overallLen > 127)
			numBytesForLen = 2;

		byte[] newSignature = new byte[1 + numBytesForLen + overallLen];

		int pos = 0;
		newSignature[pos++] = 0x30;

		if (overallLen > 127) {
			newSignature[pos++] = (byte) (0x80 | ((overallLen & 0x3F80) >> 7));
			newSignature[pos++] = (byte) (0x80 | (overallLen & 0x007F));
		} else {
			newSignature[pos++] = (byte) overallLen;
		}
		newSignature[pos++] = 0x02;
		newSignature[pos++] = (byte) rEnc.length;
		System.arraycopy(rEnc, 0, newSignature, pos, rEnc.length);
		pos += rEnc.length;
		newSignature[pos++] = 0x02;
		newSignature[pos++] = (byte) sEnc.length;
		System.arraycopy(sEnc, 0, newSignature, pos, sEnc.length);

		return newSignature;
	}
}
