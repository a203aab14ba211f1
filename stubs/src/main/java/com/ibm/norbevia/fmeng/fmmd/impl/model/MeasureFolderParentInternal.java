// Stand-in for the modelling engine SDK's MeasureFolderParentInternal: what holds measure folders.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.platform.FMMDSession;

public interface MeasureFolderParentInternal
{
    public FMMDSession getSession();
}
