/*
 * A query condition with a fixed result that ignores the document. Two instances are equal exactly
 * when they carry the same constant.
 */
package com.ibm.neo.persist.query;

import com.ibm.neo.persist.ion.IONObject;

public class BooleanOperator extends QueryOperator {
	private final boolean mMatches;

	public BooleanOperator(final boolean matches) {
		mMatches = matches;
	}

	@Override
	boolean matches(final IONObject object) {
		return mMatches;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;

		if (!(o instanceof BooleanOperator))
			return false;

		return mMatches == ((BooleanOperator)o).mMatches;
	}
}
