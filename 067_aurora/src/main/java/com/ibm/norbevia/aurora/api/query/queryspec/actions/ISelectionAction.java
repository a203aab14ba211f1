package com.ibm.norbevia.aurora.api.query.queryspec.actions;

import com.ibm.norbevia.aurora.api.query.queryspec.actions.selection.ESelectionActionOperationType;

/**
 * An action that changes the current selection; the operation type says how.
 */
public interface ISelectionAction extends IAction {
	
	/**
	 *  @return the behaviour to adopt vis-a-vis the current selection
	 */
	public ESelectionActionOperationType getOperationType();
	/**
	 * Sets how this action combines with the current selection.
	 */
	public void setOperationType(ESelectionActionOperationType opType);

}
