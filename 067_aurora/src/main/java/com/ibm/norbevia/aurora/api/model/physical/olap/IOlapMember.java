/*
 * Exposes one member in an OLAP hierarchy: back-references to its level, hierarchy, dimension and
 * cube, its member and rollup types, and links to its parents and children.
 */
package com.ibm.norbevia.aurora.api.model.physical.olap;

import com.ibm.norbevia.aurora.api.query.provider.dim.EMemberType;
import com.ibm.norbevia.aurora.api.query.provider.dim.ERollupType;
import com.ibm.norbevia.aurora.api.query.provider.dim.ETreeOp;

import java.util.EnumSet;
import java.util.List;

public interface IOlapMember extends IOlapMetadata
{
    IOlapCube getCube();
    
    IOlapDimension getDimension();
    
    IOlapHierarchy getHierarchy();
    
    IOlapLevel getLevel();
    
    String getDescription();
    
    EMemberType getMemberType();
    
    ERollupType getRollupType();
    
    /**
     * Gives the number of children without fetching them; fetchRelatedMembers loads actual members
     * for the chosen tree operations.
     */
    long getChildrenCardinality();
    
    int getParentCount();
    
    IOlapLevel getParentLevel();
    
    String getParentUniqueName();
    
    List<IOlapMember> fetchRelatedMembers(EnumSet<ETreeOp> treeOps);
    
    long getOrdinal();
}
