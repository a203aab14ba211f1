// Stand-in for the modelling engine SDK's DimensionBase.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface DimensionBase extends ReportObject
{
    public enum DimensionStyle { regular, time }
}
