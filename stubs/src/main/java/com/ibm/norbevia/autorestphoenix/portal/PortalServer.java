// Stand-in for the REST connector SDK: the configuration portal: a small HTTP server on localhost that hands each
// connection to a PortalRequestHandler, and stops once no request has come for its timeout or one asks it to quit.
package com.ibm.norbevia.autorestphoenix.portal;

import com.ibm.norbevia.autorestphoenix.api.PhoenixDriver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class PortalServer extends Thread
{
    final PhoenixDriver driver;
    final String url;
    final boolean odbc;
    /** The saved configuration the portal shows (/options). */
    final Object options;
    final ServerSocket serverSocket;
    volatile boolean quit;
    private volatile long deadline;

    /** Binds a port on localhost (0 for any free one); it stops after the timeout without requests. */
    public PortalServer(PhoenixDriver driver, String url, boolean odbc, Object options, int port, int timeoutSeconds) throws IOException
    {
        super("AutoREST portal");
        setDaemon(true);
        this.driver = driver;
        this.url = url;
        this.odbc = odbc;
        this.options = options;
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        setTimeout(timeoutSeconds);
    }

    public int getPort() { return serverSocket.getLocalPort(); }

    /** Stops the server this many seconds from now, unless another request comes. */
    public void setTimeout(int seconds) { deadline = System.currentTimeMillis() + seconds * 1000L; }

    /** A new timeout, at least the request timeout from now. */
    public void setTimeouts(int seconds, int requestSeconds) { setTimeout(Math.max(seconds, requestSeconds)); }

    public void quit() { quit = true; }

    @Override public void run()
    {
        try (ServerSocket socket = serverSocket) {
            socket.setSoTimeout(200);
            while (!quit && System.currentTimeMillis() < deadline) {
                try {
                    Socket s = socket.accept();
                    new PortalRequestHandler(this, s).start();
                }
                catch (SocketTimeoutException e) {
                    // look at quit and the deadline again
                }
            }
        }
        catch (IOException e) {
            // the server stops
        }
    }
}
