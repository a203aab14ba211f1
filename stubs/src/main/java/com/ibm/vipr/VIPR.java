// Stand-in for the visualisation platform runtime (com.ibm.vipr): registers bundles by id and makes visualisations of them, rendered synchronously with plain shapes (stubs.charts.ChartPainter).
package com.ibm.vipr;

import com.ibm.json.java.JSONObject;
import com.ibm.vipr.api.IHostAPI;
import com.ibm.vipr.api.IVizService;
import com.ibm.vipr.renderingservice.api.IRenderSurface;
import com.ibm.vipr.vizdef.UserConfig;
import com.ibm.vipr.vizdef.VizDef;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * A bundle is a folder holding vizdef.json (see VizDef); it is read when a visualisation of it is
 * made, so a missing or broken bundle fails that visualisation's future.
 */
public final class VIPR {

	private static final class Registration {
		final URL location;
		final UserConfig config;

		Registration(URL location, UserConfig config) {
			this.location = location;
			this.config = config;
		}
	}

	private final Map<String, Registration> bundles = new HashMap<String, Registration>();

	private VIPR() {
	}

	public static VIPR create() {
		return new VIPR();
	}

	public synchronized boolean isRegistered(String id) {
		return bundles.containsKey(id);
	}

	public synchronized void register(String id, URL location, UserConfig config, Map<String, String> settings, Locale locale) {
		bundles.put(id, new Registration(location, config));
	}

	/** A visualisation of a registered bundle on the surface; the mode ("image") is the only one drawn. */
	public CompletableFuture<IVizService> newViz(String id, Locale locale, String mode, IRenderSurface surface, IHostAPI host,
			Map<String, Object> options) {
		Registration registration;
		synchronized (this) {
			registration = bundles.get(id);
		}
		CompletableFuture<IVizService> result = new CompletableFuture<IVizService>();
		if (registration == null) {
			result.completeExceptionally(new IllegalStateException("Bundle not registered: " + id));
			return result;
		}
		if (!"image".equals(mode)) {
			result.completeExceptionally(new UnsupportedOperationException("Unsupported mode: " + mode));
			return result;
		}
		String base = registration.location.toString();
		try (InputStream in = new URL(base.endsWith("/") ? base : base + "/").toURI().resolve("vizdef.json").toURL().openStream()) {
			VizDef def = new VizDef(JSONObject.parse(in));
			result.complete(new VizService(id, def, registration.config, surface, host));
		} catch (IOException | java.net.URISyntaxException e) {
			result.completeExceptionally(new IOException("Cannot read the bundle " + id + " at " + base, e));
		}
		return result;
	}
}
