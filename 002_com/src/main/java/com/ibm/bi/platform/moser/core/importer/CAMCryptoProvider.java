/*
 * Adapts the JCAMCrypto library to the ICryptoProvider interface so that byte arrays can be
 * encrypted and decrypted through it. Only encrypt and decrypt do any work: each asks JCAMCrypto
 * for a fresh session on every call and turns its checked CAMCryptoException into a
 * CryptoException. The lifecycle hooks hold no state. Every stream, socket, HTTP, SSL, RMI and
 * token method throws IllegalStateException, so callers must stay with the two byte-array
 * operations.
 */
package com.ibm.bi.platform.moser.core.importer;

import com.ibm.bi.org.apache.hadoop.io.CryptoException;
import com.ibm.bi.org.apache.hadoop.io.ICryptoProvider;
import com.ibm.bi.platform.commons.crypto.CAMCryptoException;
import com.ibm.bi.platform.commons.crypto.JCAMCrypto;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import javax.net.ssl.SSLContext;

import mx4j.tools.remote.rmi.SSLRMIServerSocketFactory;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnection;

/**
 * Has no instance fields; each call works only from its arguments and the JCAMCrypto library.
 */
public final class CAMCryptoProvider implements ICryptoProvider
{
    public static final String SERVICE_ID = "XQE";
    
    /**
     * Message carried by every IllegalStateException thrown from the operations below that are not
     * offered.
     */
    private static final String ERRMSG_NOT_IMPLEMENTED = "Operation is not implemented."; //$NON-NLS-1$
    
    /**
     * {@inheritDoc}
     * 
     * @see com.ibm.bi.org.apache.hadoop.io.ICryptoProvider#initialize()
     */
    @Override
    public void initialize()
    {
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see com.ibm.bi.org.apache.hadoop.io.ICryptoProvider#terminate()
     */
    @Override
    public void terminate()
    {
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see com.ibm.bi.org.apache.hadoop.io.ICryptoProvider#encrypt(byte[])
     */
    @Override
    public byte[] encrypt(byte[] cleanData)
    {
        // A session is created for this call and not kept, so no cipher state carries over between
        // encrypt calls.
        try
        {
            // Returns whatever bytes the session produces; this provider adds no framing or header
            // of its own.
            return JCAMCrypto.createEncryptingSession().encryptData(cleanData);
        }
        catch (CAMCryptoException ce)
        {
            // CryptoException must be unchecked, because this method declares no throws clause;
            // the CAMCryptoException is kept as its cause.
            throw new CryptoException(ce);
        }
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see com.ibm.bi.org.apache.hadoop.io.ICryptoProvider#decrypt(byte[])
     */
    @Override
    public byte[] decrypt(byte[] data)
    {
        // Decryption goes through the same createEncryptingSession factory as encrypt, again with
        // one session per call.
        try
        {
            return JCAMCrypto.createEncryptingSession().decryptData(data);
        }
        catch (CAMCryptoException ce)
        {
            // Same wrapping as in encrypt, so callers see a CryptoException for a failure in
            // either direction.
            throw new CryptoException(ce);
        }
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see com.ibm.bi.org.apache.hadoop.io.ICryptoProvider#createEncryptingOutputStream(java.io.OutputStream)
     */
    @Override
    public OutputStream createEncryptingOutputStream(OutputStream sourceOutputStream)
    {
        // Stream-based encryption is not offered; callers need to buffer the data and use encrypt
        // instead.
        throw new IllegalStateException(ERRMSG_NOT_IMPLEMENTED);
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see com.ibm.bi.org.apache.hadoop.io.ICryptoProvider#createDecryptingInputStream(java.io.InputStream)
     */
    @Override
    public InputStream createDecryptingInputStream(InputStream sourceInputStream)
    {
        // The same holds for decryption: read the whole input and call decrypt.
        throw new IllegalStateException(ERRMSG_NOT_IMPLEMENTED);
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see com.ibm.bi.org.apache.hadoop.io.ICryptoProvider#createHttpConnection(java.lang.String, int, boolean)
     */
    @Override
    public HttpConnection createHttpConnection(String host, int port, boolean isSecure)
    {
        // No HTTP connection or client is built here, whatever host, port or security flag is
        // passed.
        throw new IllegalStateException(ERRMSG_NOT_IMPLEMENTED);
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see com.ibm.bi.org.apache.hadoop.io.ICryptoProvider#createHttpClient(java.lang.String, int, boolean)
     */
    @Override
    public HttpClient createHttpClient(String host, int port, boolean isSecure)
    {
        throw new IllegalStateException(ERRMSG_NOT_IMPLEMENTED);
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see com.ibm.bi.org.apache.hadoop.io.ICryptoProvider#createServerSocket(int, boolean)
     */
    @Override
    public ServerSocket createServerSocket(int port, boolean isSecure)
    {
        // Socket creation is not offered either, and the arguments are ignored.
        throw new IllegalStateException(ERRMSG_NOT_IMPLEMENTED);
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see com.ibm.bi.org.apache.hadoop.io.ICryptoProvider#createSocket(java.lang.String, int, boolean)
     */
    @Override
    public Socket createSocket(String host, int port, boolean isSecure)
    {
        throw new IllegalStateException(ERRMSG_NOT_IMPLEMENTED);
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see com.ibm.bi.org.apache.hadoop.io.ICryptoProvider#getSSLContext()
     */
    @Override
    public SSLContext getSSLContext()
    {
        // No SSL context is provided, so this provider cannot back TLS setup.
        throw new IllegalStateException(ERRMSG_NOT_IMPLEMENTED);
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see com.ibm.bi.org.apache.hadoop.io.ICryptoProvider#createRMIServerSocketFactory()
     */
    @Override
    public SSLRMIServerSocketFactory createRMIServerSocketFactory()
    {
        throw new IllegalStateException(ERRMSG_NOT_IMPLEMENTED);
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see com.ibm.bi.org.apache.hadoop.io.ICryptoProvider#getToken(byte[])
     */
    @Override
    public byte[] getToken(byte[] seed)
    {
        // Token generation and verification are not offered, and the seed is never read.
        throw new IllegalStateException(ERRMSG_NOT_IMPLEMENTED);
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see com.ibm.bi.org.apache.hadoop.io.ICryptoProvider#verifyToken(byte[], byte[])
     */
    @Override
    public boolean verifyToken(byte[] token, byte[] seed)
    {
        throw new IllegalStateException(ERRMSG_NOT_IMPLEMENTED);
    }
}
