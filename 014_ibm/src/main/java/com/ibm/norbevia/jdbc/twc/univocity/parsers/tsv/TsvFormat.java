package com.ibm.norbevia.jdbc.twc.univocity.parsers.tsv;

import com.ibm.norbevia.jdbc.twc.univocity.parsers.common.Format;

import java.util.TreeMap;

/**
 * A representation of a <code>TSV</code> (tab-separated values) format.
 *
 */
public class TsvFormat extends Format {

    /**
     * Set only through the setter, with no check, so any char, even the tab delimiter, is
     * accepted.
     */
    private char escapeChar = '\\';

    /**
     * Defines the character used for escaping special characters inside a TSV element. The default if this is never called is the backslash (<code>'\'</code>)
     * @param escapeChar the escape character
     */
    public void setEscapeChar(char escapeChar) {
        this.escapeChar = escapeChar;
    }

    /**
     * Returns the escape character used for escaping special characters inside a TSV element. The default if {@link TsvFormat#setEscapeChar(char)} is never called is the backslash (<code>'\'</code>)
     *
     * @return the escape character used for escaping special characters inside a TSV element
     */
    public char getEscapeChar() {
        return escapeChar;
    }

    /**
     * Indicates whether the given character is the escape character.
     *
     * @param ch the given character
     *
     * @return true if the character is the escape character.
     */
    public boolean isEscapeChar(char ch) {
        return this.escapeChar == ch;
    }

    /**
     * Returns a configuration map of the <code>TSV(tab-separated)</code> format.
     * @return the configuration map.
     */
    @Override
    protected TreeMap<String, Object> getConfiguration() {
        // A TreeMap keeps entries sorted by key, so the printed configuration has a stable order.
        TreeMap<String, Object> out = new TreeMap<String, Object>();
        // The char is boxed to a Character, so the map shows the character itself and not its
        // code.
        out.put("Escape character", escapeChar);
        return out;
    }

    /**
     * Final so the covariant return type cannot be narrowed again; the cast holds because
     * Object.clone keeps the runtime class.
     */
    @Override
    public final TsvFormat clone() {
        return (TsvFormat) super.clone();
    }

}
