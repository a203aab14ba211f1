// Stand-in for the modelling engine SDK's Calculation.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface Calculation extends BaseObject
{
    public Expression getExpression();
}
