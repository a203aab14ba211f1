/*
 * Collects JPQL text in a select part and a where part, together with named parameters. buildQuery
 * then joins the two parts into a javax.persistence.Query and binds each parameter by name. A name
 * can be set only once, and Calendar or Date values carry a TemporalType that is bound with them.
 */
package com.ibm.norbevia.internal.annotations.query;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.persistence.EntityManager;
import javax.persistence.TemporalType;

public class QueryBuilder {

	private StringBuffer selectStatement = new StringBuffer("");
	private StringBuffer whereClause = new StringBuffer("");
	private HashMap<String, Object> parameters = new HashMap<String, Object>();
	/**
	 * Holds TemporalType entries under the same names as parameters, filled only by the Calendar
	 * and Date overloads.
	 */
	private HashMap<String, TemporalType> temporalParameters = new HashMap<String, TemporalType>();

	public QueryBuilder() {

	}

	public void addToSelectStatement(String selectPart) {
		selectStatement.append(selectPart);
	}

	public void addToWhereClause(String wherePart) {
		whereClause.append(wherePart);
	}

	public void setParameter(String parameterName, Calendar parameterValue, TemporalType temporalDescription) {
		// A repeated name throws IllegalStateException, which is why callers add a suffix such as
		// "m1" to their names.
		if(parameters.containsKey(parameterName))
			throw new IllegalStateException("parameterName " + parameterName + " already set");

		parameters.put(parameterName, parameterValue);
		temporalParameters.put(parameterName,temporalDescription);
	}

	public void setParameter(String parameterName, Date parameterValue, TemporalType temporalDescription) {
		if(parameters.containsKey(parameterName))
			throw new IllegalStateException("parameterName " + parameterName + " already set");

		parameters.put(parameterName, parameterValue);
		temporalParameters.put(parameterName,temporalDescription);
	}

	public void setParameter(String parameterName,
			Object parameterValue) {
		if(parameters.containsKey(parameterName))
			throw new IllegalStateException("parameterName " + parameterName + " already set");

		parameters.put(parameterName, parameterValue);
	}

	/**
	 * Creates the JPA query from the select statement and where clause and binds all parameters.
	 */
	public javax.persistence.Query buildQuery(EntityManager em) {
		// The where text follows the select text directly, so the where part must begin with its
		// own " where ".
		javax.persistence.Query query = em.createQuery(selectStatement.append(whereClause).toString());

		// HashMap iteration order is unspecified; this does not matter because parameters are
		// bound by name.
		Iterator<String> keyIterator = parameters.keySet().iterator();
		while(keyIterator.hasNext()) {
			String key = keyIterator.next();
			Object value = parameters.get(key);
			Object temporalType = temporalParameters.get(key);
			// Entries with a TemporalType use the temporal setParameter overload that matches the
			// value's runtime type.
			if(temporalType != null) {
				if(value instanceof Calendar) {
					query.setParameter(key,(Calendar)value,(TemporalType)temporalType);
				}
				if(value instanceof Date) {
					query.setParameter(key,(Date)value,(TemporalType)temporalType);
				}
			} else {
				query.setParameter(key,value);
			}
		}

		return query;
	}

}
