// Stand-in for the BI server in the web application: its SOAP endpoint and REST routes behind one servlet.
package stubs.bibus;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves one BiServer (see BiServer.serveHttp) with the platform's REST routes (BiServer.addPlatformRoutes),
 * whose paths {@code /bi/v1/…} are this servlet's own; other routes are below its path. Init parameters: {@code accounts}, a file of
 * {@code namespace:user:password} lines (read by BiServer.loadAccounts), and {@code anonymous}
 * ({@code true} allows calls without a logon). The server is the servlet context attribute
 * {@code stubs.bibus.BiServer}, where other web application code may fill it.
 */
public class BiServerServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;
    private transient BiServer server;

    @Override
    public void init() throws ServletException {
        server = new BiServer();
        server.addPlatformRoutes();
        server.setAnonymousAccess(Boolean.parseBoolean(getInitParameter("anonymous")));
        String accounts = getInitParameter("accounts");
        if (accounts != null && !accounts.isEmpty()) {
            try {
                server.loadAccounts(Paths.get(accounts));
            } catch (IOException e) {
                throw new ServletException("Cannot read the accounts file " + accounts, e);
            }
        }
        getServletContext().setAttribute(BiServer.class.getName(), server);
    }

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        Map<String, List<String>> headers = new LinkedHashMap<>();
        for (String n : Collections.list(req.getHeaderNames())) {
            headers.put(n.toLowerCase(), Collections.list(req.getHeaders(n)));
        }
        String path = req.getPathInfo() == null ? "/" : req.getPathInfo();
        if (path.startsWith("/v1/")) {
            // the platform's REST API: its own path (/bi/v1/…) is this servlet's
            path = req.getServletPath() + path;
        }
        BiHttpExchange ex = new BiHttpExchange(req.getMethod(), path, req.getQueryString(), headers,
                req.getInputStream().readAllBytes());
        server.serveHttp(ex);
        resp.setStatus(ex.status);
        resp.setContentType(ex.contentType);
        ex.responseHeaders.forEach(resp::setHeader);
        resp.getOutputStream().write(ex.response);
    }

}
