// Stand-in for the modelling engine SDK's Section: a namespace or folder.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface Section extends TopLevelObject
{
    public Namespace createNamespace(String name);

    public Folder createFolder(String name);
}
