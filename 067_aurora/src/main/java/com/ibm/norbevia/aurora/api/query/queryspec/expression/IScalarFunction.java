package com.ibm.norbevia.aurora.api.query.queryspec.expression;

//Scalar functions perform computations on scalar values.

public interface IScalarFunction extends IFunction {

	/**
	 * Returns which scalar function this is.
	 */
	public EFunction getFunctionType();
}
