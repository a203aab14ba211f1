// Stand-in for the modelling engine SDK's MDXExpressionBuilder: builds an MDX expression of texts, members and model objects.
package com.ibm.norbevia.fmeng.fmmd.model;

import java.util.ArrayList;
import java.util.List;

public class MDXExpressionBuilder
{
    private final List<Object> parts = new ArrayList<Object>();

    /** Adds a text, a model object, or a member unique name (a builder is added as the name it built). */
    public void addPart(Object part, Object position)
    {
        parts.add(part instanceof MemberUniqueNameBuilder ? ((MemberUniqueNameBuilder) part).build() : part);
    }

    public List<Object> getParts()
    {
        return new ArrayList<Object>(parts);
    }

    public Expression toExpression()
    {
        return new Expression(parts);
    }
}
