package com.ibm.bi.platform.moser.core.metadata.config;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

/**
 * This class represents a sequence of MetadataEngineRequests.
 */
public class MetadataEngineSequence extends JSONArray
{
  private static final long serialVersionUID = -8410244734473237944L;

  /**
   * Constructs an empty MetadataEngineSequence
   */
  protected MetadataEngineSequence()
  {
    super();
  }

  /**
   * Constructs a MetadataEngineSequence from an existing JSON representation
   */
  protected MetadataEngineSequence(JSONArray json)
  {
    if (json != null)
    {
      addAll(json);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public MetadataEngineRequest get(int index)
  {
    // Wraps each element on every call, so changes made to the returned request do not reach the
    // sequence.
    return new MetadataEngineRequest((JSONObject) super.get(index));
  }
}
