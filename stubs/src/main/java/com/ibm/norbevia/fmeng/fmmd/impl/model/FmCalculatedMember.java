// Stand-in for the modelling engine SDK's FmCalculatedMember: a member calculated by an MDX expression.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.CalculatedMember;
import com.ibm.norbevia.fmeng.fmmd.model.Expression;
import com.ibm.norbevia.fmeng.fmmd.model.MDXExpressionBuilder;
import com.ibm.norbevia.fmeng.platform.FMMDSession;

public class FmCalculatedMember extends FmBaseObject implements CalculatedMember
{
    private static final long serialVersionUID = 1L;

    private Expression expression;

    public FmCalculatedMember(FmBaseObject parent, String name)
    {
        super(parent, name);
    }

    public static FmCalculatedMember createCalculatedMember(FMMDSession session, CalculatedMemberParentInternal parent, String name)
    {
        return new FmCalculatedMember((FmBaseObject) parent, name);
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
