/*
 * Starts the dispatcher once for all tests on the install at COG_ROOT, with an extra servlet
 * serving a fixed Atom discovery document, and points the configuration's
 * collaborationDiscoveryURI at it. start then polls until the BUX services answer, because the
 * first request starts them and the dropins start on another thread. The static port and get are
 * also used by AtomServiceTest, which sets port itself. Each test issues plain GETs through get
 * and checks the status string and body.
 */
package com.ibm.norbevia.bux.buxservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.ibm.norbevia.bux.osgibridge.delegate.BiBusDelegateParent;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.pogo.impl.DispatcherServlet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.DocumentHelper;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The web application's dispatcher (WEB-INF/dispatcher-services.properties) in an embedded Jetty on
 * a free port, on the install that the build lays out (COG_ROOT, set by the pom's bux-service
 * execution): the BUX service "icd" starts its OSGi platform and the BUX services of dropins.
 */
class BUXServiceHandlerTest {
	static Server server;
	static int port;

	@BeforeAll
	static void start() throws Exception {
		// Without COG_ROOT the whole class is skipped before any server exists, which is why stop
		// checks server for null.
		assumeTrue(System.getProperty("COG_ROOT") != null, "runs in the pom's bux-service execution");
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("localhost");
		connector.setPort(0);
		server.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler();
		context.setResourceBase("src/main/webapp");
		ServletHolder holder = new ServletHolder(new DispatcherServlet());
		holder.setInitParameter("services", "/WEB-INF/dispatcher-services.properties");
		holder.setInitParameter("capabilities", "canUseDashboardViewer");
		context.addServlet(holder, "/servlet/dispatch/*");
		// a discovery document that lists two of the collaboration features, on hosts other than this one
		context.addServlet(new ServletHolder(new HttpServlet() {
			protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
				resp.getWriter().write("<feed xmlns='http://www.w3.org/2005/Atom'>"
						+ "<entry><id>urn:lsid:ibm.com:config:blogs:1</id><link rel='alternate' href='http://127.0.0.2:8081/blogs'/></entry>"
						+ "<entry><id>urn:lsid:ibm.com:config:files:1</id><link rel='alternate' href='http://127.0.0.3/files'/></entry></feed>");
			}
		}), "/lc/serviceconfigs.xml");
		server.setHandler(context);
		server.start();
		port = connector.getLocalPort();
		// Written after start because the discovery URL needs the bound port; it goes into the
		// factory's shared instance, not into a configuration of the dispatcher's own.
		CCLConfigurationFactory.getInstance().init(DocumentHelper.parseText("<queryResult><item><collaborationDiscoveryURI><value>http://localhost:"
				+ port + "/lc/serviceconfigs.xml</value></collaborationDiscoveryURI></item></queryResult>").getRootElement());
		// The first request starts the services; the dropins start on a thread of their own.
		long end = System.currentTimeMillis() + 60000;
		// Polls every 200 ms until propertydesc answers "200" or 60000 ms have passed; on timeout
		// start simply returns and the tests fail on their own assertions.
		while (!"200".equals(get("/icd/info/metadata/propertydesc?type=pl")[0]) && System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
	}

	@AfterAll
	static void stop() throws Exception {
		if (server != null) {
			server.stop();
		}
	}

	/** The status and body of a GET. */
	static String[] get(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/servlet/dispatch" + path).openConnection();
		int status = c.getResponseCode();
		InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// getErrorStream can be null when the answer has no body; the body string is then empty.
		if (in != null) {
			in.transferTo(out);
			in.close();
		}
		// The status comes back as a string, so tests compare it with "200", "403" and so on.
		return new String[] { Integer.toString(status), out.toString(StandardCharsets.UTF_8) };
	}

	@Test
	void theServiceStartsTheOSGiPlatformAndServesTheMainPage() throws Exception {
		String[] page = get("/icd/main");
		assertTrue(BiBusDelegateParent.isInstanceSet(), "the dispatcher controller of dropins is the bridge's delegate");
		assertEquals("200", page[0], page[1]);
		assertTrue(page[1].contains("<html") && page[1].contains("bux.BannerBar"), page[1]);
	}

	@Test
	void propertydescAnswersTheProductLocalesAndTheTimeZones() throws Exception {
		String[] pl = get("/icd/info/metadata/propertydesc?type=pl&lan=en");
		assertEquals("200", pl[0], pl[1]);
		assertTrue(pl[1].contains("en"), pl[1]);
		String[] tz = get("/icd/info/metadata/propertydesc?type=tz&lan=en");
		assertEquals("200", tz[0], tz[1]);
		assertTrue(tz[1].contains("Europe/Paris"), tz[1]);
	}

	@Test
	void aParameterBreakingAValidationRuleIsRefused() throws Exception {
		// The type parameter decodes to <script>, which the service refuses with status 500 and
		// error BUX-SVC-0014.
		String[] refused = get("/icd/info/metadata/propertydesc?type=%3Cscript%3E");
		assertEquals("500", refused[0]);
		assertTrue(refused[1].contains("BUX-SVC-0014"), refused[1]);
	}

	@Test
	void aProxyRequestToAnUntrustedURLIsRefused() throws Exception {
		// A host that the discovery document does not list is refused with 403.
		assertEquals("403", get("/icd/proxy/http/untrusted.invalid/page")[0]);
	}

	@Test
	void aProxyRequestToAHostOfTheDiscoveryDocumentPassesTheTrustCheck() throws Exception {
		// on to the services (none serves /proxy here), though the document does not list every feature
		String[] listed = get("/icd/proxy/http/127.0.0.3/files/page");
		assertTrue(listed[1].contains("BUX-DSP-0001"), listed[0] + listed[1]);
		assertEquals("403", get("/icd/proxy/http/127.0.0.4/files/page")[0]);
	}

	@Test
	void theServiceOfABundlesServiceXmlIsReachable() throws Exception {
		// 107_impl's bundle describes the service dispatcherServicesProvider in its service.xml
		assertEquals("200", get("/dispatcherServicesProvider")[0]);
	}
}
