// Stand-in for the modelling engine SDK's FmRelationalQuerySubjectBase.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

public abstract class FmRelationalQuerySubjectBase extends FmQuerySubject
{
    private static final long serialVersionUID = 1L;

    protected FmRelationalQuerySubjectBase(FmBaseObject parent, String name)
    {
        super(parent, name);
    }
}
