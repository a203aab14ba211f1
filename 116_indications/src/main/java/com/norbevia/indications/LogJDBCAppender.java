package com.norbevia.indications;

import com.norbevia.indications.dbstore.LogDBConnection;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.log4j.jdbc.JDBCAppender;
import org.apache.log4j.spi.LoggingEvent;

public class LogJDBCAppender extends JDBCAppender {
    
    private PreparedStatement stmtInsAction;
    private PreparedStatement stmtInsNativeQuery;
    private PreparedStatement stmtInsOracleNativeQuery;
    private PreparedStatement stmtInsParameter;
    private PreparedStatement stmtInsOracleParameter;
    private PreparedStatement stmtInsRunJob;
    private PreparedStatement stmtInsRunJobStep;
    private PreparedStatement stmtInsRunReport;
    private PreparedStatement stmtInsEditQuery;
    private PreparedStatement stmtInsUserLogon;
    private PreparedStatement stmtInsViewReport;
    private PreparedStatement stmtInsAgentBuild;
    private PreparedStatement stmtInsAgentRun;
    private PreparedStatement stmtInsThresholdViolations;
    private PreparedStatement stmtInsMigration;
    private PreparedStatement stmtInsPowerPlay;
    private PreparedStatement stmtInsPOWERPLAYDimUsage;
    private PreparedStatement stmtInsPOWERPLAYLevelUsage;
    private PreparedStatement stmtInsPOWERPLAYMeasureUsage;
    private PreparedStatement stmtInsHumanTaskService;
    private PreparedStatement stmtInsOracleHumanTaskService;
    private PreparedStatement stmtInsHumanTaskServiceDetails;
    private PreparedStatement stmtInsOracleHumanTaskServiceDetails;
    private PreparedStatement stmtInsAnnotationService;
    private PreparedStatement stmtInsMobileService;
    private PreparedStatement stmtInsRunWorkspace;
    private PreparedStatement stmtInsRunWorkspaceWidget;

    private PreparedStatement stmtSelRunJob;
    private PreparedStatement stmtSelRunJobStep;
    private PreparedStatement stmtSelRunJobWoStepId;
    private PreparedStatement stmtSelRunJobStepWoStepId;
    private PreparedStatement stmtSelNativeQuery;
    private PreparedStatement stmtSelNativeQueryWoStepId;
    private PreparedStatement stmtSelHumanTaskService;
    private PreparedStatement stmtSelHumanTaskServiceDetails;
    private PreparedStatement stmtSelMobileService;

    private PreparedStatement stmtUpdRunJob;
    private PreparedStatement stmtUpdRunJobWoStepId;
    private PreparedStatement stmtUpdRunJobStep;
    private PreparedStatement stmtUpdRunJobStepWoStepId;
    private PreparedStatement stmtUpdRunJobMultiple;
    private PreparedStatement stmtUpdRunJobWoStepIdMultiple;
    private PreparedStatement stmtUpdRunJobStepMultiple;
    private PreparedStatement stmtUpdRunJobStepWoStepIdMultiple;
    private PreparedStatement stmtUpdMobileService;
    private PreparedStatement stmtUpdMobileServiceMultiple;
    private HashMap<String, PreparedStatement> m_mapStmtSelRunReport = new HashMap<String, PreparedStatement>();
    private HashMap<String, PreparedStatement> m_mapStmtSelEditQuery = new HashMap<String, PreparedStatement>();
    private HashMap<String, PreparedStatement> m_mapStmtSelPowerPlay = new HashMap<String, PreparedStatement>();
    private HashMap<String, PreparedStatement> m_mapStmtSelParameter = new HashMap<String, PreparedStatement>();
    private HashMap<String, PreparedStatement> m_mapStmtUpdRunReport = new HashMap<String, PreparedStatement>();
    private HashMap<String, PreparedStatement> m_mapStmtUpdEditQuery = new HashMap<String, PreparedStatement>();
    private HashMap<String, PreparedStatement> m_mapStmtUpdPowerPlay = new HashMap<String, PreparedStatement>();
    private HashMap<String, PreparedStatement> m_mapStmtUpdRunReportMultiple = new HashMap<String, PreparedStatement>();
    private HashMap<String, PreparedStatement> m_mapStmtUpdEditQueryMultiple = new HashMap<String, PreparedStatement>();
    
    private Connection m_conn = null;
    private static final String emptyRequestID = "empty ReqID";
    private static final String m_emptyString = "";
    private LogDBConnection m_logConnection = null;
    private int databaseType;
    private String m_databaseDriver;
    // For OracleResultSet 
    private Class OracleResultSetClass = null;
    private Method getCLOBMethod = null;
    private Class OracleClobClass = null;
    private Method getCharacterOutputStreamMethod = null;
  
    /**
     * These two values cap the length of error message and target path text.
     */
    private static final int ERROR_MESSAGE_MAX_LENGTH = 2000;
	private static final int TARGET_PATH_MAX_LENGTH = 1024;
	
    // used on initColumnSize()
    private HashMap<String, HashMap<String, Integer>> m_mapTableColumnSize = new HashMap<String, HashMap<String, Integer>>();  // Map<table name, Map<column nane, column size>>
   
    /**
     * This has to be set before initColumnSize runs, because it controls the case of the table
     * name pattern used there.
     */
    private boolean isNameInLowerCase = false;  // If the DB name (table name/column name) is case-insensitive, we supply the name in lowercase.

//////// PUBLIC METHODS ////////
    
    /// Options ///
    
    public void activateOptions() {
        m_logConnection = new LogDBConnection(); 
        m_logConnection.setURL(databaseURL);
        m_logConnection.setUser(LogIPFConfigure.getDBUser());
        m_logConnection.setPassword(databasePassword);
        m_logConnection.setType(databaseType);
        m_logConnection.setDriver(m_databaseDriver);
    }
        
    //  close - defined from the Appender implementation super class.
    public void close() {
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
        // The message is always cast to ILogIndication, so an event that carries any other message
        // type throws ClassCastException here, outside the try block.
        if (((ILogIndication) event.getMessage()).getGroup() != 1) {
            // only indications of group 1 are logged to the database
            return;
        }
        // The connection is set up lazily on the first indication that qualifies.
        if(null == m_conn) {  
			initialize();
        }
        try {
            // Failures in the base append are swallowed, because logging them could send them back
            // through this appender again.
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
    	// Database type 8 is the only type whose table and column names are matched in lower case;
    	// every other type uses the upper case names as they are.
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
        if (conn == null || tableColMap == null)
            return;
        try {
            DatabaseMetaData meta = conn.getMetaData();
            // Metadata is read only for tables whose names start with COGIPF_, and the pattern is
            // put in lower case when the database stores names that way. Table and column keys are
            // always stored in upper case, so lookups must also use upper case names.
            ResultSet columnRS = meta.getColumns(null, null, getNameInProperCase("COGIPF") + "_%", "%");
            while (columnRS.next()) {
                String dbTableName = columnRS.getString(3);
                if (dbTableName != null && dbTableName.length() > 0) {
                    // A table can come back on several metadata rows, once for each column, so its
                    // column map is created only the first time the table is seen.
                    HashMap<String, Integer> colSizeMap = tableColMap.get(dbTableName.toUpperCase());
                    if (colSizeMap == null) {
                        colSizeMap = new HashMap<String, Integer>();
                        tableColMap.put(dbTableName.toUpperCase(), colSizeMap);
                    }

                    String dbColumnName = columnRS.getString(4);  // 4. COLUMN_NAME String => column name
                    if (dbColumnName != null && dbColumnName.length() > 0) {
                        // COLUMN_SIZE is column 7 of the getColumns result set. For character
                        // columns it gives the maximum length.
                        int colSize = columnRS.getInt(7);  // 7. COLUMN_SIZE int => column size
                        colSizeMap.put(dbColumnName.toUpperCase(), colSize);
                        LogIPFLog.debug("LogJDBCAppender::initColumnSize() - tableName: '" + dbTableName + "', columnName: '" + dbColumnName + "', columnSize: '" + String.valueOf(colSize) + "'.");
                    }
                }
            }
        } catch (SQLException e) {
            // If reading the metadata fails partway, the maps keep whatever rows were already
            // read, and getColumnSize returns -1 for the rest.
            LogIPFLog.error("LogJDBCAppender::initColumnSize() - Could not get the database metadata.", e);
        }
    }
    
    /**
     * This returns the live map rather than a copy, so any change the caller makes is seen by this
     * appender.
     */
    protected HashMap<String, HashMap<String, Integer>> getColumnSizeMapForTesting() {
    	return m_mapTableColumnSize;
    }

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
    		colLen = testmap.get(colName).intValue();
    		if (colLen > 0)
    			return colLen;
    	} catch (Exception e) {
    		LogIPFLog.error("LogJDBCAppender::getColumnSize() - Could not get column size for table '"+tableName+"', column '"+colName+"', ", e);
    	}
    	return -1;
    }
    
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
        // This binds 15 values; the task message and the notification details start as empty CLOBs
        // and are filled afterwards.
        stmtInsOracleHumanTaskServiceDetails = m_conn.prepareStatement("INSERT INTO COGIPF_HUMANTASKSERVICE_DETAIL" +
        		" (COGIPF_HOST_IPADDR, COGIPF_HOST_PORT, COGIPF_SESSIONID, COGIPF_REQUESTID, COGIPF_STEPID," +
        		" COGIPF_SUBREQUESTID, COGIPF_TASKID, COGIPF_LOGENTRYID, COGIPF_HUMANROLE_USER," +
        		"COGIPF_HUMANROLE_ROLE, COGIPF_SUBSCRIPTION_OPERATION, "+
                " COGIPF_SUBSCRIPTION_EVENT, COGIPF_SUBSCRIPTION_USER, COGIPF_TASK_MESSAGE_TYPE, COGIPF_DETAIL_ID, COGIPF_TASK_MESSAGE, COGIPF_NOTIFICATION_DETAILS)"+
                " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, EMPTY_CLOB(), EMPTY_CLOB())");
   }
   
} // class LogJDBCAppender
