// Stand-in for the modelling engine SDK's NamedSetFolder.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface NamedSetFolder extends ReportObject, NamedSetParent
{
    public NamedSetFolder createNamedSetFolder(String name);
}
