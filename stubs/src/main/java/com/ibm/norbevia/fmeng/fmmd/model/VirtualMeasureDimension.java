// Stand-in for the modelling engine SDK's VirtualMeasureDimension.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface VirtualMeasureDimension extends VirtualObject
{
}
