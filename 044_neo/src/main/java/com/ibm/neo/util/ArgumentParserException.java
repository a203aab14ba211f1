package com.ibm.neo.util;

/**
 * Thrown by {@link ArgumentParser} when the arguments are not well formed.
 */
public class ArgumentParserException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Carries only a message; no cause is kept.
     */
    public ArgumentParserException(String message) {
        super(message);
    }
}
