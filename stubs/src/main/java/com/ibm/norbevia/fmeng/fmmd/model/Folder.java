// Stand-in for the modelling engine SDK's Folder.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface Folder extends Section
{
}
