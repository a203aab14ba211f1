// Stand-in for the modelling engine SDK's VirtualLevel.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface VirtualLevel extends VirtualObject
{
}
