// Stand-in for the modelling engine SDK's FmAggregateHierarchy: a hierarchy of an aggregate dimension.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.LevelReference;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalHierarchy;

import java.util.List;

public class FmAggregateHierarchy extends FmBaseObject
{
    private static final long serialVersionUID = 1L;

    private final RelationalHierarchy hierarchy;

    public FmAggregateHierarchy(FmAggregateDimension dimension, RelationalHierarchy hierarchy)
    {
        super(dimension, hierarchy.getName());
        this.hierarchy = hierarchy;
    }

    public RelationalHierarchy getHierarchy()
    {
        return hierarchy;
    }

    public FmAggregateLevel createLevel(LevelReference level)
    {
        return new FmAggregateLevel(this, level);
    }

    public List<FmAggregateLevel> getLevels()
    {
        return childrenOf(FmAggregateLevel.class);
    }
}
