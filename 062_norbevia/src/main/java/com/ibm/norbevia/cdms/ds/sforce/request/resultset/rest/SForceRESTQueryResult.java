/*
 * Wraps a JSON array of records from a REST query as an ISForceQueryResult. Records are read by
 * index and wrapped when asked for. The done flag can be changed after construction, while the
 * locator stays fixed.
 */
package com.ibm.norbevia.cdms.ds.sforce.request.resultset.rest;

import com.ibm.norbevia.cdms.ds.sforce.request.resultset.ISForceQueryResult;
import com.ibm.norbevia.cdms.ds.sforce.request.resultset.ISForceQueryResultRecord;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.OrderedJSONObject;

/**
 * Implementation of ISForceQueryResult for REST API
 */
public class SForceRESTQueryResult implements ISForceQueryResult {
	
	JSONArray result =null;
	long size = 0;
	boolean isDone;
	String queryLocator =null;
	
	public SForceRESTQueryResult(JSONArray result,long size,
			boolean isDone,String queryLocator) {
		
		this.result = result;
		// getSize reports the array's element count; for example, a three-record array gives 3.
		this.size = result.size();
		this.isDone = isDone;
		this.queryLocator = queryLocator;
	}
	
	@Override
	public String getQueryLocator() {
		
		return queryLocator;
		
	}

	@Override
	public ISForceQueryResultRecord getRecords(int position) {
	
		// A new record wrapper is built on every call. Each element must be an OrderedJSONObject,
		// or the cast throws ClassCastException.
		ISForceQueryResultRecord record = 
				new SForceRESTQueryResultRecord ((OrderedJSONObject)
				result.get(position));
		return record;
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.cdms.ds.sforce.request.resultset.ISForceQueryResult#getSize()
	 */
	@Override
	public long getSize() {
		return size;
	}
	
	@Override
	public boolean isDone() {
		return isDone;
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.cdms.ds.sforce.request.resultset.ISForceQueryResult#setRecords(int, com.ibm.norbevia.cdms.ds.sforce.request.resultset.ISForceQueryResultRecord)
	 */
	@Override
	public void setRecords(int position, ISForceQueryResultRecord record) {
		
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.cdms.ds.sforce.request.resultset.ISForceQueryResult#setDone(boolean)
	 */
	@Override
	public void setDone(boolean flag) {
		
		// Replaces the flag that was given to the constructor.
		isDone = flag;
		
	}

	
}
