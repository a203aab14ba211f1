package com.ibm.norbevia.internal.hts.persist.dao;

import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/** 
 * OrderByClause is an interface to be implemented by concrete Order 
 * By clauses.  The provider specific implementation is required
 * 
 */
public interface OrderByClause {
	
	/**
	 * Both the short and long spellings of each sort direction are defined.
	 */
	public static final String ASC="asc";
	public static final String DESC="desc";
	public static final String ASCENDING="ascending";
	public static final String DESCENDING="descending";

	/**
	 * returns the order by clause to be used by the provider 
	 * specific query language
	 */
	public String getClause();
	/** 
	 * Parses a generic order by clause to a provider specific, one
	 * 
	 * ORDER BY
	 * [ resultVariable | resultVariableAlias ] { ASC | DESC }?
     * [, [ resultVariable | resultVariableAlias ] { ASC | DESC }? ]* 
     * 
	 * @param orderbyClause
	 * @throws HumanTaskServiceException
	 */
	public void parseOrderByClause(String orderbyClause)
		throws HumanTaskServiceException;
}
