package com.ibm.norbevia.jdbc.twc.jackson.annotation;

/**
 * Enumeration used to define how to handle JSON {@code null} values.
 */
public enum Nulls
{
    /**
     * Value that indicates that input {@code null} values should be converted
     * to Java nulls.
     */
    SET,

    /**
     * Value that indicates that input {@code null} values should be skipped without processing.
     */
    SKIP,

    /**
     * Value that indicates that input {@code null} values are not acceptable
     * and an exception should be thrown.
     */
    FAIL,

    /**
     * Value that indicates that input {@code null} values should be coerced to "empty" value.
     */
    AS_EMPTY,

    /**
     * Value that indicates that default handling should be used.
     */
    DEFAULT
}
