// Stand-in for the modelling engine SDK's FmLevelReference: a level placed in a hierarchy.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.Level;
import com.ibm.norbevia.fmeng.fmmd.model.LevelReference;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalHierarchy;
import com.ibm.norbevia.fmeng.platform.FMMDSession;

public class FmLevelReference extends FmBaseObject implements LevelReference
{
    private static final long serialVersionUID = 1L;

    private final Level level;

    public FmLevelReference(FmRelationalHierarchy hierarchy, Level level)
    {
        super(hierarchy, null);
        this.level = level;
    }

    public static FmLevelReference createLevelReference(FMMDSession session, FmRelationalHierarchy hierarchy, Level level)
    {
        return new FmLevelReference(hierarchy, level);
    }

    public Level getLevel()
    {
        return level;
    }

    public RelationalHierarchy getHierarchy()
    {
        return (RelationalHierarchy) parent;
    }

    @Override
    public String getName()
    {
        return level.getName();
    }
}
