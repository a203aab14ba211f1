/*
 * Exposes one hierarchy within a dimension: its shape flags, its default and all members, and the
 * members and levels beneath it.
 */
package com.ibm.norbevia.aurora.api.model.physical.olap;

import java.util.List;

public interface IOlapHierarchy extends IOlapMetadata
{
    IOlapCube getCube();
    
    IOlapDimension getDimension();
    
    int getOrdinal();
    
    long getCardinality();
    
    boolean isParentChild();
    
    boolean isRagged();
    
    boolean isBalanced();
    
    IOlapMember getDefaultMember();
    
    IOlapMember getAllMember();
    
    List<IOlapMember> getRootMembers();
    
    List<IOlapMember> getMembers();
    
    /**
     * Limits the result to members of levels between minLevel and maxLevel.
     */
    List<IOlapMember> getLevelMembers(int minLevel, int maxLevel);
    
    List<IOlapLevel> getLevels();
    
    IOlapLevel findLevel(String uniqueName);
    
    /**
     * Gives only the unique name, whereas getDefaultMember returns the member object itself.
     */
    String getDefaultMemberUniqueName();
}
