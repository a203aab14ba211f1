package com.ibm.norbevia.jdbc.sfdc;

import com.ibm.norbevia.cdms.ds.sforce.request.SForceConnectionParams;
import com.ibm.norbevia.cdms.ds.sforce.request.SForceException;
import com.ibm.norbevia.cdms.ds.sforce.request.SForceRequestManager;
import com.ibm.norbevia.jdbc.sfdc.messages.SFDCMessageUtil;
import com.ibm.norbevia.jdbc.sfdc.messages.SFDCSQLErrorCode;
import com.ibm.norbevia.jdbc.sfdc.messages.SFDCSQLState;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

/**
 * <p> Salesforce will be referred to throughout this class as SFDC. <p/>
 * <p>
 * The <code>SFDCDriver</code> class represents the SFDC database, 
 * driver name, version number, and other additional information about  
 * implementation of this SFDC JDBC driver.
 * 
 * @see Driver
 *
 */
public class SFDCDriver implements Driver 
{  
  /** Constants for Driver properties */

  final static String DRIVER_NAME = "SFDC JDBC Driver";
  final static String DATABASE_PRODUCT_NAME = "Salesforce";
  final static String UNKNOWN_STR = "unknown";
  final static String DRIVER_VERSION;
  final static int DRIVER_VERSION_MAJOR = 1;
  final static int DRIVER_VERSION_MINOR = 0;   
  private final static String JDBC_CONNECTION_STR_PREFIX = "jdbc:sfdc://";
  
  /**
   * Loading the class registers one instance with DriverManager; a failed registration is only
   * printed, so the class still loads.
   */
  static
  {
    // Built from the major and minor numbers, for example 1 and 0 give "1.0".
    DRIVER_VERSION = String.valueOf(DRIVER_VERSION_MAJOR) + '.'
                   + String.valueOf(DRIVER_VERSION_MINOR);
    Driver thisDriver = new SFDCDriver();
    try
    {
      DriverManager.registerDriver(thisDriver);
    }
    catch (SQLException sqe)
    {
      sqe.printStackTrace();
    }
  }
  
  /** 
   * <p>
   * This is a private method to obtain the SFDC connection parameters 
   * from the Properties Map
   * 
   * @param info Properties to construct SFDC connection parameters
   * @return a object of SFDC connection parameters
   * @throws SQLException 
   */
  private SForceConnectionParams getSFDCConnParams(Properties info) throws SQLException
  {
    SForceConnectionParams params = new SForceConnectionParams();
    
    // Get all Properties from info
    
    // user
    String user = info.getProperty("user");
    if ( null == user )
    {
      // Only a missing property fails; an empty user name is accepted here.
      throw new SQLException(String.format("Connection property username is required."),
          SFDCSQLState.CONNECTION_INVALID_OPTION.getState(),
          SFDCSQLErrorCode.REQUIRED_PROPERTY_NAME.getErrorCode());
    }
    params.setUserName(user);

    // password
    String password = info.getProperty("password");
    
    if ( null == password )
    {
      throw new SQLException(String.format("Connection property password is required."),
          SFDCSQLState.CONNECTION_INVALID_OPTION.getState(),
          SFDCSQLErrorCode.REQUIRED_PROPERTY_NAME.getErrorCode());
    }
    params.setPassword(password);

    // Every option supported by the connection string will have a property
    // with getters and setters in SForceConnectionParams.
    // Store the property descriptors in a map for easy access.
    Map<String, PropertyDescriptor> pdMap = new HashMap<String, PropertyDescriptor>();
    try
    {
      // Connection options are written through the JavaBean setters of SForceConnectionParams,
      // found by property name.
      BeanInfo beanInfo = Introspector.getBeanInfo(params.getClass());
      PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();
      for (PropertyDescriptor pd:pds)
      {
        pdMap.put(pd.getName(), pd);
      }
    }
    catch (IntrospectionException e)
    {
      // all of the property method pairs are part of the Bean and check is not needed
    }
    
    // Loop through the given options, check/convert values and 
    // consult the map to see if these properties exist in the connection params.
    Set<Entry<Object, Object>> entrySet = info.entrySet();
    Iterator<Entry<Object, Object>> iter = entrySet.iterator();
    
    while(iter.hasNext())
    {
      // For each key and value
      Entry<Object, Object> entry = iter.next();
      // Casts assume that every key and value in info is a String; a non-String entry put directly
      // into the Properties throws ClassCastException.
      String optionName = (String) entry.getKey();
      String optionValue = (String) entry.getValue();
      PropertyDescriptor pd;
      
      try
      {
        // Is this option supported?
        SFDCOptionEnum optionEnum = SFDCOptionEnum.lookup(optionName);
        // Keys that are not known options, such as user and password, are skipped here; those two
        // were already copied above.
        if ( null != optionEnum)
        {
          // validate there is a value
          if (null == optionValue)
          {
            throw new SQLException("0057", 
                SFDCSQLState.CONNECTION_INVALID_OPTION.getState(),
                SFDCSQLErrorCode.MISSING_PROPERTY_VALUE.getErrorCode());              
          }
          // get the SForce property descriptor
          String sForceKey = optionEnum.getSForceKey();
          // If an option maps to a key with no bean property, pd is null and the next line throws
          // NullPointerException, which is not caught here.
          pd = pdMap.get(sForceKey);
          // check the property type, convert and store the value
          if (pd.getPropertyType().getName() == "int" || pd.getPropertyType() == Integer.class)
          {
            // A non-numeric value for an int option throws NumberFormatException, which is not
            // caught and leaves the method.
            pd.getWriteMethod().invoke(params, Integer.valueOf(optionValue));
          }
          else if (pd.getPropertyType().getName() == "boolean" || pd.getPropertyType() == Boolean.class)
          {
            // Boolean.valueOf never fails: any text other than "true" in any case becomes false.
            pd.getWriteMethod().invoke(params, Boolean.valueOf(optionValue));
          }
          else if (pd.getPropertyType() == String.class)
          {
            pd.getWriteMethod().invoke(params, optionValue);
          }
        }
      }
      // Ignore and move on to the next option.
      catch(InvocationTargetException ite)
      {
        // A setter that throws is reported on standard error and the option is skipped, so the
        // connection still opens without it.
        System.err.println(optionName);
        ite.printStackTrace();
      }
      catch(IllegalAccessException iae)
      {
        
      }
      
    }
    
    return params;
  }
  
  /**
   * <p>
   * Returns a <code>Connection</code> object with a connection to Salesforce.
   * Given <code>info</code> for required parameters that are to be validated.  The
   * following must be included in the connection property <code>info</code>
   * for a connection to be successfully created:
   * <p>
   * <ul>
   * <li>user
   * <li>password  
   * </ul>
   * <p>
   * Otherwise an error message stating that the connection property is
   * required is thrown.
   * 
   * @param   url to connection.
   * @param   info connection properties.
   * @return  connection object representing connection to Salesforce.
   * @throws  SQLException if the url is missing or invalid or the connection fails.
   * @see     Driver#connect(String, Properties)
   */
  public Connection connect(String url, Properties info) throws SQLException 
  {
    // Check if url has been set.
    // If no url has been set throw an exception.
    if (null == url)
    {
      throw new SQLException(SFDCMessageUtil.getMessage("0036"));
    }
    
    SFDCConnection conn = null;
    QueryExecutor queryExecutor = null;
    // Expecting jdbc:sfdc:// subprotocol
    String[] parts = url.split(";");
    if (parts != null && parts.length > 0 && isSFDCSubprotocol(parts[0]))
    {
      String sfdcURL = parts[0].trim().substring(JDBC_CONNECTION_STR_PREFIX.length());
      String[] options = new String[parts.length - 1];
      System.arraycopy(parts, 1, options, 0, options.length);
      
      // URL options are merged into the caller's info object, changing it, and override properties
      // of the same name.
      mergeURLOptions(options, info);
      // The URL is stored as an option so it goes through the same bean-property mapping as the
      // other settings.
      info.put(SFDCOptionEnum.URL.getOptionName(), sfdcURL);
      SForceConnectionParams sfdcConnParams = getSFDCConnParams(info);
      try
      {
        queryExecutor = new QueryExecutor();
        // The connection is validated against Salesforce before any SFDCConnection exists, so on
        // failure conn is still null and only the executor needs closing.
        SForceRequestManager.getInstance().validateConnection(sfdcConnParams);
        conn = new SFDCConnection(sfdcConnParams, queryExecutor);
      }
      catch (SForceException sfe)  // from SForceRequestManager
      {
        // Close connection and query executor and throw exception.
        if ( null != conn ) conn.close();
        if ( null != queryExecutor ) queryExecutor.close();
        throw new SQLException(sfe);
      }
      catch (Exception e)
      {
        // Close connection and throw exception.
        if ( null != conn ) conn.close();
        if ( null != queryExecutor ) queryExecutor.close();
        throw new SQLException(e);
      }
    }
    else 
    {
      // Connection url must start with jdbc:sfdc://
      throw new SQLException(SFDCMessageUtil.getMessage("0033"));
    }
    
    // Reaching this line means the connection was built, so conn is never null when returned.
    return conn;
  }

  /**
   * <p>
   * Supported driver major version number.
   * 
   * @return supported major version.
   * @see     Driver#getMajorVersion() 
   */
  public int getMajorVersion() 
  {
    return DRIVER_VERSION_MAJOR;
  }

  /**
   * <p>
   * Supported driver minor version number.
   * 
   * @return supported minor version.
   * @see     Driver#getMinorVersion() 
   */
  public int getMinorVersion() 
  {
    return DRIVER_VERSION_MINOR;
  }

  /**
   * <p>
   * Property information is not provided by this driver.
   * 
   * @param url is the connection string being specified.
   * @param info are any arbitrary string tag/value pairs as connection arguments.
   * @return always null.
   *         
   * @see     Driver#getPropertyInfo(String, Properties)
   */
  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException 
  {
    // Returns null rather than an empty array, so callers must check for null.
    return null;
  }
  
  /** 
   * <p>
   * This method is not supported by SFDC Driver.
   * 
   * @throws SQLFeatureNotSupportedException
   * @see     Driver#getParentLogger()
   */
  public Logger getParentLogger() throws SQLFeatureNotSupportedException 
  {
    throw new SQLFeatureNotSupportedException("getParentLogger() is not supported.");
  }

  /**
   * <p>
   * Checks if the given <code>url</code> is recognized as a connection 
   * to Salesforce. If the <code>url</code> begins with:<p> 
   * <code>jdbc:sfdc://</code>, then true is returned. False otherwise.
   * 
   * @param url to database.
   * @return true if Url is a Salesforce URL.
   * @throws SQLException if url is null.
   * @see Driver#acceptsURL(String)
   */
  public boolean acceptsURL(String url) throws SQLException 
  {
    // SForce Driver accepts connections with a Url that begins:
    // jdbc:sfdc://
    // All other accepts are rejected.
    return isSFDCSubprotocol(url);
  }

  /**
   * <p>
   * Given the <code>options</code> array, which should contain tokens with
   * the format:
   * <color emphasis="bold">
   * <strong>
   * <ul>
   * <li> [option]=[value] </li>
   * </ul>
   * </strong>
   * </color>
   * Then the <code>options</code> following the Sfdc URL as arguments spread
   * over the Sfdc JDBC URL should be specified, ie: <p>
   * <color emphasis="bold">
   * <strong>
   * <ul>
   * <li> 
   * <pre>
   * jdbc:sfdc://[url]
   * [option1]=[value1]
   * [option2]=[value2]
   * or all on the same string seperated by ";":
   * <pre>jdbc:sfdc://[url];[option1]=[value2];[option2]=[value2]</pre>  
   * </pre>
   * </li>
   * </ul>
   * </strong>
   * </color>
   * Tokens that are not of the form [option]=[value] are ignored.
   * 
   * @param options to merge
   * @param info is the Properties that SFDC JDBC will use to connect to SFDC
   * @throws SQLException
   */
  protected void mergeURLOptions(String[] options, Properties info) throws SQLException
  {
    // Options are expected to be in an array of "key=value" strings
    for(int i = 0; i < options.length; i++)
    {
      // Split each option into its name and value
      String[] parts = options[i].split("=");
      // Tokens without exactly one "=" are dropped silently, including values that themselves
      // contain "=" and empty values such as "a=".
      if (parts != null && parts.length == 2)
      {
        String optionName = parts[0].trim();
        String optionValue = parts[1].trim();
        // Put the key and option key/value to Properties
        info.put(optionName, optionValue);
      }
    }
  }
 
  /**
   * <p>
   * Determines whether connections are JDBC Compliant. JDBC Compliant 
   * requires support for core SQL grammar and JDBC 3.0.
   * 
   * @return always false.
   * @see Driver#jdbcCompliant()
   */
  public boolean jdbcCompliant() 
  {
    // The SFDC JDBC Driver does not support the whole core SQL grammar 
    // nor does it fully support JDBC 3.0.
    return false;
  }
  
  /**
   * <p>
   * Returns true if the url parameter subprotocol
   * begins with "jdbc:sfdc://".
   * 
   * @see DriverManager#getConnection(String, Properties)
   * @param url used to connect to SForce database.
   * @return True if url starts with "jdbc:sfdc://".
   * @throws SQLException if url is null object.
   * 
   */
  private boolean isSFDCSubprotocol(String url) throws SQLException
  {
    if (null == url)
    {
      throw new SQLException(SFDCMessageUtil.getMessage("0036"));
    }    
    return url.startsWith(JDBC_CONNECTION_STR_PREFIX);
  }
}
