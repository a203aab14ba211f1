package com.ibm.norbevia.camaaa.internal.admin.soap;

/**
 * A class that represents Literal.
 * 
 */
class Literal {

    // The `'` character.
    private static final char APOS = '\'';

    // The `"` character.
    private static final char QUOT = '"';

    // "''".
    private static final String ESCAPE_APOS = "''"; // NOTRANS

    // '""'.
    private static final String ESCAPE_QUOT = "\"\""; // NOTRANS

    // Literal.
    private final String literal;

    // Literal's constraint.
    private final String constraint;

    /**
     * Constructor.
     * 
     * This extracts the constraint from the literal, removing the enclosing quotes (either single
     * or double), and replacing escaped quotes with quotes.
     * 
     * Note that the string constructor is package-private.
     * 
     * @param theLiteral
     *            a search expression literal.
     */
    Literal(String theLiteral) {
        literal = theLiteral;
        // The literal must be at least two characters long; an empty string fails in charAt, and a
        // one-character string fails in substring.
        char enclosingChar = literal.charAt(0);
        // Only the first and last characters are removed, and the last one is never checked
        // against the first.
        String theConstraint = literal.substring(1, literal.length() - 1);
        if (enclosingChar == APOS) {
            // replaceAll treats its pattern as a regular expression, which works here because
            // quotes have no special meaning. For example, 'it''s' gives it's.
            constraint = theConstraint.replaceAll(ESCAPE_APOS, "" + APOS);
        } else if (enclosingChar == QUOT) {
            constraint = theConstraint.replaceAll(ESCAPE_QUOT, "" + QUOT);
        } else {
            // A literal that does not start with ' or " cannot be used.
            throw new RuntimeException("Invalid literal: " + theLiteral);
        }
    }

    /**
     * Get the constraint of this literal.
     * 
     * @return the constraint, with embedded quotes converted to un-escaped quotes, and the
     *         enclosing matching quotes removed.
     */
    String getConstraint() {
        return constraint;
    }

    public String toString() {
        return literal;
    }
}
