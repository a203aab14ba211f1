// Stand-in for the modelling engine SDK's NamedSetParent: what holds named sets.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface NamedSetParent
{
    public ReportObject createNamedSet(String name);
}
