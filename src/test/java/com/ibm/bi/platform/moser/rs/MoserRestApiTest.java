/*
 * Sends REST calls to the web application running in an embedded Jetty, through one MoserWebApp
 * shared by every test and stopped after all of them. app.call returns an array with the status at
 * index 0 and the body at index 1. Modules are posted under a different identifier in each test,
 * since they all go to the one running application. The upload tests point app.endpoint at a BI
 * server started for that test, which either grants or withholds canUploadFiles, and reset it to
 * null afterwards.
 */
package com.ibm.bi.platform.moser.rs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.SecuredFunction;
import com.norbevia.developer.schemas.bibus._3.TokenProp;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.bibus.BiServer;

/**
 * The modelling service's REST API (MoserApplication at /v1, web.xml) in the web application, in an
 * embedded Jetty on a free port as mvn jetty:run serves it; modules are kept on files in a temp folder.
 */
class MoserRestApiTest {

	private static MoserWebApp app;

	@BeforeAll
	static void start() throws Exception {
		app = new MoserWebApp(null, "toFile");
	}

	@AfterAll
	static void stop() throws Exception {
		app.stop();
	}

	@Test
	void getsTheVersion() throws Exception {
		Object[] r = app.call("GET", "/version", null, null);
		assertEquals(200, r[0], (String) r[1]);
		assertTrue(((String) r[1]).contains("component"), (String) r[1]);
	}

	/**
	 * The id and label are spliced into the JSON unescaped, so they must not contain quotes or
	 * backslashes.
	 */
	static String module(String id, String label) {
		return "{\"identifier\":\"" + id + "\",\"label\":\"" + label + "\",\"version\":\"11.1\","
				+ "\"querySubject\":[{\"identifier\":\"Orders\",\"label\":\"Orders\"}]}";
	}

	/**
	 * Checks the status, with the body as the failure message, and returns the response unchanged
	 * so callers can read its body.
	 */
	static Object[] ok(int status, Object[] r) {
		assertEquals(status, r[0], (String) r[1]);
		return r;
	}

	@Test
	void createsGetsUpdatesAndDeletesAModule() throws Exception {
		// The steps depend on their order. Both PUTs answer 204, and the searchPath lookup shows
		// Sales 3, so the metadata PUT replaced the module's label.
		ok(200, app.call("POST", "/modules", "application/json", module("sales", "Sales")));
		assertTrue(((String) ok(200, app.call("GET", "/modules", null, null))[1]).contains("\"id\":\"sales\""));
		assertTrue(((String) ok(200, app.call("GET", "/modules/sales", null, null))[1]).contains("\"label\":\"Sales\""));
		ok(204, app.call("PUT", "/modules/sales", "application/json", module("sales", "Sales 2")));
		assertTrue(((String) ok(200, app.call("GET", "/modules/sales/metadata", null, null))[1]).contains("\"label\":\"Orders\""));
		ok(204, app.call("PUT", "/modules/sales/metadata", "application/json", module("sales", "Sales 3")));
		assertTrue(((String) ok(200, app.call("GET", "/modules/searchPath?searchPath=sales", null, null))[1]).contains("\"label\":\"Sales 3\""));
		ok(204, app.call("DELETE", "/modules/sales", null, null));
		ok(404, app.call("GET", "/modules/sales", null, null));
	}

	@Test
	void getsAModuleByUrl() throws Exception {
		ok(200, app.call("POST", "/modules", "application/json", module("stock", "Stock")));
		// The moduleUrl parameter is built from app.base, so it points back at this same
		// application's module route.
		String text = (String) ok(200, app.call("GET", "?moduleUrl=" + app.base + "/modules/stock", null, null))[1];
		assertTrue(text.contains("\"label\":\"Stock\""), text);
	}

	@Test
	void getsATaskStatusAndCancelsOne() throws Exception {
		ok(200, app.call("POST", "/modules", "application/json", module("counted", "Counted")));
		String task = (String) ok(202, app.call("POST", "/modules/counted/stats", "application/json", "{\"querySubjects\":[\"Orders\"]}"))[1];
		// The 202 body holds the taskID, which the regex extracts; (?s) lets .* match across line
		// breaks.
		String id = task.replaceAll("(?s).*\"taskID\":\"([^\"]*)\".*", "$1");
		String status = (String) ok(200, app.call("GET", "/tasks/" + id, null, null))[1];
		assertTrue(status.contains("\"taskID\":\"" + id + "\""), status);
		// the count asks the query service, which is not here: the task ends at once (reading its
		// finished status would drop it, so the test waits without reading, long enough on a busy machine)
		Thread.sleep(5000);
		// a finished task is no longer cancelable; once read, its status is gone
		assertEquals("{\"msg\":\"MSR-TASK-0003 Not cancelable\"}", ok(403, app.call("DELETE", "/tasks/" + id, null, null))[1]);
		// The order of these two reads matters. The first read of the finished task shows SUCCESS;
		// the second shows NOT_AVAILABLE because the first read dropped its status.
		assertTrue(((String) ok(200, app.call("GET", "/tasks/" + id, null, null))[1]).contains("\"state\":\"SUCCESS\""));
		assertTrue(((String) ok(200, app.call("GET", "/tasks/" + id, null, null))[1]).contains("\"state\":\"NOT_AVAILABLE\""));
		// an id no longer known counts as cancelled
		ok(204, app.call("DELETE", "/tasks/gone", null, null));
	}

	@Test
	void normalizesItemsOnAModule() throws Exception {
		// The physical module gives table ORDERS a primary key on ID, and the base module's ORDERS
		// subject refers to that table through ref.
		String physical = "{\"identifier\":\"p\",\"dataSource\":[{\"identifier\":\"ds\",\"table\":[{\"name\":\"ORDERS\","
				+ "\"primaryKey\":[{\"keyedColumn\":[\"ID\"]}]}]}]}";
		String base = "{\"identifier\":\"b\",\"querySubject\":[{\"identifier\":\"ORDERS\",\"ref\":[\"ORDERS\"],\"item\":["
				+ "{\"queryItem\":{\"identifier\":\"ID\",\"label\":\"Id\",\"expression\":\"ID\"}},"
				+ "{\"queryItem\":{\"identifier\":\"AMOUNT\",\"label\":\"Amount\",\"expression\":\"AMOUNT\"}}]}]}";
		String text = (String) ok(200, app.call("POST", "/transformations/itemNormalization", "application/json",
				"{\"data\":[{\"type\":\"module\",\"attributes\":{\"physicalDefinition\":" + physical + ",\"baseDefinition\":" + base + "}}]}"))[1];
		// The result must contain the name grp_4_PK_ID and the text primary key: Id, which uses
		// the item label Id.
		assertTrue(text.contains("grp_4_PK_ID"), text);
		assertTrue(text.contains("primary key: Id"), text);
	}

	@Test
	void aMissingModuleIsNotFound() throws Exception {
		Object[] r = app.call("GET", "/modules/nosuch", null, null);
		assertEquals(404, r[0], (String) r[1]);
		// The whole body is compared, so its wording, including the module id after the code, must
		// not change.
		assertEquals("{\"msg\":\"MSR-GEN-0039 Module not found: nosuch\"}", r[1]);
	}

	/**
	 * A BI server for the requests (x-ca-endpoint) whose user profile service
	 * (/bi/v1/users/~/capabilities) gives the anonymous user canUploadFiles once granted.
	 */
	static BiServer biServer(boolean grant) throws Exception {
		BiServer bi = new BiServer();
		bi.setAnonymousAccess(true);
		bi.addPlatformRoutes();
		if (grant) {
			SecuredFunction upload = new SecuredFunction();
			upload.setDefaultName(new TokenProp("canUploadFiles"));
			// The capability object is added to the content store only when grant is true.
			bi.contentStore().add("/capability", null, new BaseClass[] {upload}, null);
		}
		// From here on every app call goes to this server, until the caller sets endpoint back.
		app.endpoint = bi.listen(0);
		return bi;
	}

	@Test
	void uploadsAndRefreshesACsvFile() throws Exception {
		BiServer bi = biServer(false);
		try {
			// Without the grant, the upload is refused with 403 and MSR-CAPABILITY-0001 even
			// though the request carries no body.
			assertTrue(((String) ok(403, app.call("POST", "/files?filename=sales.csv", null, null))[1]).contains("MSR-CAPABILITY-0001"));
		} finally {
			bi.stop();
		}
		bi = biServer(true);
		try {
			String module = (String) ok(200, app.send("POST", "/files?filename=sales.csv", "ID,AMOUNT\n1,10\n2,20\n"))[1];
			assertTrue(module.contains("\"href\":\"/base_modules/sales.csv\""), module);
			// refreshed with a column more; one with a column fewer is refused
			ok(200, app.send("PUT", "/files/sales.csv?filename=sales.csv", "ID,AMOUNT,PRICE\n1,10,2.5\n"));
			assertTrue(((String) ok(200, app.call("GET", "/base_modules/sales.csv", null, null))[1]).contains("\"identifier\":\"PRICE\""));
			// A refresh may add columns. A file that lacks a column the dataset has (here PRICE,
			// added by the previous refresh) answers 400.
			assertTrue(((String) ok(400, app.send("PUT", "/files/sales.csv?filename=sales.csv", "ID,AMOUNT\n1,10\n"))[1]).contains("Missing column: PRICE"));
		} finally {
			// endpoint goes back to null, so later tests run with no BI server.
			app.endpoint = null;
			bi.stop();
		}
	}

	@Test
	void buildsABaseModuleFromAnUploadedFile() throws Exception {
		BiServer bi = biServer(true);
		try {
			// Uploads through the base module route; the module is then read, deleted with 204,
			// and afterwards answers 404.
			ok(200, app.call("POST", "/base_modules/files?filename=stock.csv", "text/csv", "ID,QTY\n1,5\n"));
			assertTrue(((String) ok(200, app.call("GET", "/base_modules/stock.csv", null, null))[1]).contains("\"identifier\":\"QTY\""));
			ok(204, app.call("DELETE", "/base_modules/stock.csv", null, null));
			ok(404, app.call("GET", "/base_modules/stock.csv", null, null));
		} finally {
			app.endpoint = null;
			bi.stop();
		}
	}
}
