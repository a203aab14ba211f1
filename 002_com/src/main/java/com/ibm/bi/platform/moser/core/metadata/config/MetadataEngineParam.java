package com.ibm.bi.platform.moser.core.metadata.config;

import com.ibm.json.java.JSONObject;

/**
 * This class represents the parameter for a MetadataEngineRequest.
 */
public class MetadataEngineParam extends JSONObject
{
  private static final long   serialVersionUID  = 8346758810986385874L;

  private static final String KEY               = "key";
  private static final String PATTERN           = "pattern";
  private static final String VALUE             = "value";
  private static final String VARIABLE          = "variable";

  /**
   * Constructs an empty MetadataEngineParam
   */
  protected MetadataEngineParam()
  {
    super();
  }

  /**
   * Constructs a MetadataEngineParam from an existing JSON representation
   */
  protected MetadataEngineParam(JSONObject json)
  {
    // A null source yields an empty parameter with every getter returning null.
    if (json != null)
    {
      putAll(json);
    }
  }

  /**
   * The key property. Query parameter name
   */
  public String getKey()
  {
    return (String) get(KEY);
  }

  /**
   * The pattern for this parameter. Replace this pattern in URI Path
   */
  public String getPattern()
  {
    // When set and non-empty, the parameter is substituted into the URL path instead of being
    // added as a query option.
    return (String) get(PATTERN);
  }

  /**
   * The literal value for this parameter.
   */
  public String getValue()
  {
    // Takes precedence over the variable when both are present.
    return (String) get(VALUE);
  }

  /**
   * The Variable Name that will be retrieved from the request environment for
   * this parameter.
   */
  public String getVariable()
  {
    // Used only when no literal value is set.
    return (String) get(VARIABLE);
  }

}
