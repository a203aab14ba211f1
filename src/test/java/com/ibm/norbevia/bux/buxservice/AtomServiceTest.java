package com.ibm.norbevia.bux.buxservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.ibm.norbevia.bux.buxservice.atomhosts.AtomHostsActivator;
import com.ibm.norbevia.bux.buxservice.atomhosts.ViewerRequestRecorder;
import com.norbevia.pogo.impl.DispatcherServlet;
import com.norbevia.pogo.pdk.BIBusEnvelope;

import java.io.IOException;
import java.io.OutputStream;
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

/**
 * The BUX Atom service (/icd/atom/…) through the web application's dispatcher in an embedded Jetty,
 * on a copy of the built install with a contribution dropped into its contributions folder and a
 * test bundle in dropins for the services the providers call that are not here (AtomHostsActivator);
 * the dispatcher runs the BUX service with a handler in the place of the viewer's expeditor handler.
 */
class AtomServiceTest {
	@TempDir
	static Path dir;
	static Server server;

	@BeforeAll
	static void start() throws Exception {
		assumeTrue(System.getProperty("COG_ROOT") != null, "runs in the pom's bux-service execution");
		Path install = dir.resolve("install");
		copy(Path.of(System.getProperty("COG_ROOT")), install);
		Files.writeString(install.resolve("configuration/icd/contributions/contrib/dropped.atom"),
				"<feed xmlns='http://www.w3.org/2005/Atom'><id>urn:dropped</id><title>Dropped</title>"
						+ "<entry><id>urn:dropped:1</id><title>Dropped tool</title><category term='toolbox' "
						+ "scheme='http://www.ibm.com/xmlns/prod/norbevia/icd/contribution#type'/></entry></feed>");
		// the test bundle takes the place of the index search service's stand-in
		Files.delete(install.resolve("dropins/stubs-indexsearch.jar"));
		packHostsBundle(install.resolve("dropins/atomhosts.jar"));
		System.setProperty("COG_ROOT", install.toString());

		// the dispatcher's services: the web application's osgi and icd, and the recorder in the place of
		// the viewer's expeditor handler
		Properties all = new Properties();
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
		context.setResourceBase(dir.resolve("webapp").toString());
		ServletHolder holder = new ServletHolder(new DispatcherServlet());
		holder.setInitParameter("services", "/WEB-INF/dispatcher-services.properties");
		holder.setInitParameter("capabilities", "canUseDashboardViewer");
		context.addServlet(holder, "/servlet/dispatch/*");
		server.setHandler(context);
		server.start();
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
	void aSearchFeedComesBackAugmented() throws Exception {
		String[] search = get("/icd/atom/search?terms=sales");
		assertEquals("200", search[0], search[1]);
		// the report part of the search service's entry gets its RDS links and data, and its summary
		// becomes the search description
		assertTrue(search[1].contains("/rds/atom/report/S1?selection=gsk13&amp;v=3"), search[1]);
		assertTrue(search[1].contains(">reportpart<") && search[1].contains(">gsk13<"), search[1]);
		assertTrue(search[1].contains("searchDescription"), search[1]);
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
	void anUnknownProviderPathGetsTheServiceError() throws Exception {
		String[] unknown = get("/icd/atom/nothing");
		assertEquals("404", unknown[0]);
		assertTrue(unknown[1].contains("BUX-ATM-1001"), unknown[1]);
	}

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
			for (String name : List.of(AtomHostsActivator.class.getName().replace('.', '/') + ".class",
					AtomHostsActivator.class.getName().replace('.', '/') + "$SearchBackend.class",
					AtomHostsActivator.class.getName().replace('.', '/') + "$Proxy.class",
					"bux/atom/search.xml", "bux/atom/feed.xml", "bux/atom/dashboard.xml")) {
				jos.putNextEntry(new JarEntry(name));
				jos.write(AtomServiceTest.class.getClassLoader().getResourceAsStream(name).readAllBytes());
			}
		}
	}

	private static void copy(Path from, Path to) throws IOException {
		try (Stream<Path> files = Files.walk(from)) {
			for (Path f : (Iterable<Path>) files::iterator) {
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
