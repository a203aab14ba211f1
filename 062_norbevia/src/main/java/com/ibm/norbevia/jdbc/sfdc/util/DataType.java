package com.ibm.norbevia.jdbc.sfdc.util;

/**
 * The SQL data types that Salesforce field types are reported as. Each constant's value is the
 * SQL type name, which the metadata reports as TYPE_NAME.
 */
public enum DataType {
    VARCHAR("VARCHAR"),
    NVARCHAR("NVARCHAR"),
    BOOLEAN("BOOLEAN"),
    INTEGER("INTEGER"),
    BIGINT("BIGINT"),
    DOUBLE("DOUBLE"),
    DECIMAL("DECIMAL"),
    NUMERIC("NUMERIC"),
    DATE("DATE"),
    TIME("TIME"),
    TIMESTAMP("TIMESTAMP"),
    /**
     * The only value that differs from its constant's name. fromValue needs "TIMESTAMP WITH TIME
     * ZONE" with spaces, and valueOf would not match it.
     */
    TIMESTAMP_WITH_TIMEZONE("TIMESTAMP WITH TIME ZONE");

    private final String value;

    DataType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * The constant whose value is the given type name.
     * @throws IllegalArgumentException for a name that no constant has
     */
    public static DataType fromValue(String value) {
        // The match is case-sensitive. A null or unknown name falls through to
        // IllegalArgumentException.
        for (DataType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        throw new IllegalArgumentException(value);
    }
}
