/*
 * Exposes one dimension of a cube: its ordinal and cardinality, its dimension type, whether it is
 * the measure or time dimension, and its hierarchies.
 */
package com.ibm.norbevia.aurora.api.model.physical.olap;

import com.ibm.norbevia.aurora.api.query.provider.dim.EDimensionType;

import java.util.List;

public interface IOlapDimension extends IOlapMetadata
{
    /**
     * Links back to the owning cube, so navigation runs both down and up.
     */
    IOlapCube getCube();
    
    int getOrdinal();
    
    long getCardinality();
    
    /**
     * Returns the type of this dimension.
     */
    EDimensionType getDimensionType();
    
    boolean isMeasureDimension();
    
    boolean isTimeDimension();
    
    List<IOlapHierarchy> getHierarchies();
    
    IOlapHierarchy findHierarchy(String uniqueName);
    
    IOlapHierarchy getDefaultHierarchy();
}
