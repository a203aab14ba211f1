package com.norbevia.indications;

import org.apache.log4j.jdbc.JDBCAppender;

public class LogJDBCAppender extends JDBCAppender
{
	/**
	 * Generate the UPDATE statement of the runtime for the given table
	 * @return String SQL statement
	 */
	private String genSQLStatementUpdate(String tableName, boolean isMultiple, boolean withSubReqid, boolean withStepid) {
		String setClause = isMultiple ? ", COGIPF_LOCALTIMESTAMP = ?, COGIPF_STATUS = ?, COGIPF_ERRORDETAILS = ?" : "" ;
		String whereClause1 = withSubReqid ? " AND COGIPF_SUBREQUESTID = ?" : "" ;
		String whereClause2 = withStepid ? " AND COGIPF_STEPID = ?" : "" ;
		// Bind order is runtime, then timestamp, status and error details when isMultiple, then
		// request id, sub-request id and step id, each only if its flag is set.
		return "UPDATE " + tableName + " SET COGIPF_RUNTIME = ?" + setClause + " WHERE (COGIPF_REQUESTID = ?"
				+ whereClause1 + whereClause2 + ")" ;
	}

	/**
	 * Generate the UPDATE statement for the Powerplay table
	 * @return String SQL statement
	 */
	private String genSQLStatementUpdatePP(boolean withSubReqid, boolean withStepid) {
		String whereClause1 = withSubReqid ? " AND COGIPF_SUBREQUESTID = ?" : "" ;
		String whereClause2 = withStepid ? " AND COGIPF_STEPID = ?" : "" ;
		// The thirteen SET values are bound first, then request id, then the optional sub-request
		// id and step id.
		return "UPDATE COGIPF_POWERPLAY SET COGIPF_LOCALTIMESTAMP = ?, COGIPF_TARGET_TYPE = ?, COGIPF_REPORTPATH = ?, COGIPF_STATUS = ?, COGIPF_RUNTIME = ?, COGIPF_REPORTNAME = ?, COGIPF_PACKAGE = ?, COGIPF_DATASOURCE = ?, COGIPF_DATASOURCE_CONNECTION = ?, COGIPF_OPERATION = ?, COGIPF_MESSAGE = ?, COGIPF_REQUEST_TYPE  = ?, COGIPF_SUB_COMPONENTID = ? WHERE (COGIPF_REQUESTID = ?"
				+ whereClause1 + whereClause2 + ")" ;
	}

	/**
	 * Generate the UPDATE statement of the runtime for a mobile table, keyed by request and user
	 * @return String SQL statement
	 */
	private String genSQLStatementUpdateMobile(String tableName, boolean isMultiple) {
		String setClause = isMultiple ? ", COGIPF_LOCALTIMESTAMP = ?, COGIPF_STATUS = ?, COGIPF_ERRORDETAILS = ?" : "" ;
		// Bind order is runtime, the optional timestamp, status and error details, then request id
		// and user id.
		return "UPDATE " + tableName + " SET COGIPF_RUNTIME = ?" + setClause
				+ " WHERE (COGIPF_REQUESTID = ? AND COGIPF_USER_UID = ?)" ;
	}

	/**
	 * Generate the SELECT statement of timestamp, status and runtime for the given table
	 * @return String SQL statement
	 */
	private String genSQLStatementSelect(String tableName, boolean withSubReqid, boolean withStepid) {
		String whereClause1 = withSubReqid ? " AND COGIPF_SUBREQUESTID = ?" : "" ;
		String whereClause2 = withStepid ? " AND COGIPF_STEPID = ?" : "" ;
		// Bind request id first, then the optional sub-request id and step id, in that order.
		return "SELECT COGIPF_LOCALTIMESTAMP, COGIPF_STATUS, COGIPF_RUNTIME FROM " + tableName
				+ " WHERE (COGIPF_REQUESTID = ?" + whereClause1 + whereClause2 + ")" ;
	}

	/**
	 * Generate the SELECT statement of a parameter value
	 * @return String SQL statement
	 */
	private String genSQLStatementSelectParameter(boolean withSubReqid, boolean withStepid) {
		String whereClause1 = withSubReqid ? " AND COGIPF_SUBREQUESTID = ?" : "" ;
		String whereClause2 = withStepid ? " AND COGIPF_STEPID = ?" : "" ;
		// Request id is bound before parameter name, then the optional sub-request id and step id.
		return "SELECT COGIPF_PARAMETER_VALUE_BLOB FROM COGIPF_PARAMETER WHERE (COGIPF_REQUESTID = ? AND COGIPF_PARAMETER_NAME = ?"
				+ whereClause1 + whereClause2 + ")" ;
	}

	/**
	 * Generate the SELECT statement for the Powerplay table
	 * @return String SQL statement
	 */
	private String genSQLStatementSelectPP(boolean withSubReqid, boolean withStepid) {
		String whereClause1 = withSubReqid ? " AND COGIPF_SUBREQUESTID = ?" : "" ;
		String whereClause2 = withStepid ? " AND COGIPF_STEPID = ?" : "" ;
		return "SELECT * FROM COGIPF_POWERPLAY WHERE (COGIPF_REQUESTID = ?" + whereClause1 + whereClause2 + ")" ;
	}
	
	/**
	 * Get the ErrorMessage of AuditAccessLog
	 */
	private String getErrorMessage(LogAuditAccessIndication aind, int colLen) {
		int colSize = colLen ;
		// A zero or negative column length means it is unknown, so a default of 2000 bytes is
		// used.
		if (colLen <= 0) {
			colSize = 2000 ;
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
		int colSize = colLen ;
		// A zero or negative column length falls back to 1024 bytes.
		if (colLen <= 0) {
			colSize = 1024 ;
		}
		String tmpObjectPath = processColumnValue(aind.getObjectPath(), colSize);
		return tmpObjectPath ;
	}
	
	/**
	 * process the value of column so that it fits the column size in UTF-8 bytes
	 * @param bTruncRight true to cut from the end, false to cut from the start
	 */
	private String processColumnValue(String colVal, int colLen, boolean bTruncRight) {
		String resVal = "" ;
		// A null value is stored as an empty string, never as null.
		if (colVal == null) {
			return resVal ;
		}
		resVal = colVal ;
		// length is exceed the real length 
		try {
			byte[] resValBytes = resVal.getBytes("UTF-8");
			// The limit is in UTF-8 bytes, not characters, so multibyte text can exceed it while
			// its char count fits.
			if (resValBytes.length > colLen) {
				LogIPFLog.debug("LogJDBCAppender::processColumnValue() - value exceed column size in bytes. " + 
						"Expected column size: '" + String.valueOf(colLen) + ", " +
						"Value: '" + resVal + "', Bytes: '" + resValBytes.length + "'."); 
				// try first simple truncate
				int exceedBytes = resValBytes.length - colLen; 
				// resVal length is enough to simple truncate
				if (exceedBytes < resVal.length()) {
					// Each char takes at least one byte, so dropping one char per excess byte
					// removes at least enough bytes. For example, "héllo" is 6 bytes, and with
					// colLen 5 one char is dropped, giving "héll" at 5 bytes.
					if (bTruncRight) {
						resVal = resVal.substring(0, resVal.length() - exceedBytes) ;
					} else {
						resVal = resVal.substring(exceedBytes, resVal.length()) ; 
					}
				} else {
					// need the binary chop of the value
					resVal = truncateMultibyteString(resVal, colLen, bTruncRight) ;
				}
				LogIPFLog.debug("LogJDBCAppender::processColumnValue() - Value after truncation: '" + resVal + "'.");
			}
		} catch (Exception e) {
			// If encoding fails, the value is returned untruncated.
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
		if (colVal == null || colVal.length() == 0) {
			return "";
		}
		// The string is halved until it fits, so the result may be much shorter than colLen
		// allows. For example, four 3-byte chars (12 bytes) with colLen 2 go to 6 bytes, then 3,
		// then "" at 0 bytes.
		int resLen = colVal.length() / 2 ;
		
		String resVal = "" ;
		// 0 ... resLen
		if (bTruncRight) {
			// Keeps the leading half when cutting from the right.
			resVal = colVal.substring(0, resLen) ;
		} else {
			// resLen..colVal.length()
			resVal = colVal.substring(resLen, colVal.length()) ;
		}
		
		try {
			byte[] resValBytes = resVal.getBytes("UTF-8");
			if (resValBytes.length > colLen) {
				// value still need truncate
				LogIPFLog.debug("LogJDBCAppender::truncateMultibyteString() - the value still need truncate: '" + resVal +"'.");
				// Recursion ends because a length-1 value halves to "", which is 0 bytes.
				return truncateMultibyteString(resVal, colLen, bTruncRight) ;
			}
		} catch (Exception e) {
			LogIPFLog.error("LogJDBCAppender::truncateMultibyteString() - can't get bytes. " + e);
			// On an encoding error, the current half is returned without checking its size.
			return resVal ;
		}
		LogIPFLog.debug("LogJDBCAppender::truncateMultibyteString() - Value after truncate in half: '" + resVal + "'.");
		return resVal ; 
	}
	
	/**
	 * Public entry point to the truncation logic with an explicit direction.
	 */
	public String truncateStringTest(String colVal, int colLen, boolean bTruncRight) {
		return processColumnValue(colVal, colLen, bTruncRight);
	}
}
