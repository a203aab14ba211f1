// Stand-in for the secure gateway tunnel library's ClientTlsCredentials (com.ibm.bi.crypto.tunnel.tls).
package com.ibm.bi.crypto.tunnel.tls;

import java.io.InputStream;
import java.security.KeyStore;

import com.ibm.bi.crypto.tunnel.TlsCredentialsException;

/**
 * The client's TLS credentials for a secure gateway: a PKCS12 key store without a password that
 * holds the client key with its certificate chain and the certificates the gateway is trusted by.
 */
public class ClientTlsCredentials {

    private final KeyStore keyStore;

    private ClientTlsCredentials(KeyStore keyStore) {
        this.keyStore = keyStore;
    }

    public static ClientTlsCredentials deserialize(InputStream in) throws TlsCredentialsException {
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, new char[0]);
            return new ClientTlsCredentials(store);
        } catch (Exception e) {
            throw new TlsCredentialsException("the client TLS credentials cannot be read", e);
        }
    }

    public KeyStore keyStore() {
        return keyStore;
    }
}
