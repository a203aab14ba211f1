/*
 * Exercises the inbox fragments end to end. start creates a BiServer with two LDAP accounts and
 * logs both on to get their passports. It then starts embedded Jetty on a free port, hosting a
 * DispatcherServlet whose configuration points at the BI server's dispatch URI and back at Jetty
 * itself. Tasks are created as bob by calling HTSServiceAPI directly against humanTaskService, and
 * are then read and acted on through FragmentPipeline instances from fragment(), which always run
 * as ann with her passport. All static state is shared and tasks pile up across tests, so
 * assertions look for the ids each test creates rather than exact lists.
 */
package com.ibm.norbevia.internal.hts.fragment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.norbevia.internal.hts.externalAPI.HTSServiceAPI;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.cogHelperLibs.c10.Norbevia10ClientBase;
import com.norbevia.pogo.impl.DispatcherServlet;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.HttpClient;
import org.apache.xmlbeans.XmlObject;
import org.dom4j.DocumentHelper;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.bibus.BiServer;
import stubs.portal.FragmentPipeline;
import stubs.portal.PortalEnvironment;

/**
 * The task inbox fragments in the portal stand-in, against the human task service in the web
 * application's dispatcher (embedded Jetty on a free port), the users logged on to the BI server
 * stand-in.
 */
class TaskInboxFragmentsTest
{
    /**
     * ANN_ID is ann's CAMID search path. ANN wraps the same id, escaped for JSON, as a one-entry
     * organizational entity list that is used for owners, stakeholders and administrators alike.
     */
    static final String ANN_ID = "CAMID(\"LDAP:u:ann\")";
    static final String ANN = "{\"organizationalEntities\":[{\"token\":\"CAMID(\\\"LDAP:u:ann\\\")\"}]}";
    private static BiServer bi;
    private static Server server;
    /**
     * The humanTaskService URL under the Jetty dispatcher, set at the end of start; ann holds
     * ann's passport for the fragment pipelines.
     */
    static String hts;
    static String ann;
    private static String bob;

    @BeforeAll
    static void start() throws Exception
    {
        bi = new BiServer();
        // Port 0 makes the BI server bind a free port; the returned root has
        // "p2pd/servlet/dispatch" appended directly wherever a dispatch URL is needed.
        String root = bi.listen(0);
        bi.addAccount("LDAP", "ann", "a1");
        bi.addAccount("LDAP", "bob", "b1");
        // Both users log on before Jetty starts, because fragment() needs ann's passport and
        // create() needs bob's.
        ann = logon("ann", "a1", root);
        bob = logon("bob", "b1", root);
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("localhost");
        // Port 0 leaves the choice to the operating system, so getLocalPort is only meaningful
        // after server.start(), and the dispatcher URL is built after that call.
        connector.setPort(0);
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        // A relative resource base is resolved against the working directory, so the webapp files
        // are found only when the tests run from the project root.
        context.setResourceBase("src/main/webapp");
        server.setHandler(context);
        server.start();
        String dispatcher = "http://localhost:" + connector.getLocalPort() + "/servlet/dispatch";
        // internalDispatcherURI targets the BI server, while internalDispatcher and gateway both
        // name this Jetty dispatcher, so requests the dispatcher makes to itself loop back into
        // the same servlet.
        ICCLConfiguration config = CCLConfigurationFactory.createConfiguration(DocumentHelper.parseText(
            "<parameters><parameter name='serverLocale'><value>en</value></parameter>"
                + "<parameter name='internalDispatcherURI'><value>" + root + "p2pd/servlet/dispatch</value></parameter>"
                + "<parameter name='internalDispatcher'><value>" + dispatcher + "</value></parameter>"
                + "<parameter name='gateway'><value>" + dispatcher + "</value></parameter>"
                + "</parameters>").getRootElement());
        // The servlet is registered after start because its configuration embeds the port, which
        // is known only once the connector is bound.
        context.addServlet(new ServletHolder(new DispatcherServlet(config)), "/servlet/dispatch/*");
        hts = dispatcher + "/humanTaskService";
    }

    @AfterAll
    static void stop() throws Exception
    {
        // Jetty stops first, so the dispatcher makes no more calls to the BI server while that
        // server shuts down.
        server.stop();
        bi.stop();
    }

    private static String logon(String user, String password, String root) throws Exception
    {
        // init logs on in the LDAP namespace against the BI server's dispatch URL; the passport
        // string it yields is what the headers and PortalEnvironment carry.
        Norbevia10ClientBase client = new Norbevia10ClientBase();
        client.init("LDAP", user, password, root + "p2pd/servlet/dispatch");
        return client.getCamPassport();
    }

    /** The fragment of bus://fragments/myinbox/<name> for ann. */
    static FragmentPipeline fragment(String name) throws Exception
    {
        // Every pipeline is built for ann, with her passport and the hts URL, so fragments act as
        // ann while tasks come from bob.
        return new FragmentPipeline("bus://fragments/myinbox/" + name, new PortalEnvironment(ANN_ID, "ann", ann, hts, null));
    }

    static Map<String, String> params(String... nameValues)
    {
        // Arguments are read as name/value pairs into a LinkedHashMap, which keeps their order;
        // params("a", "1", "b", "2") gives {a=1, b=2}. A repeated name keeps its last value, and
        // an odd count throws ArrayIndexOutOfBoundsException on the final name.
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (int i = 0; i < nameValues.length; i += 2)
            m.put(nameValues[i], nameValues[i + 1]);
        return m;
    }

    /** A manual task that bob creates for ann through the human task service's client. */
    private static String createTask(String subject, String priority) throws Exception
    {
        // Subject and priority are pasted into the JSON unescaped, so a quote in either would
        // break the request.
        return create("{\"action\":\"createGenericTask\",\"priority\":\"" + priority + "\",\"subject\":\"" + subject
            + "\",\"message_text\":\"Totals look low\",\"potentialOwnerList\":" + ANN + ",\"stakeholderList\":" + ANN
            + ",\"businessAdministratorList\":" + ANN + "}");
    }

    static String create(String json) throws Exception
    {
        // A new client is made per call; the header carries bob's passport, so bob is the creator
        // of every task made here.
        HTSServiceAPI api = new HTSServiceAPI(new HttpClient(), hts);
        XmlObject header = XmlObject.Factory.parse("<bus:biBusHeader xmlns:bus='http://developer.norbevia.com/schemas/bibus/3/'>"
            + "<bus:CAM><bus:CAMPassport><id>" + bob + "</id></bus:CAMPassport></bus:CAM></bus:biBusHeader>");
        // The first response object's XML is scanned for the first taskId element, whose text is
        // the new task's id.
        return first(api.invoke(new XmlObject[] { header }, api.jsonToXBeanRequest(json))[0].xmlText(), "taskId");
    }

    private static String first(String xml, String localName)
    {
        // The pattern allows an optional prefix and optional attributes, and captures the text up
        // to the next '<'. For "<api:taskId a='x'>t7</api:taskId>" and "taskId" it returns "t7".
        // "api:status" also matches because the prefix group may be empty. The result is null when
        // nothing matches or the element's first content is another tag.
        Matcher m = Pattern.compile("<(\\w+:)?" + localName + "(\\s[^>]*)?>([^<]*)<").matcher(xml);
        return m.find() ? m.group(3).trim() : null;
    }

    @Test
    void taskListFilteredAndSorted() throws Exception
    {
        // Priorities 5 and 1 let the descending sort be checked by order: 5 must precede 1.
        String low = createTask("List low", "5");
        String high = createTask("List high", "1");
        String note = create("{\"action\":\"createNotificationTask\",\"subject\":\"List note\",\"message_text\":\"See the totals\",\"recipientList\":"
            + ANN + ",\"stakeholderList\":" + ANN + ",\"businessAdministratorList\":" + ANN + "}");
        // tasks only (no notifications), the highest priority number first
        String list = fragment("taskList").run(params("Task.Type", "{\"value\":\"TASK\"}", "sort", "Task.Priority_d"));
        // indexOf(low) > 0 also proves the low task is present, since -1 and 0 fail it; the
        // notification must be absent because of the TASK type filter.
        assertTrue(list.indexOf(low) > 0 && list.indexOf(low) < list.indexOf(high) && !list.contains(note), list);
        assertTrue(list.contains("<sort>Task.Priority_d</sort>") && list.contains("<complete>true</complete>"), list);
        assertTrue(list.contains("<ext:formattedActualOwner>ann</ext:formattedActualOwner>"), list);
        // each task is shown with its subject
        assertTrue(list.contains("<api:presentationSubject>List low</api:presentationSubject>")
            && list.contains("<api:presentationSubject>List high</api:presentationSubject>"), list);
    }

    @Test
    void taskViewerWithComments() throws Exception
    {
        String task = createTask("View me", "2");
        FragmentPipeline comments = fragment("commentViewer");
        // The task id is set as a transient value before run, not passed as a request parameter.
        comments.setTransient("taskid", task);
        String xml = comments.run(params("action", "addComment", "comment", "Looks fine"));
        assertTrue(xml.contains("id=\"" + task + "\"") && xml.contains("<api:text>Looks fine</api:text>"), xml);
        // the task's rendering shows its input
        String input = fragment("genericTaskRendering").run(params("taskid", task));
        assertTrue(input.contains("subject>View me<"), input);
    }

    @Test
    void createWizardCreatesATask() throws Exception
    {
        // A snapshot taken before the wizard runs lets the new task be found afterwards as the id
        // that was not there before.
        String before = fragment("myTasks").run(params());
        FragmentPipeline wizard = fragment("taskWizard");
        assertTrue(wizard.run(params()).contains("<value>page0</value>"));
        String page1 = wizard.run(params("navAction", "Next", "taskRadio", "task", "taskTitleInput", "Wizard task"));
        assertTrue(page1.contains("<value>page1</value>") && page1.contains("<name>enableBackButton</name><value>true</value>"), page1);
        // The subject is read back from the wizard's state, proving that page navigation stored
        // the typed title.
        String finish = fragment("taskCreate").run(params("action", "createGenericTask", "priority", "2", "subject", wizard.getState().getValue("taskTitleInput"),
            "message_text", "Made by the wizard", "message_HTML", "<p>Made by the wizard</p>", "potentialOwnerList", ANN, "stakeholderList", ANN));
        assertTrue(finish.contains("<name>ann</name>"), finish);
        // Each id attribute in the new myTasks output that the snapshot lacks counts as created;
        // if several are new, the last one in document order wins.
        Matcher ids = Pattern.compile("id=\"([^\"]+)\"").matcher(fragment("myTasks").run(params()));
        String created = null;
        while (ids.find())
            if (!before.contains(ids.group(1)))
                created = ids.group(1);
        // ann's new task, with the business administrators that the wizard's finish names
        FragmentPipeline viewer = fragment("taskViewer");
        viewer.setTransient("taskid", created);
        String task = viewer.run(params());
        // createdBy is ann because taskCreate ran in her pipeline, and the Server Administrators
        // entry appears although the request named no business administrators.
        assertTrue(task.contains("<api:createdBy>CAMID(\"LDAP:u:ann\")</api:createdBy>") && task.contains("CAMID(\":Server Administrators\")"), task);
    }

    @Test
    void completeATaskFromTheViewer() throws Exception
    {
        String task = createTask("Complete me", "2");
        FragmentPipeline viewer = fragment("taskViewer");
        viewer.setTransient("taskid", task);
        String shown = viewer.run(params());
        // first() matches the prefixed name literally, so the status must be written as
        // api:status.
        assertEquals("RESERVED", first(shown, "api:status"));
        // the viewer formats the task (its dates, menus and capabilities by its type)
        assertTrue(shown.contains("formattedCreatedOn"), shown);
        // start has to run before complete; its own output is not checked.
        viewer.run(params("action", "start", "taskid", task));
        String done = viewer.run(params("action", "complete", "taskid", task));
        assertEquals("COMPLETED", first(done, "api:status"), done);
    }

    @Test
    void subfragmentWithSeveralQueryParameters() throws Exception
    {
        String href = "bus://fragments/myinbox/taskViewer?a=1&b=2";
        // The second map carries subFragParams, whose & is escaped as &amp; inside the XML; the
        // root text must come back as the raw href with both query parameters.
        String xml = fragment("buildSubFragment").run(params(), params("subFragParams",
            "<params><param name='subfrag'>" + href.replace("&", "&amp;") + "</param><param name='id'>viewer</param></params>", "custom", "<custom/>"));
        assertEquals(href, DocumentHelper.parseText(xml).getRootElement().getText());
    }

    @Test
    void nextWithoutATaskKindOnTheFirstPage() throws Exception
    {
        // both kinds of task (task or notification) lead to the second page, so does none
        FragmentPipeline wizard = fragment("taskWizard");
        wizard.run(params());
        // No taskRadio is sent, and the title is empty.
        wizard.run(params("navAction", "Next", "taskTitleInput", ""));
        assertEquals("page1", wizard.getState().getValue("currentPage"));
    }

    @Test
    void finishOnTheLastPageOnly() throws Exception
    {
        FragmentPipeline wizard = fragment("taskWizard");
        wizard.run(params());
        wizard.run(params("navAction", "Next", "taskRadio", "task"));
        // Next from the first page lands on the last page, which disables Next and enables Finish;
        // Back must swap both flags again.
        assertEquals("false", wizard.getState().getValue("enableNextButton"));
        assertEquals("true", wizard.getState().getValue("enableFinishButton"));
        wizard.run(params("navAction", "Back"));
        assertEquals("true", wizard.getState().getValue("enableNextButton"));
        assertEquals("false", wizard.getState().getValue("enableFinishButton"));
    }
}
