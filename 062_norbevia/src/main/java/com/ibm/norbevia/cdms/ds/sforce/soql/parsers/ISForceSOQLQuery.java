package com.ibm.norbevia.cdms.ds.sforce.soql.parsers;

import com.ibm.norbevia.cdms.ds.sforce.soql.cursors.ISForceRecord;

import java.util.Set;

/**
 * 
 * Preprocesses the soql and gets all the needed details. 
 *
 */

public interface ISForceSOQLQuery
{	
	/**
	 * Returns the actual soql being executed.
	 * @return String
	 */
	public String getSOQL();
	/**
	 * Returns the name of main table in the FROM clause
	 * @return String
	 */
	public String getOuterTableName();
	
	/**
	 * Builds a fresh table and column record tree matching the selected columns.
	 */
	public ISForceRecord getTableRecord();
	/**
	 * Returns true if specified object name is an SObject.
	 * @param objectName
	 * @return boolean
	 */
	public boolean isSObject(String objectName);
	
	/**
	 * Names are matched case-insensitively against the inner query results.
	 */
	public boolean isQueryResult(String resultSetName);
	/**
	 * Returns the number of selected columns.
	 * @return Returns the number of columns.
	 */
	public int getNumberOfColumns();
	
	public Set<String> getQueryResultList();
	
	public Set<String> getSObjectList();
}
