/*
 * Function node whose kind is an ECalculationFunction; that enum has one constant, PERCENTOFTOTAL.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.expression;

public interface ICalculationFunction extends IFunction {

	public ECalculationFunction getFunctionType();
}
