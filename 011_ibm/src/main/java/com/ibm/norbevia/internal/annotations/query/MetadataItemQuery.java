/*
 * Finds MetadataItem entities either by the ids of items already known to be stored or by a
 * property name plus one or more values, building the JPQL through QueryBuilder. The constructors
 * pick the path: an item with a nonzero id and forceFind false is cached as the result, so
 * getResults returns it without touching the database; otherwise its name and value become search
 * criteria. getResults runs the query only while the cache is empty and keeps what it finds until
 * clear is called. generateJPQLWhereClause takes the identification variable as an argument, so
 * its condition can be written for an alias other than "m1".
 */
package com.ibm.norbevia.internal.annotations.query;

import com.ibm.norbevia.internal.annotations.pojos.MetadataItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;

public class MetadataItemQuery implements Query {

	/**
	 * Cached results; while non-empty, the where clause matches these items by id instead of by
	 * name and value.
	 */
	private List<MetadataItem> metadataItems = new ArrayList<MetadataItem>();

	private String propertyName;
	/**
	 * Values to match; when empty, only the property name is compared.
	 */
	private List<String> 	values = new ArrayList<String>();

	public MetadataItemQuery(MetadataItem metadataItem, boolean forceFind) {
		// An id of 0 marks an item that has not been stored, so it must be searched for; forceFind
		// true always searches by name and value, even for a stored item.
		if(!forceFind && metadataItem.getId()!=0) {
			metadataItems.add(metadataItem);
		}
		this.propertyName = metadataItem.getName();
		values.add(metadataItem.getValue());
	}

	public MetadataItemQuery(MetadataItem metadataItem) {
		this(metadataItem,false);
	}

	public MetadataItemQuery(String name, String value) {
		propertyName = name;
		// A null value is left out, so ("color", null) produces only "m1.name=:propertyNamem1".
		if(value!=null)
			values.add(value);
	}

	public MetadataItemQuery(String name, List<String> values) {
		this.propertyName = name;
		this.values.addAll(values);
	}

	@Override
	public List<MetadataItem> getResults(EntityManager em) {
		// Only an empty cache triggers a query, so a second call returns the same list without
		// going to the database.
		if(metadataItems.isEmpty()) {
			javax.persistence.Query query = generateJPQL().buildQuery(em);
			List<?> resultList = query.getResultList();
			@SuppressWarnings("unchecked")
			Iterator<MetadataItem> iterator = (Iterator<MetadataItem>) resultList.iterator();
			while(iterator.hasNext()) {
				metadataItems.add(iterator.next());
			}
		}
		return metadataItems;

	}

	public void clear() {
		metadataItems.clear();
	}

	/**
	 * Each item goes through the single-argument constructor, so stored items keep matching by id.
	 */
	public static List<MetadataItemQuery> convert(List<MetadataItem> metadataItems) {
		List<MetadataItemQuery> queryList = new ArrayList<MetadataItemQuery>();
		Iterator<MetadataItem> it = metadataItems.iterator();
		while(it.hasNext()) {
			MetadataItem metadataItem = it.next();
			queryList.add(new MetadataItemQuery(metadataItem));
		}
		return queryList;
	}


	/**
	 * E.g. select m1 from MetadataItem m1 where m1.name=:propertyNamem1 and m1.value=:valuem1
	 */
	QueryBuilder generateJPQL() {

		QueryBuilder queryBuilder = new QueryBuilder();

		// The variable is also appended to every parameter name, keeping the names unique within
		// one QueryBuilder.
		String identificationVariable = "m1";

		queryBuilder.addToSelectStatement("select ");
		queryBuilder.addToSelectStatement(identificationVariable);
		queryBuilder.addToSelectStatement(" from MetadataItem ");
		queryBuilder.addToSelectStatement(identificationVariable);
		queryBuilder.addToWhereClause(" where ");

		generateJPQLWhereClause(queryBuilder, identificationVariable);

		return queryBuilder;
	}


	/**
	 * Matches known items by id, otherwise by name and value(s), using the given identification variable.
	 */
	void generateJPQLWhereClause(QueryBuilder queryBuilder, String identificationVariable) {
		if(metadataItems.size()>0) {
			// One cached item gives an id equality; several give an IN list, e.g. ids 5 and 9 give
			// "m1.id IN (:metadataItemTokensm1)" bound to [5, 9].
			if(metadataItems.size()==1) {
				queryBuilder.addToWhereClause(identificationVariable + ".id=:metadataItemId" + identificationVariable);
				queryBuilder.setParameter("metadataItemId" + identificationVariable,metadataItems.get(0).getId());
			} else {
				queryBuilder.addToWhereClause(identificationVariable + ".id IN (:metadataItemTokens" + identificationVariable +")");

				Iterator<MetadataItem> it = metadataItems.iterator();
				ArrayList<Long> metadataItemTokenArray = new ArrayList<Long>();
				while (it.hasNext()) {
					MetadataItem item = it.next();
					metadataItemTokenArray.add(item.getId());
				}
				queryBuilder.setParameter("metadataItemTokens" + identificationVariable, metadataItemTokenArray);
			}
		} else {
			if(propertyName!=null) {
				queryBuilder.addToWhereClause(identificationVariable + ".name=:propertyName" + identificationVariable);

				queryBuilder.setParameter("propertyName" + identificationVariable,propertyName);

				// " and " is added only when a value condition follows the name condition.
				if(!values.isEmpty())
					queryBuilder.addToWhereClause(" and ");
			}

			if(values.size()==1) {
				if(!(values.get(0).length()>0)) {
					// An empty value is matched through the empty indicator flag
					queryBuilder.addToWhereClause(identificationVariable + ".vE=:vEValue"+ identificationVariable);
					queryBuilder.setParameter("vEValue" + identificationVariable,MetadataItem.toShort(true));
				} else {
					queryBuilder.addToWhereClause(identificationVariable + ".value=:value"+ identificationVariable);
					queryBuilder.setParameter("value" + identificationVariable,values.get(0));
				}
			} else if(values.size()!=0) {
				queryBuilder.addToWhereClause(identificationVariable + ".value IN (:valueTokens" + identificationVariable + ")");
				queryBuilder.setParameter("valueTokens" + identificationVariable,values);
			}
		}

	}

	String getPropertyName() {
		return propertyName;
	}

	/**
	 * Returns the internal list itself, so changes the caller makes affect later queries.
	 */
	List<String> getValues() {
		return values;
	}

}
