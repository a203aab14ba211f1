package com.ibm.norbevia.aurora.api.model;

import java.util.Comparator;
import java.util.List;

/**
 * Hierarchical member abstraction.
 * @note Members are typically returned by model update operations,
 *      and these operations may then invalidate the members returned by a previous call.
 *      Any possible member model refresh operation (update()) should clearly document its effect on cached members.
 *      
 */
public interface IMember extends IModelReference
{
	/**
	 * Shares constant names with IQualityOfService.QOS_FEATURE but is a separate type without
	 * FACET_SUPPORT.
	 */
	public enum QOS_FEATURE
    {
        INSTANT_HIERARCHY_SUPPORT,
        OVERLAPPING_HIERARCHY_SUPPORT 
    }
	
	/**
	 * Depth counts from the all member at 0, so a member one level below it has depth 1.
	 */
	String getUniqueName();
    String getCaption();
    IMember getParentMember(); // null if root
    List<IMember> getChildMembers();
    IHierarchy getHierarchy();
    IAttribute getAttribute(); // null if boundary member
    int getMemberDepth(); // relative to all member (all member is depth 0)
    long getChildrenCardinality();
    int getUniqueIdentifier();
    /**
     * Builds a comparator that orders members by the given sort spec.
     */
    Comparator<IMember> createComparator(IMemberSortSpec sortSpec);
    String getName();
    boolean isCalculated();
    
}
