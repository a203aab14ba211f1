/*
 * Tests the repository service over real HTTP against a BiServer acting as content manager. The
 * BiServer runs on a free port with two accounts, a Sales folder, a Revenue report and an Archive
 * data source whose connection is the file-system repository. The report's policy lets everyone
 * read it except guest. One CSV output of the report is archived, and the dispatcher servlet then
 * runs in embedded Jetty on another free port. All tests share the static state that start sets:
 * the passports, base (the report's versions URL) and output (the archived object's ID). The cache
 * test moves the archive files away and restores them in finally, so the other tests still find
 * them.
 */
package com.ibm.norbevia.cm.repositoryService;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.norbevia.cm.archiving.ArchivalExample;
import com.ibm.norbevia.cm.fileSystemPlugin.FileSystemArchivePlugin;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cm.repositoryPluginAPI.IQueryResultObjects;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cm.repositoryPluginFramework.DefaultQueryParameters;
import com.norbevia.cm.store.CMStore;
import com.norbevia.cogHelperLibs.c10.Norbevia10ClientBase;
import com.norbevia.developer.schemas.bibus._3.AccessEnum;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.DataSource;
import com.norbevia.developer.schemas.bibus._3.DataSourceConnection;
import com.norbevia.developer.schemas.bibus._3.Folder;
import com.norbevia.developer.schemas.bibus._3.Permission;
import com.norbevia.developer.schemas.bibus._3.Policy;
import com.norbevia.developer.schemas.bibus._3.PolicyArrayProp;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.Report;
import com.norbevia.developer.schemas.bibus._3.StringProp;
import com.norbevia.developer.schemas.bibus._3.TokenProp;
import com.norbevia.pogo.impl.DispatcherServlet;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.bibus.BiServer;
import stubs.bibus.ContentManagerRepositoryRoute;
import stubs.bibus.ContentManagerRestRoute;

/**
 * The repository service in the web application's dispatcher (embedded Jetty), beside the BI server
 * stand-in as its content manager: an output that the archival task copied into the file-system
 * repository is served by URL, in byte ranges, from the cache, and in the report's versions feed.
 */
class RepositoryServiceTest {

    /**
     * Range tests derive their expectations from this length: "region,total\n" is 13 bytes and
     * "north,10\n" is 9, 22 in all.
     */
    private static final String CSV = "region,total\nnorth,10\n";

    /**
     * Static, so JUnit creates one directory for the whole class; start registers it as the alias
     * root before anything is archived.
     */
    @TempDir
    static Path archive;

    private static BiServer bi;
    private static Server web;
    /**
     * root is the BiServer's base URL, admin and guest are passports from logging in, base is the
     * versions URL and output is the archived object's ID.
     */
    private static String root, admin, guest, base, output;

    @BeforeAll
    static void start() throws Exception {
        // This must run before the archival task, so that the copied output lands in this
        // temporary directory.
        ArchivalExample.configureAliasRoot(archive);
        bi = new BiServer();
        // Port 0 lets the system choose a free port; root carries that port and is reused for the
        // dispatcher's contentManager, internalDispatcher and gateway values.
        root = bi.listen(0);
        bi.addAccount("LDAP", "admin", "apple");
        bi.addAccount("LDAP", "guest", "pear");
        bi.addRoute(ContentManagerRestRoute.PREFIX, new ContentManagerRestRoute());
        ContentManagerRepositoryRoute.addTo(bi);
        add("/content", new Folder(), "Sales");
        Report report = new Report();
        // Everyone is granted read but guest is denied it, and both policies grant traverse; the
        // refusal test relies on guest's deny.
        report.setPolicies(new PolicyArrayProp(new Policy[] {policy("::Everyone", AccessEnum.grant), policy("LDAP:u:guest", AccessEnum.deny)}, null));
        add("/content/folder[@name='Sales']", report, "Revenue");
        add("/configuration", new DataSource(), "Archive");
        DataSourceConnection connection = new DataSourceConnection();
        connection.setConnectionString(new StringProp(ArchivalExample.FS_CONNECTION));
        add("/configuration/dataSource[@name='Archive']", connection, "Archive");
        // The search paths match the default names that add gave; storeID takes the first result,
        // so each path must match an object.
        String reportID = storeID("/content/folder[@name='Sales']/report[@name='Revenue']");

        // the content manager archives a new output of the report
        CMStore store = new CMStore();
        // The same output ID names the output that addOutput creates and that archiveNewOutput
        // then archives.
        ArchivalExample.addOutput(store, ArchivalExample.sampleVersion(store, reportID), "iO0000000000000000000000000000001", CSV);
        ArchivalExample.archiveNewOutput(store, "iO0000000000000000000000000000001");
        // The archived copy's ID comes from the repository, so it is read back by query rather
        // than reused from the line above.
        output = outputID(reportID);

        web = new Server();
        ServerConnector connector = new ServerConnector(web);
        connector.setHost("localhost");
        // Port 0 again; the real port is read from connector.getLocalPort() only after web.start()
        // when building base.
        connector.setPort(0);
        web.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        // The path is relative, so it resolves against the working directory, from which the
        // WEB-INF files are found.
        context.setResourceBase("src/main/webapp");
        // The dispatcher's configuration is a parameters element: serverLocale is parsed in, and
        // the loop appends contentManager, internalDispatcher and gateway, each pointing at the
        // BiServer.
        Element params = DocumentHelper.parseText("<parameters><parameter name='serverLocale'><value>en</value></parameter></parameters>").getRootElement();
        for (String[] p : new String[][] {{"contentManager", root + "p2pd/servlet"}, {"internalDispatcher", root + "p2pd/servlet/dispatch"}, {"gateway", root}}) {
            Element e = params.addElement("parameter");
            e.addAttribute("name", p[0]);
            e.addElement("value").setText(p[1]);
        }
        ServletHolder holder = new ServletHolder(new DispatcherServlet(CCLConfigurationFactory.createConfiguration(params)));
        // The servlet reads its list of services from this file under the resource base set above.
        holder.setInitParameter("services", "/WEB-INF/dispatcher-services.properties");
        context.addServlet(holder, "/servlet/dispatch/*");
        web.setHandler(context);
        web.start();
        // Each passport comes from a fresh login to the BiServer's dispatcher, and the tests send
        // it as the cam_passport cookie.
        admin = passport("admin", "apple");
        guest = passport("guest", "pear");
        // base has the form .../repository/sid/<data source storeID>/rid/<report storeID>. Tests
        // append /oid/<output>/content to fetch one object's bytes, or use base alone for the
        // versions feed.
        base = "http://localhost:" + connector.getLocalPort() + "/servlet/dispatch/repository/sid/" + storeID("/configuration/dataSource[@name='Archive']") + "/rid/" + reportID;
    }

    @AfterAll
    static void stop() throws Exception {
        web.stop();
        bi.stop();
    }

    /**
     * Builds a policy for the account or group given in CAMID("...") form; only the read
     * permission varies, and traverse is always granted.
     */
    private static Policy policy(String camId, AccessEnum access) {
        BaseClass holder = new BaseClass();
        holder.setSearchPath(new StringProp("CAMID(\"" + camId + "\")"));
        Permission read = new Permission();
        read.setName("read");
        read.setAccess(access);
        Permission traverse = new Permission();
        traverse.setName("traverse");
        traverse.setAccess(AccessEnum.grant);
        Policy p = new Policy();
        p.setSecurityObject(holder);
        p.setPermissions(new Permission[] {read, traverse});
        return p;
    }

    private static void add(String parent, BaseClass object, String name) throws Exception {
        object.setDefaultName(new TokenProp(name));
        bi.contentStore().add(parent, null, new BaseClass[] {object}, null);
    }

    private static String storeID(String searchPath) throws Exception {
        return bi.contentStore().query(searchPath, null, new PropEnum[] {PropEnum.storeID}, null)[0].getStoreID().getValue().get_value();
    }

    private static String passport(String user, String password) throws Exception {
        Norbevia10ClientBase client = new Norbevia10ClientBase();
        client.init("LDAP", user, password, root + "p2pd/servlet/dispatch");
        return client.getCamPassport();
    }

    /** The file-system repository's ID of the report's archived output. */
    private static String outputID(String reportID) throws Exception {
        Properties props = new Properties();
        props.setProperty("connectionTenantID", "");
        // Opens the fs:archive connection directly through the plugin, outside the web service,
        // only to learn the archived object's ID.
        RepositoryConnection c = new FileSystemArchivePlugin().getConnection("fs:archive", () -> null, props);
        DefaultQueryParameters p = new DefaultQueryParameters();
        p.add("reportStoreID", reportID);
        // maxCount 10 and skipItems 0 ask for the first page of outputs; only the first row is
        // read.
        p.add("maxCount", 10);
        p.add("skipItems", 0);
        IQueryResultObjects outputs = c.queryObjects("getReportOutputs", p, new Properties()).getObjects();
        // The cursor must be moved onto the first row before its property can be read.
        outputs.next();
        return (String) outputs.getPropertyValue("repositoryObjectId");
    }

    /** GETs a URL with a passport (or none) and a Range (or none): the status, then the body. */
    private static String[] get(String url, String passport, String range) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (passport != null) {
            c.setRequestProperty("Cookie", "cam_passport=" + passport);
        }
        if (range != null) {
            c.setRequestProperty("Range", range);
        }
        int status = c.getResponseCode();
        // HttpURLConnection's getInputStream throws for 4xx and 5xx responses, so for those the
        // body is read from getErrorStream.
        byte[] body = (status < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes();
        // Index 2 holds the Content-Type; String.valueOf turns an absent type into the text "null"
        // instead of failing.
        return new String[] {String.valueOf(status), new String(body, StandardCharsets.UTF_8), String.valueOf(c.getContentType())};
    }

    @Test
    void anArchivedOutputIsServedWholeInRangesAndFromTheCache() throws Exception {
        String[] whole = get(base + "/oid/" + output + "/content", admin, null);
        // The body is passed as the failure message, so a refused request shows its reason.
        assertEquals("200", whole[0], whole[1]);
        assertEquals(CSV, whole[1]);
        // Byte ranges include both ends: 0-5 is six bytes, "region".
        String[] range = get(base + "/oid/" + output + "/content", admin, "bytes=0-5");
        assertEquals("206", range[0], range[1]);
        assertEquals("region", range[1]);

        // with the archive moved away, the content still comes, from the service's cache
        Path away = Files.createTempDirectory("away");
        // The listing is collected into a list before any move, so the directory is not changed
        // while its listing is still being read.
        try (Stream<Path> files = Files.list(archive)) {
            for (Path f : files.collect(Collectors.toList())) {
                Files.move(f, away.resolve(f.getFileName()));
            }
        }
        // The restore sits in finally so the files go back even if the cached read fails, because
        // the other tests read the same archive.
        try {
            assertEquals(CSV, get(base + "/oid/" + output + "/content", admin, null)[1]);
        } finally {
            try (Stream<Path> files = Files.list(away)) {
                for (Path f : files.collect(Collectors.toList())) {
                    Files.move(f, archive.resolve(f.getFileName()));
                }
            }
        }
    }

    @Test
    void aSuffixRangeLongerThanTheOutputCoversItFromItsFirstByte() throws Exception {
        // This test opens the connection itself rather than calling get, because it needs the
        // Content-Range header.
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/oid/" + output + "/content").openConnection();
        c.setRequestProperty("Cookie", "cam_passport=" + admin);
        // A suffix range asks for the last 100 bytes; the output is only 22 bytes, so the response
        // covers 0-21 and carries "bytes 0-21/22" with status 206.
        c.setRequestProperty("Range", "bytes=-100");
        assertEquals(206, c.getResponseCode());
        assertEquals("bytes 0-" + (CSV.length() - 1) + "/" + CSV.length(), c.getHeaderField("Content-Range"));
        assertEquals(CSV, new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    void theReportsVersionsFeed() throws Exception {
        String[] feed = get(base, admin, null);
        assertEquals("200", feed[0], feed[1]);
        // The content type must name atom, and the body must contain a feed element.
        assertTrue(feed[2].contains("atom"), feed[2]);
        assertTrue(feed[1].contains("<feed"), feed[1]);
    }

    @Test
    void requestsWithoutAValidPassportOrReadPermissionAreRefused() throws Exception {
        // With no cookie the status is 500, with a passport the BiServer does not know it is 401,
        // and for guest, whom the report's policy denies read, it is 404.
        assertEquals("500", get(base + "/oid/" + output + "/content", null, null)[0]);
        assertEquals("401", get(base + "/oid/" + output + "/content", "1:unknown", null)[0]);
        assertEquals("404", get(base + "/oid/" + output + "/content", guest, null)[0]);
    }
}
