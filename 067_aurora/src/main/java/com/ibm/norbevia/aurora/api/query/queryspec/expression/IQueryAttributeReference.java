package com.ibm.norbevia.aurora.api.query.queryspec.expression;

import com.ibm.norbevia.aurora.api.model.IAttribute;

// A query attribute reference represents a model attribute.
public interface IQueryAttributeReference extends IExpression {
	/**
	 * The model attribute this reference represents.
	 */
	public IAttribute getAttribute();
}
