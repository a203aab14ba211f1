// Stand-in for the modelling engine SDK's FmAggregateCube: the dimensions and measures a cube aggregates.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.AggregateCube;
import com.ibm.norbevia.fmeng.fmmd.model.Measure;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalDimension;

import java.util.List;

public class FmAggregateCube extends FmBaseObject implements AggregateCube
{
    private static final long serialVersionUID = 1L;

    private final AggregateCubeStyle style;

    public FmAggregateCube(FmBaseObject cube, String name, AggregateCubeStyle style)
    {
        super(cube, name);
        this.style = style;
    }

    public AggregateCubeStyle getAggregateCubeStyle()
    {
        return style;
    }

    public FmAggregateDimension addDimension(RelationalDimension dimension)
    {
        return new FmAggregateDimension(this, dimension);
    }

    public FmAggregateMeasure addMeasure(Measure measure)
    {
        return new FmAggregateMeasure(this, measure);
    }

    public List<FmAggregateDimension> getAggregateDimensions()
    {
        return childrenOf(FmAggregateDimension.class);
    }

    public List<FmAggregateMeasure> getAggregateMeasures()
    {
        return childrenOf(FmAggregateMeasure.class);
    }
}
