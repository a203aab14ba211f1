/*
 * Derives two machine-bound byte arrays on Solaris. The hostid command is read, converted from hex
 * to a decimal string, and hashed with MD5 for the first array. For the second it is combined with
 * uname fields and hashed with SHA-256. Each call reruns the external commands, and the order of
 * concatenation fixes the resulting bytes.
 */
package com.norbevia.accman.jcam.crypto.jni;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

/**
 * JNI Crypto Helper that can return a unique byte buffer for Solaris machines,
 * derived from the host id and uname output.
 */
public class SolarisCryptoByteBuffer extends UnixCryptoByteBuffer {
    @Override
    public byte[] getByteBuffer2(int nFips) {
        byte[] result = null;
        String computerInfo = getHwSerial();

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            result = md.digest(computerInfo.getBytes());
        } catch (NoSuchAlgorithmException nsae) {
            throw new RuntimeException("getByteBuffer2: Cannot find MD5 message digest");
        }
        return result;
    }

    @Override
    public byte[] getByteBuffer3(int nFips) {
        byte[] result = null;
        // Reordering these parts would change every derived byte.
        String computerInfo = getSysname() + getNodename() + getHwSerial();

        try {
            MessageDigest md;
            md = MessageDigest.getInstance("SHA-256");
            result = md.digest(computerInfo.getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("getByteBuffer3: Cannot find SHA-256 message digest");
        }
        // Keeps the first 16 of SHA-256's 32 bytes.
        return Arrays.copyOfRange(result, 0, 16);
    }

    private static String getHwSerial() {
        List<String> command = Arrays.asList("hostid");
        // hostid prints hex, for example "80f3a2c1", which convertHexStringToDecString turns into
        // "2163450561".
        String hostIdAsHex = executeAndGetCommandOutput(command);
        return convertHexStringToDecString(hostIdAsHex);
    }

    private static String convertHexStringToDecString(String hostIdAsHex) {
        // Parsing as long keeps eight-digit values above 7fffffff positive. A null or non-hex
        // string throws NumberFormatException.
        long hostId = Long.parseLong(hostIdAsHex, 16);
        return Long.toString(hostId);
    }
}
