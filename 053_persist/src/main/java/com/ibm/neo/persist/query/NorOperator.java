package com.ibm.neo.persist.query;

import com.ibm.neo.persist.ion.IONObject;

import java.util.List;

/**
 * A query operator representing the logical 'nor' operation.  All conditions
 * must fail to match (hence match returns 'false') in order to return true. 
 * If any of the operator's members return true then this operator returns 
 * false.
 */
public class NorOperator extends LogicalOperator {

	
	/**
	 * Creates an operator which is the logical combination of multiple operators.
	 * 
	 * @param conditions the set of conditions over which the logical operation
	 * will be applied
	 * @exception InvalidQueryException if a null or empty list is supplied
	 */
	public NorOperator(List<QueryOperator> conditions) {
		super(conditions);
	}

	@Override
	boolean matches(IONObject object) {
		// Stops at the first condition that matches; later conditions are not evaluated.
		for (QueryOperator condition : mConditions) {
			if (condition.matches(object)) {
				return false;
			}
		}
		return true;
	}


}
