/*
 * Lists the tables, views and other catalog objects by calling DatabaseMetaData.getTables once per
 * catalog, and caches each row as a five-column CachedRow. The constructor resolves the schema,
 * name and type filters once. createIterator yields the catalog rows,
 * createResultSetFromIteratorRow opens `rs` for one catalog, and createAndAddRowToCache copies the
 * current `rs` row into `cachedData`.
 */
package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.exception.JMDImportException;
import com.ibm.norbevia.jmd.exception.JMDTableException;
import com.ibm.norbevia.jmd.model.AttributeType;
import com.ibm.norbevia.jmd.model.ObjectType;
import com.ibm.norbevia.jmd.selector.Filter;
import com.ibm.norbevia.jmd.selector.FilterList;
import com.ibm.norbevia.jmd.selector.SelectionCriteria;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * This class requests the top-level objects which occur in a catalog, such as
 * -- tables -- views
 * 
 */
public class TableRequest extends AbstractedNestedJDBCRequest {

	private static final String API_NAME = "getTables()";
	/**
	 * One counter counts getTables calls (one per catalog), and this one counts the rows read.
	 */
	private static final String API_NAME_ROWS = "getTables() rows";

	// the first 5 columns are the cache columns
	public static final int CATALOGNAME_COLUMN = 0;
	public static final int SCHEMANAME_COLUMN = 1;
	public static final int TABLENAME_COLUMN = 2;
	public static final int TABLETYPE_COLUMN = 3;
	public static final int TABLEDESCRIPTION_COLUMN = 4;

	public static final int NUMBER_OF_CACHED_COLUMNS = 5;

	/**
	 * These are the standard JDBC getTables result positions for TABLE_CAT, TABLE_SCHEM,
	 * TABLE_NAME, TABLE_TYPE and REMARKS.
	 */
	public static final int JDBC_TABLE_CAT = 1;
	public static final int JDBC_TABLE_SCHEM = 2;
	public static final int JDBC_TABLE_NAME = 3;
	public static final int JDBC_TABLE_TYPE = 4;
	public static final int JDBC_REMARKS = 5;

	// Remember the filter spec for this request
	String[] tableTypes;
	String schemaPattern;
	String tableNamePattern;

	// Initialize the filterable attributes for table selection using JDBC API
	TableRequest(DatabaseMetaData dmd, ResultSetCache resultSetCache, SelectionCriteria selectionCriteria)
			throws JMDImportException {
		super(dmd, resultSetCache, selectionCriteria);

		FilterList filters = selectionCriteria.getFilterList();
		// Filter position 3 holds the table types, which are resolved into `tableTypes` before any
		// catalog is read.
		setTableTypes(dmd, filters.get(3));
		this.schemaPattern = filterAsJDBCPattern(filters.get(1));
		this.tableNamePattern = filterAsJDBCPattern(filters.get(2));
	}

	private void setTableTypes(DatabaseMetaData dmd, Filter filter) {
		// A null types array places no type restriction on getTables.
		if (filter.matchesAll()) {
			tableTypes = null;
		} else if (filter.hasWildCards()) {
			try {
				Pattern pattern = filter.asPattern();
				ArrayList<String> ttypes = new ArrayList<String>();
				ResultSet ttrs = dmd.getTableTypes();
				while (ttrs.next()) {
					String ttype = ttrs.getString(1);
					if (pattern.matcher(ttype).matches()) {
						ttypes.add(ttype);
					}
				}
				// When no driver type matches, this gives an empty array rather than null.
				tableTypes = ttypes.toArray(new String[ttypes.size()]);
			} catch (SQLException e) {
				// If the type list cannot be read, the code falls back to no type restriction.
				tableTypes = null;
			}
		} else {
			// Without wildcards, each sub-filter's expression is taken literally as a type name.
			ArrayList<String> ttypes = new ArrayList<String>();
			for (Filter sub : filter.subFilters()) {
				ttypes.add(sub.getExpression());
			}
			tableTypes = ttypes.toArray(new String[ttypes.size()]);
		}
	}

	@Override
	protected CachedRow createAndAddRowToCache() throws SQLException {
		events.incrementCounter(API_NAME_ROWS);
		CachedRow row = new CachedRow(NUMBER_OF_CACHED_COLUMNS);

		// Empty catalog, schema and remarks strings become null, while the name and type are kept
		// as returned. Every value passes through `objectPool.pool`.
		row.set(CATALOGNAME_COLUMN, objectPool.pool(convertEmptyStringToNull(rs.getString(JDBC_TABLE_CAT))));
		row.set(SCHEMANAME_COLUMN, objectPool.pool(convertEmptyStringToNull(rs.getString(JDBC_TABLE_SCHEM))));
		row.set(TABLENAME_COLUMN, objectPool.pool(rs.getString(JDBC_TABLE_NAME)));
		row.set(TABLETYPE_COLUMN, objectPool.pool(rs.getString(JDBC_TABLE_TYPE)));
		row.set(TABLEDESCRIPTION_COLUMN, objectPool.pool(convertEmptyStringToNull(rs.getString(JDBC_REMARKS))));

		cachedData.add(row);
		return row;
	}

	@Override
	protected void createIterator(ResultSetCache resultSetCache, SelectionCriteria selectionCriteria)
			throws JMDImportException {
		FilterList filters = selectionCriteria.getFilterList();

		// When the catalog filter's expression equals this literal, a NullResultSetIterator
		// replaces the catalog query.
		if (filters.get(0).getExpression().equals("\ufffds")) {
			// Use an empty iterator instead of iterating the catalogs.
			iterator = new NullResultSetIterator(1);
		} else {
			iterator = resultSetCache.getIterator(
					new SelectionCriteria(ObjectType.CATALOG, new AttributeType[] { AttributeType.NAME }, filters),
					metadata);
		}
	}

	@Override
	protected void createResultSetFromIteratorRow(CachedRow row) throws SQLException {
		String catalog = row.getString(CATALOGNAME_COLUMN);
		events.incrementCounter(API_NAME);
		// `rs` is replaced for each catalog, so its rows must be cached before the next catalog
		// row is processed.
		rs = metadata.getTables(catalog, schemaPattern, tableNamePattern, tableTypes);
	}

	@Override
	protected JMDImportException wrapException(Exception e) {
		return new JMDTableException(e);
	}
}
