package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.exception.JMDImportException;
import com.ibm.norbevia.jmd.exception.JMDIndexException;
import com.ibm.norbevia.jmd.selector.SelectionCriteria;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Set;

/**
 * Fetches index rows one table at a time, driving DatabaseMetaData.getIndexInfo() from a
 * table-name iterator and caching each result row in a fixed nine-column layout.
 */
public class IndexInfoRequest extends AbstractedNestedJDBCRequest {

	private static final String API_NAME = "getIndexInfo()";
	private static final String API_NAME_ROWS = "getIndexInfo() rows";

	/**
	 * The table catalog that contains the index.
	 */
	public static final int CATALOGNAME_COLUMN = 0;

	/**
	 * The table schema that contains the index.
	 */
	public static final int SCHEMANAME_COLUMN = 1;

	/**
	 * The table name.
	 */
	public static final int TABLENAME_COLUMN = 2;

	/**
	 * The index name.
	 */
	public static final int INDEXNAME_COLUMN = 3;

	/**
	 * The column name.
	 */
	public static final int INDEXCOLUMNNAME_COLUMN = 4;

	/**
	 * The sort order of the index column.
	 */
	public static final int SORT_ORDER_COLUMN = 5;

	/**
	 * A flag indicating whether the index is unique.
	 */
	public static final int UNIQUE_COLUMN = 6;

	/**
	 * The type of the index.
	 */
	public static final int TYPE_COLUMN = 7;

	/**
	 * The number of unique column values in the index. If this information isn't
	 * available, null is stored.
	 */
	public static final int CARDINALITY_COLUMN = 8;

	/**
	 * The number of columns in the cached resultset.
	 */
	public static final int NUMBER_OF_CACHED_COLUMNS = 9;
	
	/**
	 * The catalog column in the JDBC generated resultset. 
	 */
	public static final int JDBC_TABLE_CAT = 1;
	
	/**
	 * The schema column in the JDBC generated resultset. 
	 */
	public static final int JDBC_TABLE_SCHEM = 2;
	
	/**
	 * The table name column in the JDBC generated resultset. 
	 */
	public static final int JDBC_TABLE_NAME = 3;
	
	/**
	 * The index name column in the JDBC generated resultset. 
	 */
	public static final int JDBC_INDEX_NAME = 6;
	
	/**
	 * The column name column in the JDBC generated resultset.
	 */
	public static final int JDBC_COLUMN_NAME = 9;
	
	/**
	 * The sort order column in the JDBC generated resultset.
	 */
	public static final int JDBC_ASC_OR_DESC = 10;
	
	/**
	 * The non-unique column in the JDBC generated resultset.
	 */
	public static final int JDBC_NON_UNIQUE = 4;
	
	/**
	 * The type column in the JDBC generated resultset.
	 */
	public static final int JDBC_TYPE = 7;
	
	/**
	 * The cardiality column in the JDBC generated resultset.
	 */
	public static final int JDBC_CARDINALITY = 11;

	/**
	 * Parameter name identifying the "exact" option
	 */
	public static final String EXACT = "exact";

	/**
	 * Passed as the last getIndexInfo() argument; true lets the driver return approximate
	 * statistics such as cardinality, and the "exact" option turns it off.
	 */
	private boolean approximate = true; // metadata.getIndexInfo() boolean parameter

	IndexInfoRequest(DatabaseMetaData dmd, ResultSetCache resultSetCache, SelectionCriteria selectionCriteria)
			throws JMDImportException {
		super(dmd, resultSetCache, selectionCriteria);
		Set<String> options = selectionCriteria.getOptions();

		// Options are read once here, so changing them after construction has no effect on this
		// request.
		if (options.contains(EXACT)) {
			approximate = false;
		}
	}

	@Override
	protected CachedRow createAndAddRowToCache() throws SQLException {
		// Copies one JDBC row into the cache; the JDBC_* indexes are 1-based result set positions
		// while the *_COLUMN indexes are 0-based cache slots.
		events.incrementCounter(API_NAME_ROWS);
		CachedRow row = new CachedRow(NUMBER_OF_CACHED_COLUMNS);
		// Empty catalog and schema names become null so they can be passed back to getIndexInfo()
		// for the next nested call.
		row.set(CATALOGNAME_COLUMN, objectPool.pool(convertEmptyStringToNull(rs.getString(JDBC_TABLE_CAT))));
		row.set(SCHEMANAME_COLUMN, objectPool.pool(convertEmptyStringToNull(rs.getString(JDBC_TABLE_SCHEM))));
		row.set(TABLENAME_COLUMN, objectPool.pool(rs.getString(JDBC_TABLE_NAME)));
		row.set(INDEXNAME_COLUMN, objectPool.pool(rs.getString(JDBC_INDEX_NAME)));
		row.set(INDEXCOLUMNNAME_COLUMN, objectPool.pool(rs.getString(JDBC_COLUMN_NAME)));
		row.set(SORT_ORDER_COLUMN, objectPool.pool(rs.getString(JDBC_ASC_OR_DESC)));
		// JDBC reports NON_UNIQUE, so the value is negated to store a positive unique flag.
		row.set(UNIQUE_COLUMN, objectPool.pool(!rs.getBoolean(JDBC_NON_UNIQUE)));
		row.set(TYPE_COLUMN, objectPool.pool(rs.getInt(JDBC_TYPE)));
		// getInt() returns 0 for SQL NULL, so wasNull() is the only way to tell a missing
		// cardinality from a real zero.
		int i = rs.getInt(JDBC_CARDINALITY);
		if (rs.wasNull())
			row.set(CARDINALITY_COLUMN, null);
		else
			row.set(CARDINALITY_COLUMN, objectPool.pool(i));
		cachedData.add(row);
		return row;
	}

	@Override
	protected void createIterator(ResultSetCache resultSetCache, SelectionCriteria selectionCriteria)
			throws JMDImportException {
		iterator = createTableNameIterator(resultSetCache, selectionCriteria);
	}

	@Override
	protected void createResultSetFromIteratorRow(CachedRow row) throws SQLException {
		events.incrementCounter(API_NAME);
		// unique is always false so every index is returned, not just unique ones.
		rs = metadata.getIndexInfo(row.getString(CATALOGNAME_COLUMN), row.getString(SCHEMANAME_COLUMN),
				row.getString(TABLENAME_COLUMN), false, approximate);
	}

	@Override
	protected JMDImportException wrapException(Exception e) {
		return new JMDIndexException(e);
	}

}
