/*
 * Checks that the service turns a data source name into an IDataSource. It does so by reading the
 * connection and signon from the BI server's content store, decrypting the signon, parsing the
 * connection string and logging on to the OLAP server. It also checks that a later lookup in the
 * same session is answered from a cache. Each test gets fresh servers from start: an OLAP REST
 * server on a free port, and a BI server at the configured internalDispatcher that holds one data
 * source, Planning, with one connection, PlanningConn, pointing at that port. Headers carry the
 * passport of an admin logon, and lookup passes no connection info, so the service must pick the
 * connection and credentials itself.
 */
package com.ibm.norbevia.athena.qls.bi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.norbevia.athena.qls.bi.cm.CMUtils;
import com.ibm.norbevia.athena.qls.bi.cm.QLSBIDatasourceQueryResult;
import com.ibm.norbevia.athena.qls.bi.cm.TM1ConnectionStringParser;
import com.ibm.norbevia.athena.qls.bi.exception.AmbiguousConnectionException;
import com.ibm.norbevia.athena.qls.bi.exception.InvalidCredentialsException;
import com.ibm.norbevia.athena.qls.bi.exception.LogonFailureException;
import com.ibm.norbevia.athena.qls.bi.exception.QLSBIRuntimeException;
import com.ibm.norbevia.athena.qls.bi.security.Credentials;
import com.ibm.norbevia.aurora.api.QLSAPI;
import com.ibm.norbevia.aurora.api.model.IConnectionSpec;
import com.ibm.norbevia.aurora.api.model.IDataSource;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.developer.schemas.bibus._3.AnyTypeProp;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.ContentManagerService_PortType;
import com.norbevia.developer.schemas.bibus._3.ContentManagerService_ServiceLocator;
import com.norbevia.developer.schemas.bibus._3.DataSource;
import com.norbevia.developer.schemas.bibus._3.DataSourceConnection;
import com.norbevia.developer.schemas.bibus._3.DataSourceCredential;
import com.norbevia.developer.schemas.bibus._3.DataSourceSignon;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.StringProp;
import com.norbevia.developer.schemas.bibus._3.TokenProp;
import com.norbevia.developer.schemas.bibus._3.XmlEncodedXML;
import com.norbevia.pogo.pdk.BIBusEnvelope;

import java.net.URL;
import java.nio.file.Path;
import java.util.Properties;

import org.apache.axis.client.Stub;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.bibus.BiServer;
import stubs.olap.OlapRestServer;

/**
 * QLSBIService in its example host resolves data sources from the BI server stand-in's content
 * store (through the content manager cache service at the install's internalDispatcher) and tests
 * them against the OLAP REST stand-in.
 */
class QLSBIServiceTest {
	/**
	 * Namespace of the biBusHeader SOAP header element, needed to pick that header out of the
	 * logon response.
	 */
	private static final String NS = "http://developer.norbevia.com/schemas/bibus/3/";
	/**
	 * Search path of the data source added in start; CONN extends it to reach the connection,
	 * under which addSignon stores the signon.
	 */
	private static final String DS = "CAMID(\":\")/dataSource[@name='Planning']";
	private static final String CONN = DS + "/dataSourceConnection[@name='PlanningConn']";

	private OlapRestServer olap;
	private BiServer bi;
	private ExampleQLSHost host;
	private String dispatcher;
	private String passport;

	@BeforeEach
	void start(@TempDir Path tmp) throws Exception {
		// Port 0 lets the server take a free port, read back by getPort for the connection string;
		// the tests sign on as olapuser with secret to succeed and with wrong to be refused.
		olap = new OlapRestServer(0, tmp.toFile(), "olapuser", "secret", "basic", "LDAP", "Planning");
		olap.start();
		// The BI server listens at the dispatcher URL from the configuration, which is also where
		// the content manager client below and the host's service reach it, so all of them see the
		// same store.
		dispatcher = CCLConfigurationFactory.getInstance().getValue("internalDispatcher", false);
		bi = BiServer.start(dispatcher);
		// The logon below uses this account, and its namespace and user also make up the CAMID
		// under which persisted credentials are looked for.
		bi.addAccount("LDAP", "admin", "apple");
		Properties props = new Properties();
		props.setProperty(QLSAPI.PROPKEY_TEMP_DIR, tmp.toString());
		host = new ExampleQLSHost(props);

		DataSource ds = new DataSource();
		ds.setDefaultName(new TokenProp("Planning"));
		// The data source has to exist before its connection can be added under the DS path.
		bi.contentStore().add("CAMID(\":\")", null, new BaseClass[] {ds}, null);
		DataSourceConnection conn = new DataSourceConnection();
		conn.setDefaultName(new TokenProp("PlanningConn"));
		// The admin host and the server name given here come back as ADMINHOST and SERVERNAME in
		// the connection spec.
		conn.setConnectionString(new StringProp("TM1AdminHost=localhost:" + olap.getPort() + ";TM1ServerName=Planning"));
		bi.contentStore().add(DS, null, new BaseClass[] {conn}, null);

		ContentManagerService_PortType cm = new ContentManagerService_ServiceLocator().getcontentManagerService(new URL(dispatcher));
		// Logging on to the content manager yields the passport that every header built by header
		// carries.
		cm.logon(new XmlEncodedXML("<credential><namespace>LDAP</namespace><username>admin</username><password>apple</password></credential>"), null);
		// The passport id is read from the biBusHeader that the Axis stub kept from the logon
		// response, found by namespace NS and element name.
		passport = ((BiBusHeader) ((Stub) cm).getResponseHeader(NS, "biBusHeader").getObjectValue()).getCAM().getCAMPassport().getId();
	}

	/** The header of a request of the logged-on client, in a locale (a session per passport and locales). */
	private BiBusHeader header(String locale) throws Exception {
		// A fresh envelope per call holds only the passport and the locales, so every header built
		// here is for the same logged-on user.
		BIBusEnvelope client = new BIBusEnvelope();
		client.createCamPassportElement(passport);
		client.setUserPreference(CMUtils.CM_USERPREFVAR_CONTENTLOCALE, locale);
		client.setUserPreference(CMUtils.CM_USERPREFVAR_PRODUCTLOCALE, locale);
		return CMUtils.buildBiBusHeader(client);
	}

	private QLSBIDatasourceQueryResult lookup(BiBusHeader header) throws Exception {
		// A null connection info leaves the choice of connection and credentials to the objects in
		// the store.
		return host.service.getIDataSource("Planning", header, host.session(header), null);
	}

	@AfterEach
	void stop() throws Exception {
		// Shutdown runs in the reverse order of start.
		host.close();
		bi.stop();
		olap.stop();
	}

	private void addSignon(String user, String password) throws Exception {
		DataSourceSignon signon = new DataSourceSignon();
		signon.setDefaultName(new TokenProp("PlanningSignon"));
		// The service's own crypto encrypts the credentials, so the stored signon is in the form
		// the service decrypts when it reads it back.
		signon.setCredentials(new AnyTypeProp(host.service.getCrypto().encryptCredentials(new Credentials(user, password, null))));
		bi.contentStore().add(CONN, null, new BaseClass[] {signon}, null);
	}

	@Test
	void resolvesConnectionAndSignonThenServesTheSessionsCache() throws Exception {
		// Stores the credentials that the OLAP server accepts.
		addSignon("olapuser", "secret");
		BiBusHeader header = header("en-US");
		QLSBIDatasourceQueryResult first = lookup(header);
		IDataSource ds = first.getDatasource();
		IConnectionSpec spec = ds.getConnectionSpec();
		assertEquals("Planning", ds.getName());
		assertEquals("localhost:" + olap.getPort(), spec.getParameterStringValue(TM1ConnectionStringParser.ADMINHOST));
		assertEquals("Planning", spec.getParameterStringValue(TM1ConnectionStringParser.SERVERNAME));
		assertEquals("olapuser", spec.getParameterStringValue("user"));
		assertEquals("secret", spec.getParameterStringValue("password"));
		// The caller's passport is passed on in the connection spec alongside the stored
		// credentials.
		assertEquals(passport, spec.getParameterStringValue("passport"));
		assertNotNull(first.getBiBusEnvelope());

		// once the data source is gone from the store, the session still has it
		DataSource gone = new DataSource();
		// Only the search path is set, which is enough to name the object to delete.
		gone.setSearchPath(new StringProp(DS));
		bi.contentStore().delete(new BaseClass[] {gone}, null);
		QLSBIDatasourceQueryResult second = lookup(header);
		// Getting the very same instance shows that the second lookup was answered from the
		// session rather than rebuilt, and the cached answer comes without an envelope.
		assertSame(ds, second.getDatasource());
		assertNull(second.getBiBusEnvelope());
	}

	@Test
	void connectionInfoChoosesTheConnectionAndKeepsItsCredentials() throws Exception {
		DataSourceConnection other = new DataSourceConnection();
		other.setDefaultName(new TokenProp("Other"));
		other.setConnectionString(new StringProp("TM1AdminHost=localhost:1;TM1ServerName=Other"));
		// With a second connection under the data source and no connection info, the service
		// cannot choose one.
		bi.contentStore().add(DS, null, new BaseClass[] {other}, null);
		assertThrows(AmbiguousConnectionException.class, () -> lookup(header("en-US")));

		// The info names CONN to settle the ambiguity and supplies the credentials; persist='true'
		// asks that they be saved for the user.
		String info = "<dataSourceConnectionInfo persist='true'><dataSourceConnection>" + CONN
				+ "</dataSourceConnection><username>olapuser</username><password>secret</password></dataSourceConnectionInfo>";
		// A different locale gives a session other than the one used by the en-US lookup above.
		BiBusHeader header = header("fr-FR");
		IConnectionSpec spec = host.service.getIDataSource("Planning", header, host.session(header), info).getDatasource().getConnectionSpec();
		assertEquals("Planning", spec.getParameterStringValue(TM1ConnectionStringParser.SERVERNAME));
		assertEquals("secret", spec.getParameterStringValue("password"));
		// persisted as the user's own credential for that connection
		BaseClass[] own = bi.contentStore().query("CAMID(\"LDAP:u:admin\")/dataSourceCredential", null,
				new PropEnum[] {PropEnum.dataSourceName, PropEnum.dataSourceConnectionName, PropEnum.credentials}, null);
		assertEquals(1, own.length);
		assertEquals("Planning", ((DataSourceCredential) own[0]).getDataSourceName().getValue());
		assertEquals("PlanningConn", ((DataSourceCredential) own[0]).getDataSourceConnectionName().getValue());
		// The stored credentials keep the user name as XML text.
		assertTrue(((DataSourceCredential) own[0]).getCredentials().getValue().contains("<username>olapuser</username>"));
	}

	@Test
	void refusedConnectionInfoCredentialsAreNotPersisted() throws Exception {
		// No connection is named here, which still works since the store has only PlanningConn;
		// the password is one the OLAP server refuses.
		String info = "<dataSourceConnectionInfo persist='true'><username>olapuser</username><password>wrong</password></dataSourceConnectionInfo>";
		BiBusHeader header = header("en-US");
		assertThrows(InvalidCredentialsException.class, () -> host.service.getIDataSource("Planning", header, host.session(header), info));
		// The refused credentials leave the account without any stored credential.
		assertEquals(0, bi.contentStore().query("CAMID(\"LDAP:u:admin\")/dataSourceCredential", null, new PropEnum[] {PropEnum.credentials}, null).length);
	}

	@Test
	void parsesAnOlapConnectionString() {
		// CAMNamespace is accepted among the entries, and a null password in the credentials ends
		// up as an absent parameter.
		IConnectionSpec spec = new TM1ConnectionStringParser().parseConnectionString(
				"TM1AdminHost=olap1;TM1ServerName=Sales;CAMNamespace=LDAP", new Credentials("u", null, null));
		// The provider type is set by the parser, not read from the string.
		assertEquals("tm1", spec.getParameterStringValue("providerType"));
		assertEquals("olap1", spec.getParameterStringValue(TM1ConnectionStringParser.ADMINHOST));
		assertEquals("Sales", spec.getParameterStringValue(TM1ConnectionStringParser.SERVERNAME));
		assertEquals("u", spec.getParameterStringValue("user"));
		assertFalse(spec.containsParameter("password"));

		QLSBIRuntimeException e = assertThrows(QLSBIRuntimeException.class, () -> new TM1ConnectionStringParser()
				.parseConnectionString("TM1AdminHost=olap1;", new Credentials("u", "p", null)));
		// A missing server name entry is reported by its name, quoting the whole string.
		assertEquals("The connection string \"TM1AdminHost=olap1;\" has no \"TM1ServerName=\" entry.", e.getMessage());
		e = assertThrows(QLSBIRuntimeException.class, () -> new TM1ConnectionStringParser()
				.parseConnectionString("TM1ServerName=Sales;TM1AdminHost=olap1", new Credentials("u", "p", null)));
		// The same two entries, in the other order and without a trailing separator, are rejected
		// as a whole rather than as a missing entry.
		assertEquals("The connection string \"TM1ServerName=Sales;TM1AdminHost=olap1\" is not valid.", e.getMessage());
	}

	@Test
	void badOrMissingCredentialsRaiseInvalidCredentials() throws Exception {
		// a connection without a signon
		InvalidCredentialsException e = assertThrows(InvalidCredentialsException.class, () -> lookup(header("en-US")));
		assertEquals(LogonFailureException.subCodeEnum.INVALID_CREDENTIALS, e.getSubCode());

		// a signon that the OLAP server refuses, in a new session
		addSignon("olapuser", "wrong");
		// The de-DE header leads to a session other than the en-US one used just before.
		e = assertThrows(InvalidCredentialsException.class, () -> lookup(header("de-DE")));
		assertEquals("The logon to the connection \"PlanningConn\" of the data source \"Planning\" failed.", e.getMessage());
		assertEquals("The user ID or password is not valid.", e.getFaultSubString());
		// The recovery info has to contain the code checked here, and its full text is the
		// assertion's failure message.
		assertTrue(e.getRecoveryInfo().contains("CQE-803"), e.getRecoveryInfo());
	}
}
