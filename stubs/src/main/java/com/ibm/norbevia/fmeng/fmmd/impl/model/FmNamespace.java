// Stand-in for the modelling engine SDK's FmNamespace.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.Namespace;

public class FmNamespace extends FmSection implements Namespace
{
    private static final long serialVersionUID = 1L;

    public FmNamespace(FmBaseObject parent, String name)
    {
        super(parent, name);
    }
}
