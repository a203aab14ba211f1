// Stand-in for the modelling engine SDK's MdDimension: a dimension of an OLAP cube.
package com.ibm.norbevia.fmeng.metadata;

public interface MdDimension extends MdOLAPBase
{
}
