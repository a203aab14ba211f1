package com.norbevia.indications;

import com.norbevia.indications.dbstore.LogDBConnection;

import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.apache.log4j.jdbc.JDBCAppender;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class LogJDBCAppender extends JDBCAppender 
{
	//
	// This routine will take a Log data XML string and return all its element into a map.
	//

	private HashMap<String, String> parseLogData( String XML ) throws Exception
	{
		// A null or empty log string gives an empty map rather than a parse error, so callers can
		// look keys up without checking for absent log data.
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
			// External entities and external DTDs are turned off before the read, so parsing log
			// data never fetches anything outside the string.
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
				Element item = (Element) itemList.next();
				// Items with no name or an empty name are skipped. Names are upper-cased, so
				// lookups must use upper-case keys, and a later item whose name differs only by
				// case replaces an earlier one.
				String name = item.attributeValue("name");
				String value = item.getText();
				if(name != null && name.length() > 0)
					keyValuePair.put(name.toUpperCase(), value!=null?value:"");
			}
		}
		catch (Exception e) 
		{
			// The error is logged here and then rethrown, so callers still see the parse failure.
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
		String tmpToken;

		// Handle arguments that are invalid.

		if (null  == urlStr) return "";
		
		if (0 == urlStr.length()) return "";

		// Breakup the string based on slashes as the delimiter.

		boolean found = false;
		StringTokenizer st = new StringTokenizer( urlStr, "/" );

		// Loop around until the searchKey is found.

		while( (true == st.hasMoreTokens()) )
		{
			tmpToken = st.nextToken();
			if (tmpToken == null) return "";

			// The token must start with the search key; the comparison ignores case.

			found = false;

			// The match is a case-insensitive prefix test on each slash-separated token, and the
			// first token that matches wins.
			if (true == tmpToken.regionMatches(true, 0, searchKey, 0, searchKey.length()))
				found = true;

			if (true == found)
			{
				// Handle the case where there isn't an equal sign in the token, and
				// thus, no value in the string.

				int equalPos = tmpToken.indexOf( "=" );
				// A matching token with no '=' yields "" rather than the rest of the token.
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
		// lastIndexOf is used so the split happens at the last name predicate, after any earlier
		// predicates in the path.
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
		// When neither keyword occurs, both positions are -1 and the else branch picks -1, which
		// the check below catches.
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
			result[0] = "";
			result[1] = objectPath;

			return result;
		}

		//  Copy the two strings.

		result[0] = objectPath.substring( 0, pathNameSplitter + 2);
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
			pstmt.setInt(2, ind.getPort());
			pstmt.setInt(3, ind.getProcID());
			pstmt.setTimestamp(4, new java.sql.Timestamp(ind.getTime()));
			// The offset is divided by 60 with integer division, so any remainder is dropped
			// before the short is bound.
			pstmt.setShort(5, (short) (ind.getTimeZoneOffset() / 60));
			pstmt.setString(6, ind.getRenderedSessionID());
			// An empty request ID is stored as a fixed placeholder instead of an empty string.
			if (0 == ind.getRequestID().length())
				pstmt.setString(7, "empty ReqID");
			else
				pstmt.setString(7, ind.getRequestID());

			pstmt.setString(8, ind.getStepID());
			pstmt.setString(9, ind.getSubRequestID());
			pstmt.setString(10, ind.getThreadID());

			// Protect against any long component values.

			String tmpStr = ind.getComponentID();
			// The component value is cut to its first 8 characters before binding.
			if (tmpStr.length() > 8) 
				pstmt.setString(11, tmpStr.substring(0, 8));
			else 
				pstmt.setString(11, tmpStr);

			pstmt.setInt(12, ind.getBuildNumber());
			pstmt.setInt(13, LogIndication.toInteger(ind.getLevel()));
		}
		catch (SQLException e) 
		{
			// Both catch blocks log and rethrow, so a binding failure stops the caller's write.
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

	// we don't use connection pool, make our own one. 
	private Connection m_conn = null;
	private LogDBConnection m_logConnection = null;
	// override this method so we don't need connection pooling.
	protected Connection getConnection() throws SQLException
	{
		// The connection is kept in m_conn, and every call asks m_logConnection for the connection
		// it holds.
		m_conn = m_logConnection.getConnection();
		return m_conn;
	}
	
	protected Connection getConnectionForTest() throws SQLException
	{
		// This sets a flag on the shared m_logConnection before the connection is returned.
		m_logConnection.setIgnoreLogs(true);
		return m_logConnection.getConnection();
	}
	
	protected void closeConnection(Connection con)
	{
		try
		{
			// The con argument is not used. The connection held by m_logConnection is closed
			// instead, and any failure while closing is ignored.
			m_logConnection.closeConnection();
		}
		catch( Exception e)
		{
			// ignore 
		}
	}
	
	private int databaseType;
	private String m_databaseDriver;

	/**
	 *  setDBType
	 *	
	 *  Sets the databaseType flag.
	 *
	 */
	public void setDBType(int dbType) 
	{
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
		// Oracle is detected only by the thin-driver URL prefix, so other Oracle URL forms take
		// the generic binding path.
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
			// Null and empty values are both stored as SQL NULL.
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
			// On Oracle this parameter is left unbound. The caller must supply it and then write
			// the CLOB through bindOracleCLOBToResultSet.
			return;
		}

		// Process LoB values with greater than 5000 characters.

		if (colVal.length() > 5000)
		{
			// convert the string to a reader
			Reader r = new StringReader(colVal);
			// Values longer than 5000 characters are streamed through a reader. Shorter ones are
			// bound directly as VARCHAR.
			pstmt.setCharacterStream(colIdx, r, colVal.length());
		}
		else
		{
			pstmt.setObject(colIdx, (Object) colVal, java.sql.Types.VARCHAR);
		}

		return;
	}

	private Class OracleResultSetClass = null;
	private Method getCLOBMethod = null;
	private Class OracleClobClass = null; 
	private Method getCharacterOutputStreamMethod = null;
	private int bindOracleCLOBToResultSet( String colVal, ResultSet rs, String columnName ) throws SQLException 
	{
		// Handle null or empty input.

		if (null == rs || null == colVal || 0 == colVal.length()) return -1;

		// the reflection methods must have been initialised.
		if (OracleResultSetClass==null || OracleClobClass==null || getCLOBMethod==null || getCharacterOutputStreamMethod==null)
		{
			// The result is -1 when there is no input or the Oracle reflection handles are not
			// set, and nothing is written in that case.
			return -1;
		}
		
		// Acquire the CLOB's stream object.

		Writer outStream = null;
		try
		{

			Object clob = null;
			clob = getCLOBMethod.invoke(rs, columnName);

			if (clob != null)
			{
				// The CLOB's output stream is reached through reflection, so no Oracle driver
				// classes are needed at compile time.
				outStream = (Writer) getCharacterOutputStreamMethod.invoke(clob, null);
				
				// Write the value in chunks.
				final int chunksize = 10240;
				// The value is written in chunks of 10240 characters. For example, 25000
				// characters are written as 10240, 10240 and 4520.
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
		
		// The result is 1 even when the write above failed, because that failure is only logged.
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
       String dbJobStatus = aResultSet.getString("COGIPF_STATUS");
       String dbJobRuntimeStr = aResultSet.getString("COGIPF_RUNTIME");
       long dbJobRuntime = (dbJobRuntimeStr == null) ? 0 : Long.parseLong(dbJobRuntimeStr);
       // All columns must be read before the result set is closed, because it is not used again
       // after this point.
       aResultSet.close();
       aResultSet = null;

       long dbTime = dbTimestamp.getTime() + (dbTimestamp.getNanos() / 1000000);
   
       // The runtime is the absolute gap between the indication time and the stored time, so it is
       // never negative whichever came first.
       long runtime = StrictMath.abs(auditInd.getTime() - dbTime);

       String action = getUpdateActionString(auditInd, dbJobStatus, dbJobRuntime, dbTime, runtime);
       
       if (action.equals("update")) {
           // A runtime beyond the int range is truncated by intValue.
           stmtUpd.setInt(1, new Long(runtime).intValue());
           stmtUpd.setString(2, auditInd.getRequestID());
           
           // Parameter positions shift with the key columns in use. The sub-request ID comes
           // before the step ID, and when there is no sub-request ID the step ID takes its slot.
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
   private String getUpdateActionString(LogAuditAccessIndication auditInd, String dbJobStatus, long dbJobRuntime, long dbTime, long runtime) {
	     String action="";
	     // A row already marked Failure or Success is updated only when the new runtime is longer.
	     // Otherwise the method returns "".
	     if ((null != dbJobStatus) && 
	    	    		  ((dbJobStatus.compareToIgnoreCase("Failure") == 0) || (dbJobStatus.compareToIgnoreCase("Success") == 0)))
	     {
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
       
       long dbRuntime = (dbRuntimeStr == null) ? 0 : Long.parseLong(dbRuntimeStr);

       aResultSet.close();
       aResultSet = null;

       long dbTime = dbTimestamp.getTime() + (dbTimestamp.getNanos() / 1000000);
   
       // The runtime is worked out before the rule below may raise it to the stored runtime.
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
       if( null == sObjType || sObjType.length() == 0)
       {
    	   sObjType = dbObjType;
       }
       
       // Each value below comes from the indication or its log data when present, and from the
       // current row otherwise, so the update never blanks a stored column.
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
       // The package value is adjusted to the PowerPlay column size after the database fallback,
       // so a stored value is sized too.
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
    	   // A missing, unparsable or negative request type falls back to the stored value.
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
       String dbJobStatus = aResultSet.getString("COGIPF_STATUS");
       String dbJobRuntimeStr = aResultSet.getString("COGIPF_RUNTIME");
       long dbJobRuntime = (dbJobRuntimeStr == null) ? 0 : Long.parseLong(dbJobRuntimeStr);
       aResultSet.close();
       aResultSet = null;

       long dbTime = dbTimestamp.getTime() + (dbTimestamp.getNanos() / 1000000);
   
       long runtime = StrictMath.abs(auditInd.getTime() - dbTime);

       String action = getUpdateActionString(auditInd, dbJobStatus, dbJobRuntime, dbTime, runtime);

       // The mobile statements match on request ID and the "userID" log-data value instead of
       // sub-request and step IDs.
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
   
}
