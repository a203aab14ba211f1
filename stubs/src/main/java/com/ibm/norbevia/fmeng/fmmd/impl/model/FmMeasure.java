// Stand-in for the modelling engine SDK's FmMeasure.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.Measure;

public class FmMeasure extends FmQueryItemBase implements Measure
{
    private static final long serialVersionUID = 1L;

    public FmMeasure(FmBaseObject parent, String name)
    {
        super(parent, name);
        setUsage(com.ibm.norbevia.fmeng.fmmd.model.FmUsage.fact);
        setRegularAggregate(com.ibm.norbevia.fmeng.fmmd.model.FmRegularAggregate.sum);
    }
}
