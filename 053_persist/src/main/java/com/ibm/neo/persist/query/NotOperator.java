package com.ibm.neo.persist.query;

import com.ibm.neo.persist.ion.IONObject;

/**
 * A query operator that represents the logical 'not' of another
 * query operator.
 */
public class NotOperator extends QueryOperator {

	/** the query operator which is under the logical operation */
	private final QueryOperator mOperator;

	public NotOperator(QueryOperator operator) {
		mOperator = operator;
	}

	/**
	 * mOperator must be non-null; the constructor does not check this.
	 */
	@Override
	boolean matches(IONObject object) {
		// simply invert the operator's match logic
		return !mOperator.matches(object);
	}

}
