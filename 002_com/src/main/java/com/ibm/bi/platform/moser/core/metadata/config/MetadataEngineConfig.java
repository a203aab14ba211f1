/*
 * Holds the metadata engine configuration as a JSON object. Its schemas, tables and modules arrays
 * are exposed as sequences of requests, and its notifications entry as a raw JSON object. A
 * classpath JSON resource is read once, when the class loads, into DEFAULT as text that the String
 * constructor can parse. Accessors read the map on each call, so later edits to the map show up in
 * their results.
 */
package com.ibm.bi.platform.moser.core.metadata.config;

import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.io.IOUtils;

/**
 * This class represents the Metadata Engine Config.
 */
public class MetadataEngineConfig extends JSONObject
{
  private static final long   serialVersionUID  = -7303071697679131850L;

  private static final String SCHEMAS           = "schemas";
  private static final String TABLES            = "tables";
  private static final String MODULES           = "modules";
  private static final String NOTIFICATIONS     = "notifications";

  public static final String  DEFAULT;

  static
  {
    String value = null;

    try
    {
      // The URI is built only to obtain its path for getResourceAsStream; if building it or
      // reading the resource fails, the error is logged and DEFAULT stays null.
      URI uri = new URI("resource", "/metadata/config/DefaultMetadataEngineConfig.json", null);

      try (InputStream is = MetadataEngineConfig.class.getResourceAsStream(uri.getPath()))
      {
        value = IOUtils.toString(is);
      }
    }
    catch (URISyntaxException | IOException e)
    {
      LoggerAdapter.errorExceptionStack(MetadataEngineConfig.class, e);
    }

    DEFAULT = value;
  }

  /**
   * Constructs an empty MetadataEngineConfig Metadata Engine Config
   */
  public MetadataEngineConfig()
  {
    super();
  }

  /**
   * Constructs a MetadataEngineConfig from an existing JSON representation
   */
  public MetadataEngineConfig(JSONObject json)
  {
    if (json != null)
    {
      putAll(json);
    }
  }

  /**
   * Constructs a MetadataEngineConfig from a JSON String representation
   */
  public MetadataEngineConfig(String value)
  {
    try
    {
      // A parse failure is logged and leaves this config empty rather than throwing.
      putAll(parse(value));
    }
    catch (IOException e)
    {
      LoggerAdapter.errorExceptionStack(this, e);
    }
  }

  /**
   * The schemas property
   */
  public MetadataEngineSequence schemas()
  {
    // A missing key gives null, which the sequence constructor turns into an empty sequence; a
    // value that is not a JSON array throws ClassCastException.
    return new MetadataEngineSequence((JSONArray) get(SCHEMAS));
  }

  /**
   * The tables property
   */
  public MetadataEngineSequence tables()
  {
    return new MetadataEngineSequence((JSONArray) get(TABLES));
  }

  /**
   * The modules property
   */
  public MetadataEngineSequence modules()
  {
    return new MetadataEngineSequence((JSONArray) get(MODULES));
  }

  /**
   * The notifications property
   */
  public JSONObject notifications()
  {
    // Returns null when the key is absent.
    return (JSONObject) get(NOTIFICATIONS);
  }

}
