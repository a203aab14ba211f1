/*
 * Function node whose kind is given by an EMemberFunction value.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.expression;

public interface IMemberFunction extends IFunction {

	public EMemberFunction getFunctionType();
}
