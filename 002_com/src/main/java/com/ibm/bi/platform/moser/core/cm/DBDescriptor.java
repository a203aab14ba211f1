/*
 * Turns a named data source into one chosen connection and at most one signon, then uses them to
 * fetch schemas, tables or a physical module through a metadata provider. init() must run first:
 * it reads the data source JSON from the admin service, picks a connection with getConnection, and
 * picks a signon with processSignons. It then puts authentication data into the connection's
 * Properties (Kerberos credentials, an integrated-security crypto handle, user, password, OIDC or
 * API token) and builds connectionInformation. The fetch methods create a provider from that state
 * and collect non-fatal exceptions. On an invalid-credentials error they retry once with stored
 * user credentials.
 */
package com.ibm.bi.platform.moser.core.cm;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.exceptions.generic.ConnectionFaultException;
import com.ibm.bi.platform.moser.common.exceptions.metadata.EmptyOrInaccessibleSchemaException;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.provider.ProviderProperties;
import com.ibm.bi.platform.moser.common.provider.metadata.IMetadataProvider;
import com.ibm.bi.platform.moser.common.utils.MoserConnectionSpec;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.api.json.JSONApiError;
import com.ibm.bi.platform.moser.core.api.json.JSONApiResponse;
import com.ibm.bi.platform.moser.core.api.json.datasource.ModulesResponse;
import com.ibm.bi.platform.moser.core.api.json.datasource.SchemasData;
import com.ibm.bi.platform.moser.core.api.json.datasource.SchemasResponse;
import com.ibm.bi.platform.moser.core.api.json.datasource.TablesBody;
import com.ibm.bi.platform.moser.core.api.json.datasource.TablesResponse;
import com.ibm.bi.platform.moser.core.cm.kerberos.JCAMImpersonator;
import com.ibm.bi.platform.moser.core.ma.AmbiguousConnectionException;
import com.ibm.bi.platform.moser.core.ma.AmbiguousSignonException;
import com.ibm.bi.platform.moser.core.ma.LogonFailureException;
import com.ibm.bi.platform.moser.core.metadata.provider.jdbc.MoserMacroExpander;
import com.ibm.bi.platform.moser.core.metadata.provider.jdbc.MoserSSOIntegratedSecurityConnection;
import com.ibm.bi.platform.moser.core.metadata.provider.jdbc.kerberos.MoserKerberosJMDConnection;
import com.ibm.bi.platform.moser.core.provider.MetadataProviderFactory;
import com.ibm.bi.platform.moser.core.provider.jdbc.JDBCProviderProperties;
import com.ibm.bi.platform.moser.core.provider.jdbc.metadata.MoserJDBCImporter;
import com.ibm.bi.platform.moser.core.rest.service.AdminService;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.bi.platform.wkc.core.provider.jdbc.metadata.JDBCWKCMetadataProvider;
import com.ibm.norbevia.jdbc.adaptor.sqlexception.SQLNorbeviaInvalidLogonException;
import com.ibm.norbevia.jmd.exception.JMDConnectionException;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Holds all relevant data for a data source to provide the metadata model extraction.
 * 
 */
@XmlRootElement (name = "databases")
public class DBDescriptor
{

  private String databaseName;
  private Signon signon;
  private Connection connection;
  private JDBCProviderProperties connectionInformation;
  // Null until a second eligible connection turns up; then it holds the names of every eligible
  // connection, and init throws AmbiguousConnectionException.
  private ArrayList<String> multipleConnections;
  // Requested connection name; when no enabled connection matches it, getConnection replaces it
  // with the defaultName of the connection it falls back to.
  private String connectionName = null;
  private RequestEnvironment runtime;
  private String signonName = null;
  // Set only by the five-argument constructor; with the two-argument one it stays null, and init
  // skips setConnectionSpec.
  private MoserConnectionSpec connectionSpec;
  // Passed only to the JDBCWKCMetadataProvider calls.
  private Map<String, String> vendor;
  private static final String BACKSLASH = "\\";
  private static final String ATCHAR = "@";

  public static final String STRING_USER = "user";
  public static final String STRING_SYSTEM = "system";
  private static final String STRING_DISABLED = "disabled";
  private static final String SEP = ".";

  public enum STATUS
  { OK, ERROR_READING_CONNECTION_STRING, NO_CONNECTION, MULTIPLE_CONNECTIONS, NON_JDBC_CONNECTION, NO_SIGNON, MULTIPLE_SIGNONS };

  // databaseName is trimmed, but MoserConnectionSpec receives ds as given.
  public DBDescriptor(String ds, String connection, String signon, Map<String, String> ven, RequestEnvironment runtime)
  {
    this.databaseName = ds.trim();
    this.connectionName = connection;
    this.signonName = signon;
    this.vendor = ven;
    this.runtime = runtime;
    this.connectionSpec = new MoserConnectionSpec(ds, connection, signon);
  }

  // Without connection or signon names, init selects both by its default rules.
  public DBDescriptor(String ds, RequestEnvironment runtime)
  {
    this.databaseName = ds.trim();
    this.runtime = runtime;
  }

  /**
   * Initializes the various pieces describing the database.
   */
  public DBDescriptor.STATUS init()
  {
    DBDescriptor.STATUS status = DBDescriptor.STATUS.OK;
    AdminDatabaseService service = this.runtime.getAdminDatabaseService();
    // A null data source ends init with ERROR_READING_CONNECTION_STRING before anything else is
    // set.
    JSONObject ds = service.buildDatasource(this.databaseName);
    if (ds == null)
      return DBDescriptor.STATUS.ERROR_READING_CONNECTION_STRING;

    JSONArray connections = (JSONArray) ds.get("connections");

    if (connections.isEmpty())
      return DBDescriptor.STATUS.NO_CONNECTION;

    // getConnection reports its results through fields: this.connection for the choice and
    // multipleConnections for ambiguity. Its return value is an empty object when nothing
    // qualifies, so the checks below test the fields.
    JSONObject jsonConnection = getConnection(connections);
    if (this.multipleConnections != null)
      throw new AmbiguousConnectionException(this.databaseName, this.multipleConnections);

    // Reached when every connection is disabled or initializes as INVALID.
    if (this.connection == null) {
      return DBDescriptor.STATUS.NO_CONNECTION;
    }

    // get signons
    JSONArray signons = (JSONArray) jsonConnection.get(AdminService.AdminSubResource.SIGNONS.toString());

    // processSignons sets this.signon and throws AmbiguousSignonException when more than one
    // enabled signon matches the default rule.
    if (DBDescriptor.STATUS.MULTIPLE_SIGNONS.equals(processSignons(signons))) {
      return DBDescriptor.STATUS.MULTIPLE_SIGNONS;
    } else {
      // Every key added below goes into this Properties object taken from the chosen connection.
      Properties properties = this.connection.getProperties();
      this.runtime.setPassportProperty(properties);
      if (MoserKerberosJMDConnection.isKerberos(properties))
      {
        LoggerAdapter.debug(this, "Kerberos detected");

        // Delegated Kerberos credentials take priority; a personal signon is fetched only when
        // there are none and the connection defines no signons.
        JCAMImpersonator.DelegatedCredential creds = service.getDelegatedCredentials(this.databaseName);
        if (creds != null) {
          properties.put("kerberosCredential", creds);
        } else if (signons.isEmpty()) {
          LoggerAdapter.debug(this, "No signons. Calling getPersonalDSSignon");
          this.signon = Signon.fromJSON(service.getPersonalDSSignon(this.databaseName));
        }
      }
      else if (MoserSSOIntegratedSecurityConnection.isIntegratedSecurity(properties))
      {
        LoggerAdapter.debug(this, "SSO Integrated Security Detected.");

        // The crypto handle is stored together with the product locale. As in the Kerberos branch,
        // the personal signon is only a fallback when there is no handle and no signons.
        String cryptoHandle = service.getCryptoHandleForIntegratedSecurity(this.databaseName, this.runtime.getProductLocale());
        if (cryptoHandle != null) {
          LoggerAdapter.debug(this, "Got a crypto handle.");
          properties.put("cryptoHandle", cryptoHandle);
          properties.put("productLocale", this.runtime.getProductLocale());
        } else if (signons.isEmpty()) {
          LoggerAdapter.debug(this, "No signons. Calling getPersonalDSSignon");
          this.signon = Signon.fromJSON(service.getPersonalDSSignon(this.databaseName));
        }
      } else {
        LoggerAdapter.debug(this, "Not a kerberos or integrated security connection");

        // A signon already chosen by processSignons is kept; the personal signon is looked up only
        // for a connection with no signons.
        if (signons.isEmpty()) {
          this.signon = Signon.fromJSON(service.getPersonalDSSignon(this.databaseName));
        }
      }

      // connectionInformation is rebuilt on each init call, copying only the URL, driver and
      // properties that are non-null.
      this.connectionInformation = new JDBCProviderProperties();
      if (this.connection.getURL() != null)
        this.connectionInformation.setUrl(this.connection.getURL());
      if (this.connection.getDriver() != null)
        this.connectionInformation.setDriverClass(this.connection.getDriver());
      if (this.connection.getProperties() != null)
        this.connectionInformation.setProperties(this.connection.getProperties());
      if (this.signon != null) {
        String user = this.signon.getUser();
        if (user != null) {
          // Domain stripping, both forms in turn. For "CORP\jdoe", the regex "\\\\" matches one
          // literal backslash, so parts[1] gives "jdoe". For "jdoe@corp", parts[0] gives "jdoe".
          // For "CORP\jdoe@corp", the first step gives "jdoe@corp" and the second gives "jdoe".
          // The signon object is updated too, so getSignon shows the stripped user.
          if (this.connection.getTransformUID()) {
            if (user.contains(BACKSLASH)) {
              String[] parts = user.split("\\\\");

              LoggerAdapter.debug(this, "Removed domain name from domain userId " + user);

              user = parts[1];
              this.signon.setUser(user);
            }
            if (user.contains(ATCHAR)) {
              String[] parts = user.split(ATCHAR);

              LoggerAdapter.debug(this, "Removed domain name from userId@domain " + user);

              user = parts[0];
              this.signon.setUser(user);
            }
          }

          properties.setProperty("user", user);
        }
        if (this.signon.getPassword() != null) {
          properties.setProperty("password", this.signon.getPassword());
        }
        OIDCSignon oidcSignon = this.signon.getOIDCSignon();
        // The OIDC signon is attached only when it reports itself as defined.
        if ((oidcSignon != null) && (oidcSignon.isDefined())) {
          properties.put("oidc.signon", oidcSignon);
        }
      }

      if (this.connectionSpec != null)
      {
        this.connectionInformation.setConnectionSpec(this.connectionSpec);
      }

      // An apiToken on the connection JSON is wrapped and attached whatever signon was chosen.
      if (jsonConnection.get("apiToken") != null)
      {
        ApiTokenSignon apiTokenSignon = new ApiTokenSignon((String) jsonConnection.get("apiToken"));
        properties.put("apitoken.signon", apiTokenSignon);
      }
    }
    return status;
  }

  private JSONObject getConnection(JSONArray connections)
  {
    // Starts as an empty object, not null, so callers must test this.connection to learn whether
    // anything was chosen.
    JSONObject ret = new JSONObject();

    // First pass, by name: the first enabled connection whose defaultName matches and that
    // initializes to a non-INVALID type wins at once. With no such match, the code falls through
    // to the default selection below.
    if (this.connectionName != null)
    {
      for (Object obj : connections)
      {
        JSONObject jsonConnection = (JSONObject) obj;

        if ((Boolean.TRUE.equals(jsonConnection.get("disabled"))) || 
          (!this.connectionName.equals(jsonConnection.get("defaultName"))))
          continue;
        Connection con = newConnection();
        if (con.initialize(jsonConnection) != Connection.ConnectionType.INVALID)
        {
          this.connection = con;
          return jsonConnection;
        }

      }

    }

    // When any enabled connection is JDBC, all non-JDBC ones are skipped. So with one enabled
    // non-JDBC and one enabled JDBC connection, the JDBC one is chosen and nothing is ambiguous.
    boolean hasJDBConnection = getHasJDBCConnection(connections);

    for (Object obj : connections)
    {
      JSONObject jsonConnection = (JSONObject) obj;

      if (Boolean.TRUE.equals(jsonConnection.get("disabled")))
        continue;
      Connection con = newConnection();
      Connection.ConnectionType connType = con.initialize(jsonConnection);
      if ((connType == Connection.ConnectionType.INVALID) || 
        ((hasJDBConnection) && (connType != Connection.ConnectionType.JDBC))) {
        continue;
      }

      // The first eligible connection becomes the choice; each later eligible one is recorded as
      // ambiguous rather than replacing it.
      if (this.connection != null)
      {
        addMultipleConnections(con);
      }
      else
      {
        ret = jsonConnection;
        this.connection = con;
        this.connectionName = (String) jsonConnection.get("defaultName");
      }

    }

    return ret;
  }

  // With a request environment, the connection gets a MoserMacroExpander built from it; without
  // one, a plain Connection is used.
  private Connection newConnection() {
    if (this.runtime != null) {
      return new Connection(new MoserMacroExpander(this.runtime));
    }
    return new Connection();
  }

  /**
   * returns true if at least one JDBC connection
   */
  public static boolean getHasJDBCConnection(JSONArray connections) {
    // Disabled entries are skipped, so a disabled JDBC connection does not count.
    for (Object obj : connections)
    {
      JSONObject jsonConnection = (JSONObject) obj;

      if (Boolean.TRUE.equals(jsonConnection.get("disabled")))
        continue;

      if (Connection.isJDBC(jsonConnection)) {
        return true;
      }
    }

    return false;
  }

  public String getConnectionURL() {
    if (this.connection == null) {
      return null;
    }
    return this.connection.getURL();
  }

  // Same two-pass scheme as getConnection. A matching enabled named signon returns immediately;
  // otherwise the first enabled signon is taken, and a second enabled one throws. An empty array
  // leaves signon null and returns OK.
  private DBDescriptor.STATUS processSignons(JSONArray signons)
  {
    if (this.signonName != null)
    {
      for (Object sign : signons)
      {
        JSONObject currentSignon = (JSONObject) sign;

        if ((Boolean.TRUE.equals(currentSignon.get("disabled"))) || 
          (!this.signonName.equals(currentSignon.get("defaultName")))) continue;
        this.signon = Signon.fromJSON(currentSignon);
        return DBDescriptor.STATUS.OK;
      }
    }

    for (Object sign : signons)
    {
      JSONObject currentSignon = (JSONObject) sign;

      if (Boolean.TRUE.equals(currentSignon.get("disabled")))
        continue;
      if (this.signon != null) {
        // The exception lists the names of all enabled signons on the connection, not only the two
        // that clashed.
        throw new AmbiguousSignonException(this.databaseName, this.connection.getName(), 
          getSignonList(signons));
      }

      this.signon = Signon.fromJSON(currentSignon);
    }

    return DBDescriptor.STATUS.OK;
  }

  private static List<String> getSignonList(JSONArray signons) {
    List signonList = new ArrayList();
    // Collects the defaultName of each enabled signon in array order.
    for (Object sign : signons)
    {
      JSONObject currentSignon = (JSONObject) sign;

      if (Boolean.TRUE.equals(currentSignon.get("disabled"))) {
        continue;
      }
      JSONObject jSignon = (JSONObject) sign;
      String name = (String) jSignon.get("defaultName");

      signonList.add(name);
    }

    return signonList;
  }

  private void addMultipleConnections(Connection con) {
    // Seeds the list with the already chosen connection. For example, with A chosen and B and C
    // also eligible, the list becomes [A, B, C].
    if (this.multipleConnections == null) {
      this.multipleConnections = new ArrayList();
      this.multipleConnections.add(this.connection.getName());
    }
    this.multipleConnections.add(con.getName());
  }

  /**
   * Get tables from the database using the metadata provider.
   * @throws Exception
   */

  public TablesResponse getTables(String catalog, String schema, String table, TablesBody tablesBody)
    throws Exception
  {
    // A fresh provider is created on each call from the current connection state. The WKC provider
    // handles the whole request itself, using the vendor map.
    IMetadataProvider mdProvider = MetadataProviderFactory.create(this.databaseName, this.connection, this.connectionInformation, this.runtime);

    if ((mdProvider instanceof JDBCWKCMetadataProvider))
    {
      return ((JDBCWKCMetadataProvider)mdProvider).getTablesResponse(this.databaseName, catalog, schema, table, tablesBody, vendor, this.connection, this.connectionInformation);
    }
    return getTables(catalog, schema, table, tablesBody, mdProvider);
  }

  public ModulesResponse getPhysicalModule(String catalog, String schema, String table, TablesBody tablesBody)
    throws Exception
  {
    IMetadataProvider mdProvider = MetadataProviderFactory.create(this.databaseName, this.connection, this.connectionInformation, this.runtime);

    if ((mdProvider instanceof JDBCWKCMetadataProvider))
    {
      return ((JDBCWKCMetadataProvider)mdProvider).getPhysicalModuleResponse(this.databaseName, catalog, schema, table, tablesBody, vendor, this.connection, this.connectionInformation);
    }

    return getPhysicalModule(catalog, schema, table, tablesBody, mdProvider);
  }

  protected TablesResponse getTables(String catalog, String schema, String table, TablesBody tablesBody, IMetadataProvider mdProvider)
    throws Exception
  {
    // These setters change the shared connectionInformation, so the filters stay in place for
    // later calls on this descriptor.
    if (this.connectionInformation != null) {
      this.connectionInformation.setCatalog(catalog);
      this.connectionInformation.setSchema(schema);
      this.connectionInformation.setTable(table);
      MoserJDBCImporter.setInOrExcludedTables(this.connectionInformation, tablesBody);
    }
    List exceptions = new ArrayList();
    Map feedBack = new HashMap();
    // Non-fatal problems are added to exceptions instead of thrown; the provider may still return
    // partial tables.
    List tables = mdProvider.getTables(this.connectionInformation, exceptions, feedBack);
    // Only an invalid-credentials error triggers the single retry. setupPromptedSignonException
    // writes stored user credentials into the connection properties or throws, and the lists are
    // cleared so the retry starts fresh.
    if (containsSignonException(exceptions))
    {
      setupPromptedSignonException(exceptions);
      exceptions.clear();
      feedBack.clear();
      tables = mdProvider.getTables(this.connectionInformation, exceptions, feedBack);
      if (containsSignonException(exceptions))
        throw new LogonFailureException(this.connectionName, this.databaseName, 1);
    }
    // Exceptions are fatal only when nothing came back, and then the first one is thrown.
    // Otherwise each becomes a warning on the response.
    if ((!exceptions.isEmpty()) && (tables.isEmpty())) {
      throw ((Exception)exceptions.get(0));
    }
    TablesResponse resp = new TablesResponse(tables);
    if (this.connection != null) {
      resp.setMeta("connectionString", this.connection.getConnectionString());
    }
    addWarnings(resp, exceptions);

    return resp;
  }

  public static void addWarnings(JSONApiResponse resp, List<Exception> exceptions) {
    // One warning per exception, in list order, with status "warning" and the localized message as
    // title.
    for (Exception e : exceptions) {
      JSONApiError warn = new JSONApiError();
      warn.setStatus("warning");
      warn.setTitle(e.getLocalizedMessage());
      resp.addWarnings(warn);
    }
  }

  protected ModulesResponse getPhysicalModule(String catalog, String schema, String table, TablesBody tablesBody, IMetadataProvider mdProvider) throws Exception
  {
    if (this.connectionInformation != null) {
      this.connectionInformation.setCatalog(catalog);
      this.connectionInformation.setSchema(schema);
      this.connectionInformation.setTable(table);
      MoserJDBCImporter.setInOrExcludedTables(this.connectionInformation, tablesBody);
    }
    List exceptions = new ArrayList();
    Map feedBack = new HashMap();
    Module module = mdProvider.getPhysicalModule(this.connectionInformation, exceptions, feedBack);
    if (containsSignonException(exceptions))
    {
      setupPromptedSignonException(exceptions);
      exceptions.clear();
      feedBack.clear();
      module = mdProvider.getPhysicalModule(this.connectionInformation, exceptions, feedBack);
      if (containsSignonException(exceptions))
        throw new LogonFailureException(this.connectionName, this.databaseName, 1);
    }
    // A null module rethrows the first collected exception when there is one; otherwise it throws
    // EmptyOrInaccessibleSchemaException naming the schema id.
    if (module == null) {
      if (!exceptions.isEmpty()) {
        throw ((Exception)exceptions.get(0));
      }
      throw new EmptyOrInaccessibleSchemaException(MoserUtil.buildSchemaDefaultName(this.databaseName, catalog, schema));
    }

    module.setIdentifier("physicalmodule");
    module.setContainer(getContainer(catalog, schema));
    // Table counts reported by the provider, if any, go into the response through
    // getNumOfTablesFromFeedback.
    ModulesResponse resp = new ModulesResponse(null, module, getNumOfTablesFromFeedback(feedBack));
    if (this.connection != null) {
      resp.setMeta("connectionString", this.connection.getConnectionString());
    }

    addWarnings(resp, exceptions);

    return resp;
  }

  // Copies only the NumberOfTables entry. Returns null when feedback is null or lacks that key.
  public static Map<String, Object> getNumOfTablesFromFeedback(Map<String, Object> feedBack) {
    if (feedBack == null) {
      return null;
    }
    Object v = feedBack.get("NumberOfTables");
    if (v == null) {
      return null;
    }
    Map r = new HashMap();
    r.put("NumberOfTables", v);
    return r;
  }

  protected String getContainer(String catalog, String schema) {
    // Dotted path; for example database "sales", connection "main", catalog "CAT" and schema "dbo"
    // give "sales.main.CAT.dbo".
    return this.databaseName + "." + this.connectionName + "." + catalog + "." + schema;
  }

  public static boolean isSignonError(Exception e)
  {
    // True only for a JMDConnectionException caused by SQLNorbeviaInvalidLogonException with
    // subcode INVALID_CREDENTIALS; other logon subcodes are not retried.
    return ((e instanceof JMDConnectionException)) && ((e.getCause() instanceof SQLNorbeviaInvalidLogonException)) && 
      (((SQLNorbeviaInvalidLogonException)e.getCause()).getSubCode() == SQLNorbeviaInvalidLogonException.SubCode.INVALID_CREDENTIALS);
  }

  /**
   * Get the catalogs and schemas available in this database.
   * @throws Exception
   */
  protected SchemasResponse getSchemas(IMetadataProvider mdProvider)
    throws Exception
  {
    List exceptions = new ArrayList();
    // Same retry-once pattern as getTables, on a map from each catalog to its schema names.
    Map<String, List<String>> catsAndSchemas = mdProvider.getCatalogsAndSchemas(this.connectionInformation, exceptions);
    if (containsSignonException(exceptions))
    {
      setupPromptedSignonException(exceptions);
      exceptions.clear();
      catsAndSchemas = mdProvider.getCatalogsAndSchemas(this.connectionInformation, exceptions);
      if (containsSignonException(exceptions))
        throw new LogonFailureException(this.connectionName, this.databaseName, 1);
    }
    if ((!exceptions.isEmpty()) && (catsAndSchemas.isEmpty())) {
      throw ((Exception)exceptions.get(0));
    }

    String urlDS = this.connection == null ? null : this.connection.getURL();
    SchemasResponse resp = new SchemasResponse();
    // Flattens the map into one SchemasData per catalog and schema pair. The schema type is filled
    // in only when the connection URL is known.
    for (Map.Entry<String, List<String>> entry : catsAndSchemas.entrySet())
    {
      String catalog = entry.getKey();
      List<String> schemas = entry.getValue();
      for (String schema : schemas)
      {
        SchemasData item = new SchemasData();
        item.setCatalog(catalog);
        item.setSchema(schema);
        item.setId(MoserUtil.buildSchemaDefaultName(this.databaseName, catalog, schema));
        if (urlDS != null) {
          item.setSchemaType(getSchemaType(urlDS, catalog, schema));
        }
        resp.addData(item);
      }

    }

    if (this.connection != null) {
      resp.setMeta("connectionString", this.connection.getConnectionString());
    }

    addWarnings(resp, exceptions);

    return resp;
  }

  public static String getSchemaType(String urlDS, String catalog, String schema)
  {
    // "system" when ImportManager ignores either the catalog or the schema for this URL; otherwise
    // "user".
    if ((ImportManager.isIgnored(urlDS, ImportManager.DBOTypesEnum.DBOTE_CATALOG, catalog)) || 
      (ImportManager.isIgnored(urlDS, ImportManager.DBOTypesEnum.DBOTE_SCHEMA, schema))) {
      return "system";
    }
    return "user";
  }

  private static boolean containsSignonException(List<Exception> exceptions)
  {
    for (Exception e : exceptions) {
      if (isSignonError(e))
        return true;
    }
    return false;
  }

  protected void setupPromptedSignonException(List<Exception> exceptions) throws Exception {
    // Returns normally only after stored credentials were written into the connection properties;
    // any failure becomes LogonFailureException.
    if (!setPromptedSignon(this.runtime.getUserProfile(), this.databaseName, this.connectionName, this.connection.getProperties()))
      throw new LogonFailureException(this.connectionName, this.databaseName, 1);
  }

  public static boolean setPromptedSignon(UserProfile up, String databaseName, String connName, Properties properties)
  {
    // Credentials are looked up per data source and connection name. They must decrypt and then
    // parse before user and password overwrite the given properties; on any false return the
    // properties are left unchanged.
    String credentials = up.getCredentialsForDatasource(databaseName, connName);
    if (credentials == null) {
      return false;
    }
    Signon cmSignon = new Signon();
    try {
      credentials = cmSignon.decrypt(credentials);
    } catch (UnsupportedEncodingException ex) {
      // A decoding failure is logged and treated as missing credentials rather than thrown.
      LoggerAdapter.error(DBDescriptor.class, "Failed decrypt signon: " + ex.getLocalizedMessage(), ex);
      return false;
    }
    if (!cmSignon.parseCredentials(credentials)) {
      return false;
    }
    properties.setProperty("user", cmSignon.getUser());
    properties.setProperty("password", cmSignon.getPassword());
    return true;
  }

  public String getStatusMessage(STATUS status, Locale locale) {
    // Yields "" for OK, NON_JDBC_CONNECTION and NO_SIGNON, because the switch below has no case
    // for them.
    MoserException e = getConnectionFaultException(status);
    return e == null ? "" : e.getLocalizedMessage(locale);
  }

  public MoserException getConnectionFaultException(DBDescriptor.STATUS status) {
    switch (status)
    {
    case ERROR_READING_CONNECTION_STRING:
      return new ConnectionFaultException(MoserError.MSR_IE_DATASOURCE_CONNECTION, databaseName);
    case NO_CONNECTION:
      return new ConnectionFaultException(MoserError.MSR_IE_DATASOURCE_CONNECTION_UNDEFINED, this.databaseName);
    case MULTIPLE_CONNECTIONS:
      return new ConnectionFaultException(MoserError.DATASOURCE_MULTIPLE_CONNECTIONS, this.databaseName);
    case MULTIPLE_SIGNONS:
      // Uses the chosen connection's name, so this case needs init to have set a connection.
      return new ConnectionFaultException(MoserError.DATASOURCE_MULTIPLE_SIGNONS, this.connection.getName(), this.databaseName);
    }

    return null;
  }

  public SchemasResponse getSchemas() throws Exception {
    IMetadataProvider mdProvider = MetadataProviderFactory.create(this.databaseName, this.connection, this.connectionInformation, this.runtime);

    // Same dispatch as getTables: the WKC provider answers directly, and other providers go
    // through the retrying overload.
    if ((mdProvider instanceof JDBCWKCMetadataProvider)) {
      return ((JDBCWKCMetadataProvider)mdProvider).getSchemas(this.databaseName, this.connection, this.connectionInformation);
    }
    return getSchemas(mdProvider);
  }

  public String getDatabaseName()
  {
    return this.databaseName;
  }

  public Connection getConnection() {
    return this.connection;
  }

  public Signon getSignon() {
    return this.signon;
  }

  // Null before init, or when init returned before building it.
  public ProviderProperties getProviderProperties() {
    return this.connectionInformation;
  }
}
