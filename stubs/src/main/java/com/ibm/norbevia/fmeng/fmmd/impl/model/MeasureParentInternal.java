// Stand-in for the modelling engine SDK's MeasureParentInternal: what holds measures.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.platform.FMMDSession;

public interface MeasureParentInternal
{
    public FMMDSession getSession();

    public FmMeasure createMeasure(String name);
}
