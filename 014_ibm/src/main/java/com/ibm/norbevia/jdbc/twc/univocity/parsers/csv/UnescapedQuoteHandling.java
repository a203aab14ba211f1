/*
 * Defines four named constants, with no fields or methods.
 */
package com.ibm.norbevia.jdbc.twc.univocity.parsers.csv;

public enum UnescapedQuoteHandling {
    STOP_AT_CLOSING_QUOTE,
    STOP_AT_DELIMITER,
    SKIP_VALUE,
    RAISE_ERROR
}
