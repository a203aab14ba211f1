package com.ibm.norbevia.pmpsvc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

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
import org.junit.jupiter.api.io.TempDir;

/**
 * The planning services of the web application (src/main/webapp) in an embedded Jetty on a free
 * port, with the planning server stand-in of examples/planning/servers.txt.
 */
class PlanningServicesTest {

	private static Server server;
	private static String base;
	private static String cookie;

	@BeforeAll
	static void start() throws Exception {
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("localhost");
		connector.setPort(0);
		server.addConnector(connector);
		WebAppContext app = new WebAppContext("src/main/webapp", "/");
		app.setParentLoaderPriority(true);
		server.setHandler(app);
		server.start();
		base = "http://localhost:" + connector.getLocalPort() + "/pmpsvc/";
	}

	@AfterAll
	static void stop() throws Exception {
		server.stop();
	}

	/** Posts an RPC call (arguments arg0, arg1... as strings) and returns the answer's text. */
	static String soap(String path, String operation, String... args) throws Exception {
		StringBuilder sb = new StringBuilder("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body><")
				.append(operation).append('>');
		for (int i = 0; i < args.length; i++) {
			sb.append("<arg").append(i).append('>').append(args[i]).append("</arg").append(i).append('>');
		}
		sb.append("</").append(operation).append("></soapenv:Body></soapenv:Envelope>");
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		c.setRequestProperty("SOAPAction", "\"\"");
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		try (OutputStream out = c.getOutputStream()) {
			out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
		}
		String setCookie = c.getHeaderField("Set-Cookie");
		if (setCookie != null) {
			cookie = setCookie.split(";", 2)[0];
		}
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	void logOnListTheServersAndLogOff() throws Exception {
		assertTrue(soap("services/FPMService", "logon", "BASIC:admin:pear").contains("Fault"));
		String passport = soap("services/FPMService", "logon", "BASIC:admin:apple");
		assertTrue(!passport.contains("Fault") && cookie != null, passport);
		String servers = soap("services/FPMService", "listAvailableServerNames");
		assertTrue(servers.contains(":planning<"), servers);
		assertTrue(soap("services/FPMService", "getUserName").contains(">admin<"));
		assertTrue(!soap("services/FPMService", "logoff").contains("Fault"));
		assertTrue(soap("services/FPMService", "getUserName").contains("Fault"));
	}

	@Test
	void anUnknownApplicationGetsTheServicesFault() throws Exception {
		soap("services/FPMService", "logon", "BASIC:admin:apple");
		String fault = soap("services/PMPService", "getApplicationDefinition", "NoSuchApp", "true");
		assertTrue(fault.contains("Fault") && fault.contains("INVALID_APPID"), fault);
	}

	@Test
	void aJsonRequestGetsJson() throws Exception {
		String json = soap("json/FPMService", "getVersion");
		assertTrue(json.startsWith("{") && json.contains("10.2.0") && !json.contains("<"), json);
	}

	/** Runs ApplicationMaintenance in its own JVM (it ends with System.exit) and returns its exit code. */
	static int tool(String... args) throws Exception {
		java.util.List<String> cmd = new java.util.ArrayList<String>(java.util.Arrays.asList(
				System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), ApplicationMaintenance.class.getName()));
		cmd.addAll(java.util.Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		return p.waitFor();
	}

	@Test
	void applicationMaintenanceLogsOnWithThePasswordFileItEncrypted(@TempDir File dir) throws Exception {
		String key = new File(dir, "key").getPath(), pwd = new File(dir, "pwd").getPath(), bad = new File(dir, "bad").getPath();
		assertEquals(0, tool("-generatekey", "-passwordkeyfile", key));
		assertEquals(0, tool("-encryptpwd", "-passwordkeyfile", key, "-passwordfile", pwd, "-userpwd", "apple"));
		assertEquals(0, tool("-encryptpwd", "-passwordkeyfile", key, "-passwordfile", bad, "-userpwd", "pear"));
		String url = base.substring(0, base.length() - 1);
		// Logged on, the activation fails with the operation's exit code (300, seen as 300 & 0xFF); a wrong password gets the logon's (200).
		assertEquals(300 & 0xFF, tool("-serviceUrl", url, "-user", "admin", "-passwordkeyfile", key, "-passwordfile", pwd, "-op", "activate", "-app", "NoSuchApp"));
		assertEquals(200, tool("-serviceUrl", url, "-user", "admin", "-passwordkeyfile", key, "-passwordfile", bad, "-op", "activate", "-app", "NoSuchApp"));
	}
}
