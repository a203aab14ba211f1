/*
 * Builds the one shared property template for this driver and the list of authentication methods
 * it offers. The private constructor calls getDefinitions().add once per connection property,
 * passing a name, an optional short alias, an int of flag bits, and then either a default with
 * bounds, a fixed array of allowed names, or a validator. The public constants feed those calls,
 * so a default or range is changed by editing its constant. getAuthenticators pairs the method
 * names that AuthenticationMethod accepts with authenticators and the lowercase property names
 * each one reads, such as securitytoken or clientid.
 */
package com.ibm.norbevia.jdbc.autorest.adapter;

import com.ibm.norbevia.autorestphoenix.api.auth.Authenticator;
import com.ibm.norbevia.autorestphoenix.api.auth.BasicAuthenticator;
import com.ibm.norbevia.autorestphoenix.api.auth.DigestAuthenticator;
import com.ibm.norbevia.autorestphoenix.api.auth.HeaderAuthenticator;
import com.ibm.norbevia.autorestphoenix.api.auth.NoneAuthenticator;
import com.ibm.norbevia.autorestphoenix.api.auth.OAuth2Authenticator;
import com.ibm.norbevia.autorestphoenix.api.auth.UrlParameterAuthenticator;
import com.ibm.norbevia.autorestphoenix.api.props.BoundedValidator;
import com.ibm.norbevia.autorestphoenix.api.props.DatabaseNameValidator;
import com.ibm.norbevia.autorestphoenix.api.props.LogLevelValidator;
import com.ibm.norbevia.autorestphoenix.api.props.PasswordValidator;
import com.ibm.norbevia.autorestphoenix.api.props.PropertyTemplate;
import com.ibm.norbevia.autorestphoenix.api.props.PropertyValidator;
import com.ibm.norbevia.autorestphoenix.api.props.TraceValidator;
import com.ibm.norbevia.autorestpxrest.adapter.CustomAuthenticator;
import com.ibm.norbevia.autorestpxrest.adapter.SecurityTokenProperties;

import java.net.URI;
import java.util.Map;

/**
 * Registers every connection property this driver accepts, with its short alias, flag bits,
 * default, bounds and validator, and lists the authentication methods it offers. A single shared
 * instance is built through the private constructor.
 */
public class AutoRESTSessionTemplate extends PropertyTemplate {
  public static final String USER_HASH_DEFAULT = "";
  /**
   * Passed to AllowPortChange through the add form that takes only a default and a validator,
   * which is the form every boolean property in the constructor uses.
   */
  public static final boolean ALLOW_PORT_CHANGE_DEFAULT = false;
  /**
   * The constructor registers this name last, after every other definition, with the short alias
   * "am" and flags 35.
   */
  public static final String AUTH_METHOD_PROPERTY = "AuthenticationMethod";
  /**
   * The ids are not consecutive; each unused index between them, such as 1 to 13 between Basic and
   * URLParameter, is a null slot in AUTH_METHOD_VALUES.
   */
  public static final int BASIC_AUTH_ID = 0;
  public static final int URL_PARAMETER_AUTH_ID = 14;
  public static final int NONE_AUTH_ID = 15;
  public static final int OAUTH2_AUTH_ID = 24;
  public static final int HTTP_HEADER_AUTH_ID = 25;
  /**
   * Index 29 holds "Custom", the same name given to CustomAuthenticator in getAuthenticators.
   */
  public static final int CUSTOM_AUTH_ID = 29;
  public static final int DIGEST_AUTH_ID = 30;
  /**
   * Each id is an index into AUTH_METHOD_VALUES, so a new id needs its name at that exact slot and
   * the array must stay at least id + 1 long. BEARER_TOKEN_AUTH_ID = 34 gives a length of 35.
   */
  public static final int BEARER_TOKEN_AUTH_ID = 34;
  // indexed by the authentication method ids above
  public static final String[] AUTH_METHOD_VALUES = {"Basic", null, null, null, null, null, null,
    null, null, null, null, null, null, null,
    "URLParameter", "None", null, null, null, null, null, null,
    null, null, "OAuth2", "HTTPHeader", null, null, null,
    "Custom", "Digest", null, null, null, "BearerToken"};
  /**
   * Default for AuthenticationMethod. It must equal the entry at NONE_AUTH_ID (15) in
   * AUTH_METHOD_VALUES.
   */
  public static final String NONE_VALUE = "None";
  /**
   * Default of BinaryTruncationMethod, checked by BINARY_TRUNCATION_VALIDATOR;
   * StringTruncationMethod has its own default, "Truncate".
   */
  public static final String KEEP_VALUE = "Keep";
  /**
   * BulkLoadBatchSize starts at 10000 and accepts 0 up to Integer.MAX_VALUE.
   */
  public static final int BULK_LOAD_BATCH_SIZE_DEFAULT = 10000;
  public static final int CATALOG_OPTIONS_DEFAULT = 2;
  /**
   * ConfigOptions is bounded by these two constants, 0 to 10 * 1024 = 10240, instead of the
   * 0..Integer.MAX_VALUE that most other Object-typed properties get.
   */
  public static final int CONFIG_OPTIONS_MIN_LENGTH = 0;
  public static final int CONFIG_OPTIONS_MAX_LENGTH = 10 * 1024;
  /**
   * Default for ConfigOptionsMismatchIsError, which is registered right after ConfigOptions.
   */
  public static final boolean CONFIG_MISMATCH_ERROR_DEFAULT = true;
  /**
   * ConnectionRetryCount and ConnectionRetryDelay both accept 0 to Integer.MAX_VALUE; WSRetryCount
   * has its own default of 5 in WS_RETRY_COUNT_DEFAULT.
   */
  public static final int CONNECTION_RETRY_COUNT_DEFAULT = 5;
  public static final int CONNECTION_RETRY_DELAY_DEFAULT = 1;
  public static final boolean CONVERT_NULL_DEFAULT = true;
  /**
   * The trailing null slot in this array, and the nulls in TRANSACTION_MODE_VALUES, are positions
   * with no accepted name. They keep the index of each named value fixed.
   */
  public static final String[] CREATE_MAP_VALUES = {"NotExist", "ForceNew", "No", "Session", null};
  /**
   * Must be one of CREATE_MAP_VALUES, which CreateMap passes as its allowed names; "Session" sits
   * at index 3 of that array.
   */
  public static final String CREATE_MAP_DEFAULT = "Session";
  /**
   * Used as the CustomAuthParams definition name; CustomAuthenticator refers to the same property
   * as "customauthparams" in both of its lists.
   */
  public static final String CUSTOM_AUTH_PARAMS_NAME = "CustomAuthParams";

  // DDT JIT library defaults
  public static final int DDT_JIT_BYTES_PER_LINE_DEFAULT = 16;
  public static final boolean DDT_JIT_ENABLE_DEFAULT = false;
  public static final String JIT_LOG_LEVEL_DEFAULT = "CONFIG"; // as in Java Logging Levels
  /**
   * 1048576 is 1024 * 1024, the default for DDTDBG.JITMaxBytes, while DDTDBG.JITMaxElements
   * defaults to 1024.
   */
  public static final int JIT_MAX_BYTES_DEFAULT = 1048576;
  public static final int JIT_MAX_ELEMENTS_DEFAULT = 1024;
  public static final String JIT_TRACE_FILE_DEFAULT = "DDTekJitDump";
  /**
   * Every ProtocolTrace default is false, 0 or empty; ProtocolTraceFile is registered as a
   * boolean, while the string default belongs to ProtocolTraceLocation.
   */
  public static final boolean PROTOCOL_TRACE_EBCDIC_DEFAULT = false;
  public static final boolean PROTOCOL_TRACE_ENABLE_DEFAULT = false;
  public static final boolean PROTOCOL_TRACE_FILE_DEFAULT = false;
  public static final String PROTOCOL_TRACE_LOCATION_DEFAULT = "";
  public static final int PROTOCOL_TRACE_MAX_BYTES_DEFAULT = 0;
  public static final int PROTOCOL_TRACE_MAX_LINE_DEFAULT = 0;
  public static final String PROTOCOL_TRACE_PREFIX_DEFAULT = "";
  public static final boolean PROTOCOL_TRACE_SCOPE_DEFAULT = false;
  public static final boolean PROTOCOL_TRACE_SCOPE_EXIT_DEFAULT = false;
  public static final boolean PROTOCOL_TRACE_SHOW_TIME_DEFAULT = false;

  /**
   * DebugPageLatency is registered without an alias and bounded by these constants, 0 to 3600000
   * (3600 * 1000).
   */
  public static final int DEBUG_PAGE_LATENCY_DEFAULT = 0;
  public static final int DEBUG_PAGE_LATENCY_MIN = 0;
  public static final int DEBUG_PAGE_LATENCY_MAX = 3600000;
  /**
   * Default of DecimalRoundingMethod, checked by DECIMAL_ROUNDING_VALIDATOR and registered with
   * flags 11, as are BinaryTruncationMethod, StringTruncationMethod and ServerPath.
   */
  public static final String DECIMAL_ROUNDING_DEFAULT = "Round";
  public static final boolean ENABLE_SCHEMA_MIGRATION_DEFAULT = true;
  /**
   * Default for encryptionMethod, which ENCRYPTION_METHOD_VALIDATOR checks; the property name
   * keeps its lowercase first letter as registered.
   */
  public static final String ENCRYPTION_METHOD_DEFAULT = "SSL";
  public static final boolean ENFORCE_DECIMAL_DOUBLE_ROUNDING_DEFAULT = false;
  /**
   * FailoverGranularity gets this default, while FailoverMode is registered with a null default
   * and only its validator.
   */
  public static final String FAILOVER_GRANULARITY_DEFAULT = "NonAtomic";
  /**
   * Unlike most int properties, FetchSize also names BoundedValidator, as do WSFetchSize and
   * WSPoolSize.
   */
  public static final int FETCH_SIZE_DEFAULT = 100;
  /**
   * The four HTTPCache properties share flags 9 with _userhash and ClientCredentialsMode.
   */
  public static final boolean HTTP_CACHE_SHARE_DEFAULT = false;
  /**
   * HTTPCacheSize and TimestampFactor are the properties whose default and bounds are longs, so
   * their add calls resolve to a form that accepts long bounds.
   */
  public static final long HTTP_CACHE_SIZE_DEFAULT = 0L;
  public static final long HTTP_CACHE_SIZE_MIN = 0L;
  /**
   * 137438953472 is 128 * 1024^3, so the cache size bound needs a long.
   */
  public static final long HTTP_CACHE_SIZE_MAX = 137438953472L;
  /**
   * HTTPCacheTimeout has no default constant: it is registered with (Integer) null and these
   * bounds, 0 to 3600.
   */
  public static final boolean HTTP_CACHE_STATEMENT_DEFAULT = false;
  public static final int HTTP_CACHE_TIMEOUT_MIN = 0;
  public static final int HTTP_CACHE_TIMEOUT_MAX = 3600;
  public static final boolean INJECT_IN_CLAUSE_DEFAULT = false;
  /**
   * Default for InsensitiveResultSetBufferSize, bounded 0..Integer.MAX_VALUE.
   */
  public static final int INSENSITIVE_RESULT_SET_BUFFER_DEFAULT = 2048;
  /**
   * InValuesLimit is registered with this default and flags 0.
   */
  public static final int IN_VALUES_LIMIT_DEFAULT = 100;
  /**
   * JDBCBehavior accepts only 0 and 1 and defaults to 1, its upper bound.
   */
  public static final int JDBC_BEHAVIOR_MIN = 0;
  public static final int JDBC_BEHAVIOR_MAX = 1;
  public static final int JDBC_BEHAVIOR_STANDARD = 0;
  public static final int JDBC_BEHAVIOR_DEFAULT = 1;
  public static final String LOG_CONFIG_FILE_DEFAULT = "ddlogging.properties";
  /**
   * loginTimeout accepts 0 to 86400 (24 * 3600), with a default of 0.
   */
  public static final int LOGIN_TIMEOUT_DEFAULT = 0;
  public static final int LOGIN_TIMEOUT_MIN = 0;
  public static final int LOGIN_TIMEOUT_MAX = 86400;
  /**
   * LoginTimeoutInterrupt accepts the three values 0, 1 and 2, defaulting to 0.
   */
  public static final int LOGIN_TIMEOUT_INTERRUPT_DEFAULT = 0;
  public static final int LOGIN_TIMEOUT_INTERRUPT_MIN = 0;
  public static final int LOGIN_TIMEOUT_INTERRUPT_MAX = 2;
  public static final int MAX_POOLED_STATEMENTS_DEFAULT = 0;
  public static final int MAX_POOLED_STATEMENTS_MIN = 0;
  /**
   * portnumber accepts 0 to 65535, the unsigned 16-bit range of a TCP port; ProxyPort uses its own
   * constants with the same range.
   */
  public static final int PORT_MIN = 0;
  public static final int PORT_MAX = 65535;
  public static final boolean PRE_EXECUTE_CORRELATED_DEFAULT = false;
  /**
   * ProxyPort defaults to 0 and is registered with flags 33, where portnumber uses 35.
   */
  public static final int PROXY_PORT_DEFAULT = 0;
  public static final int PROXY_PORT_MIN = 0;
  public static final int PROXY_PORT_MAX = 65535;
  public static final boolean PUSH_DOWN_AGGREGATES_DEFAULT = true;
  public static final int QUERY_TIMEOUT_DEFAULT = 0;
  /**
   * Lets QueryTimeout go below zero: -1 is the lower bound for that property, while 0 is its
   * default.
   */
  public static final int QUERY_TIMEOUT_NO_LIMIT = -1;
  /**
   * Default for RandomGenerator, checked by RANDOM_GENERATOR_VALIDATOR.
   */
  public static final String RANDOM_GENERATOR_DEFAULT = "SecureRandom";
  /**
   * ReadAhead defaults to 0 within 0..100.
   */
  public static final int READ_AHEAD_DEFAULT = 0;
  public static final int READ_AHEAD_MIN = 0;
  public static final int READ_AHEAD_MAX = 100;
  public static final String READ_AHEAD_OPTIMIZATION_DEFAULT = "Speculative";
  /**
   * ReadOnly defaults to true and is registered with flags 0.
   */
  public static final boolean READ_ONLY_DEFAULT = true;
  public static final boolean RECORD_REST_EVENTS_DEFAULT = false;
  public static final boolean REFRESH_DIRTY_CACHE_DEFAULT = true;
  public static final boolean REFRESH_SCHEMA_DEFAULT = false;
  public static final boolean REGISTER_STATEMENT_POOL_MONITOR_DEFAULT = false;
  /**
   * Default for SchemaView, checked by SCHEMA_VIEW_VALIDATOR.
   */
  public static final String SCHEMA_VIEW_DEFAULT = "Both";
  public static final int SCOPE_MAX = 0xf000;
  /**
   * StmtCallLimit defaults to 0 within 0..Integer.MAX_VALUE; StmtCallLimitBehavior takes the next
   * constant as its default and is checked by STMT_CALL_LIMIT_BEHAVIOR_VALIDATOR.
   */
  public static final int STMT_CALL_LIMIT_DEFAULT = 0;
  public static final String STMT_CALL_LIMIT_BEHAVIOR_DEFAULT = "ErrorAlways";
  public static final String STRING_TRUNCATION_DEFAULT = "Truncate";
  public static final String TIME_LITERAL_TIMEZONE_DEFAULT = "Local";
  /**
   * The int literal 0 widens to long; TimestampFactor passes this with the long bounds below, so
   * its range of -10^9 to 10^9 is centred on the default.
   */
  public static final long TIMESTAMP_FACTOR_DEFAULT = 0;
  /**
   * The operands are int but the product is +/-10^9, which fits below Integer.MAX_VALUE (about 2.1
   * * 10^9), so nothing overflows before widening to long. A fourth factor of 1000 would overflow
   * silently.
   */
  public static final long TIMESTAMP_FACTOR_MIN = -1000 * 1000 * 1000;
  public static final long TIMESTAMP_FACTOR_MAX = 1000 * 1000 * 1000;
  public static final String[] TRANSACTION_MODE_VALUES = {"NoTransactions", "Ignore", null, null};
  /**
   * Index 0 of TRANSACTION_MODE_VALUES, which TransactionMode passes as its allowed names.
   */
  public static final String TRANSACTION_MODE_DEFAULT = "NoTransactions";
  public static final boolean USE_SYSTEM_PROXY_OPTIONS_DEFAULT = true;
  public static final boolean VALIDATE_SERVER_CERT_DEFAULT = true;
  /**
   * Default for WSCompressData, checked by WS_COMPRESS_DATA_VALIDATOR.
   */
  public static final String WS_COMPRESS_DATA_DEFAULT = "Compress";
  /**
   * WSFetchSize defaults to 2000 within 0..10000, so unlike FetchSize (default 100) its upper
   * bound is below Integer.MAX_VALUE.
   */
  public static final int WS_FETCH_SIZE_DEFAULT = 2000;
  public static final int WS_FETCH_SIZE_MIN = 0;
  public static final int WS_FETCH_SIZE_MAX = 10000;
  /**
   * WSPoolSize defaults to 1 within 0..1000.
   */
  public static final int WS_POOL_SIZE_DEFAULT = 1;
  public static final int WS_POOL_SIZE_MIN = 0;
  public static final int WS_POOL_SIZE_MAX = 1000;
  public static final int WS_RETRY_COUNT_DEFAULT = 5;
  /**
   * The default stays well inside the bound: 120 * 1000 = 120000.
   */
  public static final int WS_TIMEOUT_DEFAULT = 120;
  public static final int WS_TIMEOUT_MIN = 0;
  /**
   * Keeps seconds * 1000 within a 32-bit int: 2_147_483 * 1000 = 2_147_483_000, just under
   * Integer.MAX_VALUE.
   */
  public static final int WS_TIMEOUT_MAX = 2_147_483; // 2^31/1000
  // created last so that the value arrays above are initialized before the constructor runs
  public static final AutoRESTSessionTemplate INSTANCE = new AutoRESTSessionTemplate();

  /**
   * Private, so only code in this class can create a template, and here that is the INSTANCE
   * field; each add call appends one definition, with AuthenticationMethod added last.
   */
  private AutoRESTSessionTemplate() {
    // The string passed here is the name this template registers under. Every definition below is
    // added to this template's definition list.
    super("com.ibm.norbevia.jdbc.autorest.AutoRESTLocal");

    // Private sensitivity with no alias, so it cannot be set through a short name. The
    // empty-string default is held in USER_HASH_DEFAULT.
    getDefinitions().add("_userhash", null, 9, USER_HASH_DEFAULT, 0, Integer.MAX_VALUE,
      PropertyTemplate.Sensitivity.PRIVATE);
    // AccessToken passes only a validator, PropertyTemplate.AccessTokenValidator, and so has no
    // default or bounds; OAuth2 lists it as accesstoken.
    getDefinitions().add("AccessToken", "atok", 32, PropertyTemplate.AccessTokenValidator.INSTANCE);
    // The casts on the null arguments fix which add overload is chosen: (Object) null with int
    // bounds and (PropertyValidator) null select the bounded form used by most Object-typed
    // properties.
    getDefinitions().add("AccountingInfo", "ai", 8, (Object) null, 0, Integer.MAX_VALUE, (PropertyValidator) null);
    getDefinitions().add("AllowPortChange", "apc", 8, ALLOW_PORT_CHANGE_DEFAULT, null);
    getDefinitions().add("alternateservers", "asrv", 8, (Object) null, 0, Integer.MAX_VALUE, (PropertyValidator) null);
    getDefinitions().add("ApplicationName", "an", 8, (Object) null, 0, Integer.MAX_VALUE, (PropertyValidator) null);
    // AuthHeader appears as authheader in the Basic and HTTPHeader authenticator lists.
    getDefinitions().add("AuthHeader", "ah", 32, (Object) null, 0, Integer.MAX_VALUE, (PropertyValidator) null);
    // AuthParam appears as authparam only in the URLParameter authenticator list.
    getDefinitions().add("AuthParam", "ap", 32, (Object) null, 0, Integer.MAX_VALUE, (PropertyValidator) null);
    // AuthURI, like TokenURI, RedirectURI and LogoffURI, is listed by the OAuth2 authenticator.
    getDefinitions().add("AuthURI", "o2au", 32, (Object) null, 0, Integer.MAX_VALUE, (PropertyValidator) null);
    // (Boolean) null gives a boolean property with no default, unlike AllowPortChange, which
    // passes a constant.
    getDefinitions().add("BatchPerformanceWorkaround", "bpw", 8, (Boolean) null, (PropertyValidator) null);
    // This add form takes a default, a validator constant and a trailing null.
    getDefinitions().add("BinaryTruncationMethod", "btm", 11, KEEP_VALUE, BINARY_TRUNCATION_VALIDATOR, null);
    getDefinitions().add("BulkLoadBatchSize", "blbs", 8, BULK_LOAD_BATCH_SIZE_DEFAULT, 0, Integer.MAX_VALUE, null);
    getDefinitions().add("CatalogIncludesSynonyms", "cis", 8,
        (Boolean) null, (PropertyValidator) null);
    getDefinitions().add("CatalogOptions", "co", 8, CATALOG_OPTIONS_DEFAULT, 0, Integer.MAX_VALUE, null);
    // ClientCredentialsMode has no default; CLIENT_CREDENTIALS_MODE_VALIDATOR is the only check on
    // its value.
    getDefinitions().add("ClientCredentialsMode", "clcm", 9,
      null, CLIENT_CREDENTIALS_MODE_VALIDATOR, null);
    getDefinitions().add("ClientHostName", "chn", 8, (Object) null, 0, Integer.MAX_VALUE, (PropertyValidator) null);
    // Only the name, alias and flag bits 33 are given, with no default or bounds. The same pattern
    // is used for the other secret-bearing properties such as ClientSecret, KeyPassword,
    // RefreshToken and the store passwords.
    getDefinitions().add("ClientID", "cid", 33, null);
    getDefinitions().add("ClientSecret", "clse", 33, null);
    getDefinitions().add("ClientUser", "cu", 8, (Object) null, 0, Integer.MAX_VALUE, (PropertyValidator) null);
    getDefinitions().add("ConfigOptions", "cfgo", 8, (Object) null, CONFIG_OPTIONS_MIN_LENGTH,
      CONFIG_OPTIONS_MAX_LENGTH, (PropertyValidator) null);

    getDefinitions().add("ConfigOptionsMismatchIsError", "comie", 8,
      CONFIG_MISMATCH_ERROR_DEFAULT, null);

    getDefinitions().add("ConnectionRetryCount", "crc", 8, CONNECTION_RETRY_COUNT_DEFAULT, 0, Integer.MAX_VALUE, null);
    getDefinitions().add("ConnectionRetryDelay", "crd", 8, CONNECTION_RETRY_DELAY_DEFAULT, 0, Integer.MAX_VALUE, null);
    getDefinitions().add("ConvertNull", "cn", 32, CONVERT_NULL_DEFAULT, null);
    getDefinitions().add("CreateMap", "cm", 32, CREATE_MAP_DEFAULT, CREATE_MAP_VALUES, null);
    getDefinitions().add("CryptoProtocolVersion", "cpv", 32, (Object) null, 0, Integer.MAX_VALUE,
      (PropertyValidator) null);
    // Same four-argument form as ClientID, with a null last argument.
    getDefinitions().add(CUSTOM_AUTH_PARAMS_NAME, "cap", 32, null);
    // D2CDatastoreID has no alias and, through (Integer) null, an int type with no default.
    getDefinitions().add("D2CDatastoreID", null, 8, (Integer) null, 0, Integer.MAX_VALUE, (PropertyValidator) null);
    // DatabaseName is the only definition with flags 3, and it is checked by
    // DatabaseNameValidator.
    getDefinitions().add("DatabaseName", "db", 3, (Object) null, 0, Integer.MAX_VALUE,
        DatabaseNameValidator.INSTANCE);
    // Every DDTDBG property is registered with a null alias and flags 8.
    getDefinitions().add("DDTDBG.JITAlertErrorCodes", null, 8, (Object) null, 0, Integer.MAX_VALUE,
      (PropertyValidator) null);
    getDefinitions().add("DDTDBG.JITAlertExceptMsgs", null, 8, (Object) null, 0, Integer.MAX_VALUE,
      (PropertyValidator) null);
    getDefinitions().add("DDTDBG.JITAlertSqlStates", null, 8, (Object) null, 0, Integer.MAX_VALUE,
      (PropertyValidator) null);
    getDefinitions().add("DDTDBG.JITBytesPerLine", null, 8,
      DDT_JIT_BYTES_PER_LINE_DEFAULT, 0, Integer.MAX_VALUE, null);
    // JITEBCDIC has no default constant, while ProtocolTraceEBCDIC uses
    // PROTOCOL_TRACE_EBCDIC_DEFAULT.
    getDefinitions().add("DDTDBG.JITEBCDIC", null, 8, (Boolean) null, (PropertyValidator) null);
    getDefinitions().add("DDTDBG.JITEnable", null, 8,
      DDT_JIT_ENABLE_DEFAULT, null);
    // A string default with 0..Integer.MAX_VALUE bounds, checked by LogLevelValidator.
    getDefinitions().add("DDTDBG.JITLogLevel", null, 8, JIT_LOG_LEVEL_DEFAULT, 0, Integer.MAX_VALUE,
        LogLevelValidator.INSTANCE);
    getDefinitions().add("DDTDBG.JITMaxBytes", null, 8,
      JIT_MAX_BYTES_DEFAULT, 0, Integer.MAX_VALUE, null);
    getDefinitions().add("DDTDBG.JITMaxElements", null, 8,
      JIT_MAX_ELEMENTS_DEFAULT, 0, Integer.MAX_VALUE, null);
    getDefinitions().add("DDTDBG.JITTraceFile", null, 8,
      JIT_TRACE_FILE_DEFAULT, 0, Integer.MAX_VALUE, null);
    getDefinitions().add("DDTDBG.ProtocolTraceEBCDIC", null, 8,
      PROTOCOL_TRACE_EBCDIC_DEFAULT, null);
    getDefinitions().add("DDTDBG.ProtocolTraceEnable", null, 8,
      PROTOCOL_TRACE_ENABLE_DEFAULT, null);
    getDefinitions().add("DDTDBG.ProtocolTraceFile", null, 8,
      PROTOCOL_TRACE_FILE_DEFAULT, null);
    getDefinitions().add("DDTDBG.ProtocolTraceLocation", null, 8,
      PROTOCOL_TRACE_LOCATION_DEFAULT, 0, Integer.MAX_VALUE, null);
    getDefinitions().add("DDTDBG.ProtocolTraceMaxBytes", null, 8,
      PROTOCOL_TRACE_MAX_BYTES_DEFAULT, 0, Integer.MAX_VALUE, null);
    getDefinitions().add("DDTDBG.ProtocolTraceMaxLine", null, 8,
      PROTOCOL_TRACE_MAX_LINE_DEFAULT, 0, Integer.MAX_VALUE, null);
    getDefinitions().add("DDTDBG.ProtocolTracePrefix", null, 8,
      PROTOCOL_TRACE_PREFIX_DEFAULT, 0, Integer.MAX_VALUE, null);
    getDefinitions().add("DDTDBG.ProtocolTraceScope", null, 8,
      PROTOCOL_TRACE_SCOPE_DEFAULT, null);
    getDefinitions().add("DDTDBG.ProtocolTraceScopeExit", null, 8,
      PROTOCOL_TRACE_SCOPE_EXIT_DEFAULT, null);
    getDefinitions().add("DDTDBG.ProtocolTraceShowTime", null, 8,
      PROTOCOL_TRACE_SHOW_TIME_DEFAULT, null);
    getDefinitions().add("DebugPageLatency", null, 8,
      DEBUG_PAGE_LATENCY_DEFAULT, DEBUG_PAGE_LATENCY_MIN, DEBUG_PAGE_LATENCY_MAX, null);
    // Flag value 0, unlike DebugRecord's 32. Both properties are checked by TraceValidator.
    getDefinitions().add("DebugPlayback", "dbgplayback", 0, (Object) null,
      0, Integer.MAX_VALUE,
      TraceValidator.INSTANCE);

    getDefinitions().add("DebugRecord", "dbgrecord", 32, (Object) null, 0,
      Integer.MAX_VALUE, TraceValidator.INSTANCE);

    getDefinitions().add("DecimalRoundingMethod", "drm", 11, DECIMAL_ROUNDING_DEFAULT,
        DECIMAL_ROUNDING_VALIDATOR, null);

    // (Map) null selects the map-typed add form, and DefaultQueryOptions has no default.
    getDefinitions().add("DefaultQueryOptions", "dqo", 8, (Map) null, (PropertyValidator) null);

    getDefinitions().add("Domain", "dom", 8, (Object) null, 0, Integer.MAX_VALUE, (PropertyValidator) null);
    // EnableBulkLoad has flags 0 and no default, while BulkLoadBatchSize above defaults to 10000.
    getDefinitions().add("EnableBulkLoad", "ebl", 0, (Boolean) null, (PropertyValidator) null);
    getDefinitions().add("EnableSchemaMigration", "esm", 8,
        ENABLE_SCHEMA_MIGRATION_DEFAULT, null);
    // Flags 35 are shared with portnumber, Keystore, SchemaMap, servername, Truststore, User and
    // AuthenticationMethod.
    getDefinitions().add("encryptionMethod", "em", 35, ENCRYPTION_METHOD_DEFAULT,
        ENCRYPTION_METHOD_VALIDATOR, null);
    getDefinitions().add("EnforceDecimalDoubleRounding", "eddr", 8,
        ENFORCE_DECIMAL_DOUBLE_ROUNDING_DEFAULT, null);

    getDefinitions().add("FailoverGranularity", "fg", 8,
        FAILOVER_GRANULARITY_DEFAULT, FAILOVER_GRANULARITY_VALIDATOR, null);
    getDefinitions().add("FailoverMode", "fm", 8,
        null, FAILOVER_MODE_VALIDATOR, null);
    getDefinitions().add("FailoverPreconnect", "fp",
        8, (Boolean) null, (PropertyValidator) null);

    // FetchSize is checked by BoundedValidator against 0..Integer.MAX_VALUE.
    getDefinitions().add("FetchSize", "fs", 32, FETCH_SIZE_DEFAULT, 0,
      Integer.MAX_VALUE, BoundedValidator.INSTANCE);

    getDefinitions().add("GSSCredentials", "gss", 8, (Object) null, 0,
        Integer.MAX_VALUE, (PropertyValidator) null);
    // HealthURI is the only URI-typed property and the only one with flags 34; Basic, HTTPHeader
    // and URLParameter list it as healthuri.
    getDefinitions().add("HealthURI", "huri", 34, (URI) null, (PropertyValidator) null);
    getDefinitions().add("hostNameInCertificate", "hnic", 32, (Object) null, 0, Integer.MAX_VALUE,
      (PropertyValidator) null);
    getDefinitions().add("HTTPCacheShare", "hcsh", 9, HTTP_CACHE_SHARE_DEFAULT, null);
    getDefinitions().add("HTTPCacheSize", "hcsz", 9, HTTP_CACHE_SIZE_DEFAULT,
      HTTP_CACHE_SIZE_MIN, HTTP_CACHE_SIZE_MAX, null);
    getDefinitions().add("HTTPCacheStatement", "hcst", 9,
      HTTP_CACHE_STATEMENT_DEFAULT, null);
    getDefinitions().add("HTTPCacheTimeout", "hcto", 9, (Integer) null,
      HTTP_CACHE_TIMEOUT_MIN, HTTP_CACHE_TIMEOUT_MAX, (PropertyValidator) null);
    getDefinitions().add("ImportStatementPool", "isp", 32, (Object) null, 0, Integer.MAX_VALUE,
      (PropertyValidator) null);
    getDefinitions().add("InitializationString", "is", 8, (Object) null,
        0, Integer.MAX_VALUE, (PropertyValidator) null);
    // InitialPoolSize, MinPoolSize, MaxPoolSize, MaxIdleTime and PropertyCycle all have flags 0
    // and (Integer) null defaults.
    getDefinitions().add("InitialPoolSize", "inps", 0, (Integer) null,
        0, Integer.MAX_VALUE, (PropertyValidator) null);
    getDefinitions().add("InjectInClause", "inc", 8, INJECT_IN_CLAUSE_DEFAULT, null);
    getDefinitions().add("InsensitiveResultSetBufferSize", "irsb", 32,
      INSENSITIVE_RESULT_SET_BUFFER_DEFAULT, 0, Integer.MAX_VALUE, null);
    getDefinitions().add("InValuesLimit", "ivl", 0,
      IN_VALUES_LIMIT_DEFAULT, 0, Integer.MAX_VALUE, null);
    getDefinitions().add("IsTLSTunnel", "tlst", 8, (Boolean) null, (PropertyValidator) null);
    getDefinitions().add("JavaDoubleToString", "jd2s", 8, (Boolean) null, (PropertyValidator) null);
    getDefinitions().add("JDBCBehavior", "jb", 32, JDBC_BEHAVIOR_DEFAULT, JDBC_BEHAVIOR_MIN, JDBC_BEHAVIOR_MAX, null);
    getDefinitions().add("KeyPassword", "kp", 33, null);
    getDefinitions().add("Keystore", "ks", 35, (Object) null, 0, Integer.MAX_VALUE, (PropertyValidator) null);
    getDefinitions().add("KeystorePassword", "ksp", 33, null);
    getDefinitions().add("LoadBalancing", "lb", 8, (Boolean) null, (PropertyValidator) null);
    getDefinitions().add("LoadLibraryPath", "dll", 8, (Object) null, 0, Integer.MAX_VALUE, (PropertyValidator) null);
    getDefinitions().add("LogConfigFile", "lgcf",
        32, LOG_CONFIG_FILE_DEFAULT, 0, Integer.MAX_VALUE, null);
    getDefinitions().add("loginConfigName", "lcn", 8, (Object) null, 0, Integer.MAX_VALUE, (PropertyValidator) null);
    getDefinitions().add("loginTimeout", "lt", 8, LOGIN_TIMEOUT_DEFAULT, LOGIN_TIMEOUT_MIN, LOGIN_TIMEOUT_MAX, null);
    getDefinitions().add("LoginTimeoutInterrupt", "lti", 8,
      LOGIN_TIMEOUT_INTERRUPT_DEFAULT, LOGIN_TIMEOUT_INTERRUPT_MIN,
      LOGIN_TIMEOUT_INTERRUPT_MAX, null);
    getDefinitions().add("LogoffURI", "o2lu", 32, (Object) null, 0, Integer.MAX_VALUE, (PropertyValidator) null);
    getDefinitions().add("MaxIdleTime", "mxit", 0, (Integer) null, 0, Integer.MAX_VALUE, (PropertyValidator) null);
    getDefinitions().add("MaxPooledStatements", "mxpo", 32,
      MAX_POOLED_STATEMENTS_DEFAULT, MAX_POOLED_STATEMENTS_MIN, Integer.MAX_VALUE, null);
    getDefinitions().add("MaxPoolSize", "mxps", 0, (Integer) null, 0, Integer.MAX_VALUE, (PropertyValidator) null);
    getDefinitions().add("MinPoolSize", "mnps", 0, (Integer) null, 0, Integer.MAX_VALUE, (PropertyValidator) null);
    // OAuthCode uses the same four-argument form as the secret-bearing properties, but with flags
    // 32 instead of 33.
    getDefinitions().add("OAuthCode", "oac", 32, null);
    // Password is the only definition given PasswordValidator; Basic, OAuth2 and Custom list it as
    // password.
    getDefinitions().add("Password", "pwd", 33, PasswordValidator.INSTANCE);
    // PORT_MIN (0) is passed as both the default and the lower bound, so an unset port reads as 0.
    getDefinitions().add("portnumber", "port", 35, PORT_MIN, PORT_MIN, PORT_MAX, null);
    getDefinitions().add("PreExecuteCorrelated", "pec", 8, PRE_EXECUTE_CORRELATED_DEFAULT, null);
    getDefinitions().add("ProgramID", "prog", 8, (Object) null,
        0, Integer.MAX_VALUE, (PropertyValidator) null);
    getDefinitions().add("PropertyCycle", "pcyc", 0, (Integer) null, 0,
        Integer.MAX_VALUE, (PropertyValidator) null);
    // ProxyHost, ProxyPassword, ProxyPort and ProxyUser all carry flags 33.
    getDefinitions().add("ProxyHost", "pxhn", 33, (Object) null, 0,
        Integer.MAX_VALUE, (PropertyValidator) null);
    getDefinitions().add("ProxyPassword", "pxpw", 33, null);
    getDefinitions().add("ProxyPort", "pxpt", 33, PROXY_PORT_DEFAULT, PROXY_PORT_MIN, PROXY_PORT_MAX, null);
    getDefinitions().add("ProxyUser", "pxun", 33, (Object) null, 0,
        Integer.MAX_VALUE, (PropertyValidator) null);
    getDefinitions().add("PushDownAggregates", "pda", 8, PUSH_DOWN_AGGREGATES_DEFAULT, null);
    getDefinitions().add("QueryTimeout", "qt", 8, QUERY_TIMEOUT_DEFAULT, QUERY_TIMEOUT_NO_LIMIT,
        Integer.MAX_VALUE, null);
    getDefinitions().add("RandomGenerator", "rand", 8, RANDOM_GENERATOR_DEFAULT, RANDOM_GENERATOR_VALIDATOR, null);
    getDefinitions().add("ReadAhead", "ra", 32, READ_AHEAD_DEFAULT, READ_AHEAD_MIN,
        READ_AHEAD_MAX, null);
    getDefinitions().add("ReadAheadOptimization", "rao", 8,
        READ_AHEAD_OPTIMIZATION_DEFAULT, READ_AHEAD_OPTIMIZATION_VALIDATOR, null);
    getDefinitions().add("ReadOnly", "ro", 0, READ_ONLY_DEFAULT, null);
    // RecordRESTEvents defaults to false, with the alias ddrx.
    getDefinitions().add("RecordRESTEvents", "ddrx", 8, RECORD_REST_EVENTS_DEFAULT, null);
    getDefinitions().add("RedirectURI", "o2ru", 32, (Object) null, 0, Integer.MAX_VALUE, (PropertyValidator) null);
    // RefreshDirtyCache is a boolean with flags 33, where RefreshSchema below uses 32.
    getDefinitions().add("RefreshDirtyCache", "rdc", 33,
        REFRESH_DIRTY_CACHE_DEFAULT, null);
    getDefinitions().add("RefreshSchema", "rs", 32, REFRESH_SCHEMA_DEFAULT, null);
    getDefinitions().add("RefreshToken", "rtok", 33, null);
    getDefinitions().add("RegisterStatementPoolMonitorMBean", "rspm", 32,
      REGISTER_STATEMENT_POOL_MONITOR_DEFAULT, null);
    getDefinitions().add("ResultSetMetadataOptions", "rsmdo", 8, (Integer) null,
      0, Integer.MAX_VALUE, (PropertyValidator) null);
    getDefinitions().add("RoleName", "role", 8, (Object) null, 0, Integer.MAX_VALUE, (PropertyValidator) null);
    getDefinitions().add("SchemaMap", "smp", 35, (Object) null, 0, Integer.MAX_VALUE, (PropertyValidator) null);
    getDefinitions().add("SchemaView", "svw", 8,
        SCHEMA_VIEW_DEFAULT, SCHEMA_VIEW_VALIDATOR, null);
    // Scope is the only property here bounded from 1 instead of 0, with an upper bound of
    // SCOPE_MAX (0xf000 = 61440).
    getDefinitions().add("Scope", "oas", 32, (Object) null, 1, SCOPE_MAX, (PropertyValidator) null);
    getDefinitions().add("SecureRandomAlgorithm", "sra", 8, (Object) null, 0, Integer.MAX_VALUE,
      (PropertyValidator) null);
    // SecurityTokenProperties.SECURITY_TOKEN fills the slot that Password gives to
    // PasswordValidator; BearerToken, HTTPHeader and URLParameter list this property as
    // securitytoken.
    getDefinitions().add("SecurityToken", "st", 33,
        SecurityTokenProperties.SECURITY_TOKEN);
    getDefinitions().add("servername", "srvr", 35, (Object) null, 0, Integer.MAX_VALUE, (PropertyValidator) null);
    // ServerPath has flags 11, while servername has 35.
    getDefinitions().add("ServerPath", "srvp", 11, (Object) null, 0,
        Integer.MAX_VALUE, (PropertyValidator) null);
    getDefinitions().add("servicePrincipalName", "spn", 8, (Object) null,
        0, Integer.MAX_VALUE, (PropertyValidator) null);
    getDefinitions().add("SpyAttributes", "spy", 32, (Object) null, 0, Integer.MAX_VALUE, (PropertyValidator) null);
    getDefinitions().add("StmtCallLimit", "scl", 32,
        STMT_CALL_LIMIT_DEFAULT, 0, Integer.MAX_VALUE, null);
    getDefinitions().add("StmtCallLimitBehavior", "sclb",
        32, STMT_CALL_LIMIT_BEHAVIOR_DEFAULT, STMT_CALL_LIMIT_BEHAVIOR_VALIDATOR, null);
    getDefinitions().add("StringTruncationMethod", "stm",
        11, STRING_TRUNCATION_DEFAULT, STRING_TRUNCATION_VALIDATOR, null);
    getDefinitions().add("TimeLiteralDefaultTimezone", "tltz", 8,
        TIME_LITERAL_TIMEZONE_DEFAULT, TIME_LITERAL_TIMEZONE_VALIDATOR, null);
    getDefinitions().add("TimestampFactor", "tsu", 8, TIMESTAMP_FACTOR_DEFAULT,
        TIMESTAMP_FACTOR_MIN, TIMESTAMP_FACTOR_MAX, null);
    getDefinitions().add("TokenURI", "o2tu", 32, (Object) null, 0, Integer.MAX_VALUE, (PropertyValidator) null);
    // The allowed names come from TRANSACTION_MODE_VALUES, where only the first two slots hold
    // names.
    getDefinitions().add("TransactionMode", "tm", 32, TRANSACTION_MODE_DEFAULT, TRANSACTION_MODE_VALUES, null);
    getDefinitions().add("Truststore", "ts", 35, (Object) null, 0, Integer.MAX_VALUE, (PropertyValidator) null);
    getDefinitions().add("TruststorePassword", "tsp", 33, null);
    // User has no short alias. This matches "user" as it appears in the Basic, OAuth2 and Custom
    // authenticator property lists below.
    getDefinitions().add("User", null, 35, (Object) null, 0, Integer.MAX_VALUE, (PropertyValidator) null);
    // UseSystemProxyOptions defaults to true, and its alias pxup shares the px prefix of the other
    // proxy aliases.
    getDefinitions().add("UseSystemProxyOptions", "pxup", 8, USE_SYSTEM_PROXY_OPTIONS_DEFAULT, null);
    getDefinitions().add("ValidateIsClosed", "vis",
        8, (Boolean) null, (PropertyValidator) null);
    getDefinitions().add("ValidateServerCertificate", "vsc", 32,
        VALIDATE_SERVER_CERT_DEFAULT, null);
    getDefinitions().add("Workarounds", "wa", 8, (Integer) null,
        0, Integer.MAX_VALUE, (PropertyValidator) null);
    getDefinitions().add("WSCompressData", "wscd", 8, WS_COMPRESS_DATA_DEFAULT,
        WS_COMPRESS_DATA_VALIDATOR, null);
    getDefinitions().add("WSFetchSize", "wsfs", 32, WS_FETCH_SIZE_DEFAULT,
            WS_FETCH_SIZE_MIN, WS_FETCH_SIZE_MAX, BoundedValidator.INSTANCE);
    getDefinitions().add("WSPoolSize", "wsps", 32, WS_POOL_SIZE_DEFAULT, WS_POOL_SIZE_MIN,
            WS_POOL_SIZE_MAX, BoundedValidator.INSTANCE);
    // Unlike WSFetchSize and WSPoolSize, WSRetryCount has no upper bound below Integer.MAX_VALUE
    // and no BoundedValidator.
    getDefinitions().add("WSRetryCount", "wsrc", 32, WS_RETRY_COUNT_DEFAULT, 0, Integer.MAX_VALUE, null);
    // The upper bound is WS_TIMEOUT_MAX, so converting the value to milliseconds cannot overflow
    // an int.
    getDefinitions().add("WSTimeout", "wst", 32, WS_TIMEOUT_DEFAULT, WS_TIMEOUT_MIN, WS_TIMEOUT_MAX, null);
    // The default is "None" and the allowed names come from AUTH_METHOD_VALUES. A method added to
    // getAuthenticators needs a matching name in that array.
    getDefinitions().add(AUTH_METHOD_PROPERTY, "am", 35, NONE_VALUE, AUTH_METHOD_VALUES, null);
  }

  /**
   * Builds a new array of authenticators on every call. Each name string matches an entry in
   * AUTH_METHOD_VALUES. The lowercase strings are property names; the quoted ones, such as
   * 'Bearer', are literal text.
   */
  @Override
  public Authenticator[] getAuthenticators() {
    // Eight authenticators, in an order that does not follow the ids: BearerToken (34) comes third
    // and Custom (29) last. The two HeaderAuthenticators and the UrlParameterAuthenticator take a
    // first array of quoted literals and property names, then a second array of property names.
    return new Authenticator[]{
      new NoneAuthenticator(),
      new BasicAuthenticator(
        "Basic",
        null,
        null,
        null,
        new String[]{"user", "password", "authheader", "healthuri"},
        null
      ),
      new HeaderAuthenticator(
        "BearerToken",
        null,
        new String[]{"'Bearer'", "' '", "securitytoken"},
          new String[]{"securitytoken"}, null),
      new OAuth2Authenticator(
        "OAuth2",
        null,
        null,
        true,
        false,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        new String[]{"user", "password",
                     "clientid", "clientsecret",
                     "accesstoken", "refreshtoken", "oauthcode",
                     "scope", "authuri", "tokenuri", "redirecturi", "logoffuri"}
      ),
      new HeaderAuthenticator(
        "HTTPHeader",
        null,
        new String[]{"securitytoken"},
        new String[]{"authheader", "securitytoken", "healthuri"},
        null
      ),
      new UrlParameterAuthenticator(
        "URLParameter",
        null,
        new String[]{"securitytoken"},
        new String[]{"authparam", "securitytoken", "healthuri"},
        null
      ),
      new DigestAuthenticator(
        "Digest",
        null,
        null,
        null
      ),
      new CustomAuthenticator(
        "Custom",
        new String[]{"customauthparams"},
        new String[]{"user", "password", "customauthparams"}
      )
    };
  }

}
