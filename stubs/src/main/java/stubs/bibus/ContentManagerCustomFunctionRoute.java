// Stand-in for the content manager's custom functions: the SOAP custom requests that the BI server stand-in's content manager answers.
package stubs.bibus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

import com.norbevia.cm.request.customFunctions.CustomFunctionPlugin;
import com.norbevia.cm.server.CMExecutionContext;
import com.norbevia.cm.server.XMLElement;
import com.norbevia.cm.server.iRequestHandler;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.Role;
import com.norbevia.pogo.pdk.BIBusEnvelope;

/**
 * The content manager's SOAP endpoint for custom functions (by default at {@code /p2pd/servlet}, the
 * content manager URL of the shipped install's {@code contentManagers}; added with
 * {@code server.addRoute(PREFIX, new ContentManagerCustomFunctionRoute())}). A POSTed BI bus
 * envelope whose body holds {@code bus:custom} ({@code customFunction}, {@code functionSteps} of
 * {@code functionStep name="…" id="…"} elements) runs, for the session of its CAM passport, the
 * custom function class {@code com.norbevia.cm.request.customFunctions.<customFunction>} (built with
 * this route as its request handler); the user is an administrator when the role
 * {@code CAMID("::System Administrators")} lists the account among its members. The answer is
 * {@code bus:customResponse/responses} with a {@code response} per step; a bad passport, an unknown
 * custom function or a failing step get a SOAP fault (HTTP 500) with the failure's message.
 * A {@code bus:query} (what the dispatcher SDK's content manager commands send) is answered
 * too, for the session of its passport or, without one, anonymously when the server allows it.
 * A {@code bus:logon} opens a session (its passport in the answer's header), and the content
 * manager service's {@code cm1:listTenants} and {@code cm1:deleteTenants} manage the tenants that
 * {@link #addTenant} added.
 */
public class ContentManagerCustomFunctionRoute implements BiRoute, iRequestHandler {

    public static final String PREFIX = "/p2pd/servlet";

    static final String ADMINISTRATORS = "CAMID(\"::System Administrators\")";

    private static final String PACKAGE = "com.norbevia.cm.request.customFunctions.";
    private static final QName CUSTOM = QName.get("custom", BIBusEnvelope.NS_BUS);
    private static final QName CUSTOM_RESPONSE = QName.get("customResponse", BIBusEnvelope.NS_BUS);
    private static final QName QUERY = QName.get("query", BIBusEnvelope.NS_BUS);
    private static final QName QUERY_RESPONSE = QName.get("queryResponse", BIBusEnvelope.NS_BUS);
    private static final QName LOGON = QName.get("logon", BIBusEnvelope.NS_BUS);
    private static final QName LOGON_RESPONSE = QName.get("logonResponse", BIBusEnvelope.NS_BUS);
    static final Namespace NS_CM1 = Namespace.get("cm1", "http://developer.norbevia.com/schemas/contentManagerService/1");
    private static final QName LIST_TENANTS = QName.get("listTenants", NS_CM1);
    private static final QName DELETE_TENANTS = QName.get("deleteTenants", NS_CM1);

    /** The tenants of the content store, by tenant ID (in the order they were added). */
    private final Set<String> tenants = new LinkedHashSet<>();

    /** Adds a tenant to the content store, as the multitenancy set-up does. */
    public synchronized void addTenant(String tenantID) {
        tenants.add(tenantID);
    }

    @Override
    public void serve(BiServer server, BiHttpExchange ex) throws IOException {
        BIBusEnvelope answer = new BIBusEnvelope();
        ex.status = 200;
        try {
            BIBusEnvelope request = new BIBusEnvelope(new ByteArrayInputStream(ex.body));
            Element query = request.getBody().element(QUERY);
            Element logon = request.getBody().element(LOGON);
            if (query != null) {
                answer.getBody().add(query(server, request.getPassportID(), query));
            } else if (logon != null) {
                answer.createCamPassportElement(logon(server, logon));
                answer.getBody().addElement(LOGON_RESPONSE);
            } else if (request.getBody().element(LIST_TENANTS) != null || request.getBody().element(DELETE_TENANTS) != null) {
                answer.getBody().add(tenants(server, request.getPassportID(), request.getBody()));
            } else {
                String passport = request.getPassportID();
                ContentStore.Node account = passport == null ? null : server.session(passport);
                if (account == null) {
                    throw new BiFault("The CAM passport is not valid or has expired.", "camAuthUserRecoverable");
                }
                Element custom = request.getBody().element(CUSTOM);
                if (custom == null) {
                    throw new BiFault("Only custom and query requests are served at " + ex.path + ".");
                }
                String name = custom.elementTextTrim("customFunction");
                CustomFunctionPlugin plugin = load(name);
                List<XMLElement> steps = new ArrayList<>();
                Element functionSteps = custom.element("functionSteps");
                if (functionSteps != null) {
                    for (Object o : functionSteps.elements("functionStep")) {
                        steps.add(new XMLElement((Element) o));
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                CMExecutionContext.set(new CMExecutionContext(isAdministrator(server, account)));
                try {
                    plugin.execute(name, custom, steps, out);
                } finally {
                    CMExecutionContext.set(null);
                }
                Element responses = DocumentHelper.parseText("<responses>" + out.toString(StandardCharsets.UTF_8) + "</responses>").getRootElement();
                answer.getBody().addElement(CUSTOM_RESPONSE).add(responses.detach());
            }
        } catch (Exception e) {
            answer.createFaultElement("SOAP-ENV:Server", e.getMessage() != null ? e.getMessage() : e.toString());
            ex.status = 500;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        answer.writeAsXML(bytes);
        ex.contentType = "text/xml; charset=utf-8";
        ex.response = bytes.toByteArray();
    }

    /**
     * A bus query ({@code search/value}, {@code properties/item}) for the session of the passport,
     * or, without one, the anonymous user's when the server allows anonymous access: a
     * {@code queryResponse/result} with an {@code item} (xsi:type {@code cm:<class>}) per object
     * found, holding a {@code value} for each property asked for (empty when the object has none);
     * references (parent, base, …) are items with their searchPath and storeID, a multilingual
     * value's texts items with their locale and value. A passport of no session gets the fault CM-CAM-4005.
     */
    private static Element query(BiServer server, String passport, Element query) throws BiFault {
        String anonymous = null;
        ContentStore.Node account = passport == null || passport.isEmpty() ? null : server.session(passport);
        if (account == null) {
            if (passport != null && !passport.isEmpty()) {
                throw new BiFault("CM-CAM-4005 The CAM passport is not valid or has expired.", "camAuthUserRecoverable");
            }
            anonymous = server.logonAnonymous();
            account = server.session(anonymous);
        }
        try {
            Element search = query.element("search");
            String path = search == null ? null : search.element("value") != null ? search.elementText("value") : search.getText();
            Element response = DocumentHelper.createElement(QUERY_RESPONSE);
            Element result = response.addElement("result");
            for (ContentStore.Node n : server.contentStore().find(path, account)) {
                Element item = result.addElement("item");
                item.add(Namespace.get("cm", BIBusEnvelope.NS_BUS.getURI()));
                item.addAttribute(BIBusEnvelope.XSI_TYPE, "cm:" + n.objectClass);
                Element properties = query.element("properties");
                for (Object o : properties == null ? List.of() : properties.elements()) {
                    String p = ((Element) o).getTextTrim();
                    queryValue(item.addElement(p).addElement("value"), n, p);
                }
            }
            return response;
        } finally {
            if (anonymous != null) {
                server.logoff(anonymous);
            }
        }
    }

    private static void queryValue(Element value, ContentStore.Node n, String p) {
        switch (p) {
            case "defaultName":
                value.setText(n.name());
                return;
            case "searchPath":
                value.setText(n.searchPath());
                return;
            case "storeID":
                value.setText(n.storeId);
                return;
            case "objectClass":
                value.setText(n.objectClass);
                return;
            case "parent":
                if (n.parent != null) {
                    reference(value, n.parent.searchPath(), n.parent.storeId);
                }
                return;
            default:
                Object v = ContentStore.getProp(n.object(), p);
                if (v == null && n.object() instanceof ContentManagerObjectsRoute.Item) {
                    // an object that the REST API added keeps its fields as JSON
                    v = ((ContentManagerObjectsRoute.Item) n.object()).fields.get(p);
                }
                if (v != null && ContentStore.properties(v.getClass()).containsKey("value")) {
                    v = ContentStore.getProp(v, "value");
                }
                if (v instanceof BaseClass[]) {
                    for (BaseClass b : (BaseClass[]) v) {
                        reference(value, b.getSearchPath() == null ? null : b.getSearchPath().getValue(),
                                b.getStoreID() == null || b.getStoreID().getValue() == null ? null : b.getStoreID().getValue().get_value());
                    }
                } else if (v instanceof Object[]) {
                    // a multilingual value: an item of its locale and text per language
                    for (Object m : (Object[]) v) {
                        Element item = value.addElement("item");
                        item.addElement("locale").setText(String.valueOf(ContentStore.getProp(m, "locale")));
                        item.addElement("value").setText(String.valueOf(ContentStore.getProp(m, "value")));
                    }
                } else if (v != null) {
                    value.setText(String.valueOf(v));
                }
        }
    }

    private static void reference(Element value, String searchPath, String storeId) {
        Element item = value.addElement("item");
        if (searchPath != null) {
            item.addElement("searchPath").addElement("value").setText(searchPath);
        }
        if (storeId != null) {
            item.addElement("storeID").addElement("value").setText(storeId);
        }
    }

    private CustomFunctionPlugin load(String name) throws BiFault {
        try {
            return Class.forName(PACKAGE + name).asSubclass(CustomFunctionPlugin.class).getConstructor(iRequestHandler.class)
                    .newInstance(this);
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new BiFault("cmCustomFunctionNotFound: " + name);
        }
    }

    /**
     * A {@code bus:logon}: its {@code credentials} (XML text: {@code credential} with
     * {@code namespace}, {@code username} and {@code password}, or none of them for the anonymous
     * user) open a session; returns its passport.
     */
    private static String logon(BiServer server, Element logon) throws Exception {
        String credentials = logon.elementText("credentials");
        Element credential = credentials == null || credentials.isBlank() ? null
                : DocumentHelper.parseText(credentials).getRootElement();
        String namespace = credential == null ? null : credential.elementTextTrim("namespace");
        if (namespace == null || namespace.isEmpty()) {
            return server.logonAnonymous();
        }
        return server.logon(namespace, credential.elementTextTrim("username"), credential.elementText("password"));
    }

    /**
     * {@code cm1:listTenants} ({@code listTenantsResponse/result} with an {@code item} holding the
     * {@code tenantID} of each tenant) and {@code cm1:deleteTenants} (the {@code item}s of
     * {@code tenantIDs}; each must be a tenant), for administrators only.
     */
    private synchronized Element tenants(BiServer server, String passport, Element body) throws BiFault {
        ContentStore.Node account = passport == null ? null : server.session(passport);
        if (account == null) {
            throw new BiFault("The CAM passport is not valid or has expired.", "camAuthUserRecoverable");
        }
        if (!isAdministrator(server, account)) {
            throw new BiFault("cmNoAdminCapability: " + account.searchPath() + " may not manage tenants.");
        }
        Element delete = body.element(DELETE_TENANTS);
        if (delete == null) {
            Element result = DocumentHelper.createElement(QName.get("listTenantsResponse", NS_CM1)).addElement("result");
            for (String id : tenants) {
                result.addElement("item").addElement("tenantID").setText(id);
            }
            return result.getParent();
        }
        List<String> ids = new ArrayList<>();
        Element tenantIDs = delete.element("tenantIDs");
        for (Object o : tenantIDs == null ? List.of() : tenantIDs.elements("item")) {
            String id = ((Element) o).getTextTrim();
            if (!tenants.contains(id)) {
                throw new BiFault("cmTenantNotFound: no tenant has the ID '" + id + "'.");
            }
            ids.add(id);
        }
        tenants.removeAll(ids);
        return DocumentHelper.createElement(QName.get("deleteTenantsResponse", NS_CM1));
    }

    /** Whether the System Administrators role lists the account. */
    static boolean isAdministrator(BiServer server, ContentStore.Node account) {
        try {
            for (ContentStore.Node role : server.contentStore().find(ADMINISTRATORS, null)) {
                BaseClass[] members = role.object() instanceof Role && ((Role) role.object()).getMembers() != null
                        ? ((Role) role.object()).getMembers().getValue() : null;
                for (int i = 0; members != null && i < members.length; i++) {
                    if (members[i].getSearchPath() != null && account.searchPath().equals(members[i].getSearchPath().getValue())) {
                        return true;
                    }
                }
            }
        } catch (BiFault noSuchRole) {
            // no administrators
        }
        return false;
    }
}
