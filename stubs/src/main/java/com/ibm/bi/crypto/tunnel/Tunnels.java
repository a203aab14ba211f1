// Stand-in for the secure gateway tunnel library's Tunnels (com.ibm.bi.crypto.tunnel).
package com.ibm.bi.crypto.tunnel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import com.ibm.bi.crypto.tunnel.tcp.TcpTunnelSessionParams;

/**
 * Opens tunnels: a local server socket on the loopback address whose every connection is carried
 * over mutual TLS to the gateway, byte for byte in both directions.
 */
public final class Tunnels {

    private Tunnels() {
    }

    public static TunnelSession tcpTunnelSession(TcpTunnelSessionParams params) {
        try {
            return new TcpTunnelSession(params, sslContext(params));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("the TLS context of the tunnel cannot be set up", e);
        }
    }

    private static SSLContext sslContext(TcpTunnelSessionParams params) throws GeneralSecurityException {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(params.credentials().keyStore(), new char[0]);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(params.trusted() ? params.credentials().keyStore() : null);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return context;
    }

    private static final class TcpTunnelSession implements TunnelSession {

        private final ServerSocket server;
        private final List<Socket> sockets = new CopyOnWriteArrayList<>();

        TcpTunnelSession(TcpTunnelSessionParams params, SSLContext context) throws IOException {
            server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread acceptor = new Thread(() -> {
                while (!server.isClosed()) {
                    try {
                        Socket local = server.accept();
                        SSLSocket remote = (SSLSocket) context.getSocketFactory().createSocket(params.host(), params.port());
                        remote.startHandshake();
                        sockets.add(local);
                        sockets.add(remote);
                        pump(local, remote);
                        pump(remote, local);
                    } catch (IOException e) {
                        // the server socket was closed, or this connection could not reach the gateway
                    }
                }
            }, "tunnel-" + server.getLocalPort());
            acceptor.setDaemon(true);
            acceptor.start();
        }

        private void pump(Socket from, Socket to) {
            Thread t = new Thread(() -> {
                try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
                    in.transferTo(out);
                } catch (IOException e) {
                    // one side closed
                } finally {
                    closeQuietly(from);
                    closeQuietly(to);
                }
            });
            t.setDaemon(true);
            t.start();
        }

        @Override
        public String localHostname() {
            return server.getInetAddress().getHostAddress();
        }

        @Override
        public int localPort() {
            return server.getLocalPort();
        }

        @Override
        public void close() {
            closeQuietly(server);
            for (Socket s : sockets) {
                closeQuietly(s);
            }
            sockets.clear();
        }

        private static void closeQuietly(AutoCloseable c) {
            try {
                c.close();
            } catch (Exception e) {
                // already closed
            }
        }
    }
}
