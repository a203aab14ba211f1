// Stand-in for the modelling engine SDK's Measure.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface Measure extends QueryItemBase, MeasureBase
{
}
