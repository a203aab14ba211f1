package com.ibm.norbevia.jdbc.twc.jackson.databind.util;

/**
 * Value enumeration used for indicating expected access pattern of a value.
 */
public enum AccessPattern
{
    /**
     * Value is always null.
     */
    ALWAYS_NULL,

    /**
     * Value is always the same constant.
     */
    CONSTANT,

    /**
     * Value may differ between accesses.
     */
    DYNAMIC
}
