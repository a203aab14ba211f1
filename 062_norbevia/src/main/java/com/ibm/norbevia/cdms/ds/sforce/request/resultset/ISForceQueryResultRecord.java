/*
 * Contract for one result row: column values converted to a requested Java type, the underlying
 * object, and its Id.
 */
package com.ibm.norbevia.cdms.ds.sforce.request.resultset;

import com.ibm.norbevia.cdms.ds.sforce.request.session.SForceAPIException;

/**
 * Interface for Query Result Object 
 */
public interface ISForceQueryResultRecord {
	
	public  Object getColumnValue(int position, Class returnType)throws SForceAPIException;
	public Object getObject();
	public String  getId();
}
