package com.ibm.bi.platform.moser.rs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.bi.platform.datasetutils.parquet.DatasetParquetReaderBuilder;
import com.ibm.bi.platform.datasetutils.utils.ReadableRecord;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.norbevia.developer.schemas.bibus._3.AddOptions;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.ContentManagerService_ServiceLocator;
import com.norbevia.developer.schemas.bibus._3.SearchPathSingleObject;
import com.norbevia.developer.schemas.bibus._3.SecuredFunction;
import com.norbevia.developer.schemas.bibus._3.TokenProp;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.apache.parquet.hadoop.ParquetReader;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.bibus.BiServer;

/**
 * An uploaded file appended to in the web application (embedded Jetty, as in MoserRestApiTest),
 * with modules and the file's Parquet data kept in the content manager of a BI server stand-in.
 */
class MoserFilesAppendApiTest {

	private static MoserWebApp app;
	private static BiServer bi;
	private static String endpoint;

	@BeforeAll
	static void start() throws Exception {
		bi = new BiServer();
		// Anonymous access lets requests through with no logon.
		bi.setAnonymousAccess(true);
		bi.addPlatformRoutes();
		SecuredFunction upload = new SecuredFunction();
		upload.setDefaultName(new TokenProp("canUploadFiles"));
		// The upload endpoints require canUploadFiles. Without it they answer 403, as
		// MoserRestApiTest shows.
		bi.contentStore().add("/capability", null, new BaseClass[] {upload}, null);
		endpoint = bi.listen(0);

		// With toCM, modules and the Parquet output are stored in the content manager at the
		// endpoint.
		app = new MoserWebApp(endpoint, "toCM");
	}

	@AfterAll
	static void stop() throws Exception {
		app.stop();
		bi.stop();
	}

	/**
	 * A wrong status fails with the response body as the message. Otherwise the body is returned.
	 */
	static String ok(int status, Object[] r) {
		assertEquals(status, r[0], (String) r[1]);
		return (String) r[1];
	}

	/** The id of an object's first item of a type, from the content manager. */
	static String item(String id, String type) throws Exception {
		try (InputStream in = new URL(endpoint + "bi/v1/objects/" + id + "/items?types=" + type).openStream()) {
			// Only the first item of the type is used. An empty list makes get(0) throw.
			return (String) ((JSONObject) ((JSONArray) JSONObject.parse(in).get("data")).get(0)).get("id");
		}
	}

	@Test
	void uploadsACsvFileAndAppendsToIt() throws Exception {
		String module = ok(200, app.send("POST", "/files?filename=sales.csv", "ID,AMOUNT\n1,10\n2,20\n"));
		// The first "id" in the body is taken, and (?s) lets .* cross line breaks. If no id is
		// present, the whole body comes back unchanged.
		String id = module.replaceAll("(?s).*?\"id\":\"([^\"]*)\".*", "$1");
		assertTrue(module.contains("\"href\":\"/base_modules/" + id + "\""), module);
		ok(200, app.send("PUT", "/files/append/" + id + "?filename=sales.csv", "ID,AMOUNT\n3,30\n"));
		assertTrue(ok(200, app.call("GET", "/base_modules/" + id, null, null)).contains("\"identifier\":\"AMOUNT\""));
		// the stored Parquet output of its report version: the old rows, then the new
		Path parquet = Files.createTempFile("sales", ".parquet");
		// The output is reached in two hops: the module's first reportVersion, then that version's
		// first output.
		try (InputStream in = new URL(endpoint + "bi/v1/objects/" + item(item(id, "reportVersion"), "output") + "/data").openStream()) {
			Files.copy(in, parquet, StandardCopyOption.REPLACE_EXISTING);
		}
		List<Long> rows = new ArrayList<>();
		try (ParquetReader<ReadableRecord> reader = new DatasetParquetReaderBuilder(new org.apache.hadoop.fs.Path(parquet.toString())).build()) {
			for (ReadableRecord r = reader.read(); r != null; r = reader.read()) {
				// Each row is packed into ID*100+AMOUNT, so row (1,10) gives 110. One list then
				// checks both columns and the row order. This works only while AMOUNT stays below
				// 100.
				rows.add(r.getLong(1) * 100 + r.getLong(2));
			}
		}
		assertEquals(List.of(110L, 220L, 330L), rows);
		// rows without a column of the dataset are refused
		assertTrue(ok(400, app.send("PUT", "/files/append/" + id + "?filename=sales.csv", "ID\n4\n")).contains("MSR-UPL-0022 Missing column: AMOUNT"));
	}

	/**
	 * The members of an uploaded file's item, with the web application's own BI server stand-in (/bi) as
	 * the platform: the dataset service reads the file's Parquet output there.
	 */
	@Test
	void listsTheMembersOfAnUploadedFilesItem() throws Exception {
		// app.base ends in "v1". Cutting that off leaves the web application's root, where its own
		// /bi is served.
		String root = app.base.substring(0, app.base.length() - "v1".length());
		SecuredFunction upload = new SecuredFunction();
		upload.setDefaultName(new TokenProp("canUploadFiles"));
		// The capability is granted in the web application's own content manager, because that
		// becomes the platform below.
		new ContentManagerService_ServiceLocator().getcontentManagerService(new URL(root + "bi/servlet/dispatch"))
				.add(new SearchPathSingleObject("/capability"), new BaseClass[] {upload}, new AddOptions());
		// app.endpoint is static and shared with the other tests, so the finally block puts the
		// first server's address back.
		app.endpoint = root;
		try {
			String module = ok(200, app.send("POST", "/files?filename=regions.csv", "REGION,UNITS\nWest,1\nEast,2\nWest,3\n"));
			String id = module.replaceAll("(?s).*?\"id\":\"([^\"]*)\".*", "$1");
			String members = ok(200, app.call("GET", "/modules/" + id + "/members?type=dataset&itemID=regions_csv.REGION", null, null));
			// East and West must appear, while the UNITS value "1" must not. That shows the
			// members come from REGION alone.
			assertTrue(members.contains("\"d\":\"East\"") && members.contains("\"d\":\"West\"") && !members.contains("\"d\":\"1\""), members);
		} finally {
			app.endpoint = endpoint;
		}
	}
}
