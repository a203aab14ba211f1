/*
 * Derives two machine-bound byte arrays on hosts whose os.name contains "aix" or "390" by hashing
 * uname output. The second array is a SHA-256 digest cut to 16 bytes, so both arrays have the same
 * length as an MD5 digest.
 */
package com.norbevia.accman.jcam.crypto.jni;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

// Used for IBM AIX and zOS to get ByteBuffer
public class AixMvsCryptoByteBuffer
        extends
            UnixCryptoByteBuffer {
    @Override
    public byte[] getByteBuffer2(int nFips) {
        byte[] result = null;
        // Only uname -s feeds this digest, so any two hosts that report the same system name get
        // identical bytes.
        String computerInfo = getSysname();

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // If uname prints no non-blank line, getSysname yields null and this call throws
            // NullPointerException.
            result = md.digest(computerInfo.getBytes());
        } catch (NoSuchAlgorithmException nsae) {
            throw new RuntimeException("getByteBuffer2: Cannot find MD5 message digest");
        }
        return result;
    }

    @Override
    public byte[] getByteBuffer3(int nFips) {
        byte[] result = null;
        String computerInfo = getMachine() + getSysname();

        try {
            MessageDigest md;
            md = MessageDigest.getInstance("SHA-256");
            result = md.digest(computerInfo.getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("getByteBuffer3: Cannot find SHA-256 message digest");
        }
        // SHA-256 yields 32 bytes, and the first 16 are kept.
        return Arrays.copyOfRange(result, 0, 16);
    }
}
