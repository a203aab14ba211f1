/*
 * Answers JDBC metadata questions for one connection. Capability and limit methods return fixed
 * constants and work even after the connection is closed. Each method that returns a ResultSet
 * first calls checkOpen, then builds its column layout with column() and passes it, with the
 * catalogs from the connection's metadata view and the caller's filter arguments, to a
 * TWCResultSetFactory method that produces the rows. Features with nothing behind them return an
 * empty result set with one placeholder column. No metadata is held here; catalogs() asks the
 * connection on every call.
 */
package com.ibm.norbevia.jdbc.twc;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import com.ibm.norbevia.jdbc.twc.messages.TWCSQLErrorCode;
import com.ibm.norbevia.jdbc.twc.messages.TWCSQLState;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Catalog;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Column;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.util.List;

/**
 * The metadata of a connection: its catalogs, schemas, tables and columns come from the
 * connection's view of the metadata spec; the driver is read-only and answers SELECT only, so it
 * supports no transactions, updates or procedures.
 */
public class TWCDatabaseMetaData implements DatabaseMetaData, TWCMessageKeys {

    /**
     * The only state held; checkOpen reads its closed flag and getConnection returns it as it is.
     */
    private final TWCConnection connection;

    TWCDatabaseMetaData(TWCConnection theConnection) {
        this.connection = theConnection;
    }

    /**
     * Called only by the methods that return a ResultSet, so a closed connection makes those fail
     * with the connection-closed state while the constant answers still return.
     */
    private void checkOpen() throws SQLException {
        if (connection.isClosed()) {
            throw new SQLException(TWCMessageUtil.getMessage(MSG_CONNECTION_CLOSED),
                    TWCSQLState.CONNECTION_CLOSED.getState(), TWCSQLErrorCode.CONNECTION_CLOSED.getErrorCode());
        }
    }

    /**
     * Read on every metadata query; this class keeps no list of its own.
     */
    private List<Catalog> catalogs() {
        return connection.getMetadataView().getCatalogs();
    }

    private static ColumnInfo column(String name, Column.Datatype type) {
        // VARCHAR columns get 128 for precision and display size, every other type 10:
        // column("KEY_SEQ", INTEGER) gives precision 10 and display size 10, column("TABLE_NAME",
        // VARCHAR) gives 128. Empty catalog, schema and table satisfy ColumnInfo's non-null
        // checks, and every column is nullable.
        final int size = Column.Datatype.VARCHAR == type ? 128 : 10;
        return new ColumnInfo.Builder().setColumnName(name)
                .setCatalog("")
                .setSchema("")
                .setTable("")
                .setDataType(type)
                .setPrecision(size)
                .setScale(0)
                .setDisplaySize(size)
                .setNullConstraint(ColumnInfo.NullConstraint.NULLABLE)
                .build();
    }

    @Override
    public boolean allProceduresAreCallable() throws SQLException {
        return false;
    }

    @Override
    public boolean allTablesAreSelectable() throws SQLException {
        return true;
    }

    /**
     * JDBC lets these return null when the value is not known.
     */
    @Override
    public String getURL() throws SQLException {
        return null;
    }

    @Override
    public String getUserName() throws SQLException {
        return null;
    }

    @Override
    public boolean isReadOnly() throws SQLException {
        return true;
    }

    /**
     * Of the four null-ordering answers only this one is true.
     */
    @Override
    public boolean nullsAreSortedHigh() throws SQLException {
        return true;
    }

    @Override
    public boolean nullsAreSortedLow() throws SQLException {
        return false;
    }

    @Override
    public boolean nullsAreSortedAtStart() throws SQLException {
        return false;
    }

    @Override
    public boolean nullsAreSortedAtEnd() throws SQLException {
        return false;
    }

    @Override
    public String getDatabaseProductName() throws SQLException {
        return TWCDriver.DATABASE_PRODUCT_NAME;
    }

    /**
     * The database version reported is the driver's own version; getDatabaseMajorVersion and
     * getDatabaseMinorVersion below do the same.
     */
    @Override
    public String getDatabaseProductVersion() throws SQLException {
        return TWCDriver.DRIVER_VERSION;
    }

    @Override
    public String getDriverName() throws SQLException {
        return TWCDriver.DRIVER_NAME;
    }

    @Override
    public String getDriverVersion() throws SQLException {
        return TWCDriver.DRIVER_VERSION;
    }

    @Override
    public int getDriverMajorVersion() {
        return TWCDriver.DRIVER_VERSION_MAJOR;
    }

    @Override
    public int getDriverMinorVersion() {
        return TWCDriver.DRIVER_VERSION_MINOR;
    }

    @Override
    public boolean usesLocalFiles() throws SQLException {
        return false;
    }

    @Override
    public boolean usesLocalFilePerTable() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsMixedCaseIdentifiers() throws SQLException {
        return false;
    }

    /**
     * Unquoted identifiers are reported as stored in upper case, while quoted ones are
     * case-sensitive, which is why each storesXxxQuotedIdentifiers method answers false.
     */
    @Override
    public boolean storesUpperCaseIdentifiers() throws SQLException {
        return true;
    }

    @Override
    public boolean storesLowerCaseIdentifiers() throws SQLException {
        return false;
    }

    @Override
    public boolean storesMixedCaseIdentifiers() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
        return true;
    }

    @Override
    public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
        return false;
    }

    @Override
    public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
        return false;
    }

    @Override
    public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
        return false;
    }

    /**
     * Identifiers are quoted with a double quote.
     */
    @Override
    public String getIdentifierQuoteString() throws SQLException {
        return "\"";
    }

    /**
     * The same three names also appear in getTimeDateFunctions, which adds CURRENT_DATE.
     */
    @Override
    public String getSQLKeywords() throws SQLException {
        return "ADDDAYS,ADDMONTHS,ADDYEARS";
    }

    @Override
    public String getNumericFunctions() throws SQLException {
        // An empty string is JDBC's form for an empty comma-separated list: no numeric, string or
        // system functions are advertised.
        return "";
    }

    @Override
    public String getStringFunctions() throws SQLException {
        return "";
    }

    @Override
    public String getSystemFunctions() throws SQLException {
        return "";
    }

    @Override
    public String getTimeDateFunctions() throws SQLException {
        return "ADDDAYS,ADDMONTHS,ADDYEARS,CURRENT_DATE";
    }

    @Override
    public String getSearchStringEscape() throws SQLException {
        return "";
    }

    @Override
    public String getExtraNameCharacters() throws SQLException {
        return "";
    }

    @Override
    public boolean supportsAlterTableWithAddColumn() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsAlterTableWithDropColumn() throws SQLException {
        return false;
    }

    /**
     * Column aliases and table correlation names are supported, but the grammar answers below rule
     * out GROUP BY, joins, unions and subqueries.
     */
    @Override
    public boolean supportsColumnAliasing() throws SQLException {
        return true;
    }

    @Override
    public boolean nullPlusNonNullIsNull() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsConvert() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsConvert(int fromType, int toType) throws SQLException {
        return false;
    }

    @Override
    public boolean supportsTableCorrelationNames() throws SQLException {
        return true;
    }

    @Override
    public boolean supportsDifferentTableCorrelationNames() throws SQLException {
        return true;
    }

    @Override
    public boolean supportsExpressionsInOrderBy() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsOrderByUnrelated() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsGroupBy() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsGroupByUnrelated() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsGroupByBeyondSelect() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsLikeEscapeClause() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsMultipleResultSets() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsMultipleTransactions() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsNonNullableColumns() throws SQLException {
        return false;
    }

    /**
     * Only minimum SQL grammar is claimed; core, extended and every ANSI-92 level answer false.
     */
    @Override
    public boolean supportsMinimumSQLGrammar() throws SQLException {
        return true;
    }

    @Override
    public boolean supportsCoreSQLGrammar() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsExtendedSQLGrammar() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsANSI92EntryLevelSQL() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsANSI92IntermediateSQL() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsANSI92FullSQL() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsIntegrityEnhancementFacility() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsOuterJoins() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsFullOuterJoins() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsLimitedOuterJoins() throws SQLException {
        return false;
    }

    @Override
    public String getSchemaTerm() throws SQLException {
        return "schema";
    }

    @Override
    public String getProcedureTerm() throws SQLException {
        return "procedure";
    }

    @Override
    public String getCatalogTerm() throws SQLException {
        return "catalog";
    }

    /**
     * With the catalog first and "." as separator, qualified names take the form
     * catalog.schema.table.
     */
    @Override
    public boolean isCatalogAtStart() throws SQLException {
        return true;
    }

    @Override
    public String getCatalogSeparator() throws SQLException {
        return ".";
    }

    /**
     * Catalog and schema names are accepted only in data manipulation, that is in queries, never
     * in definitions, procedure calls or privileges.
     */
    @Override
    public boolean supportsSchemasInDataManipulation() throws SQLException {
        return true;
    }

    @Override
    public boolean supportsSchemasInProcedureCalls() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsSchemasInTableDefinitions() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsSchemasInIndexDefinitions() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsCatalogsInDataManipulation() throws SQLException {
        return true;
    }

    @Override
    public boolean supportsCatalogsInProcedureCalls() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsCatalogsInTableDefinitions() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsPositionedDelete() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsPositionedUpdate() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsSelectForUpdate() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsStoredProcedures() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsSubqueriesInComparisons() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsSubqueriesInExists() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsSubqueriesInIns() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsSubqueriesInQuantifieds() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsCorrelatedSubqueries() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsUnion() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsUnionAll() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
        return false;
    }

    /**
     * Zero is JDBC's answer for no known limit, and every getMaxXxx method here gives it.
     */
    @Override
    public int getMaxBinaryLiteralLength() throws SQLException {
        return 0;
    }

    @Override
    public int getMaxCharLiteralLength() throws SQLException {
        return 0;
    }

    @Override
    public int getMaxColumnNameLength() throws SQLException {
        return 0;
    }

    @Override
    public int getMaxColumnsInGroupBy() throws SQLException {
        return 0;
    }

    @Override
    public int getMaxColumnsInIndex() throws SQLException {
        return 0;
    }

    @Override
    public int getMaxColumnsInOrderBy() throws SQLException {
        return 0;
    }

    @Override
    public int getMaxColumnsInSelect() throws SQLException {
        return 0;
    }

    @Override
    public int getMaxColumnsInTable() throws SQLException {
        return 0;
    }

    @Override
    public int getMaxConnections() throws SQLException {
        return 0;
    }

    @Override
    public int getMaxCursorNameLength() throws SQLException {
        return 0;
    }

    @Override
    public int getMaxIndexLength() throws SQLException {
        return 0;
    }

    @Override
    public int getMaxSchemaNameLength() throws SQLException {
        return 0;
    }

    @Override
    public int getMaxProcedureNameLength() throws SQLException {
        return 0;
    }

    @Override
    public int getMaxCatalogNameLength() throws SQLException {
        return 0;
    }

    @Override
    public int getMaxRowSize() throws SQLException {
        return 0;
    }

    @Override
    public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
        return false;
    }

    @Override
    public int getMaxStatementLength() throws SQLException {
        return 0;
    }

    @Override
    public int getMaxStatements() throws SQLException {
        return 0;
    }

    @Override
    public int getMaxTableNameLength() throws SQLException {
        return 0;
    }

    @Override
    public int getMaxTablesInSelect() throws SQLException {
        return 0;
    }

    @Override
    public int getMaxUserNameLength() throws SQLException {
        return 0;
    }

    /**
     * TRANSACTION_NONE agrees with supportsTransactions and supportsTransactionIsolationLevel,
     * which both answer false.
     */
    @Override
    public int getDefaultTransactionIsolation() throws SQLException {
        return Connection.TRANSACTION_NONE;
    }

    @Override
    public boolean supportsTransactions() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
        return false;
    }

    @Override
    public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
        return false;
    }

    @Override
    public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
        return false;
    }

    @Override
    public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
        return false;
    }

    @Override
    public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
        checkOpen();
        // A single placeholder column in place of JDBC's procedure layout; the result has no rows.
        final ColumnInfo[] columns = { column("EMPTY_RESULT_SET", Column.Datatype.VARCHAR) };
        return TWCResultSet.TWCResultSetFactory.constructEmptyResultSet(columns);
    }

    @Override
    public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException {
        checkOpen();
        final ColumnInfo[] columns = { column("EMPTY_RESULT_SET", Column.Datatype.VARCHAR) };
        return TWCResultSet.TWCResultSetFactory.constructEmptyResultSet(columns);
    }

    @Override
    public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
        checkOpen();
        // The ten columns follow the JDBC order for getTables; catalog, patterns and types are
        // forwarded unchanged, so matching and null handling happen in the factory.
        final ColumnInfo[] columns = { column("TABLE_CAT", Column.Datatype.VARCHAR), column("TABLE_SCHEM", Column.Datatype.VARCHAR), column("TABLE_NAME", Column.Datatype.VARCHAR), column("TABLE_TYPE", Column.Datatype.VARCHAR), column("REMARKS", Column.Datatype.VARCHAR), column("TYPE_CAT", Column.Datatype.VARCHAR), column("TYPE_SCHEM", Column.Datatype.VARCHAR), column("TYPE_NAME", Column.Datatype.VARCHAR), column("SELF_REFERENCING_COL_NAME", Column.Datatype.VARCHAR), column("REF_GENERATION", Column.Datatype.VARCHAR) };
        return TWCResultSet.TWCResultSetFactory.constructTablesResultSet(columns, catalogs(), catalog, schemaPattern, tableNamePattern, types);
    }

    @Override
    public ResultSet getSchemas() throws SQLException {
        checkOpen();
        // Nulls mean no catalog or schema filter, so every schema is listed; the two-argument
        // overload below forwards the caller's filters instead.
        final ColumnInfo[] columns = { column("TABLE_SCHEM", Column.Datatype.VARCHAR), column("TABLE_CATALOG", Column.Datatype.VARCHAR) };
        return TWCResultSet.TWCResultSetFactory.constructSchemasResultSet(columns, catalogs(), null, null);
    }

    @Override
    public ResultSet getCatalogs() throws SQLException {
        checkOpen();
        final ColumnInfo[] columns = { column("TABLE_CAT", Column.Datatype.VARCHAR) };
        // Takes no filters: every catalog in the metadata view is listed.
        return TWCResultSet.TWCResultSetFactory.constructCatalogsResultSet(columns, catalogs());
    }

    @Override
    public ResultSet getTableTypes() throws SQLException {
        checkOpen();
        final ColumnInfo[] columns = { column("TABLE_TYPE", Column.Datatype.VARCHAR) };
        // Built without the catalogs, so the table types do not depend on the connection's
        // metadata.
        return TWCResultSet.TWCResultSetFactory.constructTableTypesResultSet(columns);
    }

    @Override
    public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
        checkOpen();
        // Twenty-four columns in the JDBC order for getColumns; the integer ones such as DATA_TYPE
        // and ORDINAL_POSITION get size 10, the string ones 128.
        final ColumnInfo[] columns = { column("TABLE_CAT", Column.Datatype.VARCHAR), column("TABLE_SCHEM", Column.Datatype.VARCHAR), column("TABLE_NAME", Column.Datatype.VARCHAR), column("COLUMN_NAME", Column.Datatype.VARCHAR), column("DATA_TYPE", Column.Datatype.INTEGER), column("TYPE_NAME", Column.Datatype.VARCHAR), column("COLUMN_SIZE", Column.Datatype.INTEGER), column("BUFFER_LENGTH", Column.Datatype.INTEGER), column("DECIMAL_DIGITS", Column.Datatype.INTEGER), column("NUM_PREC_RADIX", Column.Datatype.INTEGER), column("NULLABLE", Column.Datatype.INTEGER), column("REMARKS", Column.Datatype.VARCHAR), column("COLUMN_DEF", Column.Datatype.VARCHAR), column("SQL_DATA_TYPE", Column.Datatype.INTEGER), column("SQL_DATETIME_SUB", Column.Datatype.INTEGER), column("CHAR_OCTET_LENGTH", Column.Datatype.INTEGER), column("ORDINAL_POSITION", Column.Datatype.INTEGER), column("IS_NULLABLE", Column.Datatype.VARCHAR), column("SCOPE_CATALOG", Column.Datatype.VARCHAR), column("SCOPE_SCHEMA", Column.Datatype.VARCHAR), column("SCOPE_TABLE", Column.Datatype.VARCHAR), column("SOURCE_DATA_TYPE", Column.Datatype.INTEGER), column("IS_AUTOINCREMENT", Column.Datatype.VARCHAR), column("IS_GENERATEDCOLUMN", Column.Datatype.VARCHAR) };
        return TWCResultSet.TWCResultSetFactory.constructColumnsResultSet(columns, catalogs(), catalog, schemaPattern, tableNamePattern, columnNamePattern);
    }

    @Override
    public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException {
        checkOpen();
        // Here the table argument is a plain name, not a pattern, and only the column name is
        // passed as a pattern.
        final ColumnInfo[] columns = { column("TABLE_CAT", Column.Datatype.VARCHAR), column("TABLE_SCHEM", Column.Datatype.VARCHAR), column("TABLE_NAME", Column.Datatype.VARCHAR), column("COLUMN_NAME", Column.Datatype.VARCHAR), column("GRANTOR", Column.Datatype.VARCHAR), column("GRANTEE", Column.Datatype.VARCHAR), column("PRIVILEGE", Column.Datatype.VARCHAR), column("IS_GRANTABLE", Column.Datatype.VARCHAR) };
        return TWCResultSet.TWCResultSetFactory.constructColumnPrivilegesResultSet(columns, catalogs(), catalog, schema, table, columnNamePattern);
    }

    @Override
    public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
        checkOpen();
        // Seven columns, with the table name given as a pattern, unlike getColumnPrivileges.
        final ColumnInfo[] columns = { column("TABLE_CAT", Column.Datatype.VARCHAR), column("TABLE_SCHEM", Column.Datatype.VARCHAR), column("TABLE_NAME", Column.Datatype.VARCHAR), column("GRANTOR", Column.Datatype.VARCHAR), column("GRANTEE", Column.Datatype.VARCHAR), column("PRIVILEGE", Column.Datatype.VARCHAR), column("IS_GRANTABLE", Column.Datatype.VARCHAR) };
        return TWCResultSet.TWCResultSetFactory.constructTablePrivilegesResultSet(columns, catalogs(), catalog, schemaPattern, tableNamePattern);
    }

    @Override
    public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException {
        checkOpen();
        // The same single-column empty result is returned for row identifiers, version columns,
        // keys, UDTs, functions and the other unsupported lookups.
        final ColumnInfo[] columns = { column("EMPTY_RESULT_SET", Column.Datatype.VARCHAR) };
        return TWCResultSet.TWCResultSetFactory.constructEmptyResultSet(columns);
    }

    @Override
    public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
        checkOpen();
        final ColumnInfo[] columns = { column("EMPTY_RESULT_SET", Column.Datatype.VARCHAR) };
        return TWCResultSet.TWCResultSetFactory.constructEmptyResultSet(columns);
    }

    @Override
    public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
        checkOpen();
        // KEY_SEQ is the only integer column; rows come from the catalogs matched by the exact
        // catalog, schema and table given.
        final ColumnInfo[] columns = { column("TABLE_CAT", Column.Datatype.VARCHAR), column("TABLE_SCHEM", Column.Datatype.VARCHAR), column("TABLE_NAME", Column.Datatype.VARCHAR), column("COLUMN_NAME", Column.Datatype.VARCHAR), column("KEY_SEQ", Column.Datatype.INTEGER), column("PK_NAME", Column.Datatype.VARCHAR) };
        return TWCResultSet.TWCResultSetFactory.constructPrimaryKeyResultSet(columns, catalogs(), catalog, schema, table);
    }

    @Override
    public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
        checkOpen();
        final ColumnInfo[] columns = { column("EMPTY_RESULT_SET", Column.Datatype.VARCHAR) };
        return TWCResultSet.TWCResultSetFactory.constructEmptyResultSet(columns);
    }

    @Override
    public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
        checkOpen();
        final ColumnInfo[] columns = { column("EMPTY_RESULT_SET", Column.Datatype.VARCHAR) };
        return TWCResultSet.TWCResultSetFactory.constructEmptyResultSet(columns);
    }

    @Override
    public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException {
        checkOpen();
        final ColumnInfo[] columns = { column("EMPTY_RESULT_SET", Column.Datatype.VARCHAR) };
        return TWCResultSet.TWCResultSetFactory.constructEmptyResultSet(columns);
    }

    @Override
    public ResultSet getTypeInfo() throws SQLException {
        checkOpen();
        // Eighteen columns; the BOOLEAN ones get size 10 because only VARCHAR gets 128, and the
        // rows do not depend on the catalogs.
        final ColumnInfo[] columns = { column("TYPE_NAME", Column.Datatype.VARCHAR), column("DATA_TYPE", Column.Datatype.INTEGER), column("PRECISION", Column.Datatype.INTEGER), column("LITERAL_PREFIX", Column.Datatype.VARCHAR), column("LITERAL_SUFFIX", Column.Datatype.VARCHAR), column("CREATE_PARAMS", Column.Datatype.VARCHAR), column("NULLABLE", Column.Datatype.INTEGER), column("CASE_SENSITIVE", Column.Datatype.BOOLEAN), column("SEARCHABLE", Column.Datatype.INTEGER), column("UNSIGNED_ATTRIBUTE", Column.Datatype.BOOLEAN), column("FIXED_PREC_SCALE", Column.Datatype.BOOLEAN), column("AUTO_INCREMENT", Column.Datatype.BOOLEAN), column("LOCAL_TYPE_NAME", Column.Datatype.VARCHAR), column("MINIMUM_SCALE", Column.Datatype.INTEGER), column("MAXIMUM_SCALE", Column.Datatype.INTEGER), column("SQL_DATA_TYPE", Column.Datatype.INTEGER), column("SQL_DATETIME_SUB", Column.Datatype.INTEGER), column("NUM_PREC_RADIX", Column.Datatype.INTEGER) };
        return TWCResultSet.TWCResultSetFactory.constructTypeInfoResultSet(columns);
    }

    @Override
    public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
        checkOpen();
        final ColumnInfo[] columns = { column("EMPTY_RESULT_SET", Column.Datatype.VARCHAR) };
        return TWCResultSet.TWCResultSetFactory.constructEmptyResultSet(columns);
    }

    /**
     * False for every type, TYPE_FORWARD_ONLY included, and every visibility and detection answer
     * below is false too.
     */
    @Override
    public boolean supportsResultSetType(int type) throws SQLException {
        return false;
    }

    @Override
    public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
        return false;
    }

    @Override
    public boolean ownUpdatesAreVisible(int type) throws SQLException {
        return false;
    }

    @Override
    public boolean ownDeletesAreVisible(int type) throws SQLException {
        return false;
    }

    @Override
    public boolean ownInsertsAreVisible(int type) throws SQLException {
        return false;
    }

    @Override
    public boolean othersUpdatesAreVisible(int type) throws SQLException {
        return false;
    }

    @Override
    public boolean othersDeletesAreVisible(int type) throws SQLException {
        return false;
    }

    @Override
    public boolean othersInsertsAreVisible(int type) throws SQLException {
        return false;
    }

    @Override
    public boolean updatesAreDetected(int type) throws SQLException {
        return false;
    }

    @Override
    public boolean deletesAreDetected(int type) throws SQLException {
        return false;
    }

    @Override
    public boolean insertsAreDetected(int type) throws SQLException {
        return false;
    }

    @Override
    public boolean supportsBatchUpdates() throws SQLException {
        return false;
    }

    @Override
    public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException {
        checkOpen();
        final ColumnInfo[] columns = { column("EMPTY_RESULT_SET", Column.Datatype.VARCHAR) };
        return TWCResultSet.TWCResultSetFactory.constructEmptyResultSet(columns);
    }

    /**
     * Does not call checkOpen, so a closed connection is still returned.
     */
    @Override
    public Connection getConnection() throws SQLException {
        return connection;
    }

    @Override
    public boolean supportsSavepoints() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsNamedParameters() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsMultipleOpenResults() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsGetGeneratedKeys() throws SQLException {
        return false;
    }

    @Override
    public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException {
        checkOpen();
        final ColumnInfo[] columns = { column("EMPTY_RESULT_SET", Column.Datatype.VARCHAR) };
        return TWCResultSet.TWCResultSetFactory.constructEmptyResultSet(columns);
    }

    @Override
    public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
        checkOpen();
        final ColumnInfo[] columns = { column("EMPTY_RESULT_SET", Column.Datatype.VARCHAR) };
        return TWCResultSet.TWCResultSetFactory.constructEmptyResultSet(columns);
    }

    @Override
    public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException {
        checkOpen();
        final ColumnInfo[] columns = { column("EMPTY_RESULT_SET", Column.Datatype.VARCHAR) };
        return TWCResultSet.TWCResultSetFactory.constructEmptyResultSet(columns);
    }

    @Override
    public boolean supportsResultSetHoldability(int holdability) throws SQLException {
        return false;
    }

    @Override
    public int getResultSetHoldability() throws SQLException {
        return ResultSet.CLOSE_CURSORS_AT_COMMIT;
    }

    @Override
    public int getDatabaseMajorVersion() throws SQLException {
        return TWCDriver.DRIVER_VERSION_MAJOR;
    }

    @Override
    public int getDatabaseMinorVersion() throws SQLException {
        return TWCDriver.DRIVER_VERSION_MINOR;
    }

    /**
     * Reports JDBC 4.2.
     */
    @Override
    public int getJDBCMajorVersion() throws SQLException {
        return 4;
    }

    @Override
    public int getJDBCMinorVersion() throws SQLException {
        return 2;
    }

    @Override
    public int getSQLStateType() throws SQLException {
        // The SQL:2003 convention for SQLSTATE values, the same convention as the states in the
        // exceptions thrown here.
        return sqlStateSQL;
    }

    @Override
    public boolean locatorsUpdateCopy() throws SQLException {
        return false;
    }

    @Override
    public boolean supportsStatementPooling() throws SQLException {
        return false;
    }

    @Override
    public RowIdLifetime getRowIdLifetime() throws SQLException {
        return RowIdLifetime.ROWID_UNSUPPORTED;
    }

    @Override
    public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
        checkOpen();
        final ColumnInfo[] columns = { column("TABLE_SCHEM", Column.Datatype.VARCHAR), column("TABLE_CATALOG", Column.Datatype.VARCHAR) };
        // Unlike getSchemas(), the catalog and schema pattern go to the factory as filters.
        return TWCResultSet.TWCResultSetFactory.constructSchemasResultSet(columns, catalogs(), catalog, schemaPattern);
    }

    @Override
    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
        return false;
    }

    @Override
    public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
        return false;
    }

    @Override
    public ResultSet getClientInfoProperties() throws SQLException {
        checkOpen();
        final ColumnInfo[] columns = { column("EMPTY_RESULT_SET", Column.Datatype.VARCHAR) };
        return TWCResultSet.TWCResultSetFactory.constructEmptyResultSet(columns);
    }

    @Override
    public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException {
        checkOpen();
        final ColumnInfo[] columns = { column("EMPTY_RESULT_SET", Column.Datatype.VARCHAR) };
        return TWCResultSet.TWCResultSetFactory.constructEmptyResultSet(columns);
    }

    @Override
    public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException {
        checkOpen();
        final ColumnInfo[] columns = { column("EMPTY_RESULT_SET", Column.Datatype.VARCHAR) };
        return TWCResultSet.TWCResultSetFactory.constructEmptyResultSet(columns);
    }

    @Override
    public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
        checkOpen();
        final ColumnInfo[] columns = { column("EMPTY_RESULT_SET", Column.Datatype.VARCHAR) };
        return TWCResultSet.TWCResultSetFactory.constructEmptyResultSet(columns);
    }

    @Override
    public boolean generatedKeyAlwaysReturned() throws SQLException {
        return false;
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Only types this object implements unwrap, such as DatabaseMetaData or
        // TWCDatabaseMetaData; any other type, or null, ends in an SQLException naming it.
        if (isWrapperFor(iface)) {
            return iface.cast(this);
        }
        throw new SQLException(TWCMessageUtil.getMessage(MSG_NO_WRAPPER, iface));
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        // The null check makes isWrapperFor(null) return false instead of throwing.
        return null != iface && iface.isInstance(this);
    }
}
