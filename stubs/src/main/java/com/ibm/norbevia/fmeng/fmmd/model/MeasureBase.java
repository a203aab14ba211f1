// Stand-in for the modelling engine SDK's MeasureBase: a measure or calculated measure.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface MeasureBase extends ReportObject
{
}
