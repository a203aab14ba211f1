package com.ibm.neo.upgrade;

/**
 * Thrown when an upgrade step, its check or its verification fails.
 */
public class UpgradeException extends Exception
{
    private static final long serialVersionUID = 1L;

    public UpgradeException() {
        super();
    }

    public UpgradeException(String message) {
        super(message);
    }

    public UpgradeException(Throwable t) {
        super(t);
    }

    public UpgradeException(String message, Throwable t) {
        super(message, t);
    }

    /**
     * An UpgradeException is returned as is; anything else becomes the cause of a new one.
     */
    public static UpgradeException convertException(Throwable t) {
        // An existing UpgradeException is returned unchanged, so its message and cause are not
        // wrapped a second time.
        if (t instanceof UpgradeException) {
            return (UpgradeException) t;
        }
        // The new exception's message is the cause's toString(), as Exception(Throwable) sets it.
        return new UpgradeException(t);
    }
}
