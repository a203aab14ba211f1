// Stand-in for one HTTP request to the BI server and its answer, the same behind its HTTP server and its servlet.
package stubs.bibus;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An HTTP request (method, path below the server's root, query, headers, body) and the answer a route sets. */
public class BiHttpExchange {
    public final String method;
    public final String path;
    public final String query;
    /** Request headers by lower-case name. */
    public final Map<String, List<String>> headers;
    public final byte[] body;

    public int status = 200;
    public String contentType = "text/plain; charset=UTF-8";
    public final Map<String, String> responseHeaders = new LinkedHashMap<>();
    public byte[] response = new byte[0];

    public BiHttpExchange(String method, String path, String query, Map<String, List<String>> headers, byte[] body) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.headers = headers;
        this.body = body;
    }

    public String header(String name) {
        List<String> v = headers.get(name.toLowerCase());
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** The query's parameters, decoded, in their order; a name without '=' has the value "". */
    public Map<String, String> parameters() {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            out.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    public void respond(int status, String contentType, String text) {
        this.status = status;
        this.contentType = contentType;
        this.response = text.getBytes(StandardCharsets.UTF_8);
    }
}
