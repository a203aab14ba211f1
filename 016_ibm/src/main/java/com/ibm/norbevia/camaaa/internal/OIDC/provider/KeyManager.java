/*
 * Supplies the keys an OIDC namespace needs to check tokens and to authenticate its client. The
 * constructor loads the X.509 certificate from the configured location at once, so a bad file
 * makes construction fail. getPublicKey fills a key-id map lazily from the provider's JWKS
 * document and fetches it again whenever an unknown id is asked for. getPrivateKey reads the
 * PKCS#8 key on first use and keeps it. Both lookups are synchronized on the instance, which
 * guards the map and the cached key.
 */
package com.ibm.norbevia.camaaa.internal.OIDC.provider;

import com.norbevia.CAM_AAA.authentication.UnrecoverableException;
import com.ibm.bi.json.JsonArray;
import com.ibm.bi.json.JsonObject;
import com.ibm.bi.platform.commons.messages.Message;
import com.ibm.bi.rest.RESTClientFactory;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The keys of an OIDC namespace: the identity provider's signing keys by key id, read from its
 * JWKS endpoint (again when a token names a key not seen yet), the certificate of the file key
 * location, and the private key that signs the client assertion (private_key_jwt).
 */
public class KeyManager {

	private static final Logger LOGGER = LoggerFactory.getLogger(KeyManager.class);

	private final Configuration configuration;
	private final RESTClientFactory rcFactory;
	private final Locale locale;
	/**
	 * Keys by JWKS kid, touched only inside getPublicKey; entries are only ever added, so a key
	 * missing from a later JWKS stays here.
	 */
	private final Map<String, PublicKey> publicKeys = new HashMap<String, PublicKey>();
	private X509Certificate certificate;
	private PrivateKey privateKey;

	public KeyManager(Configuration theConfiguration, RESTClientFactory theRcFactory, Locale theLocale) throws UnrecoverableException {
		configuration = theConfiguration;
		rcFactory = theRcFactory;
		locale = theLocale;
		String certFile = configuration.getCertificateLocation();
		// With no certificate location the certificate stays null, and getCertificate returns
		// null.
		if (certFile != null) {
			try (InputStream in = new FileInputStream(certFile)) {
				certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
			} catch (Exception e) {
				// Any failure, from a missing file to bytes that are not an X.509 certificate,
				// becomes an UnrecoverableException whose localized message names the file.
				String caption = new Message(OIDCMessageKeys.configuration_error).getLocalizedMessage(locale);
				String message = new Message(OIDCMessageKeys.invalid_certificate_file, certFile, e.getLocalizedMessage()).getLocalizedMessage(locale);
				throw new UnrecoverableException(caption, message);
			}
		}
	}

	public X509Certificate getCertificate() {
		return certificate;
	}

	/**
	 * The identity provider's key with that id, or null when its JWKS has none.
	 */
	public synchronized PublicKey getPublicKey(String theKeyId) throws UnrecoverableException {
		// Only an id not yet cached triggers a fetch, so a newly rotated-in key is picked up by
		// one reload, while an id absent from the fresh JWKS refetches on every call. Without a
		// JWKS endpoint nothing is fetched, and the result is always null.
		if (!publicKeys.containsKey(theKeyId) && configuration.getJwksEndpoint() != null) {
			JsonObject jwks = OIDCComms.getJsonDocument(rcFactory, configuration.getJwksEndpoint());
			JsonArray keys = (jwks == null) ? null : jwks.getArray("keys");
			if (keys != null) {
				for (Object o : keys) {
					JsonObject jwk = (JsonObject) o;
					// Each key is converted on its own, so a malformed entry is logged and skipped
					// while the rest of the set is still cached.
					try {
						PublicKey key = toPublicKey(jwk);
						// Keys of other types (toPublicKey gives null) and keys without a kid are
						// not cached.
						if (key != null && jwk.getString("kid") != null) {
							publicKeys.put(jwk.getString("kid"), key);
						}
					} catch (Exception e) {
						LOGGER.error("Could not read the key " + jwk.getString("kid") + " of the JWKS", e);
					}
				}
			}
		}
		return publicKeys.get(theKeyId);
	}

	private static PublicKey toPublicKey(JsonObject theJwk) throws Exception {
		// JWK numbers are unpadded base64url, hence the URL decoder. BigInteger with signum 1
		// reads the bytes as an unsigned big-endian magnitude, so a leading byte of 0x80 or more
		// stays positive.
		Base64.Decoder b64 = Base64.getUrlDecoder();
		if ("RSA".equals(theJwk.getString("kty"))) {
			return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(
					new BigInteger(1, b64.decode(theJwk.getString("n"))), new BigInteger(1, b64.decode(theJwk.getString("e")))));
		}
		if ("EC".equals(theJwk.getString("kty"))) {
			String crv = theJwk.getString("crv");
			AlgorithmParameters params = AlgorithmParameters.getInstance("EC");
			// P-256 selects secp256r1 and P-384 selects secp384r1; any other crv, including a
			// missing one, selects secp521r1.
			params.init(new ECGenParameterSpec("P-256".equals(crv) ? "secp256r1" : "P-384".equals(crv) ? "secp384r1" : "secp521r1"));
			ECPoint point = new ECPoint(new BigInteger(1, b64.decode(theJwk.getString("x"))), new BigInteger(1, b64.decode(theJwk.getString("y"))));
			return KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(point, params.getParameterSpec(ECParameterSpec.class)));
		}
		return null;
	}

	/**
	 * The RSA private key of the PKCS#8 PEM file that privateKeyLocation names.
	 */
	public synchronized PrivateKey getPrivateKey() throws UnrecoverableException {
		String file = configuration.getPrivateKeyLocation();
		// The key is read once and then reused; with no location configured the result is null.
		if (privateKey == null && file != null) {
			try {
				// Strips armor lines such as BEGIN PRIVATE KEY and all whitespace, leaving only
				// the base64 body, which is then read with the standard decoder, not the URL one.
				String pem = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.US_ASCII)
						.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
				privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
			} catch (Exception e) {
				// A missing file, bad base64, or content that is not an RSA key in PKCS#8 form
				// becomes an UnrecoverableException naming the file and the namespace id.
				String caption = new Message(OIDCMessageKeys.configuration_error).getLocalizedMessage(locale);
				String message = new Message(OIDCMessageKeys.could_not_load_private_key, file, configuration.getNsId(), e.getLocalizedMessage())
						.getLocalizedMessage(locale);
				throw new UnrecoverableException(caption, message);
			}
		}
		return privateKey;
	}
}
