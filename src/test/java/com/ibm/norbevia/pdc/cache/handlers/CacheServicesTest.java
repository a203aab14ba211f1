/*
 * Runs the web application's dispatcher servlet in an embedded Jetty on a free local port and
 * drives its cache service "c" over HTTP, with a BiServer in the same JVM answering as content
 * manager. start() must run first: it starts BiServer on a free port, adds two LDAP accounts, and
 * points the dispatcher's contentManager parameter at BiServer's root. request and body are the
 * HTTP helpers, and cacheService makes the dispatcher build its services before returning the
 * handler. putPage uses that handler to write a gzipped MHT page straight into the cache. stop()
 * stops Jetty and then BiServer.
 */
package com.ibm.norbevia.pdc.cache.handlers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.norbevia.pdc.PDC;
import com.ibm.norbevia.pdc.CacheMap;
import com.ibm.norbevia.pdc.SessionContext;
import com.ibm.norbevia.pdc.cache.CachedItemFactory;
import com.ibm.norbevia.pdc.cache.internal.handlers.SynchMap;
import com.ibm.norbevia.pdc.core.ehcache.CacheManagerDelegate;
import com.ibm.norbevia.pdc.core.ehcache.CacheManagerProvider;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.developer.schemas.bibus._3.AccessEnum;
import com.norbevia.developer.schemas.bibus._3.Account;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.Base64BinaryProp;
import com.norbevia.developer.schemas.bibus._3.Folder;
import com.norbevia.developer.schemas.bibus._3.Output;
import com.norbevia.developer.schemas.bibus._3.Permission;
import com.norbevia.developer.schemas.bibus._3.Policy;
import com.norbevia.developer.schemas.bibus._3.PolicyArrayProp;
import com.norbevia.developer.schemas.bibus._3.StringProp;
import com.norbevia.developer.schemas.bibus._3.TokenProp;
import com.norbevia.developer.schemas.bibus._3.XmlEncodedXML;
import com.norbevia.pogo.impl.DispatcherServlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.lang.management.ManagementFactory;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.management.ObjectName;

import net.sf.ehcache.Element;

import org.dom4j.DocumentHelper;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.bibus.BiRequest;
import stubs.bibus.BiServer;

/**
 * The web application's dispatcher (its service list) in an embedded Jetty on a free port, with
 * the cache service "c" asking the content manager REST API of the BI server stand-in on another port.
 */
class CacheServicesTest
{
    /**
     * Set once in start and shared by every test; dispatcher is kept so cacheService can reach its
     * engine.
     */
    private static BiServer bi;
    private static Server server;
    private static DispatcherServlet dispatcher;
    private static String base;

    @BeforeAll
    static void start() throws Exception
    {
        bi = new BiServer();
        // Port 0 lets the system choose a port; the returned root is prefixed to p2pd/servlet to
        // form the contentManager address below.
        String root = bi.listen(0);
        bi.addAccount("LDAP", "alice", "a");
        bi.addAccount("LDAP", "bob", "b");
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("localhost");
        // Port 0 again picks a free port, and the port actually bound can only be read with
        // getLocalPort after server.start().
        connector.setPort(0);
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        // The relative path resolves against the working directory, so the tests expect to run
        // from the module root.
        context.setResourceBase("src/main/webapp");
        dispatcher = new DispatcherServlet(CCLConfigurationFactory.createConfiguration(DocumentHelper.parseText(
            "<parameters><parameter name='contentManager'><value>" + root + "p2pd/servlet</value></parameter>"
            + "<parameter name='internalDispatcher'><value>http://localhost/p2pd/servlet/dispatch</value></parameter></parameters>")
            .getRootElement()));
        // Everything after /servlet/dispatch/ selects the service and its path; for example, base
        // + "c/stats" reaches service c with path stats.
        context.addServlet(new ServletHolder(dispatcher), "/servlet/dispatch/*");
        server.setHandler(context);
        server.start();
        base = "http://localhost:" + connector.getLocalPort() + "/servlet/dispatch/";
    }

    @AfterAll
    static void stop() throws Exception
    {
        server.stop();
        bi.stop();
    }

    /**
     * Calling getResponseCode sends the request at once, so every caller gets a connection whose
     * exchange is done; the passport goes out as the cam_passport cookie only when it is non-null.
     */
    private static HttpURLConnection request(String method, String path, String passport) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        if (passport != null)
            c.setRequestProperty("Cookie", "cam_passport=" + passport);
        c.getResponseCode();
        return c;
    }

    private static String body(HttpURLConnection c) throws Exception
    {
        // For statuses of 400 and above the body is in the error stream, where getInputStream
        // would throw; ISO-8859-1 maps each byte to one char, so getBytes with the same charset
        // gives back the exact bytes, which the PNG check relies on.
        try (InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream())
        {
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    private static CacheDispatcherHandler cacheService() throws Exception
    {
        request("GET", "c", null); // the dispatcher builds its services on the first request
        // Throws ClassCastException if the service registered as c is not a
        // CacheDispatcherHandler.
        return (CacheDispatcherHandler) dispatcher.getEngine().lookupHandler("c");
    }

    /** An MHT page gzipped: an HTML part and a base64 PNG part. */
    private static void putPage(CacheDispatcherHandler c, String key, byte[] png) throws Exception
    {
        String inner = "Content-Type: multipart/related; boundary=\"b1\"\r\n\r\n--b1\r\nContent-Type: text/html\r\n"
            + "Content-Location: page.html\r\n\r\n<html><img src=\"chart.png\"></html>\r\n--b1\r\nContent-Type: image/png\r\n"
            + "Content-Transfer-Encoding: base64\r\nContent-Location: chart.png\r\n\r\n"
            + Base64.getEncoder().encodeToString(png) + "\r\n--b1--\r\n";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The outer headers are written uncompressed, ahead of the gzip stream. Closing the
        // GZIPOutputStream writes the gzip trailer and must happen before toByteArray. Closing it
        // also closes out, but that has no effect on a ByteArrayOutputStream.
        out.write("Content-Type: message/rfc822\r\nContent-Encoding: gzip\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        try (GZIPOutputStream gz = new GZIPOutputStream(out))
        {
            gz.write(inner.getBytes(StandardCharsets.ISO_8859_1));
        }
        List<InputStream> streams = List.of(new ByteArrayInputStream(out.toByteArray()));
        // Skips fetching altogether: the item is built from a one-stream iterator and put as an
        // ehcache Element under key in the handler's cache c.
        c.cmgr.getCacheDelegate("c").put(new Element(key, new CachedItemFactory(c.getConfiguration()).createCachedItem(key, streams.iterator())));
    }

    @Test
    void anOutputIsServedBackWithItsMimeTypeAndTheStatisticsAndClearRequestsWork() throws Exception
    {
        // The bytes 0 and 0xff check that the ISO-8859-1 round trip in body keeps every byte
        // value.
        byte[] png = { (byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff };
        putPage(cacheService(), "report1", png);

        HttpURLConnection chart = request("GET", "c/*/report1/chart.png", null);
        assertEquals(200, chart.getResponseCode());
        assertEquals("image/png", chart.getContentType());
        assertArrayEquals(png, body(chart).getBytes(StandardCharsets.ISO_8859_1));
        // A request naming only the key serves the first part, the HTML.
        HttpURLConnection page = request("GET", "c/*/report1", null); // the first part
        assertEquals("text/html", page.getContentType());
        assertTrue(body(page).startsWith("<html><img src=\"chart.png\">"));
        // The key exists but has no part of that name, which gives 404.
        assertEquals(404, request("GET", "c/*/report1/none.png", null).getResponseCode());

        // report1 was read three times above (chart, page and the missing part), which matches
        // cacheHits = 3, and size = 1 counts the single item from putPage.
        String stats = body(request("GET", "c", null));
        assertTrue(stats.contains("cacheHits = 3") && stats.contains("size = 1"), stats);
        // A request to c/stats answers with the new statistics setting, here off.
        assertEquals("c statistics is now off", body(request("GET", "c/stats", null)));
        assertEquals("all caches cleared", body(request("GET", "c/clear", null)));
        // The same path that gave 200 before the clear now gives 404, showing the item is gone.
        assertEquals(404, request("GET", "c/*/report1/chart.png", null).getResponseCode());
    }

    /**
     * Calls BiServer directly rather than over HTTP; the credentials are spliced into XML as
     * given, and the passport returned is what request sends as its cookie.
     */
    private static String logon(String user, String password)
    {
        BiRequest r = new BiRequest();
        r.service = "contentManagerService";
        r.operation = "logon";
        r.args = new Object[] { new XmlEncodedXML("<credentials><namespace>LDAP</namespace><username>" + user
            + "</username><password>" + password + "</password></credentials>"), null };
        return bi.handle(r).passport;
    }

    @Test
    void aContentManagerOutputIsServedByStoreIDToAUserWhoMayReadIt() throws Exception
    {
        // The folder Private has one policy granting read to a single account only; the output
        // added inside it inherits nothing else in this setup.
        Folder folder = new Folder();
        folder.setDefaultName(new TokenProp("Private"));
        Permission read = new Permission();
        read.setName("read");
        read.setAccess(AccessEnum.grant);
        Policy policy = new Policy();
        BaseClass alice = new Account();
        alice.setSearchPath(new StringProp("CAMID(\"LDAP:u:alice\")"));
        policy.setSecurityObject(alice);
        policy.setPermissions(new Permission[] { read });
        folder.setPolicies(new PolicyArrayProp(new Policy[] { policy }, null));
        bi.contentStore().add("/content", null, new BaseClass[] { folder }, null);
        Output output = new Output();
        output.setDefaultName(new TokenProp("pdf"));
        output.setDataType(new StringProp("application/pdf"));
        output.setData(new Base64BinaryProp("%PDF-1.4 sales".getBytes(StandardCharsets.ISO_8859_1)));
        // The output is added under the folder's search path, and its storeID from the first
        // result is the path segment after c/cm/.
        String storeID = bi.contentStore().add("/content/folder[@name='Private']", null, new BaseClass[] { output }, null)[0]
            .getStoreID().getValue().get_value();
        String bob = logon("bob", "b");

        // A user without read permission gets 404 rather than the content.
        assertEquals(404, request("GET", "c/cm/" + storeID + "/", bob).getResponseCode());
        HttpURLConnection ok = request("GET", "c/cm/" + storeID + "/", logon("alice", "a"));
        assertEquals(200, ok.getResponseCode());
        assertEquals("application/pdf", ok.getContentType());
        assertEquals("%PDF-1.4 sales", body(ok));
        assertEquals(404, request("GET", "c/cm/" + storeID + "/", bob).getResponseCode()); // cached, still refused
    }

    @Test
    void twoCallersMissingTheSameStoreIDGetOneLock()
    {
        Object first = new Object();
        // A SynchMap whose first get misses and then, before returning, stores first under the
        // key, as another caller would right after the miss; the missed flag makes this happen
        // once only.
        SynchMap<String, Object> locks = new SynchMap<String, Object>()
        {
            private boolean missed;

            @Override
            public Object get(Object key)
            {
                Object lock = super.get(key);
                if (!missed)
                {
                    missed = true;
                    super.put((String) key, first); // another caller stores its lock right after this miss
                }
                return lock;
            }
        };
        // put(key) must notice the lock stored after its miss and return it instead of a lock of
        // its own, so both callers share one.
        assertSame(first, locks.put("i1"));
    }

    @Test
    void anOutputWhoseStreamFailsMakesNoItem() throws Exception
    {
        // Gives a valid header and part of a body, then throws on the next read, like a connection
        // reset partway through the body.
        InputStream failing = new SequenceInputStream(new ByteArrayInputStream("Content-Type: text/plain\r\n\r\nsal".getBytes(StandardCharsets.ISO_8859_1)),
            new InputStream()
            {
                public int read() throws IOException
                {
                    throw new IOException("connection reset");
                }
            });
        CachedItemFactory items = new CachedItemFactory(cacheService().getConfiguration());
        // createCachedItem must pass the IOException on rather than return a partly built item.
        assertThrows(IOException.class, () -> items.createCachedItem("i2", List.of(failing).iterator()));
    }

    @Test
    void aPostGets501() throws Exception
    {
        // The cache service answers 501 to a POST.
        assertEquals(501, request("POST", "c/*/report1", null).getResponseCode());
    }

    @Test
    void theGridServiceStartsTheDataCacheGrid() throws Exception
    {
        // The GET on pdc starts the grid service, which registers the pdcMbean with the platform
        // MBean server.
        assertEquals(200, request("GET", "pdc", null).getResponseCode());
        assertTrue(ManagementFactory.getPlatformMBeanServer().isRegistered(new ObjectName("com.norbevia.pdc:type=pdcMbean")));
        // a grid of WEB-INF/pdc/grid.xml: its map "m" is the cache "grid.m" of the service's cache manager
        CacheMap map = new PDC().getPDCGrid("grid").getSession(new SessionContext()).getMap("m");
        map.put("k", "v");
        // The provider returns the process-wide manager named pdc; reading k back from grid.m
        // shows that the put on the map went into that cache.
        CacheManagerDelegate manager = CacheManagerProvider.getInstance().getCacheManager();
        assertEquals("pdc", manager.getName());
        assertEquals("v", manager.getCache("grid.m").get("k").getObjectValue());
    }
}
