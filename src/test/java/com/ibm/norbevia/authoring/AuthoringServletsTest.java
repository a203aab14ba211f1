/*
 * Starts the web application once for the class in an embedded Jetty server and fills its content
 * store with two packages. The tests then exercise the authoring servlets over HTTP and check the
 * outcome in the store through a content manager client. All tests share the server and store, so
 * reports created by one test remain for the others, and each test uses its own report names. call
 * returns an HTTP status and body; spec returns a stored report's specification, or null if the
 * report does not exist.
 */
package com.ibm.norbevia.authoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.norbevia.developer.schemas.bibus._3.AuthoredReport;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.ContentManagerService_PortType;
import com.norbevia.developer.schemas.bibus._3.ContentManagerService_ServiceLocator;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryOptions;
import com.norbevia.developer.schemas.bibus._3.SearchPathMultipleObject;
import com.norbevia.developer.schemas.bibus._3.Sort;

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

/**
 * The web application (src/main/webapp with its web.xml) in an embedded Jetty on a free port, as
 * mvn jetty:run serves it: the authoring servlets against the BI server stand-in at /bi, whose
 * content store holds the two packages of examples/authoring (PackagesExample).
 */
class AuthoringServletsTest {

	/**
	 * JSON fragment for rows and measures, reused in every report request. Each item has a type, a
	 * display name and a member path; the paths return as the HUN and MUN elements of the
	 * specification.
	 */
	private static final String ITEMS = "\"rows\":[{\"type\":\"hierarchy\",\"name\":\"Products\",\"path\":\"[Sales].[Products].[Products]\"}],"
			+ "\"measures\":[{\"type\":\"measure\",\"name\":\"Revenue\",\"path\":\"[Sales].[Measures].[Revenue]\"}]";

	private static Server server;
	private static String base;
	private static ContentManagerService_PortType cm;

	@BeforeAll
	static void start() throws Exception {
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("localhost");
		// Port 0 lets the system pick a free port. The actual port is read after start to build
		// base.
		connector.setPort(0);
		server.addConnector(connector);
		WebAppContext app = new WebAppContext("src/main/webapp", "/");
		// With parent loader priority the webapp loads classes from the test classpath first.
		app.setParentLoaderPriority(true);
		server.setHandler(app);
		server.start();
		base = "http://localhost:" + connector.getLocalPort();
		// Content manager client on the same server, at the dispatcher under /bi.
		cm = new ContentManagerService_ServiceLocator().getcontentManagerService(new URL(base + "/bi/servlet/dispatch"));
		// Seeds the packages Sales and Stock. This needs the server started, because it talks to
		// it over HTTP.
		PackagesExample.main(new String[] {base + "/bi/servlet/dispatch", "examples/authoring/Sales.xml", "examples/authoring/Stock.xml"});
	}

	@AfterAll
	static void stop() throws Exception {
		server.stop();
	}

	/**
	 * Writes the body as UTF-8 only when one is given. Below status 400 the body comes from the
	 * input stream, otherwise from the error stream. The error stream can be null, in which case
	 * the text is "". Returns the status as an Integer, then the text.
	 */
	private static Object[] call(String method, String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		c.setRequestMethod(method);
		if (body != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		int status = c.getResponseCode();
		InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
		String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		return new Object[] {status, text};
	}

	private static String spec(String report) throws Exception {
		BaseClass[] found = cm.query(new SearchPathMultipleObject("/content/package[@name='Sales']/report[@name='" + report + "']"),
				new PropEnum[] {PropEnum.specification}, new Sort[0], new QueryOptions());
		return found.length == 0 ? null : ((AuthoredReport) found[0]).getSpecification().getValue();
	}

	@Test
	void listsThePackages() throws Exception {
		Object[] r = call("GET", "/Package", null);
		assertEquals(200, r[0]);
		JSONArray packages = JSONArray.parse((String) r[1]);
		// Packages come back in the order they were seeded, Sales then Stock.
		assertEquals(2, packages.size());
		JSONObject sales = (JSONObject) packages.get(0);
		assertEquals("Sales", sales.get("name"));
		assertEquals("/content/package[@name='Sales']", sales.get("path"));
		assertEquals("Package", sales.get("type"));
		assertEquals("Stock", ((JSONObject) packages.get(1)).get("name"));
	}

	@Test
	void createsAReportFromJSON() throws Exception {
		Object[] r = call("POST", "/Report", "{\"reportName\":\"Revenue\",\"package\":\"Sales\"," + ITEMS + "}");
		assertEquals(200, r[0]);
		String spec = spec("Revenue");
		assertTrue(spec.contains("xmlns=\"http://developer.norbevia.com/schemas/report/7.0/\""), spec);
		assertTrue(spec.contains("<reportName>Revenue</reportName>"), spec);
		// The package name alone leads the servlet to the model path of that package's model named
		// "model".
		assertTrue(spec.contains("<modelPath>/content/package[@name='Sales']/model[@name='model']</modelPath>"), spec);
		assertTrue(spec.contains("<HUN>[Sales].[Products].[Products]</HUN>"), spec);
		assertTrue(spec.contains("<MUN>[Sales].[Measures].[Revenue]</MUN>"), spec);
	}

	@Test
	void createsAReportFromJSONSentOverSeveralLines() throws Exception {
		// Same request with newlines and spaces between members, so the servlet must read the
		// whole multi-line body.
		Object[] r = call("POST", "/Report", "{\n\"reportName\": \"Margin\",\n\"package\": \"Sales\",\n" + ITEMS + "\n}\n");
		assertEquals(200, r[0]);
		assertTrue(spec("Margin").contains("<MUN>[Sales].[Measures].[Revenue]</MUN>"));
	}

	@Test
	void readsTheSpecBackThenSetsScreenTipAndDescription() throws Exception {
		assertEquals(200, call("POST", "/Report", "{\"reportName\":\"Units\",\"package\":\"Sales\"," + ITEMS + "}")[0]);
		Object[] r = call("GET", "/ReportSpec?package=Sales&name=Units", null);
		assertEquals(200, r[0]);
		// Without a format, ReportSpec returns the stored specification XML, equal except for
		// surrounding whitespace.
		assertEquals(spec("Units").trim(), ((String) r[1]).trim());

		JSONObject json = JSONObject.parse((String) call("GET", "/ReportSpec?package=Sales&name=Units&format=JSON", null)[1]);
		assertEquals("Sales", json.get("package"));
		assertEquals("Products", ((JSONObject) ((JSONArray) json.get("rows")).get(0)).get("name"));
		assertEquals("Revenue", ((JSONObject) ((JSONArray) json.get("measures")).get(0)).get("name"));
		assertEquals("", json.get("screenTip"));
		// The JSON form also carries the store id, which is used next to update this same report.
		String storeId = (String) json.get("storeId");

		// Posting to /Report/ followed by a store id updates that report. The read afterwards, by
		// storeid, shows the new screen tip and description and the unchanged rows.
		r = call("POST", "/Report/" + storeId, "{\"reportName\":\"Units\",\"package\":\"Sales\",\"screenTip\":\"Units by product\","
				+ "\"description\":\"Sold units\"," + ITEMS + "}");
		assertEquals(200, r[0]);
		json = JSONObject.parse((String) call("GET", "/ReportSpec?storeid=" + storeId + "&format=JSON", null)[1]);
		assertEquals("Units by product", json.get("screenTip"));
		assertEquals("Sold units", json.get("description"));
		assertEquals(storeId, json.get("storeId"));
		assertEquals("Products", ((JSONObject) ((JSONArray) json.get("rows")).get(0)).get("name"));
	}

	@Test
	void aLogonWithAWrongPasswordPublishesNothingAndAnUnknownReportIsNotFound() throws Exception {
		// Shared logon fields; the two requests differ only in password and report name.
		String logon = "{\"package\":\"Sales\",\"nosso\":\"true\",\"user\":\"admin\"," + ITEMS + ",";
		// The first password is refused with 500, and no report of that name is stored.
		assertEquals(500, call("POST", "/Report", logon + "\"password\":\"pear\",\"reportName\":\"Refused\"}")[0]);
		assertEquals(null, spec("Refused"));
		assertEquals(200, call("POST", "/Report", logon + "\"password\":\"apple\",\"reportName\":\"Admitted\"}")[0]);
		assertTrue(spec("Admitted").contains("<reportName>Admitted</reportName>"));
		// An unknown report name is answered with 500, not 404.
		assertEquals(500, call("GET", "/ReportSpec?package=Sales&name=Missing", null)[0]);
	}

	@Test
	void aPostWithoutAPackageGetsTheServletsError() throws Exception {
		Object[] r = call("POST", "/Report", "{\"reportName\":\"Lost\"," + ITEMS + "}");
		assertEquals(500, r[0]);
		// Nothing named Lost exists anywhere under /content, so the failed request stored nothing.
		assertEquals(0, cm.query(new SearchPathMultipleObject("/content//report[@name='Lost']"), new PropEnum[0], new Sort[0], new QueryOptions()).length);
	}
}
