/*
 * Drives AuditServlet end to end through AuditWebApp, with a BiServer seeded in start() as the
 * server to audit. The tests share the static app and bi fields and the state the servlet keeps
 * between requests: its configuration, saved servers, admin password, session and audit database.
 * They must therefore run by @Order: configure the database, set up servers and the password, run
 * the audit, check refusals, check password hiding, then store a failed lookup. Order 3 is
 * declared after order 4 but still runs third.
 */
package com.ibm.norbevia.sdk.app.c11AuditExtension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.Dispatcher_Type;
import com.norbevia.developer.schemas.bibus._3.Policy;
import com.norbevia.developer.schemas.bibus._3.PolicyArrayProp;
import com.norbevia.developer.schemas.bibus._3.RunTimeState;
import com.norbevia.developer.schemas.bibus._3.RunTimeStateProp;
import com.norbevia.developer.schemas.bibus._3.SecuredFunction;
import com.norbevia.developer.schemas.bibus._3.StringProp;
import com.norbevia.developer.schemas.bibus._3.Folder;
import com.norbevia.developer.schemas.bibus._3.Report;
import com.norbevia.developer.schemas.bibus._3.Role;
import com.norbevia.developer.schemas.bibus._3.TokenProp;
import com.norbevia.developer.schemas.bibus._3.AnyTypeProp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import stubs.bibus.BiServer;

/**
 * AuditServlet in the web application (one test per job, in order), with the BI server stand-in as
 * the server to audit: its content store holds a folder with two reports, the accounts of two users,
 * a capability whose policy names a role, and a dispatcher with its run-time state.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AuditServletTest {

	/**
	 * BiServer listens here, and the audited servers are saved with this same URL as server_url,
	 * so the servlet's audit reaches the seeded content.
	 */
	private static final String BI_URL = "http://localhost/bi-stand-in/audit/p2pd/servlet/dispatch";
	private static AuditWebApp app;
	private static BiServer bi;

	@BeforeAll
	static void start() throws Exception {
		bi = BiServer.start(BI_URL);
		// The admin/apple pair matches the namespace logon added in the second test. With jane,
		// the audit finds two accounts.
		bi.addAccount("LDAP", "admin", "apple");
		bi.addAccount("LDAP", "jane", "pear");
		Folder folder = new Folder();
		folder.setDefaultName(new TokenProp("Sales"));
		// The Sales folder and the two reports added under it below are the three items the
		// content audit is expected to store.
		bi.contentStore().add("/content", null, new BaseClass[] {folder}, null);
		for (String name : new String[] {"Q1", "Q2"}) {
			Report report = new Report();
			report.setDefaultName(new TokenProp(name));
			report.setSpecification(new AnyTypeProp("<report/>"));
			bi.contentStore().add("/content/folder[@name='Sales']", null, new BaseClass[] {report}, null);
		}
		// The role reference in the Reporting capability's policy gives the single role audit
		// detail row.
		Role ref = new Role();
		ref.setSearchPath(new StringProp("CAMID(\":Authors\")"));
		Policy policy = new Policy();
		policy.setSecurityObject(ref);
		SecuredFunction reporting = new SecuredFunction();
		reporting.setDefaultName(new TokenProp("Reporting"));
		reporting.setPolicies(new PolicyArrayProp(new Policy[] {policy}, null));
		bi.contentStore().add("/capability", null, new BaseClass[] {reporting}, null);
		// A running dispatcher with a run-time state below it gives the single status audit row.
		Dispatcher_Type dispatcher = new Dispatcher_Type();
		dispatcher.setDefaultName(new TokenProp("p2pd"));
		dispatcher.setRunningState(new RunTimeStateProp(new RunTimeState("running")));
		bi.contentStore().add("/configuration", null, new BaseClass[] {dispatcher}, null);
		RunTimeState state = new RunTimeState();
		state.setDefaultName(new TokenProp("state"));
		state.setState(new StringProp("<dispatcher><serverGroup/></dispatcher>"));
		bi.contentStore().add("/configuration/dispatcher[@name='p2pd']", null, new BaseClass[] {state}, null);
		// Starts the web application only after the content store is fully seeded.
		app = new AuditWebApp().start();
	}

	@AfterAll
	static void stop() throws Exception {
		// Stops the application first; its stop() also copies the shipped properties back over the
		// built ones.
		app.stop();
		bi.stop();
	}

	/**
	 * count(*) always returns exactly one row, but rs.next() must still move onto it before getInt
	 * can read it. Table names come only from the tests' literals.
	 */
	private static int count(String table) throws Exception {
		try (Connection db = app.db("auditdb"); ResultSet rs = db.createStatement().executeQuery("select count(*) from " + table)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	@Order(1)
	void mainConfigurationCreatesTheLatestSchema() throws Exception {
		// Points the configuration at Derby on the port AuditWebApp chose. The schema must then
		// reach version 4.
		String page = app.setDerbyConfig("auditdb");
		assertTrue(page.contains("class=\"servers\""), page);
		assertTrue(new Config().getJdbcUrl().startsWith("jdbc:derby://localhost:"));
		assertEquals(4, new DatabaseEngine().getCurrentSchemaVersion());
	}

	@Test
	@Order(2)
	void serversNamespaceLogonsAndAdminPassword() throws Exception {
		// Adds two servers so that one can be deleted later. Before any logon is set, each page
		// lists an LDAP namespace with an empty user.
		for (String id : new String[] {"bi", "old"}) {
			String page = app.audit("action", "add_server", "show", "true", "server_id", id, "server_desc", "Stand-in",
					"server_url", BI_URL, "server_version", "101");
			assertTrue(page.contains("<td>LDAP</td><td></td>"), page);
		}
		String page = app.audit("action", "add_ns", "show", "true", "server_id", "bi", "ns_id", "LDAP", "ns_user", "admin", "ns_pwd", "apple");
		assertTrue(page.contains("<td>LDAP</td><td>admin</td>"), page);
		// Switches on all four audit kinds, which the audit run's table counts depend on.
		page = app.audit("action", "update_server", "show", "true", "server_id", "bi", "server_desc", "Audited",
				"server_url", BI_URL, "server_version", "101", "audit_role", "on", "audit_content", "on", "audit_account", "on", "audit_status", "on");
		assertTrue(page.contains("<td>Audited</td>"), page);
		// Removes the namespace before the server. Afterwards only "bi" is saved.
		page = app.audit("action", "delete_ns", "show", "true", "server_id", "old", "ns_id", "LDAP");
		assertFalse(page.contains("<td>LDAP</td>"), page);
		page = app.audit("action", "delete_server_2", "show", "true", "server_id", "old");
		assertFalse(page.contains("server_id=old"), page);
		assertEquals(1, new AdminEngine().getSavedServers().length);

		// The password "secret" is what the later tests log in with.
		app.audit("action", "set_pw_2", "show", "true", "set_admin_pw", "secret");
		assertEquals("secret", new AdminEngine().getAdminPassword());
	}

	@Test
	@Order(4)
	void wrongAdminPasswordAndUnknownServerAreRefused() throws Exception {
		// Dropping the session cookie forces a new login, so a wrong password gets the login form.
		app.cookie = null;
		String page = app.audit("show", "true", "adminpwd", "wrong");
		assertTrue(page.contains("id=\"login\""), page);
		// This login succeeds and sets a new session cookie, so the next request needs no
		// adminpwd.
		page = app.audit("action", "query_server", "show", "true", "adminpwd", "secret", "server_id", "nosuch");
		assertTrue(page.contains("Invalid server ID: nosuch"), page);
		page = app.audit("action", "run_audit", "show", "true", "server_id", "nosuch");
		assertTrue(page.contains("Server 'nosuch' was not found"), page);
	}

	@Test
	@Order(3)
	void auditsRunAndAreStored() throws Exception {
		String page = app.audit("action", "run_audit", "show", "true", "server_id", "bi", "adminpwd", "secret");
		assertTrue(page.contains("class=\"msg_result\""), page);
		// Expected counts follow the seed in start(): one role reference, three content items, two
		// accounts and one dispatcher.
		assertEquals(1, count("AE_ROLEAUDIT_DETAIL"));
		assertEquals(3, count("AE_CONTENTAUDIT_MAIN"));
		assertEquals(2, count("AE_ACCOUNTAUDIT_MAIN"));
		assertEquals(1, count("AE_STATUSAUDIT_DISP"));
	}

	@Test
	@Order(5)
	void namespacePasswordsStayOutOfTheServerViews() throws Exception {
		// Both views must show the namespace user and leave the password attribute empty.
		AdminUIEngine admin = new AdminUIEngine();
		for (org.w3c.dom.Document doc : new org.w3c.dom.Document[] {admin.getServerXml("bi", null, null), admin.getNamespaceLoginsXml("bi", null, null)}) {
			org.w3c.dom.Element login = (org.w3c.dom.Element) doc.getElementsByTagName("nslogin").item(0);
			assertEquals("admin", login.getAttribute("nslogin_user"));
			assertEquals("", login.getAttribute("nslogin_pwd"));
		}
	}

	@Test
	@Order(6)
	void aFailedLookupStoresQuotesAsTheyAre() throws Exception {
		// Audit id 99 is not used by the audit run, so the query below finds only this row. Single
		// quotes in the item id and search path must come back unchanged.
		new DatabaseEngine().addItemFailedLookup(99, "/content/folder[@name='Sales']", "i'1", 2, false);
		try (Connection db = app.db("auditdb"); PreparedStatement ps = db.prepareStatement("select ITEM_ID, ITEM_SP from AE_ITEM_LOOKUP_FAILURES where AUDIT_ID = ?")) {
			ps.setInt(1, 99);
			ResultSet rs = ps.executeQuery();
			assertTrue(rs.next());
			assertEquals("i'1", rs.getString(1));
			assertEquals("/content/folder[@name='Sales']", rs.getString(2));
		}
	}
}
