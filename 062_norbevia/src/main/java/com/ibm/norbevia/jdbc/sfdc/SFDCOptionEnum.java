package com.ibm.norbevia.jdbc.sfdc;

/**
 * The connection options of the driver, given as connection properties or as
 * <code>;name=value</code> after the URL. Each option names the property of
 * SForceConnectionParams that takes its value. User and password are not options: the driver
 * reads them itself.
 */
enum SFDCOptionEnum
{
  /** The login URL: the part of the connection URL after jdbc:sfdc:// */
  URL("url", "url"),
  DATA_SOURCE_ID("dataSourceId", "dataSourceId"),
  CONNECTION_TIMEOUT("connectionTimeOut", "connectionTimeOut"),
  QUERY_BATCH_SIZE("queryBatchSize", "queryBatchSize"),
  MAXIMUM_RETRIES("maximumRetries", "maximumRetries"),
  WAIT_BETWEEN_RETRIES("waitBetweenRetries", "waitBetweenRetries"),
  CONCURRENT_CALLS_LIMIT("concurrentCallsLimit", "concurrentCallsLimit"),
  USER_CONCURRENT_CALLS_LIMIT("userConcurrentCallsLimit", "userConcurrentCallsLimit"),
  PROXY_ENABLED("proxyEnabled", "proxyEnabled"),
  PROXY_HOST("proxyHost", "proxyHost"),
  PROXY_PORT("proxyPort", "proxyPort"),
  PROXY_USER_NAME("proxyUserName", "proxyUserName"),
  PROXY_PASSWORD("proxyPassword", "proxyPassword"),
  REST_ENABLED("restEnabled", "restEnabled"),
  CLIENT_ID("clientId", "clientId"),
  CLIENT_SECRET("clientSecret", "clientSecret"),
  BIND_DATETIME_WITH_TIMESTAMP("bindDatetimeWithTimestamp", "bindDatetimeWithTimestamp");

  private final String optionName;
  /**
   * Kept apart from the option name: lookup matches only optionName, never this key.
   */
  private final String sForceKey;

  SFDCOptionEnum(String optionName, String sForceKey)
  {
    this.optionName = optionName;
    this.sForceKey = sForceKey;
  }

  /** The name of the option in the connection properties. */
  String getOptionName()
  {
    return optionName;
  }

  /** The bean property of SForceConnectionParams that takes the option's value. */
  String getSForceKey()
  {
    return sForceKey;
  }

  /**
   * The option of the given name, in any case; null for a name that is not an option.
   */
  static SFDCOptionEnum lookup(String name)
  {
    // A null name gives null, the same as an unknown name, rather than throwing.
    if (null != name)
    {
      for (SFDCOptionEnum option : values())
      {
        // Matching ignores case, so option names must stay distinct ignoring case; otherwise the
        // first constant in declaration order hides the later ones.
        if (option.optionName.equalsIgnoreCase(name))
        {
          return option;
        }
      }
    }
    return null;
  }
}
