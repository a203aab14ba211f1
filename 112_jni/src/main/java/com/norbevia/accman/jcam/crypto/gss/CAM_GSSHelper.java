package com.norbevia.accman.jcam.crypto.gss;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Base64;

import javax.security.auth.Subject;

import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;

/**
 * The accepting side of a Kerberos (GSS-API) handshake, run as the service's logged-in Subject.
 * Tokens travel as base64 text, in and out.
 */
public class CAM_GSSHelper {

    private final Subject serviceSubject;
    private GSSContext context;

    public CAM_GSSHelper(Subject serviceSubject) {
        this.serviceSubject = serviceSubject;
    }

    public boolean isEstablished() {
        return context != null && context.isEstablished();
    }

    /**
     * Takes the client's token and returns the reply token, or null when there is none to send.
     */
    public byte[] acceptSecContext(byte[] token) throws CAMCryptoException, IOException {
        byte[] in;
        try {
            in = Base64.getMimeDecoder().decode(token);
        } catch (IllegalArgumentException e) {
            throw new IOException("the GSS token is not base64", e);
        }
        byte[] out = asService(() -> {
            // One context spans the whole handshake, which may take several token rounds; it is
            // created on the first token.
            if (context == null) {
                // A null credential makes the context accept with the default credentials, found
                // in the service Subject because this runs inside Subject.doAs.
                context = GSSManager.getInstance().createContext((GSSCredential) null);
            }
            return context.acceptSecContext(in, 0, in.length);
        });
        return out == null ? null : Base64.getEncoder().encodeToString(out).getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * The credential the client delegated (a GSSCredential), once the context is established.
     */
    public Object getDelegatedSubject() throws CAMCryptoException {
        // Only an established context with the delegation flag set has a delegated credential.
        if (!isEstablished() || !context.getCredDelegState()) {
            throw new CAMCryptoException("the client delegated no credential");
        }
        return asService(() -> context.getDelegCred());
    }

    private <T> T asService(PrivilegedExceptionAction<T> action) throws CAMCryptoException {
        try {
            return Subject.doAs(serviceSubject, action);
        } catch (PrivilegedActionException e) {
            // The GSSException or other cause thrown inside the action is unwrapped.
            throw new CAMCryptoException("GSS handshake failed", e.getException());
        }
    }
}
