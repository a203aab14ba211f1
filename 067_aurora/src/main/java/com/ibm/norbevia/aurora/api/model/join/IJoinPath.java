package com.ibm.norbevia.aurora.api.model.join;

import com.ibm.norbevia.aurora.api.model.EJoinType;
import com.ibm.norbevia.aurora.api.model.IModelTable;

/**
 * Join between two model tables, with the join columns held in one join group.
 */
public interface IJoinPath
{   
    /**
     * Returns the type of join represented by this join path.
     */
    public EJoinType getJoinType();
    
    /**
     * Returns the left-side model table of this join path.
     */
    public IModelTable getLeftTable();
    
    /**
     * Returns the right-side model table of this join path.
     */
    public IModelTable getRightTable();
    
    /**
     * Returns the join group encapsulating the join columns associated with this join path.
     */
    public JoinGroup getJoinGroup();
}
