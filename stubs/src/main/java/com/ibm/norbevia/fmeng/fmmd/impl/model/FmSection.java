// Stand-in for the modelling engine SDK's FmSection: a namespace or folder and the objects it holds.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.Cube;
import com.ibm.norbevia.fmeng.fmmd.model.Filter;
import com.ibm.norbevia.fmeng.fmmd.model.Folder;
import com.ibm.norbevia.fmeng.fmmd.model.Namespace;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalDimension;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalQuerySubject;
import com.ibm.norbevia.fmeng.fmmd.model.Section;
import com.ibm.norbevia.fmeng.fmmd.model.VirtualCube;

import java.util.List;

public abstract class FmSection extends FmBaseObject implements Section
{
    private static final long serialVersionUID = 1L;

    protected FmSection(FmBaseObject parent, String name)
    {
        super(parent, name);
    }

    public Namespace createNamespace(String name)
    {
        return new FmNamespace(this, name);
    }

    public Folder createFolder(String name)
    {
        return new FmFolder(this, name);
    }

    public FmCube createCube(String name)
    {
        return new FmCube(this, name);
    }

    public FmVirtualCube createVirtualCube(String name)
    {
        return new FmVirtualCube(this, name);
    }

    public List<Namespace> getNamespaces()
    {
        return childrenOf(Namespace.class);
    }

    public List<Folder> getFolders()
    {
        return childrenOf(Folder.class);
    }

    public List<Cube> getCubes()
    {
        return childrenOf(Cube.class);
    }

    public List<VirtualCube> getVirtualCubes()
    {
        return childrenOf(VirtualCube.class);
    }

    public List<RelationalDimension> getRelationalDimensions()
    {
        return childrenOf(RelationalDimension.class);
    }

    public List<RelationalQuerySubject> getRelationalQuerySubjects()
    {
        return childrenOf(RelationalQuerySubject.class);
    }

    public List<Filter> getFilters()
    {
        return childrenOf(Filter.class);
    }
}
