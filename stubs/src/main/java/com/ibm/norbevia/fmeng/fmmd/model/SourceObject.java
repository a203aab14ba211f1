// Stand-in for the modelling engine SDK's SourceObject: a source of a virtual object.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface SourceObject extends BaseObject
{
}
