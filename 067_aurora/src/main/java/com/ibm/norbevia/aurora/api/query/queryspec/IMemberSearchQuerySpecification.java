package com.ibm.norbevia.aurora.api.query.queryspec;

import com.ibm.norbevia.aurora.api.model.IHierarchy;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.IOperator;

/**
 * Query over one hierarchy for members that meet a condition, with paging by start row and member
 * limit.
 */
public interface IMemberSearchQuerySpecification extends IQuerySpecification
{
    /**
     * Get the hierarchy to be searched.
     * 
     * @return the hierarchy to be searched.
     */
    IHierarchy getHierarchy();
    
    /**
     * Set the condition to search the hierarchy with, if the member does not satisfy the condition its is filtered from the results returned.
     * 
     * @param anOperator - the operator  
     */
    void setCondition( IOperator anOperator );
    
    /**
     * Get the condition to search the hierarchy with, if the member does not satisfy the condition its is filtered from the results returned.
     * 
     * @return the condition to search the hierarchy with
     */
    IOperator getCondition();
    
    /**
     * Set the maximum number of members to be returned, set to -1 for all.
     * 
     * @param aMemberLimit
     */
    void setMemberLimit( int aMemberLimit );

    /**
     * Get the maximum number of members to be returned.
     * 
     * @return the maximum number of members to be returned.
     */
    int getMemberLimit();

    /**
     * Set a Starting row (member) in the result set, set to 0 for beginning of the hierarchy.
     * 
     * @param aStartRow
     */
    void setStartRow( int aStartRow );

    /**
     * Get the Starting row (member) in the result set.
     * 
     * @return the Starting row (member) in the result set.
     */
    int getStartRow();

    /**
     * Gets the unique member name if one was set, otherwise null specified.
     * 
     * @return the unique member name, or null.
     */
    String getMemberUniqueName();

    /**
     * Sets the depth to search in the hierarchy
     * @param aDepth
     */
    void setSearchDepth( int aDepth );
    
    /**
     * Gets the depth to search in the hierarchy if one was set, otherwise null specified.
     * 
     * @return aDepth
     */
    Integer getSearchDepth();
}
