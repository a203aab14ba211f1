/*
 * Describes a join between two relational tables by its join type, its left and right table, and
 * an array of join groups.
 */
package com.ibm.norbevia.aurora.api.model.join;

import com.ibm.norbevia.aurora.api.model.EJoinType;
import com.ibm.norbevia.aurora.api.model.physical.rel.IRelTable;

public interface IJoinRelationship
{
    public EJoinType getJoinType();
    
    public IRelTable getLeftTable();
    
    public IRelTable getRightTable();
    
    public JoinGroup[] getJoinGroups();
}
