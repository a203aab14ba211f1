/*
 * Cursor for the Axis2 SOAP path that reuses the shared SForceSOQLCursor construction from
 * connection parameters and a parsed query. Its processRecord callback has an empty body, so
 * records passed to it add nothing to the buffer record.
 */
package com.ibm.norbevia.cdms.ds.sforce.soql.cursors.soap.axis2;

import com.ibm.norbevia.cdms.ds.sforce.request.SForceConnectionParams;
import com.ibm.norbevia.cdms.ds.sforce.request.resultset.ISForceQueryResultRecord;
import com.ibm.norbevia.cdms.ds.sforce.soql.cursors.ISForceRecord;
import com.ibm.norbevia.cdms.ds.sforce.soql.cursors.SForceSOQLCursor;
import com.ibm.norbevia.cdms.ds.sforce.soql.parsers.ISForceSOQLQuery;

public class SForceAxis2SOAPSOQLCursor extends SForceSOQLCursor {
		
	public SForceAxis2SOAPSOQLCursor(SForceConnectionParams connectionParams, ISForceSOQLQuery query) {
		super(connectionParams, query);
	}
	
	@Override
	protected void processRecord(ISForceQueryResultRecord record, ISForceSOQLQuery query, String parentPath, 
													ISForceRecord bufferRecord)
	{

	}
}
