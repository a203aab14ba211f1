// Stand-in for the modelling engine SDK's FmVirtualCube: a cube merged from source cubes.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.NamedSetFolder;
import com.ibm.norbevia.fmeng.fmmd.model.NamedSetParent;
import com.ibm.norbevia.fmeng.fmmd.model.VirtualCube;
import com.ibm.norbevia.fmeng.fmmd.model.VirtualDimension;
import com.ibm.norbevia.fmeng.fmmd.model.VirtualMeasureDimension;
import com.ibm.norbevia.fmeng.fmmd.model.DimensionBase.DimensionStyle;
import com.ibm.norbevia.fmeng.metadata.MdCube;

import java.util.List;

public class FmVirtualCube extends FmVirtualObject
    implements VirtualCube, NamedSetParent, NamedSetFolderParentInternal, CalculatedMemberParentInternal
{
    private static final long serialVersionUID = 1L;

    public FmVirtualCube(FmBaseObject parent, String name)
    {
        super(parent, name);
    }

    /** A source that is a published cube (its name and content store path). */
    public FmSourceObject createSourceCube(MdCube cube)
    {
        return new FmSourceObject(this, null, null, cube.getName(), cube.getCMPath());
    }

    public FmVirtualDimension createDimension(String name)
    {
        return new FmVirtualDimension(this, name, DimensionStyle.regular);
    }

    public FmVirtualDimension createTimeDimension(String name)
    {
        return new FmVirtualDimension(this, name, DimensionStyle.time);
    }

    public FmVirtualMeasureDimension createMeasureDimension(String name)
    {
        return new FmVirtualMeasureDimension(this, name);
    }

    public VirtualMeasureDimension getMeasureDimension()
    {
        List<VirtualMeasureDimension> list = childrenOf(VirtualMeasureDimension.class);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<VirtualDimension> getDimensions()
    {
        return childrenOf(VirtualDimension.class);
    }

    public FmNamedSet createNamedSet(String name)
    {
        return new FmNamedSet(this, name);
    }

    public List<FmNamedSet> getNamedSets()
    {
        return childrenOf(FmNamedSet.class);
    }

    public List<NamedSetFolder> getNamedSetFolders()
    {
        return childrenOf(NamedSetFolder.class);
    }

    public NamedSetFolder createOrGetNamedSetFolder()
    {
        List<NamedSetFolder> folders = getNamedSetFolders();
        return folders.isEmpty() ? new FmNamedSetFolder(this, "Named Sets") : folders.get(0);
    }
}
