/*
 * Matches when the last path element is a key in an object container, even if that key's value is
 * null.
 */
package com.ibm.neo.persist.query;

import com.ibm.neo.persist.ion.IONObject;

public class ExistsOperator extends ConditionalOperator {

	public ExistsOperator(final String field) {
		super(field);
	}

	@Override
	boolean matches(final IONObject object) {
		return getSelector().fieldExists(object);
	}
}
