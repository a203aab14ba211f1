/*
 * Exposes one level of a hierarchy: back-references up to the cube, its level number and
 * cardinality, the member properties defined on it, and its members.
 */
package com.ibm.norbevia.aurora.api.model.physical.olap;

import java.util.List;

public interface IOlapLevel extends IOlapMetadata
{
    IOlapCube getCube();
    
    IOlapDimension getDimension();
    
    IOlapHierarchy getHierarchy();
    
    int getLevelNumber();
    
    long getCardinality();
    
    List<IOlapMemberProperty> getMemberProperties();
    
    IOlapMemberProperty findMemberProperty(String uniqueName);
    
    List<IOlapMember> fetchMembers();
}
