/*
 * Describes an expression that bins an attribute by an explicit list of binning ranges, with the
 * same accessors as IRangeBin.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.expression;

import com.ibm.norbevia.aurora.api.model.IAttribute;
import com.ibm.norbevia.aurora.api.model.IBinningRange;

import java.util.List;

public interface IManualBin extends IExpression {

	IAttribute getAttribute();

	List<IBinningRange> getBinningRange();

}
