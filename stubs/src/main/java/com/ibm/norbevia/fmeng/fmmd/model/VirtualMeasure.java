// Stand-in for the modelling engine SDK's VirtualMeasure.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface VirtualMeasure extends VirtualObject, MeasureBase
{
}
