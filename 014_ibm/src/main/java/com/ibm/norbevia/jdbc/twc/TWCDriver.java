package com.ibm.norbevia.jdbc.twc;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import com.ibm.norbevia.jdbc.twc.messages.TWCSQLErrorCode;
import com.ibm.norbevia.jdbc.twc.messages.TWCSQLState;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Server;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TWCDriver implements Driver, Closeable, TWCMessageKeys
{

  static final String TWC_SPEC_RESOURCE = "/twc_metadata_spec/twc_spec.json";
  static final String DRIVER_NAME = "The Weather Company JDBC Driver";
  static final String DATABASE_PRODUCT_NAME = "The Weather Company";
  static final String UNKNOWN_STR = "unknown";
  static String DRIVER_VERSION;
  static int DRIVER_VERSION_MAJOR;
  static int DRIVER_VERSION_MINOR;

  static final Server TWC_METADATA;
  static final ObjectMapper jacksonObjectMapper = new ObjectMapper();
  /**
   * One cache for all connections of this class, created with 300, which is five minutes expressed
   * in seconds.
   */
  static final CacheManager cache = new CacheManager(TimeUnit.MINUTES.toSeconds(5));

  /**
   * Determines the driver version, loads the metadata spec and registers the driver.
   */
  static {
    String version = "";
    final Package twcPackage = Server.class.getPackage();
    if (null != twcPackage) {
      version = twcPackage.getImplementationVersion();
    }
    if (null == version) {
      version = "";
    }

    // Needs major.minor at the start followed by end, "." or "-": "2.3.1" and "2.3-beta" both give
    // 2 and 3, while "2", "" or "2.3b" fall back to "unknown" with 0 and 0.
    final Matcher versionMatcher = Pattern.compile("^(\\d+)\\.(\\d+)($|[.-])").matcher(version);
    if (!versionMatcher.find()) {
      DRIVER_VERSION = UNKNOWN_STR;
      DRIVER_VERSION_MAJOR = 0;
      DRIVER_VERSION_MINOR = 0;
    }
    else {
      DRIVER_VERSION = version;
      DRIVER_VERSION_MAJOR = Integer.parseInt(versionMatcher.group(1));
      DRIVER_VERSION_MINOR = Integer.parseInt(versionMatcher.group(2));
    }

    try {
      // The spec loads before registration because TWCConnectionString resolves default
      // authorities and catalogs against it; a failure is rethrown unchecked, so class
      // initialisation fails and no driver is registered.
      TWC_METADATA = serializeTWCMetaSpec(TWC_SPEC_RESOURCE);
      DriverManager.registerDriver(new TWCDriver());
    } catch (SQLException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public Connection connect (String url,
                             Properties info) throws SQLException
  {
    // throws on a null url.
    if (!TWCConnectionString.isTWCSubprotocol(url)) {
      // Returning null rather than throwing tells DriverManager this driver does not handle the
      // URL, so it can try other drivers.
      return null;
    }

    TWCConnection conn = null;
    QueryExecutor queryExecutor = null;
    try {
      // validate connection string wrt/ driver specific connection properties.
      final TWCConnectionString connStr = new TWCConnectionString(url, info);


      // create a query executor for this returned connection.
      queryExecutor = new QueryExecutor(connStr.getMaxStatements(),
                                        TWCQueryTask::new,
                                        connStr.getProxyHost(),
                                        Integer.valueOf(connStr.getProxyPort()),
                                        connStr.getQueryTimeout());

      // Created only after parsing and executor setup succeed; conn is still null if anything
      // earlier fails, so the catch block closes just the executor then.
      conn = new TWCConnection(connStr, queryExecutor, cache);

      // set the client info of this new connection.
      conn.setClientInfo(connStr.getProperties());

      // register the connection with the cache.
      cache.registerConnection(connStr, conn.getConnectionUUID());

      return conn;
    }
    catch (Exception e) {
      // close conn and query executor as its an invalid connection.
      if (null != conn) {
        conn.close();
      }

      if (null != queryExecutor) {
        queryExecutor.close();
      }

      // propagate
      throw e;
    }
  }

  @Override
  public boolean acceptsURL(String url) throws SQLException
  {
    return(TWCConnectionString.isTWCSubprotocol(url));
  }


  @Override
  public DriverPropertyInfo[] getPropertyInfo (String url,
                                               Properties info) throws SQLException
  {
    // Parses the URL fully, so an invalid URL or property throws; one entry is returned per known
    // property, based on the merged values.
    final TWCConnectionString connStr = new TWCConnectionString(url, info);
    final Properties props = connStr.getProperties();
    return ConnectionProperties.getAllProperties().stream()
        .map(property -> property.getDriverPropertyInfo(props))
        .toArray(DriverPropertyInfo[]::new);
  }

  @Override
  public int getMajorVersion()
  {
    return(DRIVER_VERSION_MAJOR);
  }

  @Override
  public int getMinorVersion()
  {
    return(DRIVER_VERSION_MINOR);
  }

  @Override
  public boolean jdbcCompliant()
  {
    return(false);
  }

  @Override
  public Logger getParentLogger()
      throws SQLFeatureNotSupportedException
  {
    throw new SQLFeatureNotSupportedException(TWCMessageUtil.getMessage("0000"), TWCSQLState.FEATURE_NOT_SUPPORTED.getState(), TWCSQLErrorCode.PARENT_LOGGER_NOT_SUPPORTED.getErrorCode());
  }

  @Override
  public void close() throws IOException {
    // Closes the static cache shared by all connections, not state owned by this instance.
    cache.close();
  }

  /**
   * Reads the TWC metadata spec from the given classpath resource.
   */
  static Server serializeTWCMetaSpec(final String resourcePath) throws SQLException
  {
    // The leading slash makes the path absolute on the classpath; try-with-resources closes the
    // stream whether parsing succeeds or not.
    try (final InputStream in = TWCConnectionString.class.getResourceAsStream(resourcePath)) {
      if (null == in) {
        throw new SQLException(TWCMessageUtil.getMessage("0030", "read"),
                               TWCSQLState.CONNECTION_ERROR.getState(),
                               TWCSQLErrorCode.METADATA_SPEC_MISSING.getErrorCode());
      }
      return jacksonObjectMapper.readValue(in, Server.class);

    } catch (Exception e) {
      throw new SQLException(TWCMessageUtil.getMessage("0030", "parse"),
                             TWCSQLState.CONNECTION_ERROR.getState(),
                             TWCSQLErrorCode.METADATA_PARSE_ERROR.getErrorCode(),
                             e);
    }
  }
}
