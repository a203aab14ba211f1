package com.ibm.neo.persist.query;

import com.ibm.neo.persist.ion.IONObject;

import java.util.List;

/**
 * A query operator representing the logical 'or' operation.  If any of the
 * operators's members return true then this operator returns true.
 */
public class OrOperator extends LogicalOperator {


	/**
	 * Creates an operator which is the logical combination of multiple operators.
	 * 
	 * @param conditions the set of conditions over which the logical operation
	 * will be applied
	 * @exception InvalidQueryException if a null or empty list is supplied
	 */
	public OrOperator(List<QueryOperator> conditions) {
		super(conditions);
	}

	@Override
	boolean matches(IONObject object) {
		// Short-circuits at the first condition that matches, so condition order can matter for
		// cost.
		for (QueryOperator condition : mConditions) {
			if (condition.matches(object)) {
				return true;
			}
		}
		return false;
	}
}
