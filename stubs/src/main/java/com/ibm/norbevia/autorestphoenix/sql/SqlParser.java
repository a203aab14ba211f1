// Stand-in for the REST connector SDK: reads the SELECT statements the driver runs
// (SELECT * | columns FROM table [WHERE condition]) into the query pushed to the adapter.
package com.ibm.norbevia.autorestphoenix.sql;

import com.ibm.norbevia.autorestphoenix.api.ErrorCodes;
import com.ibm.norbevia.autorestphoenix.api.ExceptionFactory;
import com.ibm.norbevia.autorestphoenix.api.MetaTable;
import com.ibm.norbevia.autorestphoenix.api.metadata.DataItem;
import com.ibm.norbevia.autorestphoenix.api.metadata.MetaElement;
import com.ibm.norbevia.autorestphoenix.api.metadata.MetaField;
import com.ibm.norbevia.autorestphoenix.api.query.AndExpression;
import com.ibm.norbevia.autorestphoenix.api.query.BetweenExpression;
import com.ibm.norbevia.autorestphoenix.api.query.BooleanItemExpression;
import com.ibm.norbevia.autorestphoenix.api.query.ComparisonExpression;
import com.ibm.norbevia.autorestphoenix.api.query.FunctionExpression;
import com.ibm.norbevia.autorestphoenix.api.query.InExpression;
import com.ibm.norbevia.autorestphoenix.api.query.IsNullExpression;
import com.ibm.norbevia.autorestphoenix.api.query.LikeExpression;
import com.ibm.norbevia.autorestphoenix.api.query.NotExpression;
import com.ibm.norbevia.autorestphoenix.api.query.OrExpression;
import com.ibm.norbevia.autorestphoenix.api.query.Query;
import com.ibm.norbevia.autorestphoenix.api.query.QueryExpression;
import com.ibm.norbevia.autorestphoenix.api.query.Selection;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SqlParser
{
    private final List<String> tokens = new ArrayList<>();
    private int pos;
    private MetaTable table;
    private final Map<MetaField, DataItem> items = new LinkedHashMap<>();

    private SqlParser(String sql)
    {
        for (int i = 0; i < sql.length(); ) {
            char c = sql.charAt(i);
            if (Character.isWhitespace(c))
                i++;
            else if (c == '\'') {
                StringBuilder s = new StringBuilder("'");
                for (i++; i < sql.length(); i++) {
                    if (sql.charAt(i) == '\'') {
                        if (i + 1 < sql.length() && sql.charAt(i + 1) == '\'') { s.append('\''); i++; continue; }
                        break;
                    }
                    s.append(sql.charAt(i));
                }
                i++;
                tokens.add(s.toString());
            }
            else if (c == '"') {
                int end = sql.indexOf('"', i + 1);
                // The quoted name is kept as written but is matched ignoring case when the table
                // and its columns are looked up. In standard SQL, a quoted identifier is
                // case-sensitive.
                tokens.add(sql.substring(i + 1, end < 0 ? sql.length() : end));
                i = end < 0 ? sql.length() : end + 1;
            }
            else if (Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '.' || (c == '-' && i + 1 < sql.length() && Character.isDigit(sql.charAt(i + 1)) && isOperatorBefore())) {
                int start = i++;
                while (i < sql.length() && (Character.isLetterOrDigit(sql.charAt(i)) || "_$.".indexOf(sql.charAt(i)) >= 0))
                    i++;
                tokens.add(sql.substring(start, i));
            }
            else if (i + 1 < sql.length() && ("<>".equals(sql.substring(i, i + 2)) || "<=".equals(sql.substring(i, i + 2))
                || ">=".equals(sql.substring(i, i + 2)) || "!=".equals(sql.substring(i, i + 2)))) {
                tokens.add(sql.substring(i, i + 2).replace("!=", "<>"));
                i += 2;
            }
            else {
                tokens.add(String.valueOf(c));
                i++;
            }
        }
    }

    private boolean isOperatorBefore()
    {
        if (tokens.isEmpty())
            return true;
        String last = tokens.get(tokens.size() - 1);
        return "=<>(,".contains(last.substring(last.length() - 1)) || last.equalsIgnoreCase("AND") || last.equalsIgnoreCase("IN");
    }

    /** The SQL name of a column: its path of names joined by '_'. */
    public static String columnName(MetaElement field)
    {
        return field.getQualifiedName().toPathString().replace('/', '_');
    }

    /** The query a SELECT statement asks of one of the tables. */
    public static Query parse(String sql, Collection<? extends MetaTable> tables)
    {
        return new SqlParser(sql).select(tables);
    }

    private Query select(Collection<? extends MetaTable> tables)
    {
        expect("SELECT");
        List<String> columns = new ArrayList<>();
        if (accept("*"))
            columns = null;
        else
            do
                columns.add(next());
            while (accept(","));
        expect("FROM");
        String name = next();
        String tableName = name.substring(name.lastIndexOf('.') + 1);
        for (MetaTable t : tables)
            if (t.getName().equalsIgnoreCase(tableName))
                table = t;
        if (table == null)
            throw ExceptionFactory.create(ErrorCodes.UNKNOWN_TABLE_ERROR, new Object[] { name });
        if (pos < tokens.size() && !isKeyword(peek()))
            next(); // an alias of the table
        QueryExpression filter = null;
        if (accept("WHERE"))
            filter = or();
        List<String> order = new ArrayList<>();
        if (accept("ORDER")) {
            expect("BY");
            do {
                String key = next();
                order.add(accept("DESC") ? "-" + key : key);
                accept("ASC");
            }
            while (accept(","));
        }
        if (pos < tokens.size())
            throw ExceptionFactory.create(ErrorCodes.SQL_SYNTAX_ERROR, new Object[] { "unexpected " + peek() });
        List<DataItem> all = new ArrayList<>();
        for (MetaElement field : table.getAllFields())
            all.add(item(columnName(field)));
        List<DataItem> selected = new ArrayList<>();
        if (columns == null)
            selected = all;
        else
            for (String column : columns)
                selected.add(item(column));
        Query query = new Query(table, new Selection(all.toArray(new DataItem[0])), new Selection(selected.toArray(new DataItem[0])), filter);
        int[] positions = new int[order.size()];
        for (int i = 0; i < positions.length; i++) {
            String key = order.get(i);
            boolean desc = key.startsWith("-");
            key = desc ? key.substring(1) : key;
            // A name must be one of the selected columns. Standard SQL also lets ORDER BY name a
            // column of the table that is not selected.
            int position = key.matches("\\d+") ? Integer.parseInt(key) : selected.indexOf(item(key)) + 1;
            if (position < 1 || position > selected.size())
                throw ExceptionFactory.create(ErrorCodes.SQL_SYNTAX_ERROR, new Object[] { "ORDER BY " + key });
            positions[i] = desc ? -position : position;
        }
        query.setOrder(positions);
        return query;
    }

    private static boolean isKeyword(String token)
    {
        return token.equalsIgnoreCase("WHERE") || token.equalsIgnoreCase("ORDER");
    }

    private QueryExpression or()
    {
        List<QueryExpression> operands = new ArrayList<>();
        do
            operands.add(and());
        while (accept("OR"));
        return operands.size() == 1 ? operands.get(0) : new OrExpression(operands.toArray(new QueryExpression[0]));
    }

    private QueryExpression and()
    {
        List<QueryExpression> operands = new ArrayList<>();
        do
            operands.add(not());
        while (accept("AND"));
        return operands.size() == 1 ? operands.get(0) : new AndExpression(operands.toArray(new QueryExpression[0]));
    }

    private QueryExpression not()
    {
        if (accept("NOT"))
            return new NotExpression(not());
        if (accept("(")) {
            QueryExpression e = or();
            expect(")");
            return e;
        }
        return condition();
    }

    private QueryExpression condition()
    {
        String first = next();
        if ((first.equalsIgnoreCase("UPPER") || first.equalsIgnoreCase("LOWER")) && accept("(")) {
            DataItem item = item(next());
            expect(")");
            expect("=");
            return new FunctionExpression(first, item, literal());
        }
        DataItem item = item(first);
        if (accept("IS")) {
            boolean negated = accept("NOT");
            expect("NULL");
            return new IsNullExpression(item, negated);
        }
        boolean negated = accept("NOT");
        QueryExpression e;
        if (accept("IN")) {
            expect("(");
            List<Object> values = new ArrayList<>();
            do
                values.add(literal());
            while (accept(","));
            expect(")");
            e = new InExpression(item, values.toArray());
        }
        else if (accept("LIKE"))
            e = new LikeExpression(item, String.valueOf(literal()));
        else if (accept("BETWEEN")) {
            Object low = literal();
            expect("AND");
            e = new BetweenExpression(item, low, literal());
        }
        else if (!negated && pos < tokens.size() && "= <> < <= > >=".contains(peek()) && !peek().isEmpty()) {
            String op = next();
            int operator = op.equals("=") ? QueryExpression.EQ : op.equals("<>") ? QueryExpression.NE : op.equals("<") ? QueryExpression.LT
                : op.equals("<=") ? QueryExpression.LE : op.equals(">") ? QueryExpression.GT : QueryExpression.GE;
            e = new ComparisonExpression(item, operator, literal());
        }
        else if (!negated && item.getValueType().isBoolean())
            e = new BooleanItemExpression(item);
        else
            throw ExceptionFactory.create(ErrorCodes.SQL_SYNTAX_ERROR, new Object[] { "condition on " + first });
        return negated ? new NotExpression(e) : e;
    }

    private Object literal()
    {
        String t = next();
        if (t.startsWith("'"))
            return t.substring(1);
        if (t.equalsIgnoreCase("TRUE") || t.equalsIgnoreCase("FALSE"))
            return Boolean.valueOf(t);
        if (t.equalsIgnoreCase("NULL"))
            return null;
        try {
            return new BigDecimal(t);
        }
        catch (NumberFormatException e) {
            throw ExceptionFactory.create(ErrorCodes.SQL_SYNTAX_ERROR, new Object[] { "literal expected at " + t });
        }
    }

    private DataItem item(String column)
    {
        String name = column.substring(column.lastIndexOf('.') + 1);
        for (MetaElement field : table.getAllFields())
            if (columnName(field).equalsIgnoreCase(name))
                return items.computeIfAbsent((MetaField)field, DataItem::new);
        throw ExceptionFactory.create(ErrorCodes.UNKNOWN_COLUMN_ERROR, new Object[] { column });
    }

    private String peek() { return tokens.get(pos); }

    private String next()
    {
        if (pos >= tokens.size())
            throw ExceptionFactory.create(ErrorCodes.SQL_SYNTAX_ERROR, new Object[] { "unexpected end" });
        return tokens.get(pos++);
    }

    private boolean accept(String token)
    {
        if (pos < tokens.size() && tokens.get(pos).equalsIgnoreCase(token)) {
            pos++;
            return true;
        }
        return false;
    }

    private void expect(String token)
    {
        if (!accept(token))
            throw ExceptionFactory.create(ErrorCodes.SQL_SYNTAX_ERROR, new Object[] { token.toUpperCase(Locale.ROOT) + " expected" });
    }
}
