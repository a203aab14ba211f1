// Stand-in for the modelling engine SDK's LevelReference: a level placed in a hierarchy.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface LevelReference extends BaseObject
{
    public Level getLevel();

    public RelationalHierarchy getHierarchy();
}
