/*
 * Base for conditions on a single field. It parses the dotted field path into a selector once, at
 * construction.
 */
package com.ibm.neo.persist.query;

public abstract class ConditionalOperator extends QueryOperator {
	
	protected final FieldSelector mSelector;

	ConditionalOperator(final String field) {
		mSelector = new FieldSelector(field);
	}

	protected FieldSelector getSelector() {
		return mSelector;
	}
}
