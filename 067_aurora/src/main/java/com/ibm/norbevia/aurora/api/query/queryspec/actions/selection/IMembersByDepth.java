/*
 * Selection action parameterised by a single integer depth, with a setter and a getter.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.actions.selection;

import com.ibm.norbevia.aurora.api.query.queryspec.actions.ISelectionAction;

public interface IMembersByDepth extends ISelectionAction {

	public void setDepth(int depth);
	public int getDepth();
}
