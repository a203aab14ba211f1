/*
 * View action that accumulates IOperator filter conditions one at a time through
 * addFilterCondition and exposes them as a List.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.actions.view;

import com.ibm.norbevia.aurora.api.query.queryspec.actions.IViewAction;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.IOperator;

import java.util.List;

public interface IFilterDetailValues extends IViewAction{
	
	public List<IOperator> getFilterConditions();
	public void addFilterCondition(IOperator filterCondition);
	
}
