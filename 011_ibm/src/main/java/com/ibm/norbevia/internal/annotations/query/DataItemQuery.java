package com.ibm.norbevia.internal.annotations.query;

import com.ibm.norbevia.internal.annotations.pojos.DataItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;

/**
 * <p>
 * The DataItemQuery finds the DataItem given either a DataItem
 * example or a name/value pair
 * </p>
 * 
 * <p>A null valued property of the exemplar DataItem implies the
 *  field was not specified as an Object. This is interpreted as
 *   &quot;don't care&quot;, therefore, if the implementor uses 
 *   this exemplar, the returned value may contain more than one result
 *   </p>
 * 
 * <p>Also, note that entering in an empty string value will be intreted as null</p>
 */
public class DataItemQuery implements Query {

	/**
	 * When it holds items, the where clause matches on their ids and ignores the name and values.
	 */
	private List<DataItem> dataItems = new ArrayList<DataItem>();

	private String propertyName;

	private List<String> values = new ArrayList<String>(); // a collection of
	// values to match

	public DataItemQuery(DataItem dataItem, boolean forceCreation)
	{
		if (!forceCreation && dataItem.getId() != 0) {
			dataItems.add(dataItem);
		}
		propertyName = dataItem.getName();
		// A null value is left out, as in the name/value constructor, so the clause matches on the
		// name only.
		if (dataItem.getValue() != null)
			values.add(dataItem.getValue());
	}

	
	/**
	 * <p>If this DataItemQuery is used, it requires that the entire database be
	 * checked for any DataItem that fit the criteria</p>
	 * 
	 * <p>A null valued property of the exemplar DataItem implies the
	 *  field was not specified as an Object. This is interpreted as
	 *   &quot;don't care&quot;, therefore, if the implementor uses 
	 *   this exemplar, the returned value may contain more than one result
	 *   </p>
	 * 
	 * @param dataItem
	 *            DataItem to be used as an exemplar to identify
	 *            what data items to return as a query result
	 */
	public DataItemQuery(DataItem dataItem) {
	
		this (dataItem, false);
	}
	
	/**
	 * <p>The conversion of the list of DataItems to a list of DataItemQuery will
	 * require a DataItemQuery for each DataItem</p>
	 *
	 * 
	 * @param dataItems
	 * @return A list of DataItemQueries that can be used to identify the DataItems given by the
	 * parameter <code>dataItems</code>
	 */
	public static List<DataItemQuery> convert(List<DataItem> dataItems) {
		
		List<DataItemQuery> queryList = new ArrayList<DataItemQuery>();
		
		// Each item becomes a query that reuses the item when its id is nonzero.
		for (Iterator<DataItem> it = dataItems.iterator(); it.hasNext();) {
			DataItem dataItem = it.next();
			queryList.add(new DataItemQuery(dataItem));
		}
		
		return queryList;
	}

	/**
	 * Creates a DataItemQuery given the name and single value of
	 * a DataItem
	 * 
	 * <p>A null valued property of the exemplar DataItem implies the
	 *  field was not specified as an Object. This is interpreted as
	 *   &quot;don't care&quot;, therefore, if the implementor uses 
	 *   this exemplar, the returned value may contain more than one result
	 *   </p>
	 * 
	 * <p>Note that if the <code>value</code> is not specified
	 * it will be assumed to be <code>null</code></p>
	 * 
	 * @param propertyName
	 *            Name of the property
	 * @param value
	 *            Value of the property
	 */
	public DataItemQuery(String propertyName, String value) {

		this.propertyName = propertyName;
		// A null value is left out, so the clause matches on the name only.
		if (value != null)
			this.values.add(value);
	}
	
	/**
	 * Overlaoded for the IN operator in the query.
	 * <p>A null valued property of the exemplar DataItem implies the
	 *  field was not specified as an Object. This is interpreted as
	 *   &quot;don't care&quot;, therefore, if the implementor uses 
	 *   this exemplar, the returned value may contain more than one result
	 *   </p>
	 * 
	 * @param propertyName
	 *            name of the property
	 * @param values
	 *            list of values used for the IN operator
	 */
	public DataItemQuery(String propertyName, List<String> values) {

		this.propertyName = propertyName;
		this.values.addAll(values);

	}

	/**
	 * <p>
	 * &nbsp;&nbsp;&nbsp;&nbsp;retrieves all the DataItems that fit the
	 * criteria
	 * </p>
	 * 
	 * @param em
	 *            a connection to the relation database to perform this method
	 *            with
	 * 
	 * @return List<DataItem> retrieved list of DataItems by querying the
	 *         relational database
	 */
	public List<DataItem> getResults(EntityManager em) {

		javax.persistence.Query query;
		
		// The query runs only while no data items are held; clear() brings back the name/value
		// lookup.
		if (dataItems.isEmpty()) {
			query = generateJPQL().buildQuery(em);

			List<?> queryResults = query.getResultList();
			
			for (Iterator<?> it = queryResults.iterator(); it.hasNext();) {
				this.dataItems.add((DataItem) it.next());
			}

		}
		return dataItems;
	}

	/**
	 * <p>
	 * Clears the list of DataItems found during the query
	 * </p>
	 */
	public void clear() {
		dataItems.clear();

	}

	/**
	 * <p>
	 * This method will return a QueryBuilder object with a query that can be
	 * run using the {@link EntityManager}. The resulting query will be
	 * dependant on the values set in the references DataItem properties.
	 * </p>
	 * 
	 * Generates and returns thorough value that can be passed to Entity Manager
	 * 
	 * This method should follow the following pattern:
	 * 
	 * <code> select localProperty1 from tag1 tag1, tag2.localproperty2 tag2
	 * where tag1.localProperty3 = :value1 and tag2.localProperty4 = :value2 (skip where if no criteria)
	 * </code>
	 */
	QueryBuilder generateJPQL() {

		QueryBuilder queryBuilder = new QueryBuilder();
	
		// Callers that embed this clause pass other aliases; parameter names add the alias so that
		// several data items in one query don't clash.
		String identificationVariable = "d1";
		queryBuilder.addToSelectStatement("select ");
		queryBuilder.addToSelectStatement(identificationVariable);
		queryBuilder.addToSelectStatement(" from DataItem ");
		queryBuilder.addToSelectStatement(identificationVariable);
		queryBuilder.addToWhereClause(" where ");

		generateJPQLWhereClause(queryBuilder, identificationVariable);
		
		return queryBuilder;

	}
	
	/**
	 * <p>
	 * This method adds a JPQL where clause to the given QueryBuilder
	 * </p>
	 * 
	 * This method should follow the following pattern:
	 * 
	 * tag1.localProperty = :value1 (may not have complete values for tags and
	 * properties but will have at least one)
	 * 
	 * 
	 * @param idVar
	 *            identification variable for the DataItem
	 * 
	 */
	void generateJPQLWhereClause(QueryBuilder queryBuilder, String idVar) {

		// DataItemId is provided
		if (this.dataItems.size() > 0) {
			if (dataItems.size() == 1) {
				// For example, the alias dataItem0 gives the parameter ":dataItemIddataItem0".
				queryBuilder.addToWhereClause(idVar + ".id=:dataItemId" + idVar);
				queryBuilder.setParameter("dataItemId" + idVar, dataItems.get(0).getId());
			} else {
				queryBuilder.addToWhereClause(idVar + ".id IN (:dataItemTokens" + idVar +")");
				
				ArrayList<Long> dataItemTokenArray = new ArrayList<Long>();
				
				for (Iterator<DataItem> it = dataItems.iterator(); it.hasNext();) {
					
					DataItem item = it.next();
				
					dataItemTokenArray.add(item.getId());
				}
				
				queryBuilder.setParameter("dataItemTokens" + idVar, dataItemTokenArray);

			}

		}

		// no data items are known, query by name and values
		else {
			// do we provide a property ?
			if (this.propertyName != null) {
				queryBuilder.addToWhereClause(idVar + ".name=:propertyName" + idVar);
				queryBuilder.setParameter("propertyName" + idVar, this.propertyName);
				// The "and" is added only when a value condition follows, so that a name-only
				// query stays valid.
				if (!this.values.isEmpty()) {
					queryBuilder.addToWhereClause(" and ");
				}
			}

			// if null or empty string, query based on no values (should just be
			// ONE value, nonetheless)
			if (this.values.size() == 1) {

				// An empty string value is matched through the vE flag instead of by value, so an
				// empty value means rows whose flag is set, not rows with an empty value.
				if (values.get(0).length() > 0) {
					queryBuilder.addToWhereClause(idVar + ".value=:value" + idVar);
					queryBuilder.setParameter("value" + idVar, values.get(0));
				} else {
					queryBuilder.addToWhereClause(idVar + ".vE=:vEValue" + idVar);
					queryBuilder.setParameter("vEValue" + idVar, DataItem.toShort(true));
				}
			}

			else if (!this.values.isEmpty()) // handle the case of multiple possible values and an IN operator
			{
				// Two or more values are matched with IN and bound as a list parameter.
				queryBuilder.addToWhereClause(idVar + ".value IN (:valueTokens" + idVar + ")");
				queryBuilder.setParameter("valueTokens" + idVar, values);
			}
		}
	}

	String getPropertyName() {
		return propertyName;
	}

	List<String> getValues() {

		return values;
	}
}
