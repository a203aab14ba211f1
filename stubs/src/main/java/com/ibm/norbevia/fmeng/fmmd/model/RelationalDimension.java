// Stand-in for the modelling engine SDK's RelationalDimension: a dimension of levels and hierarchies.
package com.ibm.norbevia.fmeng.fmmd.model;

import java.util.List;

public interface RelationalDimension extends RelationalDimensionBase, TopLevelObject, RelationshipEnd
{
    public DimensionStyle getDimensionStyle();

    public Boolean getMultilingualSupport();

    public RelationalHierarchy getDefaultHierarchy();

    public List<Level> getAllLevels();

    public List<RelationalHierarchy> getAllHierarchies();

    public List<Filter> getAllFilters();
}
