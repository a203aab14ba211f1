/*
 * Implements a JDBC connection for a read-only query service reached over REST. The constructor
 * checks its arguments and builds this connection's metadata view, which in filter mode may call a
 * products endpoint. It also gives the connection a random id. Statements created here call back
 * into executeQuery, which hands the SQL to the QueryExecutor together with the connection's id,
 * metadata view, connection string and cache manager. One shared closed flag guards many
 * operations through checkOpen, and close tears down only once. Transactions, updates, callable
 * statements and LOB creation all throw SQLFeatureNotSupportedException.
 */
package com.ibm.norbevia.jdbc.twc;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import com.ibm.norbevia.jdbc.twc.messages.TWCSQLErrorCode;
import com.ibm.norbevia.jdbc.twc.messages.TWCSQLState;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Catalog;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Column;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Schema;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Server;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Table;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.net.URI;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

/**
 * Implementation for the TWC connection to manage the TWC specifics.
 *
 */
public class TWCConnection implements Connection, TWCMessageKeys {
	private static final Logger LOGGER = LoggerFactory.getLogger(TWCConnection.class);

	/**
	 * Fallback product list, used when the products request fails for any reason other than a 401
	 * response, so that every product table stays visible.
	 */
	private static final String[] ALL_PRODUCTS_ARR = new String[] { "Dewpoint", "FeelsLike", "Gust", "MSLP",
			"PrecipAmount", "RelativeHumidity", "SnowAmount", "Temperature", "UVIndex", "Visibility", "WindSpeed" };
	private static final String PREPARE_CALL = "prepareCall";
	private static final String PREPARED_STATEMENT = "preparedStatement";
	private static final String PASSWORD = "password";
	private static final String SLASH_STR = "/";

	/**
	 * Holds client info written by setClientInfo; readers only ever get a copy with the password
	 * keys removed.
	 */
	private Properties connectionProperties = new Properties();

	/**
	 * Atomic, so that compareAndSet in close lets exactly one caller run the teardown even when
	 * close or abort race.
	 */
	private final AtomicBoolean closed;
	/**
	 * Random per connection; sent with every query and used to deregister this connection from the
	 * cache manager on close.
	 */
	private final String connectionUUID;
	/**
	 * Either the driver-wide TWC_METADATA instance itself or a filtered deep copy of it, so it
	 * must be treated as read-only.
	 */
	private final Server mdView;
	private final TWCConnectionString connectionStr;
	private final QueryExecutor executor;
	private final CacheManager cacheMgr;

	/**
	 * Instantiate a <code>TWCConnection</code> object that is already connected
	 * as a valid user.
	 * 
	 * @param twcConnStr
	 *            the TWC connection string.
	 * @param queryExecutor
	 *            The executor of the queries.
	 * @param cacheManager
	 *            a reference to the cache manager.
	 * @throws SQLException
	 *             Any error that may happen.
	 */
	TWCConnection(TWCConnectionString twcConnStr, QueryExecutor queryExecutor, CacheManager cacheManager)
			throws SQLException {
		// -----------------------------------------------------------------------
		// Check if the passed parameters are valid objects.
		// -----------------------------------------------------------------------
		Objects.requireNonNull(twcConnStr, TWCMessageUtil.getMessage("0007", "twcConnStr")); //$NON-NLS-1$
		// These checks throw NullPointerException carrying a formatted message, not SQLException.
		Objects.requireNonNull(queryExecutor,
				TWCMessageUtil.getMessage("0007", "queryExecutor")); //$NON-NLS-1$
		Objects.requireNonNull(cacheManager, TWCMessageUtil.getMessage("0007", "cacheMgr")); //$NON-NLS-1$

		closed = new AtomicBoolean(false);

		// This may issue a network request through the executor, and any failure comes out of the
		// constructor as SQLException, so no connection object is returned.
		mdView = extractFilteredTWCMetadata(twcConnStr, queryExecutor);

		// -----------------------------------------------------------------------
		// Save the reference to the connection string info.
		// -----------------------------------------------------------------------
		this.connectionStr = twcConnStr;
		this.executor = queryExecutor;
		this.cacheMgr = cacheManager;

		this.connectionUUID = UUID.randomUUID().toString();
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (isWrapperFor(iface)) {
			// The unchecked cast is sound because isWrapperFor has just confirmed that
			// iface.isInstance(this) holds.
			return (T) this;
		} else {
			throw new SQLException(TWCMessageUtil.getMessage("0009", iface),
					TWCSQLState.JAVA_FUNCTION.getState(), TWCSQLErrorCode.INVALID_UNWRAP.getErrorCode());
		}
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		// A null iface throws NullPointerException here instead of returning false.
		return iface.isInstance(this);
	}

	@Override
	public Statement createStatement() throws SQLException {
		checkOpen();
		return new TWCStatement(this);
	}

	@Override
	public PreparedStatement prepareStatement(String sql) throws SQLException {
		checkOpen();
		return new TWCPreparedStatement(this, sql);
	}

	@Override
	public CallableStatement prepareCall(String sql) throws SQLException {
		throw notSupported(PREPARE_CALL);
	}

	@Override
	public String nativeSQL(String sql) throws SQLException {
		checkOpen();
		// No translation is done; the SQL text is passed through as given.
		return sql;
	}

	@Override
	public void setAutoCommit(boolean autoCommit) throws SQLException {
		throw notSupported("setAutoCommit"); //$NON-NLS-1$
	}

	@Override
	public boolean getAutoCommit() throws SQLException {
		checkOpen();
		// Always reported as true, while setAutoCommit refuses any change.
		return true;
	}

	@Override
	public void commit() throws SQLException {
		throw notSupported("commit"); //$NON-NLS-1$
	}

	@Override
	public void rollback() throws SQLException {
		throw notSupported("rollback"); //$NON-NLS-1$
	}

	@Override
	public void close() throws SQLException {
		// Only the first call that flips false to true closes the executor and deregisters; later
		// calls do nothing.
		if (this.closed.compareAndSet(false, true)) {
			executor.close();
			cacheMgr.deregisterConnection(connectionUUID);
		}
	}

	@Override
	public boolean isClosed() throws SQLException {
		return closed.get();
	}

	@Override
	public DatabaseMetaData getMetaData() throws SQLException {
		return new TWCDatabaseMetaData(this);
	}

	@Override
	public void setReadOnly(boolean readOnly) throws SQLException {
		throw notSupported("setReadOnly"); //$NON-NLS-1$
	}

	@Override
	public boolean isReadOnly() throws SQLException {
		// -------------------------------------------------------------------
		// The connection is always read-only.
		// -------------------------------------------------------------------
		checkOpen();
		return true;
	}

	@Override
	public void setCatalog(String catalog) throws SQLException {
		throw notSupported("setCatalog"); //$NON-NLS-1$
	}

	@Override
	public String getCatalog() throws SQLException {
		checkOpen();
		// The catalog is fixed by the connection string, which is why setCatalog is unsupported.
		return connectionStr.getCatalog();
	}

	@Override
	public void setTransactionIsolation(int level) throws SQLException {
		throw notSupported("setTransactionIsolation"); //$NON-NLS-1$
	}

	@Override
	public int getTransactionIsolation() throws SQLException {
		// Reports TRANSACTION_NONE, matching the lack of commit and rollback support; no open
		// check is made.
		return Connection.TRANSACTION_NONE;
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		checkOpen();
		// No warnings are ever recorded, so an open connection always returns null.
		return null;
	}

	@Override
	public void clearWarnings() throws SQLException {
		checkOpen();
	}

	@Override
	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		checkOpen();
		// Checks run in this order, so a closed connection fails before any bad type, and a bad
		// type is reported before a bad concurrency.
		checkResultSetType(resultSetType);
		checkResultSetConcurrency(resultSetConcurrency);
		return new TWCStatement(this);
	}

	private void checkResultSetConcurrency(int resultSetConcurrency) throws SQLException {
		// Only CONCUR_READ_ONLY passes; for example CONCUR_UPDATABLE is rejected with a message
		// naming the expected and the received value.
		if (ResultSet.CONCUR_READ_ONLY != resultSetConcurrency) {
			throw new SQLException(
					TWCMessageUtil.getMessage("0006",
							ResultSet.CONCUR_READ_ONLY, resultSetConcurrency),
					TWCSQLState.JAVA_FUNCTION.getState(), TWCSQLErrorCode.INVALID_CONCURRENCY.getErrorCode());
		}
	}

	private void checkResultSetType(int resultSetType) throws SQLException {
		// Only TYPE_FORWARD_ONLY passes; scrollable types such as TYPE_SCROLL_INSENSITIVE are
		// rejected.
		if (ResultSet.TYPE_FORWARD_ONLY != resultSetType) {
			throw new SQLException(
					TWCMessageUtil.getMessage("0005",
							ResultSet.TYPE_FORWARD_ONLY, resultSetType),
					TWCSQLState.JAVA_FUNCTION.getState(), TWCSQLErrorCode.INVALID_RESULTSET_TYPE.getErrorCode());
		}
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
			throws SQLException {
		// -------------------------------------------------------------------
		// TWC Query does not support the lock for update, so ResultSet
		// concurrency is read only.
		// -------------------------------------------------------------------
		checkOpen();
		checkResultSetType(resultSetType);
		checkResultSetConcurrency(resultSetConcurrency);
		return new TWCPreparedStatement(this, sql);
	}

	@Override
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		throw notSupported(PREPARE_CALL);
	}

	@Override
	public Map<String, Class<?>> getTypeMap() throws SQLException {
		throw notSupported("getTypeMap"); //$NON-NLS-1$
	}

	@Override
	public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
		throw notSupported("setTypeMap"); //$NON-NLS-1$
	}

	@Override
	public void setHoldability(int holdability) throws SQLException {
		throw notSupported("setHoldability"); //$NON-NLS-1$
	}

	@Override
	public int getHoldability() throws SQLException {
		throw notSupported("getHoldability"); //$NON-NLS-1$
	}

	@Override
	public Savepoint setSavepoint() throws SQLException {
		throw notSupported("setSavepoint"); //$NON-NLS-1$
	}

	@Override
	public Savepoint setSavepoint(String name) throws SQLException {
		throw notSupported("setSavepoint"); //$NON-NLS-1$
	}

	@Override
	public void rollback(Savepoint savepoint) throws SQLException {
		throw notSupported("rollback Savepoint"); //$NON-NLS-1$
	}

	@Override
	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		throw notSupported("releaseSavePoint"); //$NON-NLS-1$
	}

	@Override
	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		checkOpen();
		checkResultSetType(resultSetType);
		checkResultSetConcurrency(resultSetConcurrency);
		// Holdability must be CLOSE_CURSORS_AT_COMMIT; HOLD_CURSORS_OVER_COMMIT is rejected with
		// its own error code.
		if (ResultSet.CLOSE_CURSORS_AT_COMMIT != resultSetHoldability) {
			throw new SQLException(TWCMessageUtil.getMessage("0004",
					ResultSet.CLOSE_CURSORS_AT_COMMIT, resultSetHoldability),
					TWCSQLState.JAVA_FUNCTION.getState(), TWCSQLErrorCode.UNSUPPORTED_CURSOR_COMMIT.getErrorCode());
		}
		return new TWCStatement(this);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency,
			int resultSetHoldability) throws SQLException {
		// -------------------------------------------------------------------
		// TWC Query does not support the lock for update, so ResultSet
		// concurrency is read only.
		// -------------------------------------------------------------------
		checkOpen();
		checkResultSetType(resultSetType);
		checkResultSetConcurrency(resultSetConcurrency);
		if (ResultSet.CLOSE_CURSORS_AT_COMMIT != resultSetHoldability) {
			throw new SQLException(TWCMessageUtil.getMessage("0004",
					ResultSet.CLOSE_CURSORS_AT_COMMIT, resultSetHoldability),
					TWCSQLState.JAVA_FUNCTION.getState(), TWCSQLErrorCode.UNSUPPORTED_CURSOR_COMMIT.getErrorCode());
		}
		return new TWCPreparedStatement(this, sql);
	}

	@Override
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency,
			int resultSetHoldability) throws SQLException {
		throw notSupported(PREPARE_CALL);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
		// None of the generated-key variants are offered, because no statement writes data.
		throw notSupported(PREPARED_STATEMENT);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
		throw notSupported(PREPARED_STATEMENT);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
		throw notSupported(PREPARED_STATEMENT);
	}

	@Override
	public Clob createClob() throws SQLException {
		throw notSupported("createClob"); //$NON-NLS-1$
	}

	@Override
	public Blob createBlob() throws SQLException {
		throw notSupported("createBlob"); //$NON-NLS-1$
	}

	@Override
	public NClob createNClob() throws SQLException {
		throw notSupported("createNClob"); //$NON-NLS-1$
	}

	@Override
	public SQLXML createSQLXML() throws SQLException {
		throw notSupported("createSQLXML"); //$NON-NLS-1$
	}

	@Override
	public boolean isValid(int timeout) throws SQLException {
		// A negative timeout is an error; any other timeout is ignored, and validity is just the
		// closed flag, with no round trip to the service.
		if (timeout < 0) {
			throw new SQLException(TWCMessageUtil.getMessage("0002"),
					TWCSQLState.JAVA_FUNCTION.getState(),
					TWCSQLErrorCode.NEGATIVE_VALUE_NOT_ALLOWED.getErrorCode());
		} else {
			return !isClosed();
		}
	}

	@Override
	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		// Stored without an open check. Properties rejects a null name or value with
		// NullPointerException, which is not an SQLClientInfoException.
		this.connectionProperties.put(name, value);
	}

	@Override
	public void setClientInfo(Properties properties) throws SQLClientInfoException {
		// A null argument is silently ignored; otherwise entries are merged, and existing keys are
		// overwritten.
		if (null != properties) {
			this.connectionProperties.putAll(properties);
		}
	}

	/**
	 * A fresh copy is built on every call. Keys are case-sensitive, so only the exact keys
	 * "password" and "PASSWORD" are dropped.
	 */
	private Properties getPropertiesFromDatabaseMetadata() throws SQLException {
		final Properties p = new Properties();
		p.putAll(this.connectionProperties);
		// Remove the password.
		p.remove(PASSWORD);
		p.remove(PASSWORD.toUpperCase());
		return p;
	}

	@Override
	public String getClientInfo(String name) throws SQLException {
		Properties p = getPropertiesFromDatabaseMetadata();
		// Returns null both for unknown names and for the removed password keys.
		return p.getProperty(name);
	}

	@Override
	public Properties getClientInfo() throws SQLException {
		return getPropertiesFromDatabaseMetadata();
	}

	@Override
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
		throw notSupported("createArrayOf"); //$NON-NLS-1$
	}

	@Override
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
		throw notSupported("createStruct"); //$NON-NLS-1$
	}

	@Override
	public void setSchema(String schema) throws SQLException {
		throw notSupported("setSchema"); //$NON-NLS-1$
	}

	@Override
	public String getSchema() throws SQLException {
		// Read straight from the connection string, with no open check.
		return this.connectionStr.getSchema();
	}

	@Override
	public void abort(Executor executor) throws SQLException {
		// The executor argument is not used; aborting simply closes the connection synchronously.
		close();
	}

	@Override
	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
		checkOpen();
		// The value is validated but not stored; getNetworkTimeout always reports the executor's
		// fixed constant.
		if (milliseconds < 0) {
			throw new SQLException(TWCMessageUtil.getMessage("0002"),
					TWCSQLState.JAVA_FUNCTION.getState(),
					TWCSQLErrorCode.NEGATIVE_VALUE_NOT_ALLOWED.getErrorCode());
		}
	}

	@Override
	public int getNetworkTimeout() throws SQLException {
		checkOpen();
		return QueryExecutor.TIMEOUT_IN_MILLIS;
	}

	/**
	 * Returns the TWC REST API connection URI.
	 * 
	 * @return the TWC REST API connection URI.
	 */
	URI getTWCURI() {
		// The base of every REST path built in extractFilteredTWCMetadata.
		return this.connectionStr.getURI();
	}

	/**
	 * Returns the TWC metadata view.
	 * 
	 * @return the TWC metadata view.
	 */
	Server getMetadataView() {
		// May be the shared driver metadata, so callers must not modify it.
		return this.mdView;
	}

	String getConnectionUUID() {
		return connectionUUID;
	}

	private void checkOpen() throws SQLException {
		// Every guarded method fails with the same message and STATEMENT_CLOSED error code,
		// whether it was called on a connection or a statement.
		if (isClosed()) {
			throw new SQLException(TWCMessageUtil.getMessage("0001"),
					TWCSQLState.JAVA_FUNCTION.getState(), TWCSQLErrorCode.STATEMENT_CLOSED.getErrorCode());
		}
	}

	QueryResult executeQuery(String queryId, String sql, TWCStatement statement) {
		// Passes this connection's state along with each query, so the executor needs no reference
		// back to the connection.
		return executor.executeQuery(queryId, connectionUUID, mdView, sql, statement, connectionStr, cacheMgr);
	}

	void cancelQuery(String queryId) throws SQLException {
		// Cancels by query id only; no open check is made, so this also works after close.
		executor.cancelQuery(queryId);
	}

	private static SQLFeatureNotSupportedException notSupported(String featureName) {
		// Returns the exception instead of throwing it, so that callers can write "throw
		// notSupported(...)" and the compiler sees the method end.
		return new SQLFeatureNotSupportedException(
				TWCMessageUtil.getMessage("0003", featureName),
				TWCSQLState.FEATURE_NOT_SUPPORTED.getState(), TWCSQLErrorCode.JDBC_FEATURE_NOT_SUPPORTED.getErrorCode());
	}

	/**
	 * Extracts the filtered TWC metadata if any.
	 * 
	 * @param twcConnStr
	 *            the TWC connection string representation object that contains
	 *            the metadata filtering that is going to happen.
	 * @param executor
	 *            the executor used to request the available products.
	 * @return the TWC filtered metadata according to the TWC connection string
	 *         provided.
	 * @throws SQLException
	 *             If something went south.
	 */
	static Server extractFilteredTWCMetadata(TWCConnectionString twcConnStr, QueryExecutor executor)
			throws SQLException {
		// Every failure inside, including JSON copy errors and index mismatches, is wrapped into
		// one SQLException with the CONNECTION_ERROR state and the original cause.
		try {
			boolean hasChanged = false;
			// Starts from the shared instance, which is returned unchanged unless filter mode
			// alters a table count.
			Server filteredTWCMD = TWCDriver.TWC_METADATA;
			if (twcConnStr.isFilterMode()) {

				// Clone the TWC metadata.
				final String twcMetaAsString = TWCDriver.jacksonObjectMapper.writeValueAsString(filteredTWCMD);
				// Writing to JSON and reading it back yields a deep copy, so the edits below never
				// touch the driver-wide metadata.
				filteredTWCMD = TWCDriver.jacksonObjectMapper.readValue(twcMetaAsString, Server.class);

				// The copy keeps the original's ordering, so the same index addresses matching
				// catalogs and schemas in both trees.
				for (int catalogCounter = 0; catalogCounter < filteredTWCMD.getCatalogs().size(); catalogCounter++) {
					Catalog catalog = filteredTWCMD.getCatalogs().get(catalogCounter);
					Catalog originalCatalog = TWCDriver.TWC_METADATA.getCatalogs().get(catalogCounter);

					for (int schemaCounter = 0; schemaCounter < catalog.getSchemas().size(); schemaCounter++) {
						Schema schema = catalog.getSchemas().get(schemaCounter);
						Schema originalSchema = originalCatalog.getSchemas().get(schemaCounter);
						// Only if the schema has the filter path set
						// the schema will support metadata filtering.
						if (null != schema.getFilterPath()) {
							// Perform a REST API call to get the products.
							// If the user is not authorized no products are
							// listed, on any other error all the products are.
							String productsURIStr = new StringJoiner(SLASH_STR).add(twcConnStr.getURI().toString())
									.add(catalog.getRelativePath().value()).add(schema.getRelativePath().value())
									.add(schema.getFilterPath()).toString();
							// The URI is base, catalog path, schema path and filter path joined by
							// "/", for example base B, catalog C, schema S and filter F give
							// B/C/S/F.
							List<String> theProducts;
							try {
								// The response must be a JSON array of strings, for example
								// ["Temperature","Gust"]; anything else throws and is handled
								// below.
								final String response = executor.executePlainRequest(productsURIStr, twcConnStr);
								theProducts = Arrays
										.asList(TWCDriver.jacksonObjectMapper.readValue(response, String[].class));
							} catch (Exception requestEx) {
								// A message containing "401" leaves the list empty, hiding every
								// product table. A null or other message logs an error and falls
								// back to all eleven products.
								theProducts = new LinkedList<>();
								String message = requestEx.getMessage();
								if (null == message || !message.contains("401")) {
									LOGGER.error(
											"Error when trying to access products API - Falling back to listing all the products",
											requestEx);
									theProducts = Arrays.asList(ALL_PRODUCTS_ARR);
								}
							}
							// An effectively final copy, needed because the lambdas below capture
							// it.
							List<String> products = theProducts;

							// Each table matches by its product id, or by its name when the id is
							// null. The kept tables are the original objects, not copies.
							List<Table> filteredTables = originalSchema.getTables().stream()
									.filter(t -> products.contains(null == t.getProductId() ? t.getName() : t.getProductId()))
									.collect(Collectors.toList());
							// The "all" table is matched without regard to case, using the same
							// id-or-name rule, in both the copy and the original.
							Optional<Table> allTable = schema.getTables().stream()
									.filter(t -> "all"
											.equalsIgnoreCase(null == t.getProductId() ? t.getName() : t.getProductId()))
									.findAny();
							Optional<Table> originalAllTable = originalSchema.getTables().stream()
									.filter(t -> "all"
											.equalsIgnoreCase(null == t.getProductId() ? t.getName() : t.getProductId()))
									.findAny();
							if (allTable.isPresent() && originalAllTable.isPresent()) {
								// A column is kept if it is a result column or starts with exactly
								// one product name. With products [Temperature, Gust],
								// TemperatureMax stays and WindSpeedAvg is dropped; if both Temp
								// and Temperature were listed, TemperatureMax would match twice
								// and be dropped.
								List<Column> filteredColumns = originalAllTable.get().getColumns().stream().sequential()
										.filter(c -> schema.getResultColumns().contains(c.getName())
												|| products.stream().filter(p -> c.getName().startsWith(p)).count() == 1)
										.collect(Collectors.toList());
								// The copied "all" table receives the columns, so the original
								// "all" table keeps its full column list.
								allTable.get().setColumns(filteredColumns);
								// With no products, as after a 401, the "all" table is left out
								// entirely.
								if (!products.isEmpty()) {
									filteredTables.add(allTable.get());
								}
							}
							// Any "all" table from the copy that was not re-added is discarded
							// here.
							schema.setTables(filteredTables);
							// Mark that we actually changed something.
							if (!hasChanged) {
								// A change is detected by table count alone; for example, an
								// original of 12 tables narrowed to 3 product tables plus "all"
								// gives 4, which differs.
								hasChanged = originalSchema.getTables().size() != schema.getTables().size();
							}
						} else {
							// Our default is the original.
							catalog.getSchemas().remove(schema);
							catalog.getSchemas().add(schemaCounter, originalSchema);
						}
					}
				}
			}
			// The copy is returned only when a count changed; otherwise the shared instance is
			// returned and the copy is discarded.
			return hasChanged ? filteredTWCMD : TWCDriver.TWC_METADATA;
		} catch (Exception e) {
			throw new SQLException(
					TWCMessageUtil.getMessage("0030", "filter"), //$NON-NLS-1$
					TWCSQLState.CONNECTION_ERROR.getState(), TWCSQLErrorCode.METADATA_FILTER_ERROR.getErrorCode(), e);
		}
	}

}
