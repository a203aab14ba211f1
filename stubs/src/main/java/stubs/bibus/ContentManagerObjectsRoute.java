// Stand-in for the content manager's object and data source REST API of the BI server (/bi/v1/objects, /bi/v1/datasources), a route of the BI server stand-in.
package stubs.bibus;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.DateTimeProp;
import com.norbevia.developer.schemas.bibus._3.Folder;
import com.norbevia.developer.schemas.bibus._3.Guid;
import com.norbevia.developer.schemas.bibus._3.GuidProp;
import com.norbevia.developer.schemas.bibus._3.TokenProp;
import com.norbevia.developer.schemas.bibus._3.UpdateActionEnum;

/**
 * Over the stand-in's content store, for the session of the {@code cam_passport} cookie or else the
 * anonymous user where the server allows it (401 otherwise); objects are JSON objects with
 * {@code id}, {@code type} and {@code defaultName}, the fields asked for ({@code fields=a,b}; all
 * without it) and {@code ancestors} ({@code id, type, defaultName} from the top down to the parent);
 * lists are {@code {"data": [...]}}:
 * <ul>
 * <li>{@code GET /bi/v1/objects/<id>}: the object; {@code GET …/<id>/items?types=t1,t2}: its children
 * (of those types); {@code GET …/<id>/base_module}: its newest child of type baseModule (an uploaded
 * file's: its report version's); the id {@code .my_folders} names the session account's My Folders;</li>
 * <li>{@code POST /bi/v1/objects/<id>/items}: adds a child of the body's {@code type} and
 * {@code defaultName} (if any) with the body's other fields; 201 with its {@code Location}, 400 when
 * the parent has a child of that type and name; a new report version of an uploaded file replaces its old one;</li>
 * <li>{@code PUT|GET /bi/v1/objects/<id>/data}: the object's data;</li>
 * <li>{@code PUT /bi/v1/objects/<id>}: sets the body's fields (204); {@code DELETE /bi/v1/objects/<id>}
 * or {@code /bi/v1/objects?ids=a,b}: deletes the objects with their children (204);</li>
 * <li>{@code GET /bi/v1/datasources}: every data source; {@code …/datasources/<id>/connections}: its
 * connections; {@code …/connections/<id>/signons}: a connection's signons.</li>
 * </ul>
 * Objects of the bibus types keep their bean properties; others (added here) keep their fields as
 * JSON. An unknown id gets 404. Add it with {@link #addTo(BiServer)}.
 */
public class ContentManagerObjectsRoute implements BiRoute {

    public static final String OBJECTS = "/bi/v1/objects";
    public static final String DATASOURCES = "/bi/v1/datasources";
    /** The id that names the session account's My Folders. */
    static final String MY_FOLDERS = ".my_folders";

    /** An object of a class without a bibus bean: its fields kept as JSON. */
    static final class Item extends BaseClass {
        private static final long serialVersionUID = 1L;
        final JSONObject fields = new JSONObject();
        /** The object's data (PUT …/data) and its media type. */
        byte[] data;
        String mediaType;
    }

    /** Adds the routes of the objects and the data sources. */
    public static void addTo(BiServer server) {
        ContentManagerObjectsRoute route = new ContentManagerObjectsRoute();
        server.addRoute(OBJECTS, route);
        server.addRoute(DATASOURCES, route);
    }

    @Override
    public void serve(BiServer server, BiHttpExchange ex) throws IOException, BiFault {
        String passport = ContentManagerRestRoute.passport(ex.header("cookie"));
        ContentStore.Node session = passport == null ? null : server.session(passport);
        if (session == null) {
            try {
                passport = server.logonAnonymous();
                session = server.session(passport);
                server.logoff(passport);
            } catch (BiFault refused) {
                ex.respond(401, "text/plain; charset=UTF-8", "No valid CAM passport: log on first.");
                return;
            }
        }
        Map<String, String> q = ex.parameters();
        List<String> fields = q.get("fields") == null || q.get("fields").isEmpty() ? null : Arrays.asList(q.get("fields").split(","));
        List<String> path = new ArrayList<>();
        for (String s : ex.path.substring(ex.path.startsWith(OBJECTS) ? OBJECTS.length() : DATASOURCES.length()).split("/")) {
            if (!s.isEmpty()) {
                path.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
            }
        }
        ContentStore store = server.contentStore();
        synchronized (store) {
            if (ex.path.startsWith(DATASOURCES)) {
                datasources(ex, store, session, path, fields);
            } else if ("DELETE".equals(ex.method) && path.isEmpty() && q.get("ids") != null) {
                for (String id : q.get("ids").split(",")) {
                    delete(store, session, id);
                }
                ex.respond(204, "application/json", "");
            } else if (path.isEmpty() || node(store, session, path.get(0)) == null) {
                ex.respond(404, "application/json; charset=UTF-8", error("No object " + path + "."));
            } else {
                ContentStore.Node node = node(store, session, path.get(0));
                String sub = path.size() > 1 ? path.get(1) : "";
                if ("GET".equals(ex.method) && sub.isEmpty()) {
                    answer(ex, List.of(node), fields);
                } else if ("GET".equals(ex.method) && sub.equals("items")) {
                    List<String> types = q.get("types") == null || q.get("types").isEmpty() ? null : Arrays.asList(q.get("types").split(","));
                    List<ContentStore.Node> items = new ArrayList<>();
                    for (ContentStore.Node c : node.children()) {
                        if (types == null || types.contains(c.objectClass)) {
                            items.add(c);
                        }
                    }
                    answer(ex, items, fields);
                } else if ("GET".equals(ex.method) && sub.equals("base_module")) {
                    List<ContentStore.Node> modules = new ArrayList<>();
                    for (ContentStore.Node c : node.children()) {
                        if (c.objectClass.equals("baseModule")) {
                            modules = List.of(c);
                        } else if (c.objectClass.equals("reportVersion")) {
                            // an uploaded file's: the one of its newest report version (its default output)
                            modules = new ArrayList<>();
                            for (ContentStore.Node m : c.children()) {
                                if (m.objectClass.equals("baseModule")) {
                                    modules = List.of(m);
                                }
                            }
                        }
                    }
                    if (modules.isEmpty()) {
                        ex.respond(404, "application/json; charset=UTF-8", error(node.storeId + " has no base module."));
                    } else {
                        answer(ex, modules, fields);
                    }
                } else if (sub.equals("data") && node.object() instanceof Item) {
                    data(ex, (Item) node.object());
                } else if ("POST".equals(ex.method) && sub.equals("items")) {
                    add(ex, store, session, node);
                } else if ("PUT".equals(ex.method) && sub.isEmpty()) {
                    set(node, JSONObject.parse(ex.bodyText()));
                    ex.respond(204, "application/json", "");
                } else if ("DELETE".equals(ex.method) && sub.isEmpty()) {
                    delete(store, session, node.storeId);
                    ex.respond(204, "application/json", "");
                } else {
                    ex.respond(405, "text/plain; charset=UTF-8", ex.method + " " + ex.path + " is not supported.");
                }
            }
        }
    }

    private static void datasources(BiHttpExchange ex, ContentStore store, ContentStore.Node session, List<String> path, List<String> fields) throws IOException, BiFault {
        if (!"GET".equals(ex.method)) {
            ex.respond(405, "text/plain; charset=UTF-8", ex.method + " " + ex.path + " is not supported.");
            return;
        }
        // datasources[/<id>[/connections[/<id>[/signons]]]]: each id one of those listed before it
        String[] lists = {"connections", "signons"};
        String[] classes = {"dataSourceConnection", "dataSourceSignon"};
        List<ContentStore.Node> found = new ArrayList<>(store.find("//dataSource", session));
        for (int i = 0; i < path.size(); i++) {
            ContentStore.Node n = found.size() == 1 ? found.get(0) : null;
            if (i % 2 == 0 && found.contains(node(store, session, path.get(i)))) {
                found = List.of(node(store, session, path.get(i)));
            } else if (i % 2 == 1 && i / 2 < lists.length && lists[i / 2].equals(path.get(i)) && n != null) {
                found = new ArrayList<>();
                for (ContentStore.Node c : n.children()) {
                    if (c.objectClass.equals(classes[i / 2])) {
                        found.add(c);
                    }
                }
            } else {
                ex.respond(404, "application/json; charset=UTF-8", error("No resource " + ex.path + "."));
                return;
            }
        }
        answer(ex, found, fields);
    }

    private static ContentStore.Node node(ContentStore store, ContentStore.Node session, String id) {
        try {
            if (MY_FOLDERS.equals(id)) {
                // the session account's folder My Folders, made at its first use
                Folder folder = new Folder();
                folder.setDefaultName(new TokenProp("My Folders"));
                store.add(session.searchPath(), session, new BaseClass[] {folder}, UpdateActionEnum.update);
                return store.findOne(session.searchPath() + "/folder[@name='My Folders']", session);
            }
            return store.findOne("storeID(\"" + id + "\")", session);
        } catch (BiFault unknown) {
            return null;
        }
    }

    private static void delete(ContentStore store, ContentStore.Node session, String id) throws BiFault {
        ContentStore.Node n = node(store, session, id);
        if (n != null) {
            BaseClass ref = new BaseClass();
            ref.setStoreID(new GuidProp(new Guid(n.storeId)));
            store.delete(new BaseClass[] {ref}, session);
        }
    }

    /** PUT …/data keeps the body as the object's data (201 the first time, 200 after); GET answers it (404 without). */
    private static void data(BiHttpExchange ex, Item item) throws IOException {
        if ("PUT".equals(ex.method)) {
            int status = item.data == null ? 201 : 200;
            item.data = ex.body;
            item.mediaType = ex.header("content-type");
            ex.respond(status, "application/json", "");
        } else if ("GET".equals(ex.method) && item.data != null) {
            ex.status = 200;
            ex.contentType = item.mediaType == null ? "application/octet-stream" : item.mediaType;
            ex.response = item.data;
        } else {
            ex.respond("GET".equals(ex.method) ? 404 : 405, "application/json; charset=UTF-8", error("No data " + ex.method + " " + ex.path + "."));
        }
    }

    @SuppressWarnings("unchecked")
    private static void add(BiHttpExchange ex, ContentStore store, ContentStore.Node session, ContentStore.Node parent) throws IOException, BiFault {
        JSONObject body = JSONObject.parse(ex.bodyText());
        String type = (String) body.get("type");
        String name = (String) body.get("defaultName");
        if (type == null) {
            ex.respond(400, "application/json; charset=UTF-8", error("An object needs a type."));
            return;
        }
        name = name == null ? "" : name;
        for (ContentStore.Node c : parent.children()) {
            if (c.objectClass.equals(type) && !name.isEmpty() && name.equals(c.name())) {
                ex.respond(400, "application/json; charset=UTF-8", error("An object named '" + name + "' of type " + type + " already exists."));
                return;
            }
        }
        if (type.equals("reportVersion") && parent.objectClass.equals("uploadedFile")) {
            // an uploaded file keeps one version of its data: the new one takes the place of the old
            for (ContentStore.Node c : new ArrayList<>(parent.children())) {
                if (c.objectClass.equals(type)) {
                    delete(store, session, c.storeId);
                }
            }
        }
        Item item = new Item();
        item.setDefaultName(new TokenProp(name));
        item.setCreationTime(new DateTimeProp(Calendar.getInstance()));
        item.setModificationTime(item.getCreationTime());
        ContentStore.Node node = store.addChild(parent, item, type, name);
        set(node, body);
        ex.responseHeaders.put("Location", OBJECTS + "/" + node.storeId);
        ex.respond(201, "application/json; charset=UTF-8", "");
    }

    /** Sets the fields of a JSON body on an object (its name too); the store's own fields stay. */
    @SuppressWarnings("unchecked")
    private static void set(ContentStore.Node node, JSONObject body) {
        node.object().setModificationTime(new DateTimeProp(Calendar.getInstance()));
        for (Object k : body.keySet()) {
            String key = (String) k;
            Object v = body.get(key);
            if (key.equals("defaultName") && v instanceof String) {
                node.name = (String) v;
                node.object().setDefaultName(new TokenProp((String) v));
            } else if (!key.equals("id") && !key.equals("type") && !key.equals("ancestors") && node.object() instanceof Item) {
                ((Item) node.object()).fields.put(key, v);
            }
        }
    }

    private static void answer(BiHttpExchange ex, List<ContentStore.Node> nodes, List<String> fields) throws IOException {
        JSONArray data = new JSONArray();
        for (ContentStore.Node n : nodes) {
            data.add(json(n, fields));
        }
        JSONObject o = new JSONObject();
        o.put("data", data);
        ex.respond(200, "application/json; charset=UTF-8", o.serialize());
    }

    @SuppressWarnings("unchecked")
    static JSONObject json(ContentStore.Node n, List<String> fields) {
        JSONObject o = new JSONObject();
        o.put("id", n.storeId);
        o.put("type", n.objectClass);
        if (!n.name().isEmpty()) {
            o.put("defaultName", n.name());
        }
        Map<String, Object> values = new LinkedHashMap<>();
        for (String p : ContentStore.properties(n.object().getClass()).keySet()) {
            Object v = value(ContentStore.getProp(n.object(), p));
            if (v != null && !p.equals("defaultName") && !p.equals("searchPath") && !p.equals("storeID")) {
                values.put(p, v);
            }
        }
        if (n.object() instanceof Item) {
            values.putAll(((Item) n.object()).fields);
        }
        JSONArray ancestors = new JSONArray();
        for (ContentStore.Node a = n.parent; a != null && a.parent != null; a = a.parent) {
            JSONObject ao = new JSONObject();
            ao.put("id", a.storeId);
            ao.put("type", a.objectClass);
            ao.put("defaultName", a.name());
            ancestors.add(0, ao);
        }
        values.put("ancestors", ancestors);
        if (fields != null) {
            values.put("searchPath", n.searchPath());
        }
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (fields == null || fields.contains(e.getKey())) {
                o.put(e.getKey(), e.getValue());
            }
        }
        return o;
    }

    /** The JSON value of a bibus property (its getValue: text, number, boolean, time), or null. */
    private static Object value(Object prop) {
        if (prop == null) {
            return null;
        }
        Object v;
        try {
            v = prop.getClass().getMethod("getValue").invoke(prop);
        } catch (ReflectiveOperationException notASimpleProp) {
            return null;
        }
        if (v instanceof Calendar) {
            return ((Calendar) v).toInstant().toString();
        }
        return v instanceof String || v instanceof Boolean || v instanceof Number ? v : null;
    }

    @SuppressWarnings("unchecked")
    private static String error(String message) throws IOException {
        JSONObject o = new JSONObject();
        o.put("message", message);
        return o.serialize();
    }
}
