/*
 * Implements the database accessor by building SQL text and running it on connections borrowed
 * from a pool keyed by the connection parameters. Most operations go through withConnection, which
 * borrows a connection, runs one unit of work, maps an SQLException to a WAStorageException with
 * the URL and SQL as context, and returns the connection in every case. executeQuery and
 * executeCall borrow on their own because their results outlive or span the statement. Server
 * identity is read once per JDBC URL and cached, and isDb2 on that cache picks TABLESAMPLE,
 * ORGANIZE BY, byte lengths and the administrative views. Bulk loaders are chosen from the
 * database's configured URLs unless JDBC inserts are forced.
 */
package com.ibm.neo.dataimport.storage.db2blu;

import com.ibm.neo.dataimport.api.WAStorageException;
import com.ibm.neo.dataimport.nodel.storage.Column;
import com.ibm.neo.dataimport.nodel.storage.ColumnStats;
import com.ibm.neo.dataimport.nodel.storage.Database;
import com.ibm.neo.dataimport.nodel.storage.EOrganizedBy;
import com.ibm.neo.dataimport.nodel.storage.SQLDataType;
import com.ibm.neo.dataimport.nodel.storage.Table;
import com.ibm.neo.dataimport.storage.CallParameter;
import com.ibm.neo.dataimport.storage.DatabaseLimits;
import com.ibm.neo.dataimport.storage.DatabaseLoadAverages;
import com.ibm.neo.dataimport.storage.DatabaseSize;
import com.ibm.neo.dataimport.storage.DatabaseVersion;
import com.ibm.neo.dataimport.storage.EOrderByDirection;
import com.ibm.neo.dataimport.storage.IBulkLoader;
import com.ibm.neo.dataimport.storage.IDatabaseAccessor;
import com.ibm.neo.dataimport.storage.IResultSetHandler;
import com.ibm.neo.dataimport.storage.IRowReader;
import com.ibm.neo.dataimport.storage.JdbcLoader;
import com.ibm.neo.dataimport.storage.JdbcResultSetReader;
import com.ibm.neo.dataimport.storage.JoinPath;
import com.ibm.neo.dataimport.storage.SQLExceptionHandler;
import com.ibm.neo.dataimport.storage.connection.DefaultConnectionPool;
import com.ibm.neo.dataimport.storage.connection.IConnectionFactory;
import com.ibm.neo.dataimport.storage.connection.IConnectionSelector;
import com.ibm.neo.dataimport.storage.connection.IPooledConnection;
import com.ibm.neo.dataimport.storage.connection.SecretParameter;
import com.ibm.neo.dataimport.storage.connection.SimpleExpirationPolicy;
import com.ibm.neo.dataimport.storage.util.IdentifierUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.commons.lang.StringUtils;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Accesses the "db2-blu" databases: Db2 (BLU acceleration: column-organized tables) through its
 * JDBC driver, over pooled connections. SQL is the Db2 dialect; what only Db2 has (ORGANIZE BY,
 * TABLESAMPLE, byte-length strings, the SYSIBMADM and SYSPROC administrative views) is used only
 * when the server reports itself as Db2, so the same accessor runs on other JDBC databases whose
 * SQL is close to Db2's (Apache Derby). Rows are loaded through the Db2 bulk data movement
 * service when the database names one (db2bdm-url), through the dashDB load API (dashdb-url), else
 * with JDBC batch inserts.
 */
public class Db2BluAccessor implements IDatabaseAccessor {

	private static final Logger LOGGER = LoggerFactory.getLogger(Db2BluAccessor.class);

	private static final String PARAM_JDBC_URL = "jdbc-url";
	private static final String PARAM_USER = "user";
	private static final String PARAM_PASSWORD = "password";
	private static final String PARAM_CONNECTION_PROPS = "connection-props";

	/** Used for a limit the driver reports as 0 (unknown): the Db2 limits. */
	private static final int DEFAULT_MAX_NAME_LENGTH = 128;
	private static final int DEFAULT_MAX_COLUMNS = 1012;

	private final Properties mConfiguration;
	/**
	 * One handler serves the connection factory, the selector, the loaders and the readers, so
	 * every SQL failure is mapped the same way.
	 */
	private final SQLExceptionHandler mErrorHandler = new Db2ExceptionHandler();
	private final DefaultConnectionPool mPool;
	/**
	 * When true, the bulk data movement and dashDB loaders are skipped even if the database names
	 * their URLs.
	 */
	private final boolean mForceJdbcInsert;
	/**
	 * Keyed by JDBC URL, so databases that share a URL share one cached version; filled lazily by
	 * version.
	 */
	private final ConcurrentHashMap<String, DatabaseVersion> mVersions = new ConcurrentHashMap<>();
	/**
	 * Created on first use by httpClient and closed by dispose.
	 */
	private HttpClient mHttpClient;

	public Db2BluAccessor(Properties configuration, ScheduledExecutorService scheduler) {
		mConfiguration = configuration;
		mForceJdbcInsert = Boolean.parseBoolean(configuration.getProperty(PROP_FORCE_JDBC_INSERT, "false"));
		final boolean disableReuse = Boolean.parseBoolean(
				configuration.getProperty(PROP_CONNECTION_DISABLE_REUSE, DEFAULT_CONNECTION_DISABLE_REUSE));
		IConnectionFactory factory = new IConnectionFactory() {
			@Override
			public Connection create(Map<String, Object> parameters) throws WAStorageException {
				// Driver properties start from the database's connection-props, each value turned
				// into text with String.valueOf, so a null value becomes "null"; user and password
				// are set after the loop and override same-named entries.
				Properties props = new Properties();
				@SuppressWarnings("unchecked")
				Map<String, Object> connectionProps = (Map<String, Object>) parameters.get(PARAM_CONNECTION_PROPS);
				if (null != connectionProps) {
					for (Map.Entry<String, Object> e : connectionProps.entrySet()) {
						props.setProperty(e.getKey(), String.valueOf(e.getValue()));
					}
				}
				if (null != parameters.get(PARAM_USER)) {
					props.setProperty("user", (String) parameters.get(PARAM_USER));
				}
				// The password travels wrapped in SecretParameter and is unwrapped only here,
				// right before the driver call.
				SecretParameter password = (SecretParameter) parameters.get(PARAM_PASSWORD);
				if (null != password) {
					props.setProperty("password", (String) password.getSecret());
				}
				try {
					return DriverManager.getConnection((String) parameters.get(PARAM_JDBC_URL), props);
				} catch (SQLException ex) {
					// A failed connect is reported with a copy of the parameters as context and no
					// pooled connection.
					throw mErrorHandler.handleSQLException(null, ex, new HashMap<String, Object>(parameters), LOGGER);
				}
			}
		};
		IConnectionSelector selector = new IConnectionSelector() {
			@Override
			public boolean canSelect(IPooledConnection connection, Map<String, Object> parameters) {
				// A pooled connection is selected only when its parameter map equals the requested
				// one; with reuse disabled no pooled connection is ever selected.
				return !disableReuse && connection.getParameters().equals(parameters);
			}

			@Override
			public void prepareForBorrow(IPooledConnection connection) throws WAStorageException {
				try {
					// Each borrow starts in autocommit, so a connection that an earlier borrower
					// switched to manual commit is back to statement-level commits.
					connection.getSqlConnection().setAutoCommit(true);
				} catch (SQLException ex) {
					throw mErrorHandler.handleSQLException(connection, ex, null, LOGGER);
				}
			}

			@Override
			public void prepareForReturn(IPooledConnection connection) throws WAStorageException {
				try {
					Connection sqlConn = connection.getSqlConnection();
					// A connection handed back in the middle of a transaction has its uncommitted
					// work rolled back; closed or autocommit connections are left as they are.
					if (!sqlConn.isClosed() && !sqlConn.getAutoCommit()) {
						sqlConn.rollback();
					}
				} catch (SQLException ex) {
					throw mErrorHandler.handleSQLException(connection, ex, null, LOGGER);
				}
			}
		};
		// The idle time, in-use limit, borrow timeout and maintenance interval come from
		// configuration with defaults, so the pool is fully configured before the first borrow.
		mPool = new DefaultConnectionPool("db2-blu", factory, selector,
				new SimpleExpirationPolicy(intProperty(PROP_CONNECTION_IDLE_TIME, DEFAULT_CONNECTION_IDLE_TIME)),
				intProperty(PROP_CONNECTION_MAX_IN_USE, DEFAULT_CONNECTION_MAX_IN_USE),
				intProperty(PROP_CONNECTION_BORROW_TIMEOUT, DEFAULT_CONNECTION_BORROW_TIMEOUT), scheduler,
				intProperty(PROP_CONNECTION_MAINTENANCE_INTERVAL, DEFAULT_CONNECTION_MAINTENANCE_INTERVAL));
	}

	private int intProperty(String name, String defaultValue) {
		// A missing property falls back to the default text; a non-numeric value throws
		// NumberFormatException out of the constructor.
		return Integer.parseInt(mConfiguration.getProperty(name, defaultValue));
	}

	// Connections

	@Override
	public IPooledConnection borrowConnectionTo(Database db) throws WAStorageException {
		// The map is also the pool key, so optional entries are left out rather than stored as
		// null, and maps built for the same database compare equal.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put(PARAM_JDBC_URL, db.getJdbcUrl());
		if (null != db.getUser()) {
			parameters.put(PARAM_USER, db.getUser());
		}
		if (null != db.getPassword()) {
			parameters.put(PARAM_PASSWORD, new SecretParameter(db.getPassword()));
		}
		if (!db.getConnectionProps().isEmpty()) {
			// The connection props are copied into a new map, so the key stored with a pooled
			// connection does not share the database's own map.
			parameters.put(PARAM_CONNECTION_PROPS, new HashMap<String, Object>(db.getConnectionProps()));
		}
		return mPool.borrow(parameters);
	}

	@Override
	public boolean checkDatabase(Database db) {
		// Any failure, from borrowing or validating, is logged and reported as false rather than
		// thrown; the connection goes back to the pool either way.
		try {
			IPooledConnection conn = borrowConnectionTo(db);
			try {
				return conn.validate();
			} finally {
				conn.returnToPool();
			}
		} catch (Exception ex) {
			LOGGER.warn("Database {} is not available", db.getName(), ex);
			return false;
		}
	}

	/** A unit of work on a borrowed connection. */
	private interface ConnectionWork<T> {
		T run(Connection conn) throws SQLException, WAStorageException;
	}

	/**
	 * The sql argument is only error context, since the work runs its own statements. The finally
	 * block returns the connection on success and on failure, after the exception has been mapped.
	 */
	private <T> T withConnection(Database db, String sql, ConnectionWork<T> work) throws WAStorageException {
		IPooledConnection conn = borrowConnectionTo(db);
		try {
			return work.run(conn.getSqlConnection());
		} catch (SQLException ex) {
			Map<String, Object> context = new HashMap<String, Object>();
			context.put("database", db.getJdbcUrl());
			if (null != sql) {
				context.put("sql", sql);
			}
			throw mErrorHandler.handleSQLException(conn, ex, context, db.getId(), LOGGER);
		} finally {
			conn.returnToPool();
		}
	}

	private DatabaseVersion version(Database db) throws WAStorageException {
		// A cache miss reads the metadata over a borrowed connection and stores it under the URL;
		// later calls for that URL need no connection.
		DatabaseVersion version = mVersions.get(db.getJdbcUrl());
		if (null == version) {
			version = withConnection(db, null, conn -> {
				DatabaseMetaData md = conn.getMetaData();
				return new DatabaseVersion(md.getDatabaseProductName(), md.getDatabaseProductVersion(),
						md.getDatabaseMajorVersion(), md.getDatabaseMinorVersion());
			});
			mVersions.put(db.getJdbcUrl(), version);
		}
		return version;
	}

	/** Db2 names itself "DB2/LINUXX8664", "DB2/NT64" and the like. */
	private boolean isDb2(Database db) throws WAStorageException {
		// Every dialect choice rests on this prefix test, which costs one metadata round trip per
		// URL and none after that.
		return version(db).getProductName().startsWith("DB2");
	}

	// Database properties

	@Override
	public DatabaseLimits getDatabaseLimits(Database db) throws WAStorageException {
		// Each limit of 0 or less goes through orDefault; a driver reporting 0 for
		// getMaxColumnsInTable yields 1012, and 0 for a name length yields 128.
		return withConnection(db, null, conn -> {
			DatabaseMetaData md = conn.getMetaData();
			return new DatabaseLimits.Builder()
					.withMaxColumnNameLength(orDefault(md.getMaxColumnNameLength(), DEFAULT_MAX_NAME_LENGTH))
					.withMaxColumnsInSelect(orDefault(md.getMaxColumnsInSelect(), DEFAULT_MAX_COLUMNS))
					.withMaxColumnsInTable(orDefault(md.getMaxColumnsInTable(), DEFAULT_MAX_COLUMNS))
					.withMaxTableNameLength(orDefault(md.getMaxTableNameLength(), DEFAULT_MAX_NAME_LENGTH)).build();
		});
	}

	private static int orDefault(int value, int defaultValue) {
		return value > 0 ? value : defaultValue;
	}

	@Override
	public DatabaseVersion getDatabaseVersion(Database db) throws WAStorageException {
		return version(db);
	}

	/**
	 * Db2 only: the physical size of the tables (SYSIBMADM.ADMINTABINFO, in KB), of this member or
	 * of all members; the capacity is not known.
	 */
	@Override
	public DatabaseSize getDatabaseSize(Database db, final boolean inNodeCount) throws WAStorageException {
		requireDb2(db, "database size");
		// Without inNodeCount the sum is limited to the current partition. An aggregate without
		// GROUP BY always returns one row and COALESCE turns an empty sum into 0, so rs.next needs
		// no check.
		final String sql = "SELECT COALESCE(SUM(DATA_OBJECT_P_SIZE + INDEX_OBJECT_P_SIZE + LONG_OBJECT_P_SIZE"
				+ " + LOB_OBJECT_P_SIZE + XML_OBJECT_P_SIZE + COL_OBJECT_P_SIZE), 0) FROM SYSIBMADM.ADMINTABINFO"
				+ (inNodeCount ? "" : " WHERE DBPARTITIONNUM = CURRENT DBPARTITIONNUM");
		return withConnection(db, sql, conn -> {
			try (Statement stat = conn.createStatement(); ResultSet rs = stat.executeQuery(sql)) {
				rs.next();
				// The view reports KB, scaled here to bytes: 2048 becomes 2097152; the capacity -1
				// marks it unknown.
				return new DatabaseSize(rs.getLong(1) * 1024, -1);
			}
		});
	}

	/**
	 * Db2 only: the load averages of the host of the member (SYSPROC.ENV_GET_SYSTEM_RESOURCES).
	 */
	@Override
	public DatabaseLoadAverages getDatabaseLoadAverages(Database node) throws WAStorageException {
		requireDb2(node, "load averages");
		final String sql = "SELECT LOAD_SHORT, LOAD_MEDIUM, LOAD_LONG FROM TABLE(SYSPROC.ENV_GET_SYSTEM_RESOURCES())"
				+ " WHERE MEMBER = CURRENT MEMBER";
		return withConnection(node, sql, conn -> {
			try (Statement stat = conn.createStatement(); ResultSet rs = stat.executeQuery(sql)) {
				// No row for the current member gives -1 for all three averages, the unknown
				// marker, instead of an error.
				if (!rs.next()) {
					return new DatabaseLoadAverages(-1, -1, -1);
				}
				return new DatabaseLoadAverages(rs.getDouble(1), rs.getDouble(2), rs.getDouble(3));
			}
		});
	}

	private void requireDb2(Database db, String what) throws WAStorageException {
		if (!isDb2(db)) {
			// version(db) was cached by the isDb2 call, so building the message opens no second
			// connection.
			throw new WAStorageException("The " + what + " of " + version(db) + " is not known", null, db.getId());
		}
	}

	/** Column-organized tables came with Db2 10.5. */
	@Override
	public boolean supportsColumnOrganizedTables(Database db) throws WAStorageException {
		DatabaseVersion v = version(db);
		// Non-Db2 servers fail first; for Db2, 10.5 and 11.1 pass while 10.1 does not.
		return isDb2(db) && (v.getMajorVersion() > 10 || (v.getMajorVersion() == 10 && v.getMinorVersion() >= 5));
	}

	/** Db2 string lengths count bytes (of its UTF-8 code page); other databases count characters. */
	@Override
	public boolean charsHaveByteLengthSemantics(Database db) throws WAStorageException {
		return isDb2(db);
	}

	@Override
	public int maxBytesPerChar(Database db) throws WAStorageException {
		// 4 is the longest UTF-8 encoding of one character; other databases count characters, so
		// one unit per character.
		return isDb2(db) ? 4 : 1;
	}

	// Schemas and tables

	@Override
	public boolean checkSchema(Database db, String schemaName) throws WAStorageException {
		return withConnection(db, null, conn -> {
			// getSchemas takes a LIKE pattern, where _ and % can match other names too, so each
			// returned name is compared exactly.
			try (ResultSet rs = conn.getMetaData().getSchemas(null, schemaName)) {
				while (rs.next()) {
					if (schemaName.equals(rs.getString("TABLE_SCHEM"))) {
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public void createSchema(Database db, String schemaName) throws WAStorageException {
		execute(db, "CREATE SCHEMA " + IdentifierUtil.quote(schemaName));
	}

	@Override
	public boolean checkTable(Database db, String schemaName, String tableName) throws WAStorageException {
		return withConnection(db, null, conn -> {
			// As with schemas, the table name is a LIKE pattern, so only an exact TABLE_NAME match
			// counts.
			try (ResultSet rs = conn.getMetaData().getTables(null, schemaName, tableName, null)) {
				while (rs.next()) {
					if (tableName.equals(rs.getString("TABLE_NAME"))) {
						return true;
					}
				}
				return false;
			}
		});
	}

	/**
	 * CREATE TABLE with the table's columns, its primary key columns NOT NULL, organized as the
	 * table (else as the database) asks where the server has column-organized tables.
	 */
	@Override
	public void createTable(Database db, Table table) throws WAStorageException {
		StringBuilder sql = new StringBuilder("CREATE TABLE ")
				.append(IdentifierUtil.makeQualifiedName(table.getSchemaName(), table.getTableName())).append(" (");
		// Quoted names of the primary key columns, in column order, for the PRIMARY KEY clause.
		List<String> keys = new ArrayList<String>();
		for (int i = 0; i < table.getColumns().size(); i++) {
			Column col = table.getColumns().get(i);
			if (i > 0) {
				sql.append(", ");
			}
			sql.append(IdentifierUtil.quote(col.getColumnName())).append(' ').append(col.getDataType().toName());
			if (col.isPrimaryKey()) {
				sql.append(" NOT NULL");
				keys.add(IdentifierUtil.quote(col.getColumnName()));
			}
		}
		if (!keys.isEmpty()) {
			sql.append(", PRIMARY KEY (").append(StringUtils.join(keys, ", ")).append(')');
		}
		sql.append(')');
		EOrganizedBy organizedBy = table.getOrganizedBy();
		// DEFAULT or no choice on the table defers to the database's default; when that is also
		// DEFAULT or null, or the server lacks column-organized tables, no ORGANIZE BY is written.
		// Otherwise the enum constant's name is written as the keyword.
		if (null == organizedBy || organizedBy == EOrganizedBy.DEFAULT) {
			organizedBy = db.getDefaultOrganizedBy();
		}
		if (null != organizedBy && organizedBy != EOrganizedBy.DEFAULT && supportsColumnOrganizedTables(db)) {
			sql.append(" ORGANIZE BY ").append(organizedBy.name());
		}
		execute(db, sql.toString());
	}

	/**
	 * @return "schema.table" of each table whose name matches the filter (a LIKE pattern; null: all).
	 */
	@Override
	public List<String> listTables(Database db, String tableFilter) throws WAStorageException {
		return withConnection(db, null, conn -> {
			List<String> names = new ArrayList<String>();
			// The null schema pattern searches every schema, and the TABLE type lists base tables
			// only, not views.
			try (ResultSet rs = conn.getMetaData().getTables(null, null, tableFilter, new String[] { "TABLE" })) {
				while (rs.next()) {
					names.add(rs.getString("TABLE_SCHEM") + "." + rs.getString("TABLE_NAME"));
				}
			}
			return names;
		});
	}

	@Override
	public void dropTable(Database db, String schemaName, String tableName) throws WAStorageException {
		dropTable(db, schemaName, tableName, 1);
	}

	/** Tries again, a second later, while the drop fails on a deadlock or lock timeout (SQLSTATE 40xxx). */
	@Override
	public void dropTable(Database db, String schemaName, String tableName, int attempts) throws WAStorageException {
		final String sql = "DROP TABLE " + IdentifierUtil.makeQualifiedName(schemaName, tableName);
		// attempts counts tries in all: 1 gives a single try, 3 up to two one-second waits between
		// three tries.
		for (int attempt = 1;; attempt++) {
			try {
				execute(db, sql);
				return;
			} catch (WAStorageException ex) {
				// The SQL state is read from the exception's cause when that is an SQLException;
				// without one the error is never retried.
				SQLException cause = ex.getCause() instanceof SQLException ? (SQLException) ex.getCause() : null;
				boolean transientLock = null != cause && null != cause.getSQLState() && cause.getSQLState().startsWith("40");
				if (!transientLock || attempt >= attempts) {
					throw ex;
				}
				LOGGER.warn("Drop of {} failed (attempt {} of {}), trying again", sql, attempt, attempts);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ie) {
					// The interrupt flag is restored and the last drop error is thrown in place of
					// the interrupt.
					Thread.currentThread().interrupt();
					throw ex;
				}
			}
		}
	}

	@Override
	public boolean dropSchema(Database db, String schemaName) throws WAStorageException {
		// Returns false without any SQL when the schema is absent; RESTRICT makes the drop fail
		// while the schema still holds objects.
		if (!checkSchema(db, schemaName)) {
			return false;
		}
		execute(db, "DROP SCHEMA " + IdentifierUtil.quote(schemaName) + " RESTRICT");
		return true;
	}

	@Override
	public IBulkLoader createBulkLoader(Database db, Table table) throws WAStorageException {
		return createBulkLoader(db, table, 0);
	}

	@Override
	public IBulkLoader createBulkLoader(Database db, Table table, long rowCount) throws WAStorageException {
		IBulkLoader loader;
		// Order: bulk data movement URL, then dashDB URL, both skipped when JDBC insert is forced;
		// otherwise a Db2 JDBC loader on Db2 and the generic one elsewhere. A rowCount of 0 or
		// less, as the two-argument overload passes, leaves the loader's count unset.
		if (!mForceJdbcInsert && !StringUtils.isEmpty(db.getDb2BdmUrl())) {
			loader = new Db2BdmLoader(db, table, mConfiguration);
		} else if (!mForceJdbcInsert && !StringUtils.isEmpty(db.getDashDbUrl())) {
			loader = new DashDbLoader(this, httpClient(), db, table, mConfiguration);
		} else if (isDb2(db)) {
			loader = new Db2JdbcLoader(this, db, table, mConfiguration, mErrorHandler);
		} else {
			loader = new JdbcLoader(this, db, table, mConfiguration, mErrorHandler);
		}
		if (rowCount > 0) {
			loader.setRowCount(rowCount);
		}
		return loader;
	}

	/**
	 * Synchronized so concurrent loader creation builds one shared client; createSystem takes its
	 * settings, such as proxies, from the JVM system properties.
	 */
	private synchronized HttpClient httpClient() {
		if (null == mHttpClient) {
			mHttpClient = HttpClients.createSystem();
		}
		return mHttpClient;
	}

	// Queries

	/**
	 * FROM clause of a table and the tables joined to it: each join path joins its foreign table
	 * on its foreign column equal to its primary column (each cast as the path says).
	 */
	private static String from(String schemaName, String tableName, JoinPath[] joinPaths) {
		return sampledFrom(schemaName, tableName, joinPaths, "");
	}

	/** FROM clause as from(...) builds it, with the sampling clause right after the first table. */
	private static String sampledFrom(String schemaName, String tableName, JoinPath[] joinPaths, String sample) {
		// The sample clause goes right after the first table, before any JOIN, which is where
		// TABLESAMPLE belongs; a path with no join type is joined INNER.
		StringBuilder sb = new StringBuilder(" FROM ").append(IdentifierUtil.makeQualifiedName(schemaName, tableName))
				.append(sample);
		if (null != joinPaths) {
			for (JoinPath jp : joinPaths) {
				String join;
				switch (null == jp.getJoinType() ? com.ibm.neo.dataimport.storage.EJoinType.INNER_JOIN : jp.getJoinType()) {
				case LEFT_JOIN:
					join = " LEFT OUTER JOIN ";
					break;
				case RIGHT_JOIN:
					join = " RIGHT OUTER JOIN ";
					break;
				case FULL_OUTER_JOIN:
					join = " FULL OUTER JOIN ";
					break;
				default:
					join = " INNER JOIN ";
				}
				sb.append(join).append(IdentifierUtil.makeQualifiedName(jp.getForeignSchemaName(), jp.getForeignTableName()))
						.append(" ON ")
						.append(cast(IdentifierUtil.makeQualifiedName(jp.getPrimarySchemaName(), jp.getPrimaryTableName())
								+ '.' + IdentifierUtil.quote(jp.getPrimaryColumnName()), jp.getPrimaryCast()))
						.append(" = ")
						.append(cast(IdentifierUtil.makeQualifiedName(jp.getForeignSchemaName(), jp.getForeignTableName())
								+ '.' + IdentifierUtil.quote(jp.getForeignColumnName()), jp.getForeignCast()));
			}
		}
		return sb.toString();
	}

	private static String cast(String expr, SQLDataType type) {
		// A path with a cast wraps that side as CAST(expr AS type); a null cast leaves the
		// qualified column as is.
		return null == type ? expr : "CAST(" + expr + " AS " + type.toName() + ")";
	}

	/** Db2 samples with TABLESAMPLE, other databases with RANDOM(); p <= 0 or >= 1 keeps all rows. */
	private String sample(Database db, double sampleProb, boolean hasWhere) throws WAStorageException {
		if (sampleProb <= 0 || sampleProb >= 1) {
			return "";
		}
		if (isDb2(db)) {
			// Probability becomes percent: 0.1 gives BERNOULLI(10.0), the double's text going into
			// the SQL unchanged.
			return " TABLESAMPLE BERNOULLI(" + (sampleProb * 100) + ")";
		}
		// For other databases this is a predicate, so hasWhere picks AND or WHERE, and callers
		// append it after any WHERE clause.
		return (hasWhere ? " AND " : " WHERE ") + "RANDOM() < " + sampleProb;
	}

	/** startRow is 1-based; max <= 0 returns all rows. */
	private static String range(int startRow, int max) {
		// startRow 11 with max 10 gives OFFSET 10 ROWS FETCH FIRST 10 ROWS ONLY; startRow 1 or
		// less omits OFFSET.
		String range = startRow > 1 ? " OFFSET " + (startRow - 1) + " ROWS" : "";
		return max > 0 ? range + " FETCH FIRST " + max + " ROWS ONLY" : range;
	}

	private long queryLong(Database db, final String sql) throws WAStorageException {
		return withConnection(db, sql, conn -> {
			try (Statement stat = conn.createStatement(); ResultSet rs = stat.executeQuery(sql)) {
				// COUNT queries without GROUP BY always return one row, so the result of next is
				// not checked.
				rs.next();
				return rs.getLong(1);
			}
		});
	}

	@Override
	public long getTableRowCount(Database db, String schemaName, String tableName, JoinPath[] joinPaths)
			throws WAStorageException {
		return queryLong(db, "SELECT COUNT(*)" + from(schemaName, tableName, joinPaths));
	}

	@Override
	public ColumnStats[] getTableColumnStats(Database db, String schemaName, String tableName, String[] columns,
			JoinPath[] joinPaths) throws WAStorageException {
		// One query and one borrowed connection per column; each slot of the result matches the
		// column at the same index.
		ColumnStats[] stats = new ColumnStats[columns.length];
		for (int i = 0; i < columns.length; i++) {
			final String col = IdentifierUtil.quote(columns[i]);
			final String sql = "SELECT COUNT(DISTINCT " + col + "), COUNT(" + col + "), MIN(" + col + "), MAX(" + col + ")"
					+ from(schemaName, tableName, joinPaths);
			stats[i] = withConnection(db, sql, conn -> {
				try (Statement stat = conn.createStatement(); ResultSet rs = stat.executeQuery(sql)) {
					rs.next();
					ColumnStats s = new ColumnStats();
					s.setDistinctCount(rs.getLong(1));
					s.setNonNullCount(rs.getLong(2));
					s.setMin(rs.getObject(3));
					s.setMax(rs.getObject(4));
					return s;
				}
			});
		}
		return stats;
	}

	@Override
	public IRowReader getTableSample(Database db, String schemaName, String tableName, String[] columnNames,
			String[] columnAliases, EOrderByDirection[] columnOrderByDirections, String[] orderByColumns,
			String rollupFilter, double sampleProb, int startRow, int maxNumberOfSamples, JoinPath[] joinPaths)
			throws WAStorageException {
		StringBuilder sql = new StringBuilder("SELECT ");
		for (int i = 0; i < columnNames.length; i++) {
			if (i > 0) {
				sql.append(", ");
			}
			sql.append(IdentifierUtil.quote(columnNames[i]));
			if (null != columnAliases && i < columnAliases.length && null != columnAliases[i]) {
				sql.append(" AS ").append(IdentifierUtil.quote(columnAliases[i]));
			}
		}
		// On Db2 the sample goes into the FROM clause; elsewhere it is added after the rollup
		// filter as an extra predicate.
		boolean db2 = isDb2(db);
		sql.append(sampledFrom(schemaName, tableName, joinPaths, db2 ? sample(db, sampleProb, false) : ""));
		// The filter is SQL text placed after WHERE; a blank filter adds no WHERE, and the non-Db2
		// sample then opens its own.
		boolean hasWhere = !StringUtils.isBlank(rollupFilter);
		if (hasWhere) {
			sql.append(" WHERE ").append(rollupFilter);
		}
		if (!db2) {
			sql.append(sample(db, sampleProb, hasWhere));
		}
		if (null != orderByColumns && orderByColumns.length > 0) {
			sql.append(" ORDER BY ");
			for (int i = 0; i < orderByColumns.length; i++) {
				if (i > 0) {
					sql.append(", ");
				}
				sql.append(IdentifierUtil.quote(orderByColumns[i]));
				// A missing or short directions array, or DEFAULT, writes no keyword, so the
				// database's ascending default applies.
				EOrderByDirection dir = null != columnOrderByDirections && i < columnOrderByDirections.length
						? columnOrderByDirections[i] : EOrderByDirection.DEFAULT;
				if (dir == EOrderByDirection.ASCENDING) {
					sql.append(" ASC");
				} else if (dir == EOrderByDirection.DESCENDING) {
					sql.append(" DESC");
				}
			}
		}
		// The range follows ORDER BY, so OFFSET and FETCH FIRST page through the sorted rows.
		sql.append(range(startRow, maxNumberOfSamples));
		return executeQuery(db, sql.toString());
	}

	@Override
	public long getColumnDistinctCount(Database db, String schemaName, String tableName, String columnName,
			JoinPath[] joinPaths) throws WAStorageException {
		return queryLong(db, "SELECT COUNT(DISTINCT " + IdentifierUtil.quote(columnName) + ")"
				+ from(schemaName, tableName, joinPaths));
	}

	@Override
	public IRowReader getColumnDistinctValues(Database db, String schemaName, String tableName, String columnName,
			double sampleProb, int startRow, int maxNumberOfSamples, JoinPath[] joinPaths) throws WAStorageException {
		String col = IdentifierUtil.quote(columnName);
		boolean db2 = isDb2(db);
		// There is no WHERE here, so the non-Db2 sample always opens one; ordering by the column
		// keeps pages consistent across startRow values.
		String sql = "SELECT DISTINCT " + col
				+ sampledFrom(schemaName, tableName, joinPaths, db2 ? sample(db, sampleProb, false) : "")
				+ (db2 ? "" : sample(db, sampleProb, false))
				+ " ORDER BY " + col + range(startRow, maxNumberOfSamples);
		return executeQuery(db, sql);
	}

	// Plain SQL

	@Override
	public void execute(Database db, final String sql) throws WAStorageException {
		LOGGER.debug("Executing: {}", sql);
		withConnection(db, sql, conn -> {
			try (Statement stat = conn.createStatement()) {
				stat.execute(sql);
			}
			// The unit of work must return a value; whatever execute reports is discarded.
			return null;
		});
	}

	/** The reader holds the connection until it is closed. */
	@Override
	public IRowReader executeQuery(Database db, String sql) throws WAStorageException {
		LOGGER.debug("Querying: {}", sql);
		// Borrowed directly rather than through withConnection, because on success the connection
		// passes to the reader and must not be returned here.
		IPooledConnection conn = borrowConnectionTo(db);
		Statement stat = null;
		try {
			stat = conn.getSqlConnection().createStatement();
			ResultSet rs = stat.executeQuery(sql);
			return new JdbcResultSetReader(conn, mErrorHandler, db, stat, rs);
		} catch (SQLException ex) {
			// On failure no reader owns the statement or the connection, so both are released
			// here.
			try {
				if (null != stat) {
					stat.close();
				}
			} catch (SQLException ignored) {
				// the query's error is the one reported
			}
			Map<String, Object> context = new HashMap<String, Object>();
			context.put("sql", sql);
			// The exception is mapped before the connection goes back, so the handler still sees
			// the borrowed connection.
			WAStorageException wex = mErrorHandler.handleSQLException(conn, ex, context, db.getId(), LOGGER);
			conn.returnToPool();
			throw wex;
		}
	}

	@Override
	public int executeUpdate(Database db, final String sql) throws WAStorageException {
		LOGGER.debug("Updating: {}", sql);
		return withConnection(db, sql, conn -> {
			try (Statement stat = conn.createStatement()) {
				return stat.executeUpdate(sql);
			}
		});
	}

	@Override
	public void executeCall(Database db, String procedureName, CallParameter... parameters) throws WAStorageException {
		executeCall(db, procedureName, null, parameters);
	}

	/**
	 * CALL procedure(?, …) with the parameters in order (a named parameter as {@code name => ?});
	 * output values are set on their parameters, and each result set goes to the handler.
	 */
	@Override
	public void executeCall(Database db, String procedureName, final IResultSetHandler handler,
			final CallParameter... parameters) throws WAStorageException {
		// Procedure P with an unnamed parameter and one named X gives CALL P(?, X => ?); parameter
		// i binds at JDBC index i + 1 either way.
		StringBuilder sb = new StringBuilder("CALL ").append(procedureName).append('(');
		for (int i = 0; i < parameters.length; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			if (null != parameters[i].getName()) {
				sb.append(parameters[i].getName()).append(" => ");
			}
			sb.append('?');
		}
		final String sql = sb.append(')').toString();
		IPooledConnection conn = borrowConnectionTo(db);
		try (CallableStatement call = conn.getSqlConnection().prepareCall(sql)) {
			for (int i = 0; i < parameters.length; i++) {
				CallParameter p = parameters[i];
				// A parameter that is both input and output is bound and registered.
				if (p.isInput()) {
					call.setObject(i + 1, p.getValue());
				}
				if (p.isOutput()) {
					call.registerOutParameter(i + 1, p.getDataType().getBaseType());
				}
			}
			boolean isResultSet = call.execute();
			// Walks every result until getMoreResults gives false with update count -1, which JDBC
			// defines as no more results; each result set is closed after the handler, whether or
			// not there is one.
			while (true) {
				if (isResultSet) {
					ResultSet rs = call.getResultSet();
					if (null != handler) {
						handler.onResultSet(new ResultSetView(rs, db));
					}
					rs.close();
				} else if (call.getUpdateCount() == -1) {
					break;
				}
				isResultSet = call.getMoreResults();
			}
			// Output values are read once every result has been consumed and are written back onto
			// the caller's parameter objects.
			for (int i = 0; i < parameters.length; i++) {
				if (parameters[i].isOutput()) {
					parameters[i].setValue(call.getObject(i + 1));
				}
			}
		} catch (SQLException ex) {
			Map<String, Object> context = new HashMap<String, Object>();
			context.put("sql", sql);
			throw mErrorHandler.handleSQLException(conn, ex, context, db.getId(), LOGGER);
		} finally {
			// The finally block returns the connection after the call, on success and on failure
			// alike.
			conn.returnToPool();
		}
	}

	/**
	 * A reader over one result set of a call; the call keeps the connection, so closing the view
	 * closes only the result set.
	 */
	private final class ResultSetView extends JdbcResultSetReader {
		ResultSetView(ResultSet rs, Database db) throws WAStorageException {
			// Null for the pooled connection and the statement is what limits closing to the
			// result set; executeCall itself returns the connection.
			super(null, mErrorHandler, db, null, rs);
		}
	}

	@Override
	public int copyTable(Database db, String sourceSchemaName, String sourceTableName, String targetSchemaName,
			String targetTableName) throws WAStorageException {
		// SELECT * inserts source columns by position, so the target's columns must line up; the
		// returned count is the rows copied.
		return executeUpdate(db, "INSERT INTO " + IdentifierUtil.makeQualifiedName(targetSchemaName, targetTableName)
				+ " SELECT * FROM " + IdentifierUtil.makeQualifiedName(sourceSchemaName, sourceTableName));
	}

	@Override
	public void dispose() {
		// The pool shuts down first; the HTTP client is closed only when one was created and is
		// Closeable, and a failure there is only logged.
		mPool.shutdown();
		if (mHttpClient instanceof java.io.Closeable) {
			try {
				((java.io.Closeable) mHttpClient).close();
			} catch (java.io.IOException ex) {
				LOGGER.warn("Failed to close the HTTP client", ex);
			}
		}
	}
}
