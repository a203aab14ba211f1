// Stand-in for the modelling engine SDK's VirtualDimensionBase.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface VirtualDimensionBase extends VirtualObject, DimensionBase
{
}
