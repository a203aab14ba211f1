// Stand-in for the BI server's semantic analysis (smarts) service (/bi/v1/smarts), a route of the BI server stand-in.
package stubs.bibus;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

/**
 * The analysis of a module, which finds nothing here (no engine): {@code POST /bi/v1/smarts/module/<id>}
 * starts one for the module of that id and answers {@code {"smartModuleUri": …/module/<id>}};
 * {@code GET …/module/<id>/progressSummary} reports it done ({@code total} and {@code processed} 0,
 * {@code status DONE}, no messages); {@code GET …/module/<id>} is its result, a smarts module
 * without datasets; {@code DELETE …/module/<id>} drops it. An id without an analysis gets 404.
 * Add it with {@link #addTo(BiServer)}.
 */
public class SmartsRoute implements BiRoute {

    public static final String MODULE = "/bi/v1/smarts/module/";

    private final Map<String, String> analyses = new ConcurrentHashMap<>();

    public static void addTo(BiServer server) {
        server.addRoute(MODULE, new SmartsRoute());
    }

    @Override
    public void serve(BiServer server, BiHttpExchange ex) throws IOException {
        String rest = ex.path.substring(MODULE.length());
        boolean progress = rest.endsWith("/progressSummary");
        String id = progress ? rest.substring(0, rest.length() - "/progressSummary".length()) : rest;
        JSONObject answer = new JSONObject();
        if ("POST".equals(ex.method) && !progress) {
            analyses.put(id, ex.query == null ? "" : ex.query);
            answer.put("smartModuleUri", MODULE + id);
        } else if (!analyses.containsKey(id)) {
            ex.respond(404, "text/plain; charset=UTF-8", "No analysis of " + id + ".");
            return;
        } else if ("DELETE".equals(ex.method)) {
            analyses.remove(id);
            ex.respond(204, "application/json", "");
            return;
        } else if (progress) {
            answer.put("total", 0);
            answer.put("processed", 0);
            answer.put("status", "DONE");
            answer.put("message", new JSONArray());
        } else {
            answer.put("datasets", new JSONArray());
        }
        ex.respond(200, "application/json; charset=UTF-8", answer.serialize());
    }
}
