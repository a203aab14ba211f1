/*
 * Runs the default crypto service with two providers: a no-op one and a small AES one defined
 * here. The provider class is named in the configuration that the factory reads. Encryption works
 * only inside a bound WASubject. The test also checks the failures: no subject bound, and no
 * provider configured.
 */
package com.ibm.neo.crypto.service;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.neo.crypto.service.spi.CryptoCipherSession;
import com.ibm.neo.crypto.service.spi.CryptoProvider;
import com.ibm.neo.crypto.service.spi.NoOpProvider;
import com.ibm.neo.security.shiro.WASecurityManager;
import com.ibm.neo.security.shiro.WASubject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.Test;

class CryptoServiceTest {

    /** A JCE provider: AES/CBC with the key and IV of the configuration. */
    public static class AesProvider implements CryptoProvider {
        /**
         * The 16 ASCII bytes of test.aes.key make an AES-128 key; the request headers are not
         * used.
         */
        @Override
        public CryptoCipherSession createCipherSession(Properties config, Map<String, List<String>> headers) {
            byte[] key = config.getProperty("test.aes.key").getBytes(StandardCharsets.US_ASCII);
            return new CryptoCipherSession() {
                private Cipher cipher(int mode) throws CryptoException {
                    try {
                        // A new cipher for each stream with an all-zero IV, so the same plaintext
                        // always encrypts to the same bytes, which the stream check below relies
                        // on.
                        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
                        c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
                        return c;
                    } catch (Exception ex) {
                        // JCE failures, such as a key of the wrong length, come out as
                        // CryptoException.
                        throw new CryptoException(ex);
                    }
                }

                @Override
                public OutputStream encrypt(OutputStream out) throws CryptoException {
                    return new CipherOutputStream(out, cipher(Cipher.ENCRYPT_MODE));
                }

                @Override
                public InputStream decrypt(InputStream in) throws CryptoException {
                    return new CipherInputStream(in, cipher(Cipher.DECRYPT_MODE));
                }
            };
        }
    }

    private static CryptoService service(Class<?> provider) throws CryptoException {
        Properties config = new Properties();
        // The factory loads the provider by this class name; AesProvider reads test.aes.key from
        // the same properties.
        config.setProperty(DefaultCryptoServiceFactory.PROVIDER_CONFIG_KEY, provider.getName());
        config.setProperty("test.aes.key", "0123456789abcdef");
        return new DefaultCryptoServiceFactory().getInstance(config);
    }

    @Test
    void encryptsAndDecryptsAsAWASubject() throws Exception {
        byte[] plain = "quarterly sales by region, 2026".getBytes(StandardCharsets.UTF_8);
        CryptoService noop = service(NoOpProvider.class), aes = service(AesProvider.class);
        // the cipher session is kept on the subject, so each service runs as a subject of its own
        WASecurityManager securityManager = new WASecurityManager();
        new WASubject.Builder(securityManager).buildWASubject().execute(() -> {
            // The no-op provider returns the plaintext unchanged.
            assertArrayEquals(plain, noop.encrypt(plain));
            return null;
        });
        new WASubject.Builder(securityManager).buildWASubject().execute(() -> {
            byte[] secret = aes.encrypt(plain);
            assertFalse(Arrays.equals(plain, secret));
            assertArrayEquals(plain, aes.decrypt(secret));
            // the stream that reads ciphertext gives the same as the byte form
            assertArrayEquals(secret, IOUtils.toByteArray(aes.encrypt(new ByteArrayInputStream(plain))));
            return null;
        });

        // no WASubject bound: no cipher session; no provider configured: disabled
        assertThrows(CryptoException.class, () -> aes.encrypt(plain));
        CryptoService disabled = new DefaultCryptoServiceFactory().getInstance(new Properties());
        assertFalse(disabled.isEnabled());
        // A disabled service refuses use with IllegalStateException, not CryptoException.
        assertThrows(IllegalStateException.class, () -> disabled.encrypt(plain));
    }
}
