// Stand-in for the REST connector SDK: column LIKE pattern (% and _).
package com.ibm.norbevia.autorestphoenix.api.query;

import com.ibm.norbevia.autorestphoenix.api.metadata.DataItem;

import java.util.function.Function;
import java.util.regex.Pattern;

public class LikeExpression extends QueryExpression
{
    private final DataItem item;
    private final Pattern pattern;

    public LikeExpression(DataItem item, String like)
    {
        this.item = item;
        StringBuilder regex = new StringBuilder();
        for (char c : like.toCharArray())
            regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
        this.pattern = Pattern.compile(regex.toString(), Pattern.DOTALL);
    }

    @Override public void accept(QueryExpressionVisitor visitor) { visitor.visit(this); }
    @Override public DataItem getItem() { return item; }
    @Override public int getOperator() { return LIKE; }

    @Override public boolean test(Function<DataItem, Object> row)
    {
        Object value = row.apply(item);
        return value != null && pattern.matcher(value.toString()).matches();
    }
}
