/*
 * Runs SQL on the database of a QLS local tabular storage. Each call resolves the data source to
 * its storage through the local storage UUID in its connection spec and takes that storage's
 * connection. It holds a lock on the connection while a statement runs. Query results are read
 * fully into an in-memory TabularResultSet before the JDBC objects close. Statistics and value
 * lists are SQL built from the data item's quoted schema, table and column names. Discovery,
 * sampling, column queries, connection factories and pools throw UnsupportedOperationException.
 * initialize must run before any call.
 */
package com.ibm.norbevia.aurora.qls.provider;

import com.ibm.norbevia.aurora.api.model.IConnectionSpec;
import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.IDataItemStats;
import com.ibm.norbevia.aurora.api.model.IDataSource;
import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.ValueFactory;
import com.ibm.norbevia.aurora.api.query.IQueryContext;
import com.ibm.norbevia.aurora.api.query.IQueryLogicalStorage;
import com.ibm.norbevia.aurora.api.query.QLSRuntimeException;
import com.ibm.norbevia.aurora.api.query.data.IValueIterator;
import com.ibm.norbevia.aurora.api.query.data.IValueTupleIterator;
import com.ibm.norbevia.aurora.api.query.provider.connection.IProviderConnectionFactory;
import com.ibm.norbevia.aurora.api.query.provider.connection.IProviderConnectionPool;
import com.ibm.norbevia.aurora.api.query.provider.tabular.ESampleAlgorithm;
import com.ibm.norbevia.aurora.api.query.provider.tabular.ICatalogRecord;
import com.ibm.norbevia.aurora.api.query.provider.tabular.IColumnRecord;
import com.ibm.norbevia.aurora.api.query.provider.tabular.ICrossReferenceRecord;
import com.ibm.norbevia.aurora.api.query.provider.tabular.IPrimaryKeyRecord;
import com.ibm.norbevia.aurora.api.query.provider.tabular.ISchemaRecord;
import com.ibm.norbevia.aurora.api.query.provider.tabular.ITabularDataProvider;
import com.ibm.norbevia.aurora.api.query.provider.tabular.ITabularResultSet;
import com.ibm.norbevia.aurora.api.query.provider.tabular.ITableRecord;
import com.ibm.norbevia.aurora.api.storage.StorageException;
import com.ibm.norbevia.aurora.api.storage.data.ILocalDataStorage;
import com.ibm.norbevia.aurora.api.storage.data.tabular.ColumnType;
import com.ibm.norbevia.aurora.core.model.DataItemStats;
import com.ibm.norbevia.aurora.core.model.RelationalDataItems;
import com.ibm.norbevia.aurora.qls.storage.LocalTabularStorage;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Tabular provider of the QLS's local storages: a data source names its storage by the
 * localStorageUUID of its connection spec, and SQL queries and updates run on that storage's
 * database, against the table and column identifiers the storage gave.
 */
public class LocalTabularDataProvider implements ITabularDataProvider
{
	/**
	 * Set by initialize and cleared by dispose. connect dereferences it, so a call after dispose
	 * throws NullPointerException.
	 */
	private IQueryLogicalStorage mQLS;

	@Override
	public void initialize(IQueryLogicalStorage qls, Properties options) throws Exception
	{
		mQLS = qls;
	}

	@Override
	public void dispose()
	{
		mQLS = null;
	}

	private Connection connect(IDataSource dataSource)
	{
		IConnectionSpec spec = dataSource.getConnectionSpec();
		// A missing spec or parameter gives a null uuid, which ends in the same
		// QLSRuntimeException as an unknown storage.
		String uuid = (null == spec) ? null : spec.getParameterStringValue(IConnectionSpec.LOCAL_STORAGE_UUID);
		ILocalDataStorage storage = (null == uuid) ? null : mQLS.getLocalDataRepository().getStorage(uuid);
		// instanceof is also false for null, so a missing storage and a storage of another kind
		// give the same error.
		if (!(storage instanceof LocalTabularStorage)) {
			throw new QLSRuntimeException("No local tabular storage for data source " + dataSource.getName(), null, null);
		}
		try {
			return ((LocalTabularStorage) storage).getConnection();
		}
		catch (StorageException ex) {
			throw new QLSRuntimeException(ex.getMessage(), ex, null);
		}
	}

	@Override
	public void testDataSource(IDataSource dataSource)
	{
		// The test passes when a connection can be obtained; no statement runs.
		connect(dataSource);
	}

	@Override
	public ITabularResultSet query(IDataSource dataSource, String query, IQueryContext queryContext)
	{
		Connection connection = connect(dataSource);
		// Locking on the connection makes statements on the same connection through this provider
		// run one at a time.
		synchronized (connection) {
			// The statement and result set close right after TabularResultSet has copied every
			// row, so the returned set does not depend on them.
			try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery(query)) {
				return new TabularResultSet(rs);
			}
			catch (SQLException ex) {
				throw new QLSRuntimeException("Query failed: " + ex.getMessage(), ex, null);
			}
		}
	}

	@Override
	public int update(IDataSource dataSource, String statement, IQueryContext queryContext)
	{
		Connection connection = connect(dataSource);
		synchronized (connection) {
			try (Statement st = connection.createStatement()) {
				return st.executeUpdate(statement);
			}
			catch (SQLException ex) {
				throw new QLSRuntimeException("Update failed: " + ex.getMessage(), ex, null);
			}
		}
	}

	@Override
	public int[] update(IDataSource dataSource, String statement, List<List<Object>> batch, IQueryContext queryContext)
	{
		Connection connection = connect(dataSource);
		synchronized (connection) {
			// Each inner list is one batch entry. JDBC parameters count from 1, so list index i
			// goes to parameter i + 1. executeBatch returns one update count per entry.
			try (PreparedStatement st = connection.prepareStatement(statement)) {
				for (List<Object> params : batch) {
					for (int i = 0; i < params.size(); ++i) {
						st.setObject(i + 1, params.get(i));
					}
					st.addBatch();
				}
				return st.executeBatch();
			}
			catch (SQLException ex) {
				throw new QLSRuntimeException("Update failed: " + ex.getMessage(), ex, null);
			}
		}
	}

	/**
	 * Returns rather than throws, so callers write "throw unsupported(...)", which satisfies
	 * methods that declare a return type.
	 */
	private static UnsupportedOperationException unsupported(String what)
	{
		return new UnsupportedOperationException(what + " is not offered by the local tabular provider");
	}

	@Override
	public IProviderConnectionFactory getConnectionFactory() { throw unsupported("A connection factory"); }

	@Override
	public IProviderConnectionPool getConnectionPool() { throw unsupported("A connection pool"); }

	/**
	 * The data source of a data item deployed to a local storage, and its column as
	 * "schema"."table"."column".
	 */
	private static String column(IDataItem item)
	{
		return quote(RelationalDataItems.getSchemaName(item)) + "." + quote(RelationalDataItems.getTableName(item))
				+ "." + quote(RelationalDataItems.getColumnName(item));
	}

	private static String table(IDataItem item)
	{
		return quote(RelationalDataItems.getSchemaName(item)) + "." + quote(RelationalDataItems.getTableName(item));
	}

	private static String quote(String identifier)
	{
		// Embedded double quotes are doubled: a"b becomes "a""b". A quoted identifier also keeps
		// its exact case.
		return '"' + identifier.replace("\"", "\"\"") + '"';
	}

	/**
	 * Counts (values, distinct values, nulls), the smallest and largest value and the density
	 * (the share of rows holding a value) of the item's column.
	 */
	@Override
	public IDataItemStats fetchDataItemStats(IDataItem item)
	{
		IDataSource ds = item.getPhysicalMetadata().getModel().getDataSource();
		String col = column(item);
		// One aggregate row: COUNT(col) counts non-null values, COUNT(DISTINCT col) counts
		// distinct non-null values, and COUNT(*) counts all rows.
		ITabularResultSet rs = query(ds, "SELECT COUNT(" + col + "), COUNT(DISTINCT " + col + "), COUNT(*), MIN(" + col + "), MAX(" + col
				+ ") FROM " + table(item), null);
		IValue[] row = rs.next();
		DataItemStats stats = new DataItemStats();
		// For example, 10 rows with 7 values give count 7, null count 3, nullable true and density
		// 0.7.
		long total = row[2].longValue();
		stats.setCount(row[0].longValue());
		stats.setDistinctCount(row[1].longValue());
		stats.setNullCount(total - row[0].longValue());
		stats.setNullable(total > row[0].longValue());
		stats.setMinValue(row[3]);
		stats.setMaxValue(row[4]);
		// An empty table gives density 1 instead of dividing by zero, and nullable false.
		stats.setDensity(0 == total ? 1 : (float) row[0].longValue() / total);
		return stats;
	}

	@Override
	public IValueIterator fetchDataItemValues(IDataItem item, boolean sorted)
	{
		// A limit of -1 leaves out the FETCH FIRST clause.
		return fetchDataItemValues(item, sorted, -1);
	}

	/**
	 * The item's values in the order of the rows, or with sorted (and, as sorted, distinct) in
	 * ascending order; at most limit of them when limit is not negative.
	 */
	@Override
	public IValueIterator fetchDataItemValues(IDataItem item, boolean sorted, long limit)
	{
		IDataSource ds = item.getPhysicalMetadata().getModel().getDataSource();
		String col = column(item);
		// For example, sorted with limit 5 gives SELECT DISTINCT "s"."t"."c" FROM "s"."t" ORDER BY
		// 1 FETCH FIRST 5 ROWS ONLY.
		String sql = (sorted ? "SELECT DISTINCT " : "SELECT ") + col + " FROM " + table(item) + (sorted ? " ORDER BY 1" : "")
				+ (limit >= 0 ? " FETCH FIRST " + limit + " ROWS ONLY" : "");
		final ITabularResultSet rs = query(ds, sql, null);
		// Adapts the in-memory rows: each next gives the first column of the next row, and close
		// clears the rows.
		return new IValueIterator() {
			public boolean hasNext() { return rs.hasNext(); }
			public IValue next() { return rs.next()[0]; }
			public void reset() { rs.reset(); }
			public void close() { rs.close(); }
		};
	}

	@Override
	public long fetchDistinctTupleCount(IDataItem[] bindings) { throw unsupported("A distinct tuple count"); }

	@Override
	public List<ICatalogRecord> discoverCatalogs(IDataSource dataSource) { throw unsupported("Catalog discovery"); }

	@Override
	public List<ISchemaRecord> discoverSchemas(IDataSource dataSource) { throw unsupported("Schema discovery"); }

	@Override
	public List<ITableRecord> discoverTables(IDataSource dataSource, String catalog, String schema, String tablePattern, String[] types) { throw unsupported("Table discovery"); }

	@Override
	public List<IColumnRecord> discoverColumns(IDataSource dataSource, String catalog, String schema, String tableName, String colPattern) { throw unsupported("Column discovery"); }

	@Override
	public List<IPrimaryKeyRecord> discoverPrimaryKeys(IDataSource dataSource, String catalog, String schema, String tableName) { throw unsupported("Primary key discovery"); }

	@Override
	public List<ICrossReferenceRecord> discoverCrossReferences(IDataSource dataSource, String primaryCatalog, String primarySchema, String primaryTable, String foreignCatalog, String foreignSchema, String foreignTable) { throw unsupported("Cross reference discovery"); }

	@Override
	public IValueTupleIterator queryColumnValues(IDataSource dataSource, String catalog, String tableName, String[] columnSetName, boolean asc, long maxResults) { throw unsupported("Column value queries"); }

	@Override
	public IValueTupleIterator querySampleData(IDataSource dataSource, String tableName, String catalogName, String[] columnSetName, ESampleAlgorithm sampleMethod, double samplePercent, int seed) { throw unsupported("Sampling"); }

	@Override
	public IDataItemStats[] queryStats(IDataSource dataSource, String tableName, String catalogName, String[] columnSetName) { throw unsupported("Column statistics"); }

	/**
	 * The rows of a query, read in full when it runs, so it can be reset and outlives the JDBC
	 * result set.
	 */
	static final class TabularResultSet implements ITabularResultSet
	{
		private final String[] mLabels;
		private final IDataType[] mTypes;
		private final List<IValue[]> mRows = new ArrayList<IValue[]>();
		private int mNext;

		/**
		 * Reads the metadata and then every row, so memory use grows with the size of the result.
		 */
		TabularResultSet(ResultSet rs) throws SQLException
		{
			ResultSetMetaData md = rs.getMetaData();
			int n = md.getColumnCount();
			mLabels = new String[n];
			mTypes = new IDataType[n];
			int[] jdbcTypes = new int[n];
			for (int i = 0; i < n; ++i) {
				// JDBC columns count from 1 and the arrays from 0, hence i + 1.
				mLabels[i] = md.getColumnLabel(i + 1);
				jdbcTypes[i] = md.getColumnType(i + 1);
				mTypes[i] = columnType(jdbcTypes[i], md.getPrecision(i + 1), md.getScale(i + 1)).toDataType();
			}
			while (rs.next()) {
				IValue[] row = new IValue[n];
				for (int i = 0; i < n; ++i) {
					row[i] = value(rs, i + 1, jdbcTypes[i], mTypes[i]);
				}
				mRows.add(row);
			}
		}

		private static ColumnType columnType(int jdbcType, int precision, int scale)
		{
			switch (jdbcType) {
				case Types.CHAR:
				case Types.NCHAR:
					// The CHAR length comes from the reported precision.
					return ColumnType.getNChar(precision);
				case Types.CLOB:
				case Types.NCLOB:
					return ColumnType.getNClob();
				case Types.TINYINT:
				case Types.SMALLINT:
				case Types.INTEGER:
					return ColumnType.getInt();
				case Types.BIGINT:
					return ColumnType.getBigInt();
				case Types.REAL:
					return ColumnType.getReal();
				case Types.FLOAT:
				case Types.DOUBLE:
					return ColumnType.getDouble();
				case Types.DECIMAL:
				case Types.NUMERIC:
					return ColumnType.getDecimal(precision, scale);
				case Types.BOOLEAN:
					return ColumnType.getBoolean();
				case Types.DATE:
					return ColumnType.getDate();
				case Types.TIME:
					return ColumnType.getTime();
				case Types.TIMESTAMP:
					return ColumnType.getTimestamp();
				default:
					// VARCHAR and any other unlisted type map to NVARCHAR. Math.max keeps the
					// length at least 1 when the reported precision is 0 or negative.
					return ColumnType.getNVarChar(Math.max(1, precision));
			}
		}

		/**
		 * SQL NULL becomes a null value of the column's type.
		 */
		private static IValue value(ResultSet rs, int index, int jdbcType, IDataType type) throws SQLException
		{
			// Typed getters such as getInt return 0 for SQL NULL, so testing the object first
			// keeps NULL apart from zero.
			Object o = rs.getObject(index);
			if (null == o) {
				return type.newValue();
			}
			switch (jdbcType) {
				case Types.DATE:
					return ValueFactory.createDate(rs.getDate(index));
				case Types.TIME:
					return ValueFactory.createTime(rs.getTime(index));
				case Types.TIMESTAMP:
					return ValueFactory.createTimestamp(rs.getTimestamp(index));
				case Types.TINYINT:
				case Types.SMALLINT:
				case Types.INTEGER:
					// TINYINT and SMALLINT are read as int, as columnType maps them.
					return ValueFactory.createInteger(rs.getInt(index));
				case Types.CLOB:
				case Types.NCLOB:
					return ValueFactory.createString(rs.getString(index));
				default:
					// All other types, including BIGINT, DECIMAL, DOUBLE, BOOLEAN and character
					// types, go to ValueFactory.create with the driver's object.
					return ValueFactory.create(o);
			}
		}

		@Override
		public int numColumns() { return mLabels.length; }

		/**
		 * Callers get a copy and cannot change the stored labels.
		 */
		@Override
		public String[] columnLabels() { return mLabels.clone(); }

		@Override
		public IDataType[] columnTypes() { return mTypes.clone(); }

		@Override
		public boolean hasNext() { return mNext < mRows.size(); }

		/**
		 * Does not check hasNext; reading past the last row throws IndexOutOfBoundsException.
		 */
		@Override
		public IValue[] next() { return mRows.get(mNext++); }

		/**
		 * The rows are kept, so after a reset the result can be read again from the first row.
		 */
		@Override
		public void reset() { mNext = 0; }

		/**
		 * After close, hasNext is false, and a reset finds no rows.
		 */
		@Override
		public void close() { mRows.clear(); mNext = 0; }
	}
}
