// Stand-in for the content manager's REST API of the BI server (the objects that repository plugins read), a route of the BI server stand-in.
package stubs.bibus;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.DateTimeProp;
import com.norbevia.developer.schemas.bibus._3.Output;
import com.norbevia.developer.schemas.bibus._3.StringProp;

/**
 * The content manager's REST API over the stand-in's content store, for the session whose passport
 * the {@code cam_passport} cookie holds (401 without one). Below its prefix (by default
 * {@code /p2pd/cm/1.0/objects/}: the REST URL of the shipped install's content manager), added with {@code server.addRoute(PREFIX, new ContentManagerRestRoute(PREFIX))}):
 * <ul>
 * <li>{@code GET <storeID>/children?objectClass=c&name=n&skipObjects=s&maxObjects=m}: the object's
 * children (of that class, with that name), a JSON array;</li>
 * <li>{@code GET <storeID>/outputs}: the outputs of a report version;</li>
 * <li>{@code GET <storeID>/defaultOutput?formatHint=f&localeHint=l}: the output of a report's newest
 * version of that format and locale (else its first output);</li>
 * <li>{@code GET <storeID>/permissions}: the session's permissions on the object (see
 * {@link ContentManagerRepositoryRoute});</li>
 * <li>{@code GET <storeID>/data}: an output's content, with its data type as content type and an
 * {@code ETag}; 304 without a body when {@code If-None-Match} names that tag; 403 for a session
 * without the {@code read} permission on it.</li>
 * </ul>
 * An object is {@code storeID, defaultName, objectClass, creationTime, modificationTime} (times in
 * UTC, xsd:dateTime) and, for an output, {@code format, dataType, locale, burstKey, dataSize,
 * dataPathInfo} (the path of its data below the server's root). An unknown store ID gets 404.
 */
public class ContentManagerRestRoute implements BiRoute {

    /** The prefix used when the route is added without naming one. */
    public static final String PREFIX = "/p2pd/cm/1.0/objects/";

    private final String prefix;

    public ContentManagerRestRoute() {
        this(PREFIX);
    }

    public ContentManagerRestRoute(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public void serve(BiServer server, BiHttpExchange ex) throws IOException, BiFault {
        ContentStore.Node session = server.session(passport(ex.header("cookie")));
        if (session == null) {
            ex.respond(401, "text/plain; charset=UTF-8", "No valid CAM passport: log on first.");
            return;
        }
        if (!"GET".equals(ex.method)) {
            ex.respond(405, "text/plain; charset=UTF-8", ex.method + " is not supported.");
            return;
        }
        String rest = ex.path.substring(prefix.length());
        int slash = rest.indexOf('/');
        String id = slash < 0 ? rest : rest.substring(0, slash);
        String resource = slash < 0 ? "" : rest.substring(slash + 1);
        Set<ContentStore.Node> found;
        try {
            found = server.contentStore().find("storeID(\"" + id + "\")", session);
        } catch (BiFault unknown) {
            found = java.util.Collections.emptySet();
        }
        if (found.isEmpty()) {
            ex.respond(404, "text/plain; charset=UTF-8", "No object has the store ID " + id + ".");
            return;
        }
        ContentStore.Node node = found.iterator().next();
        Map<String, String> q = ex.parameters();
        switch (resource) {
            case "children":
                answer(ex, page(children(node, q.get("objectClass"), q.get("name")), q));
                break;
            case "outputs":
                answer(ex, page(children(node, "output", null), q));
                break;
            case "defaultOutput":
                answer(ex, defaultOutput(node, q.get("formatHint"), q.get("localeHint")));
                break;
            case "data":
                if (!ContentManagerRepositoryRoute.permissionsOf(server, node, session).contains("read")) {
                    ex.respond(403, "text/plain; charset=UTF-8", session.searchPath() + " may not read " + id + ".");
                    break;
                }
                data(ex, node);
                break;
            case "permissions":
                ContentManagerRepositoryRoute.permissions(server, ex, node, session);
                break;
            default:
                ex.respond(404, "text/plain; charset=UTF-8", "No resource " + resource + " for " + id + ".");
        }
    }

    private static List<ContentStore.Node> children(ContentStore.Node node, String objectClass, String name) {
        List<ContentStore.Node> out = new ArrayList<>();
        for (ContentStore.Node c : node.children()) {
            if ((objectClass == null || objectClass.isEmpty() || objectClass.equals(c.objectClass))
                    && (name == null || name.isEmpty() || name.equals(c.name()))) {
                out.add(c);
            }
        }
        return out;
    }

    private static List<ContentStore.Node> page(List<ContentStore.Node> nodes, Map<String, String> q) {
        int skip = number(q.get("skipObjects"), 0);
        int max = number(q.get("maxObjects"), Integer.MAX_VALUE);
        int from = Math.min(skip, nodes.size());
        return nodes.subList(from, (int) Math.min(nodes.size(), (long) from + max));
    }

    /** The newest version's output of the hinted format and locale, else its first output. */
    private static List<ContentStore.Node> defaultOutput(ContentStore.Node report, String format, String locale) {
        ContentStore.Node newest = null;
        for (ContentStore.Node v : children(report, "reportVersion", null)) {
            if (newest == null || time(v.object().getCreationTime()) >= time(newest.object().getCreationTime())) {
                newest = v;
            }
        }
        List<ContentStore.Node> out = new ArrayList<>();
        if (newest == null) {
            return out;
        }
        List<ContentStore.Node> outputs = children(newest, "output", null);
        for (ContentStore.Node o : outputs) {
            Output output = (Output) o.object();
            if ((format == null || format.isEmpty() || format.equalsIgnoreCase(text(output.getFormat())))
                    && (locale == null || locale.isEmpty() || locale.equalsIgnoreCase(text(output.getLocale())))) {
                out.add(o);
                return out;
            }
        }
        if (!outputs.isEmpty()) {
            out.add(outputs.get(0));
        }
        return out;
    }

    private void data(BiHttpExchange ex, ContentStore.Node node) {
        if (!(node.object() instanceof Output) || ((Output) node.object()).getData() == null
                || ((Output) node.object()).getData().getValue() == null) {
            ex.respond(404, "text/plain; charset=UTF-8", node.searchPath() + " has no data.");
            return;
        }
        Output output = (Output) node.object();
        String etag = "\"" + node.storeId + "-" + Integer.toHexString(java.util.Arrays.hashCode(output.getData().getValue())) + "\"";
        ex.responseHeaders.put("ETag", etag);
        String type = text(output.getDataType());
        ex.contentType = type == null ? "application/octet-stream" : type;
        if (etag.equals(ex.header("if-none-match"))) {
            ex.status = 304;
            return;
        }
        ex.status = 200;
        ex.response = output.getData().getValue();
    }

    private void answer(BiHttpExchange ex, List<ContentStore.Node> nodes) throws IOException {
        JSONArray array = new JSONArray();
        for (ContentStore.Node n : nodes) {
            array.add(json(n));
        }
        ex.respond(200, "application/json; charset=UTF-8", array.serialize());
    }

    @SuppressWarnings("unchecked")
    private JSONObject json(ContentStore.Node n) {
        JSONObject o = new JSONObject();
        BaseClass b = n.object();
        o.put("storeID", n.storeId);
        o.put("defaultName", n.name());
        o.put("objectClass", n.objectClass);
        putTime(o, "creationTime", b.getCreationTime());
        putTime(o, "modificationTime", b.getModificationTime());
        if (b instanceof Output) {
            Output out = (Output) b;
            putText(o, "format", out.getFormat());
            putText(o, "dataType", out.getDataType());
            putText(o, "locale", out.getLocale());
            putText(o, "burstKey", out.getBurstKey());
            if (out.getData() != null && out.getData().getValue() != null) {
                o.put("dataSize", Long.valueOf(out.getData().getValue().length));
            }
            o.put("dataPathInfo", prefix + n.storeId + "/data");
        }
        return o;
    }

    @SuppressWarnings("unchecked")
    private static void putText(JSONObject o, String key, StringProp p) {
        if (text(p) != null) {
            o.put(key, text(p));
        }
    }

    @SuppressWarnings("unchecked")
    private static void putTime(JSONObject o, String key, DateTimeProp p) {
        if (p != null && p.getValue() != null) {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            o.put(key, f.format(p.getValue().getTime()));
        }
    }

    private static String text(StringProp p) {
        return p == null ? null : p.getValue();
    }

    private static long time(DateTimeProp p) {
        Calendar c = p == null ? null : p.getValue();
        return c == null ? Long.MIN_VALUE : c.getTimeInMillis();
    }

    private static int number(String s, int dflt) {
        try {
            return s == null || s.isEmpty() ? dflt : Math.max(0, Integer.parseInt(s));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** The passport of a Cookie header's cam_passport (quoted or not), or null. */
    static String passport(String cookie) {
        if (cookie == null) {
            return null;
        }
        for (String part : cookie.split(";")) {
            String p = part.trim();
            if (p.startsWith("cam_passport=")) {
                String v = p.substring("cam_passport=".length());
                return v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }
}
