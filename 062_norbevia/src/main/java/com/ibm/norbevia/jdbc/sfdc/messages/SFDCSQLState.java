/*
 * Maps each driver condition to a five-character SQLSTATE string, whose first two characters give
 * the standard class, for example "08" for connection errors and "0A" for unsupported features;
 * getState returns the stored string.
 */
package com.ibm.norbevia.jdbc.sfdc.messages;

public enum SFDCSQLState {

    SUCCESS("00000"),
    INVALID_SQL("07001"),
    CONNECTION_CLOSED("08001"),
    CONNECTION_INVALID_OPTION("08002"),
    CONNECTION_ERROR("08003"),
    FEATURE_NOT_SUPPORTED("0A001"),
    DATA_CONVERSION_ERROR("22001"),
    INCONSISTENT_CURSOR("24000"),
    INVALID_CURSOR_POSITION("24001"),
    TRANSACTION_STATE("25000"),
    TIMEOUT("42000"),
    INVALID_COLUMN("42000"),
    JAVA_FUNCTION("46000"),
    OPERATION_CANCELLED("57000"),

    /* Unknown State */
    UNKNOWN_STATE("");

    private String state;

    private SFDCSQLState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
