/*
 * Describes a property defined for members at one level: its data type, its role, and
 * back-references up through hierarchy and dimension to the cube.
 */
package com.ibm.norbevia.aurora.api.model.physical.olap;

import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.query.provider.dim.EPropertyRole;

public interface IOlapMemberProperty extends IOlapMetadata
{
    IOlapCube getCube();
    
    IOlapDimension getDimension();
    
    IOlapHierarchy getHierarchy();
    
    IOlapLevel getLevel();
    
    IDataType getDataType();
    
    EPropertyRole getRole();
}
