// Stand-in for the modelling engine SDK's FmNamedSet: a set of members given by an MDX expression.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.Expression;
import com.ibm.norbevia.fmeng.fmmd.model.MDXExpressionBuilder;
import com.ibm.norbevia.fmeng.fmmd.model.ReportObject;

public class FmNamedSet extends FmBaseObject implements ReportObject
{
    private static final long serialVersionUID = 1L;

    private Expression expression;

    public FmNamedSet(FmBaseObject parent, String name)
    {
        super(parent, name);
    }

    public Expression getExpression()
    {
        return expression;
    }

    public void setExpression(MDXExpressionBuilder builder)
    {
        expression = builder.toExpression();
    }
}
