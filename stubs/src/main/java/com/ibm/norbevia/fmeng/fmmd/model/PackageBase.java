// Stand-in for the modelling engine SDK's PackageBase: what a package publishes.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface PackageBase
{
    public String getName();

    public String getCMPath();

    /** The model objects of the package. */
    public java.util.List<BaseObject> getObjects();
}
