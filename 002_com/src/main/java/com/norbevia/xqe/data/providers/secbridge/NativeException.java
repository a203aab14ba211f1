package com.norbevia.xqe.data.providers.secbridge;

/**
 * This exception is thrown when a native call returns an error. The attached
 * {@link ErrorStatus} object provides additional information about the nature
 * of the error.
 *
 * Error messages will be automatically generated and will display the content
 * of the {@link ErrorStatus} instance.
 */
public class NativeException extends Exception {

    private static final long serialVersionUID = 1L;

    private final ErrorStatus errorStatus;

    /**
     * Creates a {@link NativeException} with the specified ErrorStatus. The
     * exception message is automatically generated from the given
     * {@link ErrorStatus} instance.
     *
     * @param theErrorStatus the error status returned by the native call
     */
    public NativeException(final ErrorStatus theErrorStatus) {

        // The message is built once from the status at construction; later changes to that status
        // do not change it. A null status throws NullPointerException.
        super(theErrorStatus.toString());

        errorStatus = theErrorStatus;
    }

    /**
     *
     * @return the {@link ErrorStatus} attached to this exception.
     */
    public ErrorStatus getErrorStatus() {

        return errorStatus;
    }
}
