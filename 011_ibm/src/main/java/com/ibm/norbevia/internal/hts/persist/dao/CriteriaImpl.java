/*
 * Implements Criteria as a plain holder. Each setter stores its argument in a field and the
 * matching getter returns that field unchanged. Nothing is validated or combined here, so all
 * interpretation is left to the code that reads the criteria.
 */
package com.ibm.norbevia.internal.hts.persist.dao;

public class CriteriaImpl implements Criteria {
	
	/**
	 * The three clause fields stay null until they are set.
	 */
	private SelectClause _select;
	private WhereClause  _where;
	private OrderByClause _orderBy;
	/**
	 * Max and offset start at 0 for every new instance. Their meaning is decided by the code that
	 * runs the query.
	 */
	private int _max = 0;
	private int _offset = 0;
	
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.persist.dao.Criteria#getOrderByClause()
	 */
	public OrderByClause getOrderByClause() {
		
		return _orderBy;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.persist.dao.Criteria#getSelectClause()
	 */
	public SelectClause getSelectClause() {
		
		return _select;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.persist.dao.Criteria#getWhereClause()
	 */
	public WhereClause getWhereClause() {
		
		return _where;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.persist.dao.Criteria#getMaxReturnCount()
	 */
	public int getMaxReturnCount() {
		
		return _max ;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.persist.dao.Criteria#getReturnOffset()
	 */
	public int getReturnOffset() {
		
		return _offset;
	}
	/*
	 * (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.persist.dao.Criteria#setOrderByClause(com.ibm.norbevia.internal.hts.persist.dao.OrderByClause)
	 */
	public void setOrderByClause(OrderByClause orderByClause) {
		// This replaces any earlier clause, and passing null clears it.
		_orderBy = orderByClause;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.persist.dao.Criteria#setSelectClause(com.ibm.norbevia.internal.hts.persist.dao.SelectClause)
	 */
	public void setSelectClause(SelectClause selectClause) {
		_select = selectClause;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.persist.dao.Criteria#setWhereClause(com.ibm.norbevia.internal.hts.persist.dao.WhereClause)
	 */
	public void setWhereClause(WhereClause whereClause) {
		_where = whereClause;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.persist.dao.Criteria#setMaxReturnCount(int)
	 */
	public void setMaxReturnCount(int max) {
		// The value is stored as given; negative values are not checked.
		_max = max;

	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.persist.dao.Criteria#setReturnOffset(int)
	 */
	public void setReturnOffset(int offset) {
		// Like max, the offset is stored without a range check.
		_offset = offset;

	}

}
