// Stand-in for the BI platform's Hadoop I/O crypto hook: what a crypto provider offers the dataset file layer.
package com.ibm.bi.org.apache.hadoop.io;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import javax.net.ssl.SSLContext;
import mx4j.tools.remote.rmi.SSLRMIServerSocketFactory;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnection;

public interface ICryptoProvider {
    void initialize();

    void terminate();

    byte[] encrypt(byte[] cleanData);

    byte[] decrypt(byte[] data);

    OutputStream createEncryptingOutputStream(OutputStream sourceOutputStream);

    InputStream createDecryptingInputStream(InputStream sourceInputStream);

    HttpConnection createHttpConnection(String host, int port, boolean isSecure);

    HttpClient createHttpClient(String host, int port, boolean isSecure);

    ServerSocket createServerSocket(int port, boolean isSecure);

    Socket createSocket(String host, int port, boolean isSecure);

    SSLContext getSSLContext();

    SSLRMIServerSocketFactory createRMIServerSocketFactory();

    byte[] getToken(byte[] seed);

    boolean verifyToken(byte[] token, byte[] seed);
}
