/*
 * Selection action carrying a single EHierarchySortOrder; unlike ISortMembersByAttribute, it does
 * not reuse the direction or keep-hierarchy flag of ISortBase.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.actions.selection;

import com.ibm.norbevia.aurora.api.model.EHierarchySortOrder;
import com.ibm.norbevia.aurora.api.query.queryspec.actions.ISelectionAction;

public interface ISortByHierarchyOrder extends ISelectionAction {
	
	public EHierarchySortOrder getHierarchySortOrder();
	public void setHierarchySortOrder(EHierarchySortOrder sortOrder);
		
}
