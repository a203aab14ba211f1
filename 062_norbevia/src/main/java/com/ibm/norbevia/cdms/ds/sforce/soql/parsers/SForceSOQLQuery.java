package com.ibm.norbevia.cdms.ds.sforce.soql.parsers;

import com.ibm.norbevia.cdms.ds.sforce.request.SForceException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Preprocesses the soql and gets all the needed details 
 *
 */
public class SForceSOQLQuery extends AbstractSForceSOQLQuery
{

	private static final Logger logger = LoggerFactory.getLogger(SForceSOQLQuery.class);	

	private static final String SEPARATOR = " ";
	/**
	 * Any token containing parentheses counts as a function call.
	 */
	Pattern function = Pattern.compile("(\\(.*\\))");    
	private Set<String> sobjects = new LinkedHashSet<String>();

	private Set<String> queryResults = new LinkedHashSet<String>();

	private String outerTableName;
	
	@Override
	public Set<String> getQueryResultList()
	{
		return queryResults;
	}

	private void addQueryResult(String queryResultName)
	{
		queryResults.add(queryResultName.toLowerCase());
	}

	@Override
	public boolean isQueryResult(String resultSetName)
	{
		return queryResults.contains(resultSetName.toLowerCase());
	}

	@Override
	public Set<String> getSObjectList()
	{
		return sobjects;
	}

	public SForceSOQLQuery(String soql)
	{
		super(soql);
		if ( logger.isDebugEnabled() )
		{
			logger.debug("Parsing soql " + soql);
		}
		init(this.soql); 
	}

	/**
	 * Returns true if specified object name is an SObject.
	 * @param objectName
	 * @return boolean
	 */
	@Override
	public boolean isSObject(String objectName)
	{
		return sobjects.contains(objectName.toLowerCase());
	}
	private void addSObject(String objectName)
	{
		sobjects.add(objectName.toLowerCase());
	}

	private void processColumn(String currentToken,SForceSOQLQuerySelectable top, AtomicInteger posCounter) {
		numberOfColumns++;
		boolean hasAlias = false;
		String aliasName = null;
		// Text after the first space is taken as the alias, so "name n" becomes alias "n" for the
		// leaf.
		int aliasIndex = currentToken.indexOf(SEPARATOR);
		if(aliasIndex != -1) {
			hasAlias = true;
			aliasName = currentToken.substring(aliasIndex).trim();
		}
		StringTokenizer tokenizer = new StringTokenizer(currentToken,".");
		while (tokenizer.hasMoreTokens())
		{
			String newToken = tokenizer.nextToken().trim();
			if ( tokenizer.hasMoreTokens() )
			{
				// Every segment except the last becomes an intermediate node; inner table names
				// decide whether it is a nested query result or an sobject.
				if(isQueryResult(top.getRelationShipName() +"." + newToken)) {
					top = top.createChild(newToken, SForceSOQLQuerySelectableType.QUERYRESULT, -1);
				}
				else {
					top = top.createChild(newToken, SForceSOQLQuerySelectableType.SOBJECT, -1);
					addSObject(top.getFullName());
				}
			}
			else
			{
				if ( hasAlias )
					newToken = aliasName;
				else {
					if( isFunction(newToken) )
						newToken = getFunctionAlias();
				}
				// Positions start at 1 and only leaf elements take one, so they follow select-list
				// order.
				top.createChild(newToken, SForceSOQLQuerySelectableType.ELEMENT, posCounter.getAndIncrement());
			}
		}
	}

	private boolean isFunction(String newToken)
	{
		Matcher m= function.matcher(newToken);
		return m.find();
	}

	/**
	 *  Initializes the object.
	 *  <ul>
	 *  <li>Parses the SOQL into the select column list and the inner table list.
	 *  <li>Takes the outer table name from the first column.
	 *  <li>Builds the selectable tree from the columns.
	 *  </ul>
	 */
	private void init(String soql)
	{
		// Escaped quotes are removed before parsing, so they never appear in the text handed to
		// the parser.
		String newSoql = soql.replaceAll("\\\\'", "");//remove escaped quotes which may be present in the soql which would create problems.
		SOQLParser parser = new SOQLParser(newSoql);	
		try
		{
			parser.parse();	
		}
		catch (ParseException e)
		{
			throw new SForceException(1900013, e.getMessage());
		}
		ArrayList<String> columnsList = parser.getColumnsList();
		ArrayList<String> tableList = parser.getInnerTableList();
		if ( logger.isDebugEnabled() )
		{
			logger.debug("Successfully parsed soql " + soql);
			logger.debug("Columns " + columnsList);
			logger.debug("Table list " + tableList);
		}
		AtomicInteger posCounter = new AtomicInteger(1);
		// The outer table name is the text before the first dot of the first column; an empty list
		// or an undotted first column throws.
		String firstColumn = columnsList.get(0);
		outerTableName = getMainTableName(firstColumn);
		// Inner tables must be registered before the columns are processed, since processColumn
		// consults isQueryResult.
		processInnerTableList(tableList);
		top = new SForceSOQLQuerySelectable(outerTableName, SForceSOQLQuerySelectableType.QUERYRESULT, null, -1);
		processColumns(columnsList, outerTableName, top, posCounter);
	}

	private void processInnerTableList(ArrayList<String> tableList)
	{
		for ( String tableName: tableList )
			addQueryResult(tableName);
	}
	/**
	 * Returns the name of main table in the FROM clause
	 * @return String
	 */
	private String getMainTableName(String firstColumn)
	{
		int index = firstColumn.indexOf('.');
		return firstColumn.substring(0,index);
	}
	/** 
	 * Strips the outer table name from each column and adds the column to the selectable tree.
	 * @param colList
	 * @param tableName
	 * @param top
	 * @param posCounter
	 */
	private void processColumns(ArrayList<String> colList, String tableName, SForceSOQLQuerySelectable top, AtomicInteger posCounter)
	{
		for ( String columnName: colList )
		{
			String name = columnName;
			if ( containsTableName(name, tableName))
			{
				// The "Table." prefix is stripped case-insensitively, so "Account.Name" becomes
				// "Name" under the root.
				name = name.substring(tableName.length()+1);
			}
			processColumn(name, top, posCounter);
		}
	}

	private boolean containsTableName(String token, String tableName)	
	{
		if (token.trim().toLowerCase().indexOf(tableName.toLowerCase()+".")==0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Returns the name of main table in the FROM clause
	 * @return String
	 */
	@Override
	public String getOuterTableName()
	{
		return outerTableName;	
	}
}
