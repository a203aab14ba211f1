package com.ibm.neo.dataimport.storage;

import com.ibm.neo.dataimport.api.WAStorageException;
import com.ibm.neo.dataimport.nodel.storage.ColumnStats;
import com.ibm.neo.dataimport.nodel.storage.Database;
import com.ibm.neo.dataimport.nodel.storage.Table;
import com.ibm.neo.dataimport.storage.connection.IPooledConnection;

import java.util.List;

/**
 * Defines a set of generic methods to interact with a target JDBC data source.
 */
public interface IDatabaseAccessor {

  /**
   * Property keys read from the configuration handed to an accessor factory; each is paired with a
   * string default below.
   */
  public static final String PROP_CONNECTION_IDLE_TIME = "com.ibm.neo.dataimport.storage.connection.idle-time";
  public static final String PROP_CONNECTION_MAX_IN_USE = "com.ibm.neo.dataimport.storage.connection.max-in-use";
  public static final String PROP_CONNECTION_BORROW_TIMEOUT = "com.ibm.neo.dataimport.storage.connection.borrow-timeout";
  public static final String PROP_CONNECTION_MAINTENANCE_INTERVAL = "com.ibm.neo.dataimport.storage.connection.maintenance-interval";
  public static final String PROP_CONNECTION_DISABLE_REUSE = "com.ibm.neo.dataimport.storage.connection.disable-reuse";
  public static final String PROP_FORCE_JDBC_INSERT = "com.ibm.neo.dataimport.storage.force-jdbc-insert";

  /**
   * Defaults are strings so they can be passed directly as the fallback of Properties.getProperty
   * and parsed by the consumer.
   */
  public static final String DEFAULT_CONNECTION_IDLE_TIME = "120";
  public static final String DEFAULT_CONNECTION_MAX_IN_USE = "100";
  public static final String DEFAULT_CONNECTION_BORROW_TIMEOUT = "60";
  /**
   * Parsed as a boolean, so only the text "true" (ignoring case) enables it under
   * Boolean.parseBoolean.
   */
  public static final String DEFAULT_CONNECTION_DISABLE_REUSE = "false";
  public static final String DEFAULT_CONNECTION_MAINTENANCE_INTERVAL = "30";

  /**
   * Checks whether the database is ready to accept commands.
   *
   * @param db
   *          The target database.
   * @return True if the database is ready, false otherwise.
   */
  boolean checkDatabase(Database db);

  /**
   * Borrows a connection from the list of unused connections, or creates a new one.
   *
   * @param db
   *          The target database.
   * @return A connection to the target database.
   * @throws WAStorageException
   *           Occurs when a database error occurs.
   */
  IPooledConnection borrowConnectionTo(Database db) throws WAStorageException;

  /**
   * Returns the limits for the specified database.
   *
   * @param db
   *          The target database.
   * @return The database limits.
   * @throws WAStorageException
   *           Occurs when a database error occurs.
   */
  DatabaseLimits getDatabaseLimits(Database db) throws WAStorageException;

  /**
   * Returns the version of the specified database.
   *
   * @param db
   *          The target database.
   * @return The database version.
   * @throws WAStorageException
   *           Occurs when a database error occurs.
   */
  DatabaseVersion getDatabaseVersion(Database db) throws WAStorageException;

  /**
   * Returns the size of the specified database.
   *
   * @param db
   *          The database to check.
   * @param inNodeCount
   *          True if the size of the nodes must be added to the size of the instance.
   * @return The database size.
   * @throws WAStorageException
   *           If an error occurs.
   */
  DatabaseSize getDatabaseSize(Database db, final boolean inNodeCount) throws WAStorageException;

  /**
   * Returns the load averages for the specified database node.
   *
   * @param node
   *          The target database.
   * @return The database's load averages.
   * @throws WAStorageException
   *           Occurs when a database error occurs.
   */
  DatabaseLoadAverages getDatabaseLoadAverages(Database node) throws WAStorageException;

  /**
   * Returns whether the specified database supports column organized tables.
   *
   * @param db
   *          The data base to test.
   * @return True if the data base supports column organized tables, false otherwise
   * @throws WAStorageException
   *           Occurs when a database error occurs.
   */
  boolean supportsColumnOrganizedTables(Database db) throws WAStorageException;

  /**
   * Returns whether CHAR data types have byte length semantics in the specified database.
   *
   * @param db
   *          The data base to check.
   * @return True if the CHAR data types have byte length semantics, false otherwise.
   * @throws WAStorageException
   */
  boolean charsHaveByteLengthSemantics(Database db) throws WAStorageException;

  /**
   * Returns the maximum number of bytes used to store a single Unicode character.
   *
   * @param db
   *          The database to check.
   * @return The maximum nunber of bytes used to store a single Unicode character.
   * @throws WAStorageException
   *           Occurs when an error occurs.
   */
  int maxBytesPerChar(Database db) throws WAStorageException;

  /**
   * Checks whether a schema with the specified name exists.
   *
   * @param db
   *          The target database.
   * @param schemaName
   *          The name of the schema to check.
   * @return True if the specified schema was found, false otherwise.
   */
  boolean checkSchema(Database db, String schemaName) throws WAStorageException;

  /**
   * Creates a new schema with the specified name.
   *
   * @param db
   *          The target database.
   * @param schemaName
   *          The name of the schema to create.
   * @throws WAStorageException
   *           Occurs when a database error occurs.
   */
  void createSchema(Database db, String schemaName) throws WAStorageException;

  /**
   * Checks whether a table exists.
   *
   * @param db
   *          The target database.
   * @param schemaName
   *          The name of the table's schema.
   * @param tableName
   *          The name of the table to be checked.
   * @return True if the specified table was found, false otherwise.
   */
  boolean checkTable(Database db, String schemaName, String tableName) throws WAStorageException;

  /**
   * Creates a new table.
   *
   * @param db
   *          The database where the table will be created.
   * @param table
   *          A definition object of the table to be created.
   *
   * @throws WAStorageException
   *           If an error occurs while creating the table.
   */
  void createTable(Database db, Table table) throws WAStorageException;

  /**
   * Lists the names of the tables found in a database.
   *
   * @param db
   *          The database to query.
   * @param tableFilter
   *          The table name filter.
   *
   * @return The list of table names.
   * @throws WAStorageException
   *           If an error occurs while querying the target database.
   */
  List<String> listTables(Database db, String tableFilter) throws WAStorageException;

  /**
   * Creates and returns a new bulk loader to load data into the specified table.
   *
   * @param db
   *          The database where the table is defined.
   * @param table
   *          The target table. All columns in the table definition must be loaded.
   * @return The new loader.
   */
  IBulkLoader createBulkLoader(final Database db, final Table table) throws WAStorageException;

  /**
   * Creates and returns a new bulk loader to load data into the specified table.
   *
   * @param db
   *          The database where the table is defined.
   * @param table
   *          The target table. All columns in the table definition must be loaded.
   * @param rowCount
   *          An estimate of the number of rows to be loaded.
   * @return The new loader.
   */
  IBulkLoader createBulkLoader(final Database db, final Table table, final long rowCount) throws WAStorageException;

  /**
   * Drops the specified table. Views and referential integrity constraints defined on the specified table are also
   * dropped.
   *
   * @param db
   *          The database where the table to drop is defined.
   * @param schemaName
   *          The table's schema name.
   * @param tableName
   *          The name of the table to be dropped.
   */
  void dropTable(final Database db, final String schemaName, final String tableName) throws WAStorageException;

  /**
   * Drops the specified table. Views and referential integrity constraints defined on the specified table are also
   * dropped.
   *
   * @param db
   *          The database where the table to drop is defined.
   * @param schemaName
   *          The table's schema name.
   * @param tableName
   *          The name of the table to be dropped.
   * @param attempts
   *          The number of attempts to make before giving up on the table due to deadlocks or timeouts.
   *          A value of 0 or 1 will result in 1 attempt.
   */
  void dropTable(final Database db, final String schemaName, final String tableName, final int attempts)
      throws WAStorageException;

  /**
   * Drops the specified schema.
   *
   * @param db
   *          The target database.
   * @param schemaName
   *          The name of the schema to drop.
   * @return True if the specified schema was found and dropped, false otherwise.
   * @throws WAStorageException
   */
  boolean dropSchema(final Database db, final String schemaName) throws WAStorageException;

  /**
   * Returns the number of rows in the specified table.
   *
   * @param db
   *          The target database.
   * @param schemaName
   *          The name of the schema where the table is defined.
   * @param tableName
   *          The name of the table to be queried.
   * @param joinPaths
   *          Path of joins and paths to be taken for generating the query.
   * @return The row count.
   * @throws WAStorageException
   *           If an error occurs while querying the table.
   */
  long getTableRowCount(Database db, String schemaName, String tableName, JoinPath[] joinPaths)
      throws WAStorageException;

  /**
   * Returns set of stats for the specified columns.
   *
   * @param db
   *          The target database.
   * @param schemaName
   *          The name of the schema where the table is defined.
   * @param tableName
   *          The name of the table to be queried.
   * @param columns
   *          The names of the columns for which their stats should be retrieved.
   * @param joinPaths
   *          The join path taken for pushing multiple entity selection at DB.
   * @return An array of stats objects, one per each column in the columns parameter, given in the same order.
   * @throws WAStorageException
   *           If an unexpected error occurs while querying the target database.
   */
  ColumnStats[] getTableColumnStats(final Database db, final String schemaName, final String tableName,
      final String[] columns, final JoinPath[] joinPaths) throws WAStorageException;

  /**
   * Returns a sample of the specified columns from the specified table.
   *
   * @param db
   *          The database to query.
   * @param schemaName
   *          The table's schema name.
   * @param tableName
   *          The table to query.
   * @param columnNames
   *          The names of the fields to be returned.
   * @param columnAliases
   *          Column name aliases.
   * @param columnOrderByDirections
   *          An array of directions for ORDER BY clause, which is composed with column name.
   * @param orderByColumns
   *          The columns name of ORDER BY clause.
   * @param rollupFilter
   *          A filter string. This string is appended after the WHERE clause in the SQL query.
   * @param sampleProb
   *          The probability that a row will be present in the result. A value <= 0 or >= 1 returns all rows.
   * @param startRow
   *          Index of the first row where sampling starts. 1-based.
   * @param maxNumberOfSamples
   *          The number of rows to return. A value that is &lt;=0 returns all rows.
   * @param joinPaths
   *          Path of joins and paths to be taken for generating the query.
   * @return A row reader that can be scanned forward to only once to get all the rows in the range.
   * @throws WAStorageException
   *           If an error occurs while querying the target database.
   */
  IRowReader getTableSample(final Database db, final String schemaName, final String tableName,
      final String[] columnNames, final String[] columnAliases, final EOrderByDirection[] columnOrderByDirections,
      final String[] orderByColumns, final String rollupFilter, final double sampleProb, final int startRow,
      final int maxNumberOfSamples, final JoinPath[] joinPaths) throws WAStorageException;

  /**
   * Returns the number of distinct values for a column.
   *
   * @param db
   *          The database to query.
   * @param schemaName
   *          The table's schema name.
   * @param tableName
   *          The table to query.
   * @param columnName
   *          The column whose distinct values will be counted.
   * @param joinPaths
   *          Path of joins and paths to be taken for generating the query.
   * @return The count of distinct values.
   * @throws WAStorageException
   *           If an error occurs while querying the target database.
   */
  long getColumnDistinctCount(final Database db, final String schemaName, final String tableName,
      final String columnName, final JoinPath[] joinPaths) throws WAStorageException;

  /**
   * Returns a sample of the distinct values for a column in the specified table.
   *
   * @param db
   *          The database to query.
   * @param schemaName
   *          The table's schema name.
   * @param tableName
   *          The table to query.
   * @param columnName
   *          The column whose distinct values will be returned.
   * @param sampleProb
   *          The probability that a row will be present in the result. A value <= 0 or >= 1 returns all values.
   * @param startRow
   *          Index of the first row where sampling starts. 1-based.
   * @param maxNumberOfSamples
   *          The number of rows to return. A value that is &lt;=0 returns all values.
   * @param joinPaths
   *          Path of joins and paths to be taken for generating the query.
   * @return A row reader that can be scanned forward to only once to get all the distinct values.
   * @throws WAStorageException
   *           If an error occurs while querying the target database.
   */
  IRowReader getColumnDistinctValues(final Database db, final String schemaName, final String tableName,
      final String columnName, final double sampleProb, final int startRow, final int maxNumberOfSamples,
      final JoinPath[] joinPaths) throws WAStorageException;

  /**
   * Executes arbitrary SQL. Please consider using a more specific operation (e.g. createTable, dropTable, etc).
   *
   * @param db
   *          The target database.
   * @param sql
   *          The SQL to execute.
   * @throws WAStorageException
   *           If an error occurs while executing the SQL.
   */
  void execute(Database db, String sql) throws WAStorageException;

  /**
   * Executes arbitrary SQL. Please consider using a more specific operation (e.g. getRowCount, getColumnStats, etc).
   *
   * @param db
   *          The target database.
   * @param sql
   *          The SQL to execute.
   * @return A reader with the result set.
   * @throws WAStorageException
   *           If an error occurs while executing the SQL.
   */
  IRowReader executeQuery(Database db, String sql) throws WAStorageException;

  /**
   * Executes an update statement.
   *
   * @param db
   *          The target database.
   * @param sql
   *          The SQL to execute.
   * @return The row count inserted, updated or deleted or zero for SQL statements that return nothing.
   * @throws WAStorageException
   *           If an error occurs while executing the SQL.
   */
  int executeUpdate(Database db, String sql) throws WAStorageException;

  /**
   * Executes a database procedure.
   *
   * @param db
   *          The database where the procedure is to be executed.
   * @param procedureName
   *          The name of the procedure to execute.
   * @param parameters
   *          Zero or more parameters passed to the function/procedure.
   */
  void executeCall(Database db, String procedureName, CallParameter... parameters) throws WAStorageException;

  /**
   * Executes a database procedure.
   *
   * @param db
   *          The database where the procedure is to be executed.
   * @param procedureName
   *          The name of the procedure to execute.
   * @param handler
   *          An optional streaming result set handler. If specified, the function/procedure is assumed to return a
   *          result set.
   * @param parameters
   *          Zero or more parameters passed to the function/procedure.
   */
  void executeCall(Database db, String procedureName, IResultSetHandler handler, CallParameter... parameters)
      throws WAStorageException;

  /**
   * Copies rows from a source table to a target table. The two tables must exist in the SAME database and have the
   * exact same column definition.
   *
   * @param db
   *          The target database.
   * @param sourceSchemaName
   *          The table's schema name.
   * @param sourceTableName
   *          The name of the source table where rows will be read.
   * @param targetSchemaName
   *          The table's schema name.
   * @param targetTableName
   *          The name of the table where rows will be inserted.
   * @return The number of rows copied.
   * @throws WAStorageException
   *           If an unexpected error occurs while querying the target database.
   */
  int copyTable(final Database db, final String sourceSchemaName, final String sourceTableName,
      final String targetSchemaName, final String targetTableName) throws WAStorageException;

  /**
   * Finalizes the instance and releases all resources.
   */
  void dispose();
}
