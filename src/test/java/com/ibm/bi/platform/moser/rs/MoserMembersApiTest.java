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
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.bibus.BiServer;
import stubs.bibus.DatasetDataRoute;

/**
 * The members of a module's item (GET /v1/modules/<id>/members) in the web application in an
 * embedded Jetty: the members query goes to the dataset service of a BI server stand-in (x-ca-endpoint)
 * that holds the module's table ORDERS.
 */
class MoserMembersApiTest {

	private static Server server;
	private static BiServer bi;
	private static String base;
	private static String endpoint;

	@BeforeAll
	static void start() throws Exception {
		Path dir = Files.createTempDirectory("members");
		System.setProperty("wlp.install.dir", "002_com/install/wlp/");
		MoserConfig config = MoserConfig.getInstance();
		config.setMoserOutputDirectory(dir.resolve("modules").toString());
		config.setBaseModulesDirectory(dir.resolve("baseModules").toString());
		config.setTempDirectory(dir.resolve("temp").toString() + File.separator);
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("localhost");
		connector.setPort(0);
		server.addConnector(connector);
		WebAppContext app = new WebAppContext("src/main/webapp", "/");
		app.setParentLoaderPriority(true);
		server.setHandler(app);
		server.start();
		base = "http://localhost:" + connector.getLocalPort() + "/v1";
		bi = new BiServer();
		DatasetDataRoute.addTo(bi).put("shop", "ORDERS", "ID,REGION\n1,West\n2,East\n3,West\n4,North\n5,east coast\n");
		call("POST", "/version", "{\"storageType\":\"toFile\"}");
		call("POST", "/modules", "{\"identifier\":\"shop\",\"label\":\"Shop\",\"version\":\"11.1\",\"querySubject\":[{\"identifier\":\"ORDERS\","
				+ "\"label\":\"Orders\",\"item\":[{\"queryItem\":{\"identifier\":\"ID\",\"label\":\"Id\",\"expression\":\"ID\"}},"
				+ "{\"queryItem\":{\"identifier\":\"REGION\",\"label\":\"Region\",\"expression\":\"REGION\"}}]}]}");
		endpoint = bi.listen(0);
	}

	@AfterAll
	static void stop() throws Exception {
		server.stop();
		bi.stop();
	}

	static String call(String method, String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		c.setRequestMethod(method);
		c.setRequestProperty("Accept", "application/json");
		if (endpoint != null) {
			c.setRequestProperty("x-ca-endpoint", endpoint);
		}
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		int status = c.getResponseCode();
		InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
		return status + " " + (in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
	}

	static String members(String query) throws Exception {
		return call("GET", "/modules/" + query, null).replaceAll("\\{\"t\":\\[\\{\"d\":\"([^\"]*)\",\"u\":\"[^\"]*\"}]}", "$1");
	}

	@Test
	void getsTheFacetValuesOfAnItem() throws Exception {
		assertEquals("200 {\"dataItems\":[{\"id\":\"id_members\",\"items\":[East,east coast,North,West]}]}",
				members("shop/members?type=module&itemID=ORDERS.REGION"));
		assertEquals("200 {\"dataItems\":[{\"id\":\"id_members\",\"items\":[east coast]}]}",
				members("shop/members?type=module&itemID=ORDERS.REGION&contains=EAST&offset=1&limit=1"));
	}

	/** A module not found is the provider's 400 (it was a 500 from a NullPointerException). */
	@Test
	void aMissingModuleIsRefused() throws Exception {
		assertEquals("400 {\"msg\":\"MSR-MEM-0002 Invalid module\",\"errorCode\":\"MSR-MEM-0002\"}", call("GET", "/modules/none/members?type=module&itemID=ORDERS.REGION", null));
	}
}
