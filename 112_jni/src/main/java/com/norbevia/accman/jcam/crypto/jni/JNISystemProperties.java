/*
 * Static helpers for the crypto layer. They compute each machine-derived byte array once per JVM
 * through the platform CryptoByteBuffer, wrap JNIFileLock so failures land in a caller's
 * StringBuffer, and check algorithm names against a fixed set. They also report fixed key lengths
 * and a cached OS check. The cached arrays are static, so every instance shares them.
 */
package com.norbevia.accman.jcam.crypto.jni;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class JNISystemProperties {

    /**
     * Matching is exact and case-sensitive, so "aes" or "AES-256" is rejected.
     */
    private static final String[] ALGORITHMS = { "DES", "DES-CBC", "3DES", "RC2", "RC4", "RC2-40", "RC4-40", "AES",
            "AES128", "AES256" };
    private static final Set<String> ALGORITHM_SET = new HashSet<String>(Arrays.asList(ALGORITHMS));

    private static boolean osViolation = false;
    private static boolean osViolationChecked = false;

    private static byte[] byteBuffer = null;
    private static byte[] byteBuffer2 = null;
    private static byte[] byteBuffer3 = null;

    /**
     * Separate monitors let the two buffers be computed independently.
     */
    private static Object byteBuffer2Lock = new Object();
    private static Object byteBuffer3Lock = new Object();

    public byte[] getByteBuffer() {

        return byteBuffer;
    }

    public byte[] getByteBuffer2(int nFips) {

        // The first caller computes the value under the lock. nFips only matters on that first
        // computation and is ignored afterwards.
        if (byteBuffer2 == null) {
            synchronized (byteBuffer2Lock) {
                if (byteBuffer2 == null) {
                    CryptoByteBuffer cbb = CryptoByteBuffer.getInstance();
                    byteBuffer2 = cbb.getByteBuffer2(nFips);
                } else {
                    return byteBuffer2;
                }
            }
        }
        // A clone is returned so callers cannot alter the cached bytes.
        return byteBuffer2.clone();
    }

    public byte[] getByteBuffer3(int nFips) {
        if (byteBuffer3 == null) {
            synchronized (byteBuffer3Lock) {
                if (byteBuffer3 == null) {
                    CryptoByteBuffer cbb = CryptoByteBuffer.getInstance();
                    byteBuffer3 = cbb.getByteBuffer3(nFips);
                } else {
                    return byteBuffer3;
                }
            }
        }
        return byteBuffer3.clone();
    }

    /**
     * Returns null only when the file cannot be opened. A lock whose locking failed is still
     * returned, so callers must check error as well as null.
     */
    public static JNIFileLock lockFile(String file, StringBuffer error) {
        JNIFileLock lock = null;
        try {
            lock = new JNIFileLock(file);
            _lockFile(file, lock, error);
        } catch (FileNotFoundException e) {
            error.append(e.getLocalizedMessage());
        }
        return lock;
    }

    /**
     * An IOException is recorded in error, not thrown.
     */
    public static void _lockFile(String file, final JNIFileLock lock, StringBuffer error) {
        try {
            lock.lock();
        } catch (IOException e) {
            error.append(e.getLocalizedMessage());
        }
    }

    /**
     * Failures to release or close are swallowed. lock must not be null.
     */
    public static void unlockFile(final JNIFileLock lock) {
        try {
            lock.unlock();
        } catch (IOException e) {
            // ignore
        }
    }

    /**
     * checkAlgorithm
     *
     * return true/false depending on whether the encryption algorithm is in the list of
     * accepted algorithms; a status message is appended to error if it is not null
     *
     * @param algorithm
     */
    public static boolean checkAlgorithm(String algorithm, StringBuffer error) {
        // For a null algorithm, HashSet.contains returns false.
        boolean algOK = ALGORITHM_SET.contains(algorithm);
        if (error != null) {
            if (algOK) {
                error.append("JNISystemProperties.checkAlgorithm: acceptable algorithm.");
            } else {
                error.append("JNISystemProperties.checkAlgorithm: not an acceptable algorithm.");
            }
        }
        return algOK;
    }

    /**
     * get the FIPS key lengths for RSA
     */
    public static int getRSAKeyLength() {
        return 2048;
    }

    /**
     * get the FIPS key lengths for DSA
     */
    public static int getDSAKeyLength() {
        return 2048;
    }

    /**
     * get the FIPS key length
     */
    public static int getFIPSKeyLength() {
        return 2048;
    }

    /**
     * The result is computed once and then served from osViolationChecked. For example, os.name
     * "Linux" with os.arch "ppc64le" sets osViolation to true.
     */
    public static boolean CheckFIPSOsViolation() {

        if (osViolationChecked) {
            return osViolation;
        }

        // do for the first time: all checks for violations
        String os = System.getProperty("os.name").toLowerCase();
        String osArch = System.getProperty("os.arch").toLowerCase();

        if (os.contains("linux") && osArch.contains("ppc")) {
            osViolation = true;
        } else if (os.contains("os/390")) {
            osViolation = true;
        }

        osViolationChecked = true;

        return osViolation;
    }
}
