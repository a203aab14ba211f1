package com.ibm.norbevia.jdbc.twc.sqlparser;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Column;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Table;

import java.util.Objects;

/**
 * Immutable link from a parsed column identifier to the column and table metadata it resolves to.
 */
public class BoundedColumn implements TWCMessageKeys
{
    private final ColumnIdentifierEntity identifier;
    private final Column column;
    private final Table table;


    /**
     * Constructor for unmodifiable management of a column identifier with the column metadata and table metadata to which it is bound.
     * 
     * @param theIdentifier The column identifier. Null prohibited.
     * @param theColumn The column metadata. Null prohibited.
     * @param theTable The table metadata. Null prohibited.
     */
    public BoundedColumn(ColumnIdentifierEntity theIdentifier, Column theColumn, Table theTable)
    {
        // All three parts are required, so getters never return null.
        Objects.requireNonNull(theIdentifier, TWCMessageUtil.getMessage("0007","theIdentifier")); //$NON-NLS-1$
        Objects.requireNonNull(theColumn, TWCMessageUtil.getMessage("0007","theColumn")); //$NON-NLS-1$
        Objects.requireNonNull(theTable, TWCMessageUtil.getMessage("0007","theTable")); //$NON-NLS-1$

        identifier = theIdentifier;
        column = theColumn;
        table = theTable;
    }


    /**
     * Get the column identifier entity.
     * 
     * @return The column identifier entity.
     */
    public ColumnIdentifierEntity getColumnIdentifier()
    {
        return identifier;
    }


    /**
     * Get the column metadata.
     * 
     * @return The column metadata.
     */
    public Column getColumn()
    {
        return column;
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
