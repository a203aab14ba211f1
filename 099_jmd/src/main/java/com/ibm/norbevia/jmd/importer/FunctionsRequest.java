package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.exception.JMDFunctionException;
import com.ibm.norbevia.jmd.exception.JMDImportException;
import com.ibm.norbevia.jmd.model.AttributeType;
import com.ibm.norbevia.jmd.model.ObjectType;
import com.ibm.norbevia.jmd.selector.FilterList;
import com.ibm.norbevia.jmd.selector.SelectionCriteria;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Handles the jdbc getFunctions method
 * 
 * This method takes as input the set of catalogs that we need to get 
 * function information for and returns all the functions for the given catalogs.
 */
public class FunctionsRequest extends AbstractedNestedJDBCRequest {

    /**
     * Counter keys for the number of getFunctions calls made and the number of rows read.
     */
    private static final String API_NAME = "getFunctions()"; //$NON-NLS-1$
    private static final String API_NAME_ROWS = "getFunctions() rows"; //$NON-NLS-1$

    /**
     * Indices into the internal array for the return values
     */
    public static final int CATALOGNAME_COLUMN = 0;		
    public static final int SCHEMANAME_COLUMN = 1;	
    public static final int FUNCTIONNAME_COLUMN = 2;
    public static final int SIGNATURENAME_COLUMN = 3;
    public static final int FUNCTIONDESCRIPTION_COLUMN = 4;
    public static final int NUMBER_OF_CACHED_COLUMNS = 5;

    // result set column indices
    public static final int JDBC_FUNCTION_CAT = 1;
    public static final int JDBC_FUNCTION_SCHEM = 2;
    public static final int JDBC_FUNCTION_NAME = 3;
    /**
     * SPECIFIC_NAME is position 6 in the getFunctions result set, and REMARKS is position 4.
     */
    public static final int JDBC_SPECIFIC_NAME = 6;
    public static final int JDBC_REMARKS = 4;
    
    String schemaPattern;
    String functionNamePattern;

    /**
     * Constructor
     * 
     * Because this class is constructed from the endpoint backward, it
     * must iterate over result set of rows we need to get data for and 
     * then make calls to the jdbc method getFunctions for each row.
     * 
     * @param dmd - input metadata that contains connection info
     * @param resultSetCache - result set of catalog rows we need to query against
     * @param selectionCriteria
     * @throws JMDImportException - occurs when create Iterator fails with exception
     */
    FunctionsRequest (DatabaseMetaData dmd,
                      ResultSetCache resultSetCache,
                      SelectionCriteria selectionCriteria)
        throws JMDImportException {
        
        super(dmd, resultSetCache, selectionCriteria);

        FilterList filters = selectionCriteria.getFilterList();

        // The schema and function name patterns come from filters 1 and 2 and are applied to every
        // catalog.
        schemaPattern = filterAsJDBCPattern(filters.get(1));
        functionNamePattern = filterAsJDBCPattern(filters.get(2));
    }

    /**
     * Creates a cached row from the current row in the rs member variable.
     * @return the cached row
     * @throws SQLException
     */
    protected CachedRow createAndAddRowToCache() throws SQLException {
        events.incrementCounter(API_NAME_ROWS);
        CachedRow row = new CachedRow(NUMBER_OF_CACHED_COLUMNS);
        row.set(CATALOGNAME_COLUMN, objectPool.pool(convertEmptyStringToNull
                                                    (rs.getString(JDBC_FUNCTION_CAT))));
        row.set(SCHEMANAME_COLUMN, objectPool.pool(convertEmptyStringToNull
                                                   (rs.getString(JDBC_FUNCTION_SCHEM))));
        row.set(FUNCTIONNAME_COLUMN, objectPool.pool(rs.getString(JDBC_FUNCTION_NAME)));
        // The signature name is kept so overloaded functions sharing one name stay distinct.
        row.set(SIGNATURENAME_COLUMN, objectPool.pool(rs.getString(JDBC_SPECIFIC_NAME)));
        row.set(FUNCTIONDESCRIPTION_COLUMN, objectPool.pool(convertEmptyStringToNull
                                                            (rs.getString(JDBC_REMARKS))));

        cachedData.add(row);
        return row;
    }

    /**
     * Creates iterator for this request.
     * @see AbstractedNestedJDBCRequest#createIterator()
     */
    protected void createIterator(ResultSetCache resultSetCache, SelectionCriteria selectionCriteria) throws JMDImportException {
        FilterList filters = selectionCriteria.getFilterList();

        // Same catalog-filter marker check as in FunctionColumnsRequest.
        if (filters.get(0).getExpression().equals("\ufffds")) { //$NON-NLS-1$
            // use trap code
            iterator = new NullResultSetIterator(1);
        } else {
            iterator = resultSetCache.getIterator
                (new SelectionCriteria(ObjectType.CATALOG,
                                       new AttributeType[] {AttributeType.NAME},
                                       filters),
                 metadata);
        }
    }

    /**
     * Make the JDBC call for this request, storing result set in Functions
     * result set (rs).  
     * 
     * @param row - row from previous result set - used to provide parameters
     *        for this calls.
     */
    protected void createResultSetFromIteratorRow(CachedRow row) throws SQLException {
        String catalog = row.getString(0);
        events.incrementCounter(API_NAME);
        // The catalog value may be null when the iterator row has no name.
        rs = metadata.getFunctions(catalog, schemaPattern, functionNamePattern);
    }

    /**
     * Wrap generic exception in JMDException
     * @see AbstractedNestedJDBCRequest#wrapException(java.lang.Exception)
     */
    protected JMDImportException wrapException (Exception e) {
        return new JMDFunctionException(e);
    }
    
} // FunctionsRequest
