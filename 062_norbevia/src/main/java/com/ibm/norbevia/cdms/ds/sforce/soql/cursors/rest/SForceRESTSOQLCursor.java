/*
 * Flattens one REST query result record, a JSON object, into a buffer record tree of table and
 * column records. processRecord walks the object's keys in order and builds a dotted path for each
 * key. The parsed query decides whether that path is a plain column, a related object or a nested
 * query result. Plain columns receive a column value, related objects recurse into processRecord
 * with a longer path, and nested results go through processQueryResult, which recurses back into
 * processRecord for each inner row.
 */
package com.ibm.norbevia.cdms.ds.sforce.soql.cursors.rest;

import com.ibm.norbevia.cdms.ds.sforce.request.SForceConnectionParams;
import com.ibm.norbevia.cdms.ds.sforce.request.resultset.ISForceQueryResultRecord;
import com.ibm.norbevia.cdms.ds.sforce.request.resultset.rest.SForceRESTQueryResultRecord;
import com.ibm.norbevia.cdms.ds.sforce.soql.cursors.ISForceRecord;
import com.ibm.norbevia.cdms.ds.sforce.soql.cursors.SForceRecordType;
import com.ibm.norbevia.cdms.ds.sforce.soql.cursors.SForceSOQLCursor;
import com.ibm.norbevia.cdms.ds.sforce.soql.cursors.SForceTableColumn;
import com.ibm.norbevia.cdms.ds.sforce.soql.parsers.ISForceSOQLQuery;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.OrderedJSONObject;

import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation class for SOQL Cursor with REST protocol
 * 
 */
public class SForceRESTSOQLCursor extends SForceSOQLCursor {

	private static final Logger logger = LoggerFactory.getLogger(SForceRESTSOQLCursor.class);
	
	/**
	 * Constructor
	 * @param connectionParams
	 * @param query
	 */
	public SForceRESTSOQLCursor(SForceConnectionParams connectionParams, ISForceSOQLQuery query) {
		super(connectionParams, query);
	}
	
	/**
	 * Navigates through the SObject (Callback from super class)
	 * @param record
	 * @param query
	 * @param parentPath
	 * @param bufferRecord
	 */
	@Override
	protected void processRecord(ISForceQueryResultRecord record, ISForceSOQLQuery query, String parentPath, 
													ISForceRecord bufferRecord)
	{
		if ( logger.isDebugEnabled() )
		{
			logger.debug("Processing sobject " + parentPath);
		}
    	int currentIndex = -1;
    	String key = null;
    	String type = null;
    	// The object's type comes from its "attributes" entry, so every record handled here must
    	// carry that entry with a "type" field.
    	OrderedJSONObject sobject = (OrderedJSONObject)record.getObject();
		OrderedJSONObject attributes = (OrderedJSONObject)sobject.get("attributes");
		type = (String)attributes.get("type");
		// getOrder yields keys in the order they appear in the response.
		Iterator itr = sobject.getOrder();
		while (itr.hasNext())
		{
			key = (String)itr.next();
			//skip the attributes
			if(!key.equals("attributes"))
			{
				boolean useFullName = false;
		    	String eleFullName = null;
		    	
		    	String objectType = key;	
		    	String eleName = null;
	            // Two candidate paths are built. For a top-level Account record with key "Name",
	            // eleName is "Name" and eleFullName is "Account.Name". With a parentPath of
	            // "Owner", they become "Owner.Name" and "Owner.Account.Name".
	            if (parentPath != null && parentPath.length()>0) {
	            	eleName = parentPath + '.' + objectType;
	            	eleFullName = parentPath + '.' + type + '.' + objectType;
	            } else {
	            	eleName = objectType;
	            	eleFullName = type  + '.' +  objectType;
	            	
	            }
	            if ( !query.isSObject(eleName) && !query.isSObject(eleFullName) )
	            {
					if(!query.isQueryResult(eleName) && !query.isQueryResult(eleFullName)) {
						Object value = sobject.get(key);
						// The column lookup uses lowercase keys and tries the short path before
						// the full one.
						SForceTableColumn columnValue = (SForceTableColumn)bufferRecord.getChildRecord(SForceRecordType.COLUMN, eleName.toLowerCase());
						if(columnValue == null) {
							columnValue = (SForceTableColumn)bufferRecord.getChildRecord(SForceRecordType.COLUMN, eleFullName.toLowerCase());
						}
						if ( logger.isDebugEnabled() )
						{
							logger.debug("setting column value " + eleFullName);
						}
						columnValue.addValue(new SForceRESTColumnValue(value));
					}
					//inner query results
					else {
						Object obj = sobject.get(key);
						// When both paths are known query results, the full path wins. A null
						// nested result adds nothing.
						useFullName = query.isQueryResult(eleFullName);
						if(obj != null) {			
							OrderedJSONObject qr = (OrderedJSONObject)obj;
							if(useFullName) {
								processQueryResult(qr, eleFullName, bufferRecord);
							}
							else {
								processQueryResult(qr, eleName, bufferRecord);
							}
						}
					}
				} else {
	            	Object obj = sobject.get(key);
					// The full path is preferred here as well, and that chosen path becomes the
					// parentPath for the recursive call.
					useFullName = query.isSObject(eleFullName);
					if(obj != null) {				
						OrderedJSONObject childObj = (OrderedJSONObject)obj;
			    		ISForceQueryResultRecord sforceRecord = new SForceRESTQueryResultRecord(childObj);
						if(useFullName) {
							processRecord(sforceRecord, query, eleFullName, bufferRecord);
						}
						else {
							processRecord(sforceRecord, query, eleName, bufferRecord);
						}
					}
	            }
			}
		}
	}
	
	/**
	 * Fills one nested query result. The rows in "records" are read into the TABLE child record
	 * that is keyed by the lowercased path.
	 */
	private void processQueryResult(OrderedJSONObject obj, String parentPath, ISForceRecord bufferRecord) {
		if ( logger.isDebugEnabled() )
		{
			logger.debug("Processing internal query result " + parentPath);
		}
		JSONArray objArray = (JSONArray)obj.get("records");
		int resultSetSize = objArray.size();
		ISForceRecord innerTableRecord = bufferRecord.getChildRecord(SForceRecordType.TABLE, parentPath.toLowerCase());
		// The inner table is sized to the row count before any rows are processed.
		innerTableRecord.initialize(resultSetSize);
		for(int index = 0; index < resultSetSize; index++) {			
			OrderedJSONObject object = (OrderedJSONObject)objArray.get(index);
			ISForceQueryResultRecord sforceRecord = new SForceRESTQueryResultRecord(object);
			// Each row is processed against the cursor's own query, with the inner table as the
			// buffer, so that row's columns land in that table.
			processRecord(sforceRecord, query, parentPath, innerTableRecord);
		}
	}
}
