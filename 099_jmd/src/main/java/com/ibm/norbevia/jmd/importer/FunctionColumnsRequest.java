package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.exception.JMDFunctionArgumentException;
import com.ibm.norbevia.jmd.exception.JMDImportException;
import com.ibm.norbevia.jmd.model.AttributeType;
import com.ibm.norbevia.jmd.model.ObjectType;
import com.ibm.norbevia.jmd.selector.FilterList;
import com.ibm.norbevia.jmd.selector.SelectionCriteria;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Handles the jdbc getFunctionColumns method
 * 
 * This method takes as input the set of catalogs that we need to get 
 * function column information for and returns the column info associated with
 * the functions.
 */
public class FunctionColumnsRequest extends AbstractedNestedJDBCRequest {

    /**
     * Counter keys for the number of calls made and the number of rows read.
     */
    private static final String API_NAME = "getFunctionColumns()"; //$NON-NLS-1$
    private static final String API_NAME_ROWS = "getFunctionColumns() rows"; //$NON-NLS-1$

    /**
     * Indices into the internal array for the return values
     */
    public static final int CATALOGNAME_COLUMN = 0;		
    public static final int SCHEMANAME_COLUMN = 1;	
    public static final int FUNCTIONNAME_COLUMN = 2;
    public static final int SIGNATURENAME_COLUMN = 3;
    public static final int ARGUMENTNAME_COLUMN = 4;	
    public static final int DATATYPE_COLUMN = 5;	
    public static final int PRECISION_COLUMN = 6;	
    public static final int SCALE_COLUMN = 7;
    public static final int NULLABLE_COLUMN = 8;
    public static final int VENDORTYPE_COLUMN = 9;
    public static final int TYPE_COLUMN = 10;
    public static final int ORDINAL_COLUMN = 11;
    public static final int DESCRIPTION_COLUMN = 12;
    public static final int NUMBER_OF_CACHED_COLUMNS = 13;

    // result set column indices
    public static final int JDBC_PROCEDURE_CAT = 1;
    public static final int JDBC_PROCEDURE_SCHEM = 2;
    public static final int JDBC_FUNCTION_NAME = 3;
    /**
     * JDBC_SPECIFIC_NAME (17) tells overloads apart; positions are listed by meaning, not in
     * result set order.
     */
    public static final int JDBC_SPECIFIC_NAME = 17;
    public static final int JDBC_COLUMN_NAME = 4;
    public static final int JDBC_COLUMN_TYPE = 5;
    public static final int JDBC_DATA_TYPE = 6;	
    public static final int JDBC_TYPE_NAME = 7;
    public static final int JDBC_PRECISION = 8;
    public static final int JDBC_SCALE = 10;
    public static final int JDBC_IS_NULLABLE = 16;
    public static final int JDBC_REMARKS = 13;
    public static final int JDBC_ORDINAL_POSITION = 15;
    
    String schemaPattern;
    String functionNamePattern;

    /**
     * Constructor
     * 
     * Because this class is constructed from the endpoint backward, it
     * must iterate over result set of rows we need to get data for and 
     * then make calls to the jdbc method getFunctionColumns for each row.
     * 
     * @param dmd - input metadata that contains connection info
     * @param resultSetCache - result set of catalog rows we need to query against
     * @param selectionCriteria
     * @throws JMDImportException - occurs when create Iterator fails with exception
     */
    FunctionColumnsRequest (DatabaseMetaData dmd,
                            ResultSetCache resultSetCache,
                            SelectionCriteria selectionCriteria)
        throws JMDImportException {
        
        super(dmd, resultSetCache, selectionCriteria);

        FilterList filters = selectionCriteria.getFilterList();

        // Filters 1 and 2 supply the schema and function name patterns and are fixed once for
        // every catalog queried; filter 0 is the catalog filter, used when the iterator is built.
        schemaPattern = filterAsJDBCPattern(filters.get(1));
        functionNamePattern = filterAsJDBCPattern(filters.get(2));
    }
    
    protected CachedRow createAndAddRowToCache() throws SQLException {
        events.incrementCounter(API_NAME_ROWS);
        CachedRow row = new CachedRow(NUMBER_OF_CACHED_COLUMNS);
        row.set(CATALOGNAME_COLUMN, objectPool.pool(convertEmptyStringToNull
                                                    (rs.getString(JDBC_PROCEDURE_CAT))));
        row.set(SCHEMANAME_COLUMN, objectPool.pool(convertEmptyStringToNull
                                                   (rs.getString(JDBC_PROCEDURE_SCHEM))));
        row.set(FUNCTIONNAME_COLUMN, objectPool.pool(rs.getString(JDBC_FUNCTION_NAME)));
        row.set(SIGNATURENAME_COLUMN, objectPool.pool(rs.getString(JDBC_SPECIFIC_NAME)));
        row.set(ARGUMENTNAME_COLUMN, objectPool.pool(rs.getString(JDBC_COLUMN_NAME)));

        row.set(DATATYPE_COLUMN, JDBCColumnMaps.getAdaptorTypeAsString(rs.getInt(JDBC_DATA_TYPE)));
        // A null precision comes back from getInt as 0 and is stored as 0, unlike scale below.
        row.set(PRECISION_COLUMN, objectPool.pool(rs.getInt(JDBC_PRECISION)));

        int i = rs.getInt(JDBC_SCALE);
        // wasNull keeps a missing scale as null rather than 0, and null attributes are dropped
        // later.
        if (rs.wasNull()) {
            row.set(SCALE_COLUMN, null);
        } else {
            row.set(SCALE_COLUMN, objectPool.pool(i));
        }

        row.set(NULLABLE_COLUMN, objectPool.pool(rs.getString(JDBC_IS_NULLABLE)));
        row.set(VENDORTYPE_COLUMN, objectPool.pool(rs.getString(JDBC_TYPE_NAME)));
        row.set(DESCRIPTION_COLUMN, objectPool.pool(convertEmptyStringToNull
                                                    (rs.getString(JDBC_REMARKS))));
        // TYPE_COLUMN and ORDINAL_COLUMN drive the object-type choice in FunctionColumnRowHandler,
        // so both must be filled in.
        row.set(TYPE_COLUMN, objectPool.pool(rs.getInt(JDBC_COLUMN_TYPE)));
        row.set(ORDINAL_COLUMN, objectPool.pool(rs.getInt(JDBC_ORDINAL_POSITION)));

        cachedData.add(row);
        return row;
    }

    /**
     * Creates iterator for this request.
     * 
     * In addition, we need to check for the trap schema name value and behave differently
     * if it's present.
     * 
     * @see AbstractedNestedJDBCRequest#createIterator()
     */
    protected void createIterator(ResultSetCache resultSetCache, SelectionCriteria selectionCriteria) throws JMDImportException {
        FilterList filters = selectionCriteria.getFilterList();

        // When the catalog filter expression equals this marker, a NullResultSetIterator(1) is
        // used in place of the catalog rows.
        if (filters.get(0).getExpression().equals("\ufffds")) { //$NON-NLS-1$
            // use trap code
            iterator = new NullResultSetIterator(1);
        } else {
            // The catalog iterator reuses the request filters but asks only for NAME.
            iterator = resultSetCache.getIterator
                (new SelectionCriteria(ObjectType.CATALOG,
                                       new AttributeType[] {AttributeType.NAME},
                                       filters),
                 metadata);
        }
    }

    /**
     * Make the JDBC call for this request, storing result set in FunctionColumns
     * result set (rs).  
     * 
     * @param row - row from previous result set - used to provide parameters
     *        for this calls.
     */
    protected void createResultSetFromIteratorRow(CachedRow row) throws SQLException {
        String catalog = row.getString(0);
        events.incrementCounter(API_NAME);
        // The last argument, the column name pattern, is null, so every column of each matching
        // function is returned.
        rs = metadata.getFunctionColumns(catalog, schemaPattern, functionNamePattern, null);
    }

    /**
     * Wrap generic exception in JMDException
     * @see AbstractedNestedJDBCRequest#wrapException(java.lang.Exception)
     */
    protected JMDImportException wrapException (Exception e) {
        // Wraps failures as function argument errors.
        return new JMDFunctionArgumentException(e);
    }
    
} // FunctionColumnsRequest
