// Stand-in for the modelling engine SDK's FmVirtualHierarchy.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.CalculatedMember;
import com.ibm.norbevia.fmeng.fmmd.model.VirtualHierarchy;
import com.ibm.norbevia.fmeng.fmmd.model.VirtualLevel;

import java.util.List;

public class FmVirtualHierarchy extends FmVirtualObject implements VirtualHierarchy, CalculatedMemberParentInternal
{
    private static final long serialVersionUID = 1L;

    private Boolean parentChild = Boolean.FALSE;

    private Boolean hasRelativeTimeMembers = Boolean.FALSE;

    public FmVirtualHierarchy(FmBaseObject dimension, String name)
    {
        super(dimension, name);
    }

    public Boolean getParentChild()
    {
        return parentChild;
    }

    public void setParentChild(Boolean value)
    {
        parentChild = value;
    }

    public Boolean getHasRelativeTimeMembers()
    {
        return hasRelativeTimeMembers;
    }

    public void setHasRelativeTimeMembers(Boolean value)
    {
        hasRelativeTimeMembers = value;
    }

    public FmVirtualLevel createLevel(String name)
    {
        return new FmVirtualLevel(this, name);
    }

    public List<VirtualLevel> getLevels()
    {
        return childrenOf(VirtualLevel.class);
    }

    public List<CalculatedMember> getCalculatedMembers()
    {
        return childrenOf(CalculatedMember.class);
    }
}
