// Stand-in for the modelling engine SDK's PseudoPackage: a package of one cube, made to deploy it.
package com.ibm.norbevia.fmeng.fmmd.model;

import java.util.Collections;
import java.util.List;

public class PseudoPackage implements PackageBase
{
    private final CubeBase cube;

    private final String name;

    private final String cmPath;

    public PseudoPackage(CubeBase cube, String name, String cmPath)
    {
        this.cube = cube;
        this.name = name;
        this.cmPath = cmPath;
    }

    public String getName()
    {
        return name;
    }

    public String getCMPath()
    {
        return cmPath;
    }

    public List<BaseObject> getObjects()
    {
        return Collections.<BaseObject>singletonList(cube);
    }
}
