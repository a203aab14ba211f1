// Stand-in for the modelling engine SDK's task that copies a package's cube into a dimensional model.
package com.ibm.norbevia.fmeng.fmmd.model;

import com.ibm.norbevia.fmeng.platform.FMMDSession;

public interface TaskROLAPtoDMR
{
    public void convertFromPackage(PackageBase pkg, FMMDSession target);
}
