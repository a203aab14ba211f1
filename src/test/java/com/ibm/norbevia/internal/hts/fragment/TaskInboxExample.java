package com.ibm.norbevia.internal.hts.fragment;

import com.ibm.norbevia.internal.hts.externalAPI.HTSServiceAPI;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.cogHelperLibs.c10.Norbevia10ClientBase;
import com.norbevia.pogo.impl.DispatcherServlet;

import java.util.HashMap;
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

import stubs.bibus.BiServer;
import stubs.portal.FragmentPipeline;
import stubs.portal.PortalEnvironment;

/**
 * Runs each stage of the task inbox (the descriptors of fragments/myinbox) once and prints what it
 * renders, doing the portal's part: the BI server stand-in with the users ann and bob, the web
 * application's dispatcher (the human task service) in an embedded Jetty, both on free ports on
 * localhost, ann logged on; bob gives ann a task and a notification through the human task
 * service's client. Arguments: fragment names to run (all of them without any).
 */
public class TaskInboxExample
{
    private static final String ANN_ID = "CAMID(\"LDAP:u:ann\")";
    private static final String ANN = "{\"organizationalEntities\":[{\"token\":\"CAMID(\\\"LDAP:u:ann\\\")\"}]}";

    private final BiServer bi = new BiServer();
    private final Server server = new Server();
    private String hts;
    private String ann;
    private String bob;

    public static void main(String[] args) throws Exception
    {
        TaskInboxExample example = new TaskInboxExample();
        example.start();
        try
        {
            example.runStages(args);
        }
        finally
        {
            example.stop();
        }
    }

    void start() throws Exception
    {
        String root = bi.listen(0);
        bi.addAccount("LDAP", "ann", "a1");
        bi.addAccount("LDAP", "bob", "b1");
        ann = logon("ann", "a1", root);
        bob = logon("bob", "b1", root);
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("localhost");
        connector.setPort(0);
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        context.setResourceBase("src/main/webapp");
        server.setHandler(context);
        server.start();
        String dispatcher = "http://localhost:" + connector.getLocalPort() + "/servlet/dispatch";
        ICCLConfiguration config = CCLConfigurationFactory.createConfiguration(DocumentHelper.parseText(
            "<parameters><parameter name='serverLocale'><value>en</value></parameter>"
                + "<parameter name='internalDispatcherURI'><value>" + root + "p2pd/servlet/dispatch</value></parameter>"
                + "<parameter name='internalDispatcher'><value>" + dispatcher + "</value></parameter>"
                + "<parameter name='gateway'><value>" + dispatcher + "</value></parameter>"
                + "</parameters>").getRootElement());
        context.addServlet(new ServletHolder(new DispatcherServlet(config)), "/servlet/dispatch/*");
        hts = dispatcher + "/humanTaskService";
    }

    void stop() throws Exception
    {
        server.stop();
        bi.stop();
    }

    private static String logon(String user, String password, String root) throws Exception
    {
        Norbevia10ClientBase client = new Norbevia10ClientBase();
        client.init("LDAP", user, password, root + "p2pd/servlet/dispatch");
        return client.getCamPassport();
    }

    /** Creates a task (or notification) as bob through the human task service's client; its id. */
    private String create(String json) throws Exception
    {
        HTSServiceAPI api = new HTSServiceAPI(new HttpClient(), hts);
        XmlObject header = XmlObject.Factory.parse("<bus:biBusHeader xmlns:bus='http://developer.norbevia.com/schemas/bibus/3/'>"
            + "<bus:CAM><bus:CAMPassport><id>" + bob + "</id></bus:CAMPassport></bus:CAM></bus:biBusHeader>");
        Matcher m = Pattern.compile("<(\\w+:)?taskId(\\s[^>]*)?>([^<]*)<").matcher(api.invoke(new XmlObject[] { header }, api.jsonToXBeanRequest(json))[0].xmlText());
        return m.find() ? m.group(3).trim() : null;
    }

    private static Map<String, String> params(String... nameValues)
    {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (int i = 0; i < nameValues.length; i += 2)
            m.put(nameValues[i], nameValues[i + 1]);
        return m;
    }

    /** ann's fragment bus://fragments/myinbox/<name>, with the page's transients taskid and notificationtaskid. */
    private FragmentPipeline fragment(String name, String task, String note) throws Exception
    {
        FragmentPipeline f = new FragmentPipeline("bus://fragments/myinbox/" + name, new PortalEnvironment(ANN_ID, "ann", ann, hts, null));
        f.setTransient("taskid", task);
        f.setTransient("notificationtaskid", note);
        return f;
    }

    private void print(String name, String params, FragmentPipeline f, Map<String, String> request, Map<String, String> inputs)
    {
        System.out.println("== " + name + " " + params);
        try
        {
            String out = f.run(request, inputs);
            System.out.println(out == null ? "(no output)" : out);
        }
        catch (Exception e)
        {
            System.out.println("failed: " + e.getMessage());
        }
    }

    void runStages(String[] names) throws Exception
    {
        String task = create("{\"action\":\"createGenericTask\",\"priority\":\"2\",\"subject\":\"Check the totals\",\"message_text\":\"Totals look low\","
            + "\"potentialOwnerList\":" + ANN + ",\"stakeholderList\":" + ANN + ",\"businessAdministratorList\":" + ANN + "}");
        String note = create("{\"action\":\"createNotificationTask\",\"subject\":\"Totals sent\",\"message_text\":\"See the totals\",\"recipientList\":"
            + ANN + ",\"stakeholderList\":" + ANN + ",\"businessAdministratorList\":" + ANN + "}");
        System.out.println("task " + task + ", notification " + note);
        Map<String, Map<String, String>> runs = new LinkedHashMap<String, Map<String, String>>();
        runs.put("myTasks", params());
        runs.put("taskList", params("Task.Type", "{\"value\":\"TASK\"}", "sort", "Task.Priority_d"));
        runs.put("taskViewer", params());
        runs.put("commentViewer", params("action", "addComment", "comment", "Looks fine"));
        runs.put("attachments", params());
        runs.put("notificationOptions", params());
        runs.put("notificationTaskViewer", params());
        runs.put("rendering", params());
        runs.put("genericTaskRendering", params("taskid", task));
        runs.put("approveRendering", params("taskid", task));
        runs.put("acknowledgeRendering", params("taskid", task));
        runs.put("agentUserTaskRendering", params("taskid", task));
        runs.put("planningTaskRendering", params("taskid", task));
        runs.put("notificationRendering", params("taskid", note));
        runs.put("buildSubFragment", params());
        runs.put("taskWizard", params("navAction", "Next", "taskRadio", "task", "taskTitleInput", "Wizard task"));
        runs.put("taskCreate", params("action", "createGenericTask", "priority", "2", "subject", "Wizard task", "message_text", "Made by the wizard",
            "message_HTML", "<p>Made by the wizard</p>", "potentialOwnerList", ANN, "stakeholderList", ANN));
        runs.put("taskUpdate", params("action", "start", "taskid", task));
        for (Map.Entry<String, Map<String, String>> run : runs.entrySet())
        {
            String name = run.getKey();
            if (names.length > 0 && !java.util.Arrays.asList(names).contains(name))
                continue;
            FragmentPipeline f = fragment(name, task, note);
            Map<String, String> inputs = new HashMap<String, String>();
            if (name.equals("rendering"))
                f.setTransient("renderingTaskInfo", "{\"id\":\"" + task + "\"}");
            else if (name.equals("buildSubFragment"))
            {
                inputs.put("subFragParams", "<params><param name='subfrag'>bus://fragments/myinbox/taskViewer</param><param name='id'>viewer</param></params>");
                inputs.put("custom", "<custom><param name='taskid'>" + task + "</param></custom>");
            }
            else if (name.equals("taskWizard"))
                print(name, "(first page)", f, params(), inputs);
            print(name, run.getValue().toString(), f, run.getValue(), inputs);
        }
    }
}
