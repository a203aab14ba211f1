package com.ibm.norbevia.bux.osgibridge.handler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Starts an embedded OSGi framework (found through the OSGi launch API) on the bundles of an
 * install's eclipse folder: every jar in its plugins folder is installed, and every bundle that
 * is no fragment is started. The packages of the bridge API (the delegate package) and of the
 * libraries it shares with the bundles are exported from the parent class loader through the
 * system bundle.
 * <p>
 * Launcher settings ({@link LauncherConfig#getInitParameter}): "extendedFrameworkExports", more
 * packages for the system bundle to export, comma separated; an empty or missing value adds none.
 */
public class FrameworkLauncher {

	static final String PLUGINS = "plugins";
	static final String CONFIGURATION = "configuration";
	static final String CONFIG_EXTENDED_FRAMEWORK_EXPORTS = "extendedFrameworkExports";

	/**
	 * Packages of the parent class loader that the bundles import.
	 */
	static final String FRAMEWORK_EXPORTS = "com.ibm.norbevia.bux.osgibridge.delegate,"
			+ "com.ibm.norbevia.pogo.pdk.osgi,com.ibm.norbevia.pogo.pdk.osgi.impl,"
			+ "org.osgi.service.http;version=1.2.1,"
			+ "org.apache.commons.httpclient;version=3.1,"
			+ "org.apache.commons.httpclient.methods;version=3.1,"
			+ "org.apache.commons.httpclient.params;version=3.1";

	private LauncherContext context;
	private LauncherConfig config;
	private FrameworkLauncherMessages messages;
	private File pluginsFolder;
	private File storageFolder;
	private Framework framework;
	private ClassLoader frameworkContextClassLoader;

	/**
	 * Checks the install's eclipse folder and sets the framework's storage under workfacePath. A
	 * folder that cannot be established is logged, and start then does nothing.
	 */
	public void init(LauncherContext ctx, LauncherConfig cfg, String eclipsePath,
			String workfacePath, FrameworkLauncherMessages msgs) {
		context = ctx;
		config = cfg;
		messages = msgs;
		try {
			// getCanonicalFile can throw IOException. Canonical paths keep the folder checks and
			// bundle locations free of ".." and links.
			pluginsFolder = new File(eclipsePath, PLUGINS).getCanonicalFile();
			storageFolder = new File(workfacePath, CONFIGURATION).getCanonicalFile();
		} catch (Exception e) {
			// Both folders are cleared together, so start reports the plugins folder as not
			// deployed instead of running on half a setting.
			pluginsFolder = null;
			storageFolder = null;
			context.log(messages.getMessage(FrameworkLauncherMessages.ERROR_ESTABLISHING_LOCATION)
					+ messages.getMessage(FrameworkLauncherMessages.SPACE) + eclipsePath, e);
		}
	}

	/**
	 * Creates and starts the framework, installs the bundles of the plugins folder and starts
	 * them. Failures are logged; the framework is then left stopped.
	 */
	public synchronized void start() {
		// A second start leaves the running framework as it is.
		if (framework != null) {
			context.log(messages.getMessage(FrameworkLauncherMessages.FRAMEWORK_IS_ALREADY_STARTED));
			return;
		}
		if (pluginsFolder == null || !pluginsFolder.isDirectory()) {
			context.log(messages.getMessage(FrameworkLauncherMessages.COULD_NOT_START_THE_FRAMEWORK_NOT_DEPLOYED)
					+ messages.getMessage(FrameworkLauncherMessages.SPACE) + pluginsFolder);
			return;
		}
		// The factory is looked up through the launcher's own class loader, not the thread's
		// context loader, so the framework implementation must be visible there.
		Iterator<FrameworkFactory> factories = ServiceLoader.load(FrameworkFactory.class,
				FrameworkLauncher.class.getClassLoader()).iterator();
		if (!factories.hasNext()) {
			context.log(messages.getMessage(FrameworkLauncherMessages.COULD_NOT_FIND_FRAMEWORK));
			return;
		}

		ClassLoader original = Thread.currentThread().getContextClassLoader();
		try {
			Framework fw = factories.next().newFramework(buildConfiguration());
			// init creates the system bundle context needed to install bundles before the
			// framework starts.
			fw.init();
			// Kept right after init so that a failure later lets stop() shut the framework down.
			framework = fw;
			BundleContext systemContext = fw.getBundleContext();
			List<Bundle> installed = new ArrayList<Bundle>();
			// listFiles returns null if the folder cannot be read. Arrays.sort then throws, which
			// is logged and the framework is stopped.
			File[] jars = pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
			// listFiles has no defined order. Sorting keeps the install order, and so the bundle
			// ids, the same from one start to the next.
			Arrays.sort(jars);
			for (File jar : jars) {
				installed.add(systemContext.installBundle(jar.toURI().toString()));
			}
			fw.start();
			// Bundles start in file-name order. A failing start skips the rest and stops the
			// framework.
			for (Bundle bundle : installed) {
				// A fragment cannot be started; it attaches to its host.
				if (bundle.getHeaders().get(Constants.FRAGMENT_HOST) == null) {
					bundle.start();
				}
			}
			// The framework may set its own context finder as the thread's context loader while it
			// starts; requests then run with it.
			ClassLoader current = Thread.currentThread().getContextClassLoader();
			// If the context loader was left unchanged, the framework's own class loader is used
			// instead.
			frameworkContextClassLoader = current != original ? current : fw.getClass().getClassLoader();
		} catch (Exception e) {
			context.log(messages.getMessage(FrameworkLauncherMessages.ERROR_WHILE_STARTING_FRAMEWORK), e);
			stop();
		} finally {
			// Restores the caller's context loader whatever the framework set during start.
			Thread.currentThread().setContextClassLoader(original);
		}
	}

	/**
	 * Stops the framework, and with it every bundle, and waits until it has stopped.
	 */
	public synchronized void stop() {
		if (framework == null) {
			return;
		}
		try {
			framework.stop();
			// A timeout of 0 waits without limit.
			framework.waitForStop(0);
		} catch (BundleException e) {
			context.log(e.getMessage(), e);
		} catch (InterruptedException e) {
			// Restores the interrupt flag. The framework is dropped even if it has not finished
			// stopping.
			Thread.currentThread().interrupt();
		}
		// Cleared even after a failed stop, so the next start creates a new framework.
		framework = null;
		frameworkContextClassLoader = null;
	}

	/**
	 * Forgets the settings given to init; a new init is needed before the next start.
	 */
	public synchronized void destroy() {
		// With pluginsFolder null, start logs that nothing is deployed and returns.
		pluginsFolder = null;
		storageFolder = null;
		config = null;
	}

	/**
	 * The class loader requests run with as thread context loader; null while no framework runs.
	 */
	public synchronized ClassLoader getFrameworkContextClassLoader() {
		return frameworkContextClassLoader;
	}

	/**
	 * Called only after start's folder check, so storageFolder and config are still as init set
	 * them.
	 */
	private Map<String, String> buildConfiguration() {
		Map<String, String> props = new HashMap<String, String>();
		props.put(Constants.FRAMEWORK_STORAGE, storageFolder.getPath());
		// The storage is cleaned the first time this framework object is initialized, so bundles
		// cached by an earlier run are dropped and installed again from the plugins folder.
		props.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		String exports = FRAMEWORK_EXPORTS;
		String extended = config.getInitParameter(CONFIG_EXTENDED_FRAMEWORK_EXPORTS);
		if (extended != null && extended.trim().length() > 0) {
			// Only the outer whitespace is trimmed: " a.b, c.d " adds ",a.b, c.d".
			exports = exports + "," + extended.trim();
		}
		// These are added to the packages the framework already exports from the runtime.
		props.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, exports);
		return props;
	}
}
