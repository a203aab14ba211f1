// Stand-in for the modelling engine SDK's FmAggregateLevel: the level an aggregate hierarchy goes down to.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.LevelReference;

public class FmAggregateLevel extends FmBaseObject
{
    private static final long serialVersionUID = 1L;

    private final LevelReference level;

    public FmAggregateLevel(FmAggregateHierarchy hierarchy, LevelReference level)
    {
        super(hierarchy, level.getName());
        this.level = level;
    }

    public LevelReference getLevel()
    {
        return level;
    }
}
