package com.ibm.bi.platform.moser.core.cm;

import com.ibm.bi.platform.moser.core.metadata.provider.jdbc.IMacroExpander;
import com.ibm.bi.platform.moser.core.provider.MetadataProviderFactory;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.bi.platform.wkc.core.utils.WKCUtil;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.Properties;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang3.StringUtils;

/**
 * The class that wraps a WKC connection and parses its connection string.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "connection",propOrder = { "name" })
public class Connection {

  protected static final String JDBC_COLON = "jdbc:";

  protected static final String STR_COLON = ":";

  protected static final String STR_SEMICOLON = ";";

  protected static final String TRANSFORM_UID_MARKER = "@transformuid"; 
    
  protected static final String IBMCOGNOS_PREFIX = "ibmcognos."; 
    
  @XmlTransient
  public enum ConnectionType
  {
    INVALID,
    NON_JDBC,
    JDBC
  };

  // The default name of the connection
  private String name;
  
  // The id of the connection
  @XmlTransient
  private String id;

  // The URL for the JDBC connection
  @XmlTransient
  private String url;

  // The driver for the JDBC connection
  @XmlTransient
  private String driver;

  // The extended properties for the connection
  @XmlTransient
  private Properties properties = new Properties();

  @XmlTransient
  private JSONArray ancestors;

  @XmlTransient
  private String connectionString;
  
  @XmlTransient
  private String interfacetType;

  @XmlTransient
  private ConnectionType connectionType = ConnectionType.INVALID;

  // Used for identifying vendor specific transformations
  @XmlTransient
  private String vendorType;

  @XmlTransient
  private String apiToken;

  /**
   * Internal and possibly external macro processor for parameter markers in connection
   * URIs.  If the value is null, no expansion is performed.
   */
  @XmlTransient
  private IMacroExpander macroExpander = null;

  // This defaults to false when no "@transformuid" parameter is present.
  @XmlTransient
  private boolean transformUID;

  /**
   * Initializes a new instance of {@link Connection}.
   */
  public Connection() {
    
  }
    
  /**
   * Initializes a new instance of {@link Connection}.
   *
   * @param macroExpander the external macro processor or null
   */
  public Connection(
    IMacroExpander macroExpander) {
    this.macroExpander = macroExpander;  
  }
    
  /**
   * Get the name of the connection
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * Sets the name of the connection
   * @param newName the name to set
   */
  public void setName(String newName) {
    name = newName;
  }
  
  /**
   * Gets the ID of the connection
   * @return the ID
   */
  public String getId() {
    return id;
  }

  
  /**
   * Get the ancestors of the connection
   * @return the ancestors
   */
  public JSONArray getAncestors() {
    return ancestors;
  }

  /**
   * Get the URL for the connection
   * @return the url
   */
  public String getURL() {
    return url;
  }

  /**
   * Get the Driver for the JDBC connection
   * @return the driver
   */
  public String getDriver() {
    return driver;
  }

  /**
   * Get the connection properties for the connection
   * @return the properties
   */
  public Properties getProperties() {
    return properties;
  }
  
  public String getConnectionString() {
	  return connectionString;
  }
  
  public String getInterfaceType() {
	  return interfacetType;
  }

  /**
   * Get the ConnectionType of the connection
   */
  public ConnectionType getConnectionType() {
    return connectionType;
  }
  
  /*
   * Returns vendorType ("db2", "oracle", etc.) or null if not specified
   */
  public String getVendorType() {
    return vendorType;
  }

  public String getApiToken() {
    return apiToken;
  }

  /**
   * Initialize the connection string and parse the connection string
   * @param connStr the connection string
   */
  public void initializeConnectionString(String connStr)
  {
    // A null or empty string leaves every field unchanged, so the type stays INVALID and no
    // properties are added.
    if (StringUtils.isEmpty(connStr)) {
      return;
    }

    connectionString = connStr;
	String driverSplitter = ";DRIVER_NAME="; 
	
	interfacetType = MetadataProviderFactory.getInterfaceTypeFromConnectionString(connectionString);
	// External catalogs split with WKCUtil.split rather than String.split, which reads the
	// splitter as a regular expression.
	boolean bExternal = WKCUtil.isExternalCatalog(interfacetType);
	String[] tokens = null;
	if(!bExternal)
        tokens = connectionString.split(driverSplitter);
	else
	{
	  tokens = WKCUtil.split(connectionString, driverSplitter);    
	}
	int start = tokens[0].indexOf(JDBC_COLON);
	if (start >= 0 && tokens.length > 1)
	{
      if (macroExpander != null)
      {
	      url = macroExpander.expand(tokens[0].substring(start));
      }
      else
      {
	      url = tokens[0].substring(start);
      }
	  // The driver name is whatever sits between the marker and the next semicolon; every later
	  // segment is read as a key=value parameter.
	  String[] parts = tokens[1].split(";");
	    
	  driver = parts[0];
	  
	  if(parts.length >= 2)
	  {
          for(int i = 1; i < parts.length; i++)
          {
	          // Only the first "=" separates key and value, so a value may itself hold "=". A
	          // segment with no "=" adds no property but can still set the transform flag.
	          String[] params = parts[i].split("=", 2);
              
              // The transform flag is read before the ignore check, so "@transformuid" takes
              // effect though it is never stored as a property.
              setTransformUID(params);
              
	          if(params.length > 1)
	          {
                if(!shouldIgnoreParams(params))
                  properties.setProperty(params[0], params[1]);  
	          }
	      }
	  } 
 
      String afterJDBC =  url.substring(JDBC_COLON.length());
      int colonIndex = afterJDBC.indexOf(STR_COLON);
      if(colonIndex != -1)
          vendorType = afterJDBC.substring(0, colonIndex);    
    
	  // Name is set only by initialize(), so calling this method directly before setName leaves
	  // the connection INVALID even when the URL parsed. It also logs the id, which is null in
	  // that case.
	  if (name == null) {
        LoggerAdapter.error(this, "Unknown connection: " + id);	
	    connectionType = ConnectionType.INVALID;
	  } else {
		  connectionType = ConnectionType.JDBC;
	  }
	  
	} else {
	  String[] parts = connectionString.split(";");
		    
	  for(String part : parts)
	  {
		  String[] params = part.split("=", 2);
          
		  setTransformUID(params);
		  
		  if(params.length > 1)
		  {
			  // Unlike the JDBC branch, "ibmcognos." keys are kept here as properties.
			  if(!IGNORE_PARAMS.containsKey(params[0].toLowerCase()))
				  properties.setProperty(params[0], params[1]);
		  }
	  }
	  connectionType = ConnectionType.NON_JDBC;
	}
  }
    
  private void setTransformUID(String[] params)
  {
    if(params == null || params.length == 0)
      return;
    
    // The key match ignores case. A bare "@transformuid" with no value turns the flag on; any
    // value other than "true", in any case, turns it off. A later segment overrides an earlier
    // one.
    if(params[0].toLowerCase().equals(TRANSFORM_UID_MARKER))
    {
       if(params.length > 1)
           transformUID = params[1].toLowerCase().equals("true");
       else
           transformUID = true;
    }
  }
  
  public boolean getTransformUID()
  {
   return transformUID;     
  }
  
  // This is a list of parameters that we should ignore.
  // 1. @localsort, special parameter that shouldn't be passed to database.
  // 2. level, special parameter, driver dependent.
  // 3. @transformuid, special parameter that indicates whether UID should be transformed.
  private static final CaseInsensitiveMap IGNORE_PARAMS = new CaseInsensitiveMap();
  // The map is filled once when the class loads and only read after that.
  static
  {
    String[] values = { "@localsort", "level", TRANSFORM_UID_MARKER };
    for(String s : values)
     IGNORE_PARAMS.put(s, Boolean.TRUE);
  }
   
  /**
   * Initialize the connection from the JSON object read from the repository
   * @param src the JSON-based connection object
   */
  public ConnectionType initialize(JSONObject src)
  {
	name = (String) src.get("defaultName");
	    
	id = (String) src.get("id");
	ancestors = (JSONArray) (src.get("ancestors"));

	initializeConnectionString((String) src.get("connectionString"));
    
	// Only JDBC connections get the extra properties, command blocks and API token; INVALID and
	// NON_JDBC return here.
	if(connectionType != ConnectionType.JDBC)
        return connectionType;
    
    // special case for JDBC connection string
    
    if(connectionString.contains("ibmcognos.authentication=java_krb5"))
	{
	    properties.setProperty("ibmcognos.authentication", "java_krb5");
	}
    
	// Add integratedSecurity=true as a property when it is set in the connection string.
	if(connectionString.contains("integratedSecurity=true"))
	{
		properties.setProperty("integratedSecurity", "true");
	}
    
    // add trusted context as properties if it is enabled.
    if(MetadataProviderFactory.isDB2TrustedContext(connectionString))
    {
    	properties.setProperty("trustedContext", "true");
    }
           
    // add commandBlocks as properties
    addCommandBlocksToProperties(src);

    apiToken = (String) (src.get("apiToken"));

    return ConnectionType.JDBC;
  }

  /**
   * Tests whether the connection string contains connection specific parameters that
   * should not be passed along to MoserJDBC.
   *
   * @param params the parameters to validate
   * @return true if the parameter should not be considered for inclusion
   */
  private static boolean shouldIgnoreParams(
    String[] params) {
    // The lookup ignores case, and the extra lowercase call leaves the result unchanged.
    if (IGNORE_PARAMS.containsKey(params[0].toLowerCase()))
    {
      return true;
    } else {
      return params[0].toLowerCase().startsWith(IBMCOGNOS_PREFIX);
    }
  }

  /**
   * Parses the connection blocks from the JSON-based connection object and
   * adds them to the connection properties.
   *
   * @param connection JSON-based connection object
   */
  private void addCommandBlocksToProperties(JSONObject connection) {
	addCommandBlock("openSessionCommands", connection);
	addCommandBlock("openConnectionCommands", connection);
	addCommandBlock("closeSessionCommands", connection);
	addCommandBlock("closeConnectionCommands", connection);
  }

  /**
   * Safely encode a connection command block into a JSONObject and add it as a property
   * in the connection properties.
   *
   * @param cmdBlockId the id of the command block to be parsed
   * @param connection the JSON-based connection object
   */
  private void addCommandBlock(String cmdBlockId, JSONObject connection) {
    // A non-string value at this key throws ClassCastException.
    String cmdBlockValue = (String) connection.get(cmdBlockId);

    if (cmdBlockValue != null) {
      JSONObject cmdBlock =
        MoserUtil.convertCmdBlockToJSONObject(cmdBlockValue);

      // A block that cannot be converted is skipped without any error.
      if (cmdBlock != null) {
        properties.put(cmdBlockId, cmdBlock);
      }
    }
  }

  public static boolean isJDBC(JSONObject src)
  {
    String connString = (String) src.get("connectionString");
    String driverSplitter = ";DRIVER_NAME=";
    // This throws if the connection string is missing. Because the check is "start > 0", a string
    // that begins with "jdbc:" is reported as not JDBC.
    String[] tokens = connString.split(driverSplitter);

    if (tokens != null && tokens.length > 0)
    {
      int start = tokens[0].indexOf(JDBC_COLON);

      if (start > 0)
      {
        return true;
      }
    }
    return false;
  }
}
