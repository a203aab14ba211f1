/*
 * Holds one pair of attributes matched by a join, left and right, set once at construction because
 * the class has no setters.
 */
package com.ibm.norbevia.aurora.api.model.join;

import com.ibm.norbevia.aurora.api.model.IAttribute;

public class AttributePair
{
    private IAttribute leftAttribute;                   // left-side join column
    private IAttribute rightAttribute;                  // right-side join column
    
    
    /**
     * Stores both references as given; nothing here rejects null or checks that the two sides
     * differ.
     */
    public AttributePair(IAttribute leftAttribute, IAttribute rightAttribute)
    {
        this.leftAttribute = leftAttribute;
        this.rightAttribute = rightAttribute;
    }
    
    
    public IAttribute getLeftAttribute()
    {
        return this.leftAttribute;
    }
    
    
    public IAttribute getRightAttribute()
    {
        return this.rightAttribute;
    }
       
}
