package com.ibm.bi.platform.moser.rs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.bibus.BiServer;

/**
 * The members of a module's item (GET /v1/modules/<id>/members) in the web application in an
 * embedded Jetty: the members query goes to the dataset service of a BI server stand-in (x-ca-endpoint)
 * that holds the module's table ORDERS.
 */
class MoserMembersApiTest {

	private static MoserWebApp app;
	private static BiServer bi;

	@BeforeAll
	static void start() throws Exception {
		// The module is stored on files and posted before the BI server exists. The endpoint is
		// set only once that server listens.
		app = new MoserWebApp(null, "toFile");
		bi = new BiServer();
		// The data mixes case ("East", "east coast") so that contains matching and ordering can be
		// checked.
		bi.addPlatformRoutes().put("shop", "ORDERS", "ID,REGION\n1,West\n2,East\n3,West\n4,North\n5,east coast\n");
		call("POST", "/modules", "{\"identifier\":\"shop\",\"label\":\"Shop\",\"version\":\"11.1\",\"querySubject\":[{\"identifier\":\"ORDERS\","
				+ "\"label\":\"Orders\",\"item\":[{\"queryItem\":{\"identifier\":\"ID\",\"label\":\"Id\",\"expression\":\"ID\"}},"
				+ "{\"queryItem\":{\"identifier\":\"REGION\",\"label\":\"Region\",\"expression\":\"REGION\"}}]}]}");
		app.endpoint = bi.listen(0);
	}

	@AfterAll
	static void stop() throws Exception {
		app.stop();
		bi.stop();
	}

	static String call(String method, String path, String body) throws Exception {
		Object[] r = app.call(method, path, "application/json", body);
		return r[0] + " " + r[1];
	}

	static String members(String query) throws Exception {
		// Each {"t":[{"d":…,"u":…}]} member is reduced to its d value, which keeps the expected
		// strings short.
		return call("GET", "/modules/" + query, null).replaceAll("\\{\"t\":\\[\\{\"d\":\"([^\"]*)\",\"u\":\"[^\"]*\"}]}", "$1");
	}

	@Test
	void getsTheFacetValuesOfAnItem() throws Exception {
		// The expected order is case-insensitive: East, east coast, North, West.
		assertEquals("200 {\"dataItems\":[{\"id\":\"id_members\",\"items\":[East,east coast,North,West]}]}",
				members("shop/members?type=module&itemID=ORDERS.REGION"));
		// contains=EAST matches "East" and "east coast" regardless of case. offset=1 then skips
		// East, and limit=1 keeps only "east coast".
		assertEquals("200 {\"dataItems\":[{\"id\":\"id_members\",\"items\":[east coast]}]}",
				members("shop/members?type=module&itemID=ORDERS.REGION&contains=EAST&offset=1&limit=1"));
	}

	/** A module not found is the provider's 400. */
	@Test
	void aMissingModuleIsRefused() throws Exception {
		assertEquals("400 {\"msg\":\"MSR-MEM-0002 Invalid module\",\"errorCode\":\"MSR-MEM-0002\"}", call("GET", "/modules/none/members?type=module&itemID=ORDERS.REGION", null));
	}
}
