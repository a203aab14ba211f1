// Stand-in for the modelling engine SDK's Join: a join of two tables.
package com.ibm.norbevia.fmeng.fmmd.model;

public interface Join extends BaseObject
{
    public RelationalObject getRelationalParent();
}
