// Stand-in for the modelling engine SDK's CubeBase: a cube or virtual cube.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface CubeBase extends ReportObject
{
    public NamedSetFolder createOrGetNamedSetFolder();
}
