package com.ibm.norbevia.bux.buxservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.ibm.norbevia.bux.buxservice.atomhosts.AtomHostsActivator;
import com.ibm.norbevia.bux.buxservice.atomhosts.ViewerRequestRecorder;
import com.ibm.norbevia.icd.starter.ICDStarterTest;
import com.norbevia.pogo.impl.DispatcherServlet;
import com.norbevia.developer.schemas.bibus._3.AnyTypeProp;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.Folder;
import com.norbevia.developer.schemas.bibus._3.Report;
import com.norbevia.developer.schemas.bibus._3.StringProp;
import com.norbevia.developer.schemas.bibus._3.TokenProp;
import com.norbevia.pogo.pdk.BIBusEnvelope;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.List;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.bibus.BiServer;

/**
 * The BUX Atom service (/icd/atom/…) through the web application's dispatcher in an embedded Jetty,
 * on a copy of the built install with a contribution dropped into its contributions folder, naming a
 * BI server stand-in as its content manager, and a test bundle in dropins for the BUX proxy service
 * (AtomHostsActivator);
 * the dispatcher runs the BUX service with a handler in the place of the viewer's expeditor handler.
 */
class AtomServiceTest {
	/**
	 * Static, so one directory serves the whole class, including the copied install and the
	 * generated webapp.
	 */
	@TempDir
	static Path dir;
	static Server server;
	static BiServer bi;

	@BeforeAll
	static void start() throws Exception {
		// Skips the whole class when COG_ROOT is unset.
		assumeTrue(System.getProperty("COG_ROOT") != null, "runs in the pom's bux-service execution");
		Path install = dir.resolve("install");
		// Works on a copy, so the files written below never touch the built install.
		copy(Path.of(System.getProperty("COG_ROOT")), install);
		Files.writeString(install.resolve("configuration/icd/contributions/contrib/dropped.atom"),
				"<feed xmlns='http://www.w3.org/2005/Atom'><id>urn:dropped</id><title>Dropped</title>"
						+ "<entry><id>urn:dropped:1</id><title>Dropped tool</title><category term='toolbox' "
						+ "scheme='http://www.ibm.com/xmlns/prod/norbevia/icd/contribution#type'/></entry></feed>");
		// an entry with a plain category (no scheme) besides its contribution type
		Files.writeString(install.resolve("configuration/icd/contributions/contrib/tagged.atom"),
				"<feed xmlns='http://www.w3.org/2005/Atom'><id>urn:tagged</id><title>Tagged</title>"
						+ "<entry><id>urn:tagged:1</id><title>Tagged tool</title><category term='sales'/><category term='toolbox' "
						+ "scheme='http://www.ibm.com/xmlns/prod/norbevia/icd/contribution#type'/></entry></feed>");
		packHostsBundle(install.resolve("dropins/atomhosts.jar"));
		// the content manager that the install names: a BI server stand-in holding a folder and two
		// reports, one with a named list (a report part)
		bi = new BiServer();
		bi.setAnonymousAccess(true);
		bi.addPlatformRoutes();
		Folder folder = new Folder();
		folder.setDefaultName(new TokenProp("Sales"));
		bi.contentStore().add("/content", null, new BaseClass[] {folder}, null);
		String[][] reports = {{"Revenue by region", "Quarterly revenue", "<report><layouts><list name='TopProducts'/></layouts></report>"},
				{"Stock levels", "Units in stock", "<report/>"}};
		for (String[] r : reports) {
			Report report = new Report();
			report.setDefaultName(new TokenProp(r[0]));
			report.setDefaultDescription(new StringProp(r[1]));
			report.setSpecification(new AnyTypeProp(r[2]));
			bi.contentStore().add("/content/folder[@name='Sales']", null, new BaseClass[] {report}, null);
		}
		Path startup = install.resolve("configuration/cogstartup.xml");
		// Drops any contentManagers parameter ((?s) lets .*? span lines, and lazily so it stops at
		// the first closing tag), then adds one before </crn:parameters>. bi.listen(0) starts the
		// content manager at this point.
		Files.writeString(startup, Files.readString(startup)
				.replaceAll("(?s)\\s*<crn:parameter name=\"contentManagers\">.*?</crn:parameter>", "")
				.replace("</crn:parameters>", "<crn:parameter name=\"contentManagers\"><crn:value><crn:item>"
						+ bi.listen(0) + "p2pd/servlet</crn:item></crn:value></crn:parameter></crn:parameters>"));
		// a BUX controller at /probe that sets a cookie
		ICDStarterTest.packProbeBundle(install.resolve("dropins/probe.jar"));
		// COG_ROOT names the copy for the rest of the JVM; stop does not reset it.
		System.setProperty("COG_ROOT", install.toString());

		// the dispatcher's services: the web application's osgi and icd, and the recorder in the place of
		// the viewer's expeditor handler
		Properties all = new Properties();
		// Only osgi and icd are taken from the web application's services, so none of its other
		// services start here.
		try (FileInputStream in = new FileInputStream("src/main/webapp/WEB-INF/dispatcher-services.properties")) {
			all.load(in);
		}
		Properties services = new Properties();
		services.setProperty("osgi", all.getProperty("osgi"));
		services.setProperty("icd", all.getProperty("icd"));
		services.setProperty("presentationService.norbeviaViewerExpeditorHandler", ViewerRequestRecorder.class.getName());
		Files.createDirectories(dir.resolve("webapp/WEB-INF"));
		try (FileOutputStream out = new FileOutputStream(dir.resolve("webapp/WEB-INF/dispatcher-services.properties").toFile())) {
			services.store(out, null);
		}

		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("localhost");
		server.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler();
		// The resource base is the generated webapp, so the dispatcher reads the trimmed services
		// file, not the shipped one.
		context.setResourceBase(dir.resolve("webapp").toString());
		ServletHolder holder = new ServletHolder(new DispatcherServlet());
		holder.setInitParameter("services", "/WEB-INF/dispatcher-services.properties");
		holder.setInitParameter("capabilities", "canUseDashboardViewer");
		context.addServlet(holder, "/servlet/dispatch/*");
		server.setHandler(context);
		server.start();
		// get goes through BUXServiceHandlerTest and uses this static port, so it must be set
		// before the polling below.
		BUXServiceHandlerTest.port = connector.getLocalPort();
		// the dropins start on a thread of their own, and the launcher then restarts 007 with the
		// contributions fragment
		long end = System.currentTimeMillis() + 60000;
		while (!get("/icd/atom/toolbox")[1].contains("Dropped tool") && System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
	}

	@AfterAll
	static void stop() throws Exception {
		if (server != null) {
			server.stop();
		}
		if (bi != null) {
			bi.stop();
		}
	}

	static String[] get(String path) throws Exception {
		return BUXServiceHandlerTest.get(path);
	}

	@Test
	void theToolboxFeedHoldsTheToolboxContributions() throws Exception {
		String[] toolbox = get("/icd/atom/toolbox");
		assertEquals("200", toolbox[0], toolbox[1]);
		// the static toolbox feed, with the shipped sample's entry (its title from sample.properties)
		assertTrue(toolbox[1].contains(">Toolbox</atom:title>") && toolbox[1].contains("Web page"), toolbox[1]);
	}

	@Test
	void aContributionDroppedIntoTheInstallShowsUpAfterTheLauncherRestarts007() throws Exception {
		assertTrue(get("/icd/atom/toolbox")[1].contains("Dropped tool"));
	}

	@Test
	void aContributionWithACategoryWithoutSchemeIsRegistered() throws Exception {
		assertTrue(get("/icd/atom/toolbox")[1].contains("Tagged tool"));
	}

	@Test
	void aSearchFindsTheContentStoresObjectsAndReportParts() throws Exception {
		String[] search = get("/icd/atom/search?terms=revenue");
		assertEquals("200", search[0], search[1]);
		// the report of that name, merged with its entry of the content manager's provider (its search
		// path), its description as the search description; not the other report
		assertTrue(search[1].contains(">Revenue by region<") && !search[1].contains("Stock levels"), search[1]);
		assertTrue(search[1].contains("/report[@name='Revenue by region']</cm:searchPath>"), search[1]);
		assertTrue(search[1].contains("searchDescription") && search[1].contains("Quarterly revenue"), search[1]);
		// the named list of its specification, a report part, gets its RDS links and data
		String[] part = get("/icd/atom/search?terms=products");
		assertTrue(part[1].contains("/rds/atom/report/i") && part[1].contains("?selection=TopProducts&amp;v=3"), part[1]);
		assertTrue(part[1].contains(">reportpart<") && part[1].contains(">list</d:type>"), part[1]);
		// a word that nothing holds: an empty feed
		String[] none = get("/icd/atom/search?terms=zebra");
		assertEquals("200", none[0], none[1]);
		assertTrue(none[1].contains("feed") && !none[1].contains("entry"), none[1]);
	}

	@Test
	void aSearchWithAPassportThatTheContentManagerRefusesAnswersTheSearchsError() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + BUXServiceHandlerTest.port
				+ "/servlet/dispatch/icd/atom/search?terms=revenue").openConnection();
		// A passport the content manager does not know.
		c.setRequestProperty("Cookie", "cam_passport=bogus");
		// the index search's error feed of the content manager's CM-CAM-4005 fault: 037's recoverable logon error
		assertEquals(500, c.getResponseCode());
		String body = new String(c.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(body.contains("<code>camAuthUserRecoverable</code>") && body.contains("CM-CAM-4005"), body);
	}

	@Test
	void aProxyDelegateFeedIsForwarded() throws Exception {
		String[] feed = get("/icd/atom/cm/proxy/feed");
		assertEquals("200", feed[0], feed[1]);
		assertTrue(feed[1].contains("Quarterly revenue"), feed[1]);
	}

	@Test
	void openingADashboardRunsTheViewerWidgetProcessor() throws Exception {
		String[] dashboard = get("/icd/atom/cm/proxy/dashboard?action=run");
		assertEquals("200", dashboard[0], dashboard[1]);
		// the viewer widget's item set gets its output key (dashboard id . widget id), and the
		// dashboard its dimensions
		assertTrue(dashboard[1].contains("cv.outputKey") && dashboard[1].contains("db1.w1"), dashboard[1]);
		assertTrue(dashboard[1].contains("wkdim"), dashboard[1]);
		// one request for the viewer widget, with its item set
		assertEquals(1, ViewerRequestRecorder.REQUESTS.size());
		BIBusEnvelope request = ViewerRequestRecorder.REQUESTS.get(0);
		assertEquals("cvx", request.getFormValue("b_action"));
		assertEquals("db1.w1", request.getFormValue("cv.delayedKey"));
		assertEquals("Revenue", request.getFormValue("displayTitle"));
	}

	@Test
	void aCookieThatABundleSetsArrivesAsSetCookie() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + BUXServiceHandlerTest.port
				+ "/servlet/dispatch/icd/probe/x").openConnection();
		c.setRequestProperty("Cookie", "session=s1");
		assertEquals(200, c.getResponseCode());
		assertEquals("probe=s1-seen; Path=/", c.getHeaderField("Set-Cookie"));
	}

	@Test
	void anUnknownProviderPathGetsTheServiceError() throws Exception {
		String[] unknown = get("/icd/atom/nothing");
		assertEquals("404", unknown[0]);
		assertTrue(unknown[1].contains("BUX-ATM-1001"), unknown[1]);
	}

	/**
	 * A bundle whose activator and resources are copied from the test class path;
	 * Bundle-SymbolicName with Bundle-ManifestVersion 2 makes it an OSGi R4 bundle.
	 */
	private static void packHostsBundle(Path jar) throws Exception {
		Manifest mf = new Manifest();
		Attributes a = mf.getMainAttributes();
		a.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		a.putValue("Bundle-ManifestVersion", "2");
		a.putValue("Bundle-SymbolicName", "test.atomhosts");
		a.putValue("Bundle-Activator", AtomHostsActivator.class.getName());
		a.putValue("Import-Package", "com.ibm.norbevia.bux,com.ibm.norbevia.bux.http,"
				+ "com.ibm.norbevia.bux.service.atom,org.osgi.framework");
		try (OutputStream out = Files.newOutputStream(jar); JarOutputStream jos = new JarOutputStream(out, mf)) {
			// The nested Proxy class is its own class file, so it must be packed next to the
			// activator.
			for (String name : List.of(AtomHostsActivator.class.getName().replace('.', '/') + ".class",
					AtomHostsActivator.class.getName().replace('.', '/') + "$Proxy.class",
					"bux/atom/feed.xml", "bux/atom/dashboard.xml")) {
				jos.putNextEntry(new JarEntry(name));
				// A name missing from the class path gives a null stream here, and the packing
				// throws.
				jos.write(AtomServiceTest.class.getClassLoader().getResourceAsStream(name).readAllBytes());
			}
		}
	}

	/**
	 * Files.walk lists each directory before its contents, so the target directories exist before
	 * their files are copied. Files.copy throws if a target already exists.
	 */
	private static void copy(Path from, Path to) throws IOException {
		try (Stream<Path> files = Files.walk(from)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				// Resolving the relative part as a string lets the source and target sit on
				// different file systems.
				Path target = to.resolve(from.relativize(f).toString());
				if (Files.isDirectory(f)) {
					Files.createDirectories(target);
				} else {
					Files.copy(f, target);
				}
			}
		}
	}
}
