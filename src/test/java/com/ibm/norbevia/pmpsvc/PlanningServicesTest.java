/*
 * Deploys src/main/webapp as a web application in an embedded Jetty on a free port. It exercises
 * the planning services through the Java client, raw SOAP and JSON over HTTP, session classes
 * called directly, the in-process log service, and the ApplicationMaintenance tool run in its own
 * JVM. deployed() sets up the planning server's data and the shared application APP on its first
 * call, and most tests call it. soap and soapXml keep the session cookie in a static field, so a
 * logon in one call authenticates later calls, including those of later tests. stop() stops Jetty
 * and deletes application copies written since start.
 */
package com.ibm.norbevia.pmpsvc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.logsv.LogServerBean;
import com.ibm.norbevia.fpmsvc.logsv.LogService;
import com.ibm.norbevia.pmpsvc.service.api.IPlanningService;
import com.ibm.norbevia.pmpsvc.service.api.Status;
import com.ibm.norbevia.pmpsvc.service.impl.PlanningServiceFactory;

import stubs.planning.OlapServer;

/**
 * The planning services of the web application (src/main/webapp) in an embedded Jetty on a free
 * port, with the planning server stand-in of examples/planning/servers.txt.
 */
class PlanningServicesTest {

	private static Server server;
	private static String base;
	/**
	 * Holds the latest session cookie as name=value; soapXml sends it with every request and
	 * replaces it whenever a response sets a new one.
	 */
	private static String cookie;

	@BeforeAll
	static void start() throws Exception {
		// Rounded down to whole seconds (12,345,678 ms becomes 12,345,000), so a file written in
		// the first second still compares as not older even where lastModified has only second
		// resolution.
		started = System.currentTimeMillis() / 1000 * 1000;
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("localhost");
		connector.setPort(0);
		server.addConnector(connector);
		WebAppContext app = new WebAppContext("src/main/webapp", "/");
		// With parent loader priority the web application loads the test class path's classes
		// first, so it and the test share the same classes and their static state, such as the
		// servers OlapServer.find returns.
		app.setParentLoaderPriority(true);
		server.setHandler(app);
		server.start();
		// Every service path in the tests is relative to this base.
		base = "http://localhost:" + connector.getLocalPort() + "/pmpsvc/";
	}

	@AfterAll
	static void stop() throws Exception {
		server.stop();
		// the service keeps a copy of each application deployed (or imported) in WEB-INF/applications
		File[] copies = new File("src/main/webapp/WEB-INF/applications").listFiles();
		for (File f : copies == null ? new File[0] : copies) {
			if (f.lastModified() >= started) {
				f.delete();
			}
		}
	}

	static final String APP = "PlanningServicesTest";
	/**
	 * Read and set only inside the synchronized deployed(), so the setup runs once even if tests
	 * call it at the same time.
	 */
	private static boolean isDeployed;
	private static long started;

	/** Logs on through the service client, having deployed (once) an application over Region (Total: East, West) and the cube Plan. */
	static synchronized IPlanningService deployed() throws Exception {
		// A new client logs on at every call, including calls after the application is deployed.
		IPlanningService ps = new PlanningServiceFactory().getPlanningService(new URL(base + "services"), null);
		ps.logonService("BASIC:admin:apple");
		if (isDeployed) {
			return ps;
		}
		// The Region hierarchy, the Account member Sales and the cube Plan must exist before
		// deployApplication, which refers to Region's approval subset and the view on Plan.
		OlapServer planning = OlapServer.find("localhost", "planning");
		OlapServer.Dim region = planning.dimension("Region");
		region.addMember("East", "Total");
		region.addMember("West", "Total");
		region.setSubset("approval", java.util.Arrays.asList("Total", "East", "West"));
		planning.dimension("Account").addMember("Sales", null);
		planning.cube("Plan", "Region", "Account");
		isDeployed = true;
		ps.deployApplication(definition(APP, null), false);
		// Each rights line has five tab-separated fields: node, group, right, and the fields --
		// and Group. Here East gets SUBMIT and Total gets REVIEW for ADMIN.
		ps.setPlanningSecurity(APP, "East\tADMIN\tSUBMIT\t--\tGroup\nTotal\tADMIN\tREVIEW\t--\tGroup\n".getBytes(StandardCharsets.UTF_8));
		return ps;
	}

	/** The definition of an application over Region's subset approval and the cube Plan, with its display name (none when null). */
	static AppDefinition definition(String id, String name) throws Exception {
		// A null name leaves out the name element; id and name are spliced into the XML as given.
		return new AppDefinition("<applicationDefinition id=\"" + id + "\" serverName=\"localhost:planning\" type=\"WORKFLOW\" version=\"1\">"
				+ (name == null ? "" : "<name><string locale=\"en\" default=\"true\">" + name + "</string></name>")
				+ "<approvalDimension id=\"Region\" subset=\"approval\"/><view id=\"Plan\" cube=\"Plan\" type=\"CUBE_VIEW\"/></applicationDefinition>");
	}

	@Test
	void deployActivateAndExportAndImportTheRights() throws Exception {
		IPlanningService ps = deployed();
		assertTrue(ps.setApplicationActive(APP, true).isOk());
		String rights = new String(ps.exportPlanningSecurity(APP), StandardCharsets.UTF_8);
		// The export begins with its header line EListItemName and, before the import below, has
		// no line for West.
		assertTrue(rights.startsWith("EListItemName") && rights.contains("East\tADMIN\tSUBMIT\t") && !rights.contains("West"), rights);
		// The exported text plus one line for West is imported again, and the second export must
		// keep all three rights.
		assertTrue(ps.setPlanningSecurity(APP, (rights + "West\tADMIN\tEDIT\t--\tGroup\n").getBytes(StandardCharsets.UTF_8)).isOk());
		rights = new String(ps.exportPlanningSecurity(APP), StandardCharsets.UTF_8);
		assertTrue(rights.contains("East\tADMIN\tSUBMIT\t") && rights.contains("Total\tADMIN\tREVIEW\t") && rights.contains("West\tADMIN\tEDIT\t"), rights);
		// the rights reached the server's permission cube (by node of the application's shadow dimension)
		OlapServer.Cube permissions = OlapServer.find("localhost", "planning").findCube("}tp_application_permission}" + APP);
		assertEquals("Y", permissions.get("SUBMIT", "East"));
		assertEquals("Y", permissions.get("EDIT", "West"));
		assertEquals(null, permissions.get("SUBMIT", "West"));
		assertEquals("Y", permissions.get("REJECT", "Total"));
		assertEquals(null, permissions.get("EDIT", "Total"));
	}

	@Test
	void anApplicationJustActivatedWithNoRightsAnswersEachNodeNotStarted() throws Exception {
		IPlanningService ps = deployed();
		// A second application that never gets rights; the SOAP logon sets the cookie that
		// states() then sends.
		ps.deployApplication(definition(APP + "New", null), false);
		assertTrue(ps.setApplicationActive(APP + "New", true).isOk());
		soap("services/FPMService", "logon", "BASIC:admin:apple");
		assertEquals("{East=Not Started [], Total=Not Started [], West=Not Started []}", states(APP + "New"));
	}

	@Test
	void anInvalidRightIsRefusedWithTheRulesTextAndItsLine() throws Exception {
		com.ibm.norbevia.pmpsvc.service.api.Problem problem = deployed().setPlanningSecurity(APP, "Total\tADMIN\tEDIT\t--\tGroup\n".getBytes(StandardCharsets.UTF_8)).getProblems().get(0);
		// The problem's description and location are joined with one space, and the location reads
		// Line followed by the line number, here 1.
		assertEquals("The EDIT right is for a leaf node only, not for a consolidated node. Line   1", problem.getDescription() + " " + problem.getLocation());
	}

	@Test
	void aFlatApprovalDimensionAndAnUnknownViewAreRefusedWithTheirMessages() throws Exception {
		Status status = deployed().validateApplication(new AppDefinition("<applicationDefinition id=\"" + APP + "Flat\" serverName=\"localhost:planning\" type=\"WORKFLOW\" version=\"1\">"
				+ "<approvalDimension id=\"Account\" subset=\"all\"/><view id=\"Forecast\" cube=\"Forecast\" type=\"CUBE_VIEW\"/></applicationDefinition>"));
		// Validation does not stop at the first problem: both problems, the approval one and then
		// the view, are reported in that order.
		assertEquals(Status.Code.FAILED, status.getCode());
		assertEquals("[The approval hierarchy has more than one top-level member: Sales,Costs., The view Forecast is not valid.]",
				status.getProblems().stream().map(p -> p.getDescription()).collect(java.util.stream.Collectors.toList()).toString());
	}

	@Test
	void walkANodeThroughItsWorkflowAndAnnotateIt() throws Exception {
		deployed();
		soap("services/FPMService", "logon", "BASIC:admin:apple");
		String east = "[Region].[East]";
		// Holds each node's workflow values, read as get(node, measure), such as CurrentOwner and
		// State.
		OlapServer.Cube state = OlapServer.find("localhost", "planning").findCube("}tp_application_state}" + APP);
		// enterNode, ownNode, saveNode and submitNode run in this order, and each must answer
		// true.
		assertTrue(soap("services/PMPService", "enterNode", APP, east).contains(">true<"));
		assertTrue(soap("services/PMPService", "ownNode", APP, east, "false").contains(">true<"));
		assertEquals("admin", state.get("East", "CurrentOwner"));
		assertTrue(soap("services/PMPService", "saveNode", APP, east).contains(">true<"));
		assertTrue(soap("services/PMPService", "submitNode", APP, east, "false").contains(">true<"));
		assertEquals("4", state.get("East", "State"));
		assertEquals("1", state.get("Total", "State")); // West is not submitted yet
		String states = states(APP); // West's owners are those of the rights imported so far
		assertTrue(states.startsWith("{East=Locked [ADMIN], Total=Incomplete [], West=Not Started ["), states);
		// Rejecting East returns its workflow to the state that states() reports as Reserved.
		assertTrue(soap("services/PMPService", "rejectNode", APP, east, "false").contains(">true<"));
		assertEquals("2", state.get("East", "State"));
		states = states(APP);
		assertTrue(states.startsWith("{East=Reserved [ADMIN], Total=Incomplete [], West=Not Started ["), states); // a leaf's work in progress
		assertTrue(soap("services/PMPService", "ownNode", APP, east, "false").contains(">true<"));
		assertTrue(soap("services/PMPService", "releaseNode", APP, east).contains(">true<"));
		assertEquals(null, state.get("East", "CurrentOwner"));
		// soapXml is used here because soap cannot type an argument: the annotation is a
		// SOAP-encoded array of two strings, the text then html, followed by two nil arguments.
		assertTrue(soapXml("services/PMPService", "addNodeAnnotation", "<arg0>" + APP + "</arg0><arg1>" + east + "</arg1>"
				+ "<arg2 xsi:type=\"soapenc:Array\" soapenc:arrayType=\"xsd:string[2]\"><item>Sales look high</item><item>html</item></arg2>"
				+ "<arg3 xsi:nil=\"true\"/><arg4 xsi:nil=\"true\"/>").contains(">true<"));
		assertTrue(soap("services/PMPService", "getNodeAnnotations", APP, east).contains("Sales look high"));
	}

	@Test
	void aSessionWhoseInitializationFailsOnEveryServerIsRefused() throws Exception {
		com.ibm.norbevia.fpmsvc.session.FPMSession fpm = new com.ibm.norbevia.fpmsvc.session.FPMSession(null);
		// The session is initialized with a wrong password before the application on
		// localhost:planning is requested.
		fpm.initializeSession("planner", "planner", "BASIC:planner:pear", null, null, null);
		fpm.getApplication("localhost:planning");
		// The subclass makes initializeSession throw on every server, and the constructor must
		// then fail with FPMSVCException.
		assertThrows(com.ibm.norbevia.fpmsvc.exception.FPMSVCException.class, () -> new com.ibm.norbevia.pmpsvc.session.PMPSVCSession(fpm) {
			@Override
			protected void initializeSession(com.norbevia.planning.application.api.IApplication app) throws com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception {
				throw new com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception("NA", "API", "TI_INTERNAL", "the process failed");
			}
		});
	}

	@Test
	void aRestoreWhoseLayoutBackupCannotBeReadFails() throws Exception {
		String id = APP + "Lost";
		deployed().deployApplication(definition(id, "Lost test"), false);
		// With the local copy of the model deleted, restoring has to rely on the blobs on the
		// server.
		assertTrue(new File("src/main/webapp/WEB-INF/applications/" + id + PMPServiceUtil.MODEL_EXTENSION).delete());
		com.ibm.norbevia.fpmsvc.session.FPMSession fpm = new com.ibm.norbevia.fpmsvc.session.FPMSession(null);
		fpm.initializeSession("admin", "admin", "BASIC:admin:apple", null, null, null);
		com.ibm.norbevia.pmpsvc.session.PMPSVCSession session = new com.ibm.norbevia.pmpsvc.session.PMPSVCSession(fpm);
		com.norbevia.planning.application.api.IApplication app = session.getApplication("localhost:planning");
		// An unreadable layout blob must make the restore fail with a PMPSVCException whose cause
		// is an IOException.
		com.ibm.norbevia.pmpsvc.handler.util.PmtaBlobUtil.blobUploadToTM1(app, PMPServiceUtil.getDesktopLayoutBlobName(id), "not a layout".getBytes(StandardCharsets.UTF_8));
		com.ibm.norbevia.pmpsvc.handler.ApplicationAttachHandler handler = new com.ibm.norbevia.pmpsvc.handler.ApplicationAttachHandler(app, "localhost:planning");
		try {
			assertTrue(assertThrows(PMPSVCException.class, () -> handler.restoreAllApplicationBackups(session)).getCause() instanceof java.io.IOException);
		} finally {
			// Afterwards the blob is replaced with an empty one, so the unreadable text does not
			// stay on the server.
			com.ibm.norbevia.pmpsvc.handler.util.PmtaBlobUtil.blobUploadToTM1(app, PMPServiceUtil.getDesktopLayoutBlobName(id), new byte[0]);
		}
	}

	/** Each node's state and owner groups as getApprovalStates answers them (node name = state [groups]). */
	static String states(String app) throws Exception {
		// The answer is split at each approvalStates element. In each piece the first pattern
		// takes the member from the bracketed id ("[Region].[East]" gives East) and the state
		// text, and the second collects every owner. The TreeMap sorts the nodes by name, so East
		// comes before Total and West. If no piece matches, the raw answer is returned so a
		// failing assertion shows it.
		String answer = soapXml("services/PMPService", "getApprovalStates", "<arg0>" + app + "</arg0><arg1 xsi:nil=\"true\"/><arg2>0</arg2><arg3>false</arg3>");
		java.util.Map<String, String> states = new java.util.TreeMap<String, String>();
		for (String node : answer.split("<approvalStates xsi:type=\"ns1:ApprovalState\">")) {
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("<id[^>]*>\\[[^]]*\\]\\.\\[(\\w+)\\]</id>.*<state[^>]*>([^<]*)</state>").matcher(node);
			java.util.regex.Matcher o = java.util.regex.Pattern.compile("<owners xsi:type=\"xsd:string\">([^<]*)</owners>").matcher(node);
			java.util.List<String> owners = new java.util.ArrayList<String>();
			while (o.find()) {
				owners.add(o.group(1));
			}
			if (m.find()) {
				states.put(m.group(1), m.group(2) + " " + owners);
			}
		}
		return states.isEmpty() ? answer : states.toString();
	}

	@Test
	void exportTheApplicationAsAZipAndImportItAgain() throws Exception {
		deployed();
		soap("services/FPMService", "logon", "BASIC:admin:apple");
		// (?s) lets .* cross line ends, so the replace removes everything up to the opening return
		// tag and from the closing tag on, leaving only the base64 text.
		String zip = soap("services/PMPService", "exportApplication", APP).replaceAll("(?s).*<exportApplicationReturn[^>]*>|</exportApplicationReturn>.*", "");
		assertTrue(zip.startsWith("UEsDB"), zip); // "PK\3\4"
		String status = soapXml("services/PMPService", "importApplication", "<arg0 xsi:type=\"xsd:base64Binary\">" + zip
				+ "</arg0><arg1>localhost:planning</arg1><arg2>true</arg2><arg3>true</arg3><arg4>false</arg4>");
		assertTrue(status.contains(">OK</code>"), status);
	}

	/** Posts an RPC call (arguments arg0, arg1... as strings) and returns the answer's text. */
	static String soap(String path, String operation, String... args) throws Exception {
		// Arguments are wrapped as given, without escaping; for example, soap(p, "enterNode", APP,
		// east) gives <arg0>PlanningServicesTest</arg0><arg1>[Region].[East]</arg1>.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < args.length; i++) {
			sb.append("<arg").append(i).append('>').append(args[i]).append("</arg").append(i).append('>');
		}
		return soapXml(path, operation, sb.toString());
	}

	/** Posts an RPC call whose arguments are given as XML, and returns the answer's text. */
	static String soapXml(String path, String operation, String args) throws Exception {
		// The envelope declares the soapenc, xsi and xsd prefixes that the typed arguments passed
		// to soapXml use; the operation element has no namespace.
		StringBuilder sb = new StringBuilder("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soapenv:Body><")
				.append(operation).append('>').append(args).append("</").append(operation).append("></soapenv:Body></soapenv:Envelope>");
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		c.setRequestProperty("SOAPAction", "\"\"");
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		try (OutputStream out = c.getOutputStream()) {
			out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
		}
		String setCookie = c.getHeaderField("Set-Cookie");
		if (setCookie != null) {
			// Only the part before the first semicolon is kept, dropping the cookie's attributes
			// such as its path.
			cookie = setCookie.split(";", 2)[0];
		}
		// SOAP faults come back with an error status, so their body is read from the error stream,
		// where the tests can search it for Fault.
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	void logOnListTheServersAndLogOff() throws Exception {
		// A wrong password gives a fault, and no cookie is needed for this call.
		assertTrue(soap("services/FPMService", "logon", "BASIC:admin:pear").contains("Fault"));
		String passport = soap("services/FPMService", "logon", "BASIC:admin:apple");
		assertTrue(!passport.contains("Fault") && cookie != null, passport);
		String servers = soap("services/FPMService", "listAvailableServerNames");
		assertTrue(servers.contains(":planning<"), servers);
		assertTrue(soap("services/FPMService", "getUserName").contains(">admin<"));
		assertTrue(soap("services/FPMService", "validateClientURI", base).contains("validateClientURIReturn"));
		assertTrue(!soap("services/FPMService", "logoff").contains("Fault"));
		// After logoff the same session calls fault.
		assertTrue(soap("services/FPMService", "getUserName").contains("Fault"));
		assertTrue(soap("services/FPMService", "validateClientURI", base).contains("Fault")); // a URI is tried for an administrator only
	}

	@Test
	void aUserInNoGroupGetsAnEmptyGroupList() throws Exception {
		soap("services/FPMService", "logon", "BASIC:admin:apple");
		OlapServer.find("localhost", "planning").addUser("loner", "x");
		String groups = soap("services/FPMService", "getGroups", "loner");
		// A user with no group must get an empty GroupInfo array rather than a nil value.
		assertTrue(groups.contains("GroupInfo[0]") && !groups.contains("xsi:nil"), groups);
	}

	@Test
	void aServiceConfigurationWhoseRootIsTheServiceElementIsRead() throws Exception {
		// The configuration is loaded from a stream whose root, fpm_service, holds the service
		// element; marking ping sessionOptional makes isSessionRequired answer false.
		FPMConfig.getConfiguration((javax.servlet.ServletContext) null).loadServiceConfiguration(new java.io.ByteArrayInputStream(
				"<fpm_service><service name=\"PlanningServicesTest\"><method name=\"ping\" sessionOptional=\"true\"/></service></fpm_service>".getBytes(StandardCharsets.UTF_8)));
		assertFalse(FPMConfig.isSessionRequired("PlanningServicesTest", "ping"));
	}

	@Test
	void anUnknownApplicationGetsTheServicesFault() throws Exception {
		soap("services/FPMService", "logon", "BASIC:admin:apple");
		String fault = soap("services/PMPService", "getApplicationDefinition", "NoSuchApp", "true");
		assertTrue(fault.contains("Fault") && fault.contains("The application id is not valid.") && fault.contains("INVALID_APPID"), fault);
	}

	@Test
	void aJsonRequestGetsJson() throws Exception {
		// The same operation under json/ instead of services/ must answer JSON with no XML in it,
		// even though the request body is still a SOAP envelope.
		String json = soap("json/FPMService", "getVersion");
		assertTrue(json.startsWith("{") && json.contains("10.2.0") && !json.contains("<"), json);
	}

	@Test
	void aLogIndicationIsLoggedAndOneCarryingAnotherClassIsRefusedUnread() throws Exception {
		// A copy-on-write list, because the test reads events while logging may add them from
		// another thread.
		java.util.List<org.apache.log4j.spi.LoggingEvent> events = new java.util.concurrent.CopyOnWriteArrayList<org.apache.log4j.spi.LoggingEvent>();
		org.apache.log4j.AppenderSkeleton appender = new org.apache.log4j.AppenderSkeleton() {
			protected void append(org.apache.log4j.spi.LoggingEvent event) { events.add(event); }
			public void close() { }
			public boolean requiresLayout() { return false; }
		};
		org.apache.log4j.Logger.getLogger(APP).addAppender(appender);
		// Attached to the logger named in the indication for the message, and to the processor's
		// logger for the refusal.
		org.apache.log4j.Logger.getLogger("com.ibm.norbevia.fpmsvc.logsv.LogServerIndicationProcessor").addAppender(appender);
		LogService logs = (LogService) LogService.getInProcessServer();
		logs.log(indication(new LogServerBean("WARN", "sent by a log client")));
		logs.log(indication(new java.util.Date()));
		// Waits at most 100 × 50 ms, that is 5 seconds, for two events.
		for (int i = 0; i < 100 && events.size() < 2; i++) {
			Thread.sleep(50);
		}
		assertEquals("sent by a log client", events.get(0).getMessage());
		// The Date indication is logged as an InvalidClassException rather than as a message.
		assertTrue(events.get(1).getThrowableInformation().getThrowable() instanceof java.io.InvalidClassException);
	}

	/** An indication as a log client sends it: the name of its logger, then the object. */
	static byte[] indication(Object o) throws Exception {
		// The logger name is written with writeUTF and then the object, so a reader must read them
		// in that order.
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes)) {
			out.writeUTF(APP);
			out.writeObject(o);
		}
		return bytes.toByteArray();
	}

	static String toolOutput;

	/**
	 * Runs ApplicationMaintenance in its own JVM (it ends with System.exit) from WEB-INF/tools (it
	 * reads its messages from ../configuration) and returns its exit code; its output is kept.
	 */
	static int tool(String... args) throws Exception {
		// Uses the same java executable and class path as the test, in a new JVM because the tool
		// calls System.exit.
		java.util.List<String> cmd = new java.util.ArrayList<String>(java.util.Arrays.asList(
				System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), ApplicationMaintenance.class.getName()));
		cmd.addAll(java.util.Arrays.asList(args));
		File tools = new File("src/main/webapp/WEB-INF/tools");
		tools.mkdirs();
		// Standard error is merged into the output, and the output is read to its end before
		// waitFor, so the child never blocks on a full pipe.
		Process p = new ProcessBuilder(cmd).directory(tools).redirectErrorStream(true).start();
		toolOutput = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return p.waitFor();
	}

	@Test
	void applicationMaintenanceActivatesAndExportsRightsWithThePasswordFileItEncrypted(@TempDir File dir) throws Exception {
		// key holds the generated key, pwd the encrypted correct password, and bad an encrypted
		// wrong password.
		String key = new File(dir, "key").getPath(), pwd = new File(dir, "pwd").getPath(), bad = new File(dir, "bad").getPath();
		assertEquals(0, tool("-generatekey", "-passwordkeyfile", key));
		assertEquals(0, tool("-encryptpwd", "-passwordkeyfile", key, "-passwordfile", pwd, "-userpwd", "apple"));
		assertEquals(0, tool("-encryptpwd", "-passwordkeyfile", key, "-passwordfile", bad, "-userpwd", "pear"));
		// The trailing slash is dropped from base to give the service URL.
		String url = base.substring(0, base.length() - 1);
		deployed().deployApplication(definition(APP + "Named", "Named test"), false);
		// The application is named by its display name, Named test, rather than by its id.
		assertEquals(0, tool("-serviceUrl", url, "-user", "admin", "-passwordkeyfile", key, "-passwordfile", pwd, "-op", "activate", "-app", "Named test"));
		assertTrue(toolOutput.startsWith("Planning application maintenance"), toolOutput);
		File rights = new File(dir, "rights.txt");
		assertEquals(0, tool("-serviceUrl", url, "-user", "admin", "-passwordkeyfile", key, "-passwordfile", pwd, "-op", "exportrights", "-app", APP, "-rightsfile", rights.getPath()));
		assertTrue(new String(java.nio.file.Files.readAllBytes(rights.toPath()), StandardCharsets.UTF_8).startsWith("EListItemName"));
		// An unknown application fails with the operation's exit code (300, seen as 300 & 0xFF); a wrong password gets the logon's (200).
		assertEquals(300 & 0xFF, tool("-serviceUrl", url, "-user", "admin", "-passwordkeyfile", key, "-passwordfile", pwd, "-op", "activate", "-app", "NoSuchApp"));
		assertTrue(toolOutput.contains("The operation failed: ") && toolOutput.contains("The application id is not valid."), toolOutput);
		assertEquals(200, tool("-serviceUrl", url, "-user", "admin", "-passwordkeyfile", key, "-passwordfile", bad, "-op", "activate", "-app", "NoSuchApp"));
	}

	@Test
	void applicationMaintenanceEndsWithTheFailedExitCodeOnAnUnknownLogLevel() throws Exception {
		// The expected status is 188; on failure the assertion message shows the tool's output.
		assertEquals(700 & 0xFF, tool("-loglevel", "LOUD"), toolOutput); // 700, seen as 700 & 0xFF
	}
}
