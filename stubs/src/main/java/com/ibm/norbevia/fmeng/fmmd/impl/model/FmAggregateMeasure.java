// Stand-in for the modelling engine SDK's FmAggregateMeasure: a measure of an aggregate.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.Measure;

public class FmAggregateMeasure extends FmBaseObject
{
    private static final long serialVersionUID = 1L;

    private final Measure ref;

    public FmAggregateMeasure(FmAggregateCube aggregate, Measure measure)
    {
        super(aggregate, measure.getName());
        ref = measure;
    }

    public Measure getRef()
    {
        return ref;
    }
}
