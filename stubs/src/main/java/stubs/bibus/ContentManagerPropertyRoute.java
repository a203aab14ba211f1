// Stand-in for the content manager's REST property handlers (com.norbevia.cm.rest.PropertyHandler), a route of the BI server stand-in.
package stubs.bibus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.norbevia.cm.rest.PropertyHandler;

/**
 * {@code GET <PREFIX><property>?…} (by default {@code /p2pd/cm/1.0/objects/~~/}: the session's
 * properties below the shipped install's content manager REST URL; added with
 * {@code server.addRoute(PREFIX, new ContentManagerPropertyRoute())}) runs a new
 * {@code com.norbevia.cm.rest.<property>PropertyHandler} with the path {@code ~~} and the passport of
 * the {@code X-Norbevia-CAM-passportID} header (else of the {@code cam_passport} cookie), which must
 * belong to a session (401 otherwise). The handler sees the request's method, headers and query
 * parameters, and sets the answer's status (or error), content type, headers and body. An unknown
 * property gets 404; a handler's failure 500 with its message.
 */
public class ContentManagerPropertyRoute implements BiRoute {

    public static final String PREFIX = ContentManagerRestRoute.PREFIX + "~~/";

    private static final String PACKAGE = "com.norbevia.cm.rest.";

    @Override
    public void serve(BiServer server, BiHttpExchange ex) throws IOException {
        String passport = ex.header("X-Norbevia-CAM-passportID");
        if (passport == null) {
            passport = cookie(ex.header("cookie"), "cam_passport");
        }
        if (passport == null || server.session(passport) == null) {
            ex.respond(401, "text/plain; charset=UTF-8", "No valid CAM passport: log on first.");
            return;
        }
        String property = ex.path.substring(PREFIX.length());
        PropertyHandler handler;
        try {
            handler = Class.forName(PACKAGE + property + "PropertyHandler").asSubclass(PropertyHandler.class)
                    .getConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            ex.respond(404, "text/plain; charset=UTF-8", "No property " + property + ".");
            return;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            handler.handle(request(ex), response(ex, body), "~~", passport);
            if (ex.response.length == 0) {
                ex.response = body.toByteArray();
            }
        } catch (Exception e) {
            ex.respond(500, "text/plain; charset=UTF-8", String.valueOf(e.getMessage()));
        }
    }

    private static String cookie(String header, String name) {
        if (header != null) {
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    /** The request as the handler sees it: method, headers and query parameters. */
    private static HttpServletRequest request(BiHttpExchange ex) {
        return (HttpServletRequest) Proxy.newProxyInstance(ContentManagerPropertyRoute.class.getClassLoader(),
                new Class<?>[] {HttpServletRequest.class}, (proxy, m, args) -> {
                    switch (m.getName()) {
                        case "getMethod":
                            return ex.method;
                        case "getHeader":
                            return ex.header((String) args[0]);
                        case "getQueryString":
                            return ex.query;
                        case "getParameter":
                            return ex.parameters().get((String) args[0]);
                        // Any other call throws here, unlike a servlet container's request, which
                        // implements the whole interface.
                        default:
                            throw new UnsupportedOperationException("HttpServletRequest." + m.getName());
                    }
                });
    }

    /** The answer as the handler writes it: status or error, content type, headers and body. */
    private static HttpServletResponse response(BiHttpExchange ex, ByteArrayOutputStream body) {
        ServletOutputStream out = new ServletOutputStream() {
            @Override
            public void write(int b) {
                body.write(b);
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void setWriteListener(WriteListener listener) {
                throw new UnsupportedOperationException("setWriteListener");
            }
        };
        return (HttpServletResponse) Proxy.newProxyInstance(ContentManagerPropertyRoute.class.getClassLoader(),
                new Class<?>[] {HttpServletResponse.class}, (proxy, m, args) -> {
                    switch (m.getName()) {
                        case "setStatus":
                            ex.status = (Integer) args[0];
                            return null;
                        case "sendError":
                            ex.respond((Integer) args[0], "text/plain; charset=UTF-8", args.length > 1 ? String.valueOf(args[1]) : "");
                            return null;
                        case "setContentType":
                            ex.contentType = (String) args[0];
                            return null;
                        case "setCharacterEncoding":
                            if (!ex.contentType.contains("charset=")) {
                                ex.contentType += "; charset=" + args[0];
                            }
                            return null;
                        case "setHeader":
                            ex.responseHeaders.put((String) args[0], (String) args[1]);
                            return null;
                        // The length is dropped here, whereas a servlet container's
                        // setContentLength sets the Content-Length header.
                        case "setContentLength":
                            return null;
                        case "getOutputStream":
                            return out;
                        // Any other call throws here, while a servlet container's response
                        // implements every method of HttpServletResponse.
                        default:
                            throw new UnsupportedOperationException("HttpServletResponse." + m.getName());
                    }
                });
    }
}
