// Stand-in for the modelling engine SDK's FmAggregateDimension: a dimension of an aggregate.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.RelationalDimension;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalHierarchy;

import java.util.List;

public class FmAggregateDimension extends FmBaseObject
{
    private static final long serialVersionUID = 1L;

    private final RelationalDimension dimension;

    public FmAggregateDimension(FmAggregateCube aggregate, RelationalDimension dimension)
    {
        super(aggregate, dimension.getName());
        this.dimension = dimension;
    }

    public RelationalDimension getDimension()
    {
        return dimension;
    }

    public FmAggregateHierarchy createAggregateHierarchy(RelationalHierarchy hierarchy)
    {
        return new FmAggregateHierarchy(this, hierarchy);
    }

    public List<FmAggregateHierarchy> getAggregateHierarchies()
    {
        return childrenOf(FmAggregateHierarchy.class);
    }
}
