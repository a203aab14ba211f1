/*
 * Expression node pairing an IHierarchy with an IAttribute that getLevel returns as the level.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.expression;

import com.ibm.norbevia.aurora.api.model.IAttribute;
import com.ibm.norbevia.aurora.api.model.IHierarchy;

public interface ILevelReference extends IExpression {

	public IHierarchy getHierarchy();
	public IAttribute getLevel();
}
