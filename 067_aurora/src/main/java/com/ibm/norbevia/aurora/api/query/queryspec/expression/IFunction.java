package com.ibm.norbevia.aurora.api.query.queryspec.expression;

import com.ibm.norbevia.aurora.api.query.queryspec.actions.IContext;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.ISelectionAction;

/**
 * 
 * Specifies a function on the server side. 
 *
 * This is not a Calculation concept, we need differentiation, as we
 * are sending down scalar functions, set funcitons.
 * 
 */
public interface IFunction extends IExpression, ISelectionAction, IContext {

	/**
	 * Parameters are kept in the order they are added, and getParameters returns them as an array.
	 */
	public void addParameter(IExpression function);

	public IExpression[] getParameters();

	public IExpression removeParameter(IExpression function);

}
