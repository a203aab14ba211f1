// Stand-in for the modelling engine SDK's VirtualDimension.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface VirtualDimension extends VirtualDimensionBase
{
}
