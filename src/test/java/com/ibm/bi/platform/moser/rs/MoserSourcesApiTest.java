/*
 * Tests the modelling service's data source, source, schema and base module resources end to end.
 * start runs once per class and fills the static state that every test reads. It fills an
 * in-memory Derby database and registers data source "sales" in the BI server's content store. It
 * then reads the id the server assigned and boots the web application with base modules kept in
 * the content manager. Each test sends requests through app and checks status and body with ok and
 * id. Schema tests call pendingSchema for a schema of their own, so they do not depend on one
 * another's order.
 */
package com.ibm.bi.platform.moser.rs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.bi.platform.commons.crypto.JCAMCrypto;
import com.norbevia.developer.schemas.bibus._3.AnyTypeProp;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.DataSource;
import com.norbevia.developer.schemas.bibus._3.DataSourceConnection;
import com.norbevia.developer.schemas.bibus._3.DataSourceSignon;
import com.norbevia.developer.schemas.bibus._3.StringProp;
import com.norbevia.developer.schemas.bibus._3.TokenProp;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Base64;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.bibus.BiServer;

/**
 * The modelling service's data source, source, schema and base module resources in the web
 * application (embedded Jetty, as in MoserRestApiTest), against a BI server stand-in whose data
 * source "sales" connects to an in-memory Derby database with the schema SALES.
 */
class MoserSourcesApiTest {

	private static MoserWebApp app;
	private static BiServer bi;
	private static String endpoint;
	/**
	 * Set once in start from the BI server's data source listing; every test builds its resource
	 * paths from it.
	 */
	private static String dataSourceId;

	@BeforeAll
	static void start() throws Exception {
		// the JDBC adaptor's properties for embedded Derby: the pom's AdaptorFactory.resources, as mvn jetty:run has it
		try (Connection c = DriverManager.getConnection("jdbc:derby:memory:moserSales;create=true;user=SA");
				Statement s = c.createStatement()) {
			// One table, two rows: the schema and table listings below look for SALES, ORDERS and
			// AMOUNT.
			s.execute("CREATE SCHEMA SALES");
			s.execute("CREATE TABLE SALES.ORDERS (ID INT PRIMARY KEY, AMOUNT DECIMAL(9,2))");
			s.execute("INSERT INTO SALES.ORDERS VALUES (1, 10), (2, 20)");
			// Registers SA, the user this connection named, as a database user with a password, so
			// later connections must carry its credentials.
			s.execute("CALL SYSCS_UTIL.SYSCS_CREATE_USER('SA', 'secret')");
		}
		// booted again, the database takes only the credentials of its users
		assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:derby:memory:moserSales;shutdown=true", "SA", "secret"));
		bi = new BiServer();
		bi.setAnonymousAccess(true);
		bi.addPlatformRoutes();
		bi.addAccount("LDAP", "analyst", "pw1");
		// Port 0 takes a free port; the returned endpoint is used as a prefix ("bi/v1/...",
		// "catalog/"), so it must end with a slash.
		endpoint = bi.listen(0);
		// Search path of the data source added next; the connection and signon go under it, so
		// they must be added in this order, parent first.
		String ds = "/configuration/dataSource[@name='sales']";
		add("/configuration", new DataSource(), "sales");
		DataSourceConnection connection = new DataSourceConnection();
		// Points at the same in-memory Derby database that start filled, through its embedded
		// driver.
		connection.setConnectionString(new StringProp(
				";LOCAL;JD-DB;URL=jdbc:derby:memory:moserSales;DRIVER_NAME=org.apache.derby.jdbc.EmbeddedDriver"));
		add(ds, connection, "sales");
		DataSourceSignon signon = new DataSourceSignon();
		// The signon carries SA's credentials in the encrypted form built by credentials, so the
		// service can open the database as that user.
		signon.setCredentials(new AnyTypeProp(credentials("SA", "secret")));
		add(ds + "/dataSourceConnection[@name='sales']", signon, "sales");
		try (InputStream in = new URL(endpoint + "bi/v1/datasources?fields=id").openStream()) {
			// id() keeps the first "id" in the reply, so this relies on "sales" being listed
			// first.
			dataSourceId = id(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}

		// base modules of database schemas are kept in the content manager
		app = new MoserWebApp(endpoint, "toCM");
	}

	@AfterAll
	static void stop() throws Exception {
		// Stops in the reverse order of start.
		app.stop();
		bi.stop();
	}

	private static void add(String parent, BaseClass object, String name) throws Exception {
		// The default name becomes the @name that the search paths in start select on.
		object.setDefaultName(new TokenProp(name));
		bi.contentStore().add(parent, null, new BaseClass[] {object}, null);
	}

	/** A signon's credentials as the content manager keeps them: the encrypted credential XML. */
	private static String credentials(String user, String password) throws Exception {
		String xml = "<credential><username>" + user + "</username><password>" + password + "</password></credential>";
		// The plain credential XML is encrypted with a JCAM session and Base64-encoded inside an
		// encryptedValue element; user and password go in unescaped, so they must hold no XML
		// markup.
		byte[] encrypted = JCAMCrypto.createEncryptingSession().encryptData(xml.getBytes(StandardCharsets.UTF_8));
		return "<credential><encryptedValue>" + Base64.getEncoder().encodeToString(encrypted) + "</encryptedValue></credential>";
	}

	static String ok(int status, Object[] r) {
		// Compares the boxed status in r[0] with the expected one and shows the body if they
		// differ; returns the body for further checks.
		assertEquals(status, r[0], (String) r[1]);
		return (String) r[1];
	}

	@Test
	void listsSchemasAndTablesOfADataSource() throws Exception {
		String schemas = ok(200, app.call("GET", "/dataSources/" + dataSourceId + "/schemas", null, null));
		assertTrue(schemas.contains("\"schema\":\"SALES\""), schemas);
		// Tables are listed by POST with an empty JSON body, the schema named in the query.
		String tables = ok(200, app.call("POST", "/dataSources/" + dataSourceId + "/tables?schema=SALES", "application/json", "{}"));
		assertTrue(tables.contains("ORDERS"), tables);
	}

	@Test
	void listsTheSchemasOfASource() throws Exception {
		String schemas = ok(200, app.call("GET", "/sources/" + dataSourceId + "/schemas", null, null));
		assertTrue(schemas.contains("\"schema\":\"SALES\""), schemas);
	}

	/** Creates a pending schema SALES of the data source's connection (no statistics: no query service here); returns its id. */
	static String pendingSchema(String name) throws Exception {
		// id() takes the first connection of the source; the schema is created under it.
		String connections = ok(200, app.call("GET", "/sources/" + dataSourceId + "/connections", null, null));
		String created = ok(201, app.call("POST", "/sources/" + id(connections) + "/schemas", "application/json",
				"{\"type\":\"dataSourceSchema\",\"status\":\"pending\",\"schemaType\":\"user\",\"defaultName\":\"" + name
						+ "\",\"schema\":\"SALES\",\"specification\":{\"dataStatistics\":\"none\"}}"));
		return id(created);
	}

	static String id(String json) {
		// (?s) lets .* run across newlines and the lazy .*? stops at the first "id"; the whole
		// text is replaced by that value, e.g. {"a":[{"id":"x1"},{"id":"x2"}]} gives x1. With no
		// "id" the text comes back unchanged.
		return json.replaceAll("(?s).*?\"id\":\"([^\"]*)\".*", "$1");
	}

	@Test
	void importsRefreshesAndDeletesASchema() throws Exception {
		String schema = pendingSchema("sales schema");
		String tables = ok(200, app.call("GET", "/schemas/" + schema + "/tables", null, null));
		assertTrue(tables.contains("ORDERS"), tables);
		// Importing a pending schema returns the new base module, whose id is kept; the schema
		// then reads as loaded.
		String first = id(ok(200, app.call("POST", "/base_modules/" + schema, null, null)));
		assertTrue(ok(200, app.call("GET", "/schemas/" + schema, null, null)).contains("\"status\":\"loaded\""));
		// a refresh imports the schema again: a new base module takes the place of the first
		String second = id(ok(200, app.call("POST", "/base_modules/" + schema, null, null)));
		assertTrue(!second.equals(first), second);
		// The first module is removed when the refresh replaces it.
		ok(404, app.call("GET", "/base_modules/" + first, null, null));
		ok(200, app.call("GET", "/base_modules/" + second, null, null));
		ok(204, app.call("DELETE", "/schemas/" + schema, null, null));
		// A deleted schema is answered with 400 and MSR-GEN-0006, not 404.
		assertTrue(ok(400, app.call("GET", "/schemas/" + schema, null, null)).contains("MSR-GEN-0006 Empty or inaccessible schema"));
	}

	@Test
	void buildsABaseModuleFromADatabaseSchema() throws Exception {
		// A separate schema name, so this test shares no schema with
		// importsRefreshesAndDeletesASchema.
		String module = id(ok(200, app.call("POST", "/base_modules/" + pendingSchema("orders schema"), null, null)));
		String metadata = ok(200, app.call("GET", "/base_modules/" + module + "/metadata", null, null));
		assertTrue(metadata.contains("ORDERS") && metadata.contains("AMOUNT"), metadata);
	}

	@Test
	void testsACatalogConnectionWithCredentials() throws Exception {
		// A catalog connection whose URL names the BI server's catalog path, logged on with the
		// account added in start.
		String connection = ";LOCAL;EXTCATALOG;URL=jdbc:wkc:" + endpoint + "catalog/";
		String passed = ok(200, app.call("POST", "/sources/test_with_credential", "application/json",
				"{\"connectionString\":\"" + connection + "\",\"userName\":\"analyst\",\"password\":\"pw1\"}"));
		// A passed test reports success with the MSR-WKC-0007 message.
		assertTrue(passed.contains("\"success\":true") && passed.contains("MSR-WKC-0007"), passed);
		// a wrong password: the catalog refuses the logon
		String refused = ok(400, app.call("POST", "/sources/test_with_credential", "application/json",
				"{\"connectionString\":\"" + connection + "\",\"userName\":\"analyst\",\"password\":\"wrong\"}"));
		// The refused logon comes back as 400 with success false and the MSR-WKC-0001 message.
		assertTrue(refused.contains("\"success\":false") && refused.contains("MSR-WKC-0001 Invalid connection string"), refused);
	}
}
