package com.ibm.bi.platform.moser.rs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.bi.platform.moser.core.config.MoserConfig;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web application (MoserApplication at /v1, web.xml) in an embedded Jetty on a free port, as
 * mvn jetty:run serves it, with MoserConfig's folders in a temp folder; the modelling service's
 * API tests send their requests through it.
 */
final class MoserWebApp {

	private final Server server = new Server();
	/** The application's root, http://localhost:<port>/v1. */
	final String base;
	/** The BI server that the service's platform calls go to (x-ca-endpoint), when one is set. */
	String endpoint;

	/**
	 * Starts it, its requests naming the BI server at the endpoint (or none: null) and its modules
	 * kept as the service's storage type says (toFile: on files; toCM: in the content manager).
	 */
	MoserWebApp(String endpoint, String storageType) throws Exception {
		this.endpoint = endpoint;
		Path dir = Files.createTempDirectory("moser");
		// wlp.install.dir is set before MoserConfig is first fetched below.
		System.setProperty("wlp.install.dir", "002_com/install/wlp/");
		MoserConfig config = MoserConfig.getInstance();
		config.setMoserOutputDirectory(dir.resolve("modules").toString());
		config.setBaseModulesDirectory(dir.resolve("baseModules").toString());
		config.setTempDirectory(dir.resolve("temp").toString() + File.separator);
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("localhost");
		// Port 0 lets the system pick a free port; the real one is known only after start().
		connector.setPort(0);
		server.addConnector(connector);
		WebAppContext app = new WebAppContext("src/main/webapp", "/");
		// Parent-first class loading makes the webapp use the MoserConfig class, and so the same
		// instance, that this constructor has just configured.
		app.setParentLoaderPriority(true);
		server.setHandler(app);
		server.start();
		// Read after start(), since before it the connector has no bound port.
		base = "http://localhost:" + connector.getLocalPort() + "/v1";
		// The storage type goes in through the service's own endpoint, before any test sends a
		// request.
		call("POST", "/version", "application/json", "{\"storageType\":\"" + storageType + "\"}");
	}

	void stop() throws Exception {
		server.stop();
	}

	/** A request to /v1: its status and its body. */
	Object[] call(String method, String path, String type, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		c.setRequestMethod(method);
		c.setRequestProperty("Accept", "application/json");
		if (endpoint != null) {
			c.setRequestProperty("x-ca-endpoint", endpoint);
		}
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", type);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		int status = c.getResponseCode();
		// For a status of 400 and up HttpURLConnection throws from getInputStream, so the error
		// stream is read; it may be null when there is no body, giving "".
		InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
		return new Object[] {status, in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8)};
	}

	/** Sends a CSV file to the collector that the request opens: one segment, then the end. */
	Object[] send(String method, String path, String csv) throws Exception {
		Object[] opened = call(method, path, null, null);
		assertEquals(202, opened[0], (String) opened[1]);
		// The collector id comes back as a JSON string; stripping the quotes leaves the bare id.
		String id = ((String) opened[1]).replace("\"", "");
		Object[] segment = call("PUT", "/files/segment/" + id + "?index=1", "text/csv", csv);
		assertEquals(202, segment[0], (String) segment[1]);
		// Index -1 with an empty body ends the upload; its response is what the caller gets.
		return call("PUT", "/files/segment/" + id + "?index=-1", "text/csv", "");
	}
}
