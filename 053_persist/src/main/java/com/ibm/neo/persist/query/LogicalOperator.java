package com.ibm.neo.persist.query;

import java.util.List;

public abstract class LogicalOperator extends QueryOperator {

	/** the set of query operators over which the logical operation will be applied */
	protected final QueryOperator[] mConditions;
	
	/**
	 * Creates an operator which is the logical combination of multiple operators.
	 * 
	 * @param conditions the set of conditions over which the logical operation
	 * will be applied
	 * @exception InvalidQueryException if a null or empty list is supplied
	 */
	public LogicalOperator(List<QueryOperator> conditions) {
		// Empty conditions are refused, since an empty or/nor would give a constant answer
		// whatever the document holds.
		if ((conditions == null) || (conditions.isEmpty())) {
			throw new InvalidQueryException();
		}
		// convert to array to make the code a little more compact
		mConditions = conditions.toArray(new QueryOperator[0]);
	}

}
