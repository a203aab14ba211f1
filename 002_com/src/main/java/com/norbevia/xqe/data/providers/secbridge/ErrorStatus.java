package com.norbevia.xqe.data.providers.secbridge;

/**
 * The ErrorStatus class defines the structure used to return platform specific
 * error information. Errors are categorized based on their origination.
 *
 * Errors originating from native calls may also carry a generated message
 * string in the message field. This error message may help further in
 * identifying the error.
 */
public final class ErrorStatus {

    /**
     * The Category enumeration defines the various source categories where the
     * error can originate.
     */
    public enum Category {
        /**
         * Unspecified.
         */
        UNSPECIFIED,
        /**
         * Win API call returned the error.
         */
        WIN_API,
        /**
         * COM+ call returned the error.
         */
        COM_API,
        /**
         * OLEDB call returned the error.
         */
        OLEDB_API,
        /**
         * CAM call returned the error.
         */
        CAM_API,
        /**
         * A C-Style assertion failed.
         */
        ASSERTION,
        /**
         * An error related to logon failure.
         */
        LOGON_FAILURE,
        /**
         * An error related failed allocation.
         */
        OUT_OF_MEMORY;

        /**
         * Returns the category from its ordinal.
         *
         * @param ordinal The ordinal id of the category.
         *
         * @return The corresponding category.
         */
        public static Category fromOrdinal(final int ordinal) {
            // Linear scan over eight values; an ordinal outside 0..7 throws
            // IllegalArgumentException. Reordering the constants changes the ordinal mapping the
            // native side relies on.
            for (final Category cat : Category.values()) {
                if (cat.ordinal() == ordinal) {
                    return cat;
                }
            }
            throw new IllegalArgumentException("Invalid ordinal.");
        }
    }

    /**
     * A fresh instance means success: error is false and all other fields are empty.
     */
    private boolean error = false;                   ///< True if an error occurred.
    private Category category = Category.UNSPECIFIED; ///< The error category.
    private long statusCode = 0L;                      ///< The status code.
    private long causeCode = 0L;                       ///< The cause code.
    private String source = null;                      ///< The source of the error.
    private String message = null;                     ///< A descriptive message for the error.

    /**
     * A default constructor to create an error status indicating success.
     */
    public ErrorStatus() {
    }

    /**
     * Constructs an error status with the given values.
     *
     * @param theCategory The error category.
     * @param theStatusCode The status code.
     * @param theCauseCode The cause code.
     * @param theSource The source of the error.
     * @param theMessage A descriptive message for the error.
     */
    public ErrorStatus(final Category theCategory,
            final long theStatusCode,
            final long theCauseCode,
            final String theSource,
            final String theMessage) {
        // Any status built with values is marked as an error, even when the codes are zero.
        setError(theCategory, theStatusCode, theCauseCode, theSource, theMessage);
    }

    /**
     * Constructs an error status with the given values.
     *
     * @param theCategoryOrdinal The ordinal id of the error category.
     * @param theStatusCode The status code.
     * @param theCauseCode The cause code.
     * @param theSource The source of the error.
     * @param theMessage A descriptive message for the error.
     */
    public ErrorStatus(final int theCategoryOrdinal,
            final long theStatusCode,
            final long theCauseCode,
            final String theSource,
            final String theMessage) {
        // Used with a raw category number; an unknown ordinal throws before any field is set.
        this(Category.fromOrdinal(theCategoryOrdinal), theStatusCode, theCauseCode, theSource, theMessage);
    }

    /**
     * Checks if an error has been set.
     *
     * @return true if an error has been set; false otherwise.
     */
    public boolean hasError() {

        return error;
    }

    /**
     * Returns The error category.
     *
     * @return the error category.
     */
    public Category getCategory() {
        return category;
    }

    /**
     * Returns the status code if any was set.
     *
     * @return the status code.
     */
    public long getStatusCode() {

        return statusCode;
    }

    /**
     * Returns the cause code if any was set.
     *
     * @return the cause code.
     */
    public long getCauseCode() {

        return causeCode;
    }

    /**
     * Returns the source of the error if any was set.
     *
     * @return the source of the error.
     */
    public String getSource() {

        return source;
    }

    /**
     * Returns the descriptive message for the error if any was set.
     *
     * @return the descriptive message for the error.
     */
    public String getMessage() {

        return message;
    }

    /**
     * Clears the internal error status.
     *
     */
    public void clearError() {

        // Mark as no error.
        error = false;

        // The error category.
        category = Category.UNSPECIFIED;

        // Clear the status code.
        statusCode = 0L;

        // Clear the cause.
        causeCode = 0L;

        // Mark the source as undefined.  
        source = null;

        // Clear the message.
        message = null;
    }

    /**
     * Sets all the values and marks this status as an error.
     *
     * @param theCategory the error category.
     * @param theStatusCode The status code.
     * @param theCauseCode The cause code.
     * @param theSource The source of the error.
     * @param theMessage A descriptive message for the error.
     */
    public void setError(final Category theCategory,
            final long theStatusCode,
            final long theCauseCode,
            final String theSource,
            final String theMessage) {

        // Mark as there is an error.
        error = true;

        // The error category.
        category = theCategory;

        // Values are stored as given; a null source or message is allowed and is left out of
        // toString.
        statusCode = theStatusCode;
        causeCode = theCauseCode;
        source = theSource;
        message = theMessage;
    }

    /**
     * Constructs a description of the state of this object as follows:
     *
     * <pre>
     * When no error:
     * 	OK
     *
     * When an error is set:
     * 	ERROR [category=Category,statusCode=StatusCode,causeCode=CauseCode,source=Source]: Message
     * </pre>
     *
     * @return A description of the state of this object.
     */
    @Override
    public String toString() {

        // Example of an error: "ERROR [category=CAM_API,statusCode=5,causeCode=0]: text", where
        // the source part appears only when it is set.
        final StringBuilder buffer = new StringBuilder();

        // Append to the buffer.
        if (error) {
            buffer.append("ERROR [category=").append(category);
            buffer.append(",statusCode=").append(statusCode);
            buffer.append(",causeCode=").append(causeCode);
            // Category and the two codes are always printed; only source and message are optional.
            if (null != source) {
                buffer.append(",source=").append(source);
            }
            buffer.append("]");
            if (null != message) {
                buffer.append(": ").append(message);
            }

        } else {

            // Fields set through setError are ignored once error is false, since clearError resets
            // them all.
            buffer.append("OK");
        }

        return buffer.toString();
    }

}
