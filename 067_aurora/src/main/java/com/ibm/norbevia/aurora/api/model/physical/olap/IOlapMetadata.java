/*
 * Adds the OLAP model, name, caption and unique name to the physical metadata base that every OLAP
 * object extends.
 */
package com.ibm.norbevia.aurora.api.model.physical.olap;

import com.ibm.norbevia.aurora.api.model.physical.IPhysicalMetadata;

public interface IOlapMetadata extends IPhysicalMetadata
{
    IOlapModel getOlapModel();
    
    String getName();
    
    String getCaption();
    
    String getUniqueName();
}
