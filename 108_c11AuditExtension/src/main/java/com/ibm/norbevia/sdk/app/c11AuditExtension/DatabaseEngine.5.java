package com.ibm.norbevia.sdk.app.c11AuditExtension;
import com.norbevia.c8HelperLibs.db.DatabaseEngineBase;
import com.norbevia.c8HelperLibs.db.SqlStringBuilder;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;

import java.io.BufferedReader;
import java.io.Reader;
import java.io.StringReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import oracle.jdbc.OracleResultSet;
import oracle.sql.CLOB;

public class DatabaseEngine extends DatabaseEngineBase {

	// For logging
	private final static LogEngine _logger = new LogEngine();

	// Other instance-wide variables
	private final Config _c;
	private final boolean _isDebug;

	// Database type and SQL definition
	private final boolean _isJdbcOracle;
	private final boolean _isJdbcDb2;
	private final char _delim;


	// Insert a record to record content audit specification
	private void addContentAuditSpec(int auditId, ContentAuditItem item, Timestamp ts) {

		// Log what we're being asked to do
		if (_isDebug == true) {
			_logger.debug("Adding Content Audit specification for item: " + item);
		}

		// Ensure we have the bits we need
		if (item == null) {
			_logger.error("Null value passed to addContentAuditSpec()");
			return;
		}
		String itemId = item.getItemStoreId();
		if (itemId == null ||
			itemId.length() == 0) {
			_logger.error("Bad item passed to addContentAuditSpec()");
			return;
		}

		// Spec not required in all cases, but required in some
		String spec = item.getSpecification();
		if (spec == null ||
			spec.length() == 0) {
			if (_isDebug == true) {
				_logger.debug("Spec was empty");
			}
			return;
		}

		// Variables to be used in all cases
		Statement stmt = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;

		try {

			if (_isJdbcOracle == true) {

				// JDBC style Oracle update implementation
				// The "INSERT and empty_clob(), then UPDATE" method

				// Prepare and execute a query to get things going
				stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
				String timeStampStr = String.valueOf(ts);
				SqlStringBuilder sqlBld1 = new SqlStringBuilder(_delim);
				sqlBld1.append("INSERT INTO ");
				sqlBld1.appendDelimQuoted("AE_CONTENTAUDIT_SPEC");
				sqlBld1.append(" (");
				sqlBld1.appendDelimQuoted("AUDIT_ID");
				sqlBld1.appendValuesSeparator();
				sqlBld1.appendDelimQuoted("ITEM_ID");
				sqlBld1.appendValuesSeparator();
				sqlBld1.appendDelimQuoted("SPECIFICATION");
				sqlBld1.appendValuesSeparator();
				sqlBld1.appendDelimQuoted("RECORD_TIMESTAMP");
				sqlBld1.append(") VALUES (");
				sqlBld1.append(auditId);
				sqlBld1.appendValuesSeparator();
				sqlBld1.appendSingleQuoted(itemId);
				sqlBld1.appendValuesSeparator();
				sqlBld1.append("EMPTY_CLOB()");
				sqlBld1.appendValuesSeparator();
				sqlBld1.appendSingleQuoted(timeStampStr);
				sqlBld1.append(")");
				if (_isDebug == true) {
					_logger.debug("About to execute SQL: " + sqlBld1.toString());
				}
				stmt.executeUpdate(sqlBld1.toString());
				SqlStringBuilder sqlBld2 = new SqlStringBuilder(_delim);
				sqlBld2.append("select t.* from ");
				sqlBld2.appendDelimQuoted("AE_CONTENTAUDIT_SPEC");
				sqlBld2.append(" t where ");
				sqlBld2.appendDelimQuoted("AUDIT_ID");
				sqlBld2.append(" = ");
				sqlBld2.append(auditId);
				sqlBld2.append(" and ");
				sqlBld2.appendDelimQuoted("ITEM_ID");
				sqlBld2.append(" = ");
				sqlBld2.appendSingleQuoted(itemId);
				sqlBld2.append(" FOR UPDATE ");
				if (_isDebug == true) {
					_logger.debug("About to execute SQL: " + sqlBld2.toString());
				}
				rs = openResultSet(stmt, sqlBld2.toString());

				if (rs.next()) {

					// Update the new row
					if (_isDebug == true) {
						_logger.debug("Updating new record");
					}
					rs.updateInt("AUDIT_ID", auditId);
					rs.updateString("ITEM_ID", cleanTextFieldVal(itemId, 33, false));
					rs.updateTimestamp("RECORD_TIMESTAMP", ts);

					// Access the clob object
					CLOB clob = ((OracleResultSet) rs).getCLOB("SPECIFICATION");

					// Write the data into the clob
					int chunkSize = clob.getChunkSize();
					char[] textBuffer = new char[chunkSize];
					StringReader specReader = new StringReader(spec);
					BufferedReader inputBufferedReader = new BufferedReader(specReader);

					int position = 1;
					int charsRead = 0;
					int totCharsRead = 0;
					int totCharsWritten = 0;

					while ((charsRead = inputBufferedReader.read(textBuffer)) != -1) {
						int charsWritten = clob.putChars(position, textBuffer, charsRead);
						position += charsRead;
						totCharsRead += charsRead;
						totCharsWritten += charsWritten;
					}
					if (_isDebug == true) {
						_logger.debug("CLOB write - read " + totCharsRead + " and wrote " + totCharsWritten);
					}
					inputBufferedReader.close();
					specReader.close();

					// Commit the update to disk
					rs.updateRow();
				}
				else {
					_logger.warn("Failed to add spec record!  Audit ID: " + auditId + ", item ID: " + itemId);
				}
				commit();
			} else if (_isJdbcDb2 == true) {
				String sql = buildSqlPrepareInsert("AE_CONTENTAUDIT_SPEC", 4);
				if (_isDebug == true) {
					_logger.debug("About to prepare statement with SQL: " + sql);
				}
				pstmt = prepareStatement(sql);
				pstmt.setInt(1, auditId);
				pstmt.setString(2, itemId);
				Reader reader = new StringReader(spec);
				pstmt.setCharacterStream(3, reader, spec.length());
				pstmt.setTimestamp(4, ts);
				if (_isDebug == true) {
					_logger.debug("About to execute prepared statement");
				}
				pstmt.execute();
				commit();
			} else {
				// Prepare and execute a query to get things going

				stmt = createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
				SqlStringBuilder sqlBld = new SqlStringBuilder(_delim);

				sqlBld.append("select t.* from ");
				sqlBld.appendDelimQuoted("AE_CONTENTAUDIT_SPEC");
				sqlBld.append(" t where ");
				sqlBld.appendDelimQuoted("AUDIT_ID");
				sqlBld.append(" = ");
				sqlBld.append(auditId);
				sqlBld.append(" and ");
				sqlBld.appendDelimQuoted("ITEM_ID");
				sqlBld.append(" = ");
				sqlBld.appendSingleQuoted(itemId);
				sqlBld.append(" FOR UPDATE");

				if (_isDebug == true) {
					_logger.debug("About to execute SQL: " + sqlBld.toString());
				}
				rs = openResultSet(stmt, sqlBld.toString());

				if (rs.next()) {

					// Looks like we got this item already
					_logger.warn("Got unexpected existing spec record!  Audit ID: " + auditId + ", item ID: " + itemId);
				}
				else {
					// Insert the new row
					rs.moveToInsertRow();

					rs.updateInt("AUDIT_ID", auditId);
					rs.updateString("ITEM_ID", cleanTextFieldVal(itemId, 33, false, "ITEM_ID"));
					rs.updateString("SPECIFICATION", spec);
					rs.updateTimestamp("RECORD_TIMESTAMP", ts);

					rs.insertRow();
				}
				commit();
			}
		}
		catch (Exception e) {
			_logger.error("An Exception occured in addContentAuditSpec() for item: " + itemId, e);
			rollback();
			return;
		}
		finally {
			closeResultSet(rs);
			closeStatement(stmt);
			closePreparedStatement(pstmt);
		}

		_logger.debug("Added/updated item with ID: " + itemId);
	}

	// Method to add a result from a status audit
	public void addStatusAuditResult(int auditId, ServerStatusResult result) throws Exception {

		// Ensure we have the bits we need
		if (result == null) {
			_logger.warn("Method addStatusAuditResult() passed null result!");
			return;
		}

		// Variables to be used in all cases
		PreparedStatement pstmtMain = null;
		PreparedStatement pstmtDisp = null;
		PreparedStatement pstmtRts = null;
		PreparedStatement pstmtConf = null;

		// Local variables
		Timestamp tsModified;
		int disabledFlag;
		String sql;

		try {

			boolean isIncludeConfig = _c.getOptionSaIncludeConfiguration();
			boolean isIncludeRawstatus = _c.getOptionSaIncludeRawstatus();

			// Define our standard working timestamp
			Timestamp ts = new Timestamp((new Date()).getTime());

			// Firstly, update the main status table
			sql = buildSqlPrepareInsert("AE_STATUSAUDIT_MAIN", 4);
			pstmtMain = prepareStatement(sql);
			pstmtMain.setInt(1, auditId);
			pstmtMain.setInt(2, result.getStatus());
			pstmtMain.setLong(3, result.getConnectionMs());
			pstmtMain.setTimestamp(4, ts);
			pstmtMain.execute();

			// Now, if there are dispatchers, update the dispatcher table
			DispatcherItem[] dispatcherItems = result.getDispatchers();
			if (dispatcherItems == null ||
				dispatcherItems.length == 0) {
				_logger.debug("Got no dispatchers for audit ID: " + auditId);
				return;
			}

			sql = buildSqlPrepareInsert("AE_STATUSAUDIT_DISP", 8);
			pstmtDisp = prepareStatement(sql);

			for (int i = 0; i < dispatcherItems.length; i++) {

				DispatcherItem thisDispatcher = result.getDispatchers()[i];
				if (_isDebug == true) {
					_logger.debug ("Processing dispatcher " + i + ": " + thisDispatcher.getDispatcherSearchPath());
				}

				tsModified = new Timestamp(thisDispatcher.getModificationTime().getTime());

				String dispatcherSpTruncated = cleanTextFieldVal(thisDispatcher.getDispatcherSearchPath(), 255, false, "DISPATCHER_SP");
				String dispatcherIdTruncated = cleanTextFieldVal(thisDispatcher.getDispatcherStoreId(), 33, false, "DISPATCHER_ID");
				String dispatcherNameTruncated = cleanTextFieldVal(thisDispatcher.getDispatcherName(), 50, false, "DISPATCHER_NAME");
				String runningStateTruncated = cleanTextFieldVal(thisDispatcher.getRunningState(), 50, false, "RUNNING_STATE");

				if (thisDispatcher.isDisabled()) disabledFlag = 1;
				else disabledFlag = 0;

				// Oracle doesn't like empty strings- substitute for something else
				if (_isJdbcOracle == true && runningStateTruncated.equals("") == true) {
					runningStateTruncated = "-";
				}

				// Run the SQL
				pstmtDisp.setInt(1, auditId);
				pstmtDisp.setString(2, dispatcherSpTruncated);
				pstmtDisp.setString(3, dispatcherIdTruncated);
				pstmtDisp.setString(4, dispatcherNameTruncated);
				pstmtDisp.setString(5, runningStateTruncated);
				pstmtDisp.setInt(6, disabledFlag);
				pstmtDisp.setTimestamp(7, tsModified);
				pstmtDisp.setTimestamp(8, ts);
				pstmtDisp.execute();

				// If wanted, store the dispatcher configuration settings too
				if (isIncludeConfig == true) {

					sql = buildSqlPrepareInsert("AE_STATUSAUDIT_DISP_CONFIG", 21);
					pstmtConf = prepareStatement(sql);

					String serverGroup = cleanTextFieldVal(thisDispatcher.getServerGroup(), 255, false, "SERVER_GROUP");
					String loalBalancingMode = cleanTextFieldVal(thisDispatcher.getLoadBalancingMode(), 50, false, "LOAD_BALANCING_MODE");

					pstmtConf.setInt(1, auditId);
					pstmtConf.setString(2, dispatcherSpTruncated);	// Dispatcher SP
					pstmtConf.setString(3, dispatcherIdTruncated);	// Dispatcher store ID
					pstmtConf.setFloat(4, thisDispatcher.getCapacity());
					pstmtConf.setString(5, serverGroup);
					pstmtConf.setString(6, loalBalancingMode);
					pstmtConf.setInt(7, thisDispatcher.getBrsExecutionTimeLimit());
					pstmtConf.setInt(8, thisDispatcher.getBrsMaximumProcesses());
					pstmtConf.setInt(9, thisDispatcher.getBrsNonAffineConnections());
					pstmtConf.setInt(10, thisDispatcher.getMsNonPeakDemandBeginHour());
					pstmtConf.setInt(11, thisDispatcher.getMsNonPeakDemandMaximumTasks());
					pstmtConf.setInt(12, thisDispatcher.getMsPeakDemandBeginHour());
					pstmtConf.setInt(13, thisDispatcher.getMsPeakDemandMaximumTasks());
					pstmtConf.setInt(14, thisDispatcher.getPdsMaximumProcesses());
					pstmtConf.setInt(15, thisDispatcher.getPdsConnections());
					pstmtConf.setInt(16, thisDispatcher.getRdsMaximumDataSize());
					pstmtConf.setInt(17, thisDispatcher.getRsMaximumProcesses());
					pstmtConf.setInt(18, thisDispatcher.getRsAffineConnections());
					pstmtConf.setInt(19, thisDispatcher.getRsNonAffineConnections());
					pstmtConf.setInt(20, thisDispatcher.getRsQueueLimit());
					pstmtConf.setTimestamp(21, ts);	// Record timestamp
					pstmtConf.execute();
				}

				// Now, within each dispatcher, update the runtime states table
				RuntimeStateItem[] runtimeStates = thisDispatcher.getRuntimeStates();
				sql = buildSqlPrepareInsert("AE_STATUSAUDIT_DISP_SERVICES", 17);
				pstmtRts = prepareStatement(sql);

				for (int j = 0; j < runtimeStates.length; j++) {

					RuntimeStateItem thisRuntimeState = runtimeStates[j];
					if (_isDebug == true) {
						_logger.debug ("Processing runtime state " + j + ": " + thisRuntimeState.getStateSp());
					}

					String serviceName = cleanTextFieldVal(thisRuntimeState.getStateName(), 50, false);

					pstmtRts.setInt(1, auditId);
					pstmtRts.setString(2, dispatcherSpTruncated);
					pstmtRts.setString(3, dispatcherIdTruncated);
					pstmtRts.setString(4, serviceName);

					pstmtRts.setInt(5, thisRuntimeState.getRequestProcessCount());
					pstmtRts.setInt(6, thisRuntimeState.getRequestProcessAvgDuration());
					pstmtRts.setInt(7, thisRuntimeState.getRequestFailuresCount());

					if (thisRuntimeState.getRequestQueueCount() > -1) {
						pstmtRts.setInt(8, thisRuntimeState.getRequestQueueCount());
						pstmtRts.setInt(9, thisRuntimeState.getRequestQueueAvgDuration());
					}
					else {
						pstmtRts.setNull(8, java.sql.Types.INTEGER);
						pstmtRts.setNull(9, java.sql.Types.INTEGER);
					}

					if (thisRuntimeState.getQueueDepthValue() > -1) {
						pstmtRts.setInt(10, thisRuntimeState.getQueueDepthValue());
						pstmtRts.setInt(11, thisRuntimeState.getQueueDepthMax());
						pstmtRts.setInt(12, thisRuntimeState.getQueueDepthMin());
					}
					else {
						pstmtRts.setNull(10, java.sql.Types.INTEGER);
						pstmtRts.setNull(11, java.sql.Types.INTEGER);
						pstmtRts.setNull(12, java.sql.Types.INTEGER);
					}

					if (thisRuntimeState.getProcessCountValue() > -1) {
						pstmtRts.setInt(13, thisRuntimeState.getProcessCountValue());
						pstmtRts.setInt(14, thisRuntimeState.getProcessCountMax());
						pstmtRts.setInt(15, thisRuntimeState.getProcessCountMin());
					}
					else {
						pstmtRts.setNull(13, java.sql.Types.INTEGER);
						pstmtRts.setNull(14, java.sql.Types.INTEGER);
						pstmtRts.setNull(15, java.sql.Types.INTEGER);
					}
					if (isIncludeRawstatus == true) {
						String rawStatus = cleanTextFieldVal(thisRuntimeState.getRawState(), 1024, false, "RAW_STATUS");
						pstmtRts.setString(16, rawStatus);
					}
					else pstmtRts.setNull(16, java.sql.Types.VARCHAR);

					// Set timestamp and run the SQL
					pstmtRts.setTimestamp(17, ts);
					pstmtRts.execute();
				}

				// Now also, within each dispatcher, update the ping results
				DispatcherPingResult[] pingResults = thisDispatcher.getPingResults();
				for (int j = 0; j < pingResults.length; j++) {

					DispatcherPingResult thisPingResult = pingResults[j];
					try {
						addStatusAuditPingResult(auditId, thisPingResult.getDispatcherSearchPath(), thisPingResult.getDispatcherStoreId(),
							thisPingResult.getTestTypeId(), thisPingResult.getTestResultId(), thisPingResult.getTestDuration(), thisPingResult.getTestResultMessage());
					}
					catch (Exception e) {
						_logger.error("Unable to update dispatcher ping result: " + thisPingResult);
					}
				}
			}
			commit();
			_logger.debug("Done.");
		}
		catch (Exception e) {
			String errMsg = "An Exception occured in addStatusAuditResult() adding result with ID: " + auditId;
			_logger.error(errMsg, e);
			rollback();
			throw e;
		}
		finally {
			closePreparedStatement(pstmtMain);
			closePreparedStatement(pstmtDisp);
			closePreparedStatement(pstmtRts);
			closePreparedStatement(pstmtConf);
		}
	}

	// Interface method to get all distinct URLs that ever previously were associated with the passed in server
	public String[] getPastAuditUrls(final String serverId) {

		_logger.debug("Method getPastAuditUrls() called for server: " + serverId);

		// Variables to be used in all cases
		Statement stmt = null;
		ResultSet rs = null;

		// Local variables
		SqlStringBuilder sqlBld;
		String[] urls;

		try {

			// Clean the ID passed in to ensure no bogus characters etc
			String serverIdUse;
			if (serverId == null) serverIdUse = "";
			else serverIdUse = serverId;
			String serverIdCleaned = cleanTextFieldVal(serverIdUse, 0, true, false);

			sqlBld = new SqlStringBuilder(_delim);
			sqlBld.append("select distinct ");
			sqlBld.appendDelimQuoted("AUDIT_ID");
			sqlBld.appendValuesSeparator();
			sqlBld.appendDelimQuoted("SERVER_URL");
			sqlBld.append(" from ");
			sqlBld.appendDelimQuoted("AE_STATUS");
			sqlBld.append(" where ");
			sqlBld.appendDelimQuoted("SERVER_ID");
			sqlBld.append(" = ");
			sqlBld.appendSingleQuoted(serverIdCleaned);

			// Sort oldest first
			sqlBld.append(" order by 1 asc");

			_logger.debug("About to execute SQL: " + sqlBld.toString());

			stmt = createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			rs = openResultSet(stmt, sqlBld.toString());

			// Store URLs dynamically as we find them (in order to remove dups) and then
			// set into an actual array as a final step
			ArrayList<String> urlsRaw = new ArrayList<String>();
			HashMap<String, Object> testHash = new HashMap<String, Object>();
			int urlCount = 0;
			while(rs.next()) {
				String thisUrl = rs.getString("SERVER_URL");
				_logger.debug("Got URL: " + thisUrl);
				if (testHash.containsKey(thisUrl) == false) {
					// Not found yet
					_logger.debug("... adding");
					testHash.put(thisUrl, null);
					urlsRaw.add(thisUrl);
					++urlCount;
				}
			}
			urls = new String[urlCount];
			Iterator it = urlsRaw.iterator();
			int i = 0;
			while (it.hasNext()) {
				urls[i] = (String)it.next();
				++i;
			}
		}
		catch (Exception e) {
			_logger.error("An Exception occured in getPastAuditUrls() for server: " + serverId, e);
			return null;
		}
		finally {
			closeResultSet(rs);
			closeStatement(stmt);
		}

		// All done
		_logger.debug("Returning " + urls.length + " URLs");
		return urls;
	}

}
