/*
 * Starts an in-process BI server with an LDAP account and the content manager REST route, stores a
 * folder, report, version and two CSV outputs in its content store, and connects the content
 * manager repository plugin to that REST API with a passport obtained by logging on. The tests
 * query through the plugin by name and compare results with store IDs read directly from the
 * content store: versions of a report, outputs with their locales, output bytes, and a 404 turned
 * into the plugin's error code and message. The server and connection are static, set up once for
 * both tests and stopped after all of them.
 */
package com.ibm.norbevia.cm.cmrepository;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginAPI.IQueryResult;
import com.norbevia.cm.repositoryPluginAPI.IQueryResultObjects;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginAPI.RepositoryHttpClientFactory;
import com.norbevia.cm.repositoryPluginFramework.DefaultQueryParameters;
import com.norbevia.cmutils.http.HttpClientFactoryProvider;
import com.norbevia.cogHelperLibs.c10.Norbevia10ClientBase;
import com.norbevia.developer.schemas.bibus._3.Base64BinaryProp;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.DateTimeProp;
import com.norbevia.developer.schemas.bibus._3.Folder;
import com.norbevia.developer.schemas.bibus._3.Output;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.Report;
import com.norbevia.developer.schemas.bibus._3.ReportVersion;
import com.norbevia.developer.schemas.bibus._3.StringProp;
import com.norbevia.developer.schemas.bibus._3.TokenProp;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.bibus.BiServer;
import stubs.bibus.ContentManagerRestRoute;

/** The content manager repository plugin reading from the BI server stand-in's content manager REST API. */
class CMRepositoryPluginTest {

    /**
     * Search path of the single version; both outputs are added beneath it.
     */
    private static final String VERSION = "/content/folder[@name='Sales']/report[@name='Q1']/reportVersion[@name='v1']";
    private static BiServer server;
    private static String root;
    private static RepositoryConnection connection;

    @BeforeAll
    static void startServer() throws Exception {
        server = new BiServer();
        // The returned root is prefixed to both the dispatch path and the REST path below.
        root = server.listen(0);
        server.addAccount("LDAP", "admin", "apple");
        server.addRoute(ContentManagerRestRoute.PREFIX, new ContentManagerRestRoute());
        add("/content", new Folder(), "Sales");
        add("/content/folder[@name='Sales']", new Report(), "Q1");
        ReportVersion version = new ReportVersion();
        // A fixed creation time, which add keeps because it stamps only objects that lack one.
        version.setCreationTime(new DateTimeProp(new GregorianCalendar(2024, Calendar.MARCH, 5, 10, 15, 30)));
        version.setModificationTime(version.getCreationTime());
        add("/content/folder[@name='Sales']/report[@name='Q1']", version, "v1");
        // Outputs are added in en-us, fr-fr order, the order the locale assertion expects.
        add(VERSION, output("en-us", "region,total\nnorth,10\n"), "en");
        add(VERSION, output("fr-fr", "region,total\nnord,10\n"), "fr");

        // the content manager's configuration: no external object store
        Element result = DocumentHelper.createElement("queryResult");
        Element item = result.addElement("item");
        item.addElement("unixRepositoryURI").addElement("value");
        item.addElement("windowsRepositoryURI").addElement("value");
        CCLConfigurationFactory.getInstance().init(result);

        Norbevia10ClientBase client = new Norbevia10ClientBase();
        // Logs on with the account added above, so getCamPassport has a passport to pass to the
        // plugin as its password property.
        client.init("LDAP", "admin", "apple", root + "p2pd/servlet/dispatch");
        Properties props = new Properties();
        props.setProperty("password", client.getCamPassport());
        // the repository service's part: its HTTP clients, and the content manager's REST URL
        connection = new CMRepositoryPlugin().getConnection(new RepositoryHttpClientFactory(HttpClientFactoryProvider.getInstance()),
                root + "p2pd/cm/1.0/objects/", () -> null, props);
    }

    @AfterAll
    static void stopServer() {
        server.stop();
    }

    /**
     * Sets the default name, stamps creation and modification time with the current UTC time only
     * when none is set, and adds the one object under the parent path.
     */
    private static void add(String parent, BaseClass object, String name) throws Exception {
        object.setDefaultName(new TokenProp(name));
        if (object.getCreationTime() == null) {
            object.setCreationTime(new DateTimeProp(Calendar.getInstance(TimeZone.getTimeZone("UTC"))));
            object.setModificationTime(object.getCreationTime());
        }
        server.contentStore().add(parent, null, new BaseClass[] {object}, null);
    }

    private static Output output(String locale, String text) {
        Output o = new Output();
        o.setFormat(new StringProp("CSV"));
        o.setDataType(new StringProp("text/csv"));
        o.setLocale(new StringProp(locale));
        // The data is the text's UTF-8 bytes, which the content test compares byte for byte.
        o.setData(new Base64BinaryProp(text.getBytes(StandardCharsets.UTF_8)));
        return o;
    }

    private static String storeID(String searchPath) throws Exception {
        // Takes the first object the path matches and unwraps its store ID, so the path must match
        // at least one object.
        return server.contentStore().query(searchPath, null, new PropEnum[] {PropEnum.storeID}, null)[0].getStoreID().getValue().get_value();
    }

    /**
     * params alternate name and value and must come in pairs; the named property of each result
     * row is collected in cursor order, so query("getVersionOutputs", "locale", "versionObjectID",
     * id) returns one locale per output.
     */
    private static List<Object> query(String name, String property, Object... params) throws RepositoryException {
        IQueryParameters p = new DefaultQueryParameters();
        for (int i = 0; i < params.length; i += 2) {
            p.add((String) params[i], params[i + 1]);
        }
        IQueryResultObjects objects = connection.queryObjects(name, p, new Properties()).getObjects();
        List<Object> values = new ArrayList<Object>();
        while (objects.next()) {
            values.add(objects.getPropertyValue(property));
        }
        return values;
    }

    @Test
    void listsAReportsVersionsAndReadsAnOutput() throws Exception {
        String report = storeID("/content/folder[@name='Sales']/report[@name='Q1']");
        // Version object IDs come back equal to the version's store ID in the content store.
        List<Object> versions = query("getReportVersionsBetweenTime", "versionObjectID", "reportStoreID", report);
        assertEquals(List.of(storeID(VERSION)), versions);

        List<Object> locales = query("getVersionOutputs", "locale", "versionObjectID", versions.get(0));
        assertEquals(List.of("en-us", "fr-fr"), locales);
        // Index 0 is the en-us output, following the order checked just above.
        String english = (String) query("getVersionOutputs", "repositoryObjectId", "versionObjectID", versions.get(0)).get(0);

        IQueryParameters p = new DefaultQueryParameters();
        p.add("outputObjectID", english);
        IQueryResult content = connection.queryObjects("getOutputContent", p, new Properties());
        // The cursor must advance once before getPropertyValue reads the first row.
        content.getObjects().next();
        try (InputStream in = (InputStream) content.getObjects().getPropertyValue("contentStream")) {
            assertArrayEquals("region,total\nnorth,10\n".getBytes(StandardCharsets.UTF_8), in.readAllBytes());
        } finally {
            // The result is closed in finally whether or not the assertion passes.
            content.close();
        }
    }

    @Test
    void aMissingOutputGetsThePluginsError() {
        // No stored object has this ID, so the REST call answers 404; the plugin reports
        // failedToPerformHttpRequest with the status line and the content-read failure joined in
        // one message.
        RepositoryException e = assertThrows(RepositoryException.class,
                () -> query("getOutputContent", "contentStream", "outputObjectID", "i00000000000000000000000000000000"));
        assertEquals(CMRepositoryErrors.CRP_REP.failedToPerformHttpRequest, e.getCode());
        assertEquals("CRP-REP-0002 The request to the content manager failed: HTTP/1.1 404 Not Found"
                + " CRP-OPF-0003 The content could not be read from the content manager.", e.getMessage());
    }
}
