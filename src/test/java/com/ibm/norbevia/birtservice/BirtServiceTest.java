/*
 * Runs the dispatcher servlet in an embedded Jetty against a BiServer content store that holds a
 * BIRT folder with two reports, then posts run requests and checks each answer. start fills the
 * content store first, then points the process-wide CCL configuration's contentManagers at the
 * BiServer, and only then starts Jetty; stop puts back the value it read before the change. The
 * run helper posts the run.xml resource with the report name swapped in and returns the status
 * with the parsed XML body. The tests query that body by local-name XPath, so namespace prefixes
 * in the answer do not matter.
 */
package com.ibm.norbevia.birtservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.pogo.impl.DispatcherServlet;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.Folder;
import com.norbevia.developer.schemas.bibus._3.Report;
import com.norbevia.developer.schemas.bibus._3.StringProp;
import com.norbevia.developer.schemas.bibus._3.TokenProp;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.bibus.BiServer;
import stubs.bibus.ContentManagerCustomFunctionRoute;

/**
 * The BIRT reports of the web application's dispatcher (reportService), in an embedded Jetty on a
 * free port, with the content manager of a BI server stand-in that holds the BIRT reports.
 */
class BirtServiceTest
{
    private static Server server;

    private static int port;

    private static BiServer contentManager;

    /**
     * The contentManagers value element as it stood before start replaced it, so that stop can put
     * it back; a null here makes setContentManagers write an empty contentManagers entry.
     */
    private static Element shippedContentManagers;

    @BeforeAll
    static void start() throws Exception
    {
        contentManager = new BiServer();
        String root = contentManager.listen(0);
        contentManager.setAnonymousAccess(true);
        contentManager.addRoute(ContentManagerCustomFunctionRoute.PREFIX, new ContentManagerCustomFunctionRoute());
        // The BIRT folder has to exist before the loop, because the reports are added under the
        // search path /content/folder[@name='BIRT'].
        contentManager.contentStore().add("/content", null, new BaseClass[] { named(new Folder(), "BIRT") }, null);
        // Only Sales and Missing are stored, each with the same trigger description; the Stock
        // test names a report that the store does not hold.
        for (String name : new String[] { "Sales", "Missing" })
        {
            Report report = (Report) named(new Report(), name);
            report.setDefaultTriggerDescription(new StringProp("*BIRT*REPORT*"));
            contentManager.contentStore().add("/content/folder[@name='BIRT']", null, new BaseClass[] { report }, null);
        }
        // Read before setContentManagers overwrites it, for the restore in stop.
        shippedContentManagers = CCLConfigurationFactory.getInstance().getValueElement("contentManagers", false);
        Element value = DocumentHelper.createElement("value");
        value.addElement("item").setText(root + "p2pd/servlet");
        setContentManagers(value);

        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("localhost");
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        // The services init parameter below is resolved inside this base, which is relative to the
        // working directory, so the test must run from the module root.
        context.setResourceBase("src/main/webapp");
        // The dispatcher gets a configuration of its own, built from an empty parameters element,
        // separate from the factory instance changed above.
        ServletHolder holder = new ServletHolder(new DispatcherServlet(CCLConfigurationFactory.createConfiguration(
            DocumentHelper.parseText("<parameters/>").getRootElement())));
        holder.setInitParameter("services", "/WEB-INF/dispatcher-services.properties");
        context.addServlet(holder, "/servlet/dispatch/*");
        server.setHandler(context);
        server.start();
        // The connector's port was left at 0, so the bound port is only known after start.
        port = connector.getLocalPort();
    }

    @AfterAll
    static void stop() throws Exception
    {
        // Jetty stops before the configuration is restored and before the content manager it
        // points to goes away.
        server.stop();
        setContentManagers(shippedContentManagers);
        contentManager.stop();
    }

    /**
     * Returns the same object it was given, so it can be used inline in an array initializer;
     * callers cast it back to the concrete type.
     */
    private static BaseClass named(BaseClass object, String name)
    {
        TokenProp defaultName = new TokenProp();
        defaultName.setValue(name);
        object.setDefaultName(defaultName);
        return object;
    }

    private static void setContentManagers(Element value) throws Exception
    {
        // Builds queryResult/item/contentManagers, with the value element as its child when one is
        // given, and feeds it to the factory instance's init.
        Element result = DocumentHelper.createElement("queryResult");
        Element item = result.addElement("item").addElement("contentManagers");
        if (value != null)
            item.add(value.createCopy());
        CCLConfigurationFactory.getInstance().init(result);
    }

    /** Posts the run request of src/test/resources/birt/run.xml (for Sales) for the report; the status and the answer. */
    private static Object[] run(String service, String report) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/servlet/dispatch/" + service).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        try (InputStream in = BirtServiceTest.class.getResourceAsStream("/birt/run.xml"); OutputStream out = c.getOutputStream())
        {
            // Every 'Sales' in the resource is replaced with the quoted name, e.g.
            // run("reportService", "Missing") posts 'Missing'; for Sales the request is unchanged.
            out.write(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("'Sales'", "'" + report + "'").getBytes(StandardCharsets.UTF_8));
        }
        int status = c.getResponseCode();
        // HttpURLConnection throws on getInputStream for 4xx and 5xx statuses, so faults are read
        // from the error stream; either body is parsed as XML.
        InputStream body = status < 400 ? c.getInputStream() : c.getErrorStream();
        return new Object[] { status, DocumentHelper.parseText(new String(body.readAllBytes(), StandardCharsets.UTF_8)) };
    }

    @Test
    void aReportDesignRunsAsHtml() throws Exception
    {
        Object[] answer = run("reportService", "Sales");
        Document doc = (Document) answer[1];
        assertEquals(200, answer[0], doc.asXML());
        assertEquals("complete", doc.selectSingleNode("//*[local-name()='result']/*[local-name()='status']").getText());
        String html = doc.selectSingleNode("//*[local-name()='outputPages']/item").getText();
        assertTrue(html.startsWith("<!DOCTYPE html>"), html);
        assertTrue(html.contains("<title>Sales by region</title>"), html);
        // The ampersand of the region name reaches the HTML escaped as &amp;.
        assertTrue(html.contains("<b>Region:</b> East &amp; North"), html);
        assertTrue(html.contains("<tr><td>Q1</td><td>1200</td></tr>"), html);
        assertTrue(html.contains("<div class=\"data\">Prepared for East &amp; North</div>"), html);
        // not hidden: a link back to its folder, opened in the viewer's parent
        assertTrue(html.contains("<a href=\"/servlet/dispatch?ui.object=storeID%28%22i"), html);
        assertTrue(html.contains("target=\"_parent\">Back</a>"), html);
    }

    @Test
    void aMissingDesignGetsTheServicesMessage() throws Exception
    {
        Object[] answer = run("reportService", "Missing");
        // The missing design comes back as a SOAP fault with status 500, carrying the service's
        // message and its error code separately.
        assertEquals(500, answer[0]);
        Document doc = (Document) answer[1];
        assertEquals("COG-BIRT-0002 The report design Missing.rptdesign cannot be found.",
            doc.selectSingleNode("//*[local-name()='Fault']/faultstring").getText());
        assertEquals("COG-BIRT-0002", doc.selectSingleNode("//*[local-name()='errorCode']").getText());
    }

    @Test
    void aReportThatIsNotBirtGetsTheReportServicesFault() throws Exception
    {
        Object[] answer = run("reportService", "Stock");
        assertEquals(500, answer[0]);
        assertEquals("The report service is not here; it cannot answer run.",
            ((Document) answer[1]).selectSingleNode("//*[local-name()='Fault']/faultstring").getText());
    }
}
