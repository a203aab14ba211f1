/*
 * Declares member sorting: hierarchy order, whether the hierarchy is kept, the sort attribute
 * type, and a direction for each attribute type.
 */
package com.ibm.norbevia.aurora.api.model;

public interface IMemberSortSpec
{
    public EHierarchySortOrder getHierarchySortOrder();
    
    public boolean isKeepHierarchy();

    public String getSortByAttributeType();
    
    public ESortDirection getSortDirection(String attributeType);

}
