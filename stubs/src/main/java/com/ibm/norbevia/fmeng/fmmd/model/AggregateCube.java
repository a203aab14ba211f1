// Stand-in for the modelling engine SDK's AggregateCube: the aggregates of a cube.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface AggregateCube extends BaseObject
{
    public enum AggregateCubeStyle { inDatabase, inMemory }
}
