/*
 * Describes a query as select, where and order-by clauses, plus a maximum result count and a
 * starting offset.
 */
package com.ibm.norbevia.internal.hts.persist.dao;

public interface Criteria {
	
	
	public void setSelectClause(SelectClause selectClause);
	public void setWhereClause(WhereClause whereClause);
	public void setOrderByClause(OrderByClause orderByClause);
	public void setMaxReturnCount(int max);
	public void setReturnOffset(int offset);
	
	
	public SelectClause getSelectClause();
	public WhereClause  getWhereClause();
	public OrderByClause getOrderByClause();
	public int getMaxReturnCount();
	public int getReturnOffset();
	

}
