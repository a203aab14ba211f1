// Stand-in for the modelling engine SDK's ExpressionBuilder: builds an expression part by part.
package com.ibm.norbevia.fmeng.fmmd.model;

import java.util.ArrayList;
import java.util.List;

public class ExpressionBuilder
{
    protected final List<Object> parts = new ArrayList<Object>();

    /** Adds a text, calculation, filter or member unique name (a builder is added as the name it built). */
    public void addExpressionPart(Object part, Object position)
    {
        parts.add(part instanceof MemberUniqueNameBuilder ? ((MemberUniqueNameBuilder) part).build() : part);
    }

    public void addExpressionPart(QueryItemBase queryItem, Object position, Object context)
    {
        parts.add(queryItem);
    }

    public void addExpressionPart(DataSource dataSource, String columnName, String tableName, RelationalObject relationalObject,
        Object position)
    {
        parts.add(new ColumnReference(dataSource, columnName, tableName, relationalObject));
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
