/*
 * Keeps named tables in one embedded in-memory Derby database per storage, which the constructor
 * opens and destroy() drops. describeTable() gives a table its database identifier T<n>,
 * addColumn() gives each column an identifier C<n>, and createTable() turns the descriptor into a
 * CREATE TABLE statement and registers a Table under the user's name. Rows go in through
 * BatchRowInsert, which turns off auto-commit on the shared connection from begin() until
 * finish(). Most storage methods are synchronized on the storage object, and Table.exists() takes
 * the same lock to read the table map.
 */
package com.ibm.norbevia.aurora.qls.storage;

import com.ibm.icu.util.ULocale;
import com.ibm.norbevia.aurora.api.model.IConnectionSpec;
import com.ibm.norbevia.aurora.api.model.physical.IPhysicalModel;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.storage.StorageException;
import com.ibm.norbevia.aurora.api.storage.data.tabular.ColumnConstraint;
import com.ibm.norbevia.aurora.api.storage.data.tabular.ColumnType;
import com.ibm.norbevia.aurora.api.storage.data.tabular.IAction;
import com.ibm.norbevia.aurora.api.storage.data.tabular.IBatchRowInsert;
import com.ibm.norbevia.aurora.api.storage.data.tabular.IColumnDescriptor;
import com.ibm.norbevia.aurora.api.storage.data.tabular.ILocalTabularStorage;
import com.ibm.norbevia.aurora.api.storage.data.tabular.ITable;
import com.ibm.norbevia.aurora.api.storage.data.tabular.ITableDescriptor;
import com.ibm.norbevia.aurora.api.storage.data.tabular.SequenceParameters;
import com.ibm.norbevia.aurora.core.model.ConnectionSpec;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A local tabular storage: one embedded, in-memory Derby database, named after the storage's
 * UUID. Tables are known by name; their identifiers (T1, T2, ... and C1, C2, ... for columns) are
 * the names in the database, so any user name can be stored.
 */
public class LocalTabularStorage implements ILocalTabularStorage
{
	/**
	 * Derby's default schema, used because tables are created without a schema prefix.
	 */
	private static final String SCHEMA = "APP";

	private final String mUUID;
	private final String mName;
	private final String mURL;
	/**
	 * Keyed by the user's table name, not the identifier, and kept in creation order, which
	 * getTables() and buildPhysicalModel() preserve.
	 */
	private final Map<String, Table> mTables = new LinkedHashMap<String, Table>();
	/**
	 * Null once destroy() has run; isDestroyed() and getConnection() both test this.
	 */
	private Connection mConnection;
	/**
	 * Only ever increases, so identifiers are never reused: if T1 is dropped, the next
	 * describeTable() still returns the next number.
	 */
	private int mNextTableId = 1;

	LocalTabularStorage(String uuid, String name) throws StorageException
	{
		mUUID = uuid;
		mName = name;
		// The UUID is the database name, so each storage has its own in-memory database on the
		// same JVM.
		mURL = "jdbc:derby:memory:" + uuid;
		try {
			// With create=true Derby creates the database if it does not yet exist; the connection
			// starts in auto-commit mode.
			mConnection = DriverManager.getConnection(mURL + ";create=true");
		}
		catch (SQLException ex) {
			throw storageException(ex);
		}
	}

	/**
	 * Wraps any failure, SQL or argument, in the one exception type the storage API declares,
	 * tagged with this storage's UUID so callers can tell which storage failed.
	 */
	private StorageException storageException(Exception cause)
	{
		StorageException ex = new StorageException();
		ex.setUUID(mUUID);
		ex.initCause(cause);
		return ex;
	}

	boolean isDestroyed()
	{
		return null == mConnection;
	}

	/**
	 * The open JDBC connection to the storage's database, which tabular providers query.
	 */
	public synchronized Connection getConnection() throws StorageException
	{
		if (null == mConnection) {
			throw storageException(new IllegalStateException("The storage was destroyed"));
		}
		return mConnection;
	}

	public String getName()
	{
		return mName;
	}

	@Override
	public String getUUID()
	{
		return mUUID;
	}

	/**
	 * Names the storage for data sources: provider type "local" and the storage's UUID.
	 */
	@Override
	public IConnectionSpec getConnectionSpec()
	{
		ConnectionSpec spec = new ConnectionSpec();
		spec.setParameterValue(IConnectionSpec.PROVIDER_TYPE, "local");
		spec.setParameterValue(IConnectionSpec.LOCAL_STORAGE_UUID, mUUID);
		return spec;
	}

	@Override
	public boolean isDimensional()
	{
		return false;
	}

	@Override
	public boolean isTabular()
	{
		return true;
	}

	@Override
	public String getCatalogName()
	{
		return null;
	}

	@Override
	public String getSchemaName()
	{
		return SCHEMA;
	}

	/**
	 * Drops every table.
	 */
	@Override
	public synchronized void clear() throws StorageException
	{
		// Iterates over a copy because dropTable() removes from mTables while the loop runs. If
		// one drop fails, the tables dropped before it stay dropped.
		for (String name : new ArrayList<String>(mTables.keySet())) {
			dropTable(name);
		}
	}

	/**
	 * Drops the in-memory database; the storage cannot be used afterwards.
	 */
	@Override
	public synchronized void destroy() throws StorageException
	{
		if (null == mConnection) {
			return;
		}
		try {
			// The connection is closed before the drop; the drop request opens a separate
			// connection to the same URL.
			mConnection.close();
		}
		catch (SQLException ex) {
			// dropped below either way
		}
		// Cleared before the drop is attempted, so the storage counts as destroyed even when the
		// drop then throws.
		mConnection = null;
		mTables.clear();
		try {
			DriverManager.getConnection(mURL + ";drop=true");
		}
		catch (SQLException ex) {
			// Derby reports a successful drop with SQL state 08006
			if (!"08006".equals(ex.getSQLState())) {
				throw storageException(ex);
			}
		}
	}

	/**
	 * The relational model of the storage's tables as they are now, named modelName.
	 */
	@Override
	public synchronized IPhysicalModel buildPhysicalModel(String modelName, ULocale locale)
	{
		// The list is built now, so tables created after this call are not in the model.
		List<ITableDescriptor> tables = new ArrayList<ITableDescriptor>();
		for (Table table : mTables.values()) {
			tables.add(table.getDescriptor());
		}
		return new LocalRelModel(modelName, this, tables, locale);
	}

	/**
	 * A new descriptor for a table of this name, with the identifier it will have here.
	 */
	@Override
	public synchronized ITableDescriptor describeTable(String name)
	{
		// Every call uses up a number even if the descriptor is never passed to createTable(). Two
		// calls, for example, return T1 and T2, and if only the second is created, no T1 table
		// exists.
		return new TableDescriptor(name, "T" + mNextTableId++);
	}

	@Override
	public synchronized ITable[] getTables() throws StorageException
	{
		// A snapshot array in creation order; later creates and drops do not change it.
		return mTables.values().toArray(new ITable[mTables.size()]);
	}

	/**
	 * Returns null when there is no table of this name.
	 */
	@Override
	public synchronized ITable getTable(String name) throws StorageException
	{
		return mTables.get(name);
	}

	@Override
	public synchronized void clearTable(String name) throws StorageException
	{
		// Only registered tables can be cleared or dropped; table() throws for unknown names
		// before any SQL runs.
		execute("DELETE FROM " + quote(table(name).getIdentifier()));
	}

	@Override
	public synchronized void dropTable(String name) throws StorageException
	{
		execute("DROP TABLE " + quote(table(name).getIdentifier()));
		// Removed only after the DROP succeeds, so a failed drop leaves the table registered.
		mTables.remove(name);
	}

	private Table table(String name) throws StorageException
	{
		Table table = mTables.get(name);
		if (null == table) {
			throw storageException(new IllegalArgumentException("No such table: " + name));
		}
		return table;
	}

	@Override
	public synchronized ITable createTable(ITableDescriptor descriptor) throws StorageException
	{
		// Duplicates are checked by user name. Identifiers are unique anyway because
		// describeTable() numbers them.
		if (mTables.containsKey(descriptor.getName())) {
			throw storageException(new IllegalArgumentException("The table exists already: " + descriptor.getName()));
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE ").append(quote(descriptor.getIdentifier())).append(" (");
		String separator = "";
		for (IColumnDescriptor col : descriptor.getColumns()) {
			// Each column is written as its quoted identifier and Derby type. A descriptor T3 with
			// an INTEGER NOT NULL column and a VARCHAR(20) column keyed on the first gives CREATE
			// TABLE "T3" ("C1" INTEGER NOT NULL, "C2" VARCHAR(20), PRIMARY KEY ("C1")).
			sql.append(separator).append(quote(col.getIdentifier())).append(' ').append(sqlType(col.getType()));
			if (col.getConstraints().contains(ColumnConstraint.NOT_NULL)) {
				sql.append(" NOT NULL");
			}
			separator = ", ";
		}
		appendKey(sql, "PRIMARY KEY", descriptor, descriptor.getPrimaryKeyColumns());
		appendKey(sql, "UNIQUE", descriptor, descriptor.getUniqueColumns());
		sql.append(')');
		execute(sql.toString());
		// The table is registered only after the CREATE has succeeded, so a rejected statement
		// leaves no entry in mTables.
		Table table = new Table(this, descriptor);
		mTables.put(descriptor.getName(), table);
		return table;
	}

	/**
	 * The key lists hold user column names, which are looked up in the descriptor and written as
	 * their identifiers. A null or empty list adds nothing.
	 */
	private static void appendKey(StringBuilder sql, String kind, ITableDescriptor descriptor, String[] columns)
	{
		if (null == columns || 0 == columns.length) {
			return;
		}
		sql.append(", ").append(kind).append(" (");
		for (int i = 0; i < columns.length; ++i) {
			// Column names must match IColumnDescriptor.getName() exactly, because getColumn()
			// compares with equals().
			sql.append(i > 0 ? ", " : "").append(quote(descriptor.getColumn(columns[i]).getIdentifier()));
		}
		sql.append(')');
	}

	/**
	 * The Derby type of a column type; national character types are stored as their plain forms,
	 * which hold Unicode in Derby.
	 */
	static String sqlType(ColumnType type)
	{
		// CHAR and VARCHAR read their length from params[0], and DECIMAL reads its precision and
		// optional scale from params[0] and params[1]. For example, DECIMAL with params 10 and 2
		// gives "DECIMAL(10,2)".
		Object[] params = type.getParams();
		switch (type.getBaseType()) {
			case Types.CHAR:
			case Types.NCHAR:
				return "CHAR(" + params[0] + ")";
			case Types.VARCHAR:
			case Types.NVARCHAR:
				return "VARCHAR(" + params[0] + ")";
			case Types.CLOB:
			case Types.NCLOB:
				return "CLOB";
			case Types.TINYINT:
			// Both map to SMALLINT, the smallest integer type emitted here.
			case Types.SMALLINT:
				return "SMALLINT";
			case Types.INTEGER:
				return "INTEGER";
			case Types.BIGINT:
				return "BIGINT";
			case Types.REAL:
				return "REAL";
			case Types.FLOAT:
			case Types.DOUBLE:
				return "DOUBLE";
			case Types.DECIMAL:
				return params.length > 1 ? "DECIMAL(" + params[0] + "," + params[1] + ")" : "DECIMAL(" + params[0] + ")";
			case Types.BOOLEAN:
				return "BOOLEAN";
			case Types.DATE:
				return "DATE";
			case Types.TIME:
				return "TIME";
			case Types.TIMESTAMP:
				return "TIMESTAMP";
			default:
				throw new IllegalArgumentException("Unsupported column type: " + type.getBaseType());
		}
	}

	static String quote(String identifier)
	{
		// Quotes an identifier as a delimited SQL identifier and doubles any embedded double
		// quote. T1 becomes "T1", and a"b becomes "a""b".
		return '"' + identifier.replace("\"", "\"\"") + '"';
	}

	private synchronized void execute(String sql) throws StorageException
	{
		// Goes through getConnection(), so a destroyed storage fails here with its
		// IllegalStateException cause instead of a null connection.
		try (Statement statement = getConnection().createStatement()) {
			statement.execute(sql);
		}
		catch (SQLException ex) {
			throw storageException(ex);
		}
	}

	@Override
	public void importCSV(String tableName, File sourceFile, Character escapeCharacter, Character separatorCharacter, Character quoteCharacter, String encoding) throws StorageException
	{
		// Delegates with no lines to skip; both overloads end in the same exception.
		importCSV(tableName, 0, sourceFile, escapeCharacter, separatorCharacter, quoteCharacter, encoding);
	}

	@Override
	public void importCSV(String tableName, long linesToSkip, File file, Character escapeCharacter, Character separatorCharacter, Character quoteCharacter, String encoding) throws StorageException
	{
		throw storageException(new UnsupportedOperationException("CSV files are loaded through extraction and batch inserts"));
	}

	@Override
	public synchronized IBatchRowInsert prepareBatchInsert(String tableName) throws StorageException
	{
		// The table must exist now; table() throws for an unknown name.
		return new BatchRowInsert(table(tableName));
	}

	/**
	 * Runs the action's SQL statement.
	 */
	@Override
	public void run(IAction action) throws StorageException
	{
		// The action's text is executed as is, without quoting. run() is not synchronized itself
		// but takes the storage lock through execute().
		execute(action.getAction());
	}

	//==================================================

	static final class TableDescriptor implements ITableDescriptor
	{
		private final String mName;
		private final String mIdentifier;
		/**
		 * Column identifiers come from this list's size, so columns are numbered C1, C2, ... in
		 * the order they are added.
		 */
		private final List<IColumnDescriptor> mColumns = new ArrayList<IColumnDescriptor>();
		private String[] mUniqueColumns;
		private String[] mPrimaryKeyColumns;

		TableDescriptor(String name, String identifier)
		{
			mName = name;
			mIdentifier = identifier;
		}

		@Override
		public String getName() { return mName; }

		@Override
		public String getIdentifier() { return mIdentifier; }

		@Override
		public List<IColumnDescriptor> getColumns() { return Collections.unmodifiableList(mColumns); }

		@Override
		public IColumnDescriptor getColumn(String name)
		{
			for (IColumnDescriptor col : mColumns) {
				if (col.getName().equals(name)) {
					return col;
				}
			}
			return null;
		}

		@Override
		public IColumnDescriptor addColumn(String name, ColumnType columnType)
		{
			// Shorthand for a nullable column with the NULL constraint, no default value and no
			// generation.
			return addColumn(name, columnType, EnumSet.of(ColumnConstraint.NULL), null, true, false, null);
		}

		@Override
		public IColumnDescriptor addColumn(String name, ColumnType columnType, EnumSet<ColumnConstraint> constraints,
				Object defaultValue, boolean nullable, boolean generated, SequenceParameters sequenceParameters)
		{
			if (null == name || name.isEmpty() || null == columnType) {
				throw new IllegalArgumentException("A column needs a name and a type");
			}
			if (null != getColumn(name)) {
				throw new IllegalArgumentException("The column exists already: " + name);
			}
			// The third column added gets C3. getColumn() rejects duplicate names above, so no two
			// columns share a name.
			IColumnDescriptor col = new ColumnDescriptor(name, "C" + (mColumns.size() + 1), columnType,
					constraints, defaultValue, generated, sequenceParameters);
			mColumns.add(col);
			return col;
		}

		@Override
		public String[] getUniqueColumns() { return mUniqueColumns; }

		@Override
		public void setUniqueColumns(String[] columns) { mUniqueColumns = columns; }

		@Override
		public String[] getPrimaryKeyColumns() { return mPrimaryKeyColumns; }

		@Override
		public void setPrimaryKeyColumns(String[] columns) { mPrimaryKeyColumns = columns; }
	}

	static final class ColumnDescriptor implements IColumnDescriptor
	{
		private final String mName;
		private final String mIdentifier;
		private final ColumnType mType;
		private final EnumSet<ColumnConstraint> mConstraints;
		private final Object mDefaultValue;
		private final boolean mGenerated;
		private final SequenceParameters mIdentityParameters;

		ColumnDescriptor(String name, String identifier, ColumnType type, EnumSet<ColumnConstraint> constraints,
				Object defaultValue, boolean generated, SequenceParameters identityParameters)
		{
			mName = name;
			mIdentifier = identifier;
			mType = type;
			// A null set becomes an empty one, and a given set is copied, so later changes to the
			// caller's set do not reach this descriptor.
			mConstraints = (null == constraints) ? EnumSet.noneOf(ColumnConstraint.class) : EnumSet.copyOf(constraints);
			mDefaultValue = defaultValue;
			mGenerated = generated;
			mIdentityParameters = identityParameters;
		}

		@Override
		public String getName() { return mName; }

		@Override
		public String getIdentifier() { return mIdentifier; }

		@Override
		public ColumnType getType() { return mType; }

		@Override
		public EnumSet<ColumnConstraint> getConstraints() { return mConstraints; }

		@Override
		public Object getDefaultValue() { return mDefaultValue; }

		/**
		 * True only when the column is generated and has sequence parameters. A generated column
		 * without them is an identity column but not auto-increment.
		 */
		@Override
		public boolean isAutoIncrement() { return mGenerated && null != mIdentityParameters; }

		@Override
		public boolean isGenerateAsIdentity() { return mGenerated; }

		@Override
		public SequenceParameters getIdentityParameters() { return mIdentityParameters; }
	}

	static final class Table implements ITable
	{
		private final LocalTabularStorage mStorage;
		private final ITableDescriptor mDescriptor;

		Table(LocalTabularStorage storage, ITableDescriptor descriptor)
		{
			mStorage = storage;
			mDescriptor = descriptor;
		}

		@Override
		public String getName() { return mDescriptor.getName(); }

		@Override
		public String getIdentifier() { return mDescriptor.getIdentifier(); }

		@Override
		public ITableDescriptor getDescriptor() { return mDescriptor; }

		@Override
		public ILocalTabularStorage getStorage() { return mStorage; }

		@Override
		public boolean exists()
		{
			synchronized (mStorage) {
				// Compares object identity, not the name. A Table object whose table was dropped
				// and re-created under the same name therefore reports false, because the map
				// holds the new Table.
				return this == mStorage.mTables.get(getName());
			}
		}

		@Override
		public void clear()
		{
			try {
				mStorage.clearTable(getName());
			}
			catch (StorageException ex) {
				// ITable.clear() and drop() declare no checked exception, so storage failures
				// reach the caller unchecked.
				throw new IllegalStateException(ex);
			}
		}

		@Override
		public void drop()
		{
			try {
				mStorage.dropTable(getName());
			}
			catch (StorageException ex) {
				throw new IllegalStateException(ex);
			}
		}

		@Override
		public void importCSV(File sourceFile, Character escapeCharacter, Character separatorCharacter, Character quoteCharacter, String encoding) throws StorageException
		{
			mStorage.importCSV(getName(), sourceFile, escapeCharacter, separatorCharacter, quoteCharacter, encoding);
		}

		@Override
		public void importCSV(File sourceFile, long linesToSkip, Character escapeCharacter, Character separatorCharacter, Character quoteCharacter, String encoding) throws StorageException
		{
			mStorage.importCSV(getName(), linesToSkip, sourceFile, escapeCharacter, separatorCharacter, quoteCharacter, encoding);
		}

		@Override
		public IBatchRowInsert prepareBatchInsert()
		{
			// Unlike the storage's prepareBatchInsert(), this does not check that the table is
			// still registered.
			return new BatchRowInsert(this);
		}
	}

	/**
	 * Inserts rows in one transaction, sent to the database a batch at a time; finish() commits.
	 */
	static final class BatchRowInsert implements IBatchRowInsert
	{
		/**
		 * Rows are sent to Derby every 1000 rows. With 2500 rows, addRow() sends two batches and
		 * finish() sends the last 500.
		 */
		private static final int BATCH_SIZE = 1000;

		private final Table mTable;
		private PreparedStatement mStatement;
		private int mPending;

		BatchRowInsert(Table table)
		{
			mTable = table;
		}

		@Override
		public void begin(long rowCount) throws StorageException
		{
			List<IColumnDescriptor> columns = mTable.getDescriptor().getColumns();
			StringBuilder sql = new StringBuilder("INSERT INTO ").append(quote(mTable.getIdentifier())).append(" (");
			StringBuilder marks = new StringBuilder();
			for (int i = 0; i < columns.size(); ++i) {
				sql.append(i > 0 ? ", " : "").append(quote(columns.get(i).getIdentifier()));
				marks.append(i > 0 ? ", ?" : "?");
			}
			sql.append(") VALUES (").append(marks).append(')');
			try {
				Connection connection = mTable.mStorage.getConnection();
				// Auto-commit stays off until finish(). Until then, every statement on the shared
				// connection, including those from execute(), runs in the same transaction.
				connection.setAutoCommit(false);
				mStatement = connection.prepareStatement(sql.toString());
			}
			catch (SQLException ex) {
				throw mTable.mStorage.storageException(ex);
			}
		}

		@Override
		public void addRow(IValue[] values) throws StorageException
		{
			Object[] row = new Object[values.length];
			for (int i = 0; i < values.length; ++i) {
				// values[i] is converted for the i-th column of the descriptor, so the values must
				// be in column order.
				row[i] = jdbcValue(values[i], mTable.getDescriptor().getColumns().get(i).getType());
			}
			addRow(row);
		}

		@Override
		public void addRow(Object[] values) throws StorageException
		{
			if (null == mStatement) {
				throw mTable.mStorage.storageException(new IllegalStateException("begin() was not called"));
			}
			try {
				List<IColumnDescriptor> columns = mTable.getDescriptor().getColumns();
				for (int i = 0; i < values.length; ++i) {
					// Text destined for a DATE column is parsed here. Other values are passed to
					// setObject() unchanged and left to the driver to convert.
					mStatement.setObject(i + 1, (values[i] instanceof String && Types.DATE == columns.get(i).getType().getBaseType())
							? parseDate((String) values[i]) : values[i]);
				}
				mStatement.addBatch();
				// Sent rows are not committed yet. They become permanent only when finish()
				// commits.
				if (++mPending == BATCH_SIZE) {
					mStatement.executeBatch();
					mPending = 0;
				}
			}
			catch (SQLException ex) {
				throw mTable.mStorage.storageException(ex);
			}
		}

		/**
		 * Sends the rows still pending and commits; rows of a failed batch are rolled back.
		 */
		@Override
		public void finish() throws StorageException
		{
			if (null == mStatement) {
				return;
			}
			Connection connection = null;
			try {
				connection = mStatement.getConnection();
				if (mPending > 0) {
					// Sends the final partial batch. If the row count is an exact multiple of
					// 1000, nothing is pending and only the commit runs.
					mStatement.executeBatch();
				}
				connection.commit();
			}
			catch (SQLException ex) {
				try {
					// Because nothing was committed since begin(), the rollback undoes every row
					// sent since then, including batches already sent by addRow().
					connection.rollback();
				}
				catch (SQLException ignore) {
					// the first failure is reported
				}
				throw mTable.mStorage.storageException(ex);
			}
			finally {
				try {
					mStatement.close();
					connection.setAutoCommit(true);
				}
				catch (SQLException ignore) {
					// the statement is gone either way
				}
				// After this, a second finish() returns at once, and addRow() fails until begin()
				// is called again.
				mStatement = null;
				mPending = 0;
			}
		}

		/**
		 * A date given as text, in the storage's date form "2024-Mar-05" (English month
		 * abbreviations) or in the ISO form "2024-03-05".
		 */
		private java.sql.Date parseDate(String text) throws SQLException
		{
			try {
				java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(
						text.matches("\\d+-\\d+-\\d+") ? "yyyy-MM-dd" : "yyyy-MMM-dd", java.util.Locale.ENGLISH);
				// Strict parsing rejects out-of-range fields such as month 13 instead of rolling
				// them into the next year.
				format.setLenient(false);
				return new java.sql.Date(format.parse(text).getTime());
			}
			catch (java.text.ParseException ex) {
				// Raised as an SQLException so that addRow() wraps it in a StorageException like a
				// database error.
				throw new SQLException("Not a date: " + text, "22007", ex);
			}
		}

		/**
		 * The JDBC value of a value for a column of this type; a missing or not-OK value is SQL NULL.
		 */
		private static Object jdbcValue(IValue value, ColumnType type)
		{
			if (null == value || !value.isOK()) {
				return null;
			}
			switch (type.getBaseType()) {
				case Types.DATE:
					return new java.sql.Date(value.dateValue().getTime());
				case Types.TIME:
					return new java.sql.Time(value.dateValue().getTime());
				case Types.TIMESTAMP:
					return new java.sql.Timestamp(value.dateValue().getTime());
				case Types.BOOLEAN:
					return value.booleanValue();
				case Types.TINYINT:
				case Types.SMALLINT:
				case Types.INTEGER:
					return value.intValue();
				case Types.BIGINT:
					return value.longValue();
				case Types.REAL:
					return value.floatValue();
				case Types.FLOAT:
				case Types.DOUBLE:
					return value.doubleValue();
				case Types.DECIMAL:
					return value.bigDecimalValue();
				default:
					// CHAR, VARCHAR, CLOB and any other type not listed above are passed as text.
					return value.stringValue();
			}
		}
	}
}
