package com.ibm.norbevia.aurora.api.query.queryspec.expression;

import com.ibm.norbevia.aurora.api.model.IAttribute;
import com.ibm.norbevia.aurora.api.model.IBinningRange;

import java.util.List;

/**
 * Splits the values of one attribute into ranges.
 */
public interface IBinFunction extends IExpression {

	public IAttribute getAttribute();

	/**
	 * Returns the Binning range definition.
	 * 
	 * @return a list of range definitions
	 */
	public List<IBinningRange> getBinningRange();
}
