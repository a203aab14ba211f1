// Stand-in for the platform's dataset service (/bi/v1/datasets/<module id>/data), a REST route of the BI server stand-in:
// a module's member query run on the module's tables, kept here as CSV text or an uploaded file's Parquet outputs.
package stubs.bibus;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.apache.hadoop.fs.Path;
import org.apache.parquet.example.data.Group;
import org.apache.parquet.hadoop.ParquetReader;
import org.apache.parquet.hadoop.example.GroupReadSupport;

/**
 * {@code POST /bi/v1/datasets/<module id>/data} runs a member query spec on the module's data: the
 * distinct values of the column that the first data item's {@code itemId} names
 * ({@code <table>.<column>}), kept by a detail filter ({@code contains}, ignoring case when asked) and the
 * selection's {@code keep} actions (a {@code set} of member unique names, a {@code contains}
 * {@code filter}), sorted by an {@code order} action (numbers as numbers, text ignoring case), from {@code offset} up
 * to {@code limit}. It answers {@code {"dataItems":[{"items":[{"t":[{"u":"<item>->[<value>]","d":"<value>"}]}]}]}};
 * an unknown module, table or column gets 404 and an action it does not run 400, as
 * {@code {"errors":[{"code","message"}]}}. Tables are added with {@link #put}, or are an uploaded file's (the
 * module id its store id): its Parquet outputs in the content store; the route with {@link #addTo(BiServer)}.
 */
public class DatasetDataRoute implements BiRoute {

    public static final String PREFIX = "/bi/v1/datasets";

    /** Module id, then table name (any case), then the table's rows with the header as the first row. */
    private final Map<String, Map<String, List<List<String>>>> tables = new ConcurrentHashMap<>();

    public static DatasetDataRoute addTo(BiServer server) {
        DatasetDataRoute route = new DatasetDataRoute();
        server.addRoute(PREFIX, route);
        return route;
    }

    /** Keeps a table of the module's data: CSV text with a header row. */
    public void put(String moduleId, String table, String csv) throws IOException {
        List<List<String>> rows = new ArrayList<>();
        try (CSVParser parser = CSVFormat.DEFAULT.parse(new StringReader(csv))) {
            for (CSVRecord record : parser) {
                rows.add(record.toList());
            }
        }
        tables.computeIfAbsent(moduleId, k -> new ConcurrentHashMap<>()).put(table.toUpperCase(Locale.ROOT), rows);
    }

    @Override
    public void serve(BiServer server, BiHttpExchange ex) throws IOException {
        String[] parts = ex.path.substring(PREFIX.length()).split("/");
        if (!"POST".equals(ex.method) || parts.length != 3 || !"data".equals(parts[2])) {
            error(ex, 404, "NOT_FOUND", "No dataset resource " + ex.path);
            return;
        }
        JSONObject spec;
        try {
            spec = JSONObject.parse(ex.bodyText());
        } catch (IOException e) {
            error(ex, 400, "INVALID_SPEC", "Not a JSON object: " + e.getMessage());
            return;
        }
        Map<String, List<List<String>>> module = tables.containsKey(parts[1]) ? tables.get(parts[1]) : uploaded(server, parts[1]);
        JSONObject dataItem = (JSONObject) ((JSONArray) spec.get("dataItems")).get(0);
        String itemId = (String) dataItem.get("itemId");
        int dot = itemId.indexOf('.');
        List<List<String>> rows = module == null || dot < 0 ? null : module.get(itemId.substring(0, dot).toUpperCase(Locale.ROOT));
        int column = rows == null ? -1 : indexOf(rows.get(0), itemId.substring(itemId.lastIndexOf('.') + 1));
        if (column < 0) {
            error(ex, 404, "NOT_FOUND", "No data for " + itemId + " in dataset " + parts[1]);
            return;
        }
        List<String> values = new ArrayList<>(new LinkedHashSet<>(columnValues(rows, column)));
        JSONArray filters = (JSONArray) spec.get("filters");
        for (Object f : filters == null ? new JSONArray() : filters) {
            JSONObject expression = (JSONObject) ((JSONObject) f).get("expression");
            if (!"contains".equals(expression.get("operator"))) {
                error(ex, 400, "UNSUPPORTED_FILTER", "Only contains filters are run: " + expression);
                return;
            }
            values.removeIf(v -> !contains(v, expression));
        }
        JSONArray selection = (JSONArray) dataItem.get("selection");
        for (Object a : selection == null ? new JSONArray() : selection) {
            JSONObject action = (JSONObject) a;
            JSONObject filter = (JSONObject) action.get("filter");
            if ("keep".equals(action.get("operation")) && action.get("set") != null) {
                Set<Object> keep = new LinkedHashSet<>((JSONArray) action.get("set"));
                values.removeIf(v -> !keep.contains(uniqueName(itemId, v)));
            } else if ("keep".equals(action.get("operation")) && filter != null && "contains".equals(filter.get("operator"))) {
                values.removeIf(v -> !contains(v, filter));
            } else if ("order".equals(action.get("operation")) && action.get("sort") != null) {
                Comparator<String> order = values.stream().allMatch(DatasetDataRoute::isNumber)
                        ? Comparator.comparingDouble(Double::parseDouble) : String.CASE_INSENSITIVE_ORDER;
                boolean desc = "desc".equals(((JSONObject) action.get("sort")).get("type"));
                values.sort(desc ? order.reversed() : order);
            } else {
                error(ex, 400, "UNSUPPORTED_ACTION", "Not run on a table column: " + action);
                return;
            }
        }
        int offset = spec.get("offset") == null ? 0 : ((Number) spec.get("offset")).intValue();
        int limit = spec.get("limit") == null ? values.size() : ((Number) spec.get("limit")).intValue();
        JSONArray items = new JSONArray();
        for (String v : values.subList(Math.min(offset, values.size()), Math.min(offset + Math.max(limit, 0), values.size()))) {
            JSONObject member = new JSONObject();
            member.put("u", uniqueName(itemId, v));
            member.put("d", v);
            JSONArray t = new JSONArray();
            t.add(member);
            JSONObject tuple = new JSONObject();
            tuple.put("t", t);
            items.add(tuple);
        }
        JSONObject result = new JSONObject();
        result.put("id", dataItem.get("id"));
        result.put("items", items);
        JSONArray dataItems = new JSONArray();
        dataItems.add(result);
        JSONObject answer = new JSONObject();
        answer.put("dataItems", dataItems);
        ex.respond(200, "application/json", answer.toString());
    }

    /**
     * An uploaded file's tables: the Parquet outputs of its newest report version in the server's
     * content store (as the modelling service puts them), each by its name; null for another id.
     */
    private static Map<String, List<List<String>>> uploaded(BiServer server, String id) throws IOException {
        ContentStore.Node version = null;
        try {
            for (ContentStore.Node c : server.contentStore().findOne("storeID(\"" + id + "\")", null).children()) {
                version = c.objectClass.equals("reportVersion") ? c : version;
            }
        } catch (BiFault unknown) {
            return null;
        }
        Map<String, List<List<String>>> out = new ConcurrentHashMap<>();
        for (ContentStore.Node o : version == null ? List.<ContentStore.Node>of() : version.children()) {
            byte[] data = o.object() instanceof ContentManagerObjectsRoute.Item ? ((ContentManagerObjectsRoute.Item) o.object()).data : null;
            if (o.objectClass.equals("output") && data != null) {
                java.nio.file.Path file = Files.createTempFile("dataset", ".parquet");
                List<List<String>> rows = new ArrayList<>();
                try {
                    Files.write(file, data);
                    try (ParquetReader<Group> reader = ParquetReader.builder(new GroupReadSupport(), new Path(file.toString())).build()) {
                        for (Group g = reader.read(); g != null; g = reader.read()) {
                            List<String> header = new ArrayList<>();
                            List<String> row = new ArrayList<>();
                            for (int i = 0; i < g.getType().getFieldCount(); i++) {
                                header.add(g.getType().getFieldName(i));
                                row.add(g.getFieldRepetitionCount(i) == 0 ? "" : g.getValueToString(i, 0));
                            }
                            if (rows.isEmpty()) {
                                rows.add(header);
                            }
                            rows.add(row);
                        }
                    }
                } finally {
                    Files.deleteIfExists(file);
                }
                if (!rows.isEmpty()) {
                    out.put(o.name().toUpperCase(Locale.ROOT), rows);
                }
            }
        }
        return out;
    }

    private static int indexOf(List<String> header, String column) {
        for (int i = 0; i < header.size(); i++) {
            if (header.get(i).equalsIgnoreCase(column)) {
                return i;
            }
        }
        return -1;
    }

    private static List<String> columnValues(List<List<String>> rows, int column) {
        List<String> values = new ArrayList<>();
        for (List<String> row : rows.subList(1, rows.size())) {
            values.add(column < row.size() ? row.get(column) : "");
        }
        return values;
    }

    /** A {@code contains} expression on the members' display values. */
    private static boolean contains(String value, JSONObject expression) {
        String text = String.valueOf(((JSONArray) expression.get("values")).get(0));
        return Boolean.TRUE.equals(expression.get("ignoreCase"))
                ? value.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT)) : value.contains(text);
    }

    private static boolean isNumber(String v) {
        try {
            Double.parseDouble(v);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String uniqueName(String itemId, String value) {
        return itemId + "->[" + value + "]";
    }

    private static void error(BiHttpExchange ex, int status, String code, String message) {
        JSONObject error = new JSONObject();
        error.put("code", code);
        error.put("message", message);
        JSONArray errors = new JSONArray();
        errors.add(error);
        JSONObject answer = new JSONObject();
        answer.put("errors", errors);
        ex.respond(status, "application/json", answer.toString());
    }
}
