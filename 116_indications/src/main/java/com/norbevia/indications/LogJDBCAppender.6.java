package com.norbevia.indications;

import java.io.StringReader;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.jdbc.JDBCAppender;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class LogJDBCAppender extends JDBCAppender
{
	//SQL Statement that Write values from AuditLog Into PowerPlayUsage tables
	private PreparedStatement stmtInsPOWERPLAYDimUsage;
	private PreparedStatement stmtInsPOWERPLAYLevelUsage;
	private PreparedStatement stmtInsPOWERPLAYMeasureUsage;
	
	/**
	 * Read the blob value of item with name PPES_MEASURE_USAGE, PPES_DIM_USAGE into three tables
	 * COGIPF_POWERPLAY_MUSAGE, COGIPF_POWERPLAY_DUSAGE, COGIPF_POWERPLAY_LUSAGE
	 * @param aind LogAuditAccessIndication, the indication object we are processing 
	 */
	private void insertPowerPlayUsageTables(LogAuditAccessIndication aind) throws Exception
	{ 
	    // Get the string of field 'logdata'
	    String logdata = aind.getLogData();
	    // A null or empty log data string writes nothing and throws nothing.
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
		        		// Item names match in any case. Items with other names, a missing blob, or
		        		// a missing usage element are skipped without a row.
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
			    	        			int iCount = 0;
			    	        			try
										{
			    	        				iCount = Integer.parseInt(mCount);
										} 
			    	        			catch (Exception ee) 
										{
			    	        				// A missing or non-numeric count is stored as -1,
			    	        				// unlike the 0 default. For example "" or "3x" gives
			    	        				// -1 and "7" gives 7. A count above Integer.MAX_VALUE
			    	        				// also gives -1.
			    	        				iCount = -1;
										}
			    	        			
			    	        			// Each measure item is bound and executed on the shared
			    	        			// statement one at a time, so all five parameters must be
			    	        			// set on every pass. A failure partway leaves the earlier
			    	        			// rows already executed.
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
			    	        				// Same rule as the measure count: a missing or
			    	        				// unparsable dimension count is stored as -1.
			    	        				idimCount = -1;
										}
			    	        			
			    	        			stmtInsPOWERPLAYDimUsage.setString(1,sessionID); 
			    	        			stmtInsPOWERPLAYDimUsage.setString(2,requestID); 
			    	        			stmtInsPOWERPLAYDimUsage.setString(3,dimCode); 
			    	        			stmtInsPOWERPLAYDimUsage.setString(4,dimName);
			    	        			stmtInsPOWERPLAYDimUsage.setInt(5,idimCount);
			    	        				
					        			stmtInsPOWERPLAYDimUsage.execute();        

					        			// Level rows are written only after their parent dimension
					        			// row, and they reuse that dimension's dimCode (the empty
					        			// string if PPES_DIM_CODE is absent) as the link to it.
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
					    	        				// Same rule for level counts: a missing or
					    	        				// unparsable count is stored as -1.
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
		try {	
			insstmt.setString(1, aind.getIPAddrStr());
			insstmt.setInt(2, aind.getPort());
			insstmt.setInt(3, aind.getProcID());
			insstmt.setTimestamp(4, new Timestamp(aind.getTime()));
			// This assumes the offset is in seconds and stores whole minutes. For example, -18000
			// gives -300. Integer division truncates toward zero, so 90 gives 1.
			insstmt.setShort(5, (short) (aind.getTimeZoneOffset() / 60));
			insstmt.setString(6, aind.getRenderedSessionID());
			// An empty request id is written as the literal "empty ReqID". A null request id
			// throws NullPointerException here.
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
			// The object path is limited by the current width of COGIPF_TARGET_PATH, so resizing
			// that column changes how much of the path is kept.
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
		try {	
			insstmt.setString(1, aind.getIPAddrStr());
			insstmt.setInt(2, aind.getPort());
			insstmt.setString(3, aind.getRenderedSessionID());
			// Same placeholder rule as the main table, so detail rows carry the same request id
			// value as their parent row.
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
		try {
			// Only parameters 14 to 17 and 19 to 23 are set here. Parameter 18 and parameters 1 to
			// 13 must be bound by the caller before execute.
			statement.setString(14,searchXML(logDataMap, "reportType"));
			statement.setString(15,getObjectPath(aind, getColumnSize("COGIPF_MOBILESERVICE", "COGIPF_REPORT_PATH")));
			statement.setString(16, aind.getStatus());
			statement.setString(17, getErrorMessage(aind, getColumnSize("COGIPF_MOBILESERVICE", "COGIPF_ERROR_DETAIL")));
			statement.setString(19, searchXML(logDataMap, "reportName"));
			statement.setString(20, searchXML(logDataMap, "storeID"));
			statement.setString(21, searchXML(logDataMap, "deviceID"));
			statement.setString(22, searchXML(logDataMap, "clientType"));
			// The user agent is passed through processColumnValue with the COGIPF_USER_AGENT
			// width, so the value is fitted to that column.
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
		// A null propValue throws NullPointerException here, before any column is set. Only an
		// empty string, in any case, maps to SQL NULL.
		if (propValue.equalsIgnoreCase(""))
		{
			// the column is a numtype, pls check the column type and set value with proper method 
			stmtIns.setNull(valueIdx, propType);
		}else{
			try {
				// Only INTEGER and BIGINT are handled. For any other propType with a non-empty
				// value the parameter is left unset, and the statement fails at execute unless an
				// earlier binding is still in place.
				if (propType == Types.INTEGER )
					stmtIns.setInt(valueIdx, Integer.parseInt(propValue));
				else if (propType == Types.BIGINT)
					stmtIns.setLong(valueIdx, Long.parseLong(propValue));
			} catch (Exception e) {
				// An unparsable number is logged and stored as NULL rather than failing the
				// insert, so "12a" gives NULL while "" gives NULL without a log entry.
				LogIPFLog.error("Exception when insert COGIPF_HUMANTASKSERVICE - " + propName + " " + propValue + " is invalid. ",e);
				stmtIns.setNull(valueIdx, propType);
			}
		}
	}
	
}
