package com.ibm.norbevia.cm.ecm.cmis.atom;

/**
 * Interface for parsing string values into CMIS property values of type T.
 */
public interface ValueParser<T> {
    /**
     * Converts a single string value into T.
     */
    T parseValue(String value);
}
