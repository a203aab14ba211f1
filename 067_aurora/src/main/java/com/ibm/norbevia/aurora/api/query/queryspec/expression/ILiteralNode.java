/*
 * Expression node wrapping a single mutable IValue, set and read through accessors.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.expression;

import com.ibm.norbevia.aurora.api.model.value.IValue;

public interface ILiteralNode extends IExpression {

	public void setValue(IValue value);
	public IValue getValue();

}
