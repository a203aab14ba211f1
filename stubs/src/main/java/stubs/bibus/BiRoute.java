// Stand-in for a REST resource of the BI server: the extension point where REST routes are added.
package stubs.bibus;

import java.io.IOException;

/** Answers the HTTP requests under the path prefix it was added with (BiServer.addRoute). */
public interface BiRoute {
    void serve(BiServer server, BiHttpExchange exchange) throws IOException, BiFault;
}
