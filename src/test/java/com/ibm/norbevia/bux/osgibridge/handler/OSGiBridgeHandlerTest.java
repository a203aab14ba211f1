/*
 * Starts an OSGi framework through the bridge handler and checks which bundles become active, that
 * requests reach a bundle's delegate, that utility classes work inside a bundle, and that shutdown
 * stops the framework. Before any test, the built plugins and a generated probe bundle are copied
 * into a temporary eclipse/plugins folder, the handler is initialized on it, and the system bundle
 * is found through the delegate's class. The numbered tests share the static handler and system
 * bundle and must run in their order, because the fourth destroys the framework the first three
 * use. The unnumbered test builds its own launcher on a folder that does not exist and uses none
 * of that shared state.
 */
package com.ibm.norbevia.bux.osgibridge.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.norbevia.bux.osgibridge.delegate.BiBusContext;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusDelegateParent;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequest;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestHandler;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusResponse;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusResponseBase;
import com.ibm.norbevia.bux.osgibridge.handler.probe.ProbeDelegateActivator;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Starts the framework through the bridge on the bundles that the build laid out under
 * ${build.dir}/eclipse, plus a test bundle that registers a delegate.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class OSGiBridgeHandlerTest {

	/** Gives access to the registered delegate, as a caller of the bridge would hold it. */
	static class Handler extends OSGiBridgeHandler {
		/**
		 * Each successful acquire is paired at once with a release, so a call leaves no reference
		 * held. When no delegate is registered, as after destroy, the result is null and nothing
		 * is released.
		 */
		BiBusRequestHandler delegate() {
			BiBusRequestHandler d = acquireDelegateReference();
			if (d != null) {
				releaseDelegateReference();
			}
			return d;
		}
	}

	/**
	 * One temporary folder for the whole class, holding the copied plugins, the probe jar and the
	 * framework's work folder.
	 */
	@TempDir
	static Path dir;
	static Handler handler;
	/**
	 * Bundle 0 of the started framework, kept so its state can still be read after destroy.
	 */
	static Bundle systemBundle;
	/**
	 * Collects what the launcher logs during start, so a failed setup can show it in its assertion
	 * message.
	 */
	static List<String> log = new ArrayList<String>();

	@BeforeAll
	static void start() throws Exception {
		// The plugins are looked up as eclipse/plugins beside the code source FrameworkLauncher
		// was loaded from.
		Path built = new File(FrameworkLauncher.class.getProtectionDomain().getCodeSource().getLocation().toURI())
				.toPath().resolveSibling("eclipse").resolve("plugins");
		Path plugins = Files.createDirectories(dir.resolve("eclipse/plugins"));
		for (File jar : built.toFile().listFiles()) {
			Files.copy(jar.toPath(), plugins.resolve(jar.getName()), StandardCopyOption.REPLACE_EXISTING);
		}
		// Packed into the same folder, so the probe bundle is installed together with the built
		// ones.
		packProbeBundle(plugins.resolve("probe.jar"));

		handler = new Handler();
		// Every name given to the resolver maps to an empty string; the eclipse folder is the
		// install root and a separate work folder holds framework state.
		handler.init(context(log), name -> "", dir.resolve("eclipse").toString(), dir.resolve("work").toString(),
				messages(), null, null, null);
		BiBusRequestHandler delegate = handler.delegate();
		assertNotNull(delegate, "no delegate registered: " + log);
		// The delegate's class comes from the probe bundle, so its bundle context reaches the
		// framework the bridge started, whose bundle 0 is the system bundle.
		systemBundle = FrameworkUtil.getBundle(delegate.getClass()).getBundleContext().getBundle(0);
	}

	@AfterAll
	static void cleanUp() {
		// Destroy runs only while the delegate parent still reports an instance, which keeps it
		// from running a second time after the ordered destroy test.
		if (BiBusDelegateParent.isInstanceSet()) {
			handler.destroy();
		}
	}

	@Test
	@Order(1)
	void initStartsTheCoreAndUtilitiesBundles() {
		assertEquals(Bundle.ACTIVE, systemBundle.getState());
		List<String> active = new ArrayList<String>();
		for (Bundle b : systemBundle.getBundleContext().getBundles()) {
			// The prefix filter leaves out the probe bundle and every third-party bundle.
			if (b.getState() == Bundle.ACTIVE && b.getSymbolicName().startsWith("com.ibm.norbevia.bux")) {
				active.add(b.getSymbolicName());
			}
		}
		// The names are compared in the order getBundles returned them, so order matters as well
		// as membership.
		assertEquals(List.of("com.ibm.norbevia.bux.utils", "com.ibm.norbevia.bux", "com.ibm.norbevia.bux.ui"), active);
	}

	@Test
	@Order(2)
	void serviceReachesTheDelegateOfABundle() throws Exception {
		// The path holds no XML-special characters, so the encoded body equals the path itself.
		BiBusResponse response = service("/report.xml");
		assertEquals(BiBusResponse.STATUS_COMPLETED, response.getStatus());
		assertEquals("/report.xml", new String(response.getResponsePayload().readAllBytes(), StandardCharsets.UTF_8));
	}

	@Test
	@Order(3)
	void utilitiesWorkInsideTheBundle() throws Exception {
		// The extension after the last dot, "png", sets the type; the body traces as < to &lt;, >
		// to &gt;, & to &amp; and " to &quot;.
		BiBusResponse response = service("/a<b>&\"c\".png");
		assertEquals("image/png", response.getContentType());
		assertEquals("/a&lt;b&gt;&amp;&quot;c&quot;.png",
				new String(response.getResponsePayload().readAllBytes(), StandardCharsets.UTF_8));
		// An extension with no known media type falls back to application/octet-stream.
		assertEquals("application/octet-stream", service("/x.unknown").getContentType());
		// The probe drops the leading slash and the five characters of ".json", then converts
		// <a><b>1</b><b>x</b></a>: the repeated b becomes an array, and 1 stays a number while x
		// becomes a string.
		assertEquals("{\"a\":{\"b\":[1,\"x\"]}}", new String(service("/<a><b>1</b><b>x</b></a>.json")
				.getResponsePayload().readAllBytes(), StandardCharsets.UTF_8));
	}

	@Test
	@Order(4)
	void destroyStopsTheFramework() {
		handler.destroy();
		// A stopped framework leaves its system bundle in RESOLVED.
		assertEquals(Bundle.RESOLVED, systemBundle.getState());
		// With the framework gone, no delegate is registered and acquire returns null.
		assertNull(handler.delegate());
	}

	@Test
	void aMissingEclipseFolderStartsNothing() {
		List<String> messages = new ArrayList<String>();
		FrameworkLauncher launcher = new FrameworkLauncher();
		// Both folders are the same path, which is never created.
		launcher.init(context(messages), name -> "", dir.resolve("none").toString(), dir.resolve("none").toString(),
				messages());
		launcher.start();
		assertNull(launcher.getFrameworkContextClassLoader());
		assertEquals(1, messages.size());
		// Exactly one message is logged, and it starts with the text of index 6 from messages().
		assertTrue(messages.get(0).startsWith("message 6 "), messages.get(0));
	}

	/**
	 * Fills every index with "message " and its number, except the SPACE index, which gets a
	 * single space, so a logged line shows which index produced it.
	 */
	private static FrameworkLauncherMessages messages() {
		String[] texts = new String[FrameworkLauncherMessages.SIZE];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = i == FrameworkLauncherMessages.SPACE ? " " : "message " + i;
		}
		FrameworkLauncherMessages msgs = new FrameworkLauncherMessages();
		msgs.setMessages(texts);
		return msgs;
	}

	private static LauncherContext context(List<String> messages) {
		return new LauncherContext() {
			public void log(String msg) {
				messages.add(msg);
			}

			public void log(String msg, Throwable t) {
				// The throwable is appended after a space through its toString.
				messages.add(msg + " " + t);
			}
		};
	}

	private static BiBusResponse service(String pathInfo) {
		// The proxy answers getPathInfo with the given path and every other method with null; a
		// method returning a primitive would therefore fail on unboxing.
		BiBusRequest request = (BiBusRequest) Proxy.newProxyInstance(BiBusRequest.class.getClassLoader(),
				new Class<?>[] { BiBusRequest.class },
				(proxy, method, args) -> "getPathInfo".equals(method.getName()) ? pathInfo : null);
		BiBusResponse response = new BiBusResponseBase();
		handler.service(new BiBusContext(null), request, response);
		return response;
	}

	/**
	 * Writes a jar holding a bundle manifest and one class entry, the probe activator's compiled
	 * bytes.
	 */
	private static void packProbeBundle(Path jar) throws Exception {
		Manifest mf = new Manifest();
		Attributes a = mf.getMainAttributes();
		a.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		a.putValue("Bundle-ManifestVersion", "2");
		a.putValue("Bundle-SymbolicName", "probe.delegate");
		a.putValue("Bundle-Activator", ProbeDelegateActivator.class.getName());
		// The imports must cover every package the activator takes from other bundles, since only
		// its own class is packed into the jar.
		a.putValue("Import-Package", "com.ibm.norbevia.bux.osgibridge.delegate,com.ibm.norbevia.bux.utils,com.ibm.norbevia.bux.utils.io,com.ibm.norbevia.bux.http,org.osgi.framework");
		String cls = ProbeDelegateActivator.class.getName().replace('.', '/') + ".class";
		try (OutputStream out = Files.newOutputStream(jar); JarOutputStream jos = new JarOutputStream(out, mf)) {
			jos.putNextEntry(new JarEntry(cls));
			// The bytes are read from the test class path under the class's resource name, such as
			// com/.../ProbeDelegateActivator.class.
			jos.write(ProbeDelegateActivator.class.getClassLoader().getResourceAsStream(cls).readAllBytes());
		}
	}
}
