// Stand-in for the BI server (a host program that is not rebuilt): its services over one in-memory content store.
package stubs.bibus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.norbevia.developer.schemas.bibus._3.Account;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.Credential;
import com.norbevia.developer.schemas.bibus._3.Group;
import com.norbevia.developer.schemas.bibus._3.Namespace;
import com.norbevia.developer.schemas.bibus._3.StringProp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A plain BI server: accounts that log on (namespace, user and password, set by whoever starts
 * it), CAM sessions with their passports, and the content store that every call acts on. Its
 * services are objects whose public methods take the call ({@link BiCall}) and then the
 * operation's arguments: contentManagerService ({@link ContentManagerServer}),
 * contentManagerCacheService ({@link ContentManagerCacheServer}) and deliveryService
 * ({@link DeliveryServer}); {@link #addService} adds another.
 * <p>
 * A server runs in this process for an endpoint URL ({@link #start}), which the client stubs of
 * that URL call directly, or over HTTP: on a port of its own ({@link #listen}, or {@link #main})
 * or in the web application behind {@link BiServerServlet}. Over HTTP, a POST of a serialized
 * call (what the client stubs send to any path) runs that call; other requests go to the REST
 * route ({@link BiRoute}, added with {@link #addRoute}) with the longest matching path prefix; the
 * content manager's REST API ({@link ContentManagerRestRoute}) is there from the start.
 */
public class BiServer {

    private static final Map<String, BiServer> IN_PROCESS = new ConcurrentHashMap<>();

    private final ContentStore store = new ContentStore();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, ContentStore.Node> sessions = new ConcurrentHashMap<>();
    private final Map<String, Object> services = new ConcurrentHashMap<>();
    private final ContentStore.Node directory;
    private final ContentStore.Node builtIn;
    private final ContentStore.Node anonymous;
    private final Map<String, BiRoute> routes = new TreeMap<>();
    private volatile boolean anonymousAccess;
    private String endpoint;
    private HttpServer http;

    public BiServer() {
        directory = store.root().children().get(1);
        builtIn = store.putCamObject(directory, new Namespace(), "Norbevia", ":");
        anonymous = store.putCamObject(builtIn, new Account(), "Anonymous", "::Anonymous");
        store.putCamObject(builtIn, new Group(), "Everyone", "::Everyone");
        services.put("contentManagerService", new ContentManagerServer());
        services.put("contentManagerCacheService", new ContentManagerCacheServer());
        services.put("deliveryService", new DeliveryServer());
        services.put("reportNetService", new ReportNetServer());
        routes.put(ContentManagerRestRoute.PREFIX, new ContentManagerRestRoute());
    }

    /** Starts a server in this process for the client stubs whose endpoint is this URL. */
    public static BiServer start(String endpointUrl) {
        BiServer s = new BiServer();
        s.endpoint = endpointUrl;
        IN_PROCESS.put(endpointUrl, s);
        return s;
    }

    public void stop() {
        if (endpoint != null) {
            IN_PROCESS.remove(endpoint, this);
        }
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /**
     * Serves this server over HTTP on the loopback address (port 0: a free one); returns its root
     * URL, such as {@code http://localhost:9300/}. Client stubs may name any path below it.
     */
    public String listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    private void serve(HttpExchange he) throws IOException {
        try {
            Map<String, List<String>> headers = new LinkedHashMap<>();
            he.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v));
            BiHttpExchange ex = new BiHttpExchange(he.getRequestMethod(), he.getRequestURI().getPath(),
                    he.getRequestURI().getRawQuery(), headers, he.getRequestBody().readAllBytes());
            serveHttp(ex);
            he.getResponseHeaders().set("Content-Type", ex.contentType);
            ex.responseHeaders.forEach((k, v) -> he.getResponseHeaders().set(k, v));
            he.sendResponseHeaders(ex.status, ex.response.length == 0 ? -1 : ex.response.length);
            try (OutputStream out = he.getResponseBody()) {
                out.write(ex.response);
            }
        } finally {
            he.close();
        }
    }

    /** Answers one HTTP request: a serialized call from a client stub, or a REST route's request. */
    public void serveHttp(BiHttpExchange ex) throws IOException {
        if ("POST".equals(ex.method) && BiBusStub.CONTENT_TYPE.equals(ex.header("content-type"))) {
            BiReply reply;
            try {
                reply = handle((BiRequest) BiBusStub.read(new ByteArrayInputStream(ex.body)));
            } catch (ClassNotFoundException | ClassCastException | java.io.InvalidClassException e) {
                ex.respond(400, "text/plain; charset=UTF-8", "Not a call to the BI server: " + e);
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            BiBusStub.write(reply, out);
            ex.status = 200;
            ex.contentType = BiBusStub.CONTENT_TYPE;
            ex.response = out.toByteArray();
            return;
        }
        String prefix = null;
        for (String p : routes.keySet()) {
            if (ex.path.startsWith(p) && (prefix == null || p.length() > prefix.length())) {
                prefix = p;
            }
        }
        if (prefix == null) {
            ex.respond(404, "text/plain; charset=UTF-8", "No route for " + ex.path);
            return;
        }
        try {
            routes.get(prefix).serve(this, ex);
        } catch (BiFault f) {
            ex.respond(f.getCamErrorCode() != null ? 401 : 400, "text/plain; charset=UTF-8", f.getMessage());
        }
    }

    /** Adds a REST route for the requests whose path (below the server's root) starts with the prefix. */
    public void addRoute(String pathPrefix, BiRoute route) {
        routes.put(pathPrefix, route);
    }

    /**
     * Adds the routes of the platform's REST services that the modelling service calls, those of the
     * program's server ({@link #main}, {@link BiServerServlet}): the content manager's objects and data
     * sources, the user profile service's capabilities (with the repository routes), the metadata
     * service, the semantic analysis service, the knowledge catalog at {@code /catalog/} and the dataset
     * service, whose route it returns; and the content manager's BI bus requests at its URL
     * ({@link ContentManagerCustomFunctionRoute}), which the install's {@code contentManagers} names.
     */
    public DatasetDataRoute addPlatformRoutes() {
        addRoute(ContentManagerCustomFunctionRoute.PREFIX, new ContentManagerCustomFunctionRoute());
        ContentManagerObjectsRoute.addTo(this);
        ContentManagerRepositoryRoute.addTo(this);
        MetadataServiceRoute.addTo(this);
        SmartsRoute.addTo(this);
        addRoute("/catalog/", new CatalogServiceRoute("/catalog/"));
        return DatasetDataRoute.addTo(this);
    }

    /** Adds the accounts of a file of {@code namespace:user:password} lines ({@code #} starts a comment). */
    public void loadAccounts(Path file) throws IOException {
        for (String line : Files.readAllLines(file)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split(":", 3);
            if (f.length != 3) {
                throw new IOException("Not a namespace:user:password line in " + file + ": " + line);
            }
            addAccount(f[0], f[1], f[2]);
        }
    }

    /**
     * Runs a server on its own: {@code --port N} (default 9300), {@code --accounts file} and
     * {@code --anonymous} (calls without a logon run as the anonymous user).
     */
    public static void main(String[] args) throws IOException {
        BiServer s = new BiServer();
        s.addPlatformRoutes();
        int port = 9300;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port":
                    port = Integer.parseInt(args[++i]);
                    break;
                case "--accounts":
                    s.loadAccounts(Paths.get(args[++i]));
                    break;
                case "--anonymous":
                    s.setAnonymousAccess(true);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown argument: " + args[i]);
            }
        }
        System.out.println("BI server stand-in at " + s.listen(port) + " (for example " + "http://localhost:" + port + "/p2pd/servlet/dispatch)");
    }

    static BiServer forEndpoint(String endpointUrl) {
        return IN_PROCESS.get(endpointUrl);
    }

    public ContentStore contentStore() {
        return store;
    }

    /** Whether calls without a logon run as the anonymous user (off at first). */
    public void setAnonymousAccess(boolean allowed) {
        anonymousAccess = allowed;
    }

    /** Adds an account that can log on: CAMID("namespace:u:user") in the namespace CAMID("namespace"). */
    public void addAccount(String namespace, String user, String password) {
        ContentStore.Node ns = store.putCamObject(directory, new Namespace(), namespace, namespace);
        Account a = new Account();
        a.setUserName(new StringProp(user));
        store.putCamObject(ns, a, user, namespace + ":u:" + user);
        passwords.put(namespace + ":u:" + user, password);
    }

    /** The namespaces one can log on to. */
    public List<String> namespaces() {
        List<String> out = new ArrayList<>();
        for (ContentStore.Node n : directory.children()) {
            if (n != builtIn) {
                out.add(n.camId);
            }
        }
        return out;
    }

    /** Adds a service, or replaces one: its public methods take a BiCall and then the operation's arguments. */
    public void addService(String name, Object handler) {
        services.put(name, handler);
    }

    public Object service(String name) {
        return services.get(name);
    }

    // ---- sessions

    /** Logs on: returns the new session's passport, or the fault of a failed logon. */
    String logon(String namespace, String user, String password) throws BiFault {
        String camId = namespace + ":u:" + user;
        String expected = passwords.get(camId);
        if (expected == null || !expected.equals(password)) {
            throw new BiFault("The logon failed: the user ID or password is not valid.", "camAuthUserRecoverable");
        }
        return openSession(store.findOne("CAMID(\"" + camId + "\")", null));
    }

    /** A session of the account that holds the trusted credential at this search path. */
    String logonWithCredential(String credentialPath) throws BiFault {
        for (ContentStore.Node n : store.find(credentialPath, null)) {
            if (n.object instanceof Credential && n.parent != null) {
                return openSession(n.parent);
            }
        }
        throw new BiFault("The logon failed: the trusted credential is not valid.", "camAuthUserRecoverable");
    }

    String logonAnonymous() throws BiFault {
        if (!anonymousAccess) {
            throw new BiFault("Anonymous access is not allowed: log on first.", "camAuthUserRecoverable");
        }
        return openSession(anonymous);
    }

    private String openSession(ContentStore.Node account) {
        // a passport id holds a ':', so clients never take it for the base64 cookie form of one
        String passport = "1:" + UUID.randomUUID();
        sessions.put(passport, account);
        return passport;
    }

    ContentStore.Node session(String passport) {
        return sessions.get(passport);
    }

    void logoff(String passport) {
        sessions.remove(passport);
    }

    // ---- calls

    /** Runs one request and answers with its result or fault and the response biBusHeader. */
    public BiReply handle(BiRequest request) {
        // the earlier client types (bibus._2) are served by the same code on the _3 types
        boolean v2 = request.header != null && request.header.getClass().getName().startsWith(BiBeans.V2);
        if (v2 || "reportNetService".equals(request.service)) {
            request.header = BiBeans.convert(request.header, BiBeans.V2, BiBeans.V3);
            request.args = (Object[]) BiBeans.convert(request.args, BiBeans.V2, BiBeans.V3);
            BiReply reply = handle3(request);
            reply.header = BiBeans.convert(reply.header, BiBeans.V3, BiBeans.V2);
            reply.result = BiBeans.convert(reply.result, BiBeans.V3, BiBeans.V2);
            return reply;
        }
        return handle3(request);
    }

    private BiReply handle3(BiRequest request) {
        BiCall call = new BiCall(this, request);
        BiReply reply = new BiReply();
        try {
            Object handler = services.get(request.service);
            if (handler == null) {
                throw new BiFault("The service " + request.service + " is not available.");
            }
            Object[] args = request.args == null ? new Object[0] : request.args;
            Method target = null;
            for (Method m : handler.getClass().getMethods()) {
                if (m.getName().equals(request.operation) && m.getParameterCount() == args.length + 1
                        && m.getParameterTypes()[0] == BiCall.class) {
                    target = m;
                }
            }
            if (target == null) {
                throw new BiFault("The service " + request.service + " has no operation " + request.operation + ".");
            }
            Object[] full = new Object[args.length + 1];
            full[0] = call;
            System.arraycopy(args, 0, full, 1, args.length);
            try {
                reply.result = target.invoke(handler, full);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (BiFault f) {
            reply.faultCode = "Server";
            reply.faultString = f.getMessage();
            call.fault(f);
        } catch (Throwable t) {
            reply.faultCode = "Server";
            reply.faultString = String.valueOf(t);
        }
        reply.header = call.responseHeader();
        reply.passport = call.passport();
        return reply;
    }

    /** The account object of a session, as a bean with its searchPath (for handlers). */
    static BaseClass reference(ContentStore.Node n) {
        Account a = new Account();
        a.setSearchPath(new StringProp(n.searchPath()));
        return a;
    }
}
