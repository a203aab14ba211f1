// Stand-in for the modelling engine SDK's FmRelationship: a relationship of two objects, its cardinalities and expression.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.Cardinality.ECardinality;
import com.ibm.norbevia.fmeng.fmmd.model.Expression;
import com.ibm.norbevia.fmeng.fmmd.model.ExpressionBuilder;
import com.ibm.norbevia.fmeng.fmmd.model.Relationship;
import com.ibm.norbevia.fmeng.fmmd.model.RelationshipEnd;

public class FmRelationship extends FmBaseObject implements Relationship
{
    private static final long serialVersionUID = 1L;

    private RelationshipEnd leftEnd;

    private RelationshipEnd rightEnd;

    private ECardinality leftMincard = ECardinality.one;

    private ECardinality leftMaxcard = ECardinality.one;

    private ECardinality rightMincard = ECardinality.one;

    private ECardinality rightMaxcard = ECardinality.many;

    private Expression expression;

    public FmRelationship(FmBaseObject parent, String name, ExpressionBuilder expression, RelationshipEnd left, RelationshipEnd right)
    {
        super(parent, name);
        leftEnd = left;
        rightEnd = right;
        if (expression != null)
            setExpression(expression);
    }

    public RelationshipEnd getLeftEnd()
    {
        return leftEnd;
    }

    public void setLeftEnd(RelationshipEnd end)
    {
        leftEnd = end;
    }

    public RelationshipEnd getRightEnd()
    {
        return rightEnd;
    }

    public void setRightEnd(RelationshipEnd end)
    {
        rightEnd = end;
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

    public Expression getExpression()
    {
        return expression;
    }

    public void setExpression(ExpressionBuilder builder)
    {
        expression = builder.toExpression();
    }
}
