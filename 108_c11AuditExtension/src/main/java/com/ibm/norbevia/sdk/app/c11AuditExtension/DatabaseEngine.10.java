package com.ibm.norbevia.sdk.app.c11AuditExtension;

import com.norbevia.c8HelperLibs.db.DatabaseEngineBase;
import com.norbevia.c8HelperLibs.db.SqlStringBuilder;
import com.norbevia.c8HelperLibs.db.TableColumn;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DatabaseEngine extends DatabaseEngineBase
{
	private static final LogEngine _logger = new LogEngine();
	private final boolean _isDebug;
	private final boolean _isJdbcMssql;
	private final boolean _isJdbcOracle;
	private final boolean _isJdbcDb2;
	private final boolean _isJdbcDerby;
	private final char _delim;
	
	private final boolean _isRoleAuditEnabled;
	private final boolean _isStatusAuditEnabled;

/**
 * Creates the enabled audit tables if necessary, brings the schema up to the current version and commits.
 * On failure the transaction is rolled back and the exception is rethrown.
 * 
 * @param isNewInit
 * @throws Exception
 */
private void postInitTables(boolean isNewInit) throws Exception
{
	_logger.debug("Start of postInitTables() - isNewInit: " + isNewInit);
	
	int startingSchemaVersion = getCurrentSchemaVersion(); // Constant
	int workingSchemaVersion = startingSchemaVersion; // Variable passed into and returned from each postInitSchemaVersionN() method
	
	String varcharText;
	if (_isJdbcOracle) varcharText = "varchar2";
	else varcharText = "varchar";
	
	String nvarcharText;
	if (_isJdbcOracle || _isJdbcDb2 || _isJdbcDerby) nvarcharText = varcharText;
	else nvarcharText = "nvarchar";
	
	int nvarcharMulti;
	if (_isJdbcOracle) nvarcharMulti = 2;
	else nvarcharMulti = 1;
	
	String timestampText;
	if (_isJdbcMssql) timestampText = "datetime";
	else timestampText = "timestamp";
	
	try
	{
		// Role audit
		if (_isRoleAuditEnabled)
		{
			initRoleAuditTables (varcharText, nvarcharText, nvarcharMulti, timestampText);
		}
		
		// Status audit
		if (_isStatusAuditEnabled)
		{
			initStatusAuditTables (varcharText, nvarcharText, nvarcharMulti, timestampText);
		}
	
		// Metadata (schema version controls)
		if (workingSchemaVersion < 1)
		{
			workingSchemaVersion = postInitSchemaVersion1 (isNewInit, timestampText);
		}
		
		// Modify table - change AE_ACCOUNTAUDIT_MAIN table field sizes
		if (workingSchemaVersion < 2)
		{
			workingSchemaVersion = postInitSchemaVersion2 (isNewInit, timestampText, varcharText);
		}
		
		// Modify table - change AE_CONTENTAUDIT_RPT_OUTPUTS field size
		if (workingSchemaVersion < 3)
		{
			workingSchemaVersion = postInitSchemaVersion3(isNewInit, timestampText, varcharText);
		}
	
		// ---------- Modify table - change AE_CONFIG_NS field size
		if (workingSchemaVersion < 4)
		{
			workingSchemaVersion = postInitSchemaVersion4(isNewInit, timestampText, varcharText);
		}
	
		// +++++++++++++++++++++++
		// +++ New schema version +++
		// +++++++++++++++++++++++
		if (workingSchemaVersion != startingSchemaVersion)
		{
			_logger.info("Schema has been updated from version " + startingSchemaVersion + " to version " + workingSchemaVersion);
			updateSchemaVersion(workingSchemaVersion);
		}
		else
		{
			_logger.debug("No schema updates (version is " + workingSchemaVersion + ")");
		}

		//commit it all
		_logger.debug("Database commit started for postInitTables");
		commit();
		_logger.debug("Database commit completed for postInitTables");
	}
	catch (Exception e)
	{
		_logger.error("An unhandled Exception occured in postInitTables()", e);
		rollback();
		throw e;
	}
}

private int postInitSchemaVersion1(boolean isNewInit, String timestampText) throws Exception
{
	final int newVersionNumber = 1;
	
	if (!isNewInit)
	{
		_logger.info("Updating schema to version " + newVersionNumber);
	}
	
	Statement stmt = null;
	
	try
	{
		if (!testDbTable("AE_METADATA"))
		{
			final TableColumn[] tableCols = 
			{
				new TableColumn("METADATA_ID", "int", 0, false, _delim),
				new TableColumn("SCHEMA_VERSION", "int", 0, false, _delim),
				new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim)
			};
			
			final String[] pkCols = {"METADATA_ID"};
			
			final String sql = buildSqlCreateTable(null, "AE_METADATA", tableCols, "PK_AE_METADATA", pkCols);
			
			stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			logDebugSql(sql);
			stmt.execute(sql);
			closeStatement(stmt);
			_logger.info("Database table created: AE_METADATA");
		}
		
		_logger.debug("Updated schema to version " + newVersionNumber);
		
		return newVersionNumber;
	}
	catch (Exception e)
	{
		_logger.error("Got Exception in postInitSchemaVersion1");
		throw e;
	}
	finally
	{
		closeStatement(stmt);
	}
}

private int postInitSchemaVersion2(boolean isNewInit, String timestampText, String varcharText) throws Exception
{
	final int newVersionNumber = 2;
	
	if (isNewInit) // Nothing to alter on a new initialisation
	{
		_logger.debug("Skipping postInitSchemaVersion" + newVersionNumber);
		
		return newVersionNumber;
	}
	
	_logger.info("Updating schema to version " + newVersionNumber);
	
	Statement stmt = null;
	
	try
	{
		String alterSql = getAlterTableColumnDataTypeSql("AE_ACCOUNTAUDIT_MAIN", "TIME_ZONE", 50, varcharText);
		
		stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
		
		try
		{
			logDebugSql(alterSql);
			stmt.execute(alterSql);
		}
		catch (SQLException e) // Logged and ignored so the upgrade can go on
		{
			_logger.warn("Got SQLException executing alter table SQL - will ignore: " + alterSql, e);
		}
		
		closeStatement(stmt);
		
		alterSql = getAlterTableColumnDataTypeSql("AE_ACCOUNTAUDIT_MAIN", "FORMAT", 20, varcharText);
		
		stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
		
		try
		{
			logDebugSql(alterSql);
			stmt.execute(alterSql);
		}
		catch (SQLException e) // Logged and ignored so the upgrade can go on
		{
			_logger.warn("Got SQLException executing alter table SQL - will ignore: " + alterSql, e);
		}

		_logger.info("Database table altered: AE_ACCOUNTAUDIT_MAIN");
		
		_logger.debug("Updated schema to version " + newVersionNumber);
		
		return newVersionNumber;
	}
	catch (Exception e)
	{
		_logger.error("Got Exception in postInitSchemaVersion2");
		throw e;
	}
	finally
	{
		closeStatement(stmt);
	}
}

private int postInitSchemaVersion3(boolean isNewInit, String timestampText, String varcharText) throws Exception
{
	final int newVersionNumber = 3;

	if (isNewInit) // Nothing to alter on a new initialisation
	{
		_logger.debug("Skipping postInitSchemaVersion" + newVersionNumber);

		return newVersionNumber;
	}

	_logger.info("Updating schema to version " + newVersionNumber);

	Statement stmt = null;

	try
	{
		final String alterSql = getAlterTableColumnDataTypeSql("AE_CONTENTAUDIT_RPT_OUTPUTS", "OUTPUT_TYPE", 75, varcharText);

		stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

		try
		{
			logDebugSql(alterSql);
			stmt.execute(alterSql);
		}
		catch (SQLException e) // Logged and ignored so the upgrade can go on
		{
			_logger.warn("Got SQLException executing alter table SQL - will ignore: " + alterSql, e);
		}

		closeStatement(stmt);

		_logger.info("Database table altered: AE_CONTENTAUDIT_RPT_OUTPUTS");

		_logger.debug("Updated schema to version " + newVersionNumber);

		return newVersionNumber;
	}
	catch (Exception e)
	{
		_logger.error("Got Exception in postInitSchemaVersion3");
		throw e;
	}
	finally
	{
		closeStatement(stmt);
	}
}

private int postInitSchemaVersion4(boolean isNewInit, String timestampText, String varcharText) throws Exception
{
	final int newVersionNumber = 4;

	if (isNewInit) // Nothing to alter on a new initialisation
	{
		_logger.debug("Skipping postInitSchemaVersion" + newVersionNumber);

		return newVersionNumber;
	}

	_logger.info("Updating schema to version " + newVersionNumber);

	Statement stmt = null;

	try
	{
		final String alterSql = getAlterTableColumnDataTypeSql("AE_CONFIG_NS", "PASSWORD", 100, varcharText);

		stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

		try
		{
			logDebugSql(alterSql);
			stmt.execute(alterSql);
		}
		catch (SQLException e) // Logged and ignored so the upgrade can go on
		{
			_logger.warn("Got SQLException executing alter table SQL - will ignore: " + alterSql, e);
		}

		closeStatement(stmt);

		_logger.info("Database table altered: AE_CONFIG_NS");

		_logger.debug("Updated schema to version " + newVersionNumber);

		return newVersionNumber;
	}
	catch (Exception e)
	{
		_logger.error("Got Exception in postInitSchemaVersion4");
		throw e;
	}
	finally
	{
		closeStatement(stmt);
	}
}

private int postInitSchemaVersion5(boolean isNewInit, String timestampText, String varcharText) throws Exception
{
	final int newVersionNumber = 5;

	if (isNewInit) // Nothing to alter on a new initialisation
	{
		_logger.debug("Skipping postInitSchemaVersion" + newVersionNumber);

		return newVersionNumber;
	}

	_logger.info("Updating schema to version " + newVersionNumber);

		_logger.debug("Updated schema to version " + newVersionNumber);

		return newVersionNumber;
}


/**
 * Builds the SQL that changes the data type of a column to a varchar of the given size.
 * 
 * @param table
 * @param column
 * @param fieldSize
 * @param varcharText May be either "varchar" or "varchar2"
 * @return
 */
private String getAlterTableColumnDataTypeSql(String table, String column, int fieldSize, String varcharText)
{
	final SqlStringBuilder sqlBuilder = new SqlStringBuilder(_delim);
		
	// ALTER TABLE "AE_ACCOUNTAUDIT_MAIN" ALTER COLUMN "TIME_ZONE" SET DATA TYPE VARCHAR(50);
	if (_isJdbcDb2)
	{
		sqlBuilder.append("ALTER TABLE ");
		sqlBuilder.appendDelimQuoted(table);
		sqlBuilder.append(" ALTER COLUMN ");
		sqlBuilder.appendDelimQuoted(column);
		sqlBuilder.append(" SET DATA TYPE ");
		sqlBuilder.append(varcharText);
		sqlBuilder.append(" (" + fieldSize + ")");
	}
	// ALTER TABLE "AE_ACCOUNTAUDIT_MAIN" MODIFY ( "TIME_ZONE" VARCHAR2 (50));
	else if (_isJdbcOracle)
	{
		sqlBuilder.append("ALTER TABLE ");
		sqlBuilder.appendDelimQuoted(table);
		sqlBuilder.append(" MODIFY ( ");
		sqlBuilder.appendDelimQuoted(column);
		sqlBuilder.append(" ");
		sqlBuilder.append(varcharText);
		sqlBuilder.append(" (" + fieldSize + "))");
		
		_logger.info(sqlBuilder.toString());
	}
	//ALTER TABLE [AE_ACCOUNTAUDIT_MAIN] ALTER COLUMN [TIME_ZONE] varchar (20 NOT NULL);
	else // TODO: This is very generic - check whether this SQL syntax would work for all other supported RDBMS platforms (in particular JDBC_DERBY might be an issue)
	{
		sqlBuilder.append("ALTER TABLE ");
		sqlBuilder.appendDelimQuoted(table);
		sqlBuilder.append(" ALTER COLUMN ");
		sqlBuilder.appendDelimQuoted(column);
		sqlBuilder.append(" ");
		sqlBuilder.append(varcharText);
		sqlBuilder.append(" (" + fieldSize + " NOT NULL)");
	}

	return sqlBuilder.toString(); // Simply return the generated SQL without executing it
}

private void initStatusAuditTables(String varcharText, String nvarcharText, int nvarcharMulti, String timestampText) throws Exception
{
	if (_isDebug) _logger.debug("Creating Status Audit tables, if necessary");
	
	boolean isFound_Sa = false;
	
	Statement stmt = null;
	
	try
	{
		// AE_STATUSAUDIT_MAIN (primary key PK_AE_SA_MAIN); if it already exists, the other status audit tables are skipped
		if (!testDbTable("AE_STATUSAUDIT_MAIN"))
		{
			// Oracle and DB2 use int for CONNECTION_TIME_MS, all others bigint
			final String connTimeDataType;
			
			if (_isJdbcOracle || _isJdbcDb2)
			{
				connTimeDataType = "int";
			}
			else
			{
				connTimeDataType = "bigint";
			}
			
			final TableColumn[] tableCols = 
			{
				new TableColumn("AUDIT_ID", "int", 0, false, _delim),
				new TableColumn("AUDIT_RESULT_ID", "smallint", 0, false, _delim),
				new TableColumn("CONNECTION_TIME_MS", connTimeDataType, 0, false, _delim),
				new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim)
			};
			final String[] pkCols = {"AUDIT_ID"};
			
			final String sql = buildSqlCreateTable(null, "AE_STATUSAUDIT_MAIN", tableCols, "PK_AE_SA_MAIN", pkCols);
			
			stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			logDebugSql(sql);
			stmt.execute(sql);
			closeStatement(stmt);
			_logger.info("Database table created: AE_STATUSAUDIT_MAIN");
		}
		else
		{
			isFound_Sa = true;
		}
		
		// AE_STATUSAUDIT_RESULT_TYPES (primary key PK_AE_SA_RT)
		if (!isFound_Sa)
		{
			if (!testDbTable("AE_STATUSAUDIT_RESULT_TYPES"))
			{
				final TableColumn[] tableCols = 
				{
					new TableColumn("AUDIT_RESULT_ID", "smallint", 0, false, _delim),
					new TableColumn("AUDIT_RESULT_TEXT", nvarcharText, 50 * nvarcharMulti, false, _delim)
				};
				
				final String[] pkCols = {"AUDIT_RESULT_ID"};
				
				final String sql = buildSqlCreateTable(null, "AE_STATUSAUDIT_RESULT_TYPES", tableCols, "PK_AE_SA_RT", pkCols);
				
				stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
				logDebugSql(sql);
				stmt.execute(sql);
				closeStatement(stmt);
				_logger.info("Database table created: AE_STATUSAUDIT_RESULT_TYPES");
			}
		}
		
		// AE_STATUSAUDIT_DISP (primary key PK_AE_SA_DISP)
		if (!isFound_Sa)
		{
			if (!testDbTable("AE_STATUSAUDIT_DISP"))
			{
				final TableColumn[] tableCols = 
				{
					new TableColumn("AUDIT_ID", "int", 0, false, _delim),
					new TableColumn("DISPATCHER_SP", nvarcharText, 255 * nvarcharMulti, false, _delim),
					new TableColumn("DISPATCHER_ID", "char", 33, false, _delim),
					new TableColumn("DISPATCHER_NAME", nvarcharText, 50 * nvarcharMulti, false, _delim),
					new TableColumn("RUNNING_STATE", varcharText, 50, false, _delim),
					new TableColumn("DISABLED_FLAG", "int", 0, false, _delim),
					new TableColumn("DATE_MODIFIED", timestampText, 0, false, _delim),
					new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim)
				};
				
				final String[] pkCols = {"AUDIT_ID", "DISPATCHER_SP", "DISPATCHER_ID"};
				
				final String sql = buildSqlCreateTable(null, "AE_STATUSAUDIT_DISP", tableCols, "PK_AE_SA_DISP", pkCols);
				
				stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
				logDebugSql(sql);
				stmt.execute(sql);
				closeStatement(stmt);
				_logger.info("Database table created: AE_STATUSAUDIT_DISP");
			}
		}
		
		// AE_STATUSAUDIT_DISP_CONFIG (primary key PK_AE_SA_DISP_CFG)
		if (!isFound_Sa)
		{
			if (!testDbTable("AE_STATUSAUDIT_DISP_CONFIG"))
			{
				final String decimalDataType;
				
				if (_isJdbcOracle)
				{
					decimalDataType = "number";
				}
				else
				{
					decimalDataType = "decimal";
				}
				
				final TableColumn[] tableCols = 
				{
					new TableColumn("AUDIT_ID", "int", 0, false, _delim),
					new TableColumn("DISPATCHER_SP", nvarcharText, 255 * nvarcharMulti, false, _delim),
					new TableColumn("DISPATCHER_ID", "char", 33, false, _delim),
					new TableColumn("CAPACITY", decimalDataType, 18, 0, false, _delim),
					new TableColumn("SERVER_GROUP", nvarcharText, 255 * nvarcharMulti, true, _delim),
					new TableColumn("LOAD_BALANCING_MODE", varcharText, 50, true, _delim),
					new TableColumn("BRS_EXECUTION_TIME_LIMIT", "int", 0, false, _delim),
					new TableColumn("BRS_MAXIMUM_PROCESSES", "smallint", 0, false, _delim),
					new TableColumn("BRS_NON_AFFINE_CONNECTIONS", "smallint", 0, false, _delim),
					new TableColumn("MS_NON_PEAK_DEMAND_BEGIN_HOUR", "smallint", 0, false, _delim),
					new TableColumn("MS_NON_PEAK_DEMAND_MAX_TASKS", "smallint", 0, false, _delim),
					new TableColumn("MS_PEAK_DEMAND_BEGIN_HOUR", "smallint", 0, false, _delim),
					new TableColumn("MS_PEAK_DEMAND_MAX_TASKS", "smallint", 0, false, _delim),
					new TableColumn("PDS_MAX_PROCESSES", "smallint", 0, false, _delim),
					new TableColumn("PDS_CONNECTIONS", "smallint", 0, false, _delim),
					new TableColumn("RDS_MAX_DATA_SIZE", "int", 0, false, _delim),
					new TableColumn("RS_MAX_PROCESSES", "smallint", 0, false, _delim),
					new TableColumn("RS_AFFINE_CONNECTIONS", "smallint", 0, false, _delim),
					new TableColumn("RS_NON_AFFINE_CONNECTIONS", "smallint", 0, false, _delim),
					new TableColumn("RS_QUEUE_LIMIT", "smallint", 0, false, _delim),
					new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim)
				};
				
				final String[] pkCols = {"AUDIT_ID", "DISPATCHER_SP", "DISPATCHER_ID"};
				
				final String sql = buildSqlCreateTable(null, "AE_STATUSAUDIT_DISP_CONFIG", tableCols, "PK_AE_SA_DISP_CFG", pkCols);
				
				stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
				logDebugSql(sql);
				stmt.execute(sql);
				closeStatement(stmt);
				_logger.info("Database table created: AE_STATUSAUDIT_DISP_CONFIG");
			}
		}
		
		// AE_STATUSAUDIT_DISP_SERVICES (primary key PK_AE_SA_DISP_SRV)
		if (!isFound_Sa)
		{
			if (!testDbTable("AE_STATUSAUDIT_DISP_SERVICES"))
			{
				final TableColumn[] tableCols = 
				{
					new TableColumn("AUDIT_ID", "int", 0, false, _delim),
					new TableColumn("DISPATCHER_SP", nvarcharText, 255 * nvarcharMulti, false, _delim),
					new TableColumn("DISPATCHER_ID", "char", 33, false, _delim),
					new TableColumn("SERVICE_NAME", nvarcharText, 50 * nvarcharMulti, false, _delim),
					new TableColumn("REQUEST_PROCESS_COUNT", "int", 0, false, _delim),
					new TableColumn("REQUEST_PROCESS_AVG_DURATION", "int", 0, false, _delim),
					new TableColumn("FAILURES_COUNT", "int", 0, false, _delim),
					new TableColumn("REQUEST_QUEUE_COUNT", "int", 0, true, _delim),
					new TableColumn("REQUEST_QUEUE_AVG_DURATION", "int", 0, true, _delim),
					new TableColumn("QUEUE_DEPTH_VALUE", "smallint", 0, true, _delim),
					new TableColumn("QUEUE_DEPTH_MAX", "smallint", 0, true, _delim),
					new TableColumn("QUEUE_DEPTH_MIN", "smallint", 0, true, _delim),
					new TableColumn("PROCESS_COUNT_VALUE", "smallint", 0, true, _delim),
					new TableColumn("PROCESS_COUNT_MAX", "smallint", 0, true, _delim),
					new TableColumn("PROCESS_COUNT_MIN", "smallint", 0, true, _delim),
					new TableColumn("RAW_STATUS", nvarcharText, 1024 * nvarcharMulti, true, _delim),
					new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim)
				};
				
				final String[] pkCols = {"AUDIT_ID", "DISPATCHER_SP", "DISPATCHER_ID", "SERVICE_NAME"};
				
				final String sql = buildSqlCreateTable(null, "AE_STATUSAUDIT_DISP_SERVICES", tableCols, "PK_AE_SA_DISP_SRV", pkCols);
				
				stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
				logDebugSql(sql);
				stmt.execute(sql);
				closeStatement(stmt);
				_logger.info("Database table created: AE_STATUSAUDIT_DISP_SERVICES");
			}
		}
		
		// AE_STATUSAUDIT_DISP_PING (primary key PK_AE_SA_DISP_PING)
		if (!isFound_Sa)
		{
			if (!testDbTable("AE_STATUSAUDIT_DISP_PING"))
			{
				final TableColumn[] tableCols = 
				{
					new TableColumn("AUDIT_ID", "int", 0, false, _delim),
					new TableColumn("DISPATCHER_SP", nvarcharText, 255 * nvarcharMulti, false, _delim),
					new TableColumn("DISPATCHER_ID", "char", 33, false, _delim),
					new TableColumn("TEST_TYPE_ID", "smallint", 0, false, _delim),
					new TableColumn("TEST_RESULT_ID", "smallint", 0, false, _delim),
					new TableColumn("TEST_DURATION", "int", 0, false, _delim),
					new TableColumn("TEST_MESSAGE", varcharText, 255, true, _delim),
					new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim)
				};
				
				final String[] pkCols = {"AUDIT_ID", "DISPATCHER_SP", "DISPATCHER_ID", "TEST_TYPE_ID"};
				
				final String sql = buildSqlCreateTable(null, "AE_STATUSAUDIT_DISP_PING", tableCols, "PK_AE_SA_DISP_PING", pkCols);
				
				stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
				logDebugSql(sql);
				stmt.execute(sql);
				closeStatement(stmt);
				_logger.info("Database table created: AE_STATUSAUDIT_DISP_PING");
			}
		}
		
		// AE_STATUSAUDIT_PING_TEST_TP (primary key PK_AE_SA_PING_T_TP)
		if (!isFound_Sa)
		{
			if (!testDbTable("AE_STATUSAUDIT_PING_TEST_TP"))
			{
				final TableColumn[] tableCols = 
				{
					new TableColumn("TEST_TYPE_ID", "smallint", 0, false, _delim),
					new TableColumn("TEST_TYPE_DESC_SHORT", varcharText, 50, false, _delim),
					new TableColumn("TEST_TYPE_DESC_LONG", varcharText, 1000, true, _delim)
				};
				
				final String[] pkCols = {"TEST_TYPE_ID"};
				
				final String sql = buildSqlCreateTable(null, "AE_STATUSAUDIT_PING_TEST_TP", tableCols, "PK_AE_SA_PING_T_TP", pkCols);
				
				stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
				logDebugSql(sql);
				stmt.execute(sql);
				closeStatement(stmt);
				_logger.info("Database table created: AE_STATUSAUDIT_PING_TEST_TP");
			}
		}
		
		// AE_STATUSAUDIT_PING_RESULT_TP (primary key PK_AE_SA_PING_R_TP)
		if (!isFound_Sa)
		{
			if (!testDbTable("AE_STATUSAUDIT_PING_RESULT_TP"))
			{
				final TableColumn[] tableCols = 
				{
					new TableColumn("TEST_RESULT_ID", "smallint", 0, false, _delim),
					new TableColumn("TEST_RESULT_DESC", varcharText, 100, false, _delim)
				};
				
				final String[] pkCols = {"TEST_RESULT_ID"};
				
				final String sql = buildSqlCreateTable(null, "AE_STATUSAUDIT_PING_RESULT_TP", tableCols, "PK_AE_SA_PING_R_TP", pkCols);
				
				stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
				logDebugSql(sql);
				stmt.execute(sql);
				closeStatement(stmt);
				_logger.info("Database table created: AE_STATUSAUDIT_PING_RESULT_TP");
			}
		}
	}
	catch (Exception e)
	{
		_logger.error("Got Exception in initStatusAuditTables");
		throw e;
	}
	finally
	{
		closeStatement(stmt);
	}
}

}
