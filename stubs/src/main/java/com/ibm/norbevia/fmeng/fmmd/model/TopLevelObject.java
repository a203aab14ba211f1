// Stand-in for the modelling engine SDK's TopLevelObject: an object that a section holds.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface TopLevelObject extends ReportObject
{
}
