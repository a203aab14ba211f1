/*
 * Logical AND over its conditions. It stops at the first condition that fails, and an empty
 * condition list matches every document.
 */
package com.ibm.neo.persist.query;

import com.ibm.neo.persist.ion.IONObject;

import java.util.List;

public class AndOperator extends LogicalOperator {

	public AndOperator(final List<QueryOperator> conditions) {
		super(conditions);
	}

	@Override
	boolean matches(final IONObject object) {
		for (final QueryOperator condition : mConditions) {
			if (!condition.matches(object))
				return false;
		}

		return true;
	}
}
