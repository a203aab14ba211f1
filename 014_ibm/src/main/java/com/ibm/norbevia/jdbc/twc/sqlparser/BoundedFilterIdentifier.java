package com.ibm.norbevia.jdbc.twc.sqlparser;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Column;

import java.util.Objects;

/**
 * Immutable link from a filter identifier to the column metadata it resolves to; both parts are
 * required.
 */
class BoundedFilterIdentifier implements TWCMessageKeys
{
    private final FilterIdentifierEntity identifier;
    private final Column column;

    /**
     * Constructor for unmodifiable management of a filter identifier with the column metadata to which it is bound.
     * 
     * @param theIdentifier The filter identifier. Null prohibited.
     * @param theColumn The column metadata. Null prohibited.
     */
    BoundedFilterIdentifier(FilterIdentifierEntity theIdentifier, Column theColumn)
    {
        // Checks run in argument order, so with both null the identifier is reported.
        Objects.requireNonNull(theIdentifier, TWCMessageUtil.getMessage("0007","theIdentifier")); //$NON-NLS-1$
        Objects.requireNonNull(theColumn, TWCMessageUtil.getMessage("0007","theColumn")); //$NON-NLS-1$

        identifier = theIdentifier;
        column = theColumn;
    }


    /**
     * Get the filter identifier.
     * 
     * @return The filter identifier.
     */
    FilterIdentifierEntity getFilterIdentifier()
    {
        return identifier;
    }


    /**
     * Get the column metadata.
     * 
     * @return The column metadata.
     */
    Column getColumn()
    {
        return column;
    }

}
