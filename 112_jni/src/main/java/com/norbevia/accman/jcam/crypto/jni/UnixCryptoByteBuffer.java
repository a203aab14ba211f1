package com.norbevia.accman.jcam.crypto.jni;

import java.util.Arrays;
import java.util.List;

/**
 * This class is the parent of the Unix variants; it reads machine attributes through uname
 */
public abstract class UnixCryptoByteBuffer extends CryptoByteBuffer {
    /**
     * Each call runs uname and returns the first non-blank output line with all whitespace
     * removed, or null.
     */
    protected static String getMachine() {
        List<String> command = Arrays.asList("uname", "-m");
        return executeAndGetCommandOutput(command);
    }

    protected static String getSysname() {
        List<String> command = Arrays.asList("uname", "-s");
        return executeAndGetCommandOutput(command);
    }

    protected static String getNodename() {
        List<String> command = Arrays.asList("uname", "-n");
        return executeAndGetCommandOutput(command);
    }
}
