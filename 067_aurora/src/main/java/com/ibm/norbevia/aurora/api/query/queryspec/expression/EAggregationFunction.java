package com.ibm.norbevia.aurora.api.query.queryspec.expression;

public enum EAggregationFunction {

	/**
	 * None means no aggregation is applied here, so any rollup is left to another level.
	 */
	None, // No aggregation, implies data item contains detail values or the
	// aggregation will be applied at a higher level
	Total, // SUM
	Average, // AVG
	Min, // MIN
	Max, // MAX
	Count, // Count
	CountDistinct, // DISTINCT COUNT
	Median, // Median
	Variance, // VAR
	StdDev, // Stdev
	Aggregate; // Aggregate

}
