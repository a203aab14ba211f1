// Stand-in for the BI server (a host program that is not rebuilt): its services over one in-memory content store.
package stubs.bibus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.norbevia.developer.schemas.bibus._3.Account;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.Group;
import com.norbevia.developer.schemas.bibus._3.Namespace;
import com.norbevia.developer.schemas.bibus._3.StringProp;

/**
 * A plain BI server: accounts that log on (namespace, user and password, set by whoever starts
 * it), CAM sessions with their passports, and the content store that every call acts on. Its
 * services are objects whose public methods take the call ({@link BiCall}) and then the
 * operation's arguments: contentManagerService ({@link ContentManagerServer}) and deliveryService
 * ({@link DeliveryServer}); {@link #addService} adds another.
 * <p>
 * A server runs in this process for an endpoint URL ({@link #start}), which the client stubs of
 * that URL call directly, or in the web application behind {@link BiServerServlet}.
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
    private volatile boolean anonymousAccess;
    private String endpoint;

    public BiServer() {
        directory = store.root().children().get(1);
        builtIn = store.putCamObject(directory, new Namespace(), "Norbevia", ":");
        anonymous = store.putCamObject(builtIn, new Account(), "Anonymous", "::Anonymous");
        store.putCamObject(builtIn, new Group(), "Everyone", "::Everyone");
        services.put("contentManagerService", new ContentManagerServer());
        services.put("deliveryService", new DeliveryServer());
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

    String logonAnonymous() throws BiFault {
        if (!anonymousAccess) {
            throw new BiFault("Anonymous access is not allowed: log on first.", "camAuthUserRecoverable");
        }
        return openSession(anonymous);
    }

    private String openSession(ContentStore.Node account) {
        String passport = UUID.randomUUID().toString();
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
