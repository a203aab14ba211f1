package com.ibm.norbevia.aurora.api.query.queryspec.actions;

import com.ibm.norbevia.aurora.api.query.queryspec.actions.selection.ESelectionActionOperationType;

/**
 * An action on the view, with the same operation type contract as ISelectionAction.
 */
public interface IViewAction extends IAction {

	/**
	 *  @return the behaviour to adopt vis-a-vis the current selection
	 */
	public ESelectionActionOperationType getOperationType();
	/**
	 * Sets how this view action combines with the current selection.
	 */
	public void setOperationType(ESelectionActionOperationType opType);
}
