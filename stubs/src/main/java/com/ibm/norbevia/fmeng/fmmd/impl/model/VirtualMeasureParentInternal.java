// Stand-in for the modelling engine SDK's VirtualMeasureParentInternal: what holds virtual measures.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

public interface VirtualMeasureParentInternal
{
    public FmVirtualMeasure createMeasure(String name);
}
