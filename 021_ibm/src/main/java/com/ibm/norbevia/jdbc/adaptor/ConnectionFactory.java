package com.ibm.norbevia.jdbc.adaptor;

import com.ibm.norbevia.jdbc.adaptor.util.AdaptorException;
import com.ibm.norbevia.jdbc.adaptor.util.UncertifiedAdaptorException;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 
 * ConnectionFactory
 * 
 * simplifies the logic and interacting with the AdaptorFactory class
 * 
 * 
 */
public final class ConnectionFactory {

    private static final String MOCK_URL = "ibmcognos.mockurl";//$NON-NLS-1$

    private static final String MOCK_DRIVER = "com.ibm.norbevia.jdbc.mock.MockDriver";//$NON-NLS-1$

    // Prefix used by IBM Norbevia for all of its property constants
    private static final String IBM_NORBEVIA_PREFIX = "ibmcognos.";
    
    /**
     * SUBPROTOCOL_CLEANER
     * 
     */
    private static final String SUBPROTOCOL_CLEANER = "(_)|(-)|(\\s)";// NO
                                                                     // I18N

    /** generic adaptor factory used when no driver specific one can be loaded */
    private static final String CERTIFIED_ADAPTOR = "com.ibm.norbevia.jdbc.adaptor.generic.CertifiedAdaptorFactory";//$NON-NLS-1$

    /**
     * Adaptor factory implementation classes follow the naming convention of
     * being placed in a norbevia.adaptor package below the package of the
     * driver implementation class and being named with the driver class name,
     * followed by the subprotocol of the url with its first character
     * capitalized, ending with 'AdaptorFactory'.
     * 
     * e.g. driver class com.foo.BarDriver with url jdbc:mysql://host:port...
     * will load class com.foo.norbevia.adaptor.BarDriverMysqlAdaptorFactory
     */
    private static final String ADAPTOR_FACTORY_LOAD_FRMT = "%1$s.norbevia.adaptor.%3$s%2$sAdaptorFactory"; //$NON-NLS-1$

    /** Boolean key to enable OIDC */ 
    private static final String OIDC_SUPPORTED = "oidc.supported";
    
    /** String key to activate or disable OIDC. The key must be mapped int the adaptor property file */
    private static final String OIDC_NAMESPACE = "oidc.namespace";
    
    /** String key for the JWT access token */
    private static final String OIDC_ATOKEN = "oidc.atoken";
    
    /**
     * The format in which the JWT will be sent, taken from the adaptor
     * property file. If not present, it is represented as %1$s
     */
    private static final String OIDC_ATOKEN_FORMAT = "oidc.atoken.format";
    /** Prefix for all properties keys used to define the OIDC keys in the adaptor property file */
    private static final String OIDC_PREFIX = "oidc.";
    
    /** String key for JWT id token */
    private static final String OIDC_IDTOKEN = "oidc.idtoken";
    
    private static final String APITOKEN_AUTHKEY = "authKey";
    private static final String APITOKEN_SECRETKEY = "secretKey";
    private static final String APITOKEN_TOKEN = "token";
    private static final String APITOKEN_APIKEY = "apikey";

    /**
     * 
     * factory method used to create a connection and wrap it. The adaptor
     * factory implementation for the given driver is attempted to be loaded,
     * then the certified generic implementation, and if neither can be loaded
     * the SDK adaptor factory is used.
     * 
     * @param driver
     *            the actual driver to use
     * @param url
     *            the url for this driver to use
     * @param connectionProperties
     *            the properties used to create the connection
     * 
     * @return a connection
     * 
     * @throws Exception
     */
    public static Connection createAndWrapConnection(final Driver driver,
                                                     final String url,
                                                     final Properties connectionProperties) throws Exception {
        return createAndWrapConnection(driver, url, connectionProperties, false);
    }

    /**
     * 
     * factory method used to create a connection and wrap it. The adaptor
     * factory implementation for the given driver is attempted to be loaded,
     * then the certified generic implementation, and if neither can be loaded
     * the SDK adaptor factory is used.
     * 
     * @param driver
     *            the actual driver to use
     * @param url
     *            the url for this driver to use
     * @param connectionProperties
     *            the properties used to create the connection
     * @param returnOriginalCon
     *            determines whether the connection is returned instead of
     *            rethrowing when the adaptor is uncertified
     * @return a connection
     * 
     * @throws Exception
     */
    public static Connection createAndWrapConnection(final Driver driver,
                                                     String url,
                                                     Properties connectionProperties,
                                                     final boolean returnOriginalCon) throws Exception {

        // The factory to use is chosen in this order: the driver-specific name, then the certified
        // generic factory, then SDKAdaptorFactory.
        AdaptorFactory factory = null;

        // Build the name of the factory to look for
        final String factoryName = makeFactoryName(driver, url);

        // Extract the base name of the factory's property file
        final String propertyFilebaseName = factoryName.substring(factoryName.lastIndexOf('.') + 1);

        // build a list to try and load, the first being something specific to this
        // connection
        final String[] factoryNames = {
            factoryName, CERTIFIED_ADAPTOR
        };

        for (final String name : factoryNames) {
            try {
                // Any failure, including missing classes, linkage errors or a class that is not an
                // AdaptorFactory, moves on to the next candidate.
                final Class<?> factoryClass = Class.forName(name);
                factory = (AdaptorFactory)factoryClass.newInstance();
                break;
            }
            catch (final Throwable t) {
                // Ignore, this just means we can't load it, will load the next
                // one
                factory = null;
            }
        }

        if (factory == null) {
            factory = new SDKAdaptorFactory();
        }

        // Loading the base properties is needed before connecting because the JGSSCredential, OIDC
        // and API token mappings read them.
        try {
            // load the base adaptor properties
            factory.setAdaptorProperties(propertyFilebaseName, null, null, null, null,
                    null, null, null, null);
        }
        catch (UncertifiedAdaptorException e) {
            // ignored, the connection is still attempted
        }

        // only created when a secure gateway destination is configured
        TlsTunnel tlsTunnel = null;

        Connection rtnCon = null;

        // The presence of the mock key alone selects the mock driver, whatever its value, and
        // bypasses the real driver and all credential mapping.
        final boolean workingWithMock = connectionProperties.containsKey(MOCK_URL);

        if (workingWithMock) {
            final Driver mockDriver = (Driver)Class.forName(MOCK_DRIVER).newInstance();
            rtnCon = mockDriver.connect(url, connectionProperties);
            // set the tran iso to none so that error checking is not broken
            rtnCon.setTransactionIsolation(Connection.TRANSACTION_NONE);
        }
        else {
            try {

                // The connection properties are split into those for the driver, excluding
                // ibmcognos.* and oidc.*, and those for the adaptor, ibmcognos.* only.
                Properties driverProperties  = filterIBMNorbeviaProperties(false, connectionProperties);
                Properties ibmNorbeviaProperties = filterIBMNorbeviaProperties(true, connectionProperties);

                if (connectionProperties.containsKey("JGSSCredential")) {
                   String gssPropertyName = factory.getAdaptorProperties().getProperty("JGSSCredential");
                   if (null == gssPropertyName) {
                       throw new RuntimeException("JGSSCredential property not matched in adaptor property file. The driver doesn't support constrained delegation.");
                   }
                   // The credential is removed from the caller's properties and put into the
                   // driver properties under the driver's own key.
                   Object value = connectionProperties.remove("JGSSCredential");
                   driverProperties.put(gssPropertyName, value);
                } // Map the JGSSContext to a driver property
                
                if (connectionProperties.containsKey(OIDC_NAMESPACE)) {
                    Properties adaptorProperties = factory.getAdaptorProperties();
                    // A missing flag and a false flag both reject the connection, so OIDC needs
                    // oidc.supported=true in the adaptor properties.
                    final String oidcSupportedValue = adaptorProperties.getProperty(OIDC_SUPPORTED);
                    if (null == oidcSupportedValue) {
                      throw new AdaptorException("The driver doesn't support OIDC.");
                    }
                    boolean isOidcSupported = Boolean.parseBoolean(oidcSupportedValue);
                    if (!isOidcSupported) {
                       throw new AdaptorException("The driver doesn't support OIDC");
                    }
                    mapOIDCToDriverProperty(adaptorProperties, driverProperties, connectionProperties);
                } // Map OIDC to a dirver property

                String sg = connectionProperties.getProperty("IBMCOGNOS_SG_DEST");
                if (sg != null) {
                    tlsTunnel = new TlsTunnel();
                    // The tunnel may replace the url, and the replaced url is the one that is
                    // connected to and stored on the wrapped connection.
                    url = tlsTunnel.createTunnelIfNeeded(url, connectionProperties);
                } // setup SG tunnel
                
                if(connectionProperties.containsKey(APITOKEN_AUTHKEY)) {
                   Properties adaptorProperties = factory.getAdaptorProperties();
                   // API token authentication discards every other driver property, including any
                   // JGSSCredential or OIDC mappings made above.
                   driverProperties.clear();
                   mapApiTokenToDriverProperty(adaptorProperties, driverProperties, connectionProperties);
                }

                rtnCon = factory.connect(driver, url, driverProperties, ibmNorbeviaProperties);
            }
            catch (final SQLException e) {
                // The driver exception passes through the factory's processing and is rethrown in
                // its processed form.
                final SQLException ex = factory.processSQLException(e);
                throw ex;
            }

        }

        final HashMap<String, Object> info = new HashMap<String, Object>();
        info.put(IAdaptorConnection.EXTRA_INFO_ADAPTOR_CLASS, factory.getClass().getName());
        info.put(IAdaptorConnection.EXTRA_INFO_ADAPTOR_VERSION, factory.getVersion());

        try {
            // The subtype is only available once a live connection exists, which is why the
            // properties are reloaded below.
            factory.determineSubType(rtnCon);

            String dbMajorV = null;
            String dbMinorV = null;
            String dbSubminorV = null;
            String drMajorV = null;
            String drMinorV = null;
            String drSubminorV = null;
            try {
                // If one call fails, the later values stay null; for example, if the database
                // minor version fails, both driver versions are also null.
                dbMajorV = String.valueOf(rtnCon.getMetaData().getDatabaseMajorVersion());
                dbMinorV = String.valueOf(rtnCon.getMetaData().getDatabaseMinorVersion());
                drMajorV = String.valueOf(rtnCon.getMetaData().getDriverMajorVersion());
                drMinorV = String.valueOf(rtnCon.getMetaData().getDriverMinorVersion());
            }
            catch (final Throwable t) {
                // version information is optional
            }

            // Set adaptor property again since the subType is extracted after
            // database connection establishment
            if (factory.getSubType() != null ||
                tlsTunnel == null ||
                tlsTunnel.getTunnelSeesion() == null) {
                // This reload is skipped only when there is no subtype and an active tunnel
                // session exists.
                factory.setAdaptorProperties(propertyFilebaseName, null, null, null,
                        factory.getSubType(), info, null, null, null);
            }

            // wrap the connection with the adaptor
            rtnCon = factory.wrapConnection(rtnCon);
            ((BaseConnectionAdaptor)rtnCon).setConnectionURL(url);
            ((BaseConnectionAdaptor)rtnCon).getExtraInformation().putAll(info);

            // Add tunnel session because the tunnelSeesion is create after
            // calling connect() call
            if (tlsTunnel != null) {
                ((BaseConnectionAdaptor)rtnCon).setTunnelSession(tlsTunnel.getTunnelSeesion());
            }

            // Extract the subminor versions from the extra information of the
            // wrapped connection
            final Map<String, Object> extraInfo = ((BaseConnectionAdaptor)rtnCon).getExtraInformation();
            if (extraInfo != null) {

                // The subminor versions are only known after wrapping, because they come from the
                // wrapped connection's extra information.
                if (extraInfo.get(IAdaptorConnection.EXTRA_INFO_DBSUBMINORVERSION) != null) {
                    dbSubminorV = String.valueOf(extraInfo.get(IAdaptorConnection.EXTRA_INFO_DBSUBMINORVERSION));
                }
                if (extraInfo.get(IAdaptorConnection.EXTRA_INFO_DRIVERSUBMINORVERSION) != null) {
                    drSubminorV = String.valueOf(extraInfo.get(IAdaptorConnection.EXTRA_INFO_DRIVERSUBMINORVERSION));
                }
            }

            // Set adaptor property again with the version information
            if (factory.getSubType() != null ||
                tlsTunnel == null ||
                tlsTunnel.getTunnelSeesion() == null) {
                factory.setAdaptorProperties(propertyFilebaseName, dbMajorV, dbMinorV,
                        dbSubminorV, factory.getSubType(), info, drMajorV, drMinorV,
                        drSubminorV);
            }
        }
        catch (UncertifiedAdaptorException e) {
            // When requested, an uncertified adaptor still returns the connection, but as it was
            // at the point of failure, which may be unwrapped.
            if (returnOriginalCon) {
                return rtnCon;
            }
            if (rtnCon != null) {
                try {
                    rtnCon.close();
                }
                catch (final SQLException closeEx) {
                    e.addSuppressed(closeEx);
                }
            }
            throw e;
        }

        if (workingWithMock) {
            // set the tran iso to none so that error checking is not broken
            rtnCon.setTransactionIsolation(Connection.TRANSACTION_NONE);
        }

        return rtnCon;
    }

    /**
     * helper method to construct factory names for a the given driver and/or
     * url,
     * 
     * @param driver
     *            will be used to determine the package and class names
     * @param url
     *            will be used to determine the the subprotocol if present
     * @return the constructed name
     */
    public static String makeFactoryName(final Driver driver, final String url) {

        final Class<?> driverClass = driver.getClass();
        final String driverPackage = driverClass.getPackage().getName();
        final String driverName = driverClass.getSimpleName();

        return makeFactoryName(driverName, driverPackage, url);
    }

    /**
     * constructs the factory name from the driver name, package the driver is
     * included in, and the url for it.
     * 
     * @param driverName
     * @param driverPackage
     * @param url
     * @return the constructed name
     */
    public static String makeFactoryName(final String driverName,
                                         final String driverPackage,
                                         final String url) {
        String name;
        // build the full name by extracting the subprotocol
        if (url != null) {
            String subprotocol = url.split(":")[1].replaceAll(SUBPROTOCOL_CLEANER, ""); //$NON-NLS-1$ //$NON-NLS-2$
            // make the first character uppercase
            subprotocol = subprotocol.substring(0, 1).toUpperCase() + subprotocol.substring(1);

            // Arguments are given in package, subprotocol, driver order to match the positions
            // %1$s, %2$s and %3$s in the format.
            name = String.format(ADAPTOR_FACTORY_LOAD_FRMT, driverPackage, subprotocol, driverName);
        }
        else {
            // Without a url the subprotocol slot is empty, for example
            // com.foo.norbevia.adaptor.BarDriverAdaptorFactory.
            name = String.format(ADAPTOR_FACTORY_LOAD_FRMT, driverPackage, "", driverName); //$NON-NLS-1$
        }

        return name;
    }

	/**
	 * By calling this helper method, the properties (properties from attribute) are split into two sets 
	 * depending on the value of 'inclusive' and returned in a separate Properties object.
	 * If 'inclusive' is true then properties starting with 'ibmcognos.' are returned in a newly created 
	 * Properties object, else all the properties except properties starting with 'ibmcognos.' and 'oidc.' are returned.
	 * 
	 * @param inclusive boolean to select all ibmcognos.* properties, or neither ibmcognos.* nor oidc.* properties
	 * @param properties Properties object that will be split
	 * 
	 * @return a Properties object that is either filled with ibmcognos.* properties (if inclusive
	 * is true) or neither ibmcognos.* nor oidc.* properties
	 */
   private static Properties filterIBMNorbeviaProperties(boolean inclusive, Properties properties) {
      Properties filteredProps = new Properties();
      if (properties != null) {
         // Only string-valued entries are visited, so non-string values in the connection
         // properties are dropped from both sets.
         for (String propertyName : properties.stringPropertyNames()) {
            boolean match = propertyName.startsWith(IBM_NORBEVIA_PREFIX);
            boolean isOidc = propertyName.startsWith(OIDC_PREFIX);
            
            // if we are looking for all norbevia properties, or if looking for properties that are not norbevia nor oidc properties
            if( (match && inclusive || !match && !inclusive && !isOidc ) 
            		&& (!propertyName.startsWith(OIDC_PREFIX) || propertyName.startsWith(OIDC_PREFIX)) ) {
               filteredProps.setProperty(propertyName, properties.getProperty(propertyName));
            }
         }
      }
      // Remove the properties that are solely used by IBM Norbevia and should not be propagated to the driver.
      filteredProps.remove("IBMCOGNOS_SG_DEST");
      filteredProps.remove("SecuregatewayTrust");
      filteredProps.remove("secureKey");
      filteredProps.remove("IBMCOGNOS_SG_JDBC_DEST");
      filteredProps.remove("IBMCOGNOS_PASSPORT");
      
      return filteredProps;
   }

   /**
    * Helper method to map Json Web Token properties into an appropriate driver property. If the connection properties include a
    * JWT property (oidc.namespace or oidc.atoken or oidc.idtoken) the caller API requesting a connection is using OIDC and wants the 
    * driver to accept a JTW.
    * If the adaptor property file maps one these properties to the same key as in the connection properties, i.e. if 
    * oidc.namespace=namespace and if oidc.namespace key is present in thw connection properties, the value for the property 
    * oidc.namespace is added to the driver properties. This methods checks if a mapping is present for each name space, access 
    * token or id token in the connection properties. Moreover you can send all the three or fewer properties to the driver.  
    * 
    * @param adaptorProperties - the adaptor property file containing the mapping between the internal supported key and the key expected by the adaptor
    * @param driverProperties - the properties that will be added for the driver
    * @param connectionProperties - the properties containing the oidc.namespace, oidc.atoken, oidc.idtoken as passed by the user through the API connection or the internal mechanism
    */
    private static void mapOIDCToDriverProperty(Properties adaptorProperties, Properties driverProperties,
         Properties connectionProperties) {

      //Map the value of atoken to the driver 
      boolean mapped = false;
      String aTokenFormatPropertyName = adaptorProperties.getProperty(OIDC_ATOKEN_FORMAT);
      if (null == aTokenFormatPropertyName) {
    	  // By default the access token is passed through unchanged.
    	  aTokenFormatPropertyName = "%1$s"; //the format for the access token is plain
      }
      String aTokenPropertyName = adaptorProperties.getProperty(OIDC_ATOKEN);
      if (aTokenPropertyName != null && connectionProperties.containsKey(OIDC_ATOKEN)) {
         mapped = true;
         // The format gets the token as its only argument, so a format of "Bearer %1$s" yields
         // "Bearer " followed by the token.
         driverProperties.put(aTokenPropertyName, String.format(aTokenFormatPropertyName, connectionProperties.getProperty(OIDC_ATOKEN)));
      }
      //Map the value of idtoken to the driver
      String iTokenPropertyName = adaptorProperties.getProperty(OIDC_IDTOKEN);
      if (iTokenPropertyName != null && connectionProperties.containsKey(OIDC_IDTOKEN)) {
         mapped = true;
         driverProperties.put(iTokenPropertyName, connectionProperties.getProperty(OIDC_IDTOKEN));
      }
      //Map the value of namespace to the driver
      String namespacePropertyName = adaptorProperties.getProperty(OIDC_NAMESPACE);
      if (namespacePropertyName != null && connectionProperties.containsKey(OIDC_NAMESPACE)) {
         mapped = true;
         driverProperties.put(namespacePropertyName, connectionProperties.getProperty(OIDC_NAMESPACE));
      }
      // Having OIDC requested but no mapping configured for any of the tokens supplied rejects the
      // connection.
      if(!mapped) {
         throw new RuntimeException("Invalid Access Token, IdToken or Namespace.");
      }
    }
    
    private static void mapApiTokenToDriverProperty(
          Properties adaptorProperties, Properties driverProperties, Properties connectionProperties) {
       boolean mapped = false;
       
       String tokenName = adaptorProperties.getProperty(APITOKEN_TOKEN);
       if(tokenName != null && connectionProperties.containsKey(APITOKEN_AUTHKEY)) {
          mapped = true;
          String keyValue = connectionProperties.getProperty(APITOKEN_AUTHKEY);
          driverProperties.setProperty(tokenName, keyValue);
          
          String apikeyName = adaptorProperties.getProperty(APITOKEN_APIKEY);
          if(apikeyName != null) {
             // The driver receives the literal string "apikey" as its value, not a value taken
             // from the connection properties.
             driverProperties.setProperty(apikeyName, APITOKEN_APIKEY);
          }
       }
       
       if(!mapped) {
          throw new RuntimeException("Security token required, but not provided.");
       }
    }
   
   private ConnectionFactory() {
   }
}
