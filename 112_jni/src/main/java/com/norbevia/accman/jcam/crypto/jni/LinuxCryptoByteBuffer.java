package com.norbevia.accman.jcam.crypto.jni;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Returns byte buffer used on Linux and Mac
 */
public final class LinuxCryptoByteBuffer extends UnixCryptoByteBuffer {

    /**
     * This method returns a byte buffer that can be used to bootstrap ACCMAN securely
     * 
     * @return An unique (not so random) byte buffer based on machine attributes
     */
    @Override
    public byte[] getByteBuffer2(int nFips) {
        // Linux and Mac use only the node name here, hashed with MD5 to 16 bytes.
        byte[] result = null;
        String computerInfo = getNodename();

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Uses the default charset. A null node name throws NullPointerException.
            result = md.digest(computerInfo.getBytes());
        } catch (NoSuchAlgorithmException nsae) {
            throw new RuntimeException("getByteBuffer2: Cannot find MD5 message digest");
        }
        return result;
    }

    /**
     * This method returns a byte buffer that can be used to bootstrap ACCMAN securely
     * 
     * @return An unique (not so random) byte buffer based on machine attributes (16bytes)
     */
    @Override
    public byte[] getByteBuffer3(int nFips) {
        byte[] result = null;
        // Machine, system name and node name joined with no separator; a null part becomes the
        // text "null".
        String computerInfo = getMachine() + getSysname() + getNodename();

        try {
            MessageDigest md;
            md = MessageDigest.getInstance("SHA-256");
            result = md.digest(computerInfo.getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("getByteBuffer3: Cannot find SHA-256 message digest");
        }
        // Keeps the first 16 of 32 SHA-256 bytes.
        return Arrays.copyOfRange(result, 0, 16);
    }
}
