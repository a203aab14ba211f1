// Stands in for a CMIS 1.0 repository's AtomPub binding (the content repository server is not here), as far as 085_cm's CMIS repository plugin calls it.
package stubs.cmis;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A plain CMIS repository on localhost, its folders and documents kept in memory, served at
 * <code>http://localhost:&lt;port&gt;/cmis/</code> with the URI layout of the plugin's AtomPub
 * client: <code>Content/&lt;id or path&gt;</code> (GET an entry; PUT updates its properties, or checks
 * a private working copy in with the header <code>checkin: true</code>), <code>ContentFlat/&lt;folder
 * id&gt;</code> (POST an entry: a new object in the folder), <code>Checkedout</code> (POST the entry of a
 * document: its private working copy), <code>Stream/&lt;id&gt;</code> (GET or PUT a document's content)
 * and <code>Query</code> (POST a cmis:query: a feed of the rows, see {@link CmisSql}).
 * Object types are cmis:document, cmis:folder and those added with {@link #addType}; an object of an
 * unknown type, or a query naming one, gets 400 (invalidArgument). Requests need Basic credentials
 * of an added user once one is added (401 otherwise).
 */
public class CmisAtomServer
{
    static final String ATOM = "http://www.w3.org/2005/Atom";
    static final String CMIS = "http://docs.oasis-open.org/ns/cmis/core/200908/";
    static final String CMISRA = "http://docs.oasis-open.org/ns/cmis/restatom/200908/";

    /** A property: its element kind (propertyString, propertyId, ...) and its values as written. */
    static final class Prop
    {
        final String kind;
        final List<String> values = new ArrayList<String>();

        Prop(String kind, String... values)
        {
            this.kind = kind;
            for (String v : values)
                this.values.add(v);
        }
    }

    /** A folder or document; a document version's folder entry is its version series' latest. */
    static final class Obj
    {
        final String id;
        final Map<String, Prop> props = new LinkedHashMap<String, Prop>();
        final Map<String, Obj> children = new LinkedHashMap<String, Obj>();
        Obj parent;
        byte[] content;

        Obj(String id)
        {
            this.id = id;
        }

        String get(String name)
        {
            Prop p = props.get(name);
            return p == null || p.values.isEmpty() ? null : p.values.get(0);
        }

        void set(String kind, String name, String value)
        {
            props.put(name, new Prop(kind, value));
        }

        boolean isFolder()
        {
            return "cmis:folder".equals(get("cmis:baseTypeId"));
        }
    }

    /** Thrown while serving a request: answered with its status and message. */
    static final class CmisError extends RuntimeException
    {
        final int status;

        CmisError(int status, String message)
        {
            super(message);
            this.status = status;
        }
    }

    private final Map<String, String> users = new HashMap<String, String>();
    private final Map<String, String> types = new HashMap<String, String>();
    final Map<String, Obj> objects = new LinkedHashMap<String, Obj>();
    private final Obj root;
    private HttpServer server;
    private String baseURI;

    public CmisAtomServer()
    {
        types.put("cmis:document", null);
        types.put("cmis:folder", null);
        root = newObject("idf_", "cmis:folder", "cmis:folder", "", "system");
        root.set("propertyString", "cmis:path", "/");
    }

    /** Starts a server on localhost at the port (0: a free one). */
    public static CmisAtomServer start(int port) throws IOException
    {
        CmisAtomServer s = new CmisAtomServer();
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.server.createContext("/cmis/", s::handle);
        s.server.start();
        s.baseURI = "http://localhost:" + s.server.getAddress().getPort() + "/cmis/";
        return s;
    }

    public void stop()
    {
        server.stop(0);
    }

    /** The base URI of the repository, ending with a slash. */
    public String getBaseURI()
    {
        return baseURI;
    }

    public synchronized void addUser(String user, String password)
    {
        users.put(user, password);
    }

    /** An object type below a base type (cmis:document, cmis:folder) or another added type. */
    public synchronized void addType(String typeId, String parentTypeId)
    {
        types.put(typeId, parentTypeId);
    }

    /** Makes the folders of a path ("/a/b") that are not there yet and answers the last one's id. */
    public synchronized String createFolder(String path)
    {
        Obj folder = root;
        for (String name : path.split("/"))
        {
            if (name.isEmpty())
                continue;
            Obj child = folder.children.get(name);
            if (child == null)
            {
                Map<String, Prop> props = new LinkedHashMap<String, Prop>();
                props.put("cmis:name", new Prop("propertyString", name));
                child = create(folder, "cmis:folder", props, "system");
            }
            folder = child;
        }
        return folder.id;
    }

    /** Runs a server on its own: --port (default 8085), --user name:password, --type id:parent, --folder path. */
    public static void main(String[] args) throws Exception
    {
        int port = 8085;
        for (int i = 0; i + 1 < args.length; i += 2)
            if (args[i].equals("--port"))
                port = Integer.parseInt(args[i + 1]);
        CmisAtomServer s = start(port);
        for (int i = 0; i + 1 < args.length; i += 2)
        {
            String[] v = args[i + 1].split(":", 2);
            if (args[i].equals("--user"))
                s.addUser(v[0], v.length > 1 ? v[1] : "");
            else if (args[i].equals("--type"))
                s.addType(v[0], v.length > 1 ? v[1] : "cmis:document");
            else if (args[i].equals("--folder"))
                s.createFolder(args[i + 1]);
        }
        System.out.println("CMIS repository at " + s.getBaseURI());
    }

    // ---- requests

    private void handle(HttpExchange ex) throws IOException
    {
        try
        {
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this)
            {
                String user = authenticate(ex);
                serve(ex, user, ex.getRequestURI().getPath().substring("/cmis/".length()), body);
            }
        }
        catch (CmisError e)
        {
            send(ex, e.status, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
        }
        catch (RuntimeException e)
        {
            send(ex, 500, "text/plain", ("runtime: " + e).getBytes(StandardCharsets.UTF_8));
        }
        finally
        {
            ex.close();
        }
    }

    private String authenticate(HttpExchange ex)
    {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String user = "anonymous";
        if (auth != null && auth.startsWith("Basic "))
        {
            String[] up = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
            if (users.isEmpty() || (up.length == 2 && up[1].equals(users.get(up[0]))))
                return up[0];
            user = null;
        }
        if (users.isEmpty() && user != null)
            return user;
        ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"cmis\"");
        throw new CmisError(401, "permissionDenied: the credentials are not valid");
    }

    /**
     * Only these requests are served: GET and PUT on Content, POST on ContentFlat, Checkedout and
     * Query, and GET and PUT on Stream. Anything else gets 404 here. A CMIS repository's AtomPub
     * binding, by contrast, serves a service document at its base URI and a children feed for each
     * folder, and takes DELETE on an entry to delete the object or cancel a checkout.
     */
    private void serve(HttpExchange ex, String user, String path, byte[] body) throws IOException
    {
        String method = ex.getRequestMethod();
        String rest = path.indexOf('/') < 0 ? "" : path.substring(path.indexOf('/') + 1);
        String collection = path.indexOf('/') < 0 ? path : path.substring(0, path.indexOf('/'));
        if (collection.equals("Content") && method.equals("GET"))
            sendEntry(ex, 200, resolve(rest));
        else if (collection.equals("Content") && method.equals("PUT"))
        {
            Obj obj = byId(rest);
            Map<String, Prop> props = readEntry(body);
            boolean checkin = "true".equalsIgnoreCase(ex.getRequestHeaders().getFirst("checkin"));
            sendEntry(ex, 200, checkin ? checkIn(obj, props, user) : update(obj, props, user));
        }
        else if (collection.equals("ContentFlat") && method.equals("POST"))
        {
            Obj parent = byId(rest);
            if (!parent.isFolder())
                throw new CmisError(400, "invalidArgument: " + rest + " is not a folder");
            Obj obj = create(parent, null, readEntry(body), user);
            ex.getResponseHeaders().set("Location", baseURI + "Content/" + obj.id);
            sendEntry(ex, 201, obj);
        }
        else if (collection.equals("Checkedout") && method.equals("POST"))
        {
            Prop id = readEntry(body).get("cmis:objectId");
            sendEntry(ex, 201, checkOut(byId(id == null ? "" : id.values.get(0)), user));
        }
        else if (collection.equals("Stream") && method.equals("GET"))
        {
            Obj doc = byId(rest);
            if (doc.content == null)
                throw new CmisError(409, "constraint: " + rest + " has no content stream");
            String mime = doc.get("cmis:contentStreamMimeType");
            send(ex, 200, mime == null ? "application/octet-stream" : mime, doc.content);
        }
        else if (collection.equals("Stream") && method.equals("PUT"))
        {
            Obj doc = byId(rest);
            if (doc.isFolder())
                throw new CmisError(409, "constraint: a folder has no content stream");
            String mime = ex.getRequestHeaders().getFirst("Content-Type");
            setContent(doc, body, mime == null ? "application/octet-stream" : mime, user);
            send(ex, 204, null, null);
        }
        else if (collection.equals("Query") && method.equals("POST"))
        {
            Element query = parse(body).getDocumentElement();
            String statement = text(query, "statement");
            String max = text(query, "maxItems");
            String skip = text(query, "skipCount");
            if (statement == null)
                throw new CmisError(400, "invalidArgument: the query has no statement");
            List<Map<String, Prop>> rows = new CmisSql(statement, types).run(this);
            sendFeed(ex, rows, skip == null ? 0 : Integer.parseInt(skip), max == null ? Integer.MAX_VALUE : Integer.parseInt(max));
        }
        else
            throw new CmisError(404, "objectNotFound: no resource " + method + " " + path);
    }

    /** An object by id, or by path when the text is no id (leading and doubled slashes allowed). */
    private Obj resolve(String idOrPath)
    {
        Obj obj = objects.get(idOrPath);
        if (obj != null)
            return obj;
        obj = root;
        for (String name : idOrPath.split("/"))
        {
            if (name.isEmpty())
                continue;
            obj = obj.children.get(name);
            if (obj == null)
                throw new CmisError(404, "objectNotFound: no object at path " + idOrPath);
        }
        return obj;
    }

    private Obj byId(String id)
    {
        Obj obj = objects.get(id);
        if (obj == null)
            throw new CmisError(404, "objectNotFound: no object " + id);
        return obj;
    }

    // ---- the repository

    private Obj newObject(String prefix, String type, String baseType, String name, String user)
    {
        Obj obj = new Obj(prefix + UUID.randomUUID().toString().toUpperCase());
        String now = Instant.now().toString();
        obj.set("propertyId", "cmis:objectId", obj.id);
        obj.set("propertyId", "cmis:baseTypeId", baseType);
        obj.set("propertyId", "cmis:objectTypeId", type);
        obj.set("propertyString", "cmis:name", name);
        obj.set("propertyString", "cmis:createdBy", user);
        obj.set("propertyDateTime", "cmis:creationDate", now);
        obj.set("propertyString", "cmis:lastModifiedBy", user);
        obj.set("propertyDateTime", "cmis:lastModificationDate", now);
        objects.put(obj.id, obj);
        return obj;
    }

    /** The base type (cmis:document, cmis:folder) of a known type, or null for an unknown one. */
    String baseTypeOf(String type)
    {
        while (type != null && types.containsKey(type) && types.get(type) != null)
            type = types.get(type);
        return type != null && types.containsKey(type) ? type : null;
    }

    private Obj create(Obj parent, String type, Map<String, Prop> props, String user)
    {
        Prop typeProp = props.get("cmis:objectTypeId");
        type = typeProp != null ? typeProp.values.get(0) : type;
        String baseType = baseTypeOf(type);
        if (baseType == null)
            throw new CmisError(400, "invalidArgument: the object type " + type + " is unknown");
        String name = props.get("cmis:name") == null ? null : props.get("cmis:name").values.get(0);
        if (name == null || name.isEmpty())
            throw new CmisError(400, "invalidArgument: the object has no cmis:name");
        if (parent.children.containsKey(name))
            throw new CmisError(409, "nameConstraintViolation: " + name + " is already in the folder");
        boolean folder = baseType.equals("cmis:folder");
        Obj obj = newObject(folder ? "idf_" : "idd_", type, baseType, name, user);
        putSettable(obj, props);
        obj.parent = parent;
        parent.children.put(name, obj);
        if (folder)
        {
            obj.set("propertyId", "cmis:parentId", parent.id);
            String parentPath = parent.get("cmis:path");
            obj.set("propertyString", "cmis:path", (parentPath.endsWith("/") ? parentPath : parentPath + "/") + name);
        }
        else
        {
            obj.set("propertyId", "cmis:versionSeriesId", "vs_" + obj.id.substring(4));
            obj.set("propertyBoolean", "cmis:isLatestVersion", "true");
            obj.set("propertyString", "cmis:versionLabel", "1.0");
            obj.set("propertyBoolean", "cmis:isVersionSeriesCheckedOut", "false");
        }
        return obj;
    }

    /** Copies the properties that a client may set (not the repository's own cmis: ones). */
    private static void putSettable(Obj obj, Map<String, Prop> props)
    {
        for (Map.Entry<String, Prop> p : props.entrySet())
            if (!p.getKey().startsWith("cmis:") || p.getKey().equals("cmis:name"))
                obj.props.put(p.getKey(), p.getValue());
    }

    private Obj update(Obj obj, Map<String, Prop> props, String user)
    {
        Prop name = props.get("cmis:name");
        if (name != null && obj.parent != null && !name.values.get(0).equals(obj.get("cmis:name")))
        {
            if (obj.parent.children.containsKey(name.values.get(0)))
                throw new CmisError(409, "nameConstraintViolation: " + name.values.get(0) + " is already in the folder");
            obj.parent.children.remove(obj.get("cmis:name"));
            obj.parent.children.put(name.values.get(0), obj);
        }
        putSettable(obj, props);
        obj.set("propertyString", "cmis:lastModifiedBy", user);
        obj.set("propertyDateTime", "cmis:lastModificationDate", Instant.now().toString());
        return obj;
    }

    private Obj checkOut(Obj doc, String user)
    {
        if (doc.isFolder() || !"true".equals(doc.get("cmis:isLatestVersion")))
            throw new CmisError(409, "versioning: " + doc.id + " is not the latest version of a document");
        if ("true".equals(doc.get("cmis:isVersionSeriesCheckedOut")))
            throw new CmisError(409, "versioning: " + doc.id + " is checked out already");
        Obj pwc = new Obj("idd_" + UUID.randomUUID().toString().toUpperCase());
        pwc.props.putAll(doc.props);
        pwc.content = doc.content;
        pwc.set("propertyId", "cmis:objectId", pwc.id);
        pwc.set("propertyBoolean", "cmis:isLatestVersion", "false");
        pwc.set("propertyString", "cmis:versionLabel", "pwc");
        pwc.set("propertyString", "cmis:lastModifiedBy", user);
        pwc.parent = doc;
        objects.put(pwc.id, pwc);
        for (Obj o : new Obj[] {doc, pwc})
        {
            o.set("propertyBoolean", "cmis:isVersionSeriesCheckedOut", "true");
            o.set("propertyId", "cmis:versionSeriesCheckedOutId", pwc.id);
        }
        return pwc;
    }

    /** The private working copy becomes the latest version, in its document's place. */
    private Obj checkIn(Obj pwc, Map<String, Prop> props, String user)
    {
        if (!"pwc".equals(pwc.get("cmis:versionLabel")))
            throw new CmisError(409, "versioning: " + pwc.id + " is not a private working copy");
        Obj doc = pwc.parent;
        Obj folder = doc.parent;
        folder.children.remove(doc.get("cmis:name"));
        update(pwc, props, user);
        pwc.parent = folder;
        folder.children.put(pwc.get("cmis:name"), pwc);
        String label = doc.get("cmis:versionLabel");
        // The major number is always raised, so "1.0" gives "2.0", and no URL parameter such as
        // major is read. CMIS checkIn, by contrast, lets the client ask for a minor version
        // instead.
        pwc.set("propertyString", "cmis:versionLabel", (Integer.parseInt(label.substring(0, label.indexOf('.'))) + 1) + ".0");
        doc.set("propertyBoolean", "cmis:isLatestVersion", "false");
        pwc.set("propertyBoolean", "cmis:isLatestVersion", "true");
        for (Obj o : new Obj[] {doc, pwc})
        {
            o.set("propertyBoolean", "cmis:isVersionSeriesCheckedOut", "false");
            o.props.remove("cmis:versionSeriesCheckedOutId");
        }
        return pwc;
    }

    private void setContent(Obj doc, byte[] content, String mime, String user)
    {
        doc.content = content;
        doc.set("propertyString", "cmis:contentStreamMimeType", mime);
        doc.set("propertyInteger", "cmis:contentStreamLength", String.valueOf(content.length));
        doc.set("propertyString", "cmis:contentStreamFileName", doc.get("cmis:name"));
        doc.set("propertyString", "cmis:lastModifiedBy", user);
    }

    /** The documents (latest versions) and folders of a type or its subtypes, in the order made. */
    List<Obj> objectsOfType(String type)
    {
        List<Obj> found = new ArrayList<Obj>();
        for (Obj o : objects.values())
        {
            boolean current = o.isFolder() ? o != root : "true".equals(o.get("cmis:isLatestVersion"));
            for (String t = o.get("cmis:objectTypeId"); current && t != null; t = types.get(t))
                if (t.equals(type))
                {
                    found.add(o);
                    break;
                }
        }
        return found;
    }

    // ---- XML in and out

    private static Document parse(byte[] body)
    {
        try
        {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return f.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(body));
        }
        catch (Exception e)
        {
            throw new CmisError(400, "invalidArgument: the request is not XML: " + e.getMessage());
        }
    }

    private static String text(Element e, String localName)
    {
        NodeList nodes = e.getElementsByTagNameNS("*", localName);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }

    /** The cmis properties of an entry, by property definition id. */
    private static Map<String, Prop> readEntry(byte[] body)
    {
        Map<String, Prop> props = new LinkedHashMap<String, Prop>();
        NodeList nodes = parse(body).getElementsByTagNameNS(CMIS, "*");
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Element e = (Element) nodes.item(i);
            if (!e.getLocalName().startsWith("property") || e.getLocalName().equals("properties"))
                continue;
            String id = e.getAttribute("propertyDefinitionId");
            Prop p = new Prop(e.getLocalName());
            for (Node v = e.getFirstChild(); v != null; v = v.getNextSibling())
                if (v instanceof Element && "value".equals(v.getLocalName()))
                    p.values.add(v.getTextContent());
            props.put(id.isEmpty() ? e.getAttribute("queryName") : id, p);
        }
        return props;
    }

    private void sendEntry(HttpExchange ex, int status, Obj obj) throws IOException
    {
        StringWriter out = new StringWriter();
        try
        {
            XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(out);
            w.writeStartDocument("UTF-8", "1.0");
            writeEntry(w, obj, obj.props, true);
            w.writeEndDocument();
            w.close();
        }
        catch (XMLStreamException e)
        {
            throw new IllegalStateException(e);
        }
        send(ex, status, "application/atom+xml;type=entry", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void sendFeed(HttpExchange ex, List<Map<String, Prop>> rows, int skip, int max) throws IOException
    {
        StringWriter out = new StringWriter();
        try
        {
            XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(out);
            w.writeStartDocument("UTF-8", "1.0");
            w.writeStartElement("atom", "feed", ATOM);
            w.writeNamespace("atom", ATOM);
            w.writeNamespace("cmis", CMIS);
            w.writeNamespace("cmisra", CMISRA);
            element(w, "id", "urn:uuid:" + UUID.randomUUID());
            element(w, "title", "query");
            element(w, "updated", Instant.now().toString());
            if (skip + max < rows.size() && max > 0)
                link(w, "next", baseURI + "Query?skipCount=" + (skip + max));
            for (int i = skip; i < rows.size() && i - skip < max; i++)
            {
                writeEntry(w, objects.get(firstValue(rows.get(i), "cmis:objectId")), rows.get(i), false);
            }
            w.writeEndElement();
            w.writeEndDocument();
            w.close();
        }
        catch (XMLStreamException e)
        {
            throw new IllegalStateException(e);
        }
        send(ex, 200, "application/atom+xml;type=feed", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String firstValue(Map<String, Prop> row, String name)
    {
        Prop p = row.get(name);
        return p == null || p.values.isEmpty() ? null : p.values.get(0);
    }

    private void writeEntry(XMLStreamWriter w, Obj obj, Map<String, Prop> props, boolean root) throws XMLStreamException
    {
        w.writeStartElement("atom", "entry", ATOM);
        if (root)
        {
            w.writeNamespace("atom", ATOM);
            w.writeNamespace("cmis", CMIS);
            w.writeNamespace("cmisra", CMISRA);
        }
        if (obj != null)
        {
            w.writeStartElement("atom", "author", ATOM);
            element(w, "name", obj.get("cmis:createdBy"));
            w.writeEndElement();
            element(w, "id", "urn:cmis:" + obj.id);
            element(w, "title", obj.get("cmis:name"));
            element(w, "updated", obj.get("cmis:lastModificationDate"));
            link(w, "self", baseURI + "Content/" + obj.id);
            link(w, "edit", baseURI + "Content/" + obj.id);
            if (!obj.isFolder())
                link(w, "edit-media", baseURI + "Stream/" + obj.id);
        }
        w.writeStartElement("cmisra", "object", CMISRA);
        w.writeStartElement("cmis", "properties", CMIS);
        for (Map.Entry<String, Prop> p : props.entrySet())
        {
            w.writeStartElement("cmis", p.getValue().kind, CMIS);
            w.writeAttribute("propertyDefinitionId", p.getKey());
            w.writeAttribute("queryName", p.getKey());
            for (String v : p.getValue().values)
            {
                w.writeStartElement("cmis", "value", CMIS);
                w.writeCharacters(v);
                w.writeEndElement();
            }
            w.writeEndElement();
        }
        w.writeEndElement();
        w.writeEndElement();
        w.writeEndElement();
    }

    private static void element(XMLStreamWriter w, String name, String text) throws XMLStreamException
    {
        w.writeStartElement("atom", name, ATOM);
        w.writeCharacters(text == null ? "" : text);
        w.writeEndElement();
    }

    private static void link(XMLStreamWriter w, String rel, String href) throws XMLStreamException
    {
        w.writeEmptyElement("atom", "link", ATOM);
        w.writeAttribute("rel", rel);
        w.writeAttribute("href", href);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException
    {
        if (type != null)
            ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null)
        {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
