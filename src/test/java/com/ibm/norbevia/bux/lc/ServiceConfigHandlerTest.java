/*
 * Each test starts its own Jetty with a dispatcher built on a fresh configuration (serverLocale
 * en) and a DefaultServlet serving the static files of src/main/webapp, and stop shuts it down
 * afterwards. start fills the port into the discovery URI, since the port is only known once Jetty
 * runs, and writes it into that configuration through set. The tests then call the lc service and
 * read the values it put into the same configuration object.
 */
package com.ibm.norbevia.bux.lc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.pogo.impl.DispatcherServlet;
import com.norbevia.pogo.pdk.Handler;

import java.net.HttpURLConnection;
import java.net.URL;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The web application (src/main/webapp) in an embedded Jetty on a free port: the dispatcher
 * servlet with the service list of WEB-INF, and the static discovery document lc/serviceconfigs.xml.
 */
class ServiceConfigHandlerTest
{
    private Server server;
    private DispatcherServlet dispatcher;
    /**
     * Instance fields, because JUnit creates a new instance for each test and each test starts its
     * own server.
     */
    private int port;

    /** Starts the web application with a configuration whose discovery URI is the given one (%d: the port). */
    private ICCLConfiguration start(String discoveryURI) throws Exception
    {
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("localhost");
        connector.setPort(0);
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        context.setResourceBase("src/main/webapp");
        ICCLConfiguration config = CCLConfigurationFactory.createConfiguration(
            DocumentHelper.parseText("<parameters><parameter name='serverLocale'><value>en</value></parameter></parameters>").getRootElement());
        dispatcher = new DispatcherServlet(config);
        ServletHolder holder = new ServletHolder(dispatcher);
        holder.setInitParameter("services", "/WEB-INF/dispatcher-services.properties");
        context.addServlet(holder, "/servlet/dispatch/*");
        context.addServlet(DefaultServlet.class, "/");
        server.setHandler(context);
        server.start();
        port = connector.getLocalPort();
        set(config, ServiceConfig.SERVICE_DISCOVERY_URI, String.format(discoveryURI, port));
        return config;
    }

    private static void set(ICCLConfiguration config, String name, String value) throws CCLConfigurationException
    {
        Element result = DocumentHelper.createElement("queryResult");
        // Produces queryResult/item/<name>/value with the text, the shape that init reads one
        // parameter from.
        result.addElement("item").addElement(name).addElement("value").setText(value);
        config.init(result);
    }

    private int get(String path) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + path).openConnection();
        int status = c.getResponseCode();
        // Only the status is needed; the body is never read.
        c.disconnect();
        return status;
    }

    @AfterEach
    void stop() throws Exception
    {
        // server is null when a test failed before start assigned it.
        if (server != null)
            server.stop();
    }

    @Test
    void theServerAnswersThroughTheDispatcher() throws Exception
    {
        start("");
        assertEquals(200, get("/servlet/dispatch/lc"));
        assertEquals(404, get("/servlet/dispatch/noSuchService"));
        // The DefaultServlet mapped at "/" serves the static discovery document.
        assertEquals(200, get("/lc/serviceconfigs.xml"));
    }

    @Test
    void aRequestToTheLCServicePutsTheDiscoveredServiceURLsIntoTheConfiguration() throws Exception
    {
        ICCLConfiguration config = start("http://localhost:%d/lc/serviceconfigs.xml");
        assertEquals(200, get("/servlet/dispatch/lc"));
        // The expected URLs come from the static serviceconfigs.xml itself, which is why they name
        // ports 8080 and 8443 rather than this server's port.
        assertEquals("http://localhost:8080/lc/blogs", config.getValue("lc_blogs_uri", false));
        assertEquals("https://localhost:8443/lc/activities", config.getValue("lc_activities_uri", false));
        assertEquals("4.5", config.getValue("lc_version_uri", false));

        // The URI emptied later: the discovered entries are reset to empty values.
        set(config, ServiceConfig.SERVICE_DISCOVERY_URI, "");
        // The handler is reconfigured directly through the engine, without an HTTP request, so
        // only reconfigure itself resets the discovered entries.
        Handler lc = dispatcher.getEngine().lookupHandler("lc");
        lc.reconfigure(dispatcher.getConfiguration());
        assertEquals("", config.getValue("lc_blogs_uri", false));
        assertEquals("", config.getValue("lc_activities_uri", false));
    }

    @Test
    void anEmptyDiscoveryURILeavesTheConfigurationAlone() throws Exception
    {
        ICCLConfiguration config = start("");
        assertEquals(200, get("/servlet/dispatch/lc"));
        // the install's factory default, not a discovered version
        assertEquals("", config.getValue("lc_version_uri", false));
    }
}
