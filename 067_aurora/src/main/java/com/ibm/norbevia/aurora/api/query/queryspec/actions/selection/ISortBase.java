/*
 * Sort settings, a direction and a keep-hierarchy flag; this type does not extend
 * ISelectionAction, so ISortMembersByAttribute combines the two.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.actions.selection;

import com.ibm.norbevia.aurora.api.model.ESortDirection;

public interface ISortBase {
	
	public ESortDirection getSortDirection();
	public void setSortDirection(ESortDirection sortDirection);
	
	public void setKeepHierarchy(boolean keepHierarchy);
	public boolean isKeepHierarchy();


}
