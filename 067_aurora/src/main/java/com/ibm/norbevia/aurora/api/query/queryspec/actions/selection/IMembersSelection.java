/*
 * Selection action holding an explicit member array, replaced as a whole by setMembers and
 * returned by getMembers.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.actions.selection;

import com.ibm.norbevia.aurora.api.model.IMember;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.ISelectionAction;

public interface IMembersSelection extends ISelectionAction {
	
	public void setMembers(IMember[] members) ;
	public IMember[] getMembers();

}
