package com.ibm.norbevia.cdms.ds.sforce.soql.parsers;

import com.ibm.norbevia.cdms.ds.sforce.soql.cursors.SForceRecordType;
import com.ibm.norbevia.cdms.ds.sforce.soql.cursors.SForceTableRecord;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 
 * Preprocesses the soql and gets all the needed details 
 *
 */
public abstract  class AbstractSForceSOQLQuery implements ISForceSOQLQuery
{
	
	private int functionsIndex = 0;
	/**
	 * Actual SOQL
	 */
	protected String soql;
	/**
	 * Root node for the column selectables
	 */
	protected SForceSOQLQuerySelectable top;
	/**
	 * Number of columns in the soql;
	 */
	protected int numberOfColumns;
	/**
	 * Constructor.
	 * @param soql
	 */
	public AbstractSForceSOQLQuery(String soql)
	{
		// Line breaks become spaces so every later parse and alias split sees a single-line
		// string.
		this.soql = removeSpecialCharacters(soql);
	}

	/**
	 * Returns a hashmap having the columns it position in the select statement.
	 * Map<String colName, Integer position>.
	 * @return LinkedHashMap<String, Integer> 
	 */
	public HashMap<String, Integer> getPositionMap()
	{
		// A LinkedHashMap keeps leaf columns in tree order while still returning a HashMap.
		LinkedHashMap<String, Integer> posMap = new LinkedHashMap<String, Integer>();
		traverse(top, posMap);
		return posMap;
	}

	/**
	 * Returns the number of selected columns.
	 * @return Returns the number of columns.
	 */
	@Override
	public int getNumberOfColumns() {
		return numberOfColumns;
	}
	
	/**
	 * Returns the actual soql being executed.
	 * @return String
	 */
	@Override
	public String getSOQL()
	{
		return soql;
	}

	@Override
	public abstract Set<String> getQueryResultList();
	
	@Override
	public abstract boolean isQueryResult(String resultSetName);

	@Override
	public abstract Set<String> getSObjectList();
	/**
	 * Returns the name of main table in the FROM clause
	 * @return String
	 */
	@Override
	public abstract String getOuterTableName();
	/**
	 * Returns true if specified object name is an SObject.
	 * @param objectName
	 * @return boolean
	 */
	@Override
	public abstract boolean isSObject(String objectName);
	/**
	 * Strips the control characters from the SOQL
	 * @param soql
	 * @return
	 */
	private String removeSpecialCharacters(String soql)
	{
		String newSoql = soql.replaceAll("\n", " ");
		newSoql = newSoql.replaceAll("\r", " ");
		return newSoql;
	}
	
	/**
	 * Helper method used to build Position Map. Traverses down the Selectable tree and gets the position of the leaf node.
	 * @param top
	 * @param posMap
	 */
	private void traverse(SForceSOQLQuerySelectable top, HashMap<String, Integer> posMap){
		SForceSOQLQuerySelectable[] children = top.getChildrenAsArray();
		// Only leaves go into the map, keyed by lowercase full path, so intermediate sobjects have
		// no position.
		if ( children != null && children.length > 0)
		{
			for( SForceSOQLQuerySelectable sel : children )
			{
				traverse(sel, posMap);
			}
		}
		else
		{
			posMap.put(top.getFullName().toLowerCase(), top.getPosition());
		}
	}
	
	/**
	 * Forms and returns and alias for a function.
	 * @return String
	 */
	protected String getFunctionAlias()
	{
		// Each call gives the next alias, expr0, expr1 and so on, so calling order decides which
		// function gets which alias.
		return "expr" + functionsIndex++;
	}
	
	@Override
	public SForceTableRecord getTableRecord()
	{
		SForceTableRecord tableRecord = new SForceTableRecord(top.getFullName().toLowerCase());
		buildRecordTree(top, tableRecord);
		return tableRecord;
	}
	
	/**
	 * Builds record tree. Traverses the column selectable tree and produces table and column records.
	 * @param top
	 * @param tableRecord
	 */
	private void buildRecordTree(SForceSOQLQuerySelectable top, SForceTableRecord tableRecord)
	{
		SForceSOQLQuerySelectable[] children = top.getChildrenAsArray();
		
		// Sobject nodes add no record of their own; their columns go flat into the enclosing
		// table, while query results open a nested table record.
		for ( SForceSOQLQuerySelectable child : children )
		{
			if ( child.getType() == SForceSOQLQuerySelectableType.ELEMENT )
			{
				tableRecord.addChildRecord(SForceRecordType.COLUMN, child.getFullName().toLowerCase());
			}
			else if ( child.getType() == SForceSOQLQuerySelectableType.SOBJECT )
			{
				buildRecordTree(child, tableRecord); 
			}
			else
			{
				tableRecord.addChildRecord(SForceRecordType.TABLE, child.getFullName().toLowerCase());
				buildRecordTree(child, (SForceTableRecord)tableRecord.getChildRecord(SForceRecordType.TABLE, child.getFullName().toLowerCase()));
			}
		}
	}
}
