// Stand-in for the modelling engine SDK's LevelParentInternal: what holds levels.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.platform.FMMDSession;

public interface LevelParentInternal
{
    public FMMDSession getSession();
}
