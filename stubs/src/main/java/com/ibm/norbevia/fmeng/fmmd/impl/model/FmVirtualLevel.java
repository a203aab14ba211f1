// Stand-in for the modelling engine SDK's FmVirtualLevel.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.VirtualLevel;

public class FmVirtualLevel extends FmVirtualObject implements VirtualLevel
{
    private static final long serialVersionUID = 1L;

    public FmVirtualLevel(FmBaseObject hierarchy, String name)
    {
        super(hierarchy, name);
    }
}
