package com.ibm.norbevia.sdk.app.c11AuditExtension;

import com.norbevia.c8HelperLibs.date.DateInformationTool;
import com.norbevia.c8HelperLibs.db.DatabaseEngineBase;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DatabaseEngine extends DatabaseEngineBase {
	private static final String FIELD_MESSAGE_GROUP_NAME = "MESSAGE_GROUP_NAME";
	private static final String FIELD_MESSAGE_GROUP_DESC = "MESSAGE_GROUP_DESC";
	private static final String FIELD_MESSAGE_SEQUENCE = "MESSAGE_SEQUENCE";
	private static final String FIELD_EXCEPTION_MESSAGE = "EXCEPTION_MESSAGE";
	private static final String FIELD_EXCEPTION_STACKTRACE = "EXCEPTION_STACKTRACE";
	private static final String FIELD_CLASS_NAME = "CLASS_NAME";
	private static final String FIELD_METHOD_NAME = "METHOD_NAME";
	
	private static final String TABLE_OLD_STATUSAUDIT_PING_TEST_TYPES = "AE_STATUSAUDIT_PING_TEST_TYPES";
	private static final String TABLE_OLD_STATUSAUDIT_PING_RESULT_TYPES = "AE_STATUSAUDIT_PING_RESULT_TYPES";
	
	private static final String TABLE_OLD_CONTENTAUDIT_REPORT_VERSIONS = "AE_CONTENTAUDIT_REPORT_VERSIONS";
	private static final String TABLE_OLD_CONTENTAUDIT_REPORT_OUTPUTS = "AE_CONTENTAUDIT_REPORT_OUTPUTS";
	
	private static final int FIELDSIZE_SERVER_ID = 100;
	private static final int FIELDSIZE_SERVER_URL = 255;
	private static final int FIELDSIZE_SERVER_DESC = 255;
	private static final int FIELDSIZE_TOP_ROLE_1_CAMID = 100;
	private static final int FIELDSIZE_TOP_ROLE_2_CAMID = 200;
	private static final int FIELDSIZE_ITEM_SP = 2000;
	private static final int FIELDSIZE_ITEM_SP_SHORT = 255;
	private static final int FIELDSIZE_ITEM_NAME = 255;
	private static final int FIELDSIZE_ITEM_TYPE = 50;
	private static final int FIELDSIZE_PARENT_SP = 2000;
	private static final int FIELDSIZE_AUDIT_MESSAGE = 255;
	private static final int FIELDSIZE_NAMESPACE_ID = 50;
	private static final int FIELDSIZE_NAMESPACE_CAMID = 50;
	private static final int FIELDSIZE_USERNAME = 50;
	private static final int FIELDSIZE_PASSWORD = 100;
	private static final int FIELDSIZE_ADMIN_PASSWORD = 50;
	private static final int FIELDSIZE_HIERARCHY = 255;
	private static final int FIELDSIZE_HIERARCHY_HASH = 40;
	private static final int FIELDSIZE_EVERYONE_ENTRY_SP = 200;
	private static final int FIELDSIZE_AUDIT_TYPE_DESC = 50;
	private static final int FIELDSIZE_STORE_ID_MAIN = 33;
	private static final int FIELDSIZE_STORE_ID_LARGE = 255;
	private static final int FIELDSIZE_OBJECT_CLASS = 50;
	private static final int FIELDSIZE_OWNER = 2000;
	private static final int FIELDSIZE_PACKAGE_BASE = 255;
	private static final int FIELDSIZE_TARGET = 2000;
	private static final int FIELDSIZE_URI = 255;
	private static final int FIELDSIZE_PARAM_TYPE = 50;
	private static final int FIELDSIZE_PARAM_NAME = 255;
	private static final int FIELDSIZE_PARAM_VALUE = 255;
	private static final int FIELDSIZE_GIVENNAME = 50;
	private static final int FIELDSIZE_SURNAME = 50;
	private static final int FIELDSIZE_LOCALE = 5;
	private static final int FIELDSIZE_EMAIL = 255;
	private static final int FIELDSIZE_PHONE = 50;
	private static final int FIELDSIZE_ADDRESS = 255;
	private static final int FIELDSIZE_DESC = 255;
	private static final int FIELDSIZE_PAGE_ORIENTATION = 10;
	private static final int FIELDSIZE_TIMEZONE = 50;
	private static final int FIELDSIZE_ACCOUNT_FORMAT = 20;
	private static final int FIELDSIZE_OPT_DISPLAY_MODE = 10;
	private static final int FIELDSIZE_OPT_LIST_VIEW_SEP = 10;
	private static final int FIELDSIZE_OPT_SKIN = 255;
	private static final int FIELDSIZE_DISPATCHER_NAME = 50;
	private static final int FIELDSIZE_RUNNING_STATE = 50;
	private static final int FIELDSIZE_SERVER_GROUP = 255;
	private static final int FIELDSIZE_LOAD_BALANCING_MODE = 50;
	private static final int FIELDSIZE_SERVICE_NAME = 50;
	private static final int FIELDSIZE_RAW_STATUS = 1024;
	private static final int FIELDSIZE_AUDIT_STATUS_TEXT = 50;
	private static final int FIELDSIZE_SERVER_VERSION_DESC = 255;
	private static final int FIELDSIZE_FILTER_TEXT = 4000;
	private static final int FIELDSIZE_TEST_TYPE_DESC_SHORT = 50;
	private static final int FIELDSIZE_TEST_TYPE_DESC_LONG = 1000;
	private static final int FIELDSIZE_TEST_RESULT_DESC = 100;
	private static final int FIELDSIZE_TEST_RESULT_MESSAGE = 255;
	private static final int FIELDSIZE_DATE_TEXT = 10;
	private static final int FIELDSIZE_DAY_TEXT = 9;
	private static final int FIELDSIZE_WEEK_TEXT = 7;
	private static final int FIELDSIZE_MONTH_TEXT = 9;
	private static final int FIELDSIZE_TIME_TEXT = 5;
	private static final int FIELDSIZE_BUCKET_5M_TEXT = 11;
	private static final int FIELDSIZE_BUCKET_10M_TEXT = 11;
	private static final int FIELDSIZE_BUCKET_15M_TEXT = 11;
	private static final int FIELDSIZE_BUCKET_30M_TEXT = 11;
	private static final int FIELDSIZE_VERSION_NAME = 255;
	private static final int FIELDSIZE_OUTPUT_NAME = 255;
	private static final int FIELDSIZE_OUTPUT_TYPE = 75;
	private static final int FIELDSIZE_MESSAGE_TEXT = 3999;
	private static final int FIELDSIZE_MESSAGE_LEVEL_NAME = 5;
	private static final int FIELDSIZE_MESSAGE_GROUP_NAME = 255;
	private static final int FIELDSIZE_MESSAGE_GROUP_DESC = 1024;
	private static final int FIELDSIZE_EXCEPTION_MESSAGE = 255;
	private static final int FIELDSIZE_EXCEPTION_STACKTRACE = 3000;
	private static final int FIELDSIZE_CLASS_NAME = 255;
	private static final int FIELDSIZE_METHOD_NAME = 80;

	private static final int MAX_MESSAGE_SEQUENCE = 65535;
	
	private static final LogEngine _logger = new LogEngine();
	private final Config _c;
	private final boolean _isDebug;
	
	private HashMap _processedDimensionMapDate;
	private HashMap _processedDimensionDates;
	private HashMap _processedDimensionTimes;
	
	private final boolean _isJdbcMssql;
	private final boolean _isJdbcOracle;
	private final boolean _isJdbcDb2;
	private final boolean _isJdbcMysql;
	private final boolean _isJdbcDerby;
	private final char _delim;
	private boolean _isNewInit = false;
	private final int _messageLogLevel;
	private int _messageLogSequence = 0;
	private final boolean _isRoleAuditEnabled;
	private final boolean _isStatusAuditEnabled;
	private HashMap<String, String> _openStatements = new HashMap<String, String>();
	private HashMap<String, String> _openPreparedStatements = new HashMap<String, String>();
	private HashMap<String, String> _openResultSets = new HashMap<String, String>();
	
	public DatabaseEngine() throws Exception {
		_isDebug = _logger.isDebugEnabled();
		try {
			_c = new Config();
		} catch (Exception e) {
			_logger.error("An error occurred initialising the engine (Config)", e);
			throw e;
		}
		
		if (_isDebug) _logger.debug("DatabaseEngine init");
		
		_isStatusAuditEnabled = _c.getComponentSaEnabled();
		if (_isDebug) _logger.debug("Got isStatusAuditEnabled: "+_isStatusAuditEnabled);
		
		_isRoleAuditEnabled = _c.getComponentRaEnabled();
		if (_isDebug) _logger.debug("Got isRoleAuditEnabled: "+_isRoleAuditEnabled);
		
		String jdbcUrl = _c.getJdbcUrl();
		String jdbcUser = _c.getJdbcUser();
		String jdbcPassword = _c.getJdbcPassword();
		
		_messageLogLevel = _c.getOptionDbMessageLogLevel();
		
		boolean isFoundDbType;
		if (isJdbcMssql(jdbcUrl)) {
			_isJdbcMssql = true;
			_isJdbcOracle = false;
			_isJdbcDb2 = false;
			_isJdbcMysql = false;
			_isJdbcDerby = false;
			isFoundDbType = true;
		} else if (isJdbcOracle(jdbcUrl)) {
			_isJdbcMssql = false;
			_isJdbcOracle = true;
			_isJdbcDb2 = false;
			_isJdbcMysql = false;
			_isJdbcDerby = false;
			isFoundDbType = true;
		} else if (isJdbcDb2(jdbcUrl)) {
			_isJdbcMssql = false;
			_isJdbcOracle = false;
			_isJdbcDb2 = true;
			_isJdbcMysql = false;
			_isJdbcDerby = false;
			isFoundDbType = true;
		} else if (isJdbcMysql(jdbcUrl)) {
			_isJdbcMssql = false;
			_isJdbcOracle = false;
			_isJdbcDb2 = false;
			_isJdbcMysql = true;
			_isJdbcDerby = false;
			isFoundDbType = true;
		} else if (isJdbcDerbyClient(jdbcUrl)) {
			_isJdbcMssql = false;
			_isJdbcOracle = false;
			_isJdbcDb2 = false;
			_isJdbcMysql = false;
			_isJdbcDerby = true;
			isFoundDbType = true;
		} else {
			_isJdbcMssql = false;
			_isJdbcOracle = false;
			_isJdbcDb2 = false;
			_isJdbcMysql = false;
			_isJdbcDerby = false;
			isFoundDbType = false;
		}
		if (_isJdbcMysql) {
			_delim = '`';
		} else {
			_delim = '"';
		}
		
		if (!isFoundDbType) {
			_logger.error("Unable to determine database type from JDBC URL: "+jdbcUrl);
			setIsInit(false);
		} else {
			try {
				/**
				 * Database connection initialisation
				 */
				
				_logger.debug("Initialising database connection using JDBC URL: "+jdbcUrl);
				if (!initConnection(jdbcUrl, jdbcUser, jdbcPassword)) {
					_logger.error("Unable to initialise database connection");
					setIsInit(false);
					return;
				}
				getDbConnection().setAutoCommit(false);
				
				/**
				 * Database table setup
				 */
				final boolean isTables = testDbTables();
				final boolean isNewInit = !isTables;
				
				if (isNewInit) {
					/* Initialise fresh if no tables exist */
					initDbTables();
				}
				/**
				 * Post init configuration of tables
				 */
				postInitTables(isNewInit);
				alterSessionTimestampFormatOrcl();
				/* Update reference table values */
				updateAuditTypes();
				if (_isStatusAuditEnabled) {
					updateAuditStatusResultTypes();
					updatePingTestTypes();
					updatePingResultTypes();
				}
				updateServerVersions();
				updateLogMessageLevels();
				updateLogMessageGroups();
				/* Other */
				if (_isDebug) _logger.debug("DatabaseEngine initialised; using properties: "+_c.getBaseProps());
				setIsInit(true);
			} catch (Exception e) {
				_logger.error("An error occurred initialising the engine", e);
				setIsInit(false);
			}
		}
	}

	
	private String getObjectDescriptor(Object obj, String additionalIdentifier) throws Exception {
		if (obj == null) return "NULL";
		
		final DateInformationTool dt = new DateInformationTool(new Date());
		final String timestamp = dt.dateSimpleFormat("yyyy-MM-dd HH:mm:ss.SSS");
		
		final int itemHash = getObjectHashCode(obj);
		final StringBuilder sb = new StringBuilder();
		sb.append(obj.getClass().getSimpleName());
		sb.append(" ~ ");
		sb.append(itemHash);
		if (additionalIdentifier != null) {
			sb.append(" ~ ");
			sb.append(additionalIdentifier);
		}
		sb.append(" ~ ");
		sb.append(timestamp);
		return sb.toString();
	}
	
	private int getObjectHashCode(Object obj) {
		return System.identityHashCode(obj);
	}
	
	private String storeOpenObjectInfo(Object obj, String additionalIdentifier, HashMap<String, String> map) throws Exception {
		final String itemHash = String.valueOf(getObjectHashCode(obj));
		final String itemDesc = getObjectDescriptor(obj, additionalIdentifier);
		if (map.containsKey(itemHash)) _logger.warn("Attempting to store object twice: "+itemDesc);
		map.put(itemHash, itemDesc);
		return itemDesc;
	}
	
	private void removeOpenObjectInfo(Object obj, HashMap<String, String> map) throws Exception {
		final String itemHash = String.valueOf(getObjectHashCode(obj));
		if (map.containsKey(itemHash) && _isDebug) {
			final String itemDesc = map.get(itemHash);
			_logger.debug("Removing object: "+itemDesc);
		}
		map.remove(itemHash);
	}
	
	private String listAllOpenObjects(HashMap<String, String> map) {
		if (map == null) return "";
		final StringBuilder sb = new StringBuilder();
		int counter = 0;
		for (Iterator<Map.Entry<String, String>> it = map.entrySet().iterator(); it.hasNext();) {
		    if (counter++ > 0) sb.append('\t');
		    sb.append('[');
			sb.append(it.next().getValue());
		    sb.append(']');
		}
		return sb.toString();
	}
	
	private Statement createStatement(int resultSetType, int resultSetConcurrency) throws Exception {
		try {
			final String callingMethodname = getCallingMethodName(new Throwable());
			final Statement stmt = getDbConnection().createStatement(resultSetType, resultSetConcurrency);
			final String storedObjectDesc = storeOpenObjectInfo(stmt, callingMethodname, _openStatements);
			_logger.debug("Created Statement from: "+callingMethodname+"; Total open Statements now: "+_openStatements.size()+" ["+storedObjectDesc+"]");
			_logger.debug("Open Statements: "+listAllOpenObjects(_openStatements));
			return stmt;
		} catch (Exception e) {
			throw e;
		}
	}
	
	private Statement createStatement() throws Exception {
		try {
			final String callingMethodname = getCallingMethodName(new Throwable());
			final Statement stmt = getDbConnection().createStatement();
			final String storedObjectDesc = storeOpenObjectInfo(stmt, callingMethodname, _openStatements);
			if (_isDebug) {
			_logger.debug("Created Statement from: "+callingMethodname+"; Total open Statements now: "+_openStatements.size()+" ["+storedObjectDesc+"]");
			_logger.debug("Open Statements: "+listAllOpenObjects(_openStatements));
			}
			return stmt;
		} catch (Exception e) {
			throw e;
		}
	}
	
	private PreparedStatement prepareStatement(String sql) throws Exception {
		try {
			final String callingMethodname = getCallingMethodName(new Throwable());
			final PreparedStatement pstmt = getDbConnection().prepareStatement(sql);
			final String storedObjectDesc = storeOpenObjectInfo(pstmt, callingMethodname, _openPreparedStatements);
			if (_isDebug) {
			_logger.debug("Created PreparedStatement from: "+callingMethodname+"; Total open PreparedStatements now: "+_openPreparedStatements.size()+" ["+storedObjectDesc+"]");
			_logger.debug("Open PreparedStatements: "+listAllOpenObjects(_openPreparedStatements));
			}
			return pstmt;
		} catch (Exception e) {
			throw e;
		}
	}
	
	private ResultSet openResultSet(Statement stmt, String sql) throws Exception {
		try {
			final String callingMethodname = getCallingMethodName(new Throwable());
			final ResultSet rs = stmt.executeQuery(sql);
			final String storedObjectDesc = storeOpenObjectInfo(rs, callingMethodname, _openResultSets);
			if (_isDebug) {
			_logger.debug("Created ResultSet from: "+callingMethodname+"; Total open ResultSets now: "+_openResultSets.size()+" ["+storedObjectDesc+"]");
			_logger.debug("Open ResultSets: "+listAllOpenObjects(_openResultSets));
			}
			return rs;
		} catch (Exception e) {
			throw e;
		}
	}

	private void closeStatement(Statement stmt) {
		if (stmt != null) {
			try {
				removeOpenObjectInfo(stmt, _openStatements);
				stmt.close();
				_logger.debug("Total open Statements now: "+_openStatements.size());
			} catch (Exception e) {
				_logger.error("Unhandled Exception closing "+stmt, e);
			}
		}
	}
	
	private void closePreparedStatement(PreparedStatement pstmt) {
		if (pstmt != null) {
			try {
				removeOpenObjectInfo(pstmt, _openPreparedStatements);
				pstmt.close();
				_logger.debug("Total open PreparedStatements now: "+_openPreparedStatements.size());
			} catch (Exception e) {
				_logger.error("Unhandled Exception closing "+pstmt, e);
			}
		}
	}
	
	private void closeResultSet(ResultSet rs) {
		if (rs != null) {
			try {
				removeOpenObjectInfo(rs, _openResultSets);
				rs.close();
				_logger.debug("Total open ResultSets now: "+_openResultSets.size());
			} catch (Exception e) {
				_logger.error("Unhandled Exception closing "+rs, e);
			}
		}
	}
	
	private String getCallingMethodName(Throwable t) {
		if (t == null) return null;
		if (t.getStackTrace() == null) t.fillInStackTrace();
		final String callingMethodName = t.getStackTrace()[1].getMethodName();
		return callingMethodName;
	}
	
	
	/**
	 * Initialise a new audit run, setting the next available audit group ID and current time for the given Norbevia server
	 * ID and URL, including the audit types configured for that server
	 * @param serverId - The server ID for the audit run
	 * @param serverUrl - The server URL for the audit run
	 * @return The AuditRunDescriptor object representing the new audit run
	 */
	public AuditRunDescriptor initNewAudit(String serverId, String serverUrl) {
		// Start audit run
		try {
			_logger.debug("Method initNewAudit() called with no run information, for server: "+serverId+" / "+serverUrl);
			final Timestamp ts = new Timestamp(new Date().getTime());
			final int newRunId = getNewId("AE_STATUS", "AUDIT_GROUP_ID", _c.getOptionDbRandomAuditId());

			final int[] auditTypes = getAuditTypes(serverId);
			boolean isRoleAudit = false;
			boolean isContentAudit = false;
			boolean isAccountAudit = false;
			boolean isStatusAudit = false;
			// Audit type IDs: 1 = role, 2 = content, 3 = account, 4 = status
			for(int i=0;i<auditTypes.length;i++) {
				if(auditTypes[i] == 1)
					isRoleAudit = true;
				if(auditTypes[i] == 2)
					isContentAudit = true;
				if(auditTypes[i] == 3)
					isAccountAudit = true;
				if(auditTypes[i] == 4)
					isStatusAudit = true;
			}
			commit();
			return initNewAudit(serverId, serverUrl, newRunId, ts, isRoleAudit, isContentAudit, isAccountAudit, isStatusAudit);
		} catch (Exception e) {
			_logger.error("An Exception occured when initialising new audit for server: "+serverId, e);
			rollback();
		}
		return new AuditRunDescriptor(-1, -1, null);
	}

}
