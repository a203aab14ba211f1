// Stand-in for the modelling engine SDK's FmLevel: a level of a dimension, its query items and keys.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.Expression;
import com.ibm.norbevia.fmeng.fmmd.model.ExpressionBuilder;
import com.ibm.norbevia.fmeng.fmmd.model.Level;
import com.ibm.norbevia.fmeng.fmmd.model.LevelStyle;
import com.ibm.norbevia.fmeng.fmmd.model.QueryItem;
import com.ibm.norbevia.fmeng.platform.FMMDSession;

import java.util.ArrayList;
import java.util.List;

public class FmLevel extends FmRelationalQuerySubjectBase implements Level
{
    private static final long serialVersionUID = 1L;

    private Boolean isUnique = Boolean.FALSE;

    private LevelStyle levelStyle = LevelStyle.regular;

    private Expression currentPeriodExpression;

    private final List<QueryItem> levelKeys = new ArrayList<QueryItem>();

    public FmLevel(FmBaseObject parent, String name)
    {
        super(parent, name);
    }

    public static FmLevel createLevel(FMMDSession session, LevelParentInternal parent, String name)
    {
        return new FmLevel((FmBaseObject) parent, name);
    }

    /** This engine's hierarchies have no level of all members. */
    public boolean isAllLevel()
    {
        return false;
    }

    public Boolean getIsUnique()
    {
        return isUnique;
    }

    public void setIsUnique(Boolean isUnique)
    {
        this.isUnique = isUnique;
    }

    public LevelStyle getLevelStyle()
    {
        return levelStyle;
    }

    public void setLevelStyle(LevelStyle levelStyle)
    {
        this.levelStyle = levelStyle;
    }

    public Expression getCurrentPeriodExpression()
    {
        return currentPeriodExpression;
    }

    public void setCurrentPeriodExpression(ExpressionBuilder expression)
    {
        currentPeriodExpression = expression.toExpression();
    }

    public List<QueryItem> getLevelKeys()
    {
        return new ArrayList<QueryItem>(levelKeys);
    }

    public void addLevelKey(QueryItem key)
    {
        if (!levelKeys.contains(key))
            levelKeys.add(key);
    }

    public void removeLevelKey(QueryItem key)
    {
        levelKeys.remove(key);
    }

    public boolean isLevelKey(QueryItem item)
    {
        return levelKeys.contains(item);
    }
}
