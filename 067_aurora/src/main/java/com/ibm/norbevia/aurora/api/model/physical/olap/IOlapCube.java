/*
 * Exposes one OLAP cube at the top of the cube, dimension, hierarchy, level and member chain: its
 * catalog, schema and data update times, its dimensions with lookup by unique name, and member
 * fetches.
 */
package com.ibm.norbevia.aurora.api.model.physical.olap;

import com.ibm.norbevia.aurora.api.query.provider.dim.ETreeOp;

import java.util.Date;
import java.util.EnumSet;
import java.util.List;

public interface IOlapCube extends IOlapMetadata
{
    String getCatalogName();
    
    Date getLastSchemaUpdate();
    
    Date getLastDataUpdate();
    
    List<IOlapDimension> getDimensions();
    
    IOlapDimension findDimension(String uniqueName);
    
    IOlapDimension getMeasureDimension();
    
    IOlapDimension getTimeDimension();
    
    /**
     * Takes a member unique name plus a set of tree operations, the same operation type that a
     * member's own fetchRelatedMembers uses.
     */
    List<IOlapMember> fetchMembers(String uniqueName, EnumSet<ETreeOp> treeOps);
}
