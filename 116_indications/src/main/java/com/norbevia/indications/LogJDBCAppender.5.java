package com.norbevia.indications;

import com.norbevia.indications.dbstore.LogDBConnection;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.jdbc.JDBCAppender;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

//
// Writes audit log entries to database tables.
//
public class LogJDBCAppender extends JDBCAppender {

	private PreparedStatement stmtInsParameter;
	
	private PreparedStatement stmtInsOracleParameter;

	private PreparedStatement stmtInsRunWorkspace;
	private PreparedStatement stmtInsRunWorkspaceWidget;
	
	// map of PreparedStatments based on StepId and SubReqId
	private HashMap<String,PreparedStatement> m_mapStmtSelParameter = new HashMap<String, PreparedStatement>();
	
	private Connection m_conn = null;
	private LogDBConnection m_logConnection = null;
	
	protected void getLogStatementForWorkspace(String objectType, LogAuditIndication ind, LogAuditAccessIndication aind) {
		String searchResult = null;
		int rowIdx = 0;
		if (objectType.startsWith("WorkspaceWidget")) {
			try {
				// the data columns start at 14, after the header
				rowIdx = 13;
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
				// The search path is sized to the column so the insert does not exceed it.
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
				// A SQL failure swaps in the connection returned by parseException. The statement
				// fields are not rebuilt here.
				m_conn = m_logConnection.parseException("Failure to insert in COGIPF_WORKSPACE_WIDGET", e);	
			}
			catch (Exception e) {
				
				LogIPFLog.error("LogJDBCAppender::getLogStatementForWorkspace() - Exception while inserting into COGIPF_WORKSPACE_WIDGET ", e);		
			}
		} else {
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
     * This is left empty so that no SQL is run through the base appender's execute path. Rows are
     * written only through the prepared statements in this class.
     */
    protected void execute(String sql) throws SQLException {
    }
    
	private void stuffParamsHeader(PreparedStatement stmt, LogAuditAccessIndication ind) throws Exception {
		try {
			int rowIdx = 1;
			stmt.setTimestamp(rowIdx++, new Timestamp(ind.getTime()));
			stmt.setString(rowIdx++, ind.getRenderedSessionID());
			// An empty request ID is stored as the text "empty ReqID" instead of an empty string.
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
	
	private void putParametersOracle(Iterator<Element> itemList, LogAuditAccessIndication ind) throws Exception
	{
		// this is a loop for each item in the list
		stuffParamsHeader(stmtInsOracleParameter, ind);

		while (itemList.hasNext()) {
			Element item = itemList.next();
			
			// Columns 1 to 7 hold the header bound once by stuffParamsHeader before the loop. Each
			// item rebinds only columns 8 and up, so the header values carry over to every row.
			int rowIdx = 8;
			String pname = item.attributeValue("name");
			
			stmtInsOracleParameter.setString(rowIdx++, pname);
			String ptype = item.attributeValue("type");
			if (ptype != null && ptype.equalsIgnoreCase("blob")) {
				// This is a placeholder until the CLOB is written back after the insert.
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
				// The key records whether the sub request and step IDs are present. For example,
				// sub request "3" with an empty step gives "SubReqId-NoStepId". The map needs a
				// statement for each of the four keys, or this item throws.
				String entryId = (nullSubReqID ? "NoSubReqId" : "SubReqId") + "-" + (nullStepID ? "NoStepId" : "StepId");
				PreparedStatement stmtSelParameter = m_mapStmtSelParameter.get(entryId);
				
				if(stmtSelParameter == null){
					String errmsg = "LogJDBCAppender::putParametersOracle() - couldn\'t find PreparedStatment m_mapStmtSelParameter(\'" + entryId + "\')";
					LogIPFLog.error(errmsg);					
					throw new Exception (errmsg);
				}

				// Request ID and name are always bound at 1 and 2. Sub request and step are bound
				// only when present, so the placeholder count of the chosen statement has to match
				// its key.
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
				
				// Each matching row gets the item text written into COGIPF_PARAMETER_VALUE_BLOB.
				paramResult = stmtSelParameter.executeQuery();			
				while(paramResult.next()) {
					// binds item value to the ResultSet
					bindOracleCLOBToResultSet(item.getText(), paramResult, "COGIPF_PARAMETER_VALUE_BLOB");
				}
			} else {
				int colLength = getColumnSize("COGIPF_PARAMETER", "COGIPF_PARAMETER_VALUE");
				stmtInsOracleParameter.setString(rowIdx++, processColumnValue(item.getText(),colLength));
				stmtInsOracleParameter.execute();			
			}
		}
	}
	
	// Puts the log data from the LogAuditAccessIndication into the DW parameter table
	private void putParameters(LogAuditAccessIndication ind) throws Exception
	{
		StringReader stringInput = new StringReader(ind.getLogData());
		try {
			// External entities and external DTDs are switched off, so parsing the log data reads
			// only the string itself.
			SAXReader xmlInput = new SAXReader();
			xmlInput.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlInput.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlInput.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document doc = xmlInput.read(stringInput);
            Element root = doc.getRootElement();
            Iterator<Element> itemList = root.elementIterator("item");
			
            if (isDBOracle()){
            	putParametersOracle(itemList, ind);
            } else {

	            // this is a loop for each item in the list
				while (itemList.hasNext()) {
					// this just clear the parameters for each row
					stmtInsParameter.clearParameters();
					
					stuffParamsHeader(stmtInsParameter, ind);
					
					Element item = itemList.next();
					
					int rowIdx = 8;
					String pname = item.attributeValue("name");
					
					stmtInsParameter.setString(rowIdx++, pname);
					String ptype = item.attributeValue("type");
					if (ptype != null && ptype.equalsIgnoreCase("blob")) {
						// For a blob, column 9 gets an empty string and column 10 gets the text as
						// a CLOB.
						stmtInsParameter.setString(rowIdx++, ""); // assign empty clob
						bindCLOBData(stmtInsParameter, rowIdx, item.getText());
					} else {
						// The value is cut to fit the database column size through
						// processColumnValue.
						int colLength = getColumnSize("COGIPF_PARAMETER", "COGIPF_PARAMETER_VALUE");
						stmtInsParameter.setString(rowIdx++, processColumnValue(item.getText(),colLength));
						// Non blob rows still bind an empty CLOB in column 10, so every
						// placeholder is set before execute.
						bindCLOBData(stmtInsParameter, rowIdx++, "");
					}
					
					stmtInsParameter.execute();
				}
            }

		} catch (DocumentException e) {
			String logData = ind.getLogData();
			final String ablob = "blob";			
			final String cData = "<![CDATA[";
			final String cDataEnd = "]]>";
			
			// Look for these signs to identify this is what was truncated
			if (logData.endsWith("...")){				
				// This fallback runs only when parsing fails, the log data ends with "...", and
				// "blob" appears somewhere in it in any case. It recovers one truncated blob item;
				// any other failed parse inserts nothing.
				Pattern pattern = Pattern.compile(".*(" + ablob + ").*", Pattern.CASE_INSENSITIVE);				
				Matcher match = pattern.matcher(logData);
				if (match.matches()){
					// get the parameter name from <item with name              
					String blobMatched = match.group(1);
					String quotedBlob = "\"" + blobMatched;
					int endOfElement;
					int indexOfBlob = logData.indexOf(blobMatched);
					endOfElement = logData.indexOf('>', indexOfBlob);
					int startOfElement = logData.lastIndexOf('<', indexOfBlob);									
					// The end index drops the character just before '>'. For `<item
					// name="parameterValues" type="blob">` this gives `item name="parameterValues"
					// type="blob`, which is why the type is compared with a leading quote only.
					String elementText = logData.substring(startOfElement+1, endOfElement-1);
					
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
						
						// The name still carries its quotes here. The substring at the next step
						// strips them, turning "\"parameterValues\"" into parameterValues.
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
														
							// Only the CDATA wrapper is removed. If the "]]>" end marker was lost
							// to truncation, everything after "<![CDATA[" is kept.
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
			LogIPFLog.error("LogJDBCAppender::putParameters() - SQLWarning: ", e);
			LogIPFLog.error("LogJDBCAppender::putParameters() - parameter xml: " + ind.getLogData());
			throw e;
	    }
	    catch (SQLException e) {
			LogIPFLog.error("LogJDBCAppender::putParameters() - SQLException: ", e);
			LogIPFLog.error("LogJDBCAppender::putParameters() - parameter xml: " + ind.getLogData());
			// SQL errors are not rethrown. The connection is replaced with whatever parseException
			// returns, and other exceptions are rethrown to the caller.
			m_conn = m_logConnection.parseException("Failure to insert in COGIPF_PARAMETERS", e);	
		}
	    catch (Exception e) {
			LogIPFLog.error("LogJDBCAppender::putParameters() - Exception  ", e);
			LogIPFLog.error("LogJDBCAppender::putParameters() - parameter xml: " + ind.getLogData());
			throw e;
		}		
	}
	
	/**
	 * Keys are looked up in upper case. A missing map, key or value gives "" and never null, so an
	 * absent field is stored as an empty string.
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
	      
}
