package com.norbevia.indications;

import com.norbevia.indications.dbstore.LogDBConnection;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Timestamp;
import java.util.HashMap;

import org.apache.log4j.jdbc.JDBCAppender;
import org.apache.log4j.spi.LoggingEvent;

/*
 * LogJDBCAppender is a derived class of org.apache.log4j.jdbc.JDBCAppender. It is used to log audit indications
 * that satisfy certain conditions (see getLogStatement() method for details) into the database.
 * */
public class LogJDBCAppender extends JDBCAppender {
	private PreparedStatement stmtInsAction = null;
	private PreparedStatement stmtInsNativeQuery = null;
	private PreparedStatement stmtInsOracleNativeQuery = null;
	private PreparedStatement stmtInsRunJob = null;
	private PreparedStatement stmtInsRunJobStep = null;
	private PreparedStatement stmtInsRunReport = null;
	private PreparedStatement stmtInsEditQuery = null;
	private PreparedStatement stmtInsUserLogon = null;
	private PreparedStatement stmtInsViewReport = null;
	private PreparedStatement stmtInsAgentBuild = null;
	private PreparedStatement stmtInsAgentRun = null;
	private PreparedStatement stmtInsThresholdViolations = null;
	private PreparedStatement stmtInsMigration = null;
	private PreparedStatement stmtInsPowerPlay = null;
	private PreparedStatement stmtInsAnnotationService = null;
	private PreparedStatement stmtInsMobileService = null;
	private PreparedStatement stmtSelRunJob = null;
	private PreparedStatement stmtSelRunJobStep = null;
	private PreparedStatement stmtSelRunJobWoStepId = null;
	private PreparedStatement stmtSelRunJobStepWoStepId = null;
	private PreparedStatement stmtSelNativeQuery = null;
	private PreparedStatement stmtSelNativeQueryWoStepId = null;
	private PreparedStatement stmtSelMobileService = null;
	private PreparedStatement stmtUpdRunJob = null;
	private PreparedStatement stmtUpdRunJobWoStepId = null;
	private PreparedStatement stmtUpdRunJobStep = null;
	private PreparedStatement stmtUpdRunJobStepWoStepId = null;
	private PreparedStatement stmtUpdRunJobMultiple = null;
	private PreparedStatement stmtUpdRunJobWoStepIdMultiple = null;
	private PreparedStatement stmtUpdRunJobStepMultiple = null;
	private PreparedStatement stmtUpdRunJobStepWoStepIdMultiple = null;
	private PreparedStatement stmtUpdMobileService = null;
	private PreparedStatement stmtUpdMobileServiceMultiple = null;
	private HashMap<String, PreparedStatement> m_mapStmtSelRunReport = new HashMap<String, PreparedStatement>();
	private HashMap<String, PreparedStatement> m_mapStmtSelEditQuery = new HashMap<String, PreparedStatement>();
	private HashMap<String, PreparedStatement> m_mapStmtSelPowerPlay = new HashMap<String, PreparedStatement>();
	private HashMap<String, PreparedStatement> m_mapStmtUpdRunReport = new HashMap<String, PreparedStatement>();
	private HashMap<String, PreparedStatement> m_mapStmtUpdEditQuery = new HashMap<String, PreparedStatement>();
	private HashMap<String, PreparedStatement> m_mapStmtUpdPowerPlay = new HashMap<String, PreparedStatement>();
	private HashMap<String, PreparedStatement> m_mapStmtUpdRunReportMultiple = new HashMap<String, PreparedStatement>();
	private HashMap<String, PreparedStatement> m_mapStmtUpdEditQueryMultiple = new HashMap<String, PreparedStatement>();
	private Connection m_conn = null;
	private LogDBConnection m_logConnection = null;

	/**
	 * Writes the audit indication carried by the event into the matching table. Always returns null.
	 */
	protected synchronized String getLogStatement(LoggingEvent event) {
		// The connection is replaced by the return value of m_logConnection.parseException() after
		// every SQLException. When that returns null, each later event is dropped here until the
		// field holds a connection again.
		if (m_conn == null) {
			return null;
		}
		LogAuditIndication ind = (LogAuditIndication)event.getMessage();
		int level = ind.getLevel();
		String operation = ind.getOperation();
		String tmpReqID = null;

		tmpReqID = ind.getRequestID();
		if(null == tmpReqID) {
			// A missing request ID is normalized to "" before any branch runs. The later checks
			// therefore treat null and "" alike, and no statement is ever bound with a null
			// request ID.
			ind.setRequestID("");
		}
		
		// Only one branch runs per event, and they are tested in this order. Level 20000 reaches
		// the PowerPlay cube branch when the component is PPS, and the native-query branch when
		// the component is XQE. Any other level 20000 event, and any level not listed, writes
		// nothing.
		if(level == 50000) {
			/***********level 1: performance metrix*************************************************************************************/
			if(!operation.equalsIgnoreCase("ThresholdViolation")) {
				// At this level only ThresholdViolation events from the Threshold_Manager object
				// are stored. Everything else is ignored without logging.
				return null;
			}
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
				// Integer division truncates toward zero. An offset of 330 is stored as 5 and an
				// offset of -90 as -1, so any remainder below 60 is lost.
				stmtInsThresholdViolations.setShort(5, (short)(ind.getTimeZoneOffset() / 60));
				String tmpStr = ind.getComponentID();
				// The component ID is cut to 8 characters, so "ABCDEFGHIJ" is stored as
				// "ABCDEFGH". A null component ID throws here and ends in the generic catch, so no
				// row is written.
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
				// crackURL() returns an array with at least two slots. Slot 1 goes into its own
				// column and slot 0 is the path, which is clipped to the column size.
				stmtInsThresholdViolations.setString(11, crackURLTmp[1]);
				stmtInsThresholdViolations.setString(12, processColumnValue(crackURLTmp[0], getColumnSize("COGIPF_THRESHOLD_VIOLATIONS", "COGIPF_TARGET_PATH")));
				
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
				// new Boolean(String) is true only for "true", ignoring case. Any other text,
				// including null or "", binds false, so a missing Exclusive flag is stored as
				// false.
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
				LogIPFLog.error("LogJDBCAppender::getLogStatement() - SQLWarning: ",e);
			} catch (java.sql.SQLException e) {
				LogIPFLog.error("LogJDBCAppender::getLogStatement() - SQLException: ",e);
				// The handler's result becomes the new connection, and it can be null. In that
				// case every later event stops at the null check at the top of the method.
				m_conn  = m_logConnection.parseException("Failure to insert in COGIPF_THRESHOLD_VIOLATIONS", e);
			} catch (Exception e) {
				LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while inserting into COGIPF_THRESHOLD_VIOLATIONS ", e);
			}
			
		  
		} else if(level == 40000) {
			/***********level 2: user logon / logoff************************************************************************************/
			if (operation.equalsIgnoreCase("Logon") || operation.equalsIgnoreCase("Trusted Credential")
					|| operation.equalsIgnoreCase("Logoff") || operation.equalsIgnoreCase("SelectTenants") 
					|| operation.equalsIgnoreCase("LogonExpired") || operation.equalsIgnoreCase("ForcedLogoff")) {			
				
				if(!(ind instanceof ILogAuditAccessIndication)) {
					LogIPFLog.error("LogJDBCAppender::getLogStatement() - A " + operation + "audit indication is logged on level 2 "
							+ "but it is NOT a LogAuditAccessIndication, drop it from DB. The logger is " + ind.getLoggerName());
					return null;
				}
				// check request ID
				if(null == ind.getRequestID() || ind.getRequestID().equals("")) {
					LogIPFLog.error("LogJDBCAppender::getLogStatement() - Request ID is missing in this " + operation + " audit indication (Level 2)."
							+ " The logger is " + ind.getLoggerName());
				}
				
				LogAuditAccessIndication aind = (LogAuditAccessIndication)ind;
				try {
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
			// At level 20000, PPS events only write the PowerPlay usage tables, and only for
			// Powerplay8CubeData objects with non-empty log data.
			if(LogAuditAccessIndication.class.isInstance(ind)) {
				LogAuditAccessIndication aind = (LogAuditAccessIndication)ind;
				if(aind.getObjectType().equalsIgnoreCase("Powerplay8CubeData")) {
					String logdata = aind.getLogData();
					if(m_conn != null && null != logdata
							&& logdata.length() > 0) {
						try {
							// Auto-commit is turned off so that all the usage-table inserts commit
							// together or roll back together. If it cannot be turned off, the
							// method returns before any table is touched.
							m_conn.setAutoCommit(false);
						} catch (Exception e) {
							LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while inserting into COGIPF_POWERPLAY tables,"
								+ "calling m_conn.setAutoCommit(false) ", e);
							return null;
						}
						try {
							insertPowerPlayUsageTables(aind);
							m_conn.commit();
						} catch (Exception e) {
							LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while inserting into "
								+ "COGIPF_POWERPLAY tables " + logdata, e);
							try {
								m_conn.rollback();
							} catch (Exception e1) {
								LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while rollback connection", e1);
							}
						}
						try {
							// Auto-commit is restored whether the commit or the rollback ran. The
							// single-statement inserts in the other branches never commit
							// explicitly and rely on it being on.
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
			// These result sets are kept in locals so the insert path can close its result set
			// before reusing the connection. The update path hands its open result set to
			// needToUpdateRuntime().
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
			// Parameters of every non-Workspace level 3 event are written first, in their own
			// transaction. A failure there is rolled back and logged, but the branch-specific
			// insert below still runs.
			if(!object.startsWith("Workspace")) {
				String plogdata = aind.getLogData();	
				if(m_conn != null && null != plogdata
						&& plogdata.length() > 0) {
					try {	
						m_conn.setAutoCommit(false);
					} catch (Exception e) {
						LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while inserting into "
								+ "COGIPF_PARAMETER tables,calling m_conn.setAutoCommit(false) ", e);
						// Returning here skips the main insert for this event as well, not only
						// the parameters.
						return null;
					}
					try {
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
			// A null or empty step ID selects the "WoStepId" select and update statements. Those
			// statements take one parameter fewer than the step ID variants.
			if(null == aind.getStepID() || aind.getStepID().equals("")) {
				nullStepID = true;				
			}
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
					// This is select-then-write. If a row already exists for this request (and
					// step), it is updated; otherwise a new row is inserted with run time 0. The
					// two steps are not atomic, so the row is matched only by what the select
					// finds at that moment.
					if (runJobResult.next()) {
						// update db
						if(nullStepID) {
							// The two boolean flags tell needToUpdateRuntime() whether the update
							// statements bind a step ID and a sub-request ID. They must match the
							// statement picked, so job rows always pass false for the sub-request
							// flag.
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
					boolean nullSubReqID = false;
					if(null == aind.getSubRequestID() || aind.getSubRequestID().equals("")) {
						nullSubReqID = true;
					}
					// The key picks one of four prepared statement variants. A sub-request ID
					// without a step ID gives "SubReqId-NoStepId"; neither ID gives
					// "NoSubReqId-NoStepId". The select, update and multiple-update maps must all
					// hold the same four keys.
					String entryId = ((true == nullSubReqID) ? "NoSubReqId" : "SubReqId")
							+ "-" + ((true == nullStepID) ? "NoStepId" : "StepId");
					PreparedStatement stmtSelRunReport = m_mapStmtSelRunReport.get(entryId);
					if(stmtSelRunReport == null) {
						LogIPFLog.error("LogJDBCAppender::getLogStatement() - couldn't find PreparedStatment m_mapStmtSelRunReport.get('" + entryId + "')");
						return null;
					}
					// Parameter positions shift with the key. The request ID is always 1. The
					// sub-request ID, when present, is 2, and the step ID follows it at 3. Without
					// a sub-request ID, the step ID moves to 2.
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
						// The package column falls back to the model name when PACKAGE is absent
						// or empty. The same model value is also stored in its own column below.
						if(packageName != null && packageName.length() > 0) {
							stmtInsRunReport.setString(20, processColumnValue(packageName, thePackageColSize, false));
						} else {
							stmtInsRunReport.setString(20, processColumnValue(modelName, thePackageColSize, false));
						}
						// model name 
						stmtInsRunReport.setString(21, processColumnValue(modelName, getColumnSize("COGIPF_RUNREPORT", "COGIPF_MODEL"), false));						
						stmtInsRunReport.executeUpdate();
						// The return keeps an inserted row from also going through the update path
						// below.
						return null;
					} 
					// if run report, edit query and view report exists in db, update db.				
					PreparedStatement stmtUpdRunReport = m_mapStmtUpdRunReport.get(entryId);
					PreparedStatement stmtUpdRunReportMultiple = m_mapStmtUpdRunReportMultiple.get(entryId);
					if(stmtUpdRunReport == null || stmtUpdRunReportMultiple == null) {						
						LogIPFLog.error("LogJDBCAppender::getLogStatement() - couldn't find PreparedStatment m_mapStmtUpdRunReport.get('" + entryId + "')");
						return null;
					}
					// The flags are the opposite of the null checks. They must describe the same
					// variant as entryId, or the update binds the wrong number of parameters.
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
				if(operation.startsWith("Execute") && object.startsWith("Workspace")) {
					// Workspace objects are handled separately. They were also skipped by the
					// parameter insert above.
					getLogStatementForWorkspace(object, ind, aind); 					
				} else {
					// execute edit report
					if((operation.startsWith("EditQuery") || operation.startsWith("EditAnalysis"))
							&& (object.startsWith("Query") || object.startsWith("Analysis"))) {
						// update or insert ?
						PreparedStatement stmtUpdEditQuery;
						PreparedStatement stmtUpdEditQueryMultiple;
						try {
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
								// This mirrors the run-report branch: insert when no row matches,
								// otherwise update through the statement variant named by the same
								// entryId.
								return null;
							} 
							// if run report, edit query and view report exists in db, update db.				
							stmtUpdEditQuery = m_mapStmtUpdEditQuery.get(entryId);
							stmtUpdEditQueryMultiple = m_mapStmtUpdEditQueryMultiple.get(entryId);
							if(stmtUpdEditQuery == null || stmtUpdEditQueryMultiple == null) {
								LogIPFLog.error("LogJDBCAppender::getLogStatement() - couldn't find PreparedStatment m_mapStmtUpdEditQuery.get('" + entryId + "')");
								return null;
							}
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
						try {
							stuffHeader(stmtInsAgentBuild, ind);
							// operation 
							stmtInsAgentBuild.setString(14, aind.getOperation());
							// object type
							stmtInsAgentBuild.setString(15, aind.getObjectType());
							// object path 
							String[] crackURLTmp = crackURL(aind.getObjectPath());								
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
							// A SCHEDULETIME that is missing or not an integer is stored as 0.
							// Integer.valueOf(null) also throws NumberFormatException, so null
							// ends here too.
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
							// When the column size cannot be read (0 or less), 512 is used as the
							// limit for the email value.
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
							// The package is clipped only when non-empty. An empty or null package
							// is bound as it is.
							if(sPackage != null && sPackage.length() > 0) {
								sPackage = processColumnValue(sPackage, getColumnSize("COGIPF_MIGRATION", "COGIPF_PACKAGE"), false);
							}
							stmtInsMigration.setString(20, sPackage);
							//  task name
							stmtInsMigration.setString(21, processColumnValue(searchXML(logDataMap, "MIGRATIONTASK"), getColumnSize("COGIPF_MIGRATION", "COGIPF_MIGRATION_TASK")));
							// message number
							try {
								// A missing or non-numeric MSGNUM is stored as 0. Any exception
								// from parsing is caught here, so the row is still written.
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
							// The result of this select is not used to size the error column.
							// needToUpdateRuntimePP() receives no column length, unlike the report
							// and query updates.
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
									// A missing or non-numeric REQUEST_TYPE is stored as 0.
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
						try {
							// Service events reuse the PowerPlay insert statement, but every
							// service event adds a new row with no select first. Parameter 18
							// takes the second slot of crackURL() instead of REPORT_NAME.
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
						// Human task data spans several tables, so it is written in one
						// transaction and auto-commit is restored afterwards, as in the other
						// multi-table branches.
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
			                // An empty creation_time binds SQL NULL. A value that is not a number
			                // of milliseconds is logged and also binds NULL.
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
                        try {                
                            HashMap<String, String> logDataMap = parseLogData(aind.getLogData());

                            // Run, View, NextPage, DrillUpDown and DrillThrough accumulate on one
                            // row per request and user through the select/update path. Other
                            // operations are inserted directly, and only the ones listed below
                            // write anything.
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
	                                // Parameters 19 to 23 are filled by
	                                // stuffMobileServiceCommonFields(). Here 18 gets the
	                                // operation, and 24 and 25 get the user name and ID.
	                                stmtInsMobileService.setString(18, aind.getOperation());
	                                // username
	                    			stmtInsMobileService.setString(24, processColumnValue(searchXML(logDataMap, "userName"), getColumnSize("COGIPF_MOBILESERVICE", "COGIPF_USER_NAME")));
	                    			// userID
	                    			stmtInsMobileService.setString(25, searchXML(logDataMap, "userID"));
	                    			stmtInsMobileService.execute();
                                } else if (aind.getOperation().equals("Deliver")) {
                                    stuffHeader(stmtInsMobileService, ind);
                                    stuffMobileServiceCommonFields(stmtInsMobileService, aind, logDataMap);
                                    stmtInsMobileService.setString(18, aind.getOperation());
                                    // The string may contain multiple user names, each of them is stored in its own row.
                                    String userListString = searchXML(logDataMap, "forUsers");
                                    String userIDListString = searchXML(logDataMap, "forUserIDs");
                                    // A Deliver event with no forUsers value writes no row at all.
                                    if (userListString != null && !userListString.trim().isEmpty()) {
                                        // Both lists are split on single spaces and paired by
                                        // position, so forUsers and forUserIDs must have the same
                                        // count and order. One row is written per user, and every
                                        // row shares the header and common fields bound above.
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
                                String requestID = aind.getRequestID();
                                String userID = searchXML(logDataMap, "userID");
                                // The row is keyed by request ID and user ID. A second Run or View
                                // for the same pair updates that row instead of adding one.
                                stmtSelMobileService.setString(1, requestID);
                                stmtSelMobileService.setString(2, userID);
                                ResultSet selectResults = stmtSelMobileService.executeQuery();
                                if (selectResults.next()) {			        
                                    needToUpdateRuntimeMobile(selectResults, aind, stmtUpdMobileService, stmtUpdMobileServiceMultiple, 
                                            getColumnSize("COGIPF_MOBILESERVICE", "COFIPF_ERRORDETAIL"), logDataMap);
                                }
                                else {
                                    // no record yet for this request and user: insert one
	                                stuffHeader(stmtInsMobileService, ind);
	                                stuffMobileServiceCommonFields(stmtInsMobileService, aind, logDataMap);
	                                // On first insert, Run is recorded as "Interactive" and View
	                                // as "SavedOutput". The other navigation operations keep their
	                                // own names.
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
						// Every level 3 event that no branch above claims is stored as a generic
						// action row.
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
			String logData = ind.getLogData();
			if(m_conn != null) {
				try {	
					// The native-query insert and its query text are committed together. On Oracle
					// they take two statements, so a failure between them must roll back the
					// half-written row.
					m_conn.setAutoCommit(false);
				} catch (Exception e) {
					LogIPFLog.error("LogJDBCAppender::getLogStatement() - Exception while inserting into COGIPF_NATIVEQUERY ", e);
					return null;
				}
				try {
					// On Oracle, a row is inserted first without the text, then selected back by
					// request (and step) ID. The text is written into the CLOB column through the
					// result set. Other databases bind the CLOB directly on the insert.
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
						// Every row matching the request (and step) ID gets the text, not only the
						// row just inserted.
						while(nativeQueryResult.next()) {							
							bindOracleCLOBToResultSet(logData, nativeQueryResult,"COGIPF_REQUESTSTRING");
						}
					} else {
						// stuff header info as in stuffHeader()
						stmtInsNativeQuery.clearParameters();
						stuffHeader(stmtInsNativeQuery, ind);

						// log data
						bindCLOBData(stmtInsNativeQuery, 14, logData);
						stmtInsNativeQuery.execute();
					}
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
		// The method writes through its own statements and always returns null, so no SQL text is
		// handed back to the caller.
		return null;
	}

}
