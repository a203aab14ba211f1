// Stand-in for the modelling engine SDK's FmMeasureFolder: a folder of measures.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.CalculatedMember;
import com.ibm.norbevia.fmeng.fmmd.model.Measure;
import com.ibm.norbevia.fmeng.fmmd.model.ReportObject;
import com.ibm.norbevia.fmeng.platform.FMMDSession;

import java.util.List;

public class FmMeasureFolder extends FmBaseObject implements ReportObject, MeasureParentInternal, MeasureFolderParentInternal
{
    private static final long serialVersionUID = 1L;

    public FmMeasureFolder(FmBaseObject parent, String name)
    {
        super(parent, name);
    }

    public static FmMeasureFolder createObject(FMMDSession session, MeasureFolderParentInternal parent, String name, FmEMDObjectNaming naming)
    {
        FmBaseObject p = (FmBaseObject) parent;
        return new FmMeasureFolder(p, naming == FmEMDObjectNaming.kMakeUnique ? uniqueName(p, name) : name);
    }

    public FmMeasure createMeasure(String name)
    {
        return new FmMeasure(this, name);
    }

    public List<Measure> getMeasures()
    {
        return childrenOf(Measure.class);
    }

    public List<CalculatedMember> getCalculatedMeasures()
    {
        return childrenOf(CalculatedMember.class);
    }

    public List<FmMeasureFolder> getMeasureFolders()
    {
        return childrenOf(FmMeasureFolder.class);
    }
}
