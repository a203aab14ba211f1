package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.exception.JMDImportException;
import com.ibm.norbevia.jmd.exception.JMDImportedKeyException;
import com.ibm.norbevia.jmd.selector.SelectionCriteria;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Handles the jdbc getImportedKeys method.
 * 
 * This method takes as input the set of table names that we need to get 
 * import information for and returns the primary key columns referenced
 * by the foreign keys of each table.
 */
public class ImportedKeysRequest extends AbstractedNestedJDBCRequest {

    /**
     * Counter keys for the number of getImportedKeys calls made and the number of rows read.
     */
    private static final String API_NAME = "getImportedKeys()"; //$NON-NLS-1$
    private static final String API_NAME_ROWS = "getImportedKeys() rows"; //$NON-NLS-1$

    /**
     * Indices into the internal array for the return values
     */
    public static final int CATALOGNAME_COLUMN = 0;		
    public static final int SCHEMANAME_COLUMN = 1;
    /**
     * Slots 0 to 2 describe the foreign key table, the one that was queried.
     */
    public static final int TABLENAME_COLUMN = 2;       // foreign key table name
    public static final int IMPORTEDKEYNAME_COLUMN = 3;
    public static final int IMPORTEDKEYCOLUMNNAME_COLUMN = 4;	// foreign key column name
    public static final int IPKCATALOGNAME_COLUMN = 5;
    public static final int IPKSCHEMANAME_COLUMN = 6;
    public static final int IPKTABLENAME_COLUMN = 7;    // primary key table name
    public static final int IPKCOLUMNNAME_COLUMN = 8;	// primary key column name
    public static final int NUMBER_OF_CACHED_COLUMNS = 9;

    // result set column indices
    public static final int JDBC_TABLE_CAT = 5;
    public static final int JDBC_TABLE_SCHEM = 6;
    public static final int JDBC_TABLE_NAME = 7;
    public static final int JDBC_FK_NAME = 12;
    public static final int JDBC_FKCOLUMN_NAME = 8;
    public static final int JDBC_PKTABLE_CAT = 1;
    public static final int JDBC_PKTABLE_SCHEM = 2;
    public static final int JDBC_PKTABLE_NAME = 3;
    public static final int JDBC_PKCOLUMN_NAME = 4;

    /**
     * Constructor
     * 
     * Because this class is constructed from the endpoint backward, it
     * must iterate over result set of rows we need to get data for and 
     * then make calls to the jdbc method getImportedKeys for each row.
     * 
     * @param dmd - input metadata that contains connection info
     * @param resultSetCache - result set of table name rows we need to query against
     * @param selectionCriteria
     * @throws JMDImportException - occurs when create Iterator fails with exception
     */
    ImportedKeysRequest (DatabaseMetaData dmd,
                         ResultSetCache resultSetCache,
                         SelectionCriteria selectionCriteria)
        throws JMDImportException {
        
        super(dmd, resultSetCache, selectionCriteria);
    }
    
    protected CachedRow createAndAddRowToCache() throws SQLException {
        events.incrementCounter(API_NAME_ROWS);
        CachedRow row = new CachedRow(NUMBER_OF_CACHED_COLUMNS);
        row.set(CATALOGNAME_COLUMN, objectPool.pool(convertEmptyStringToNull
                                                    (rs.getString(JDBC_TABLE_CAT))));
        row.set(SCHEMANAME_COLUMN, objectPool.pool(convertEmptyStringToNull
                                                   (rs.getString(JDBC_TABLE_SCHEM))));
        row.set(TABLENAME_COLUMN, objectPool.pool(rs.getString(JDBC_TABLE_NAME)));
        row.set(IMPORTEDKEYNAME_COLUMN, objectPool.pool(rs.getString(JDBC_FK_NAME)));
        row.set(IMPORTEDKEYCOLUMNNAME_COLUMN, objectPool.pool(rs.getString(JDBC_FKCOLUMN_NAME)));
        // The primary key side is pooled without the empty-to-null conversion used for the foreign
        // key table's catalog and schema.
        row.set(IPKCATALOGNAME_COLUMN, objectPool.pool(rs.getString(JDBC_PKTABLE_CAT)));
        row.set(IPKSCHEMANAME_COLUMN, objectPool.pool(rs.getString(JDBC_PKTABLE_SCHEM)));
        row.set(IPKTABLENAME_COLUMN, objectPool.pool(rs.getString(JDBC_PKTABLE_NAME)));
        row.set(IPKCOLUMNNAME_COLUMN, objectPool.pool(rs.getString(JDBC_PKCOLUMN_NAME)));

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
        // Catalog, schema and table come from positions 0 to 2 of the table-name iterator row.
        rs = metadata.getImportedKeys(row.getString(0), row.getString(1), row.getString(2));
    }

    /**
     * Wrap generic exception in JMDException
     * @see AbstractedNestedJDBCRequest#wrapException(java.lang.Exception)
     */
    protected JMDImportException wrapException (Exception e) {
        // Wraps failures as imported key errors.
        return new JMDImportedKeyException(e);
    }
    
} // ImportedKeysRequest
