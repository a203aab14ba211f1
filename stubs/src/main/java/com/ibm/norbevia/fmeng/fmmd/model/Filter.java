// Stand-in for the modelling engine SDK's Filter.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface Filter extends BaseObject
{
    public Expression getExpression();
}
