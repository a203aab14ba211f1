/*
 * Posts a burst request from a classpath resource to the dispatcher servlet in an embedded Jetty
 * server, then inspects the tasks held by the scheduler's persistence layer. The server is stopped
 * in finally before the tasks are examined, so the checks see only what the request left behind.
 * Each task must have succeeded, logged a job for its report's search path and carry Year as its
 * first parameter. The burst keys taken from the tasks' burst context options are collected in
 * task order and compared.
 */
package com.ibm.norbevia.bds.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.developer.schemas.bibus._3.GenericOptionString;
import com.norbevia.developer.schemas.bibus._3.Option;
import com.norbevia.jsmcommon.tse.BiBusRunSpec;
import com.norbevia.jsmcommon.tse.TaskPersistLayer;
import com.norbevia.pogo.impl.DispatcherServlet;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.Test;

/** The burst service of the web application's dispatcher, in an embedded Jetty on a free port. */
class BurstHandlerTest
{
    @Test
    void aBurstForThreeRecipientsBecomesThreeTasksOnTheScheduler() throws Exception
    {
        Server server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("localhost");
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        context.setResourceBase("src/main/webapp");
        // The dispatcher gets a configuration built from an empty parameters element.
        ServletHolder holder = new ServletHolder(new DispatcherServlet(CCLConfigurationFactory.createConfiguration(
            DocumentHelper.parseText("<parameters/>").getRootElement())));
        // The services file is named by a path relative to the webapp directory set as resource
        // base above.
        holder.setInitParameter("services", "/WEB-INF/dispatcher-services.properties");
        context.addServlet(holder, "/servlet/dispatch/*");
        server.setHandler(context);
        server.start();
        try
        {
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + connector.getLocalPort() + "/servlet/dispatch/burst").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // The request body is streamed from the classpath, and the output stream is closed
            // before the response is read.
            try (InputStream in = getClass().getResourceAsStream("/burst/request.xml"); OutputStream out = c.getOutputStream())
            {
                in.transferTo(out);
            }
            assertEquals(200, c.getResponseCode());
            String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            // A completed conversation shows the request finished in this one round trip.
            assertTrue(answer.contains("conversationComplete"), answer);
        }
        finally
        {
            server.stop();
        }

        List<String> keys = new ArrayList<String>();
        // Every task in the singleton is checked, so any task already held there would also have
        // to pass these assertions.
        for (TaskPersistLayer.TaskRecords task : TaskPersistLayer.getInstance().getTasks())
        {
            BiBusRunSpec run = task.getSequenceSpec().getRunSpec();
            assertEquals("succeeded", task.getStatus());
            assertEquals("[logJob " + run.searchPath + "]", task.getSteps().toString());
            assertEquals("Year", run.parameters[0].getName());
            // Only string options whose name ends in #burstContext are read. Their value is XML,
            // and its burstKeys element gives the recipient key.
            for (Option o : run.options)
                if (o instanceof GenericOptionString && ((GenericOptionString) o).getName().endsWith("#burstContext"))
                    keys.add(DocumentHelper.parseText(((GenericOptionString) o).getValue()).getRootElement().elementText("burstKeys"));
        }
        // Three tasks, one per recipient, in the order the persistence layer returns them.
        assertEquals("[ann@example.com, bob@example.com, cy@example.com]", keys.toString());
    }
}
