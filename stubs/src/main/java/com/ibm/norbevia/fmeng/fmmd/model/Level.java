// Stand-in for the modelling engine SDK's Level: a level of a dimension, with its key query items.
package com.ibm.norbevia.fmeng.fmmd.model;

import java.util.List;

public interface Level extends ReportObject
{
    /** Whether it is the level of all members of a hierarchy. */
    public boolean isAllLevel();

    public List<QueryItem> getLevelKeys();

    public void addLevelKey(QueryItem key);

    public void removeLevelKey(QueryItem key);

    public boolean isLevelKey(QueryItem item);
}
