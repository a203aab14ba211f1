// Stand-in for the modelling engine SDK's FmRelationalQuerySubject.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.RelationalQuerySubject;
import com.ibm.norbevia.fmeng.platform.FMMDSession;

public class FmRelationalQuerySubject extends FmRelationalQuerySubjectBase implements RelationalQuerySubject
{
    private static final long serialVersionUID = 1L;

    public FmRelationalQuerySubject(FmBaseObject parent, String name)
    {
        super(parent, name);
    }

    public static FmRelationalQuerySubject createRelationalQuerySubject(FMMDSession session, FmSection section, String name)
    {
        return new FmRelationalQuerySubject(section, name);
    }
}
