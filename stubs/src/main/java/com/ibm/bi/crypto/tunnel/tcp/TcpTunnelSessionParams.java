// Stand-in for the secure gateway tunnel library's TcpTunnelSessionParams (com.ibm.bi.crypto.tunnel.tcp).
package com.ibm.bi.crypto.tunnel.tcp;

import com.ibm.bi.crypto.tunnel.tls.ClientTlsCredentials;

/**
 * Where a TCP tunnel goes and how it authenticates: the gateway's host and port, whether the
 * gateway's certificate is trusted through the credentials' own certificates (otherwise through the
 * JVM's trust store), and the client credentials of the mutual TLS handshake.
 */
public class TcpTunnelSessionParams {

    private final String host;
    private final int port;
    private final boolean trusted;
    private final ClientTlsCredentials credentials;

    public TcpTunnelSessionParams(String host, int port, boolean trusted, ClientTlsCredentials credentials) {
        this.host = host;
        this.port = port;
        this.trusted = trusted;
        this.credentials = credentials;
    }

    public String host() {
        return host;
    }

    public int port() {
        return port;
    }

    public boolean trusted() {
        return trusted;
    }

    public ClientTlsCredentials credentials() {
        return credentials;
    }
}
