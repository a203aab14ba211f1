// Stand-in for the modelling engine SDK's NamedSetFolderParentInternal: what holds named set folders.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

public interface NamedSetFolderParentInternal
{
}
