/*
 * Function node whose operator kind is reported as an EOperator by getOperatorType.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.expression;

public interface IOperator extends IFunction {

	public EOperator getOperatorType();
}
