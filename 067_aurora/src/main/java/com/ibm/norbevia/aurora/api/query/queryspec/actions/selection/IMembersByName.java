/*
 * Selection action driven by one IOperator condition, whose operator type comes from
 * getOperatorType.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.actions.selection;

import com.ibm.norbevia.aurora.api.query.queryspec.actions.ISelectionAction;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.IOperator;

public interface IMembersByName extends ISelectionAction {

	public void setCondition(IOperator condition);
	public IOperator getCondition();

}
