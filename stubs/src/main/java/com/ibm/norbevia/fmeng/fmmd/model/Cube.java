// Stand-in for the modelling engine SDK's Cube.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface Cube extends CubeBase, TopLevelObject
{
    public AggregateCube createAggregateCube(String name);

    public AccessView createAccessView(String name);
}
