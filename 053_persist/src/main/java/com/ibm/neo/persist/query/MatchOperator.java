package com.ibm.neo.persist.query;

import com.ibm.neo.persist.ICursor;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.ion.IONObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 
 * Represents a $match query operator in an aggregation pipeline.
 *
 */
public class MatchOperator extends AggregationOperator {

	/** store a copy of the original object for equals/hashcode calculations */
	private final IONObject query;
	/** the class which evaluates whether a document matches the query expression */
	private final QueryEvaluator queryEvaluator;
	
	/**
	 * Create a new MatchOperator having the specified query 
	 * @param query a query expression; this must be a non-null expression
	 */
	public MatchOperator(IONObject query) {
		// Any parse failure, unchecked ones included, is rethrown as an invalid pipeline entry, so
		// callers see a single exception type.
		try {
			this.query = query;
			queryEvaluator = new QueryEvaluator(query);
		} catch (Exception e) {
			throw new InvalidAggregationException
				.InvalidAggregationPipelineEntry(e);
		}
	}


	@Override
	List<IONObject> aggregate(ICursor<IONObject> input)
			throws PersistenceException {
		List<IONObject> result = new ArrayList<IONObject>();

		while (input.hasNext()) {
			// current() is expected to return the document that next() just gave, so only matching
			// documents are added.
			if (queryEvaluator.matches(input.next())) {
				result.add(input.current());
			}
		}

		return result;
	}
	
    @Override
    public boolean equals(Object other) {
		if (other == null) {
			return false;
		}
		if (!(other instanceof MatchOperator)) {
			return false;
		}

		MatchOperator o = (MatchOperator)other;

		return new EqualsBuilder()
			.appendSuper(super.equals(o))
			.append(this.query, o.query)
			.isEquals();
    }

    @Override
    public int hashCode() {
    	return new HashCodeBuilder()
    			.appendSuper(super.hashCode())
    			.append(this.query)
    			.toHashCode();
    }

}
