package com.ibm.norbevia.sdk.app.c11AuditExtension;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web application in an embedded Jetty on a free port, as mvn jetty:run serves it, with Derby's
 * network server on another free port and the shipped c11AuditExtension.properties (no database
 * set yet), which AuditServlet writes back to the build's classes. Calls AuditServlet with form parameters and keeps its session cookie.
 */
class AuditWebApp {

	Server server;
	/**
	 * The source copy, relative to the working directory.
	 */
	Path shipped = Paths.get("108_c11AuditExtension/src/main/resources/c11AuditExtension.properties");
	Path built;
	String base;
	int derbyPort;
	String cookie;

	AuditWebApp start() throws Exception {
		URL props = AuditWebApp.class.getResource("/c11AuditExtension.properties");
		// toURI to a Path works only when the resource is a file in a directory, not inside a jar.
		built = Paths.get(props.toURI());
		// Overwritten at start, so a database set by an earlier run does not carry over.
		Files.copy(shipped, built, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		Path home = Files.createTempDirectory("auditdb");
		try (ServerSocket s = new ServerSocket(0)) {
			// The socket is closed so Derby can bind the port; another process could take it in
			// between.
			derbyPort = s.getLocalPort();
		}
		// Set before Jetty starts, so Derby reads them when the web application starts it.
		System.setProperty("derby.drda.portNumber", String.valueOf(derbyPort));
		// A new directory on every run, so each run starts from an empty database.
		System.setProperty("derby.system.home", home.toString());
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("localhost");
		connector.setPort(0);
		server.addConnector(connector);
		WebAppContext app = new WebAppContext("src/main/webapp", "/");
		app.setParentLoaderPriority(true);
		server.setHandler(app);
		server.start();
		base = "http://localhost:" + connector.getLocalPort();
		return this;
	}

	/** Stops the server and puts the shipped properties back, so that the war packs them as shipped. */
	void stop() throws Exception {
		server.stop();
		Files.copy(shipped, built, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
	}

	String dispatchUrl() {
		return base + "/bi/servlet/dispatch";
	}

	/** Sets the audit database through AuditServlet: type derby on this host's Derby server. */
	String setDerbyConfig(String dbName) throws Exception {
		return audit("action", "set_cfg", "dbtype", "derby", "dbhost", "localhost", "dbport", String.valueOf(derbyPort),
				"dbname", dbName, "dbuser", "audit", "dbpwd", "audit", "show", "true");
	}

	Connection db(String dbName) throws Exception {
		return DriverManager.getConnection("jdbc:derby://localhost:" + derbyPort + "/" + dbName, "audit", "audit");
	}

	/** POSTs the name/value pairs to AuditServlet and returns the page. */
	String audit(String... nameValues) throws Exception {
		StringBuilder form = new StringBuilder();
		// Names and values alternate; an odd count throws. Only the values are URL-encoded.
		for (int i = 0; i < nameValues.length; i += 2) {
			if (form.length() > 0)
				form.append('&');
			form.append(nameValues[i]).append('=').append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(base + "/AuditServlet").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		if (cookie != null)
			c.setRequestProperty("Cookie", cookie);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		String set = c.getHeaderField("Set-Cookie");
		if (set != null)
			cookie = set.split(";")[0];
		// An error status throws IOException here instead of returning the page.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
