/*
 * Contract for a page of query results: indexed records, their count, a done flag and a query
 * locator.
 */
package com.ibm.norbevia.cdms.ds.sforce.request.resultset;

public interface ISForceQueryResult {

	public boolean isDone();

	public long getSize();

	public String getQueryLocator();
	public  ISForceQueryResultRecord getRecords(int position);
	
	public void setRecords(int position ,ISForceQueryResultRecord  record);
	public void setDone(boolean done);

}
