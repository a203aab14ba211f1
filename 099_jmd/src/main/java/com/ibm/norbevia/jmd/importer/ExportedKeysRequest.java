package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.exception.JMDExportedKeyException;
import com.ibm.norbevia.jmd.exception.JMDImportException;
import com.ibm.norbevia.jmd.selector.SelectionCriteria;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Handles the jdbc getExportedKeys method.
 * 
 * This method takes as input one set of table names and returns the
 * foreign keys, if any, that reference the primary key of the table.
 * The level above this level must have a table name available.
 */
public class ExportedKeysRequest extends AbstractedNestedJDBCRequest {

    /**
     * Counter key for the number of getExportedKeys calls made, one per table row from the parent
     * iterator.
     */
    private static final String API_NAME = "getExportedKeys()"; //$NON-NLS-1$
    /**
     * Counter key for the number of rows read back across all getExportedKeys calls.
     */
    private static final String API_NAME_ROWS = "getExportedKeys() rows"; //$NON-NLS-1$

    /**
     * Indices into the internal array for the return values
     */
    public static final int CATALOGNAME_COLUMN = 0;		
    public static final int SCHEMANAME_COLUMN = 1;
    /**
     * Slots 0 to 2 hold catalog, schema and table, in that order, because
     * createResultSetFromIteratorRow reads a parent row by the same positions.
     */
    public static final int TABLENAME_COLUMN = 2;       // primary key table name
    public static final int EXPORTEDKEYNAME_COLUMN = 3; // name of primary key
    public static final int EFKNAME_COLUMN = 4;
    public static final int EXPORTEDKEYCOLUMNNAME_COLUMN = 5;	// primary key column name
    public static final int EFKCATALOGNAME_COLUMN = 6;
    public static final int EFKSCHEMANAME_COLUMN = 7;
    public static final int EFKTABLENAME_COLUMN = 8;    // foreign key table name
    public static final int EFKCOLUMNNAME_COLUMN = 9;	// foreign key column name
    public static final int NUMBER_OF_CACHED_COLUMNS = 10;

    // result set column indices
    public static final int JDBC_TABLE_CAT = 1;
    public static final int JDBC_TABLE_SCHEM = 2;
    public static final int JDBC_TABLE_NAME = 3;
    
    /**
     * JDBC_PK_NAME and JDBC_FK_NAME are result set positions from the getExportedKeys column
     * layout, so the declaration order here is not the column order.
     */
    public static final int JDBC_PK_NAME = 13;
    public static final int JDBC_PKCOLUMN_NAME = 4;
    public static final int JDBC_FKTABLE_CAT = 5;
    public static final int JDBC_FKTABLE_SCHEM = 6;
    public static final int JDBC_FKTABLE_NAME = 7;
    public static final int JDBC_FKCOLUMN_NAME = 8;
    public static final int JDBC_FK_NAME = 12;

    /**
     * Constructor
     * 
     * Because this class is constructed from the endpoint backward, it
     * must iterate over result set of rows we need to get data for and 
     * then make calls to the jdbc method getExportedKeys for each row.
     * 
     * @param dmd - input metadata that contains connection info
     * @param resultSetCache - result set of table name rows we need to query against
     * @param selectionCriteria
     * @throws JMDImportException - occurs when create Iterator fails with exception
     */
    ExportedKeysRequest (DatabaseMetaData dmd,
                         ResultSetCache resultSetCache,
                         SelectionCriteria selectionCriteria)
        throws JMDImportException {
        
        super(dmd, resultSetCache, selectionCriteria);
    }
    
    /**
     * Copies the current rs row into a new cached row of NUMBER_OF_CACHED_COLUMNS slots and
     * appends it to cachedData; rs must already be positioned on a row.
     */
    protected CachedRow createAndAddRowToCache() throws SQLException {
        events.incrementCounter(API_NAME_ROWS);
        CachedRow row = new CachedRow(NUMBER_OF_CACHED_COLUMNS);
        // Empty catalog and schema strings are stored as null so that a blank value and a missing
        // value are treated the same further on.
        row.set(CATALOGNAME_COLUMN, objectPool.pool(convertEmptyStringToNull
                                                    (rs.getString(JDBC_TABLE_CAT))));
        row.set(SCHEMANAME_COLUMN, objectPool.pool(convertEmptyStringToNull
                                                   (rs.getString(JDBC_TABLE_SCHEM))));
        // Table, key and column names are pooled as returned, without the empty-to-null conversion
        // used for catalog and schema.
        row.set(TABLENAME_COLUMN, objectPool.pool(rs.getString(JDBC_TABLE_NAME)));
        row.set(EXPORTEDKEYNAME_COLUMN, objectPool.pool(rs.getString(JDBC_PK_NAME)));
        row.set(EFKNAME_COLUMN, objectPool.pool(rs.getString(JDBC_FK_NAME)));
        row.set(EXPORTEDKEYCOLUMNNAME_COLUMN, objectPool.pool(rs.getString(JDBC_PKCOLUMN_NAME)));
        row.set(EFKCATALOGNAME_COLUMN, objectPool.pool(convertEmptyStringToNull
                                                       (rs.getString(JDBC_FKTABLE_CAT))));
        row.set(EFKSCHEMANAME_COLUMN, objectPool.pool(convertEmptyStringToNull
                                                      (rs.getString(JDBC_FKTABLE_SCHEM))));
        row.set(EFKTABLENAME_COLUMN, objectPool.pool(rs.getString(JDBC_FKTABLE_NAME)));
        row.set(EFKCOLUMNNAME_COLUMN, objectPool.pool(rs.getString(JDBC_FKCOLUMN_NAME)));

        cachedData.add(row);
        return row;
    }

    /**
     * Creates iterator for this request.  
     * @see AbstractedNestedJDBCRequest#createIterator()
     */
    protected void createIterator(ResultSetCache resultSetCache, SelectionCriteria selectionCriteria) throws JMDImportException {
        iterator = createTableNameIterator(resultSetCache, selectionCriteria);
    }

    /**
     * Make the JDBC call for this request, storing result set in jdbc
     * result set (rs).  
     * 
     * @param row - row from previous result set - used to provide parameters
     *        for this calls.
     */
    protected void createResultSetFromIteratorRow(CachedRow row) throws SQLException {
        events.incrementCounter(API_NAME);
        // Positions 0, 1 and 2 of the parent row are passed as catalog, schema and table, so the
        // table-name iterator must produce rows in that order.
        rs = metadata.getExportedKeys(row.getString(0), row.getString(1), row.getString(2));
    }

    /**
     * Wrap generic exception in JMDException
     * @see AbstractedNestedJDBCRequest#wrapException(java.lang.Exception)
     */
    protected JMDImportException wrapException (Exception e) {
        // Wraps failures so the caller can tell an exported key error from errors in other
        // requests.
        return new JMDExportedKeyException(e);
    }
    
} // ExportedKeysRequest
