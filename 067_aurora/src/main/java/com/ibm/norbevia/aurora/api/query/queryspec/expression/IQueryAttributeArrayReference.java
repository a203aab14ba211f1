package com.ibm.norbevia.aurora.api.query.queryspec.expression;

import com.ibm.norbevia.aurora.api.model.IAttribute;

/**
 * IQueryAttributeArrayReference represents an array of model attributes in Aurora Query Specification.
 * 
 * Refer to {@link IQueryAttributeReference} for more details.
 * 
 * see {@link IQueryAttributeReference}
 */

public interface IQueryAttributeArrayReference extends IExpression {
	
	/**
	 * get attributes
	 */
	public IAttribute[] getAttributes();
}
