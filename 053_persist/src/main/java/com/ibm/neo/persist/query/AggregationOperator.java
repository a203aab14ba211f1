package com.ibm.neo.persist.query;

import com.ibm.neo.persist.ICursor;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.ion.IONObject;

import java.util.List;

public abstract class AggregationOperator {

	/**
	 * Provides the resulting operation of this aggregation.
	 *
	 * @param input the input documents to use with the operation
	 *
	 * @return the aggregated list of objects
	 *
	 * @throws PersistenceException
	 */
	abstract List<IONObject> aggregate(final ICursor<IONObject> input) throws PersistenceException;

	@Override
	public boolean equals(final Object other) {
		// This is true for any argument, even null, because it tests "this" and not "other".
		// hashCode() is not overridden to match.
		return (this instanceof AggregationOperator);
	}

}
