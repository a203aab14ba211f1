// Stand-in for the modelling engine SDK's BuilderFactory.
package com.ibm.norbevia.fmeng.fmmd.model;

import com.ibm.norbevia.fmeng.platform.FMMDSession;

public class BuilderFactory
{
    /** A builder of the expression text as one part. */
    public static ExpressionBuilder createExpressionBuilder(FMMDSession session, String text)
    {
        ExpressionBuilder builder = new ExpressionBuilder();
        builder.addExpressionPart(text, null);
        return builder;
    }

    public static ExpressionBuilder createExpressionBuilder()
    {
        return new ExpressionBuilder();
    }

    /** A builder holding the parts of the expression. */
    public static ExpressionBuilder createExpressionBuilder(Expression expression)
    {
        ExpressionBuilder builder = new ExpressionBuilder();
        for (Object part : expression.getComponents())
            builder.parts.add(part);
        return builder;
    }

    public static MDXExpressionBuilder createMDXExpressionBuilder()
    {
        return new MDXExpressionBuilder();
    }

    public static MemberUniqueNameBuilder createMemberUniqueNameBuilder()
    {
        return new MemberUniqueNameBuilder();
    }
}
