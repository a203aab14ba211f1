/*
 * Runs a parsed aggregation pipeline over an input cursor. The first operator reads the cursor
 * itself, and each later operator reads the previous operator's result list through a temporary
 * iterator-backed cursor that is closed after use. The final list is returned as an IONArray.
 */
package com.ibm.neo.persist.query;

import com.ibm.neo.persist.ICursor;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.cursor.IteratorBackedCursor;
import com.ibm.neo.persist.ion.IONArray;
import com.ibm.neo.persist.ion.IONObject;

import java.util.List;

/**
 * This class emulates Mongo DB aggregation using a pipe-lined series
 * of AggregationOperators.
 *
 */
public class AggregationEvaluator {

	private List<AggregationOperator> mOperatorPipeline;

	/**
	 * Parsing happens here, so a malformed pipeline fails when the evaluator is built rather than
	 * when aggregate runs.
	 */
	public AggregationEvaluator(final List<IONObject> aggregationPipeline) {
		mOperatorPipeline = AggregationParser.parse(aggregationPipeline);
	}

	public IONArray aggregate(final ICursor<IONObject> input) throws PersistenceException {
		List<IONObject> resultList = null;

		for (final AggregationOperator operator : mOperatorPipeline) {
			if (resultList == null) {
				resultList = operator.aggregate(input);
			} else {
				final ICursor<IONObject> itr = new IteratorBackedCursor(resultList.iterator());

				try {
					resultList = operator.aggregate(itr);
				} finally {
					itr.close();
				}
			}
		}

		// An empty pipeline never reads the input and yields an empty array.
		if (resultList == null)
			return new IONArray();
		else
			return new IONArray(resultList);
	}
}
