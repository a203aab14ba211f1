/*
 * Pairs an encoded security blob, passed to the base class with the fixed first argument 2, with a
 * security context byte array returned as stored.
 */
package com.ibm.norbevia.camaaa.internal.auth;

public class KerberosSecurityBlob extends SecurityBlob {

    private final byte[] securityContext;

    public KerberosSecurityBlob(String theEncodedSecurityBlob, byte[] theSecurityContext) {
        super(2, theEncodedSecurityBlob);
        securityContext = theSecurityContext;
    }

    public byte[] getSecurityContext() {
        return securityContext;
    }
}
