// Stand-in for the native legacy provider server CAM_LPSvr: a process that answers the LPS commands over HTTP from a directory kept in a file.
package stubs.lps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

/**
 * Started as the dispatcher starts CAM_LPSvr (arguments name=value: COG_ROOT, threads, and the
 * port=&lt;n&gt; the dispatcher gives it), it listens on localhost:port and answers the POSTed
 * command that the cam_method_name header names: configure (the namespace's configuration, whose
 * parameter directoryFile names the directory file, relative to COG_ROOT unless absolute),
 * setnsversion, authenticate (logon, logoff, generating a credential) and search. It ends when its
 * standard input closes (the dispatcher is gone).
 * <p>
 * The directory file, read again for each command, has one entry a line:
 * {@code user:<name>:<password>[:<given name>:<surname>:<email>]} and
 * {@code group:<name>:<member>,<member>…}; # starts a comment. A user's CAMID is
 * {@code <namespace>:u:<name>}, a group's {@code <namespace>:g:<name>}.
 */
public class LegacyProviderServer
{
    private final File cogRoot;
    private volatile String namespaceId = "";
    private volatile File directoryFile;

    LegacyProviderServer(File theCogRoot)
    {
        cogRoot = theCogRoot;
    }

    public static void main(String[] args) throws Exception
    {
        Map<String, String> options = new LinkedHashMap<String, String>();
        for (String arg : args)
        {
            int eq = arg.indexOf('=');
            if (eq > 0)
                options.put(arg.substring(0, eq), arg.substring(eq + 1));
        }
        if (!options.containsKey("port"))
        {
            System.err.println("usage: CAM_LPSvr COG_ROOT=<install> threads=<n> port=<port> [name=value ...]");
            System.exit(2);
        }
        LegacyProviderServer lps = new LegacyProviderServer(new File(options.getOrDefault("COG_ROOT", ".")));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(options.get("port"))), 0);
        server.createContext("/", lps::handle);
        server.setExecutor(Executors.newFixedThreadPool(Math.max(1, Integer.parseInt(options.getOrDefault("threads", "1")))));
        server.start();
        // the dispatcher holds the other end of standard input; when it goes, so does this process
        while (System.in.read() >= 0)
        {
            // nothing is read from the dispatcher
        }
        server.stop(0);
        System.exit(0);
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        String answer;
        try
        {
            String command = exchange.getRequestHeaders().getFirst("cam_method_name");
            byte[] body = exchange.getRequestBody().readAllBytes();
            if ("configure".equals(command))
                answer = configure(parse(body, null));
            else if ("setnsversion".equals(command))
                answer = "<setNamespaceVersionResponse><status>0</status></setNamespaceVersionResponse>";
            else if ("authenticate".equals(command))
                answer = authenticate(parse(body, "authenticateDocument"));
            else if ("search".equals(command))
                answer = search(parse(body, null));
            else
                answer = fault("response", "camAuthUnrecoverable", "Unknown command " + command + ".");
        }
        catch (DocumentException | IOException | RuntimeException e)
        {
            answer = fault("response", "camAuthUnrecoverable", String.valueOf(e.getMessage()));
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }

    /** The body as a document; a body of several elements (an authenticate body) is wrapped first. */
    private static Document parse(byte[] body, String lastRoot) throws DocumentException
    {
        String text = new String(body, StandardCharsets.UTF_8).replaceFirst("^\\s*<\\?xml[^>]*\\?>", "");
        if (lastRoot != null)
            text = "<body>" + text + "</body>";
        return new SAXReader().read(new java.io.StringReader(text));
    }

    /** The text of the first node that the XPath (local names) selects below the node, or null. */
    private static String text(Node theNode, String theXPath)
    {
        Node n = theNode.selectSingleNode(theXPath);
        return n == null ? null : n.getText().trim();
    }

    private static String local(String name)
    {
        return "*[local-name()='" + name + "']";
    }

    private String configure(Document request)
    {
        Element root = request.getRootElement();
        String id = text(root, "./" + local("parameter") + "[@name='id']/" + local("value"));
        String file = text(root, "./" + local("parameter") + "[@name='directoryFile']/" + local("value"));
        if (id == null || id.length() == 0)
            return fault("configureResponse", "camAuthUnrecoverable", "The namespace has no id.");
        if (file == null || file.length() == 0)
            return fault("configureResponse", "camAuthUnrecoverable", "The namespace " + id + " names no directoryFile.");
        File f = new File(file);
        if (!f.isAbsolute())
            f = new File(cogRoot, file);
        if (!f.isFile())
            return fault("configureResponse", "camAuthUnrecoverable", "The directory file " + f + " cannot be read.");
        namespaceId = id;
        directoryFile = f;
        return "<configureResponse><status>0</status><queryResponse><queryResult><item>"
            + "<capabilities><value><item>contains</item><item>equals</item><item>startsWith</item></value></capabilities>"
            + "<comformanceProperties><value><item>vendorName=LPS stand-in</item></value></comformanceProperties>"
            + "</item></queryResult></queryResponse></configureResponse>";
    }

    private String authenticate(Document request) throws IOException
    {
        Element doc = (Element) request.getRootElement().selectSingleNode(local("authenticateDocument") + "[last()]");
        Element cam = (Element) doc.selectSingleNode("./" + local("biBusHeader") + "/" + local("CAM"));
        String action = cam == null ? null : text(cam, "./" + local("action"));
        Directory directory = Directory.read(directoryFile);
        Element visa = (Element) doc.selectSingleNode("./" + local("visa"));
        String visaUser = visa == null ? null : visa.valueOf("./" + local("object") + "[@class='visa']/" + local("object") + "[@class='user']/@id");
        if ("logoff".equals(action) || "logonExpired".equals(action))
            return "<response><status>0</status><authenticateResponse/></response>";
        if ("generateTC".equals(action) || "generateCredential".equals(action))
        {
            String[] user = directory.users.get(nameOf(visaUser));
            if (user == null)
                return fault("response", "camAuthUnrecoverable", "No user is logged on to " + namespaceId + ".");
            return "<response><status>0</status><authenticateResponse><credential><username>" + xml(user[0])
                + "</username><password>" + xml(user[1]) + "</password></credential></authenticateResponse></response>";
        }
        String username = cam == null ? null : text(cam, "./" + local("credential") + "/" + local("username"));
        String password = cam == null ? null : text(cam, "./" + local("credential") + "/" + local("password"));
        if (username == null || username.length() == 0)
            return userRecoverable("Please type your credentials for authentication.");
        String[] user = directory.users.get(username);
        if (user == null || !user[1].equals(password == null ? "" : password))
            return userRecoverable("The provided credentials are invalid.");
        StringBuilder answer = new StringBuilder("<response><status>0</status><authenticateResponse>");
        answer.append("<visa namespaceID=\"").append(xml(namespaceId)).append("\"><object class=\"visa\" id=\"")
            .append(UUID.randomUUID()).append("\"><object class=\"user\" id=\"").append(xml(camid('u', username))).append("\"/>");
        for (Map.Entry<String, List<String>> g : directory.groups.entrySet())
        {
            if (g.getValue().contains(username))
                answer.append("<object class=\"group\" id=\"").append(xml(camid('g', g.getKey()))).append("\"/>");
        }
        answer.append("</object><providerSpecificData><username>").append(xml(username)).append("</username></providerSpecificData></visa>");
        return answer.append("</authenticateResponse></response>").toString();
    }

    private String userRecoverable(String message)
    {
        return "<response><status>-1</status><exception><errorCodeString>camAuthUserRecoverable</errorCodeString>"
            + "<messages><item><messageString>" + xml(message) + "</messageString></item></messages>"
            + "<promptInfo><displayObjects>"
            + "<item><name>CAMNamespace</name><type>hidden</type><value>" + xml(namespaceId) + "</value></item>"
            + "<item><name>CAMUsername</name><type>text</type><caption>User ID:</caption></item>"
            + "<item><name>CAMPassword</name><type>textnoecho</type><caption>Password:</caption></item>"
            + "</displayObjects><captions><item>" + xml(message) + "</item></captions></promptInfo></exception></response>";
    }

    private static String fault(String root, String code, String message)
    {
        return "<" + root + "><status>-1</status><exception><errorCodeString>" + code + "</errorCodeString><messages><item><messageString>"
            + xml(message) + "</messageString></item></messages></exception></" + root + ">";
    }

    private static final Pattern CAMID = Pattern.compile("^CAMID\\(\"([^\"]*)\"\\)(.*)$");
    private static final Pattern STEP = Pattern.compile("/(child|descendant|descendant-or-self|self)::([A-Za-z*]+)");

    /**
     * Answers the query's search: CAMID("namespace") with a child or descendant step of account,
     * group or * lists the directory's users and groups; CAMID("namespace:u:name") or
     * CAMID("namespace:g:name") gives that entry.
     */
    private String search(Document request) throws IOException
    {
        Directory directory = Directory.read(directoryFile);
        Element query = (Element) request.getRootElement().selectSingleNode(".//" + local("Body") + "/*");
        String search = query == null ? "" : text(query, "./" + local("search"));
        List<String> properties = new ArrayList<String>();
        if (query != null)
        {
            for (Object o : query.selectNodes("./" + local("properties") + "/*"))
                properties.add(((Node) o).getText().trim());
        }
        StringBuilder answer = new StringBuilder("<searchResponse><status>0</status><queryResult>");
        Matcher m = CAMID.matcher(search == null ? "" : search.trim());
        if (m.matches())
        {
            String target = m.group(1);
            Matcher step = STEP.matcher(m.group(2));
            String test = step.find() && !"self".equals(step.group(1)) ? step.group(2) : null;
            if (test == null)
            {
                if (directory.users.containsKey(nameOf(target)) && target.equals(camid('u', nameOf(target))))
                    account(answer, directory, nameOf(target), properties);
                else if (directory.groups.containsKey(nameOf(target)) && target.equals(camid('g', nameOf(target))))
                    group(answer, directory, nameOf(target), properties);
            }
            else if (target.equals(namespaceId))
            {
                if ("account".equals(test) || "*".equals(test))
                {
                    for (String name : directory.users.keySet())
                        account(answer, directory, name, properties);
                }
                if ("group".equals(test) || "*".equals(test))
                {
                    for (String name : directory.groups.keySet())
                        group(answer, directory, name, properties);
                }
            }
        }
        return answer.append("</queryResult></searchResponse>").toString();
    }

    private void account(StringBuilder answer, Directory directory, String name, List<String> properties)
    {
        String[] user = directory.users.get(name);
        answer.append("<item type=\"account\" searchPath=\"CAMID(&quot;").append(xml(camid('u', name))).append("&quot;)\">");
        String given = user.length > 2 ? user[2] : "";
        String surname = user.length > 3 ? user[3] : "";
        String display = (given + " " + surname).trim();
        value(answer, properties, "defaultName", display.length() > 0 ? display : name);
        value(answer, properties, "userName", name);
        value(answer, properties, "givenName", given);
        value(answer, properties, "surname", surname);
        value(answer, properties, "email", user.length > 4 ? user[4] : "");
        answer.append("</item>");
    }

    private void group(StringBuilder answer, Directory directory, String name, List<String> properties)
    {
        answer.append("<item type=\"group\" searchPath=\"CAMID(&quot;").append(xml(camid('g', name))).append("&quot;)\">");
        value(answer, properties, "defaultName", name);
        if (properties.contains("members"))
        {
            answer.append("<members><value>");
            for (String member : directory.groups.get(name))
            {
                if (directory.users.containsKey(member))
                    answer.append("<item type=\"account\" searchPath=\"CAMID(&quot;").append(xml(camid('u', member))).append("&quot;)\"></item>");
            }
            answer.append("</value></members>");
        }
        answer.append("</item>");
    }

    private static void value(StringBuilder answer, List<String> properties, String name, String value)
    {
        if (properties.contains(name) && value.length() > 0)
            answer.append('<').append(name).append("><value>").append(xml(value)).append("</value></").append(name).append('>');
    }

    private String camid(char kind, String name)
    {
        return namespaceId + ":" + kind + ":" + name;
    }

    /** The name in a CAMID of this namespace ("ns:u:name" gives "name"), or the whole text. */
    private String nameOf(String camid)
    {
        if (camid == null)
            return null;
        String prefix = namespaceId + ":";
        if (camid.startsWith(prefix) && camid.length() > prefix.length() + 2 && camid.charAt(prefix.length() + 1) == ':')
            return camid.substring(prefix.length() + 2);
        return camid;
    }

    private static String xml(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The users (name to name, password, given name, surname, email) and groups (name to members) of the file. */
    static final class Directory
    {
        final Map<String, String[]> users = new LinkedHashMap<String, String[]>();
        final Map<String, List<String>> groups = new LinkedHashMap<String, List<String>>();

        static Directory read(File file) throws IOException
        {
            if (file == null)
                throw new IOException("The namespace is not configured.");
            Directory d = new Directory();
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
            {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#"))
                    continue;
                String[] fields = line.split(":", -1);
                if ("user".equals(fields[0]) && fields.length >= 3)
                    d.users.put(fields[1], java.util.Arrays.copyOfRange(fields, 1, fields.length));
                else if ("group".equals(fields[0]) && fields.length >= 2)
                {
                    List<String> members = new ArrayList<String>();
                    if (fields.length > 2)
                    {
                        for (String member : fields[2].split(","))
                        {
                            if (member.trim().length() > 0)
                                members.add(member.trim());
                        }
                    }
                    d.groups.put(fields[1], members);
                }
            }
            return d;
        }
    }
}
