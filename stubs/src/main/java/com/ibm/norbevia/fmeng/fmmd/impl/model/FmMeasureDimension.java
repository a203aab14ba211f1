// Stand-in for the modelling engine SDK's FmMeasureDimension: the measures of a cube.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.CalculatedMember;
import com.ibm.norbevia.fmeng.fmmd.model.Filter;
import com.ibm.norbevia.fmeng.fmmd.model.Measure;
import com.ibm.norbevia.fmeng.fmmd.model.MeasureBase;
import com.ibm.norbevia.fmeng.fmmd.model.MeasureDimension;
import com.ibm.norbevia.fmeng.fmmd.model.Permission;

import java.util.List;

public class FmMeasureDimension extends FmBaseObject
    implements MeasureDimension, MeasureParentInternal, MeasureFolderParentInternal, CalculatedMemberParentInternal
{
    private static final long serialVersionUID = 1L;

    private MeasureBase defaultMeasure;

    public FmMeasureDimension(FmBaseObject cube, String name)
    {
        super(cube, name);
    }

    public FmMeasure createMeasure(String name)
    {
        return new FmMeasure(this, name);
    }

    /** The measure set as default, else the first. */
    public MeasureBase getDefaultMeasure()
    {
        if (defaultMeasure != null)
            return defaultMeasure;
        List<Measure> measures = getMeasures();
        return measures.isEmpty() ? null : measures.get(0);
    }

    public void setDefaultMeasure(MeasureBase measure)
    {
        defaultMeasure = measure;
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

    public List<Filter> getAllFilters()
    {
        return childrenOf(Filter.class);
    }

    public FmAccessRule createAccessRule(String name, MeasureBase measure, Permission permission)
    {
        FmAccessRule rule = new FmAccessRule(this, name, com.ibm.norbevia.fmeng.fmmd.model.AccessRule.RuleStyle.roleBased);
        rule.setMeasure(measure);
        rule.setPermission(permission);
        return rule;
    }
}
