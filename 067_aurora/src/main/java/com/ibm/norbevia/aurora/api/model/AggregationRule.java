/*
 * Immutable pairing of an attribute with the aggregate type to apply to it; both are fixed at
 * construction.
 */
package com.ibm.norbevia.aurora.api.model;

public class AggregationRule {
	
	private IAttribute attribute;
	private EAggregateType rule;

	public AggregationRule(IAttribute attribute, EAggregateType rule) {
		this.attribute = attribute;
		this.rule = rule;
	}

	public IAttribute getAttribute() {
		return this.attribute;
	}

	public EAggregateType getRule() {
		return this.rule;
	}

}
