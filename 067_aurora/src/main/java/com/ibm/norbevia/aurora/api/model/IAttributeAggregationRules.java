/*
 * A metric's regular aggregate plus per-attribute exception rules that override it.
 */
package com.ibm.norbevia.aurora.api.model;

public interface IAttributeAggregationRules {
	
	public IAttribute getMetricAttribute();
	public EAggregateType getRegularAggregate();
	public AggregationRule[] getExceptionAggregateRules();
}
