/*
 * Acts as the physical model for OLAP, listing its cubes and finding them by cube name and
 * external name, as a list or a single cube.
 */
package com.ibm.norbevia.aurora.api.model.physical.olap;

import com.ibm.norbevia.aurora.api.model.physical.IPhysicalModel;

import java.util.List;

public interface IOlapModel extends IPhysicalModel
{
    List<IOlapCube> getCubes();
    
    List<IOlapCube> findCubes(String cubeName, String externalName);
    
    IOlapCube findCube(String cubeName, String externalName);
}
