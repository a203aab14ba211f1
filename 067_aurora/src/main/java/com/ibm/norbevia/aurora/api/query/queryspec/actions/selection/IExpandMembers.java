/*
 * Selection action holding a member array and a boolean expand flag, each set and read back
 * through paired accessors.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.actions.selection;

import com.ibm.norbevia.aurora.api.model.IMember;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.ISelectionAction;

public interface IExpandMembers extends ISelectionAction {

	public void setExpandOperation(boolean operation);
	public boolean isExpandOperation();
	
	public void setMembers(IMember[] members);
	public IMember[] getMembers();
}
