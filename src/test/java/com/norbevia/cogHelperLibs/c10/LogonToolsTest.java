/*
 * Tests the C10 logon path against a BiServer started at a fixed URL, which before each test is
 * filled with a folder Sales holding a report Q1. One test logs on with a name and password, reads
 * and changes the report's specification, and opens a second client from the first session's
 * passport, which is no longer valid once the first client logs off. The other test checks that a
 * wrong password and an unknown passport fail with their own error IDs, that the anonymous test
 * answers false, and that the server lists only the LDAP namespace.
 */
package com.norbevia.cogHelperLibs.c10;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.norbevia.developer.schemas.bibus._3.AnyTypeProp;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.Folder;
import com.norbevia.developer.schemas.bibus._3.Report;
import com.norbevia.developer.schemas.bibus._3.TokenProp;

import stubs.bibus.BiServer;

/** Logs on through Norbevia10ClientBase to the BI server stand-in and works on its content store. */
class LogonToolsTest {
	/**
	 * BiServer.start serves this URL, and every client call in both tests uses the same string.
	 */
	private static final String URL = "http://localhost/bi-stand-in/c10/p2pd/servlet/dispatch";
	private static final String REPORT = "/content/folder[@name='Sales']/report[@name='Q1']";
	private BiServer server;

	@BeforeEach
	void fill() throws Exception {
		// Each test gets a new server, stopped in stop(), so content changes made in one test
		// never reach the next.
		server = BiServer.start(URL);
		server.addAccount("LDAP", "admin", "apple");
		Folder folder = new Folder();
		folder.setDefaultName(new TokenProp("Sales"));
		server.contentStore().add("/content", null, new BaseClass[] {folder}, null);
		Report report = new Report();
		report.setDefaultName(new TokenProp("Q1"));
		report.setSpecification(new AnyTypeProp("<report/>"));
		// The report is added under the folder's search path, so the folder has to be added first.
		server.contentStore().add("/content/folder[@name='Sales']", null, new BaseClass[] {report}, null);
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	@Test
	void logsOnQueriesAndUpdates() throws Exception {
		Norbevia10ClientBase client = new Norbevia10ClientBase();
		assertNotNull(client.init("LDAP", "admin", "apple", URL));
		assertTrue(client.isConnectionValid());
		assertEquals("admin", LogonTools.getLogonAccount(client.getConnection()).getDefaultName().getValue());
		assertEquals("Sales", client.getItemDefaultName("/content/folder[@name='Sales']"));
		assertEquals(REPORT, client.getItemSearchPath("//report[@name='Q1']"));
		assertEquals("<report/>", client.getSpecification(REPORT));
		// updateSpecification returns the search path of the report it changed.
		assertEquals(REPORT, client.updateSpecification("<report v='2'/>", REPORT));
		assertEquals("<report v='2'/>", client.getSpecification(REPORT));
		// A path that matches nothing gives an empty array rather than null.
		assertEquals(0, client.queryItem("/content/folder[@name='Nothing']").length);

		// the passport of this session opens a second client
		Norbevia10ClientBase second = new Norbevia10ClientBase();
		second.init(client.getCamPassport(), URL);
		assertEquals(client.getCamPassport(), second.getCamPassportActual());

		client.logoff();
		// The second client shares the first one's session, so it becomes invalid once the first
		// client logs off.
		assertFalse(second.isConnectionValid());
	}

	@Test
	void wrongPasswordAndBadPassportAreRejected() throws Exception {
		C10ConnectionException e = assertThrows(C10ConnectionException.class,
				() -> new Norbevia10ClientBase().init("LDAP", "admin", "pear", URL));
		assertEquals(C10ConnectionException.EX_AUTH_LOGIN_REJECTED, e.getId());
		// An unknown passport fails with its own error ID, separate from the rejected-login ID.
		e = assertThrows(C10ConnectionException.class, () -> new Norbevia10ClientBase().init("no-such-passport", URL));
		assertEquals(C10ConnectionException.EX_AUTH_BAD_CAM_PASSPORT, e.getId());

		C10Connect connection = new C10Connect();
		connection.connectToNorbeviaServer(URL);
		assertFalse(LogonTools.doTestForAnonymous(connection));
		assertArrayEquals(new String[] {"LDAP"}, LogonTools.getNamespaces(connection));
	}
}
