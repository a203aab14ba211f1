/*
 * Lists aggregate types, each with a keyword that toString returns and that the lookup methods
 * match against.
 */
package com.ibm.norbevia.aurora.api.model;

public enum EAggregateType {
	
	AVERAGE("average"),
	COUNT("count"),
	COUNT_DISTINCT("countDistinct"),
	FIRST("firstPeriod"),
	LAST("lastPeriod"),
	MAXIMUM("maximum"),
	MEDIAN("median"),
	MINIMUM("minimum"),
	NONE("none"),
	SUM("sum"),
	SUPPRESS("suppress"),
	STDDEV("stddev"),
	VARIANCE("variance"),
	;
		
	private final String keyword;

	private EAggregateType(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * Matches on the keyword, not the constant name, so "countDistinct" returns COUNT_DISTINCT but
	 * "COUNT_DISTINCT" falls through and throws. A null argument gets past the loop and then
	 * throws NullPointerException at the first spelling check.
	 */
	public static EAggregateType getAggregate(String aggregateType) {
		for (EAggregateType e : EAggregateType.values()) {
			if ( e.toString().equals(aggregateType)) {
				return e;
			}
		}
		// alternative spellings
		if ( aggregateType.equals( "count distinct")) {
			// Accepts "count distinct" with a space as a second spelling of "countDistinct".
			return COUNT_DISTINCT;
		}
		if ( aggregateType.equals("stddev") ) {
			return STDDEV;
		}

		throw new IllegalArgumentException();
	}

	@Override
	public String toString() {
		return keyword;
	}

	/**
	 * Accepts only the three metric keywords "average", "count" and "sum"; any other string
	 * throws, and null throws NullPointerException.
	 */
	public static EAggregateType valueOfMetricAggregate(String metricAggregate) {
		if (metricAggregate.equals("average")) {
			return AVERAGE;
		}
		if (metricAggregate.equals("count")) {
			return COUNT;
		}
		if (metricAggregate.equals("sum")) {
			return SUM;
		}
		throw new IllegalArgumentException();  		// unknown aggregate
	  }	

}
