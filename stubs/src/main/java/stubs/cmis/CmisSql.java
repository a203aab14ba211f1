// Stands in for a CMIS 1.0 repository's query engine (the content repository server is not here): the CMIS SQL that CmisAtomServer runs.
package stubs.cmis;

import java.math.BigDecimal;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One CMIS SQL statement: <code>SELECT * | column, ... FROM type [WHERE condition] [ORDER BY column
 * [ASC|DESC], ...]</code>. Conditions join with AND, OR, NOT and parentheses comparisons (=, &lt;&gt;,
 * &lt;, &gt;, &lt;=, &gt;=) of a column with a literal ('text' with \' and \\ escapes, numbers, TRUE,
 * FALSE, TIMESTAMP '...'), <code>[NOT] IN (...)</code>, <code>[NOT] LIKE</code> (% and _),
 * <code>IS [NOT] NULL</code> and <code>IN_FOLDER('id')</code>. A type that the repository does not
 * know, or a statement it cannot read, is an invalidArgument (400).
 */
class CmisSql
{
    private static final Pattern TOKEN = Pattern.compile(
        "\\s*(?:('(?:[^'\\\\]|\\\\.)*')|(<>|<=|>=|[=<>(),*])|([-+]?\\d+(?:\\.\\d+)?)|([A-Za-z_][\\w:.]*))");

    private final List<String> tokens = new ArrayList<String>();
    private int pos;
    private final Map<String, String> types;

    private final List<String> columns = new ArrayList<String>();
    private String type;
    private Object where;
    private final List<String[]> orderBy = new ArrayList<String[]>();

    CmisSql(String statement, Map<String, String> types)
    {
        this.types = types;
        Matcher m = TOKEN.matcher(statement);
        int at = 0;
        while (true)
        {
            while (at < statement.length() && Character.isWhitespace(statement.charAt(at)))
                at++;
            if (at == statement.length())
                break;
            if (!m.find(at) || m.start() != at)
                throw error("cannot read the statement at: " + statement.substring(at));
            tokens.add(m.group().trim());
            at = m.end();
        }
        parse();
    }

    private CmisAtomServer.CmisError error(String message)
    {
        return new CmisAtomServer.CmisError(400, "invalidArgument: " + message);
    }

    // ---- parsing

    private String peek()
    {
        return pos < tokens.size() ? tokens.get(pos) : "";
    }

    private boolean accept(String word)
    {
        if (peek().equalsIgnoreCase(word))
        {
            pos++;
            return true;
        }
        return false;
    }

    private String next()
    {
        if (pos >= tokens.size())
            throw error("the statement ends too soon");
        return tokens.get(pos++);
    }

    private void expect(String word)
    {
        if (!accept(word))
            throw error("expected " + word + " but found '" + peek() + "'");
    }

    private void parse()
    {
        expect("SELECT");
        if (!accept("*"))
            do
                columns.add(next());
            while (accept(","));
        expect("FROM");
        type = next();
        if (!types.containsKey(type))
            throw error("the type " + type + " is unknown");
        if (accept("WHERE"))
            where = or();
        if (accept("ORDER"))
        {
            expect("BY");
            do
            {
                String column = next();
                boolean descending = accept("DESC");
                if (!descending)
                    accept("ASC");
                orderBy.add(new String[] {column, descending ? "DESC" : "ASC"});
            }
            while (accept(","));
        }
        if (pos < tokens.size())
            throw error("unexpected '" + peek() + "'");
    }

    private Object or()
    {
        Object left = and();
        while (accept("OR"))
            left = new Object[] {"OR", left, and()};
        return left;
    }

    private Object and()
    {
        Object left = not();
        while (accept("AND"))
            left = new Object[] {"AND", left, not()};
        return left;
    }

    private Object not()
    {
        if (accept("NOT"))
            return new Object[] {"NOT", not()};
        if (accept("("))
        {
            Object inner = or();
            expect(")");
            return inner;
        }
        // IN_FOLDER is the only CMIS predicate function this stub reads. IN_TREE, CONTAINS,
        // SCORE(), JOIN and the ANY quantifier are also defined by CMIS SQL, but here each of them
        // ends in an invalidArgument error.
        if (accept("IN_FOLDER"))
        {
            expect("(");
            Object folder = literal();
            expect(")");
            return new Object[] {"IN_FOLDER", folder};
        }
        String column = next();
        boolean negated = accept("NOT");
        Object[] predicate;
        if (accept("IN"))
        {
            expect("(");
            List<Object> values = new ArrayList<Object>();
            do
                values.add(literal());
            while (accept(","));
            expect(")");
            predicate = new Object[] {"IN", column, values};
        }
        else if (accept("LIKE"))
            predicate = new Object[] {"LIKE", column, literal()};
        else if (!negated && accept("IS"))
        {
            negated = accept("NOT");
            expect("NULL");
            predicate = new Object[] {"NULL", column};
        }
        else
        {
            String op = next();
            if (!op.matches("=|<>|<|>|<=|>="))
                throw error("expected a comparison after " + column + " but found '" + op + "'");
            predicate = new Object[] {op, column, literal()};
        }
        return negated ? new Object[] {"NOT", predicate} : predicate;
    }

    private Object literal()
    {
        String t = next();
        if (t.equalsIgnoreCase("TIMESTAMP"))
            return OffsetDateTime.parse(unquote(next()));
        if (t.startsWith("'"))
            return unquote(t);
        if (t.equalsIgnoreCase("TRUE") || t.equalsIgnoreCase("FALSE"))
            return Boolean.valueOf(t);
        if (t.matches("[-+]?\\d.*"))
            return new BigDecimal(t);
        throw error("expected a literal but found '" + t + "'");
    }

    private static String unquote(String quoted)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < quoted.length() - 1; i++)
        {
            char c = quoted.charAt(i);
            sb.append(c == '\\' ? quoted.charAt(++i) : c);
        }
        return sb.toString();
    }

    // ---- running

    /** The rows of the objects that match, each the selected properties by column. */
    List<Map<String, CmisAtomServer.Prop>> run(CmisAtomServer server)
    {
        List<CmisAtomServer.Obj> found = new ArrayList<CmisAtomServer.Obj>();
        for (CmisAtomServer.Obj obj : server.objectsOfType(type))
            if (where == null || Boolean.TRUE.equals(test(where, obj)))
                found.add(obj);
        for (int i = orderBy.size() - 1; i >= 0; i--)
        {
            String column = orderBy.get(i)[0];
            Comparator<CmisAtomServer.Obj> byColumn = Comparator.comparing(o -> value(o, column),
                Comparator.nullsFirst(CmisSql::compare));
            found.sort(orderBy.get(i)[1].equals("DESC") ? byColumn.reversed() : byColumn);
        }
        List<Map<String, CmisAtomServer.Prop>> rows = new ArrayList<Map<String, CmisAtomServer.Prop>>();
        for (CmisAtomServer.Obj obj : found)
        {
            Map<String, CmisAtomServer.Prop> row = new LinkedHashMap<String, CmisAtomServer.Prop>();
            if (columns.isEmpty())
                row.putAll(obj.props);
            for (String column : columns)
            {
                CmisAtomServer.Prop p = obj.props.get(column);
                row.put(column, p != null ? p : new CmisAtomServer.Prop("propertyString"));
            }
            rows.add(row);
        }
        return rows;
    }

    /** True, false, or null where a value is missing (which no comparison matches). */
    private Boolean test(Object node, CmisAtomServer.Obj obj)
    {
        Object[] n = (Object[]) node;
        String op = (String) n[0];
        switch (op)
        {
        case "AND":
        {
            Boolean l = test(n[1], obj), r = test(n[2], obj);
            return Boolean.FALSE.equals(l) || Boolean.FALSE.equals(r) ? Boolean.FALSE : (l == null || r == null ? null : Boolean.TRUE);
        }
        case "OR":
        {
            Boolean l = test(n[1], obj), r = test(n[2], obj);
            return Boolean.TRUE.equals(l) || Boolean.TRUE.equals(r) ? Boolean.TRUE : (l == null || r == null ? null : Boolean.FALSE);
        }
        case "NOT":
        {
            Boolean b = test(n[1], obj);
            return b == null ? null : !b;
        }
        case "IN_FOLDER":
            return obj.parent != null && obj.parent.id.equals(n[1]);
        case "NULL":
            return value(obj, (String) n[1]) == null;
        default:
        }
        Object v = value(obj, (String) n[1]);
        if (v == null)
            return null;
        if (op.equals("IN"))
        {
            for (Object item : (List<?>) n[2])
                if (compare(v, item) == 0)
                    return true;
            return false;
        }
        if (op.equals("LIKE"))
        {
            String regex = Pattern.quote((String) n[2]).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
            return String.valueOf(v).matches(regex);
        }
        int c = compare(v, n[2]);
        switch (op)
        {
        case "=": return c == 0;
        case "<>": return c != 0;
        case "<": return c < 0;
        case ">": return c > 0;
        case "<=": return c <= 0;
        default: return c >= 0;
        }
    }

    /** A column's first value as a Java value of its property kind, or null. */
    private static Object value(CmisAtomServer.Obj obj, String column)
    {
        CmisAtomServer.Prop p = obj.props.get(column);
        if (p == null || p.values.isEmpty())
            return null;
        // Only the first value of a multi-valued property is used, so a plain comparison matches
        // on that value alone. CMIS SQL instead reaches multi-valued properties through its ANY
        // quantifier, which this stub does not read.
        String v = p.values.get(0);
        switch (p.kind)
        {
        case "propertyInteger":
        case "propertyDecimal":
            return new BigDecimal(v.trim());
        case "propertyBoolean":
            return Boolean.valueOf(v.trim());
        case "propertyDateTime":
            return OffsetDateTime.parse(v.trim());
        default:
            return v;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b)
    {
        if (a instanceof OffsetDateTime && b instanceof OffsetDateTime)
            return ((OffsetDateTime) a).toInstant().compareTo(((OffsetDateTime) b).toInstant());
        if (a.getClass() == b.getClass() && a instanceof Comparable)
            return ((Comparable) a).compareTo(b);
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
