/*
 * Selection action parameterised by one integer depth, written by setDepth and read by getDepth.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.actions.selection;

import com.ibm.norbevia.aurora.api.query.queryspec.actions.ISelectionAction;

public interface IExpandToDepth extends ISelectionAction {

	public void setDepth(int depth);
	public int getDepth();
}
