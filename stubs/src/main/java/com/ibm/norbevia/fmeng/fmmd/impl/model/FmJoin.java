// Stand-in for the modelling engine SDK's FmJoin: a join of two tables, its cardinalities and column associations.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.Association;
import com.ibm.norbevia.fmeng.fmmd.model.Cardinality.ECardinality;
import com.ibm.norbevia.fmeng.fmmd.model.Join;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalObject;
import com.ibm.norbevia.fmeng.fmmd.model.Table;

import java.util.List;

public class FmJoin extends FmBaseObject implements Join
{
    private static final long serialVersionUID = 1L;

    private final Table left;

    private final Table right;

    private ECardinality leftMincard = ECardinality.one;

    private ECardinality leftMaxcard = ECardinality.one;

    private ECardinality rightMincard = ECardinality.one;

    private ECardinality rightMaxcard = ECardinality.many;

    public FmJoin(FmRelationalObject owner, String name, Table left, Table right)
    {
        super(owner, name);
        this.left = left;
        this.right = right;
    }

    public Table getLeft()
    {
        return left;
    }

    public Table getRight()
    {
        return right;
    }

    public ECardinality getLeftMincard()
    {
        return leftMincard;
    }

    public void setLeftMincard(ECardinality value)
    {
        leftMincard = value;
    }

    public ECardinality getLeftMaxcard()
    {
        return leftMaxcard;
    }

    public void setLeftMaxcard(ECardinality value)
    {
        leftMaxcard = value;
    }

    public ECardinality getRightMincard()
    {
        return rightMincard;
    }

    public void setRightMincard(ECardinality value)
    {
        rightMincard = value;
    }

    public ECardinality getRightMaxcard()
    {
        return rightMaxcard;
    }

    public void setRightMaxcard(ECardinality value)
    {
        rightMaxcard = value;
    }

    public List<Association> getAssociations()
    {
        return childrenOf(Association.class);
    }

    public RelationalObject getRelationalParent()
    {
        return (RelationalObject) parent;
    }
}
