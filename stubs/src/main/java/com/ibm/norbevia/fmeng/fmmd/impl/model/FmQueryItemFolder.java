// Stand-in for the modelling engine SDK's FmQueryItemFolder: a folder of query items in a query subject.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

public class FmQueryItemFolder extends FmBaseObject
{
    private static final long serialVersionUID = 1L;

    public FmQueryItemFolder(FmBaseObject parent, String name)
    {
        super(parent, name);
    }

    public FmQueryItem createQueryItem(String name, Object position)
    {
        return new FmQueryItem(this, name);
    }
}
