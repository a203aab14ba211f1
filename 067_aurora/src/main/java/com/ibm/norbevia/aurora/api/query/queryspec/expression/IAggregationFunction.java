/*
 * Function node whose kind is given by an EAggregationFunction value.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.expression;

public interface IAggregationFunction extends IFunction {

	public EAggregationFunction getFunctionType();
}
