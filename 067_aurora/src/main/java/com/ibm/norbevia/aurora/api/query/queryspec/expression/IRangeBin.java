/*
 * Describes an expression pairing an attribute with a list of binning ranges, and declares only
 * those two accessors.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.expression;

import com.ibm.norbevia.aurora.api.model.IAttribute;
import com.ibm.norbevia.aurora.api.model.IBinningRange;

import java.util.List;

public interface IRangeBin extends IExpression {

	IAttribute getAttribute();

	List<IBinningRange> getBinningRange();

}
