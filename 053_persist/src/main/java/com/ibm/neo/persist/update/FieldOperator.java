/*
 * Base for operators on one named field; the field path is parsed once into a FieldSelector that
 * subclasses reuse.
 */
package com.ibm.neo.persist.update;

import com.ibm.neo.persist.query.FieldSelector;

public abstract class FieldOperator extends UpdateOperator {

	private final FieldSelector mSelector;
	
	public FieldOperator( String field ) {
		mSelector = new FieldSelector( field );
	}
	
	protected FieldSelector getSelector() {
		return mSelector;
	}
	
}
