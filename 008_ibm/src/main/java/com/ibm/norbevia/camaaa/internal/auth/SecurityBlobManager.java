package com.ibm.norbevia.camaaa.internal.auth;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * This class takes care of all security blob related business logic, it can decode security blobs,
 * encode them, and generally get pertinent info from them. This decoding/parsing is done
 * statically w/o a persistent object.
 */
public final class SecurityBlobManager
{
    /**
     * Prevent instantiation
     */
    private SecurityBlobManager()
    {
        /*
         * This constructor exists only to prevent instantiation.
         */
    }

    /**
     * Create a security blob from a set of security context.
     * 
     * @param theSecurityContext
     *            - security context data for a kerberos security blob
     * @return SecurityBlob
     */
    public static SecurityBlob createSecurityBlob(byte[] theSecurityContext)
    {
        // Returns null when the context is null or empty, or when encoding produced nothing;
        // callers must handle a null result.
        SecurityBlob securityBlob = null;

        if (theSecurityContext != null && theSecurityContext.length > 0)
        {
            // The encoded form is kept alongside the raw bytes so the blob can be sent on without
            // encoding it again.
            String encodedSecurityBlob = com.norbevia.cclcfgapi.base64.encode(0, theSecurityContext);

            if (encodedSecurityBlob != null && encodedSecurityBlob.length() > 0)
            {
                securityBlob = new KerberosSecurityBlob(encodedSecurityBlob, theSecurityContext);
            }
        }

        return securityBlob;
    }

    /**
     * Create a security blob from a base64 encoded security blob string
     * 
     * @param theEncodedSecurityBlob
     *            - base64 encoded security blob string
     * @return SecurityBlob
     */
    public static SecurityBlob createSecurityBlob(String theEncodedSecurityBlob)
    {
        SecurityBlob securityBlob = null;

        // Stays -1 unless a hash delimiter is found in the decoded bytes; parseEnvironmentSbData
        // reads -1 as "no digest".
        int hmacDigestOffset = -1;

        // Null input gives a null blob; an undecodable string also ends in null because
        // decodedBytes is then null.
        if (theEncodedSecurityBlob == null)
        {
            return securityBlob;
        }

        // first we check if this is a base64 encoded blob or not
        byte[] decodedBytes = com.norbevia.cclcfgapi.base64.decode(0, theEncodedSecurityBlob);
        String decodedSecurityBlob = null;

        if (decodedBytes != null)
        {
            try
            {
                // The offset points past the delimiter, so the text part ends three bytes earlier.
                // For example, with the delimiter at index 40 the offset is 43 and the string
                // length is 40.
                hmacDigestOffset = determineHmacOffset(decodedBytes);

                int stringLength = 0;

                if (hmacDigestOffset > 0)
                {
                    stringLength = hmacDigestOffset - (HASH_DELIMITER.length());
                }
                else
                {
                    stringLength = decodedBytes.length;
                }

                // Only the text before the delimiter is decoded; the digest bytes after it are
                // binary and are not turned into a String.
                decodedSecurityBlob = new String(decodedBytes, 0, stringLength, ENCODING);
            }
            catch (UnsupportedEncodingException e)
            {

            }

            // Blobs that start with the environment type token are parsed as environment blobs.
            // Any other non-empty text is treated as a Kerberos security context.
            if (decodedSecurityBlob != null && decodedSecurityBlob.startsWith(ENVIRONMENT_TYPE_TOKEN))
            {
                securityBlob = parseEnvironmentSbData(
                        decodedSecurityBlob, decodedBytes, theEncodedSecurityBlob, hmacDigestOffset);
            }
            else if (decodedSecurityBlob != null && decodedSecurityBlob.length() > 0)
            {
                // The raw context is the base64 decoded bytes rather than rebuilt from the decoded
                // text, since the context is binary data.
                securityBlob = new KerberosSecurityBlob(theEncodedSecurityBlob, decodedBytes);
            }
        }
        return securityBlob;
    }

    /**
     * Create a security blob from a string array of requested variables.
     * 
     * @param theRequestedVars
     *            - string array of requested variables.
     * @param tokenId
     *            trustedTokenID
     * @return SecurityBlob
     */
    public static SecurityBlob createSecurityBlob(String[] theRequestedVars, String tokenId)
    {
        SecurityBlob securityBlob = null;

        // A null or empty array gives a null blob.
        if (theRequestedVars != null && theRequestedVars.length > 0)
        {
            StringBuffer blob = new StringBuffer();

            // add env type
            blob.append(ENVIRONMENT_TYPE_TOKEN);

            boolean isValidBlob = true;
            for (int i = 0; i < theRequestedVars.length; i++)
            {
                // An empty variable makes the whole blob invalid, so null is returned instead of a
                // blob with an empty field. A null element throws NullPointerException here.
                if (theRequestedVars[i].length() == 0)
                {
                    isValidBlob = false;
                    break;
                }

                blob.append(ENVIRONMENT_BLOB_DELIMITER);
                blob.append(theRequestedVars[i]);
            }

            // The token ID is appended last, after every variable, so the parser sees it as one
            // more delimited field that starts with the token prefix.
            if (isValidBlob
                    && tokenId != null)
            {
                blob.append(ENVIRONMENT_BLOB_DELIMITER);
                // append TrustedTokenID
                blob.append(TRUSTED_ENVIRONMENT_TOKEN);
                blob.append(tokenId);
            }

            if (isValidBlob)
            {
                try
                {
                    // The same UTF-8 bytes are base64-encoded so that createSecurityBlob(String)
                    // decodes them back to this text. No HMAC digest is attached, so the digest
                    // argument is null.
                    String encodedSecurityBlob =
                            com.norbevia.cclcfgapi.base64.encode(0, blob.toString().getBytes(ENCODING));
                    securityBlob = new EnvironmentSecurityBlob(encodedSecurityBlob, blob.toString(),
                            theRequestedVars, tokenId, null);
                }
                catch (UnsupportedEncodingException e)
                {

                }
            }
        }

        return securityBlob;
    }



    /**
     * Returns the offset of the HMAC digest following the hash delimiter, or -1 if there is none.
     */
    private static int determineHmacOffset(byte[] decodedSbBytes)
    {
        int hmacDigestOffset = -1;

        byte[] hashDelimiter = null;

        try
        {
            // The delimiter is three ASCII bytes, and the loop below compares exactly indices 0 to
            // 2 of this array.
            hashDelimiter = HASH_DELIMITER.getBytes(UTF8);
        }
        catch (UnsupportedEncodingException e)
        {
            hmacDigestOffset = -1;
        }

        // Only the first occurrence counts. Later " : " sequences, including any inside the
        // digest, are ignored.
        for (int i = 0; i < decodedSbBytes.length; i++)
        {
            // The length check comes before reading i+1 and i+2 so that a match near the end
            // cannot index past the array.
            if (decodedSbBytes[i] == hashDelimiter[0]
                    && decodedSbBytes.length > i + 2
                    && decodedSbBytes[i + 1] == hashDelimiter[1]
                    && decodedSbBytes[i + 2] == hashDelimiter[2])
            {
                hmacDigestOffset = i + HASH_DELIMITER.length();
                break;
            }
        }
        return hmacDigestOffset;
    }

    /**
     * Returns a SecurityBlob from environment security blob data.
     * 
     * 
     * @param environmentRawData
     * @param decodedSbBytes
     * @param theEncodedSecurityBlob
     * @param hmacDigestOffset
     * @return internal security blob implementation if the decoding was successful, null otherwise.
     */
    private static SecurityBlob parseEnvironmentSbData(String environmentRawData,
            byte[] decodedSbBytes, String theEncodedSecurityBlob, int hmacDigestOffset)
    {
        SecurityBlob securityBlob = null;

        byte[] hmacDigest = null;

        if (hmacDigestOffset != -1)
        {
            // The digest runs from the offset to the end of the decoded bytes. If the delimiter is
            // the last thing in the data, the digest is empty.
            int hmacDigestSize = decodedSbBytes.length - hmacDigestOffset;
            hmacDigest = new byte[hmacDigestSize];

            for (int i = 0; i < hmacDigestSize; i++)
            {
                hmacDigest[i] = decodedSbBytes[i + hmacDigestOffset];
            }
        }

        ArrayList envVars = new ArrayList();
        int startPos = 0;
        int tokenSeperator;
        String trustedTokenId = null;
        // The loop splits on " , " and also handles the last field, which has no delimiter after
        // it; it stops after the pass where indexOf returns -1.
        do
        {
            tokenSeperator = environmentRawData.indexOf(ENVIRONMENT_BLOB_DELIMITER, startPos);
            String token = null;
            if (tokenSeperator >= 0)
            {
                token = environmentRawData.substring(startPos, tokenSeperator);
            }
            else
            {
                token = environmentRawData.substring(startPos);
            }

            // Fields with the token-ID prefix are kept apart from the variables. If there are
            // several, the last one wins. The type token itself is dropped.
            if (token.startsWith(TRUSTED_ENVIRONMENT_TOKEN))
            {
                trustedTokenId = parseTrustedTokenData(token);
            }
            else if (!token.equals(ENVIRONMENT_TYPE_TOKEN))
            {
                envVars.add(token);
            }

            // When tokenSeperator is -1 this sets startPos to 2, but the loop ends before that
            // value is used.
            startPos = tokenSeperator + ENVIRONMENT_BLOB_DELIMITER.length();
        }
        while (tokenSeperator >= 0);

        // A blob that holds only the type token and/or a token ID has no variables, so null is
        // returned.
        if (envVars.size() > 0)
        {
            securityBlob =
                    new EnvironmentSecurityBlob(
                            theEncodedSecurityBlob,
                            environmentRawData,
                            (String[]) envVars.toArray(new String[envVars.size()]),
                            trustedTokenId,
                            hmacDigest);
        }

        return securityBlob;
    }

    /**
     * Returns the Trusted Token ID
     * 
     * 
     * @param token
     *            - trusted token entry of the security blob
     * @return token ID String without the prefix and a trailing '='.
     */
    private static String parseTrustedTokenData(String token)
    {
        // Removes the prefix and one trailing '='. For example, "CAM_TOKENID_0012345678=" becomes
        // "0012345678".
        String trustedTokenId = token.substring(TRUSTED_ENVIRONMENT_TOKEN.length());
        if (trustedTokenId.endsWith(EQUALS_CHAR))
        {
            trustedTokenId = trustedTokenId.substring(0, trustedTokenId.length() - 1);
        }

        return trustedTokenId;
    }


    /**
     * The character encoding used for blob data
     */
    private static final String ENCODING = "UTF-8";

    /**
     * Trusted Token always end with =
     */
    private static final String EQUALS_CHAR ="=";
    /**
     * Trusted Token Start with CAM_TOKENID_
     */
    private static final String TRUSTED_ENVIRONMENT_TOKEN = "CAM_TOKENID_";

    /**
     * A token to help us identify environment security blobs
     */
    private static final String ENVIRONMENT_TYPE_TOKEN = "Type=1";

    /**
     * The delimiter used between varibles in an environment blob
     */
    private static final String ENVIRONMENT_BLOB_DELIMITER = " , ";

    /**
     * The hash delimiter used in old environment blobs
     */
    private static final String HASH_DELIMITER = " : ";

    /**
     * A constant for UTF-8 encoding
     */
    private static final String UTF8 = "UTF8";
}
