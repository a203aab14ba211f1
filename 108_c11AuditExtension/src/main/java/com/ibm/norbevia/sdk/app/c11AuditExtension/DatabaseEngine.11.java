package com.ibm.norbevia.sdk.app.c11AuditExtension;

import com.norbevia.c8HelperLibs.db.DatabaseEngineBase;
import com.norbevia.c8HelperLibs.db.SqlStringBuilder;
import com.norbevia.c8HelperLibs.db.TableColumn;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class DatabaseEngine extends DatabaseEngineBase
{
	/*
	 * Private field definitions
	 */
	private static final LogEngine _logger = new LogEngine();

	private final Config _c;

	private final boolean _isDebug;

	private final char _delim;

	private final boolean _isStatusAuditEnabled;

	/*
	 * Create the Role Audit tables, if not already present
	 */
	private void initRoleAuditTables(final String varcharText, final String nvarcharText, final int nvarcharMulti, final String timestampText) throws Exception
	{
		if(_isDebug)
			_logger.debug("Creating Role Audit tables, if necessary");

		boolean isFound_Ra = false;

		Statement stmt = null;

		try
		{
			if(!testDbTable("AE_ROLEAUDIT_DETAIL"))
			{
				TableColumn[] tableCols = {
						new TableColumn("AUDIT_ID", "int", 0, false, _delim), 
						new TableColumn("TOP_LEVEL_SP_1", nvarcharText, 100 * nvarcharMulti, false, _delim), 
						new TableColumn("TOP_LEVEL_SP_2", nvarcharText, 200 * nvarcharMulti, false, _delim), 
						new TableColumn("ITEM_ID", varcharText, 255, false, _delim), 
						new TableColumn("HIERARCHY_HASH", varcharText, 40, false, _delim), 
						new TableColumn("ITEM_SP", nvarcharText, 2000 * nvarcharMulti, false, _delim), 
						new TableColumn("PARENT_SP", nvarcharText, 2000 * nvarcharMulti, false, _delim), 
						new TableColumn("PARENT_ID", varcharText, 255, false, _delim), 
						new TableColumn("EVERYONE_ENTRY_POINT", varcharText, 200, true, _delim), 
						new TableColumn("ITEM_NAME", nvarcharText, 255 * nvarcharMulti, false, _delim), 
						new TableColumn("ITEM_TYPE", varcharText, 50, false, _delim), 
						new TableColumn("DEPTH", "smallint", 0, false, _delim), 
						new TableColumn("NAMESPACE_ID", nvarcharText, 50 * nvarcharMulti, true, _delim), 
						new TableColumn("NAMESPACE_CAMID", nvarcharText, 50 * nvarcharMulti, true, _delim), 
						new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim)
				};

				final String[] pkCols = {
						"AUDIT_ID", "TOP_LEVEL_SP_1", "TOP_LEVEL_SP_2", "ITEM_ID", "HIERARCHY_HASH"
				};

				final String sql = buildSqlCreateTable(null, "AE_ROLEAUDIT_DETAIL", tableCols, "PK_AE_RA_DETAIL", pkCols);

				stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

				logDebugSql(sql);

				stmt.execute(sql);

				closeStatement(stmt);

				_logger.info("Database table created: AE_ROLEAUDIT_DETAIL");
			} else {
				isFound_Ra = true;
			}

			if(!isFound_Ra)
			{
				if(!testDbTable("AE_ROLEAUDIT_HIER"))
				{
					TableColumn[] tableCols = {
							new TableColumn("AUDIT_ID", "int", 0, false, _delim), 
							new TableColumn("TOP_LEVEL_SP_1", nvarcharText, 100 * nvarcharMulti, false, _delim), 
							new TableColumn("TOP_LEVEL_SP_2", nvarcharText, 200 * nvarcharMulti, false, _delim), 
							new TableColumn("ITEM_ID", varcharText, 255, false, _delim), 
							new TableColumn("HIERARCHY_HASH", varcharText, 40, false, _delim), 
							new TableColumn("HIERARCHY_01", varcharText, 255, true, _delim), 
							new TableColumn("HIERARCHY_02", varcharText, 255, true, _delim), 
							new TableColumn("HIERARCHY_03", varcharText, 255, true, _delim), 
							new TableColumn("HIERARCHY_04", varcharText, 255, true, _delim), 
							new TableColumn("HIERARCHY_05", varcharText, 255, true, _delim), 
							new TableColumn("HIERARCHY_06", varcharText, 255, true, _delim), 
							new TableColumn("HIERARCHY_07", varcharText, 255, true, _delim), 
							new TableColumn("HIERARCHY_08", varcharText, 255, true, _delim), 
							new TableColumn("HIERARCHY_09", varcharText, 255, true, _delim), 
							new TableColumn("HIERARCHY_10", varcharText, 255, true, _delim), 
							new TableColumn("HIERARCHY_11", varcharText, 255, true, _delim), 
							new TableColumn("HIERARCHY_12", varcharText, 255, true, _delim), 
							new TableColumn("HIERARCHY_13", varcharText, 255, true, _delim), 
							new TableColumn("HIERARCHY_14", varcharText, 255, true, _delim), 
							new TableColumn("HIERARCHY_15", varcharText, 255, true, _delim), 
							new TableColumn("HIERARCHY_16", varcharText, 255, true, _delim), 
							new TableColumn("HIERARCHY_17", varcharText, 255, true, _delim), 
							new TableColumn("HIERARCHY_18", varcharText, 255, true, _delim), 
							new TableColumn("HIERARCHY_19", varcharText, 255, true, _delim), 
							new TableColumn("HIERARCHY_20", varcharText, 255, true, _delim), 
							new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim)
					};

					final String[] pkCols = {
							"AUDIT_ID", "TOP_LEVEL_SP_1", "TOP_LEVEL_SP_2", "ITEM_ID", "HIERARCHY_HASH"
					};

					final String sql = buildSqlCreateTable(null, "AE_ROLEAUDIT_HIER", tableCols, "PK_AE_RA_HIER", pkCols);

					stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);

					logDebugSql(sql);

					stmt.execute(sql);

					closeStatement(stmt);

					_logger.info("Database table created: AE_ROLEAUDIT_HIER");
				}
			}
		} catch(Exception e) {
			_logger.error("Got Exception in initRoleAuditTables");
			throw e;
		} finally {
			closeStatement(stmt);
		}
	}

	/*
	 * Log SQL string to debug log
	 */
	private void logDebugSql(final String sql)
	{
		if(_isDebug)
		{
			final StringBuffer debugBuf = new StringBuffer();

			debugBuf.append("About to execute SQL: ");
			debugBuf.append(sql);

			_logger.debug(debugBuf.toString());
		}
	}

	/*
	 * Update any required audit types in the tables
	 */
	private void updateAuditTypes() throws Exception
	{
		// Role audit type (optional):
		if(_c.getComponentRaEnabled())
			updateAuditType(1, "Role Audit");

		// Content audit type:
		updateAuditType(2, "Content Audit");

		// Account audit type:
		updateAuditType(3, "Account Audit");

		// Status audit type:
		if(_isStatusAuditEnabled)
			updateAuditType(4, "Status Audit");
	}

	/*
	 * Add the record if not present, otherwise optionally update it if it doesn't match
	 */
	private void updateAuditType(int auditTypeId, String auditTypeDesc) throws Exception
	{
		Statement stmt = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;

		try
		{
			// Check for the presence of the audit type record:
			final SqlStringBuilder sqlBld = new SqlStringBuilder(_delim);

			sqlBld.append("select t.* from ");
			sqlBld.appendDelimQuoted("AE_AUDIT_TYPES");
			sqlBld.append(" t where ");
			sqlBld.appendDelimQuoted("AUDIT_TYPE_ID");
			sqlBld.append(" = ");
			sqlBld.append(auditTypeId);

			if(_isDebug)
				_logger.debug("About to execute SQL: " + sqlBld.toString());

			stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);

			rs = openResultSet(stmt, sqlBld.toString());

			// Set the text field:
			final String desc = cleanTextFieldVal(auditTypeDesc, 50, false, false);

			if(rs.isBeforeFirst())
			{
				// We already have the audit type record
				// Update it if it differs, if so configured
				if(_c.getOptionDbSetdefaultAudittypes())
				{
					rs.next();

					final String existingDesc = rs.getString("AUDIT_TYPE_DESC");

					if(!desc.equals(existingDesc))
					{
						if(_isDebug)
							_logger.debug("Updating desc for auditTypeId " + auditTypeId + " from '" + existingDesc + "' to '" + desc + "'");

						rs.updateString("AUDIT_TYPE_DESC", desc);

						rs.updateRow();

						commit();
					} else {
						if(_isDebug)
							_logger.debug("Desc already present for auditTypeId");
					}
				}
			} else {
				// Not already present, write it:

				closeResultSet(rs);

				final String sqlIns = buildSqlPrepareInsert("AE_AUDIT_TYPES", 2);

				pstmt = prepareStatement(sqlIns);

				pstmt.setInt(1, auditTypeId);
				pstmt.setString(2, desc);

				pstmt.execute();

				commit();

				_logger.info("Added new audit type record: " + auditTypeId + " / " + auditTypeDesc);
			}
		} catch(Exception e) {
			_logger.error("Exception adding audit type to audit types table - ignoring for now", e);

			// Not a fatal error - roll back whatever failed:
			rollback();
			getDbConnection().rollback();
		} finally {
			closeResultSet(rs);
			closeStatement(stmt);
			closePreparedStatement(pstmt);
		}
	}

	/*
	 * Update any required status result types in the tables
	 */
	private void updateAuditStatusResultTypes() throws Exception
	{
		updateAuditStatusResultType(-1, "Not initialised");
		updateAuditStatusResultType(0, "OK");
		updateAuditStatusResultType(1, "Norbevia connection error");
		updateAuditStatusResultType(2, "Other error");
	}

	/*
	 * Add the record if not present, otherwise optionally update it if it doesn't match
	 */
	private void updateAuditStatusResultType(int auditStatusResultId, String auditStatusResultText) throws Exception
	{
		Statement stmt = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;

		try
		{
			// Check for the presence of the audit status result type record:
			final SqlStringBuilder sqlBld = new SqlStringBuilder(_delim);

			sqlBld.append("select t.* from ");
			sqlBld.appendDelimQuoted("AE_STATUSAUDIT_RESULT_TYPES");
			sqlBld.append(" t where ");
			sqlBld.appendDelimQuoted("AUDIT_RESULT_ID");
			sqlBld.append(" = ");
			sqlBld.append(auditStatusResultId);

			if(_isDebug)
				_logger.debug("About to execute SQL: " + sqlBld.toString());

			stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);

			rs = openResultSet(stmt, sqlBld.toString());

			// Set the text field:
			final String text = cleanTextFieldVal(auditStatusResultText, 50, false, false);

			if(rs.isBeforeFirst())
			{
				// We already have the audit status result type record
				// Update it if it differs, if so configured
				if(_c.getOptionDbSetdefaultStatusresulttypes())
				{
					rs.next();

					final String existingText = rs.getString("AUDIT_RESULT_TEXT");

					if(!text.equals(existingText))
					{
						if(_isDebug)
							_logger.debug("Updating desc for" + " FIELD_AUDIT_STATUS_RESULT_TEXT " + auditStatusResultId + " from '" + existingText + "' to '" + text + "'");

						rs.updateString("AUDIT_RESULT_TEXT", text);

						rs.updateRow();

						commit();
					} else {
						if(_isDebug)
							_logger.debug("Desc already present for auditStatusResultId");
					}
				}
			} else {
				// Not already present, write it:

				closeResultSet(rs);

				final String sqlIns = buildSqlPrepareInsert("AE_STATUSAUDIT_RESULT_TYPES", 2);

				pstmt = prepareStatement(sqlIns);

				pstmt.setInt(1, auditStatusResultId);
				pstmt.setString(2, text);

				pstmt.execute();

				commit();

				_logger.info("Added new audit status result type record: " + auditStatusResultId + " / " + auditStatusResultText);
			}
		} catch(Exception e) {
			_logger.error("Exception adding audit status type to audit status types table - ignoring for now", e);

			// Not a fatal error
		} finally {
			closeResultSet(rs);
			closeStatement(stmt);
			closePreparedStatement(pstmt);
		}
	}

	/*
	 * Update any required server version types in the tables
	 */
	private void updateServerVersions() throws Exception
	{
		updateServerVersion(84, "Norbevia 8.4");
		updateServerVersion(101, "Norbevia 10.1");
		updateServerVersion(102, "Norbevia 10.2");
		updateServerVersion(110, "Norbevia 11.0");
		updateServerVersion(111, "Norbevia 11.1");
		updateServerVersion(112, "Norbevia 11.2");
	}

	/*
	 * Add the record if not present, otherwise optionally update it if it doesn't match
	 */
	private void updateServerVersion(int serverVersionId, String serverVersionDesc) throws Exception
	{
		Statement stmt = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;

		try
		{
			// Check for the presence of the server version type record:
			final SqlStringBuilder sqlBld = new SqlStringBuilder(_delim);

			sqlBld.append("select t.* from ");
			sqlBld.appendDelimQuoted("AE_SERVER_VERSIONS");
			sqlBld.append(" t where ");
			sqlBld.appendDelimQuoted("SERVER_VERSION_ID");
			sqlBld.append(" = ");
			sqlBld.append(serverVersionId);

			if(_isDebug)
				_logger.debug("About to execute SQL: " + sqlBld.toString());

			stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);

			rs = openResultSet(stmt, sqlBld.toString());

			// Set the text field:
			final String text = cleanTextFieldVal(serverVersionDesc, 255, false, false);

			if(rs.isBeforeFirst())
			{
				// We already have the server version type record
				// Update it if it differs, if so configured
				if(_c.getOptionDbSetdefaultServerversiondesc())
				{
					rs.next();

					final String existingText = rs.getString("SERVER_VERSION_DESC");

					if(!text.equals(existingText))
					{
						if(_isDebug)
							_logger.debug("Updating desc for" + " FIELD_SERVER_VERSION_DESC " + serverVersionId + " from '" + existingText + "' to '" + text + "'");

						rs.updateString("SERVER_VERSION_DESC", text);

						rs.updateRow();

						commit();
					} else {
						if(_isDebug)
							_logger.debug("Desc already present for serverVersionId");
					}
				}
			} else {
				// Not already present, write it:

				closeResultSet(rs);

				final String sqlIns = buildSqlPrepareInsert("AE_SERVER_VERSIONS", 2);

				pstmt = prepareStatement(sqlIns);

				pstmt.setInt(1, serverVersionId);
				pstmt.setString(2, text);

				pstmt.execute();

				commit();

				_logger.info("Added new server version record: " + serverVersionId + " / " + serverVersionDesc);
			}
		} catch(Exception e) {
			_logger.error("Exception adding server version desc type to server version table - ignoring for now", e);

			// Not a fatal error
		} finally {
			closeResultSet(rs);
			closeStatement(stmt);
			closePreparedStatement(pstmt);
		}
	}

	/*
	 * Update any required ping test types in the tables
	 */
	private void updatePingTestTypes() throws Exception
	{
		updatePingTestType(1, "Simple HTTP connection", "Makes a simple HTTP connection to the Dispatcher URL and reads the default index page");
	}

	/*
	 * Add the record if not present, otherwise optionally update it if it doesn't match
	 */
	private void updatePingTestType(int pingTypeId, String pingTypeDescShort, String pingTypeDescLong) throws Exception
	{
		Statement stmt = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;

		try
		{
			// Check for the presence of the ping test type record:
			final SqlStringBuilder sqlBld = new SqlStringBuilder(_delim);

			sqlBld.append("select t.* from ");
			sqlBld.appendDelimQuoted("AE_STATUSAUDIT_PING_TEST_TP");
			sqlBld.append(" t where ");
			sqlBld.appendDelimQuoted("TEST_TYPE_ID");
			sqlBld.append(" = ");
			sqlBld.append(pingTypeId);

			if(_isDebug)
				_logger.debug("About to execute SQL: " + sqlBld.toString());

			stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);

			rs = openResultSet(stmt, sqlBld.toString());

			// Set the text fields:
			final String textShort = cleanTextFieldVal(pingTypeDescShort, 50, false, false);
			final String textLong = cleanTextFieldVal(pingTypeDescLong, 1000, false, false);

			if(rs.isBeforeFirst())
			{
				// We already have the ping test type record
				// Update it if it differs, if so configured
				if(_c.getOptionDbSetdefaultPingtype())
				{
					rs.next();

					String existingTextShort = rs.getString("TEST_TYPE_DESC_SHORT");
					String existingTextLong = rs.getString("TEST_TYPE_DESC_LONG");

					if(existingTextLong == null)
						existingTextLong = "";

					// Only update the fields that differ:
					if(textShort.equals(existingTextShort) && textLong.equals(existingTextLong))
					{
						if(_isDebug)
							_logger.debug("Desc already present for pingTypeId");
					} else {
						if(!textShort.equals(existingTextShort))
						{
							if(_isDebug)
								_logger.debug("Updating desc for" + " FIELD_TEST_TYPE_DESC_SHORT " + pingTypeId + " from '" + existingTextShort + "' to '" + textShort + "'");
	
							rs.updateString("TEST_TYPE_DESC_SHORT", textShort);
						}

						if(!textLong.equals(existingTextLong))
						{
							if(_isDebug)
								_logger.debug("Updating desc for" + " FIELD_TEST_TYPE_DESC_LONG " + pingTypeId + " from '" + existingTextLong + "' to '" + textLong + "'");
	
							rs.updateString("TEST_TYPE_DESC_LONG", textLong);
						}

						rs.updateRow();

						commit();
					}
				}
			} else {
				// Not already present, write it:

				closeResultSet(rs);

				final String sqlIns = buildSqlPrepareInsert("AE_STATUSAUDIT_PING_TEST_TP", 3);

				pstmt = prepareStatement(sqlIns);

				pstmt.setInt(1, pingTypeId);
				pstmt.setString(2, textShort);
				pstmt.setString(3, textLong);

				pstmt.execute();

				commit();

				_logger.info("Added new ping test type record: " + pingTypeId + " / " + pingTypeDescShort);
			}
		} catch(Exception e) {
			_logger.error("Exception adding ping test type to test types table - ignoring for now", e);

			// Not a fatal error
		} finally {
			closeResultSet(rs);
			closeStatement(stmt);
			closePreparedStatement(pstmt);
		}
	}

	/*
	 * Update any required ping result types in the tables
	 */
	private void updatePingResultTypes() throws Exception
	{
		updatePingResultType(0, "Successful test");
		updatePingResultType(1, "Test failed (general/unknown error)");
		updatePingResultType(2, "Test failed (error connecting to host)");
		updatePingResultType(3, "Test failed (unknown host)");
		updatePingResultType(4, "Test failed (malformed URL)");
		updatePingResultType(5, "Test failed (general I/O error)");
	}

	/*
	 * Add the record if not present, otherwise optionally update it if it doesn't match
	 */
	private void updatePingResultType(int resultId, String resultDesc) throws Exception
	{
		Statement stmt = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;

		try
		{
			// Check for the presence of the ping result type record:
			final SqlStringBuilder sqlBld = new SqlStringBuilder(_delim);

			sqlBld.append("select t.* from ");
			sqlBld.appendDelimQuoted("AE_STATUSAUDIT_PING_RESULT_TP");
			sqlBld.append(" t where ");
			sqlBld.appendDelimQuoted("TEST_RESULT_ID");
			sqlBld.append(" = ");
			sqlBld.append(resultId);

			if(_isDebug)
				_logger.debug("About to execute SQL: " + sqlBld.toString());

			stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);

			rs = openResultSet(stmt, sqlBld.toString());

			// Set the text field:
			final String text = cleanTextFieldVal(resultDesc, 100, false, false);

			if(rs.isBeforeFirst())
			{
				// We already have the ping result type record
				// Update it if it differs, if so configured
				if(_c.getOptionDbSetdefaultPingresult())
				{
					rs.next();

					final String existingText = rs.getString("TEST_RESULT_DESC");

					if(!text.equals(existingText))
					{
						if(_isDebug)
							_logger.debug("Updating desc for" + " FIELD_TEST_RESULT_DESC " + resultId + " from '" + existingText + "' to '" + text + "'");

						rs.updateString("TEST_RESULT_DESC", text);

						rs.updateRow();

						commit();
					} else {
						if(_isDebug)
							_logger.debug("Desc already present for resultId");
					}
				}
			} else {
				// Not already present, write it:

				closeResultSet(rs);

				final String sqlIns = buildSqlPrepareInsert("AE_STATUSAUDIT_PING_RESULT_TP", 2);

				pstmt = prepareStatement(sqlIns);

				pstmt.setInt(1, resultId);
				pstmt.setString(2, text);

				pstmt.execute();

				commit();

				_logger.info("Added new test result type record: " + resultId + " / " + resultDesc);
			}
		} catch(Exception e) {
			_logger.error("Exception adding test result desc type to result types table - ignoring for now", e);

			// Not a fatal error
		} finally {
			closeResultSet(rs);
			closeStatement(stmt);
			closePreparedStatement(pstmt);
		}
	}

	/*
	 * Update any required log messages levels
	 */
	private void updateLogMessageLevels() throws Exception
	{
		updateLogMessageLevel(4, "DEBUG");
		updateLogMessageLevel(3, "INFO");
		updateLogMessageLevel(2, "WARN");
		updateLogMessageLevel(1, "ERROR");
	}

}
