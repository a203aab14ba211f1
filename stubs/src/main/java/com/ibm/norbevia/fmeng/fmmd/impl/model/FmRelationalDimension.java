// Stand-in for the modelling engine SDK's FmRelationalDimension: a dimension with its levels and hierarchies.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.Filter;
import com.ibm.norbevia.fmeng.fmmd.model.Level;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalDimension;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalHierarchy;
import com.ibm.norbevia.fmeng.platform.FMMDSession;

import java.util.List;

public class FmRelationalDimension extends FmBaseObject implements RelationalDimension, LevelParentInternal
{
    private static final long serialVersionUID = 1L;

    private final DimensionStyle dimensionStyle;

    private Boolean multilingualSupport = Boolean.FALSE;

    private RelationalHierarchy defaultHierarchy;

    public FmRelationalDimension(FmBaseObject parent, String name, DimensionStyle style)
    {
        super(parent, name);
        dimensionStyle = style;
    }

    /** A dimension in a section or cube. */
    public static FmRelationalDimension createRelationalDimension(FMMDSession session, FmBaseObject parent, String name, DimensionStyle style)
    {
        return new FmRelationalDimension(parent, name, style);
    }

    public FmRelationalHierarchy createHierarchy(String name)
    {
        return new FmRelationalHierarchy(this, name, false);
    }

    public FmRelationalHierarchy createParentChildHierarchy(String name)
    {
        return new FmRelationalHierarchy(this, name, true);
    }

    public DimensionStyle getDimensionStyle()
    {
        return dimensionStyle;
    }

    public Boolean getMultilingualSupport()
    {
        return multilingualSupport;
    }

    /** The hierarchy set as default, else the first. */
    public RelationalHierarchy getDefaultHierarchy()
    {
        if (defaultHierarchy != null && children.contains(defaultHierarchy))
            return defaultHierarchy;
        List<RelationalHierarchy> hierarchies = getAllHierarchies();
        return hierarchies.isEmpty() ? null : hierarchies.get(0);
    }

    public void setDefaultHierarchy(RelationalHierarchy hierarchy)
    {
        defaultHierarchy = hierarchy;
    }

    public List<Level> getAllLevels()
    {
        return childrenOf(Level.class);
    }

    public List<RelationalHierarchy> getAllHierarchies()
    {
        return childrenOf(RelationalHierarchy.class);
    }

    public List<Filter> getAllFilters()
    {
        return childrenOf(Filter.class);
    }
}
