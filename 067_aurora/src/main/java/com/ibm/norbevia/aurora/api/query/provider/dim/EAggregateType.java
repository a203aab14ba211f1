package com.ibm.norbevia.aurora.api.query.provider.dim;

/**
 * Aggregate types that can be assigned to a measure
 */
public enum EAggregateType {
	
	/** Aggregation type is not specified */
	ANY, 
	/** All data values for a measure in a certain scope are averaged */
	AVG, 
	/** All data values for a measure in a certain scope are averaged by the number of calendar days */
	AVG_CALENDAR_DAYS, 
	/** Present only for UI compatibility. AVG_CHILDREN is used internally to calculate aggregation on a netted down element that has weights */
	AVG_CHILDREN, 
	/** All non-empty data values for a measure in a certain scope are averaged */
	AVG_NON_ZERO, 
	/** AVG_PERIOD is used internally to calculate aggregation on a netted down element that has a period-based rollup */
	AVG_PERIOD, 
	/** Present only for UI compatibility. BY_ACCOUNT is used internally to calculate aggregation on a netted down element that has an account-based rollup */
	BY_ACCOUNT, 
	/** Present only for UI compatibility. CALC is used internally for calculations involving method */
	CALC, 
	/** Present only for UI compatibility. CALCULATED is used internally for calculated items with no aggregation method, as distinguished from present CALC */
	CALCULATED, 
	/** Present only for UI compatibility. COUNT is used internally for counting all non-null items for calculations involving Count */
	COUNT, 
	/** A count of all distinct data items for a measure for calculations involving Count Distinct, counted for when the item occurred first in total */
	COUNT_DISTINCT, 
	/** A count of data items for a measure for calculations involving Count Non Zero */
	COUNT_NON_ZERO, 
	/** Existing aggregation in the data source */
	EXTERNAL, 
	/** The earliest non-null data value for an entity in a certain scope is aggregated */
	FIRST, 
	/** The earliest non-empty data value for an entity in a certain scope is aggregated */
	FIRST_NON_EMPTY, 
	/** The latest non-null data value for an entity in a certain scope is aggregated */
	LAST, 
	/** The latest non-empty data value for an entity in a certain scope is aggregated */
	LAST_NON_EMPTY, 
	/** The highest calculated value for a measure in a certain scope is aggregated */
	MAX, 
	/** The median of all data values for a measure in a certain scope is aggregated */
	MEDIAN, 
	/** The lowest calculated value for a measure in a certain scope is aggregated */
	MIN, 
	/** No aggregation method supported by NORBEVIA */
	NONE, 
	/** An aggregate not supported by NORBEVIA (see principal type in DB for actual type) */
	UNSUPPORTED, 
	/** Present only for UI compatibility. STDDEV is used internally to specify the Standard Deviation aggregate method */
	STDDEV, 
	/** The sum of all data values for a measure in a certain scope is aggregated */
	SUM, 
	/** The aggregation has not been determined */
	UNKNOWN, 
	/** The Variance of all data values for a measure in a certain scope is calculated */
	VAR
}
