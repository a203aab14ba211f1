// Stand-in for the secure gateway tunnel library's TunnelSession (com.ibm.bi.crypto.tunnel).
package com.ibm.bi.crypto.tunnel;

/**
 * An open tunnel: a local endpoint whose connections are carried to the remote destination.
 */
public interface TunnelSession {

    /** The host name of the local endpoint. */
    String localHostname();

    /** The port of the local endpoint. */
    int localPort();

    /** Stops accepting and closes every carried connection. */
    void close();
}
