package com.ibm.norbevia.aurora.api.query.queryspec;

import com.ibm.norbevia.aurora.api.model.IHierarchy;

/**
 * Query that checks whether the given member unique names exist in one hierarchy.
 */
public interface IValidateMembersQuerySpecification extends IQuerySpecification
{
    /**
     * Get the hierarchy being validated.
     * 
     * @return the hierarchy being validated.
     */
    IHierarchy getHierarchy();

    /**
     * Get the list of Member UniqueNames being validated that need to be validated.
     * 
     * @return the list of Member UniqueNames being validated that need to be validated.
     */
    String[] getMemberUniqueNames();
}
