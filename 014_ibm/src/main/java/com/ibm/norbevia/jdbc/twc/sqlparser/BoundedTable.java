package com.ibm.norbevia.jdbc.twc.sqlparser;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Table;

import java.util.Objects;

/**
 * Immutable link from a table identifier to its table metadata; the constructor is package
 * private, so it is only created within this package.
 */
public class BoundedTable implements TWCMessageKeys
{
    private final TableIdentifierEntity identifier;
    private final Table table;

    /**
     * Constructor for unmodifiable management of a table identifier with the table metadata to which it is bound.
     * 
     * @param theIdentifier The table identifier. Null prohibited.
     * @param theTable The table metadata. Null prohibited.
     */
    BoundedTable(TableIdentifierEntity theIdentifier, Table theTable)
    {
        // Both parts are required, so getters never return null.
        Objects.requireNonNull(theIdentifier, TWCMessageUtil.getMessage("0007","theIdentifier")); //$NON-NLS-1$
        Objects.requireNonNull(theTable, TWCMessageUtil.getMessage("0007","theTable")); //$NON-NLS-1$

        identifier = theIdentifier;
        table = theTable;
    }

    /**
     * Get the table identifier.
     * 
     * @return the table identifier
     */
    TableIdentifierEntity getTableIdentifier()
    {
        return identifier;
    }


    /**
     * Get the table metadata.
     * 
     * @return The table metadata.
     */
    public Table getTable()
    {
        return table;
    }

}
