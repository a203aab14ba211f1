// Stand-in for the modelling engine SDK's CalculatedMember.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface CalculatedMember extends MeasureBase
{
    public Expression getExpression();
}
