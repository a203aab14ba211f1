/*
 * Writes audit indications from log4j events into COGIPF_* database tables, doing all inserts and
 * updates itself instead of handing SQL text back to the log4j JDBCAppender base class. append
 * lets only group 1 indications through and calls initialize the first time, or whenever m_conn is
 * null. initialize obtains a connection through LogDBConnection, reads every COGIPF column size
 * from the database metadata and prepares all statements into shared fields and four-key maps.
 * getLogStatement, synchronized, branches on the indication level and on operation and object-type
 * strings. Each branch either inserts a row or selects an existing row and updates its runtime,
 * trimming text to the stored column sizes. On Oracle, long text goes into rows inserted with
 * EMPTY_CLOB() and is written afterwards through a CLOB writer obtained by reflection, and an
 * SQLException replaces m_conn with whatever LogDBConnection.parseException returns.
 */
package com.norbevia.indications;

import com.norbevia.indications.dbstore.LogDBConnection;

import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.jdbc.JDBCAppender;
import org.apache.log4j.spi.LoggingEvent;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/*
 * LogJDBCAppender is a derived class of org.apache.log4j.jdbc.JDBCAppender. It is used to log audit indications
 * that satisfy certain conditions (see getLogStatement() method for details) into the database.
 * */
public class LogJDBCAppender extends JDBCAppender {

	/**
	 * initialize prepares each of these statements once on m_conn, and every event reuses it. For
	 * the inserts whose column list starts with the shared header, stuffHeader fills indexes 1 to
	 * 13, and each branch of getLogStatement binds its own columns from index 14 upward.
	 */
	private PreparedStatement	stmtInsAction				= null;				// Statement to add audit records to the action table
	private PreparedStatement	stmtInsNativeQuery			= null;				// Statement to add records to table for native query string
	private PreparedStatement	stmtInsParameter			= null;				// Statement to add records to table for parameter
	private PreparedStatement	stmtInsRunJob				= null;				// Statement to add records to run job table
	private PreparedStatement	stmtInsRunJobStep			= null;				// Statement to add records to run job step table
	private PreparedStatement	stmtInsRunReport			= null;				// Statement to add records to run report table
	private PreparedStatement	stmtInsEditQuery			= null;				// Statement to add records to edit query table
	private PreparedStatement	stmtInsUserLogon			= null;				// Statement to add records to the user log on table
	private PreparedStatement	stmtInsViewReport			= null;				// Statement to add records to view report table
	private PreparedStatement	stmtInsAgentBuild			= null;				// Statement to add records to agent build table
	private PreparedStatement	stmtInsAgentRun				= null;				// Statement to add records to agent run table
	private PreparedStatement	stmtInsThresholdViolations	= null;				// Statement to add records to the threshold violations table
	private PreparedStatement	stmtInsMigration			= null;				// Statement to add records to the product migration table
	private PreparedStatement	stmtInsPowerPlay			= null;				// Statement to add records to the power play table
	private PreparedStatement	stmtInsPOWERPLAYDimUsage	= null;				// Statement to add records to the dim usage table
	private PreparedStatement	stmtInsPOWERPLAYLevelUsage	= null;				// Statement to add records to the level usage table
	private PreparedStatement	stmtInsPOWERPLAYMeasureUsage = null;			// Statement to add records to the measure usage table
	private PreparedStatement	stmtInsHumanTaskService = null;			// Statement to add audit records to the human task service table
	private PreparedStatement	stmtInsHumanTaskServiceDetails = null;		// Statement to add audit records to the human task service detail table
	private PreparedStatement	stmtInsAnnotationService	= null;			// Statement to add audit records to the annotation service table
	private PreparedStatement	stmtInsMobileService			= null;			// Statement to add records to the mobile service table
	private PreparedStatement	stmtInsRunWorkspace			= null;			// Statement to add records to the run workspace table
	private PreparedStatement	stmtInsRunWorkspaceWidget	= null;			// Statement to add records to the run workspace widget table
	/**
	 * The run job selects return COGIPF_LOCALTIMESTAMP, COGIPF_STATUS and COGIPF_RUNTIME, and one
	 * of them is chosen by whether the indication has a step id. The native query selects return
	 * only the request string column, so the Oracle path can reach the row's CLOB.
	 */
	private PreparedStatement	stmtSelRunJob				= null;				// Statement to retrieve records from run job
	private PreparedStatement	stmtSelRunJobStep			= null;				// Statement to retrieve records from run job step
	private PreparedStatement	stmtSelRunJobWoStepId		= null;				// Statement to retrieve records from run job without StepId
	private PreparedStatement	stmtSelRunJobStepWoStepId	= null;				// Statement to retrieve records from run job step without StepId
	private PreparedStatement	stmtSelNativeQuery			= null;				// Statement to retrieve records from NativeQuery
	private PreparedStatement	stmtSelNativeQueryWoStepId	= null;				// Statement to retrieve records from NativeQuery without StepId
	private PreparedStatement	stmtSelHumanTaskService		= null;				// statement to select records in the Human Task Service table
	private PreparedStatement	stmtSelHumanTaskServiceDetails		= null;			// statement to select records in the Human Task Service detail table
	private PreparedStatement	stmtSelMobileService		= null;				// Statement to select records from the MobileService table
	/**
	 * A plain update variant sets only COGIPF_RUNTIME. A Multiple variant also sets the timestamp,
	 * status and error details. getUpdateActionString picks between them after reading the stored
	 * row.
	 */
	private PreparedStatement	stmtUpdRunJob				= null;				// Statement to update records to run job table
	private PreparedStatement	stmtUpdRunJobWoStepId		= null;				// Statement to update records to run job table without StepId in where clause
	private PreparedStatement	stmtUpdRunJobStep			= null;				// Statement to update records to run job step table
	private PreparedStatement	stmtUpdRunJobStepWoStepId	= null;				// Statement to update records to run job step table without StepId in where clause
	private PreparedStatement	stmtUpdRunJobMultiple		= null;				// Statement to update multiple records to run job table
	private PreparedStatement	stmtUpdRunJobWoStepIdMultiple= null;			// Statement to update multiple records to run job table without StepId in where clause
	private PreparedStatement	stmtUpdRunJobStepMultiple	= null;				// Statement to update multiple records to run job step table
	private PreparedStatement	stmtUpdRunJobStepWoStepIdMultiple= null;		// Statement to update multiple records to run job step table without StepId in where clause
	private PreparedStatement	stmtUpdMobileService		= null;				// Statement to update records to mobile service table
	private PreparedStatement	stmtUpdMobileServiceMultiple= null;				// Statement to update multiple records to mobile service table

	/**
	 * Each map holds four statements under the keys "SubReqId-StepId", "SubReqId-NoStepId",
	 * "NoSubReqId-StepId" and "NoSubReqId-NoStepId". The key says whether the WHERE clause
	 * includes COGIPF_SUBREQUESTID and COGIPF_STEPID. Callers build the same key from whether
	 * those ids are null or empty, then bind request, sub-request and step in that order.
	 */
	private HashMap<String, PreparedStatement>	m_mapStmtSelRunReport		= new HashMap<String, PreparedStatement>();	// Statement map to retrieve records from run report
	private HashMap<String, PreparedStatement>	m_mapStmtSelEditQuery		= new HashMap<String, PreparedStatement>();	// Statement map to retrieve records from edit query
	private HashMap<String, PreparedStatement>	m_mapStmtSelPowerPlay		= new HashMap<String, PreparedStatement>();	// Statement map to retrieve records from power play
	private HashMap<String, PreparedStatement>	m_mapStmtSelParameter		= new HashMap<String, PreparedStatement>();	// Statement map to retrieve records from parameter
	private HashMap<String, PreparedStatement>	m_mapStmtUpdRunReport		= new HashMap<String, PreparedStatement>();	// Statement map to update records to run report
	private HashMap<String, PreparedStatement>	m_mapStmtUpdEditQuery		= new HashMap<String, PreparedStatement>();	// Statement map to update records to edit query
	private HashMap<String, PreparedStatement>	m_mapStmtUpdPowerPlay		= new HashMap<String, PreparedStatement>();	// Statement map to update records to power play
	private HashMap<String, PreparedStatement>	m_mapStmtUpdRunReportMultiple	= new HashMap<String, PreparedStatement>();	// Statement map to update multiple records to run report
	private HashMap<String, PreparedStatement>	m_mapStmtUpdEditQueryMultiple	= new HashMap<String, PreparedStatement>();	// Statement map to update multiple records to edit query

	/**
	 * Null means no usable connection. getLogStatement then returns at once, and append calls
	 * initialize again on the next event. After any SQLException the result of
	 * m_logConnection.parseException is stored here, and all prepared statements stay tied to the
	 * connection that created them.
	 */
	private Connection				m_conn						= null;			// Connection container
	// Log connection
	private LogDBConnection			m_logConnection				= null;


	/**
	 * These four fields are loaded by name through reflection in initialize, and only when
	 * isDBOracle is true, so no Oracle driver class is referenced at compile time.
	 * bindOracleCLOBToResultSet does nothing and returns -1 unless all four are set.
	 */
	private Class						OracleResultSetClass		= null;			// Class of oracle result set.
	private Method						getCLOBMethod				= null;			// Method getCLOB() in oracle result set class
	private Class						OracleClobClass				= null;			// Class of oracle CLOB.
	private Method						getCharacterOutputStreamMethod = null;			// Method getCharacterOutputStream() in oracle CLOB class


	/**
	 * Sets the appender up for writing: gets a connection if there is none, loads column sizes,
	 * prepares every statement and, on Oracle, resolves the CLOB methods. An SQLException or
	 * SQLWarning part way through leaves the statements prepared so far in place and the rest
	 * null.
	 */
	private void initialize()
	{
		// The header column list shared by most insert statements. Its 13 columns match, in order,
		// the parameter indexes that stuffHeader binds.
		String	headerNames	= null;	// String containing the header of the table

		LogIPFLog.debug( "LogJDBCAppender::initialize() - JDBC appender initial setup" );

		// getConnection also stores the connection in m_conn, so the assignment below only repeats
		// that.
		if ( m_conn == null )
		{
			// Create connection container
			LogIPFLog.debug( "LogJDBCAppender::initialize() - m_conn == null, get connection first: " + databaseURL );
			try
			{
				m_conn = getConnection( );
			}
			catch(SQLException exc) {
				// The failure is only logged, so m_conn stays null and no statement is prepared.
				// The next append will try again.
				LogIPFLog.error("LogJDBCAppender::initialize() - JSQLException when get db connection:",exc);
			}
		}

		// Everything below needs a live connection. Without one the method falls through to the
		// final debug message and prepares nothing.
		if ( m_conn != null )
		{
			LogIPFLog.debug( "LogJDBCAppender::initialize() - m_conn is NOT null." );

			try
			{
				LogIPFLog.debug( "LogJDBCAppender::initialize() - Retrieve the column size from audit db tables." );
				// Column sizes must be loaded before any event is processed, because getColumnSize
				// reads m_mapTableColumnSize to trim values. A table missing from that map makes
				// getColumnSize return -1 and the callers fall back to their default lengths.
				initColumnSize();

				// headerNames ends with a comma, so each table's own columns can be appended after
				// it inside the parentheses. Example: COGIPF_ACTION gets the 13 header columns
				// plus 5 of its own, hence 18 placeholders.
				LogIPFLog.debug( "LogJDBCAppender::initialize() - Prepare the SQL statements" );

				// creating the header
				headerNames = "COGIPF_HOST_IPADDR, COGIPF_HOST_PORT, COGIPF_PROC_ID, COGIPF_LOCALTIMESTAMP, COGIPF_TIMEZONE_OFFSET, "
						+ "COGIPF_SESSIONID, COGIPF_REQUESTID, COGIPF_STEPID, "
						+ "COGIPF_SUBREQUESTID, COGIPF_THREADID, "
						+ "COGIPF_COMPONENTID, COGIPF_BUILDNUMBER, COGIPF_LOG_LEVEL,";

				// Create insert statements
				stmtInsAction				= m_conn.prepareStatement( "INSERT INTO COGIPF_ACTION (" + headerNames + " COGIPF_OPERATION, COGIPF_TARGET_TYPE"
											+ ", COGIPF_TARGET_PATH, COGIPF_STATUS, COGIPF_ERRORDETAILS"
											+ ")" + " VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );
				// 13 header placeholders plus COGIPF_REQUESTSTRING at index 14, which bindCLOBData
				// fills on databases other than Oracle. Oracle uses stmtInsOracleNativeQuery
				// instead.
				stmtInsNativeQuery			= m_conn.prepareStatement( "INSERT INTO COGIPF_NATIVEQUERY (" + headerNames + " COGIPF_REQUESTSTRING)" + " VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );
				// This table has no shared header. stuffParamsHeader binds indexes 1 to 7, then
				// each item binds its name at 8, its value at 9 and the long value at 10.
				stmtInsParameter			= m_conn.prepareStatement( "INSERT INTO COGIPF_PARAMETER (COGIPF_LOCALTIMESTAMP, COGIPF_SESSIONID, COGIPF_REQUESTID, COGIPF_SUBREQUESTID, COGIPF_STEPID, COGIPF_OPERATION, COGIPF_TARGET_TYPE, COGIPF_PARAMETER_NAME, COGIPF_PARAMETER_VALUE, COGIPF_PARAMETER_VALUE_BLOB)" + " VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );
				// 13 header columns plus the job path, runtime, type, status and error details
				// give 18 placeholders. getLogStatement inserts a runtime of 0, and
				// needToUpdateRuntime replaces it later.
				stmtInsRunJob				= m_conn.prepareStatement( "INSERT INTO COGIPF_RUNJOB (" + headerNames + " COGIPF_JOBPATH, COGIPF_RUNTIME, COGIPF_TARGET_TYPE, COGIPF_STATUS, COGIPF_ERRORDETAILS)" + " VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );
				stmtInsRunJobStep			= m_conn.prepareStatement( "INSERT INTO COGIPF_RUNJOBSTEP (" + headerNames + " COGIPF_JOBSTEPPATH, COGIPF_RUNTIME, COGIPF_TARGET_TYPE, COGIPF_STATUS, COGIPF_ERRORDETAILS)" + " VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );
				// 13 header plus 8 columns gives 21 placeholders. Index 14 is the type, 15 the
				// report path, 16 the status, 17 the error details, 18 the runtime, 19 the report
				// name, 20 the package and 21 the model. COGIPF_EDITQUERY below has the same
				// layout with query columns.
				stmtInsRunReport				= m_conn.prepareStatement( "INSERT INTO COGIPF_RUNREPORT (" + headerNames + " COGIPF_TARGET_TYPE, COGIPF_REPORTPATH, COGIPF_STATUS, COGIPF_ERRORDETAILS, COGIPF_RUNTIME, COGIPF_REPORTNAME, COGIPF_PACKAGE, COGIPF_MODEL)" + " VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );
				stmtInsEditQuery				= m_conn.prepareStatement( "INSERT INTO COGIPF_EDITQUERY (" + headerNames + " COGIPF_TARGET_TYPE, COGIPF_QUERYPATH, COGIPF_STATUS, COGIPF_ERRORDETAILS, COGIPF_RUNTIME, COGIPF_QUERYNAME, COGIPF_PACKAGE, COGIPF_MODEL)" + " VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );
				// 13 header plus 9 logon columns gives 22 placeholders, bound by the level 40000
				// branch of getLogStatement from index 14 (operation) to 22 (tenant id).
				stmtInsUserLogon			= m_conn.prepareStatement( "INSERT INTO COGIPF_USERLOGON (" + headerNames + " COGIPF_LOGON_OPERATION, COGIPF_USERNAME, COGIPF_USERID, COGIPF_NAMESPACE, COGIPF_STATUS, COGIPF_ERRORDETAILS, COGIPF_REMOTE_IPADDR, COGIPF_CAMID, COGIPF_TENANTID)" + " VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );
				stmtInsViewReport				= m_conn.prepareStatement( "INSERT INTO COGIPF_VIEWREPORT (" + headerNames + " COGIPF_TARGET_TYPE, COGIPF_REPORTPATH, COGIPF_STATUS, COGIPF_ERRORDETAILS, COGIPF_REPORTNAME, COGIPF_PACKAGE, COGIPF_MODEL, COGIPF_REPORTFORMAT)" + " VALUES "
											+ "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );
				// 13 header plus 10 columns gives 23 placeholders. The agent run insert below adds
				// COGIPF_MESSAGEID as index 24.
				stmtInsAgentBuild				= m_conn.prepareStatement( "INSERT INTO COGIPF_AGENTBUILD (" + headerNames + " COGIPF_OPERATION, COGIPF_TARGET_TYPE, COGIPF_TARGET_PATH, COGIPF_TARGET_NAME, COGIPF_STATUS, COGIPF_ERRORDETAILS, COGIPF_AGENT_PATH, COGIPF_SCHEDULETIME, COGIPF_USER, COGIPF_EMAIL)" + " VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );
				stmtInsAgentRun				= m_conn.prepareStatement( "INSERT INTO COGIPF_AGENTRUN (" + headerNames + " COGIPF_OPERATION, COGIPF_TARGET_TYPE, COGIPF_TARGET_PATH, COGIPF_TARGET_NAME, COGIPF_STATUS, COGIPF_ERRORDETAILS, COGIPF_AGENT_PATH, COGIPF_SCHEDULETIME, COGIPF_USER, COGIPF_EMAIL, COGIPF_MESSAGEID)" + " VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );
				// Unlike the header inserts, this statement leaves out session, request, step,
				// sub-request and thread ids. That is why the threshold branch of getLogStatement
				// binds all 25 indexes itself instead of calling stuffHeader.
				stmtInsThresholdViolations	= m_conn.prepareStatement( "INSERT INTO COGIPF_THRESHOLD_VIOLATIONS (" + "COGIPF_HOST_IPADDR, COGIPF_HOST_PORT, COGIPF_PROC_ID, COGIPF_LOCALTIMESTAMP, "
						+ "COGIPF_TIMEZONE_OFFSET, COGIPF_COMPONENTID, COGIPF_BUILDNUMBER, COGIPF_LOG_LEVEL," + " "
						+ "COGIPF_OPERATION, COGIPF_TARGET_TYPE, COGIPF_TARGET_NAME, COGIPF_TARGET_PATH, COGIPF_RESOURCE_TYPE, COGIPF_RESOURCE_PATH, "
						+ "COGIPF_METRIC_NAME, COGIPF_METRIC_VALUE, COGIPF_METRIC_HEALTH, COGIPF_LOWER_AVG_THRSHLD"
						+ ", COGIPF_LOWER_AVG_THRSHLD_EXCL, COGIPF_LOWER_POOR_THRSHLD, COGIPF_LOWER_POOR_THRSHLD_EXCL, "
						+ "COGIPF_UPPER_AVG_THRSHLD, COGIPF_UPPER_AVG_THRSHLD_EXCL, COGIPF_UPPER_POOR_THRSHLD, "
						+ "COGIPF_UPPER_POOR_THRSHLD_EXCL)" + " VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );
				// 13 header plus 12 migration columns gives 25 placeholders. The error details of
				// the indication go into COGIPF_DETAILS at index 19.
				stmtInsMigration			= m_conn.prepareStatement( "INSERT INTO COGIPF_MIGRATION (" + headerNames + " COGIPF_OPERATION, "
											+ "COGIPF_TARGET_TYPE, COGIPF_TARGET_PATH, COGIPF_TARGET_NAME, COGIPF_STATUS, "
											+ "COGIPF_DETAILS, COGIPF_PACKAGE, COGIPF_MIGRATION_TASK, COGIPF_MSGNUM, "
											+ "COGIPF_SOURCE_TYPE, COGIPF_SOURCE_PATH, COGIPF_SOURCE_NAME)"
											+ " VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );

				// Create PowerPlay/Analysis log insert statements
				stmtInsPowerPlay			= m_conn.prepareStatement( "INSERT INTO COGIPF_POWERPLAY (" + headerNames + " COGIPF_TARGET_TYPE, COGIPF_REPORTPATH, COGIPF_STATUS, COGIPF_RUNTIME, COGIPF_REPORTNAME, COGIPF_PACKAGE, COGIPF_DATASOURCE, COGIPF_DATASOURCE_CONNECTION, COGIPF_CUBEPATH, COGIPF_OPERATION, COGIPF_MESSAGE, COGIPF_REQUEST_TYPE, COGIPF_SUB_COMPONENTID)" + " VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );
				// The three usage tables carry only session and request id as keys, with no
				// header. insertPowerPlayUsageTables fills them, with one row per measure,
				// dimension or level item in the log data.
				stmtInsPOWERPLAYLevelUsage = m_conn.prepareStatement( "INSERT INTO COGIPF_POWERPLAY_LEVEL_USAGE ("
						+ "COGIPF_SESSIONID, COGIPF_REQUESTID, COGIPF_DIM_CODE, COGIPF_LEVEL_CODE, "
						+ "COGIPF_LEVEL_NAME, COGIPF_LEVEL_COUNT)" + " VALUES " + "(?, ?, ?, ?, ?, ?)" );
				stmtInsPOWERPLAYDimUsage = m_conn.prepareStatement( "INSERT INTO COGIPF_POWERPLAY_DIM_USAGE (COGIPF_SESSIONID, "
						+ "COGIPF_REQUESTID, COGIPF_DIM_CODE, COGIPF_DIM_NAME, COGIPF_DIM_COUNT)" + " VALUES "
						+ "(?, ?, ?, ?, ?)" );
				stmtInsPOWERPLAYMeasureUsage = m_conn.prepareStatement( "INSERT INTO COGIPF_POWERPLAY_MEASURE_USAGE ("
						+ "COGIPF_SESSIONID, COGIPF_REQUESTID, COGIPF_MEASURE_CODE, COGIPF_MEASURE_NAME, "
						+ "COGIPF_MEASURE_COUNT)" + " VALUES " + "(?, ?, ?, ?, ?)" );

				// HumanTaskService
				stmtInsHumanTaskService = m_conn.prepareStatement( "INSERT INTO COGIPF_HUMANTASKSERVICE ("
						+ "COGIPF_HOST_IPADDR, COGIPF_HOST_PORT, COGIPF_PROC_ID, COGIPF_LOCALTIMESTAMP, COGIPF_TIMEZONE_OFFSET, "
						+ "COGIPF_SESSIONID, COGIPF_REQUESTID, COGIPF_STEPID, "
						+ "COGIPF_SUBREQUESTID, COGIPF_THREADID, COGIPF_BUILDNUMBER, "
						+ "COGIPF_OPERATION, COGIPF_TARGET_TYPE, COGIPF_TARGET_PATH, "
						+ "COGIPF_STATUS, COGIPF_LOGENTRYID, COGIPF_TASKID, "
						+ "COGIPF_TRANSACTION_TYPE, COGIPF_USER, COGIPF_TASK_PRIORITY, "
						+ "COGIPF_TASK_STATUS, COGIPF_TASK_ACTIVATION_TIME, "
						+ "COGIPF_TASK_EXPIRATION_TIME, COGIPF_TASK_NAME, "
						+ "COGIPF_TASK_SUBJECT, COGIPF_TASK_DESCRIPTION, "
						+ "COGIPF_TASK_TIMEZONEID, COGIPF_TASK_ACTUAL_OWNER, "
						+ "COGIPF_TASK_INITIATOR, COGIPF_TASK_CLASS_NAME, "
						+ "COGIPF_TASK_CLASS_OPERATION, COGIPF_TASK_COMMENT)"
						+ " VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );

				// HumanTaskServiceDetails
				stmtInsHumanTaskServiceDetails = m_conn.prepareStatement( "INSERT INTO COGIPF_HUMANTASKSERVICE_DETAIL ("
						+ "COGIPF_HOST_IPADDR, COGIPF_HOST_PORT, COGIPF_SESSIONID, COGIPF_REQUESTID, "
						+ "COGIPF_STEPID, COGIPF_SUBREQUESTID, COGIPF_TASKID, "
						+ "COGIPF_LOGENTRYID, COGIPF_NOTIFICATION_DETAILS, COGIPF_HUMANROLE_USER, "
						+ "COGIPF_HUMANROLE_ROLE, COGIPF_SUBSCRIPTION_OPERATION, "
						+ "COGIPF_SUBSCRIPTION_EVENT, COGIPF_SUBSCRIPTION_USER, "
						+ "COGIPF_TASK_MESSAGE, COGIPF_TASK_MESSAGE_TYPE, "
						+ "COGIPF_DETAIL_ID)"
						+ " VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );

				// Annotation Service
				stmtInsAnnotationService = m_conn.prepareStatement( "INSERT INTO COGIPF_ANNOTATIONSERVICE ("
						+ headerNames + " COGIPF_OPERATION, COGIPF_TARGET_TYPE"
						+ ", COGIPF_TARGET_PATH, COGIPF_ANNOTATION_ID, "
						+ "COGIPF_USER, COGIPF_PARENT_ID, "
						+ "COGIPF_CREATION_TIME, COGIPF_UPDATE_TIME)"
						+ " VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );

				// Mobile Service statement to log actions
				stmtInsMobileService				= m_conn.prepareStatement( "INSERT INTO COGIPF_MOBILESERVICE ("
						+ headerNames + " COGIPF_REPORT_TYPE, COGIPF_REPORT_PATH, COGIPF_STATUS, COGIPF_ERRORDETAILS,\t"
						+ "COGIPF_EVENT_TYPE, COGIPF_REPORT_NAME, COGIPF_STORE_ID, "
						+ "COGIPF_DEVICE_ID, COGIPF_CLIENT_CATEGORY, COGIPF_USER_AGENT, "
						+ "COGIPF_USER_NAME, COGIPF_USER_UID) "+ " VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );

				// dynamic workspace
				stmtInsRunWorkspace			= m_conn.prepareStatement( "INSERT INTO COGIPF_RUNWORKSPACE (" + headerNames
						+ " COGIPF_WORKSPACENAME, COGIPF_SEARCHPATH, COGIPF_STOREID)"
						+ " VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );

				// Both workspace inserts follow the 13 header placeholders with their own columns:
				// three for COGIPF_RUNWORKSPACE (16 in all) and seven for the widget table (20 in
				// all). getLogStatementForWorkspace binds them from index 14 upward.
				stmtInsRunWorkspaceWidget			= m_conn.prepareStatement( "INSERT INTO COGIPF_RUNWORKSPACE_WIDGET (" + headerNames
						+ " COGIPF_DEFAULTTITLE, COGIPF_CUSTOMIZEDTITLE, COGIPF_SOURCENAME, COGIPF_WIDGETTYPE, "
						+ "COGIPF_SEARCHPATH, COGIPF_ORGREPSEARCHPATH, COGIPF_STOREID)"
						+ " VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );

				// On Oracle, variants that write EMPTY_CLOB() into the long-text columns are
				// prepared in addition to the generic statements above. The Oracle paths then
				// select the new row and stream the text into that CLOB.
				if (isDBOracle())
				{
					initStmtForOracle(headerNames);
				}

				// Create select statements
				stmtSelRunJob				= m_conn.prepareStatement( genSQLStatementSelect( "COGIPF_RUNJOB", false, true ) );
				// Run job and run job step statements are built with withSubReqid false, so their
				// WHERE clause has the request id and, in the StepId variants, the step id as
				// parameter 2.
				stmtSelRunJobWoStepId		= m_conn.prepareStatement( genSQLStatementSelect( "COGIPF_RUNJOB", false, false ) );
				stmtSelRunJobStep			= m_conn.prepareStatement( genSQLStatementSelect( "COGIPF_RUNJOBSTEP", false, true ) );
				stmtSelRunJobStepWoStepId	= m_conn.prepareStatement( genSQLStatementSelect( "COGIPF_RUNJOBSTEP", false, false ) );

				// genSQLStatementSelect(table, withSubReqid, withStepid): "SubReqId-NoStepId", for
				// example, yields "WHERE (COGIPF_REQUESTID = ? AND COGIPF_SUBREQUESTID = ?)" with
				// two parameters.
				m_mapStmtSelRunReport.put("SubReqId-StepId",
						m_conn.prepareStatement(genSQLStatementSelect("COGIPF_RUNREPORT", true, true)));
				m_mapStmtSelRunReport.put("SubReqId-NoStepId",
						m_conn.prepareStatement(genSQLStatementSelect("COGIPF_RUNREPORT", true, false)));
				m_mapStmtSelRunReport.put("NoSubReqId-StepId",
						m_conn.prepareStatement(genSQLStatementSelect("COGIPF_RUNREPORT", false, true)));
				m_mapStmtSelRunReport.put("NoSubReqId-NoStepId",
						m_conn.prepareStatement(genSQLStatementSelect("COGIPF_RUNREPORT", false, false)));

				m_mapStmtSelEditQuery.put("SubReqId-StepId",
						m_conn.prepareStatement(genSQLStatementSelect("COGIPF_EDITQUERY", true, true)));
				m_mapStmtSelEditQuery.put("SubReqId-NoStepId",
						m_conn.prepareStatement(genSQLStatementSelect("COGIPF_EDITQUERY", true, false)));
				m_mapStmtSelEditQuery.put("NoSubReqId-StepId",
						m_conn.prepareStatement(genSQLStatementSelect("COGIPF_EDITQUERY", false, true)));
				m_mapStmtSelEditQuery.put("NoSubReqId-NoStepId",
						m_conn.prepareStatement(genSQLStatementSelect("COGIPF_EDITQUERY", false, false)));

				// The PowerPlay select uses SELECT * because needToUpdateRuntimePP reads most
				// stored columns by name and falls back to them when the new indication leaves a
				// value empty.
				m_mapStmtSelPowerPlay.put("SubReqId-StepId",
						m_conn.prepareStatement(genSQLStatementSelectPP(true, true)));
				m_mapStmtSelPowerPlay.put("SubReqId-NoStepId",
						m_conn.prepareStatement(genSQLStatementSelectPP(true, false)));
				m_mapStmtSelPowerPlay.put("NoSubReqId-StepId",
						m_conn.prepareStatement(genSQLStatementSelectPP(false, true)));
				m_mapStmtSelPowerPlay.put("NoSubReqId-NoStepId",
						m_conn.prepareStatement(genSQLStatementSelectPP(false, false)));

				// Parameter selects are used only by putParametersOracle, to find the row it has
				// just inserted by request id and parameter name (plus sub-request and step when
				// present) and write its CLOB.
				m_mapStmtSelParameter.put("SubReqId-StepId",
						m_conn.prepareStatement(genSQLStatementSelectParameter(true, true)));
				m_mapStmtSelParameter.put("SubReqId-NoStepId",
						m_conn.prepareStatement(genSQLStatementSelectParameter(true, false)));
				m_mapStmtSelParameter.put("NoSubReqId-StepId",
						m_conn.prepareStatement(genSQLStatementSelectParameter(false, true)));
				m_mapStmtSelParameter.put("NoSubReqId-NoStepId",
						m_conn.prepareStatement(genSQLStatementSelectParameter(false, false)));

				// On Oracle the native query select adds FOR UPDATE, so the rows it returns are
				// locked while bindOracleCLOBToResultSet writes into their CLOB. That write
				// happens inside the transaction getLogStatement opens with autocommit off.
				if ( isDBOracle() )
				{
					stmtSelNativeQuery = m_conn.prepareStatement( "SELECT COGIPF_REQUESTSTRING"
							+ " FROM COGIPF_NATIVEQUERY"
							+ " WHERE (COGIPF_REQUESTID = ? AND COGIPF_STEPID = ?)" + " FOR UPDATE" );
				}
				else
				{
					stmtSelNativeQuery = m_conn.prepareStatement( "SELECT COGIPF_REQUESTSTRING"
							+ " FROM COGIPF_NATIVEQUERY"
							+ " WHERE (COGIPF_REQUESTID = ? AND COGIPF_STEPID = ?)" );
				}

				if ( isDBOracle() )
				{
					stmtSelNativeQueryWoStepId = m_conn.prepareStatement( "SELECT COGIPF_REQUESTSTRING"
							+ " FROM COGIPF_NATIVEQUERY"
							+ " WHERE (COGIPF_REQUESTID = ?)" + " FOR UPDATE" );
				}
				else
				{
					stmtSelNativeQueryWoStepId = m_conn.prepareStatement( "SELECT COGIPF_REQUESTSTRING"
							+ " FROM COGIPF_NATIVEQUERY"
							+ " WHERE (COGIPF_REQUESTID = ?)" );
				}

				// Used only on Oracle after inserting a human task row. The key includes the
				// generated COGIPF_LOGENTRYID, so the select finds the row just written, and its
				// three CLOB columns are filled from the result set.
				stmtSelHumanTaskService = m_conn.prepareStatement( "SELECT COGIPF_TASK_NAME, COGIPF_TASK_SUBJECT, COGIPF_TASK_DESCRIPTION"
						+ " FROM COGIPF_HUMANTASKSERVICE"
						+ " WHERE ("
						+ "COGIPF_HOST_IPADDR = ? AND COGIPF_HOST_PORT = ? AND "
						+ "COGIPF_REQUESTID = ? AND COGIPF_STEPID = ? AND "
						+ "COGIPF_SUBREQUESTID = ? AND COGIPF_TASKID = ? AND "
						+ "COGIPF_LOGENTRYID = ?)" );

				stmtSelHumanTaskServiceDetails = m_conn.prepareStatement( "SELECT COGIPF_NOTIFICATION_DETAILS, COGIPF_TASK_MESSAGE"
						+ " FROM COGIPF_HUMANTASKSERVICE_DETAIL"
						+ " WHERE ("
						+ "COGIPF_HOST_IPADDR = ? AND COGIPF_HOST_PORT = ? AND "
						+ "COGIPF_REQUESTID = ? AND COGIPF_STEPID = ? AND "
						+ "COGIPF_SUBREQUESTID = ? AND COGIPF_TASKID = ? AND "
						+ "COGIPF_LOGENTRYID = ? AND COGIPF_DETAIL_ID = ?)" );

				// Keyed by request id and user uid. When it finds a row, the mobile branch updates
				// the runtime; when it finds none, the branch inserts a new row.
				stmtSelMobileService = m_conn.prepareStatement( "SELECT * FROM COGIPF_MOBILESERVICE"
						+ " WHERE COGIPF_REQUESTID = ? AND COGIPF_USER_UID = ?" );

				// Create update statements
				stmtUpdRunJob				= m_conn.prepareStatement( genSQLStatementUpdate( "COGIPF_RUNJOB", false, false, true ) );
				// genSQLStatementUpdate(table, isMultiple, withSubReqid, withStepid). Run job
				// statements never include the sub-request id, matching the selects above.
				stmtUpdRunJobWoStepId		= m_conn.prepareStatement( genSQLStatementUpdate( "COGIPF_RUNJOB", false, false, false ) );
				stmtUpdRunJobStep			= m_conn.prepareStatement( genSQLStatementUpdate( "COGIPF_RUNJOBSTEP", false, false, true ) );
				stmtUpdRunJobStepWoStepId	= m_conn.prepareStatement( genSQLStatementUpdate( "COGIPF_RUNJOBSTEP", false, false, false ) );
				// Mobile updates always filter on COGIPF_REQUESTID and COGIPF_USER_UID. With
				// isMultiple they also reset timestamp, status and error details.
				stmtUpdMobileService = m_conn.prepareStatement( genSQLStatementUpdateMobile( "COGIPF_MOBILESERVICE", false ) );
				stmtUpdMobileServiceMultiple = m_conn.prepareStatement( genSQLStatementUpdateMobile( "COGIPF_MOBILESERVICE", true ) );

				m_mapStmtUpdRunReport.put("SubReqId-StepId",
						m_conn.prepareStatement(genSQLStatementUpdate("COGIPF_RUNREPORT", false, true, true)));
				m_mapStmtUpdRunReport.put("SubReqId-NoStepId",
						m_conn.prepareStatement(genSQLStatementUpdate("COGIPF_RUNREPORT", false, true, false)));
				m_mapStmtUpdRunReport.put("NoSubReqId-StepId",
						m_conn.prepareStatement(genSQLStatementUpdate("COGIPF_RUNREPORT", false, false, true)));
				m_mapStmtUpdRunReport.put("NoSubReqId-NoStepId",
						m_conn.prepareStatement(genSQLStatementUpdate("COGIPF_RUNREPORT", false, false, false)));

				m_mapStmtUpdEditQuery.put("SubReqId-StepId",
						m_conn.prepareStatement(genSQLStatementUpdate("COGIPF_EDITQUERY", false, true, true)));
				m_mapStmtUpdEditQuery.put("SubReqId-NoStepId",
						m_conn.prepareStatement(genSQLStatementUpdate("COGIPF_EDITQUERY", false, true, false)));
				m_mapStmtUpdEditQuery.put("NoSubReqId-StepId",
						m_conn.prepareStatement(genSQLStatementUpdate("COGIPF_EDITQUERY", false, false, true)));
				m_mapStmtUpdEditQuery.put("NoSubReqId-NoStepId",
						m_conn.prepareStatement(genSQLStatementUpdate("COGIPF_EDITQUERY", false, false, false)));

				m_mapStmtUpdPowerPlay.put("SubReqId-StepId",
						m_conn.prepareStatement(genSQLStatementUpdatePP(true, true)));
				m_mapStmtUpdPowerPlay.put("SubReqId-NoStepId",
						m_conn.prepareStatement(genSQLStatementUpdatePP(true, false)));
				m_mapStmtUpdPowerPlay.put("NoSubReqId-StepId",
						m_conn.prepareStatement(genSQLStatementUpdatePP(false, true)));
				m_mapStmtUpdPowerPlay.put("NoSubReqId-NoStepId",
						m_conn.prepareStatement(genSQLStatementUpdatePP(false, false)));

				// The Multiple variants put runtime at 1, timestamp at 2, status at 3 and error
				// details at 4, so the request id moves to index 5. needToUpdateRuntime binds them
				// with that offset.
				stmtUpdRunJobMultiple		= m_conn.prepareStatement( genSQLStatementUpdate( "COGIPF_RUNJOB", true, false, true ) );
				stmtUpdRunJobWoStepIdMultiple = m_conn.prepareStatement( genSQLStatementUpdate( "COGIPF_RUNJOB", true, false, false ) );
				stmtUpdRunJobStepMultiple	= m_conn.prepareStatement( genSQLStatementUpdate( "COGIPF_RUNJOBSTEP", true, false, true ) );
				stmtUpdRunJobStepWoStepIdMultiple = m_conn.prepareStatement( genSQLStatementUpdate( "COGIPF_RUNJOBSTEP", true, false, false ) );

				m_mapStmtUpdRunReportMultiple.put("SubReqId-StepId",
						m_conn.prepareStatement(genSQLStatementUpdate("COGIPF_RUNREPORT", true, true, true)));
				m_mapStmtUpdRunReportMultiple.put("SubReqId-NoStepId",
						m_conn.prepareStatement(genSQLStatementUpdate("COGIPF_RUNREPORT", true, true, false)));
				m_mapStmtUpdRunReportMultiple.put("NoSubReqId-StepId",
						m_conn.prepareStatement(genSQLStatementUpdate("COGIPF_RUNREPORT", true, false, true)));
				m_mapStmtUpdRunReportMultiple.put("NoSubReqId-NoStepId",
						m_conn.prepareStatement(genSQLStatementUpdate("COGIPF_RUNREPORT", true, false, false)));

				m_mapStmtUpdEditQueryMultiple.put("SubReqId-StepId",
						m_conn.prepareStatement(genSQLStatementUpdate("COGIPF_EDITQUERY", true, true, true)));
				m_mapStmtUpdEditQueryMultiple.put("SubReqId-NoStepId",
						m_conn.prepareStatement(genSQLStatementUpdate("COGIPF_EDITQUERY", true, true, false)));
				m_mapStmtUpdEditQueryMultiple.put("NoSubReqId-StepId",
						m_conn.prepareStatement(genSQLStatementUpdate("COGIPF_EDITQUERY", true, false, true)));
				m_mapStmtUpdEditQueryMultiple.put("NoSubReqId-NoStepId",
						m_conn.prepareStatement(genSQLStatementUpdate("COGIPF_EDITQUERY", true, false, false)));

				// Resolving the Oracle CLOB methods fails separately from statement preparation.
				// An exception here is only logged, the statements stay usable, and Oracle CLOB
				// columns then stay empty because bindOracleCLOBToResultSet returns -1.
				try
				{
					if(isDBOracle()) {

						// Loading method OracleResultSet.getCLOB()
						OracleResultSetClass = Class.forName("oracle.jdbc.OracleResultSet");
						if ( OracleResultSetClass != null )
						{
							// getCLOB is looked up with a String parameter, so the CLOB is later
							// fetched by column name, such as "COGIPF_REQUESTSTRING".
							getCLOBMethod = OracleResultSetClass.getMethod("getCLOB", new Class[] {String.class});
						}
						// Loading method CLOB.getCharacterOutputStream()
						OracleClobClass = Class.forName( "oracle.sql.CLOB");
						if ( OracleClobClass != null )
						{
							// A null parameter array selects the no-argument
							// getCharacterOutputStream, whose Writer streams text into the CLOB.
							getCharacterOutputStreamMethod = OracleClobClass.getMethod("getCharacterOutputStream", null);
						}

					}
				}
				catch ( Exception exc )
				{
					LogIPFLog.error( "LogJDBCAppender::initialize() - Exception when load getCLOB method for ORACLE thin.", exc );
				}
			}
			catch ( SQLWarning exc )
			{
				// SQLWarning extends SQLException, so it must be caught first. Here it ends setup
				// without replacing m_conn, leaving statements not yet prepared as null.
				LogIPFLog.error( "LogJDBCAppender::initialize() - SQLWarning: ", exc );
				return;
			}
			catch ( SQLException exc )
			{
				// parseException decides which connection, possibly null, is kept. A null result
				// makes append call initialize again on the next event.
				LogIPFLog.error( "LogJDBCAppender::initialize() - SQLException: ", exc );
				m_conn = m_logConnection.parseException("Failure",exc);
				return;
			}
		}


		LogIPFLog.debug( "LogJDBCAppender::initialize() - JDBC appender initial setup succeed." );
	}
    /**
     * Oracle-only inserts that write EMPTY_CLOB() into the long-text columns, which are listed
     * last so the bound indexes line up with the generic statements. initStmtForOracle prepares
     * them.
     */
    private PreparedStatement stmtInsOracleNativeQuery;
    private PreparedStatement stmtInsOracleParameter;
    private PreparedStatement stmtInsOracleHumanTaskService;
    private PreparedStatement stmtInsOracleHumanTaskServiceDetails;
    /**
     * The text written as the request id when it is empty, as the literal used by stuffHeader,
     * stuffParamsHeader and the human task helpers.
     */
    private static final String emptyRequestID = "empty ReqID";
    private static final String m_emptyString = "";
    /**
     * Set by setDBType and passed to LogDBConnection in activateOptions. The value 8 switches
     * metadata lookups to lower-case names.
     */
    private int databaseType;
    private String m_databaseDriver;
  
    /**
     * Fallback byte limits for getErrorMessage and getObjectPath when getColumnSize returns -1 or
     * 0.
     */
    private static final int ERROR_MESSAGE_MAX_LENGTH = 2000;
	private static final int TARGET_PATH_MAX_LENGTH = 1024;
	
    // used on initColumnSize()
    private HashMap<String, HashMap<String, Integer>> m_mapTableColumnSize = new HashMap<String, HashMap<String, Integer>>();  // Map<table name, Map<column nane, column size>>
   
    /**
     * Affects only the table-name pattern passed to the metadata query. Keys in
     * m_mapTableColumnSize are upper-cased in every case, so lookups always use upper-case names.
     */
    private boolean isNameInLowerCase = false;  // If the DB name (table name/column name) is case-insensitive, we supply the name in lowercase.

//////// PUBLIC METHODS ////////
    
    /// Options ///
    
    public void activateOptions() {
        // Copies URL, password, type and driver into a fresh LogDBConnection. setDBType and
        // setDriver must therefore run before this call for their values to take effect. The user
        // comes from LogIPFConfigure, not from the appender's own user property. getConnection and
        // every SQLException handler use m_logConnection, so this must run before the first event.
        m_logConnection = new LogDBConnection(); 
        m_logConnection.setURL(databaseURL);
        m_logConnection.setUser(LogIPFConfigure.getDBUser());
        m_logConnection.setPassword(databasePassword);
        m_logConnection.setType(databaseType);
        m_logConnection.setDriver(m_databaseDriver);
    }
        
    //  close - defined from the Appender implementation super class.
    public void close() {
        // Closes the connection held by LogDBConnection. Any exception, including a
        // NullPointerException when activateOptions never ran, is swallowed, so shutting down
        // never fails here.
        try {
            // Close DB connection
            this.m_logConnection.closeConnection();
        } catch (Exception e) {
            // Write nothing.
        }           
    }
    
    //  append - override the superclass implementation.
    @Override
    public void append(LoggingEvent event)
    {
        // Only indications of group 1 reach the database. The message must implement
        // ILogIndication, since this cast sits outside the try block.
        if (((ILogIndication) event.getMessage()).getGroup() != 1) {
            // only indications of group 1 are logged to the database
            return;
        }
        // Setup is lazy: it runs on the first accepted event and again whenever an earlier failure
        // left m_conn null.
        if(null == m_conn) {  
			initialize();
        }
        // In log4j's JDBCAppender, super.append buffers the event and, when flushing, calls
        // getLogStatement for each event and passes the result to execute. Here getLogStatement
        // does the writing and execute is empty. Exceptions are dropped because logging them could
        // re-enter this appender.
        try {
            super.append(event);
        } catch(Exception e) {
            // No handling, because we do not want to log again.
        }
    }

    /**
	 * Determine which table/column name has to be in lower case .
	 * (The name is expected to be in upper case).
     */
    private void setIsNameInLowerCase() {
    	// Called from setDBType, so a later change of type updates the flag. Only type 8 selects
    	// lower case.
    	if (this.getDBType() == 8) {
    		isNameInLowerCase = true;
    	} else {
    		isNameInLowerCase = false;
    	}
    }

    /**
	 * Get the table/column name in proper case .
	 * (The name is expected to be in upper case).
     * @param name - table name/column name
     * @return name - table/column name in proper case 
     */
    private String getNameInProperCase(String name) {
    	// Example: with the flag set, "COGIPF" becomes "cogipf". A null name is returned as is.
    	if (isNameInLowerCase && name != null) {
    		return name.toLowerCase();
    	}
    	return name;
    }
    
    /**
     * Get max column lengths for all tables.
     * @param conn
     * @param tableColMap : output parameter Map<table name, Map<column nane, column size>>
     */
    protected void initColumnSize(Connection conn, HashMap<String, HashMap<String, Integer>> tableColMap) {
        // Fills tableColMap with upper-case table name mapped to (upper-case column name mapped to
        // size), for every table whose name starts with the COGIPF prefix. Missing arguments make
        // it return without doing anything.
        if (conn == null || tableColMap == null)
            return;
        try {
            DatabaseMetaData meta = conn.getMetaData();
            // null catalog and schema leave those unrestricted. In JDBC metadata patterns "_"
            // matches any single character and "%" any run, so "COGIPF_%" matches any name that
            // has at least one character after "COGIPF", and "%" selects every column.
            ResultSet columnRS = meta.getColumns(null, null, getNameInProperCase("COGIPF") + "_%", "%");
            while (columnRS.next()) {
                // Column 3 of DatabaseMetaData.getColumns is TABLE_NAME. Upper-casing it below
                // lets lookups use the upper-case literals written in the code, whatever case the
                // database reports.
                String dbTableName = columnRS.getString(3);
                if (dbTableName != null && dbTableName.length() > 0) {
                    // Creates the inner map the first time a table appears, so all of a table's
                    // columns collect under one key.
                    HashMap<String, Integer> colSizeMap = tableColMap.get(dbTableName.toUpperCase());
                    if (colSizeMap == null) {
                        colSizeMap = new HashMap<String, Integer>();
                        tableColMap.put(dbTableName.toUpperCase(), colSizeMap);
                    }

                    String dbColumnName = columnRS.getString(4);  // 4. COLUMN_NAME String => column name
                    if (dbColumnName != null && dbColumnName.length() > 0) {
                        // COLUMN_SIZE is stored as reported. processColumnValue later compares it
                        // against the UTF-8 byte length of each value.
                        int colSize = columnRS.getInt(7);  // 7. COLUMN_SIZE int => column size
                        colSizeMap.put(dbColumnName.toUpperCase(), colSize);
                        LogIPFLog.debug("LogJDBCAppender::initColumnSize() - tableName: '" + dbTableName + "', columnName: '" + dbColumnName + "', columnSize: '" + String.valueOf(colSize) + "'.");
                    }
                }
            }
        } catch (SQLException e) {
            // On failure the map keeps whatever was read before the error, and lookups for missing
            // tables return -1.
            LogIPFLog.error("LogJDBCAppender::initColumnSize() - Could not get the database metadata.", e);
        }
    }
    
    /**
     * Returns the live map, not a copy, so a test sees later changes.
     */
    protected HashMap<String, HashMap<String, Integer>> getColumnSizeMapForTesting() {
    	return m_mapTableColumnSize;
    }

    /**
     * Fills the shared map from the appender's own connection. initialize calls it before
     * preparing statements.
     */
    private void initColumnSize() {
    	initColumnSize(m_conn, m_mapTableColumnSize);
    }
    
    /**
     * Get the max column length for the column on the table.
     * @param tableName
     * @param colName
     * @return (int) column length, return -1 on error. 
     */
    private int getColumnSize(String tableName, String colName) {
    	int colLen = -1;
    	try {
    		HashMap<String, Integer> testmap = m_mapTableColumnSize.get(tableName);
    		// A missing table gives a null inner map and a missing column gives a null Integer.
    		// Either way the NullPointerException is caught, logged and -1 returned. A stored size
    		// of 0 or less also ends as -1, which callers treat as "use a default".
    		colLen = testmap.get(colName).intValue();
    		if (colLen > 0)
    			return colLen;
    	} catch (Exception e) {
    		LogIPFLog.error("LogJDBCAppender::getColumnSize() - Could not get column size for table '"+tableName+"', column '"+colName+"', ", e);
    	}
    	return -1;
    }
    
    /**
     * Prepares the Oracle inserts that place EMPTY_CLOB() in the long-text columns. Those columns
     * are moved to the end of each column list, so the question-mark indexes for the shared
     * columns are the same as in the generic statements, with one exception. In the human task
     * insert, index 24 onward shifts, because name, subject and description become trailing CLOBs.
     */
    private void initStmtForOracle(String headerNames) throws SQLException {
        /************************** NativeQuery Statements  *************************************/
        stmtInsOracleNativeQuery = m_conn.prepareStatement("INSERT INTO COGIPF_NATIVEQUERY ("+headerNames+" COGIPF_REQUESTSTRING)"+
                " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, EMPTY_CLOB())");

		/************************** Parameter Statements *************************************/
        stmtInsOracleParameter = m_conn.prepareStatement("INSERT INTO COGIPF_PARAMETER (COGIPF_LOCALTIMESTAMP, " +
                "COGIPF_SESSIONID, COGIPF_REQUESTID, COGIPF_SUBREQUESTID, COGIPF_STEPID, COGIPF_OPERATION," +
                " COGIPF_TARGET_TYPE, COGIPF_PARAMETER_NAME, COGIPF_PARAMETER_VALUE, COGIPF_PARAMETER_VALUE_BLOB)"+
                " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, EMPTY_CLOB())");
        	/************************** Human Task Service Statements *************************************/
        stmtInsOracleHumanTaskService = m_conn.prepareStatement("INSERT INTO COGIPF_HUMANTASKSERVICE" +
        		" (COGIPF_HOST_IPADDR, COGIPF_HOST_PORT, COGIPF_PROC_ID, COGIPF_LOCALTIMESTAMP, COGIPF_TIMEZONE_OFFSET, " +
                "COGIPF_SESSIONID, COGIPF_REQUESTID, COGIPF_STEPID, COGIPF_SUBREQUESTID, " +
                "COGIPF_THREADID, COGIPF_BUILDNUMBER, COGIPF_OPERATION," +
                " COGIPF_TARGET_TYPE, COGIPF_TARGET_PATH, COGIPF_STATUS, COGIPF_LOGENTRYID, COGIPF_TASKID, COGIPF_TRANSACTION_TYPE," +
                " COGIPF_USER, COGIPF_TASK_PRIORITY, COGIPF_TASK_STATUS, COGIPF_TASK_ACTIVATION_TIME, COGIPF_TASK_EXPIRATION_TIME, " +
                "COGIPF_TASK_TIMEZONEID, COGIPF_TASK_ACTUAL_OWNER, COGIPF_TASK_INITIATOR, COGIPF_TASK_CLASS_NAME,  " +
                "COGIPF_TASK_CLASS_OPERATION, COGIPF_TASK_COMMENT, COGIPF_TASK_NAME, COGIPF_TASK_SUBJECT, COGIPF_TASK_DESCRIPTION)" +
                " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, EMPTY_CLOB(), EMPTY_CLOB(), EMPTY_CLOB())");
        // Details rows bind 15 values. COGIPF_TASK_MESSAGE and COGIPF_NOTIFICATION_DETAILS are
        // created empty and, for task message and notification entries, filled through the detail
        // select.
        stmtInsOracleHumanTaskServiceDetails = m_conn.prepareStatement("INSERT INTO COGIPF_HUMANTASKSERVICE_DETAIL" +
        		" (COGIPF_HOST_IPADDR, COGIPF_HOST_PORT, COGIPF_SESSIONID, COGIPF_REQUESTID, COGIPF_STEPID," +
        		" COGIPF_SUBREQUESTID, COGIPF_TASKID, COGIPF_LOGENTRYID, COGIPF_HUMANROLE_USER," +
        		"COGIPF_HUMANROLE_ROLE, COGIPF_SUBSCRIPTION_OPERATION, "+
                " COGIPF_SUBSCRIPTION_EVENT, COGIPF_SUBSCRIPTION_USER, COGIPF_TASK_MESSAGE_TYPE, COGIPF_DETAIL_ID, COGIPF_TASK_MESSAGE, COGIPF_NOTIFICATION_DETAILS)"+
                " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, EMPTY_CLOB(), EMPTY_CLOB())");
   }
	/**
	 * Generate the UPDATE statement of the runtime for the given table
	 * @return String SQL statement
	 */
	private String genSQLStatementUpdate(String tableName, boolean isMultiple, boolean withSubReqid, boolean withStepid) {
		// Example: ("COGIPF_RUNREPORT", false, true, false) builds "UPDATE COGIPF_RUNREPORT SET
		// COGIPF_RUNTIME = ? WHERE (COGIPF_REQUESTID = ? AND COGIPF_SUBREQUESTID = ?)". Runtime is
		// at 1, request at 2 and sub-request at 3, or request moves to 5 when isMultiple adds
		// three SET columns.
		String setClause = isMultiple ? ", COGIPF_LOCALTIMESTAMP = ?, COGIPF_STATUS = ?, COGIPF_ERRORDETAILS = ?" : "" ;
		String whereClause1 = withSubReqid ? " AND COGIPF_SUBREQUESTID = ?" : "" ;
		String whereClause2 = withStepid ? " AND COGIPF_STEPID = ?" : "" ;
		return "UPDATE " + tableName + " SET COGIPF_RUNTIME = ?" + setClause + " WHERE (COGIPF_REQUESTID = ?"
				+ whereClause1 + whereClause2 + ")" ;
	}

	/**
	 * Generate the UPDATE statement for the Powerplay table
	 * @return String SQL statement
	 */
	private String genSQLStatementUpdatePP(boolean withSubReqid, boolean withStepid) {
		// The 13 SET placeholders come first, so the request id is parameter 14, followed by
		// sub-request and step when included, as needToUpdateRuntimePP binds them.
		String whereClause1 = withSubReqid ? " AND COGIPF_SUBREQUESTID = ?" : "" ;
		String whereClause2 = withStepid ? " AND COGIPF_STEPID = ?" : "" ;
		return "UPDATE COGIPF_POWERPLAY SET COGIPF_LOCALTIMESTAMP = ?, COGIPF_TARGET_TYPE = ?, COGIPF_REPORTPATH = ?, COGIPF_STATUS = ?, COGIPF_RUNTIME = ?, COGIPF_REPORTNAME = ?, COGIPF_PACKAGE = ?, COGIPF_DATASOURCE = ?, COGIPF_DATASOURCE_CONNECTION = ?, COGIPF_OPERATION = ?, COGIPF_MESSAGE = ?, COGIPF_REQUEST_TYPE  = ?, COGIPF_SUB_COMPONENTID = ? WHERE (COGIPF_REQUESTID = ?"
				+ whereClause1 + whereClause2 + ")" ;
	}

	/**
	 * Generate the UPDATE statement of the runtime for a mobile table, keyed by request and user
	 * @return String SQL statement
	 */
	private String genSQLStatementUpdateMobile(String tableName, boolean isMultiple) {
		// Mobile rows are identified by request id and user uid, so the WHERE clause has no
		// sub-request or step options. Request is at 2 (or 5 with isMultiple) and user uid right
		// after it.
		String setClause = isMultiple ? ", COGIPF_LOCALTIMESTAMP = ?, COGIPF_STATUS = ?, COGIPF_ERRORDETAILS = ?" : "" ;
		return "UPDATE " + tableName + " SET COGIPF_RUNTIME = ?" + setClause
				+ " WHERE (COGIPF_REQUESTID = ? AND COGIPF_USER_UID = ?)" ;
	}

	/**
	 * Generate the SELECT statement of timestamp, status and runtime for the given table
	 * @return String SQL statement
	 */
	private String genSQLStatementSelect(String tableName, boolean withSubReqid, boolean withStepid) {
		// WHERE parameters are in the order request, sub-request, step. Callers bind step at index
		// 2 when there is no sub-request, and at 3 when there is one.
		String whereClause1 = withSubReqid ? " AND COGIPF_SUBREQUESTID = ?" : "" ;
		String whereClause2 = withStepid ? " AND COGIPF_STEPID = ?" : "" ;
		return "SELECT COGIPF_LOCALTIMESTAMP, COGIPF_STATUS, COGIPF_RUNTIME FROM " + tableName
				+ " WHERE (COGIPF_REQUESTID = ?" + whereClause1 + whereClause2 + ")" ;
	}

	/**
	 * Generate the SELECT statement of a parameter value
	 * @return String SQL statement
	 */
	private String genSQLStatementSelectParameter(boolean withSubReqid, boolean withStepid) {
		// The parameter name sits at index 2, right after the request id, so optional sub-request
		// and step ids start at index 3.
		String whereClause1 = withSubReqid ? " AND COGIPF_SUBREQUESTID = ?" : "" ;
		String whereClause2 = withStepid ? " AND COGIPF_STEPID = ?" : "" ;
		return "SELECT COGIPF_PARAMETER_VALUE_BLOB FROM COGIPF_PARAMETER WHERE (COGIPF_REQUESTID = ? AND COGIPF_PARAMETER_NAME = ?"
				+ whereClause1 + whereClause2 + ")" ;
	}

	/**
	 * Generate the SELECT statement for the Powerplay table
	 * @return String SQL statement
	 */
	private String genSQLStatementSelectPP(boolean withSubReqid, boolean withStepid) {
		// All columns are selected because needToUpdateRuntimePP copies stored values into the
		// update when the new indication lacks them.
		String whereClause1 = withSubReqid ? " AND COGIPF_SUBREQUESTID = ?" : "" ;
		String whereClause2 = withStepid ? " AND COGIPF_STEPID = ?" : "" ;
		return "SELECT * FROM COGIPF_POWERPLAY WHERE (COGIPF_REQUESTID = ?" + whereClause1 + whereClause2 + ")" ;
	}
	
	/**
	 * Get the ErrorMessage of AuditAccessLog
	 */
	private String getErrorMessage(LogAuditAccessIndication aind, int colLen) {
		// A non-positive length means the size lookup failed, so 2000 bytes is used. Example:
		// getColumnSize returned -1, so the message is cut to at most 2000 UTF-8 bytes, keeping
		// its start.
		int colSize = colLen ;
		if (colLen <= 0) {
			colSize = ERROR_MESSAGE_MAX_LENGTH ;
			LogIPFLog.debug("LogJDBCAppender::getErrorMessage() - Set colSize to ERROR_MESSAGE_MAX_LENGTH: " + String.valueOf(colSize));			
		}
		
		String tmpErrorMessage = processColumnValue(aind.getErrorMessage(), colSize);
		LogIPFLog.debug("LogJDBCAppender::getErrorMessage() - processColumnValue() return: '" + tmpErrorMessage + "'.");
		return tmpErrorMessage;
	}
	
	/**
	 * Get the ObjectPath
	 */
	private String getObjectPath(LogAuditAccessIndication aind, int colLen) {
		// Falls back to 1024 bytes when the column size is unknown. A null object path becomes ""
		// through processColumnValue.
		int colSize = colLen ;
		if (colLen <= 0) {
			colSize = TARGET_PATH_MAX_LENGTH ;
		}
		return processColumnValue(aind.getObjectPath(), colSize);
	}
	
	/**
	 * process the value of column so that it fits the column size in UTF-8 bytes
	 * @param bTruncRight true to cut from the end, false to cut from the start
	 */
	private String processColumnValue(String colVal, int colLen, boolean bTruncRight) {
		// Returns "" for null and returns the value unchanged when colLen is 0 or less or the
		// value already fits. It measures UTF-8 bytes, not characters, so multibyte text is
		// trimmed further than its character count suggests.
		String resVal = "" ;
		if (colVal == null) {
			return resVal ;
		}
		resVal = colVal ;
		// length is exceed the real length 
		try {
			// If encoding throws, the catch below logs it and the value is returned untrimmed.
			byte[] resValBytes = resVal.getBytes("UTF-8");
			if (colLen > 0 && resValBytes.length > colLen) {
				LogIPFLog.debug("LogJDBCAppender::processColumnValue() - value exceed column size in bytes. " + 
						"Expected column size: '" + String.valueOf(colLen) + ", " +
						"Value: '" + resVal + "', Bytes: '" + resValBytes.length + "'."); 
				// try first simple truncate
				int exceedBytes = resValBytes.length - colLen; 
				// resVal length is enough to simple truncate
				if (exceedBytes < resVal.length()) {
					// Dropping exceedBytes characters removes at least that many bytes, since each
					// character encodes to at least one byte. Example: "abcdé" is 6 bytes, and
					// with colLen 5 the excess is 1, so one character is cut, leaving "abcd" (4
					// bytes).
					if (bTruncRight) {
						resVal = resVal.substring(0, resVal.length() - exceedBytes) ;
					} else {
						// Cutting from the left keeps the tail. The package and model columns use
						// this so the end of the name survives.
						resVal = resVal.substring(exceedBytes, resVal.length()) ; 
					}
				} else {
					// need the binary chop of the value
					resVal = truncateMultibyteString(resVal, colLen, bTruncRight) ;
				}
				LogIPFLog.debug("LogJDBCAppender::processColumnValue() - Value after truncation: '" + resVal + "'.");
			}
		} catch (Exception e) {
			LogIPFLog.error("LogJDBCAppender::processColumnValue() - can't get bytes. " + e);
		}
		return resVal ;
	}
	private String processColumnValue(String colVal, int colLen) {
		return processColumnValue(colVal, colLen, true) ;
	}
	
	/**
	 * truncate the multibyte string with binary chop 
	 * @return String truncated
	 */
	private String truncateMultibyteString(String colVal, int colLen, boolean bTruncRight) {
		// Used when the excess in bytes is at least the character count, so cutting that many
		// characters is impossible. Example: "ééé" is 6 bytes, with colLen 2 the excess is 4 and
		// the length is 3, so this method is called.
		if (colVal == null || colVal.length() == 0) {
			return "";
		}
		// Keeps half the characters, rounded down, and recurses until the bytes fit. Example:
		// "ééééé" (10 bytes) with colLen 3 becomes "éé" (4 bytes), then "é" (2 bytes). The result
		// can be much shorter than the limit, and a single character that does not fit becomes "".
		int resLen = colVal.length() / 2 ;
		
		String resVal = "" ;
		// 0 ... resLen
		if (bTruncRight) {
			resVal = colVal.substring(0, resLen) ;
		} else {
			// keeps the trailing half when cutting from the left
			resVal = colVal.substring(colVal.length() - resLen, colVal.length()) ;
		}
		
		try {
			byte[] resValBytes = resVal.getBytes("UTF-8");
			// Each call halves the length, so the recursion ends at the latest when the string is
			// empty.
			if (resValBytes.length > colLen) {
				// value still need truncate
				LogIPFLog.debug("LogJDBCAppender::truncateMultibyteString() - the value still need truncate: '" + resVal +"'.");
				return truncateMultibyteString(resVal, colLen, bTruncRight) ;
			}
		} catch (Exception e) {
			LogIPFLog.error("LogJDBCAppender::truncateMultibyteString() - can't get bytes. " + e);
			return resVal ;
		}
		LogIPFLog.debug("LogJDBCAppender::truncateMultibyteString() - Value after truncate in half: '" + resVal + "'.");
		return resVal ; 
	}
	
	/**
	 * Public entry to processColumnValue with an explicit direction, so tests can exercise the
	 * truncation.
	 */
	public String truncateStringTest(String colVal, int colLen, boolean bTruncRight) {
		return processColumnValue(colVal, colLen, bTruncRight);
	}

	/**
	 * Writes the audit indication carried by the event into the matching table. Always returns null.
	 */
	protected synchronized String getLogStatement(LoggingEvent event) {
		// Does the database work for one event and returns null in every case, so the base class
		// has no SQL to run. It is synchronized because every branch binds parameters on shared
		// PreparedStatement fields, and interleaved threads would mix their bindings. Without a
		// connection it does nothing.
		if (m_conn == null) {
			return null;
		}
		// The event message must be a LogAuditIndication. A failed cast propagates to append,
		// where it is swallowed.
		LogAuditIndication ind = (LogAuditIndication)event.getMessage();
		int level = ind.getLevel();
		String operation = ind.getOperation();
		String tmpReqID = null;

		tmpReqID = ind.getRequestID();
		if(null == tmpReqID) {
			// A null request id is replaced on the indication itself. stuffHeader and its siblings
			// call getRequestID().length() and write "empty ReqID" for an empty id.
			ind.setRequestID("");
		}
		
		// Levels are compared as raw integers. 50000, 40000, 30000, the PPS case of 20000, and
		// native queries at 10000 or the XQE case of 20000 each go to their own tables, and any
		// other combination writes nothing.
		if(level == 50000) {
			/***********level 1: performance metrix*************************************************************************************/
			if(!operation.equalsIgnoreCase("ThresholdViolation")) {
				// At this level only threshold violations are stored, and only when the object
				// type is Threshold_Manager.
				return null;
			}
			// Checked against the interface, then cast to the concrete class to reach path, log
			// data and status.
			if(!(ind instanceof ILogAuditAccessIndication)) {
				LogIPFLog.error("LogJDBCAppender::getLogStatement() - A ThresholdViolation audit indication is logged on level 1 "
					+ "but it is NOT a LogAuditAccessIndication, drop it from DB. The logger is " + ind.getLoggerName());
				return null;
			}
			LogAuditAccessIndication aind = (LogAuditAccessIndication)ind;
			String object = aind.getObjectType();
			if(!object.equalsIgnoreCase("Threshold_Manager")) {
				return null;
			}
			try {
				// stuff header info 	
				stmtInsThresholdViolations.setString(1, ind.getIPAddrStr());
				stmtInsThresholdViolations.setInt(2, ind.getPort());							
				stmtInsThresholdViolations.setInt(3, ind.getProcID());
				stmtInsThresholdViolations.setTimestamp(4, new Timestamp(ind.getTime()));							
				// Integer division by 60. Example: an offset of 330 becomes 5 and the remainder is
				// dropped.
				stmtInsThresholdViolations.setShort(5, (short)(ind.getTimeZoneOffset() / 60));
				String tmpStr = ind.getComponentID();
				// The component id is cut to its first 8 characters, as stuffHeader does:
				// "ABCDEFGHIJ" is stored as "ABCDEFGH".
				if(tmpStr.length() > 8) {
					stmtInsThresholdViolations.setString(6, tmpStr.substring(0, 8));
				} else {
					stmtInsThresholdViolations.setString(6, tmpStr);
				}
				stmtInsThresholdViolations.setInt(7, ind.getBuildNumber());
				stmtInsThresholdViolations.setInt(8, LogAuditIndication.toInteger(ind.getLevel()));
				stmtInsThresholdViolations.setString(9, operation);
				
				// object type
				stmtInsThresholdViolations.setString(10, object);
				// object path 
				String[] crackURLTmp = crackURL(aind.getObjectPath());							
				// crackURL returns the name in [1] and the path in [0]. The path is cut to the
				// column size and the name is stored whole.
				stmtInsThresholdViolations.setString(11, crackURLTmp[1]);
				stmtInsThresholdViolations.setString(12, processColumnValue(crackURLTmp[0], getColumnSize("COGIPF_THRESHOLD_VIOLATIONS", "COGIPF_TARGET_PATH")));
				
				// parseLogData upper-cases item names, and searchXML upper-cases the key, so
				// "ResourceType" matches an item named "RESOURCETYPE" or "resourcetype". A missing
				// item yields "".
				HashMap<String, String> logDataMap = parseLogData(aind.getLogData());
				// resource type
				stmtInsThresholdViolations.setString(13, searchXML(logDataMap,"ResourceType"));
				// resource path
				stmtInsThresholdViolations.setString(14, processColumnValue(searchXML(logDataMap,"ResourcePath"), getColumnSize("COGIPF_THRESHOLD_VIOLATIONS", "COGIPF_RESOURCE_PATH")));
				// metric name
				stmtInsThresholdViolations.setString(15, searchXML(logDataMap,"MetricName"));
				// metric value 
				stmtInsThresholdViolations.setString(16, searchXML(logDataMap,"MetricValue"));
				// metric health
				stmtInsThresholdViolations.setString(17, searchXML(logDataMap,"MetricHealth"));
				// lower average threshold 
				stmtInsThresholdViolations.setString(18, searchXML(logDataMap,"LowerSideAverageThreshold"));
				// lower average threshold exclusive 
				String sExcl = searchXML(logDataMap,"LowerSideAverageThresholdExclusive");
				// Boolean(String) is true only for "true" in any case, so an empty or missing
				// item, or "1", stores false.
				Boolean bExcl = new Boolean(sExcl);				
				stmtInsThresholdViolations.setBoolean(19, bExcl);
				// lower poor threshold
				stmtInsThresholdViolations.setString(20, searchXML(logDataMap,"LowerSidePoorThreshold"));
				// lower poor threshold exclusive  
				sExcl = searchXML(logDataMap,"LowerSidePoorThresholdExclusive");
				bExcl = new Boolean(sExcl);
				stmtInsThresholdViolations.setBoolean(21, bExcl);
				// upper average threshold 
				stmtInsThresholdViolations.setString(22, searchXML(logDataMap,"UpperSideAverageThreshold"));
				// upper average threshold exclusive 
				sExcl = searchXML(logDataMap,"UpperSideAverageThresholdExclusive");
				bExcl = new Boolean(sExcl);
				stmtInsThresholdViolations.setBoolean(23, bExcl);
				// upper poor threshold
				stmtInsThresholdViolations.setString(24, searchXML(logDataMap,"UpperSidePoorThreshold"));
				// upper poor threshold exclusive  
				sExcl = searchXML(logDataMap,"UpperSidePoorThresholdExclusive");
				bExcl = new Boolean(sExcl);
				stmtInsThresholdViolations.setBoolean(25, bExcl);
							
				stmtInsThresholdViolations.execute();
			} catch (java.sql.SQLWarning e) {
				// The same three-level handling follows every insert. An SQLWarning is only
				// logged. An SQLException also replaces m_conn through parseException. Anything
				// else, such as an XML parse error, is logged, and no row is written.
				LogIPFLog.error("LogJDBCAppender::getLogStatement() - SQLWarning: ",e);
			} catch (java.sql.SQLException e) {
				LogIPFLog.error("LogJDBCAppender::getLogStatement() - SQLException: ",e);
				// If parseException returns null, the next event triggers initialize, which
				// re-prepares every statement on a new connection.
				m_conn  = m_logConnection.parseException("Failure to insert in COGIPF_THRESHOLD_VIOLATIONS", e);
			} catch (Exception e) {
				LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while inserting into COGIPF_THRESHOLD_VIOLATIONS ", e);
			}
			
		  
		} else if(level == 40000) {
			/***********level 2: user logon / logoff************************************************************************************/
			if (operation.equalsIgnoreCase("Logon") || operation.equalsIgnoreCase("Trusted Credential")
					|| operation.equalsIgnoreCase("Logoff") || operation.equalsIgnoreCase("SelectTenants") 
					|| operation.equalsIgnoreCase("LogonExpired") || operation.equalsIgnoreCase("ForcedLogoff")) {			
				
				// Only these six logon operations are stored, and other level 40000 operations are
				// ignored. An indication that is not an access indication is dropped with an
				// error.
				if(!(ind instanceof ILogAuditAccessIndication)) {
					LogIPFLog.error("LogJDBCAppender::getLogStatement() - A " + operation + "audit indication is logged on level 2 "
							+ "but it is NOT a LogAuditAccessIndication, drop it from DB. The logger is " + ind.getLoggerName());
					return null;
				}
				// check request ID
				if(null == ind.getRequestID() || ind.getRequestID().equals("")) {
					// A missing request id is logged but the row is still written, and stuffHeader
					// stores "empty ReqID" in that column.
					LogIPFLog.error("LogJDBCAppender::getLogStatement() - Request ID is missing in this " + operation + " audit indication (Level 2)."
							+ " The logger is " + ind.getLoggerName());
				}
				
				LogAuditAccessIndication aind = (LogAuditAccessIndication)ind;
				try {
					// The log data is parsed before any binding, so malformed XML throws into the
					// generic catch and no logon row is written.
					HashMap<String, String> logDataMap = parseLogData(aind.getLogData());
					// stuff header info 
					stuffHeader(stmtInsUserLogon, ind);		
					
					// operation
					stmtInsUserLogon.setString(14, operation);
					// display name 
					stmtInsUserLogon.setString(15, searchXML(logDataMap,"display name"));
					// user name
					stmtInsUserLogon.setString(16, searchXML(logDataMap,"username"));
					// user namespace
					stmtInsUserLogon.setString(17, searchXML(logDataMap,"namespace"));	
					// status 
					stmtInsUserLogon.setString(18, aind.getStatus());
			
					// error details 
					stmtInsUserLogon.setString(19, getErrorMessage(aind, getColumnSize("COGIPF_USERLOGON", "COGIPF_ERRORDETAILS")));
					
					// client ip 
					stmtInsUserLogon.setString(20, searchXML(logDataMap,"REMOTE_ADDR"));
					// CAM ID 
					stmtInsUserLogon.setString(21, searchXML(logDataMap,"CAMID"));
					
					// tenant Id
					stmtInsUserLogon.setString(22, searchXML(logDataMap,"TENANTID"));
					
					// Bound indexes, in order: 14 operation, 15 display name, 16 user name, 17
					// namespace, 18 status, 19 trimmed error details, 20 remote address, 21 CAM id
					// and 22 tenant id, after the 13 header values.
					stmtInsUserLogon.execute();
				} catch (java.sql.SQLWarning e) {
					LogIPFLog.error("LogJDBCAppender::getLogStatement() - SQLWarning: ",e);
				} catch (java.sql.SQLException e) {
					LogIPFLog.error("LogJDBCAppender::getLogStatement() - SQLException: ",e);
					m_conn  = m_logConnection.parseException("Failure to insert in COGIPF_USERLOGON", e);
				} catch (Exception e) {
					LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while inserting into "
						+ "COGIPF_USERLOGON ", e);
				}
			}
		
		} else if(level == 20000 && ind.getComponentID() != null && ind.getComponentID().equalsIgnoreCase("PPS")) {
			// PPS cube-data indications are split into usage rows. Only Powerplay8CubeData objects
			// with non-empty log data are handled, and other PPS level 20000 events write nothing.
			if(LogAuditAccessIndication.class.isInstance(ind)) {
				LogAuditAccessIndication aind = (LogAuditAccessIndication)ind;
				if(aind.getObjectType().equalsIgnoreCase("Powerplay8CubeData")) {
					String logdata = aind.getLogData();
					if(m_conn != null && null != logdata
							&& logdata.length() > 0) {
						try {
							// Autocommit is turned off so all measure, dimension and level rows
							// from one indication commit or roll back together. If it cannot be
							// turned off, the event is dropped.
							m_conn.setAutoCommit(false);
						} catch (Exception e) {
							LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while inserting into COGIPF_POWERPLAY tables,"
								+ "calling m_conn.setAutoCommit(false) ", e);
							return null;
						}
						try {
							insertPowerPlayUsageTables(aind);
							// insertPowerPlayUsageTables rethrows any failure, so an error part
							// way through lands in the rollback below and no partial usage data
							// stays.
							m_conn.commit();
						} catch (Exception e) {
							LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while inserting into "
								+ "COGIPF_POWERPLAY tables " + logdata, e);
							try {
								// A failed rollback is only logged, and the code goes on to
								// restore autocommit.
								m_conn.rollback();
							} catch (Exception e1) {
								LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while rollback connection", e1);
							}
						}
						try {
							// Autocommit is restored for the single-statement inserts of later
							// events, which rely on it instead of committing explicitly.
							m_conn.setAutoCommit(true);
						} catch (Exception e) {
							LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while inserting into "
								+ "COGIPF_POWERPLAY tables, calling m_conn.setAutoCommit(true) ", e);
						}
					}						
				}						
			}					
		} else if(level == 30000) {
		/***********level 3: all log on level 3 *************************************************************************************/
			int colLen = 0;
			// Result sets from the insert-or-update selects. Each branch closes its set before
			// inserting, or hands it to a needToUpdateRuntime method, which closes it.
			ResultSet runRepResult = null;
			ResultSet editQueryResult = null;
			ResultSet runJobResult = null;
			ResultSet runJobStepResult = null;
			if(!(ind instanceof ILogAuditAccessIndication)) {
				LogIPFLog.error("LogJDBCAppender::getLogStatement() - A audit indication is logged on level 3 but it is NOT a LogAuditAccessIndication,"
					+ " drop it from DB. The logger is " + ind.getLoggerName());
				return null;
			}
			LogAuditAccessIndication aind = (LogAuditAccessIndication)ind;
			String object = aind.getObjectType();
			// check request ID. It is very necessary to audit indication. 
			if(null == aind.getRequestID() || aind.getRequestID().equals("")) {
				LogIPFLog.error("LogJDBCAppender::getLogStatement() - Request ID is missing in this '" + operation + " " 
					+ object + "' audit indication (Level 3). The logger is '" + ind.getLoggerName() + "'");
			}
			// Except for workspace objects, item parameters in the log data are first stored in
			// COGIPF_PARAMETER in their own transaction. This runs before, and independently of,
			// the table chosen below for the same event.
			if(!object.startsWith("Workspace")) {
				String plogdata = aind.getLogData();	
				if(m_conn != null && null != plogdata
						&& plogdata.length() > 0) {
					try {	
						m_conn.setAutoCommit(false);
					} catch (Exception e) {
						LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while inserting into "
								+ "COGIPF_PARAMETER tables,calling m_conn.setAutoCommit(false) ", e);
						return null;
					}
					try {
						// putParameters handles an SQLException itself after replacing m_conn and
						// does not rethrow it. Other failures propagate to the rollback below.
						putParameters(aind);
						m_conn.commit();
					} catch (Exception e) {
						LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while inserting into "
								+ "COGIPF_PARAMETER table." + plogdata, e);
						try {
							m_conn.rollback();
						} catch (Exception e1) {
							LogIPFLog.error("LogJDBCAppender::getLogStatement() - inserting into "
								+ "COGIPF_PARAMETER - Exception while rollback connection", e1);
						}
					}
					try {
						m_conn.setAutoCommit(true);
					} catch (Exception e) {
						LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while inserting into "
							+ "COGIPF_PARAMETER tables, calling m_conn.setAutoCommit(true) ", e);
					}
				}
			}
			// if getStepID() returns null or "", nullStepID = true	
			// the object has the same meaning as getObjectType()
			boolean nullStepID = false;
			// nullStepID and, later, nullSubReqID decide which prepared variant is used and how
			// many WHERE parameters are bound.
			if(null == aind.getStepID() || aind.getStepID().equals("")) {
				nullStepID = true;				
			}
			// A job submission is recorded once per request (and step). The first event inserts
			// the row and later events update its runtime and status.
			if(operation.equalsIgnoreCase("Submit") && object.equalsIgnoreCase("JobDefinition")) {
				try {
					if(nullStepID) {						
						stmtSelRunJobWoStepId.setString(1, aind.getRequestID());
						runJobResult = stmtSelRunJobWoStepId.executeQuery();
					} else {						
						// update or insert ? 
						stmtSelRunJob.setString(1, aind.getRequestID());
						stmtSelRunJob.setString(2, aind.getStepID());
						runJobResult = stmtSelRunJob.executeQuery();
					}
					colLen = getColumnSize("COGIPF_RUNJOB", "COGIPF_ERRORDETAILS");
					// If a row exists, it is updated. hasStepID follows nullStepID and hasSubReqID
					// is false, because run job statements never filter on the sub-request id.
					if (runJobResult.next()) {
						// update db
						if(nullStepID) {
							needToUpdateRuntime(runJobResult, aind, stmtUpdRunJobWoStepId, 
									stmtUpdRunJobWoStepIdMultiple, false, false, colLen);
						} else {							
							needToUpdateRuntime(runJobResult, aind, stmtUpdRunJob, 
									stmtUpdRunJobMultiple, true, false, colLen);
						}
					} else {
						//insert db
						// close the last result set
						runJobResult.close();
						// The empty result set is closed before inserting, and the insert starts
						// the runtime at 0.
						runJobResult = null;
						stuffHeader(stmtInsRunJob, ind);
						// object path
						stmtInsRunJob.setString(14, getObjectPath(aind, getColumnSize("COGIPF_RUNJOB", "COGIPF_JOBPATH")));
						// run time
						stmtInsRunJob.setInt(15, 0);
						// object type
						stmtInsRunJob.setString(16, aind.getObjectType());
						// status 
						stmtInsRunJob.setString(17, aind.getStatus());
						// error details 
						stmtInsRunJob.setString(18, getErrorMessage(aind, colLen));
						stmtInsRunJob.executeUpdate();
					}						
				} catch (java.sql.SQLWarning e) {
					LogIPFLog.error("LogJDBCAppender::getLogStatement() - SQLWarning: ",e);
				} catch (java.sql.SQLException e) {
					LogIPFLog.error("LogJDBCAppender::getLogStatement() - SQLException: ",e);
					m_conn  = m_logConnection.parseException("Failure to insert in COGIPF_RUNJOB", e);
				} catch (Exception e) {
					LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while inserting into "
						+ "COGIPF_RUNJOB ", e);
				}
			} else if(operation.equalsIgnoreCase("Submit") 
					&& object.equalsIgnoreCase("JobStepDefinition")) {
				try {
					// update or insert ? 
					if(nullStepID) {
						stmtSelRunJobStepWoStepId.setString(1, aind.getRequestID());
						runJobStepResult = stmtSelRunJobStepWoStepId.executeQuery();						
					} else {
						stmtSelRunJobStep.setString(1, aind.getRequestID());
						stmtSelRunJobStep.setString(2, aind.getStepID());
						runJobStepResult = stmtSelRunJobStep.executeQuery();
					}					
					colLen = getColumnSize("COGIPF_RUNJOBSTEP", "COGIPF_ERRORDETAILS");
					if (runJobStepResult.next()) {
						// update db
						if(nullStepID) {
							needToUpdateRuntime(runJobStepResult, aind, stmtUpdRunJobStepWoStepId, 
									stmtUpdRunJobStepWoStepIdMultiple, false, false, colLen);
						} else {							
							needToUpdateRuntime(runJobStepResult, aind, stmtUpdRunJobStep, 
									stmtUpdRunJobStepMultiple, true, false, colLen);
						}
					} else {
						//insert db
						// close the last result set
						runJobStepResult.close();
						runJobStepResult = null;
						stuffHeader(stmtInsRunJobStep, ind);
						// object path
						stmtInsRunJobStep.setString(14, getObjectPath(aind, getColumnSize("COGIPF_RUNJOBSTEP", "COGIPF_JOBSTEPPATH")));
						// run time
						stmtInsRunJobStep.setInt(15, 0);
						// object type
						stmtInsRunJobStep.setString(16, aind.getObjectType());
						// status 
						stmtInsRunJobStep.setString(17, aind.getStatus());
						// error details 
						stmtInsRunJobStep.setString(18, getErrorMessage(aind, colLen));
						stmtInsRunJobStep.executeUpdate();
					}						
				} catch (java.sql.SQLWarning e) {
					LogIPFLog.error("LogJDBCAppender::getLogStatement() - SQLWarning: ",e);
				} catch (java.sql.SQLException e) {
					LogIPFLog.error("LogJDBCAppender::getLogStatement() - SQLException: ",e);
					m_conn  = m_logConnection.parseException("Failure to insert in COGIPF_RUNJOBSTEP", e);
				} catch (Exception e) {
					LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while inserting into "
						+ "COGIPF_RUNJOBSTEP ", e);
				}
			} else if(operation.startsWith("Execute") && (object.startsWith("Report") || object.startsWith("ReportView") ||
					(object.startsWith("Query") && !object.startsWith("QueryFramework")) ||
					object.startsWith("Analysis") || object.startsWith("PowerplayReport") || object.startsWith("Exploration"))) {
				// update or insert ? 
				try {
					// Object types are matched by prefix: "Report" also covers "ReportView", and
					// "Query" is excluded only when followed by "Framework". The sub-request id
					// counts as absent when null or empty, just like the step id.
					boolean nullSubReqID = false;
					if(null == aind.getSubRequestID() || aind.getSubRequestID().equals("")) {
						nullSubReqID = true;
					}
					// Example: no sub-request id and step id "3" give "NoSubReqId-StepId", whose
					// select is "WHERE (COGIPF_REQUESTID = ? AND COGIPF_STEPID = ?)", so the step
					// is bound at index 2.
					String entryId = ((true == nullSubReqID) ? "NoSubReqId" : "SubReqId")
							+ "-" + ((true == nullStepID) ? "NoStepId" : "StepId");
					PreparedStatement stmtSelRunReport = m_mapStmtSelRunReport.get(entryId);
					if(stmtSelRunReport == null) {
						LogIPFLog.error("LogJDBCAppender::getLogStatement() - couldn't find PreparedStatment m_mapStmtSelRunReport.get('" + entryId + "')");
						return null;
					}
					// Binding follows the clause order request, sub-request, step, skipping absent
					// ids so the indexes stay consecutive.
					stmtSelRunReport.setString(1, aind.getRequestID());
					if(!nullSubReqID) {
						stmtSelRunReport.setString(2, aind.getSubRequestID());
						if(!nullStepID) {
							stmtSelRunReport.setString(3, aind.getStepID());
						}
					} else {
						if(!nullStepID) {
							stmtSelRunReport.setString(2, aind.getStepID());
						}
					}

					runRepResult = stmtSelRunReport.executeQuery();
					colLen = getColumnSize("COGIPF_RUNREPORT", "COGIPF_ERRORDETAILS");
					// No row yet for this request: a new run report row is inserted with runtime 0
					// and the method returns.
					if (!runRepResult.next()) {						
						//insert db						
						// close the last result set
						runRepResult.close();
						runRepResult = null;
						stuffHeader(stmtInsRunReport, ind);
						// object type 
						stmtInsRunReport.setString(14, aind.getObjectType());
						// object path 						
						stmtInsRunReport.setString(15, getObjectPath(aind, getColumnSize("COGIPF_RUNREPORT", "COGIPF_REPORTPATH")));
						// status 
						stmtInsRunReport.setString(16, aind.getStatus());
						// error details 
						stmtInsRunReport.setString(17, getErrorMessage(aind, colLen));
						// run time 
						stmtInsRunReport.setInt(18, 0);
						String[] crackURLTmp = crackURL(aind.getObjectPath());
						stmtInsRunReport.setString(19, crackURLTmp[1]);
						// package, or model name if there is no package 
						HashMap<String, String> logDataMap = parseLogData(aind.getLogData());
						String modelName = searchXML(logDataMap,"MODEL");
						String packageName = searchXML(logDataMap,"PACKAGE");
						int thePackageColSize = getColumnSize("COGIPF_RUNREPORT", "COGIPF_PACKAGE");
						// The package column falls back to the model name when the log data has no
						// PACKAGE item, and both are cut from the left so their tails survive.
						if(packageName != null && packageName.length() > 0) {
							stmtInsRunReport.setString(20, processColumnValue(packageName, thePackageColSize, false));
						} else {
							stmtInsRunReport.setString(20, processColumnValue(modelName, thePackageColSize, false));
						}
						// model name 
						stmtInsRunReport.setString(21, processColumnValue(modelName, getColumnSize("COGIPF_RUNREPORT", "COGIPF_MODEL"), false));						
						stmtInsRunReport.executeUpdate();
						// Returning here skips the update path below.
						return null;
					} 
					// if run report, edit query and view report exists in db, update db.				
					PreparedStatement stmtUpdRunReport = m_mapStmtUpdRunReport.get(entryId);
					// Both the plain and the Multiple update are fetched under the same key, since
					// getUpdateActionString chooses between them only after reading the stored
					// row.
					PreparedStatement stmtUpdRunReportMultiple = m_mapStmtUpdRunReportMultiple.get(entryId);
					if(stmtUpdRunReport == null || stmtUpdRunReportMultiple == null) {						
						LogIPFLog.error("LogJDBCAppender::getLogStatement() - couldn't find PreparedStatment m_mapStmtUpdRunReport.get('" + entryId + "')");
						return null;
					}
					// The argument order is hasStepID then hasSubReqID, the reverse of how entryId
					// is built.
					needToUpdateRuntime(runRepResult, aind, stmtUpdRunReport, stmtUpdRunReportMultiple, !(nullStepID), !(nullSubReqID), colLen);						
				} catch (java.sql.SQLWarning e) {
					LogIPFLog.error("LogJDBCAppender::getLogStatement() - SQLWarning: ",e);
				} catch (java.sql.SQLException e) {
					LogIPFLog.error("LogJDBCAppender::getLogStatement() - SQLException: ",e);
					m_conn  = m_logConnection.parseException("Failure to insert in COGIPF_RUNREPORT", e);
				} catch (Exception e) {
					LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while inserting into "
						+ "COGIPF_RUNREPORT ", e);
				}
			} else {
				// Workspace objects skip the parameter table (see above) and are written by
				// getLogStatementForWorkspace.
				if(operation.startsWith("Execute") && object.startsWith("Workspace")) {
					getLogStatementForWorkspace(object, ind, aind); 					
				} else {
					// execute edit report
					if((operation.startsWith("EditQuery") || operation.startsWith("EditAnalysis"))
							&& (object.startsWith("Query") || object.startsWith("Analysis"))) {
						// update or insert ?
						PreparedStatement stmtUpdEditQuery;
						PreparedStatement stmtUpdEditQueryMultiple;
						try {
							// Same insert-or-update logic as the run report branch, against
							// COGIPF_EDITQUERY, with the query path and query name in place of the
							// report path and report name.
							boolean nullSubReqID = false;
							if(null == aind.getSubRequestID() || aind.getSubRequestID().equals("")) {
								nullSubReqID = true;
							}
							String entryId = ((true == nullSubReqID) ? "NoSubReqId" : "SubReqId")
								+ "-" + ((true == nullStepID) ? "NoStepId" : "StepId");
							PreparedStatement stmtSelEditQuery = m_mapStmtSelEditQuery.get(entryId);
							if(stmtSelEditQuery == null) {
								LogIPFLog.error("LogJDBCAppender::getLogStatement() - couldn't find PreparedStatment m_mapStmtSelEditQuery.get('" + entryId + "')");
								return null;
							}
							stmtSelEditQuery.setString(1, aind.getRequestID());
							if(!nullSubReqID) {
								stmtSelEditQuery.setString(2, aind.getSubRequestID());
								if(!nullStepID) {
									stmtSelEditQuery.setString(3, aind.getStepID());
								}
							} else {
								if(!nullStepID) {
									stmtSelEditQuery.setString(2, aind.getStepID());
								}
							}
							editQueryResult = stmtSelEditQuery.executeQuery();
							colLen = getColumnSize("COGIPF_EDITQUERY", "COGIPF_ERRORDETAILS");
							if (!editQueryResult.next()) {
								//insert db
								// close the last result set
								editQueryResult.close();
								editQueryResult = null;
								stuffHeader(stmtInsEditQuery, ind);
								// object type 
								stmtInsEditQuery.setString(14, aind.getObjectType());
								// object path 
								stmtInsEditQuery.setString(15, getObjectPath(aind, getColumnSize("COGIPF_EDITQUERY", "COGIPF_QUERYPATH")));
								// status 
								stmtInsEditQuery.setString(16, aind.getStatus());
								// error details 
								stmtInsEditQuery.setString(17, getErrorMessage(aind, colLen));
								// run time 
								stmtInsEditQuery.setInt(18, 0);
								String[] crackURLTmp = crackURL(aind.getObjectPath());								
								stmtInsEditQuery.setString(19, crackURLTmp[1]);						
								// package, or model name if there is no package 
								HashMap<String, String> logDataMap = parseLogData(aind.getLogData());
								String modelName = searchXML(logDataMap,"MODEL");
								String packageName = searchXML(logDataMap,"PACKAGE");
								int thePackageColSize = getColumnSize("COGIPF_EDITQUERY", "COGIPF_PACKAGE");
								if(packageName != null && packageName.length() > 0) {
									stmtInsEditQuery.setString(20, processColumnValue(packageName, thePackageColSize, false));
								} else {
									stmtInsEditQuery.setString(20, processColumnValue(modelName, thePackageColSize, false));
								}
								// model name 
								stmtInsEditQuery.setString(21, processColumnValue(modelName, getColumnSize("COGIPF_EDITQUERY", "COGIPF_MODEL"), false));							
								stmtInsEditQuery.executeUpdate();
								return null;
							} 
							// if run report, edit query and view report exists in db, update db.				
							stmtUpdEditQuery = m_mapStmtUpdEditQuery.get(entryId);
							stmtUpdEditQueryMultiple = m_mapStmtUpdEditQueryMultiple.get(entryId);
							if(stmtUpdEditQuery == null || stmtUpdEditQueryMultiple == null) {
								LogIPFLog.error("LogJDBCAppender::getLogStatement() - couldn't find PreparedStatment m_mapStmtUpdEditQuery.get('" + entryId + "')");
								return null;
							}
							// An existing edit query row gets its runtime, and possibly status,
							// updated instead of a second row being inserted.
							needToUpdateRuntime(editQueryResult, aind, stmtUpdEditQuery, stmtUpdEditQueryMultiple, !nullStepID, !nullSubReqID, colLen);
						} catch (java.sql.SQLWarning e) {
							LogIPFLog.error("LogJDBCAppender::getLogStatement() - SQLWarning: ",e);
						} catch (java.sql.SQLException e) {
							LogIPFLog.error("LogJDBCAppender::getLogStatement() - SQLException: ",e);
							m_conn  = m_logConnection.parseException("Failure to insert in COGIPF_EDITQUERY", e);
						} catch (Exception e) {
							LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while inserting into "
								+ "COGIPF_EDITQUERY ", e);
						}	// end try block
					} else if(operation.equalsIgnoreCase("View") && (object.equalsIgnoreCase("Report")
						|| object.equalsIgnoreCase("ReportView")||object.equalsIgnoreCase("Query")
						|| object.equalsIgnoreCase("Analysis") || object.equalsIgnoreCase("ARCHIVED_DOCUMENT"))) {
						// stuff header info 
						try {
							// Views are always inserted, with no lookup of an earlier row. Index
							// 21 holds the report format from the log data, and the report name
							// comes from crackURL.
							stuffHeader(stmtInsViewReport, ind);							
							// object type
							stmtInsViewReport.setString(14, aind.getObjectType());
							// object path 
							stmtInsViewReport.setString(15, getObjectPath(aind, getColumnSize("COGIPF_VIEWREPORT", "COGIPF_REPORTPATH")));
							// status 
							stmtInsViewReport.setString(16, aind.getStatus());
							// error details 
							stmtInsViewReport.setString(17, getErrorMessage(aind, getColumnSize("COGIPF_VIEWREPORT", "COGIPF_ERRORDETAILS")));
							String[] crackURLTmp = crackURL(aind.getObjectPath());								
							stmtInsViewReport.setString(18, crackURLTmp[1]);							
							// package, or model name if there is no package 						
							HashMap<String, String> logDataMap = parseLogData(aind.getLogData());
							String modelName = searchXML(logDataMap,"MODEL");
							String packageName = searchXML(logDataMap,"PACKAGE");
							int thePackageColSize = getColumnSize("COGIPF_VIEWREPORT", "COGIPF_PACKAGE");
							if(packageName != null && packageName.length() > 0) {
								stmtInsViewReport.setString(19, processColumnValue(packageName, thePackageColSize, false));
							} else {
								stmtInsViewReport.setString(19, processColumnValue(modelName, thePackageColSize, false));
							}
							// model name 
							stmtInsViewReport.setString(20, processColumnValue(modelName, getColumnSize("COGIPF_VIEWREPORT", "COGIPF_MODEL"), false));
							// report format
							stmtInsViewReport.setString(21, searchXML(logDataMap,"REPORTFORMAT"));
							stmtInsViewReport.execute();	
						} catch (java.sql.SQLWarning e) {
							LogIPFLog.error("LogJDBCAppender::getLogStatement() - SQLWarning: ",e);
						} catch (java.sql.SQLException e) {
							LogIPFLog.error("LogJDBCAppender::getLogStatement() - SQLException: ",e);
							m_conn   = m_logConnection.parseException("Failure to insert in COGIPF_VIEWREPORT", e);
						} catch (Exception e) {
							LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while inserting into "
									+ "COGIPF_VIEWREPORT ", e);
						}
					} else if((operation.equalsIgnoreCase("Create") || operation.equalsIgnoreCase("Delete")
							|| operation.equalsIgnoreCase("Update")) && (object.equalsIgnoreCase("AgentDefinition")
							|| object.equalsIgnoreCase("Memo")
							|| object.equalsIgnoreCase("StoredProcedureTask") || object.equalsIgnoreCase("AgentDefinitionView")
							|| object.equalsIgnoreCase("AgentTaskDefinition") || object.equalsIgnoreCase("HeadlineTask") 
							|| object.equalsIgnoreCase("WebServiceTask") || object.equalsIgnoreCase("ContentManagerService"))) {
						// Agent build events split the object path with crackURL: the trimmed path
						// goes to index 16 and the object name to 17.
						try {
							stuffHeader(stmtInsAgentBuild, ind);
							// operation 
							stmtInsAgentBuild.setString(14, aind.getOperation());
							// object type
							stmtInsAgentBuild.setString(15, aind.getObjectType());
							// object path 
							String[] crackURLTmp = crackURL(aind.getObjectPath());								
							// Trims only the path part, using the table's own column size, and a
							// failed lookup leaves the path untrimmed.
							stmtInsAgentBuild.setString(16, processColumnValue(crackURLTmp[0], getColumnSize("COGIPF_AGENTBUILD", "COGIPF_TARGET_PATH")));
							stmtInsAgentBuild.setString(17, crackURLTmp[1]);
							// status 
							stmtInsAgentBuild.setString(18, aind.getStatus());
							// error details 							
							stmtInsAgentBuild.setString(19, getErrorMessage(aind, getColumnSize("COGIPF_AGENTBUILD", "COGIPF_ERRORDETAILS")));
							HashMap<String, String> logDataMap = parseLogData(aind.getLogData());
							// agent path 
							String sAgentPath = searchXML(logDataMap, "AGENTPATH");
							stmtInsAgentBuild.setString(20, processColumnValue(sAgentPath, getColumnSize("COGIPF_AGENTBUILD", "COGIPF_AGENT_PATH")));
							// Schedule hour 
							String sScheTime = searchXML(logDataMap, "SCHEDULETIME");
							// Integer.valueOf("") throws NumberFormatException, so a missing
							// SCHEDULETIME stores 0. "14" stores 14.
							int iScheTime = 0;
							try {
								iScheTime = Integer.valueOf(sScheTime); 
							} catch (NumberFormatException nfe) {
								iScheTime = 0;
							}
							stmtInsAgentBuild.setInt(21, iScheTime);							
							// user name 
							stmtInsAgentBuild.setString(22, searchXML(logDataMap, "USER"));
							// email  
							int emailColumnSize = getColumnSize("COGIPF_AGENTBUILD", "COGIPF_EMAIL");
							// Email addresses get a 512-byte fallback when the column size is
							// unknown.
							if(emailColumnSize <= 0) {
								emailColumnSize = 512;
							}
							stmtInsAgentBuild.setString(23, processColumnValue(searchXML(logDataMap, "EMAIL"), emailColumnSize));
							stmtInsAgentBuild.execute();
						} catch (java.sql.SQLWarning e) {
							LogIPFLog.error("LogJDBCAppender::getLogStatement() - SQLWarning: ",e);
						} catch (java.sql.SQLException e) {
							LogIPFLog.error("LogJDBCAppender::getLogStatement() - SQLException: ",e);
							m_conn   = m_logConnection.parseException("Failure to insert in COGIPF_AGENTBUILD", e);
						} catch (Exception e) {
							LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while inserting into "
									+ "COGIPF_AGENTBUILD ", e);
						}
					} else if((operation.equalsIgnoreCase("Run") || operation.equalsIgnoreCase("RunAt")
							|| operation.equalsIgnoreCase("Cancel") || operation.equalsIgnoreCase("Wait")
							|| operation.equalsIgnoreCase("Release") || operation.equalsIgnoreCase("Background"))
							&& (object.equalsIgnoreCase("AgentDefinition")
								|| object.equalsIgnoreCase("Memo")
								|| object.equalsIgnoreCase("StoredProcedureTask") || object.equalsIgnoreCase("AgentDefinitionView")
								|| object.equalsIgnoreCase("AgentTaskDefinition") || object.equalsIgnoreCase("HeadlineTask") 
								|| object.equalsIgnoreCase("WebServiceTask") || object.equalsIgnoreCase("ContentManagerService"))) {
						// Same layout as agent build, plus the email message id at index 24.
						try {
							stuffHeader(stmtInsAgentRun, ind);
							// operation
							stmtInsAgentRun.setString(14, aind.getOperation());
							// object type
							stmtInsAgentRun.setString(15, aind.getObjectType());
							// object path 
							String[] crackURLTmp = crackURL(aind.getObjectPath());								
							stmtInsAgentRun.setString(16, processColumnValue(crackURLTmp[0], getColumnSize("COGIPF_AGENTRUN", "COGIPF_TARGET_PATH")));
							stmtInsAgentRun.setString(17, crackURLTmp[1]);
							// status 
							stmtInsAgentRun.setString(18, aind.getStatus()); 
							// error details 
							stmtInsAgentRun.setString(19, getErrorMessage(aind, getColumnSize("COGIPF_AGENTRUN", "COGIPF_ERRORDETAILS")));
			
							HashMap<String, String> logDataMap = parseLogData(aind.getLogData());
							// agent path 
							String sAgentPath = searchXML(logDataMap, "AGENTPATH");
							stmtInsAgentRun.setString(20, processColumnValue(sAgentPath, getColumnSize("COGIPF_AGENTRUN", "COGIPF_AGENT_PATH")));
							// Schedule hour 
							String sScheTime = searchXML(logDataMap, "SCHEDULETIME");
							int iScheTime = 0;
							try {
								iScheTime = Integer.valueOf(sScheTime); 
							} catch (NumberFormatException nfe) {
								iScheTime = 0;
							}
							stmtInsAgentRun.setInt(21, iScheTime);						
							// user name 
							stmtInsAgentRun.setString(22, searchXML(logDataMap, "USER"));
							// email 
							int emailColumnSize = getColumnSize("COGIPF_AGENTRUN", "COGIPF_EMAIL");
							if(emailColumnSize <= 0) {
								emailColumnSize = 512;
							}
							stmtInsAgentRun.setString(23, processColumnValue(searchXML(logDataMap, "EMAIL"), emailColumnSize));
							// email message ID
							stmtInsAgentRun.setString(24, searchXML(logDataMap, "MESSAGEID"));
							stmtInsAgentRun.execute();
						} catch (java.sql.SQLWarning e) {
							LogIPFLog.error("LogJDBCAppender::getLogStatement() - SQLWarning: ",e);
						} catch (java.sql.SQLException e) {
							LogIPFLog.error("LogJDBCAppender::getLogStatement() - SQLException: ",e);
							m_conn   = m_logConnection.parseException("Failure to insert in COGIPF_AGENTRUN", e);
						} catch (Exception e) {
							LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while inserting into "
									+ "COGIPF_AGENTRUN ", e);
						}
					} else if(operation.equalsIgnoreCase("MigrationAdd")
						|| operation.equalsIgnoreCase("MigrationCreate")
						|| operation.equalsIgnoreCase("MigrationValidate")
						|| operation.equalsIgnoreCase("MigrationExecute")						
						|| operation.equalsIgnoreCase("MigrationUpdate")
						|| operation.equalsIgnoreCase("MigrationQuery")
						|| object.equalsIgnoreCase("MIS")
						|| object.equalsIgnoreCase("MIGS7")
						|| object.equalsIgnoreCase("MIGS7Service")
						|| object.equalsIgnoreCase("MigrationTask")) {
						// This branch is taken either for a migration operation or for one of the
						// four migration object types alone, whatever the operation.
						try {
							HashMap<String, String> logDataMap = parseLogData(aind.getLogData());
			
							stuffHeader(stmtInsMigration, ind);
							// operation type
							stmtInsMigration.setString(14, aind.getOperation());
							// object type
							stmtInsMigration.setString(15, aind.getObjectType());
							// object path 
							stmtInsMigration.setString(16, getObjectPath(aind, getColumnSize("COGIPF_MIGRATION", "COGIPF_TARGET_PATH")));
							// target name 							
							stmtInsMigration.setString(17, searchXML(logDataMap, "TARGETNAME"));
							// status 
							stmtInsMigration.setString(18, aind.getStatus());
							// error details 
							stmtInsMigration.setString(19, getErrorMessage(aind, getColumnSize("COGIPF_MIGRATION", "COGIPF_DETAILS")));
							// package
							String sPackage = searchXML(logDataMap, "PACKAGE");
							// Only a non-empty package is trimmed, cut from the left. An empty one
							// is stored as "".
							if(sPackage != null && sPackage.length() > 0) {
								sPackage = processColumnValue(sPackage, getColumnSize("COGIPF_MIGRATION", "COGIPF_PACKAGE"), false);
							}
							stmtInsMigration.setString(20, sPackage);
							//  task name
							stmtInsMigration.setString(21, processColumnValue(searchXML(logDataMap, "MIGRATIONTASK"), getColumnSize("COGIPF_MIGRATION", "COGIPF_MIGRATION_TASK")));
							// message number
							try {
								// A missing or non-numeric MSGNUM throws inside the inner try and
								// stores 0.
								int msgnum = Integer.parseInt(searchXML(logDataMap, "MSGNUM"));
								stmtInsMigration.setInt(22, msgnum);
							} catch (Exception e) {
								stmtInsMigration.setInt(22, 0);
							}
							// source type
							stmtInsMigration.setString(23,searchXML(logDataMap, "SOURCETYPE"));
							// source path
							stmtInsMigration.setString(24, processColumnValue(searchXML(logDataMap, "SOURCEPATH"), getColumnSize("COGIPF_MIGRATION", "COGIPF_SOURCE_PATH")));
							// source name
							stmtInsMigration.setString(25, searchXML(logDataMap, "SOURCENAME"));
							stmtInsMigration.execute();
						} catch (java.sql.SQLWarning e) {
							LogIPFLog.error("LogJDBCAppender::getLogStatement() - SQLWarning: ",e);
						} catch (java.sql.SQLException e) {
							LogIPFLog.error("LogJDBCAppender::getLogStatement() - SQLException: ",e);
							m_conn   = m_logConnection.parseException("Failure to insert in COGIPF_MIGRATION", e);
						} catch (Exception e) {
							LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while inserting into "
								+ "COGIPF_MIGRATION ", e);
						}
					} else if((object.equalsIgnoreCase("Powerplay8Report")
							|| object.equalsIgnoreCase("Powerplay8ReportView"))
							&& (ind.getComponentID() != null && ind.getComponentID().equalsIgnoreCase("PPS"))) {
						// update or insert ?
						try {	
							// PPS report events use the same insert-or-update pattern through the
							// PowerPlay maps, but update every column with needToUpdateRuntimePP
							// instead of only the runtime.
							boolean nullSubReqID = false;
							if(null == aind.getSubRequestID() || aind.getSubRequestID().equals("")) {
								nullSubReqID = true;
							}
							String entryId = ((true == nullSubReqID) ? "NoSubReqId" : "SubReqId")
									+ "-" + ((true == nullStepID) ? "NoStepId" : "StepId");
							PreparedStatement stmtSelPowerPlay = m_mapStmtSelPowerPlay.get(entryId);
							if(stmtSelPowerPlay == null) {
								LogIPFLog.error("LogJDBCAppender::getLogStatement() - couldn't find PreparedStatment m_mapStmtSelPowerPlay.get('" + entryId + "')");
								return null;
							}
							stmtSelPowerPlay.setString(1, aind.getRequestID());
							if(!nullSubReqID) {
								stmtSelPowerPlay.setString(2, aind.getSubRequestID());
								if(!nullStepID) {
									stmtSelPowerPlay.setString(3, aind.getStepID());
								}
							} else {
								if(!nullStepID) {
									stmtSelPowerPlay.setString(2, aind.getStepID());
								}
							}
							runRepResult = stmtSelPowerPlay.executeQuery();			
							if (!runRepResult.next()) {
								//insert db							
								// close the last result set
								runRepResult.close();
								runRepResult = null;
								stuffHeader(stmtInsPowerPlay, ind);
								// object type
								stmtInsPowerPlay.setString(14, aind.getObjectType());
								// object path 
								stmtInsPowerPlay.setString(15, getObjectPath(aind, getColumnSize("COGIPF_POWERPLAY", "COGIPF_REPORTPATH")));
								// status 
								stmtInsPowerPlay.setString(16, aind.getStatus());
								// The first row for a request starts with runtime 0, and the
								// report name comes from the REPORT_NAME item, not from the object
								// path.
								stmtInsPowerPlay.setInt(17, 0);
								HashMap<String, String> logDataMap = parseLogData(aind.getLogData());
								// report name 
								stmtInsPowerPlay.setString(18, searchXML(logDataMap,"REPORT_NAME"));
								String sPackage = searchXML(logDataMap, "PACKAGE");
								if(sPackage != null && sPackage.length() > 0) {
									sPackage = processColumnValue(sPackage, getColumnSize("COGIPF_POWERPLAY", "COGIPF_PACKAGE"), false);
								}
								stmtInsPowerPlay.setString(19, sPackage);
								stmtInsPowerPlay.setString(20, searchXML(logDataMap,"DATASOURCE"));
								stmtInsPowerPlay.setString(21, searchXML(logDataMap,"DATASOURCE_CONNECTION"));
								// Cube path
								String cubePath = processColumnValue(searchXML(logDataMap,"CUBE_PATH"), getColumnSize("COGIPF_POWERPLAY", "COGIPF_CUBEPATH"));
								stmtInsPowerPlay.setString(22,cubePath);
								// Operation
								stmtInsPowerPlay.setString(23,aind.getOperation());
								// Message
								stmtInsPowerPlay.setString(24, getErrorMessage(aind, getColumnSize("COGIPF_POWERPLAY", "COGIPF_MESSAGE")));
								try {
									// A missing or non-numeric REQUEST_TYPE stores 0 on insert.
									int reqType = Integer.parseInt(searchXML(logDataMap,"REQUEST_TYPE"));
									stmtInsPowerPlay.setInt(25,reqType);
								} catch (Exception e) {
									stmtInsPowerPlay.setInt(25, 0);
								}
								//SubComponentID
								stmtInsPowerPlay.setString(26,searchXML(logDataMap,"SUB_COMPONENTID"));						
								stmtInsPowerPlay.executeUpdate();
								return null;
							} 
							// if run powerplay report already exists in db, update db.				
							PreparedStatement stmtUpdPowerPlay = m_mapStmtUpdPowerPlay.get(entryId);
							if(stmtUpdPowerPlay == null) {
								LogIPFLog.error("LogJDBCAppender::getLogStatement() - couldn't find PreparedStatment m_mapStmtUpdPowerPlay.get('" + entryId + "')");
								return null;
							}
							// needToUpdateRuntimePP receives the positioned result set and reads
							// the stored values from it before closing it.
							needToUpdateRuntimePP(runRepResult, aind, stmtUpdPowerPlay, !nullStepID, !nullSubReqID);						
						} catch (java.sql.SQLWarning e) {
							LogIPFLog.error("LogJDBCAppender::getLogStatement() - SQLWarning: ",e);
						} catch (java.sql.SQLException e) {
							LogIPFLog.error("LogJDBCAppender::getLogStatement() - SQLException: ",e);
							m_conn  = m_logConnection.parseException("Failure to insertttt in COGIPF_POWERPLAY", e);
						} catch (Exception e) {
							LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while inserting into "
								+ "COGIPF_POWERPLAY ", e);
						}		
					} else if(object.equalsIgnoreCase("PowerplayService") && (ind.getComponentID() != null && ind.getComponentID().equalsIgnoreCase("PPS"))) {
						// PowerplayService events are always inserted. Here the report name comes
						// from the object path through crackURL rather than from REPORT_NAME.
						try {
							stuffHeader(stmtInsPowerPlay, ind);
							// object type
							stmtInsPowerPlay.setString(14, aind.getObjectType());
							// object path 
							stmtInsPowerPlay.setString(15, getObjectPath(aind, getColumnSize("COGIPF_POWERPLAY", "COGIPF_REPORTPATH")));
							// status 
							stmtInsPowerPlay.setString(16, aind.getStatus());
							stmtInsPowerPlay.setInt(17, 0);
							String[] crackURLTmp = crackURL(aind.getObjectPath());								
							stmtInsPowerPlay.setString(18, crackURLTmp[1]);
							HashMap<String, String> logDataMap = parseLogData(aind.getLogData());
							// package 
							String sPackage = searchXML(logDataMap,"PACKAGE");
							if(sPackage != null && sPackage.length() > 0) {
								sPackage = processColumnValue(sPackage, getColumnSize("COGIPF_POWERPLAY", "COGIPF_PACKAGE"), false);
							}
							stmtInsPowerPlay.setString(19, sPackage);
							stmtInsPowerPlay.setString(20, searchXML(logDataMap,"DATASOURCE"));
							stmtInsPowerPlay.setString(21, searchXML(logDataMap,"DATASOURCE_CONNECTION"));
							// Cube path
							colLen = getColumnSize("COGIPF_POWERPLAY", "COGIPF_CUBEPATH");
							String cubePath = processColumnValue(searchXML(logDataMap,"CUBE_PATH"), colLen);
							stmtInsPowerPlay.setString(22,cubePath);
							// Operation
							stmtInsPowerPlay.setString(23,aind.getOperation());
							// Message
							colLen = getColumnSize("COGIPF_POWERPLAY", "COGIPF_MESSAGE");
							stmtInsPowerPlay.setString(24, getErrorMessage(aind, colLen));
							try {
								int reqType = Integer.parseInt(searchXML(logDataMap,"REQUEST_TYPE"));
								stmtInsPowerPlay.setInt(25,reqType);
							} catch (Exception e) {
								stmtInsPowerPlay.setInt(25, 0);
							}
							//SubComponentID
							stmtInsPowerPlay.setString(26,searchXML(logDataMap,"SUB_COMPONENTID"));
							stmtInsPowerPlay.executeUpdate();						
						} catch (java.sql.SQLWarning e) {
							LogIPFLog.error("LogJDBCAppender::getLogStatement() - SQLWarning: ",e);
						} catch (java.sql.SQLException e) {
							LogIPFLog.error("LogJDBCAppender::getLogStatement() - SQLException: ",e);
							m_conn   = m_logConnection.parseException("Failure to insert in COGIPF_POWERPLAY", e);
						} catch (Exception e) {
							LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while inserting into "
								+ "COGIPF_POWERPLAY ", e);
						}		
					} else if (object.startsWith("HumanTaskServiceTask")) {
						// Human task log data can produce many rows in two tables, so they are
						// written in one transaction that is rolled back if
						// populateHumanTaskServiceTables throws.
						String logdata = aind.getLogData();
						if(m_conn != null && null != logdata
								&& logdata.length() > 0) {
							try {
								m_conn.setAutoCommit(false);
							} catch (Exception e) {
								LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while inserting into "
									+ "COGIPF_HUMANTASKSERVICETASK tables,"
									+ "calling m_conn.setAutoCommit(false) ", e);
								return null;
							}
							try {
								populateHumanTaskServiceTables(aind);
								m_conn.commit();
							} catch (Exception e) {
								LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while inserting into "
									+ "COGIPF_HUMANTASKSERVICETASK tables " + logdata, e);
								try {
									m_conn.rollback();
								} catch (Exception e1) {
									LogIPFLog.error("LogJDBCAppender::getLogStatement() - inserting into "
										+ "COGIPF_HUMANTASKSERVICETASK - Exception while rollback connection", e1);
								}
							}												
							try {
								m_conn.setAutoCommit(true);
							} catch (Exception e) {
								LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while inserting into "
									+ "COGIPF_USERSERVICE tables, calling m_conn.setAutoCommit(true) ", e);
							}
						}
					} else if (object.startsWith("Annotation")) {
			            // Annotation events go to COGIPF_ANNOTATIONSERVICE. The numeric id and the
			            // two timestamps are parsed from the log data, with fallbacks.
			            try {                
				            stuffHeader(stmtInsAnnotationService, ind);
				            // operation
						    stmtInsAnnotationService.setString(14, aind.getOperation());
						    // object type
						    stmtInsAnnotationService.setString(15, aind.getObjectType());
						    // object path
						    stmtInsAnnotationService.setString(16, getObjectPath(aind, getColumnSize("COGIPF_ANNOTATIONSERVICE", "COGIPF_TARGET_PATH")));
						    HashMap<String, String> logDataMap = parseLogData(aind.getLogData());
			                // annotation id
						    String sid = searchXML(logDataMap, "annotation_id");
						    int aid = 0;
						    try { 
							   // A non-numeric or missing annotation_id is logged and stored as 0.
							   aid = Integer.parseInt(sid); 
						    } catch(Exception e) { 
							   LogIPFLog.error("Exception when insert COGIPF_ANNOTATIONSERVICE - annotation_id " + sid + " is invalid. set it to 0. ", e); 
							   aid = 0; 
							}
       			            stmtInsAnnotationService.setInt(17, aid);
                            // user    
       			            stmtInsAnnotationService.setString(18, searchXML(logDataMap, "user"));
                            // parent_id 
       			            stmtInsAnnotationService.setString(19, searchXML(logDataMap, "parent_id"));
				            // creation_time
			                String createTime = searchXML(logDataMap, "creation_time");
			                java.sql.Timestamp ts = null;
			                // Times are read as milliseconds since the epoch: "1000" becomes a
			                // Timestamp one second after it. Empty text stores NULL, and
			                // unparseable text is logged and also stores NULL.
			                if (createTime.equalsIgnoreCase("")) {
			                    stmtInsAnnotationService.setTimestamp(20, null);
			                } else { 
			                    try { 
			                        ts = new java.sql.Timestamp(Long.parseLong(createTime)); 
			                    } catch(Exception e) { 
			                    	LogIPFLog.error("Exception when insert COGIPF_ANNOTATIONSERVICE - create time " + createTime + " is invalid. ", e); 
			                        ts = null; 
			                    }
				                stmtInsAnnotationService.setTimestamp(20, ts);
                            }
       			            // update_time
			                String updateTime = searchXML(logDataMap, "update_time");
                            if (updateTime.equalsIgnoreCase("")) {				    
 				                stmtInsAnnotationService.setTimestamp(21, null);
                            } else {
				                // ts is reset so a value left over from creation_time cannot leak
				                // into update_time.
				                ts = null; 
                                try { 
                                    ts = new java.sql.Timestamp(Long.parseLong(updateTime)); 
                                } catch(Exception e) {
						            LogIPFLog.error("Exception when insert COGIPF_ANNOTATIONSERVICE - update time " + updateTime + " is invalid. set it to 0.", e);
                                    ts = null; 
                                }
   			                    stmtInsAnnotationService.setTimestamp(21, ts);
                            }
                            
                            stmtInsAnnotationService.execute();
			            } catch (java.sql.SQLWarning e) {
				            LogIPFLog.error("LogJDBCAppender::getLogStatement() - SQLWarning while inserting into COGIPF_ANNOTATIONSERVICE: ",e);
			            } catch (java.sql.SQLException e) {
				            LogIPFLog.error("LogJDBCAppender::getLogStatement() - SQLException while inserting into COGIPF_ANNOTATIONSERVICE: ",e);
				            m_conn   = m_logConnection.parseException("Failure to insert in COGIPF_ANNOTATIONSERVICE", e);
			            } catch (Exception e) {
				            LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while inserting into COGIPF_ANNOTATIONSERVICE ", e);
                        }
			         } else if (object.equals("Mobile")) {
                        // Mobile events are matched by exact, case-sensitive object type "Mobile".
                        // The log data is parsed once and shared by all sub-cases.
                        try {                
                            HashMap<String, String> logDataMap = parseLogData(aind.getLogData());

                            // Operations outside the five interactive ones insert directly: Logon,
                            // Logoff and LogonExpired write one row, Deliver writes one row per
                            // recipient, and anything else writes nothing.
                            if (!aind.getOperation().equals("Run")
                                    && !aind.getOperation().equals("View")
                                    && !aind.getOperation().equals("NextPage")
                                    && !aind.getOperation().equals("DrillUpDown")
                                    && !aind.getOperation().equals("DrillThrough")) {
                                if (aind.getOperation().equals("Logon")
										|| aind.getOperation().equals("Logoff")
										|| aind.getOperation().equals("LogonExpired")) {

	                                stuffHeader(stmtInsMobileService, ind);
	                                stuffMobileServiceCommonFields(stmtInsMobileService, aind, logDataMap);
	                                stmtInsMobileService.setString(18, aind.getOperation());
	                                // username
	                    			stmtInsMobileService.setString(24, processColumnValue(searchXML(logDataMap, "userName"), getColumnSize("COGIPF_MOBILESERVICE", "COGIPF_USER_NAME")));
	                    			// userID
	                    			stmtInsMobileService.setString(25, searchXML(logDataMap, "userID"));
	                    			stmtInsMobileService.execute();
                                } else if (aind.getOperation().equals("Deliver")) {
                                    // stuffMobileServiceCommonFields leaves indexes 18, 24 and 25
                                    // to the caller, so the event type is set here and the user
                                    // columns inside the loop.
                                    stuffHeader(stmtInsMobileService, ind);
                                    stuffMobileServiceCommonFields(stmtInsMobileService, aind, logDataMap);
                                    stmtInsMobileService.setString(18, aind.getOperation());
                                    // The string may contain multiple user names, each of them is stored in its own row.
                                    String userListString = searchXML(logDataMap, "forUsers");
                                    String userIDListString = searchXML(logDataMap, "forUserIDs");
                                    if (userListString != null && !userListString.trim().isEmpty()) {
                                        // Names and ids are split on single spaces and paired by
                                        // position. Example: forUsers "ann bob" with forUserIDs
                                        // "u1 u2" gives rows (ann, u1) and (bob, u2). A shorter id
                                        // list ends the loop with an exception caught below, after
                                        // the rows already executed.
                                        String[] userList = userListString.trim().split(" ");
                                        String[] userIDList = userIDListString.trim().split(" ");
                                        for (int i = 0; i < userList.length; i++) {
                                            stmtInsMobileService.setString(24, processColumnValue(userList[i], getColumnSize("COGIPF_MOBILESERVICE", "COGIPF_USER_NAME")));
                                            stmtInsMobileService.setString(25, userIDList[i]);
                                            stmtInsMobileService.execute();
                                        }
                                    }
                                }
                            } else {
                                // Interactive operations keep one row per request and user: an
                                // existing row gets its runtime updated, and otherwise a row is
                                // inserted.
                                String requestID = aind.getRequestID();
                                String userID = searchXML(logDataMap, "userID");
                                stmtSelMobileService.setString(1, requestID);
                                stmtSelMobileService.setString(2, userID);
                                ResultSet selectResults = stmtSelMobileService.executeQuery();
                                if (selectResults.next()) {			        
                                    // If this column lookup misses, getColumnSize returns -1 and
                                    // getErrorMessage falls back to ERROR_MESSAGE_MAX_LENGTH.
                                    needToUpdateRuntimeMobile(selectResults, aind, stmtUpdMobileService, stmtUpdMobileServiceMultiple, 
                                            getColumnSize("COGIPF_MOBILESERVICE", "COFIPF_ERRORDETAIL"), logDataMap);
                                }
                                else {
                                    // no record yet for this request and user: insert one
	                                stuffHeader(stmtInsMobileService, ind);
	                                stuffMobileServiceCommonFields(stmtInsMobileService, aind, logDataMap);
	                                // The event type stored at index 18 is "Interactive" for Run
	                                // and "SavedOutput" for View, and otherwise the operation name
	                                // itself, such as "NextPage".
	                                if (aind.getOperation().equals("Run"))
	                                	stmtInsMobileService.setString(18, "Interactive");
	                                else if (aind.getOperation().equals("View"))
	                                	stmtInsMobileService.setString(18, "SavedOutput");
	                                else
	                                    stmtInsMobileService.setString(18, aind.getOperation());
		                    		// username
	                    			stmtInsMobileService.setString(24, processColumnValue(searchXML(logDataMap, "userName"), getColumnSize("COGIPF_MOBILESERVICE", "COGIPF_USER_NAME")));
	                    			// userID
	                    			stmtInsMobileService.setString(25, searchXML(logDataMap, "userID"));
	                    			stmtInsMobileService.execute();
                                }
                            }
                        } catch (java.sql.SQLException e) {
                            // This branch has no separate SQLWarning handler, so a warning, being
                            // an SQLException, also replaces m_conn.
                            LogIPFLog.error("LogJDBCAppender::getLogStatement() - SQLException: ", e);
                            m_conn = m_logConnection.parseException("Failure to insert in COGIPF_MOBILESERVICE", e);
                        } catch (Exception e) {
                            LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception: ", e);
                        }
   			         } else if (operation.equalsIgnoreCase("CollectParameter")
			                || operation.equalsIgnoreCase("Validate")
			                || operation.equalsIgnoreCase("GetParameter")
			                || operation.equalsIgnoreCase("ReportQuery")
			                || operation.equalsIgnoreCase("DrillThrough")
			                || (operation.equalsIgnoreCase("Execute") && (object.startsWith("MetaData") || object.startsWith("QueryFramework")))) {
			            // do nothing
					} else {
						// Any level 30000 access indication not matched above, and not in the
						// skipped list, becomes a generic COGIPF_ACTION row with 18 values.
						try {
							// stuff header info 							
							stuffHeader(stmtInsAction, ind);
							// operation
							stmtInsAction.setString(14, aind.getOperation());
							// object type
							stmtInsAction.setString(15, aind.getObjectType());
							// object path 
							stmtInsAction.setString(16, getObjectPath(aind, getColumnSize("COGIPF_ACTION", "COGIPF_TARGET_PATH")));
							// status 
							stmtInsAction.setString(17, aind.getStatus());
							// error details 							
							stmtInsAction.setString(18, getErrorMessage(aind, getColumnSize("COGIPF_ACTION", "COGIPF_ERRORDETAILS")));						
							stmtInsAction.execute();						
						} catch (java.sql.SQLWarning e) {
							LogIPFLog.error("LogJDBCAppender::getLogStatement() - SQLWarning: ",e);
						} catch (java.sql.SQLException e) {
							LogIPFLog.error("LogJDBCAppender::getLogStatement() - SQLException: ",e);
  				            m_conn  = m_logConnection.parseException("Failure to insert in COGIPF_ACTION", e);
						} catch (Exception e) {
							LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while inserting into "
									+ "COGIPF_ACTION ", e);
						}
					
					}
				}			
			}
		} else if((level == 10000
				|| (level == 20000 && ind.getComponentID() != null && ind.getComponentID().equalsIgnoreCase("XQE")))
				&& ind.getOperation().equalsIgnoreCase("NativeQuery")) {	
		/***********native sql query *************************************************************************************/
			// check request ID. It is very necessary to audit indication. 
			if(null == ind.getRequestID() || ind.getRequestID().equals("")) {
				LogIPFLog.error("LogJDBCAppender::getLogStatement() - Request ID is missing in this "
					+ "NATIVEQUERY audit indication (Level 5). The logger is " + ind.getLoggerName());
			}			
			// Native query text is stored whole as long text. A missing request id is logged but
			// the row is still written with the "empty ReqID" placeholder.
			String logData = ind.getLogData();
			if(m_conn != null) {
				try {	
					// Autocommit is off so the Oracle insert of an empty CLOB and the later write
					// into it commit together.
					m_conn.setAutoCommit(false);
				} catch (Exception e) {
					LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while inserting into COGIPF_NATIVEQUERY ", e);
					return null;
				}
				try {
					// On Oracle the row is inserted with EMPTY_CLOB(), then selected with FOR
					// UPDATE by request and, when present, step id, and the text is streamed into
					// the CLOB.
					if(isDBOracle()) {
						// stuff header info as in stuffHeader()
						stuffHeader(stmtInsOracleNativeQuery, ind);
						stmtInsOracleNativeQuery.execute();
						// get all from RequestString column						
						ResultSet nativeQueryResult = null;
						String stepId = ind.getStepID();						
						if(null != stepId && 0 != stepId.length()) {
							stmtSelNativeQuery.setString(1, ind.getRequestID());
							stmtSelNativeQuery.setString(2, ind.getStepID());							
							nativeQueryResult = stmtSelNativeQuery.executeQuery();
						} else {
							stmtSelNativeQueryWoStepId.setString(1, ind.getRequestID());
							nativeQueryResult = stmtSelNativeQueryWoStepId.executeQuery();
						}
						// Every row that matches the request (and step) gets this log data written
						// into its CLOB, not only the row just inserted.
						while(nativeQueryResult.next()) {							
							bindOracleCLOBToResultSet(logData, nativeQueryResult,"COGIPF_REQUESTSTRING");
						}
					} else {
						// stuff header info as in stuffHeader()
						stmtInsNativeQuery.clearParameters();
						// Parameters are cleared first, so no value from an earlier event stays
						// bound at index 14 when bindCLOBData binds nothing.
						stuffHeader(stmtInsNativeQuery, ind);

						// log data
						bindCLOBData(stmtInsNativeQuery, 14, logData);
						stmtInsNativeQuery.execute();
					}
					// A single commit covers both the insert and, on Oracle, the CLOB write. Any
					// failure rolls both back.
					m_conn.commit();
				} catch (Exception e) {					
					LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while inserting into "
						+ "COGIPF_NATIVEQUERY " + logData, e);
					try {
						m_conn.rollback();
					} catch (Exception e1) {					
						LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while rollback connection", e1);
					}
				}
				try {
					m_conn.setAutoCommit(true);
				} catch (Exception e) {					
					LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while inserting into "
							+ "COGIPF_NATIVEQUERY ", e);
				}
			}
		}
		// Null tells the base class there is no SQL, and execute ignores it.
		return null;
	}
	
	/**
	 * Writes a workspace or workspace widget row. Object types starting with "WorkspaceWidget" are
	 * checked first, because they also start with "Workspace".
	 */
	protected void getLogStatementForWorkspace(String objectType, LogAuditIndication ind, LogAuditAccessIndication aind) {
		String searchResult = null;
		int rowIdx = 0;
		// rowIdx starts at 13 and is pre-incremented, so the first data value lands at index 14,
		// right after the header. Widgets bind seven values (14 to 20), workspaces three (14 to
		// 16).
		if (objectType.startsWith("WorkspaceWidget")) {
			try {
				// the data columns start at 14, after the header
				rowIdx = 13;
				// Only the two search-path columns are trimmed to their column size, and the other
				// values are bound as parsed.
				stuffHeader(stmtInsRunWorkspaceWidget, ind);
				HashMap<String, String> logDataMap = parseLogData(aind.getLogData());	
				
				searchResult = searchXML(logDataMap, "DEFAULTTITLE");
				stmtInsRunWorkspaceWidget.setString(++rowIdx, searchResult);
				
				searchResult = searchXML(logDataMap, "CUSTOMIZEDTITLE");
				stmtInsRunWorkspaceWidget.setString(++rowIdx, searchResult);
				
				searchResult = searchXML(logDataMap, "SOURCENAME");
				stmtInsRunWorkspaceWidget.setString(++rowIdx, searchResult);
				
				searchResult = searchXML(logDataMap, "WIDGETTYPE");
				stmtInsRunWorkspaceWidget.setString(++rowIdx, searchResult);
				
				searchResult = searchXML(logDataMap, "SEARCHPATH");
				int colLength = getColumnSize("COGIPF_RUNWORKSPACE_WIDGET", "COGIPF_SEARCHPATH");
				stmtInsRunWorkspaceWidget.setString(++rowIdx, processColumnValue(searchResult, colLength));
				
				searchResult = searchXML(logDataMap, "ORGREPSEARCHPATH");

				colLength = getColumnSize("COGIPF_RUNWORKSPACE_WIDGET", "COGIPF_ORGREPSEARCHPATH");
				stmtInsRunWorkspaceWidget.setString(++rowIdx, processColumnValue(searchResult, colLength));
				
				searchResult = searchXML(logDataMap, "STOREID");
				stmtInsRunWorkspaceWidget.setString(++rowIdx, searchResult);	
				
				stmtInsRunWorkspaceWidget.executeUpdate();
			} catch (SQLWarning e) {
				LogIPFLog.error("LogJDBCAppender::getLogStatementForWorkspace() - SQLWarning: " , e);
			}
			catch (SQLException e) {
				
				LogIPFLog.error("LogJDBCAppender::getLogStatementForWorkspace() - SQLException: " , e);
				m_conn = m_logConnection.parseException("Failure to insert in COGIPF_WORKSPACE_WIDGET", e);	
			}
			catch (Exception e) {
				
				LogIPFLog.error("LogJDBCAppender::getLogStatementForWorkspace() - Exception while inserting into COGIPF_WORKSPACE_WIDGET ", e);		
			}
		} else {
			// Any other Workspace object is stored in COGIPF_RUNWORKSPACE with name, trimmed
			// search path and store id.
			try {
				// the data columns start at 14, after the header
				rowIdx = 13;
				stuffHeader(stmtInsRunWorkspace, ind);
				HashMap<String, String> logDataMap = parseLogData(aind.getLogData());
				
				searchResult = searchXML(logDataMap, "WORKSPACENAME");
				stmtInsRunWorkspace.setString(++rowIdx, searchResult);
				
				searchResult = searchXML(logDataMap, "SEARCHPATH");
				int colLength = getColumnSize("COGIPF_RUNWORKSPACE", "COGIPF_SEARCHPATH");
				stmtInsRunWorkspace.setString(++rowIdx, processColumnValue(searchResult, colLength));
				
				searchResult = searchXML(logDataMap, "STOREID");
				stmtInsRunWorkspace.setString(++rowIdx, searchResult);
				
				stmtInsRunWorkspace.executeUpdate();
			} catch (SQLWarning e) {
				LogIPFLog.error("LogJDBCAppender::getLogStatementForWorkspace() - SQLWarning: " , e);
			}
			catch (SQLException e) {
				
				LogIPFLog.error("LogJDBCAppender::getLogStatementForWorkspace() - SQLException: " , e);
				m_conn = m_logConnection.parseException("Failure to insert in COGIPF_RUNWORKSPACE", e);	
			}
			catch (Exception e) {
				
				LogIPFLog.error("LogJDBCAppender::getLogStatementForWorkspace() - Exception while inserting into COGIPF_RUNWORKSPACE ", e);	
			}
		}
	}	
	
    /**
     * Empty, so the null returned by getLogStatement is never run. getLogStatement has already
     * written the data.
     */
    protected void execute(String sql) throws SQLException {
    }
    
	/**
	 * Binds indexes 1 to 7 of a parameter insert: time, session, request (or "empty ReqID"),
	 * sub-request, step, operation and object type. Callers continue at index 8, and errors are
	 * logged and rethrown to reach the caller's rollback.
	 */
	private void stuffParamsHeader(PreparedStatement stmt, LogAuditAccessIndication ind) throws Exception {
		try {
			int rowIdx = 1;
			stmt.setTimestamp(rowIdx++, new Timestamp(ind.getTime()));
			stmt.setString(rowIdx++, ind.getRenderedSessionID());
			// The request id must not be null. getLogStatement replaces a null id with "" before
			// this point.
			if (0 == ind.getRequestID().length()){
				stmt.setString(rowIdx++, "empty ReqID");
			} else {
			    stmt.setString(rowIdx++, ind.getRequestID());
			}
			stmt.setString(rowIdx++, ind.getSubRequestID());
			stmt.setString(rowIdx++, ind.getStepID());
			stmt.setString(rowIdx++, ind.getOperation());
			stmt.setString(rowIdx++, ind.getObjectType());				
		} catch (SQLException e) {
			LogIPFLog.error("LogJDBCAppender::stuffParamsHeader() - SQLException", e);
			throw e;
		} catch (Exception e) {
			LogIPFLog.error("LogJDBCAppender::stuffParamsHeader() - Exception", e);
			throw e;
		}
	}
	
	/**
	 * Oracle variant of putParameters. The header is bound once before the loop, and JDBC keeps
	 * those values bound across executes, so each item only rebinds indexes 8 and 9.
	 */
	private void putParametersOracle(Iterator<Element> itemList, LogAuditAccessIndication ind) throws Exception
	{
		// this is a loop for each item in the list
		stuffParamsHeader(stmtInsOracleParameter, ind);

		while (itemList.hasNext()) {
			Element item = itemList.next();
			
			int rowIdx = 8;
			String pname = item.attributeValue("name");
			
			stmtInsOracleParameter.setString(rowIdx++, pname);
			String ptype = item.attributeValue("type");
			// A blob item is inserted with an empty value and an EMPTY_CLOB(), then selected back
			// by request, name and optional ids, and the item text is written into
			// COGIPF_PARAMETER_VALUE_BLOB of every matching row.
			if (ptype != null && ptype.equalsIgnoreCase("blob")) {
				stmtInsOracleParameter.setString(rowIdx++, ""); // assign empty clob
				
				// insert the row first so it can be selected back for binding
				stmtInsOracleParameter.execute();
				ResultSet paramResult = null;
				
				boolean nullStepID = false;
				if (null == ind.getStepID() || ind.getStepID().equals("")) {
					nullStepID = true;
				}
				boolean nullSubReqID = false;		
				if (null == ind.getSubRequestID() || ind.getSubRequestID().equals("")){
					nullSubReqID = true;
				}
				// Built the same way as in getLogStatement: empty ids select a variant without
				// that WHERE column.
				String entryId = (nullSubReqID ? "NoSubReqId" : "SubReqId") + "-" + (nullStepID ? "NoStepId" : "StepId");
				PreparedStatement stmtSelParameter = m_mapStmtSelParameter.get(entryId);
				
				if(stmtSelParameter == null){
					String errmsg = "LogJDBCAppender::putParametersOracle() - couldn\'t find PreparedStatment m_mapStmtSelParameter(\'" + entryId + "\')";
					LogIPFLog.error(errmsg);					
					// Thrown to abort the whole parameter transaction, and the caller rolls it
					// back.
					throw new Exception (errmsg);
				}

				rowIdx = 1;
				stmtSelParameter.setString(rowIdx++, ind.getRequestID());
				stmtSelParameter.setString(rowIdx++, pname);				
				
				if (!nullSubReqID){
					stmtSelParameter.setString(rowIdx++, ind.getSubRequestID()); // SUB_REQUEST_ID				
											
					if (!nullStepID){
						stmtSelParameter.setString(rowIdx++, ind.getStepID()); // STEP_ID				
					}								
				} else {
					if (!nullStepID){
						stmtSelParameter.setString(rowIdx++, ind.getStepID()); // STEP_ID				
					}										
				}
				
				paramResult = stmtSelParameter.executeQuery();			
				// If earlier events stored the same parameter name under the same ids, their CLOBs
				// are overwritten too.
				while(paramResult.next()) {
					// binds item value to the ResultSet
					bindOracleCLOBToResultSet(item.getText(), paramResult, "COGIPF_PARAMETER_VALUE_BLOB");
				}
			} else {
				// A plain item goes to COGIPF_PARAMETER_VALUE, trimmed to its column size, and the
				// CLOB column keeps the EMPTY_CLOB() from the statement.
				int colLength = getColumnSize("COGIPF_PARAMETER", "COGIPF_PARAMETER_VALUE");
				stmtInsOracleParameter.setString(rowIdx++, processColumnValue(item.getText(),colLength));
				stmtInsOracleParameter.execute();			
			}
		}
	}
	
	// Puts the log data from the LogAuditAccessIndication into the DW parameter table
	private void putParameters(LogAuditAccessIndication ind) throws Exception
	{
		// Turns each direct "item" child of the log data root into one COGIPF_PARAMETER row. The
		// external-entity and external-DTD features are switched off before parsing.
		StringReader stringInput = new StringReader(ind.getLogData());
		try {
			SAXReader xmlInput = new SAXReader();
			xmlInput.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlInput.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlInput.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document doc = xmlInput.read(stringInput);
            Element root = doc.getRootElement();
            Iterator<Element> itemList = root.elementIterator("item");
			
            // Oracle needs the insert-then-write CLOB path, and other databases bind the long
            // value directly.
            if (isDBOracle()){
            	putParametersOracle(itemList, ind);
            } else {

	            // this is a loop for each item in the list
				while (itemList.hasNext()) {
					// this just clear the parameters for each row
					stmtInsParameter.clearParameters();
					
					// clearParameters runs just before, so each row starts from unbound parameters
					// and no value from the previous item stays at index 10.
					stuffParamsHeader(stmtInsParameter, ind);
					
					Element item = itemList.next();
					
					int rowIdx = 8;
					String pname = item.attributeValue("name");
					
					stmtInsParameter.setString(rowIdx++, pname);
					String ptype = item.attributeValue("type");
					// Example: <item name="p" type="blob">text</item> stores name "p", an empty
					// value and "text" as the long value, while a plain item stores its trimmed
					// text as the value and NULL as the long value.
					if (ptype != null && ptype.equalsIgnoreCase("blob")) {
						stmtInsParameter.setString(rowIdx++, ""); // assign empty clob
						bindCLOBData(stmtInsParameter, rowIdx, item.getText());
					} else {
						int colLength = getColumnSize("COGIPF_PARAMETER", "COGIPF_PARAMETER_VALUE");
						stmtInsParameter.setString(rowIdx++, processColumnValue(item.getText(),colLength));
						// bindCLOBData with "" binds NULL, so plain items leave the long-value
						// column empty.
						bindCLOBData(stmtInsParameter, rowIdx++, "");
					}
					
					stmtInsParameter.execute();
				}
            }

		} catch (DocumentException e) {
			// Salvages a parameterValues blob from log data that no longer parses. It applies only
			// when the data ends with "..." and contains "blob" in any case, and no other item is
			// recovered.
			String logData = ind.getLogData();
			final String ablob = "blob";			
			final String cData = "<![CDATA[";
			final String cDataEnd = "]]>";
			
			// Look for these signs to identify this is what was truncated
			if (logData.endsWith("...")){				
				Pattern pattern = Pattern.compile(".*(" + ablob + ").*", Pattern.CASE_INSENSITIVE);				
				Matcher match = pattern.matcher(logData);
				if (match.matches()){
					// get the parameter name from <item with name              
					String blobMatched = match.group(1);
					// quotedBlob is compared with the type attribute token, which keeps its
					// opening quote but loses its closing one. The substring below stops one
					// character before '>'.
					String quotedBlob = "\"" + blobMatched;
					int endOfElement;
					int indexOfBlob = logData.indexOf(blobMatched);
					endOfElement = logData.indexOf('>', indexOfBlob);
					int startOfElement = logData.lastIndexOf('<', indexOfBlob);									
					// The element text runs from after the nearest '<' before the first occurrence
					// of the matched spelling to one character before the next '>'. Example: <item
					// name="parameterValues" type="blob"> yields item name="parameterValues"
					// type="blob (no final quote).
					String elementText = logData.substring(startOfElement+1, endOfElement-1);
					
					// Attributes are split on whitespace and then on "=". In the example, name
					// gives "\"parameterValues\"" with its quotes and type gives "\"blob", which
					// matches quotedBlob.
					String[] tokens = elementText.split("\\s");		
					String pname = "";					
					boolean blobType = false;					
					if (tokens[0].equalsIgnoreCase("item")){
						for(int i=1;i<tokens.length;i++){
							String[] attributeItems = tokens[i].split("=");
							
							if (attributeItems[0].equalsIgnoreCase("name")){
								pname = attributeItems[1];
							}
							if (attributeItems[0].equalsIgnoreCase("type") && attributeItems[1].equalsIgnoreCase(quotedBlob)){
								blobType = true;									
							}
						}
						
						// Only a blob named parameterValues is rescued, and pname still carries
						// its quotes here, which the substring below strips.
						if (blobType && pname.equalsIgnoreCase("\"parameterValues\"")){
							
							// this just clear the parameters for each row
							stmtInsParameter.clearParameters();
							
							stuffParamsHeader(stmtInsParameter, ind);
							
							if (null != pname){
								stmtInsParameter.setString(8, pname.substring(1, pname.length()-1));
							}
							int rowIdx = 9;
							stmtInsParameter.setString(rowIdx++, ""); // assign empty clob
							// the value is whatever follows the opening tag in the log data
							String parameterValues = logData.substring(endOfElement + 1);
														
							// The value is everything after the opening tag. A CDATA wrapper is
							// removed, up to "]]>" when present. Otherwise the raw remainder,
							// including the trailing "...", is stored.
							if (parameterValues.startsWith(cData)){
								String parameterValuesData = parameterValues.substring(cData.length());
								int parameterValuesDataEnd = parameterValuesData.indexOf(cDataEnd);							
								if (parameterValuesDataEnd != -1){
									parameterValuesData = parameterValuesData.substring(0, parameterValuesDataEnd);
								}								
								bindCLOBData(stmtInsParameter, rowIdx++, parameterValuesData);
							} else {
								bindCLOBData(stmtInsParameter, rowIdx++, parameterValues);
							}
							stmtInsParameter.execute();					
						}
					}
				}
			}
		}
	    catch (SQLWarning e) {
			// Warnings and generic exceptions are rethrown so getLogStatement rolls back the
			// parameter transaction.
			LogIPFLog.error("LogJDBCAppender::putParameters() - SQLWarning: ", e);
			LogIPFLog.error("LogJDBCAppender::putParameters() - parameter xml: " + ind.getLogData());
			throw e;
	    }
	    catch (SQLException e) {
			// An SQLException is not rethrown. m_conn is replaced instead, and the caller goes on
			// to commit on whatever connection parseException returned.
			LogIPFLog.error("LogJDBCAppender::putParameters() - SQLException: ", e);
			LogIPFLog.error("LogJDBCAppender::putParameters() - parameter xml: " + ind.getLogData());
			m_conn = m_logConnection.parseException("Failure to insert in COGIPF_PARAMETERS", e);	
		}
	    catch (Exception e) {
			// Generic failures, such as a null log data, are logged with the raw XML and rethrown
			// to the caller's rollback.
			LogIPFLog.error("LogJDBCAppender::putParameters() - Exception  ", e);
			LogIPFLog.error("LogJDBCAppender::putParameters() - parameter xml: " + ind.getLogData());
			throw e;
		}		
	}
	
	/**
	 * Never returns null. The key is upper-cased to match parseLogData, and a null map, null key
	 * or missing entry gives "". Example: "display name" is looked up as "DISPLAY NAME".
	 */
	private String searchXML(HashMap<String, String> logDataMap, String key) throws Exception {
		if (null != logDataMap && key != null){
			  String value = logDataMap.get(key.toUpperCase());
			  if (null != value){
				  return value;
			  }
		}
		
		return "";
	}
	
	/**
	 * Read the blob value of item with name PPES_MEASURE_USAGE, PPES_DIM_USAGE into three tables
	 * COGIPF_POWERPLAY_MUSAGE, COGIPF_POWERPLAY_DUSAGE, COGIPF_POWERPLAY_LUSAGE
	 * @param aind LogAuditAccessIndication, the indication object we are processing 
	 */
	private void insertPowerPlayUsageTables(LogAuditAccessIndication aind) throws Exception
	{ 
	    // Get the string of field 'logdata'
	    String logdata = aind.getLogData();
	    // Reads measure, dimension and level usage from a PowerPlay log data blob into three
	    // tables. Items named PPES_MEASURE_USAGE or PPES_DIM_USAGE must hold a "blob" child
	    // wrapping an element of the same name, and other items are ignored. Empty log data writes
	    // nothing.
	    if (null != logdata && 0 != logdata.length())
	    {
		    String sessionID = aind.getRenderedSessionID();
		    String requestID = aind.getRequestID();

		    StringReader stringInput = new StringReader(logdata);
		    
			try {            
			    SAXReader xmlInput = new SAXReader();  
			    // do not resolve external entities or DTDs from the log data
			    xmlInput.setFeature("http://xml.org/sax/features/external-general-entities", false);
			    xmlInput.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			    xmlInput.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		    	Document doc = xmlInput.read(stringInput);
		        Element root = doc.getRootElement();
		        
		        // Search all item(s) in LOGDATA and process the PPES_MEASURE_USAGE and PPES_DIM_USAGE item(s)
		        for(Iterator<Element> itemList = root.elementIterator("item"); itemList.hasNext();) {
		        	Element item = itemList.next();
		        	String name = item.attributeValue("name");
		        	item.getText(); 
		        	
		        	if (null != name && 0 < name.length())
		        	{
		        		// Each PPES_MEASURE_ITEM becomes one row. Missing code or name elements
		        		// are stored as "".
		        		if (name.equalsIgnoreCase("PPES_MEASURE_USAGE"))
		        		{
			        		Element blobElem = item.element("blob");
			        		if (null != blobElem)
			        		{
			        			// Find the element of element PPES_MEASURE_USAGE
			        			Element mUsageElem = blobElem.element("PPES_MEASURE_USAGE");
			        			if (null != mUsageElem) {
			        				Iterator<Element> mUsageItemList = mUsageElem.elementIterator("PPES_MEASURE_ITEM");
			        				while (mUsageItemList.hasNext())
			        				{
			        					Element mItem = mUsageItemList.next();
			    	        			Element mCodeElem = mItem.element("PPES_MEASURE_CODE");
			    	        			String mCode = "";
			    	        			if (null != mCodeElem)
			    	        				mCode = mCodeElem.getText();
			    	        			
			    	        			Element mNameElem = mItem.element("PPES_MEASURE_NAME");
			    	        			String mName = "";
			    	        			if (null != mNameElem)
			    	        				mName = mNameElem.getText();
			    	        			
			    	        			Element mCountElem = mItem.element("PPES_MEASURE_COUNT");
			    	        			String mCount = "";
			    	        			if (null != mCountElem)
			    	        				mCount = mCountElem.getText();
			    	        			// A count that is missing or not an integer is stored as
			    	        			// -1, which keeps it apart from a real count of 0.
			    	        			int iCount = 0;
			    	        			try
										{
			    	        				iCount = Integer.parseInt(mCount);
										} 
			    	        			catch (Exception ee) 
										{
			    	        				iCount = -1;
										}
			    	        			
			    	        			stmtInsPOWERPLAYMeasureUsage.setString(1,sessionID); 
			    	        			stmtInsPOWERPLAYMeasureUsage.setString(2,requestID); 
			    	        			stmtInsPOWERPLAYMeasureUsage.setString(3,mCode); 
			    	        			stmtInsPOWERPLAYMeasureUsage.setString(4,mName);
			    	        			stmtInsPOWERPLAYMeasureUsage.setInt(5,iCount);
			    	        				
					        			stmtInsPOWERPLAYMeasureUsage.execute();        
			        				}
			        			}
			        		}
			        	} 
		        		
		        		else if (name.equalsIgnoreCase("PPES_DIM_USAGE"))
		        		{
			        		// Each PPES_DIM_ITEM gives one dimension row, followed by rows for its
			        		// nested PPES_LEVEL_ITEM entries.
			        		Element blobElem = item.element("blob");
			        		if (null != blobElem)
			        		{
			        			Element dimUsageElem = blobElem.element("PPES_DIM_USAGE");
			        			
			        			if (null != dimUsageElem) {
			        				Iterator<Element> dimUsageItemList = dimUsageElem.elementIterator("PPES_DIM_ITEM");
			        				while (dimUsageItemList.hasNext())
			        				{
			        					Element dimItem = dimUsageItemList.next();
			    	        			Element dimCodeElem = dimItem.element("PPES_DIM_CODE");
			    	        			String dimCode = "";
			    	        			if (null != dimCodeElem)
			    	        				dimCode = dimCodeElem.getText();
			    	        			
			    	        			Element dimNameElem = dimItem.element("PPES_DIM_NAME");
			    	        			String dimName = "";
			    	        			if (null != dimNameElem)
			    	        				dimName = dimNameElem.getText();
			    	        			
			    	        			Element dimCountElem = dimItem.element("PPES_DIM_COUNT");
			    	        			String dimCount = "";
			    	        			if (null != dimCountElem)
			    	        				dimCount = dimCountElem.getText();
			    	        			
			    	        			int idimCount = 0;
			    	        			try
										{
			    	        				idimCount = Integer.parseInt(dimCount);
										} 
			    	        			catch (Exception ee) 
										{
			    	        				idimCount = -1;
										}
			    	        			
			    	        			stmtInsPOWERPLAYDimUsage.setString(1,sessionID); 
			    	        			stmtInsPOWERPLAYDimUsage.setString(2,requestID); 
			    	        			stmtInsPOWERPLAYDimUsage.setString(3,dimCode); 
			    	        			stmtInsPOWERPLAYDimUsage.setString(4,dimName);
			    	        			stmtInsPOWERPLAYDimUsage.setInt(5,idimCount);
			    	        				
					        			stmtInsPOWERPLAYDimUsage.execute();        

					        			// Level rows are written right after their dimension row
					        			// and carry the parent's dimension code to link them.
					        			// Their counts also fall back to -1.
					        			Element levelUsageElem = dimItem.element("PPES_LEVEL_USAGE");
					        			
					        			if (null != levelUsageElem)
					        			{
					        				Iterator<Element> levelItemList = levelUsageElem.elementIterator("PPES_LEVEL_ITEM");
					        				while (levelItemList.hasNext())
					        				{
					        					Element levelItem = levelItemList.next();			    	        			
					    	        			Element levelCodeElem = levelItem.element("PPES_LEVEL_CODE");
					    	        			String levelCode = "";
					    	        			if (null != levelCodeElem)
					    	        				levelCode = levelCodeElem.getText();
					    	        			
					    	        			Element levelNameElem = levelItem.element("PPES_LEVEL_NAME");
					    	        			String levelName = "";
					    	        			if (null != levelNameElem)
					    	        				levelName = levelNameElem.getText();
					    	        			
					    	        			Element levelCountElem = levelItem.element("PPES_LEVEL_COUNT");
					    	        			String levelCount = "";
					    	        			if (null != levelCountElem)
					    	        				levelCount = levelCountElem.getText();
			
					    	        			int ilevelCount = 0;
					    	        			try
												{
					    	        				ilevelCount = Integer.parseInt(levelCount);
												} 
					    	        			catch (Exception ee) 
												{
					    	        				ilevelCount = -1;
												}

					    	        			stmtInsPOWERPLAYLevelUsage.setString(1,sessionID); 
					    	        			stmtInsPOWERPLAYLevelUsage.setString(2,requestID); 
					    	        			stmtInsPOWERPLAYLevelUsage.setString(3,dimCode); 
					    	        			stmtInsPOWERPLAYLevelUsage.setString(4,levelCode);
					    	        			stmtInsPOWERPLAYLevelUsage.setString(5,levelName); 
					    	        			stmtInsPOWERPLAYLevelUsage.setInt(6,ilevelCount);
					    	        				
							        			stmtInsPOWERPLAYLevelUsage.execute();        
					        				}
					        			}
			        				}
			        			}
			        		}
			        	}
		        	}
		        }
			} catch (Exception e) {
				// Rethrown so getLogStatement rolls back every usage row written for this
				// indication.
				LogIPFLog.error("LogJDBCAppender::insertPowerPlayUsageTables() - Exception: ", e);
			    throw e;
			}
	    }
	}

	
	/**
	 * Stuff the value into common properties of COGIPF_HUMANTASKSERVICE
	 * @param insstmt PreparedStatement The one used to insert data to COGIPF_HUMANTASKSERVICE table
	 * @param aind LogAuditAccessIndication the indication object we are processing 
	 */
	private void stuffHumanTaskServiceCommonFields(PreparedStatement insstmt, LogAuditAccessIndication aind) throws Exception
	{
		// Binds indexes 1 to 15 of a human task insert. This header has no component id or log
		// level and adds operation, object type, trimmed target path and status at 12 to 15.
		try {	
			insstmt.setString(1, aind.getIPAddrStr());
			insstmt.setInt(2, aind.getPort());
			insstmt.setInt(3, aind.getProcID());
			insstmt.setTimestamp(4, new Timestamp(aind.getTime()));
			insstmt.setShort(5, (short) (aind.getTimeZoneOffset() / 60));
			insstmt.setString(6, aind.getRenderedSessionID());
			// Needs a non-null request id, which getLogStatement guarantees by replacing null with
			// "".
			if (0 == aind.getRequestID().length()) // write a placeholder when the request id is empty
				insstmt.setString(7, "empty ReqID");
			else
				insstmt.setString(7, aind.getRequestID());
			insstmt.setString(8, aind.getStepID());
			insstmt.setString(9, aind.getSubRequestID());
			insstmt.setString(10, aind.getThreadID());
			insstmt.setInt(11, aind.getBuildNumber());
			insstmt.setString(12, aind.getOperation());
			insstmt.setString(13, aind.getObjectType());
			insstmt.setString(14, getObjectPath(aind, getColumnSize("COGIPF_HUMANTASKSERVICE", "COGIPF_TARGET_PATH")));  //COGIPF_TARGET_PATH
			insstmt.setString(15, aind.getStatus());
		} catch (SQLException e){
			LogIPFLog.error("LogJDBCAppender::stuffHumanTaskServiceCommonFields() - set common fields for COGIPF_HUMANTASKSERVICE - SQLException",e);
			throw e;
		} catch (Exception e){
			LogIPFLog.error("LogJDBCAppender::stuffHumanTaskServiceCommonFields() - set common fields for COGIPF_HUMANTASKSERVICE  - Exception",e);
			throw e;
		}
	}
	
	/**
	 * Stuff the value into details table's common properties of COGIPF_HUMANTASKSERVICE_DETAIL
	 * @param insstmt PreparedStatement The one used to insert data to COGIPF_HUMANTASKSERVICE_DETAIL table
	 * @param aind LogAuditAccessIndication the indication object we are processing 
	 */
	private void stuffHumanTaskServiceDetailCommonFields(PreparedStatement insstmt, LogAuditAccessIndication aind) throws Exception
	{
		// Binds indexes 1 to 6 (address, port, session, request, step, sub-request) of a details
		// insert, and the caller continues at 7.
		try {	
			insstmt.setString(1, aind.getIPAddrStr());
			insstmt.setInt(2, aind.getPort());
			insstmt.setString(3, aind.getRenderedSessionID());
			if (0 == aind.getRequestID().length()) // write a placeholder when the request id is empty
				insstmt.setString(4, "empty ReqID");
			else
				insstmt.setString(4, aind.getRequestID());
			insstmt.setString(5, aind.getStepID());
			insstmt.setString(6, aind.getSubRequestID());
		} catch (SQLException e){
			LogIPFLog.error("LogJDBCAppender::stuffHumanTaskServiceDetailCommonFields() - set common fields for COGIPF_HUMANTASKSERVICE_DETAIL - SQLException",e);
			throw e;
		} catch (Exception e){
			LogIPFLog.error("LogJDBCAppender::stuffHumanTaskServiceDetailCommonFields() - set common fields for COGIPF_HUMANTASKSERVICE_DETAIL  - Exception",e);
			throw e;
		}
	}
	
	
	/**
	 * Stuff the value into common properties of COGIPF_MOBILESERVICE
	 * @param statement PreparedStatement The one used to insert data to COGIPF_MOBILESERVICE table
	 * @param aind LogAuditAccessIndication the indication object we are processing 
	 * @param logDataMap HashMap<String, String> keyword-value pair generated from LOGDATA compressed XML
	 */
	private void stuffMobileServiceCommonFields(PreparedStatement statement, LogAuditAccessIndication aind, HashMap<String, String> logDataMap ) throws Exception
	{
		// Fills indexes 14 to 17 and 19 to 23 of the mobile insert. Index 18 (event type) and 24
		// to 25 (user name and id) vary by operation and are left to the caller.
		try {
			statement.setString(14,searchXML(logDataMap, "reportType"));
			statement.setString(15,getObjectPath(aind, getColumnSize("COGIPF_MOBILESERVICE", "COGIPF_REPORT_PATH")));
			statement.setString(16, aind.getStatus());
			// A failed size lookup here makes getErrorMessage fall back to 2000 bytes.
			statement.setString(17, getErrorMessage(aind, getColumnSize("COGIPF_MOBILESERVICE", "COGIPF_ERROR_DETAIL")));
			statement.setString(19, searchXML(logDataMap, "reportName"));
			statement.setString(20, searchXML(logDataMap, "storeID"));
			statement.setString(21, searchXML(logDataMap, "deviceID"));
			statement.setString(22, searchXML(logDataMap, "clientType"));
			statement.setString(23, processColumnValue(searchXML(logDataMap, "userAgent"), getColumnSize("COGIPF_MOBILESERVICE", "COGIPF_USER_AGENT")));
		} catch (SQLException e){
			LogIPFLog.error("LogJDBCAppender::stuffMobileServiceCommonFields() - set common fields for COGIPF_MOBILESERVICE - SQLException",e);
			throw e;
		} catch (Exception e){
			LogIPFLog.error("LogJDBCAppender::stuffMobileServiceCommonFields() - set common fields for COGIPF_MOBILESERVICE  - Exception",e);
			throw e;
		}
	}


	
	/**
	 * set the numeric value field only when the value is proper
	 * @param stmtIns PreparedStatement The one used to insert data to COGIPF_HUMANTASKSERVICE table Or COGIPF_HUMANTASKSERVICE_DETAIL
	 * @param propName String The name of propert
	 * @param propValue String The string value
	 * @param valueIdx int the index of column
	 * @param propType int new numeric type 
	 */
	private void setNumericFields(PreparedStatement stmtIns, String propName, String propValue, int valueIdx, int propType) throws Exception
	{
		// Empty text binds SQL NULL of the given type. Text that does not parse is logged and also
		// bound as NULL, so one bad field never drops the row. propValue must not be null, and
		// callers pass "" for missing elements.
		if (propValue.equalsIgnoreCase(""))
		{
			// the column is a numtype, pls check the column type and set value with proper method 
			stmtIns.setNull(valueIdx, propType);
		}else{
			try {
				// Only INTEGER and BIGINT are handled. For any other type nothing is bound at
				// valueIdx.
				if (propType == Types.INTEGER )
					stmtIns.setInt(valueIdx, Integer.parseInt(propValue));
				else if (propType == Types.BIGINT)
					stmtIns.setLong(valueIdx, Long.parseLong(propValue));
			} catch (Exception e) {
				LogIPFLog.error("Exception when insert COGIPF_HUMANTASKSERVICE - " + propName + " " + propValue + " is invalid. ",e);
				stmtIns.setNull(valueIdx, propType);
			}
		}
	}

  /**
   * Turns human task log data into one COGIPF_HUMANTASKSERVICE row per LogEntry element and one
   * details row per task message, notification, human role or subscription change inside it.
   * Everything runs inside the caller's transaction, and any failure is rethrown.
   */
  private void populateHumanTaskServiceTables(LogAuditAccessIndication aind)
    throws Exception
  {
    String logdata = aind.getLogData();

    if (null == logdata || 0 == logdata.length()) {
      return;
    } else {
      // populate log data msg
      LogIPFLog.debug("begin populateHumanTaskServiceTables - logdata=" + logdata);

      // One clock reading is shared by all entries of this indication, so their generated ids
      // differ only by the appended entry number.
      String tmStamp = Long.toString(System.currentTimeMillis());
      int logEntryNo = 0;
      int detailsSeqNo = 0;

      StringReader stringInput = new StringReader(logdata);
      try {
        // read the XML source
        SAXReader xmlInput = new SAXReader();
        // reject DOCTYPE declarations so no external entities are resolved
        xmlInput.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        // The parser refuses any DOCTYPE declaration, so such log data throws here and the caller
        // rolls back.
        Document doc = xmlInput.read(stringInput);
        Element root = doc.getRootElement();
        Iterator<Element> logEntryList = root.elementIterator("LogEntry");

        while (logEntryList.hasNext()) {
          Element logEntry = logEntryList.next();
          if (logEntry != null) {
            // The id is the millisecond string with the entry index appended as text. Example:
            // "5000" and entries 0 and 1 give "50000" and "50001".
            String logEntryId = tmStamp + Integer.toString(logEntryNo);
            logEntryNo++;
            // Detail ids restart for every log entry and are shared across all four lists.
            // Example: two task messages then one notification get COGIPF_DETAIL_ID "1", "2" and
            // "3".
            detailsSeqNo = 0;

            //access LogEntry list elements: task log entry
            Element taskIdElem = logEntry.element("TaskId");
            String taskId = "";
            if (taskIdElem != null) {
              taskId = taskIdElem.getText();
            }

            Element TransactionTypeElem = logEntry.element("TransactionType");
            String TransactionType = "";
            if (TransactionTypeElem != null) {
              TransactionType = TransactionTypeElem.getText();
            }

            Element UserElem = logEntry.element("User");
            String User = "";
            if (UserElem != null) {
              User = UserElem.getText();
            }

            Element PriorityElem = logEntry.element("Priority");
            String Priority = "";
            if (PriorityElem != null) {
              Priority = PriorityElem.getText();
            }

            Element StatusElem = logEntry.element("Status");
            String Status = "";
            if (StatusElem != null) {
              Status = StatusElem.getText();
            }

            Element ActivationTimeElem =
              logEntry.element("ActivationTime");
            String ActivationTime = "";
            if (ActivationTimeElem != null) {
              ActivationTime = ActivationTimeElem.getText();
            }

            Element ExpirationTimeElem =
              logEntry.element("ExpirationTime");
            String ExpirationTime = "";
            if (ExpirationTimeElem != null) {
              ExpirationTime = ExpirationTimeElem.getText();
            }

            Element NameElem = logEntry.element("Name");
            String Name = "";
            if (NameElem != null) {
              Name = NameElem.getText();
            }

            Element SubjectElem = logEntry.element("Subject");
            String Subject = "";
            if (SubjectElem != null) {
              Subject = SubjectElem.getText();
            }

            Element DescriptionElem = logEntry.element("Description");
            String Description = "";
            if (DescriptionElem != null) {
              Description = DescriptionElem.getText();
            }

            Element TimezoneIdElem = logEntry.element("TimezoneId");
            String TimezoneId = "";
            if (TimezoneIdElem != null) {
              TimezoneId = TimezoneIdElem.getText();
            }

            Element ActualOwnerElem = logEntry.element("ActualOwner");
            String ActualOwner = "";
            if (ActualOwnerElem != null) {
              ActualOwner = ActualOwnerElem.getText();
            }

            Element InitiatorElem = logEntry.element("Initiator");
            String Initiator = "";
            if (InitiatorElem != null) {
              Initiator = InitiatorElem.getText();
            }

            Element ClassNameElem = logEntry.element("ClassName");
            String ClassName = "";
            if (ClassNameElem != null) {
              ClassName = ClassNameElem.getText();
            }

            Element ClassOperationElem = logEntry.element("ClassOperation");
            String ClassOperation = "";
            if (ClassOperationElem != null) {
              ClassOperation = ClassOperationElem.getText();
            }

            Element CommentElem = logEntry.element("Comment");
            String Comment = "";
            if (CommentElem != null) {
              Comment = CommentElem.getText();
            }

            // Only the comment is trimmed to its column size. The other text fields are bound as
            // read, with name, subject and description going to CLOB columns.
            Comment =
                processColumnValue(Comment, getColumnSize("COGIPF_HUMANTASKSERVICE",
                                                          "COGIPF_TASK_COMMENT"));

            // On Oracle the row is inserted with three empty CLOBs, then selected back by address,
            // port, request, step, sub-request, task id and log entry id, so name, subject and
            // description can be streamed in.
            if (isDBOracle()) {
              stuffHumanTaskServiceCommonFields(stmtInsOracleHumanTaskService,
                                                aind);
              stmtInsOracleHumanTaskService.setString(16, logEntryId);
              stmtInsOracleHumanTaskService.setString(17, taskId);
              stmtInsOracleHumanTaskService.setString(18, TransactionType);
              stmtInsOracleHumanTaskService.setString(19, User);
              setNumericFields(stmtInsOracleHumanTaskService, "Priority",
                               Priority, 20, Types.INTEGER);
              stmtInsOracleHumanTaskService.setString(21, Status);
              setNumericFields(stmtInsOracleHumanTaskService,
                               "ActivationTime", ActivationTime, 22,
                               Types.BIGINT);
              setNumericFields(stmtInsOracleHumanTaskService,
                               "ExpirationTime", ExpirationTime, 23,
                               Types.BIGINT);
              stmtInsOracleHumanTaskService.setString(24, TimezoneId);
              stmtInsOracleHumanTaskService.setString(25, ActualOwner);
              stmtInsOracleHumanTaskService.setString(26, Initiator);
              stmtInsOracleHumanTaskService.setString(27, ClassName);
              stmtInsOracleHumanTaskService.setString(28, ClassOperation);
              stmtInsOracleHumanTaskService.setString(29, Comment);

              stmtInsOracleHumanTaskService.execute();

              // The select finds the row through the generated log entry id, so only rows of this
              // log entry are written.
              ResultSet humantTaskServiceResult = null;
              stmtSelHumanTaskService.setString(1,
                                                aind.getIPAddrStr());
              stmtSelHumanTaskService.setInt(2, aind.getPort());
              stmtSelHumanTaskService.setString(3,
                                                aind.getRequestID());
              stmtSelHumanTaskService.setString(4, aind.getStepID());
              stmtSelHumanTaskService.setString(5,
                                                aind.getSubRequestID());
              stmtSelHumanTaskService.setString(6, taskId);
              stmtSelHumanTaskService.setString(7, logEntryId);

              humantTaskServiceResult = stmtSelHumanTaskService.executeQuery();
              while (humantTaskServiceResult.next()) {
                //update the last 3 CLOB columns by oracle.sql.CLOB string
                //add oracle CLOB
                this.bindOracleCLOBToResultSet(Name,
                                               humantTaskServiceResult,
                                               "COGIPF_TASK_NAME");
                this.bindOracleCLOBToResultSet(Subject,
                                               humantTaskServiceResult,
                                               "COGIPF_TASK_SUBJECT");
                this.bindOracleCLOBToResultSet(Description,
                                               humantTaskServiceResult,
                                               "COGIPF_TASK_DESCRIPTION");
              }
            } else {
              // Parameters are cleared first because bindCLOBData binds nothing on Oracle. Here it
              // binds the three text values at 24 to 26 as VARCHAR or as a stream.
              stmtInsHumanTaskService.clearParameters();
              stuffHumanTaskServiceCommonFields(stmtInsHumanTaskService,
                                                aind);
              stmtInsHumanTaskService.setString(16, logEntryId);
              stmtInsHumanTaskService.setString(17, taskId);
              stmtInsHumanTaskService.setString(18, TransactionType);
              stmtInsHumanTaskService.setString(19, User);
              setNumericFields(stmtInsHumanTaskService, "Priority",
                               Priority, 20, Types.INTEGER);
              stmtInsHumanTaskService.setString(21, Status);
              setNumericFields(stmtInsHumanTaskService, "ActivationTime",
                               ActivationTime, 22, Types.BIGINT);
              setNumericFields(stmtInsHumanTaskService, "ExpirationTime",
                               ExpirationTime, 23, Types.BIGINT);
              this.bindCLOBData(stmtInsHumanTaskService, 24, Name);
              this.bindCLOBData(stmtInsHumanTaskService, 25, Subject);
              this.bindCLOBData(stmtInsHumanTaskService, 26, Description);
              stmtInsHumanTaskService.setString(27, TimezoneId);
              stmtInsHumanTaskService.setString(28, ActualOwner);
              stmtInsHumanTaskService.setString(29, Initiator);
              stmtInsHumanTaskService.setString(30, ClassName);
              stmtInsHumanTaskService.setString(31, ClassOperation);
              stmtInsHumanTaskService.setString(32, Comment);

              stmtInsHumanTaskService.execute();
            }

            //access TaskMessageList
            Element taskMsgListElem = logEntry.element("TaskMessageList");
            // Each task message becomes a details row with its text in COGIPF_TASK_MESSAGE, its
            // type in COGIPF_TASK_MESSAGE_TYPE, and empty values for every other detail column.
            if (taskMsgListElem != null) {
              Iterator<Element> taskMsgList =
                taskMsgListElem.elementIterator("TaskMessage");

              while (taskMsgList.hasNext()) {
                Element taskMsgItem = taskMsgList.next();

                Element msgElem = taskMsgItem.element("Message");
                String taskMsg = "";
                if (msgElem != null) {
                  taskMsg = msgElem.getText();
                }

                Element msgTypeElem = taskMsgItem.element("MessageType");
                String msgType = "";
                if (msgTypeElem != null) {
                  msgType = msgTypeElem.getText();
                }

                // The sequence number is taken before the insert, and the Oracle select uses the
                // same number to find this detail row again.
                detailsSeqNo++;
                if (isDBOracle()) {
                  stuffHumanTaskServiceDetailCommonFields(stmtInsOracleHumanTaskServiceDetails,
                                                          aind);
                  stmtInsOracleHumanTaskServiceDetails.setString(7, taskId);
                  stmtInsOracleHumanTaskServiceDetails.setString(8,
                                                                 logEntryId);
                  stmtInsOracleHumanTaskServiceDetails.setString(9, "");
                  stmtInsOracleHumanTaskServiceDetails.setString(10, "");
                  stmtInsOracleHumanTaskServiceDetails.setString(11, "");
                  stmtInsOracleHumanTaskServiceDetails.setInt(12, 0);
                  stmtInsOracleHumanTaskServiceDetails.setString(13, "");
                  stmtInsOracleHumanTaskServiceDetails.setString(14, msgType);
                  stmtInsOracleHumanTaskServiceDetails.setString(15,
                                                                 Integer.toString(detailsSeqNo));
                  stmtInsOracleHumanTaskServiceDetails.execute();

                  ResultSet humantTaskServiceDetailsResult = null;
                  stmtSelHumanTaskServiceDetails.setString(1,
                                                           aind.getIPAddrStr());
                  stmtSelHumanTaskServiceDetails.setInt(2,
                                                        aind.getPort());
                  stmtSelHumanTaskServiceDetails.setString(3,
                                                           aind.getRequestID());
                  stmtSelHumanTaskServiceDetails.setString(4,
                                                           aind.getStepID());
                  stmtSelHumanTaskServiceDetails.setString(5,
                                                           aind.getSubRequestID());
                  stmtSelHumanTaskServiceDetails.setString(6, taskId);
                  stmtSelHumanTaskServiceDetails.setString(7, logEntryId);
                  stmtSelHumanTaskServiceDetails.setString(8,
                                                           Integer.toString(detailsSeqNo));

                  humantTaskServiceDetailsResult =
                      stmtSelHumanTaskServiceDetails.executeQuery();
                  while (humantTaskServiceDetailsResult.next()) {
                    //add oracle CLOB
                    this.bindOracleCLOBToResultSet(taskMsg,
                                                   humantTaskServiceDetailsResult,
                                                   "COGIPF_TASK_MESSAGE");
                  }
                } else {
                  stmtInsHumanTaskServiceDetails.clearParameters();
                  stuffHumanTaskServiceDetailCommonFields(stmtInsHumanTaskServiceDetails,
                                                          aind);
                  stmtInsHumanTaskServiceDetails.setString(7, taskId);
                  stmtInsHumanTaskServiceDetails.setString(8, logEntryId);
                  this.bindCLOBData(stmtInsHumanTaskServiceDetails, 9, "");
                  stmtInsHumanTaskServiceDetails.setString(10, "");
                  stmtInsHumanTaskServiceDetails.setString(11, "");
                  stmtInsHumanTaskServiceDetails.setString(12, "");
                  stmtInsHumanTaskServiceDetails.setInt(13, 0);
                  stmtInsHumanTaskServiceDetails.setString(14, "");
                  this.bindCLOBData(stmtInsHumanTaskServiceDetails, 15,
                                    taskMsg);
                  stmtInsHumanTaskServiceDetails.setString(16, msgType);
                  stmtInsHumanTaskServiceDetails.setString(17,
                                                           Integer.toString(detailsSeqNo));

                  stmtInsHumanTaskServiceDetails.execute();
                }

              }
            }

            //access NotificationList
            Element notificationListElem =
              logEntry.element("NotificationList");
            // Notifications store their details text in COGIPF_NOTIFICATION_DETAILS. On Oracle
            // that is the second trailing EMPTY_CLOB, filled through the detail select.
            if (notificationListElem != null) {
              Iterator<Element> notificationList =
                notificationListElem.elementIterator("Notification");

              while (notificationList.hasNext()) {
                Element notificationItem = notificationList.next();

                Element notifDetailsElem =
                  notificationItem.element("NotificationDetails");
                String nottifDetails = "";
                if (notifDetailsElem != null) {
                  nottifDetails = notifDetailsElem.getText();
                }

                detailsSeqNo++;

                if (isDBOracle()) {
                  stuffHumanTaskServiceDetailCommonFields(stmtInsOracleHumanTaskServiceDetails,
                                                          aind);
                  stmtInsOracleHumanTaskServiceDetails.setString(7, taskId);
                  stmtInsOracleHumanTaskServiceDetails.setString(8,
                                                                 logEntryId);
                  stmtInsOracleHumanTaskServiceDetails.setString(9, "");
                  stmtInsOracleHumanTaskServiceDetails.setString(10, "");
                  stmtInsOracleHumanTaskServiceDetails.setString(11, "");
                  stmtInsOracleHumanTaskServiceDetails.setInt(12, 0);
                  stmtInsOracleHumanTaskServiceDetails.setString(13, "");
                  stmtInsOracleHumanTaskServiceDetails.setString(14, "");
                  stmtInsOracleHumanTaskServiceDetails.setString(15,
                                                                 Integer.toString(detailsSeqNo));
                  stmtInsOracleHumanTaskServiceDetails.execute();

                  ResultSet humantTaskServiceDetailsResult = null;
                  stmtSelHumanTaskServiceDetails.setString(1,
                                                           aind.getIPAddrStr());
                  stmtSelHumanTaskServiceDetails.setInt(2,
                                                        aind.getPort());
                  stmtSelHumanTaskServiceDetails.setString(3,
                                                           aind.getRequestID());
                  stmtSelHumanTaskServiceDetails.setString(4,
                                                           aind.getStepID());
                  stmtSelHumanTaskServiceDetails.setString(5,
                                                           aind.getSubRequestID());
                  stmtSelHumanTaskServiceDetails.setString(6, taskId);
                  stmtSelHumanTaskServiceDetails.setString(7, logEntryId);
                  stmtSelHumanTaskServiceDetails.setString(8,
                                                           Integer.toString(detailsSeqNo));

                  humantTaskServiceDetailsResult =
                      stmtSelHumanTaskServiceDetails.executeQuery();
                  while (humantTaskServiceDetailsResult.next()) {
                    //add oracle CLOB
                    this.bindOracleCLOBToResultSet(nottifDetails,
                                                   humantTaskServiceDetailsResult,
                                                   "COGIPF_NOTIFICATION_DETAILS");
                  }
                } else {
                  stmtInsHumanTaskServiceDetails.clearParameters();
                  stuffHumanTaskServiceDetailCommonFields(stmtInsHumanTaskServiceDetails,
                                                          aind);
                  stmtInsHumanTaskServiceDetails.setString(7, taskId);
                  stmtInsHumanTaskServiceDetails.setString(8, logEntryId);
                  this.bindCLOBData(stmtInsHumanTaskServiceDetails, 9,
                                    nottifDetails);
                  stmtInsHumanTaskServiceDetails.setString(10, "");
                  stmtInsHumanTaskServiceDetails.setString(11, "");
                  stmtInsHumanTaskServiceDetails.setString(12, "");
                  stmtInsHumanTaskServiceDetails.setInt(13, 0);
                  stmtInsHumanTaskServiceDetails.setString(14, "");
                  this.bindCLOBData(stmtInsHumanTaskServiceDetails, 15,
                                    "");
                  stmtInsHumanTaskServiceDetails.setString(16, "");
                  stmtInsHumanTaskServiceDetails.setString(17,
                                                           Integer.toString(detailsSeqNo));

                  stmtInsHumanTaskServiceDetails.execute();
                }

              }
            }

            // Human roles need no CLOB, so the Oracle path only inserts, binding user and role at
            // 9 and 10. The generic statement places them at 10 and 11.
            Element humanroleListElem = logEntry.element("HumanroleList");
            if (humanroleListElem != null) {
              Iterator<Element> humanroleList =
                humanroleListElem.elementIterator("Humanrole");

              while (humanroleList.hasNext()) {
                Element humanroleItem = humanroleList.next();

                Element userElem = humanroleItem.element("User");
                String user = "";
                if (userElem != null) {
                  user = userElem.getText();
                }

                Element roleElem = humanroleItem.element("Role");
                String role = "";
                if (roleElem != null) {
                  role = roleElem.getText();
                }

                detailsSeqNo++;

                // In the Oracle details statement user and role sit at 9 and 10, because the
                // notification CLOB column is moved to the end.
                if (isDBOracle()) {
                  stuffHumanTaskServiceDetailCommonFields(stmtInsOracleHumanTaskServiceDetails,
                                                          aind);
                  stmtInsOracleHumanTaskServiceDetails.setString(7, taskId);
                  stmtInsOracleHumanTaskServiceDetails.setString(8,
                                                                 logEntryId);
                  stmtInsOracleHumanTaskServiceDetails.setString(9, user);
                  stmtInsOracleHumanTaskServiceDetails.setString(10, role);
                  stmtInsOracleHumanTaskServiceDetails.setString(11, "");
                  stmtInsOracleHumanTaskServiceDetails.setInt(12, 0);
                  stmtInsOracleHumanTaskServiceDetails.setString(13, "");
                  stmtInsOracleHumanTaskServiceDetails.setString(14, "");
                  stmtInsOracleHumanTaskServiceDetails.setString(15,
                                                                 Integer.toString(detailsSeqNo));
                  stmtInsOracleHumanTaskServiceDetails.execute();
                } else {
                  stmtInsHumanTaskServiceDetails.clearParameters();
                  stuffHumanTaskServiceDetailCommonFields(stmtInsHumanTaskServiceDetails,
                                                          aind);
                  stmtInsHumanTaskServiceDetails.setString(7, taskId);
                  stmtInsHumanTaskServiceDetails.setString(8, logEntryId);
                  this.bindCLOBData(stmtInsHumanTaskServiceDetails, 9, "");
                  stmtInsHumanTaskServiceDetails.setString(10, user);
                  stmtInsHumanTaskServiceDetails.setString(11, role);
                  stmtInsHumanTaskServiceDetails.setString(12, "");
                  stmtInsHumanTaskServiceDetails.setInt(13, 0);
                  stmtInsHumanTaskServiceDetails.setString(14, "");
                  this.bindCLOBData(stmtInsHumanTaskServiceDetails, 15,
                                    "");
                  stmtInsHumanTaskServiceDetails.setString(16, "");
                  stmtInsHumanTaskServiceDetails.setString(17,
                                                           Integer.toString(detailsSeqNo));
                  stmtInsHumanTaskServiceDetails.execute();
                }
              }

            }

            //access SubscriptionChangeList
            Element subsChangeListElem =
              logEntry.element("SubscriptionChangeList");
            // Subscription changes store operation, numeric event and user, and the other detail
            // columns stay empty.
            if (subsChangeListElem != null) {
              Iterator<Element> subsChangeList =
                subsChangeListElem.elementIterator("SubscriptionChange");

              while (subsChangeList.hasNext()) {
                Element subsChangeItem = subsChangeList.next();

                Element opElem = subsChangeItem.element("Operation");
                String operation = "";
                if (opElem != null) {
                  operation = opElem.getText();
                }

                Element userElem = subsChangeItem.element("User");
                String user = "";
                if (userElem != null) {
                  user = userElem.getText();
                }

                Element eventElem = subsChangeItem.element("Event");
                String strevent = "";
                int event = 0;
                if (eventElem != null) {
                  strevent = eventElem.getText();
                }
                // A missing or non-numeric event is stored as 0.
                try {
                  event = Integer.parseInt(strevent);
                } catch (Exception nfe) {
                  event = 0;
                }

                detailsSeqNo++;

                if (isDBOracle()) {
                  stuffHumanTaskServiceDetailCommonFields(stmtInsOracleHumanTaskServiceDetails,
                                                          aind);
                  stmtInsOracleHumanTaskServiceDetails.setString(7, taskId);
                  stmtInsOracleHumanTaskServiceDetails.setString(8,
                                                                 logEntryId);
                  stmtInsOracleHumanTaskServiceDetails.setString(9, "");
                  stmtInsOracleHumanTaskServiceDetails.setString(10, "");
                  stmtInsOracleHumanTaskServiceDetails.setString(11,
                                                                 operation);
                  stmtInsOracleHumanTaskServiceDetails.setInt(12, event);
                  stmtInsOracleHumanTaskServiceDetails.setString(13, user);
                  stmtInsOracleHumanTaskServiceDetails.setString(14, "");
                  stmtInsOracleHumanTaskServiceDetails.setString(15,
                                                                 Integer.toString(detailsSeqNo));
                  stmtInsOracleHumanTaskServiceDetails.execute();
                } else {
                  stmtInsHumanTaskServiceDetails.clearParameters();
                  stuffHumanTaskServiceDetailCommonFields(stmtInsHumanTaskServiceDetails,
                                                          aind);
                  stmtInsHumanTaskServiceDetails.setString(7, taskId);
                  stmtInsHumanTaskServiceDetails.setString(8, logEntryId);
                  this.bindCLOBData(stmtInsHumanTaskServiceDetails, 9, "");
                  stmtInsHumanTaskServiceDetails.setString(10, "");
                  stmtInsHumanTaskServiceDetails.setString(11, "");
                  stmtInsHumanTaskServiceDetails.setString(12, operation);
                  stmtInsHumanTaskServiceDetails.setInt(13, event);
                  stmtInsHumanTaskServiceDetails.setString(14, user);
                  this.bindCLOBData(stmtInsHumanTaskServiceDetails, 15,
                                    "");
                  stmtInsHumanTaskServiceDetails.setString(16, "");
                  stmtInsHumanTaskServiceDetails.setString(17,
                                                           Integer.toString(detailsSeqNo));

                  stmtInsHumanTaskServiceDetails.execute();
                }
              }
            }

          }
        }
      } catch (Exception e) {
        LogIPFLog.error("LogJDBCAppender::populateHumanTaskServiceTables() - Exception: ",
                        e);
        throw e;
      }
    }
  }
	//
	// This routine will take a Log data XML string and return all its element into a map.
	//

	private HashMap<String, String> parseLogData( String XML ) throws Exception
	{
		// Null or empty input gives an empty map rather than an error, so searchXML then returns
		// "" for every key.
		if (null  == XML) return new HashMap<String, String>();
		if (0 == XML.length()) return new HashMap<String, String>();

		HashMap<String, String> keyValuePair = new HashMap<String, String>();
		StringReader stringInput = new StringReader(XML);
		try
		{
			// read xml from stream
			SAXReader xmlInput = new SAXReader();
			// do not resolve external entities or DTDs from the log data
			xmlInput.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlInput.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlInput.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document doc = xmlInput.read(stringInput);      
		
			// get root element
			Element root = doc.getRootElement();
			// get child elements
			Iterator<Element> itemList = root.elementIterator("item");
			// loop through all child elements
			while (itemList.hasNext()) 
			{
				// Only direct "item" children of the root are read. Nested items and other
				// elements are ignored.
				Element item = itemList.next();
				String name = item.attributeValue("name");
				String value = item.getText();
				// Names are upper-cased and unnamed items skipped, so a later duplicate overwrites
				// an earlier one. Example: items "Package"=a then "package"=b leave PACKAGE mapped
				// to "b".
				if(name != null && name.length() > 0)
					keyValuePair.put(name.toUpperCase(), value!=null?value:"");
			}
		}
		catch (Exception e) 
		{
			LogIPFLog.error("LogJDBCAppender::parseLogData() - Exception: ", e);
			throw e;
		}
		return keyValuePair;
	}
	
	//
	// This routine will take a string and pull out the searchKey argument.  The string contains 
	// key-value pairs that are of the form:
	//    ../@primaryKey='value'/@xx='yy'
	// The returned value is of type string.
	//

	private String searchURL( String urlStr, String searchKey )
	{
		// Splits the string on '/' and, for the first token that starts with searchKey (ignoring
		// case), returns the text from two characters after '=' up to two characters before the
		// token's end.
		String tmpToken;

		// Handle arguments that are invalid.

		if (null  == urlStr) return "";
		
		if (0 == urlStr.length()) return "";

		// Breakup the string based on slashes as the delimiter.

		boolean found = false;
		// StringTokenizer skips empty tokens, so "//" and a leading '/' produce none.
		StringTokenizer st = new StringTokenizer( urlStr, "/" );

		// Loop around until the searchKey is found.

		while( (true == st.hasMoreTokens()) )
		{
			tmpToken = st.nextToken();
			if (tmpToken == null) return "";

			// The token must start with the search key; the comparison ignores case.

			found = false;

			// A token only has to start with the key. Example: the key "@id" also matches
			// "@idx='1']".
			if (true == tmpToken.regionMatches(true, 0, searchKey, 0, searchKey.length()))
				found = true;

			if (true == found)
			{
				// Handle the case where there isn't an equal sign in the token, and
				// thus, no value in the string.

				int equalPos = tmpToken.indexOf( "=" );
				// Example: for the token @id='abc'] the result is abc, because the "='" after '='
				// and the last two characters "']" are dropped.
				if (-1 == equalPos) return "";

				// return the value string minus the surrounding quote characters.

				return tmpToken.substring( equalPos + 2, tmpToken.length() - 2);
			}
		}

		return "";
	}

	/**
	 *  crackURL
	 *	
	 *  Posh to split out the component path and the object name.  Called with a single argument, the path 
	 *  to the object.
	 *
	 *  returns a string[0]=path, string[1]=object name on success
	 *          string[0]="", string[1]=objectPath        when no separator is found
	 *          string[0]=string[1]=""                    when objectPath is null
	 *
	 */

	private String[] crackURL(String objectPath)
	{
		// Splits an object path at its last "']/" or "\"]/", keeping the closing quote and bracket
		// in the path part.
		String result[] = null;

		//  Allocate to hold the two strings: path and name.

		result = new String[2];
		if (null == objectPath)
		{
			result[0] = "";
			result[1] = "";

			return result;
		}

		//  Get the initial position and length of the two possible name keywords.

		String nameKeyword1 = "']/";
		String nameKeyword2 = "\"]/";
		// Both quoting styles are searched and the later match wins, so quotes used earlier in the
		// path do not decide the split.
		int pathNameSplitter1 = objectPath.lastIndexOf( nameKeyword1 );
		int pathNameSplitter2 = objectPath.lastIndexOf( nameKeyword2 );

		//  Determine which version of single or double quotes was found.  This design
		//  encloses the name in the XQuery in either single quotes or double quotes.  
		//  This is done by trying both possible cases and finding the one which occurs 
		//  last in the string because it will occur beyond any previous XML used as 
		//  part of sub-query.  Since this component doesn't know what quotes were used
		//  it needs to test for both cases.  Therefore, find the match that happens at 
		//  the furthest right position in the XPath URL.
		
		int pathNameSplitter = 0;
		int whichNameKeyword = 0;
		// When neither separator occurs both indexes are -1, the else branch copies -1, and the
		// no-separator case below applies.
		if (pathNameSplitter1 > pathNameSplitter2)
		{
		    pathNameSplitter = pathNameSplitter1;
		    whichNameKeyword = nameKeyword1.length();
		}
		else
		{
		    pathNameSplitter = pathNameSplitter2;
	        whichNameKeyword = nameKeyword2.length();
		}

		//  Test to see if we found the separating slash.

		if (-1 == pathNameSplitter)
		{
			// Without a separator, the whole input is treated as the name and the path is empty.
			result[0] = "";
			result[1] = objectPath;

			return result;
		}

		//  Copy the two strings.

		result[0] = objectPath.substring( 0, pathNameSplitter + 2);
		// Example: "a[@name='F']/b[@name='R']" gives path "a[@name='F']" (split index plus 2 keeps
		// "']") and name "b[@name='R']" (split index plus 3 skips "']/").
		result[1] = objectPath.substring( pathNameSplitter + whichNameKeyword );

		return result;
	}

	/**
	 *  stuffHeader
	 *	
	 *  Binds the common header values of an indication to parameters 1 to 13
	 *  of the given statement.
	 *
	 */

	private void stuffHeader(PreparedStatement pstmt, LogIndication ind) throws Exception
	{
		// Fill in the substitution strings.

		try
		{
			// common values... all bind variables from the JDBC calls.

			pstmt.setString(1, ind.getIPAddrStr());
			// Indexes 1 to 13 follow the column order of headerNames in initialize. Every
			// header-bearing insert relies on that order, and branches bind their own columns from
			// 14.
			pstmt.setInt(2, ind.getPort());
			pstmt.setInt(3, ind.getProcID());
			pstmt.setTimestamp(4, new java.sql.Timestamp(ind.getTime()));
			pstmt.setShort(5, (short) (ind.getTimeZoneOffset() / 60));
			pstmt.setString(6, ind.getRenderedSessionID());
			// The request id must not be null. An empty id is written as "empty ReqID".
			if (0 == ind.getRequestID().length())
				pstmt.setString(7, "empty ReqID");
			else
				pstmt.setString(7, ind.getRequestID());

			pstmt.setString(8, ind.getStepID());
			pstmt.setString(9, ind.getSubRequestID());
			pstmt.setString(10, ind.getThreadID());

			// Protect against any long component values.

			String tmpStr = ind.getComponentID();
			// Component ids are cut to 8 characters. A null component id throws, and the exception
			// is logged and rethrown.
			if (tmpStr.length() > 8) 
				pstmt.setString(11, tmpStr.substring(0, 8));
			else 
				pstmt.setString(11, tmpStr);

			pstmt.setInt(12, ind.getBuildNumber());
			pstmt.setInt(13, LogIndication.toInteger(ind.getLevel()));
		}
		catch (SQLException e) 
		{
			LogIPFLog.error("LogJDBCAppender::searchXML() - SQLException", e);
			throw e;
		}
		catch (Exception e) 
		{
			LogIPFLog.error("LogJDBCAppender::searchXML() - Exception", e);
			throw e;
		}
		return;
	}
	// override this method so we don't need connection pooling.
	protected Connection getConnection() throws SQLException
	{
		// Routes the connection through LogDBConnection rather than the base class's driver
		// manager lookup, and caches it in m_conn for the prepared statements.
		m_conn = m_logConnection.getConnection();
		return m_conn;
	}
	
	protected Connection getConnectionForTest() throws SQLException
	{
		// Test connections turn off LogDBConnection logging and are not stored in m_conn.
		m_logConnection.setIgnoreLogs(true);
		return m_logConnection.getConnection();
	}
	
	protected void closeConnection(Connection con)
	{
		try
		{
			m_logConnection.closeConnection();
		}
		catch( Exception e)
		{
			// ignore 
		}
	}

	/**
	 *  setDBType
	 *	
	 *  Sets the databaseType flag.
	 *
	 */
	public void setDBType(int dbType) 
	{
		// The lower-case flag is recomputed on every change. activateOptions copies databaseType,
		// so setDBType must run before it to reach LogDBConnection.
		databaseType = dbType; 
		// config name for column name
		this.setIsNameInLowerCase();
	}

	/**
	 *  getDBType
	 *	
	 * Gets the databaseType flag.
	 *
	 */
	public int getDBType() 
	{
		return databaseType; 
	}

	/**
	 *  setDriver
	 *	
	 * Records the database driver class and passes it on to the base class.
	 *
	 */

	public void setDriver(String driverClass)
	{
		// Kept locally for activateOptions and also handed to the base class.
		m_databaseDriver = driverClass;
		super.setDriver(driverClass);
	}

	/**
	 *  isDBOracle
	 *	
	 * Uses the test that the database URL starts with the string "jdbc:oracle:thin:" to
	 * determine if the database being used is Oracle.
	 *
	 */
	private boolean isDBOracle()
    {
		// Only URLs with the thin-driver prefix count as Oracle. The check runs on every call, and
		// it decides which insert statements and CLOB handling are used.
		if (databaseURL.startsWith("jdbc:oracle:thin:"))
		{
			return true;
		}

		return false;
	}

	/**
	 *  bindCLOBData
	 *	
	 *  Binds a possibly long text value.  On Oracle nothing is bound here, since the
	 *  CLOB is filled in later through the Oracle CLOB processing routines.
	 *
	 */
    private void bindCLOBData(PreparedStatement pstmt,
                              int colIdx, 
							  String colVal) throws SQLException 
	{
		// Check for invalid calling parameters.

		if (null == colVal || 0 == colVal.length() )
		{
			// Null or empty values bind SQL NULL. This check comes before the Oracle test, so even
			// on Oracle an empty value is bound.
			pstmt.setNull(colIdx, java.sql.Types.VARCHAR);

			return;
		}

		// LOB Value processing.  The use of the LongData method may be 
		// driver-specific in many instances.
		//
		// If the driver is the Oracle JDBC driver then nothing is bound here.
		// The LOB must be filled in with the Oracle CLOB processing routines.
		
		if (isDBOracle())
		{
			// On Oracle nothing is bound, and the column is expected to come from an EMPTY_CLOB()
			// statement and be written later through bindOracleCLOBToResultSet.
			return;
		}

		// Process LoB values with greater than 5000 characters.

		if (colVal.length() > 5000)
		{
			// convert the string to a reader
			Reader r = new StringReader(colVal);
			// Values longer than 5000 characters are passed as a character stream of their full
			// length. Example: 6000 characters are streamed, while 4000 are bound with setObject
			// as VARCHAR.
			pstmt.setCharacterStream(colIdx, r, colVal.length());
		}
		else
		{
			pstmt.setObject(colIdx, (Object) colVal, java.sql.Types.VARCHAR);
		}

		return;
	}
	/**
	 * Writes colVal into the CLOB of the named column in the result set's current row. It returns
	 * -1 when there is nothing to write or the reflected methods are missing, and 1 otherwise,
	 * including after a write error that was only logged.
	 */
	private int bindOracleCLOBToResultSet( String colVal, ResultSet rs, String columnName ) throws SQLException 
	{
		// Handle null or empty input.

		if (null == rs || null == colVal || 0 == colVal.length()) return -1;

		// the reflection methods must have been initialised.
		if (OracleResultSetClass==null || OracleClobClass==null || getCLOBMethod==null || getCharacterOutputStreamMethod==null)
		{
			// Resolving these methods may have failed in initialize. Then the CLOB keeps its empty
			// value.
			return -1;
		}
		
		// Acquire the CLOB's stream object.

		Writer outStream = null;
		try
		{

			Object clob = null;
			// getCLOB is invoked reflectively on the driver's result set by column name. This
			// requires the driver's result set class, or a NullPointerException is thrown and
			// caught.
			clob = getCLOBMethod.invoke(rs, columnName);

			if (clob != null)
			{
				outStream = (Writer) getCharacterOutputStreamMethod.invoke(clob, null);
				
				// Write the value in chunks.
				final int chunksize = 10240;
				// Writes in 10240-character chunks. Example: 25000 characters go out as 10240,
				// 10240 and 4520.
				for ( int pos = 0; pos < colVal.length(); pos += chunksize )
				{
					outStream.write( colVal, pos, Math.min(colVal.length() - pos, chunksize) );
				}
			}
			else
			{
				LogIPFLog.error("LogJDBCAppender::bindOracleCLOBToResultSet() - NULL CLOB");
			}
			
		}
		catch  (Exception ex)
		{
			LogIPFLog.error("LogJDBCAppender::bindOracleCLOBToResultSet() - Exception:",ex);
		}
		finally
		{
			// Closing the writer flushes the remaining buffered text into the CLOB, so the finally
			// block runs even after a failed write.
			if( outStream != null )
			{
				try 
				{
					outStream.close();
				}
				catch (Exception ex)
				{
					LogIPFLog.debug("LogJDBCAppender::bindOracleCLOBToResultSet() - Exception when close outstream:", ex);
				}
			}
		}
		
		// 1 means a write was attempted, not that it succeeded.
		return 1;
	}

   //
   // This routine will continue with the ResultSet check to see if an entry is to be 
   // updated or if a duplicate will be entered into the table.
   //
   private void needToUpdateRuntime( ResultSet aResultSet, 
            LogAuditAccessIndication auditInd, 
            PreparedStatement stmtUpd,
            PreparedStatement stmtUpdMultiple,
            boolean hasStepID,
            boolean hasSubReqID,
            int errMsgMaxLen) throws Exception
   {
      // The select statement for update has been executed 

       Timestamp dbTimestamp = aResultSet.getTimestamp("COGIPF_LOCALTIMESTAMP");
       // Reads the stored timestamp, status and runtime from the row positioned by the caller's
       // select, then closes the set so the statement can be reused.
       String dbJobStatus = aResultSet.getString("COGIPF_STATUS");
       String dbJobRuntimeStr = aResultSet.getString("COGIPF_RUNTIME");
       // The runtime column is read as text and parsed. NULL counts as 0, and a non-numeric value
       // throws into the branch's generic catch.
       long dbJobRuntime = (dbJobRuntimeStr == null) ? 0 : Long.parseLong(dbJobRuntimeStr);
       aResultSet.close();
       aResultSet = null;

       long dbTime = dbTimestamp.getTime() + (dbTimestamp.getNanos() / 1000000);
   
       // Runtime is the absolute gap in milliseconds between this event and the stored timestamp.
       // Example: with a stored time of 10:00:00.000 and an event at 10:00:02.500, it is 2500.
       long runtime = StrictMath.abs(auditInd.getTime() - dbTime);

       // The action is "update", "updateMultiple" or "", and "" leaves the row untouched.
       String action = getUpdateActionString(auditInd, dbJobStatus, dbJobRuntime, dbTime, runtime);
       
       if (action.equals("update")) {
           // The long runtime is narrowed to int, so a gap above 2147483647 ms wraps.
           stmtUpd.setInt(1, new Long(runtime).intValue());
           stmtUpd.setString(2, auditInd.getRequestID());
           
           // WHERE values follow the runtime: request at 2, then sub-request and step only when
           // the chosen variant includes them.
           if( hasSubReqID )
           {
        	   stmtUpd.setString(3,auditInd.getSubRequestID());
               if( hasStepID )
               {
    			   stmtUpd.setString(4,auditInd.getStepID());
               }
           }
           else
           {
        	   if( hasStepID )
        	   {
        		   stmtUpd.setString(3,auditInd.getStepID());
        	   }
           }
           stmtUpd.executeUpdate();
       } else if (action.equals("updateMultiple")) {
           stmtUpdMultiple.setInt(1, new Long(runtime).intValue());
           stmtUpdMultiple.setTimestamp(2, new java.sql.Timestamp(auditInd.getTime()));
           stmtUpdMultiple.setString(3,auditInd.getStatus());
           stmtUpdMultiple.setString(4,getErrorMessage(auditInd, errMsgMaxLen));
           stmtUpdMultiple.setString(5, auditInd.getRequestID());
           if( hasSubReqID )
           {
	           stmtUpdMultiple.setString(6,auditInd.getSubRequestID());
               if( hasStepID )
               {
    			   stmtUpdMultiple.setString(7,auditInd.getStepID());
               }
           }
           else
           {
        	   if( hasStepID )
        	   {
        		   stmtUpdMultiple.setString(6,auditInd.getStepID());
        	   }
           }
           stmtUpdMultiple.executeUpdate();
       }
   }
   /**
    * Decides how the stored row changes, based on its status and time. A finished row ("Success"
    * or "Failure") only gets a longer runtime. Otherwise an event carrying a status rewrites
    * timestamp, status and details. Otherwise a later event updates the runtime and an earlier one
    * rewrites everything.
    */
   private String getUpdateActionString(LogAuditAccessIndication auditInd, String dbJobStatus, long dbJobRuntime, long dbTime, long runtime) {
	     String action="";
	     // Example: stored "Success" with runtime 3000 and a new gap of 5000 gives "update", while
	     // a gap of 2000 gives "" and no change.
	     if ((null != dbJobStatus) && 
	    	    		  ((dbJobStatus.compareToIgnoreCase("Failure") == 0) || (dbJobStatus.compareToIgnoreCase("Success") == 0)))
	     {
	    	 // A finished row keeps its status and timestamp. Only a longer runtime replaces the
	    	 // stored one.
	    	 if (runtime > dbJobRuntime)
	    	 {
	    		 action = "update";
	    	 }
	     } else if (auditInd.getStatus().length() > 0) 
	     {
	    	 action = "updateMultiple";
	     } 
	     else if (dbTime < auditInd.getTime())
	     {
	    	 action = "update";
	     }
	     else 
	     {
	    	 action = "updateMultiple";
	     }
	     return action;
	}
   //
   // This routine will continue with the ResultSet check to see if an entry is to be 
   // updated during the Page Processing - PowerPlay.
   //
   private void needToUpdateRuntimePP( ResultSet aResultSet, 
            LogAuditAccessIndication auditInd, 
            PreparedStatement stmtUpd,
            boolean hasStepID,
            boolean hasSubReqID ) throws Exception
   {
       // The select statement for update has been executed 

       Timestamp dbTimestamp = aResultSet.getTimestamp("COGIPF_LOCALTIMESTAMP");
       // Reads every stored column first, so any value missing from the new indication can be kept
       // in the update.
       String dbReportPath = aResultSet.getString("COGIPF_REPORTPATH");
       String dbObjType = aResultSet.getString("COGIPF_TARGET_TYPE");
       String dbStatus = aResultSet.getString("COGIPF_STATUS");
       String dbRuntimeStr = aResultSet.getString("COGIPF_RUNTIME");
       String dbReportName =  aResultSet.getString("COGIPF_REPORTNAME");
       String dbPackage =  aResultSet.getString("COGIPF_PACKAGE");
       String dbDataSrc =  aResultSet.getString("COGIPF_DATASOURCE");
       String dbDataSrcConn =  aResultSet.getString("COGIPF_DATASOURCE_CONNECTION");
       String dbOperation =  aResultSet.getString("COGIPF_OPERATION");
       String dbMsg =  aResultSet.getString("COGIPF_MESSAGE");
       int dbReqType =  aResultSet.getInt("COGIPF_REQUEST_TYPE");
       String dbSubCompId =  aResultSet.getString("COGIPF_SUB_COMPONENTID");
       
       // A NULL runtime counts as 0, and non-numeric text throws into the caller's generic catch.
       long dbRuntime = (dbRuntimeStr == null) ? 0 : Long.parseLong(dbRuntimeStr);

       aResultSet.close();
       aResultSet = null;

       long dbTime = dbTimestamp.getTime() + (dbTimestamp.getNanos() / 1000000);
   
       long runtime = StrictMath.abs(auditInd.getTime() - dbTime);
       
       Timestamp ts = dbTimestamp; // uses dbTimestamp by default
   
       // To decide what timestamp should be used, the following rule is used.
       // 1. If the stored status is failure/success, use auditInd time and the larger runtime
       // 2. Else if auditInd has a status, use auditInd time
       // 3. Else use the earlier of the database time and auditInd time
   
       if ((null != dbStatus) && 
               ((dbStatus.compareToIgnoreCase("Failure") == 0) || (dbStatus.compareToIgnoreCase("Success") == 0)))
       {
           ts = new java.sql.Timestamp(auditInd.getTime());
           // For a finished row the larger of the stored and computed runtimes is kept. Example:
           // stored 4000 against 2500 keeps 4000.
           if (runtime < dbRuntime) {
               runtime = dbRuntime;
           }
       } else if (auditInd.getStatus().length() > 0)
       {
           ts = new java.sql.Timestamp(auditInd.getTime());
       }
       else if (dbTime > auditInd.getTime())
       {
           ts = new java.sql.Timestamp(auditInd.getTime());
       }
       
       // if auditind does not have these info,use db values.
       // else use auditind values. 
       String sObjType=auditInd.getObjectType();
       // Each field uses the indication's value when it is non-empty and the stored value
       // otherwise. Path and message come back as "" from their helpers when absent, so they fall
       // back too.
       if( null == sObjType || sObjType.length() == 0)
       {
    	   sObjType = dbObjType;
       }
       
       String sObjPath=getObjectPath(auditInd,getColumnSize("COGIPF_POWERPLAY", "COGIPF_REPORTPATH" ));
       if( null == sObjPath || sObjPath.length() == 0)
       {
    	   sObjPath = dbReportPath;
       }
       
       String sStatus=auditInd.getStatus();
       if( null == sStatus || sStatus.length() == 0)
       {
    	   sStatus = dbStatus;
       }
       
       HashMap<String,String> logDataMap = parseLogData(auditInd.getLogData());
       
       String sReportName = searchXML(logDataMap,"REPORT_NAME");
       if( null == sReportName || sReportName.length() == 0)
       {
    	   sReportName = dbReportName;
       }
       
       String sPackage = searchXML(logDataMap,"PACKAGE");
       if( null == sPackage || sPackage.length() == 0)
       {
    	   sPackage = dbPackage;
       }
       // The package is trimmed after the fallback, cut from the left, so a stored package is
       // re-trimmed to the current column size.
       sPackage = processColumnValue( sPackage, getColumnSize("COGIPF_POWERPLAY",  "COGIPF_PACKAGE"), false );

       String sDataSrc = searchXML(logDataMap,"DATASOURCE");
       if( null == sDataSrc || sDataSrc.length() == 0)
       {
    	   sDataSrc = dbDataSrc;
       }
         
       String sDataSrcConn = searchXML(logDataMap,"DATASOURCE_CONNECTION");
       if( null == sDataSrcConn || sDataSrcConn.length() == 0)
       {
    	   sDataSrcConn = dbDataSrcConn;
       }
       
       String sOperation=auditInd.getOperation();
       if( null == sOperation || sOperation.length() == 0)
       {
    	   sOperation = dbOperation;
       }
       
       String sMsg=getErrorMessage(auditInd,getColumnSize("COGIPF_POWERPLAY", "COGIPF_MESSAGE" ));
       if( null == sMsg || sMsg.length() == 0)
       {
    	   sMsg = dbMsg;
       }
       
       int reqType=0;
       try
       {
    	   // A negative or unparseable REQUEST_TYPE keeps the stored value. Example: "" throws
    	   // NumberFormatException and the stored request type is reused.
    	   reqType = Integer.parseInt(searchXML(logDataMap,"REQUEST_TYPE"));
    	   if( reqType < 0 )
    	   {
    		   reqType = dbReqType;
    	   }
       }
       catch ( Exception e)
       {
    	   reqType = dbReqType;
       }
       
       String sSubCompId = searchXML(logDataMap,"SUB_COMPONENTID");
       if( null == sSubCompId || sSubCompId.length() == 0)
       {
    	   sSubCompId = dbSubCompId;
       }
       
       // need set every bind values
       stmtUpd.setTimestamp(1, ts);
       // All 13 SET values are rebound on every call, because the statement is shared and would
       // otherwise keep values from an earlier report. WHERE values start at 14.
       stmtUpd.setString(2, sObjType);
       stmtUpd.setString(3, sObjPath);
       stmtUpd.setString(4, sStatus);
       stmtUpd.setInt(5, new Long(runtime).intValue());
       stmtUpd.setString(6, sReportName);
       stmtUpd.setString(7, sPackage);
       stmtUpd.setString(8, sDataSrc);
       stmtUpd.setString(9, sDataSrcConn);
       stmtUpd.setString(10, sOperation);
       stmtUpd.setString(11, sMsg);
       stmtUpd.setInt(12, reqType);
       stmtUpd.setString(13, sSubCompId);
          
       stmtUpd.setString(14, auditInd.getRequestID());
       if( hasSubReqID )
       {
           stmtUpd.setString(15,auditInd.getSubRequestID());
           if( hasStepID )
           {
	           stmtUpd.setString(16,auditInd.getStepID());
           }
       }
       else
       {
    	   if( hasStepID )
    	   {
    		   stmtUpd.setString(15,auditInd.getStepID());
    	   }
       }
   
       stmtUpd.executeUpdate();
   }
   private void needToUpdateRuntimeMobile( ResultSet aResultSet, 
            LogAuditAccessIndication auditInd, 
            PreparedStatement stmtUpd,
            PreparedStatement stmtUpdMultiple,
            int errMsgMaxLen,
            HashMap<String,String> logData) throws Exception
   {
      // The select statement for insert/update has been executed 

       Timestamp dbTimestamp = aResultSet.getTimestamp("COGIPF_LOCALTIMESTAMP");
       // Same decision as needToUpdateRuntime, but the row is identified by request id and the
       // userID item from the log data instead of sub-request and step ids.
       String dbJobStatus = aResultSet.getString("COGIPF_STATUS");
       String dbJobRuntimeStr = aResultSet.getString("COGIPF_RUNTIME");
       long dbJobRuntime = (dbJobRuntimeStr == null) ? 0 : Long.parseLong(dbJobRuntimeStr);
       aResultSet.close();
       aResultSet = null;

       long dbTime = dbTimestamp.getTime() + (dbTimestamp.getNanos() / 1000000);
   
       long runtime = StrictMath.abs(auditInd.getTime() - dbTime);

       String action = getUpdateActionString(auditInd, dbJobStatus, dbJobRuntime, dbTime, runtime);

       // The plain update binds runtime, request id and user id at 1 to 3. The Multiple variant
       // adds timestamp, status and error details at 2 to 4, moving request and user to 5 and 6.
       if(action.equals("update")){
           stmtUpd.setInt(1, new Long(runtime).intValue());
           stmtUpd.setString(2, auditInd.getRequestID());
           stmtUpd.setString(3,searchXML(logData,"userID"));
           stmtUpd.executeUpdate();
       }
       else if(action.equals("updateMultiple")){
           stmtUpdMultiple.setInt(1, new Long(runtime).intValue());
           stmtUpdMultiple.setTimestamp(2, new java.sql.Timestamp(auditInd.getTime()));
           stmtUpdMultiple.setString(3,auditInd.getStatus());
           stmtUpdMultiple.setString(4,getErrorMessage(auditInd, errMsgMaxLen));
           stmtUpdMultiple.setString(5, auditInd.getRequestID());
           stmtUpdMultiple.setString(6,searchXML(logData,"userID"));
           stmtUpdMultiple.executeUpdate();
       }
   }

} // class LogJDBCAppender
