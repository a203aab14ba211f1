package com.ibm.norbevia.jdbc.twc;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import com.ibm.norbevia.jdbc.twc.messages.TWCSQLErrorCode;
import com.ibm.norbevia.jdbc.twc.messages.TWCSQLState;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Catalog;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Schema;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Server;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TreeSet;
import java.util.stream.Collectors;

final class TWCConnectionString
{
  /**
   * Case-sensitive prefix that every accepted URL must start with; its length is also what
   * validateURL strips off.
   */
  private static final String JDBC_CONNECTION_STR_PREFIX = "jdbc:twc://";

  private static final String SEMICOLON_STR = ";";
  private static final String EQUAL_STR = "=";
  private static final String EMPTY_STR = "";
  private static final String COMMA_STR = ",";
  private static final String PRODUCTS_STR = "products";
  private static final String FORWARD_SLASH_STR = "/";
  private static final String DOUBLE_FORWARD_SLASH_STR = "//";

  /**
   * Built from the metadata spec's scheme and the URL's first segment, or from the spec's default
   * authority when that segment is empty.
   */
  private final URI uri;
  /**
   * Merged settings whose URL-pair and supplied keys are upper-cased; every other field is derived
   * from it once, in the constructor.
   */
  private final Properties properties;
  private final String catalog;
  private final String schema;
  private final int maxStatements;
  private final String language;
  private final String units;
  private final Path cacheDir;
  private final long cacheTTL;
  private final long cacheSize;
  private final boolean strictMode;
  private final String proxyHost;
  private final int proxyPort;
  private final int queryTimeout;
  private final boolean filterMode;
  /**
   * Both keys come from the password property, which may hold one key or two separated by a comma.
   */
  private final String apiKeyHistorical;
  private final String apiKeyForecast;

  public TWCConnectionString(final String url,
                             final Properties props) throws SQLException {
    // Order matters: parseURL may write the default authority into an empty first segment of
    // connStrProperties, and mergeConnectionProperties then stores that updated segment as the
    // authority property.
    final String[] connStrProperties = validateURL(url);
    this.uri = parseURL(connStrProperties, TWCDriver.TWC_METADATA);
    this.properties = mergeConnectionProperties(connStrProperties, props);
    // Runs before any extraction, because the extract methods parse values with Integer.parseInt,
    // Long.parseLong and Paths.get and rely on the entries being present and well-formed.
    validateProperties(this.properties);
    this.catalog = extractCatalog(this.properties);
    this.schema = extractSchema(this.properties);
    this.maxStatements = extractMaxStatements(this.properties);
    this.language = extractLanguage(this.properties);
    this.units = extractUnits(this.properties);
    this.cacheDir = extractCacheDir(this.properties);
    this.cacheTTL = extractCacheTTL(this.properties);
    this.cacheSize = extractCacheSize(this.properties);
    this.strictMode = extractStrictMode(this.properties);
    this.proxyHost = extractProxyHost(this.properties);
    this.proxyPort = extractProxyPort(this.properties);
    this.queryTimeout = extractQueryTimeout(this.properties);
    this.filterMode = extractFilterMode(this.properties);
    this.apiKeyHistorical = extractHistoricalApiKey(this.properties);
    this.apiKeyForecast = extractForecastApiKey(this.properties);
  }

  public String getProxyHost() {
    return this.proxyHost;
  }

  public int getProxyPort() {
    return this.proxyPort;
  }

  public int getQueryTimeout() {
    return this.queryTimeout;
  }

  public URI getURI() {
    return this.uri;
  }

  public Properties getProperties() {
    return this.properties;
  }

  public String getCatalog() {
    return this.catalog;
  }

  public String getSchema() {
    return this.schema;
  }

  public int getMaxStatements() {
    return this.maxStatements;
  }

  public String getLanguage() {
    return this.language;
  }

  public String getUnits() {
    return this.units;
  }

  public Path getCacheDir() {
    return this.cacheDir;
  }

  public long getCacheTTL() {
    return this.cacheTTL;
  }

  public long getCacheSize() {
    return this.cacheSize;
  }

  public boolean isStrictMode() {
    return this.strictMode;
  }

  public boolean isFilterMode() {
    return this.filterMode;
  }

  public String getHistoricalKey() {
    return this.apiKeyHistorical;
  }

  public String getForecastKey() {
    return this.apiKeyForecast;
  }


  /**
   * Resolves both arguments against the driver's metadata spec, requires the catalog to be the one
   * this connection was opened with, and joins the two relative paths with "products". For
   * relative paths "a" and "b" the path is "/a/b/products"; scheme and authority come from the
   * connection URI and the query from the password property.
   */
  public URI getProductDiscoveryURI(final Catalog providedCatalog,
                                    final Schema providedSchema) throws Exception
  {
    final Catalog twcCatalog = validateCatalog(providedCatalog, TWCDriver.TWC_METADATA);
    final Schema twcSchema = validateSchema(providedSchema, twcCatalog);
    // Exact, case-sensitive comparison with the catalog setting; a mismatch throws SQLException
    // even when the catalog exists in the spec.
    if (!this.catalog.equals(twcCatalog.getName().value())) {
      throw new SQLException(TWCMessageUtil.getMessage("0038", twcCatalog.getName().value(), this.catalog));
    }
    // Delimiter and prefix are both "/", so the path always starts with a slash and has no
    // trailing one.
    final StringJoiner sj = new StringJoiner(FORWARD_SLASH_STR, FORWARD_SLASH_STR, EMPTY_STR);
    final String path = sj.add(twcCatalog.getRelativePath().value())
        .add(twcSchema.getRelativePath().value())
        .add(PRODUCTS_STR).toString();
    // The multi-argument URI constructor quotes illegal characters in each component; the fragment
    // is left null.
    return new URI(this.uri.getScheme(),
                   this.uri.getAuthority(),
                   path,
                   ConnectionProperties.PASSWORD_PROPERTY.getQueryParameterString(this.properties),
                   null);
  }

  @Override
  public String toString()
  {
    final StringJoiner sj = new StringJoiner(SEMICOLON_STR, JDBC_CONNECTION_STR_PREFIX + this.uri.getAuthority() + SEMICOLON_STR, EMPTY_STR);
    Set<String> keys = new TreeSet<String>(this.properties.stringPropertyNames());
    for (String key : keys) {
      // The authority is already in the prefix, so its entry is skipped to avoid writing it twice.
      if (ConnectionProperties.AUTHORITY_PROPERTY.getKey().compareTo(key) != 0) {
        sj.add(key + EQUAL_STR + this.properties.getProperty(key));
      }
    }
    return sj.toString();
  }

  /**
   * Returns the spec's own instance, which carries the relative path; zero matches or more than
   * one both throw SQLException with INVALID_CATALOG, while null arguments throw
   * NullPointerException instead.
   */
  static Catalog validateCatalog(final Catalog providedCatalog,
                                 final Server fullTWCMDSpec) throws SQLException {
    Objects.requireNonNull(providedCatalog, TWCMessageUtil.getMessage("0007", "providedCatalog"));
    Objects.requireNonNull(fullTWCMDSpec, TWCMessageUtil.getMessage("0007", "fullTWCMDSpec"));

    final List<Catalog> retrievedCatalogs = fullTWCMDSpec.getCatalogs().stream()
                                                                       .filter(c -> c.getName().equals(providedCatalog.getName()))
                                                                       .collect(Collectors.toList());
    if (retrievedCatalogs.size() != 1) {
      throw new SQLException(TWCMessageUtil.getMessage("0037", "Catalog", providedCatalog.getName().value()),
                             TWCSQLState.JAVA_FUNCTION.getState(),
                             TWCSQLErrorCode.INVALID_CATALOG.getErrorCode());
    }
    return retrievedCatalogs.get(0);
  }

  /**
   * Same lookup one level down: the name must match exactly one schema of the given catalog,
   * otherwise SQLException with INVALID_SCHEMA.
   */
  static Schema validateSchema(final Schema providedSchema,
                               final Catalog fullTWCCatalog) throws SQLException {
    Objects.requireNonNull(providedSchema, TWCMessageUtil.getMessage("0007", "providedSchema"));
    Objects.requireNonNull(fullTWCCatalog, TWCMessageUtil.getMessage("0007", "fullTWCCatalog"));

    final List<Schema> retrievedSchemas = fullTWCCatalog.getSchemas().stream()
                                                                     .filter(s -> s.getName().equals(providedSchema.getName()))
                                                                     .collect(Collectors.toList());
    if (retrievedSchemas.size() != 1) {
      throw new SQLException(TWCMessageUtil.getMessage("0037", "Schema", providedSchema.getName().value()),
                             TWCSQLState.JAVA_FUNCTION.getState(),
                             TWCSQLErrorCode.INVALID_SCHEMA.getErrorCode());
    }
    return retrievedSchemas.get(0);
  }

  static boolean isTWCSubprotocol(final String url) throws SQLException
  {
    // throws if url is null.
    if (null == url) {
      throw new SQLException(TWCMessageUtil.getMessage("0036"));
    }

    return url.startsWith(JDBC_CONNECTION_STR_PREFIX);
  }

  static String[] validateURL(final String url) throws SQLException
  {
    if (!isTWCSubprotocol(url)) {
      throw new SQLException(TWCMessageUtil.getMessage("0035"),
                             TWCSQLState.CONNECTION_INVALID_OPTION.getState(),
                             TWCSQLErrorCode.INVALID_URL.getErrorCode());
    }

    // Because the prefix test already passed, trim can only remove trailing whitespace here; the
    // remainder is the authority followed by optional semicolon-separated pairs.
    final String urlNoSignature = url.trim().substring(JDBC_CONNECTION_STR_PREFIX.length());;
    final String[] connStrProperties = urlNoSignature.split(SEMICOLON_STR);
    // String.split drops trailing empty strings, so this triggers only when the remainder is
    // nothing but semicolons, e.g. ";;"; an empty remainder yields one empty segment, which
    // parseURL handles.
    if (connStrProperties.length == 0) {
      throw new SQLException(TWCMessageUtil.getMessage("0034"),
                             TWCSQLState.CONNECTION_INVALID_OPTION.getState(),
                             TWCSQLErrorCode.NO_PROPERTIES.getErrorCode());
    }
    return connStrProperties;
  }

  /**
   * Uses only segment 0; the URI text is the spec's scheme directly followed by "//" and that
   * segment.
   */
  static URI parseURL(final String[] connStrProperties,
                      final Server twcMetadataSpec) throws SQLException
  {
    Objects.requireNonNull(connStrProperties, "'connStrProperties' cannot be null.");
    Objects.requireNonNull(twcMetadataSpec, "'twcMetadataSpec' cannot be null.");

    // at least the authority part is required.
    if (connStrProperties.length == 0) {
      throw new SQLException(TWCMessageUtil.getMessage("0034"),
                             TWCSQLState.CONNECTION_INVALID_OPTION.getState(),
                             TWCSQLErrorCode.NO_PROPERTIES.getErrorCode());
    }

    // use the default authority from the metadata spec if none was given.
    String connStrURL = connStrProperties[0];
    if (connStrURL.isEmpty()) {
      connStrURL = twcMetadataSpec.getAuthority().value();
      connStrProperties[0] = connStrURL;
    }

    try {
      return new URI(twcMetadataSpec.getScheme() + DOUBLE_FORWARD_SLASH_STR + connStrURL);
    } catch (URISyntaxException e) {
      // URISyntaxException is wrapped so callers see only SQLException with INVALID_URL, with the
      // cause kept.
      throw new SQLException(String.format("Invalid TWC JDBC connection string: Invalid URI detected '%s'.",
                                           twcMetadataSpec.getScheme() + DOUBLE_FORWARD_SLASH_STR + connStrURL),
                             TWCSQLState.CONNECTION_INVALID_OPTION.getState(),
                             TWCSQLErrorCode.INVALID_URL.getErrorCode(), e);
    }
  }

  static Properties mergeConnectionProperties(final String[] connStrProperties,
                                              final Properties props) throws SQLException
  {
    Objects.requireNonNull(connStrProperties, TWCMessageUtil.getMessage("0007", "connStrProperties"));

    final Map<String, String> defaults = ConnectionProperties.getDefaults();

    final Map<String, String> urlProperties = new HashMap<String, String>();
    // Segment 0 is always the authority, so key=value pairs start at index 1.
    urlProperties.put(ConnectionProperties.AUTHORITY_PROPERTY.getKey(), connStrProperties[0]);
    for (int i = 1; i < connStrProperties.length; ++i) {
      // Exactly one "=" is required: "A=1" passes, while "A", "A=" (split drops the trailing empty
      // string) and "A=1=2" are rejected. A key repeated within the URL keeps its last value.
      final String[] keyValuePair = connStrProperties[i].split(EQUAL_STR);
      if (keyValuePair.length != 2) {
        throw new SQLException(TWCMessageUtil.getMessage("0031", connStrProperties[i]),
                               TWCSQLState.CONNECTION_INVALID_OPTION.getState(),
                               TWCSQLErrorCode.INVALID_PROPERTY.getErrorCode());
      }
      urlProperties.put(keyValuePair[0].toUpperCase(), keyValuePair[1]);
    }

    // reject properties given both in the URL and in the supplied properties.
    Map<String, String> suppliedProperties = Collections.emptyMap();
    if (null != props) {
      // Keys are upper-cased and values converted with String.valueOf, so non-String values become
      // text; two supplied keys differing only in case make Collectors.toMap throw
      // IllegalStateException.
      suppliedProperties = props.keySet().stream()
                                         .collect(Collectors.toMap(k -> k.toString().toUpperCase(), k -> String.valueOf(props.get(k))));
    }
    // Any overlap fails, even with equal values, so each setting comes from at most one of the two
    // sources.
    for (String key : urlProperties.keySet()) {
      if (suppliedProperties.containsKey(key)) {
        throw new SQLException(TWCMessageUtil.getMessage("0032", key),
                               TWCSQLState.CONNECTION_INVALID_OPTION.getState(),
                               TWCSQLErrorCode.DUPLICATED_PROPERTY.getErrorCode());
      }
    }

    // Order matters: later sources override earlier ones.
    final Properties result = new Properties();
    // Since overlaps were rejected above, supplied properties can override only defaults, never
    // URL pairs.
    setProperties(result, defaults);
    setProperties(result, urlProperties);
    setProperties(result, suppliedProperties);

    // 'USER' is ignored, so remove it from the final set.
    result.remove("USER");
    return result;
  }

  /**
   * setProperty overwrites an existing key, which is what gives later calls precedence.
   */
  static void setProperties(final Properties props,
                            final Map<String, String> values)
  {
    for (Map.Entry<String, String> entry : values.entrySet()) {
      props.setProperty(entry.getKey(), entry.getValue());
    }
  }

  /**
   * Two passes: every key present must name a known connection property, so a misspelt key fails
   * with INVALID_PROPERTY_NAME; then each known property checks its own value in the merged set.
   */
  static void validateProperties(Properties props) throws SQLException
  {
    for (String propertyName : props.stringPropertyNames()) {
      if (ConnectionProperties.getConnectionProperty(propertyName) == null) {
        throw new SQLException(TWCMessageUtil.getMessage("0031", propertyName),
                               TWCSQLState.CONNECTION_INVALID_OPTION.getState(),
                               TWCSQLErrorCode.INVALID_PROPERTY_NAME.getErrorCode());
      }
    }

    for (ConnectionProperty<?> property : ConnectionProperties.getAllProperties()) {
      property.validate(props);
    }
  }

  static String extractProxyHost(final Properties props)
  {
    return props.getProperty(ConnectionProperties.PROXY_HOST_PROPERTY.getKey());
  }

  static int extractProxyPort(final Properties props)
  {
    // Expects a parseable integer; a missing or non-numeric entry makes Integer.parseInt throw
    // NumberFormatException.
    return Integer.parseInt(props.getProperty(ConnectionProperties.PROXY_PORT_PROPERTY.getKey()));
  }

  static int extractQueryTimeout(final Properties props)
  {
    return Integer.parseInt(props.getProperty(ConnectionProperties.QUERY_TIMEOUT_PROPERTY.getKey()));
  }

  static String extractCatalog(final Properties props)
  {
    return props.getProperty(ConnectionProperties.CATALOG_PROPERTY.getKey());
  }

  static String extractSchema(final Properties props)
  {
    return props.getProperty(ConnectionProperties.SCHEMA_PROPERTY.getKey());
  }

  static int extractMaxStatements(final Properties props)
  {
    return Integer.parseInt(props.getProperty(ConnectionProperties.MAX_STATEMENTS_PROPERTY.getKey()));
  }

  static String extractLanguage(final Properties props)
  {
    return props.getProperty(ConnectionProperties.LANGUAGE_PROPERTY.getKey());
  }

  static String extractUnits(final Properties props)
  {
    return props.getProperty(ConnectionProperties.UNITS_PROPERTY.getKey());
  }

  static Path extractCacheDir(final Properties props)
  {
    return Paths.get(props.getProperty(ConnectionProperties.CACHE_DIR_PROPERTY.getKey()));
  }

  static long extractCacheTTL(final Properties props)
  {
    return Long.parseLong(props.getProperty(ConnectionProperties.CACHE_TTL_PROPERTY.getKey()));
  }

  static long extractCacheSize(final Properties props)
  {
    return Long.parseLong(props.getProperty(ConnectionProperties.CACHE_SIZE_PROPERTY.getKey()));
  }

  static boolean extractStrictMode(final Properties props)
  {
    // Boolean.valueOf gives true only for "true" in any letter case; other text or a missing value
    // gives false.
    return Boolean.valueOf(props.getProperty(ConnectionProperties.STRICT_MODE_PROPERTY.getKey()));
  }

  static boolean extractFilterMode(final Properties props)
  {
    return Boolean.valueOf(props.getProperty(ConnectionProperties.FILTER_METADATA_PROPERTY.getKey()));
  }

  static String extractHistoricalApiKey(final Properties props)
  {
    // The historical key is the first comma-separated part, e.g. "h1,f2" gives "h1" and "k" gives
    // "k".
    final String compositeKey = props.getProperty(ConnectionProperties.PASSWORD_PROPERTY.getKey());
    final String[] keyParts = compositeKey.split(COMMA_STR);
    return keyParts[0];
  }

  static String extractForecastApiKey(final Properties props)
  {
    final String compositeKey = props.getProperty(ConnectionProperties.PASSWORD_PROPERTY.getKey());
    final String[] keyParts = compositeKey.split(COMMA_STR);
    // With a single key both services use it; with two, the second is the forecast key, e.g.
    // "h1,f2" gives "f2". Parts after the second are ignored.
    return keyParts.length == 1 ? keyParts[0] : keyParts[1];
  }
}
