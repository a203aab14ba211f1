package com.ibm.norbevia.jdbc.adaptor;

import com.ibm.norbevia.jdbc.adaptor.resultset.MetadataResultSet;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The base class for the JDBC wrapper factory for the DatabaseMetaData class.
 * Note: a pass-through method implemented in this class should have a call to
 * executeSqlStatement() to allow for SQL substitution.
 */
public class BaseDatabaseMetadataAdaptor extends AbstractAdaptor
		implements IAdaptorDBMetadata {

	/**
	 * Scalar lookups below resolve in a fixed order: the property override, then a configured
	 * statement, then the Impl method, which asks the driver. Result-set lookups try a configured
	 * statement, then the Impl method, then optionally add a MetadataResultSet, and always finish
	 * with the factory wrapper. This message is thrown by the methods this class does not support.
	 */
	public static final String METHOD_NOT_SUPPORTED = "Method not supported";

	/**
	 * Builds this adaptor around a driver metadata object. The argument must be a
	 * DatabaseMetaData; anything else fails the cast with ClassCastException.
	 */
	public static final class Wrapper implements IWrapper {
		public AbstractAdaptor wrap(Object toWrap, AdaptorFactory factory) {
			return new BaseDatabaseMetadataAdaptor(
					((DatabaseMetaData) toWrap), factory);
		}
	}

	/**
	 * %1$s is replaced by the back end's table type name, so 'VIEW' looks up 'tabletype.VIEW'.
	 */
	public static final String TABLETYPE_KEY = "tabletype.%1$s";
	/**
	 * %1$s is replaced by the OIDC setting name. 'supported' gives the flag key read by
	 * isOIDCSupported.
	 */
	public static final String OIDC_KEY = "oidc.%1$s";
	/**
	 * The driver's metadata object. Every Impl method and pass-through reads it. It is stored
	 * without a null check, so a null here fails on first use.
	 */
	protected DatabaseMetaData dmd;

	public BaseDatabaseMetadataAdaptor(DatabaseMetaData raw,
			AdaptorFactory adaptorFactory) {
		super(adaptorFactory);
		dmd = raw;
	}

	/**
	 * Retrieves whether the current user can call all the procedures returned
	 * by the method getProcedures.
	 *
	 * @return true if so; false otherwise
	 */
	public final boolean allProceduresAreCallable() throws SQLException {
		// The Boolean stays null only when neither a property nor a statement supplies a value;
		// only then is the driver asked. Unboxing on return never meets null, because the Impl
		// method returns a primitive.
		Boolean value = checkOverrideBoolean("allProceduresAreCallable");
		if (value == null) {
			value = allProceduresAreCallableImpl();
		}
		return value;
	}

	/**
	 * Subclasses override the Impl methods to change what the driver path returns. The public
	 * method is final, so the property and statement lookups always run before it.
	 */
	protected boolean allProceduresAreCallableImpl() throws SQLException {
		return dmd.allProceduresAreCallable();
	}

	/**
	 * Retrieves whether the current user can use all the tables returned by the
	 * method getTables in a SELECT statement.
	 *
	 * @return true if so; false otherwise
	 */
	public final boolean allTablesAreSelectable() throws SQLException {
		Boolean value = checkOverrideBoolean("allTablesAreSelectable");
		if (value == null) {
			value = allTablesAreSelectableImpl();
		}
		return value;
	}

	protected boolean allTablesAreSelectableImpl() throws SQLException {
		return dmd.allTablesAreSelectable();
	}

	/**
	 * Retrieves whether a SQLException while autoCommit is true inidcates that
	 * all open ResultSets are closed, even ones that are holdable.
	 *
	 * @return true if so; false otherwise
	 */
	public final boolean autoCommitFailureClosesAllResultSets()
			throws SQLException {
		Boolean value = checkOverrideBoolean("autoCommitFailureClosesAllResultSets");
		if (value == null) {
			value = autoCommitFailureClosesAllResultSetsImpl();
		}
		return value;
	}

	protected boolean autoCommitFailureClosesAllResultSetsImpl()
			throws SQLException {
		return dmd.autoCommitFailureClosesAllResultSets();

	}

	/**
	 * Retrieves whether a data definition statement within a transaction
	 * forces the transaction to commit.
	 *
	 * @return true if so; false otherwise
	 */
	public final boolean dataDefinitionCausesTransactionCommit()
			throws SQLException {
		Boolean value = checkOverrideBoolean("dataDefinitionCausesTransactionCommit");
		if (value == null) {
			value = dataDefinitionCausesTransactionCommitImpl();
		}
		return value;
	}

	protected boolean dataDefinitionCausesTransactionCommitImpl()
			throws SQLException {
		return dmd.dataDefinitionCausesTransactionCommit();

	}

	/**
	 * Retrieves whether a data definition statement within a transaction is
	 * ignored.
	 *
	 * @return true if so; false otherwise
	 */
	public final boolean dataDefinitionIgnoredInTransactions()
			throws SQLException {
		Boolean value = checkOverrideBoolean("dataDefinitionIgnoredInTransactions");
		if (value == null) {
			value = dataDefinitionIgnoredInTransactionsImpl();
		}
		return value;
	}

	protected boolean dataDefinitionIgnoredInTransactionsImpl()
			throws SQLException {
		return dmd.dataDefinitionIgnoredInTransactions();
	}

	/**
	 * Retrieves whether or not a visible row delete can be detected.
	 *
	 * @param type
	 *            - the ResultSet type; one of
	 *            ResultSet.TYPE_FORWARD_ONLY, ResultSet.TYPE_SCROLL_INSENSITIVE
	 *            , or ResultSet.TYPE_SCROLL_SENSITIVE
	 * @return true is deletion is detected; false otherwise
	 */
	public final boolean deletesAreDetected(int type) throws SQLException {
		// The type argument reaches only the configured statement. The property override key has
		// no type in it, so one property answers for every result set type.
		Boolean value = checkOverrideBoolean("deletesAreDetected", type);
		if (value == null) {
			value = deletesAreDetectedImpl(type);
		}
		return value;
	}

	protected boolean deletesAreDetectedImpl(int type) throws SQLException {
		return dmd.deletesAreDetected(type);
	}

	/**
	 * Retrieves whether BLOBs are included in the getMaxRowSize method.
	 *
	 * @return true if so; false otherwise
	 */
	public final boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
		Boolean value = checkOverrideBoolean("doesMaxRowSizeIncludeBlobs");
		if (value == null) {
			value = doesMaxRowSizeIncludeBlobsImpl();
		}
		return value;
	}

	protected boolean doesMaxRowSizeIncludeBlobsImpl() throws SQLException {
		return dmd.doesMaxRowSizeIncludeBlobs();
	}

	/**
	 * Retrieves a description of the given attribute of the given type for a
	 * user-defined type (UDT) that is available in the given schema and
	 * catalog.
	 * 
	 * @param catalog
	 *            - a catalog name; must match the catalog name as it is stored
	 *            in the database; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param schemaPattern
	 *            - a schema name pattern; must match the schema name as it is
	 *            stored in the database; "" retrieves those without a schema;
	 *            null means that the schema name should not be used to narrow
	 *            the search
	 * @param typeNamePattern
	 *            - a type name pattern; must match the type name as it is
	 *            stored in the database
	 * @param attributeNamePattern
	 *            - an attribute name pattern; must match the attribute name as
	 *            it is declared in the database
	 * @return a ResultSet object in which each row is an attribute description
	 */
	public final ResultSet getAttributes(String catalog, String schemaPattern,
			String typeNamePattern, String attributeNamePattern)
			throws SQLException {
		// A configured statement for this method name takes precedence over the driver. The four
		// arguments reach it in this order.
		ResultSet rs = executeSqlStatement("getAttributes", catalog,
				schemaPattern, typeNamePattern, attributeNamePattern);
		if (null == rs) {
			rs = getAttributesImpl(catalog, schemaPattern, typeNamePattern,
					attributeNamePattern);
		}
		// When both the statement and the Impl method return null, null is returned as is and no
		// wrapper is applied. The same holds in every result-set method below.
		if (null == rs) {
			return rs;
		}
		// Setting 'adaptor.wrap.metadata.resultset.getAttributes' routes the rows through a
		// MetadataResultSet built from that property's value. Other methods use their own name in
		// the key.
		String wrapMetadataRS = findProperty(String.format(
				"adaptor.wrap.metadata.resultset.%1$s", "getAttributes"));
		if (wrapMetadataRS != null) {
			rs = MetadataResultSet.wrapResultSet(rs, factory,
					new MetadataResultSet.RSInfo(wrapMetadataRS));
		}
		// The factory wrapper is applied last. It therefore encloses the MetadataResultSet
		// whenever that was added.
		return factory.wrapResultSet(rs);
	}

	protected ResultSet getAttributesImpl(String catalog, String schemaPattern,
			String typeNamePattern, String attributeNamePattern)
			throws SQLException {
		return dmd.getAttributes(catalog, schemaPattern, typeNamePattern,
				attributeNamePattern);
	}

	/**
	 * Retrieves a description of a table's optimal set of columns that uniquely
	 * identifies a row.
	 * 
	 * @param catalog
	 *            - a catalog name; must match the catalog name as it is stored
	 *            in the database; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param schema
	 *            - a schema name; must match the schema name as it is stored in
	 *            the database; "" retrieves those without a schema; null means
	 *            that the schema name should not be used to narrow the search
	 * @param table
	 *            - a table name
	 * @param scope
	 *            - the scope of interest; use same values as SCOPE
	 * @param nullable
	 *            - include columns that are nullable
	 * @return a ResultSet object in which each row is a column description
	 */
	public final ResultSet getBestRowIdentifier(String catalog, String schema,
			String table, int scope, boolean nullable) throws SQLException {
		// scope and nullable reach a configured statement boxed as Integer and Boolean, in
		// argument order.
		ResultSet rs = executeSqlStatement("getBestRowIdentifier", catalog,
				schema, table, scope, nullable);
		if (null == rs) {
			rs = getBestRowIdentifierImpl(catalog, schema, table, scope,
					nullable);
		}
		if (null == rs) {
			return rs;
		}
		String wrapMetadataRS = findProperty(String.format(
				"adaptor.wrap.metadata.resultset.%1$s", "getBestRowIdentifier"));
		if (wrapMetadataRS != null) {
			rs = MetadataResultSet.wrapResultSet(rs, factory,
					new MetadataResultSet.RSInfo(wrapMetadataRS));
		}
		return factory.wrapResultSet(rs);
	}

	protected ResultSet getBestRowIdentifierImpl(String catalog, String schema,
			String table, int scope, boolean nullable) throws SQLException {
		return dmd.getBestRowIdentifier(catalog, schema, table, scope, nullable);
	}

	/**
	 * Retrieves the String that the database uses to separate the catalog name
	 * from the table name.
	 * 
	 * @return the separator string
	 */
	public final String getCatalogSeparator() throws SQLException {
		// An override, even an empty one, replaces the driver's separator as it stands.
		String value = checkOverrideString("getCatalogSeparator");
		if (value == null) {
			value = getCatalogSeparatorImpl();
		}
		return value;
	}

	protected String getCatalogSeparatorImpl() throws SQLException {
		return dmd.getCatalogSeparator();
	}

	/**
	 * Retrieves the database vendor's preferred term for "catalog".
	 *
	 * @return the vendor term
	 */
	public final String getCatalogTerm() throws SQLException {
		String value = checkOverrideString("getCatalogTerm");
		if (value == null) {
			value = getCatalogTermImpl();
		}
		return value;
	}

	protected String getCatalogTermImpl() throws SQLException {
		return dmd.getCatalogTerm();
	}

	/**
	 * Retrieves the catalog names available in this database.
	 *
	 * @return a ResultSet object in which each row is a database name
	 */
	public final ResultSet getCatalogs() throws SQLException {
		// A configured statement here receives no arguments.
		ResultSet rs = executeSqlStatement("getCatalogs");
		if (null == rs) {
			rs = getCatalogsImpl();
		}
		if (null == rs) {
			return rs;
		}
		String wrapMetadataRS = findProperty(String.format(
				"adaptor.wrap.metadata.resultset.%1$s", "getCatalogs"));
		if (wrapMetadataRS != null) {
			rs = MetadataResultSet.wrapResultSet(rs, factory,
					new MetadataResultSet.RSInfo(wrapMetadataRS));
		}
		return factory.wrapResultSet(rs);
	}

	protected ResultSet getCatalogsImpl() throws SQLException {
		return dmd.getCatalogs();
	}

	/**
	 * Retrieves a list of the client info properties that the driver supports.
	 * 
	 * @return a ResultSet object in which each row has information about a
	 *         particular property
	 */
	public final ResultSet getClientInfoProperties() throws SQLException {
		ResultSet rs = executeSqlStatement("getClientInfoProperties");
		if (null == rs) {
			rs = getClientInfoPropertiesImpl();
		}
		if (null == rs) {
			return rs;
		}
		String wrapMetadataRS = findProperty(String.format(
				"adaptor.wrap.metadata.resultset.%1$s", "getClientInfoProperties"));
		if (wrapMetadataRS != null) {
			rs = MetadataResultSet.wrapResultSet(rs, factory,
					new MetadataResultSet.RSInfo(wrapMetadataRS));
		}
		return factory.wrapResultSet(rs);
	}

	protected ResultSet getClientInfoPropertiesImpl() throws SQLException {
		return dmd.getClientInfoProperties();
	}

	/**
	 * Retrieves a description of the access rights for a table's columns.
	 * 
	 * @param catalog
	 *            - a catalog name; must match the catalog name as it is stored
	 *            in the database; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param schema
	 *            - a schema name; must match the schema name as it is stored in
	 *            the database; "" retrieves those without a schema; null means
	 *            that the schema name should not be used to narrow the search
	 * @param table
	 *            - a table name; must match the table name as it is stored in
	 *            the database
	 * @param columnNamePattern
	 *            - a column name pattern; must match the column name as it is
	 *            stored in the database
	 * @return a ResultSet object in which each row is a column privilege
	 *         description
	 */
	public final ResultSet getColumnPrivileges(String catalog, String schema,
			String table, String columnNamePattern) throws SQLException {
		ResultSet rs = executeSqlStatement("getColumnPrivileges", catalog,
				schema, table, columnNamePattern);
		if (null == rs) {
			rs = getColumnPrivilegesImpl(catalog, schema, table,
					columnNamePattern);
		}
		if (null == rs) {
			return rs;
		}
		String wrapMetadataRS = findProperty(String.format(
				"adaptor.wrap.metadata.resultset.%1$s", "getColumnPrivileges"));
		if (wrapMetadataRS != null) {
			rs = MetadataResultSet.wrapResultSet(rs, factory,
					new MetadataResultSet.RSInfo(wrapMetadataRS));
		}
		return factory.wrapResultSet(rs);
	}

	protected ResultSet getColumnPrivilegesImpl(String catalog, String schema,
			String table, String columnNamePattern) throws SQLException {
		return dmd.getColumnPrivileges(catalog, schema, table,
				columnNamePattern);
	}

	/**
	 * Retrieves a description of table columns available in the specified
	 * catalog.
	 * 
	 * @param catalog
	 *            - a catalog name; must match the catalog name as it is stored
	 *            in this database; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param schemaPattern
	 *            - a schema name pattern; must match the schema name as it is
	 *            stored in the database; "" retrieves those without a schema;
	 *            null means that the schema name should not be used to narrow
	 *            the search
	 * @param tableNamePattern
	 *            - a table name pattern; must match the table name as it is
	 *            stored in the database
	 * @param columnNamePattern
	 *            - a column name pattern; must match the column name as it is
	 *            stored in the database
	 * @return a ResultSet object in which each row is a column description
	 */
	public final ResultSet getColumns(String catalog, String schemaPattern,
			String tableNamePattern, String columnNamePattern)
			throws SQLException {
		ResultSet rs = executeSqlStatement("getColumns", catalog,
				schemaPattern, tableNamePattern, columnNamePattern);
		if (null == rs) {
			rs = getColumnsImpl(catalog, schemaPattern, tableNamePattern,
					columnNamePattern);
		}
		if (null == rs) {
			return rs;
		}
		String wrapMetadataRS = findProperty(String.format(
				"adaptor.wrap.metadata.resultset.%1$s", "getColumns"));
		if (wrapMetadataRS != null) {
			rs = MetadataResultSet.wrapResultSet(rs, factory,
					new MetadataResultSet.RSInfo(wrapMetadataRS));
		}
		return factory.wrapResultSet(rs);
	}

	protected ResultSet getColumnsImpl(String catalog, String schemaPattern,
			String tableNamePattern, String columnNamePattern)
			throws SQLException {
		return dmd.getColumns(catalog, schemaPattern, tableNamePattern,
				columnNamePattern);
	}

	/**
	 * Retrieves a description of the foreign key columns in the given foreign
	 * key table that reference the primary key or the columns representing a
	 * unique constraint of the parent table (could be the same or a different
	 * table) in an given foreign catalog and schema.
	 * 
	 * @param parentCatalog
	 *            - a catalog name; must match the catalog name as it is stored
	 *            in the database; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param parentSchema
	 *            - a schema name; must match the schema name as it is stored in
	 *            the database; "" retrieves those without a schema; null means
	 *            that the schema name should not be used to narrow the search
	 * @param parentTable
	 *            - the name of the table that exports the key; must match the
	 *            table name as it is stored in the database
	 * @param foreignCatalog
	 *            - a catalog name; must match the catalog name as it is stored
	 *            in the database; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param foreignSchema
	 *            - a schema name; must match the schema name as it is stored in
	 *            the database; "" retrieves those without a schema; null means
	 *            that the schema name should not be used to narrow the search
	 * @param foreignTable
	 *            - the name of the table that imports the key; must match the
	 *            table name as it is stored in the database
	 * @return a ResultSet object in which each row is a foreign key column
	 *         description
	 */
	public final ResultSet getCrossReference(String parentCatalog,
			String parentSchema, String parentTable, String foreignCatalog,
			String foreignSchema, String foreignTable) throws SQLException {
		ResultSet rs = executeSqlStatement("getCrossReference", parentCatalog,
				parentSchema, parentTable, foreignCatalog, foreignSchema,
				foreignTable);
		if (null == rs) {
			rs = getCrossReferenceImpl(parentCatalog, parentSchema,
					parentTable, foreignCatalog, foreignSchema, foreignTable);
		}
		if (null == rs) {
			return rs;
		}
		String wrapMetadataRS = findProperty(String.format(
				"adaptor.wrap.metadata.resultset.%1$s", "getCrossReference"));
		if (wrapMetadataRS != null) {
			rs = MetadataResultSet.wrapResultSet(rs, factory,
					new MetadataResultSet.RSInfo(wrapMetadataRS));
		}
		return factory.wrapResultSet(rs);
	}

	protected ResultSet getCrossReferenceImpl(String parentCatalog,
			String parentSchema, String parentTable, String foreignCatalog,
			String foreignSchema, String foreignTable) throws SQLException {
		return dmd.getCrossReference(parentCatalog, parentSchema, parentTable,
				foreignCatalog, foreignSchema, foreignTable);
	}

	/**
	 * Retrieves the major version number of the underlying database.
	 * 
	 * @return database major version number
	 */
	public final int getDatabaseMajorVersion() throws SQLException {
		// Unlike the other int lookups, no 'adaptor.method.override' property is read here. Only a
		// configured statement can replace the driver value. Its first column must come back as an
		// Integer; a Long or BigDecimal fails the cast with ClassCastException. A SQL NULL falls
		// through to the driver.
		Integer value = (Integer) getFirstObjectFromSqlStatement("getDatabaseMajorVersion");
		if (value == null) {
			value = getDatabaseMajorVersionImpl();
		}
		return value;
	}

	protected int getDatabaseMajorVersionImpl() throws SQLException {
		try {
			// Any SQLException from the driver switches to parsing the product version text, not
			// only one meaning the method is unsupported. The driver's exception is dropped. If
			// parsing also fails, only the parse failure reaches the caller.
			return dmd.getDatabaseMajorVersion();
		} catch (SQLException e) {
			// Driver doesn't implement this (maybe)
			return getDatabaseVersionFromProductVersionText()[0];
		}
	}

	/**
	 * Retrieves the minor version number of the underlying database.
	 * 
	 * @return database minor version number
	 */
	public final int getDatabaseMinorVersion() throws SQLException {
		// Same rules as the major version: there is no property override, and the statement value
		// must be an Integer.
		Integer value = (Integer) getFirstObjectFromSqlStatement("getDatabaseMinorVersion");
		if (value == null) {
			value = getDatabaseMinorVersionImpl();
		}
		return value;
	}

	protected int getDatabaseMinorVersionImpl() throws SQLException {
		try {
			// Runs the same full parse as the major version and uses index 1 of it. Asking for
			// both numbers through this path parses the text twice.
			return dmd.getDatabaseMinorVersion();
		} catch (SQLException e) {
			// Driver doesn't implement this (maybe)
			return getDatabaseVersionFromProductVersionText()[1];
		}
	}

	/**
	 * Works out the database version from the product version text. Index 0 is the major and index
	 * 1 the minor number. Nothing is cached, so each call reads the product version and the
	 * property again.
	 */
	protected int[] getDatabaseVersionFromProductVersionText()
			throws SQLException {
		int[] version = new int[2];
		try {
			// If the driver reports a null product version, the matcher or the split throws
			// NullPointerException. That is caught below and turned into a SQLException.
			String databaseProductVersion = dmd.getDatabaseProductVersion();
			// Only the part before the first '::' is used, as a regular expression; any text after
			// it is ignored here. When the property is absent, parsing goes straight to splitting
			// on dots.
			String versionText = findProperty("databaseProductVersionText");
			String patternString = (versionText == null) ? null
					: versionText.split("::")[0];
			if (patternString != null) {
				// find() lets the pattern match anywhere in the text. Group 1 must hold the major
				// number and group 2 the minor. Example: the pattern (\d+)\.(\d+) against 'Release
				// 11.2.0' gives 11 and 2. A pattern with fewer than two groups, or groups that
				// capture non-digits, does not fall through to dot splitting; it ends in the
				// wrapped SQLException below.
				Pattern pattern = Pattern.compile(patternString);
				Matcher matcher = pattern.matcher(databaseProductVersion);
				if (matcher.find()) {
					version[0] = Integer.parseInt(matcher.group(1));
					version[1] = Integer.parseInt(matcher.group(2));
					return version;
				}
			}
			// Parse the version string using '.' as the delimeter
			String[] tokens = databaseProductVersion.split("\\.");
			if (tokens.length > 1) {
				version[0] = Integer.parseInt(tokens[0]);
				version[1] = Integer.parseInt(tokens[1]);
				return version;
			} else {
				throw new SQLException(
						"Can not get db version by parsing the product version");
			}

		} catch (Exception e) {
			// Every failure is rewrapped under this one message, including the SQLException thrown
			// just above and any regex or number-format error. Callers therefore only ever see a
			// SQLException.
			throw new SQLException("Can not get db version", e);
		}
	}

	/**
	 * Retrieves the name of this database product.
	 * 
	 * @return database product name
	 */
	public final String getDatabaseProductName() throws SQLException {
		String value = checkOverrideString("getDatabaseProductName");
		if (value == null) {
			value = getDatabaseProductNameImpl();
		}
		return value;
	}

	protected String getDatabaseProductNameImpl() throws SQLException {
		return dmd.getDatabaseProductName();
	}

	/**
	 * Retrieves the version number of this database product.
	 * 
	 * @return database version; may be null
	 */
	public final String getDatabaseProductVersion() throws SQLException {
		String value = checkOverrideString("getDatabaseProductVersion");
		if (value == null) {
			value = getDatabaseProductVersionImpl();
		}
		return value;
	}

	protected String getDatabaseProductVersionImpl() throws SQLException {
		return dmd.getDatabaseProductVersion();
	}

	/**
	 * Retrieves the default transaction isolation level supported by this JDBC
	 * driver.
	 * 
	 * @return default transaction isolation level; one of TRANSACTION_NONE,
	 *         TRANSACTION_READ_COMMITTED, TRANSACTION_READ_UNCOMMITTED,
	 *         TRANSACTION_REPEATABLE_READ, TRANSACTION_SERIALIZABLE
	 */
	public final int getDefaultTransactionIsolation() throws SQLException {
		// An override is returned without checking that it names one of the Connection isolation
		// constants.
		Integer value = checkOverrideInteger("getDefaultTransactionIsolation");
		if (value == null) {
			value = getDefaultTransactionIsolationImpl();
		}
		return value;
	}

	protected int getDefaultTransactionIsolationImpl() throws SQLException {
		return dmd.getDefaultTransactionIsolation();
	}

	/**
	 * Returns the major version number of this driver (not the underlying
	 * database).
	 * 
	 * @return JDBC driver major version number
	 */
	public int getDriverMajorVersion() {
		// No override or statement lookup applies. Those helpers declare SQLException, which this
		// method's signature does not allow.
		return dmd.getDriverMajorVersion();
	}

	/**
	 * Returns the minor version number of this driver (not the underlying
	 * database).
	 * 
	 * @return JDBC driver minor version number
	 */
	public int getDriverMinorVersion() {
		// Same as the major driver version: this goes straight to the driver, with no override.
		return dmd.getDriverMinorVersion();
	}

	/**
	 * Retrieves the name of this JDBC driver.
	 * 
	 * @return the driver name
	 */
	public final String getDriverName() throws SQLException {
		String value = checkOverrideString("getDriverName");
		if (value == null) {
			value = getDriverNameImpl();
		}
		return value;
	}

	protected String getDriverNameImpl() throws SQLException {
		return dmd.getDriverName();
	}

	/**
	 * Retrieves the version number of this JDBC driver.
	 * 
	 * @return the JDBC driver version number
	 */
	public final String getDriverVersion() throws SQLException {
		String value = checkOverrideString("getDriverVersion");
		if (value == null) {
			value = getDriverVersionImpl();
		}
		return value;
	}

	protected String getDriverVersionImpl() throws SQLException {
		return dmd.getDriverVersion();
	}

	/**
	 * Retrieves a description of the foreign key columns that reference the
	 * given table's primary key columns (the foreign keys exported by a table).
	 * 
	 * @param catalog
	 *            - a catalog name; must match the catalog name as it is stored
	 *            in the database; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param schema
	 *            - a schema name; must match the schema name as it is stored in
	 *            the database; "" retrieves those without a schema; null means
	 *            that the schema name should not be used to narrow the search
	 * @param table
	 *            - a table name; must match the table name as it is stored in
	 *            the database
	 * @return a ResultSet object in which each row is a foreign key column
	 *         description
	 */
	public final ResultSet getExportedKeys(String catalog, String schema,
			String table) throws SQLException {
		ResultSet rs = executeSqlStatement("getExportedKeys", catalog, schema,
				table);
		if (null == rs) {
			rs = getExportedKeysImpl(catalog, schema, table);
		}
		if (null == rs) {
			return rs;
		}
		String wrapMetadataRS = findProperty(String.format(
				"adaptor.wrap.metadata.resultset.%1$s", "getExportedKeys"));
		if (wrapMetadataRS != null) {
			rs = MetadataResultSet.wrapResultSet(rs, factory,
					new MetadataResultSet.RSInfo(wrapMetadataRS));
		}
		return factory.wrapResultSet(rs);
	}

	protected ResultSet getExportedKeysImpl(String catalog, String schema,
			String table) throws SQLException {
		return dmd.getExportedKeys(catalog, schema, table);
	}

	/**
	 * Retrieves all the "extra" characters that can be used in unquoted
	 * identifier names.
	 * 
	 * @return the string containing the extra characters
	 */
	public final String getExtraNameCharacters() throws SQLException {
		String value = checkOverrideString("getExtraNameCharacters");
		if (value == null) {
			value = getExtraNameCharactersImpl();
		}
		return value;
	}

	protected String getExtraNameCharactersImpl() throws SQLException {
		return dmd.getExtraNameCharacters();
	}

	/**
	 * Retrieves the string used to quote SQL identifiers.
	 * 
	 * @return the quoting string, or a space if quoting is not supported
	 */
	public final String getIdentifierQuoteString() throws SQLException {
		// An override string is returned verbatim. Under JDBC, a single space means identifiers
		// are not quoted.
		String value = checkOverrideString("getIdentifierQuoteString");
		if (value == null) {
			value = getIdentifierQuoteStringImpl();
		}
		return value;
	}

	protected String getIdentifierQuoteStringImpl() throws SQLException {
		return dmd.getIdentifierQuoteString();
	}

	/**
	 * Retrieves a description of the primary key columns that are referenced by
	 * the given table's foreign key columns (the primary keys imported by a
	 * table).
	 * 
	 * @param catalog
	 *            - a catalog name; must match the catalog name as it is stored
	 *            in the database; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param schema
	 *            - a schema name; must match the schema name as it is stored in
	 *            the database; "" retrieves those without a schema; null means
	 *            that the schema name should not be used to narrow the search
	 * @param table
	 *            - a table name; must match the table name as it is stored in
	 *            the database
	 * @return a ResultSet object in which each row is a primary key column
	 *         description
	 */
	public final ResultSet getImportedKeys(String catalog, String schema,
			String table) throws SQLException {
		ResultSet rs = executeSqlStatement("getImportedKeys", catalog, schema,
				table);
		if (null == rs) {
			rs = getImportedKeysImpl(catalog, schema, table);
		}
		if (null == rs) {
			return rs;
		}
		String wrapMetadataRS = findProperty(String.format(
				"adaptor.wrap.metadata.resultset.%1$s", "getImportedKeys"));
		if (wrapMetadataRS != null) {
			rs = MetadataResultSet.wrapResultSet(rs, factory,
					new MetadataResultSet.RSInfo(wrapMetadataRS));
		}
		return factory.wrapResultSet(rs);
	}

	protected ResultSet getImportedKeysImpl(String catalog, String schema,
			String table) throws SQLException {
		return dmd.getImportedKeys(catalog, schema, table);
	}

	/**
	 * Retrieves a description of the given table's indices and statistics.
	 * 
	 * @param catalog
	 *            - a catalog name; must match the catalog name as it is stored
	 *            in the database; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param schema
	 *            - a schema name; must match the schema name as it is stored in
	 *            the database; "" retrieves those without a schema; null means
	 *            that the schema name should not be used to narrow the search
	 * @param table
	 *            - a table name; must match the table name as it is stored in
	 *            the database
	 * @param unique
	 *            - when true, return only indices for unique values; when
	 *            false, return indices regardless of whether unique or not
	 * @param approximate
	 *            - when true, result is allowed to reflect approximate or out
	 *            of data values; when false, results are required to be
	 *            accurate
	 * @return a ResultSet object in which each row is an index column
	 *         description
	 */
	public final ResultSet getIndexInfo(String catalog, String schema,
			String table, boolean unique, boolean approximate)
			throws SQLException {
		// unique and approximate reach a configured statement boxed as Boolean, after the table
		// name.
		ResultSet rs = executeSqlStatement("getIndexInfo", catalog, schema,
				table, unique, approximate);
		if (null == rs) {
			rs = getIndexInfoImpl(catalog, schema, table, unique, approximate);
		}
		if (null == rs) {
			return rs;
		}
		String wrapMetadataRS = findProperty(String.format(
				"adaptor.wrap.metadata.resultset.%1$s", "getIndexInfo"));
		if (wrapMetadataRS != null) {
			rs = MetadataResultSet.wrapResultSet(rs, factory,
					new MetadataResultSet.RSInfo(wrapMetadataRS));
		}
		return factory.wrapResultSet(rs);
	}

	protected ResultSet getIndexInfoImpl(String catalog, String schema,
			String table, boolean unique, boolean approximate)
			throws SQLException {
		return dmd.getIndexInfo(catalog, schema, table, unique, approximate);
	}

	/**
	 * Retrieves the major JDBC version number for this driver.
	 * 
	 * @return JDBC version major number
	 */
	public final int getJDBCMajorVersion() throws SQLException {
		Integer value = checkOverrideInteger("getJDBCMajorVersion");
		if (value == null) {
			value = getJDBCMajorVersionImpl();
		}
		return value;
	}

	protected int getJDBCMajorVersionImpl() throws SQLException {
		return dmd.getJDBCMajorVersion();
	}

	/**
	 * Retrieves the minor JDBC version number for this driver.
	 * 
	 * @return JDBC version minor number
	 */
	public final int getJDBCMinorVersion() throws SQLException {
		Integer value = checkOverrideInteger("getJDBCMinorVersion");
		if (value == null) {
			value = getJDBCMinorVersionImpl();
		}
		return value;
	}

	protected int getJDBCMinorVersionImpl() throws SQLException {
		return dmd.getJDBCMinorVersion();
	}

	/**
	 * Retrieves the maximum number of hex characters allowed in an inline
	 * binary literal.
	 * 
	 * @return max the maximum length of a binary literal, in hex characters; a
	 *         result of zero means that there is no limit or the limit is not
	 *         known
	 */
	public final int getMaxBinaryLiteralLength() throws SQLException {
		Integer value = checkOverrideInteger("getMaxBinaryLiteralLength");
		if (value == null) {
			value = getMaxBinaryLiteralLengthImpl();
		}
		return value;
	}

	protected int getMaxBinaryLiteralLengthImpl() throws SQLException {
		return dmd.getMaxBinaryLiteralLength();
	}

	/**
	 * Retrieves the maximum number of characters that this database allows in a
	 * catalog name.
	 * 
	 * @return max the maximum length of a catalogue name; a result of zero
	 *         means that there is no limit or the limit is not known
	 */
	public final int getMaxCatalogNameLength() throws SQLException {
		Integer value = checkOverrideInteger("getMaxCatalogNameLength");
		if (value == null) {
			value = getMaxCatalogNameLengthImpl();
		}
		return value;
	}

	protected int getMaxCatalogNameLengthImpl() throws SQLException {
		return dmd.getMaxCatalogNameLength();
	}

	/**
	 * Retrieves the maximum number of characters allowed in a character
	 * literal.
	 * 
	 * @return max the maximum length of a character literal; a result of zero
	 *         means that there is no limit or the limit is not known
	 */
	public final int getMaxCharLiteralLength() throws SQLException {
		Integer value = checkOverrideInteger("getMaxCharLiteralLength");
		if (value == null) {
			value = getMaxCharLiteralLengthImpl();
		}
		return value;
	}

	protected int getMaxCharLiteralLengthImpl() throws SQLException {
		return dmd.getMaxCharLiteralLength();
	}

	/**
	 * Retrieves the maximum number of bytes this database allows for a column
	 * name.
	 * 
	 * @return max the maximum length of a column name; a result of zero means
	 *         that there is no limit or the limit is not known
	 */
	public final int getMaxColumnNameLength() throws SQLException {
		Integer value = checkOverrideInteger("getMaxColumnNameLength");
		if (value == null) {
			value = getMaxColumnNameLengthImpl();
		}
		return value;
	}

	protected int getMaxColumnNameLengthImpl() throws SQLException {
		return dmd.getMaxColumnNameLength();
	}

	/**
	 * @return max the maximum number of columns this database allows in a GROUP
	 *         BY clause; a result of zero means that there is no limit or the
	 *         limit is not known
	 */
	public final int getMaxColumnsInGroupBy() throws SQLException {
		Integer value = checkOverrideInteger("getMaxColumnsInGroupBy");
		if (value == null) {
			value = getMaxColumnsInGroupByImpl();
		}
		return value;
	}

	protected int getMaxColumnsInGroupByImpl() throws SQLException {
		return dmd.getMaxColumnsInGroupBy();
	}

	/**
	 * @return the maximum number of columns this database allows in an index
	 */
	public final int getMaxColumnsInIndex() throws SQLException {
		Integer value = checkOverrideInteger("getMaxColumnsInIndex");
		if (value == null) {
			value = getMaxColumnsInIndexImpl();
		}
		return value;
	}

	protected int getMaxColumnsInIndexImpl() throws SQLException {
		return dmd.getMaxColumnsInIndex();
	}

	/**
	 * @return the maximum number of columns this database allows in an ORDER BY
	 *         clause
	 */
	public final int getMaxColumnsInOrderBy() throws SQLException {
		Integer value = checkOverrideInteger("getMaxColumnsInOrderBy");
		if (value == null) {
			value = getMaxColumnsInOrderByImpl();
		}
		return value;
	}

	protected int getMaxColumnsInOrderByImpl() throws SQLException {
		return dmd.getMaxColumnsInOrderBy();
	}

	/**
	 * @return the maximum number of columns this database allows in a SELECT
	 *         list
	 */
	public final int getMaxColumnsInSelect() throws SQLException {
		Integer value = checkOverrideInteger("getMaxColumnsInSelect");
		if (value == null) {
			value = getMaxColumnsInSelectImpl();
		}
		return value;
	}

	protected int getMaxColumnsInSelectImpl() throws SQLException {
		return dmd.getMaxColumnsInSelect();
	}

	/**
	 * @return the maximum number of columns this database allows in a table
	 */
	public final int getMaxColumnsInTable() throws SQLException {
		Integer value = checkOverrideInteger("getMaxColumnsInTable");
		if (value == null) {
			value = getMaxColumnsInTableImpl();
		}
		return value;
	}

	protected int getMaxColumnsInTableImpl() throws SQLException {
		return dmd.getMaxColumnsInTable();
	}

	/**
	 * @return the maximum number of concurrent connections to this database
	 *         that are possible
	 */
	public final int getMaxConnections() throws SQLException {
		Integer value = checkOverrideInteger("getMaxConnections");
		if (value == null) {
			value = getMaxConnectionsImpl();
		}
		return value;
	}

	protected int getMaxConnectionsImpl() throws SQLException {
		return dmd.getMaxConnections();
	}

	/**
	 * Retrieves the maximum number of characters that this database allows in a
	 * cursor name.
	 * 
	 * @return max the maximum length of a cursor name; zero means no limit or
	 *         unknown
	 */
	public final int getMaxCursorNameLength() throws SQLException {
		Integer value = checkOverrideInteger("getMaxCursorNameLength");
		if (value == null) {
			value = getMaxCursorNameLengthImpl();
		}
		return value;
	}

	protected int getMaxCursorNameLengthImpl() throws SQLException {
		return dmd.getMaxCursorNameLength();
	}

	/**
	 * @return the maximum number of bytes this database allows in an index,
	 *         including all of the parts of the index
	 */
	public final int getMaxIndexLength() throws SQLException {
		Integer value = checkOverrideInteger("getMaxIndexLength");
		if (value == null) {
			value = getMaxIndexLengthImpl();
		}
		return value;
	}

	protected int getMaxIndexLengthImpl() throws SQLException {
		return dmd.getMaxIndexLength();
	}

	/**
	 * @return the maximum length of a procedure name; zero means no limit or
	 *         unknown
	 */
	public final int getMaxProcedureNameLength() throws SQLException {
		Integer value = checkOverrideInteger("getMaxProcedureNameLength");
		if (value == null) {
			value = getMaxProcedureNameLengthImpl();
		}
		return value;
	}

	protected int getMaxProcedureNameLengthImpl() throws SQLException {
		return dmd.getMaxProcedureNameLength();
	}

	/**
	 * @return the maximum number of bytes this database allows in a single row
	 */
	public final int getMaxRowSize() throws SQLException {
		Integer value = checkOverrideInteger("getMaxRowSize");
		if (value == null) {
			value = getMaxRowSizeImpl();
		}
		return value;
	}

	protected int getMaxRowSizeImpl() throws SQLException {
		return dmd.getMaxRowSize();
	}

	/**
	 * @return the maximum number of characters this database allows in a schema
	 *         name
	 */
	public final int getMaxSchemaNameLength() throws SQLException {
		Integer value = checkOverrideInteger("getMaxSchemaNameLength");
		if (value == null) {
			value = getMaxSchemaNameLengthImpl();
		}
		return value;
	}

	protected int getMaxSchemaNameLengthImpl() throws SQLException {
		return dmd.getMaxSchemaNameLength();
	}

	/**
	 * @return the maximum number of characters this database allows in an SQL
	 *         statement
	 */
	public final int getMaxStatementLength() throws SQLException {
		Integer value = checkOverrideInteger("getMaxStatementLength");
		if (value == null) {
			value = getMaxStatementLengthImpl();
		}
		return value;
	}

	protected int getMaxStatementLengthImpl() throws SQLException {
		return dmd.getMaxStatementLength();
	}

	/**
	 * @return the maximum number of active statements to this database that can
	 *         be open at the same time
	 */
	public final int getMaxStatements() throws SQLException {
		Integer value = checkOverrideInteger("getMaxStatements");
		if (value == null) {
			value = getMaxStatementsImpl();
		}
		return value;
	}

	protected int getMaxStatementsImpl() throws SQLException {
		return dmd.getMaxStatements();
	}

	/**
	 * @return the maximum number of characters this database allows in a table
	 *         name
	 */
	public final int getMaxTableNameLength() throws SQLException {
		Integer value = checkOverrideInteger("getMaxTableNameLength");
		if (value == null) {
			value = getMaxTableNameLengthImpl();
		}
		return value;
	}

	protected int getMaxTableNameLengthImpl() throws SQLException {
		return dmd.getMaxTableNameLength();
	}

	/**
	 * @return the maximum number of tables this database allows in a SELECT
	 *         statement
	 */
	public final int getMaxTablesInSelect() throws SQLException {
		Integer value = checkOverrideInteger("getMaxTablesInSelect");
		if (value == null) {
			value = getMaxTablesInSelectImpl();
		}
		return value;
	}

	protected int getMaxTablesInSelectImpl() throws SQLException {
		return dmd.getMaxTablesInSelect();
	}

	/**
	 * @return the maximum number of characters this database allows in a user
	 *         name
	 */
	public final int getMaxUserNameLength() throws SQLException {
		Integer value = checkOverrideInteger("getMaxUserNameLength");
		if (value == null) {
			value = getMaxUserNameLengthImpl();
		}
		return value;
	}

	protected int getMaxUserNameLengthImpl() throws SQLException {
		return dmd.getMaxUserNameLength();
	}

	/**
	 * Retrieves a comma-separated list of math functions available with this
	 * database.
	 * 
	 * @return a list of math functions
	 */
	public final String getNumericFunctions() throws SQLException {
		String value = checkOverrideString("getNumericFunctions");
		if (value == null) {
			value = getNumericFunctionsImpl();
		}
		return value;
	}

	protected String getNumericFunctionsImpl() throws SQLException {
		return dmd.getNumericFunctions();
	}

	/**
	 * Retrieves a description of the given table's primary key columns.
	 * 
	 * @param catalog
	 *            - a catalog name; must match the catalog name as it is stored
	 *            in the database; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param schema
	 *            - a schema name; must match the schema name as it is stored in
	 *            the database; "" retrieves those without a schema; null means
	 *            that the schema name should not be used to narrow the search
	 * @param table
	 *            - a table name; must match the table name as it is stored in
	 *            the database
	 * @return a ResultSet object in which each row is a primary key column
	 *         description
	 */
	public final ResultSet getPrimaryKeys(String catalog, String schema,
			String table) throws SQLException {
		ResultSet rs = executeSqlStatement("getPrimaryKeys", catalog, schema,
				table);
		if (null == rs) {
			rs = getPrimaryKeysImpl(catalog, schema, table);
		}
		if (null == rs) {
			return rs;
		}
		String wrapMetadataRS = findProperty(String.format(
				"adaptor.wrap.metadata.resultset.%1$s", "getPrimaryKeys"));
		if (wrapMetadataRS != null) {
			rs = MetadataResultSet.wrapResultSet(rs, factory,
					new MetadataResultSet.RSInfo(wrapMetadataRS));
		}
		return factory.wrapResultSet(rs);
	}

	protected ResultSet getPrimaryKeysImpl(String catalog, String schema,
			String table) throws SQLException {
		return dmd.getPrimaryKeys(catalog, schema, table);
	}

	/**
	 * Retrieves a description of the given catalog's stored procedure
	 * parameter and result columns.
	 * 
	 * @param catalog
	 *            - a catalog name; must match the catalog name as it is stored
	 *            in the database; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param schemaPattern
	 *            - a schema name pattern; must match the schema name as it is
	 *            stored in the database; "" retrieves those without a schema;
	 *            null means that the schema name should not be used to narrow
	 *            the search
	 * @param procedureNamePattern
	 *            - a procedure name pattern; must match the procedure name as
	 *            it is stored in the database
	 * @param columnNamePattern
	 *            - a column name pattern; must match the column name as it is
	 *            stored in the database
	 * @return a ResultSet object in which each row describes a stored
	 *         procedure parameter or column
	 */
	public final ResultSet getProcedureColumns(String catalog,
			String schemaPattern, String procedureNamePattern,
			String columnNamePattern) throws SQLException {
		ResultSet rs = executeSqlStatement("getProcedureColumns", catalog,
				schemaPattern, procedureNamePattern, columnNamePattern);
		if (null == rs) {
			rs = getProcedureColumnsImpl(catalog, schemaPattern,
					procedureNamePattern, columnNamePattern);
		}
		if (null == rs) {
			return rs;
		}
		String wrapMetadataRS = findProperty(String.format(
				"adaptor.wrap.metadata.resultset.%1$s", "getProcedureColumns"));
		if (wrapMetadataRS != null) {
			rs = MetadataResultSet.wrapResultSet(rs, factory,
					new MetadataResultSet.RSInfo(wrapMetadataRS));
		}
		return factory.wrapResultSet(rs);
	}

	protected ResultSet getProcedureColumnsImpl(String catalog,
			String schemaPattern, String procedureNamePattern,
			String columnNamePattern) throws SQLException {
		return dmd.getProcedureColumns(catalog, schemaPattern,
				procedureNamePattern, columnNamePattern);
	}

	/**
	 * Retrieves the database vendor's preferred term for "procedure".
	 * 
	 * @return the vendor term
	 */
	public final String getProcedureTerm() throws SQLException {
		String value = checkOverrideString("getProcedureTerm");
		if (value == null) {
			value = getProcedureTermImpl();
		}
		return value;
	}

	protected String getProcedureTermImpl() throws SQLException {
		return dmd.getProcedureTerm();
	}

	/**
	 * Retrieves a description of the stored procedures available in the given
	 * catalog.
	 * 
	 * @param catalog
	 *            - a catalog name; must match the catalog name as it is stored
	 *            in the database; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param schemaPattern
	 *            - a schema name pattern; must match the schema name as it is
	 *            stored in the database; "" retrieves those without a schema;
	 *            null means that the schema name should not be used to narrow
	 *            the search
	 * @param procedureNamePattern
	 *            - a procedure name pattern; must match the procedure name as
	 *            it is stored in the database
	 * @return a ResultSet object in which each row describes a stored
	 *         procedure.
	 */
	public final ResultSet getProcedures(String catalog, String schemaPattern,
			String procedureNamePattern) throws SQLException {
		ResultSet rs = executeSqlStatement("getProcedures", catalog,
				schemaPattern, procedureNamePattern);
		if (null == rs) {
			rs = getProceduresImpl(catalog, schemaPattern, procedureNamePattern);
		}
		if (null == rs) {
			return rs;
		}
		String wrapMetadataRS = findProperty(String.format(
				"adaptor.wrap.metadata.resultset.%1$s", "getProcedures"));
		if (wrapMetadataRS != null) {
			rs = MetadataResultSet.wrapResultSet(rs, factory,
					new MetadataResultSet.RSInfo(wrapMetadataRS));
		}
		return factory.wrapResultSet(rs);
	}

	protected ResultSet getProceduresImpl(String catalog, String schemaPattern,
			String procedureNamePattern) throws SQLException {
		return dmd
				.getProcedures(catalog, schemaPattern, procedureNamePattern);
	}

	/**
	 * Retrieves the default holdability of this ResultSet object.
	 * 
	 * @return the default holdability; either ResultSet.HOLD_CURSORS_OVER_COMMIT
	 *         or ResultSet.CLOSE_CURSORS_AT_COMMIT
	 */
	public final int getResultSetHoldability() throws SQLException {
		// An override is returned without checking that it is HOLD_CURSORS_OVER_COMMIT or
		// CLOSE_CURSORS_AT_COMMIT.
		Integer value = checkOverrideInteger("getResultSetHoldability");
		if (value == null) {
			value = getResultSetHoldabilityImpl();
		}
		return value;
	}

	protected int getResultSetHoldabilityImpl() throws SQLException {
		return dmd.getResultSetHoldability();
	}

	/**
	 * @return the lifetime of row IDs; use RowIdLifetime enum
	 */
	public final RowIdLifetime getRowIdLifetime() throws SQLException {
		// A RowIdLifetime override comes from the property as an enum name, or from a statement as
		// a RowIdLifetime object.
		RowIdLifetime value = checkOverrideRowIdLifeTime("getRowIdLifetime");
		if (value == null) {
			value = getRowIdLifetimeImpl();
		}
		return value;
	}

	protected RowIdLifetime getRowIdLifetimeImpl() throws SQLException {
		return dmd.getRowIdLifetime();
	}

	/**
	 * Retrieves a comma-separated list of all of this database's SQL keywords
	 * that are NOT also SQL92 keywords.
	 * 
	 * @return the list of this database's keywords
	 */
	public final String getSQLKeywords() throws SQLException {
		String value = checkOverrideString("getSQLKeywords");
		if (value == null) {
			value = getSQLKeywordsImpl();
		}
		return value;
	}

	protected String getSQLKeywordsImpl() throws SQLException {
		return dmd.getSQLKeywords();
	}

	/**
	 * @return the type of SQL states returned; sqlStateXOpen or sqlStateSQL
	 */
	public final int getSQLStateType() throws SQLException {
		// An override is returned without checking that it is one of the SQL state type constants.
		Integer value = checkOverrideInteger("getSQLStateType");
		if (value == null) {
			value = getSQLStateTypeImpl();
		}
		return value;
	}

	protected int getSQLStateTypeImpl() throws SQLException {
		return dmd.getSQLStateType();
	}

	/**
	 * Retrieves the database vendor's preferred term for "schema".
	 * 
	 * @return the vendor term
	 */
	public final String getSchemaTerm() throws SQLException {
		String value = checkOverrideString("getSchemaTerm");
		if (value == null) {
			value = getSchemaTermImpl();
		}
		return value;
	}

	protected String getSchemaTermImpl() throws SQLException {
		return dmd.getSchemaTerm();
	}

	/**
	 * Retrieves the schema names available in this database.
	 * 
	 * @return a ResultSet object in which each row is a schema name
	 */
	public final ResultSet getSchemas() throws SQLException {
		ResultSet rs = executeSqlStatement("getSchemas");
		if (null == rs) {
			rs = getSchemasImpl();
		}
		if (null == rs) {
			return rs;
		}
		String wrapMetadataRS = findProperty(String.format(
				"adaptor.wrap.metadata.resultset.%1$s", "getSchemas"));
		if (wrapMetadataRS != null) {
			rs = MetadataResultSet.wrapResultSet(rs, factory,
					new MetadataResultSet.RSInfo(wrapMetadataRS));
		}
		return factory.wrapResultSet(rs);
	}

	protected ResultSet getSchemasImpl() throws SQLException {
		return dmd.getSchemas();
	}

	/**
	 * Uses the same statement name and the same wrap property key as the no-argument getSchemas.
	 * The two are told apart only by the arguments handed to the statement.
	 */
	public final ResultSet getSchemas(String catalog, String schemaPattern)
			throws SQLException {
		ResultSet rs = executeSqlStatement("getSchemas", catalog, schemaPattern);
		if (null == rs) {
			rs = getSchemasImpl(catalog, schemaPattern);
		}
		if (null == rs) {
			return rs;
		}
		String wrapMetadataRS = findProperty(String.format(
				"adaptor.wrap.metadata.resultset.%1$s", "getSchemas"));
		if (wrapMetadataRS != null) {
			rs = MetadataResultSet.wrapResultSet(rs, factory,
					new MetadataResultSet.RSInfo(wrapMetadataRS));
		}
		return factory.wrapResultSet(rs);
	}

	protected ResultSet getSchemasImpl(String catalog, String schemaPattern)
			throws SQLException {
		// DatabaseMetaData.getSchemas(String, String) exists only from JDBC 4.0 on. Older drivers
		// are asked for the unfiltered list, and catalog and schemaPattern are ignored. Callers
		// cannot assume the pattern was applied on either fallback path.
		if (dmd.getJDBCMajorVersion() < 4) {
			return dmd.getSchemas();
		}

		try {
			return dmd.getSchemas(catalog, schemaPattern);
		} catch (SQLException sqe) {
			/*
			 * A SQLException is also thrown if the version of the underlying
			 * DBMS does not support the getSchemas(String, String) method. In
			 * those cases, simply defer to the method that does not attempt to
			 * filter by catalog or schema.
			 */
			return dmd.getSchemas();
		}
	}

	/**
	 * @return the string that can be used to escape wildcard characters; this
	 *         is the string that can be used to escape '_' or '%' in the string
	 *         pattern style catalog search parameters
	 */
	public final String getSearchStringEscape() throws SQLException {
		// This value is also passed to the configured statements of getSynonyms and
		// getTableParameters. An override here changes what those statements receive.
		String value = checkOverrideString("getSearchStringEscape");
		if (value == null) {
			value = getSearchStringEscapeImpl();
		}
		return value;
	}

	protected String getSearchStringEscapeImpl() throws SQLException {
		return dmd.getSearchStringEscape();
	}

	/**
	 * Retrieves a comma-separated list of string functions available with this
	 * database.
	 * 
	 * @return a list of string functions
	 */
	public final String getStringFunctions() throws SQLException {
		String value = checkOverrideString("getStringFunctions");
		if (value == null) {
			value = getStringFunctionsImpl();
		}
		return value;
	}

	protected String getStringFunctionsImpl() throws SQLException {
		return dmd.getStringFunctions();
	}

	/**
	 * Retrieves a description of the table hierarchies defined in a particular
	 * schema in this catalog.
	 * 
	 * @param catalog
	 *            - a catalog name; must match the catalog name as it is stored
	 *            in the database; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param schemaPattern
	 *            - a schema name pattern; must match the schema name as it is
	 *            stored in the database; "" retrieves those without a schema;
	 *            null means that the schema name should not be used to narrow
	 *            the search
	 * @param tableNamePattern
	 *            - a table name pattern; must match the table name as it is
	 *            stored in the database
	 * @return a ResultSet object in which each row is a type description
	 */
	public final ResultSet getSuperTables(String catalog,
			String schemaPattern, String tableNamePattern) throws SQLException {
		ResultSet rs = executeSqlStatement("getSuperTables", catalog,
				schemaPattern, tableNamePattern);
		if (null == rs) {
			rs = getSuperTablesImpl(catalog, schemaPattern, tableNamePattern);
		}
		if (null == rs) {
			return rs;
		}
		String wrapMetadataRS = findProperty(String.format(
				"adaptor.wrap.metadata.resultset.%1$s", "getSuperTables"));
		if (wrapMetadataRS != null) {
			rs = MetadataResultSet.wrapResultSet(rs, factory,
					new MetadataResultSet.RSInfo(wrapMetadataRS));
		}
		return factory.wrapResultSet(rs);
	}

	protected ResultSet getSuperTablesImpl(String catalog,
			String schemaPattern, String tableNamePattern) throws SQLException {
		return dmd.getSuperTables(catalog, schemaPattern, tableNamePattern);
	}

	/**
	 * Retrieves a description of the user-defined type (UDT) hierarchies
	 * defined in a particular schema in this catalog.
	 * 
	 * @param catalog
	 *            - a catalog name; must match the catalog name as it is stored
	 *            in the database; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param schemaPattern
	 *            - a schema name pattern; must match the schema name as it is
	 *            stored in the database; "" retrieves those without a schema;
	 *            null means that the schema name should not be used to narrow
	 *            the search
	 * @param typeNamePattern
	 *            - a type name pattern; must match the type name as it is
	 *            stored in the database
	 * @return a ResultSet object in which a row gives information about the
	 *         designated UDT
	 */
	public final ResultSet getSuperTypes(String catalog, String schemaPattern,
			String typeNamePattern) throws SQLException {
		ResultSet rs = executeSqlStatement("getSuperTypes", catalog,
				schemaPattern, typeNamePattern);
		if (null == rs) {
			rs = getSuperTypesImpl(catalog, schemaPattern, typeNamePattern);
		}
		if (null == rs) {
			return rs;
		}
		String wrapMetadataRS = findProperty(String.format(
				"adaptor.wrap.metadata.resultset.%1$s", "getSuperTypes"));
		if (wrapMetadataRS != null) {
			rs = MetadataResultSet.wrapResultSet(rs, factory,
					new MetadataResultSet.RSInfo(wrapMetadataRS));
		}
		return factory.wrapResultSet(rs);
	}

	protected ResultSet getSuperTypesImpl(String catalog,
			String schemaPattern, String typeNamePattern) throws SQLException {
		return dmd.getSuperTypes(catalog, schemaPattern, typeNamePattern);
	}

	/**
	 * Retrieves a comma-separated list of system functions available with this
	 * database.
	 * 
	 * @return a list of system functions
	 */
	public final String getSystemFunctions() throws SQLException {
		String value = checkOverrideString("getSystemFunctions");
		if (value == null) {
			value = getSystemFunctionsImpl();
		}
		return value;
	}

	protected String getSystemFunctionsImpl() throws SQLException {
		return dmd.getSystemFunctions();
	}

	/**
	 * Retrieves a description of the access rights for each table available in
	 * a catalog.
	 * 
	 * @param catalog
	 *            - a catalog name; must match the catalog name as it is stored
	 *            in the database; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param schemaPattern
	 *            - a schema name pattern; must match the schema name as it is
	 *            stored in the database; "" retrieves those without a schema;
	 *            null means that the schema name should not be used to narrow
	 *            the search
	 * @param tableNamePattern
	 *            - a table name pattern; must match the table name as it is
	 *            stored in the database
	 * @return a ResultSet object in which each row is a table privilege
	 *         description
	 */
	public ResultSet getTablePrivileges(String catalog, String schemaPattern,
			String tableNamePattern) throws SQLException {
		// Unlike the other result-set lookups, this public method is not final while its Impl
		// method is. Subclasses change the behaviour here, not in getTablePrivilegesImpl.
		ResultSet rs = executeSqlStatement("getTablePrivileges", catalog,
				schemaPattern, tableNamePattern);
		if (null == rs) {
			rs = getTablePrivilegesImpl(catalog, schemaPattern, tableNamePattern);
		}
		if (null == rs) {
			return rs;
		}
		String wrapMetadataRS = findProperty(String.format(
				"adaptor.wrap.metadata.resultset.%1$s", "getTablePrivileges"));
		if (wrapMetadataRS != null) {
			rs = MetadataResultSet.wrapResultSet(rs, factory,
					new MetadataResultSet.RSInfo(wrapMetadataRS));
		}
		return factory.wrapResultSet(rs);
	}

	/**
	 * Final, so subclasses cannot replace the driver call here; overriding getTablePrivileges is
	 * the only way.
	 */
	protected final ResultSet getTablePrivilegesImpl(String catalog,
			String schemaPattern, String tableNamePattern) throws SQLException {
		return dmd.getTablePrivileges(catalog, schemaPattern, tableNamePattern);
	}

	/**
	 * Retrieves the table types available in this database.
	 * 
	 * @return a ResultSet object in which each row has a single String column
	 *         that are a table type
	 */
	public final ResultSet getTableTypes() throws SQLException {
		ResultSet rs = executeSqlStatement("getTableTypes");
		if (null == rs) {
			rs = getTableTypesImpl();
		}
		if (null == rs) {
			return rs;
		}
		String wrapMetadataRS = findProperty(String.format(
				"adaptor.wrap.metadata.resultset.%1$s", "getTableTypes"));
		if (wrapMetadataRS != null) {
			rs = MetadataResultSet.wrapResultSet(rs, factory,
					new MetadataResultSet.RSInfo(wrapMetadataRS));
		}
		return factory.wrapResultSet(rs);
	}

	protected ResultSet getTableTypesImpl() throws SQLException {
		return dmd.getTableTypes();
	}

	/**
	 * Retrieves a description of tables available in the given catalog.
	 * 
	 * @param catalog
	 *            - a catalog name; must match the catalog name as it is stored
	 *            in the database; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param schemaPattern
	 *            - a schema name pattern; must match the schema name as it is
	 *            stored in the database; "" retrieves those without a schema;
	 *            null means that the schema name should not be used to narrow
	 *            the search
	 * @param tableNamePattern
	 *            - a table name pattern; must match the table name as it is
	 *            stored in the database
	 * @param types
	 *            - a list of table types, which must be from the list of table
	 *            types returned from getTableTypes(),to include; null returns
	 *            all types
	 * @return a ResultSet object in which each row is a table description
	 */
	public final ResultSet getTables(String catalog, String schemaPattern,
			String tableNamePattern, String[] types) throws SQLException {
		// types may be null. It is passed unchanged to both the configured statement and the
		// driver.
		ResultSet rs = executeSqlStatement("getTables", catalog, schemaPattern,
				tableNamePattern, types);
		if (null == rs) {
			rs = getTablesImpl(catalog, schemaPattern, tableNamePattern, types);
		}
		if (null == rs) {
			return rs;
		}
		String wrapMetadataRS = findProperty(String.format(
				"adaptor.wrap.metadata.resultset.%1$s", "getTables"));
		if (wrapMetadataRS != null) {
			rs = MetadataResultSet.wrapResultSet(rs, factory,
					new MetadataResultSet.RSInfo(wrapMetadataRS));
		}
		return factory.wrapResultSet(rs);
	}

	protected ResultSet getTablesImpl(String catalog, String schemaPattern,
			String tableNamePattern, String[] types) throws SQLException {
		return dmd.getTables(catalog, schemaPattern, tableNamePattern, types);
	}

	/**
	 * Retrieves a comma-separated list of time and date functions available
	 * with this database.
	 * 
	 * @return a list of time and date functions
	 */
	public final String getTimeDateFunctions() throws SQLException {
		String value = checkOverrideString("getTimeDateFunctions");
		if (value == null) {
			value = getTimeDateFunctionsImpl();
		}
		return value;
	}

	protected String getTimeDateFunctionsImpl() throws SQLException {
		return dmd.getTimeDateFunctions();
	}

	/**
	 * Retrieves information about all the standard SQL types supported by this
	 * database.
	 * 
	 * @return a ResultSet object in which each row has a SQL type description
	 */
	public final ResultSet getTypeInfo() throws SQLException {
		ResultSet rs = executeSqlStatement("getTypeInfo");
		if (null == rs) {
			rs = getTypeInfoImpl();
		}
		if (null == rs) {
			return rs;
		}
		String wrapMetadataRS = findProperty(String.format(
				"adaptor.wrap.metadata.resultset.%1$s", "getTypeInfo"));
		if (wrapMetadataRS != null) {
			rs = MetadataResultSet.wrapResultSet(rs, factory,
					new MetadataResultSet.RSInfo(wrapMetadataRS));
		}
		return factory.wrapResultSet(rs);
	}

	protected ResultSet getTypeInfoImpl() throws SQLException {
		return dmd.getTypeInfo();
	}

	/**
	 * Retrieves a description of the user-defined types (UDTs) defined in a
	 * particular schema.
	 * 
	 * @param catalog
	 *            - a catalog name; must match the catalog name as it is stored
	 *            in the database; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param schemaPattern
	 *            - a schema name pattern; must match the schema name as it is
	 *            stored in the database; "" retrieves those without a schema;
	 *            null means that the schema name should not be used to narrow
	 *            the search
	 * @param typeNamePattern
	 *            - a type name pattern; must match the type name as it is
	 *            stored in the database
	 * @param types
	 *            - an array of of the JDBC types included in the search, by
	 *            integer constants DISTINCT, STRUCT, JAVA_OBJECT; null returns
	 *            DISTINCT, STRUCT, JAVA_OBJECT types.
	 * @return a ResultSet object in which a row gives a user-defined type
	 */
	public final ResultSet getUDTs(String catalog, String schemaPattern,
			String typeNamePattern, int[] types) throws SQLException {
		// types may be null. It is passed unchanged to both the configured statement and the
		// driver.
		ResultSet rs = executeSqlStatement("getUDTs", catalog, schemaPattern,
				typeNamePattern, types);
		if (null == rs) {
			rs = getUDTsImpl(catalog, schemaPattern, typeNamePattern, types);
		}
		if (null == rs) {
			return rs;
		}
		String wrapMetadataRS = findProperty(String.format(
				"adaptor.wrap.metadata.resultset.%1$s", "getUDTs"));
		if (wrapMetadataRS != null) {
			rs = MetadataResultSet.wrapResultSet(rs, factory,
					new MetadataResultSet.RSInfo(wrapMetadataRS));
		}
		return factory.wrapResultSet(rs);
	}

	protected ResultSet getUDTsImpl(String catalog, String schemaPattern,
			String typeNamePattern, int[] types) throws SQLException {
		return dmd.getUDTs(catalog, schemaPattern, typeNamePattern, types);
	}

	/**
	 * Retrieves the URL for this DBMS.
	 * 
	 * @return the URL or null if it cannot be generated
	 */
	public final String getURL() throws SQLException {
		String value = checkOverrideString("getURL");
		if (value == null) {
			value = getURLImpl();
		}
		return value;
	}

	protected String getURLImpl() throws SQLException {
		return dmd.getURL();
	}

	/**
	 * Retrieves the user name as known to this database.
	 * 
	 * @return the database user name
	 */
	public final String getUserName() throws SQLException {
		String value = checkOverrideString("getUserName");
		if (value == null) {
			value = getUserNameImpl();
		}
		return value;
	}

	protected String getUserNameImpl() throws SQLException {
		return dmd.getUserName();
	}

	/**
	 * Retrieves a description of a table's columns that are automatically
	 * updated when any value in a row is updated.
	 * 
	 * @param catalog
	 *            - a catalog name; must match the catalog name as it is stored
	 *            in the database; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param schema
	 *            - a schema name; must match the schema name as it is stored in
	 *            the database; "" retrieves those without a schema; null means
	 *            that the schema name should not be used to narrow the search
	 * @param table
	 *            - a table name; must match the table name as it is stored in
	 *            the database
	 * @return a ResultSet object in which each row is a column description
	 */
	public final ResultSet getVersionColumns(String catalog, String schema,
			String table) throws SQLException {
		ResultSet rs = executeSqlStatement("getVersionColumns", catalog,
				schema, table);
		if (null == rs) {
			rs = getVersionColumnsImpl(catalog, schema, table);
		}
		if (null == rs) {
			return rs;
		}
		String wrapMetadataRS = findProperty(String.format(
				"adaptor.wrap.metadata.resultset.%1$s", "getVersionColumns"));
		if (wrapMetadataRS != null) {
			rs = MetadataResultSet.wrapResultSet(rs, factory,
					new MetadataResultSet.RSInfo(wrapMetadataRS));
		}
		return factory.wrapResultSet(rs);
	}

	protected ResultSet getVersionColumnsImpl(String catalog, String schema,
			String table) throws SQLException {
		return dmd.getVersionColumns(catalog, schema, table);
	}

	/**
	 * Retrieves whether a visible row insert can be detected by calling the
	 * method ResultSet.rowInserted.
	 * 
	 * @param type
	 *            - the ResultSet type; one of ResultSet.TYPE_FORWARD_ONLY,
	 *            ResultSet.TYPE_SCROLL_INSENSITIVE, or
	 *            ResultSet.TYPE_SCROLL_SENSITIVE
	 * @return true if changes are detected by the result set type; false
	 *         otherwise
	 */
	public final boolean insertsAreDetected(int type) throws SQLException {
		// As with deletesAreDetected, a property override applies to every result set type; only a
		// configured statement sees type.
		Boolean value = checkOverrideBoolean("insertsAreDetected", type);
		if (value == null) {
			value = insertsAreDetectedImpl(type);
		}
		return value;
	}

	protected boolean insertsAreDetectedImpl(int type) throws SQLException {
		return dmd.insertsAreDetected(type);
	}

	/**
	 * Retrieves whether a catalog appears at the start of a fully qualified
	 * table name.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean isCatalogAtStart() throws SQLException {
		Boolean value = checkOverrideBoolean("isCatalogAtStart");
		if (value == null) {
			value = isCatalogAtStartImpl();
		}
		return value;
	}

	protected boolean isCatalogAtStartImpl() throws SQLException {
		return dmd.isCatalogAtStart();
	}

	/**
	 * Retrieves whether this database is in read-only mode.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean isReadOnly() throws SQLException {
		Boolean value = checkOverrideBoolean("isReadOnly");
		if (value == null) {
			value = isReadOnlyImpl();
		}
		return value;
	}

	protected boolean isReadOnlyImpl() throws SQLException {
		return dmd.isReadOnly();
	}

	/**
	 * Retrieves whether updates made to a LOB are made on a copy or directly to
	 * the LOB.
	 * 
	 * @return true if updates are made to a copy of the LOB; false if updates
	 *         are made directly to the LOB
	 */
	public final boolean locatorsUpdateCopy() throws SQLException {
		Boolean value = checkOverrideBoolean("locatorsUpdateCopy");
		if (value == null) {
			value = locatorsUpdateCopyImpl();
		}
		return value;
	}

	protected boolean locatorsUpdateCopyImpl() throws SQLException {
		return dmd.locatorsUpdateCopy();
	}

	/**
	 * Retrieves whether a result of null added to a non-null gives null.
	 * Note: in JDBC this *should* always be true.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean nullPlusNonNullIsNull() throws SQLException {
		Boolean value = checkOverrideBoolean("nullPlusNonNullIsNull");
		if (value == null) {
			value = nullPlusNonNullIsNullImpl();
		}
		return value;
	}

	protected boolean nullPlusNonNullIsNullImpl() throws SQLException {
		return dmd.nullPlusNonNullIsNull();

	}

	/**
	 * Retrieves whether NULL values are sorted at the end regardless of sort
	 * order.
	 *
	 * @return true if so; false otherwise
	 */
	public final boolean nullsAreSortedAtEnd() throws SQLException {
		Boolean value = checkOverrideBoolean("nullsAreSortedAtEnd");
		if (value == null) {
			value = nullsAreSortedAtEndImpl();
		}
		return value;
	}

	protected boolean nullsAreSortedAtEndImpl() throws SQLException {
		return dmd.nullsAreSortedAtEnd();
	}

	/**
	 * Retrieves whether NULL values are sorted at the start regardless of sort
	 * order.
	 *
	 * @return true if so; false otherwise
	 */
	public final boolean nullsAreSortedAtStart() throws SQLException {
		Boolean value = checkOverrideBoolean("nullsAreSortedAtStart");
		if (value == null) {
			value = nullsAreSortedAtStartImpl();
		}
		return value;
	}

	protected boolean nullsAreSortedAtStartImpl() throws SQLException {
		return dmd.nullsAreSortedAtStart();
	}

	/**
	 * Retrieves whether NULL values are sorted high.
	 *
	 * @return true if so; false otherwise
	 */
	public final boolean nullsAreSortedHigh() throws SQLException {
		Boolean value = checkOverrideBoolean("nullsAreSortedHigh");
		if (value == null) {
			value = nullsAreSortedHighImpl();
		}
		return value;
	}

	protected boolean nullsAreSortedHighImpl() throws SQLException {
		return dmd.nullsAreSortedHigh();
	}

	/**
	 * Retrieves whether NULL values are sorted low.
	 *
	 * @return true if so; false otherwise
	 */
	public final boolean nullsAreSortedLow() throws SQLException {
		Boolean value = checkOverrideBoolean("nullsAreSortedLow");
		if (value == null) {
			value = nullsAreSortedLowImpl();
		}
		return value;
	}

	protected boolean nullsAreSortedLowImpl() throws SQLException {
		return dmd.nullsAreSortedLow();
	}

	/**
	 * Retrieves whether deletes made by others are visible.
	 * 
	 * @param type
	 *            - the ResultSet type; one of ResultSet.TYPE_FORWARD_ONLY,
	 *            ResultSet.TYPE_SCROLL_INSENSITIVE, or
	 *            ResultSet.TYPE_SCROLL_SENSITIVE
	 * @return true if deletes made by others are visible for the result set
	 *         type; false otherwise
	 */
	public final boolean othersDeletesAreVisible(int type) throws SQLException {
		// The property override ignores type and answers for all result set types alike.
		Boolean value = checkOverrideBoolean("othersDeletesAreVisible", type);
		if (value == null) {
			value = othersDeletesAreVisibleImpl(type);
		}
		return value;
	}

	protected boolean othersDeletesAreVisibleImpl(int type) throws SQLException {
		return dmd.othersDeletesAreVisible(type);
	}

	/**
	 * Retrieves whether inserts made by others are visible.
	 * 
	 * @param type
	 *            - the ResultSet type; one of ResultSet.TYPE_FORWARD_ONLY,
	 *            ResultSet.TYPE_SCROLL_INSENSITIVE, or
	 *            ResultSet.TYPE_SCROLL_SENSITIVE
	 * @return true if inserts made by others are visible for the result set
	 *         type; false otherwise
	 */
	public final boolean othersInsertsAreVisible(int type) throws SQLException {
		// The property override ignores type and answers for all result set types alike.
		Boolean value = checkOverrideBoolean("othersInsertsAreVisible", type);
		if (value == null) {
			value = othersInsertsAreVisibleImpl(type);
		}
		return value;
	}

	protected boolean othersInsertsAreVisibleImpl(int type) throws SQLException {
		return dmd.othersInsertsAreVisible(type);
	}

	/**
	 * Retrieves whether changes made by others are visible.
	 * 
	 * @param type
	 *            - the ResultSet type; one of ResultSet.TYPE_FORWARD_ONLY,
	 *            ResultSet.TYPE_SCROLL_INSENSITIVE, or
	 *            ResultSet.TYPE_SCROLL_SENSITIVE
	 * @return true if changes made by others are visible for the result set
	 *         type; false otherwise
	 */
	public final boolean othersUpdatesAreVisible(int type) throws SQLException {
		// The property override ignores type and answers for all result set types alike.
		Boolean value = checkOverrideBoolean("othersUpdatesAreVisible", type);
		if (value == null) {
			value = othersUpdatesAreVisibleImpl(type);
		}
		return value;
	}

	protected boolean othersUpdatesAreVisibleImpl(int type) throws SQLException {
		return dmd.othersUpdatesAreVisible(type);
	}

	/**
	 * Retrieves whether deletes made by this result set are visible.
	 * 
	 * @param type
	 *            - the ResultSet type; one of ResultSet.TYPE_FORWARD_ONLY,
	 *            ResultSet.TYPE_SCROLL_INSENSITIVE, or
	 *            ResultSet.TYPE_SCROLL_SENSITIVE
	 * @return true if deletes made by this result set are visible for the
	 *         result set type; false otherwise
	 */
	public final boolean ownDeletesAreVisible(int type) throws SQLException {
		// The property override ignores type and answers for all result set types alike.
		Boolean value = checkOverrideBoolean("ownDeletesAreVisible", type);
		if (value == null) {
			value = ownDeletesAreVisibleImpl(type);
		}
		return value;
	}

	protected boolean ownDeletesAreVisibleImpl(int type) throws SQLException {
		return dmd.ownDeletesAreVisible(type);
	}

	/**
	 * Retrieves whether inserts made by this result set are visible.
	 * 
	 * @param type
	 *            - the ResultSet type; one of ResultSet.TYPE_FORWARD_ONLY,
	 *            ResultSet.TYPE_SCROLL_INSENSITIVE, or
	 *            ResultSet.TYPE_SCROLL_SENSITIVE
	 * @return true if inserts made by this result set are visible for the
	 *         result set type; false otherwise
	 */
	public final boolean ownInsertsAreVisible(int type) throws SQLException {
		// The property override ignores type and answers for all result set types alike.
		Boolean value = checkOverrideBoolean("ownInsertsAreVisible", type);
		if (value == null) {
			value = ownInsertsAreVisibleImpl(type);
		}
		return value;
	}

	protected boolean ownInsertsAreVisibleImpl(int type) throws SQLException {
		return dmd.ownInsertsAreVisible(type);
	}

	/**
	 * Retrieves whether updates made by this result set are visible.
	 * 
	 * @param type
	 *            - the ResultSet type; one of ResultSet.TYPE_FORWARD_ONLY,
	 *            ResultSet.TYPE_SCROLL_INSENSITIVE, or
	 *            ResultSet.TYPE_SCROLL_SENSITIVE
	 * @return true if updates made by this result set are visible for the
	 *         result set type; false otherwise
	 */
	public final boolean ownUpdatesAreVisible(int type) throws SQLException {
		// The property override ignores type and answers for all result set types alike.
		Boolean value = checkOverrideBoolean("ownUpdatesAreVisible", type);
		if (value == null) {
			value = ownUpdatesAreVisibleImpl(type);
		}
		return value;
	}

	protected boolean ownUpdatesAreVisibleImpl(int type) throws SQLException {
		return dmd.ownUpdatesAreVisible(type);
	}

	/**
	 * Retrieves whether this database treats mixed case unquoted SQL
	 * identifiers as case insensitive and stores them in lower case.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean storesLowerCaseIdentifiers() throws SQLException {
		Boolean value = checkOverrideBoolean("storesLowerCaseIdentifiers");
		if (value == null) {
			value = storesLowerCaseIdentifiersImpl();
		}
		return value;
	}

	protected boolean storesLowerCaseIdentifiersImpl() throws SQLException {
		return dmd.storesLowerCaseIdentifiers();
	}

	/**
	 * Retrieves whether this database treats mixed case quoted SQL identifiers
	 * as case insensitive and stores them in lower case.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
		Boolean value = checkOverrideBoolean("storesLowerCaseQuotedIdentifiers");
		if (value == null) {
			value = storesLowerCaseQuotedIdentifiersImpl();
		}
		return value;
	}

	protected boolean storesLowerCaseQuotedIdentifiersImpl()
			throws SQLException {
		return dmd.storesLowerCaseQuotedIdentifiers();
	}

	/**
	 * Retrieves whether this database treats mixed case unquoted SQL
	 * identifiers as case insensitive and stores them in mixed case.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean storesMixedCaseIdentifiers() throws SQLException {
		Boolean value = checkOverrideBoolean("storesMixedCaseIdentifiers");
		if (value == null) {
			value = storesMixedCaseIdentifiersImpl();
		}
		return value;
	}

	protected boolean storesMixedCaseIdentifiersImpl() throws SQLException {
		return dmd.storesMixedCaseIdentifiers();
	}

	/**
	 * Retrieves whether this database treats mixed case quoted SQL identifiers
	 * as case insensitive and stores them in mixed case.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
		Boolean value = checkOverrideBoolean("storesMixedCaseQuotedIdentifiers");
		if (value == null) {
			value = storesMixedCaseQuotedIdentifiersImpl();
		}
		return value;
	}

	protected boolean storesMixedCaseQuotedIdentifiersImpl()
			throws SQLException {
		return dmd.storesMixedCaseQuotedIdentifiers();
	}

	/**
	 * Retrieves whether this database treats mixed case unquoted SQL
	 * identifiers as case insensitive and stores them in upper case.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean storesUpperCaseIdentifiers() throws SQLException {
		Boolean value = checkOverrideBoolean("storesUpperCaseIdentifiers");
		if (value == null) {
			value = storesUpperCaseIdentifiersImpl();
		}
		return value;
	}

	protected boolean storesUpperCaseIdentifiersImpl() throws SQLException {
		return dmd.storesUpperCaseIdentifiers();
	}

	/**
	 * Retrieves whether this database treats mixed case quoted SQL identifiers
	 * as case insensitive and stores them in upper case.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
		Boolean value = checkOverrideBoolean("storesUpperCaseQuotedIdentifiers");
		if (value == null) {
			value = storesUpperCaseQuotedIdentifiersImpl();
		}
		return value;
	}

	protected boolean storesUpperCaseQuotedIdentifiersImpl()
			throws SQLException {
		return dmd.storesUpperCaseQuotedIdentifiers();
	}

	/**
	 * Retrieves whether this database supports the ANSI92 entry level SQL
	 * grammar.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsANSI92EntryLevelSQL() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsANSI92EntryLevelSQL");
		if (value == null) {
			value = supportsANSI92EntryLevelSQLImpl();
		}
		return value;
	}

	protected boolean supportsANSI92EntryLevelSQLImpl() throws SQLException {
		return dmd.supportsANSI92EntryLevelSQL();
	}

	/**
	 * Retrieves whether this database supports the ANSI92 full SQL grammar.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsANSI92FullSQL() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsANSI92FullSQL");
		if (value == null) {
			value = supportsANSI92FullSQLImpl();
		}
		return value;
	}

	protected boolean supportsANSI92FullSQLImpl() throws SQLException {
		return dmd.supportsANSI92FullSQL();
	}

	/**
	 * Retrieves whether this database supports the ANSI92 intermediate SQL
	 * grammar supported.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsANSI92IntermediateSQL() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsANSI92IntermediateSQL");
		if (value == null) {
			value = supportsANSI92IntermediateSQLImpl();
		}
		return value;
	}

	protected boolean supportsANSI92IntermediateSQLImpl() throws SQLException {
		return dmd.supportsANSI92IntermediateSQL();
	}

	/**
	 * Retrieves whether this database supports ALTER TABLE with add column.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsAlterTableWithAddColumn() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsAlterTableWithAddColumn");
		if (value == null) {
			value = supportsAlterTableWithAddColumnImpl();
		}
		return value;
	}

	protected boolean supportsAlterTableWithAddColumnImpl() throws SQLException {
		return dmd.supportsAlterTableWithAddColumn();
	}

	/**
	 * Retrieves whether this database supports ALTER TABLE with drop column.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsAlterTableWithDropColumn() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsAlterTableWithDropColumn");
		if (value == null) {
			value = supportsAlterTableWithDropColumnImpl();
		}
		return value;
	}

	protected boolean supportsAlterTableWithDropColumnImpl()
			throws SQLException {
		return dmd.supportsAlterTableWithDropColumn();
	}

	/**
	 * Retrieves whether this database supports batch updates.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsBatchUpdates() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsBatchUpdates");
		if (value == null) {
			value = supportsBatchUpdatesImpl();
		}
		return value;
	}

	protected boolean supportsBatchUpdatesImpl() throws SQLException {
		return dmd.supportsBatchUpdates();
	}

	/**
	 * Retrieves whether a catalog name can be used in a data manipulation
	 * statement.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsCatalogsInDataManipulation()
			throws SQLException {
		Boolean value = checkOverrideBoolean("supportsCatalogsInDataManipulation");
		if (value == null) {
			value = supportsCatalogsInDataManipulationImpl();
		}
		return value;
	}

	protected boolean supportsCatalogsInDataManipulationImpl()
			throws SQLException {
		return dmd.supportsCatalogsInDataManipulation();

	}

	/**
	 * Retrieves whether a catalog name can be used in an index definition
	 * statement.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsCatalogsInIndexDefinitions()
			throws SQLException {
		Boolean value = checkOverrideBoolean("supportsCatalogsInIndexDefinitions");
		if (value == null) {
			value = supportsCatalogsInIndexDefinitionsImpl();
		}
		return value;
	}

	protected boolean supportsCatalogsInIndexDefinitionsImpl()
			throws SQLException {
		return dmd.supportsCatalogsInIndexDefinitions();
	}

	/**
	 * Retrieves whether a catalog name can be used in a privilege definition
	 * statement.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsCatalogsInPrivilegeDefinitions()
			throws SQLException {
		Boolean value = checkOverrideBoolean("supportsCatalogsInPrivilegeDefinitions");
		if (value == null) {
			value = supportsCatalogsInPrivilegeDefinitionsImpl();
		}
		return value;
	}

	protected boolean supportsCatalogsInPrivilegeDefinitionsImpl()
			throws SQLException {
		return dmd.supportsCatalogsInPrivilegeDefinitions();
	}

	/**
	 * Retrieves whether a catalog name can be used in a procedure call
	 * statement.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsCatalogsInProcedureCalls() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsCatalogsInProcedureCalls");
		if (value == null) {
			value = supportsCatalogsInProcedureCallsImpl();
		}
		return value;
	}

	protected boolean supportsCatalogsInProcedureCallsImpl()
			throws SQLException {
		return dmd.supportsCatalogsInProcedureCalls();
	}

	/**
	 * Retrieves whether a catalog name can be used in a table definition
	 * statement.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsCatalogsInTableDefinitions()
			throws SQLException {
		Boolean value = checkOverrideBoolean("supportsCatalogsInTableDefinitions");
		if (value == null) {
			value = supportsCatalogsInTableDefinitionsImpl();
		}
		return value;
	}

	protected boolean supportsCatalogsInTableDefinitionsImpl()
			throws SQLException {
		return dmd.supportsCatalogsInTableDefinitions();
	}

	/**
	 * Retrieves whether this database supports column aliasing.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsColumnAliasing() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsColumnAliasing");
		if (value == null) {
			value = supportsColumnAliasingImpl();
		}
		return value;
	}

	protected boolean supportsColumnAliasingImpl() throws SQLException {
		return dmd.supportsColumnAliasing();
	}

	/**
	 * Retrieves whether this database supports various conversions to JDBC
	 * types.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsConvert() throws SQLException {
		// The override property 'adaptor.method.override.supportsConvert' is shared with
		// supportsConvert(int, int). Setting it answers both methods at once.
		Boolean value = checkOverrideBoolean("supportsConvert");
		if (value == null) {
			value = supportsConvertImpl();
		}
		return value;
	}

	protected boolean supportsConvertImpl() throws SQLException {
		return dmd.supportsConvert();
	}

	/**
	 * Retrieves whether this database supports conversions between the given
	 * JDBC types.
	 * 
	 * @param fromType
	 *            - the type to convert from
	 * @param toType
	 *            - the type to convert to
	 * @return true if so; false otherwise
	 */
	public final boolean supportsConvert(int fromType, int toType)
			throws SQLException {
		// Both type codes reach a configured statement, fromType first. The property override has
		// the same key as the no-argument form and applies to every pair of types.
		Boolean value = checkOverrideBoolean("supportsConvert", fromType, toType);
		if (value == null) {
			value = supportsConvertImpl(fromType, toType);
		}
		return value;
	}

	protected boolean supportsConvertImpl(int fromType, int toType)
			throws SQLException {
		return dmd.supportsConvert(fromType, toType);
	}

	/**
	 * Retrieves whether this database can support JDBC core SQL grammar.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsCoreSQLGrammar() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsCoreSQLGrammar");
		if (value == null) {
			value = supportsCoreSQLGrammarImpl();
		}
		return value;
	}

	protected boolean supportsCoreSQLGrammarImpl() throws SQLException {
		return dmd.supportsCoreSQLGrammar();
	}
	
	/**
	 * Retrieves whether this database supports correlated subqueries.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsCorrelatedSubqueries() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsCorrelatedSubqueries");
		if (value == null) {
			value = supportsCorrelatedSubqueriesImpl();
		}
		return value;
	}

	protected boolean supportsCorrelatedSubqueriesImpl() throws SQLException {
		return dmd.supportsCorrelatedSubqueries();
	}

	/**
	 * Retrieves whether this database supports both data definition and data
	 * manipulation statements within a transaction.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsDataDefinitionAndDataManipulationTransactions()
			throws SQLException {
		Boolean value = checkOverrideBoolean("supportsDataDefinitionAndDataManipulationTransactions");
		if (value == null) {
			value = supportsDataDefinitionAndDataManipulationTransactionsImpl();
		}
		return value;
	}

	protected boolean supportsDataDefinitionAndDataManipulationTransactionsImpl()
			throws SQLException {
		return dmd
				.supportsDataDefinitionAndDataManipulationTransactions();
	}

	/**
	 * Retrieves whether this database supports only data manipulation
	 * statements within a transaction.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsDataManipulationTransactionsOnly()
			throws SQLException {
		Boolean value = checkOverrideBoolean("supportsDataManipulationTransactionsOnly");
		if (value == null) {
			value = supportsDataManipulationTransactionsOnlyImpl();
		}
		return value;
	}

	protected boolean supportsDataManipulationTransactionsOnlyImpl()
			throws SQLException {
		return dmd.supportsDataManipulationTransactionsOnly();
	}

	/**
	 * Retrieves whether, when table correlation names are supported, they are
	 * restricted to being different from the names of the tables.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsDifferentTableCorrelationNames()
			throws SQLException {
		Boolean value = checkOverrideBoolean("supportsDifferentTableCorrelationNames");
		if (value == null) {
			value = supportsDifferentTableCorrelationNamesImpl();
		}
		return value;
	}

	protected boolean supportsDifferentTableCorrelationNamesImpl()
			throws SQLException {
		return dmd.supportsDifferentTableCorrelationNames();
	}

	/**
	 * Retrieves whether this database supports expressions in ORDER BY lists.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsExpressionsInOrderBy() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsExpressionsInOrderBy");
		if (value == null) {
			value = supportsExpressionsInOrderByImpl();
		}
		return value;
	}

	protected boolean supportsExpressionsInOrderByImpl() throws SQLException {
		return dmd.supportsExpressionsInOrderBy();
	}

	/**
	 * Retrieves whether this database supports the ODBC Extended SQL grammar.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsExtendedSQLGrammar() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsExtendedSQLGrammar");
		if (value == null) {
			value = supportsExtendedSQLGrammarImpl();
		}
		return value;
	}

	protected boolean supportsExtendedSQLGrammarImpl() throws SQLException {
		return dmd.supportsExtendedSQLGrammar();
	}

	/**
	 * Retrieves whether this database supports full nested outer joins.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsFullOuterJoins() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsFullOuterJoins");
		if (value == null) {
			value = supportsFullOuterJoinsImpl();
		}
		return value;
	}

	protected boolean supportsFullOuterJoinsImpl() throws SQLException {
		return dmd.supportsFullOuterJoins();
	}

	/**
	 * Retrieves whether auto-generated keys can be retrieved after a statement
	 * has been executed.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsGetGeneratedKeys() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsGetGeneratedKeys");
		if (value == null) {
			value = supportsGetGeneratedKeysImpl();
		}
		return value;
	}

	protected boolean supportsGetGeneratedKeysImpl() throws SQLException {
		return dmd.supportsGetGeneratedKeys();
	}

	/**
	 * Retrieves whether this database supports some form of group by statement.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsGroupBy() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsGroupBy");
		if (value == null) {
			value = supportsGroupByImpl();
		}
		return value;
	}

	protected boolean supportsGroupByImpl() throws SQLException {
		return dmd.supportsGroupBy();
	}

	/**
	 * Retrieves whether this database supports using columns not included in
	 * the SELECT list in a GROUP BY clause, provided that all of the columns in
	 * the SELECT list are included in the GROUP BY clause.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsGroupByBeyondSelect() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsGroupByBeyondSelect");
		if (value == null) {
			value = supportsGroupByBeyondSelectImpl();
		}
		return value;
	}

	protected boolean supportsGroupByBeyondSelectImpl() throws SQLException {
		return dmd.supportsGroupByBeyondSelect();
	}

	/**
	 * Retrieves whether this database supports using a column not in the SELECT
	 * list in a group by statement if there is a group by statement.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsGroupByUnrelated() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsGroupByUnrelated");
		if (value == null) {
			value = supportsGroupByUnrelatedImpl();
		}
		return value;
	}

	protected boolean supportsGroupByUnrelatedImpl() throws SQLException {
		return dmd.supportsGroupByUnrelated();
	}

	/**
	 * Retrieves whether this database supports the ODBC Integrity Enhancement
	 * Facility.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsIntegrityEnhancementFacility()
			throws SQLException {
		Boolean value = checkOverrideBoolean("supportsIntegrityEnhancementFacility");
		if (value == null) {
			value = supportsIntegrityEnhancementFacilityImpl();
		}
		return value;
	}

	protected boolean supportsIntegrityEnhancementFacilityImpl()
			throws SQLException {
		return dmd.supportsIntegrityEnhancementFacility();
	}

	/**
	 * Retrieves whether this database supports specifying a LIKE escape
	 * clause.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsLikeEscapeClause() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsLikeEscapeClause");
		if (value == null) {
			value = supportsLikeEscapeClauseImpl();
		}
		return value;
	}

	protected boolean supportsLikeEscapeClauseImpl() throws SQLException {
		return dmd.supportsLikeEscapeClause();
	}

	/**
	 * Retrieves whether this database provides limited support for outer joins.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsLimitedOuterJoins() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsLimitedOuterJoins");
		if (value == null) {
			value = supportsLimitedOuterJoinsImpl();

		}
		return value;
	}

	protected boolean supportsLimitedOuterJoinsImpl() throws SQLException {
		return dmd.supportsLimitedOuterJoins();
	}

	/**
	 * Retrieves whether this database supports minimum SQL grammar.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsMinimumSQLGrammar() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsMinimumSQLGrammar");
		if (value == null) {
			value = supportsMinimumSQLGrammarImpl();
		}
		return value;
	}

	protected boolean supportsMinimumSQLGrammarImpl() throws SQLException {
		return dmd.supportsMinimumSQLGrammar();
	}

	/**
	 * Retrieves whether this database treats mixed case unquoted SQL
	 * identifiers as case sensitive and as a result stores them in mixed case.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsMixedCaseIdentifiers() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsMixedCaseIdentifiers");
		if (value == null) {
			value = supportsMixedCaseIdentifiersImpl();
		}
		return value;
	}

	protected boolean supportsMixedCaseIdentifiersImpl() throws SQLException {
		return dmd.supportsMixedCaseIdentifiers();
	}

	/**
	 * Retrieves whether this database treats mixed case quoted SQL identifiers
	 * as case sensitive and as a result stores them in mixed case.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsMixedCaseQuotedIdentifiers()
			throws SQLException {
		Boolean value = checkOverrideBoolean("supportsMixedCaseQuotedIdentifiers");
		if (value == null) {
			value = supportsMixedCaseQuotedIdentifiersImpl();
		}
		return value;
	}

	protected boolean supportsMixedCaseQuotedIdentifiersImpl()
			throws SQLException {
		return dmd.supportsMixedCaseQuotedIdentifiers();
	}

	/**
	 * Retrieves whether it is possible to have multiple query ResultSets open
	 * simultaneously
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsMultipleOpenResults() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsMultipleOpenResults");
		if (value == null) {
			value = supportsMultipleOpenResultsImpl();
		}
		return value;
	}

	protected boolean supportsMultipleOpenResultsImpl() throws SQLException {
		return dmd.supportsMultipleOpenResults();
	}

	/**
	 * Retrieves whether multiple result sets can be returned from executing an
	 * SQL statement.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsMultipleResultSets() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsMultipleResultSets");
		if (value == null) {
			value = supportsMultipleResultSetsImpl();
		}
		return value;
	}

	protected boolean supportsMultipleResultSetsImpl() throws SQLException {
		return dmd.supportsMultipleResultSets();
	}

	/**
	 * Retrieves whether this database allows having multiple transactions open
	 * at once on different connections
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsMultipleTransactions() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsMultipleTransactions");
		if (value == null) {
			value = supportsMultipleTransactionsImpl();
		}
		return value;
	}

	protected boolean supportsMultipleTransactionsImpl() throws SQLException {
		return dmd.supportsMultipleTransactions();
	}

	/**
	 * Retrieves whether CallableStatements are supported with named parameters
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsNamedParameters() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsNamedParameters");
		if (value == null) {
			value = supportsNamedParametersImpl();
		}
		return value;
	}

	protected boolean supportsNamedParametersImpl() throws SQLException {
		return dmd.supportsNamedParameters();
	}

	/**
	 * Retrieves whether columns may be defined as non-nullable
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsNonNullableColumns() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsNonNullableColumns");
		if (value == null) {
			value = supportsNonNullableColumnsImpl();
		}
		return value;
	}

	protected boolean supportsNonNullableColumnsImpl() throws SQLException {
		return dmd.supportsNonNullableColumns();
	}

	/**
	 * Retrieves whether cursors can be open when a commit is made.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsOpenCursorsAcrossCommit() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsOpenCursorsAcrossCommit");
		if (value == null) {
			value = supportsOpenCursorsAcrossCommitImpl();
		}
		return value;
	}

	protected boolean supportsOpenCursorsAcrossCommitImpl() throws SQLException {
		return dmd.supportsOpenCursorsAcrossCommit();
	}

	/**
	 * Retrieves whether cursors can be open when a rollback is made.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsOpenCursorsAcrossRollback()
			throws SQLException {
		Boolean value = checkOverrideBoolean("supportsOpenCursorsAcrossRollback");
		if (value == null) {
			value = supportsOpenCursorsAcrossRollbackImpl();
		}
		return value;
	}

	protected boolean supportsOpenCursorsAcrossRollbackImpl()
			throws SQLException {
		return dmd.supportsOpenCursorsAcrossRollback();
	}

	/**
	 * Retrieves whether statements can be open when a commit is made.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsOpenStatementsAcrossCommit() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsOpenStatementsAcrossCommit");
		if (value == null) {
			value = supportsOpenStatementsAcrossCommitImpl();
		}
		return value;
	}

	protected boolean supportsOpenStatementsAcrossCommitImpl()
			throws SQLException {
		return dmd.supportsOpenStatementsAcrossCommit();
	}

	/**
	 * Retrieves whether statements can be open when a rollback is made.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsOpenStatementsAcrossRollback() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsOpenStatementsAcrossRollback");
		if (value == null) {
			value = supportsOpenStatementsAcrossRollbackImpl();
		}
		return value;
	}

	protected boolean supportsOpenStatementsAcrossRollbackImpl()
			throws SQLException {
		return dmd.supportsOpenStatementsAcrossRollback();
	}

	/**
	 * Retrieves whether a column not in the SELECT list can be used in the
	 * ORDER BY statement.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsOrderByUnrelated() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsOrderByUnrelated");
		if (value == null) {
			value = supportsOrderByUnrelatedImpl();
		}
		return value;
	}

	protected boolean supportsOrderByUnrelatedImpl() throws SQLException {
		return dmd.supportsOrderByUnrelated();
	}

	/**
	 * Retrieves whether this database supports some form of outer join.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsOuterJoins() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsOuterJoins");
		if (value == null) {
			value = supportsOuterJoinsImpl();
		}
		return value;
	}

	protected boolean supportsOuterJoinsImpl() throws SQLException {
		return dmd.supportsOuterJoins();
	}

	/**
	 * Retrieves whether this database supports positioned DELETE statements.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsPositionedDelete() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsPositionedDelete");
		if (value == null) {
			value = supportsPositionedDeleteImpl();
		}
		return value;
	}

	protected boolean supportsPositionedDeleteImpl() throws SQLException {
		return dmd.supportsPositionedDelete();
	}

	/**
	 * Retrieves whether this database supports positioned UPDATE statements.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsPositionedUpdate() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsPositionedUpdate");
		if (value == null) {
			value = supportsPositionedUpdateImpl();
		}
		return value;
	}

	protected boolean supportsPositionedUpdateImpl() throws SQLException {
		return dmd.supportsPositionedUpdate();
	}

	/**
	 * Retrieves whether, for the given ResultSet type, this database supports
	 * the given ResultSet concurrency type.
	 * 
	 * @param type
	 *            - a ResultSet type; one of ResultSet.TYPE_FORWARD_ONLY,
	 *            ResultSet.TYPE_SCROLL_INSENSITIVE, or
	 *            ResultSet.TYPE_SCROLL_SENSITIVE
	 * @param concurrency
	 *            - a concurrency type; one of ResultSet.CONCUR_READ_ONLY or
	 *            ResultSet.CONCUR_UPDATABLE
	 * @return true if type and concurrency needed is supported for result set
	 */
	public final boolean supportsResultSetConcurrency(int type, int concurrency)
			throws SQLException {
		// A property override answers for every type and concurrency pair. Only a configured
		// statement can tell pairs apart.
		Boolean value = checkOverrideBoolean("supportsResultSetConcurrency", type, concurrency);
		if (value == null) {
			value = supportsResultSetConcurrencyImpl(type, concurrency);
		}
		return value;
	}

	protected boolean supportsResultSetConcurrencyImpl(int type,
			int concurrency) throws SQLException {
		return dmd.supportsResultSetConcurrency(type, concurrency);

	}

	/**
	 * Retrieves whether this database supports the given result set holdability.
	 * 
	 * @param holdability
	 *            - one of the following constants:
	 *            ResultSet.HOLD_CURSORS_OVER_COMMIT or
	 *            ResultSet.CLOSE_CURSORS_AT_COMMIT
	 * @return true if so; false otherwise
	 */
	public final boolean supportsResultSetHoldability(int holdability)
			throws SQLException {
		// A property override answers for every holdability value passed in.
		Boolean value = checkOverrideBoolean("supportsResultSetHoldability", holdability);
		if (value == null) {
			value = supportsResultSetHoldabilityImpl(holdability);
		}
		return value;
	}

	protected boolean supportsResultSetHoldabilityImpl(int holdability)
			throws SQLException {
		return dmd.supportsResultSetHoldability(holdability);
	}

	/**
	 * Retrieves whether this database supports the given ResultSet type.
	 * 
	 * @param type
	 *            - the ResultSet type; one of ResultSet.TYPE_FORWARD_ONLY,
	 *            ResultSet.TYPE_SCROLL_INSENSITIVE, or
	 *            ResultSet.TYPE_SCROLL_SENSITIVE
	 * @return true if result set type is supported; false otherwise
	 */
	public final boolean supportsResultSetType(int type) throws SQLException {
		// A property override answers for every result set type passed in.
		Boolean value = checkOverrideBoolean("supportsResultSetType", type);
		if (value == null) {
			value = supportsResultSetTypeImpl(type);
		}
		return value;
	}

	protected boolean supportsResultSetTypeImpl(int type) throws SQLException {
		return dmd.supportsResultSetType(type);
	}

	/**
	 * Retrieves whether savepoints are supported.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsSavepoints() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsSavepoints");
		if (value == null) {
			value = supportsSavepointsImpl();
		}
		return value;
	}

	protected boolean supportsSavepointsImpl() throws SQLException {
		return dmd.supportsSavepoints();
	}

	/**
	 * Retrieves whether schema names can be used in a data manipulation
	 * statement.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsSchemasInDataManipulation()
			throws SQLException {
		Boolean value = checkOverrideBoolean("supportsSchemasInDataManipulation");
		if (value == null) {
			value = supportsSchemasInDataManipulationImpl();
		}
		return value;
	}

	protected boolean supportsSchemasInDataManipulationImpl()
			throws SQLException {
		return dmd.supportsSchemasInDataManipulation();
	}

	/**
	 * Retrieves whether schema names can be used in an index definition
	 * statement.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsSchemasInIndexDefinitions()
			throws SQLException {
		Boolean value = checkOverrideBoolean("supportsSchemasInIndexDefinitions");
		if (value == null) {
			value = supportsSchemasInIndexDefinitionsImpl();
		}
		return value;
	}

	protected boolean supportsSchemasInIndexDefinitionsImpl()
			throws SQLException {
		return dmd.supportsSchemasInIndexDefinitions();
	}

	/**
	 * Retrieves whether schema names can be used in a privilege definition
	 * statement.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsSchemasInPrivilegeDefinitions()
			throws SQLException {
		Boolean value = checkOverrideBoolean("supportsSchemasInPrivilegeDefinitions");
		if (value == null) {
			value = supportsSchemasInPrivilegeDefinitionsImpl();
		}
		return value;
	}

	protected boolean supportsSchemasInPrivilegeDefinitionsImpl()
			throws SQLException {
		return dmd.supportsSchemasInPrivilegeDefinitions();
	}

	/**
	 * Retrieves whether schema names can be used in a procedure call statement.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsSchemasInProcedureCalls() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsSchemasInProcedureCalls");
		if (value == null) {
			value = supportsSchemasInProcedureCallsImpl();
		}
		return value;
	}

	protected boolean supportsSchemasInProcedureCallsImpl() throws SQLException {
		return dmd.supportsSchemasInProcedureCalls();

	}

	/**
	 * Retrieves whether schema names can be used in a table definition
	 * statement.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsSchemasInTableDefinitions() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsSchemasInTableDefinitions");
		if (value == null) {
			value = supportsSchemasInTableDefinitionsImpl();
		}
		return value;
	}

	protected boolean supportsSchemasInTableDefinitionsImpl() throws SQLException {
		return dmd.supportsSchemasInTableDefinitions();

	}

	/**
	 * Retrieves whether a SELECT FOR UPDATE statement can be used.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsSelectForUpdate() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsSelectForUpdate");
		if (value == null) {
			value = supportsSelectForUpdateImpl();
		}
		return value;
	}

	protected boolean supportsSelectForUpdateImpl() throws SQLException {
		return dmd.supportsSelectForUpdate();
	}

	/**
	 * Retrieves whether this database supports statement pooling.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsStatementPooling() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsStatementPooling");
		if (value == null) {
			value = supportsStatementPoolingImpl();
		}
		return value;
	}

	protected boolean supportsStatementPoolingImpl() throws SQLException {
		return dmd.supportsStatementPooling();
	}

	/**
	 * Retrieves whether this database supports invoking user-defined or vendor
	 * functions using the stored procedure escape syntax.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsStoredFunctionsUsingCallSyntax()
			throws SQLException {
		Boolean value = checkOverrideBoolean("supportsStoredFunctionsUsingCallSyntax");
		if (value == null) {
			value = supportsStoredFunctionsUsingCallSyntaxImpl();
		}
		return value;
	}

	protected boolean supportsStoredFunctionsUsingCallSyntaxImpl()
			throws SQLException {
		return dmd.supportsStoredFunctionsUsingCallSyntax();
	}

	/**
	 * Retrieves whether this database supports stored procedure calls.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsStoredProcedures() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsStoredProcedures");
		if (value == null) {
			value = supportsStoredProceduresImpl();
		}
		return value;
	}

	protected boolean supportsStoredProceduresImpl() throws SQLException {
		return dmd.supportsStoredProcedures();
	}

	/**
	 * Retrieves whether subqueries in comparison expressions are supported.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsSubqueriesInComparisons() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsSubqueriesInComparisons");
		if (value == null) {
			value = supportsSubqueriesInComparisonsImpl();
		}
		return value;
	}

	protected boolean supportsSubqueriesInComparisonsImpl() throws SQLException {
		return dmd.supportsSubqueriesInComparisons();
	}

	/**
	 * Retrieves whether subqueries in 'exists' expressions are supported.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsSubqueriesInExists() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsSubqueriesInExists");
		if (value == null) {
			value = supportsSubqueriesInExistsImpl();
		}
		return value;
	}

	protected boolean supportsSubqueriesInExistsImpl() throws SQLException {
		return dmd.supportsSubqueriesInExists();
	}

	/**
	 * Retrieves whether subqueries in 'in' statements are supported.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsSubqueriesInIns() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsSubqueriesInIns");
		if (value == null) {
			value = supportsSubqueriesInInsImpl();
		}
		return value;
	}

	protected boolean supportsSubqueriesInInsImpl() throws SQLException {
		return dmd.supportsSubqueriesInIns();
	}

	/**
	 * Retrieves whether subqueries in quantified expressions are supported.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsSubqueriesInQuantifieds() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsSubqueriesInQuantifieds");
		if (value == null) {
			value = supportsSubqueriesInQuantifiedsImpl();
		}
		return value;
	}

	protected boolean supportsSubqueriesInQuantifiedsImpl() throws SQLException {
		return dmd.supportsSubqueriesInQuantifieds();
	}

	/**
	 * Retrieves whether this database supports table correlation names.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsTableCorrelationNames() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsTableCorrelationNames");
		if (value == null) {
			value = supportsTableCorrelationNamesImpl();
		}
		return value;
	}

	protected boolean supportsTableCorrelationNamesImpl() throws SQLException {
		return dmd.supportsTableCorrelationNames();
	}

	/**
	 * Retrieves whether this database supports the given transaction isolation
	 * level.
	 * 
	 * @param level
	 *            - one of the transaction isolation levels defined in
	 *            Connection
	 * @return true if so; false otherwise
	 */
	public final boolean supportsTransactionIsolationLevel(int level)
			throws SQLException {
		// A property override answers for every isolation level. Only a configured statement
		// receives level.
		Boolean value = checkOverrideBoolean("supportsTransactionIsolationLevel", level);
		if (value == null) {
			value = supportsTransactionIsolationLevelImpl(level);
		}
		return value;
	}

	protected boolean supportsTransactionIsolationLevelImpl(int level)
			throws SQLException {
		return dmd.supportsTransactionIsolationLevel(level);
	}

	/**
	 * Retrieves whether this database supports transactions.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsTransactions() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsTransactions");
		if (value == null) {
			value = supportsTransactionsImpl();
		}
		return value;
	}

	protected boolean supportsTransactionsImpl() throws SQLException {
		return dmd.supportsTransactions();
	}

	/**
	 * Retrieves whether this database supports SQL UNION.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsUnion() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsUnion");
		if (value == null) {
			value = supportsUnionImpl();
		}
		return value;
	}

	protected boolean supportsUnionImpl() throws SQLException {
		return dmd.supportsUnion();
	}

	/**
	 * Retrieves whether this database supports SQL UNION ALL.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean supportsUnionAll() throws SQLException {
		Boolean value = checkOverrideBoolean("supportsUnionAll");
		if (value == null) {
			value = supportsUnionAllImpl();
		}
		return value;
	}

	protected boolean supportsUnionAllImpl() throws SQLException {
		return dmd.supportsUnionAll();
	}

	/**
	 * Retrieves whether or not a visible row update can be detected by calling
	 * the method ResultSet.rowUpdated.
	 * 
	 * @param type
	 *            - the ResultSet type; one of ResultSet.TYPE_FORWARD_ONLY,
	 *            ResultSet.TYPE_SCROLL_INSENSITIVE, or
	 *            ResultSet.TYPE_SCROLL_SENSITIVE
	 * @return true if changes are detected by the result set type; false
	 *         otherwise
	 */
	public final boolean updatesAreDetected(int type) throws SQLException {
		// The property override ignores type and answers for all result set types alike.
		Boolean value = checkOverrideBoolean("updatesAreDetected", type);
		if (value == null) {
			value = updatesAreDetectedImpl(type);
		}
		return value;
	}

	protected boolean updatesAreDetectedImpl(int type) throws SQLException {
		return dmd.updatesAreDetected(type);
	}

	/**
	 * Retrieves whether this database uses a file for each table.
	 * 
	 * @return true if so; false if not
	 */
	public final boolean usesLocalFilePerTable() throws SQLException {
		Boolean value = checkOverrideBoolean("usesLocalFilePerTable");
		if (value == null) {
			value = usesLocalFilePerTableImpl();
		}
		return value;
	}

	protected boolean usesLocalFilePerTableImpl() throws SQLException {
		return dmd.usesLocalFilePerTable();
	}

	/**
	 * Retrieves whether this database stores tables in a local file.
	 * 
	 * @return true if so; false otherwise
	 */
	public final boolean usesLocalFiles() throws SQLException {
		Boolean value = checkOverrideBoolean("usesLocalFiles");
		if (value == null) {
			value = usesLocalFilesImpl();
		}
		return value;
	}

	protected boolean usesLocalFilesImpl() throws SQLException {
		return dmd.usesLocalFiles();
	}

	/**
	 * Delegates to the underlying driver's metadata.
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		// The driver object is asked, so the answer concerns the wrapped DatabaseMetaData, not
		// this adaptor's own type.
		return dmd.isWrapperFor(iface);
	}

	/**
	 * Delegates to the underlying driver's metadata.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		// Returns the driver object or what it unwraps to. Code using the result bypasses every
		// override and statement in this class.
		return dmd.unwrap(iface);
	}

	/**
	 * Retrieves a description of the synonyms available in the given catalog.
	 * 
	 * @return a ResultSet object in which each row is a synonym description
	 */
	public ResultSet getSynonyms(String catalog, String schemaPattern,
			String synNamePattern, String[] types) throws SQLException {
		// The search escape is inserted as the fourth statement argument, ahead of types. A
		// configured statement therefore receives catalog, schema pattern, name pattern, escape,
		// types, in that order. Fetching the escape runs getSearchStringEscape's own override and
		// statement lookup first. The Impl method does not receive the escape.
		ResultSet rs = executeSqlStatement("getSynonyms", catalog,
				schemaPattern, synNamePattern, getSearchStringEscape(), types);
		if (null == rs) {
			rs = getSynonymsImpl(catalog, schemaPattern, synNamePattern, types);
		}
		if (null == rs) {
			return rs;
		}
		String wrapMetadataRS = findProperty(String.format(
				"adaptor.wrap.metadata.resultset.%1$s", "getSynonyms"));
		if (wrapMetadataRS != null) {
			rs = MetadataResultSet.wrapResultSet(rs, factory,
					new MetadataResultSet.RSInfo(wrapMetadataRS));
		}
		return factory.wrapResultSet(rs);
	}

	/**
	 * Default implementation returns an empty result set.
	 */
	protected ResultSet getSynonymsImpl(String catalog, String schemaPattern,
			String synNamePattern, String[] types) throws SQLException {
		// By default there are no rows. The empty result still passes through the wrapping steps
		// in getSynonyms.
		return new EmptyResultSetAdaptor();
	}

	/**
	 * Retrieves a description of the system and user functions available in the
	 * given catalog.
	 * 
	 * @param catalog
	 *            - a catalog name; must match the catalog name as it is stored
	 *            in this database; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param schemaPattern
	 *            - a schema name pattern; must match the schema name as it is
	 *            stored in the database; "" retrieves those without a schema;
	 *            null means that the schema name should not be used to narrow
	 *            the search
	 * @param functionNamePattern
	 *            - a function name pattern; must match the function name as it
	 *            is stored in the database
	 * @return a ResultSet object in which each row is a function description
	 */
	public final ResultSet getFunctions(String catalog, String schemaPattern,
			String functionNamePattern) throws SQLException {
		ResultSet rs = executeSqlStatement("getFunctions", catalog,
				schemaPattern, functionNamePattern);
		if (null == rs) {
			rs = getFunctionsImpl(catalog, schemaPattern, functionNamePattern);
		}
		if (null == rs) {
			return rs;
		}
		String wrapMetadataRS = findProperty(String.format(
				"adaptor.wrap.metadata.resultset.%1$s", "getFunctions"));
		if (wrapMetadataRS != null) {
			rs = MetadataResultSet.wrapResultSet(rs, factory,
					new MetadataResultSet.RSInfo(wrapMetadataRS));
		}
		return factory.wrapResultSet(rs);
	}

	/**
	 * Retrieves a description of the system and user functions available in the
	 * given catalog.
	 */
	protected ResultSet getFunctionsImpl(String catalog, String schemaPattern,
			String functionNamePattern) throws SQLException {
		return dmd.getFunctions(catalog, schemaPattern, functionNamePattern);
	}

	/**
	 * Retrieves a description of the given catalog's system or user function
	 * parameters and return type.
	 * 
	 * @param catalog
	 *            - a catalog name; must match the catalog name as it is stored
	 *            in the database; "" retrieves those without a catalog; null
	 *            means that the catalog name should not be used to narrow the
	 *            search
	 * @param schemaPattern
	 *            - a schema name pattern; must match the schema name as it is
	 *            stored in the database; "" retrieves those without a schema;
	 *            null means that the schema name should not be used to narrow
	 *            the search
	 * @param functionNamePattern
	 *            - a procedure name pattern; must match the function name as it
	 *            is stored in the database
	 * @param columnNamePattern
	 *            - a parameter name pattern; must match the parameter or
	 *            column name as it is stored in the database
	 * @return a ResultSet object in which each row describes a user function
	 *         parameter, column or return type
	 */
	public final ResultSet getFunctionColumns(String catalog,
			String schemaPattern, String functionNamePattern,
			String columnNamePattern) throws SQLException {
		ResultSet rs = executeSqlStatement("getFunctionColumns", catalog,
				schemaPattern, functionNamePattern, columnNamePattern);
		if (null == rs) {
			rs = getFunctionColumnsImpl(catalog, schemaPattern,
					functionNamePattern, columnNamePattern);
		}
		if (null == rs) {
			return rs;
		}
		String wrapMetadataRS = findProperty(String.format(
				"adaptor.wrap.metadata.resultset.%1$s", "getFunctionColumns"));
		if (wrapMetadataRS != null) {
			rs = MetadataResultSet.wrapResultSet(rs, factory,
					new MetadataResultSet.RSInfo(wrapMetadataRS));
		}
		return factory.wrapResultSet(rs);
	}

	/**
	 * Retrieves a description of the given catalog's system or user function
	 * parameters and return type.
	 */
	protected ResultSet getFunctionColumnsImpl(String catalog,
			String schemaPattern, String functionNamePattern,
			String columnNamePattern) throws SQLException {
		return dmd.getFunctionColumns(catalog, schemaPattern,
				functionNamePattern, columnNamePattern);
	}

	/**
	 * Retrieve an equivalent table type for a non-standard type that is used by
	 * the back end
	 * 
	 * @param tableTypeName
	 *            the table type reported by the back-end
	 * @return normalized table type
	 */
	public String getEffectiveTableType(String tableTypeName) {
		// Names without a mapping come back unchanged. The name is used exactly as given, case and
		// spaces included. A null name looks up the key 'tabletype.null' and comes back null when
		// that key is unset.
		String tableType = findProperty(String.format(TABLETYPE_KEY,
				tableTypeName));
		return ((tableType == null) ? tableTypeName : tableType);
	}

	/**
	 * Returns a String[2] containing the default catalog and default schema
	 * name at the 0 and 1 indices, respectively. If a SQL statement is
	 * configured for this lookup, its first row is used; otherwise an empty
	 * query on the given table is run and the catalog/schema name of its first
	 * column is returned.
	 * 
	 * @param tableName
	 *            - the table to query when no statement is configured
	 * @return the default catalog name and schema name
	 * @throws SQLException
	 *             If an error occurs when executing the query.
	 */
	public String[] getDefaultCatalogSchemaName(String tableName) throws SQLException {
		String[] defaultCatalogSchema = new String[2];
		ResultSet rs = executeSqlStatement("getDefaultCatalogSchemaName");
		
		// A configured statement that returns no rows is treated as if none were configured, and
		// the probe query below runs instead. Column 1 supplies the catalog and column 2 the
		// schema.
		if (null != rs && rs.next()) {
			defaultCatalogSchema[0] = rs.getString(1);
			defaultCatalogSchema[1] = rs.getString(2);
		} else {
			Statement st = null;
			ResultSet rset = null;
			SQLException exception = null;
			try {
				// The table name is pasted into the SQL text unchanged. It must already be written
				// as the database expects, including any quoting or qualification. The
				// always-false condition returns no rows, so only the result metadata is read.
				String sql = "select * from " + tableName + " where 1=2";
				st = getConnection().createStatement();
				rset = st.executeQuery(sql);
				ResultSetMetaData desc = rset.getMetaData();
				// Both names are taken from the first result column. JDBC drivers give an empty
				// string when a name does not apply, so either slot may be empty rather than null.
				defaultCatalogSchema[0] = desc.getCatalogName(1);
				defaultCatalogSchema[1] = desc.getSchemaName(1);
			}
			catch (SQLException e) {
				// The error is held back so that the result set and statement are still closed
				// before it is rethrown.
				exception = e;
			}

			// The result set is closed before the statement that produced it. Only the first
			// failure is kept; a later close error is dropped when an earlier one exists.
			if (rset != null) {
				try {
					rset.close();
					rset = null;
				} catch (SQLException e) {
					if (exception == null)
						exception = e;
				}
			}
			if (st != null) {
				try {
					st.close();
					st = null;
				} catch (SQLException e) {
					if (exception == null)
						exception = e;
				}
			}		
			// Thrown only after both closes have been tried. After a failure nothing is returned,
			// so callers never see a half-filled array.
			if (exception != null)
				throw exception;
		}
		return defaultCatalogSchema;
	}

	/**
	 * Reads the "supported" OIDC property to determine whether OIDC is
	 * supported for this connection.
	 * @return true if the property is set to true; false otherwise
	 */
	public final boolean isOIDCSupported() {
		// An absent or empty value means false. Otherwise only 'true' in any letter case gives
		// true, so 'yes' or '1' count as false.
		String isSupported = findProperty(String.format(OIDC_KEY, "supported"));
		if (isSupported != null && !isSupported.isEmpty()) {
			return Boolean.parseBoolean(isSupported);
		} else {
			return false;
		}
	}

	/**
	 * Maps the given OIDC key through the OIDC properties; returns the key
	 * itself if no mapping is configured.
	 */
	@Override
	public String getOIDCKey(String oidcKey) {
		// The lookup key is 'oidc.' followed by oidcKey, and unmapped keys pass through unchanged.
		// getOIDCKey("supported") reads the same property as isOIDCSupported.
		String function = findProperty(String.format(OIDC_KEY, oidcKey));
		return ((function == null) ? oidcKey : function);
	}

	/**
	 * Retrieves the Connection that produced this metadata object.
	 * @return the Connection used to generate this
	 * Metadata object
	 * @throws SQLException An error occurred when obtaining the
	 * underlying connection
	 */
	public Connection getConnection() throws SQLException {
		// Returns the connection from the wrapped metadata object, with no factory wrapping
		// applied here. The probe query in getDefaultCatalogSchemaName runs directly on it.
		return dmd.getConnection();
	}
	/**
	 * The property must name a RowIdLifetime constant exactly, for example ROWID_UNSUPPORTED. Any
	 * other text, including different letter case, throws IllegalArgumentException from valueOf. A
	 * statement value must already be a RowIdLifetime object.
	 */
	private RowIdLifetime checkOverrideRowIdLifeTime(String function,
			Object... args)
			throws SQLException {
		String stringValue = findProperty(String.format(
				"adaptor.method.override.%1$s", function));
		RowIdLifetime value;
		if (stringValue != null) {
			value = RowIdLifetime.valueOf(stringValue);
		} else {
			value = (RowIdLifetime) getFirstObjectFromSqlStatement(function,
					args);
		}
		return value;
	}

	/**
	 * Resolves a boolean override. The 'adaptor.method.override.<function>' property is read
	 * first. Without it, the first column of the first row from the configured statement is used.
	 * A null result means neither source applies. The property key never includes args, so one
	 * property answers for every argument value; only the statement receives args. Boolean.valueOf
	 * yields true only for 'true' in any letter case, so a misspelt value such as 'yes' quietly
	 * becomes false. A statement value must be a Boolean; any other type, such as an Integer,
	 * fails the cast with ClassCastException.
	 */
	private Boolean checkOverrideBoolean(String function, Object... args)
			throws SQLException {
		String stringValue = findProperty(String.format(
				"adaptor.method.override.%1$s", function));
		Boolean value;
		if (stringValue != null) {
			value = Boolean.valueOf(stringValue);
		} else {
			value = (Boolean) getFirstObjectFromSqlStatement(function, args);
		}
		return value;
	}

	/**
	 * Integer.valueOf rejects surrounding spaces, decimals and other non-digits with
	 * NumberFormatException, which is not a SQLException. A statement value must be an Integer; a
	 * Long or BigDecimal fails the cast. Returned values are not checked against any allowed range
	 * or set of constants.
	 */
	private Integer checkOverrideInteger(String function, Object... args)
			throws SQLException {
		String stringValue = findProperty(String.format(
				"adaptor.method.override.%1$s", function));
		Integer value;
		if (stringValue != null) {
			value = Integer.valueOf(stringValue);
		} else {
			value = (Integer) getFirstObjectFromSqlStatement(function, args);
		}
		return value;
	}

	/**
	 * An empty property value counts as a value, not as absence. It is returned in place of the
	 * driver's answer. A statement value must be a String, or the cast fails.
	 */
	private String checkOverrideString(String function, Object... args)
			throws SQLException {
		String value = findProperty(String.format("adaptor.method.override.%1$s",
				function));
		if (value == null) {
			value = (String) getFirstObjectFromSqlStatement(function, args);
		}
		return value;
	}

	/**
	 * Returns null in three cases: executeSqlStatement returns null, the result has no rows, or
	 * the first column holds SQL NULL. In each case the caller falls back to the driver. Only the
	 * first row and first column are read; further rows are ignored.
	 */
	private Object getFirstObjectFromSqlStatement(String function,
			Object... args)
			throws SQLException {
		ResultSet rs = executeSqlStatement(function, args);
		Object value = null;
		if (rs != null && rs.next()) {
			value = rs.getObject(1);
		}
		return value;
	}

	/**
	 * Not supported.
	 * @throws SQLException always
	 */
	public boolean generatedKeyAlwaysReturned() throws SQLException {
		// No override or statement lookup applies; every call throws.
		throw new SQLException(METHOD_NOT_SUPPORTED);
	}

	/**
	 * Not supported.
	 * @throws SQLException always
	 */
	public ResultSet getPseudoColumns(String catalog, String schemaPattern,
			String tableNamePattern, String columnNamePattern)
			throws SQLException {
		// No override or statement lookup applies; every call throws, whatever the arguments.
		throw new SQLException(METHOD_NOT_SUPPORTED);
	}

	/**
	 * Retrieves a description of the parameters of the given tables; uses the
	 * configured SQL statement if any, otherwise getTableParametersImpl.
	 */
	@Override
	public ResultSet getTableParameters(String catalog, String schemaPattern,
			String tableNamePattern, String parameterNamePattern)
			throws SQLException {
		// Here the search escape goes last, after the parameter name pattern. In getSynonyms it
		// sits before types, so the two configured statements expect different positions. The Impl
		// method does not receive the escape.
		ResultSet rs = executeSqlStatement("getTableParameters", catalog,
				schemaPattern, tableNamePattern, parameterNamePattern, getSearchStringEscape());
		if (null == rs) {
			rs = getTableParametersImpl(catalog, schemaPattern, tableNamePattern,
					parameterNamePattern);
		}
		if (null == rs) {
			return rs;
		}
		String wrapMetadataRS = findProperty(String.format(
				"adaptor.wrap.metadata.resultset.%1$s", "getTableParameters"));
		if (wrapMetadataRS != null) {
			rs = MetadataResultSet.wrapResultSet(rs, factory,
					new MetadataResultSet.RSInfo(wrapMetadataRS));
		}
		return factory.wrapResultSet(rs);

	}

	protected ResultSet getTableParametersImpl(String catalog,
			String schemaPattern, String tableNamePattern,
			String parameterNamePattern)
			throws SQLException {
		// By default there are no rows. The empty result still passes through the wrapping steps
		// in getTableParameters.
		return new EmptyResultSetAdaptor();
	}
}
