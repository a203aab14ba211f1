package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.exception.JMDColumnException;
import com.ibm.norbevia.jmd.exception.JMDImportException;
import com.ibm.norbevia.jmd.model.AttributeType;
import com.ibm.norbevia.jmd.model.ObjectType;
import com.ibm.norbevia.jmd.selector.FilterList;
import com.ibm.norbevia.jmd.selector.SelectionCriteria;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Class responsible for requesting column metadata. It reads column metadata
 * and buffers the rows internally one at a time. Marshalling is deferred to
 * the caller caching infrastructure in the JMD.
 */
public class ColumnRequest extends AbstractedNestedJDBCRequest
{

    /** sub-name of the prefetch API */
    private static final String API_NAME = "getColumns()";

    /** sub-name of the nextRow() API */
    private static final String API_NAME_ROWS = API_NAME + " rows";

   // column indices in the cached result set

    /** catalog name column in the cached result set */
    public static final int CATALOGNAME_COLUMN = 0;

    /** schema name column in the cached result set */
    public static final int SCHEMANAME_COLUMN = 1;

    /** table name column in the cached result set */
    public static final int TABLENAME_COLUMN = 2;

    /** column name column in the cached result set */
    public static final int COLUMNNAME_COLUMN = 3;

    /** data type column in the cached result set */
    public static final int DATATYPE_COLUMN = 4;

    /** vendor type name column in the cached result set */
    public static final int VENDORTYPE_COLUMN = 5;

    /** maximum column size column in the cached result set */
    public static final int PRECISION_COLUMN = 6;

    /** number of decimal digits column in the cached result set */
    public static final int SCALE_COLUMN = 7;

    /** column description column in the cached result set */
    public static final int COLUMNDESCRIPTION_COLUMN = 8;

    /** nullability column in the cached result set */
    public static final int NULLABLE_COLUMN = 9;

    /** number of columns to cache from the raw JDBC row */
    public static final int NUMBER_OF_CACHED_COLUMNS = 10;

    
    // returned result set indices
    
    /** TABLE_CAT column in getColumns' ResultSet */
    public static final int JDBC_TABLE_CAT = 1;

    /** TABLE_SCHEM column in getColumns' ResultSet*/
    public static final int JDBC_TABLE_SCHEM = 2;

    /** TABLE_NAME column in getColumns' ResultSet*/
    public static final int JDBC_TABLE_NAME = 3;

    /** COLUMN_NAME column in getColumns' ResultSet*/
    public static final int JDBC_COLUMN_NAME = 4;

    /** DATA_TYPE column in getColumns' ResultSet*/
    public static final int JDBC_DATA_TYPE = 5;

    /** TYPE_NAME column in getColumns' ResultSet*/
    public static final int JDBC_TYPE_NAME = 6;

    /** COLUMN_SIZE column in getColumns' ResultSet*/
    public static final int JDBC_COLUMN_SIZE =                       7;

    /** DECIMAL_DIGITS column in getColumns' ResultSet*/
    public static final int JDBC_DECIMAL_DIGITS = 9;

    /** IS_NULLABLE column in getColumns' ResultSet*/
    public static final int JDBC_IS_NULLABLE = 18;

    /** REMARKS column in getColumns' ResultSet*/
    public static final int JDBC_REMARKS = 12;

    
    /**
     * A null pattern here means no restriction on that argument to getColumns.
     */
    String schemaPattern, tableNamePattern, columnNamePattern;


    ColumnRequest(DatabaseMetaData dmd, ResultSetCache resultSetCache,
            SelectionCriteria selectionCriteria) throws JMDImportException {

        super(dmd, resultSetCache, selectionCriteria);

        // create filter patterns
        FilterList filters = selectionCriteria.getFilterList();

        // Filter indices follow the path order catalog, schema, table, column; the catalog filter
        // at index 0 is handled by the iterator instead.
        schemaPattern = filterAsJDBCPattern(filters.get(1));
        tableNamePattern = filterAsJDBCPattern(filters.get(2));
        columnNamePattern = filterAsJDBCPattern(filters.get(3));
    }

    /*
     * Adds a new row to the overall cache and returns it.
     */
    protected CachedRow createAndAddRowToCache() throws SQLException {

        events.incrementCounter(API_NAME_ROWS);

        CachedRow row = new CachedRow(NUMBER_OF_CACHED_COLUMNS);

        // Catalog and schema blanks become null, as in the catalog request, so catalog filters
        // match these rows consistently.
        row.set(CATALOGNAME_COLUMN, objectPool
                .pool(convertEmptyStringToNull(rs
                        .getString(JDBC_TABLE_CAT))));

        row.set(SCHEMANAME_COLUMN, objectPool
                .pool(convertEmptyStringToNull(rs
                        .getString(JDBC_TABLE_SCHEM))));

        row.set(TABLENAME_COLUMN, 
                objectPool.pool(rs.getString(JDBC_TABLE_NAME)));

        row.set(COLUMNNAME_COLUMN, 
                objectPool.pool(rs.getString(JDBC_COLUMN_NAME)));

        // The JDBC type code is turned into the adaptor's type name; getInt returns 0 when the
        // column is SQL NULL.
        row.set(DATATYPE_COLUMN, JDBCColumnMaps.getAdaptorTypeAsString(Integer.valueOf(rs.getInt(JDBC_DATA_TYPE))));

        row.set(VENDORTYPE_COLUMN, 
                objectPool.pool(rs.getString(JDBC_TYPE_NAME)));

        // Precision is not checked with wasNull, so a missing size is stored as 0.
        row.set(PRECISION_COLUMN, 
                objectPool.pool(Integer.valueOf(rs.getInt(JDBC_COLUMN_SIZE))));

        // getInt gives 0 for SQL NULL, so wasNull is checked to keep a missing scale distinct from
        // a real scale of 0.
        int i = rs.getInt(JDBC_DECIMAL_DIGITS);

        if (rs.wasNull()) {
            row.set(SCALE_COLUMN, (Integer) null);
        } else {
            row.set(SCALE_COLUMN, objectPool.pool(Integer.valueOf(
                    i)));
        }

        // IS_NULLABLE is kept as the driver's string rather than converted to a boolean.
        row.set(NULLABLE_COLUMN, 
            objectPool.pool(rs.getString(JDBC_IS_NULLABLE)));

        row.set(COLUMNDESCRIPTION_COLUMN, 
                objectPool.pool(convertEmptyStringToNull(rs
                        .getString(JDBC_REMARKS))));

        cachedData.add(row);
        return row;
    }

    protected void createIterator(ResultSetCache resultSetCache,
            SelectionCriteria selectionCriteria) throws JMDImportException {

        // set up a resultSet with the catalogs from the request

        FilterList filters = selectionCriteria.getFilterList();

        // a match-all catalog filter needs no catalog lookup; iterate over a
        // single row instead

        if (filters.get(0).getExpression().equals("\ufffds"))
        {
            // A single-row iterator drives exactly one getColumns call; its catalog column is read
            // as null, which leaves the catalog unrestricted.
            iterator = new NullResultSetIterator(1);
        } else {

            iterator = resultSetCache.getIterator(new SelectionCriteria(
                    ObjectType.CATALOG, new AttributeType[] { AttributeType
                            .NAME }, filters),metadata);
        }
    }

    protected void createResultSetFromIteratorRow(CachedRow row)
            throws SQLException {

        String catalog = row.getString(CatalogRequest.CATALOGNAME_COLUMN);

        events.incrementCounter(API_NAME);

        // One getColumns call is made per catalog row, each with the same schema, table and column
        // patterns.
        rs = metadata.getColumns(catalog, schemaPattern, tableNamePattern,
                columnNamePattern);
    }

    protected JMDImportException wrapException(Exception e) {
        return new JMDColumnException(e);
    }
}
