package com.ibm.norbevia.camaaa.internal.auth;

/**
 * Utility wrapper class for security blobs. Captures token value as well as its type. POJO.
 *
 */
public abstract class SecurityBlob
{
    /**
     * Invalid blob type.
     */
    public final static int BLOBTYPE_INVALID = -1;
    /**
     * Environment-specific authentication blob.
     */
    public final static int BLOBTYPE_ENVIRONMENT = 1;
    /**
     * Kerberos blob.
     */
    public final static int BLOBTYPE_KERBEROS = 2;

    
    private final int type;
    private final String encodedSecurityBlob;

    /**
     * The type is expected to be one of the BLOBTYPE constants, but it is not checked; the encoded
     * value is stored as given.
     */
    public SecurityBlob(int theType, String theEncodedSecurityBlob)
    {
        this.type = theType;
        this.encodedSecurityBlob = theEncodedSecurityBlob;
    }

    public int getBlobType()
    {
        return this.type;
    }

    public String getEncodedSecurityBlob()
    {
        return this.encodedSecurityBlob;
    }

}
