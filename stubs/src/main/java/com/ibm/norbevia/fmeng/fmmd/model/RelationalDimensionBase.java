// Stand-in for the modelling engine SDK's RelationalDimensionBase.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface RelationalDimensionBase extends DimensionBase
{
}
