/*
 * Answers JDBC metadata calls for a Salesforce connection. getTables, getColumns and
 * getPrimaryKeys turn JDBC LIKE patterns into regexes with toRegex, fetch object and field
 * descriptions through SForceRequestManager with the connection's parameters, and build rows as
 * plain Object arrays. resultSet wraps those rows in a queue ended by an EOFRow and returns an
 * SFDCResultSet over it. Any SForceException from a request becomes a SQLException through
 * metadataError. Catalog and schema arguments are ignored and the catalog and schema lists are
 * empty; the remaining methods return fixed capability values or throw
 * SQLFeatureNotSupportedException.
 */
package com.ibm.norbevia.jdbc.sfdc;

import com.ibm.norbevia.cdms.ds.sforce.introspect.objects.SForceTable;
import com.ibm.norbevia.cdms.ds.sforce.introspect.objects.SForceTableColumn;
import com.ibm.norbevia.cdms.ds.sforce.introspect.objects.SForceTableInfo;
import com.ibm.norbevia.cdms.ds.sforce.request.SForceConnectionParams;
import com.ibm.norbevia.cdms.ds.sforce.request.SForceException;
import com.ibm.norbevia.cdms.ds.sforce.request.SForceRequestManager;
import com.ibm.norbevia.jdbc.sfdc.messages.SFDCMessageUtil;
import com.ibm.norbevia.jdbc.sfdc.messages.SFDCSQLErrorCode;
import com.ibm.norbevia.jdbc.sfdc.messages.SFDCSQLState;
import com.ibm.norbevia.jdbc.sfdc.util.DataType;
import com.ibm.norbevia.jdbc.sfdc.util.MetadataUtils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Pattern;

/**
 * <p>
 * What a SFDC connection knows about Salesforce. The tables are the queryable objects of
 * describeGlobal, their columns the fields of describeSObject; Salesforce has no catalogs or
 * schemas. Metadata result sets are SFDC result sets over rows built here.
 *
 * @see DatabaseMetaData
 */
public class SFDCDatabaseMetaData implements DatabaseMetaData
{
  /**
   * The only table type reported: getTables tags every row with it and getTableTypes lists it
   * alone. getTables tests the caller's types against it with equals, so a request for "table" in
   * lower case yields no rows.
   */
  private static final String TABLE = "TABLE";
  /**
   * Labels of the getTables result in JDBC order. Each row built in getTables must hold one value
   * per label at the same position, since resultSet pairs names[i] with values[i].
   */
  private static final String[] TABLES_COLUMNS = { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE", "REMARKS",
      "TYPE_CAT", "TYPE_SCHEM", "TYPE_NAME", "SELF_REFERENCING_COL_NAME", "REF_GENERATION" };
  /**
   * Labels of the getColumns result, 24 in all. The Object array built in getColumns lists its
   * values in this same order, so adding, removing or moving a label here means changing that
   * array as well.
   */
  private static final String[] COLUMNS_COLUMNS = { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME",
      "DATA_TYPE", "TYPE_NAME", "COLUMN_SIZE", "BUFFER_LENGTH", "DECIMAL_DIGITS", "NUM_PREC_RADIX", "NULLABLE",
      "REMARKS", "COLUMN_DEF", "SQL_DATA_TYPE", "SQL_DATETIME_SUB", "CHAR_OCTET_LENGTH", "ORDINAL_POSITION",
      "IS_NULLABLE", "SCOPE_CATALOG", "SCOPE_SCHEMA", "SCOPE_TABLE", "SOURCE_DATA_TYPE", "IS_AUTOINCREMENT",
      "IS_GENERATEDCOLUMN" };
  /** The columns of COLUMNS_COLUMNS that hold numbers. */
  private static final List<String> COLUMNS_NUMBERS = Arrays.asList("DATA_TYPE", "COLUMN_SIZE", "BUFFER_LENGTH",
      "DECIMAL_DIGITS", "NUM_PREC_RADIX", "NULLABLE", "SQL_DATA_TYPE", "SQL_DATETIME_SUB", "CHAR_OCTET_LENGTH",
      "ORDINAL_POSITION", "SOURCE_DATA_TYPE");
  /**
   * Labels of the getPrimaryKeys result; KEY_SEQ is the only one passed to resultSet as a number.
   */
  private static final String[] PRIMARY_KEYS_COLUMNS = { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME",
      "KEY_SEQ", "PK_NAME" };

  /**
   * Passed to every describeGlobal and describeSObject request, and read by getURL and
   * getUserName.
   */
  private final SForceConnectionParams mParams;
  /**
   * Returned as is by getConnection; no other method here uses it.
   */
  private final SFDCConnection mConnection;

  /**
   * No request is made here; Salesforce is first contacted when a metadata query runs.
   */
  public SFDCDatabaseMetaData(SForceConnectionParams params, SFDCConnection connection)
  {
    mParams = params;
    mConnection = connection;
  }

  /**
   * The queryable objects whose names match the pattern, as TABLEs; none when the types asked
   * for leave TABLE out.
   */
  public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types)
      throws SQLException
  {
    // Stays empty when TABLE is not among the requested types, which gives a result set with the
    // ten labels and no rows.
    List<Object[]> rows = new ArrayList<Object[]>();
    // A null types array means every type, as JDBC defines it; catalog and schemaPattern play no
    // part.
    if (null == types || Arrays.asList(types).contains(TABLE))
    {
      // Each call makes a fresh describeGlobal request; only queryable objects whose names match
      // come back.
      for (String name : tableNames(tableNamePattern))
      {
        // Only TABLE_NAME and TABLE_TYPE carry values; catalog, schema, remarks and the type
        // columns are null.
        rows.add(new Object[] { null, null, name, TABLE, null, null, null, null, null, null });
      }
    }
    // Passing null for numbers makes every column VARCHAR.
    return resultSet(TABLES_COLUMNS, null, rows);
  }

  /**
   * The fields of each matching object, in the order that describeSObject gives them.
   */
  public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern)
      throws SQLException
  {
    // Compiled once and reused for every table; a null pattern matches every field name.
    Pattern columnPattern = toRegex(columnNamePattern);
    List<Object[]> rows = new ArrayList<Object[]>();
    for (String table : tableNames(tableNamePattern))
    {
      // Reset for each table, so ORDINAL_POSITION restarts at 1 for every object.
      int position = 0;
      // One describeSObject request per matching table, on top of the describeGlobal request made
      // by tableNames.
      for (SForceTableColumn field : describe(table).getFields())
      {
        // Incremented before the name filter, so ORDINAL_POSITION keeps the field's place in the
        // full describe list. With fields Id, Name and Phone and the pattern "P%", the single row
        // for Phone carries position 3, not 1.
        position++;
        if (!columnPattern.matcher(field.getName()).matches())
        {
          continue;
        }
        // Used twice in the row, as COLUMN_SIZE and as CHAR_OCTET_LENGTH.
        int size = MetadataUtils.getColumnSize(field);
        // Values follow COLUMNS_COLUMNS one for one. They are the JDBC type inferred from the
        // Salesforce data type, that type's own name, radix 10, nullability from isNillable given
        // both as the columnNullable or columnNoNulls code and as YES or NO, and NO for
        // auto-increment and generated. Remarks, defaults and the scope columns are null.
        rows.add(new Object[] { null, null, table, field.getName(),
            MetadataUtils.inferDataTypeAsJDBC(field.getDataType()), field.getDataType().value(), size, null,
            MetadataUtils.getDecimalDigits(field), 10, field.isNillable() ? columnNullable : columnNoNulls,
            null, null, null, null, size, position, field.isNillable() ? "YES" : "NO", null, null, null, null,
            "NO", "NO" });
      }
    }
    // COLUMNS_NUMBERS marks the integer columns, so getInt on DATA_TYPE, COLUMN_SIZE or
    // ORDINAL_POSITION reads the stored text back as a number.
    return resultSet(COLUMNS_COLUMNS, COLUMNS_NUMBERS, rows);
  }

  /** The id field of the object is its key. */
  public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException
  {
    // Describes only the one named object, with no pattern matching. A failed request surfaces as
    // the SQLException built by metadataError.
    List<Object[]> rows = new ArrayList<Object[]>();
    for (SForceTableColumn field : describe(table).getFields())
    {
      // String.valueOf turns a null native type into "null", so such fields are skipped rather
      // than failing. The comparison is case-sensitive.
      if ("id".equals(String.valueOf(field.getNativeType())))
      {
        // KEY_SEQ is always 1 and PK_NAME null. If several fields have the id type, each gets its
        // own row with sequence 1.
        rows.add(new Object[] { null, null, table, field.getName(), 1, null });
      }
    }
    return resultSet(PRIMARY_KEYS_COLUMNS, Arrays.asList("KEY_SEQ"), rows);
  }

  /**
   * A single row, TABLE, matching the only type that getTables emits.
   */
  public ResultSet getTableTypes() throws SQLException
  {
    List<Object[]> rows = new ArrayList<Object[]>();
    rows.add(new Object[] { TABLE });
    return resultSet(new String[] { "TABLE_TYPE" }, null, rows);
  }

  /**
   * The result has its label but no rows, since no catalogs are reported.
   */
  public ResultSet getCatalogs() throws SQLException
  {
    return resultSet(new String[] { "TABLE_CAT" }, null, new ArrayList<Object[]>());
  }

  /**
   * Two labels and no rows; the overload that takes arguments returns the same result.
   */
  public ResultSet getSchemas() throws SQLException
  {
    return resultSet(new String[] { "TABLE_SCHEM", "TABLE_CATALOG" }, null, new ArrayList<Object[]>());
  }

  /**
   * Both arguments are ignored.
   */
  public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException
  {
    return getSchemas();
  }

  /** Names of the queryable objects that match a LIKE pattern, in describeGlobal's order. */
  private List<String> tableNames(String tableNamePattern) throws SQLException
  {
    // Uses the same LIKE-to-regex conversion as the column filter, so matching ignores case:
    // "acc%" matches Account.
    Pattern pattern = toRegex(tableNamePattern);
    List<String> names = new ArrayList<String>();
    try
    {
      // Keeps describeGlobal's order and drops objects that cannot be queried, whatever their
      // name.
      for (SForceTable table : SForceRequestManager.getInstance().describeGlobal(mParams))
      {
        if (table.isQueryable() && pattern.matcher(table.getName()).matches())
        {
          names.add(table.getName());
        }
      }
    }
    catch (SForceException e)
    {
      // A failed request aborts the whole listing; no partial list is returned.
      throw metadataError(e);
    }
    return names;
  }

  /**
   * Wraps a single describeSObject call so that callers see only SQLException.
   */
  private SForceTableInfo describe(String table) throws SQLException
  {
    try
    {
      return SForceRequestManager.getInstance().describeSObject(mParams, table);
    }
    catch (SForceException e)
    {
      throw metadataError(e);
    }
  }

  /**
   * Keeps the SForceException as the cause and appends its message after the localized text. The
   * SQLState is the connection-error state and the vendor code is the metadata error code.
   */
  private static SQLException metadataError(SForceException e)
  {
    return new SQLException(SFDCMessageUtil.getMessage("0030", "read") + ": " + e.getMessage(),
        SFDCSQLState.CONNECTION_ERROR.getState(), SFDCSQLErrorCode.METADATA_PARSE_ERROR.getErrorCode(), e);
  }

  /** A JDBC LIKE pattern (% any text, _ one character, \ escapes) as a case-insensitive regex; null matches all. */
  private static Pattern toRegex(String likePattern)
  {
    // JDBC treats a null pattern as no filter, and DOTALL lets the match cover names with line
    // breaks. An empty pattern instead goes through the loop and yields an empty regex, which
    // matches only an empty name.
    if (null == likePattern)
    {
      return Pattern.compile(".*", Pattern.DOTALL);
    }
    StringBuilder regex = new StringBuilder();
    for (int i = 0; i < likePattern.length(); i++)
    {
      char c = likePattern.charAt(i);
      // A backslash makes the next character literal, so "My\_%" matches My_Obj but not MyXObj. A
      // backslash at the very end has nothing to escape and falls through to the literal branch.
      if (c == '\\' && i + 1 < likePattern.length())
      {
        // The pre-increment consumes the escaped character so the loop does not read it a second
        // time.
        regex.append(Pattern.quote(String.valueOf(likePattern.charAt(++i))));
      }
      else if (c == '%')
      {
        // % becomes any run of characters, including none: "Acc%" matches both Account and Acc.
        regex.append(".*");
      }
      else if (c == '_')
      {
        // _ stands for exactly one character.
        regex.append('.');
      }
      else
      {
        // Each other character is quoted on its own, so regex metacharacters such as . or $ in a
        // name stay literal.
        regex.append(Pattern.quote(String.valueOf(c)));
      }
    }
    // Callers use matches(), so the regex must cover the whole name: "Acc" alone does not match
    // Account.
    return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
  }

  /**
   * A result set over the given rows. The columns named in numbers are INTEGER columns, all others
   * VARCHAR; rows hold every value as text (numbers too, which getInt reads), keyed by the
   * upper-cased column labels, which is how the result set finds them.
   */
  private static ResultSet resultSet(String[] names, List<String> numbers, List<Object[]> rows) throws SQLException
  {
    // Column metadata comes from the names alone. Each column is nillable, and its type is INTEGER
    // when listed in numbers and VARCHAR otherwise.
    List<SForceTableColumn> columns = new ArrayList<SForceTableColumn>();
    for (String name : names)
    {
      // A null numbers list means no integer columns.
      boolean number = null != numbers && numbers.contains(name);
      columns.add(new SForceTableColumn.Builder().setColumnName(name).setDataType(number ? DataType.INTEGER : DataType.VARCHAR)
          .setIsNillable(true).build());
    }
    // Every row is queued before the result set is created, so the queue already holds the
    // complete data.
    BlockingQueue<Row> queue = new LinkedBlockingQueue<Row>();
    for (Object[] values : rows)
    {
      Map<String, String> data = new HashMap<String, String>();
      for (int i = 0; i < names.length; i++)
      {
        // Keys are upper-cased labels and values are their toString, so the Integer 10 is stored
        // as "10"; nulls stay null. Each row must hold at least as many values as there are names.
        data.put(names[i].toUpperCase(), null == values[i] ? null : values[i].toString());
      }
      queue.add(new Row(data));
    }
    // The EOFRow after the last row marks the end. An empty rows list gives a queue holding only
    // this marker, which reads as an empty result set.
    queue.add(new EOFRow());
    // No statement is passed; the column metadata built above describes the rows.
    return new SFDCResultSet(null, queue, new SFDCResultSetMetaData(columns));
  }

  /**
   * The message "0029" is filled with the method name and paired with the FEATURE_NOT_SUPPORTED
   * state.
   */
  private static SQLFeatureNotSupportedException notSupported(String methodName)
  {
    return new SQLFeatureNotSupportedException(SFDCMessageUtil.getMessage("0029", methodName),
        SFDCSQLState.FEATURE_NOT_SUPPORTED.getState(), SFDCSQLErrorCode.JDBC_FEATURE_NOT_SUPPORTED.getErrorCode());
  }

  /**
   * Identity values come from the connection parameters or from SFDCDriver constants; the database
   * product version is reported as the driver's unknown string.
   */
  public Connection getConnection() throws SQLException { return mConnection; }
  public String getURL() throws SQLException { return mParams.getUrl(); }
  public String getUserName() throws SQLException { return mParams.getUserName(); }
  public String getDatabaseProductName() throws SQLException { return SFDCDriver.DATABASE_PRODUCT_NAME; }
  public String getDatabaseProductVersion() throws SQLException { return SFDCDriver.UNKNOWN_STR; }
  public String getDriverName() throws SQLException { return SFDCDriver.DRIVER_NAME; }
  public String getDriverVersion() throws SQLException { return SFDCDriver.DRIVER_VERSION; }
  public int getDriverMajorVersion() { return SFDCDriver.DRIVER_VERSION_MAJOR; }
  public int getDriverMinorVersion() { return SFDCDriver.DRIVER_VERSION_MINOR; }
  /**
   * The database version is reported as 0.0, since no server version is known here.
   */
  public int getDatabaseMajorVersion() throws SQLException { return 0; }
  public int getDatabaseMinorVersion() throws SQLException { return 0; }
  /**
   * Reports JDBC 4.2.
   */
  public int getJDBCMajorVersion() throws SQLException { return 4; }
  public int getJDBCMinorVersion() throws SQLException { return 2; }
  /**
   * TRANSACTION_NONE agrees with supportsTransactions returning false and with
   * supportsTransactionIsolationLevel accepting only this level.
   */
  public int getDefaultTransactionIsolation() throws SQLException { return Connection.TRANSACTION_NONE; }
  /**
   * Agrees with supportsResultSetHoldability, which accepts only this value.
   */
  public int getResultSetHoldability() throws SQLException { return ResultSet.CLOSE_CURSORS_AT_COMMIT; }
  public int getSQLStateType() throws SQLException { return sqlStateSQL; }
  public RowIdLifetime getRowIdLifetime() throws SQLException { return RowIdLifetime.ROWID_UNSUPPORTED; }
  /**
   * A single space is JDBC's way of saying that identifier quoting is not supported.
   */
  public String getIdentifierQuoteString() throws SQLException { return " "; }
  /**
   * The catalog separator and the catalog, schema and procedure terms are empty, since none of
   * these exist here.
   */
  public String getCatalogSeparator() throws SQLException { return ""; }
  public String getCatalogTerm() throws SQLException { return ""; }
  public String getSchemaTerm() throws SQLException { return ""; }
  public String getProcedureTerm() throws SQLException { return ""; }
  /**
   * This is the escape that toRegex honours in table and column patterns.
   */
  public String getSearchStringEscape() throws SQLException { return "\\"; }
  public String getExtraNameCharacters() throws SQLException { return ""; }
  /**
   * SOQL words that callers should treat as keywords in addition to the SQL standard ones.
   */
  public String getSQLKeywords() throws SQLException { return "EXCLUDES,INCLUDES,LIMIT,NULLS,FIRST,LAST"; }
  /**
   * No numeric, string or system functions are advertised.
   */
  public String getNumericFunctions() throws SQLException { return ""; }
  public String getStringFunctions() throws SQLException { return ""; }
  public String getSystemFunctions() throws SQLException { return ""; }
  /**
   * SOQL date functions, comma-separated as JDBC expects.
   */
  public String getTimeDateFunctions() throws SQLException
  {
    return "CALENDAR_MONTH,CALENDAR_QUARTER,CALENDAR_YEAR,DAY_IN_MONTH,DAY_IN_WEEK,DAY_IN_YEAR,DAY_ONLY,"
        + "FISCAL_MONTH,FISCAL_QUARTER,FISCAL_YEAR,HOUR_IN_DAY,WEEK_IN_MONTH,WEEK_IN_YEAR";
  }
  /** 0 means no known limit. */
  public int getMaxBinaryLiteralLength() throws SQLException { return 0; }
  public int getMaxCatalogNameLength() throws SQLException { return 0; }
  public int getMaxCharLiteralLength() throws SQLException { return 0; }
  public int getMaxColumnNameLength() throws SQLException { return 0; }
  public int getMaxColumnsInGroupBy() throws SQLException { return 0; }
  public int getMaxColumnsInIndex() throws SQLException { return 0; }
  public int getMaxColumnsInOrderBy() throws SQLException { return 0; }
  public int getMaxColumnsInSelect() throws SQLException { return 0; }
  public int getMaxColumnsInTable() throws SQLException { return 0; }
  public int getMaxConnections() throws SQLException { return 0; }
  public int getMaxCursorNameLength() throws SQLException { return 0; }
  public int getMaxIndexLength() throws SQLException { return 0; }
  public int getMaxProcedureNameLength() throws SQLException { return 0; }
  public int getMaxRowSize() throws SQLException { return 0; }
  public int getMaxSchemaNameLength() throws SQLException { return 0; }
  public int getMaxStatementLength() throws SQLException { return 0; }
  public int getMaxStatements() throws SQLException { return 0; }
  public int getMaxTableNameLength() throws SQLException { return 0; }
  /**
   * The only non-zero limit: a query may name one table.
   */
  public int getMaxTablesInSelect() throws SQLException { return 1; }
  public int getMaxUserNameLength() throws SQLException { return 0; }

  /**
   * Each of these throws SQLFeatureNotSupportedException naming the method, whatever the
   * arguments.
   */
  public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException { throw notSupported("getAttributes"); }
  public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException { throw notSupported("getBestRowIdentifier"); }
  public ResultSet getClientInfoProperties() throws SQLException { throw notSupported("getClientInfoProperties"); }
  public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException { throw notSupported("getColumnPrivileges"); }
  public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException { throw notSupported("getCrossReference"); }
  public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException { throw notSupported("getExportedKeys"); }
  public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException { throw notSupported("getFunctionColumns"); }
  public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException { throw notSupported("getFunctions"); }
  public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException { throw notSupported("getImportedKeys"); }
  public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException { throw notSupported("getIndexInfo"); }
  public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException { throw notSupported("getProcedureColumns"); }
  public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException { throw notSupported("getProcedures"); }
  public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException { throw notSupported("getPseudoColumns"); }
  public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { throw notSupported("getSuperTables"); }
  public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException { throw notSupported("getSuperTypes"); }
  public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { throw notSupported("getTablePrivileges"); }
  public ResultSet getTypeInfo() throws SQLException { throw notSupported("getTypeInfo"); }
  public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException { throw notSupported("getUDTs"); }
  public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException { throw notSupported("getVersionColumns"); }

  /**
   * Succeeds only for a class or interface this object is an instance of, such as
   * DatabaseMetaData.class, and returns this object cast to it; any other class gives an
   * SQLException with the INVALID_UNWRAP code.
   */
  public <T> T unwrap(Class<T> iface) throws SQLException
  {
    if (isWrapperFor(iface))
    {
      return iface.cast(this);
    }
    throw new SQLException(SFDCMessageUtil.getMessage("0009", iface), SFDCSQLState.JAVA_FUNCTION.getState(),
        SFDCSQLErrorCode.INVALID_UNWRAP.getErrorCode());
  }

  public boolean isWrapperFor(Class<?> iface) throws SQLException
  {
    return iface.isInstance(this);
  }

  /**
   * Fixed capability flags; the catalog and schema flags are false because none are reported.
   */
  public boolean allProceduresAreCallable() throws SQLException { return false; }
  public boolean allTablesAreSelectable() throws SQLException { return true; }
  public boolean autoCommitFailureClosesAllResultSets() throws SQLException { return false; }
  public boolean dataDefinitionCausesTransactionCommit() throws SQLException { return false; }
  public boolean dataDefinitionIgnoredInTransactions() throws SQLException { return false; }
  public boolean deletesAreDetected(int type) throws SQLException { return false; }
  public boolean doesMaxRowSizeIncludeBlobs() throws SQLException { return false; }
  public boolean generatedKeyAlwaysReturned() throws SQLException { return false; }
  public boolean insertsAreDetected(int type) throws SQLException { return false; }
  public boolean isCatalogAtStart() throws SQLException { return false; }
  /**
   * Reported as read-only.
   */
  public boolean isReadOnly() throws SQLException { return true; }
  public boolean locatorsUpdateCopy() throws SQLException { return false; }
  public boolean nullPlusNonNullIsNull() throws SQLException { return true; }
  public boolean nullsAreSortedAtEnd() throws SQLException { return false; }
  public boolean nullsAreSortedAtStart() throws SQLException { return false; }
  public boolean nullsAreSortedHigh() throws SQLException { return false; }
  /**
   * Nulls sort below all other values.
   */
  public boolean nullsAreSortedLow() throws SQLException { return true; }
  public boolean othersDeletesAreVisible(int type) throws SQLException { return false; }
  public boolean othersInsertsAreVisible(int type) throws SQLException { return false; }
  public boolean othersUpdatesAreVisible(int type) throws SQLException { return false; }
  public boolean ownDeletesAreVisible(int type) throws SQLException { return false; }
  public boolean ownInsertsAreVisible(int type) throws SQLException { return false; }
  public boolean ownUpdatesAreVisible(int type) throws SQLException { return false; }
  public boolean storesLowerCaseIdentifiers() throws SQLException { return false; }
  public boolean storesLowerCaseQuotedIdentifiers() throws SQLException { return false; }
  public boolean storesMixedCaseIdentifiers() throws SQLException { return true; }
  public boolean storesMixedCaseQuotedIdentifiers() throws SQLException { return false; }
  public boolean storesUpperCaseIdentifiers() throws SQLException { return false; }
  public boolean storesUpperCaseQuotedIdentifiers() throws SQLException { return false; }
  public boolean supportsANSI92EntryLevelSQL() throws SQLException { return false; }
  public boolean supportsANSI92FullSQL() throws SQLException { return false; }
  public boolean supportsANSI92IntermediateSQL() throws SQLException { return false; }
  public boolean supportsAlterTableWithAddColumn() throws SQLException { return false; }
  public boolean supportsAlterTableWithDropColumn() throws SQLException { return false; }
  public boolean supportsBatchUpdates() throws SQLException { return false; }
  public boolean supportsCatalogsInDataManipulation() throws SQLException { return false; }
  public boolean supportsCatalogsInIndexDefinitions() throws SQLException { return false; }
  public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException { return false; }
  public boolean supportsCatalogsInProcedureCalls() throws SQLException { return false; }
  public boolean supportsCatalogsInTableDefinitions() throws SQLException { return false; }
  public boolean supportsColumnAliasing() throws SQLException { return false; }
  public boolean supportsConvert() throws SQLException { return false; }
  public boolean supportsConvert(int fromType, int toType) throws SQLException { return false; }
  public boolean supportsCoreSQLGrammar() throws SQLException { return false; }
  public boolean supportsCorrelatedSubqueries() throws SQLException { return false; }
  public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException { return false; }
  public boolean supportsDataManipulationTransactionsOnly() throws SQLException { return false; }
  public boolean supportsDifferentTableCorrelationNames() throws SQLException { return false; }
  public boolean supportsExpressionsInOrderBy() throws SQLException { return false; }
  public boolean supportsExtendedSQLGrammar() throws SQLException { return false; }
  public boolean supportsFullOuterJoins() throws SQLException { return false; }
  public boolean supportsGetGeneratedKeys() throws SQLException { return false; }
  /**
   * GROUP BY is supported, but only on columns that are also selected.
   */
  public boolean supportsGroupBy() throws SQLException { return true; }
  public boolean supportsGroupByBeyondSelect() throws SQLException { return false; }
  public boolean supportsGroupByUnrelated() throws SQLException { return false; }
  public boolean supportsIntegrityEnhancementFacility() throws SQLException { return false; }
  /**
   * False for queries, even though the metadata patterns here accept backslash escapes.
   */
  public boolean supportsLikeEscapeClause() throws SQLException { return false; }
  public boolean supportsLimitedOuterJoins() throws SQLException { return false; }
  public boolean supportsMinimumSQLGrammar() throws SQLException { return true; }
  public boolean supportsMixedCaseIdentifiers() throws SQLException { return true; }
  public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException { return false; }
  public boolean supportsMultipleOpenResults() throws SQLException { return false; }
  public boolean supportsMultipleResultSets() throws SQLException { return false; }
  public boolean supportsMultipleTransactions() throws SQLException { return false; }
  public boolean supportsNamedParameters() throws SQLException { return false; }
  public boolean supportsNonNullableColumns() throws SQLException { return true; }
  public boolean supportsOpenCursorsAcrossCommit() throws SQLException { return false; }
  public boolean supportsOpenCursorsAcrossRollback() throws SQLException { return false; }
  public boolean supportsOpenStatementsAcrossCommit() throws SQLException { return false; }
  public boolean supportsOpenStatementsAcrossRollback() throws SQLException { return false; }
  /**
   * ORDER BY may name columns that are not selected.
   */
  public boolean supportsOrderByUnrelated() throws SQLException { return true; }
  public boolean supportsOuterJoins() throws SQLException { return false; }
  public boolean supportsPositionedDelete() throws SQLException { return false; }
  public boolean supportsPositionedUpdate() throws SQLException { return false; }
  /**
   * Only forward-only, read-only result sets, in line with supportsResultSetType.
   */
  public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException { return ResultSet.TYPE_FORWARD_ONLY == type && ResultSet.CONCUR_READ_ONLY == concurrency; }
  public boolean supportsResultSetHoldability(int holdability) throws SQLException { return ResultSet.CLOSE_CURSORS_AT_COMMIT == holdability; }
  public boolean supportsResultSetType(int type) throws SQLException { return ResultSet.TYPE_FORWARD_ONLY == type; }
  public boolean supportsSavepoints() throws SQLException { return false; }
  public boolean supportsSchemasInDataManipulation() throws SQLException { return false; }
  public boolean supportsSchemasInIndexDefinitions() throws SQLException { return false; }
  public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException { return false; }
  public boolean supportsSchemasInProcedureCalls() throws SQLException { return false; }
  public boolean supportsSchemasInTableDefinitions() throws SQLException { return false; }
  public boolean supportsSelectForUpdate() throws SQLException { return false; }
  public boolean supportsStatementPooling() throws SQLException { return false; }
  public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { return false; }
  public boolean supportsStoredProcedures() throws SQLException { return false; }
  public boolean supportsSubqueriesInComparisons() throws SQLException { return false; }
  public boolean supportsSubqueriesInExists() throws SQLException { return false; }
  /**
   * Subqueries are advertised only inside IN; comparison, EXISTS and quantified subqueries are
   * not.
   */
  public boolean supportsSubqueriesInIns() throws SQLException { return true; }
  public boolean supportsSubqueriesInQuantifieds() throws SQLException { return false; }
  public boolean supportsTableCorrelationNames() throws SQLException { return false; }
  /**
   * Accepts only TRANSACTION_NONE, the level returned by getDefaultTransactionIsolation.
   */
  public boolean supportsTransactionIsolationLevel(int level) throws SQLException { return Connection.TRANSACTION_NONE == level; }
  public boolean supportsTransactions() throws SQLException { return false; }
  public boolean supportsUnion() throws SQLException { return false; }
  public boolean supportsUnionAll() throws SQLException { return false; }
  public boolean updatesAreDetected(int type) throws SQLException { return false; }
  public boolean usesLocalFilePerTable() throws SQLException { return false; }
  public boolean usesLocalFiles() throws SQLException { return false; }
}
