// Stand-in for the modelling engine SDK's FmVirtualDimension.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.VirtualDimension;
import com.ibm.norbevia.fmeng.fmmd.model.VirtualHierarchy;

import java.util.List;

public class FmVirtualDimension extends FmVirtualObject implements VirtualDimension
{
    private static final long serialVersionUID = 1L;

    private final DimensionStyle dimensionStyle;

    private VirtualHierarchy defaultHierarchy;

    public FmVirtualDimension(FmBaseObject cube, String name, DimensionStyle style)
    {
        super(cube, name);
        dimensionStyle = style;
    }

    public DimensionStyle getDimensionStyle()
    {
        return dimensionStyle;
    }

    public FmVirtualHierarchy createHierarchy(String name)
    {
        return new FmVirtualHierarchy(this, name);
    }

    public List<VirtualHierarchy> getHierarchies()
    {
        return childrenOf(VirtualHierarchy.class);
    }

    /** The hierarchy set as default, else the first. */
    public VirtualHierarchy getDefaultHierarchy()
    {
        if (defaultHierarchy != null)
            return defaultHierarchy;
        List<VirtualHierarchy> list = getHierarchies();
        return list.isEmpty() ? null : list.get(0);
    }

    public void setDefaultHierarchy(VirtualHierarchy hierarchy)
    {
        defaultHierarchy = hierarchy;
    }
}
