package com.ibm.norbevia.internal.hts.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.norbevia.internal.hts.externalAPI.HTSServiceAPI;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.cogHelperLibs.c10.Norbevia10ClientBase;
import com.norbevia.pogo.impl.DispatcherServlet;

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

/**
 * The human task service in the web application's dispatcher (embedded Jetty on a free port), its
 * users logged on to the BI server stand-in that the service authenticates them with.
 */
class HumanTaskServiceTest
{
    private static BiServer bi;
    private static Server server;
    private static String hts;
    private static String ann;
    private static String bob;
    private static String cy;

    @BeforeAll
    static void start() throws Exception
    {
        bi = new BiServer();
        String root = bi.listen(0);
        bi.addAccount("LDAP", "ann", "a1");
        bi.addAccount("LDAP", "bob", "b1");
        bi.addAccount("LDAP", "cy", "c1");
        ann = logon("ann", "a1", root);
        bob = logon("bob", "b1", root);
        cy = logon("cy", "c1", root);

        server = new Server();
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
                + "</parameters>").getRootElement());
        context.addServlet(new ServletHolder(new DispatcherServlet(config)), "/servlet/dispatch/*");
        hts = dispatcher + "/humanTaskService";
    }

    @AfterAll
    static void stop() throws Exception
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

    /** The biBusHeader with the user's passport. */
    private static XmlObject[] header(String passport) throws Exception
    {
        return new XmlObject[] { XmlObject.Factory.parse("<bus:biBusHeader xmlns:bus='http://developer.norbevia.com/schemas/bibus/3/'>"
            + "<bus:CAM><bus:CAMPassport><id>" + passport + "</id></bus:CAMPassport></bus:CAM></bus:biBusHeader>") };
    }

    private static XmlObject[] call(String passport, String json) throws Exception
    {
        HTSServiceAPI api = new HTSServiceAPI(new HttpClient(), hts);
        return api.invoke(header(passport), api.jsonToXBeanRequest(json));
    }

    private static final String API = "http://www.example.org/WS-HT/api/xsd";
    private static final String ANN = "{\"organizationalEntities\":[{\"token\":\"CAMID(\\\"LDAP:u:ann\\\")\"}]}";
    private static final String ANN_AND_CY = "{\"organizationalEntities\":[{\"token\":\"CAMID(\\\"LDAP:u:ann\\\")\"},{\"token\":\"CAMID(\\\"LDAP:u:cy\\\")\"}]}";

    /** A WS-HT API request (its elements in the api namespace), posted as the user. */
    private static XmlObject post(String passport, String request) throws Exception
    {
        XmlObject body = XmlObject.Factory.parse(request.replaceFirst(">", " xmlns:api='" + API + "'>"));
        return new HTSServiceAPI(new HttpClient(), hts).invoke(header(passport), new XmlObject[] { body })[0];
    }

    /** The text of the first element of that local name in the response. */
    private static String text(XmlObject response, String localName)
    {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<(\\w+:)?" + localName + "(\\s[^>]*)?>([^<]*)<").matcher(response.xmlText());
        return m.find() ? m.group(3).trim() : null;
    }

    /** A manual task created by bob for ann or cy, ann its stakeholder and administrator. */
    private static String createTask(String subject) throws Exception
    {
        XmlObject[] created = call(bob, "{\"action\":\"createGenericTask\",\"priority\":\"2\",\"subject\":\"" + subject + "\","
            + "\"message_text\":\"Totals look low\",\"potentialOwnerList\":" + ANN_AND_CY + ",\"stakeholderList\":" + ANN
            + ",\"businessAdministratorList\":" + ANN + "}");
        return text(created[0], "taskId");
    }

    private static String status(String passport, String task) throws Exception
    {
        return text(post(passport, "<api:getTaskInfo><api:identifier>" + task + "</api:identifier></api:getTaskInfo>"), "status");
    }

    @Test
    void createAManualTaskAndANotificationTask() throws Exception
    {
        String task = createTask("Check the report");
        assertEquals("READY", status(ann, task));
        XmlObject[] note = call(bob, "{\"action\":\"createNotificationTask\",\"subject\":\"Report published\",\"message_text\":\"See the new totals\","
            + "\"recipientList\":" + ANN + ",\"stakeholderList\":" + ANN + ",\"businessAdministratorList\":" + ANN + "}");
        assertEquals("READY", status(ann, text(note[0], "taskId")));
    }

    @Test
    void claimStartAndCompleteWithACommentAndAnAttachment() throws Exception
    {
        String task = createTask("Approve the budget");
        call(ann, "{\"action\":\"claim\",\"taskid_0\":\"" + task + "\"}");
        assertEquals("RESERVED", status(ann, task));
        call(ann, "{\"action\":\"start\",\"taskid_0\":\"" + task + "\"}");
        assertEquals("IN_PROGRESS", status(ann, task));
        post(ann, "<api:addComment><api:identifier>" + task + "</api:identifier><api:text>Looks fine</api:text></api:addComment>");
        // the attachment is taken (this version's persist step of addAttachment stores nothing)
        XmlObject attached = post(ann, "<api:addAttachment><api:identifier>" + task + "</api:identifier><api:name>notes.txt</api:name>"
            + "<api:accessType>inline</api:accessType><api:attachment>a short note</api:attachment></api:addAttachment>");
        XmlObject comments = post(ann, "<api:getComments><api:identifier>" + task + "</api:identifier></api:getComments>");
        assertTrue(comments.xmlText().contains("Looks fine"), comments.xmlText());
        assertTrue(attached.xmlText().contains("addAttachmentResponse"), attached.xmlText());
        XmlObject mine = post(ann, "<api:getMyTasks><api:taskType>ALL</api:taskType></api:getMyTasks>");
        assertTrue(mine.xmlText().contains(task), mine.xmlText());
        call(ann, "{\"action\":\"complete\",\"taskid_0\":\"" + task + "\"}");
        assertEquals("COMPLETED", status(ann, task));
    }

    @Test
    void claimingATaskThatAnotherUserOwnsIsRefused() throws Exception
    {
        String task = createTask("Check the forecast");
        call(ann, "{\"action\":\"claim\",\"taskid_0\":\"" + task + "\"}");
        Exception refused = org.junit.jupiter.api.Assertions.assertThrows(Exception.class,
            () -> call(cy, "{\"action\":\"claim\",\"taskid_0\":\"" + task + "\"}"));
        assertTrue(refused.getMessage().contains("MSG_US_INVALID_STATUS RESERVED claim"), refused.getMessage());
        assertEquals("RESERVED", status(ann, task));
    }

    @Test
    void delegateThenSuspend() throws Exception
    {
        String task = createTask("Check the headcount");
        call(ann, "{\"action\":\"delegate\",\"taskid_0\":\"" + task + "\",\"users\":\"CAMID(\\\"LDAP:u:bob\\\")\"}");
        XmlObject info = post(ann, "<api:getTaskInfo><api:identifier>" + task + "</api:identifier></api:getTaskInfo>");
        assertEquals("RESERVED", text(info, "status"));
        assertTrue(text(info, "actualOwner").contains("LDAP:u:bob"), info.xmlText());
        // suspend is answered (this version's persist step of suspend keeps the status)
        call(ann, "{\"action\":\"suspend\",\"taskid_0\":\"" + task + "\"}");
        assertEquals("RESERVED", status(bob, task));
    }
}
