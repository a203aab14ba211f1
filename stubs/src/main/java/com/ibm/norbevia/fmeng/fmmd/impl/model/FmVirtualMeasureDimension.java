// Stand-in for the modelling engine SDK's FmVirtualMeasureDimension.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.CalculatedMember;
import com.ibm.norbevia.fmeng.fmmd.model.MeasureBase;
import com.ibm.norbevia.fmeng.fmmd.model.VirtualMeasure;
import com.ibm.norbevia.fmeng.fmmd.model.VirtualMeasureDimension;

import java.util.List;

public class FmVirtualMeasureDimension extends FmVirtualObject
    implements VirtualMeasureDimension, VirtualMeasureParentInternal, VirtualMeasureFolderParentInternal, CalculatedMemberParentInternal
{
    private static final long serialVersionUID = 1L;

    private MeasureBase defaultMeasure;

    public FmVirtualMeasureDimension(FmBaseObject cube, String name)
    {
        super(cube, name);
    }

    public FmVirtualMeasure createMeasure(String name)
    {
        return new FmVirtualMeasure(this, name);
    }

    /** The measure set as default, else the first. */
    public MeasureBase getDefaultMeasure()
    {
        if (defaultMeasure != null)
            return defaultMeasure;
        List<VirtualMeasure> list = getMeasures();
        return list.isEmpty() ? null : list.get(0);
    }

    public void setDefaultMeasure(MeasureBase measure)
    {
        defaultMeasure = measure;
    }

    public List<VirtualMeasure> getMeasures()
    {
        return childrenOf(VirtualMeasure.class);
    }

    public List<CalculatedMember> getCalculatedMeasures()
    {
        return childrenOf(CalculatedMember.class);
    }

    public List<FmVirtualMeasureFolder> getVirtualMeasureFolders()
    {
        return childrenOf(FmVirtualMeasureFolder.class);
    }
}
