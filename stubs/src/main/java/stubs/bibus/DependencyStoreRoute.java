// Stand-in for the platform's dependency store (/bi/v1/dependencies), a REST route of the BI server stand-in: what a
// modelling service response depended on, kept under the ETag it was sent with.
package stubs.bibus;

import com.ibm.json.java.JSONObject;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * {@code POST /bi/v1/dependencies} keeps the posted JSON object under a new ETag and answers 201
 * with its {@code Location}; {@code GET …/<etag>} answers it (404 when there is none) and
 * {@code DELETE …/<etag>} forgets it (204; 404 when there is none). Add it with {@link #addTo(BiServer)}.
 */
public class DependencyStoreRoute implements BiRoute {

    public static final String PREFIX = "/bi/v1/dependencies";

    private final Map<String, String> dependencies = new ConcurrentHashMap<>();

    public static void addTo(BiServer server) {
        server.addRoute(PREFIX, new DependencyStoreRoute());
    }

    @Override
    public void serve(BiServer server, BiHttpExchange ex) throws IOException {
        String rest = ex.path.substring(PREFIX.length());
        String etag = rest.startsWith("/") ? rest.substring(1) : rest;
        if ("POST".equals(ex.method) && etag.isEmpty()) {
            JSONObject body;
            try {
                body = JSONObject.parse(ex.bodyText());
            } catch (IOException e) {
                ex.respond(400, "text/plain; charset=UTF-8", "Not a JSON object: " + e.getMessage());
                return;
            }
            String id = UUID.randomUUID().toString();
            dependencies.put(id, body.toString());
            ex.responseHeaders.put("Location", PREFIX + "/" + id);
            ex.respond(201, "application/json", "{}");
        } else if ("GET".equals(ex.method) && dependencies.containsKey(etag)) {
            ex.respond(200, "application/json", dependencies.get(etag));
        } else if ("DELETE".equals(ex.method) && dependencies.remove(etag) != null) {
            ex.status = 204;
        } else {
            ex.respond(404, "text/plain; charset=UTF-8", "No dependencies " + etag);
        }
    }
}
