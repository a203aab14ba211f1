package com.norbevia.indications;

import com.norbevia.indications.dbstore.LogDBConnection;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.HashMap;

import org.apache.log4j.jdbc.JDBCAppender;

/**
 * Log4j JDBC appender that keeps one prepared statement per audit table and operation. The
 * statements are prepared once on a single connection, then reused for each logged event.
 */
public class LogJDBCAppender extends JDBCAppender
{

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
	private PreparedStatement	stmtSelRunJob				= null;				// Statement to retrieve records from run job
	private PreparedStatement	stmtSelRunJobStep			= null;				// Statement to retrieve records from run job step
	private PreparedStatement	stmtSelRunJobWoStepId		= null;				// Statement to retrieve records from run job without StepId
	private PreparedStatement	stmtSelRunJobStepWoStepId	= null;				// Statement to retrieve records from run job step without StepId
	private PreparedStatement	stmtSelNativeQuery			= null;				// Statement to retrieve records from NativeQuery
	private PreparedStatement	stmtSelNativeQueryWoStepId	= null;				// Statement to retrieve records from NativeQuery without StepId
	private PreparedStatement	stmtSelHumanTaskService		= null;				// statement to select records in the Human Task Service table
	private PreparedStatement	stmtSelHumanTaskServiceDetails		= null;			// statement to select records in the Human Task Service detail table
	private PreparedStatement	stmtSelMobileService		= null;				// Statement to select records from the MobileService table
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
	 * Each map below holds four variants, keyed by whether the WHERE clause includes the
	 * subrequest id and the step id. Lookups must use exactly the keys "SubReqId-StepId",
	 * "SubReqId-NoStepId", "NoSubReqId-StepId" and "NoSubReqId-NoStepId", or they get null.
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

	private Connection				m_conn						= null;			// Connection container
	// Log connection
	private LogDBConnection			m_logConnection				= null;


	/**
	 * The Oracle classes and methods are held through reflection, so this class compiles and loads
	 * without the Oracle driver. They stay null on any other database, or if the lookup fails.
	 */
	private Class						OracleResultSetClass		= null;			// Class of oracle result set.
	private Method						getCLOBMethod				= null;			// Method getCLOB() in oracle result set class
	private Class						OracleClobClass				= null;			// Class of oracle CLOB.
	private Method						getCharacterOutputStreamMethod = null;			// Method getCharacterOutputStream() in oracle CLOB class


	/**
	 * Opens the connection if needed and prepares every statement. If no connection can be had,
	 * m_conn stays null and no statement is prepared, so every statement field remains null.
	 */
	private void initialize()
	{
		// Holds the 13 columns shared by most tables. It ends in a comma so each table's own
		// columns can be appended directly.
		String	headerNames	= null;	// String containing the header of the table

		LogIPFLog.debug( "LogJDBCAppender::initialize() - JDBC appender initial setup" );

		if ( m_conn == null )
		{
			// Create connection container
			LogIPFLog.debug( "LogJDBCAppender::initialize() - m_conn == null, get connection first: " + databaseURL );
			try
			{
				// A failure here is only logged. The setup below is then skipped because m_conn is
				// still null.
				m_conn = getConnection( );
			}
			catch(SQLException exc) {
				LogIPFLog.error("LogJDBCAppender::initialize() - JSQLException when get db connection:",exc);
			}
		}

		if ( m_conn != null )
		{
			LogIPFLog.debug( "LogJDBCAppender::initialize() - m_conn is NOT null." );

			try
			{
				LogIPFLog.debug( "LogJDBCAppender::initialize() - Retrieve the column size from audit db tables." );
				// Runs before any statement is prepared, while the connection has just been
				// checked as usable.
				initColumnSize();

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
				// 13 header columns plus COGIPF_REQUESTSTRING gives 14 placeholders. Each VALUES
				// list must match its column count, or preparing or executing it fails.
				stmtInsNativeQuery			= m_conn.prepareStatement( "INSERT INTO COGIPF_NATIVEQUERY (" + headerNames + " COGIPF_REQUESTSTRING)" + " VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );
				// Does not use the shared header. It names its own 10 columns, including a
				// separate BLOB column for parameter values, and has 10 placeholders.
				stmtInsParameter			= m_conn.prepareStatement( "INSERT INTO COGIPF_PARAMETER (COGIPF_LOCALTIMESTAMP, COGIPF_SESSIONID, COGIPF_REQUESTID, COGIPF_SUBREQUESTID, COGIPF_STEPID, COGIPF_OPERATION, COGIPF_TARGET_TYPE, COGIPF_PARAMETER_NAME, COGIPF_PARAMETER_VALUE, COGIPF_PARAMETER_VALUE_BLOB)" + " VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );
				stmtInsRunJob				= m_conn.prepareStatement( "INSERT INTO COGIPF_RUNJOB (" + headerNames + " COGIPF_JOBPATH, COGIPF_RUNTIME, COGIPF_TARGET_TYPE, COGIPF_STATUS, COGIPF_ERRORDETAILS)" + " VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );
				stmtInsRunJobStep			= m_conn.prepareStatement( "INSERT INTO COGIPF_RUNJOBSTEP (" + headerNames + " COGIPF_JOBSTEPPATH, COGIPF_RUNTIME, COGIPF_TARGET_TYPE, COGIPF_STATUS, COGIPF_ERRORDETAILS)" + " VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );
				// 13 header columns plus 8 report columns gives 21 placeholders. The edit query
				// and view report inserts follow the same count.
				stmtInsRunReport				= m_conn.prepareStatement( "INSERT INTO COGIPF_RUNREPORT (" + headerNames + " COGIPF_TARGET_TYPE, COGIPF_REPORTPATH, COGIPF_STATUS, COGIPF_ERRORDETAILS, COGIPF_RUNTIME, COGIPF_REPORTNAME, COGIPF_PACKAGE, COGIPF_MODEL)" + " VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );
				stmtInsEditQuery				= m_conn.prepareStatement( "INSERT INTO COGIPF_EDITQUERY (" + headerNames + " COGIPF_TARGET_TYPE, COGIPF_QUERYPATH, COGIPF_STATUS, COGIPF_ERRORDETAILS, COGIPF_RUNTIME, COGIPF_QUERYNAME, COGIPF_PACKAGE, COGIPF_MODEL)" + " VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );
				// 13 header columns plus 9 logon columns gives 22 placeholders.
				stmtInsUserLogon			= m_conn.prepareStatement( "INSERT INTO COGIPF_USERLOGON (" + headerNames + " COGIPF_LOGON_OPERATION, COGIPF_USERNAME, COGIPF_USERID, COGIPF_NAMESPACE, COGIPF_STATUS, COGIPF_ERRORDETAILS, COGIPF_REMOTE_IPADDR, COGIPF_CAMID, COGIPF_TENANTID)" + " VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );
				stmtInsViewReport				= m_conn.prepareStatement( "INSERT INTO COGIPF_VIEWREPORT (" + headerNames + " COGIPF_TARGET_TYPE, COGIPF_REPORTPATH, COGIPF_STATUS, COGIPF_ERRORDETAILS, COGIPF_REPORTNAME, COGIPF_PACKAGE, COGIPF_MODEL, COGIPF_REPORTFORMAT)" + " VALUES "
											+ "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );
				stmtInsAgentBuild				= m_conn.prepareStatement( "INSERT INTO COGIPF_AGENTBUILD (" + headerNames + " COGIPF_OPERATION, COGIPF_TARGET_TYPE, COGIPF_TARGET_PATH, COGIPF_TARGET_NAME, COGIPF_STATUS, COGIPF_ERRORDETAILS, COGIPF_AGENT_PATH, COGIPF_SCHEDULETIME, COGIPF_USER, COGIPF_EMAIL)" + " VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );
				stmtInsAgentRun				= m_conn.prepareStatement( "INSERT INTO COGIPF_AGENTRUN (" + headerNames + " COGIPF_OPERATION, COGIPF_TARGET_TYPE, COGIPF_TARGET_PATH, COGIPF_TARGET_NAME, COGIPF_STATUS, COGIPF_ERRORDETAILS, COGIPF_AGENT_PATH, COGIPF_SCHEDULETIME, COGIPF_USER, COGIPF_EMAIL, COGIPF_MESSAGEID)" + " VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );
				// Uses a reduced header of 8 columns, with no session, request, step, subrequest
				// or thread id. Adding 17 metric and threshold columns gives 25 placeholders.
				stmtInsThresholdViolations	= m_conn.prepareStatement( "INSERT INTO COGIPF_THRESHOLD_VIOLATIONS (" + "COGIPF_HOST_IPADDR, COGIPF_HOST_PORT, COGIPF_PROC_ID, COGIPF_LOCALTIMESTAMP, "
						+ "COGIPF_TIMEZONE_OFFSET, COGIPF_COMPONENTID, COGIPF_BUILDNUMBER, COGIPF_LOG_LEVEL," + " "
						+ "COGIPF_OPERATION, COGIPF_TARGET_TYPE, COGIPF_TARGET_NAME, COGIPF_TARGET_PATH, COGIPF_RESOURCE_TYPE, COGIPF_RESOURCE_PATH, "
						+ "COGIPF_METRIC_NAME, COGIPF_METRIC_VALUE, COGIPF_METRIC_HEALTH, COGIPF_LOWER_AVG_THRSHLD"
						+ ", COGIPF_LOWER_AVG_THRSHLD_EXCL, COGIPF_LOWER_POOR_THRSHLD, COGIPF_LOWER_POOR_THRSHLD_EXCL, "
						+ "COGIPF_UPPER_AVG_THRSHLD, COGIPF_UPPER_AVG_THRSHLD_EXCL, COGIPF_UPPER_POOR_THRSHLD, "
						+ "COGIPF_UPPER_POOR_THRSHLD_EXCL)" + " VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );
				stmtInsMigration			= m_conn.prepareStatement( "INSERT INTO COGIPF_MIGRATION (" + headerNames + " COGIPF_OPERATION, "
											+ "COGIPF_TARGET_TYPE, COGIPF_TARGET_PATH, COGIPF_TARGET_NAME, COGIPF_STATUS, "
											+ "COGIPF_DETAILS, COGIPF_PACKAGE, COGIPF_MIGRATION_TASK, COGIPF_MSGNUM, "
											+ "COGIPF_SOURCE_TYPE, COGIPF_SOURCE_PATH, COGIPF_SOURCE_NAME)"
											+ " VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );

				// Create PowerPlay/Analysis log insert statements
				stmtInsPowerPlay			= m_conn.prepareStatement( "INSERT INTO COGIPF_POWERPLAY (" + headerNames + " COGIPF_TARGET_TYPE, COGIPF_REPORTPATH, COGIPF_STATUS, COGIPF_RUNTIME, COGIPF_REPORTNAME, COGIPF_PACKAGE, COGIPF_DATASOURCE, COGIPF_DATASOURCE_CONNECTION, COGIPF_CUBEPATH, COGIPF_OPERATION, COGIPF_MESSAGE, COGIPF_REQUEST_TYPE, COGIPF_SUB_COMPONENTID)" + " VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );
				// The three usage tables are keyed only by session and request id, not by the
				// shared header.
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

				stmtInsRunWorkspaceWidget			= m_conn.prepareStatement( "INSERT INTO COGIPF_RUNWORKSPACE_WIDGET (" + headerNames
						+ " COGIPF_DEFAULTTITLE, COGIPF_CUSTOMIZEDTITLE, COGIPF_SOURCENAME, COGIPF_WIDGETTYPE, "
						+ "COGIPF_SEARCHPATH, COGIPF_ORGREPSEARCHPATH, COGIPF_STOREID)"
						+ " VALUES " + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );

				// Called only for Oracle, and after all the generic inserts above already exist.
				// Any statement it assigns is therefore the last one set.
				if (isDBOracle())
				{
					initStmtForOracle(headerNames);
				}

				// Create select statements
				stmtSelRunJob				= m_conn.prepareStatement( genSQLStatementSelect( "COGIPF_RUNJOB", false, true ) );
				stmtSelRunJobWoStepId		= m_conn.prepareStatement( genSQLStatementSelect( "COGIPF_RUNJOB", false, false ) );
				stmtSelRunJobStep			= m_conn.prepareStatement( genSQLStatementSelect( "COGIPF_RUNJOBSTEP", false, true ) );
				stmtSelRunJobStepWoStepId	= m_conn.prepareStatement( genSQLStatementSelect( "COGIPF_RUNJOBSTEP", false, false ) );

				// The first flag selects whether the subrequest id is matched and the second
				// whether the step id is. They must agree with the key string.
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

				m_mapStmtSelPowerPlay.put("SubReqId-StepId",
						m_conn.prepareStatement(genSQLStatementSelectPP(true, true)));
				m_mapStmtSelPowerPlay.put("SubReqId-NoStepId",
						m_conn.prepareStatement(genSQLStatementSelectPP(true, false)));
				m_mapStmtSelPowerPlay.put("NoSubReqId-StepId",
						m_conn.prepareStatement(genSQLStatementSelectPP(false, true)));
				m_mapStmtSelPowerPlay.put("NoSubReqId-NoStepId",
						m_conn.prepareStatement(genSQLStatementSelectPP(false, false)));

				m_mapStmtSelParameter.put("SubReqId-StepId",
						m_conn.prepareStatement(genSQLStatementSelectParameter(true, true)));
				m_mapStmtSelParameter.put("SubReqId-NoStepId",
						m_conn.prepareStatement(genSQLStatementSelectParameter(true, false)));
				m_mapStmtSelParameter.put("NoSubReqId-StepId",
						m_conn.prepareStatement(genSQLStatementSelectParameter(false, true)));
				m_mapStmtSelParameter.put("NoSubReqId-NoStepId",
						m_conn.prepareStatement(genSQLStatementSelectParameter(false, false)));

				// On Oracle the native query row is read with FOR UPDATE, which locks it for the
				// rest of the transaction. Other databases read it without a lock.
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

				// Same as the statement above, but matches on request id alone for events that
				// carry no step id.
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

				// Matches on the full key, from host address through log entry id. All seven
				// parameters must be set before executing.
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

				// Matches rows by request id together with user uid.
				stmtSelMobileService = m_conn.prepareStatement( "SELECT * FROM COGIPF_MOBILESERVICE"
						+ " WHERE COGIPF_REQUESTID = ? AND COGIPF_USER_UID = ?" );

				// Create update statements
				stmtUpdRunJob				= m_conn.prepareStatement( genSQLStatementUpdate( "COGIPF_RUNJOB", false, false, true ) );
				stmtUpdRunJobWoStepId		= m_conn.prepareStatement( genSQLStatementUpdate( "COGIPF_RUNJOB", false, false, false ) );
				stmtUpdRunJobStep			= m_conn.prepareStatement( genSQLStatementUpdate( "COGIPF_RUNJOBSTEP", false, false, true ) );
				stmtUpdRunJobStepWoStepId	= m_conn.prepareStatement( genSQLStatementUpdate( "COGIPF_RUNJOBSTEP", false, false, false ) );
				// The flag chooses the single-record or multiple-record update for the mobile
				// service table.
				stmtUpdMobileService = m_conn.prepareStatement( genSQLStatementUpdateMobile( "COGIPF_MOBILESERVICE", false ) );
				stmtUpdMobileServiceMultiple = m_conn.prepareStatement( genSQLStatementUpdateMobile( "COGIPF_MOBILESERVICE", true ) );

				// The single-record update variants for run report. The third argument maps to the
				// "SubReqId" or "NoSubReqId" part of the key.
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

				// The multiple-record job updates use the same id rules as the single-record ones
				// above.
				stmtUpdRunJobMultiple		= m_conn.prepareStatement( genSQLStatementUpdate( "COGIPF_RUNJOB", true, false, true ) );
				stmtUpdRunJobWoStepIdMultiple = m_conn.prepareStatement( genSQLStatementUpdate( "COGIPF_RUNJOB", true, false, false ) );
				stmtUpdRunJobStepMultiple	= m_conn.prepareStatement( genSQLStatementUpdate( "COGIPF_RUNJOBSTEP", true, false, true ) );
				stmtUpdRunJobStepWoStepIdMultiple = m_conn.prepareStatement( genSQLStatementUpdate( "COGIPF_RUNJOBSTEP", true, false, false ) );

				// The multiple-record variants reuse the same four keys as the single-record maps.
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

				// This has its own catch, so a missing Oracle class or method is only logged. All
				// statements prepared above stay usable, and the CLOB fields stay null.
				try
				{
					if(isDBOracle()) {

						// Loading method OracleResultSet.getCLOB()
						OracleResultSetClass = Class.forName("oracle.jdbc.OracleResultSet");
						if ( OracleResultSetClass != null )
						{
							// Looked up with a single String parameter, so it must be invoked with
							// a column name.
							getCLOBMethod = OracleResultSetClass.getMethod("getCLOB", new Class[] {String.class});
						}
						// Loading method CLOB.getCharacterOutputStream()
						OracleClobClass = Class.forName( "oracle.sql.CLOB");
						if ( OracleClobClass != null )
						{
							// Looked up with no parameters.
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
				LogIPFLog.error( "LogJDBCAppender::initialize() - SQLWarning: ", exc );
				return;
			}
			catch ( SQLException exc )
			{
				LogIPFLog.error( "LogJDBCAppender::initialize() - SQLException: ", exc );
				// The connection is replaced by whatever parseException returns for this failure.
				// The statements already prepared remain tied to the previous connection.
				m_conn = m_logConnection.parseException("Failure",exc);
				return;
			}
		}


		// Logged both after full setup and when m_conn was null and setup was skipped. It is not
		// reached when either catch above returns.
		LogIPFLog.debug( "LogJDBCAppender::initialize() - JDBC appender initial setup succeed." );
	}

}
