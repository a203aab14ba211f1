package com.ibm.norbevia.sdk.app.c11AuditExtension;

import com.norbevia.c8HelperLibs.date.DateInformationTool;
import com.norbevia.c8HelperLibs.db.DatabaseEngineBase;
import com.norbevia.c8HelperLibs.db.SqlStringBuilder;
import com.norbevia.c8HelperLibs.security.EncryptionHelper;
import com.norbevia.c8HelperLibs.security.EncryptionTools;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This is the database engine class that our app will use to do all it's database manipulation.
 * This includes connecting to the database, obtaining and closing database connections,
 * and for each thing the class needs to do, an accessor method will be implemented.
 */
public class DatabaseEngine extends DatabaseEngineBase {
	
	// Constants and member variables
	private static final LogEngine  _logger            = new LogEngine();
	private final        Config     _c;               // Handy ref to the app config
	private final        boolean    _isDebug;         // Cached internal debug flag
	private              HashMap    _processedDimensionMapDate; // To keep track of what date dims were added this round
	private final        char       _delim;           // Cached based on driver information
	
	/**
	 * Returns the admin password stored for admin server command line communication.
	 * 
	 * @return String admin password for server.
	 */
	public String getAdminPassword() {
		_logger.debug("Method getAdminPassword() called");
		
		// Mark rs closeable so finally can clean up
		Statement stmt = null;
		ResultSet rs   = null;
		try {
			SqlStringBuilder sqlBld = new SqlStringBuilder(_delim);
			sqlBld.append("select distinct ");
			sqlBld.appendDelimQuoted("ADMIN_PASSWORD");
			sqlBld.append(" from ");
			sqlBld.appendDelimQuoted("AE_SECURITY");
                                     
			if (_isDebug) _logger.debug("About to execute SQL: " + sqlBld.toString());
			stmt = createStatement(ResultSet.TYPE_FORWARD_ONLY, 
					ResultSet.CONCUR_READ_ONLY);
			rs   = openResultSet(stmt, sqlBld.toString());
			String retVal = null;
			if (rs.next()) {
	        	// Decrypt and return:
	        	EncryptionTools enc = EncryptionHelper.getEncryptionTools(_c.getSecurityKeystoreFilename());
	        	String rawPwd = rs.getString("ADMIN_PASSWORD");
	        	if (rawPwd == null) {
					_logger.debug("Returning NULL");
					retVal = null;
				} else if (rawPwd.length() == 0) {
					_logger.debug("Returning \"\"");
					retVal = "";
				} else {
					if (_isDebug) _logger.debug("Returning pwd of length: " + rawPwd.length());
					retVal = enc.decrypt(rawPwd);
				}
			} else {
				_logger.debug("Returning NULL");
			}
			return retVal;
		} catch (Exception e) {
			_logger.error("An Exception occured in getAdminPassword()", e);
			return null;
		} finally {
			closeResultSet(rs);
			closeStatement(stmt);
		}		
	}
	
	public void setAdminPassword(String password) throws Exception {
		// Using SQL dups instead of Statement dups, please cleanup if changing implementation
		Statement stmt = null;
		PreparedStatement pstmt = null;
		try {
			_logger.debug("Setting admin password");
			
			// Encrypt the new password
			EncryptionTools enc = EncryptionHelper.getEncryptionTools(_c.getSecurityKeystoreFilename());
			String encPwd;
			if (password == null || password.length() <= 0) {
				// If a null / empty password replace with empty string
				encPwd = "";
			} else {
				encPwd = enc.encrypt(password);
			}
			
			// Delete old password:
			stmt = createStatement(ResultSet.TYPE_FORWARD_ONLY, 
					ResultSet.CONCUR_READ_ONLY);
			SqlStringBuilder sqlBldDel = new SqlStringBuilder(_delim);
			sqlBldDel.append("delete from ");
			sqlBldDel.appendDelimQuoted("AE_SECURITY");
			if (_isDebug) _logger.debug("About to execute SQL: " + sqlBldDel.toString());
			stmt.execute(sqlBldDel.toString());

			// Perform the add:
			String sql = buildSqlPrepareInsert("AE_SECURITY", 1);
			pstmt = prepareStatement(sql);
			pstmt.setString(1, cleanTextFieldVal(encPwd, 50, false)); 
			pstmt.execute();
			commit(); // If we're auto-commit we won't actually do this
		} catch (Exception e) {
			_logger.error("An Exception occured in setAdminPassword()", e);
			rollback(); // If we're auto-commit we won't actually do this
			throw e;
		} finally {
			closeStatement(stmt);
			closePreparedStatement(pstmt);
		}
		_logger.debug("Added/updated password");
	}
	
	/**
	 * Returns the distinct audit report types
	 *
	 * @return int array of audit type IDs, or null on error
	 */
	public int[] getAuditTypes(String serverId) {
		_logger.debug("Method getAuditTypes() called with debug");

		// Mark Statement and rs closeable so finally can clean up
		Statement stmt = null;
		ResultSet rs   = null;
		try {
			SqlStringBuilder sqlBld = new SqlStringBuilder(_delim);
			sqlBld.append("select distinct ");
			sqlBld.appendDelimQuoted("AUDIT_TYPE_ID");
			sqlBld.append(" from ");
			sqlBld.appendDelimQuoted("AE_CONFIG_AUDIT_TYPES");
			sqlBld.append(" where ");
			sqlBld.appendDelimQuoted("SERVER_ID");
			sqlBld.append(
					" = ");
			sqlBld.appendSingleQuoted(cleanTextFieldVal(serverId, 0,
					true, false));
			sqlBld.append(
					" order by 1 asc");

			_logger.debug("About to execute SQL: " + sqlBld.toString());
			stmt = createStatement(ResultSet.TYPE_FORWARD_ONLY, 
					ResultSet.CONCUR_READ_ONLY);
			rs   = openResultSet(stmt, sqlBld.toString());

			// Okay we have results, transfer values to
			// our return structure:
			int itemCount = 0;
			ArrayList typesArrl = new ArrayList();
			while (rs.next()) {
				// Add entry to array list
				int thisType = rs.getInt("AUDIT_TYPE_ID");
				typesArrl.add(String.valueOf(thisType));
				itemCount++;
			}

			// Create array and trasfer:
			int[] retVal = new int[itemCount];
			Iterator it = typesArrl.iterator();
			int itCount = 0;
			while (it.hasNext()) {
				retVal[itCount] = Integer.parseInt((String)it.next());
				itCount++;
			}
			_logger.debug("Returning: " + retVal.toString());
			return retVal;
		} catch (Exception e) {
			_logger.error("An Exception occured in getAuditTypes()",
			e);
			return null;
		} finally {
			closeResultSet(rs);
			closeStatement(stmt);
		}
	}

	/**
	 * Deletes an audit report type
	 *
	 * @param serverId String server ID - unique when @ spec'd servers
	 * @param auditTypeId int audit report type ID
	 * @throws Exception for most any non-flow control error
	 */
	public void deleteAuditType(String serverId, int auditTypeId) throws Exception {
		// Mark Statement closeable so finally can clean up
		Statement stmt = null;
		try {
			_logger.debug("Deleting audit type ID " + auditTypeId + " in database for server: " + serverId + ".");
			
			// Sanity check incoming values, can't accept null server ID
			if (serverId == null || serverId.length() == 0) {
				String exMsg = "Empty server ID supplied to deleteAuditType()!";
				_logger.error("Empty server ID supplied to deleteAuditType()!");
				throw new Exception("Empty server ID supplied to deleteAuditType()!");
			}
			String serverIdCleaned = cleanTextFieldVal(serverId, 100, true, false);

			// Delete any existing records with the same server ID:
			stmt = createStatement(ResultSet.TYPE_FORWARD_ONLY, 
					ResultSet.CONCUR_READ_ONLY);
			SqlStringBuilder sqlBldDel = new SqlStringBuilder(_delim);
			sqlBldDel.append("delete from ");
			sqlBldDel.appendDelimQuoted("AE_CONFIG_AUDIT_TYPES");
			sqlBldDel.append(" where ");
			sqlBldDel.appendDelimQuoted("SERVER_ID");
			sqlBldDel.append(" = ");
			sqlBldDel.appendSingleQuoted(serverIdCleaned);
			sqlBldDel.append(" and ");
			sqlBldDel.appendDelimQuoted("AUDIT_TYPE_ID");
			sqlBldDel.append(" = ");
			sqlBldDel.append(auditTypeId);
			if (_isDebug) _logger.debug("About to execute SQL: " + sqlBldDel.toString());
			stmt.execute(sqlBldDel.toString());
			
			commit(); // If we're auto-commit we won't actually do this
		} catch (Exception e) {
			_logger.error("An Exception occured when deleting audit type ID login for server: " + serverId, e);
			rollback(); // If we're auto-commit we won't actually do this
			throw e;
		} finally {
			closeStatement(stmt);
		}
		_logger.debug("Deleted audit type " + auditTypeId + " for server ID: " + serverId);
	}

	/**
	 * Adds an audit type for a particular server ID:
	 *
	 * @param serverId String server ID - unique when @ spec'd servers
	 * @param auditTypeId int auditTypeId value that audits are run against
	 * @throws Exception for most any non-flow control error
	 */
	public void addAuditType(String serverId, int auditTypeId) throws Exception {
		// Using SQL dups instead of Statement dups, please cleanup if changing implementation
		Statement stmt = null;
		PreparedStatement pstmt = null;
		try {
			_logger.debug("Method addAuditType() called for server: " + serverId +
					" - ID is " + auditTypeId);
			
			// Sanity check incoming values, can't accept null server ID
			if (serverId == null || serverId.length() == 0) {
				String exMsg = "Empty server ID supplied to addAuditType()!";
				_logger.error("Empty server ID supplied to addAuditType()!");
				throw new Exception("Empty server ID supplied to addAuditType()!");
			} 

			// Delete any existing records with the same server ID:
			stmt = createStatement(ResultSet.TYPE_FORWARD_ONLY, 
					ResultSet.CONCUR_READ_ONLY);
			SqlStringBuilder sqlBldDel = new SqlStringBuilder(_delim);
			sqlBldDel.append("delete from ");
			sqlBldDel.appendDelimQuoted("AE_CONFIG_AUDIT_TYPES");
			sqlBldDel.append(" where ");
			sqlBldDel.appendDelimQuoted("SERVER_ID");
			sqlBldDel.append(" = ");
			sqlBldDel.appendSingleQuoted(cleanTextFieldVal(serverId, 100, true, false));
			sqlBldDel.append(" and ");
			sqlBldDel.appendDelimQuoted("AUDIT_TYPE_ID");
			sqlBldDel.append(" = ");
			sqlBldDel.append(auditTypeId);
			if (_isDebug) _logger.debug("About to execute SQL: " + sqlBldDel.toString());
			stmt.execute(sqlBldDel.toString());

			// Perform the add:
			String sql = buildSqlPrepareInsert("AE_CONFIG_AUDIT_TYPES", 2);
			pstmt = prepareStatement(sql);
			
			// Yank server ID and possibly truncate:
			String serverIdTrunc = cleanTextFieldVal(serverId, 100, false);
			
			pstmt.setString(1, serverIdTrunc);
			pstmt.setInt(2, auditTypeId);
			pstmt.execute();
			commit(); // If we're auto-commit we won't actually do this
		} catch (Exception e) {
			_logger.error("An Exception occured in addAuditType for server: " + serverId +
					" and audit type: " + auditTypeId, e);
			rollback(); // If we're auto-commit we won't actually do this
			throw e;
		} finally {
			closeStatement(stmt);
			closePreparedStatement(pstmt);
		}
	}
	
	/**
	 * Returns the audit filter value as a string - empty string if no filter value
	 *
	 * @return String value of audit filter
	 */
	public String getAuditFilter(String serverId, int auditTypeId) {
		_logger.debug("Method getAuditFilter() called with debug");

		// Mark Statement and rs closeable so finally can clean up
		Statement stmt = null;
		ResultSet rs   = null;
		try {
			SqlStringBuilder sqlBld = new SqlStringBuilder(_delim);
			sqlBld.append("select distinct ");
			sqlBld.appendDelimQuoted("FILTER_TEXT");
			sqlBld.append(" from ");
			sqlBld.appendDelimQuoted("AE_CONFIG_AUDIT_FILTERS");
			sqlBld.append(" where ");
			sqlBld.appendDelimQuoted("SERVER_ID");
			sqlBld.append(" = ");
			sqlBld.appendSingleQuoted(cleanTextFieldVal(serverId, 0,
					true, false));
			sqlBld.append(" and ");
			sqlBld.appendDelimQuoted("AUDIT_TYPE_ID");
			sqlBld.append(" = ");
			sqlBld.append(auditTypeId); // Has to be an int

			_logger.debug("About to execute SQL: " + sqlBld.toString());
			stmt = createStatement(ResultSet.TYPE_FORWARD_ONLY, 
					ResultSet.CONCUR_READ_ONLY);
			rs   = openResultSet(stmt, sqlBld.toString());

			String filterText;
			if (rs.next()) {
				filterText = rs.getString("FILTER_TEXT");
			} else {
				filterText = "";
			}
			if (filterText == null) {
				filterText = "";
			}
			_logger.debug("Returning: " + filterText);
			return filterText;
		} catch (Exception e) {
			_logger.error("An Exception occured in getAuditFilter()",
			e);
			return "";
		} finally {
			closeResultSet(rs);
			closeStatement(stmt);
		}
	}

	/**
	 * Adds an audit filter value for a particular server
	 *
	 * @param serverId String server ID - unique when @ spec'd servers
	 * @param auditTypeId int auditTypeId value that audits are run against
	 * @param filterText String text filter or empty
	 * @throws Exception for most any non-flow control error
	 */
	public void addAuditFilter(String serverId, int auditTypeId, String filterText) throws Exception {
		// Using SQL dups instead of Statement dups, please cleanup if changing implementation
		Statement stmt = null;
		PreparedStatement pstmt = null;
		try {
			if (_isDebug) {
				_logger.debug("Method addAuditFilter() called for server: " + serverId +
						" - ID is " + auditTypeId);
				_logger.debug("Filter text: " + filterText);
			}
			
			// Yank filter text and possibly truncate:
			String filterTextUse = cleanTextFieldVal(filterText, 4000, false, false);

			// Sanity check:
			// Sanity check incoming values, can't accept null server ID
			if (serverId == null || serverId.length() == 0) {
				String exMsg = "Empty server ID supplied to addAuditFilter()!";
				_logger.error("Empty server ID supplied to addAuditFilter()!");
				throw new Exception("Empty server ID supplied to addAuditFilter()!");
			}

			Timestamp ts = new Timestamp((new Date()).getTime());

			// Delete any existing records with the same server ID
			// and audit type ID:
			stmt = createStatement(ResultSet.TYPE_FORWARD_ONLY, 
					ResultSet.CONCUR_READ_ONLY);
			SqlStringBuilder sqlBldDel = new SqlStringBuilder(_delim);
			sqlBldDel.append("delete from ");
			sqlBldDel.appendDelimQuoted("AE_CONFIG_AUDIT_FILTERS");
			sqlBldDel.append(" where ");
			sqlBldDel.appendDelimQuoted("SERVER_ID");
			sqlBldDel.append(" = ");
			sqlBldDel.appendSingleQuoted(cleanTextFieldVal(serverId, 100, true, false));
			sqlBldDel.append(" and ");
			sqlBldDel.appendDelimQuoted("AUDIT_TYPE_ID");
			sqlBldDel.append(" = ");
			sqlBldDel.append(auditTypeId);
			if (_isDebug) _logger.debug("About to execute SQL: " + sqlBldDel.toString());
			stmt.execute(sqlBldDel.toString());
			
			// Continue on:  
			String sql = buildSqlPrepareInsert("AE_CONFIG_AUDIT_FILTERS", 4);
			pstmt = prepareStatement(sql);
			pstmt.setString(1, cleanTextFieldVal(serverId, 100, false, false));
			pstmt.setInt(2, auditTypeId);
			pstmt.setString(3, filterTextUse);
			pstmt.setTimestamp(4, ts);
			pstmt.execute();
			commit(); // If we're auto-commit we won't actually do this
		} catch (Exception e) {
			_logger.error("An Exception occured in addAuditFilter for server: " + serverId +
					" and audit type: " + auditTypeId, e);
			_logger.info("Filter text: " + filterText);
			rollback(); // If we're auto-commit we won't actually do this
			throw e;
		} finally {
			closeStatement(stmt);
			closePreparedStatement(pstmt);
		}
	}
	
	/**
	 * Deletes an audit filter for a given server
	 *
	 * @param serverId String server ID - unique when @ spec'd servers
	 * @param auditTypeId int audit report type ID
	 * @throws Exception for most any non-flow control error
	 */
	public void deleteAuditFilter(String serverId, int auditTypeId) throws Exception {
		// Mark Statement closeable so finally can clean up
		Statement stmt = null;
		try {
			_logger.debug("Deleting filter for audit type ID " + auditTypeId + " in database for server: " + serverId + ".");
			
			// Sanity check incoming values, can't accept null server ID
			if (serverId == null || serverId.length() == 0) {
				String exMsg = "Empty server ID supplied to deleteAuditType()!";
				_logger.error("Empty server ID supplied to deleteAuditType()!");
				throw new Exception("Empty server ID supplied to deleteAuditType()!");
			}

			// Delete any existing records with the same server ID:
			stmt = createStatement(ResultSet.TYPE_FORWARD_ONLY, 
					ResultSet.CONCUR_READ_ONLY);
			SqlStringBuilder sqlBldDel = new SqlStringBuilder(_delim);
			sqlBldDel.append("delete from ");
			sqlBldDel.appendDelimQuoted("AE_CONFIG_AUDIT_FILTERS");
			sqlBldDel.append(" where ");
			sqlBldDel.appendDelimQuoted("SERVER_ID");
			sqlBldDel.append(" = ");
			sqlBldDel.appendSingleQuoted(cleanTextFieldVal(serverId, 100, true, false));
			sqlBldDel.append(" and ");
			sqlBldDel.appendDelimQuoted("AUDIT_TYPE_ID");
			sqlBldDel.append(" = ");
			sqlBldDel.append(auditTypeId);
			if (_isDebug) _logger.debug("About to execute SQL: " + sqlBldDel.toString());
			stmt.execute(sqlBldDel.toString());
			
			commit(); // If we're auto-commit we won't actually do this
		} catch (Exception e) {
			_logger.error("An Exception occured when deleting audit filter for server: " + serverId, e);
			rollback(); // If we're auto-commit we won't actually do this
			throw e;
		} finally {
			closeStatement(stmt);
		}
		_logger.debug("Deleted filter for audit type " + auditTypeId + " for server ID: " + serverId);
	}
	
	/**
	 * Adds an entry to the report audit filter log:
	 *
	 * @param auditId int audit run ID - link back
	 * @param auditTypeId int auditTypeId value that audits are run against
	 * @param filterText String text filter or empty
	 * @throws Exception for most any non-flow control error
	 */
	public void addAuditFilterLogEntry(int auditId, int auditTypeId, String filterText) throws Exception {
		// Using SQL dups instead of Statement dups, please cleanup if changing implementation
		Statement stmt = null;
		PreparedStatement pstmt = null;
		try {
			if (_isDebug) {
				_logger.debug("Method addAuditFilterLogEntry() called for audit: " + auditId +
						" and audit type: " + auditTypeId);
				_logger.debug("Filter text: " + filterText);
			}
			
			// Yank filter text and possibly truncate:
			String filterTextUse = cleanTextFieldVal(filterText, 4000, false, false);

			// Sanity check:
			// Sanity check incoming audit ID, can't accept a negative one
			if (auditId < 0) {
				String exMsg = "Bad auditId supplied to addAuditFilterLogEntry()!";
				_logger.error("Bad auditId supplied to addAuditFilterLogEntry()!");
				throw new Exception("Bad auditId supplied to addAuditFilterLogEntry()!");
			}

			Timestamp ts = new Timestamp((new Date()).getTime());

			// Delete any existing records with the same audit ID
			// and audit type ID:
			stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, 
					ResultSet.CONCUR_READ_ONLY);
			SqlStringBuilder sqlBldDel = new SqlStringBuilder(_delim);
			sqlBldDel.append("delete from ");
			sqlBldDel.appendDelimQuoted("AE_AUDIT_FILTER_LOG");
			sqlBldDel.append(" where ");
			sqlBldDel.appendDelimQuoted("AUDIT_ID");
			sqlBldDel.append(" = ");
			sqlBldDel.append(auditId);
			sqlBldDel.append(" and ");
			sqlBldDel.appendDelimQuoted("AUDIT_TYPE_ID");
			sqlBldDel.append(" = ");
			sqlBldDel.append(auditTypeId);
			if (_isDebug) _logger.debug("About to execute SQL: " + sqlBldDel.toString());
			stmt.execute(sqlBldDel.toString());
			
			// Continue on:  
			String sql = buildSqlPrepareInsert("AE_AUDIT_FILTER_LOG", 4);
			pstmt = prepareStatement(sql);
			pstmt.setInt(1, auditId);
			pstmt.setInt(2, auditTypeId);
			pstmt.setString(3, filterTextUse);
			pstmt.setTimestamp(4, ts);
			pstmt.execute();
			commit(); // If we're auto-commit we won't actually do this
		} catch (Exception e) {
			_logger.error("An Exception occured in addAuditFilterLogEntry for audit ID " + auditId +
					" and audit type " + auditTypeId, e);
			_logger.info("Filter text: " + filterText);
			rollback(); // If we're auto-commit we won't actually do this
			throw e;
		} finally {
			closeStatement(stmt);
			closePreparedStatement(pstmt);
		}
	}
	
	/**
	 * Adds an ping test audit result for a particular dispatcher (and audit ID):
	 *
	 * @param auditId int every status report has an audit id
	 * @param dispatcherSp String Dispatcher service portion
	 * @param dispatcherId String Dispatcher ID
	 * @param testTypeId int Test type identifier
	 * @param testResultId int Test result identifier
	 * @param testDuration int Test duration
	 * @param testResultMessage String Test result message
	 * @throws Exception for most any non-flow control error
	 */
	private void addStatusAuditPingResult(int auditId, String dispatcherSp, String dispatcherId,
			int testTypeId, int testResultId,
			int testDuration, String testResultMessage) throws Exception {
		// Using SQL dups instead of Statement dups, please cleanup if changing implementation
		PreparedStatement pstmt = null;
		try {
			if (_isDebug)
				_logger.debug("Method addStatusAuditPingResult() called for audit: " + auditId +
					" and test type: " + testTypeId +
					" for dispatcher: " + dispatcherSp);
			
			// Sanity check:
			// Sanity check input value
			if (auditId < 0) {
				String exMsg = "Bad auditId supplied to addStatusAuditPingResult()!";
				_logger.error("Bad auditId supplied to addStatusAuditPingResult()!");
				throw new Exception("Bad auditId supplied to addStatusAuditPingResult()!");
			}
			
			// Trim insertion values:
			String dispatcherSpTrunc = cleanTextFieldVal(dispatcherSp, 255, false, false);
			String dispatcherIdTrunc = cleanTextFieldVal(dispatcherId, 33, false, false);
			String testResultMessageTrunc = cleanTextFieldVal(testResultMessage, 255, false, false);

			Timestamp ts = new Timestamp((new Date()).getTime());

			// Continue on:  
			String sql = buildSqlPrepareInsert("AE_STATUSAUDIT_DISP_PING", 8);
			pstmt = prepareStatement(sql);
			pstmt.setInt(1,       auditId);
			pstmt.setString(2,    dispatcherSpTrunc);
			pstmt.setString(3,    dispatcherIdTrunc);
			pstmt.setInt(4,       testTypeId);
			pstmt.setInt(5,       testResultId);
			pstmt.setInt(6,       testDuration);
			pstmt.setString(7,    testResultMessageTrunc);
			pstmt.setTimestamp(8, ts);
			pstmt.execute();
			commit(); // If we're auto-commit we won't actually do this
		} catch (Exception e) {
			_logger.error("An Exception occured in addStatusAuditPingResult for audit ID " + auditId +
					" and test type " + testTypeId, e);
			rollback(); // If we're auto-commit we won't actually do this
			throw e;
		} finally {
			closePreparedStatement(pstmt);
		}
	}

	/**
	 * This method adds the date/time mapping entry and then the
	 * date and time dimension entries for the given date.
	 *  
	 * @param dateInfo The date to process in this row in entirety
	 * @throws Exception If any problems or errors are encountered.
	 */
	public void addTimeDimensionEntries(DateInformationTool dateInfo) throws Exception {
		addDimMapEntry(dateInfo);
		addDimEntryDate(dateInfo);
		addDimEntryTime(dateInfo);
	}
	
	/**
	 * Adds a dimension mapping entry if one doesn't already exist for
	 * the date passed to it.
	 * <P>
	 * This method allows us to not have to add the same dimension detail
	 * or datetime table entry twice and provides a mapping to allow us
	 * to find all of those.  To perform this check quickly we keep track
	 * of what we've already added in a hash map.
	 *  
	 * @param dateInfo The date to process in this row in entirety
	 * @throws Exception If any problems or errors are encountered.
	 */
	private void addDimMapEntry(DateInformationTool dateInfo) throws Exception {
		if (dateInfo == null) {
			_logger.error("addDimMapEntry passed null dateInfo!");
			return;
		}
		Timestamp ts = dateInfo.getTimestamp();
		
		// Mark statements closeable
		Statement stmt   = null;
		ResultSet rs     = null;
		PreparedStatement  pstmt = null;
		try {
			if (_isDebug) _logger.debug("Method addDimMapEntry() called for date: " + dateInfo + ";  TS: " + ts);

			// Check the hash first; the early exit is only taken in debug mode
			if (_processedDimensionMapDate == null) {
				_processedDimensionMapDate = new HashMap();
			} else if (_processedDimensionMapDate.containsKey(String.valueOf(dateInfo)) && _isDebug) {
				_logger.debug("Already got entry for date key: " + dateInfo);
				// Nothing to add, leave now
				return;
			}

			// Check for existence of mapping record:
			SqlStringBuilder sqlBld = new SqlStringBuilder(_delim);
			sqlBld.append("select t.* from ");
			sqlBld.appendDelimQuoted("AE_MAP_DATETIME");
			sqlBld.append(" t where ");
			sqlBld.appendDelimQuoted("DATE_TIMESTAMP");
			sqlBld.append(" = ");
			sqlBld.appendSingleQuoted(ts);
			_logger.debug("About to execute SQL: " + sqlBld.toString());
			stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, 
					ResultSet.CONCUR_READ_ONLY);
			rs   = openResultSet(stmt, sqlBld.toString());
			
			if (rs.isBeforeFirst()) {
				if (_isDebug) _logger.debug("Record already exists for: " + ts);
			} else {
				// Calculate date and time dimension IDs:
				int dateId = dateInfo.getDateId();
				// In this case, minutes dim actually is 5 min interv dim key:
				int timeId = dateInfo.getMinutesIdPart();
				
				// Create query to insert rows.
				String sqlIns = buildSqlPrepareInsert("AE_MAP_DATETIME",3);
				pstmt = prepareStatement(sqlIns);
				
				// Insert values:
				pstmt.setTimestamp(1, ts);
				pstmt.setInt(2,       dateId);
				pstmt.setInt(3,       timeId);
				
				pstmt.execute();
				commit(); // If we're auto-commit we won't actually do this
			}

			// Add this date/time to the processed map regardless:
			_processedDimensionMapDate.put(String.valueOf(dateInfo), null);
		} catch (Exception e) {
			_logger.error("An Exception occured in addDimMapEntry for date: " + dateInfo, e);
			_logger.error("Timestamp was: " + ts);
			rollback(); // If we're auto-commit we won't actually do this
			throw e;
		} finally {
			closeResultSet(rs);
			closeStatement(stmt);
			closePreparedStatement(pstmt);
		}
	}

}
