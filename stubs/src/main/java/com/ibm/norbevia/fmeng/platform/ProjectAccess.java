// Stand-in for the modelling engine SDK's ProjectAccess: where a model is read from and written to.
package com.ibm.norbevia.fmeng.platform;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmProject;

import java.io.IOException;

public abstract class ProjectAccess
{
    public abstract FmProject read() throws IOException;

    public abstract void write(FmProject project) throws IOException;
}
