/*
 * Parses a select-clause string, returns its clause text, and turns raw query result rows into a
 * list of typed objects.
 */
package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

import java.util.List;

public interface SelectClause<T> {
	public String getClause();

	public void parseSelectClause(String selectClause) throws HumanTaskServiceException;
	
	public List<T> buildResultObjects(List<?> results);
}
