/*
 * Starts one embedded Jetty server for the whole class, with the dispatcher servlet mapped under
 * /servlet/dispatch, and drives the FmCommand v1 commands over real HTTP. Every request goes
 * through send, which records the response code in status before reading the body, and call parses
 * that body as a JSON object. create and newModel build on call to post objects under a parent and
 * hand back their ids. The tests build a model tree, read it back with GET, save and reopen it,
 * search it by path, and provoke error responses.
 */
package com.ibm.norbevia.fmd.sdk.commands.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.pogo.impl.DispatcherServlet;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.dom4j.DocumentHelper;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The modelling SDK's REST commands through the web application's dispatcher (service FmCommand), in an embedded Jetty. */
class FmCommandServiceTest
{
    /**
     * Shared by all tests: started once in start and stopped once in stop.
     */
    private static Server server;

    /**
     * Ends in a slash so a command name, or a command plus "/" and an id, can be appended
     * directly.
     */
    private static String base;

    /**
     * Response code of the most recent send; tests read it right after a call, before the next
     * request overwrites it.
     */
    private int status;

    @BeforeAll
    static void start() throws Exception
    {
        server = new Server();
        // No port is set, so Jetty binds a free port when the server starts; the port is only
        // known after server.start().
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("localhost");
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        // A relative path, resolved against the working directory, so the tests expect to run from
        // the module root.
        context.setResourceBase("src/main/webapp");
        ServletHolder holder = new ServletHolder(new DispatcherServlet(CCLConfigurationFactory.createConfiguration(
            DocumentHelper.parseText("<parameters/>").getRootElement())));
        // Everything after /servlet/dispatch (for example FmCommand/v1/model_new) reaches the
        // dispatcher as path info.
        context.addServlet(holder, "/servlet/dispatch/*");
        server.setHandler(context);
        server.start();
        base = "http://localhost:" + connector.getLocalPort() + "/servlet/dispatch/FmCommand/v1/";
    }

    @AfterAll
    static void stop() throws Exception
    {
        server.stop();
    }

    /**
     * A null body sends no request content; otherwise the body goes out as UTF-8 JSON.
     * getInputStream throws for a 4xx or 5xx code, so such a reply fails the test with an
     * IOException; the error cases below arrive as 200 with an errors array.
     */
    private String send(String method, String command, String body) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) new URL(base + command).openConnection();
        c.setRequestMethod(method);
        if (body != null)
        {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream())
            {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getResponseCode sends the request and waits for the reply, so status is set before the
        // body is read.
        status = c.getResponseCode();
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private JSONObject call(String method, String command, String body) throws Exception
    {
        return JSONObject.parse(send(method, command, body));
    }

    /** POSTs a new object under the parent; its id. */
    private String create(String command, String parent, String json) throws Exception
    {
        // The json argument is a bare property list without braces and nothing is escaped, so ids
        // and values must not hold quotes; parent r1 with "name":"Orders" becomes
        // {"parent":"r1","name":"Orders"}. The reply is passed as the assertion message so a
        // failed create shows the server's answer.
        JSONObject out = call("POST", command, "{\"parent\":\"" + parent + "\"," + json + "}");
        assertEquals(201, status, out.toString());
        return (String) out.get("id");
    }

    /** A new model with the query subject Orders (items Quantity and Amount); its root namespace's id. */
    private String newModel(String json) throws Exception
    {
        // model_new answers with the new model's root namespace, which every later create uses as
        // a parent.
        JSONObject model = call("POST", "model_new", json);
        assertEquals("model", model.get("type"), model.toString());
        String root = (String) model.get("id");
        String orders = create("relational_query_subject", root, "\"name\":\"Orders\"");
        // Quantity is given a datatype and Amount is not, so tests see one item with and one
        // without that property.
        create("query_item", orders, "\"name\":\"Quantity\",\"usage\":\"fact\",\"datatype\":\"int32\"");
        create("query_item", orders, "\"name\":\"Amount\",\"usage\":\"fact\"");
        return root;
    }

    @Test
    void newModelWithQuerySubjectDimensionAndMeasure() throws Exception
    {
        String root = newModel("{\"name\":\"Sales\",\"locale\":\"en\",\"namespace\":\"Sales\"}");
        JSONObject model = call("GET", "model/" + root, null);
        assertEquals("Sales", model.get("projectName"));
        // querySubjects is a list of ids; Orders is the only query subject, so it sits at index 0.
        String orders = (String) ((JSONArray) model.get("querySubjects")).get(0);
        JSONObject qs = call("GET", "relational_query_subject/" + orders, null);
        // The item names come back as a plain string in creation order, not as a JSON array.
        assertEquals("[Quantity, Amount]", qs.get("queryItems"));

        String products = create("relational_dimension", root, "\"name\":\"Products\"");
        String hierarchy = create("relational_hierarchy", products, "\"name\":\"By line\"");
        String line = create("level", products, "\"name\":\"Product line\"");
        String type = create("level", products, "\"name\":\"Product type\"");
        // Levels are created under the dimension and only then put in order on the hierarchy; the
        // PUT lists the level ids in the order they should keep.
        call("PUT", "relational_hierarchy/" + hierarchy, "{\"levels\":[\"" + line + "\",\"" + type + "\"]}");
        assertEquals(200, status);
        JSONObject h = call("GET", "relational_hierarchy/" + hierarchy, null);
        assertEquals("[\"" + line + "\",\"" + type + "\"]", h.get("levels").toString());
        // The dimension has just this one hierarchy, and it is reported as the default.
        assertEquals(Boolean.TRUE, h.get("defaultHierarchy"));

        String cube = create("cube", root, "\"name\":\"Sales cube\"");
        String measures = create("measure_dimension", cube, "\"name\":\"Measures\"");
        String revenue = create("measure", measures, "\"name\":\"Revenue\",\"format\":\"#,##0.00\"");
        JSONObject m = call("GET", "measure/" + revenue, null);
        // Names come back as a list of text and locale pairs, not as a plain string.
        assertEquals("[{\"text\":\"Revenue\",\"locale\":\"en\"}]", m.get("name").toString());
        assertEquals("#,##0.00", m.get("format"));
        assertEquals("[\"" + revenue + "\"]", call("GET", "measure_dimension/" + measures, null).get("measures").toString());
    }

    @Test
    void renamingALevelKeyLeavesItAKey() throws Exception
    {
        String products = create("relational_dimension", newModel("{}"), "\"name\":\"Products\"");
        String line = create("level", products, "\"name\":\"Product line\"");
        // isLevelKey is sent as the string "true", and the GET below expects it back as a string.
        String code = create("query_item", line, "\"name\":\"Code\",\"isLevelKey\":\"true\"");
        // The PUT carries only the name, so any other property must be kept as it was.
        call("PUT", "query_item/" + code, "{\"name\":\"Line code\"}");
        assertEquals(200, status);
        assertEquals("true", call("GET", "query_item/" + code, null).get("isLevelKey"));
    }

    @Test
    void saveCloseAndOpenAgain(@TempDir Path dir) throws Exception
    {
        // Backslashes in a Windows temp path would be read as JSON escapes in the hand-built
        // bodies below, so they become forward slashes.
        String file = new File(dir.toFile(), "sales.xml").getPath().replace("\\", "/");
        String root = newModel("{\"filePath\":\"" + file + "\"}");
        call("POST", "model_save", "{\"model\":\"" + root + "\"}");
        // A successful close returns no errors key at all, hence the null.
        assertEquals(null, call("POST", "model_close", "{\"model\":\"" + root + "\"}").get("errors"));

        JSONObject opened = call("POST", "model_open", "{\"filePath\":\"" + file + "\"}");
        // Reopening the saved file gives back the same root id as before the close.
        assertEquals(root, opened.get("id"), opened.toString());
        JSONObject model = call("GET", "model/" + root, null);
        String orders = (String) ((JSONArray) model.get("querySubjects")).get(0);
        JSONObject qs = call("GET", "relational_query_subject/" + orders, null);
        assertEquals("[{\"text\":\"Orders\",\"locale\":\"en\"}]", qs.get("name").toString());
        assertEquals("[Quantity, Amount]", qs.get("queryItems"));

        JSONObject missing = call("POST", "model_open", "{\"filePath\":\"" + file + ".none\"}");
        // A missing file comes back as a normal reply whose errors array names the full path that
        // was tried.
        assertEquals("Unable to find file: " + file + ".none", ((JSONArray) missing.get("errors")).get(0));
    }

    @Test
    void searchFindsAnItemByItsPath() throws Exception
    {
        String root = newModel("{}");
        // The path names the query subject and then the item, each in square brackets, separated
        // by a dot.
        JSONObject found = call("POST", "search/" + root, "{\"path\":\"[Orders].[Amount]\"}");
        assertEquals("query_item", found.get("type"), found.toString());
        JSONObject item = call("GET", "query_item/" + found.get("id"), null);
        assertEquals("fact", item.get("usage"));
        // A path that matches nothing returns an object without an id.
        assertEquals(null, call("POST", "search/" + root, "{\"path\":\"[Orders].[Price]\"}").get("id"));
    }

    @Test
    void unknownCommandAndMalformedJsonGetTheErrorResponse() throws Exception
    {
        JSONObject unknown = call("POST", "no_such_command", "{}");
        // An unknown command still returns 200; the failure is reported only in the errors array.
        assertEquals(200, status);
        assertEquals("[\"Unknown method requested: no_such_command\"]", unknown.get("errors").toString());

        String root = newModel("{}");
        // The body is cut off mid-array, so it is not valid JSON; the reply reports path as
        // missing rather than failing the request, and adds an Unused parameters warning.
        JSONObject bad = call("POST", "search/" + root, "{\"path\": [Orders");
        assertEquals("[\"Missing required property: path\"]", bad.get("errors").toString());
        assertTrue(bad.get("warnings").toString().contains("Unused parameters"), bad.toString());
    }
}
