// Stand-in for the knowledge catalog service that catalog (wkc) data source connections name (its logon and data source types), served as a route of the BI server stand-in.
package stubs.bibus;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

/**
 * Below its prefix (a catalog connection's URL is {@code jdbc:wkc:<server root><prefix>}):
 * <ul>
 * <li>{@code GET v1/preauth/validateAuth} with Basic credentials: logs on to the BI server with
 * them (an account of any of its namespaces) and answers
 * {@code {"_messageCode_": "success", "accessToken": <the session's passport>}}; 401 with
 * {@code "_messageCode_": "error"} for credentials that no account takes;</li>
 * <li>{@code GET v2/datasource_types} with that token as a Bearer: the data source types the
 * catalog knows, {@code {"resources": []}} (none registered here); 401 without a valid token.</li>
 * </ul>
 * Add it with {@code server.addRoute(prefix, new CatalogServiceRoute(prefix))}.
 */
public class CatalogServiceRoute implements BiRoute {

    private final String prefix;

    public CatalogServiceRoute(String prefix) {
        this.prefix = prefix.endsWith("/") ? prefix : prefix + "/";
    }

    @Override
    public void serve(BiServer server, BiHttpExchange ex) throws IOException {
        String resource = ex.path.startsWith(prefix) ? ex.path.substring(prefix.length()) : "";
        String authorization = ex.header("authorization");
        JSONObject answer = new JSONObject();
        if ("v1/preauth/validateAuth".equals(resource)) {
            String token = logon(server, authorization);
            answer.put("_messageCode_", token == null ? "error" : "success");
            if (token != null) {
                answer.put("accessToken", token);
            }
            ex.respond(token == null ? 401 : 200, "application/json; charset=UTF-8", answer.serialize());
        } else if ("v2/datasource_types".equals(resource)) {
            if (authorization == null || !authorization.startsWith("Bearer ") || server.session(authorization.substring(7)) == null) {
                ex.respond(401, "application/json; charset=UTF-8", "{\"_messageCode_\":\"error\"}");
                return;
            }
            answer.put("resources", new JSONArray());
            ex.respond(200, "application/json; charset=UTF-8", answer.serialize());
        } else {
            ex.respond(404, "text/plain; charset=UTF-8", "No resource " + ex.path + ".");
        }
    }

    /** The passport of a session for Basic credentials that an account of the server takes, or null. */
    private static String logon(BiServer server, String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        String[] user;
        try {
            user = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
        } catch (IllegalArgumentException notBase64) {
            return null;
        }
        for (String namespace : server.namespaces()) {
            try {
                return user.length == 2 ? server.logon(namespace, user[0], user[1]) : null;
            } catch (BiFault refused) {
                // not an account of this namespace
            }
        }
        return null;
    }
}
