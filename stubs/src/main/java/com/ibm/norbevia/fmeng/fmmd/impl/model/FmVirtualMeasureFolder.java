// Stand-in for the modelling engine SDK's FmVirtualMeasureFolder: a folder of virtual measures.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.CalculatedMember;
import com.ibm.norbevia.fmeng.fmmd.model.ReportObject;
import com.ibm.norbevia.fmeng.fmmd.model.VirtualMeasure;
import com.ibm.norbevia.fmeng.platform.FMMDSession;

import java.util.List;

public class FmVirtualMeasureFolder extends FmBaseObject
    implements ReportObject, VirtualMeasureParentInternal, VirtualMeasureFolderParentInternal
{
    private static final long serialVersionUID = 1L;

    public FmVirtualMeasureFolder(FmBaseObject parent, String name)
    {
        super(parent, name);
    }

    public static FmVirtualMeasureFolder create(FMMDSession session, VirtualMeasureFolderParentInternal parent, String name)
    {
        return new FmVirtualMeasureFolder((FmBaseObject) parent, name);
    }

    public FmVirtualMeasure createMeasure(String name)
    {
        return new FmVirtualMeasure(this, name);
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
