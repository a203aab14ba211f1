// Stand-in for the modelling engine SDK's FmNamedSetFolder: a folder of named sets.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.NamedSetFolder;
import com.ibm.norbevia.fmeng.platform.FMMDSession;

import java.util.List;

public class FmNamedSetFolder extends FmBaseObject implements NamedSetFolder, NamedSetFolderParentInternal
{
    private static final long serialVersionUID = 1L;

    public FmNamedSetFolder(FmBaseObject parent, String name)
    {
        super(parent, name);
    }

    public static FmNamedSetFolder create(FMMDSession session, NamedSetFolderParentInternal parent, String name)
    {
        return new FmNamedSetFolder((FmBaseObject) parent, name);
    }

    public NamedSetFolder createNamedSetFolder(String name)
    {
        return new FmNamedSetFolder(this, name);
    }

    public FmNamedSet createNamedSet(String name)
    {
        return new FmNamedSet(this, name);
    }

    public List<NamedSetFolder> getNamedSetFolders()
    {
        return childrenOf(NamedSetFolder.class);
    }

    public List<FmNamedSet> getNamedSets()
    {
        return childrenOf(FmNamedSet.class);
    }
}
