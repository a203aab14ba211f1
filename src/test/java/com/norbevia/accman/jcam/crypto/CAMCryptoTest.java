/*
 * Builds CAMFactory instances for different service IDs from a small initialize document. It
 * checks that data encrypted or signed under one service ID can be decrypted or verified under
 * another. It also checks that one flipped bit makes decryption throw or verification fail.
 * Finally it checks that a deployment cipher stream round-trips data when both stream sessions are
 * keyed with the same encrypted, base64-encoded password.
 */
package com.norbevia.accman.jcam.crypto;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;

class CAMCryptoTest {

	private static CAMFactory factory(String serviceID) throws CAMCryptoException {
		CAMFactory factory = new CAMFactory();
		// The service ID goes into the XML as raw text, so it must not contain markup characters.
		factory.initialize(("<initializeDocument><serviceID>" + serviceID + "</serviceID></initializeDocument>").getBytes());
		return factory;
	}

	@Test
	void encryptDecryptAndCipherStream() throws Exception {
		byte[] secret = "<credential><password>s3cret</password></credential>".getBytes(StandardCharsets.UTF_8);
		byte[] encrypted = factory("EncryptionManager").createEncryptingSession().encryptData(secret);
		// another service of the same installation decrypts it
		EncryptingSession other = factory("DecryptPassword").createEncryptingSession();
		assertArrayEquals(secret, other.decryptData(encrypted));
		// Flipping the lowest bit of the last byte is enough to make the decryption below throw.
		encrypted[encrypted.length - 1] ^= 1;
		assertThrows(CAMCryptoException.class, () -> other.decryptData(encrypted));

		// a deployment archive, keyed by its password as DeploymentFileStream passes it
		CAMFactory sds = factory("SDS");
		// The password is itself encrypted by an SDS session and base64-encoded before it keys the
		// stream session.
		byte[] password = CryptoWrapper.encodeBase64(sds.createEncryptingSession().encryptData("pw".getBytes()));
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		// The try block closes the encrypting stream before file.toByteArray is read, so buffered
		// output is written out first.
		try (OutputStream out = sds.createDeploymentCipherStreamSession(password).createEncryptingOutputStream(file)) {
			out.write(secret);
		}
		// A fresh session built from the same password bytes reads the archive back.
		byte[] back = sds.createDeploymentCipherStreamSession(password)
				.createDecryptingInputStream(new ByteArrayInputStream(file.toByteArray())).readAllBytes();
		assertArrayEquals(secret, back);
	}

	@Test
	void signVerifyFailsOnceOneByteChanges() throws Exception {
		byte[] data = "ENV:REMOTE_USER=bob".getBytes(StandardCharsets.UTF_8);
		byte[] digest = factory("CAMAAA").createSigningSession().hmacSign(data);
		SigningSession verifier = factory("IPF").createSigningSession();
		assertTrue(verifier.hmacVerify(digest, data));
		// One bit changed in the data, with the digest unchanged, makes hmacVerify return false.
		data[4] ^= 1;
		assertFalse(verifier.hmacVerify(digest, data));
	}
}
