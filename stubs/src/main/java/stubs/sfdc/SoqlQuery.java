// Stand-in for Salesforce (not here): the SOQL that the stand-in runs over its records in memory.
package stubs.sfdc;

import com.sforce.soap.partner.FieldType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * SELECT field, ... FROM object [WHERE condition] [ORDER BY field [ASC|DESC] [NULLS FIRST|LAST], ...]
 * [LIMIT n] over one object's own fields. Conditions: comparisons (= != <> < > <= >=), LIKE
 * (% and _), [NOT] IN (values), AND, OR, NOT and parentheses; values are quoted texts, numbers,
 * true/false, null and date or datetime literals. Texts compare ignoring case, as in SOQL.
 * An unknown object or field, or bad syntax, is an {@link SoqlException}.
 */
class SoqlQuery
{
    static class SoqlException extends RuntimeException
    {
        final String errorCode;

        SoqlException(String errorCode, String message)
        {
            super(message);
            this.errorCode = errorCode;
        }
    }

    private final List<String> tokens = new ArrayList<String>();
    private int pos;
    private SObjectType type;
    final List<String> fields = new ArrayList<String>();
    private Predicate<Map<String, Object>> where = record -> true;
    private Comparator<Map<String, Object>> order;
    private int limit = Integer.MAX_VALUE;

    /** Parses the query against the organization's object types. */
    SoqlQuery(String soql, Map<String, SObjectType> types)
    {
        tokenize(soql);
        expect("SELECT");
        List<String> names = new ArrayList<String>();
        do
        {
            names.add(next());
        }
        while (accept(","));
        expect("FROM");
        String object = next();
        for (SObjectType candidate : types.values())
        {
            if (candidate.name.equalsIgnoreCase(object))
            {
                type = candidate;
            }
        }
        if (null == type)
        {
            throw new SoqlException("INVALID_TYPE", "sObject type '" + object + "' is not supported.");
        }
        for (String name : names)
        {
            fields.add(field(name));
        }
        if (accept("WHERE"))
        {
            where = orCondition();
        }
        if (accept("ORDER"))
        {
            expect("BY");
            do
            {
                Comparator<Map<String, Object>> next = orderItem();
                order = (null == order) ? next : order.thenComparing(next);
            }
            while (accept(","));
        }
        if (accept("LIMIT"))
        {
            limit = Integer.parseInt(next());
        }
        if (pos < tokens.size())
        {
            throw syntax(tokens.get(pos));
        }
    }

    SObjectType type()
    {
        return type;
    }

    /** The records that the query selects, in order, each with the selected fields only. */
    List<Map<String, Object>> run()
    {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> record : type.snapshot())
        {
            if (where.test(record))
            {
                rows.add(record);
            }
        }
        if (null != order)
        {
            rows.sort(order);
        }
        return rows.subList(0, Math.min(limit, rows.size()));
    }

    private String field(String name)
    {
        String unqualified = name.regionMatches(true, 0, type.name + ".", 0, type.name.length() + 1)
            ? name.substring(type.name.length() + 1) : name;
        String field = type.fieldName(unqualified);
        if (null == field)
        {
            throw new SoqlException("INVALID_FIELD", "No such column '" + name + "' on entity '" + type.name + "'.");
        }
        return field;
    }

    private Comparator<Map<String, Object>> orderItem()
    {
        String field = field(next());
        boolean descending = accept("DESC");
        if (!descending)
        {
            accept("ASC");
        }
        boolean nullsLast = descending;
        if (accept("NULLS"))
        {
            nullsLast = accept("LAST");
            if (!nullsLast)
            {
                expect("FIRST");
            }
        }
        Comparator<Object> values = (a, b) -> compare(a, b);
        values = descending ? values.reversed() : values;
        values = nullsLast ? Comparator.nullsLast(values) : Comparator.nullsFirst(values);
        Comparator<Object> byValue = values;
        return (a, b) -> byValue.compare(a.get(field), b.get(field));
    }

    private Predicate<Map<String, Object>> orCondition()
    {
        Predicate<Map<String, Object>> condition = andCondition();
        while (accept("OR"))
        {
            condition = condition.or(andCondition());
        }
        return condition;
    }

    private Predicate<Map<String, Object>> andCondition()
    {
        Predicate<Map<String, Object>> condition = notCondition();
        while (accept("AND"))
        {
            condition = condition.and(notCondition());
        }
        return condition;
    }

    private Predicate<Map<String, Object>> notCondition()
    {
        if (accept("NOT"))
        {
            return notCondition().negate();
        }
        if (accept("("))
        {
            Predicate<Map<String, Object>> condition = orCondition();
            expect(")");
            return condition;
        }
        return comparison();
    }

    private Predicate<Map<String, Object>> comparison()
    {
        String field = field(next());
        FieldType fieldType = type.fields.get(field);
        boolean not = accept("NOT");
        if (accept("IN"))
        {
            expect("(");
            List<Object> values = new ArrayList<Object>();
            do
            {
                values.add(value(fieldType));
            }
            while (accept(","));
            expect(")");
            Predicate<Map<String, Object>> in = record -> values.stream().anyMatch(v -> compare(record.get(field), v) == 0);
            return not ? in.negate() : in;
        }
        if (not)
        {
            throw syntax("NOT");
        }
        String operator = next();
        if ("LIKE".equalsIgnoreCase(operator))
        {
            String like = String.valueOf(value(FieldType.string));
            StringBuilder regex = new StringBuilder();
            for (char c : like.toCharArray())
            {
                regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
            }
            Pattern pattern = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
            return record -> null != record.get(field) && pattern.matcher(record.get(field).toString()).matches();
        }
        Object value = value(fieldType);
        switch (operator)
        {
            case "=":
                return record -> compare(record.get(field), value) == 0;
            case "!=":
            case "<>":
                return record -> compare(record.get(field), value) != 0;
            case "<":
                return record -> ordered(record.get(field), value) && compare(record.get(field), value) < 0;
            case ">":
                return record -> ordered(record.get(field), value) && compare(record.get(field), value) > 0;
            case "<=":
                return record -> ordered(record.get(field), value) && compare(record.get(field), value) <= 0;
            case ">=":
                return record -> ordered(record.get(field), value) && compare(record.get(field), value) >= 0;
            default:
                throw syntax(operator);
        }
    }

    /** A literal read as a value of the field's type; null for null. */
    private Object value(FieldType fieldType)
    {
        String token = next();
        if ("null".equalsIgnoreCase(token))
        {
            return null;
        }
        String text = token.startsWith("'") ? token.substring(1) : token;
        try
        {
            return SObjectType.toValue(fieldType, text);
        }
        catch (RuntimeException e)
        {
            throw new SoqlException("MALFORMED_QUERY", "value of filter criterion for field is invalid: " + token);
        }
    }

    private static boolean ordered(Object a, Object b)
    {
        return null != a && null != b;
    }

    /** Nulls equal only nulls; numbers by value; texts ignoring case; other values by their order. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static int compare(Object a, Object b)
    {
        if (null == a || null == b)
        {
            return (a == b) ? 0 : (null == a ? -1 : 1);
        }
        if (a instanceof Number && b instanceof Number)
        {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
        }
        if (a instanceof String)
        {
            return ((String) a).compareToIgnoreCase(b.toString());
        }
        return ((Comparable) a).compareTo(b);
    }

    private void tokenize(String soql)
    {
        int i = 0;
        while (i < soql.length())
        {
            char c = soql.charAt(i);
            if (Character.isWhitespace(c))
            {
                i++;
            }
            else if (c == '\'')
            {
                // a quoted text, kept with its opening quote to tell it from names
                StringBuilder text = new StringBuilder("'");
                for (i++; i < soql.length() && soql.charAt(i) != '\''; i++)
                {
                    text.append(soql.charAt(i) == '\\' ? soql.charAt(++i) : soql.charAt(i));
                }
                if (i++ >= soql.length())
                {
                    throw syntax(text.toString());
                }
                tokens.add(text.toString());
            }
            else if ("(),".indexOf(c) >= 0)
            {
                tokens.add(String.valueOf(c));
                i++;
            }
            else if ("=!<>".indexOf(c) >= 0)
            {
                int start = i++;
                if (i < soql.length() && "=>".indexOf(soql.charAt(i)) >= 0)
                {
                    i++;
                }
                tokens.add(soql.substring(start, i));
            }
            else
            {
                int start = i;
                while (i < soql.length() && !Character.isWhitespace(soql.charAt(i)) && "(),=!<>'".indexOf(soql.charAt(i)) < 0)
                {
                    i++;
                }
                tokens.add(soql.substring(start, i));
            }
        }
    }

    private String next()
    {
        if (pos >= tokens.size())
        {
            throw new SoqlException("MALFORMED_QUERY", "unexpected end of query");
        }
        return tokens.get(pos++);
    }

    private boolean accept(String token)
    {
        if (pos < tokens.size() && tokens.get(pos).equalsIgnoreCase(token))
        {
            pos++;
            return true;
        }
        return false;
    }

    private void expect(String token)
    {
        if (!accept(token))
        {
            throw syntax(pos < tokens.size() ? tokens.get(pos) : "end of query");
        }
    }

    private static SoqlException syntax(String token)
    {
        return new SoqlException("MALFORMED_QUERY", "unexpected token: '" + token + "'");
    }
}
