// Stand-in for the modelling engine SDK's FmFolder.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.Folder;

public class FmFolder extends FmSection implements Folder
{
    private static final long serialVersionUID = 1L;

    public FmFolder(FmBaseObject parent, String name)
    {
        super(parent, name);
    }
}
