/*
 * Builds a query filter either from a where-clause string, optionally with parallel arrays of
 * parameter names and values, or piece by piece from property, operator and value. Parsing may
 * throw a service exception; the collected pieces can be listed, checked for a value or removed,
 * and their values bound into a javax.persistence Query.
 */
package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.WhereClausePiece;

import java.util.List;

import javax.persistence.Query;

/**
 * The interface that specifies what where clause parsing objects
 * will do
 *
 */
public interface WhereClause {
	
	public void parseWhereClause(String whereClause) throws HumanTaskServiceException;
	
	public void parseWhereClause(String whereClause, String[] paramNames, String[] paramValues)
		throws HumanTaskServiceException;
	
	public void addWhereClause(String propertyName, String operator, Object value);
		
	public String getClause();
	
	public boolean valuesContain(Object value);
	
	public void setParameterValues(Query query);
	
	public List<WhereClausePiece> getClauses();
	
	public boolean remove(WhereClausePiece whereClausePiece);
}
