/*
 * Turns a list of pipeline stage documents into AggregationOperator objects. It supports $match
 * stages, passed on as the raw query document, and $group stages whose accumulators may only be
 * $sum. Each stage is checked for $match before $group. Cast failures while reading a stage are
 * reported as InvalidAggregationException subclasses instead of ClassCastException.
 */
package com.ibm.neo.persist.query;

import com.ibm.neo.persist.ion.IONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AggregationParser {

	/**
	 * The constant names are the literal stage keys looked up in each pipeline entry.
	 */
	enum Op {
		$match,
		$group
	}

	enum GroupOp {
		$sum
	}

	public static List<AggregationOperator> parse(List<IONObject> aggregationPipeline) throws InvalidAggregationException {
		final List<AggregationOperator> operators = new ArrayList<AggregationOperator>();

		for (final IONObject pipelineEntry : aggregationPipeline) {
			try {
				// An entry holding both keys is parsed as $match only, and its $group part is
				// ignored.
				if (pipelineEntry.containsKey(Op.$match.name()))
					operators.add(parseMatchOperator(pipelineEntry.getIONObject(Op.$match.name())));
				else if (pipelineEntry.containsKey(Op.$group.name()))
					operators.add(parseGroupOperator(pipelineEntry.getIONObject(Op.$group.name())));
				else
					throw new InvalidAggregationException.UnsupportedAggregationOperator(pipelineEntry.toString());
			} catch (ClassCastException e) {
				// A ClassCastException raised while reading or parsing the stage is rewrapped as
				// an invalid pipeline entry.
				throw new InvalidAggregationException.InvalidAggregationPipelineEntry(e);
			}
		}

		return operators;
	}

	static GroupOperator parseGroupOperator(IONObject entry) throws InvalidAggregationException {
		String groupField = null;

		if (entry == null)
			throw new InvalidAggregationException.InvalidAggregationPipelineEntry("$group field cannot be null.");

		// The _id must read as a string that names the grouping field. A value whose string read
		// fails with ClassCastException is rejected.
		if (entry.containsKey("_id")) {
			try {
				groupField = entry.getString("_id");
			} catch (ClassCastException e) {
				throw new InvalidAggregationException("$group operation is currently limited to a field name.");
			}
		} else {
			throw new InvalidAggregationException("$group operator requires an _id field.");
		}

		final List<GroupOperator.Operation> operations = new ArrayList<GroupOperator.Operation>();

		// Every key other than _id names an output field, and its value must be a document holding
		// a $sum accumulator. For example, {_id: "dept", n: {$sum: 1}, pay: {$sum: "$salary"}}
		// yields SumIncrement(n, 1.0) and SumField(pay, salary).
		for (Map.Entry<String, Object> keyVal : entry.entrySet()) {
			final String resultField = keyVal.getKey();

			if (resultField.equals("_id"))
				continue;

			try {
				IONObject ionValue = (IONObject) keyVal.getValue();

				if (ionValue.containsKey(GroupOp.$sum.name())) {
					Object sumVal = ionValue.get(GroupOp.$sum.name());

					if (sumVal instanceof Number) {
						operations.add(new GroupOperator.SumIncrement(resultField, ((Number) sumVal).doubleValue()));
					} else if (sumVal instanceof String) {
						String sumField = (String) sumVal;

						if (!sumField.startsWith("$"))
							throw new InvalidAggregationException ("A $sum operator that refers to a field must start with with '$'.");

						// The leading $ is stripped so the stored name is the plain field path.
						operations.add(new GroupOperator.SumField(resultField, sumField.substring(1)));
					} else {
						throw new InvalidAggregationException ("$sum operator for field " + resultField + "is expected to be a number or a string starting with '$'.");
					}
				} else {
					throw new InvalidAggregationException.UnsupportedAggregationOperator(ionValue.toString());
				}

			} catch (ClassCastException e) {
				throw new InvalidAggregationException ("Value for " + resultField + "is expected to be an IONObject.");
			}
		}

		return new GroupOperator(groupField, operations);
	}

	static MatchOperator parseMatchOperator(IONObject entry) throws InvalidAggregationException {
		if (entry == null)
			throw new InvalidAggregationException.InvalidAggregationPipelineEntry("$match field cannot be null.");

		return new MatchOperator(entry);
	}
}
