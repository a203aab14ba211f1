// Stand-in for the modelling engine SDK's VirtualCube.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface VirtualCube extends VirtualObject, CubeBase, TopLevelObject
{
}
