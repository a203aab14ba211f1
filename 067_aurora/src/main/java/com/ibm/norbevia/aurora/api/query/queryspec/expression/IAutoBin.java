/*
 * Describes an expression that bins an attribute into a requested number of bins.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.expression;

import com.ibm.norbevia.aurora.api.model.IAttribute;

public interface IAutoBin extends IExpression {

	IAttribute getAttribute();

	int getNumberOfBins();
}
