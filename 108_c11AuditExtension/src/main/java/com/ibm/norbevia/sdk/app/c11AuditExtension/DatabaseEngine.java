/*
 * Stores audit data in a relational database. It works out the SQL dialect from the configured
 * JDBC URL, connects through the base class with auto-commit off, creates and upgrades the AE_
 * tables, and seeds the reference rows. It then records audit runs, role, account, content and
 * status audit results, item lookups, server configuration, encrypted credentials, log messages
 * and date/time dimension rows. The constructor runs setup in a fixed order and reports the
 * outcome through setIsInit instead of throwing. Most write methods commit or roll back
 * themselves, and SQL text is built with SqlStringBuilder using the dialect's quote character.
 * Statements and result sets go through wrappers that keep per-kind registries of open objects for
 * debug logging.
 */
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
import com.norbevia.c8HelperLibs.db.SqlStringBuilder;
import java.util.Random;
import java.util.ArrayList;
import java.sql.SQLException;
import java.io.BufferedReader;
import java.io.Reader;
import java.io.StringReader;
import oracle.jdbc.OracleResultSet;
import oracle.sql.CLOB;
import com.norbevia.c8HelperLibs.security.EncryptionHelper;
import com.norbevia.c8HelperLibs.security.EncryptionTools;
import com.norbevia.cogHelperLibs.c10.NamespaceLogin;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogContext;
import com.norbevia.c8HelperLibs.db.TableColumn;
import java.util.Calendar;
import java.util.GregorianCalendar;
import com.norbevia.c8HelperLibs.misc.ConversionTools;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogGroups;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import org.apache.tika.parser.txt.CharsetDetector;
import org.apache.tika.parser.txt.CharsetMatch;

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
	
	/**
	 * Column widths, in characters, used in two places: when tables are created, and as the
	 * maximum lengths given to cleanTextFieldVal before values are stored. initDbTables and the
	 * init*AuditTables helpers multiply some widths by nvarcharMulti for nvarchar columns on
	 * Oracle, so a width here is the logical limit rather than the declared size. Many call sites
	 * repeat the same number as a literal (255, 50, 33) instead of using the constant. Changing a
	 * constant therefore touches neither those sites nor tables that already exist; only the
	 * numbered schema steps in postInitTables alter existing columns.
	 */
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

	/**
	 * Upper bound of the per-instance message sequence written by addLogMessage; after 65535 the
	 * counter restarts at 1. The sequence is part of the AE_LOG_MESSAGES primary key together with
	 * audit, audit type, level and timestamp. It is what tells apart messages that one engine logs
	 * with the same timestamp value.
	 */
	private static final int MAX_MESSAGE_SEQUENCE = 65535;
	
	/**
	 * Static, so every engine instance shares one logger and its debug setting. Each instance also
	 * caches the debug flag once in _isDebug during construction.
	 */
	private static final LogEngine _logger = new LogEngine();
	/**
	 * Configuration loaded once in the constructor. Options such as random audit IDs, the
	 * status-audit detail flags, the keystore file name and the reference-table overwrite flags
	 * are read from this object at the moment a method needs them, not copied into fields.
	 */
	private final Config _c;
	/**
	 * Debug flag captured at construction. Besides guarding log output, it also enables the early
	 * return on already cached dimension keys in addDimMapEntry, addDimEntryDate and
	 * addDimEntryTime.
	 */
	private final boolean _isDebug;
	
	/**
	 * In-memory sets of dimension keys that this instance has already handled, created lazily by
	 * the add methods. Only the keys matter; the values are null. Keys are String forms: the
	 * DateInformationTool text for the date/time map, the date ID for AE_DIM_DATE and the time ID
	 * for AE_DIM_TIME. They are never cleared, so they grow with each distinct moment recorded.
	 */
	private HashMap _processedDimensionMapDate;
	private HashMap _processedDimensionDates;
	private HashMap _processedDimensionTimes;
	
	/**
	 * Dialect flags, set once in the constructor from the JDBC URL. At most one is true; all false
	 * means the URL was not recognised and no connection is opened. They choose column types,
	 * quote characters, Oracle empty-string substitutes, the spec CLOB strategy and the ALTER
	 * TABLE syntax.
	 */
	private final boolean _isJdbcMssql;
	private final boolean _isJdbcOracle;
	private final boolean _isJdbcDb2;
	private final boolean _isJdbcMysql;
	private final boolean _isJdbcDerby;
	/**
	 * Identifier quote character passed to every SqlStringBuilder and TableColumn: a backtick for
	 * MySQL and a double quote for every other dialect.
	 */
	private final char _delim;
	/**
	 * Set to true by initDbTables only when it has to create AE_CONFIG_MAIN. The constructor and
	 * postInitTables use their own local isNewInit instead, which is computed from whether
	 * AE_STATUS existed.
	 */
	private boolean _isNewInit = false;
	/**
	 * Highest message level ID that addLogMessage stores. Levels are seeded by
	 * updateLogMessageLevels as 1 ERROR up to 4 DEBUG, so a setting of 2 keeps ERROR and WARN and
	 * drops INFO and DEBUG.
	 */
	private final int _messageLogLevel;
	/**
	 * Counter advanced before each stored log message and wrapped at MAX_MESSAGE_SEQUENCE. It
	 * starts at 0 for each instance, so the first message gets 1, and numbering starts again
	 * whenever a new engine is built.
	 */
	private int _messageLogSequence = 0;
	/**
	 * Component switches read from the configuration in the constructor. They decide whether
	 * postInitTables creates the role and status audit tables and whether the status reference
	 * rows are seeded.
	 */
	private final boolean _isRoleAuditEnabled;
	private final boolean _isStatusAuditEnabled;
	/**
	 * Registries of open JDBC objects. Each is keyed by the String form of System.identityHashCode
	 * and holds a descriptor built by getObjectDescriptor. The create/open wrappers add entries
	 * and the close wrappers remove them. The registries only feed debug logging; they neither own
	 * nor close anything, so an object that is never passed to a close wrapper stays listed.
	 */
	private HashMap<String, String> _openStatements = new HashMap<String, String>();
	private HashMap<String, String> _openPreparedStatements = new HashMap<String, String>();
	private HashMap<String, String> _openResultSets = new HashMap<String, String>();
	
	/**
	 * Builds the whole engine: loads configuration, detects the dialect, connects, creates missing
	 * tables, applies schema steps and seeds reference rows. Only a failure to build Config is
	 * thrown. Every later problem is logged and recorded with setIsInit(false), so callers must
	 * check the base-class init state rather than wait for an exception.
	 */
	public DatabaseEngine() throws Exception {
		_isDebug = _logger.isDebugEnabled();
		try {
			// Config failures are logged and rethrown, which ends construction before any of the
			// final fields below is assigned.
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
		
		// Connection credentials are only handed to initConnection and are not kept in fields of
		// this class.
		String jdbcUrl = _c.getJdbcUrl();
		String jdbcUser = _c.getJdbcUser();
		String jdbcPassword = _c.getJdbcPassword();
		
		_messageLogLevel = _c.getOptionDbMessageLogLevel();
		
		// The URL tests run in this order and the first match wins, so a URL accepted by two tests
		// is treated as the earlier dialect. Each branch assigns every final flag exactly once, as
		// Java requires for final fields set in a constructor.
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
		// MySQL quotes identifiers with backticks; every other dialect gets the standard double
		// quote.
		if (_isJdbcMysql) {
			_delim = '`';
		} else {
			_delim = '"';
		}
		
		// An unrecognised URL leaves every dialect flag false. No connection is attempted, nothing
		// below runs, and the engine is marked uninitialised.
		if (!isFoundDbType) {
			_logger.error("Unable to determine database type from JDBC URL: "+jdbcUrl);
			setIsInit(false);
		} else {
			try {
				/**
				 * Database connection initialisation
				 */
				
				_logger.debug("Initialising database connection using JDBC URL: "+jdbcUrl);
				// initConnection lives in the base class. A false result stops construction here
				// with init state false and skips all table setup.
				if (!initConnection(jdbcUrl, jdbcUser, jdbcPassword)) {
					_logger.error("Unable to initialise database connection");
					setIsInit(false);
					return;
				}
				// With auto-commit off, nothing is durable until commit(). Each public write
				// method below commits or rolls back on its own. updateSchemaVersion only executes
				// its insert and relies on its caller, postInitTables, to commit.
				getDbConnection().setAutoCommit(false);
				
				/**
				 * Database table setup
				 */
				final boolean isTables = testDbTables();
				// Only AE_STATUS is probed (see testDbTables). If it is missing, the database is
				// treated as new: initDbTables runs, and the later schema steps return their
				// numbers without issuing ALTER statements.
				final boolean isNewInit = !isTables;
				
				// initDbTables checks and creates each table on its own, so it also fills gaps
				// where other base tables are missing alongside AE_STATUS.
				if (isNewInit) {
					/* Initialise fresh if no tables exist */
					initDbTables();
				}
				/**
				 * Post init configuration of tables
				 */
				postInitTables(isNewInit);
				// Runs after table creation and the schema steps. For Oracle it sets the session
				// timestamp format; the other dialects return at once.
				alterSessionTimestampFormatOrcl();
				/* Update reference table values */
				updateAuditTypes();
				// Status-audit reference tables exist only when that component is enabled, so
				// their seed rows are written only in that case.
				if (_isStatusAuditEnabled) {
					updateAuditStatusResultTypes();
					updatePingTestTypes();
					updatePingResultTypes();
				}
				// Each seeder catches and logs its own SQL errors, so one bad reference row does
				// not stop construction. updateAuditType also rolls back on error.
				updateServerVersions();
				updateLogMessageLevels();
				updateLogMessageGroups();
				/* Other */
				if (_isDebug) _logger.debug("DatabaseEngine initialised; using properties: "+_c.getBaseProps());
				// Reached only when every step above returned normally; any exception skips it.
				setIsInit(true);
			} catch (Exception e) {
				// Any setup failure after the connection was opened becomes init state false
				// rather than an exception reaching the caller.
				_logger.error("An error occurred initialising the engine", e);
				setIsInit(false);
			}
		}
	}

	
	/**
	 * Builds the text stored in the open-object registries: simple class name, identity hash,
	 * optional caller name and the current time, joined by ' ~ '. For a Statement with identity
	 * hash 4711 created from getServer, the result is the class name, ' ~ 4711 ~ getServer ~ ',
	 * then a yyyy-MM-dd HH:mm:ss.SSS time. A null object gives 'NULL'.
	 */
	private String getObjectDescriptor(Object obj, String additionalIdentifier) throws Exception {
		if (obj == null) return "NULL";
		
		// The time is when the object was registered, which shows in a listing how long a
		// statement has been open.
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
	
	/**
	 * Uses the identity hash, not hashCode, so driver classes that override equality cannot merge
	 * entries. Identity hashes are not unique, though: two live objects can occasionally share a
	 * key and overwrite each other's entry.
	 */
	private int getObjectHashCode(Object obj) {
		return System.identityHashCode(obj);
	}
	
	/**
	 * Records one open object under its identity-hash key and returns the descriptor for logging.
	 * A key that is already present triggers a warning and is then overwritten. That happens when
	 * the same object is registered twice or when two objects share a hash.
	 */
	private String storeOpenObjectInfo(Object obj, String additionalIdentifier, HashMap<String, String> map) throws Exception {
		final String itemHash = String.valueOf(getObjectHashCode(obj));
		final String itemDesc = getObjectDescriptor(obj, additionalIdentifier);
		if (map.containsKey(itemHash)) _logger.warn("Attempting to store object twice: "+itemDesc);
		map.put(itemHash, itemDesc);
		return itemDesc;
	}
	
	/**
	 * Drops the registry entry for an object. Removing an absent key is harmless, so closing
	 * something that was never registered still works.
	 */
	private void removeOpenObjectInfo(Object obj, HashMap<String, String> map) throws Exception {
		final String itemHash = String.valueOf(getObjectHashCode(obj));
		// The stored descriptor is read only to produce this debug message; removal happens below
		// either way.
		if (map.containsKey(itemHash) && _isDebug) {
			final String itemDesc = map.get(itemHash);
			_logger.debug("Removing object: "+itemDesc);
		}
		map.remove(itemHash);
	}
	
	/**
	 * Joins every stored descriptor in square brackets separated by tabs; two entries A and B give
	 * [A], a tab, then [B]. Order follows HashMap iteration, not creation order. A null map gives
	 * an empty string.
	 */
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
	
	/**
	 * Creates a Statement with an explicit scroll type and concurrency and registers it under the
	 * name of the method that called this wrapper. Every Statement created here should reach
	 * closeStatement; otherwise its entry stays in _openStatements and appears in every later
	 * debug listing.
	 */
	private Statement createStatement(int resultSetType, int resultSetConcurrency) throws Exception {
		try {
			// The Throwable is created inside this wrapper, so frame 0 of its stack is
			// createStatement and frame 1 is the caller whose name is recorded.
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
	
	/**
	 * Same registration as the two-argument overload, but with the driver's default result-set
	 * type and concurrency; used for the plain UPDATE in closeAudit.
	 */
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
	
	/**
	 * Prepares SQL and registers the PreparedStatement in its own registry. Batch and single-row
	 * inserts throughout the class go through here and are released with closePreparedStatement.
	 */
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
	
	/**
	 * Executes a query on an already registered Statement and registers the ResultSet separately.
	 * Callers close both, result set first and statement second, as the finally blocks below do.
	 */
	private ResultSet openResultSet(Statement stmt, String sql) throws Exception {
		try {
			final String callingMethodname = getCallingMethodName(new Throwable());
			// If executeQuery throws, nothing is added to the registry because registration comes
			// after it.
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

	/**
	 * Null-tolerant close used in finally blocks. The registry entry is removed before close() so
	 * tracking is cleared even when close fails. Failures are logged and swallowed, so a finally
	 * block can close several objects in a row. Calling it twice on one object, as
	 * addNamespaceLogin does, closes an already closed statement, which JDBC treats as a no-op.
	 */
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
	
	/**
	 * Same pattern as closeStatement, for PreparedStatements and _openPreparedStatements.
	 */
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
	
	/**
	 * Same pattern for ResultSets and _openResultSets. The seeders call it early, before
	 * inserting, and again in finally.
	 */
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
	
	/**
	 * Returns the method name at stack index 1 of the given Throwable, i.e. the caller of the
	 * method that created it. Example: addItemLookup calls createStatement, which builds new
	 * Throwable(); index 0 is createStatement and index 1 is addItemLookup. A null Throwable gives
	 * null.
	 */
	private String getCallingMethodName(Throwable t) {
		if (t == null) return null;
		if (t.getStackTrace() == null) t.fillInStackTrace();
		// Only the method name is kept, not the class or line, so overloads such as the two
		// initNewAudit methods look the same in the listing.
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
			// One timestamp serves as the run date of the audit started by this call, and the
			// delegate stores it as AUDIT_GROUP_DATE.
			final Timestamp ts = new Timestamp(new Date().getTime());
			// The run (group) ID comes from getNewId with the same random-or-sequential option as
			// audit IDs. In sequential mode getNewId reads the current maximum AUDIT_ID. Example:
			// with a maximum of 41 the run ID is 42, and because nothing has been inserted yet,
			// the delegate also allocates audit ID 42.
			final int newRunId = getNewId("AE_STATUS", "AUDIT_GROUP_ID", _c.getOptionDbRandomAuditId());

			// Audit types come from AE_CONFIG_AUDIT_TYPES for this server. If getAuditTypes fails
			// it returns null, the loop below then throws, and the catch returns the -1
			// descriptor.
			final int[] auditTypes = getAuditTypes(serverId);
			// The four flags start false and are set by matching type IDs. Unknown IDs are
			// ignored, and a repeated ID changes nothing.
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
			// Only reads have run so far; committing ends that transaction before the synchronized
			// overload starts writing.
			commit();
			// Passes the run ID and run timestamp computed here; the delegate allocates its own
			// audit ID and inserts the row.
			return initNewAudit(serverId, serverUrl, newRunId, ts, isRoleAudit, isContentAudit, isAccountAudit, isStatusAudit);
		} catch (Exception e) {
			_logger.error("An Exception occured when initialising new audit for server: "+serverId, e);
			rollback();
		}
		// Failure result: audit ID -1 and run ID -1 with no date, the same sentinel the
		// eight-argument overload returns, so callers must check the IDs.
		return new AuditRunDescriptor(-1, -1, null);
	}

    /**
     * Initialise a new audit run on the database
     *
     * @param auditRunId - the ID of the audit run this audit belongs to
     */
    public synchronized AuditRunDescriptor initNewAudit(String serverId, String serverUrl, int auditRunId,
            Date auditRunDate, boolean isRoleAudit, boolean isContentAudit, boolean isAccountAudit,
            boolean isStatusAudit) {
        // getNewId signals failure with -1 rather than an exception, so in that case -1 reaches
        // the insert below as the audit ID.
        int newId = -1;
        if (_isDebug)
            _logger.debug("Method initNewAudit() called with audit run id " + auditRunId + ", for server: " + serverId
                    + " / " + serverUrl);

        if (_isDebug) {
            _logger.debug("Role Audit: " + isRoleAudit + ".  Content audit: " + isContentAudit + ".  Account audit: "
                    + isAccountAudit + ".  Performance audit: " + isStatusAudit);
        }

        PreparedStatement pstmt = null;

        try {
            // Captured once, so AUDIT_START_DATE and the time-dimension rows added below share the
            // same instant.
            Date startDate = new Date();

            Timestamp tsRun;
            // Without a run date, the audit start time is stored as AUDIT_GROUP_DATE as well.
            if (auditRunDate == null) {
                tsRun = new Timestamp(startDate.getTime());
            } else {
                tsRun = new Timestamp(auditRunDate.getTime());
            }

            Timestamp tsAudit = new Timestamp(startDate.getTime());

            // Allocated inside this synchronized method, so two threads using the same engine
            // cannot both take the same sequential ID before either has inserted.
            newId = getNewId("AE_STATUS", "AUDIT_ID", _c.getOptionDbRandomAuditId());

            // Server id and url needs truncating
            String serverIdTruncated = cleanTextFieldVal(serverId, FIELDSIZE_SERVER_ID, false, "SERVER_ID");
            // Limits 100 and 255 match SERVER_ID and SERVER_URL as AE_STATUS declares them.
            String serverUrlTruncated = cleanTextFieldVal(serverUrl, FIELDSIZE_SERVER_URL, false, "SERVER_URL");

            // Ten placeholders. The indexes below follow AE_STATUS as declared in initDbTables:
            // AUDIT_ID, SERVER_ID, SERVER_URL, AUDIT_START_DATE, AUDIT_END_DATE,
            // CURRENT_AUDIT_FLAG, AUDIT_SUCCESS_FLAG, MESSAGE, AUDIT_GROUP_ID, AUDIT_GROUP_DATE.
            String sql = buildSqlPrepareInsert("AE_STATUS", 10);
            pstmt = prepareStatement(sql);

            // 1) INSERT NEW ENTRY FOR THIS RUN
            pstmt.setInt(1, newId);
            pstmt.setString(2, serverIdTruncated);
            pstmt.setString(3, serverUrlTruncated);
            pstmt.setTimestamp(4, tsAudit);
            // AUDIT_END_DATE stays NULL until closeAudit fills it.
            pstmt.setTimestamp(5, null);
            // CURRENT_AUDIT_FLAG 0 with AUDIT_SUCCESS_FLAG -1 marks a run in progress. closeAudit
            // rewrites both flags, and only a successful close sets the current flag to 1.
            pstmt.setInt(6, 0);
            pstmt.setInt(7, -1);
            // Placeholder text that closeAudit replaces with the final message.
            pstmt.setString(8, "Audit in progress");
            pstmt.setInt(9, auditRunId);
            pstmt.setTimestamp(10, tsRun);
            pstmt.execute();
            // The AE_STATUS row is committed before the type-log rows and time dimensions, each of
            // which commits separately. If a later step fails, the rollback cannot remove the
            // status row, so it stays even though the -1 descriptor is returned.
            commit();

            // 2) LOG AUDIT TYPE
            if (isRoleAudit) {
                // Type IDs follow the fixed scheme 1 role, 2 content, 3 account, 4 status, giving
                // one AE_AUDIT_TYPE_LOG row per enabled type.
                addAuditTypeIdToLog(newId, 1);
            }
            if (isContentAudit) {
                addAuditTypeIdToLog(newId, 2);
            }
            if (isAccountAudit) {
                addAuditTypeIdToLog(newId, 3);
            }
            if (isStatusAudit) {
                addAuditTypeIdToLog(newId, 4);
            }

            // 3) ADD TIME DIMENSIONS
            DateInformationTool dt1 = new DateInformationTool(startDate);
            if (_isDebug)
                _logger.debug("Updating the date dimensions with this audit date: " + startDate);
            // Adds map, date and time dimension rows for the audit start; rows that already exist
            // are detected and not inserted again.
            addTimeDimensionEntries(dt1);
            // And the run date also
            DateInformationTool dt2 = new DateInformationTool(auditRunDate);
            if (_isDebug)
                _logger.debug("Updating the date dimensions with audit run date: " + auditRunDate);
            // A second pass for the run date, which differs from the start time when the run began
            // earlier than this audit.
            addTimeDimensionEntries(dt2);

        } catch (Exception e) {
            _logger.error("An Exception occured when initialising new audit for server: " + serverId, e);
            // Discards only work that is not yet committed; the status row committed above is
            // kept.
            rollback();
            return new AuditRunDescriptor(-1, -1, null);
        } finally {
            // Closes the insert statement on every path, including the failure return in the
            // catch.
            closePreparedStatement(pstmt);
        }

        _logger.debug("Generated new status record with ID: " + newId);
        // The descriptor carries the auditRunDate argument, which is null when the caller gave
        // none, not the tsRun fallback written to the row.
        return new AuditRunDescriptor(newId, auditRunId, auditRunDate, isRoleAudit, isContentAudit, isAccountAudit,
                isStatusAudit);
    }

    /**
     * Get a new ID for a table
     * @param tableName
     * @param fieldName
     * @param isRandom
     * @return
     */
    private int getNewId(String tableName, String fieldName, boolean isRandom) {
        // Returns a fresh ID, or -1 on any error. In random mode each candidate is probed with
        // testId until an unused one appears; otherwise the next sequential value comes from a MAX
        // query.
        int newId = -1;

        if (_isDebug)
            _logger.debug("Method getNewId() called with for field '" + tableName + "/" + fieldName + "' - random is "
                    + String.valueOf(isRandom).toUpperCase());

        Statement stmt = null;
        ResultSet rs = null;

        try {
            // If we're doing random, test ID already exists and re-generate if it does
            if (isRandom) {
                // A new Random for every call, seeded by the platform default.
                Random generator = new Random();
                boolean isIdFound = false;

                while (isIdFound == false) {
                    // nextInt(Integer.MAX_VALUE) gives 0 to Integer.MAX_VALUE - 1, so a random ID
                    // is never negative and -1 stays free to mean failure.
                    int randomId = generator.nextInt(Integer.MAX_VALUE);

                    // testId returns true when the value is already used, so the loop ends at the
                    // first false. There is no retry limit, and an exception from testId aborts
                    // the whole method with -1.
                    if (!testId(tableName, fieldName, randomId)) {
                        isIdFound = true;
                        if (_isDebug)
                            _logger.debug("Accepted random ID: " + randomId);
                        newId = randomId;
                    } else {
                        if (_isDebug)
                            _logger.debug("Rejected random ID: " + randomId);
                    }
                }
            } else { // Not random, just work out largest existing and add 1
                // Sequential mode reads the highest AUDIT_ID in AE_STATUS. The SQL is written out
                // for the two quote styles rather than built with SqlStringBuilder.
                String sqlMaxAuditId;
                if (_isJdbcMysql) {
                    sqlMaxAuditId = "select max(`AUDIT_ID`) from `AE_STATUS`";
                } else {
                    sqlMaxAuditId = "select max(\"AUDIT_ID\") from \"AE_STATUS\"";
                }
                _logger.debug("About to execute SQL: " + sqlMaxAuditId);
                stmt = createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

                rs = openResultSet(stmt, sqlMaxAuditId);

                // An aggregate query returns one row even on an empty table, so next() is expected
                // to be true.
                boolean isNext = rs.next();
                if (_isDebug)
                    _logger.debug("isNext: " + isNext);

                // MAX over no rows is SQL NULL, and getInt returns NULL as 0, so an empty
                // AE_STATUS yields ID 1; a maximum of 41 yields 42.
                int previousId = rs.getInt(1);

                newId = previousId + 1;
                _logger.debug("Previous max ID was " + previousId + ", will add new ID: " + newId);
            }

        } catch (Exception e) {
            // Errors roll back the current transaction and are returned as -1 rather than thrown.
            _logger.error("An Exception occured in getNewId()", e);
            rollback();
            return -1;
        } finally {
            closeResultSet(rs);
            closeStatement(stmt);
        }

        _logger.debug("Generated new ID: " + newId);
        return newId;
    }

    /**
     * For a given table & ID, test whether it has already been used
     * @param tableName
     * @param fieldName
     * @param id
     * @return
     * @throws Exception 
     */
    private boolean testId(String tableName, String fieldName, int id) throws Exception {
        // Reports whether any row of tableName has fieldName equal to id. Exceptions are logged
        // and rethrown so getNewId can turn them into -1.
        if (_isDebug)
            _logger.debug("Method testId() called with for field: " + tableName + "/" + fieldName);

        Statement stmtTest = null;
        ResultSet rsTest = null;

        try {
            // Select existing ID
            SqlStringBuilder sqlBld = new SqlStringBuilder(_delim);
            // Names are quoted with _delim. The id is an int appended as digits, so it needs no
            // escaping.
            sqlBld.append("select ");
            sqlBld.appendDelimQuoted(fieldName);
            sqlBld.append(" from ");
            sqlBld.appendDelimQuoted(tableName);
            sqlBld.append(" where ");
            sqlBld.appendDelimQuoted(fieldName);
            sqlBld.append(" = ");
            sqlBld.append(id);

            if (_isDebug)
                _logger.debug("About to execute SQL: " + sqlBld.toString());

            stmtTest = createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            rsTest = openResultSet(stmtTest, sqlBld.toString());

            // Only whether a first row exists matters; the value is read back just for the debug
            // message.
            boolean isNext = rsTest.next();
            if (_isDebug)
                _logger.debug("isNext: " + isNext);

            boolean isFound;
            if (isNext) {
                if (_isDebug) {
                    int existingId = rsTest.getInt(1);
                    _logger.debug("Method testId found existing ID: " + existingId);
                }
                isFound = true;
            } else {
                if (_isDebug)
                    _logger.debug("Method testId found no existing ID");
                isFound = false;
            }

            _logger.debug("Method testId() returning: " + String.valueOf(isFound).toUpperCase() + " for id: " + id);
            return isFound;

        } catch (Exception e) {
            _logger.error("An Exception occured in testId()", e);
            throw e;
        } finally {
            closeResultSet(rsTest);
            closeStatement(stmtTest);
        }
    }

    /**
     * Add a record to the AE_AUDIT_TYPE_LOG table describing the type of
     * audit for an auditId
     *
     * @param auditId
     * @param auditTypeId
     */
    private void addAuditTypeIdToLog(int auditId, int auditTypeId) throws Exception {
        // Inserts one (audit, type) pair into AE_AUDIT_TYPE_LOG and commits it. The pair is that
        // table's primary key, so a second call with the same values fails. The exception is
        // rethrown after logging, and rollback is left to the caller.
        if (_isDebug)
            _logger.debug("Method addAuditTypeIdToLog() called with audit id " + auditId + ", and type ID: " + auditTypeId);

        PreparedStatement pstmt = null;

        try {
            String sql = buildSqlPrepareInsert("AE_AUDIT_TYPE_LOG", 2);
            pstmt = prepareStatement(sql);

            pstmt.setInt(1, auditId);
            pstmt.setInt(2, auditTypeId);
            pstmt.execute();
            commit();

        } catch (Exception e) {
            _logger.error("An Exception occured in addAuditTypeIdToLog for audit id " + auditId + ", and type ID: "
                    + auditTypeId, e);
            throw e;
        } finally {
            closePreparedStatement(pstmt);
        }
    }

    /**
     * Update an existing audit record with end date and status and message
     *
     * @param auditId
     * @param isSuccess
     * @param message 
     */
    public void closeAudit(int auditId, boolean isSuccess, String message) {
        // Finishes an audit row by setting MESSAGE, AUDIT_END_DATE and the two flags. On success
        // it first clears CURRENT_AUDIT_FLAG on every audit of the same server and then marks this
        // one, so after the commit the server has exactly one current audit. On failure both flags
        // become 0. Errors are logged and rolled back, not thrown.
        _logger.debug("Closing audit with ID: " + auditId);

        Statement stmt = null;
        Statement stmt2 = null;
        ResultSet rs = null;

        try {
            // One instant serves as the stored end date and as the date of the dimension rows
            // added after the commit.
            Date endDate = new Date();
            Timestamp ts = new Timestamp(endDate.getTime());

            // 1) UPDATE THE AE_STATUS ENTRY FOR THIS RUN
            SqlStringBuilder sqlBld1 = new SqlStringBuilder(_delim);
            // FOR UPDATE locks the row for this transaction while it is changed through the
            // updatable result set.
            sqlBld1.append("select t.* from ");
            sqlBld1.appendDelimQuoted("AE_STATUS");
            sqlBld1.append(" t where ");
            sqlBld1.appendDelimQuoted("AUDIT_ID");
            sqlBld1.append(" = ");
            sqlBld1.append(auditId);
            sqlBld1.append(" FOR UPDATE");

            if (_isDebug) {
                _logger.debug("About to execute SQL: " + sqlBld1.toString());
                _logger.debug("EndDate is: " + endDate);
                _logger.debug("Timestamp is: " + ts);
            }

            // Updatable result set, the row is changed in place below
            stmt = createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);

            rs = openResultSet(stmt, sqlBld1.toString());

            // An unknown audit ID only logs a warning and returns; the finally block still closes
            // everything.
            if (rs.next()) {
                // The server ID comes from the stored row, not from the caller, and is used below
                // to clear the other audits' flags.
                String server = rs.getString("SERVER_ID");

                // Message needs truncating
                String messageTruncated = cleanTextFieldVal(message, 255, false, "MESSAGE");
                // 255 matches the MESSAGE column width in AE_STATUS.
                rs.updateString("MESSAGE", messageTruncated);
                // Starting value for the row. The success branch sets it to 1 after clearing the
                // other rows; the failure branch keeps 0.
                rs.updateInt("CURRENT_AUDIT_FLAG", 0);

                if (isSuccess) {
                    // 2) DEAL WITH RUNS FOR THIS SERVER
                    // All other audits for this server are no longer current
                    SqlStringBuilder sqlBld2 = new SqlStringBuilder(_delim);
                    sqlBld2.append("update ");
                    sqlBld2.appendDelimQuoted("AE_STATUS");
                    sqlBld2.append(" set ");
                    sqlBld2.appendDelimQuoted("CURRENT_AUDIT_FLAG");
                    sqlBld2.append(" = 0 where ");
                    sqlBld2.appendDelimQuoted("SERVER_ID");
                    sqlBld2.append(" = ");
                    // The server value is spliced into the SQL text, cleaned with the same (0,
                    // true, false) arguments used by the other SERVER_ID lookups.
                    sqlBld2.appendSingleQuoted(cleanTextFieldVal(server, 0, true, false));

                    _logger.debug("About to execute SQL: " + sqlBld2.toString());

                    // A separate plain Statement issues the UPDATE. It also sets this audit's own
                    // row to 0; the updateRow below then writes 1 for it because it runs
                    // afterwards.
                    stmt2 = createStatement();
                    stmt2.executeUpdate(sqlBld2.toString());

                    rs.updateInt("CURRENT_AUDIT_FLAG", 1);
                    rs.updateInt("AUDIT_SUCCESS_FLAG", 1);
                } else {
                    // A failed audit never becomes current and stores AUDIT_SUCCESS_FLAG 0 in
                    // place of the -1 set at creation.
                    rs.updateInt("AUDIT_SUCCESS_FLAG", 0);
                    rs.updateInt("CURRENT_AUDIT_FLAG", 0);
                }

                // On Oracle, a failure to set AUDIT_END_DATE is logged and the row is still
                // updated without an end date; on other dialects the same error aborts the close
                // through the outer catch.
                if (_isJdbcOracle) {
                    try {
                        rs.updateTimestamp("AUDIT_END_DATE", ts);
                    } catch (Exception e) {
                        _logger.error(
                                "Unable to update timestamp in AE_STATUS / AUDIT_END_DATE - got an Exception.  Maybe Oracle driver needs updating?",
                                e);
                    }
                } else {
                    rs.updateTimestamp("AUDIT_END_DATE", ts);
                }

                // updateRow writes all pending column changes at once. commit then releases the
                // FOR UPDATE lock and makes this row and the cleared flags visible together.
                rs.updateRow();
                commit();

                // Finally, add the end date to the time dimension
                DateInformationTool dt = new DateInformationTool(endDate);
                if (_isDebug)
                    _logger.debug("Updating the date dimensions with date: " + endDate);
                // Dimension rows are added after the commit; if this fails, the catch logs it and
                // rolls back only uncommitted dimension work.
                addTimeDimensionEntries(dt);

            } else {
                _logger.warn("Audit record with ID " + auditId + " was not found");
                return;
            }

        } catch (Exception e) {
            _logger.error("An Exception occured when closing audit with ID: " + auditId, e);
            rollback();
            return;
        } finally {
            closeResultSet(rs);
            closeStatement(stmt);
            closeStatement(stmt2);
        }

        _logger.debug("Closed audit record with ID: " + auditId);
    }

    // ---- ITEM LOOKUPS ----
    /**
     * Add an item lookup to the database, replacing any existing record with
     * the same item ID.
     *
     * @param itemId
     * @param itemSp
     * @param itemName
     * @param itemType
     */
    public void addItemLookup(String itemId, String itemSp, String itemName, String itemType) {
        if (_isDebug)
            _logger.debug("Adding/updating item lookup record to database for " + itemType + " itemId: " + itemId
                    + "; itemName: " + itemName + "; itemSp: " + itemSp);

        // Both key fields are mandatory; a null or empty ID or search path is logged and nothing
        // is written.
        if (itemId == null || itemId.equals("")) {
            _logger.error("Null or empty value passed to addItemLookup() for itemId");
            return;
        }

        if (itemSp == null || itemSp.equals("")) {
            _logger.error("Null or empty value passed to addItemLookup() for itemSp");
            return;
        }

        String itemNameUse;
        // Null name and type become empty strings, so the checks and cleaning below never see
        // null.
        if (itemName == null) {
            itemNameUse = "";
        } else {
            itemNameUse = itemName;
        }

        String itemTypeUse;
        if (itemType == null) {
            itemTypeUse = "";
        } else {
            itemTypeUse = itemType;
        }

        // Empty item name: on Oracle a single space is stored instead
        if (itemNameUse.equals("")) {
            _logger.warn("Item empty has itemName in addItemLookup: " + itemId + " / " + itemSp);
            if (_isJdbcOracle)
                itemNameUse = " ";
        }

        // Same for item type
        if (itemTypeUse.equals("")) {
            _logger.warn("Item has empty itemType in addItemLookup: " + itemId + " / " + itemSp);
            if (_isJdbcOracle)
                itemTypeUse = " ";
        }

        Statement stmt = null;
        PreparedStatement pstmt = null;

        try {
            // One plain Statement runs the DELETE; the insert uses a separate PreparedStatement.
            // Both are closed in finally.
            stmt = createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

            // Clean item id for use in the delete statement
            String itemIdCleaned = cleanTextFieldVal(itemId, 255, true, false);

            // 1) First delete any existing ID
            SqlStringBuilder sqlBldDel = new SqlStringBuilder(_delim);
            sqlBldDel.append("delete from ");
            sqlBldDel.appendDelimQuoted("AE_ITEM_LOOKUP");
            sqlBldDel.append(" where ");
            sqlBldDel.appendDelimQuoted("ITEM_ID");
            sqlBldDel.append(" = ");
            sqlBldDel.appendSingleQuoted(itemIdCleaned);

            if (_isDebug)
                _logger.debug("About to execute SQL: " + sqlBldDel.toString());
            // Delete-then-insert replaces any earlier row with the same ITEM_ID, the table's
            // primary key. Both run in one transaction committed at the end, so a failed insert
            // also undoes the delete.
            stmt.execute(sqlBldDel.toString());

            // 2) Now actually add the new item
            Timestamp ts = new Timestamp(new Date().getTime());

            // Truncate the item id, itemSp, itemName and itemType fields
            String itemIdTruncated = cleanTextFieldVal(itemId, 255, false, false);
            String itemSpTruncated = cleanTextFieldVal(itemSp, 2000, false, false);
            String itemNameTruncated = cleanTextFieldVal(itemNameUse, 255, false, false);
            String itemTypeTruncated = cleanTextFieldVal(itemTypeUse, 50, false, false);

            // Five values in AE_ITEM_LOOKUP order: ID, search path, name, type and record
            // timestamp, cut to 255, 2000, 255 and 50 characters.
            String sql = buildSqlPrepareInsert("AE_ITEM_LOOKUP", 5);
            pstmt = prepareStatement(sql);

            pstmt.setString(1, itemIdTruncated);
            pstmt.setString(2, itemSpTruncated);
            pstmt.setString(3, itemNameTruncated);
            pstmt.setString(4, itemTypeTruncated);
            pstmt.setTimestamp(5, ts);
            pstmt.execute();
            commit();

        } catch (Exception e) {
            // Errors roll back the delete and the insert together and are not rethrown.
            _logger.error("An Exception occured in addItemLookup() for item: " + itemId, e);
            rollback();
            return;
        } finally {
            closeStatement(stmt);
            closePreparedStatement(pstmt);
        }

        if (_isDebug)
            _logger.debug("Added/updated item with ID: " + itemId);
    }

    /**
     * Add an item lookup failure. An existing record for the same audit,
     * audit type and item ID is replaced.
     *
     * @param auditId
     * @param itemSp
     * @param itemId
     * @param auditTypeId
     * @param isIdGenerated
     */
    public void addItemFailedLookup(int auditId, String itemSp, String itemId,
            int auditTypeId, boolean isIdGenerated) {
        if (_isDebug)
            _logger.debug("Adding/updating failed item lookup record to database for item: " + itemSp
                    + ".  Passed ID is: " + itemId);

        // ID and search path are both required; missing ones are logged and nothing is written.
        if (itemId == null || itemId.length() == 0) {
            _logger.error("Null value passed to addItemFailedLookup() for itemId");
            return;
        }

        if (itemSp == null || itemSp.length() == 0) {
            _logger.error("Null value passed to addItemFailedLookup() for itemSp");
            return;
        }

        // Clean the item id
        String itemIdCleaned = cleanTextFieldVal(itemId, 255, true, false);

        Statement stmt = null;
        PreparedStatement pstmt = null;

        try {
            // 1) First delete any existing ID of this ID for this audit
            SqlStringBuilder sqlBldDel = new SqlStringBuilder(_delim);
            // The DELETE matches the full primary key (AUDIT_ID, AUDIT_TYPE_ID, ITEM_ID), so
            // reporting the same failure again within one audit replaces the old row instead of
            // colliding with it.
            sqlBldDel.append("delete from ");
            sqlBldDel.appendDelimQuoted("AE_ITEM_LOOKUP_FAILURES");
            sqlBldDel.append(" where ");
            sqlBldDel.appendDelimQuoted("AUDIT_ID");
            sqlBldDel.append(" = ");
            sqlBldDel.append(auditId);
            sqlBldDel.append(" and ");
            sqlBldDel.appendDelimQuoted("AUDIT_TYPE_ID");
            sqlBldDel.append(" = ");
            sqlBldDel.append(auditTypeId);
            sqlBldDel.append(" and ");
            sqlBldDel.appendDelimQuoted("ITEM_ID");
            sqlBldDel.append(" = ");
            sqlBldDel.appendSingleQuoted(itemIdCleaned);

            if (_isDebug)
                _logger.debug("About to execute SQL: " + sqlBldDel.toString());

            stmt = createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            stmt.execute(sqlBldDel.toString());

            // 2) Now actually add the new item
            Timestamp ts = new Timestamp(new Date().getTime());
            // Set flag appropriately to whether ID was looked up or generated
            int generatedIdFlag;
            // GENERATED_ID_FLAG is 1 when the caller generated the ID and 0 when it was looked up.
            if (isIdGenerated) {
                generatedIdFlag = 1;
            } else {
                generatedIdFlag = 0;
            }

            // Six values in AE_ITEM_LOOKUP_FAILURES order: audit, audit type, ID, search path,
            // flag and timestamp.
            String sql = buildSqlPrepareInsert("AE_ITEM_LOOKUP_FAILURES", 6);
            pstmt = prepareStatement(sql);

            pstmt.setInt(1, auditId);
            pstmt.setInt(2, auditTypeId);
            pstmt.setString(3, cleanTextFieldVal(itemId, 255, false, false));
            pstmt.setString(4, cleanTextFieldVal(itemSp, 2000, false, false));
            pstmt.setInt(5, generatedIdFlag);
            pstmt.setTimestamp(6, ts);
            pstmt.execute();
            commit();

        } catch (Exception e) {
            // Errors roll back the delete and insert together and are not rethrown.
            _logger.error("An Exception occured in addItemFailedLookup() for item: " + itemId, e);
            rollback();
            return;
        } finally {
            closeStatement(stmt);
            closePreparedStatement(pstmt);
        }

        _logger.debug("Added/updated item with ID: " + itemId);
    }

    /**
     * Writes each RoleAuditDetailItem as one AE_ROLEAUDIT_DETAIL row and one AE_ROLEAUDIT_HIER
     * row. Two batches are filled for the whole list, then executed and committed together. Any
     * SQL failure rolls both back and is rethrown; list entries of another type are logged and
     * skipped.
     */
    public void addRoleAuditDetailItems(int auditId, ArrayList items) throws Exception
    {
        // A null list is only warned about; an empty list runs two empty batches and commits
        // nothing new.
        if (items == null)
        {
            _logger.warn("Method addRoleAuditDetailItems() passed null list!");
            return;
        }

        // Both statements are declared outside the try so the finally block can close whichever
        // were prepared.
        PreparedStatement stmtDetail = null;
        PreparedStatement stmtHier = null;

        try
        {
            // Used for auditing.
            Timestamp ts = new Timestamp((new Date()).getTime()); 

            // Setup statement to insert the item details into the AE_ROLEAUDIT_DETAIL table.
            String sqlDetail = buildSqlPrepareInsert("AE_ROLEAUDIT_DETAIL", 15);
            // Fifteen placeholders in AE_ROLEAUDIT_DETAIL column order, ending with the record
            // timestamp.
            stmtDetail = prepareStatement(sqlDetail);

            // Setup statement to insert the Hierarchy items into the AE_ROLEAUDIT_HIER table.
            String sqlHier = buildSqlPrepareInsert("AE_ROLEAUDIT_HIER", (19 + 7));
            // 26 = five key columns, twenty HIERARCHY_nn columns and RECORD_TIMESTAMP.
            stmtHier = prepareStatement(sqlHier);

            _logger.debug("Preparing batch...");

            // Now set all the params and prepare the batch.
            Iterator it = items.iterator();
            while (it.hasNext())
            {
                Object itemObj = it.next();

                try
                {
                    // A wrong element type throws ClassCastException here, before any parameter is
                    // set, so the skipped entry adds nothing to either batch.
                    RoleAuditDetailItem item = (RoleAuditDetailItem) itemObj;

                    stmtDetail.setInt(1, auditId);
                    // Limits 100 and 200 match TOP_LEVEL_SP_1 and TOP_LEVEL_SP_2. Together with
                    // ITEM_ID and HIERARCHY_HASH these form the primary key of both role tables,
                    // so two items equal in all four within one audit make the batch fail.
                    stmtDetail.setString(2, cleanTextFieldVal(item.getTopSearchPath1(), 100, false, "TOP_LEVEL_SP_1"));
                    stmtDetail.setString(3, cleanTextFieldVal(item.getTopSearchPath2(), 200, false, "TOP_LEVEL_SP_2"));

                    stmtDetail.setString(4, cleanTextFieldVal(item.getItemStoreId(), 255, false, "ITEM_ID"));
                    // HIERARCHY_HASH is 40 characters wide, the width of FIELDSIZE_HIERARCHY_HASH.
                    stmtDetail.setString(5, cleanTextFieldVal(item.getHierarchyHash(), FIELDSIZE_HIERARCHY_HASH, false, "HIERARCHY_HASH"));
                    stmtDetail.setString(6, cleanTextFieldVal(item.getItemSearchPath(), FIELDSIZE_ITEM_SP, false, "ITEM_SP"));
                    stmtDetail.setString(7, cleanTextFieldVal(item.getParentSearchPath(), FIELDSIZE_PARENT_SP, false, "PARENT_SP"));
                    stmtDetail.setString(8, cleanTextFieldVal(item.getParentStoreId(), 255, false, "PARENT_ID"));

                    // EVERYONE_ENTRY_POINT, NAMESPACE_ID and NAMESPACE_CAMID are nullable columns,
                    // so absent values are bound as SQL NULL without going through the cleaner.
                    if (item.getEveryoneEntryPointSearchPath() != null)
                        stmtDetail.setString(9, cleanTextFieldVal(item.getEveryoneEntryPointSearchPath(), 200, false, "EVERYONE_ENTRY_POINT"));
                    else
                        stmtDetail.setString(9, null);

                    stmtDetail.setString(10, cleanTextFieldVal(item.getItemName(), FIELDSIZE_ITEM_NAME, false, "ITEM_NAME"));
                    stmtDetail.setString(11, cleanTextFieldVal(item.getItemTypeDesc(), FIELDSIZE_ITEM_TYPE, false, "ITEM_TYPE"));
                    // DEPTH is bound as an int into a smallint column.
                    stmtDetail.setInt(12, item.getDepth());

                    if (item.getNamespaceId() != null)
                        stmtDetail.setString(13, cleanTextFieldVal(item.getNamespaceId(), FIELDSIZE_NAMESPACE_ID, false, "NAMESPACE_ID"));
                    else
                        stmtDetail.setString(13, null);
                        
                    if (item.getNamespaceSearchPath() != null)
                        stmtDetail.setString(14, cleanTextFieldVal(item.getNamespaceSearchPath(), FIELDSIZE_NAMESPACE_CAMID, false, "NAMESPACE_CAMID"));
                    else
                        stmtDetail.setString(14, null);

                    // Every row from one call shares the timestamp taken before the loop.
                    stmtDetail.setTimestamp(15, ts);

                    // Add to batch
                    stmtDetail.addBatch();

                    // Now setup the Hierarchy table
                    stmtHier.setInt(1, auditId);
                    stmtHier.setString(2, cleanTextFieldVal(item.getTopSearchPath1(), 100, false, "TOP_LEVEL_SP_1"));
                    stmtHier.setString(3, cleanTextFieldVal(item.getTopSearchPath2(), 200, false, "TOP_LEVEL_SP_2"));
                    stmtHier.setString(4, cleanTextFieldVal(item.getItemStoreId(), 255, false, "ITEM_ID"));
                    // The hierarchy row repeats the detail row's five key columns, so the two
                    // tables pair one to one on them.
                    stmtHier.setString(5, cleanTextFieldVal(item.getHierarchyHash(), FIELDSIZE_HIERARCHY_HASH, false, "HIERARCHY_HASH"));
                    
                    // Set the hierarchy data (20 hierarchy columns starting at column 6).
                    int hierarchyLength = 0;
                    // A non-empty array is read at indexes 0 to 19, one per HIERARCHY column, so
                    // it is expected to have at least 20 slots. Null slots, and a null or empty
                    // array, bind NULL.
                    String[] hierarchy = item.getHierarchy();
                    boolean hasHierarchy = (hierarchy != null) && (hierarchy.length > 0);
                    for (hierarchyLength = 0; hierarchyLength < 20; hierarchyLength++)
                    {
                        // The parameter index is slot + 6: slot 0 goes to parameter 6
                        // (HIERARCHY_01) and slot 19 to parameter 25 (HIERARCHY_20).
                        if (hasHierarchy && hierarchy[hierarchyLength] != null)
                            stmtHier.setString(hierarchyLength + 6, cleanTextFieldVal(hierarchy[hierarchyLength],
                                255, false, "HIERARCHY_" + hierarchyLength));
                        else
                            stmtHier.setString(hierarchyLength + 6, null);
                    }

                    // Parameter 26 is the shared record timestamp.
                    stmtHier.setTimestamp(26, ts);

                    // Add to batch
                    stmtHier.addBatch();
                }
                catch (ClassCastException e)
                {
                    // The bad entry is logged and skipped; the rest of the list still goes into
                    // the batches.
                    _logger.error("Unable to process item in addRoleAuditDetailItems() - it was the wrong type: " + itemObj.toString());
                }
            } // end while processing items

            // The detail batch runs before the hierarchy batch, and one commit covers both, so
            // either both tables gain the rows or, after an error and rollback, neither does.
            _logger.debug("Batch prepared - executing...");

            // Now commit the changes...

            // First execute the batch for detail table.
            int[] upCounts = stmtDetail.executeBatch();
            _logger.debug("Executed batch (detail) returned " + upCounts.length + " counts.");

            // Now execute the batch for hierarchy table.
            upCounts = stmtHier.executeBatch();
            _logger.debug("Executed batch (hier) returned " + upCounts.length + " counts.  Committing...");

            // Commit the changes.
            commit();

            _logger.debug("All items added");
        }
        catch (Exception e)
        {
            // On failure, DB2 chained errors are logged as well, the transaction is rolled back
            // and the exception is rethrown.
            String errMsg = "An Exception occured in addRoleAuditDetailItems() adding items with ID: " + auditId;
            _logger.error(errMsg, e);
            logAdditionalDbErrors(e);

            rollback();
            throw e;
        }
        finally
        {
            // Both statements are closed whether or not the batches ran.
            closePreparedStatement(stmtDetail);
            closePreparedStatement(stmtHier);
        }
    }

    /**
     * Adds a number of AccountDetailItem's to the database
     */
    public void addAccountAuditItems(int auditId, ArrayList items) throws Exception
    {
        // Same two-batch shape as the role audit. Each AccountDetailItem gives one
        // AE_ACCOUNTAUDIT_MAIN row and one AE_ACCOUNTAUDIT_PORTALPAGES row per portal page. Both
        // batches run after the loop and share one commit. A null list is only warned about.
        if (items == null)
        {
            _logger.warn("Method addAccountAuditItems() passed null list!");
            return;
        }

        PreparedStatement stmtMain = null;
        PreparedStatement stmtPages = null;

        try
        {
            // Used for auditing.
            Timestamp ts = new Timestamp((new Date()).getTime()); 

            // Setup statement to insert the item details into the AE_ACCOUNTAUDIT_MAIN table.
            String sqlMain = buildSqlPrepareInsert("AE_ACCOUNTAUDIT_MAIN", 36);
            // 36 placeholders in AE_ACCOUNTAUDIT_MAIN order, from AUDIT_ID to RECORD_TIMESTAMP.
            stmtMain = prepareStatement(sqlMain);

            // Setup statement to insert the portal pages user details into the AE_ACCOUNTAUDIT_PORTALPAGES table.
            String sqlPages = buildSqlPrepareInsert("AE_ACCOUNTAUDIT_PORTALPAGES", 4);
            // Four placeholders: audit, account ID, page ID and timestamp.
            stmtPages = prepareStatement(sqlPages);

            _logger.debug("Preparing batch...");

            // Now set all the params and prepare the batch.
            Iterator it = items.iterator();
            while (it.hasNext())
            {
                Object itemObj = it.next();

                try
                {
                    // The cast comes before any binding, so a wrong-type entry contributes nothing
                    // to either batch.
                    AccountDetailItem item = (AccountDetailItem) itemObj;

                    // Output debug stuff
                    String itemStoreId = item.getAccountStoreId();

                    // The store ID is read once for the log messages below; the binding recleans
                    // the getter's value separately.
                    if (_isDebug)
                        _logger.debug("Processing item: " + itemStoreId + " / " + item.getAccountSearchPath());

                    // On Oracle a blank or null username is replaced by the marker text. Other
                    // dialects keep the original value, even when it is null.
                    String userName;
                    if (_isJdbcOracle && ((item.getUserName() == null) || (item.getUserName().trim().equals(""))))
                    {
                        // Oracle treats empty string as null.  So if we get a blank ID replace with text string that means unknown.
                        _logger.warn("Got empty username for Account Audit item '" + itemStoreId + "' - replacing with text as Oracle treats empty string as null");
                        _logger.warn("Search path was: " + item.getAccountSearchPath());
                        userName = "UnKnOwN";
                    }
                    else
                        userName = item.getUserName();

                    // Insert into main table
                    stmtMain.setInt(1, auditId);
                    // ACCOUNT_ID is half of the primary key (AUDIT_ID, ACCOUNT_ID), so the same
                    // account twice in one call makes the main batch fail.
                    stmtMain.setString(2, cleanTextFieldVal(item.getAccountStoreId(), 255, false, "ACCOUNT_ID"));

                    // When using Oracle JDBC we need to put in some text instead of a null name
                    if (_isJdbcOracle && (item.getItemName() == null))
                        stmtMain.setString(3, "UnKnOwN");
                    else stmtMain.setString(3, cleanTextFieldVal(item.getItemName(), 255, false, "ACCOUNT_NAME"));

                    // From PARENT_ID to OPT_SKIN every target column is declared nullable.
                    // ACCOUNT_NAME, just above, is not; on Oracle only a null name is replaced,
                    // while an empty one is bound as it is.
                    stmtMain.setString(4, cleanTextFieldVal(item.getParentId(), 255, false, "PARENT_ID"));
                    stmtMain.setString(5, cleanTextFieldVal(item.getNamespaceId(), FIELDSIZE_NAMESPACE_ID, false, "NAMESPACE_ID"));
                    // The username bound here is the substitute chosen above, limited to the
                    // 50-character USER_NAME column.
                    stmtMain.setString(6, cleanTextFieldVal(userName, 50, true, "USER_NAME"));
                    stmtMain.setString(7, cleanTextFieldVal(item.getGivenName(), 50, true, "GIVEN_NAME"));
                    stmtMain.setString(8, cleanTextFieldVal(item.getSurname(), FIELDSIZE_SURNAME, true, "SURNAME"));

                    // Locales are limited to 5 characters, the width of CONTENT_LOCALE and
                    // PRODUCT_LOCALE.
                    stmtMain.setString(9, cleanTextFieldVal(item.getContentLocale(), 5, true, "CONTENT_LOCALE"));
                    stmtMain.setString(10, cleanTextFieldVal(item.getProductLocale(), 5, true, "PRODUCT_LOCALE"));
                    stmtMain.setString(11, cleanTextFieldVal(item.getEmail(), FIELDSIZE_EMAIL, true, "EMAIL"));
                    stmtMain.setString(12, cleanTextFieldVal(item.getBusinessPhone(), 50, true, "BUSINESS_PHONE"));

                    // The mobile phone goes through the kludge variant of the cleaner
                    stmtMain.setString(13, cleanTextFieldValKludge(item.getMobilePhone(), 40, true, "MOBILE_PHONE"));

                    // The remaining phone fields use the regular cleaner with a 50 limit, the
                    // width of those columns.
                    stmtMain.setString(14, cleanTextFieldVal(item.getFaxPhone(), 50, true, "FAX_PHONE"));
                    stmtMain.setString(15, cleanTextFieldVal(item.getHomePhone(), 50, true, "HOME_PHONE"));
                    stmtMain.setString(16, cleanTextFieldVal(item.getMobileDeviceId(), 2000, true, "MOBILE_DEVICE_ID"));

                    stmtMain.setString(17, cleanTextFieldVal(item.getPostalAddress(), 255, true, "POSTAL_ADDRESS"));
                    stmtMain.setString(18, cleanTextFieldVal(item.getDefaultDescription(), 255, true, "DEFAULT_DESC"));

                    stmtMain.setString(19, cleanTextFieldVal(item.getPageOrientation(), FIELDSIZE_PAGE_ORIENTATION, true, "PAGE_ORIENTATION"));

                    stmtMain.setString(20, cleanTextFieldVal(item.getTimeZoneID(), 50, true, "TIME_ZONE"));

                    // Booleans are stored as smallint 1 or 0.
                    if (item.getUseAccessibilityFeatures() == true)
                        stmtMain.setInt(21, 1);
                    else
                        stmtMain.setInt(21, 0);

                    stmtMain.setString(22, cleanTextFieldVal(item.getFormat(), 20, true, "FORMAT"));
                    // VERSION is an int column, and the item's version number is bound unchanged.
                    stmtMain.setInt(23, item.getVersion());

                    if (item.isViewed() == true)
                        stmtMain.setInt(24, 1);
                    else
                        stmtMain.setInt(24, 0);

                    // Creation and modification times are optional; a null date is bound as NULL
                    // instead of being dereferenced.
                    if (item.getCreationTime() != null)
                    {
                        Timestamp tsCreated = new Timestamp(item.getCreationTime().getTime());
                        stmtMain.setTimestamp(25, tsCreated);
                    }
                    else stmtMain.setTimestamp(25, null);

                    if (item.getModificationTime() != null)
                    {
                        Timestamp tsModified = new Timestamp(item.getModificationTime().getTime());
                        stmtMain.setTimestamp(26, tsModified);
                    }
                    else stmtMain.setTimestamp(26, null);

                    if (item.isDisabled() == true)
                        stmtMain.setInt(27, 1);
                    else
                        stmtMain.setInt(27, 0);

                    stmtMain.setString(28, cleanTextFieldVal(item.getOptDisplayMode(), FIELDSIZE_OPT_DISPLAY_MODE, true, "OPT_DISPLAY_MODE"));
                    // Page refresh and lines and columns per page are bound as ints without range
                    // checks; OPT_AUTO_PAGE_REFRESH is a smallint column.
                    stmtMain.setInt(29, item.getOptAutomaticPageRefresh());
                    stmtMain.setInt(30, item.getOptLinesPerPage());
                    stmtMain.setInt(31, item.getOptColumnsPerPage());

                    stmtMain.setString(32, cleanTextFieldVal(item.getOptListViewSeparator(), 10, true, "OPT_LIST_VIEW_SEPERATOR"));

                    if (item.getOptShowOptionSummary() == true)
                        stmtMain.setInt(33, 1);
                    else
                        stmtMain.setInt(33, 0);

                    if (item.getOptShowWelcomePage() == true)
                        stmtMain.setInt(34, 1);
                    else
                        stmtMain.setInt(34, 0);

                    // OPT_SKIN is the last data column; parameter 36 is the shared record
                    // timestamp.
                    stmtMain.setString(35, cleanTextFieldVal(item.getOptSkin(), FIELDSIZE_OPT_SKIN, true, "OPT_SKIN"));

                    stmtMain.setTimestamp(36, ts);

                    // Add to batch
                    stmtMain.addBatch();

                    // Add the various portal pages for the user
                    String[] pages = item.getPortalPages();
                    // Each page ID becomes its own row keyed by audit, account and page. A page
                    // listed twice for one account would break PK_AE_AA_PP and fail the pages
                    // batch.
                    if (pages != null)
                    {
                        for (int i = 0; i < pages.length; i++)
                        {
                            stmtPages.setInt(1, auditId);
                            stmtPages.setString(2, cleanTextFieldVal(item.getAccountStoreId(), 255, false, "ACCOUNT_ID"));
                            // PAGE_ID is char(33), hence the 33 limit.
                            stmtPages.setString(3, cleanTextFieldVal(pages[i], 33, false, "PAGE_ID"));
                            stmtPages.setTimestamp(4, ts);

                            stmtPages.addBatch();
                        }
                    }
                }
                catch (ClassCastException e)
                {
                    _logger.error("Unable to process item in addAccountAuditItems() - it was the wrong type: " + itemObj.toString());
                }
            } // end while processing items

            // Main batch first, then pages, then a single commit for both.
            _logger.debug("Batch prepared - executing...");

            // Now commit the changes...

            // First execute the batch for accounts main table.
            int[] upCounts = stmtMain.executeBatch();
            _logger.debug("Executed main batch returned " + upCounts.length + " counts.");

            // Now execute the batch for page IDs table.
            upCounts = stmtPages.executeBatch();
            _logger.debug("Executed pages batch returned " + upCounts.length + " counts.");

            // Commit the changes.
            _logger.debug("Commiting...");
            commit();

            _logger.debug("All items added");
        }
        catch (Exception e)
        {
            // Failure path: logs, reports DB2 chained errors, dumps every item in debug mode, then
            // rolls back and rethrows.
            String errMsg = "An Exception occured in addAccountAuditItems() adding items with ID: " + auditId;
            _logger.error(errMsg, e);
            logAdditionalDbErrors(e);

            // Output more debug info in debug mode
            if (_isDebug)
            {
                // The debug dump casts every entry again. A wrong-type entry stops the dump with a
                // logged exception, and the rollback below still runs.
                try
                {
                    _logger.debug("Outputting debug data for " + items.size() + " items in batch ");

                    Iterator itDebug = items.iterator();
                    int counter = 1;
                    while (itDebug.hasNext())
                    {
                        AccountDetailItem item= (AccountDetailItem) itDebug.next();
                        _logger.debug("Debug data for item: " + (counter++) + " / " + item.getAccountStoreId() + " / " + item.getAccountSearchPath());

                        _logger.debug(" > ItemName: " + item.getItemName());
                        _logger.debug(" > UserName: " + item.getUserName());
                        _logger.debug(" > Surname: " + item.getSurname());
                        _logger.debug(" > GivenName: " + item.getGivenName());
                        _logger.debug(" > ParentId: " + item.getParentId());
                        _logger.debug(" > ParentSp: " + item.getParentSp());
                        _logger.debug(" > NamespaceId: " + item.getNamespaceId());

                        _logger.debug(" > ContentLocale: " + item.getContentLocale());
                        _logger.debug(" > ProductLocale: " + item.getProductLocale());
                        _logger.debug(" > MobilePhone: " + item.getMobilePhone());
                        _logger.debug(" > BusinessPhone: " + item.getBusinessPhone());
                        _logger.debug(" > HomePhone: " + item.getHomePhone());
                        _logger.debug(" > DefaultDescription: " + item.getDefaultDescription());
                        _logger.debug(" > Email: " + item.getEmail());
                        _logger.debug(" > FaxPhone: " + item.getFaxPhone());
                        _logger.debug(" > Format: " + item.getFormat());
                        _logger.debug(" > MobileDeviceId: " + item.getMobileDeviceId());
                        _logger.debug(" > NamespaceSearchPath: " + item.getNamespaceSearchPath());
                        _logger.debug(" > OptAutomaticPageRefresh: " + item.getOptAutomaticPageRefresh());
                        _logger.debug(" > OptColumnsPerPage: " + item.getOptColumnsPerPage());
                        _logger.debug(" > OptDisplayMode: " + item.getOptDisplayMode());
                        _logger.debug(" > OptLinesPerPage: " + item.getOptLinesPerPage());
                        _logger.debug(" > OptListViewSeparator: " + item.getOptListViewSeparator());
                        _logger.debug(" > OptSkin: " + item.getOptSkin());
                        _logger.debug(" > OptShowOptionSummary: " + item.getOptShowOptionSummary());
                        _logger.debug(" > OptShowWelcomePage: " + item.getOptShowWelcomePage());
                        _logger.debug(" > PageOrientation: " + item.getPageOrientation());
                        _logger.debug(" > PostalAddress: " + item.getPostalAddress());
                        _logger.debug(" > TimeZoneID: " + item.getTimeZoneID());
                        _logger.debug(" > Version: " + item.getVersion());
                        _logger.debug(" > CreationTime: " + item.getCreationTime());
                        _logger.debug(" > ModificationTime: " + item.getModificationTime());
                        _logger.debug(" > UseAccessibilityFeatures: " + item.getUseAccessibilityFeatures());
                    }
                }
                catch (Exception ex)
                {
                    _logger.error("Exception writing debug data", ex);
                }
            }

            rollback();
            throw e;
        }
        finally
        {
            closePreparedStatement(stmtMain);
            closePreparedStatement(stmtPages);
        }
    }
    
    
    /**
     * add a list of Content Audit Items to the content audit tables, in one batch per table
     */
    public void addContentAuditItems( int contentAuditId, ArrayList items ) throws Exception
    {
    	// Writes one content audit per item across seven tables (main, hierarchy, policies,
    	// parameters, spec history, report versions and report outputs), each through its own
    	// batch executed after the loop and committed once. The spec text goes through
    	// addContentAuditSpec, which writes and commits at once, so spec rows can be stored even
    	// when the batches later fail and are rolled back. A null list is only warned about.
    	if (items==null)
    	{
        	_logger.warn( "Method addContentAuditItems() passed null list!" );
    		return;
    	}
    		
		// All seven statements start null so the finally block can close whichever were prepared
		// before a failure.
		PreparedStatement stmtMain = null;
    	PreparedStatement stmtHier = null;
    	PreparedStatement stmtPols = null;
    	PreparedStatement stmtParams = null;
    	PreparedStatement stmtSpecHist = null;
    	PreparedStatement stmtVersions = null;
    	PreparedStatement stmtOutputs = null;
    	
    	try
        {
			Timestamp ts 	= new Timestamp( new Date().getTime() );
			
			// Sixteen placeholders in AE_CONTENTAUDIT_MAIN order.
			String sqlMain = buildSqlPrepareInsert( "AE_CONTENTAUDIT_MAIN", 16 );
			stmtMain = prepareStatement( sqlMain );
			
			// 24 = AUDIT_ID, ITEM_ID, HIERARCHY_HASH, twenty HIERARCHY_nn columns and the
			// timestamp.
			String sqlHier = buildSqlPrepareInsert( "AE_CONTENTAUDIT_HIER", 24 );
			stmtHier = prepareStatement( sqlHier );
			
			String sqlPols = buildSqlPrepareInsert( "AE_CONTENTAUDIT_POLICIES", 14 );
			stmtPols = prepareStatement( sqlPols );
			
			String sqlParams = buildSqlPrepareInsert( "AE_CONTENTAUDIT_PARAMS", 12 );
			stmtParams = prepareStatement( sqlParams );
			
			String sqlSpecHist = buildSqlPrepareInsert( "AE_CONTENTAUDIT_SPEC_MODHIST", 4 );
			stmtSpecHist = prepareStatement( sqlSpecHist );
			
			String sqlVersions = buildSqlPrepareInsert( "AE_CONTENTAUDIT_RPT_VERSIONS", 6 );
			stmtVersions = prepareStatement( sqlVersions );
			
			// Thirteen placeholders, the last being RECORD_TIMESTAMP.
			String sqlOutputs = buildSqlPrepareInsert( "AE_CONTENTAUDIT_RPT_OUTPUTS", 13 );
			stmtOutputs = prepareStatement( sqlOutputs );
			
            _logger.debug( "Preparing batch..." );
			
            Iterator it = items.iterator();						

			while( it.hasNext() ) 
			{
				Object itemObj = it.next();
                
                try
                {
                	// Wrong-type entries throw here and are skipped by the catch at the end of the
                	// loop body.
                	ContentAuditItem item = (ContentAuditItem) itemObj;
					
                	// ITEM_ID columns in the content tables are char(33), so the ID is cut to 33
                	// once and reused for every child row of this item.
                	String itemStoreId = cleanTextFieldVal( item.getItemStoreId(), 33, false, "ITEM_ID" );
					
					if( _isDebug )
						_logger.debug( "Processing item: " + item.getItemStoreId() + " / " + item.getItemSearchPath() );
					
					stmtMain.setInt( 1, contentAuditId );									// AUDIT_ID
					
					stmtMain.setString( 2, itemStoreId );									// ITEM_ID
					stmtMain.setString( 3, cleanTextFieldVal( item.getItemSearchPath(), FIELDSIZE_ITEM_SP, false, "ITEM_SP" ) );	// ITEM_SP
					
					stmtMain.setString( 4, cleanTextFieldVal( item.getParentStoreId(), 255, false, "PARENT_ID" ) );	// PARENT ID
					stmtMain.setString( 5, cleanTextFieldVal( item.getParentSearchPath(), FIELDSIZE_PARENT_SP, false, "PARENT_SP" ) );	// PARENT SP
					stmtMain.setString( 6, cleanTextFieldVal( item.getItemName(), FIELDSIZE_ITEM_NAME, false, "ITEM_NAME" ) );		// ITEM NAME
					// DEPTH is bound as an int into a smallint column.
					stmtMain.setInt( 7, item.getDepth() );									// DEPTH
					stmtMain.setString( 8, cleanTextFieldVal( item.getObjectClass(), FIELDSIZE_OBJECT_CLASS, false, "OBJECT_CLASS" ) );	// OBJECT CLASS
					
					// On Oracle the owner is compared with equals, so it must be non-null there,
					// and an empty owner is stored as the marker text. On other dialects the value
					// goes straight to the cleaner with a 2000 limit.
					if( _isJdbcOracle && item.getOwnerId().equals( "" ) )
						stmtMain.setString( 9, "UnKnOwN" );		// OWNER_ID
					else
						stmtMain.setString( 9, cleanTextFieldVal( item.getOwnerId(), 2000, false, false ) );		// OWNER_ID
					
					// Hidden state is stored as 1 or 0 in the HIDDEN smallint column.
					if( item.isHidden() )
						stmtMain.setInt( 10, 1 );		// IS HIDDEN
					else
						stmtMain.setInt( 10, 0 );
					
					// Creation and modification dates are dereferenced directly. A null date
					// throws NullPointerException, which the per-item catch does not handle, so
					// the whole call fails with a rollback.
					Timestamp tsC = new Timestamp( item.getDateCreated().getTime() );				// DATE CREATED
					stmtMain.setTimestamp( 11, tsC );
					
					Timestamp tsM = new Timestamp( item.getDateModified().getTime() );				// DATE LAST MODIFIED
					stmtMain.setTimestamp( 12, tsM );											
					
					stmtMain.setString( 13, cleanTextFieldVal( item.getPackageBase(), FIELDSIZE_PACKAGE_BASE, false, "PACKAGE_BASE" ) ); // PACKAGE BASE
					
					stmtMain.setString( 14, cleanTextFieldVal( item.getTarget(), FIELDSIZE_TARGET, false, "TARGET" ) ); // TARGET
					
					stmtMain.setString( 15, cleanTextFieldVal( item.getUri(), FIELDSIZE_URI, false, "URI" ) ); // URI
					
					stmtMain.setTimestamp( 16, ts );										
					
					// ================================================
					stmtMain.addBatch();
					// ================================================
					
					stmtHier.setInt( 1, contentAuditId );									// AUDIT_ID
					
					stmtHier.setString( 2, cleanTextFieldVal( item.getItemStoreId(), 33, false, "ITEM_ID" ) );		// ITEM_ID
					stmtHier.setString( 3, cleanTextFieldVal( item.getHierarchyHash(), FIELDSIZE_HIERARCHY_HASH, false, "HIERARCHY_HASH" ) ); // HASH
					
					// hierCol + 4 maps slot 0 to parameter 4 (HIERARCHY_01) and slot 19 to
					// parameter 23 (HIERARCHY_20). As in the role audit, a non-empty array is read
					// at 20 slots.
					int hierCol = 0;
					String hierarchy[] = item.getHierarchy();				// HIERARCHY BITS	
					if( hierarchy != null && hierarchy.length > 0 )							
					{
						for (hierCol=0;hierCol<20;hierCol++)
							if( hierarchy[hierCol] != null )
								stmtHier.setString( hierCol+4, cleanTextFieldVal( hierarchy[hierCol], 255, false, "HIERARCHY_" + hierCol ) );
							else
								stmtHier.setString( hierCol+4, null );
					}
					stmtHier.setTimestamp( 24, ts );										
					
					// ================================================
					stmtHier.addBatch();
					// ================================================
					
					HashMap pols = item.getPermissionsMap();
					// Policies are optional. Each map value becomes one row; the keys are only
					// used to fetch the values.
					if( pols != null )
					{
						if( _isDebug )
							_logger.debug( "Adding pols" );
						
						Iterator polIt = pols.keySet().iterator();
						while( polIt.hasNext() )
						{
							String id = (String) polIt.next();
							// Values are cast to ContentAuditItemPoliciesItem. Another type throws
							// ClassCastException and skips the rest of this item, although its
							// main and hierarchy rows are already in their batches.
							ContentAuditItemPoliciesItem thisPol = (ContentAuditItemPoliciesItem) pols.get( id );
							
							stmtPols.setInt( 1, contentAuditId );									// AUDIT_ID
							stmtPols.setString( 2, itemStoreId );									// ITEM_ID
							
							// SECURITY_OBJECT_ID completes the policies primary key, so each
							// security object appears once per item and audit.
							stmtPols.setString( 3, cleanTextFieldVal( thisPol.getSecurityObjectId(), 255, false, "SECURITY_OBJECT_ID" ) );	// SECURITY_OBJECT_ID
							
							// Each grant and deny flag is stored as 1 or 0: grants in parameters 4
							// to 8 and denies in 9 to 13, each in the order execute, read, policy,
							// traverse, write.
							if( thisPol.isGrantExecute() ) stmtPols.setInt( 4, 1 ); else stmtPols.setInt( 4, 0 );
							if( thisPol.isGrantRead() ) stmtPols.setInt( 5, 1 ); else stmtPols.setInt( 5, 0 );
							if( thisPol.isGrantPolicy() ) stmtPols.setInt( 6, 1 ); else stmtPols.setInt( 6, 0 );
							if( thisPol.isGrantTraverse() ) stmtPols.setInt( 7, 1 ); else stmtPols.setInt( 7, 0 );
							if( thisPol.isGrantWrite() ) stmtPols.setInt( 8, 1 ); else stmtPols.setInt( 8, 0 );
							if( thisPol.isDenyExecute() ) stmtPols.setInt( 9, 1 ); else stmtPols.setInt( 9, 0 );
							if( thisPol.isDenyRead() ) stmtPols.setInt( 10, 1 ); else stmtPols.setInt( 10, 0 );
							if( thisPol.isDenyPolicy() ) stmtPols.setInt( 11, 1 ); else stmtPols.setInt( 11, 0 );
							if( thisPol.isDenyTraverse() ) stmtPols.setInt( 12, 1 ); else stmtPols.setInt( 12, 0 );
							if( thisPol.isDenyWrite() ) stmtPols.setInt( 13, 1 ); else stmtPols.setInt( 13, 0 );
							
							stmtPols.setTimestamp( 14, ts );
							
							// ================================================
							stmtPols.addBatch();
							// ================================================
						}
						if( _isDebug )
							_logger.debug( "...done" );
					}
					
					// Parameters are optional; each value of each parameter becomes one row.
					ContentAuditItemParameter[] params = item.getParams();
					if( params != null )
					{
						if( _isDebug )
							_logger.debug( "Adding params" );
						
						for( int i=0;i<params.length;i++ )
						{
							ContentAuditItemParameter thisParam = params[ i ];
							String paramName = cleanTextFieldVal( thisParam.getParamName(), FIELDSIZE_PARAM_NAME, false, "PARAM_NAME" ); // ITEM
							// getValues is iterated directly, so each parameter must supply a
							// non-null array.
							ContentAuditItemParameterValue[] values = thisParam.getValues();
							
							for( int j=0;j<values.length;j++ )
							{
								stmtParams.setInt( 1, contentAuditId );									// AUDIT_ID
								stmtParams.setString( 2, itemStoreId );									// ITEM_ID
								
								stmtParams.setString( 3, paramName ); 		// ITEM
								// PARAM_ITEM is the 1-based position of the value. A parameter
								// with three values gives rows 1, 2 and 3, which keeps the primary
								// key (audit, item, name, position) distinct.
								stmtParams.setInt( 4, j+1 ); 				// PARAM_VALUE_INDEX
								
								ContentAuditItemParameterValue thisValue = values[ j ];
								stmtParams.setString( 5, cleanTextFieldVal( thisValue.getType(), 50, false, "PARAM_ITEM_TYPE" ) );		// VALUE_ITEM_TYPE
								
								// The six use/display values are nullable and each is limited to
								// 255.
								stmtParams.setString( 6, cleanTextFieldVal( thisValue.getSimpleUseVal(), 255, true, "PARAM_VALUE_SIMPLE_USE" ) );			// VALUE_SIMPLE_USE
								stmtParams.setString( 7, cleanTextFieldVal( thisValue.getSimpleDispVal(), 255, true, "PARAM_VALUE_SIMPLE_DISP" ) );			// VALUE_SIMPLE_DISP
								stmtParams.setString( 8, cleanTextFieldVal( thisValue.getRangeStartUseVal(), 255, true, "PARAM_VALUE_RANGE_S_USE" ) );		// VALUE_RANGE_START_USE
								stmtParams.setString( 9, cleanTextFieldVal( thisValue.getRangeStartDispVal(), 255, true, "PARAM_VALUE_RANGE_S_DISP" ) );	// VALUE_RANGE_START_DISP
								stmtParams.setString( 10, cleanTextFieldVal( thisValue.getRangeEndUseVal(), 255, true, "PARAM_VALUE_RANGE_F_USE" ) );		// VALUE_RANGE_END_USE
								stmtParams.setString( 11, cleanTextFieldVal( thisValue.getRangeEndDispVal(), 255, true, "PARAM_VALUE_RANGE_F_DISP" ) );		// VALUE_RANGE_END_DISP
								
								stmtParams.setTimestamp( 12, ts );
								
								// ================================================
								stmtParams.addBatch();
								// ================================================
							}
						}
						if( _isDebug )
							_logger.debug( "...done" );
					}
					
					// Spec handling runs only for a non-null spec; addContentAuditSpec also
					// returns early when the spec is empty.
					String spec = item.getSpecification();
					if( spec != null )
					{
						if( _isDebug )
							_logger.debug( "Adding spec" );
						
						// Writes and commits the spec at once through its own statements, not
						// through a batch. Errors inside are logged and rolled back there and do
						// not stop this loop.
						addContentAuditSpec( contentAuditId, item, ts );
						
						if( _isDebug )
							_logger.debug( "...done" );
						
						// A value above -1 is the earlier audit that last changed the spec, as
						// getSpecLastModifiedAuditId works it out. -1 skips the history row with a
						// warning.
						int specLastModifiedAuditId = item.getSpecificationLastModifiedAudit();
						if( specLastModifiedAuditId > -1 )
						{
							if( _isDebug )
								_logger.debug( "Adding spec history" );
							
							stmtSpecHist.setInt(1, contentAuditId);			// THIS_AUDIT_ID
							stmtSpecHist.setString(2, itemStoreId);			// ITEM_ID
							// Stored in LAST_MOD_AUDIT_ID.
							stmtSpecHist.setInt(3, specLastModifiedAuditId);	// LAST_AUDIT_ID
							stmtSpecHist.setTimestamp(4, ts );				// DATE_CREATED
							
							// ==========================
							stmtSpecHist.addBatch();
							// ==========================
							
							if( _isDebug )
								_logger.debug( "...done" );
						}
						else
							_logger.warn( "Item " + itemStoreId + " has a spec but no specLastModifiedAuditId!" );
					}
					
					// Versions are optional. Each version adds one row and each of its outputs one
					// more, all keyed by the same item ID.
					ReportVersionSummary[] versions = item.getVersions();
					if( versions != null )
					{
						if( _isDebug )
							_logger.debug( "Adding versions" );
						
						for( int i=0;i<versions.length;i++ )
						{
							ReportVersionSummary thisVersion = versions[ i ];
							
							// Version ID 33 and search path 2000 match VERSION_ID char(33) and the
							// unmultiplied VERSION_SP width.
							String versionId = cleanTextFieldVal( thisVersion.getVersionId(), 33, false, "VERSION_ID" );
							String versionSp = cleanTextFieldVal( thisVersion.getVersionSp(), 2000, false, "VERSION_SP" );
							String versionName = cleanTextFieldVal( thisVersion.getVersionName(), FIELDSIZE_VERSION_NAME, false, "VERSION_NAME" );
							
							stmtVersions.setInt(1, contentAuditId);			// THIS_AUDIT_ID
							stmtVersions.setString(2, itemStoreId);			// ITEM_ID
							
							stmtVersions.setString(3, versionId);			// VERSION_ID
							stmtVersions.setString(4, versionSp);			// VERSION_SP
							stmtVersions.setString(5, versionName);			// VERSION_NAME
							stmtVersions.setTimestamp(6, ts );				// DATE_CREATED
							
							// ====================================
							stmtVersions.addBatch();
							// ====================================
							
							ReportOutputSummary[] outputs = thisVersion.getOutputs();
							// getOutputs is iterated directly, so each version must supply an
							// array, possibly empty.
							for( int j=0;j<outputs.length;j++ )
							{
								ReportOutputSummary thisOutput = outputs[ j ];
								String outputId = cleanTextFieldVal( thisOutput.getOutputId(), 33, false, "OUTPUT_ID" );
								String outputSp = cleanTextFieldVal( thisOutput.getOutputSp(), 2000, false, "OUTPUT_SP" );
								String outputName = cleanTextFieldVal( thisOutput.getOutputName(), FIELDSIZE_OUTPUT_NAME, false, "OUTPUT_NAME" );
								String outputType = cleanTextFieldVal( thisOutput.getOutputType(), FIELDSIZE_OUTPUT_TYPE, false, "OUTPUT_TYPE" );
								
								// Sizes are read as long and counts as int, then bound in the
								// order main, graphics and pages bytes, followed by the graphics
								// and pages counts.
								long outputBytesMain = thisOutput.getOutputSize();
								long outputBytesGraphics = thisOutput.getGraphicsSize();
								int outputGraphicsCount = thisOutput.getGraphicsCount();
								long outputBytesPages = thisOutput.getPagesSize();
								int outputPagesCount = thisOutput.getPagesCount();
								
								stmtOutputs.setInt(1, contentAuditId);			// THIS_AUDIT_ID
								stmtOutputs.setString(2, itemStoreId);			// ITEM_ID
								
								stmtOutputs.setString(3, versionId);			// VERSION_ID
								
								stmtOutputs.setString(4, outputId);				// OUTPUT_ID
								stmtOutputs.setString(5, outputSp);				// OUTPUT_SP
								stmtOutputs.setString(6, outputType);			// OUTPUT_TYPE
								stmtOutputs.setString(7, outputName);			// OUTPUT_NAME
								
								stmtOutputs.setLong(8, outputBytesMain);		// OUTPUT_BYTES_MAIN
								stmtOutputs.setLong(9, outputBytesGraphics);	// OUTPUT_BYTES_GRAPHICS
								stmtOutputs.setLong(10, outputBytesPages);		// OUTPUT_BYTES_PAGES
								
								stmtOutputs.setInt(11, outputGraphicsCount);	// OUTPUT_GRAPHICS_COUNT
								stmtOutputs.setInt(12, outputPagesCount);		// OUTPUT_PAGES_COUNT
								
								stmtOutputs.setTimestamp(13, ts );				// DATE_CREATED
								
								// =====================================
								stmtOutputs.addBatch();
								// =====================================
							}
						}
						
						if( _isDebug )
							_logger.debug( "...done" );
					}
                }
                catch( ClassCastException e )
                {
                	_logger.error( "Unable to process item in addContentAuditItems() - it was the wrong type: " + itemObj.toString() );
                }
				
			}	// while

			// Batches run in a fixed order, main first. A failure in any of them skips the rest
			// and rolls back all seven.
			_logger.debug( "Batch prepared - executing..." );
			
            // ====================================================
			
			int[] upCounts = stmtMain.executeBatch();
			_logger.debug( "Executed main batch returned " + upCounts.length + " counts." );

			upCounts = stmtHier.executeBatch();
			_logger.debug( "Executed hierarchy batch returned " + upCounts.length + " counts." );

			upCounts = stmtPols.executeBatch();
			_logger.debug( "Executed policies batch returned " + upCounts.length + " counts." );

			upCounts = stmtParams.executeBatch();
			_logger.debug( "Executed params batch returned " + upCounts.length + " counts." );

			upCounts = stmtSpecHist.executeBatch();
			_logger.debug( "Executed specs history batch returned " + upCounts.length + " counts." );
			
			upCounts = stmtVersions.executeBatch();
			_logger.debug( "Executed versions batch returned " + upCounts.length + " counts." );
			
			upCounts = stmtOutputs.executeBatch();
			_logger.debug( "Executed outputs batch returned " + upCounts.length + " counts." );
			
            // ====================================================
            
            _logger.debug( "Commiting..." );
            // One commit for all seven batches; the spec rows were already committed per item.
            commit();
            
            _logger.debug( "All items added" );
        }
        catch (Exception e)        
        {
        	String errMsg = "An Exception occured in addContentAuditItems() adding items with ID: " + contentAuditId;
        	_logger.error( errMsg, e );
            logAdditionalDbErrors( e );
            
            rollback();        // rollback if we had any problems
            throw e;
        }
        finally
        {
        	// Close all statements:
			closePreparedStatement(stmtMain);
			closePreparedStatement(stmtHier);
			closePreparedStatement(stmtPols);
			closePreparedStatement(stmtParams);
			closePreparedStatement(stmtSpecHist);
			closePreparedStatement(stmtVersions);
			closePreparedStatement(stmtOutputs);
        }
    }   // addContentAuditItems

    
    /**
     * For DB2 connections, logs the chain of "next" exceptions attached to an SQLException.
     */
    private void logAdditionalDbErrors( Exception e )
    {
        // Only DB2 connections get the extra output; for other dialects the method does nothing.
        if( _isJdbcDb2 )
        {
        	try
        	{
		        if( e instanceof SQLException )
		        {
		            // Walks the SQLException's next-exception chain until getNextException returns
		            // null, printing each message to standard output and logging it as an error.
		            SQLException eN = ((SQLException) e).getNextException();
		            while (eN != null) {
		                System.out.println(eN.getMessage());
		                _logger.error( "Additional Exception: " + eN.getMessage() );
		                eN = eN.getNextException();
		            }
		        }
        	}
        	catch( Exception e2 )
        	{
        		e2.printStackTrace();
        	}
        }
    }


	// Insert a record to record content audit specification
	private void addContentAuditSpec(int auditId, ContentAuditItem item, Timestamp ts) {

		// Log what we're being asked to do
		if (_isDebug == true) {
			_logger.debug("Adding Content Audit specification for item: " + item);
		}

		// Ensure we have the bits we need
		if (item == null) {
			// A null item, an item without a store ID, or an empty spec is skipped; only the first
			// two are logged as errors.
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

		// Three strategies by dialect. Oracle inserts an empty CLOB and streams the text into it;
		// DB2 binds a character stream; every other dialect inserts through an updatable result
		// set. Each branch commits on success. Any exception is logged and rolled back without
		// being rethrown.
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
			if (isIncludeConfig == true) {
				sql = buildSqlPrepareInsert("AE_STATUSAUDIT_DISP_CONFIG", 21);
				pstmtConf = prepareStatement(sql);
			}
			sql = buildSqlPrepareInsert("AE_STATUSAUDIT_DISP_SERVICES", 17);
			pstmtRts = prepareStatement(sql);

			for (int i = 0; i < dispatcherItems.length; i++) {

				DispatcherItem thisDispatcher = result.getDispatchers()[i];
				if (_isDebug == true) {
					_logger.debug ("Processing dispatcher " + i + ": " + thisDispatcher.getDispatcherSearchPath());
				}

				tsModified = new Timestamp(thisDispatcher.getModificationTime().getTime());

				String dispatcherSpTruncated = cleanTextFieldVal(thisDispatcher.getDispatcherSearchPath(), 255, false, "DISPATCHER_SP");
				String dispatcherIdTruncated = cleanTextFieldVal(thisDispatcher.getDispatcherStoreId(), 33, false, "DISPATCHER_ID");
				String dispatcherNameTruncated = cleanTextFieldVal(thisDispatcher.getDispatcherName(), FIELDSIZE_DISPATCHER_NAME, false, "DISPATCHER_NAME");
				String runningStateTruncated = cleanTextFieldVal(thisDispatcher.getRunningState(), FIELDSIZE_RUNNING_STATE, false, "RUNNING_STATE");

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

					String serverGroup = cleanTextFieldVal(thisDispatcher.getServerGroup(), FIELDSIZE_SERVER_GROUP, false, "SERVER_GROUP");
					String loalBalancingMode = cleanTextFieldVal(thisDispatcher.getLoadBalancingMode(), FIELDSIZE_LOAD_BALANCING_MODE, false, "LOAD_BALANCING_MODE");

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
						String rawStatus = cleanTextFieldVal(thisRuntimeState.getRawState(), FIELDSIZE_RAW_STATUS, false, "RAW_STATUS");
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
	
	public NamespaceLogin[] getNamespaceLogins(String serverId) {
		
		_logger.debug("Method getNamespaceLogins() called for server: " + serverId);

		String sql;
		
		Statement stmt = null;
		ResultSet rs = null;
		
		try {
			
			if ((serverId == null) || (serverId.length() == 0)) {
				_logger.error("Method getNamespaceLogins() was passed a null or empty server ID!");
				return null;
			}

			String serverIdCleaned = cleanTextFieldVal(serverId, 0, true, false);
			
			SqlStringBuilder sqlBld = new SqlStringBuilder(_delim);
			sqlBld.append("select distinct ");
			sqlBld.appendDelimQuoted("NAMESPACE_ID");
			sqlBld.appendValuesSeparator();
			sqlBld.appendDelimQuoted("USERNAME");
			sqlBld.appendValuesSeparator();
			sqlBld.appendDelimQuoted("PASSWORD");
			sqlBld.append(" from ");
			sqlBld.appendDelimQuoted("AE_CONFIG_NS");
			sqlBld.append(" where ");
			sqlBld.appendDelimQuoted("SERVER_ID");
			sqlBld.append(" = ");
			sqlBld.appendSingleQuoted(serverIdCleaned);
			sqlBld.append(" order by 1 asc");
			
			sql = sqlBld.toString();
			
			if (_isDebug)
				_logger.debug("About to execute SQL: " + sql);
			
			stmt = this.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			rs = this.openResultSet(stmt, sql);
			
			ArrayList nsRaw = new ArrayList();
			
			String thisNs;
			String thisUser;
			String thisPwdRaw;
			
			int nsCount = 0;
			
			while (rs.next()) {
				
				thisNs = rs.getString("NAMESPACE_ID");
				thisUser = rs.getString("USERNAME");
				thisPwdRaw = rs.getString("PASSWORD");
				
				if ((this._isJdbcOracle) && (thisUser != null) && (thisUser.equals(" ")))
					thisUser = "";
				
				EncryptionTools enc = EncryptionHelper.getEncryptionTools(this._c.getSecurityKeystoreFilename());
				
				String thisPwd = null;
				if (thisPwdRaw != null) {
					//Decrypt the password
					try {
						thisPwd = enc.decrypt(thisPwdRaw);
					} catch (Exception e) {
						_logger.error("Got Exception decrypting password for user '" 
								+ thisUser + "' in namespace '" 
								+ thisNs + "' and server ID '" 
								+ serverId + "'");
						_logger.error("Perhaps the password was saved using an old encryption scheme?  Returning an empty password...");
						thisPwd = "";
					}
				} else {
					thisPwd = "";
				}
				
				NamespaceLogin thisNsLogin = new NamespaceLogin(thisNs, thisUser, thisPwd);
				nsRaw.add(thisNsLogin);
				
				nsCount++;
			}
			
			NamespaceLogin[] namespaces = new NamespaceLogin[nsCount];
			Iterator it = nsRaw.iterator();
			int i = 0;
			while (it.hasNext()) {
				namespaces[i] = (NamespaceLogin)it.next();
				i++;
			}
			
			_logger.debug("Returning " + namespaces.length + " NamespaceLogins");
			
			return namespaces;
			
		} catch (Exception e) {
			_logger.error("An Exception occured in getNamespaceLogins() for server: " + serverId, e);
			return null;
		} finally {
			this.closeResultSet(rs);
			this.closeStatement(stmt);
		}
	}
	
	public ServerDesc getServer(String serverId) {
		
		_logger.debug("Method getServer() called for server: " + serverId);

		String sql;
		
		Statement stmt = null;
		ResultSet rs = null;
		
		try {
			
			if ((serverId == null) || (serverId.length() == 0)) {
				_logger.debug("Method getServer() was passed a null or empty server ID");
				return null;
			}
			
			String serverIdCleaned = cleanTextFieldVal(serverId, 0, true, false);		
			
			SqlStringBuilder sqlBld = new SqlStringBuilder(_delim);
			sqlBld.append("select distinct ");
			sqlBld.appendDelimQuoted("SERVER_ID");
			sqlBld.appendValuesSeparator();
			sqlBld.appendDelimQuoted("SERVER_DESC");
			sqlBld.appendValuesSeparator();
			sqlBld.appendDelimQuoted("SERVER_URL");
			sqlBld.appendValuesSeparator();
			sqlBld.appendDelimQuoted("SERVER_VERSION_ID");
			sqlBld.append(" from ");
			sqlBld.appendDelimQuoted("AE_CONFIG_MAIN");
			sqlBld.append(" where ");
			sqlBld.appendDelimQuoted("SERVER_ID");
			sqlBld.append(" = ");
			sqlBld.appendSingleQuoted(serverIdCleaned);
			
			sql = sqlBld.toString();
			
			_logger.debug("About to execute SQL: " + sql);
			
			stmt = this.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			rs = this.openResultSet(stmt, sql);
			
			ServerDesc server = null;
			
			if (rs.next()) {
				String thisDesc = rs.getString("SERVER_DESC");
				String thisUrl = rs.getString("SERVER_URL");
				int thisVersion = rs.getInt("SERVER_VERSION_ID");
				
				if ((thisUrl != null) && (thisUrl.length() != 0))
					server = new ServerDesc(serverId, thisDesc, thisUrl, thisVersion);
				else {
					_logger.error("Got bad data from database for server with ID: " + serverId);
					return null;
				}
				
				//Get the list of audit types for this server and put them all in place
				int auditTypes[] = getAuditTypes(serverId);
				boolean isRoleAudit = false;
				boolean isContentAudit = false;
				boolean isAccountAudit = false;
				boolean isStatusAudit = false;
				
				//Get the filters for this server too

				_logger.debug("Getting audit filters...");
				
				String thisFilterAccount = getAuditFilter(serverId, 3);
				String thisFilterContent = getAuditFilter(serverId, 2);
				
				server.setFilterAccountAudit(thisFilterAccount);
				server.setFilterContentAudit(thisFilterContent);
				
				_logger.debug("Getting audit types...");
				
				for (int i = 0; i < auditTypes.length; i++)
				{
					if (auditTypes[i] == 1)
						isRoleAudit = true;
					if (auditTypes[i] == 2)
						isContentAudit = true;
					if (auditTypes[i] == 3)
						isAccountAudit = true;
					if (auditTypes[i] == 4)
						isStatusAudit = true;
				}
				
				server.setIsRoleAudit(isRoleAudit);
				server.setIsContentAudit(isContentAudit);
				server.setIsAccountAudit(isAccountAudit);
				server.setIsStatusAudit(isStatusAudit);
				
			}
			
			return server;
			
		} catch (Exception e) {
			_logger.error("An Exception occured in getServer() for server: " + serverId, e);
			return null;
		} finally {
			this.closeResultSet(rs);
			this.closeStatement(stmt);
		}
	}
	
	public ServerDesc[] getServers() {
		
		_logger.debug("Method getServers() called with debug");

		String sql;
		
		Statement stmt = null;
		ResultSet rs = null;
		
		try {
			
			SqlStringBuilder sqlBld = new SqlStringBuilder(_delim);
			sqlBld.append("select distinct ");
			sqlBld.appendDelimQuoted("SERVER_ID");
			sqlBld.appendValuesSeparator();
			sqlBld.appendDelimQuoted("SERVER_DESC");
			sqlBld.appendValuesSeparator();
			sqlBld.appendDelimQuoted("SERVER_URL");
			sqlBld.appendValuesSeparator();
			sqlBld.appendDelimQuoted("SERVER_VERSION_ID");
			sqlBld.append(" from ");
			sqlBld.appendDelimQuoted("AE_CONFIG_MAIN");
			sqlBld.append(" order by 1 asc");
			
			sql = sqlBld.toString();
			
			_logger.debug("About to execute SQL: " + sql);
			
			stmt = this.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			rs = this.openResultSet(stmt, sql);
			
			String thisId;
			String thisDesc;
			String thisUrl;
			int thisVersion;
			
			ServerDesc thisServerDesc;
			
			int itemCount = 0;
			
			ArrayList serversArrl = new ArrayList();
			

			while (rs.next()) {
				thisId = rs.getString("SERVER_ID");
				thisDesc = rs.getString("SERVER_DESC");
				thisUrl = rs.getString("SERVER_URL");
				thisVersion = rs.getInt("SERVER_VERSION_ID");
				
				if ((thisUrl != null) && (thisUrl.length() != 0)) {
					thisServerDesc = new ServerDesc(thisId, thisDesc, thisUrl, thisVersion);
					serversArrl.add(thisServerDesc);
				} else
					_logger.error("Got bad data from database for server with ID: " + thisId);
				
				itemCount++;
			}
			
			ServerDesc[] retVal = new ServerDesc[itemCount];
			Iterator it = serversArrl.iterator();
			int itCount = 0;
			while (it.hasNext()) {
				retVal[itCount] = (ServerDesc)it.next();
				itCount++;
			}
			
			_logger.debug("Returning: " + retVal.toString());
			
			return retVal;
			
		} catch (Exception e) {
			_logger.error("An Exception occured in getServers()", e);
			return null;
		} finally {
			this.closeResultSet(rs);
			this.closeStatement(stmt);
		}
	}
	
	public void addNamespaceLogin(String serverId, NamespaceLogin login) throws Exception {
		
		PreparedStatement pstmt = null;
		Statement stmt = null;
		
		try {
			
			//Check that no null was passed in
			if (login == null) {
				String exMsg = "Null login object supplied to addNamespaceLogin() - cannot add/update login";
				_logger.error(exMsg);
				throw new Exception(exMsg);
			}
			
			if ((serverId == null) || (serverId.length() == 0)) {
				String exMsg = "No server ID supplied to addNamespaceLogin() - cannot add/update login";
				_logger.error(exMsg);
				throw new Exception(exMsg);
			}
			
			//Check that a valid server ID has been passed in
			if (getServer(serverId) == null) {
				String exMsg = "Invalid server ID (" + serverId + ") supplied to addNamespaceLogin() - cannot add/update login for: " + login.toString();
				_logger.error(exMsg);
				throw new Exception(exMsg);
			}
			
			_logger.debug("Adding/updating namespace login record in database: " + login.toString());
			
			//Encrypt the password
			EncryptionTools enc = EncryptionHelper.getEncryptionTools(this._c.getSecurityKeystoreFilename());
			String plnPwd = login.getNamespacePassword();
			String encPwd;
			if ((plnPwd != null) && (plnPwd.length() > 0))
				encPwd = enc.encrypt(plnPwd);
			else
				encPwd = "";
			
			Timestamp ts = new Timestamp(new Date().getTime());
			
			String namespaceIdCleaned = cleanTextFieldVal(login.getNamespaceId(), 50, true, false);
			String serverIdCleaned = cleanTextFieldVal(serverId, 100, true, false);
			
			//Delete any existing login for this server and namespace first
			SqlStringBuilder sqlBldDel = new SqlStringBuilder(_delim);
			sqlBldDel.append("delete from ");
			sqlBldDel.appendDelimQuoted("AE_CONFIG_NS");
			sqlBldDel.append(" where ");
			sqlBldDel.appendDelimQuoted("SERVER_ID");
			sqlBldDel.append(" = ");
			sqlBldDel.appendSingleQuoted(serverIdCleaned);
			sqlBldDel.append(" and ");
			sqlBldDel.appendDelimQuoted("NAMESPACE_ID");
			sqlBldDel.append(" = ");
			sqlBldDel.appendSingleQuoted(namespaceIdCleaned);
			
			if (_isDebug)
				_logger.debug("About to execute SQL: " + sqlBldDel.toString());
			
			stmt = this.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			stmt.execute(sqlBldDel.toString());
			
			//Close the statement before the insert statement is prepared
			closeStatement(stmt);
			
			//Now perform the actual INSERT
			
			namespaceIdCleaned = cleanTextFieldVal(login.getNamespaceId(), 50, false, false);
			serverIdCleaned = cleanTextFieldVal(serverId, 100, false, false);
			String namespaceUserTrunc = cleanTextFieldVal(login.getNamespaceUser(), 50, false, false);
			if ((_isJdbcOracle) && ((namespaceUserTrunc == null) || (namespaceUserTrunc.length() == 0)))
				namespaceUserTrunc = " ";
			
			String passwdTrunc = cleanTextFieldVal(encPwd, 100, false);
			
			String sql = this.buildSqlPrepareInsert("AE_CONFIG_NS", 5);
			pstmt = this.prepareStatement(sql);
			
			pstmt.setString(1, serverIdCleaned);
			pstmt.setString(2, namespaceIdCleaned);
			pstmt.setString(3, namespaceUserTrunc);
			pstmt.setString(4, passwdTrunc);
			pstmt.setTimestamp(5, ts);
			
			pstmt.execute();
				
			commit();
			
		} catch (Exception e) {
			_logger.error("An Exception occured in addNamespaceLogin() adding/updating login: " + login, e);
			rollback();
			throw e;
		} finally {
			this.closeStatement(stmt);
			this.closePreparedStatement(pstmt);
		}
		
		_logger.debug("Added/updated namespace item for server '" + serverId + ": " + login.toString());
		
	}
	
	public void updateServer(ServerDesc desc) throws Exception {

		PreparedStatement pstmt = null;
		Statement stmt = null;
		
		try {
			
			_logger.debug("Adding/updating server record in database for server: " + desc);

			if (desc == null) {
				String exMsg = "Null server desc supplied to updateServer() - cannot add/update server";
				_logger.error(exMsg);
				throw new Exception(exMsg);
			}
			
			//For simplicity, we'll first attempt to delete this ID
			
			String serverIdCleaned = cleanTextFieldVal(desc.getServerId(), 100, true, false);
			
			SqlStringBuilder sqlBldDel = new SqlStringBuilder(_delim);
			sqlBldDel.append("delete from ");
			sqlBldDel.appendDelimQuoted("AE_CONFIG_MAIN");
			sqlBldDel.append(" where ");
			sqlBldDel.appendDelimQuoted("SERVER_ID");
			sqlBldDel.append(" = ");
			sqlBldDel.appendSingleQuoted(serverIdCleaned);
			
			if (_isDebug)
				_logger.debug("About to execute SQL: " + sqlBldDel.toString());
			
			stmt = this.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			stmt.execute(sqlBldDel.toString());

			//Then perform the actual INSERT
			
			Timestamp ts = new Timestamp(new Date().getTime());
			
			String serverIdTrunc = cleanTextFieldVal(desc.getServerId(), 100, false, false);
			String serverUrlTrunc = cleanTextFieldVal(desc.getServerUrl(), 255, false, false);
			String serverDescTrunc = cleanTextFieldVal(desc.getServerDesc(), 255, false, false);
			
			String sql = this.buildSqlPrepareInsert("AE_CONFIG_MAIN", 5);
			pstmt = this.prepareStatement(sql);
			
			pstmt.setString(1, serverIdTrunc);
			pstmt.setString(2, serverUrlTrunc);
			pstmt.setString(3, serverDescTrunc);
			pstmt.setInt(4, desc.getServerVersionId());
			pstmt.setTimestamp(5, ts);
			
			pstmt.execute();
				
			commit();
			
			if (desc.isRoleAudit()) {
				addAuditType(desc.getServerId(), 1);
			} else {
				deleteAuditType(desc.getServerId(), 1);
			}
			if (desc.isContentAudit()) {
				addAuditType(desc.getServerId(), 2);
			} else {
				deleteAuditType(desc.getServerId(), 2);
			}
			if (desc.isAccountAudit()) {
				addAuditType(desc.getServerId(), 3);
			} else {
				deleteAuditType(desc.getServerId(), 3);
			}
			if (desc.isStatusAudit()) {
				addAuditType(desc.getServerId(), 4);
			} else {
				deleteAuditType(desc.getServerId(), 4);
			}
			
			//Add audit filters if any are provided, otherwise remove them
			
			String filterAccountAudit = desc.getFilterAccountAudit();
			String filterContentAudit = desc.getFilterContentAudit();
			
			if (filterAccountAudit.length() > 0)
				addAuditFilter(desc.getServerId(), 3, filterAccountAudit);
			else
				deleteAuditFilter(desc.getServerId(), 3);
				
			if (filterContentAudit.length() > 0)
				addAuditFilter(desc.getServerId(), 2, filterContentAudit);
			else
				deleteAuditFilter(desc.getServerId(), 2);
			
		} catch (Exception e) {
			_logger.error("An Exception occured when adding/updating server: " + desc, e);
			rollback();
			throw e;
		} finally {
			this.closeStatement(stmt);
			this.closePreparedStatement(pstmt);
		}
		
		_logger.debug("Added/updated item with ID: " + desc.getServerId());
		
	}

	public void deleteServer(String serverId) throws Exception {
		Statement stmt = null;
		
		try {
			
			_logger.debug("Deleting server record in database for server: " + serverId);
			
			if (serverId == null) {
				String exMsg = "Null server ID supplied to deleteServer()!";
				_logger.error(exMsg);
				throw new Exception(exMsg);
			}
			
			String serverIdCleaned = cleanTextFieldVal(serverId, 100, true, false);
			
			stmt = this.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			
			SqlStringBuilder sqlBldDelMain = new SqlStringBuilder(_delim);
			sqlBldDelMain.append("delete from ");
			sqlBldDelMain.appendDelimQuoted("AE_CONFIG_MAIN");
			sqlBldDelMain.append(" where ");
			sqlBldDelMain.appendDelimQuoted("SERVER_ID");
			sqlBldDelMain.append(" = ");
			sqlBldDelMain.appendSingleQuoted(serverIdCleaned);
			
			if (_isDebug)
				_logger.debug("About to execute SQL: " + sqlBldDelMain.toString());
				
			stmt.execute(sqlBldDelMain.toString());

			//While we're at it, we might as well delete the associated NS items
			SqlStringBuilder sqlBldDelNs = new SqlStringBuilder(_delim);
			sqlBldDelNs.append("delete from ");
			sqlBldDelNs.appendDelimQuoted("AE_CONFIG_NS");
			sqlBldDelNs.append(" where ");
			sqlBldDelNs.appendDelimQuoted("SERVER_ID");
			sqlBldDelNs.append(" = ");
			sqlBldDelNs.appendSingleQuoted(serverIdCleaned);

			if (_isDebug)
				_logger.debug("About to execute SQL: " + sqlBldDelNs.toString());
			
			stmt.execute(sqlBldDelNs.toString());
				
			commit();

			_logger.debug("Removing audit types for server");
			
			int[] auditTypes = getAuditTypes(serverId);
			for (int i = 0; i < auditTypes.length; i++) {
				deleteAuditType(serverId, auditTypes[i]);
			}
			
			_logger.debug("Removing filters for server");
			
			//Remove any associated audit filters
			deleteAuditFilter(serverId, 3);
			deleteAuditFilter(serverId, 2);
			
		} catch (Exception e) {
			_logger.error("An Exception occured when deleting server: " + serverId, e);
			rollback();
			throw e;
		} finally {
			this.closeStatement(stmt);
		}
		
		_logger.debug("Deleted item with ID: " + serverId);
	}
	
	public void deleteNamespaceLogin(String serverId, String namespaceId) throws Exception {
		Statement stmt = null;
		
		try {
			
			_logger.debug("Deleting namespace login record in database for server: " + serverId + ". Namespace is: " + namespaceId);
			
			if ((serverId == null) || (serverId.length() == 0)) {
				String exMsg = "Empty server ID supplied to deleteNamespaceLogin()!";
				_logger.error(exMsg);
				throw new Exception(exMsg);
			}
			
			if ((namespaceId == null) || (namespaceId.length() == 0)) {
				String exMsg = "Empty namespace ID supplied to deleteNamespaceLogin()!";
				_logger.error(exMsg);
				throw new Exception(exMsg);
			}
			
			String serverIdCleaned = cleanTextFieldVal(serverId, 100, true, false);
			String namespaceIdCleaned = cleanTextFieldVal(namespaceId, 50, true, false);

			stmt = this.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			
			SqlStringBuilder sqlBldDel = new SqlStringBuilder(_delim);
			sqlBldDel.append("delete from ");
			sqlBldDel.appendDelimQuoted("AE_CONFIG_NS");
			sqlBldDel.append(" where ");
			sqlBldDel.appendDelimQuoted("SERVER_ID");
			sqlBldDel.append(" = ");
			sqlBldDel.appendSingleQuoted(serverIdCleaned);
			sqlBldDel.append(" and ");
			sqlBldDel.appendDelimQuoted("NAMESPACE_ID");
			sqlBldDel.append(" = ");
			sqlBldDel.appendSingleQuoted(namespaceIdCleaned);
			
			if (_isDebug)
				_logger.debug("About to execute SQL: " + sqlBldDel.toString());
			
			stmt.execute(sqlBldDel.toString());
				
			commit();
			
		} catch (Exception e) {
			_logger.error("An Exception occured when deleting namespace login for server: " + serverId, e);
			rollback();
			throw e;
		} finally {
			this.closeStatement(stmt);
		}
		
		_logger.debug("Deleted item with ID: " + serverId);
	}           // Cached based on driver information
	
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
			String filterTextUse = cleanTextFieldVal(filterText, FIELDSIZE_FILTER_TEXT, false, false);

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
			String filterTextUse = cleanTextFieldVal(filterText, FIELDSIZE_FILTER_TEXT, false, false);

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

    public class AuditExtDatabaseMetadata {
        public int metadataVersion;
        public int schemaVersion;

        @Override
        public String toString() {
            StringBuffer retBuf = new StringBuffer();
            retBuf.append("AuditExtDatabaseMetadata[metadataVersion: ");
            retBuf.append(this.metadataVersion);
            retBuf.append("; ");
            retBuf.append("schemaVersion: ");
            retBuf.append(this.schemaVersion);
            retBuf.append("]");
            return retBuf.toString();
        }
    }

    private void addDimEntryDate(DateInformationTool dateInfo) throws Exception {
        Statement stmt = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        try {
            if (this._isDebug) {
                DatabaseEngine._logger.debug("Method addDimEntryDate() called for date: " + dateInfo);
            }
            int dateId = dateInfo.getDateId();
            if (this._processedDimensionDates == null) {
                this._processedDimensionDates = new HashMap();
            } else if (this._processedDimensionDates.containsKey(String.valueOf(dateId)) && this._isDebug) {
                DatabaseEngine._logger.debug("Already got entry for date key: " + dateId);
                return;
            }

            SqlStringBuilder sqlBld = new SqlStringBuilder(this._delim);
            sqlBld.append("select t.* from ");
            if (this._isJdbcMysql) {
                sqlBld.appendBacktickQuoted("AE_DIM_DATE");
            } else {
                sqlBld.appendDelimQuoted("AE_DIM_DATE");
            }
            sqlBld.append(" t where ");
            if (this._isJdbcMysql) {
                sqlBld.appendBacktickQuoted("DATE_ID");
            } else {
                sqlBld.appendDelimQuoted("DATE_ID");
            }
            sqlBld.append(" = ");
            sqlBld.append(dateId);

            DatabaseEngine._logger.debug("About to execute SQL: " + sqlBld.toString());

            stmt = createStatement(1005, 1007);
            rs = openResultSet(stmt, sqlBld.toString());

            if (rs.isBeforeFirst()) {
                if (this._isDebug) {
                    DatabaseEngine._logger.debug("Record already exists for: " + dateId);
                }
            } else {
                int monthId = dateInfo.getMonthId();
                int year = dateInfo.getYear();
                int dayOfWeek = dateInfo.getDayOfWeek();
                int dayOfMonth = dateInfo.getDayOfMonth();
                int dayOfYear = dateInfo.getDayOfYear();
                int weekOfMonth = dateInfo.getWeekOfMonth();
                int weekOfYear = dateInfo.getWeekOfYear();
                int month = dateInfo.getMonth();
                String dateText = cleanTextFieldVal(dateInfo.getDateYYYYMMDD(), 10, false, false);
                String dayText = cleanTextFieldVal(dateInfo.getDayText(), 9, false, false);
                String weekText = cleanTextFieldVal(dateInfo.getWeekText(), 7, false, false);
                String monthText = cleanTextFieldVal(dateInfo.getMonthText(), 9, false, false);

                String sqlIns = buildSqlPrepareInsert("AE_DIM_DATE", 13);
                pstmt = prepareStatement(sqlIns);
                pstmt.setInt(1, dateId);
                pstmt.setInt(2, monthId);
                pstmt.setInt(3, year);
                pstmt.setString(4, dateText);
                pstmt.setInt(5, dayOfWeek);
                pstmt.setInt(6, dayOfMonth);
                pstmt.setInt(7, dayOfYear);
                pstmt.setString(8, dayText);
                pstmt.setInt(9, weekOfMonth);
                pstmt.setString(10, weekText);
                pstmt.setInt(11, weekOfYear);
                pstmt.setInt(12, month);
                pstmt.setString(13, monthText);
                pstmt.execute();
                commit();
            }
            this._processedDimensionDates.put(String.valueOf(dateId), null);
        } catch (Exception e) {
            DatabaseEngine._logger.error("An Exception occured in addDimEntryDate for date: " + dateInfo, e);
            rollback();
            throw e;
        } finally {
            closeResultSet(rs);
            closeStatement(stmt);
            closePreparedStatement(pstmt);
        }
    }

    private void addDimEntryTime(DateInformationTool dateInfo) throws Exception {
        Statement stmt = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        try {
            if (this._isDebug) {
                DatabaseEngine._logger.debug("Method addDimEntryTime() called for date: " + dateInfo);
            }
            int timeId = dateInfo.getMinutesIdPart();
            if (this._processedDimensionTimes == null) {
                this._processedDimensionTimes = new HashMap();
            } else if (this._processedDimensionTimes.containsKey(String.valueOf(timeId)) && this._isDebug) {
                DatabaseEngine._logger.debug("Already got entry for time key: " + timeId);
                return;
            }

            SqlStringBuilder sqlBld = new SqlStringBuilder(this._delim);
            sqlBld.append("select t.* from ");
            if (this._isJdbcMysql) {
                sqlBld.appendBacktickQuoted("AE_DIM_TIME");
            } else {
                sqlBld.appendDelimQuoted("AE_DIM_TIME");
            }
            sqlBld.append(" t where ");
            if (this._isJdbcMysql) {
                sqlBld.appendBacktickQuoted("TIME_ID");
            } else {
                sqlBld.appendDelimQuoted("TIME_ID");
            }
            sqlBld.append(" = ");
            sqlBld.append(timeId);

            DatabaseEngine._logger.debug("About to execute SQL: " + sqlBld.toString());

            stmt = createStatement(1005, 1007);
            rs = openResultSet(stmt, sqlBld.toString());

            if (rs.next()) {
                if (this._isDebug) {
                    DatabaseEngine._logger.debug("Record already exists for: " + timeId);
                }
            } else {
                int minute = dateInfo.getMinute();
                int hour12 = dateInfo.getHour12();
                int hour24 = dateInfo.getHour24();
                String timeText = cleanTextFieldVal(dateInfo.getDateHHMM(), 5, false, false);

                int bucketHour = hour24 * 100;

                // Bucket IDs are HHMM values with the minute rounded down to the bucket size
                int bucket5Min = (minute / 5) * 5;
                int bucket10Min = (minute / 10) * 10;
                int bucket15Min = (minute / 15) * 15;
                int bucket30Min = (minute / 30) * 30;

                int bucket5Id = bucketHour + bucket5Min;
                int bucket10Id = bucketHour + bucket10Min;
                int bucket15Id = bucketHour + bucket15Min;
                int bucket30Id = bucketHour + bucket30Min;

                String bucketHourText = String.valueOf(100 + hour24).substring(1) + ":";
                int nextHour = 101 + hour24;
                if (nextHour == 124) {
                    nextHour = 100;
                }
                String bucketNextHourText = String.valueOf(nextHour).substring(1) + ":";
                String bucket5TextEnd = null;
                String bucket10TextEnd = null;
                String bucket15TextEnd = null;
                String bucket30TextEnd = null;

                if (bucket5Min + 5 == 60) {
                    String bucketTextEndMinute = "00";
                    String bucketTextEndHour = bucketNextHourText;
                    bucket5TextEnd = bucketTextEndHour + bucketTextEndMinute;
                } else {
                    bucket5TextEnd = bucketHourText +
                            String.valueOf((1000 + bucket5Id) + 5).substring(2);
                }
                if (bucket10Min + 10 == 60) {
                    String bucketTextEndMinute = "00";
                    String bucketTextEndHour = bucketNextHourText;
                    bucket10TextEnd = bucketTextEndHour + bucketTextEndMinute;
                } else {
                    bucket10TextEnd = bucketHourText +
                            String.valueOf((1000 + bucket10Id) + 10).substring(2);
                }
                if (bucket15Min + 15 == 60) {
                    String bucketTextEndMinute = "00";
                    String bucketTextEndHour = bucketNextHourText;
                    bucket15TextEnd = bucketTextEndHour + bucketTextEndMinute;
                } else {
                    bucket15TextEnd = bucketHourText +
                            String.valueOf((1000 + bucket15Id) + 15).substring(2);
                }
                if (bucket30Min + 30 == 60) {
                    String bucketTextEndMinute = "00";
                    String bucketTextEndHour = bucketNextHourText;
                    bucket30TextEnd = bucketTextEndHour + bucketTextEndMinute;
                } else {
                    bucket30TextEnd = bucketHourText +
                            String.valueOf((1000 + bucket30Id) + 30).substring(2);
                }

                String bucket5Text =
                        bucketHourText +
                                String.valueOf(1000 + bucket5Id).substring(2) + "-" +
                                bucket5TextEnd;
                String bucket10Text =
                        bucketHourText +
                                String.valueOf(1000 + bucket10Id).substring(2) + "-" +
                                bucket10TextEnd;
                String bucket15Text =
                        bucketHourText +
                                String.valueOf(1000 + bucket15Id).substring(2) + "-" +
                                bucket15TextEnd;
                String bucket30Text =
                        bucketHourText +
                                String.valueOf(1000 + bucket30Id).substring(2) + "-" +
                                bucket30TextEnd;

                String sqlIns = buildSqlPrepareInsert("AE_DIM_TIME", 13);
                pstmt = prepareStatement(sqlIns);
                pstmt.setInt(1, timeId);
                pstmt.setInt(2, hour12);
                pstmt.setInt(3, hour24);
                pstmt.setInt(4, minute);
                pstmt.setString(5, timeText);
                pstmt.setInt(6, bucket5Id);
                pstmt.setString(7, cleanTextFieldVal(bucket5Text, 11, false, false));
                pstmt.setInt(8, bucket10Id);
                pstmt.setString(9, cleanTextFieldVal(bucket10Text, 11, false, false));
                pstmt.setInt(10, bucket15Id);
                pstmt.setString(11, cleanTextFieldVal(bucket15Text, 11, false, false));
                pstmt.setInt(12, bucket30Id);
                pstmt.setString(13, cleanTextFieldVal(bucket30Text, 11, false, false));
                pstmt.execute();
                commit();
            }
            this._processedDimensionTimes.put(String.valueOf(timeId), null);
        } catch (Exception e) {
            DatabaseEngine._logger.error("An Exception occured in addDimEntryTime for date: " + dateInfo, e);
            rollback();
            throw e;
        } finally {
            closeResultSet(rs);
            closeStatement(stmt);
            closePreparedStatement(pstmt);
        }
    }

    public int getSpecLastModifiedAuditId(int auditId, String itemId, String currentSpec) {
        if (this._isDebug) {
            DatabaseEngine._logger.debug("Method getSpecLastModifiedAuditId() called with debug for item: " + itemId);
        }
        if (itemId == null || itemId.length() == 0) {
            DatabaseEngine._logger.error("Bad itemId passed to getSpecLastModifiedAuditId - ignoring");
            return auditId;
        } else if (currentSpec == null || currentSpec.length() == 0) {
            DatabaseEngine._logger.warn("Empty spec passed to getSpecLastModifiedAuditId - ignoring for item: " + itemId);
            return auditId;
        } else {
            Statement stmt = null;
            ResultSet rs = null;
            try {
                SqlStringBuilder sqlBld = new SqlStringBuilder(this._delim);
                sqlBld.append("select ");
                sqlBld.appendDelimQuoted("RECORD_TIMESTAMP");
                sqlBld.appendValuesSeparator();
                sqlBld.appendDelimQuoted("AUDIT_ID");
                sqlBld.appendValuesSeparator();
                sqlBld.appendDelimQuoted("SPECIFICATION");
                sqlBld.append(" from ");
                sqlBld.appendDelimQuoted("AE_CONTENTAUDIT_SPEC");
                sqlBld.append(" where ");
                sqlBld.appendDelimQuoted("ITEM_ID");
                sqlBld.append(" = ");
                sqlBld.appendSingleQuoted(itemId);
                sqlBld.append(" and ");
                sqlBld.appendDelimQuoted("RECORD_TIMESTAMP");
                sqlBld.append(" < ( select distinct ");
                sqlBld.appendDelimQuoted("AUDIT_START_DATE");
                sqlBld.append(" from ");
                sqlBld.appendDelimQuoted("AE_STATUS");
                sqlBld.append(" where ");
                sqlBld.appendDelimQuoted("AUDIT_ID");
                sqlBld.append(" = ");
                sqlBld.append(auditId);
                sqlBld.append(" ) ");
                sqlBld.append(" order by 1 desc");
                if (this._isDebug) {
                    DatabaseEngine._logger.debug("About to execute SQL: " + sqlBld.toString());
                }
                stmt = createStatement(1003, 1007);
                rs = openResultSet(stmt, sqlBld.toString());

                int retVal = auditId;
                while (rs.next()) {
                    String thisPrevSpec = null;
                    if (this._isJdbcOracle) {
                        CLOB clob = (CLOB) rs.getClob("SPECIFICATION");
                        if (clob == null) {
                            DatabaseEngine._logger.warn("Got null value for previous spec for item: " + itemId);
                            break;
                        }
                        int clobLength = (int) clob.length();
                        if ((long) clobLength != clob.length()) {
                            DatabaseEngine._logger.warn("Integer overflow in getSpecLastModifiedAuditId - report spec too large for item: " + itemId);
                        }
                        thisPrevSpec = clob.getSubString(1L, (int) clob.length());
                    } else {
                        thisPrevSpec = rs.getString("SPECIFICATION");
                    }

                    int thisPrevAuditId = rs.getInt("AUDIT_ID");
                    if (this._isDebug) {
                        DatabaseEngine._logger.debug("Examining spec for audit: " + thisPrevAuditId);
                        DatabaseEngine._logger.debug("Current spec size: " + currentSpec.length());
                        DatabaseEngine._logger.debug("This previous spec size: " + (thisPrevSpec == null ? 0 : thisPrevSpec.length()));
                    }
                    if (thisPrevSpec == null || thisPrevSpec.length() == 0) {
                        DatabaseEngine._logger.warn("Got null or empty spec from history for audit " + auditId + " on item: " + itemId);
                        DatabaseEngine._logger.warn("Method getSpecLastModifiedAuditId returning: " + thisPrevAuditId);
                        retVal = thisPrevAuditId;
                        break;
                    } else if (thisPrevSpec.equals(currentSpec)) {
                        if (this._isDebug) {
                            DatabaseEngine._logger.debug("Previous spec (audit " + thisPrevAuditId + ") same as current spec");
                        }
                        retVal = thisPrevAuditId;
                    } else {
                        DatabaseEngine._logger.info("Previous spec (audit " + thisPrevAuditId + ") differs from current spec for " + itemId);
                        if (this._isDebug) {
                            DatabaseEngine._logger.debug("Previous spec (audit " + thisPrevAuditId + ") differs from current spec");
                        }
                        break;
                    }
                }
                if (this._isDebug) {
                    DatabaseEngine._logger.debug("Returning: " + retVal);
                }
                return retVal;
            } catch (Exception e) {
                DatabaseEngine._logger.error("An Exception occured in getSpecLastModifiedAuditId()", e);
                return auditId;
            } finally {
                closeResultSet(rs);
                closeStatement(stmt);
            }
        }
    }

    public void addLogMessage(int levelId, String message, Throwable t, String className, String methodName, LogContext context) {
        PreparedStatement pstmt = null;
        try {
            if (this._isDebug) {
                DatabaseEngine._logger.debug("Method addLogMessage() called with level " + levelId + " and message: " + message);
            }
            if (levelId > this._messageLogLevel) {
                if (this._isDebug) {
                    DatabaseEngine._logger.debug("Ignoring due to bad levelId: " + levelId);
                }
                return;
            }
            if (message == null || message.equals("")) {
                if (this._isDebug) {
                    DatabaseEngine._logger.debug("Ignoring due to empty message");
                }
                return;
            }
            if (context == null) {
                if (this._isDebug) {
                    DatabaseEngine._logger.debug("Ignoring due to null context");
                }
                return;
            }

            String sqlIns = buildSqlPrepareInsert("AE_LOG_MESSAGES", 14);
            pstmt = prepareStatement(sqlIns);

            this._messageLogSequence++;
            if (this._messageLogSequence > MAX_MESSAGE_SEQUENCE) {
                this._messageLogSequence = 1;
            }

            Timestamp ts = new Timestamp(new java.util.Date().getTime());
            pstmt.setInt(1, context.getAuditId());
            pstmt.setInt(2, context.getAuditTypeId());
            pstmt.setInt(3, levelId);
            pstmt.setTimestamp(4, ts);
            pstmt.setInt(5, this._messageLogSequence);
            pstmt.setInt(6, context.getGroupId());
            pstmt.setString(7, cleanTextFieldVal(message, FIELDSIZE_MESSAGE_TEXT, false, false));
            pstmt.setString(8, cleanTextFieldVal(context.getObjectId(), 255, false, true));
            pstmt.setString(9, cleanTextFieldVal(context.getObjectSp(), 2000, false, true));
            pstmt.setString(10, cleanTextFieldVal(context.getObjectName(), 255, false, true));
            if (t == null) {
                pstmt.setString(11, null);
                pstmt.setString(12, null);
            } else {
                String exMsg = t.getMessage();
                if (exMsg == null || exMsg.length() == 0) {
                    exMsg = t.toString();
                }
                if ("" != exMsg && exMsg.length() > FIELDSIZE_EXCEPTION_MESSAGE) {
                    exMsg = exMsg.substring(0, FIELDSIZE_EXCEPTION_MESSAGE);
                }
                exMsg = cleanTextFieldVal(exMsg, FIELDSIZE_EXCEPTION_MESSAGE, false, true);
                pstmt.setString(11, exMsg);
                String exSt = null;
                if (t.getStackTrace() == null) {
                    pstmt.setString(12, null);
                } else {
                    StackTraceElement[] stArr = t.getStackTrace();
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < stArr.length; i++) {
                        if (i > 0) {
                            sb.append("\n");
                        }
                        sb.append(stArr[i].toString());
                    }
                    exSt = (sb.length() <= FIELDSIZE_EXCEPTION_STACKTRACE) ? sb.toString() : sb.toString().substring(0, FIELDSIZE_EXCEPTION_STACKTRACE);
                    exSt = cleanTextFieldVal(exSt, FIELDSIZE_EXCEPTION_STACKTRACE, false, true);
                    pstmt.setString(12, exSt);
                }
            }
            pstmt.setString(13, cleanTextFieldVal(className, FIELDSIZE_CLASS_NAME, false, true));
            pstmt.setString(14, cleanTextFieldVal(methodName, FIELDSIZE_METHOD_NAME, false, true));
            pstmt.execute();
            commit();
        } catch (Exception e) {
            DatabaseEngine._logger.error("Unhandled Exception in addLogMessage at level " + levelId + " with context: " + context, e);
            rollback();
        } finally {
            closePreparedStatement(pstmt);
        }
    }

    public AuditExtDatabaseMetadata getSavedMetadata() {
        DatabaseEngine._logger.debug("Method getSavedMetadata()");
        Statement stmt = null;
        ResultSet rs = null;
        try {
            if (!testDbTable("AE_METADATA")) {
                DatabaseEngine._logger.debug("No table AE_METADATA! - returning NULL");
                return null;
            }
            SqlStringBuilder sqlBld = new SqlStringBuilder(this._delim);
            sqlBld.append("select ");
            sqlBld.appendDelimQuoted("METADATA_ID");
            sqlBld.appendValuesSeparator();
            sqlBld.appendDelimQuoted("SCHEMA_VERSION");
            sqlBld.append(" from ");
            sqlBld.appendDelimQuoted("AE_METADATA");
            sqlBld.append(" order by ");
            sqlBld.appendDelimQuoted("METADATA_ID");
            sqlBld.append(" desc ");

            DatabaseEngine._logger.debug("About to execute SQL: " + sqlBld.toString());
            stmt = createStatement(1003, 1007);
            rs = openResultSet(stmt, sqlBld.toString());

            if (!rs.next()) {
                DatabaseEngine._logger.debug("No existing metadata records - getSavedMetadata returning null");
                return null;
            }
            int metadataId = rs.getInt("METADATA_ID");
            int schemaVersion = rs.getInt("SCHEMA_VERSION");
            if (this._isDebug) {
                DatabaseEngine._logger.debug("Got metadata ID: " + metadataId);
                DatabaseEngine._logger.debug("Got schema version: " + schemaVersion);
            }
            AuditExtDatabaseMetadata md = new AuditExtDatabaseMetadata();
            md.metadataVersion = metadataId;
            md.schemaVersion = schemaVersion;
            return md;
        } catch (Exception e) {
            DatabaseEngine._logger.error("An Exception occured in getSavedMetadata()", e);
            return null;
        } finally {
            closeResultSet(rs);
            closeStatement(stmt);
        }
    }

    public void updateSchemaVersion(int schemaVersion) throws Exception {
        PreparedStatement pstmt = null;
        try {
            if (this._isDebug) {
                DatabaseEngine._logger.debug("Setting schema version to: " + schemaVersion);
            }
            AuditExtDatabaseMetadata existingMd = getSavedMetadata();
            if (existingMd == null) {
                if (this._isDebug) {
                    DatabaseEngine._logger.debug("Got null metadata - creating new object");
                }
                existingMd = new AuditExtDatabaseMetadata();
                existingMd.metadataVersion = 0;
                existingMd.schemaVersion = -1;
            }
            if (existingMd.schemaVersion == schemaVersion) {
                DatabaseEngine._logger.debug("Passed schemaVersion matches database - will not update: " + schemaVersion);
                return;
            }
            int newMetadataVersion = existingMd.metadataVersion + 1;
            Timestamp ts = new Timestamp(new java.util.Date().getTime());
            String sql = buildSqlPrepareInsert("AE_METADATA", 3);
            pstmt = prepareStatement(sql);
            pstmt.setInt(1, newMetadataVersion);
            pstmt.setInt(2, schemaVersion);
            pstmt.setTimestamp(3, ts);
            pstmt.execute();
        } catch (Exception e) {
            DatabaseEngine._logger.error("An Exception occured in updateSchemaVersion()", e);
            rollback();
            throw e;
        } finally {
            closePreparedStatement(pstmt);
        }
        DatabaseEngine._logger.debug("updateSchemaVersion complete");
    }

    public int getCurrentSchemaVersion() throws Exception {
        if (this._isDebug) {
            DatabaseEngine._logger.debug("Call to getCurrentSchemaVersion");
        }
        AuditExtDatabaseMetadata existingMd = getSavedMetadata();
        if (existingMd == null) {
            if (this._isDebug) {
                DatabaseEngine._logger.debug("Method getCurrentSchemaVersion got null metadata - returning 0");
            }
            return 0;
        }
        int retVal = existingMd.schemaVersion;
        if (this._isDebug) {
            DatabaseEngine._logger.debug("Method getCurrentSchemaVersion returning " + retVal);
        }
        return retVal;
    }


    /*
     * Methods
     */

    /*
     * Checks for required database tables, and builds them if they do not exist
     */
    private void initDbTables() throws Exception
    {
        _logger.info("Performing first initialisation of database tables");
        _logger.info("Using JDBC URL: " + getJdbcUrl());
        Statement stmt = null;

        // NOTE: Some databases enforce a limit on number of chars, some on
        // number of bytes, regardless of the actual data type declared
        // So we need to be smart about how we declare fields
        String varcharText;
        if (_isJdbcOracle)
        {
            // Oracle: VARCHAR limited to bytes, VARCHAR2 (etc) limited to chars
            varcharText = "varchar2";
        }
        else
        {
            // All other databases use plain VARCHAR
            varcharText = "varchar";
        }
        final String nvarcharText = (_isJdbcOracle || _isJdbcDb2 || _isJdbcDerby) ?
            varcharText : "nvarchar"; // Some DBs use NVARCHAR but the rest use VARCHAR in these cases
        final int nvarcharMulti = (_isJdbcOracle == true) ? 2 : 1; // Some DBs limited by bytes and some by chars
        final String timestampText = (_isJdbcMssql) ? "datetime" : "timestamp"; // Timestamps have no DB consistency!!!!
        
        try
        {
            // First check if we have all our tables

            if(!testDbTable("AE_CONFIG_MAIN"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("SERVER_ID", varcharText, 50, false, _delim),
                        new TableColumn("SERVER_URL", varcharText, FIELDSIZE_SERVER_URL, false, _delim),
                        new TableColumn("SERVER_DESC", varcharText, FIELDSIZE_SERVER_DESC, true, _delim),
                        new TableColumn("SERVER_VERSION_ID", "int", 0, false, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim)};
                String[] pkCols = { "SERVER_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_CONFIG_MAIN", tableCols, "PK_AE_CONFIG_MAIN", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_CONFIG_MAIN");
                _isNewInit = true; // Flag that we have set this up from incomplete
            }

            if(!testDbTable("AE_CONFIG_NS"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("SERVER_ID", varcharText, 50, false, _delim),
                        new TableColumn("NAMESPACE_ID", varcharText, FIELDSIZE_NAMESPACE_ID, false, _delim),
                        new TableColumn("USERNAME", varcharText, FIELDSIZE_USERNAME, false, _delim),
                        new TableColumn("PASSWORD", varcharText, FIELDSIZE_PASSWORD, true, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim) };
                String[] pkCols = { "SERVER_ID", "NAMESPACE_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_CONFIG_NS", tableCols, "PK_AE_CONFIG_NS", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_CONFIG_NS");
            }

            if(!testDbTable("AE_CONFIG_AUDIT_TYPES"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("SERVER_ID", varcharText, 50, false, _delim),
                        new TableColumn("AUDIT_TYPE_ID", "int", 0, false, _delim) };
                String[] pkCols = { "SERVER_ID", "AUDIT_TYPE_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_CONFIG_AUDIT_TYPES", tableCols, "PK_AE_CONFIG_AT", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_CONFIG_AUDIT_TYPES");
            }

            if(!testDbTable("AE_ITEM_LOOKUP"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("ITEM_ID", nvarcharText, 255 * nvarcharMulti, false, _delim),
                        new TableColumn("ITEM_SP", nvarcharText, FIELDSIZE_ITEM_SP * nvarcharMulti, false, _delim),
                        new TableColumn("ITEM_NAME", nvarcharText, FIELDSIZE_ITEM_NAME * nvarcharMulti, false, _delim),
                        new TableColumn("ITEM_TYPE", nvarcharText, FIELDSIZE_ITEM_TYPE * nvarcharMulti, false, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim) };
                String[] pkCols = { "ITEM_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_ITEM_LOOKUP", tableCols, "PK_AE_CAMID_LOOKUP", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_ITEM_LOOKUP");
            }

            if(!testDbTable("AE_SECURITY"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("ADMIN_PASSWORD", varcharText, FIELDSIZE_ADMIN_PASSWORD, true, _delim) };
                String sql = buildSqlCreateTable(null, "AE_SECURITY", tableCols, null, new String[0]);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_SECURITY");
            }

            if(!testDbTable("AE_AUDIT_TYPE_LOG"))
            {
                // Only track audit types we actually used
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("AUDIT_TYPE_ID", "smallint", 0, false, _delim) };
                String[] pkCols = { "AUDIT_ID", "AUDIT_TYPE_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_AUDIT_TYPE_LOG", tableCols, "PK_AE_AUDIT_TP_LG", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_AUDIT_TYPE_LOG");
            }

            if(!testDbTable("AE_AUDIT_TYPES"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_TYPE_ID", "smallint", 0, false, _delim),
                        new TableColumn("AUDIT_TYPE_DESC", varcharText, FIELDSIZE_AUDIT_TYPE_DESC, false, _delim) };
                String[] pkCols = { "AUDIT_TYPE_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_AUDIT_TYPES", tableCols, "PK_AE_AUDIT_TP", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_AUDIT_TYPES");
            }

            if(!testDbTable("AE_CONTENTAUDIT_MAIN"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("ITEM_ID", "char", 33, false, _delim),
                        new TableColumn("ITEM_SP", nvarcharText, FIELDSIZE_ITEM_SP * nvarcharMulti, false, _delim),
                        new TableColumn("PARENT_ID", nvarcharText, 255, false, _delim),
                        new TableColumn("PARENT_SP", nvarcharText, FIELDSIZE_PARENT_SP * nvarcharMulti, false, _delim),
                        new TableColumn("ITEM_NAME", nvarcharText, FIELDSIZE_ITEM_NAME * nvarcharMulti, false, _delim),
                        new TableColumn("DEPTH", "smallint", 0, false, _delim),
                        new TableColumn("OBJECT_CLASS", varcharText, FIELDSIZE_OBJECT_CLASS, false, _delim),
                        new TableColumn("OWNER_ID", varcharText, 255, true, _delim),
                        new TableColumn("HIDDEN", "smallint", 0, false, _delim),
                        new TableColumn("DATE_CREATED", timestampText, 0, false, _delim),
                        new TableColumn("DATE_MODIFIED", timestampText, 0, false, _delim),
                        new TableColumn("PACKAGE_BASE", nvarcharText, FIELDSIZE_PACKAGE_BASE * nvarcharMulti, true, _delim),
                        new TableColumn("TARGET", nvarcharText, FIELDSIZE_TARGET * nvarcharMulti, true, _delim),
                        new TableColumn("URI", varcharText, FIELDSIZE_URI, true, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim) };
                String[] pkCols = { "AUDIT_ID", "ITEM_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_CONTENTAUDIT_MAIN", tableCols, "PK_AE_CA_MAIN", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_CONTENTAUDIT_MAIN");
            }

            if(!testDbTable("AE_CONTENTAUDIT_HIER"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("ITEM_ID", "char", 33, false, _delim),
                        new TableColumn("HIERARCHY_HASH", varcharText, FIELDSIZE_HIERARCHY_HASH, false, _delim),
                        new TableColumn("HIERARCHY_01", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_02", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_03", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_04", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_05", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_06", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_07", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_08", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_09", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_10", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_11", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_12", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_13", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_14", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_15", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_16", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_17", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_18", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_19", "char", 33, true, _delim),
                        new TableColumn("HIERARCHY_20", "char", 33, true, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim) };
                String[] pkCols = { "AUDIT_ID", "ITEM_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_CONTENTAUDIT_HIER", tableCols, "PK_AE_CA_HIER", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_CONTENTAUDIT_HIER");
            }

            if(!testDbTable("AE_CONTENTAUDIT_POLICIES"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("ITEM_ID", "char", 33, false, _delim),
                        new TableColumn("SECURITY_OBJECT_ID", varcharText, 255, false, _delim),
                        new TableColumn("GRANT_EXECUTE", "smallint", 0, false, _delim),
                        new TableColumn("GRANT_READ", "smallint", 0, false, _delim),
                        new TableColumn("GRANT_POLICY", "smallint", 0, false, _delim),
                        new TableColumn("GRANT_TRAVERSE", "smallint", 0, false, _delim),
                        new TableColumn("GRANT_WRITE", "smallint", 0, false, _delim),
                        new TableColumn("DENY_EXECUTE", "smallint", 0, false, _delim),
                        new TableColumn("DENY_READ", "smallint", 0, false, _delim),
                        new TableColumn("DENY_POLICY", "smallint", 0, false, _delim),
                        new TableColumn("DENY_TRAVERSE", "smallint", 0, false, _delim),
                        new TableColumn("DENY_WRITE", "smallint", 0, false, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim) };
                String[] pkCols = { "AUDIT_ID", "ITEM_ID", "SECURITY_OBJECT_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_CONTENTAUDIT_POLICIES", tableCols, "PK_AE_CA_POLS", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_CONTENTAUDIT_POLICIES");
            }

            if(!testDbTable("AE_CONTENTAUDIT_PARAMS"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("ITEM_ID", "char", 33, false, _delim),
                        new TableColumn("PARAM_NAME", nvarcharText, FIELDSIZE_PARAM_NAME * nvarcharMulti, false, _delim),
                        new TableColumn("PARAM_ITEM", "int", 0, false, _delim),
                        new TableColumn("PARAM_ITEM_TYPE", varcharText, 50, false, _delim),
                        new TableColumn("PARAM_VALUE_SIMPLE_USE", nvarcharText, 255 * nvarcharMulti, true, _delim),
                        new TableColumn("PARAM_VALUE_SIMPLE_DISP", nvarcharText, 255 * nvarcharMulti, true, _delim),
                        new TableColumn("PARAM_VALUE_RANGE_S_USE", nvarcharText, 255 * nvarcharMulti, true, _delim),
                        new TableColumn("PARAM_VALUE_RANGE_S_DISP", nvarcharText, 255 * nvarcharMulti, true, _delim),
                        new TableColumn("PARAM_VALUE_RANGE_F_USE", nvarcharText, 255 * nvarcharMulti, true, _delim),
                        new TableColumn("PARAM_VALUE_RANGE_F_DISP", nvarcharText, 255 * nvarcharMulti, true, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim) };
                String[] pkCols = { "AUDIT_ID", "ITEM_ID", "PARAM_NAME", "PARAM_ITEM" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_CONTENTAUDIT_PARAMS", tableCols, "PK_AE_CA_REP_PRM", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_CONTENTAUDIT_PARAMS");
            }

            if(!testDbTable("AE_CONTENTAUDIT_SPEC"))
            {
                // Oracle, DB2 and Derby use 'clob', MySQL uses 'longtext', the rest use 'ntext'
                String specDataType = ((_isJdbcOracle || _isJdbcDb2 || _isJdbcDerby)) ?
                    "clob" : (_isJdbcMysql) ? "longtext" : "ntext"; // Var type with no size to set
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("ITEM_ID", "char", 33, false, _delim),
                        new TableColumn("SPECIFICATION", specDataType, 0, true, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim) };
                String[] pkCols = { "AUDIT_ID", "ITEM_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_CONTENTAUDIT_SPEC", tableCols, "PK_AE_CA_SPEC", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_CONTENTAUDIT_SPEC");
            }

            if(!testDbTable("AE_ACCOUNTAUDIT_MAIN"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("ACCOUNT_ID", varcharText, 255, false, _delim),
                        new TableColumn("ACCOUNT_NAME", nvarcharText, 255 * nvarcharMulti, false, _delim),
                        new TableColumn("PARENT_ID", varcharText, 255, true, _delim),
                        new TableColumn("NAMESPACE_ID", nvarcharText, FIELDSIZE_NAMESPACE_ID * nvarcharMulti, true, _delim),
                        new TableColumn("USER_NAME", nvarcharText, 50 * nvarcharMulti, true, _delim),
                        new TableColumn("GIVEN_NAME", nvarcharText, 50 * nvarcharMulti, true, _delim),
                        new TableColumn("SURNAME", nvarcharText, FIELDSIZE_SURNAME * nvarcharMulti, true, _delim),
                        new TableColumn("CONTENT_LOCALE", varcharText, 5, true, _delim),
                        new TableColumn("PRODUCT_LOCALE", varcharText, 5, true, _delim),
                        new TableColumn("EMAIL", varcharText, FIELDSIZE_EMAIL, true, _delim),
                        new TableColumn("BUSINESS_PHONE", varcharText, 50, true, _delim),
                        new TableColumn("MOBILE_PHONE", varcharText, 50, true, _delim),
                        new TableColumn("FAX_PHONE", varcharText, 50, true, _delim),
                        new TableColumn("HOME_PHONE", varcharText, 50, true, _delim),
                        new TableColumn("MOBILE_DEVICE_ID", nvarcharText, 255 * nvarcharMulti, true, _delim),
                        new TableColumn("POSTAL_ADDRESS", nvarcharText, 255 * nvarcharMulti, true, _delim),
                        new TableColumn("DEFAULT_DESC", nvarcharText, 255 * nvarcharMulti, true, _delim),
                        new TableColumn("PAGE_ORIENTATION", nvarcharText, FIELDSIZE_PAGE_ORIENTATION * nvarcharMulti, true, _delim),
                        new TableColumn("TIME_ZONE", varcharText, 50, true, _delim),
                        new TableColumn("ACCESSIBILITY_FLAG", "smallint", 0, true, _delim),
                        new TableColumn("FORMAT", varcharText, 20, true, _delim),
                        new TableColumn("VERSION", "int", 0, true, _delim),
                        new TableColumn("VIEWED_FLAG", "smallint", 0, true, _delim),
                        new TableColumn("DATE_CREATED", timestampText, 0, true, _delim),
                        new TableColumn("DATE_MODIFIED", timestampText, 0, true, _delim),
                        new TableColumn("DISABLED_FLAG", "smallint", 0, true, _delim),
                        new TableColumn("OPT_DISPLAY_MODE", nvarcharText, FIELDSIZE_OPT_DISPLAY_MODE * nvarcharMulti, true, _delim),
                        new TableColumn("OPT_AUTO_PAGE_REFRESH", "smallint", 0, true, _delim),
                        new TableColumn("OPT_LINES_PER_PAGE", "int", 0, true, _delim),
                        new TableColumn("OPT_COLUMNS_PER_PAGE", "int", 0, true, _delim),
                        new TableColumn("OPT_LIST_VIEW_SEPERATOR", nvarcharText, 10 * nvarcharMulti, true, _delim),
                        new TableColumn("OPT_SHOW_OPT_SUMMARY", "smallint", 0, true, _delim),
                        new TableColumn("OPT_SHOW_WELCOME_PAGE", "smallint", 0, true, _delim),
                        new TableColumn("OPT_SKIN", nvarcharText, FIELDSIZE_OPT_SKIN * nvarcharMulti, true, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim) };
                String[] pkCols = { "AUDIT_ID", "ACCOUNT_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_ACCOUNTAUDIT_MAIN", tableCols, "PK_AE_AA_MAIN", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_ACCOUNTAUDIT_MAIN");
            }

            if(!testDbTable("AE_ACCOUNTAUDIT_PORTALPAGES"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("ACCOUNT_ID", varcharText, 255, false, _delim),
                        new TableColumn("PAGE_ID", "char", 33, false, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim) };
                String[] pkCols = { "AUDIT_ID", "ACCOUNT_ID", "PAGE_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_ACCOUNTAUDIT_PORTALPAGES", tableCols, "PK_AE_AA_PP", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_ACCOUNTAUDIT_PORTALPAGES");
            }

            if(!testDbTable("AE_STATUS"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("SERVER_ID", varcharText, FIELDSIZE_SERVER_ID, false, _delim),
                        new TableColumn("SERVER_URL", varcharText, FIELDSIZE_SERVER_URL, false, _delim),
                        new TableColumn("AUDIT_START_DATE", timestampText, 0, true, _delim),
                        new TableColumn("AUDIT_END_DATE", timestampText, 0, true, _delim),
                        new TableColumn("CURRENT_AUDIT_FLAG", "smallint", 0, false, _delim),
                        new TableColumn("AUDIT_SUCCESS_FLAG", "smallint", 0, false, _delim),
                        new TableColumn("MESSAGE", varcharText, 255, false, _delim),
                        new TableColumn("AUDIT_GROUP_ID", "int", 0, false, _delim),
                        new TableColumn("AUDIT_GROUP_DATE", timestampText, 0, false, _delim) };
                String[] pkCols = { "AUDIT_ID", "SERVER_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_STATUS", tableCols, "PK_AE_STATUS", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_STATUS");
            }

            if(!testDbTable("AE_SERVER_VERSIONS"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("SERVER_VERSION_ID", "int", 0, false, _delim),
                        new TableColumn("SERVER_VERSION_DESC", varcharText, FIELDSIZE_SERVER_VERSION_DESC, false, _delim) };
                String[] pkCols = { "SERVER_VERSION_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_SERVER_VERSIONS", tableCols, "PK_AE_SV", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_SERVER_VERSIONS");
            }

            if(!testDbTable("AE_CONFIG_AUDIT_FILTERS"))
            {
                // Oracle converts empty string to null, and therefore restricts none null columns from being empty
                final boolean isFilterTextNullable = (_isJdbcOracle) ? true : false;
                TableColumn[] tableCols = {
                        new TableColumn("SERVER_ID", varcharText, 255, false, _delim),
                        new TableColumn("AUDIT_TYPE_ID", "smallint", 0, false, _delim),
                        new TableColumn("FILTER_TEXT", nvarcharText, FIELDSIZE_FILTER_TEXT, isFilterTextNullable, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim) };
                String[] pkCols = { "SERVER_ID", "AUDIT_TYPE_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_CONFIG_AUDIT_FILTERS", tableCols, "PK_AE_CFG_AUD_FLT", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_CONFIG_AUDIT_FILTERS");
            }

            if(!testDbTable("AE_AUDIT_FILTER_LOG"))
            {
                // Oracle converts empty string to null, and therefore restricts none null columns from being empty
                final boolean isFilterTextNullable = (_isJdbcOracle) ? true : false;
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("AUDIT_TYPE_ID", "smallint", 0, false, _delim),
                        new TableColumn("FILTER_TEXT", nvarcharText, FIELDSIZE_FILTER_TEXT, isFilterTextNullable, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim) };
                String[] pkCols = { "AUDIT_ID", "AUDIT_TYPE_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_AUDIT_FILTER_LOG", tableCols, "PK_AE_AUD_FLT_LOG", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_AUDIT_FILTER_LOG");
            }

            if(!testDbTable("AE_MAP_DATETIME"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("DATE_TIMESTAMP", timestampText, 0, false, _delim),
                        new TableColumn("DATE_ID", "int", 0, false, _delim),
                        new TableColumn("TIME_ID", "smallint", 0, false, _delim) };
                String[] pkCols = { "DATE_TIMESTAMP" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_MAP_DATETIME", tableCols, "PK_AE_MAP_DATE", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_MAP_DATETIME");
            }

            if(!testDbTable("AE_DIM_DATE"))
            {
                // Create our SQL statement in three parts
                TableColumn[] tableCols = {
                    new TableColumn("DATE_ID", "int", 0, false, _delim),
                    new TableColumn("MONTH_ID", "int", 0, false, _delim),
                    new TableColumn("YEAR", "smallint", 0, false, _delim),
                    new TableColumn("DATE_TEXT", "char", 10, false, _delim),
                    new TableColumn("DAY_OF_WEEK", "smallint", 0, false, _delim),
                    new TableColumn("DAY_OF_MONTH", "smallint", 0, false, _delim),
                    new TableColumn("DAY_OF_YEAR", "smallint", 0, false, _delim),
                    new TableColumn("DAY_TEXT", "char", 9, false, _delim),
                    new TableColumn("WEEK_OF_MONTH", "smallint", 0, false, _delim),
                    new TableColumn("WEEK_TEXT", "char", 7, false, _delim),
                    new TableColumn("WEEK_OF_YEAR", "smallint", 0, false, _delim),
                    new TableColumn("MONTH", "smallint", 0, false, _delim),
                    new TableColumn("MONTH_TEXT", varcharText, FIELDSIZE_MONTH_TEXT, false, _delim) };
                String[] pkCols = { "DATE_ID" };
                String sql = buildSqlCreateTable(null, "AE_DIM_DATE", tableCols, "PK_AE_DIM_DATE", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_DIM_DATE");

                // Populate table with one entry per day, from today for the
                // configured number of days onwards
                final int initDays = _c.getOptionDbDimensionDateInitdays();
                final GregorianCalendar thisCal = new GregorianCalendar();
                for(int d = 0; d < initDays + 1; d++)
                {
                    final Date thisDate = thisCal.getTime();
                    final DateInformationTool dt = new DateInformationTool(thisDate);
                    addDimEntryDate(dt);
                    thisCal.add(Calendar.DAY_OF_MONTH, 1);
                }

                // Report success
                _logger.info(
                    new StringBuilder("Database table populated with ")
                    .append(String.valueOf(initDays)).append(" days: ")
                    .append("AE_DIM_DATE").toString()
                );
            }

            if(!testDbTable("AE_DIM_TIME"))
            {
                // Create our SQL statement in three parts
                TableColumn[] tableCols = {
                    new TableColumn("TIME_ID", "smallint", 0, false, _delim),
                    new TableColumn("HOUR_12", "smallint", 0, false, _delim),
                    new TableColumn("HOUR_24", "smallint", 0, false, _delim),
                    new TableColumn("MINUTE", "smallint", 0, false, _delim),
                    new TableColumn("TIME_TEXT", "char", 5, false, _delim),
                    new TableColumn("BUCKET_5M_ID", "smallint", 0, false, _delim),
                    new TableColumn("BUCKET_5M_TEXT", "char", 11, false, _delim),
                    new TableColumn("BUCKET_10M_ID", "smallint", 0, false, _delim),
                    new TableColumn("BUCKET_10M_TEXT", "char", 11, false, _delim),
                    new TableColumn("BUCKET_15M_ID", "smallint", 0, false, _delim),
                    new TableColumn("BUCKET_15M_TEXT", "char", 11, false, _delim),
                    new TableColumn("BUCKET_30M_ID", "smallint", 0, false, _delim),
                    new TableColumn("BUCKET_30M_TEXT", "char", 11, false, _delim) };
                String[] pkCols = { "TIME_ID" };
                String sql = buildSqlCreateTable(null, "AE_DIM_TIME", tableCols, "PK_AE_DIM_TIME", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_DIM_TIME");

                // Populate table, an entry for every minute of the day
                for (int hour = 0; hour < 24; hour++)
                {
                    for (int minute = 0; minute < 60; minute++)
                    {
                        final GregorianCalendar thisCal = new GregorianCalendar(
                            1975, 2, 26, hour, minute, 1);
                        final Date thisDate = thisCal.getTime();
                        final DateInformationTool dt = new DateInformationTool(
                            thisDate);
                        addDimEntryTime(dt);
                    }
                }

                // Report success
                _logger.info("Database table populated: AE_DIM_TIME");
            }

            if(!testDbTable("AE_CONTENTAUDIT_RPT_VERSIONS"))
            {
                // Oracle converts empty string to null, and therefore restricts none null columns from being empty
                final boolean isVersionNullable = (_isJdbcOracle) ? true : false;
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("ITEM_ID", "char", 33, false, _delim),
                        new TableColumn("VERSION_ID", "char", 33, false, _delim),
                        new TableColumn("VERSION_SP", nvarcharText, 2000 * nvarcharMulti, isVersionNullable, _delim),
                        new TableColumn("VERSION_NAME", nvarcharText, FIELDSIZE_VERSION_NAME * nvarcharMulti, isVersionNullable, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim) };
                String[] pkCols = { "AUDIT_ID", "ITEM_ID", "VERSION_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_CONTENTAUDIT_RPT_VERSIONS", tableCols, "PK_AE_CA_REP_VERS", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_CONTENTAUDIT_RPT_VERSIONS");
            }

            if(!testDbTable("AE_CONTENTAUDIT_RPT_OUTPUTS"))
            {
                // Oracle converts empty string to null, and therefore restricts none null columns from being empty
                final boolean isOutputNullable = (_isJdbcOracle) ? true : false;
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("ITEM_ID", "char", 33, false, _delim),
                        new TableColumn("VERSION_ID", "char", 33, false, _delim),
                        new TableColumn("OUTPUT_ID", "char", 33, false, _delim),
                        new TableColumn("OUTPUT_SP", nvarcharText, 2000 * nvarcharMulti, isOutputNullable, _delim),
                        new TableColumn("OUTPUT_TYPE", varcharText, FIELDSIZE_OUTPUT_TYPE, false, _delim),
                        new TableColumn("OUTPUT_NAME", nvarcharText, FIELDSIZE_OUTPUT_NAME * nvarcharMulti, isOutputNullable, _delim),
                        new TableColumn("OUTPUT_BYTES_MAIN", "int", 0, false, _delim),
                        new TableColumn("OUTPUT_BYTES_GRAPHICS", "int", 0, false, _delim),
                        new TableColumn("OUTPUT_BYTES_PAGES", "int", 0, false, _delim),
                        new TableColumn("OUTPUT_GRAPHICS_COUNT", "int", 0, false, _delim),
                        new TableColumn("OUTPUT_PAGES_COUNT", "int", 0, false, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim) };
                String[] pkCols = { "AUDIT_ID", "ITEM_ID", "OUTPUT_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_CONTENTAUDIT_RPT_OUTPUTS", tableCols, "PK_AE_CA_REP_OUTP", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_CONTENTAUDIT_RPT_OUTPUTS");
            }

            if(!testDbTable("AE_CONTENTAUDIT_SPEC_MODHIST"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("ITEM_ID", "char", 33, false, _delim),
                        new TableColumn("LAST_MOD_AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim) };
                String[] pkCols = { "AUDIT_ID", "ITEM_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_CONTENTAUDIT_SPEC_MODHIST", tableCols, "PK_AE_CA_SPEC_HST", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_CONTENTAUDIT_SPEC_MODHIST");
            }

            if(!testDbTable("AE_ITEM_LOOKUP_FAILURES"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("AUDIT_TYPE_ID", "smallint", 0, false, _delim),
                        new TableColumn("ITEM_ID", varcharText, 255, false, _delim),
                        new TableColumn("ITEM_SP", nvarcharText, FIELDSIZE_ITEM_SP * nvarcharMulti, false, _delim),
                        new TableColumn("GENERATED_ID_FLAG", "smallint", 0, false, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim) };
                String[] pkCols = { "AUDIT_ID", "AUDIT_TYPE_ID", "ITEM_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_ITEM_LOOKUP_FAILURES", tableCols, "PK_AE_ITEM_LKP_FL", pkCols);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_ITEM_LOOKUP_FAILURES");
            }

            if(!testDbTable("AE_SECURITY_MEMBERS"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("SECURITY_OBJECT_ID", varcharText, 255, false, _delim),
                        new TableColumn("MEMBER_ID", varcharText, 255, false, _delim),
                        new TableColumn("RECORD_TIMESTAMP", timestampText, 0, true, _delim) };
                String[] pkMembers = {
                        "AUDIT_ID", "SECURITY_OBJECT_ID", "MEMBER_ID" };
                String sql = buildSqlCreateTable(null, "AE_SECURITY_MEMBERS", tableCols, "PK_AE_CA_SEC_MEM", pkMembers);
                stmt = createStatement(
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_SECURITY_MEMBERS");
            }

            if(!testDbTable("AE_LOG_MESSAGES"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("AUDIT_ID", "int", 0, false, _delim),
                        new TableColumn("AUDIT_TYPE_ID", "int", 0, false, _delim),
                        new TableColumn("MESSAGE_LEVEL_ID", "int", 0, false, _delim),
                        new TableColumn("MESSAGE_TIMESTAMP", timestampText, 0, false, _delim),
                        new TableColumn("MESSAGE_SEQUENCE", "int", 0, false, _delim),
                        new TableColumn("MESSAGE_GROUP_ID", "int", 0, false, _delim),
                        new TableColumn("MESSAGE_TEXT", varcharText, FIELDSIZE_MESSAGE_TEXT, true, _delim),
                        new TableColumn("ITEM_ID", varcharText, 255, true, _delim),
                        new TableColumn("ITEM_SP", nvarcharText, FIELDSIZE_ITEM_SP * nvarcharMulti, true, _delim),
                        new TableColumn("ITEM_NAME", nvarcharText, 2000 * nvarcharMulti, true, _delim),
                        new TableColumn("EXCEPTION_MESSAGE", varcharText, FIELDSIZE_EXCEPTION_MESSAGE, true, _delim),
                        new TableColumn("EXCEPTION_STACKTRACE", varcharText, FIELDSIZE_EXCEPTION_STACKTRACE, true, _delim),
                        new TableColumn("CLASS_NAME", varcharText, FIELDSIZE_CLASS_NAME, true, _delim),
                        new TableColumn("METHOD_NAME", varcharText, FIELDSIZE_METHOD_NAME, true, _delim) };
                // Exception stacktraces can be long, so must ensure between Java/Oracle can cope with text length (in TableColumn)

                String[] pkCols = { "AUDIT_ID", "AUDIT_TYPE_ID", "MESSAGE_LEVEL_ID", "MESSAGE_TIMESTAMP", "MESSAGE_SEQUENCE" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_LOG_MESSAGES", tableCols, "PK_AE_LOG_MESSGS", pkCols);
                stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_LOG_MESSAGES");
            }

            if(!testDbTable("AE_LOG_LEVELS"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("MESSAGE_LEVEL_ID", "int", 0, false, _delim),
                        new TableColumn("MESSAGE_LEVEL_NAME", varcharText, FIELDSIZE_MESSAGE_LEVEL_NAME, false, _delim) };
                String[] pkCols = { "MESSAGE_LEVEL_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_LOG_LEVELS", tableCols, "PK_AE_LOG_LEVELS", pkCols);
                stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_LOG_LEVELS");
            }

            if(!testDbTable("AE_LOG_GROUPS"))
            {
                TableColumn[] tableCols = {
                        new TableColumn("MESSAGE_GROUP_ID", "int", 0, false, _delim),
                        new TableColumn("MESSAGE_GROUP_NAME", varcharText, FIELDSIZE_MESSAGE_GROUP_NAME, false, _delim),
                        new TableColumn("MESSAGE_GROUP_DESC", varcharText, FIELDSIZE_MESSAGE_GROUP_DESC, true, _delim) };
                String[] pkCols = { "MESSAGE_GROUP_ID" };

                // Create our SQL statement in three parts
                String sql = buildSqlCreateTable(null, "AE_LOG_GROUPS", tableCols, "PK_AE_LOG_GROUPS", pkCols);
                stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                logDebugSql(sql);
                stmt.execute(sql);
                closeStatement(stmt);
                _logger.info("Database table created: AE_LOG_GROUPS");
            }

            // All done, so commit
            commit();
            _logger.debug("Method initDbTables completed");
        }
        catch (final Exception e)
        {
            final String m = "An unhandled Exception occured in initDbTables()";
            _logger.error(m, e);
            rollback();
            throw e;
        }
        finally
        {
            closeStatement(stmt);
        }
    }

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
		final String alterSql = getAlterTableColumnDataTypeSql("AE_CONTENTAUDIT_RPT_OUTPUTS", "OUTPUT_TYPE", FIELDSIZE_OUTPUT_TYPE, varcharText);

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
		final String alterSql = getAlterTableColumnDataTypeSql("AE_CONFIG_NS", "PASSWORD", FIELDSIZE_PASSWORD, varcharText);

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
					new TableColumn("DISPATCHER_NAME", nvarcharText, FIELDSIZE_DISPATCHER_NAME * nvarcharMulti, false, _delim),
					new TableColumn("RUNNING_STATE", varcharText, FIELDSIZE_RUNNING_STATE, false, _delim),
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
					new TableColumn("SERVER_GROUP", nvarcharText, FIELDSIZE_SERVER_GROUP * nvarcharMulti, true, _delim),
					new TableColumn("LOAD_BALANCING_MODE", varcharText, FIELDSIZE_LOAD_BALANCING_MODE, true, _delim),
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
					new TableColumn("SERVICE_NAME", nvarcharText, FIELDSIZE_SERVICE_NAME * nvarcharMulti, false, _delim),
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
					new TableColumn("RAW_STATUS", nvarcharText, FIELDSIZE_RAW_STATUS * nvarcharMulti, true, _delim),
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
					new TableColumn("TEST_TYPE_DESC_SHORT", varcharText, FIELDSIZE_TEST_TYPE_DESC_SHORT, false, _delim),
					new TableColumn("TEST_TYPE_DESC_LONG", varcharText, FIELDSIZE_TEST_TYPE_DESC_LONG, true, _delim)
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
					new TableColumn("TEST_RESULT_DESC", varcharText, FIELDSIZE_TEST_RESULT_DESC, false, _delim)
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
						new TableColumn("HIERARCHY_HASH", varcharText, FIELDSIZE_HIERARCHY_HASH, false, _delim), 
						new TableColumn("ITEM_SP", nvarcharText, FIELDSIZE_ITEM_SP * nvarcharMulti, false, _delim), 
						new TableColumn("PARENT_SP", nvarcharText, FIELDSIZE_PARENT_SP * nvarcharMulti, false, _delim), 
						new TableColumn("PARENT_ID", varcharText, 255, false, _delim), 
						new TableColumn("EVERYONE_ENTRY_POINT", varcharText, 200, true, _delim), 
						new TableColumn("ITEM_NAME", nvarcharText, FIELDSIZE_ITEM_NAME * nvarcharMulti, false, _delim), 
						new TableColumn("ITEM_TYPE", varcharText, FIELDSIZE_ITEM_TYPE, false, _delim), 
						new TableColumn("DEPTH", "smallint", 0, false, _delim), 
						new TableColumn("NAMESPACE_ID", nvarcharText, FIELDSIZE_NAMESPACE_ID * nvarcharMulti, true, _delim), 
						new TableColumn("NAMESPACE_CAMID", nvarcharText, FIELDSIZE_NAMESPACE_CAMID * nvarcharMulti, true, _delim), 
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
							new TableColumn("HIERARCHY_HASH", varcharText, FIELDSIZE_HIERARCHY_HASH, false, _delim), 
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

    /**
     * Adds an entry to the list of message levels, if it doesn't already exist.
     * @param levelId ID of the message level
     * @param levelName Text name of the message level
     */
    private void updateLogMessageLevel(int levelId, String levelName) throws Exception  {
        Statement stmt = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        try {
            // Check if entry already exists
            SqlStringBuilder sqlBld = new SqlStringBuilder(_delim);
            sqlBld.append("select t.* from ");
            sqlBld.appendDelimQuoted("AE_LOG_LEVELS");
            sqlBld.append(" t where ");
            sqlBld.appendDelimQuoted("MESSAGE_LEVEL_ID");
            sqlBld.append(" = ");
            sqlBld.append(levelId);

            if(_isDebug) {
                _logger.debug("About to execute SQL: " + sqlBld.toString());
            }

            stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
            rs = openResultSet(stmt, sqlBld.toString());

            String text = cleanTextFieldVal(levelName, 5, false, false);
            if (rs.isBeforeFirst()) {
                rs.next();
                String existingText = rs.getString("MESSAGE_LEVEL_NAME");

                if (!text.equals(existingText)) {
                    if(_isDebug) {
                        _logger.debug("Updating desc for FIELD_TEST_RESULT_DESC " + levelId + " from '" + existingText + "' to '" +
                            text + "'");
                    }
                    rs.updateString("MESSAGE_LEVEL_NAME",  text);
                    rs.updateRow();
                    commit();
                }
                else {
                    if(_isDebug) {
                        _logger.debug("Desc already present for levelId");
                    }
                }
            }
            else {
                closeResultSet(rs);

                String sqlIns = buildSqlPrepareInsert("AE_LOG_LEVELS", 2);
                pstmt = prepareStatement(sqlIns);

                pstmt.setInt(1, levelId);
                pstmt.setString(2, text);

                pstmt.execute();
                commit();

                _logger.info("Added new log message level record: " + levelId + " / " + levelName);
            }

        }
        catch (Exception e) {
            _logger.error("Exception adding log message level record to message levels table - ignoring for now", e);
        }
        finally {
            closeResultSet(rs);
            closeStatement(stmt);
            closePreparedStatement(pstmt);
        }
    }


    /**
     * Adds all entries to the list of message groups
     */
    private void updateLogMessageGroups() throws Exception {
        String[] groupNames = LogGroups.getGroupNames();
        for (int ii = 0; ii < groupNames.length; ii++) {
            updateLogMessageGroup(ii, groupNames[ii], LogGroups.getGroupDesc(ii));
        }
    }


    /**
     * Adds an entry to the list of message groups, or updates it if its text has changed
     * @param groupId ID of the group
     * @param groupName Text name of the message group
     * @param groupDesc Text description of the message group
     */
    private void updateLogMessageGroup(int groupId, String groupName, String groupDesc) throws Exception {
        Statement stmt = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        try {
            // Check if entry already exists
            SqlStringBuilder sqlBld = new SqlStringBuilder(_delim);
            sqlBld.append("select t.* from ");
            sqlBld.appendDelimQuoted("AE_LOG_GROUPS");
            sqlBld.append(" t where ");
            sqlBld.appendDelimQuoted("MESSAGE_GROUP_ID");
            sqlBld.append(" = ");
            sqlBld.append(groupId);

            if(_isDebug) {
                _logger.debug("About to execute SQL: " + sqlBld.toString());
            }

            stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
            rs = openResultSet(stmt, sqlBld.toString());

            // Limit name and description to fit the database fields
            String name = cleanTextFieldVal(groupName, 255, false, false);
            String desc = cleanTextFieldVal(groupDesc, 1024, false, true);
            
            if (rs.isBeforeFirst()) {
                rs.next();
                String existingName = rs.getString("MESSAGE_GROUP_NAME");
                String existingDesc = rs.getString("MESSAGE_GROUP_DESC");

                if (!name.equals(existingName) || !desc.equals(existingDesc)) {
                    if(_isDebug) {
                        _logger.debug("Updating text for FIELD_MESSAGE_GROUP_NAME " + groupId + " from '" +
                            existingName + "' to '" + name + "'");
                        _logger.debug("Updating text for FIELD_MESSAGE_GROUP_DESC " + groupId + " from '" +
                            existingDesc + "' to '" + desc + "'");
                    }
                    rs.updateString("MESSAGE_GROUP_NAME",  name);
                    rs.updateString("MESSAGE_GROUP_DESC",  desc);

                    rs.updateRow();
                    commit();
                }
                else {
                    if(_isDebug) {
                        _logger.debug("Name already present for groupId");
                    }
                }
            }
            else {
                closeResultSet(rs);

                String sqlIns = buildSqlPrepareInsert("AE_LOG_GROUPS", 3);
                pstmt = prepareStatement(sqlIns);

                pstmt.setInt(1, groupId);
                pstmt.setString(2, name);
                pstmt.setString(3, desc);

                pstmt.execute();
                commit();

                _logger.info("Added new log message group record: " + groupId + " / " + groupName);
            }

        }
        catch (Exception e) {
            _logger.error("Exception adding log message group record to message levels table - ignoring for now", e);
        }
        finally {
            closeResultSet(rs);
            closeStatement(stmt);
            closePreparedStatement(pstmt);
        }
    }


    /*
     * Check if tables exist
     */
    private boolean testDbTables() throws Exception {
        boolean isTablePresent = testDbTable("AE_STATUS");
        return isTablePresent;
    }


    /**
     * Changes the names of all columns in the given table to upper case (SQL Server only)
     *
     * @param tableName Name of the table to update column names for
     * @return true if successful, otherwise false
     */
    private boolean fixTableCaseUpperMssql(String tableName) {

        if(_isDebug) {
            _logger.debug("Calling fixTableCaseUpperMssql() for table: "+tableName);
        }
        if (!_isJdbcMssql) {
            _logger.error("Method fixTableCaseUpperMssql() called for wrong DB type!");
            return false;
        }

        if(tableName == null || tableName.length() == 0) {
            _logger.error("Null tableName value passed to fixTableCaseUpperMssql()");
            return false;
        }

        ResultSet rs = null;
        try {
            if (!testDbTable(tableName)) {
                _logger.error("Attempted to upgrade table that was not found: " + tableName);
                return false;
            }
            // Column names are returned in column 4
            rs = getDbConnection().getMetaData().getColumns(null, null, tableName, "%");
            while (rs.next()) {
                String columnName = rs.getString(4);
                renameColumnUpperCaseMssql(tableName, columnName);
            }
        }
        catch (Exception e) {
            _logger.error("An Exception occured in fixTableCaseUpperMssql() for table: "+tableName, e);
            return false;
        }
        finally {
            closeResultSet(rs);
        }

        _logger.info("Database upgrade - changed case of columns in existing table: " + tableName);
        return true;
    }

    /**
     * Renames a column to its upper case name (SQL Server only)
     *
     * @param tableName Name of the table to update column for
     * @param columnName Name of the column to update name for
     */
    private void renameColumnUpperCaseMssql(String tableName, String columnName)
        throws Exception {

        if(_isDebug) {
            _logger.debug("Calling renameColumnUpperCaseMssql() for table: "+tableName+" and column: "+columnName);
        }
        if (!_isJdbcMssql) {
            _logger.error("Method renameColumnUpperCaseMssql() called for wrong DB type!");
            return;
        }

        if(tableName == null || tableName.length() == 0) {
            _logger.error("Null tableName value passed to renameColumnUpperCaseMssql()");
            return;
        }

        if(columnName == null || columnName.length() == 0) {
            _logger.error("Null columnName value passed to renameColumnUpperCaseMssql()");
            return;
        }

        Statement stmt = null;
        try {
            String colUpper = columnName.toUpperCase();
            String tmpText = "_tmp";
            // Rename twice via a temporary column name
            StringBuffer sbuf = new StringBuffer();
            sbuf.append("EXECUTE sp_rename '");
            sbuf.append(tableName);
            sbuf.append(".");
            sbuf.append(columnName);
            sbuf.append("', ");
            sbuf.append("'");
            sbuf.append(colUpper);
            sbuf.append("_tmp");
            sbuf.append("'");
            sbuf.append(", 'COLUMN'");

            if(_isDebug) {
                _logger.debug("About to execute SQL: " + sbuf.toString());
            }

            stmt = createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
            stmt.execute(sbuf.toString());

            sbuf = new StringBuffer();
            sbuf.append("EXECUTE sp_rename '");
            sbuf.append(tableName);
            sbuf.append(".");
            sbuf.append(colUpper);
            sbuf.append("_tmp");
            sbuf.append("', ");
            sbuf.append("'");
            sbuf.append(colUpper);
            sbuf.append("'");
            sbuf.append(", 'COLUMN'");

            if(_isDebug) {
                _logger.debug("About to execute SQL: " + sbuf.toString());
            }
            
            stmt.execute(sbuf.toString());
            commit();

        }
        catch (Exception e) {
            _logger.error("An Exception occured in renameColumnUpperCaseMssql() for table: "+tableName+" and column: "+columnName, e);
            rollback();
            throw e;
        }
        finally {
            closeStatement(stmt);
        }

        if(_isDebug) {
            _logger.debug("Finished renameColumnUpperCaseMssql() for table: "+tableName+" and column: "+columnName);
        }

    }


    /**
     * Sets the timestamp format of the Oracle session, including fractional seconds.
     * Does nothing for other database types.
     */
    private void alterSessionTimestampFormatOrcl() {
        if(_isDebug) {
            _logger.debug("Method call: alterSessionTimestampFormatOrcl");
        }
        
        Statement stmt = null;
        try {
            String sql = "alter session set NLS_TIMESTAMP_FORMAT = 'YYYY-MM_DD HH24:MI:SS.FF'";
            if(!_isJdbcOracle) {
                return;
            }

            _logger.debug("About to execute SQL: " + sql);

            stmt = createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
            stmt.execute("alter session set NLS_TIMESTAMP_FORMAT = 'YYYY-MM_DD HH24:MI:SS.FF'");
            commit();
        }
        catch (Exception e) {
            _logger.error("Exception in alterSessionTimestampFormatOrcl", e);
        }
        finally {
            closeStatement(stmt);
        }
    }

    /**
     * Inserts a record for every member of every security-related property supplied
     *
     * @param auditId ID of the log event that these entries apply to
     * @param members Map whose keys are security-related ids and whose values are the lists
     *  of members (if any) belonging to them.
     */
    public void addSecurityMembers(int auditId, HashMap members) throws Exception {
        if (_isDebug) {
            _logger.debug("Adding/updating security members to table AE_SECURITY_MEMBERS.  Audit id: " + auditId);
        }

        if (members == null) {
            _logger.error("Null value passed to addSecurityMembers()!");
            return;
        }
        if (members.size() == 0) {
            _logger.debug("Empty value passed to addSecurityMembers()!");
            return;
        }
        if (auditId < 0) {
            _logger.error("Bad auditId supplied to addSecurityMembers()!");
            return;
        }

        PreparedStatement pstmt = null;
        try {

            Timestamp ts = new Timestamp((new Date()).getTime());
            // Add fields to table
            String sqlMain = buildSqlPrepareInsert("AE_SECURITY_MEMBERS", 4);
            pstmt = prepareStatement(sqlMain);
            // Iterate through ids
            _logger.debug("addSecurityMembers- Preparing batch...");
            Iterator memIt = members.keySet().iterator();
            while (memIt.hasNext()) {
                String secId = (String)memIt.next();
                if (secId == null || secId.length() <= 0) {
                    continue;
                }
                ArrayList memItems = (ArrayList)members.get(secId);
                if (memItems == null || memItems.size() <= 0) {
                    // Just the ids - perhaps no members
                    continue;
                }   
                // Iterate through security related ids
                for (int ii = 0; ii < memItems.size(); ii++) {
                    try {
                        BaseClass mem = (BaseClass)memItems.get(ii);
                        if (mem == null || mem.getStoreID() == null || mem.getStoreID().getValue() == null) {
                            continue;
                        }
                        String memStoreId = mem.getStoreID().getValue().get_value();
                        if (memStoreId == null || memStoreId.length() == 0) {
                            continue;
                        }
                        if (_isDebug) {
                            _logger.debug("Processing item: " + secId + ", member item: " + memStoreId);
                        }

                        pstmt.setInt(1, auditId);
                        pstmt.setString(2, cleanTextFieldVal(secId, 255, false));
                        pstmt.setString(3, cleanTextFieldVal(memStoreId, 255, false));
                        pstmt.setTimestamp(4, ts);
                        pstmt.addBatch();
                    }
                    catch (Exception e) {
                        _logger.error("An Exception occured in addSecurityMembers() - preparing batch", e);
                        rollback();
                    }
                }
            }

            _logger.debug("Batch prepared - executing...");
            int[] upCounts = pstmt.executeBatch();
            _logger.debug("Executed main batch returned " + upCounts.length + " counts.");
            _logger.debug("Commiting...");
            commit();
            _logger.debug("All items added");
        }
        catch (Exception e) {
            _logger.error("An Exception occured in addSecurityMembers", e);
            rollback();
            throw e;
        }
        finally {
            closePreparedStatement(pstmt);
        }
    }

    /**
     * Generate a 40-character hash for the supplied input.  Implementation uses SHA-1
     * 
     * @param input The string to generate the hash for
     * @return String containing the 40-character hex representation of the hash
     *
     */
    private String generateHash(String input) {

        String hash = null;

        if(_isDebug) {
            _logger.debug("Method generateHash() called for input: "+input);
        }

        // Generate 160-bit hash - exception if SHA-1 not supported
        String mdAlgorithm = "SHA-1";
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("SHA-1");

            byte[] result = messagedigest.digest(input.getBytes());
            hash = ConversionTools.byteArrayToHexString(result);
        }
        catch (NoSuchAlgorithmException e) {
            _logger.error("Encryption algorithm " + mdAlgorithm + " not found", e);
        }

        if(_isDebug) {
            _logger.debug("Hash value "+hash+" generated for input: "+input);
        }

        return hash;
    }

    /**
     * Exposes the text cleaner of the base class.  The isFixQuotes parameter is ignored.
     */
    public String cleanTextFieldValKludge(String value, int maxLength, boolean isFixQuotes, String fieldName) {
        return super.cleanTextFieldVal(value, maxLength, fieldName);
    }

    /**
     * Removes escaped and control characters from the input and converts the
     * result using the charset detector.  Returns the input unchanged on error.
     */
    private String fixCodePage(String input, String fieldName) {

        if (input == null) {
            return input;
        }

        String modifiedVal;
        try {
            // Remove escaped \xNN sequences in the string
            modifiedVal = input.replaceAll("\\\\x\\p{XDigit}{2}", "");

            // Replace general control chars
            modifiedVal = modifiedVal.replaceAll("\\p{C}" , "?");

            modifiedVal = modifiedVal.trim()
              .replaceAll("\r\n","\n")
              .replaceAll("\r","\n")
              .replaceAll("[\\p{Cc}\\p{Cf}\\p{Co}\\p{Cn}&&[^\\s]]", "");

            CharsetDetector detector = new CharsetDetector();
            detector.setText(input.getBytes());

            CharsetMatch match = detector.detect();
            match.getName();
            
            modifiedVal = detector.getString(modifiedVal.getBytes(), "utf-8");
            
            if (modifiedVal != input) {
                if (fieldName == null) {
                    _logger.debug("Removed control characters from value '" + input + "'.  Cleaned: '" +
                        modifiedVal + "'");
                }
                else {
                    _logger.debug("Removed control characters from field '" + fieldName + "'.  Original: '" + input +
                        "'.  Cleaned: '" + modifiedVal + "'");
                }
            }

        }
        catch (Exception e) {
            _logger.error("Ignoring Exception in fixCodePage", e);
            // Keep the original value if cleaning fails
            return input;
        }

        return modifiedVal;
    }
}
