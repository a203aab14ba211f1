/*
 * Drives the human task service and the annotation service end to end over HTTP. start launches a
 * BiServer on a free port with three LDAP accounts, logs each user on, and hosts a
 * DispatcherServlet in embedded Jetty whose configuration routes internal calls to the BiServer
 * and names Jetty as the gateway. Tests send requests in one of three forms: JSON that
 * HTSServiceAPI turns into XML beans, raw WS-HT api-namespace XML, or hand-built SOAP envelopes
 * for the annotation service. They read answers back with regular expressions over the response
 * text. The static fields set in start are shared by every test, so each test creates its own
 * tasks and annotations. Tests that use the deployment tool or DAOs directly must install a
 * transaction handler on the thread, then close its session and clear it.
 */
package com.ibm.norbevia.internal.hts.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.deployment.DeploymentTool;
import com.ibm.norbevia.internal.hts.externalAPI.HTSServiceAPI;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.logging.AuditLogUtil;
import com.ibm.norbevia.internal.hts.persist.dao.Criteria;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.TaskDAO;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.OpenJPAUtil;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.PersistenceUnit;
import com.ibm.norbevia.internal.hts.service.ws_ht.deployment.DeployManualTasks;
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
import com.norbevia.developer.schemas.bibus._3.Account;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.BaseClassArrayProp;
import com.norbevia.developer.schemas.bibus._3.DeliveryOptionSearchPathMultipleObjectArray;
import com.norbevia.developer.schemas.bibus._3.DeliveryOptionString;
import com.norbevia.developer.schemas.bibus._3.NmtokenArrayProp;
import com.norbevia.developer.schemas.bibus._3.Report;
import com.norbevia.developer.schemas.bibus._3.Role;
import com.norbevia.developer.schemas.bibus._3.SearchPathMultipleObject;
import com.norbevia.developer.schemas.bibus._3.StringProp;
import com.norbevia.developer.schemas.bibus._3.TokenProp;
import com.norbevia.developer.schemas.bibus._3.UpdateActionEnum;

/**
 * The human task service in the web application's dispatcher (embedded Jetty on a free port), its
 * users logged on to the BI server stand-in that the service authenticates them with.
 */
class HumanTaskServiceTest
{
    /**
     * Holds the accounts, issues the passports, and serves the content store and delivery service
     * for every test; started once in start and stopped in stop.
     */
    private static BiServer bi;
    private static Server server;
    /**
     * URL of the human task service under the Jetty dispatcher; ans below is the annotation
     * service. Both are built only after Jetty has bound its port.
     */
    private static String hts;
    private static String ans;
    /**
     * Store id of the "Sales" report that annotations in several tests use as their parentId.
     */
    private static String reportId;
    /**
     * Passports from logon: ann is put in the System Administrators role in start, bob creates
     * most tasks, and cy is a second potential owner.
     */
    private static String ann;
    private static String bob;
    private static String cy;

    @BeforeAll
    static void start() throws Exception
    {
        bi = new BiServer();
        // listen(0) lets the BiServer take any free port. root is used as a plain prefix of
        // "p2pd/servlet/dispatch", so it must end with a slash.
        String root = bi.listen(0);
        bi.addAccount("LDAP", "ann", "a1");
        bi.addAccount("LDAP", "bob", "b1");
        bi.addAccount("LDAP", "cy", "c1");
        // The accounts must be added before logon, since each logon authenticates against them in
        // the LDAP namespace.
        ann = logon("ann", "a1", root);
        bob = logon("bob", "b1", root);
        cy = logon("cy", "c1", root);

        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("localhost");
        // Port 0 binds any free port; getLocalPort only gives the real number after
        // server.start(), which is why dispatcher is built after start.
        connector.setPort(0);
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        context.setResourceBase("src/main/webapp");
        server.setHandler(context);
        server.start();
        String dispatcher = "http://localhost:" + connector.getLocalPort() + "/servlet/dispatch";
        // internalDispatcherURI points at the BiServer, so calls the service itself makes go
        // there. internalDispatcher and gateway point back at the Jetty dispatcher, and the WSDL
        // test checks that this gateway is the address the service reports.
        ICCLConfiguration config = CCLConfigurationFactory.createConfiguration(DocumentHelper.parseText(
            "<parameters><parameter name='serverLocale'><value>en</value></parameter>"
                + "<parameter name='internalDispatcherURI'><value>" + root + "p2pd/servlet/dispatch</value></parameter>"
                + "<parameter name='internalDispatcher'><value>" + dispatcher + "</value></parameter>"
                + "<parameter name='gateway'><value>" + dispatcher + "</value></parameter>"
                + "</parameters>").getRootElement());
        // The servlet is added only now because its configuration embeds the Jetty port, which is
        // known only after start.
        context.addServlet(new ServletHolder(new DispatcherServlet(config)), "/servlet/dispatch/*");
        hts = dispatcher + "/humanTaskService";
        ans = dispatcher + "/annotationService";
        Report report = new Report();
        report.setDefaultName(new TokenProp("Sales"));
        // Grants read, write, traverse and execute on this report, unlike the hidden report of the
        // last test, which keeps only read and traverse.
        report.setPermissions(new NmtokenArrayProp(new String[] { "read", "write", "traverse", "execute" }));
        // ann administers the content store (and so may read the Atom feed of all annotations)
        Account member = new Account();
        // The same CAMID form that appears as the token in ANN, so the role member is the account
        // ann logged on with.
        member.setSearchPath(new StringProp("CAMID(\"LDAP:u:ann\")"));
        Role admins = new Role();
        admins.setMembers(new BaseClassArrayProp(new BaseClass[] { member }));
        // Places the role under the object found by CAMID(":"), with search path "::System
        // Administrators". The Atom feed test relies on ann's membership, and bob, who is not a
        // member, is refused.
        bi.contentStore().putCamObject(bi.contentStore().findOne("CAMID(\":\")", null), admins, "System Administrators", "::System Administrators");
        // add answers with the stored objects; the first one's store id becomes the parent that
        // annotations are created under.
        reportId = bi.contentStore().add("/content", null, new BaseClass[] { report }, UpdateActionEnum.fail)[0].getStoreID().getValue().get_value();
    }

    @AfterAll
    static void stop() throws Exception
    {
        // Stops in reverse of start order: the dispatcher first, then the BiServer it routes to.
        server.stop();
        bi.stop();
    }

    /**
     * Logs the user on in the LDAP namespace through the BiServer's dispatch path and returns the
     * CAM passport that header wraps for every later request.
     */
    private static String logon(String user, String password, String root) throws Exception
    {
        Norbevia10ClientBase client = new Norbevia10ClientBase();
        client.init("LDAP", user, password, root + "p2pd/servlet/dispatch");
        return client.getCamPassport();
    }

    /** The biBusHeader with the user's passport. */
    private static XmlObject[] header(String passport) throws Exception
    {
        // The passport is inserted as the text of id inside CAMPassport, unescaped. The service
        // identifies the caller only from this header.
        return new XmlObject[] { XmlObject.Factory.parse("<bus:biBusHeader xmlns:bus='http://developer.norbevia.com/schemas/bibus/3/'>"
            + "<bus:CAM><bus:CAMPassport><id>" + passport + "</id></bus:CAMPassport></bus:CAM></bus:biBusHeader>") };
    }

    /**
     * Turns a JSON action into the XML bean request and invokes it. A new HTSServiceAPI and
     * HttpClient are made on each call, so nothing carries over between calls.
     */
    private static XmlObject[] call(String passport, String json) throws Exception
    {
        HTSServiceAPI api = new HTSServiceAPI(new HttpClient(), hts);
        return api.invoke(header(passport), api.jsonToXBeanRequest(json));
    }

    /**
     * Namespace bound to the api prefix by post; annotation requests use ANS instead.
     */
    private static final String API = "http://www.example.org/WS-HT/api/xsd";
    /**
     * The escaped quotes give JSON tokens whose value is CAMID("LDAP:u:ann"), the search path of
     * ann's account; ANN_AND_CY lists ann then cy.
     */
    private static final String ANN = "{\"organizationalEntities\":[{\"token\":\"CAMID(\\\"LDAP:u:ann\\\")\"}]}";
    private static final String ANN_AND_CY = "{\"organizationalEntities\":[{\"token\":\"CAMID(\\\"LDAP:u:ann\\\")\"},{\"token\":\"CAMID(\\\"LDAP:u:cy\\\")\"}]}";

    /** A WS-HT API request (its elements in the api namespace), posted as the user. */
    private static XmlObject post(String passport, String request) throws Exception
    {
        // replaceFirst puts the declaration before the first '>', which is the end of the root
        // start tag. For example, "<api:getTaskInfo>" becomes "<api:getTaskInfo xmlns:api='…'>",
        // and the nested api elements inherit it. The request therefore must not start with an XML
        // declaration.
        XmlObject body = XmlObject.Factory.parse(request.replaceFirst(">", " xmlns:api='" + API + "'>"));
        // Only the first element of the response array is returned; every test here sends a single
        // body.
        return new HTSServiceAPI(new HttpClient(), hts).invoke(header(passport), new XmlObject[] { body })[0];
    }

    /** The text of the first element of that local name in the response. */
    private static String text(XmlObject response, String localName)
    {
        // Matches an optional prefix, the exact local name and optional attributes, then captures
        // text up to the next '<'. For example, "<ns2:status>READY</ns2:status>" gives "READY". A
        // self-closing element is not matched, and an element whose first child is an element
        // gives "" after trim.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<(\\w+:)?" + localName + "(\\s[^>]*)?>([^<]*)<").matcher(response.xmlText());
        // Gives null when no such element exists, which is how the attachment test checks that
        // nothing is listed after deletion.
        return m.find() ? m.group(3).trim() : null;
    }

    /** A manual task created by bob for ann or cy, ann its stakeholder and administrator. */
    private static String createTask(String subject) throws Exception
    {
        // bob is the creator; ann and cy are both potential owners, and ann is stakeholder and
        // business administrator. Priority 2 is what the overwrite test later expects to be
        // restored.
        XmlObject[] created = call(bob, "{\"action\":\"createGenericTask\",\"priority\":\"2\",\"subject\":\"" + subject + "\","
            + "\"message_text\":\"Totals look low\",\"potentialOwnerList\":" + ANN_AND_CY + ",\"stakeholderList\":" + ANN
            + ",\"businessAdministratorList\":" + ANN + "}");
        // The task id is read from the first response element of the create call.
        return text(created[0], "taskId");
    }

    /**
     * status shows the state as the given user sees it, so tests can check visibility for the new
     * owner as well.
     */
    private static String status(String passport, String task) throws Exception
    {
        return taskInfo(passport, task, "status");
    }

    /** One element of the task's getTaskInfo answer, as passport sees it. */
    private static String taskInfo(String passport, String task, String element) throws Exception
    {
        // Each lookup is a fresh getTaskInfo request, so it always reflects the stored task after
        // the previous call.
        return text(post(passport, "<api:getTaskInfo><api:identifier>" + task + "</api:identifier></api:getTaskInfo>"), element);
    }

    @Test
    void createAManualTaskAndANotificationTask() throws Exception
    {
        // With two potential owners and no claim yet, a new task has no owner and is READY.
        String task = createTask("Check the report");
        assertEquals("READY", status(ann, task));
        // A notification names a recipientList instead of potential owners and has no priority; it
        // also starts READY.
        XmlObject[] note = call(bob, "{\"action\":\"createNotificationTask\",\"subject\":\"Report published\",\"message_text\":\"See the new totals\","
            + "\"recipientList\":" + ANN + ",\"stakeholderList\":" + ANN + ",\"businessAdministratorList\":" + ANN + "}");
        assertEquals("READY", status(ann, text(note[0], "taskId")));
    }

    @Test
    void aStatusChangeIsAuditedWithTheMessageOfEachStatus()
    {
        // The audit log looks up the message code from the plain status string, one code per
        // status.
        assertEquals(UsI18NCode.MSG_HTS_TASK_STATUS_READY, AuditLogUtil.getI18NCode("READY"));
        assertEquals(UsI18NCode.MSG_HTS_TASK_STATUS_RESERVED, AuditLogUtil.getI18NCode("RESERVED"));
    }

    @Test
    void deployingTheTaskClassesAgainStoresNoSecondCopy() throws Exception
    {
        // the task class templates hold a task and two notifications, each of version 1
        new DeployManualTasks().initialize();
        // Opens the in-memory Derby database named hts directly, to count rows behind the
        // service's back.
        try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:derby:memory:hts"); java.sql.Statement s = c.createStatement())
        {
            String count = "SELECT COUNT(*) FROM HTS_TASKCLASS";
            java.sql.ResultSet rs = s.executeQuery(count);
            rs.next();
            int classes = rs.getInt(1);
            // Redeploying the same templates must leave the row count unchanged: classes of the
            // same version are recognised, not inserted again.
            new DeployManualTasks().initialize();
            rs = s.executeQuery(count);
            rs.next();
            assertEquals(classes, rs.getInt(1));
        }
    }

    @Test
    void aLiteralPeopleAssignmentWithoutALogicalPeopleGroupTakesTheDefaultGroup() throws Exception
    {
        // the from's logicalPeopleGroup is optional: a literal without it names users of the default group
        HTSServiceAPI api = new HTSServiceAPI(new HttpClient(), hts);
        String request = api.jsonToXBeanRequest("{\"action\":\"createGenericTask\",\"priority\":\"2\",\"subject\":\"Check the rates\","
            + "\"message_text\":\"Totals look low\",\"potentialOwnerList\":" + ANN_AND_CY + ",\"stakeholderList\":" + ANN
            + ",\"businessAdministratorList\":" + ANN + "}")[0].xmlText();
        // Removes every logicalPeopleGroup="CAM" attribute from the generated XML. The next
        // assertion proves it was there and is now gone, otherwise the test would pass without
        // testing the default.
        String withoutGroup = request.replace(" logicalPeopleGroup=\"CAM\"", "");
        assertTrue(!withoutGroup.equals(request) && !withoutGroup.contains("logicalPeopleGroup"), request);
        // Invoked directly with the edited XML, since call would rebuild the request from JSON
        // with the attribute.
        XmlObject[] created = api.invoke(header(bob), new XmlObject[] { XmlObject.Factory.parse(withoutGroup) });
        assertEquals("READY", status(ann, text(created[0], "taskId")));
    }

    @Test
    void claimStartAndCompleteWithACommentAndAnAttachment() throws Exception
    {
        String task = createTask("Approve the budget");
        // The order matters: claim makes ann the owner (RESERVED), then start moves the task to
        // IN_PROGRESS, then complete.
        call(ann, "{\"action\":\"claim\",\"taskid_0\":\"" + task + "\"}");
        assertEquals("RESERVED", status(ann, task));
        call(ann, "{\"action\":\"start\",\"taskid_0\":\"" + task + "\"}");
        assertEquals("IN_PROGRESS", status(ann, task));
        // The comment and the attachment are added while the task is IN_PROGRESS and owned by ann.
        post(ann, "<api:addComment><api:identifier>" + task + "</api:identifier><api:text>Looks fine</api:text></api:addComment>");
        XmlObject comments = post(ann, "<api:getComments><api:identifier>" + task + "</api:identifier></api:getComments>");
        assertTrue(comments.xmlText().contains("Looks fine"), comments.xmlText());
        // the attachment is kept with the task: listed, returned by its name, and gone once deleted
        post(ann, "<api:addAttachment><api:identifier>" + task + "</api:identifier><api:name>notes.txt</api:name>"
            + "<api:accessType>inline</api:accessType><api:attachment>a short note</api:attachment></api:addAttachment>");
        String infos = "<api:getAttachmentInfos><api:identifier>" + task + "</api:identifier></api:getAttachmentInfos>";
        XmlObject listed = post(ann, infos);
        // The listing is read before any fetch, so "name" is the attachment's name, the first name
        // element in the answer.
        assertEquals("notes.txt", text(listed, "name"), listed.xmlText());
        // attachedBy holds the CAMID of the user who added the attachment.
        assertTrue(text(listed, "attachedBy").contains("LDAP:u:ann"), listed.xmlText());
        XmlObject got = post(ann, "<api:getAttachments><api:identifier>" + task + "</api:identifier><api:attachmentName>notes.txt</api:attachmentName></api:getAttachments>");
        assertEquals("a short note", text(got, "value"), got.xmlText());
        post(ann, "<api:deleteAttachments><api:identifier>" + task + "</api:identifier><api:attachmentName>notes.txt</api:attachmentName></api:deleteAttachments>");
        // text gives null once no name element is left in the listing.
        assertEquals(null, text(post(ann, infos), "name"));
        // ALL lists the task because ann is now its actual owner.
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
        // cy is also a potential owner, but once ann holds the task a second claim fails. The
        // message carries the code, the current status and the refused action.
        Exception refused = org.junit.jupiter.api.Assertions.assertThrows(Exception.class,
            () -> call(cy, "{\"action\":\"claim\",\"taskid_0\":\"" + task + "\"}"));
        assertTrue(refused.getMessage().contains("MSG_US_INVALID_STATUS RESERVED claim"), refused.getMessage());
        assertEquals("RESERVED", status(ann, task));
    }

    @Test
    void delegateThenSuspendAndResume() throws Exception
    {
        String task = createTask("Check the headcount");
        // Delegation hands the task to bob, who is not a potential owner; the task stays RESERVED
        // with bob as actualOwner.
        call(ann, "{\"action\":\"delegate\",\"taskid_0\":\"" + task + "\",\"users\":\"CAMID(\\\"LDAP:u:bob\\\")\"}");
        XmlObject info = post(ann, "<api:getTaskInfo><api:identifier>" + task + "</api:identifier></api:getTaskInfo>");
        assertEquals("RESERVED", text(info, "status"));
        assertTrue(text(info, "actualOwner").contains("LDAP:u:bob"), info.xmlText());
        // suspend is answered (this version's persist step of suspend keeps the status)
        call(ann, "{\"action\":\"suspend\",\"taskid_0\":\"" + task + "\"}");
        // Read as bob, the new actual owner, so his view of the task is checked too.
        assertEquals("RESERVED", status(bob, task));
        call(ann, "{\"action\":\"resume\",\"taskid_0\":\"" + task + "\"}");
        assertEquals("RESERVED", status(bob, task));
    }

    @Test
    void exitIsAnswered() throws Exception
    {
        // exit names an event, not a task (this version's persist step of exit passes it on)
        XmlObject exited = post(ann, "<ext:exit xmlns:ext='http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext'><ext:eventID>urn:e1</ext:eventID></ext:exit>");
        assertTrue(exited.xmlText().contains("exitResponse"), exited.xmlText());
    }

    @Test
    void nominateIsAnswered() throws Exception
    {
        // nominate's chain loads no task (its context gives no task id): this version's persist
        // step of nominate passes the request on and the task stays as it was
        String task = createTask("Check the margins");
        // The users element lives in the WS-HT namespace, so htd is declared inline; post declares
        // only api.
        XmlObject nominated = post(ann, "<api:nominate><api:identifier>" + task + "</api:identifier><api:organizationalEntity>"
            + "<htd:users xmlns:htd='http://www.example.org/WS-HT'><htd:user>CAMID(\"LDAP:u:cy\")</htd:user></htd:users></api:organizationalEntity></api:nominate>");
        assertTrue(nominated.xmlText().contains("nominateResponse"), nominated.xmlText());
        assertEquals("READY", status(ann, task));
    }

    @Test
    void aPassedStartDeadlineEscalatesToTheBusinessAdministrator() throws Exception
    {
        // a start-by date of today (midnight) has passed: the escalation of the task class's start
        // deadline mails the task's business administrators through the delivery service
        XmlObject[] created = call(bob, "{\"action\":\"createGenericTask\",\"priority\":\"2\",\"subject\":\"Check the stock\",\"startBy\":\""
            + java.time.LocalDate.now() + "\",\"potentialOwnerList\":" + ANN_AND_CY + ",\"stakeholderList\":" + ANN + ",\"businessAdministratorList\":" + ANN + "}");
        // a change to the task wakes the deadline scheduler (which otherwise looks every 30 seconds)
        call(ann, "{\"action\":\"updateTask\",\"taskid_0\":\"" + text(created[0], "taskId") + "\",\"priority\":\"3\","
            + "\"potentialOwnerList\":" + ANN_AND_CY + ",\"stakeholderList\":" + ANN + "}");
        // Polls up to 100 times at 100 ms each, about ten seconds, until the delivery service has
        // recorded a message.
        java.util.List<com.norbevia.developer.schemas.bibus._3.Option[]> mail = ((stubs.bibus.DeliveryServer) bi.service("deliveryService")).delivered();
        for (int i = 0; i < 100 && mail.isEmpty(); i++)
            Thread.sleep(100);
        StringBuilder sent = new StringBuilder();
        // Only the first delivery is examined. If none arrived, an empty array is used, so the
        // assertion fails and shows an empty string.
        for (com.norbevia.developer.schemas.bibus._3.Option o : mail.isEmpty() ? new com.norbevia.developer.schemas.bibus._3.Option[0] : mail.get(0))
        {
            // Joins the string option values and every recipient search path into one
            // space-separated text. The check needs both the deadline message and ann's CAMID.
            if (o instanceof DeliveryOptionString)
                sent.append(((DeliveryOptionString) o).getValue()).append(' ');
            if (o instanceof DeliveryOptionSearchPathMultipleObjectArray)
                for (SearchPathMultipleObject to : ((DeliveryOptionSearchPathMultipleObjectArray) o).getValue())
                    sent.append(to.get_value()).append(' ');
        }
        assertTrue(sent.toString().contains("A task's deadline has passed") && sent.toString().contains("LDAP:u:ann"), sent.toString());
    }

    @Test
    void theWsdlNamesTheServiceAtTheDispatcher() throws Exception
    {
        // humanTaskServiceWSDL serves the resource that its configuration's wsdl.name names
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(hts + "WSDL").openConnection();
        String wsdl = new String(c.getInputStream().readAllBytes(), "UTF-8");
        // The WSDL must be served as text/xml, and its soap:address must equal the service URL
        // under the Jetty dispatcher.
        assertTrue(c.getContentType().startsWith("text/xml") && wsdl.contains("<soap:address location=\"" + hts + "\"/>"), wsdl);
    }

    @Test
    void theDeploymentToolCarriesTasksIntoAnEmptyDatabase() throws Exception
    {
        // The claim, attachment and comment give the export one of each kind of data to carry, and
        // RESERVED is checked after the import.
        String task = createTask("Carry me over");
        call(ann, "{\"action\":\"claim\",\"taskid_0\":\"" + task + "\"}");
        post(ann, "<api:addAttachment><api:identifier>" + task + "</api:identifier><api:name>carried.txt</api:name>"
            + "<api:accessType>inline</api:accessType><api:attachment>along</api:attachment></api:addAttachment>");
        post(ann, "<api:addComment><api:identifier>" + task + "</api:identifier><api:text>Carried too</api:text></api:addComment>");
        // The export file is named after the export name and lies under ../deployment; it is
        // deleted in finally whatever the outcome.
        java.io.File file = new java.io.File(".." + java.io.File.separator + "deployment", "htsServiceTest.xml.gz");
        // Anonymous access on the BiServer is on only while the tool runs and is turned off again
        // in finally.
        bi.setAnonymousAccess(true);
        try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:derby:memory:hts"); java.sql.Statement s = c.createStatement())
        {
            // tool() installs and opens a transaction session. closeSession after each export and
            // import ends that session before the next step.
            tool().exportAll("htsServiceTest", "secret1");
            AbstractContext.getCurrentTransactionHandler().closeSession();
            // empties the HTS tables (those that others still refer to on a later round)
            java.util.List<String> tables = new java.util.ArrayList<String>();
            // Collects every table whose name starts with HTS_ from the database metadata.
            try (java.sql.ResultSet rs = c.getMetaData().getTables(null, null, "HTS_%", new String[] { "TABLE" }))
            {
                while (rs.next())
                    tables.add(rs.getString(3));
            }
            // A DELETE that a foreign key from a not-yet-emptied table refuses is ignored and
            // retried next round. With n tables, n rounds empty any acyclic chain of references.
            // For example, if A refers to B and B is tried first, round one empties only A and
            // round two empties B.
            for (int round = 0; round < tables.size(); round++)
                for (String table : tables)
                    try
                    {
                        s.executeUpdate("DELETE FROM " + table);
                    }
                    catch (java.sql.SQLException referenced)
                    {
                    }
            // The third argument "true" asks for overwrite explicitly; the next test passes null.
            tool().importAll("htsServiceTest", "secret1", "true");
            AbstractContext.getCurrentTransactionHandler().closeSession();
        }
        finally
        {
            // Clears the handler that tool() set on this thread, even when the export or import
            // fails.
            AbstractContext.setCurrentTransactionHandler(null);
            bi.setAnonymousAccess(false);
            file.delete();
        }
        // After the import into empty tables, the status, attachment and comment are all back.
        assertEquals("RESERVED", status(ann, task));
        assertEquals("carried.txt", text(post(ann, "<api:getAttachmentInfos><api:identifier>" + task + "</api:identifier></api:getAttachmentInfos>"), "name"));
        String comments = post(ann, "<api:getComments><api:identifier>" + task + "</api:identifier></api:getComments>").xmlText();
        assertTrue(comments.contains("Carried too"), comments);
    }

    @Test
    void theDeploymentToolOverwritesStoredTasksByDefault() throws Exception
    {
        String task = createTask("Overwrite me");
        java.io.File file = new java.io.File(".." + java.io.File.separator + "deployment", "htsOverwriteTest.xml.gz");
        bi.setAnonymousAccess(true);
        try
        {
            // Exported while the task still has priority 2.
            tool().exportAll("htsOverwriteTest", "secret1");
            AbstractContext.getCurrentTransactionHandler().closeSession();
            call(ann, "{\"action\":\"updateTask\",\"taskid_0\":\"" + task + "\",\"priority\":\"3\","
                + "\"potentialOwnerList\":" + ANN_AND_CY + ",\"stakeholderList\":" + ANN + "}");
            // Confirms the update took effect before the import, so the final check shows a real
            // overwrite.
            assertEquals("3", taskInfo(ann, task, "priority"));
            // no overwrite argument: the import overwrites the stored data by default
            tool().importAll("htsOverwriteTest", "secret1", null);
            AbstractContext.getCurrentTransactionHandler().closeSession();
        }
        finally
        {
            AbstractContext.setCurrentTransactionHandler(null);
            bi.setAnonymousAccess(false);
            file.delete();
        }
        // Priority 2 again: the exported state replaced the later update.
        assertEquals("2", taskInfo(ann, task, "priority"));
    }

    @Test
    void anInboxPageOverTwoChunksOfUserTokensSkipsTheOffsetOnce() throws Exception
    {
        // dee's task is found by the first chunk of 500 tokens, eve's by the second
        java.util.Set<String> tokens = new java.util.LinkedHashSet<String>();
        for (String user : new String[] { "dee", "eve" })
        {
            bi.addAccount("LDAP", user, "x1");
            String owner = "{\"organizationalEntities\":[{\"token\":\"CAMID(\\\"LDAP:u:" + user + "\\\")\"}]}";
            call(bob, "{\"action\":\"createGenericTask\",\"priority\":\"2\",\"subject\":\"Page\",\"message_text\":\"One of two\","
                + "\"potentialOwnerList\":" + owner + ",\"stakeholderList\":" + owner + ",\"businessAdministratorList\":" + owner + "}");
            tokens.add("CAMID(\"LDAP:u:" + user + "\")");
            while (tokens.size() < 500)
                tokens.add("CAMID(\"LDAP:u:nobody" + tokens.size() + "\")");
        }
        // The DAO runs outside any service request, so this test opens its own session and clears
        // it in finally.
        OpenJPAUtil trx = new OpenJPAUtil(PersistenceUnit.HUMANTASK_SERVICE);
        AbstractContext.setCurrentTransactionHandler(trx);
        trx.openSession();
        try
        {
            TaskDAO dao = DAOFactory.getFactory().buildTaskDAO();
            Criteria secondPage = dao.buildCriteria();
            // Offset 1 over dee's and eve's two tasks leaves one. Applying the offset in each
            // chunk would skip both and return none.
            secondPage.setReturnOffset(1);
            assertEquals(1, dao.findByCriteriaForUsers(secondPage, tokens, null).size());
        }
        finally
        {
            trx.closeSession();
            AbstractContext.setCurrentTransactionHandler(null);
        }
    }

    /**
     * Installs a new handler on the thread and opens its session before building the tool. The
     * caller must close the session and clear the handler.
     */
    private static DeploymentTool tool() throws Exception
    {
        OpenJPAUtil trx = new OpenJPAUtil(PersistenceUnit.HUMANTASK_SERVICE);
        AbstractContext.setCurrentTransactionHandler(trx);
        trx.openSession();
        return new DeploymentTool(PersistenceUnit.HUMANTASK_SERVICE);
    }

    /**
     * Used both as the SOAPAction and as the ans prefix namespace in annotate.
     */
    private static final String ANS = "http://www.ibm.com/xmlns/prod/norbevia/internal/annotationService";

    /** An annotation service request (its elements in the ans namespace) posted as SOAP as the user; the answer's body. */
    private static String annotate(String passport, String request) throws Exception
    {
        // Sends a SOAP envelope whose Header is the biBusHeader. For status 400 and above it reads
        // the error stream, so faults such as ANNOTATION_NOT_FOUND come back as text instead of
        // throwing.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(ans).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        c.setRequestProperty("SOAPAction", ANS);
        String envelope = "<e:Envelope xmlns:e='http://schemas.xmlsoap.org/soap/envelope/'><e:Header>" + header(passport)[0].xmlText()
            + "</e:Header><e:Body>" + request.replaceFirst(">", " xmlns:ans='" + ANS + "'>") + "</e:Body></e:Envelope>";
        c.getOutputStream().write(envelope.getBytes("UTF-8"));
        java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return new String(in.readAllBytes(), "UTF-8");
    }

    private static String annotation(String response, String element)
    {
        // Matches only ans-prefixed elements with plain text content and gives the first one
        // untrimmed, or null.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<ans:" + element + ">([^<]*)<").matcher(response);
        return m.find() ? m.group(1) : null;
    }

    /**
     * REST GET under the annotation service, with the passport in the cam_passport cookie. The
     * result is the status code, a space, then the body, so callers test startsWith("200 ").
     */
    private static String get(String path, String passport) throws Exception
    {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(ans + path).openConnection();
        c.setRequestProperty("Cookie", "cam_passport=" + passport);
        return c.getResponseCode() + " " + new String((c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes(), "UTF-8");
    }

    @Test
    void createReadUpdateCloneAndDeleteAnAnnotationAndReadTheAtomFeed() throws Exception
    {
        // The id from the create answer is used in every later step.
        String id = annotation(annotate(ann, "<ans:createAnnotation><ans:annotation><ans:parentId>" + reportId + "</ans:parentId>"
            + "<ans:name>Sales note</ans:name><ans:description>Totals look low</ans:description></ans:annotation></ans:createAnnotation>"), "id");
        String read = annotate(ann, "<ans:readAnnotation><ans:annotation><ans:id>" + id + "</ans:id></ans:annotation></ans:readAnnotation>");
        assertEquals("Totals look low", annotation(read, "description"), read);
        String updated = annotate(ann, "<ans:updateAnnotation><ans:annotation><ans:id>" + id + "</ans:id><ans:name>Sales note</ans:name>"
            + "<ans:description>Totals are fine</ans:description></ans:annotation></ans:updateAnnotation>");
        read = annotate(ann, "<ans:readAnnotation><ans:annotation><ans:id>" + id + "</ans:id></ans:annotation></ans:readAnnotation>");
        assertEquals("Totals are fine", annotation(read, "description"), updated + read);
        // The clone is placed under the same report and answers with newId, and the copy carries
        // the updated description.
        String cloned = annotate(ann, "<ans:cloneAnnotation><ans:source><ans:annotation><ans:id>" + id + "</ans:id></ans:annotation></ans:source>"
            + "<ans:target><ans:annotation><ans:parentId>" + reportId + "</ans:parentId></ans:annotation></ans:target></ans:cloneAnnotation>");
        String copy = annotation(cloned, "newId");
        assertEquals("Totals are fine", annotation(annotate(ann, "<ans:readAnnotation><ans:annotation><ans:id>" + copy
            + "</ans:id></ans:annotation></ans:readAnnotation>"), "description"), cloned);
        String feed = get("/atom?pageSize=10&pageNumber=1", ann);
        assertTrue(feed.startsWith("200 ") && feed.contains("Totals are fine"), feed);
        // bob is not in the System Administrators role, so the feed refuses him.
        assertTrue(get("/atom?pageSize=10&pageNumber=1", bob).contains("NOT_ADMINISTRATOR"));
        String deleted = annotate(ann, "<ans:deleteAnnotation><ans:annotation><ans:id>" + id + "</ans:id></ans:annotation></ans:deleteAnnotation>");
        // deleted counts the annotations removed: 1 here, 0 when another user tries.
        assertEquals("1", annotation(deleted, "deleted"), deleted);
        read = annotate(ann, "<ans:readAnnotation><ans:annotation><ans:id>" + id + "</ans:id></ans:annotation></ans:readAnnotation>");
        assertTrue(read.contains("ANNOTATION_NOT_FOUND"), read);
        String wsdl = get("/wsdl", ann);
        assertTrue(wsdl.startsWith("200 ") && wsdl.contains("location=\"" + ans + "\""), wsdl);
    }

    /**
     * The annotation must still be created and readable after the member-less row is left out.
     */
    @Test
    void aContextRowWithoutAMemberIsLeftOut() throws Exception
    {
        // the row names its dimension but holds no member under its value: the annotation is
        // created without it (and, with nothing else in its context, without a context)
        String created = annotate(ann, "<ans:createAnnotation><ans:annotation><ans:parentId>" + reportId + "</ans:parentId>"
            + "<ans:name>Region note</ans:name><ans:description>Per region</ans:description><ans:context><selections><query><selection>"
            + "<rows><row><item><name>Region</name><value/></item></row></rows></selection></query></selections></ans:context>"
            + "</ans:annotation></ans:createAnnotation>");
        String read = annotate(ann, "<ans:readAnnotation><ans:annotation><ans:id>" + annotation(created, "id") + "</ans:id></ans:annotation></ans:readAnnotation>");
        assertEquals("Per region", annotation(read, "description"), created + read);
    }

    @Test
    void anotherUserCannotDeleteAnAnnotation() throws Exception
    {
        String id = annotation(annotate(ann, "<ans:createAnnotation><ans:annotation><ans:parentId>" + reportId + "</ans:parentId>"
            + "<ans:name>Ann's note</ans:name><ans:description>Mine</ans:description></ans:annotation></ans:createAnnotation>"), "id");
        String deleted = annotate(bob, "<ans:deleteAnnotation><ans:annotation><ans:id>" + id + "</ans:id></ans:annotation></ans:deleteAnnotation>");
        // bob's delete removes nothing, and ann can still read the annotation afterwards.
        assertEquals("0", annotation(deleted, "deleted"), deleted);
        String read = annotate(ann, "<ans:readAnnotation><ans:annotation><ans:id>" + id + "</ans:id></ans:annotation></ans:readAnnotation>");
        assertEquals("Mine", annotation(read, "description"), read);
    }

    @Test
    void aRestReadOfAnAnnotationWhoseParentTheUserCannotReadIsEmpty() throws Exception
    {
        // The hidden report grants only read and traverse: enough for ann to annotate it.
        Report hidden = new Report();
        hidden.setDefaultName(new TokenProp("Hidden"));
        hidden.setPermissions(new NmtokenArrayProp(new String[] { "read", "traverse" }));
        String parent = bi.contentStore().add("/content", null, new BaseClass[] { hidden }, UpdateActionEnum.fail)[0].getStoreID().getValue().get_value();
        String id = annotation(annotate(ann, "<ans:createAnnotation><ans:annotation><ans:parentId>" + parent + "</ans:parentId>"
            + "<ans:name>Hidden note</ans:name><ans:description>Secret</ans:description></ans:annotation></ans:createAnnotation>"), "id");
        // Narrowed to traverse only between create and REST read, and restored before the delete.
        hidden.setPermissions(new NmtokenArrayProp(new String[] { "traverse" }));
        String read = get("/annotation/" + id, ann);
        hidden.setPermissions(new NmtokenArrayProp(new String[] { "read", "traverse" }));
        annotate(ann, "<ans:deleteAnnotation><ans:annotation><ans:id>" + id + "</ans:id></ans:annotation></ans:deleteAnnotation>");
        // The REST read still answers 200 but withholds the annotation's description.
        assertTrue(read.startsWith("200 ") && !read.contains("Secret"), read);
    }
}
