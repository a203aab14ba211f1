/*
 * Expression node that refers to one IHierarchy, returned by getHierarchy.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.expression;

import com.ibm.norbevia.aurora.api.model.IHierarchy;

public interface IHierarchyReference extends IExpression {

	public IHierarchy getHierarchy();
}
