// Stand-in for the modelling engine SDK's MdMeasureDimension: the measures of an OLAP cube.
package com.ibm.norbevia.fmeng.metadata;

public interface MdMeasureDimension extends MdOLAPBase
{
}
