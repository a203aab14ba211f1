/*
 * Runs MyDataSetsDataSource against a new BiServer for each test and checks the result through its
 * content store. The first test runs main twice over HTTP and checks the stored connection string,
 * signon and consumers, and that the second run replaces the data source. The second test calls
 * parse, connect, quickLogon and createDataSource in that order with anonymous access off, and
 * expects the fault with nothing stored.
 */
package com.ibm.norbevia.lobdata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.apache.axis.AxisFault;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.DataSourceConnection;
import com.norbevia.developer.schemas.bibus._3.DataSourceSignon;
import com.norbevia.developer.schemas.bibus._3.PropEnum;

import stubs.bibus.BiServer;

/** Creates the My Data Sets data source in the BI server stand-in's content store. */
class MyDataSetsDataSourceTest {
	private static final String URL = "http://localhost/bi-stand-in/lobdata/p2pd/servlet/dispatch";
	/**
	 * DS is the data source, and CONN is its connection of the same name; the signon is queried as
	 * a child of CONN.
	 */
	private static final String DS = "CAMID(\":\")/dataSource[@name='MyDataSetsRepository']";
	private static final String CONN = DS + "/dataSourceConnection[@name='MyDataSetsRepository']";
	private BiServer server;

	@BeforeEach
	void start() {
		// A new server per test means each test starts with an empty content store, which the zero
		// count in refusedLogonGetsTheFault relies on.
		server = BiServer.start(URL);
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	private BaseClass[] query(String path, PropEnum... props) throws Exception {
		return server.contentStore().query(path, null, props, null);
	}

	@Test
	void createsTheDataSourceAndReplacesItOnASecondRun() throws Exception {
		// this one goes over HTTP, to the server listening on a free port
		server.setAnonymousAccess(true);
		// Anonymous access is switched on first so the tool's logon is accepted, and listen(0)
		// gives the HTTP root that the dispatch path is appended to.
		String url = server.listen(0) + "p2pd/servlet/dispatch";
		// The password contains '<' so the test can check it is stored escaped as &lt; inside the
		// credential XML.
		String[] args = {"-uri", url, "-port", "50000", "-u", "db2admin", "-p", "a<b"};
		MyDataSetsDataSource.main(args);
		DataSourceConnection conn = (DataSourceConnection) query(CONN, PropEnum.connectionString)[0];
		// The -port value must appear in the JDBC URL of the connection string.
		assertTrue(conn.getConnectionString().getValue().contains("jdbc:db2://localhost:50000/NorbeviaDS"));
		DataSourceSignon signon = (DataSourceSignon) query(CONN + "/dataSourceSignon", PropEnum.credentials, PropEnum.consumers)[0];
		assertEquals("<credential><username>db2admin</username><password>a&lt;b</password></credential>",
				signon.getCredentials().getValue());
		assertEquals("CAMID(\"::Everyone\")", signon.getConsumers().getValue()[0].getSearchPath().getValue());

		// the second run replaces the data source (updateAction replace) instead of failing
		String firstId = query(DS, PropEnum.storeID)[0].getStoreID().getValue().get_value();
		MyDataSetsDataSource.main(args);
		assertEquals(1, query(DS).length);
		assertEquals(1, query(CONN + "/dataSourceSignon").length);
		assertTrue(!firstId.equals(query(DS, PropEnum.storeID)[0].getStoreID().getValue().get_value()));
	}

	@Test
	void refusedLogonGetsTheFault() throws Exception {
		// anonymous access is off: the quick logon as the anonymous user is refused at the first call
		MyDataSetsDataSource run = new MyDataSetsDataSource();
		run.parse(new String[] {"-uri", URL, "-port", "50000", "-u", "db2admin", "-p", "secret"});
		run.connect();
		run.quickLogon();
		// The connection string is passed as it stands; the test only needs the refused logon's
		// fault.
		AxisFault f = assertThrows(AxisFault.class, () -> run.createDataSource("^User ID:^?Password:;LOCAL;JDBC"));
		assertTrue(f.getFaultString().contains("log on"));
		// "//dataSource" searches the whole store, so no data source of any name may exist after
		// the fault.
		assertEquals(0, query("//dataSource").length);
	}
}
