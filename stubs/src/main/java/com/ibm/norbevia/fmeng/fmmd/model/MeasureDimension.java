// Stand-in for the modelling engine SDK's MeasureDimension.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface MeasureDimension extends ReportObject, RelationshipEnd
{
}
