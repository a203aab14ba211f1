// Stand-in for the parts of the content manager's REST API that the repository service asks (the caller's tenant, capabilities and identities, a data source's connection, an object's permissions), a route of the BI server stand-in.
package stubs.bibus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.norbevia.developer.schemas.bibus._3.AccessEnum;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.DataSourceConnection;
import com.norbevia.developer.schemas.bibus._3.Group;
import com.norbevia.developer.schemas.bibus._3.Permission;
import com.norbevia.developer.schemas.bibus._3.Policy;
import com.norbevia.developer.schemas.bibus._3.Role;
import com.norbevia.developer.schemas.bibus._3.SecuredFeature;
import com.norbevia.developer.schemas.bibus._3.SecuredFunction;

/**
 * For the session of the {@code cam_passport} cookie (401 without one), JSON arrays:
 * <ul>
 * <li>{@code GET /p2pd/cm/1.0/objects/~~/tenantID}: the user's tenant (none: "");</li>
 * <li>{@code GET …/~~/userCapabilities}: {@code canViewContentInRepository} (every user has it);</li>
 * <li>{@code GET …/~~/identities}: the CAMIDs of the account, {@code ::Everyone} and the groups and
 * roles that list the account;</li>
 * <li>{@code GET /p2pd/cm/1.0/functions/defaultRepositoryConnection?id=<storeID>}: the data source
 * connection (objectClass, connectionString, tenantID) of that data source, or that connection
 * itself;</li>
 * <li>{@code GET /p2pd/cm/1.0/objects/<storeID>/permissions} (through {@link ContentManagerRestRoute}):
 * the permissions that the nearest policies on the object's path grant the session and do not deny
 * it (to its account, {@code ::Everyone} or a group or role listing it); without policies, all.</li>
 * </ul>
 * and the user profile service's {@code GET /bi/v1/users/~/capabilities}, for that session or else the
 * anonymous user's where the server allows it: {@code {"userCapabilities": [...]}}, the names of the
 * secured functions and features below {@code /capability} that the session may execute.
 * Add it with {@link #addTo(BiServer)}.
 */
public class ContentManagerRepositoryRoute implements BiRoute {

    public static final String OBJECTS = ContentManagerRestRoute.PREFIX + "~~/";
    public static final String FUNCTIONS = "/p2pd/cm/1.0/functions/";
    public static final String USER_CAPABILITIES = "/bi/v1/users/~/capabilities";

    private static final List<String> ALL_PERMISSIONS = Arrays.asList("read", "write", "execute", "setPolicy", "traverse");

    /** Adds the routes of the session's properties and of the functions. */
    public static void addTo(BiServer server) {
        ContentManagerRepositoryRoute route = new ContentManagerRepositoryRoute();
        for (String property : new String[] {"tenantID", "userCapabilities", "identities"}) {
            server.addRoute(OBJECTS + property, route);
        }
        server.addRoute(FUNCTIONS, route);
        server.addRoute(USER_CAPABILITIES, route);
    }

    @Override
    public void serve(BiServer server, BiHttpExchange ex) throws IOException, BiFault {
        String passport = ContentManagerRestRoute.passport(ex.header("cookie"));
        ContentStore.Node session = passport == null ? null : server.session(passport);
        if (session == null && ex.path.equals(USER_CAPABILITIES)) {
            passport = server.logonAnonymous();
            session = server.session(passport);
            server.logoff(passport);
        }
        if (session == null) {
            ex.respond(401, "text/plain; charset=UTF-8", "No valid CAM passport: log on first.");
            return;
        }
        JSONArray answer = new JSONArray();
        if (ex.path.equals(OBJECTS + "tenantID")) {
            answer.add("");
        } else if (ex.path.equals(OBJECTS + "userCapabilities")) {
            answer.add("canViewContentInRepository");
        } else if (ex.path.equals(USER_CAPABILITIES)) {
            JSONObject capabilities = new JSONObject();
            capabilities.put("userCapabilities", capabilities(server, server.contentStore().root(), session, new JSONArray()));
            ex.respond(200, "application/json; charset=UTF-8", capabilities.serialize());
            return;
        } else if (ex.path.equals(OBJECTS + "identities")) {
            answer.addAll(identities(server, session));
        } else if (ex.path.equals(FUNCTIONS + "defaultRepositoryConnection")) {
            ContentStore.Node connection = connection(server, ex.parameters().get("id"), session);
            if (connection == null) {
                ex.respond(404, "text/plain; charset=UTF-8", "No data source connection " + ex.parameters().get("id") + ".");
                return;
            }
            answer.add(json(connection));
        } else {
            ex.respond(404, "text/plain; charset=UTF-8", "No resource " + ex.path + ".");
            return;
        }
        ex.respond(200, "application/json; charset=UTF-8", answer.serialize());
    }

    /** Answers {@code <storeID>/permissions} of an object for a session. */
    static void permissions(BiServer server, BiHttpExchange ex, ContentStore.Node node, ContentStore.Node session) throws IOException {
        JSONArray answer = new JSONArray();
        answer.addAll(permissionsOf(server, node, session));
        ex.respond(200, "application/json; charset=UTF-8", answer.serialize());
    }

    /** The permissions that the nearest policies on the object's path grant the session and do not deny it; without policies, all. */
    static Set<String> permissionsOf(BiServer server, ContentStore.Node node, ContentStore.Node session) {
        Set<String> holders = new LinkedHashSet<>();
        for (String camId : identities(server, session)) {
            holders.add("CAMID(\"" + camId + "\")");
        }
        for (ContentStore.Node n = node; n != null; n = n.parent) {
            Policy[] policies = n.object().getPolicies() == null ? null : n.object().getPolicies().getValue();
            if (policies == null || policies.length == 0) {
                continue;
            }
            Set<String> granted = new LinkedHashSet<>();
            Set<String> denied = new LinkedHashSet<>();
            for (Policy p : policies) {
                String holder = p.getSecurityObject() == null || p.getSecurityObject().getSearchPath() == null ? null
                        : p.getSecurityObject().getSearchPath().getValue();
                for (int i = 0; holders.contains(holder) && p.getPermissions() != null && i < p.getPermissions().length; i++) {
                    Permission perm = p.getPermissions()[i];
                    (AccessEnum.deny.equals(perm.getAccess()) ? denied : granted).add(perm.getName());
                }
            }
            granted.removeAll(denied);
            return granted;
        }
        return new LinkedHashSet<>(ALL_PERMISSIONS);
    }

    /** Adds the names of the secured functions and features below a node that the session may execute. */
    @SuppressWarnings("unchecked")
    private static JSONArray capabilities(BiServer server, ContentStore.Node n, ContentStore.Node session, JSONArray names) {
        if ((n.object() instanceof SecuredFunction || n.object() instanceof SecuredFeature)
                && permissionsOf(server, n, session).contains("execute")) {
            names.add(n.name());
        }
        for (ContentStore.Node c : n.children()) {
            capabilities(server, c, session, names);
        }
        return names;
    }

    /** The account's CAMID, ::Everyone, and those of the groups and roles whose members list the account. */
    static List<String> identities(BiServer server, ContentStore.Node session) {
        List<String> ids = new ArrayList<>();
        if (session.camId != null) {
            ids.add(session.camId);
        }
        ids.add("::Everyone");
        collectMemberships(server.contentStore().root(), session, ids);
        return ids;
    }

    private static void collectMemberships(ContentStore.Node n, ContentStore.Node account, List<String> ids) {
        BaseClass o = n.object();
        BaseClass[] members = o instanceof Group && ((Group) o).getMembers() != null ? ((Group) o).getMembers().getValue()
                : o instanceof Role && ((Role) o).getMembers() != null ? ((Role) o).getMembers().getValue() : null;
        for (int i = 0; members != null && n.camId != null && i < members.length; i++) {
            if (members[i].getSearchPath() != null && account.searchPath().equals(members[i].getSearchPath().getValue())
                    && !ids.contains(n.camId)) {
                ids.add(n.camId);
            }
        }
        for (ContentStore.Node c : n.children()) {
            collectMemberships(c, account, ids);
        }
    }

    private static ContentStore.Node connection(BiServer server, String id, ContentStore.Node session) {
        ContentStore.Node node;
        try {
            node = id == null ? null : server.contentStore().findOne("storeID(\"" + id + "\")", session);
        } catch (BiFault unknown) {
            return null;
        }
        if (node != null && node.object() instanceof DataSourceConnection) {
            return node;
        }
        for (ContentStore.Node c : node == null ? new ArrayList<ContentStore.Node>() : node.children()) {
            if (c.object() instanceof DataSourceConnection) {
                return c;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static JSONObject json(ContentStore.Node connection) {
        JSONObject o = new JSONObject();
        DataSourceConnection c = (DataSourceConnection) connection.object();
        o.put("objectClass", "dataSourceConnection");
        o.put("storeID", connection.storeId);
        o.put("connectionString", c.getConnectionString() == null ? null : c.getConnectionString().getValue());
        o.put("tenantID", "");
        return o;
    }
}
