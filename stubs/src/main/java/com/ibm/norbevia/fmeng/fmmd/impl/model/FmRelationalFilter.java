// Stand-in for the modelling engine SDK's FmRelationalFilter: a filter expression.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.Expression;
import com.ibm.norbevia.fmeng.fmmd.model.ExpressionBuilder;
import com.ibm.norbevia.fmeng.fmmd.model.Filter;

public class FmRelationalFilter extends FmBaseObject implements Filter
{
    private static final long serialVersionUID = 1L;

    private Expression expression;

    private Boolean generateKeyFilter = Boolean.FALSE;

    public FmRelationalFilter(FmBaseObject parent, String name)
    {
        super(parent, name);
    }

    public Expression getExpression()
    {
        return expression;
    }

    public void setExpression(ExpressionBuilder builder)
    {
        expression = builder.toExpression();
    }

    public Boolean getGenerateKeyFilter()
    {
        return generateKeyFilter;
    }

    public void setGenerateKeyFilter(Boolean value)
    {
        generateKeyFilter = value;
    }
}
