// Stand-in for the OLAP server's MDX engine (under the planning SDK stand-ins): set expressions evaluated over OlapServer cubes.
package stubs.planning;

import com.norbevia.planning.api.interfaces.model.ICubeRead;
import com.norbevia.planning.api.interfaces.query.IDisposableQuery;
import com.norbevia.planning.api.interfaces.read.IOrdinateEdgeRead;
import com.norbevia.planning.api.interfaces.read.IResultSetRead;
import com.norbevia.planning.api.interfaces.read.ITableRead;
import com.norbevia.planning.api.interfaces.read.ITuplesRead;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.data.Tuple;
import com.norbevia.planning.data.cell.Cell;
import com.norbevia.planning.data.model.DisplayStrings;
import com.norbevia.planning.data.model.attributes.MemberAttributes;
import com.norbevia.planning.data.model.identifiers.CubeID;
import com.norbevia.planning.data.model.identifiers.MemberID;
import com.norbevia.pmta.api.modelmanagement.model.Application;
import com.norbevia.utils.Range;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An MDX query of the form {@code SELECT [NON EMPTY] <set> ON COLUMNS, [NON EMPTY] <set> ON ROWS
 * FROM [cube] [WHERE (<member>, ...)]}. A set is a cross join ({@code a * b}) of braced lists or
 * single items; an item is a member {@code [dim].[member]} (or {@code [dim].member}) or all members
 * of a dimension {@code [dim].MEMBERS}. A cube dimension on no axis nor in the slicer takes its
 * first member. Other MDX is refused with an IllegalArgumentException.
 */
public final class MdxQuery implements IDisposableQuery {
    /**
     * Both a COLUMNS and a ROWS axis must be given, and only those axis names are matched. This
     * differs from standard MDX, which also accepts a query with only a COLUMNS axis, or with no
     * axis at all, and accepts numbered axes such as ON 0 and ON 1.
     */
    private static final Pattern SELECT = Pattern.compile(
            "(?is)\\s*SELECT\\s+(NON\\s+EMPTY\\s+)?(.+?)\\s+ON\\s+COLUMNS\\s*,\\s*(NON\\s+EMPTY\\s+)?(.+?)\\s+ON\\s+ROWS\\s+FROM\\s+\\[(.+?)\\](?:\\s+WHERE\\s+(.+?))?\\s*");

    private final OlapServer server;
    private final OlapServer.Cube cube;
    private final List<List<String[]>> columns;
    private final List<List<String[]>> rows;
    private final List<String[]> slicer;
    private final boolean nonEmptyColumns;
    private final boolean nonEmptyRows;
    private final Application application;

    private MdxQuery(Application application, OlapServer server, OlapServer.Cube cube, List<List<String[]>> columns,
            List<List<String[]>> rows, List<String[]> slicer, boolean nonEmptyColumns, boolean nonEmptyRows) {
        this.application = application;
        this.server = server;
        this.cube = cube;
        this.columns = columns;
        this.rows = rows;
        this.slicer = slicer;
        this.nonEmptyColumns = nonEmptyColumns;
        this.nonEmptyRows = nonEmptyRows;
    }

    /** Parses the query against the application's server; the cube must exist. */
    public static MdxQuery parse(IApplication application, String cubeName, String mdx) {
        Application app = (Application) application;
        Matcher m = SELECT.matcher(mdx);
        if (!m.matches()) {
            throw new IllegalArgumentException("unsupported MDX: " + mdx);
        }
        return parse(app.olapServer(), app, m);
    }

    private static MdxQuery parse(OlapServer server, Application app, Matcher m) {
        String name = m.group(5);
        OlapServer.Cube cube = server.findCube(name);
        if (cube == null) {
            throw new IllegalArgumentException("no cube " + name + " on " + server.getName());
        }
        List<String[]> slicer = new ArrayList<String[]>();
        if (m.group(6) != null) {
            String s = m.group(6).trim();
            if (s.startsWith("(") && s.endsWith(")")) {
                s = s.substring(1, s.length() - 1);
            }
            for (String item : split(s, ',')) {
                for (List<String[]> t : item(server, item.trim())) {
                    slicer.addAll(t);
                }
            }
        }
        return new MdxQuery(app, server, cube, set(server, m.group(2)), set(server, m.group(4)), slicer,
                m.group(1) != null, m.group(3) != null);
    }

    /** The tuples of a set expression; each tuple is a list of {dimension, member}. */
    static List<List<String[]>> set(OlapServer server, String expr) {
        List<List<String[]>> result = null;
        for (String factor : split(expr, '*')) {
            List<List<String[]>> f = factor(server, factor.trim());
            if (result == null) {
                result = f;
            } else {
                List<List<String[]>> cross = new ArrayList<List<String[]>>();
                for (List<String[]> a : result) {
                    for (List<String[]> b : f) {
                        List<String[]> t = new ArrayList<String[]>(a);
                        t.addAll(b);
                        cross.add(t);
                    }
                }
                result = cross;
            }
        }
        return result;
    }

    private static List<List<String[]>> factor(OlapServer server, String f) {
        if (f.startsWith("{") && f.endsWith("}")) {
            List<List<String[]>> out = new ArrayList<List<String[]>>();
            String inner = f.substring(1, f.length() - 1).trim();
            if (inner.isEmpty()) {
                return out;
            }
            for (String item : split(inner, ',')) {
                out.addAll(set(server, item.trim()));
            }
            return out;
        }
        return item(server, f);
    }

    private static final Pattern MEMBERS = Pattern.compile("(?i)\\[(.+?)\\]\\.MEMBERS");
    private static final Pattern MEMBER = Pattern.compile("\\[(.+?)\\]\\.(?:\\[(.+)\\]|([^\\[\\]\\s.]+))");

    private static List<List<String[]>> item(OlapServer server, String item) {
        Matcher m;
        if ((m = MEMBERS.matcher(item)).matches()) {
            OlapServer.Dim d = dim(server, m.group(1));
            return tuples(d.getName(), d.getMembers());
        }
        if ((m = MEMBER.matcher(item)).matches()) {
            OlapServer.Dim d = dim(server, m.group(1));
            String name = m.group(2) != null ? m.group(2) : m.group(3);
            String member = d.find(name);
            if (member == null) {
                throw new IllegalArgumentException("no member " + name + " in dimension " + d.getName());
            }
            List<String> one = new ArrayList<String>();
            one.add(member);
            return tuples(d.getName(), one);
        }
        throw new IllegalArgumentException("unsupported MDX set: " + item);
    }

    private static OlapServer.Dim dim(OlapServer server, String name) {
        OlapServer.Dim d = server.findDimension(name);
        if (d == null) {
            throw new IllegalArgumentException("no dimension " + name + " on " + server.getName());
        }
        return d;
    }

    private static List<List<String[]>> tuples(String dim, List<String> members) {
        List<List<String[]>> out = new ArrayList<List<String[]>>();
        for (String m : members) {
            List<String[]> t = new ArrayList<String[]>();
            t.add(new String[] {dim, m});
            out.add(t);
        }
        return out;
    }

    /** Splits at the separator where it is outside brackets, braces, parentheses and quotes. */
    static List<String> split(String s, char sep) {
        List<String> out = new ArrayList<String>();
        int depth = 0;
        boolean quoted = false;
        int start = 0;
        boolean named = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (named) {
                // a bracketed name may hold any character; "]]" is a "]" in it
                if (c == ']' && i + 1 < s.length() && s.charAt(i + 1) == ']') {
                    i++;
                } else if (c == ']') {
                    named = false;
                }
            } else if (c == '"') {
                quoted = !quoted;
            } else if (!quoted && c == '[') {
                named = true;
            } else if (!quoted && (c == '{' || c == '(')) {
                depth++;
            } else if (!quoted && (c == '}' || c == ')')) {
                depth--;
            } else if (!quoted && depth == 0 && c == sep) {
                out.add(s.substring(start, i));
                start = i + 1;
            }
        }
        out.add(s.substring(start));
        return out;
    }

    public ICubeRead getCube() {
        return application.getModel().getCube(new CubeID(cube.getName()));
    }

    /**
     * The tuples of both axes, their dimensions (those of the query's sets, kept when NON EMPTY
     * drops every tuple) and the cells (by row, then column) of an evaluated query.
     */
    public static final class Result {
        public final List<List<String[]>> columns;
        public final List<List<String[]>> rows;
        public final Object[][] values;
        public final String[] columnDimensions;
        public final String[] rowDimensions;

        Result(List<List<String[]>> columns, List<List<String[]>> rows, Object[][] values,
                String[] columnDimensions, String[] rowDimensions) {
            this.columns = columns;
            this.rows = rows;
            this.values = values;
            this.columnDimensions = columnDimensions;
            this.rowDimensions = rowDimensions;
        }
    }

    /** Parses and evaluates a whole query (the cube named in its FROM) on the server. */
    public static Result parseMdx(OlapServer server, String mdx) {
        Matcher m = SELECT.matcher(mdx);
        if (!m.matches()) {
            throw new IllegalArgumentException("unsupported MDX: " + mdx);
        }
        return parse(server, null, m).evaluate();
    }

    private Result evaluate() {
        List<String> dims = cube.getDimensions();
        List<List<String[]>> cols = columns;
        List<List<String[]>> rws = rows;
        Object[][] values = new Object[rws.size()][cols.size()];
        // an ADMIN group member views every node of an application (a server restricts no administrator)
        boolean adminView = application != null && cube.getName().startsWith(PlanningProcesses.PERMISSION_CUBE)
                && server.isAdmin(application.getUser());
        for (int r = 0; r < rws.size(); r++) {
            for (int c = 0; c < cols.size(); c++) {
                String[] address = new String[dims.size()];
                place(dims, address, slicer);
                place(dims, address, rws.get(r));
                place(dims, address, cols.get(c));
                // Any cube dimension that the slicer and both tuples leave unset falls back to the
                // first entry of its member list. Standard MDX instead uses the hierarchy's
                // default member, which need not be the first one.
                for (int i = 0; i < address.length; i++) {
                    if (address[i] == null) {
                        List<String> members = server.dimension(dims.get(i)).getMembers();
                        if (members.isEmpty()) {
                            throw new IllegalArgumentException("dimension " + dims.get(i) + " has no members");
                        }
                        address[i] = members.get(0);
                    }
                }
                values[r][c] = adminView && "VIEW".equals(address[0]) ? "Y" : cube.get(address);
            }
        }
        return dropEmpty(cols, rws, values);
    }

    private Result dropEmpty(List<List<String[]>> cols, List<List<String[]>> rws, Object[][] values) {
        List<Integer> keepRows = new ArrayList<Integer>();
        for (int r = 0; r < rws.size(); r++) {
            if (!nonEmptyRows || !empty(values[r])) {
                keepRows.add(r);
            }
        }
        List<Integer> keepCols = new ArrayList<Integer>();
        for (int c = 0; c < cols.size(); c++) {
            boolean empty = true;
            for (int r : keepRows) {
                empty &= values[r][c] == null;
            }
            if (!nonEmptyColumns || !empty) {
                keepCols.add(c);
            }
        }
        return select(cols, rws, values, keepRows, keepCols);
    }

    private static Result select(List<List<String[]>> cols, List<List<String[]>> rws, Object[][] values,
            List<Integer> keepRows, List<Integer> keepCols) {
        List<List<String[]>> selectedCols = new ArrayList<List<String[]>>();
        for (int c : keepCols) {
            selectedCols.add(cols.get(c));
        }
        List<List<String[]>> selectedRows = new ArrayList<List<String[]>>();
        for (int r : keepRows) {
            selectedRows.add(rws.get(r));
        }
        Object[][] table = new Object[keepRows.size()][keepCols.size()];
        for (int r = 0; r < keepRows.size(); r++) {
            for (int c = 0; c < keepCols.size(); c++) {
                table[r][c] = values[keepRows.get(r)][keepCols.get(c)];
            }
        }
        return new Result(selectedCols, selectedRows, table, dimensions(cols), dimensions(rws));
    }

    /** The dimensions of a set's tuples, in tuple order. */
    private static String[] dimensions(List<List<String[]>> set) {
        List<String> out = new ArrayList<String>();
        if (!set.isEmpty()) {
            for (String[] dm : set.get(0)) {
                out.add(dm[0]);
            }
        }
        return out.toArray(new String[0]);
    }

    public IResultSetRead compute(Range rowRange, Range columnRange) {
        Result all = evaluate();
        List<Integer> keepRows = window(all.rows.size(), rowRange);
        List<Integer> keepCols = window(all.columns.size(), columnRange);
        Result part = select(all.columns, all.rows, all.values, keepRows, keepCols);
        final List<Tuple> rowTuples = new ArrayList<Tuple>();
        for (List<String[]> t : part.rows) {
            rowTuples.add(tuple(t));
        }
        final List<Tuple> colTuples = new ArrayList<Tuple>();
        for (List<String[]> t : part.columns) {
            colTuples.add(tuple(t));
        }
        final Object[][] table = part.values;
        return new IResultSetRead() {
            public IOrdinateEdgeRead getRows() {
                return edge(rowTuples);
            }

            public IOrdinateEdgeRead getColumns() {
                return edge(colTuples);
            }

            public ITableRead getTable() {
                return new ITableRead() {
                    public Cell getCell(int row, int column) {
                        Object v = table[row][column];
                        return v == null ? Cell.NULL : new Cell(v);
                    }
                };
            }
        };
    }

    private static boolean empty(Object[] row) {
        for (Object o : row) {
            if (o != null) {
                return false;
            }
        }
        return true;
    }

    private static List<Integer> window(int size, Range range) {
        List<Integer> out = new ArrayList<Integer>();
        for (int i = Math.min(range.getStart(), size); i < Math.min(range.getEnd(), size); i++) {
            out.add(i);
        }
        return out;
    }

    private static void place(List<String> dims, String[] address, List<String[]> tuple) {
        for (String[] dm : tuple) {
            for (int i = 0; i < dims.size(); i++) {
                if (dims.get(i).equalsIgnoreCase(dm[0])) {
                    address[i] = dm[1];
                }
            }
        }
    }

    private Tuple tuple(List<String[]> t) {
        List<MemberAttributes> members = new ArrayList<MemberAttributes>();
        for (String[] dm : t) {
            members.add(memberAttributes(server, dm[0], dm[1]));
        }
        return new Tuple(members);
    }

    /** A member's attributes: id [dim].[member], the member's name and caption. */
    public static MemberAttributes memberAttributes(OlapServer server, String dim, String member) {
        OlapServer.Dim d = server.findDimension(dim);
        String caption = d == null ? member : d.caption(member);
        return new MemberAttributes(new MemberID("[" + dim + "].[" + member + "]"), new DisplayStrings(member, caption));
    }

    private static IOrdinateEdgeRead edge(final List<Tuple> tuples) {
        final ITuplesRead read = new ITuplesRead() {
            public Tuple get(int i) {
                return tuples.get(i);
            }

            public int getTotalSize() {
                return tuples.size();
            }

            public Range getRange() {
                return new Range(0, tuples.size());
            }
        };
        return new IOrdinateEdgeRead() {
            public ITuplesRead getTuples() {
                return read;
            }

            public Range getRange() {
                return read.getRange();
            }

            public int getTotalSize() {
                return tuples.size();
            }
        };
    }

    public void dispose() {
    }

    public String toString() {
        return "MDX on " + cube.getName() + " of " + server.getName();
    }
}
