package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.exception.JMDImportException;
import com.ibm.norbevia.jmd.exception.JMDPrimaryKeyException;
import com.ibm.norbevia.jmd.selector.SelectionCriteria;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Fetches primary key columns one table at a time through getPrimaryKeys(), driven by a table-name
 * iterator.
 */
public class PrimaryKeysRequest extends AbstractedNestedJDBCRequest {

	private static final String API_NAME = "getPrimaryKeys()";
	private static final String API_NAME_ROWS = "getPrimaryKeys() rows";

	/**
	 * The catalog column in the generated array.
	 */
	public static final int CATALOGNAME_COLUMN = 0;

	/**
	 * The schema column in the generated array.
	 */
	public static final int SCHEMANAME_COLUMN = 1;

	/**
	 * The table name column in the generated array.
	 */
	public static final int TABLENAME_COLUMN = 2;

	/**
	 * The primary key name column in the generated array.
	 */
	public static final int PRIMARYKEYNAME_COLUMN = 3;

	/**
	 * The primary key column name column in the generated array.
	 */
	public static final int PRIMARYKEYCOLUMNNAME_COLUMN = 4;

	/**
	 * The number of columns in the primary key array.
	 */
	public static final int NUMBER_OF_CACHED_COLUMNS = 5;

	/**
	 * The catalog column in the JDBC generated array.
	 */
	public static final int JDBC_TABLE_CAT = 1;

	/**
	 * The schema column in the JDBC generated array.
	 */
	public static final int JDBC_TABLE_SCHEM = 2;

	/**
	 * The table name column in the JDBC generated array.
	 */
	public static final int JDBC_TABLE_NAME = 3;

	/**
	 * The column name column in the JDBC generated array.
	 */
	public static final int JDBC_COLUMN_NAME = 4;

	/**
	 * The primary key name column in the JDBC generated array.
	 */
	public static final int JDBC_PK_NAME = 6;

	/**
	 * Takes no options, unlike the index request.
	 */
	PrimaryKeysRequest(DatabaseMetaData dmd, ResultSetCache resultSetCache,
			SelectionCriteria selectionCriteria) throws JMDImportException {
		super(dmd, resultSetCache, selectionCriteria);
	}

	@Override
	protected CachedRow createAndAddRowToCache() throws SQLException {
		events.incrementCounter(API_NAME_ROWS);
		CachedRow row = new CachedRow(NUMBER_OF_CACHED_COLUMNS);
		// Empty catalog and schema names become null so they can be handed back to
		// getPrimaryKeys() for each table.
		row.set(CATALOGNAME_COLUMN,
				objectPool.pool(convertEmptyStringToNull(rs.getString(JDBC_TABLE_CAT))));
		row.set(SCHEMANAME_COLUMN,
				objectPool.pool(convertEmptyStringToNull(rs.getString(JDBC_TABLE_SCHEM))));
		row.set(TABLENAME_COLUMN, objectPool.pool(rs.getString(JDBC_TABLE_NAME)));
		// The key name is read from JDBC column 6 and the column name from 4, not in cache order.
		row.set(PRIMARYKEYNAME_COLUMN, objectPool.pool(rs.getString(JDBC_PK_NAME)));
		row.set(PRIMARYKEYCOLUMNNAME_COLUMN,
				objectPool.pool(rs.getString(JDBC_COLUMN_NAME)));
		cachedData.add(row);
		return row;
	}

	@Override
	protected void createIterator(ResultSetCache resultSetCache,
			SelectionCriteria selectionCriteria) throws JMDImportException {
		iterator = createTableNameIterator(resultSetCache, selectionCriteria);
	}

	@Override
	protected void createResultSetFromIteratorRow(CachedRow row) throws SQLException {
		events.incrementCounter(API_NAME);
		// Uses the catalog, schema and table name cached by the table iterator as exact arguments.
		rs = metadata.getPrimaryKeys(row.getString(CATALOGNAME_COLUMN),
				row.getString(SCHEMANAME_COLUMN), row.getString(TABLENAME_COLUMN));
	}

	@Override
	protected JMDImportException wrapException(Exception e) {
		return new JMDPrimaryKeyException(e);
	}

}
