/*
 * Runs the bridge's OSGi framework on copies of the built eclipse and platform folders, and starts
 * ICD services with a probe bundle added to dropins. start installs static singletons (global
 * config, CAM HTTP client, validator factory) that the bridge reads, then initialises the handler
 * and calls ICDStarter.startICDServices(). It then polls until a delegate is registered and the
 * framework reaches level 5 with the probe active. Tests find bundles through the system bundle's
 * context and send requests through the handler as proxy BiBusRequests. stop clears every
 * singleton, because they are static and outlive this class.
 */
package com.ibm.norbevia.icd.starter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.norbevia.bux.osgibridge.delegate.BiBusConfigUpdateListener;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusContext;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusDelegateParent;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusGlobalConfig;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequest;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestCookie;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestHandler;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestValidator;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestValidatorFactory;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusResponse;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusResponseBase;
import com.ibm.norbevia.bux.osgibridge.delegate.CAMHttpClient;
import com.ibm.norbevia.bux.osgibridge.delegate.ICDStarter;
import com.ibm.norbevia.bux.osgibridge.handler.FrameworkLauncher;
import com.ibm.norbevia.bux.osgibridge.handler.FrameworkLauncherMessages;
import com.ibm.norbevia.bux.osgibridge.handler.LauncherContext;
import com.ibm.norbevia.bux.osgibridge.handler.OSGiBridgeHandler;
import com.ibm.norbevia.icd.starter.probe.ProbeServiceActivator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;

import javax.xml.namespace.QName;

import org.apache.commons.httpclient.HttpClient;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.startlevel.BundleStartLevel;
import org.osgi.framework.startlevel.FrameworkStartLevel;

/**
 * Starts the bridge on the built eclipse/plugins (core, utilities, ui and the ICD starter), with
 * the built platform folder (dropins and third-party bundles, plus a test bundle with a BUX
 * service in dropins) as the platform base, calls ICDStarter.startICDServices() as the dispatcher
 * service does, and sends requests through the dispatcher controller that dropins brings.
 */
public class ICDStarterTest {

	/**
	 * Reads the delegate for polling: it acquires a reference and, when one came back, releases it
	 * at once so acquire and release stay paired.
	 */
	static class Handler extends OSGiBridgeHandler {
		BiBusRequestHandler delegate() {
			BiBusRequestHandler d = acquireDelegateReference();
			if (d != null) {
				releaseDelegateReference();
			}
			return d;
		}
	}

	/** The dispatcher's global configuration: the platform base, and the CAF proxy rule. */
	static class Config extends BiBusGlobalConfig {
		final String base;
		/**
		 * Left non-final because one test turns it on and resets it in finally; all tests share
		 * the one static config.
		 */
		boolean caf;

		Config(String base) {
			this.base = base;
		}

		public String getPlatformBasePath() { return base; }
		public boolean isCAFEnabled() { return caf; }
		public boolean isSafeDomainUrl(String url) { return url.startsWith("http://localhost/"); }
		public boolean isSafeDomain(String url) { return isSafeDomainUrl(url); }
		public List<String> getSafeDomainList() { return List.of("http://localhost/"); }
		public List<String> getContentManagers() { return List.of(); }
		public String getDispatcherURI() { return "http://localhost/p2pd"; }
		public String getSOAPActionVersion() { return null; }
		public void addConfigUpdateListener(BiBusConfigUpdateListener l) { }
		public Map<String, String> getProductLocaleList(String v) { return Map.of(); }
		public Map<String, String> getContentLocaleList(String v) { return Map.of(); }
		public Map<String, String> getTimeZoneList(String v) { return Map.of(); }
		public Map<String, String> getLConFeaturesCFGURI() { return Map.of(); }
		public boolean isLocaleRTL(Locale locale) { return false; }
		public String getCAFJSConfig() { return ""; }
		/**
		 * Returns the envelope unchanged for any domain.
		 */
		public byte[] getTrustedRequestPayload(byte[] envelope, String domain) { return envelope; }
		public String getValue(String name, boolean internal) { return null; }
		public Set<String> getAllDispatcherRelatedURIs() { return Set.of(); }
		public boolean isServiceActive(String name) { return true; }
		public String cafProtect(String data, String refPath) { return data; }
		public Properties getICDProperties() { return new Properties(); }
	}

	/**
	 * A single directory for the class: eclipse, base and work all live under it.
	 */
	@TempDir
	static Path dir;
	static Config config;
	static Handler handler;
	static BundleContext system;
	/**
	 * Collects the launcher's messages so that failed assertions can print them.
	 */
	static List<String> log = new ArrayList<String>();

	@BeforeAll
	static void start() throws Exception {
		// The location of the bridge's classes or jar; its parent folder holds the built eclipse
		// and platform folders.
		Path built = new File(FrameworkLauncher.class.getProtectionDomain().getCodeSource().getLocation().toURI())
				.toPath().getParent();
		copy(built.resolve("eclipse"), dir.resolve("eclipse"));
		copy(built.resolve("platform"), dir.resolve("base"));
		// Written into dropins before the starter runs, so it is installed together with the other
		// dropins.
		packProbeBundle(dir.resolve("base/dropins/probe.jar"));

		config = new Config(dir.resolve("base").toString());
		// Set before handler.init and startICDServices, which get the platform base path from it.
		BiBusGlobalConfig.setGlobalConfig(config);
		CAMHttpClient.setInstance(new CAMHttpClient() {
			public HttpClient createCamHttpClient(URL url) {
				return new HttpClient();
			}
		});
		BiBusRequestValidatorFactory.setInstance(new BiBusRequestValidatorFactory() {
			public BiBusRequestValidator create() {
				return null;
			}
		});

		handler = new Handler();
		// The eclipse folder is the bridge's install and work is its working directory; messages
		// supplies a text for every message index.
		handler.init(context(), name -> "", dir.resolve("eclipse").toString(), dir.resolve("work").toString(),
				messages(), null, null, null);
		// The log is part of the failure message, so a false return shows what the launcher
		// reported.
		assertTrue(ICDStarter.startICDServices(), "no starter registered: " + log);

		// The starter installs and starts on a thread of its own: wait for the dispatcher
		// controller's delegate, then for the framework to reach the highest start level.
		long end = System.currentTimeMillis() + 60000;
		BiBusRequestHandler delegate;
		// Polls every 50 ms; after the deadline it leaves with null, which the next assertion
		// reports together with the log.
		while ((delegate = handler.delegate()) == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertNotNull(delegate, "no delegate registered: " + log);
		// The delegate's bundle lives inside the framework; bundle 0 is the system bundle, whose
		// context sees every installed bundle.
		system = FrameworkUtil.getBundle(delegate.getClass()).getBundleContext().getBundle(0).getBundleContext();
		// This loop ends at the deadline without failing; the tests themselves then assert the
		// level and the bundle states.
		while ((system.getBundle().adapt(FrameworkStartLevel.class).getStartLevel() < 5
				|| bundle("probe.service").getState() != Bundle.ACTIVE) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
	}

	@AfterAll
	static void stop() {
		if (BiBusDelegateParent.isInstanceSet()) {
			handler.destroy();
		}
		// Each static singleton set in start is cleared, so later test classes in the same JVM do
		// not inherit this class's configuration.
		ICDStarter.setStarterInstance(null);
		BiBusGlobalConfig.setGlobalConfig(null);
		CAMHttpClient.setInstance(null);
		BiBusRequestValidatorFactory.setInstance(null);
	}

	@Test
	void startICDServicesInstallsAndStartsTheDropinsAtTheirStartLevels() throws Exception {
		// Level 5 is the framework's highest start level here, the one start waited for.
		assertEquals(5, system.getBundle().adapt(FrameworkStartLevel.class).getStartLevel());
		// bundles with an activator are active; config.properties puts two of them at level 4
		assertBundle("com.ibm.norbevia.bux.schemas", Bundle.ACTIVE, 4);
		assertBundle("com.ibm.norbevia.bux.dispatchercontroller", Bundle.ACTIVE, 4);
		assertBundle("probe.service", Bundle.ACTIVE, 5);
		// API bundles and the third-party bundles of <base>/bundles have no activator: installed,
		// not started (resolved once a bundle imports from them)
		int notStarted = Bundle.INSTALLED | Bundle.RESOLVED;
		assertBundle("com.ibm.norbevia.bux.service.atom.ext.intf", notStarted, 5);
		assertBundle("com.ibm.norbevia.bux.service.atom.widget.processor", notStarted, 5);
		assertBundle("javax.mail", notStarted, 5);
		assertBundle("javax.xml.stream", notStarted, 5);
		// the schemas bundle loaded its registry manifests when it started
		Class<?> xmlBase = bundle("com.ibm.norbevia.bux.schemas").loadClass("com.ibm.norbevia.bux.schemas.XmlBase");
		// findElementClass is static, so invoke gets null as its target; the class is loaded
		// through the schemas bundle, not the test's class loader.
		Object feed = xmlBase.getMethod("findElementClass", QName.class).invoke(null,
				new QName("http://www.w3.org/2005/Atom", "feed"));
		assertEquals("com.ibm.norbevia.bux.schemas.atom._Feed", ((Class<?>) feed).getName());
	}

	@Test
	void aRequestReachesTheBUXServiceOfItsPathWithHeadersCookiesAndGzip() throws Exception {
		// Header values are String arrays, the form the request proxy returns from
		// getHttpRequestHeaders.
		BiBusResponseBase response = service("/icd/probe/sales", Map.of("Accept-Encoding", new String[] { "gzip" },
				"X-In", new String[] { "hello" }));
		assertEquals(BiBusResponse.STATUS_COMPLETED, response.getStatus());
		assertEquals(200, response.getHTTPStatusCode());
		assertEquals("text/plain", response.getContentType());
		BiBusRequestCookie cookie = response.getCookies().get(0);
		// The cookie's value s1 comes from the session cookie that service puts on every request.
		assertEquals("probe=s1-seen;/", cookie.getName() + "=" + cookie.getValue() + ";" + cookie.getPath());

		// the payload: the service's headers, then the body, gzipped as the request accepts it
		byte[] payload = response.getResponsePayload().readAllBytes();
		// ISO-8859-1 maps each byte to one char, so offsets in text equal byte offsets in payload,
		// which the gzip slice below needs.
		String text = new String(payload, StandardCharsets.ISO_8859_1);
		// The header block ends at the first blank line; +4 steps past the CRLF CRLF that ends it.
		int bodyStart = text.indexOf("\r\n\r\n") + 4;
		String headers = text.substring(0, bodyStart);
		assertTrue(headers.contains("X-Probe: yes\r\n"), headers);
		assertTrue(headers.contains("Content-Encoding: gzip\r\n"), headers);
		assertTrue(headers.endsWith("Content-Type: text/plain\r\n\r\n"), headers);
		byte[] body = new GZIPInputStream(new ByteArrayInputStream(payload, bodyStart, payload.length - bodyStart))
				.readAllBytes();
		// "hello" is the X-In header, s1 is the session cookie, and /probe/sales is the path after
		// /icd.
		assertEquals("hello s1 /probe/sales", new String(body, StandardCharsets.UTF_8));
	}

	@Test
	void anUnknownPathGetsTheControllerError() {
		BiBusResponseBase response = service("/icd/nothing", Map.of());
		assertEquals(BiBusResponse.STATUS_ERROR, response.getStatus());
		// Both the code and the detail come from the dispatcher controller when no service matches
		// the path.
		assertEquals("BUX-DSP-0001", response.getExceptionMessageCode());
		assertEquals("No service can handle this request.", response.getExceptionMessageDetail());
	}

	@Test
	void withCAFAProxyPathToAnUntrustedURLIsRefused() throws Exception {
		// Sets caf on the shared static config; finally turns it off so the other tests run
		// without the check.
		config.caf = true;
		try {
			BiBusResponseBase refused = service("/icd/proxy/http/otherhost/x", Map.of());
			assertEquals(403, refused.getHTTPStatusCode());
			String text = new String(refused.getResponsePayload().readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(text.startsWith("Content-Type: text/xml\r\n\r\n")
					&& text.contains("The requested URL is not in a trusted domain."), text);
			// a trusted URL passes the check, and then needs a service of its own
			assertEquals("BUX-DSP-0001",
					service("/icd/proxy/http/localhost/x", Map.of()).getExceptionMessageCode());
		} finally {
			config.caf = false;
		}
	}

	/**
	 * states is a bit mask of acceptable states; level is the start level the bundle must have.
	 */
	private static void assertBundle(String name, int states, int level) {
		Bundle b = bundle(name);
		assertTrue((b.getState() & states) != 0, name + " is in state " + b.getState());
		assertEquals(level, b.adapt(BundleStartLevel.class).getStartLevel(), name);
	}

	/**
	 * Returns the first installed bundle with the symbolic name, or throws an AssertionError
	 * carrying the launcher log when none matches.
	 */
	private static Bundle bundle(String symbolicName) {
		for (Bundle b : system.getBundles()) {
			if (symbolicName.equals(b.getSymbolicName())) {
				return b;
			}
		}
		throw new AssertionError("not installed: " + symbolicName + " " + log);
	}

	/**
	 * The request is a dynamic proxy: each call returns the answer stored under the method's name,
	 * and null for any other method. A method with a primitive return type and no stored answer
	 * would throw NullPointerException.
	 */
	private static BiBusResponseBase service(String pathInfo, Map<String, String[]> headers) {
		Map<String, Object> answers = new HashMap<String, Object>();
		answers.put("getPathInfo", pathInfo);
		answers.put("getHttpRequestHeaders", headers);
		answers.put("getCookies", List.of(new BiBusRequestCookie("session", "s1")));
		answers.put("getUserRole", BiBusRequest.BiBusUserRole.INTERACT);
		BiBusRequest request = (BiBusRequest) Proxy.newProxyInstance(BiBusRequest.class.getClassLoader(),
				new Class<?>[] { BiBusRequest.class }, (proxy, method, args) -> answers.get(method.getName()));
		BiBusResponseBase response = new BiBusResponseBase();
		// service writes into the response object in place, and that same object is returned.
		handler.service(new BiBusContext(null), request, response);
		return response;
	}

	/**
	 * Files.walk lists each directory before its contents, so directories are created before their
	 * files are copied; Files.copy fails if a target already exists.
	 */
	private static void copy(Path from, Path to) throws IOException {
		try (Stream<Path> files = Files.walk(from)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				// The relative path is taken as a string, so it is rebuilt under the target's file
				// system.
				Path target = to.resolve(from.relativize(f).toString());
				if (Files.isDirectory(f)) {
					Files.createDirectories(target);
				} else {
					Files.copy(f, target);
				}
			}
		}
	}

	private static FrameworkLauncherMessages messages() {
		// One text per message index: index SPACE gets a single space, and every other index i
		// gets "message i".
		String[] texts = new String[FrameworkLauncherMessages.SIZE];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = i == FrameworkLauncherMessages.SPACE ? " " : "message " + i;
		}
		FrameworkLauncherMessages msgs = new FrameworkLauncherMessages();
		msgs.setMessages(texts);
		return msgs;
	}

	private static LauncherContext context() {
		return new LauncherContext() {
			public void log(String msg) {
				log.add(msg);
			}

			public void log(String msg, Throwable t) {
				log.add(msg + " " + t);
			}
		};
	}

	/**
	 * Writes a bundle jar with a version 2 manifest, the symbolic name probe.service,
	 * ProbeServiceActivator as activator and the three packages it imports. The jar holds only the
	 * activator's class file and its nested controller's.
	 */
	public static void packProbeBundle(Path jar) throws Exception {
		Manifest mf = new Manifest();
		Attributes a = mf.getMainAttributes();
		a.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		a.putValue("Bundle-ManifestVersion", "2");
		a.putValue("Bundle-SymbolicName", "probe.service");
		a.putValue("Bundle-Activator", ProbeServiceActivator.class.getName());
		a.putValue("Import-Package", "com.ibm.norbevia.bux,com.ibm.norbevia.bux.http,org.osgi.framework");
		try (OutputStream out = Files.newOutputStream(jar); JarOutputStream jos = new JarOutputStream(out, mf)) {
			for (Class<?> c : new Class<?>[] { ProbeServiceActivator.class, ProbeServiceActivator.ProbeController.class }) {
				String cls = c.getName().replace('.', '/') + ".class";
				jos.putNextEntry(new JarEntry(cls));
				// The compiled class bytes come from the test class path, under the class's name
				// with dots turned into slashes.
				jos.write(c.getClassLoader().getResourceAsStream(cls).readAllBytes());
			}
		}
	}
}
