package com.ibm.neo.persist.query;

import com.ibm.neo.persist.ion.IONObject;

import java.util.List;

/**
 * Implementation of a query operator which evaluates if a field's value is
 * not in a set of values.
 */
public class NotInOperator extends InOperator {


	/**
	 * See {@link InOperator#InOperator(String,java.util.List)}
	 */
	public NotInOperator(String field, List<Comparable<?>> list) {
		super(field, list);
	}

	/**
	 * A missing field or a null object makes InOperator false, so this returns true for it.
	 */
	@Override
	boolean matches(IONObject object) {
		// simply invert InOperator match logic
		return !super.matches(object);
	}
}
