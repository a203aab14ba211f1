/*
 * Drives the debugger's connection, breakpoint, search, folding and font classes against two OLAP
 * REST stub servers that read one process file. One server answers with basic and one with CAM
 * authentication. Tests reach the process through logon, which lets HttpConnectionManager detect
 * the authentication type before credentials are set, and then post and read debug contexts,
 * breakpoints and steps as JSON. The servers start once for the class and stop after it, so every
 * test sees the same Load Sales process.
 */
package com.ibm.norbevia.TurboDebugger;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.Font;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.olap.OlapRestServer;

/**
 * The jobs of the debugger window, driven through the classes behind it against the OLAP REST
 * stand-in; headless, so no window is built.
 */
class TurboDebuggerTest {

	static final String PROCESS = """
			=== Prolog ===
			vRate = 2;
			vName = 'North';
			=== Metadata ===
			=== Data ===
			# doubled
			vTotal = 21 * vRate;
			CellPutN(vTotal, 'Sales', vName);
			=== Epilog ===
			vDone = 1;
			""";
	static OlapRestServer basic;
	static OlapRestServer cam;
	static final ObjectMapper JSON = new ObjectMapper();

	/**
	 * Writes the process as Load Sales.pro into the temporary directory both servers read, then
	 * starts a basic and a CAM server with the same admin user; the port each one got is read
	 * later through getPort.
	 */
	@BeforeAll
	static void start(@TempDir Path dir) throws Exception {
		Files.writeString(dir.resolve("Load Sales.pro"), PROCESS);
		basic = new OlapRestServer(0, dir.toFile(), "admin", "apple", "basic", "LDAP", "Planning");
		cam = new OlapRestServer(0, dir.toFile(), "admin", "apple", "cam", "LDAP", "Planning");
		basic.start();
		cam.start();
	}

	@AfterAll
	static void stop() {
		basic.stop();
		cam.stop();
	}

	/**
	 * The first request goes without credentials so the manager can learn the authentication type,
	 * asserted to be basic; the second carries the password. Success is not checked here, so a
	 * wrong password returns a connection that has not authenticated.
	 */
	static HttpConnectionManager logon(HttpConnectionManager con, String password) {
		con.clearCredentials();
		con.setBaseUrl("http://localhost:" + basic.getPort() + "/api/v1");
		con.doRequestWithBase("GET", "Processes", "");
		assertEquals(HttpConnectionManager.AUTH_TYPE.BASIC, con.getAuthType());
		con.setBasicCredentials("admin", password);
		con.doRequestWithBase("GET", "Processes", "");
		return con;
	}

	/**
	 * Fails with the response body as the message when the request failed, then parses the body.
	 */
	static JsonNode get(HttpConnectionManager con, String url) throws Exception {
		InternalHttpResponse r = con.doRequestWithBase("GET", url, "");
		assertTrue(r.getSuccess(), r.getResponseBody());
		return JSON.readTree(r.getResponseBody());
	}

	@Test
	void logonFillsTheProcessList() throws Exception {
		HttpConnectionManager con = logon(new HttpConnectionManager(), "apple");
		JsonNode list = get(con, "Processes?$select=Name");
		assertTrue(con.getHaveAuthenticated());
		assertEquals("Load Sales", list.get("value").get(0).get("Name").asText());
		// ActiveSession reports the logged-on user, admin.
		assertEquals("admin", get(con, "ActiveSession?$expand=User($select=FriendlyName)").get("User").get("FriendlyName").asText());
	}

	@Test
	void wrongPasswordIsRefusedAndCamLogonWorks() {
		// pear is not the password, so logon leaves the connection unauthenticated and a further
		// request gets 401.
		HttpConnectionManager con = logon(new HttpConnectionManager(), "pear");
		assertFalse(con.getHaveAuthenticated());
		assertEquals(401, con.doRequestWithBase("GET", "Processes", "").getResponseCode());

		con.clearCredentials();
		// The same manager is pointed at the CAM server after its credentials are cleared, and
		// detection now reports CAM.
		con.setBaseUrl("http://localhost:" + cam.getPort() + "/api/v1/");
		con.doRequestWithBase("GET", "Processes", "");
		assertEquals(HttpConnectionManager.AUTH_TYPE.CAM, con.getAuthType());
		con.setCAMCredentials("LDAP", "admin", "apple");
		assertTrue(con.doRequestWithBase("GET", "Processes", "").getSuccess());
		assertTrue(con.getHaveAuthenticated());
	}

	/** Opens the process, starts a run and sets a breakpoint as the window posts it; a line without code is refused. */
	@Test
	void openProcessAndSetBreakpoint() throws Exception {
		HttpConnectionManager con = logon(new HttpConnectionManager(), "apple");
		JsonNode p = get(con, "Processes('Load%20Sales')");
		assertEquals("# doubled", p.get("DataProcedure").asText().split("\n")[0]);
		// Posting to tm1.Debug opens a debug context; its ID addresses the breakpoint calls below.
		String ctx = JSON.readTree(con.doRequestWithBase("POST", "Processes('Load%20Sales')/tm1.Debug", "{}").getResponseBody()).get("ID").asText();

		tm1Breakpoint bp = new tm1Breakpoint(true, "BreakAlways", 0, "", "Load Sales", 574, 2);
		// The server index becomes the ID the breakpoint is posted with, as the debug run test
		// shows by reading it back as CurrentBreakpoint.
		bp.setServerIndex(1);
		assertTrue(con.doRequestWithBase("POST", "ProcessDebugContexts('" + ctx + "')/Breakpoints", bp.getObjectNode().toString()).getSuccess());
		JsonNode onServer = get(con, "ProcessDebugContexts('" + ctx + "')/Breakpoints").get("value").get(0);
		// Rebuilding the breakpoint from the server's JSON must give an object equal to the one
		// posted.
		assertTrue(new tm1Breakpoint(onServer).equals(bp));

		// This breakpoint differs from bp only in its last argument, and with it the post aims at
		// the comment line of the Data section, which the server refuses with 400.
		tm1Breakpoint comment = new tm1Breakpoint(true, "BreakAlways", 0, "", "Load Sales", 574, 1);
		comment.setServerIndex(2);
		InternalHttpResponse r = con.doRequestWithBase("POST", "ProcessDebugContexts('" + ctx + "')/Breakpoints", comment.getObjectNode().toString());
		assertEquals(400, r.getResponseCode());
		assertTrue(JSON.readTree(r.getResponseBody()).get("error").get("message").asText().contains("no code"));
	}

	/** With breakpoint 1 removed and 2 and 3 still set, a new breakpoint takes ID 4, not the count plus one. */
	@Test
	void newBreakpointTakesAnIdNoOtherBreakpointHolds() throws Exception {
		// The shared instance is used, and below, the window is installed as the singleton so that
		// code reaching the window finds this context and vector.
		HttpConnectionManager con = logon(HttpConnectionManager.getInstance(), "apple");
		String ctx = JSON.readTree(con.doRequestWithBase("POST", "Processes('Load%20Sales')/tm1.Debug", "{}").getResponseBody()).get("ID").asText();
		// The window's frame cannot be built headless, so the window is made without its constructor.
		Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		// allocateInstance makes the object without running any constructor, so every field starts
		// at its default and the vector and context id must be set below.
		MainGUIWindow window = (MainGUIWindow) ((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(MainGUIWindow.class);
		Field instance = MainGUIWindow.class.getDeclaredField("m_instance");
		instance.setAccessible(true);
		// Setting the static m_instance with a null target makes this object the window singleton.
		instance.set(null, window);
		window.setM_breakpointVector(new Vector<tm1Breakpoint>());
		window.setDbgContextID(ctx);
		// Breakpoints 2 and 3 go to the server and into the window's vector; none holds ID 1.
		for (int id = 2; id <= 3; id++) {
			tm1Breakpoint bp = new tm1Breakpoint(true, "BreakAlways", 0, "", "Load Sales", 574, id);
			bp.setServerIndex(id);
			assertTrue(con.doRequestWithBase("POST", "ProcessDebugContexts('" + ctx + "')/Breakpoints", bp.getObjectNode().toString()).getSuccess());
			window.getM_breakpointVector().add(bp);
		}
		// Two breakpoints are held, so the count plus one would give 3, and ID 1 is free. The
		// expected 4 is the next ID after the highest one held.
		assertEquals(4, new tm1Breakpoint(true, "BreakAlways", 0, "", "Load Sales", 572, 1).getObjectNode().get("ID").asInt());
	}

	/** Stops at the breakpoint, steps in and over, and continues to the end. */
	@Test
	void debugRunStopsAtBreakpointAndSteps() throws Exception {
		HttpConnectionManager con = logon(new HttpConnectionManager(), "apple");
		// ctx holds the full context path so the steps below can append their actions to it.
		String ctx = "ProcessDebugContexts('" + JSON.readTree(con.doRequestWithBase("POST", "Processes('Load%20Sales')/tm1.Debug", "{}").getResponseBody()).get("ID").asText() + "')";
		tm1Breakpoint bp = new tm1Breakpoint(true, "BreakAlways", 0, "", "Load Sales", 574, 2);
		bp.setServerIndex(7);
		con.doRequestWithBase("POST", ctx + "/Breakpoints", bp.getObjectNode().toString());
		// The expansion brings in the call stack with its variables, which frame reads, and the
		// process names.
		String expand = "?$expand=*,CallStack($expand=Process($select=Name),Variables),Process($select=Name)";

		JsonNode c = get(con, ctx + expand);
		assertEquals("Paused", c.get("Status").asText());
		assertEquals(7, c.get("CurrentBreakpoint").get("ID").asInt());
		assertEquals("Data:2", frame(c));

		con.doRequestWithBase("POST", ctx + "/tm1.StepIn", "");
		c = get(con, ctx + expand);
		assertEquals("Data:3 vTotal=42.0", frame(c));
		assertTrue(c.get("ObjectLocks").isEmpty());

		con.doRequestWithBase("POST", ctx + "/tm1.StepOver", "");
		c = get(con, ctx + expand);
		assertEquals("Epilog:1 vTotal=42.0", frame(c));
		assertEquals("Write", c.get("ObjectLocks").get(0).get("LockMode").asText());

		// Continue runs to the end: the status is Complete and the call stack is empty.
		con.doRequestWithBase("POST", ctx + "/tm1.Continue", "");
		c = get(con, ctx + expand);
		assertEquals("Complete", c.get("Status").asText());
		assertTrue(c.get("CallStack").isEmpty());
	}

	/**
	 * Formats the top frame as procedure:line and adds vTotal when it is among the frame's
	 * variables; asDouble turns 42 into 42.0.
	 */
	static String frame(JsonNode c) {
		JsonNode f = c.get("CallStack").get(0);
		String vars = "";
		for (JsonNode v:f.get("Variables"))
			if (v.get("Name").asText().equals("vTotal"))
				vars = " vTotal=" + v.get("Value").asDouble();
		return f.get("Procedure").asText() + ":" + f.get("LineNumber").asInt() + vars;
	}

	/** Breakpoints handed back to setBreakpoints from getBreakpoints stay, as the Refresh item does. */
	@Test
	void savedBreakpointsSurviveBeingSetFromTheirOwnList() {
		TurboDebuggerServerProperties server = new TurboDebuggerServerProperties("Planning", "http://localhost/api/v1");
		server.addBreakpoint(new tm1Breakpoint(true, "BreakAlways", 0, "", "Load Sales", 574, 2));
		// The argument is the very list getBreakpoints returned, so setting from it must not lose
		// its one entry.
		server.setBreakpoints(server.getBreakpoints());
		assertEquals(1, server.getBreakpoints().size());
	}

	/** IF and WHILE blocks over several lines fold, the last one ending on the script's last line. */
	@Test
	void ifAndWhileBlocksFold() {
		// Two three-line blocks, IF to ENDIF and WHILE to END, with no newline after the final
		// END, give two folds.
		org.fife.ui.rsyntaxtextarea.RSyntaxTextArea area = new org.fife.ui.rsyntaxtextarea.RSyntaxTextArea(
				"IF (vRate > 1);\n  vRate = 1;\nENDIF;\nWHILE (vRate < 3);\n  vRate = vRate + 1;\nEND;");
		assertEquals(2, new TurboIntegratorFoldParser().getFolds(area).size());
	}

	/** A server breakpoint without a condition compares without throwing and posts no "null" condition. */
	@Test
	void breakpointWithoutConditionStaysWithout() throws Exception {
		tm1Breakpoint bp = new tm1Breakpoint(JSON.readTree("{\"ID\":3,\"Enabled\":true,\"HitMode\":0,\"HitCount\":0,\"Expression\":null,"
				+ "\"@odata.type\":\"#ibm.tm1.api.v1.ProcessDebugContextLineBreakpoint\",\"ProcessName\":\"Load Sales\",\"Procedure\":\"Data\",\"LineNumber\":2}"));
		// A JSON null Expression stays a JSON null when posted rather than becoming text.
		assertTrue(bp.getObjectNode().get("Expression").isNull());
		// Two default breakpoints, with all fields unset, compare equal without throwing.
		assertTrue(new tm1Breakpoint().equals(new tm1Breakpoint()));
	}

	@Test
	void findTextAndChangeFont() {
		// findInAllProcesses takes no connection, so the shared instance is logged on first.
		logon(HttpConnectionManager.getInstance(), "apple");
		List<FindResult> found = FindAndReplaceDialog.findInAllProcesses("VTOTAL", false);
		// Searching VTOTAL with the flag false gives three results, the second on the Data tab;
		// with true, nothing matches, so true makes the search case-sensitive.
		assertEquals(3, found.size());
		assertEquals(-1, found.get(0).getLine());
		assertEquals("Data", found.get(1).getTab());
		assertEquals(1, found.get(1).getLine());
		assertTrue(FindAndReplaceDialog.findInAllProcesses("VTOTAL", true).isEmpty());

		// getPhysicalFont maps the logical Dialog font to a real font, whose family is then not
		// Dialog. Storing its name and size in the properties rebuilds a plain 14-point font of
		// that name.
		Font physical = FontSelectorDialog.getPhysicalFont(new Font(Font.DIALOG, Font.PLAIN, 14));
		TurboDebuggerProperties props = new TurboDebuggerProperties();
		props.setFontName(physical.getFontName());
		props.setFontSize(physical.getSize());
		assertEquals(new Font(physical.getFontName(), Font.PLAIN, 14), props.getFont());
		assertNotEquals(Font.DIALOG, physical.getFamily());
	}
}
