package com.norbevia.accman.jcam.crypto;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocketFactory;
import javax.security.auth.Subject;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnection;
import org.apache.commons.httpclient.protocol.Protocol;
import org.w3c.dom.NodeList;

import com.norbevia.accman.jcam.crypto.gss.CAM_GSSHelper;
import com.norbevia.accman.jcam.crypto.jni.JNISystemProperties;

/**
 * Entry point of the CAM crypto library. A factory is initialized with the service ID of its
 * caller (an initialize document such as
 * {@code <initializeDocument><serviceID>SDS</serviceID></initializeDocument>}) and then hands out
 * sessions, cipher streams, sockets and HTTP clients.
 * <p>
 * Every key is derived from this machine's bootstrap buffer ({@link JNISystemProperties}), one
 * key per purpose, so what one service encrypts or signs another service of the same
 * installation decrypts or verifies. Data is encrypted with AES-GCM, streams with AES-CBC, and
 * signatures and tokens are HMAC-SHA256.
 */
public class CAMFactory {

    /**
     * Shared by every factory and by DeploymentCipherStreamSession for IVs and salts; SecureRandom
     * is safe across threads.
     */
    static final SecureRandom RANDOM = new SecureRandom();
    private static final String STREAM_CIPHER = "AES/CBC/PKCS5Padding";
    private static final int STREAM_IV_LENGTH = 16;

    /**
     * Volatile so a terminate on one thread is seen by the next check on another; null means not
     * initialized.
     */
    private volatile String serviceID;

    public CAMFactory() {
    }

    /** A factory initialized with this service ID. */
    public CAMFactory(String serviceID) throws CAMCryptoException {
        initializeWithServiceID(serviceID);
    }

    /**
     * Reads the serviceID element of the initialize document.
     */
    public void initialize(byte[] initializeDocument) throws CAMCryptoException {
        String id;
        try {
            NodeList ids = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(initializeDocument)).getElementsByTagName("serviceID");
            // Only the first serviceID element counts, trimmed; a document without one, or with an
            // empty one, fails in initializeWithServiceID.
            id = ids.getLength() == 0 ? null : ids.item(0).getTextContent().trim();
        } catch (Exception e) {
            // Any failure of the parser, including malformed XML, becomes a CAMCryptoException.
            throw new CAMCryptoException("CAMFactory: the initialize document cannot be read", e);
        }
        initializeWithServiceID(id);
    }

    public void initializeWithServiceID(String id) throws CAMCryptoException {
        if (id == null || id.isEmpty()) {
            throw new CAMCryptoException("CAMFactory: no serviceID to initialize with");
        }
        key("check");// fails here, not later, when the machine's key cannot be derived
        // Set only after the key derivation succeeded, so a failed call leaves the factory as it
        // was, initialized or not.
        serviceID = id;
    }

    /** After this the factory hands out nothing until it is initialized again. */
    public void terminate() {
        serviceID = null;
    }

    public EncryptingSession createEncryptingSession() throws CAMCryptoException {
        checkInitialized();
        return new EncryptingSession(key("encrypt"));
    }

    public SigningSession createSigningSession() throws CAMCryptoException {
        // The signing session is the only one given the service ID.
        return new SigningSession(checkInitialized(), key("sign"));
    }

    public TrustedRequestSession createTrustedSession() throws CAMCryptoException {
        checkInitialized();
        return new TrustedRequestSession(key("trusted-request"));
    }

    public BATrustedRequestSession createBATrustedSession() throws CAMCryptoException {
        checkInitialized();
        return new BATrustedRequestSession(key("trusted-token"));
    }

    public UserSessionIDSession createUserSessionIDSession() throws CAMCryptoException {
        checkInitialized();
        return new UserSessionIDSession(key("user-session"));
    }

    /** A new secure state for this passport. */
    public SecureStateSession createSecureStateSession(byte[] passport) throws CAMCryptoException {
        return createSecureStateSession(passport, null);
    }

    /** The secure state that a client sent back with its passport. */
    public SecureStateSession createSecureStateSession(byte[] passport, byte[] secureStateToken)
            throws CAMCryptoException {
        checkInitialized();
        return new SecureStateSession(key("secure-state"), passport, secureStateToken);
    }

    /**
     * @param encryptedPassword the password as encryptData and then base64 left it
     */
    public DeploymentCipherStreamSession createDeploymentCipherStreamSession(byte[] encryptedPassword)
            throws CAMCryptoException {
        // createEncryptingSession checks the initialization, so this needs no check of its own.
        return new DeploymentCipherStreamSession(createEncryptingSession(), encryptedPassword);
    }

    /** Encrypts what is written with this installation's stream key. */
    public CipherOutputStream createEncryptingOutputStream(OutputStream out) throws CAMCryptoException {
        checkInitialized();
        // The stream key is 32 bytes, HMAC-SHA256's size, so these are AES-256 streams.
        return encryptingStream(out, new SecretKeySpec(key("stream"), "AES"));
    }

    /** Reads what createEncryptingOutputStream wrote. */
    public CipherInputStream createDecryptingInputStream(InputStream in) throws CAMCryptoException {
        checkInitialized();
        return decryptingStream(in, new SecretKeySpec(key("stream"), "AES"));
    }

    /**
     * An SSL socket uses the JVM's default SSL settings (javax.net.ssl.* properties).
     */
    public Socket createSocket(String host, int port, boolean enableSsl) throws CAMCryptoException, IOException {
        checkInitialized();
        return enableSsl ? SSLSocketFactory.getDefault().createSocket(host, port) : new Socket(host, port);
    }

    public ServerSocket createServerSocket(int port, boolean enableSsl) throws CAMCryptoException, IOException {
        checkInitialized();
        return enableSsl ? SSLServerSocketFactory.getDefault().createServerSocket(port) : new ServerSocket(port);
    }

    /** An SSL server socket that requires the client's certificate too. */
    public ServerSocket createMutualAuthServerSocket(int port) throws CAMCryptoException, IOException {
        checkInitialized();
        SSLServerSocket socket = (SSLServerSocket) SSLServerSocketFactory.getDefault().createServerSocket(port);
        // Without a client certificate the handshake fails, so the connection is refused.
        socket.setNeedClientAuth(true);
        return socket;
    }

    /**
     * An HTTP client whose requests go to the URL's host; https uses the JVM's default SSL
     * settings.
     */
    public HttpClient createHttpClient(URL url) throws CAMCryptoException {
        Protocol protocol = Protocol.getProtocol(url.getProtocol());
        return createHttpClient(url.getHost(), url.getPort() < 0 ? protocol.getDefaultPort() : url.getPort(),
                "https".equals(protocol.getScheme()));
    }

    public HttpClient createHttpClient(String host, int port, boolean isSecure) throws CAMCryptoException {
        checkInitialized();
        HttpClient client = new HttpClient();
        client.getHostConfiguration().setHost(host, port, Protocol.getProtocol(isSecure ? "https" : "http"));
        return client;
    }

    public HttpConnection createHttpConnection(String host, int port, boolean isSecure) throws CAMCryptoException {
        checkInitialized();
        return new HttpConnection(host, port, Protocol.getProtocol(isSecure ? "https" : "http"));
    }

    /** Accepts Kerberos handshakes as the service whose login gave this Subject. */
    public CAM_GSSHelper createGSSHelper(Subject serviceSubject) throws CAMCryptoException {
        checkInitialized();
        return new CAM_GSSHelper(serviceSubject);
    }

    /** The service ID this factory was initialized with. */
    private String checkInitialized() throws CAMCryptoException {
        // Read once, so a terminate on another thread cannot change the value between the check
        // and the return.
        String id = serviceID;
        if (id == null) {
            throw new CAMCryptoException("CAMFactory is not initialized");
        }
        return id;
    }

    /**
     * The key for one purpose: HMAC-SHA256 of the purpose under the machine's bootstrap buffer.
     */
    static byte[] key(String purpose) throws CAMCryptoException {
        try {
            // The buffer is read on every call; nothing is cached, so every session construction
            // reads it again.
            byte[] machine = new JNISystemProperties().getByteBuffer3(0);
            return hmac(machine, purpose.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw new CAMCryptoException("CAMFactory: cannot derive this machine's key", e);
        }
    }

    static byte[] hmac(byte[] key, byte[] data) throws CAMCryptoException {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new CAMCryptoException("HMAC failed", e);
        }
    }

    /** URL-safe base64 without padding, for tokens that travel in headers and cookies. */
    static String token(byte[] data) {
        // Without padding a 32-byte HMAC gives 43 characters, with no '+', '/' or '=' to escape in
        // headers or cookies.
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }

    /** Writes a random IV first, then the AES-CBC ciphertext. */
    static CipherOutputStream encryptingStream(OutputStream out, SecretKey key) throws CAMCryptoException {
        try {
            byte[] iv = new byte[STREAM_IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(STREAM_CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            // The IV goes out in clear ahead of the ciphertext, since decryptingStream needs it to
            // start.
            out.write(iv);
            // The caller must close this stream: the last block and its padding are written only
            // then. 20 bytes of data give 16 of IV plus 32 of ciphertext.
            return new CipherOutputStream(out, cipher);
        } catch (GeneralSecurityException | IOException e) {
            throw new CAMCryptoException("cannot start the encrypting stream", e);
        }
    }

    /** Reads the IV that encryptingStream wrote, then decrypts the rest. */
    static CipherInputStream decryptingStream(InputStream in, SecretKey key) throws CAMCryptoException {
        try {
            Cipher cipher = Cipher.getInstance(STREAM_CIPHER);
            // The first 16 bytes are taken as the IV before anything is decrypted.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(readFully(in, STREAM_IV_LENGTH)));
            return new CipherInputStream(in, cipher);
        } catch (GeneralSecurityException | IOException e) {
            throw new CAMCryptoException("cannot start the decrypting stream", e);
        }
    }

    static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] data = in.readNBytes(length);
        // readNBytes returns fewer bytes only at the end of the stream, so a short array means the
        // IV or salt is cut off.
        if (data.length != length) {
            throw new IOException("the encrypted stream is too short");
        }
        return data;
    }
}
