package com.ibm.neo.persist.query;

import com.ibm.neo.persist.ion.IONObject;

/**
 * A query operator that returns true if the specified field does not exist in an
 * IONObject, and false otherwise.
 */
public class NotExistsOperator extends ExistsOperator {
	
	/**
	 * Creates an operator which tests whether a field does not exist in the
	 * output of a (evaluated) selector.
	 * 
	 * @param field the field to check for existence.
	 */
	public NotExistsOperator(String field) {
		super(field);
	}
	
	@Override
	boolean matches(IONObject object) {	
		// Plain inversion: whatever ExistsOperator reports as present becomes false here.
		return !super.matches(object);
	}

}
