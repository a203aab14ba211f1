package com.ibm.norbevia.aurora.api.util;

import com.ibm.json.java.JSONObject;

/**
 * Writes this object's state into the caller's JSONObject.
 */
public interface IJSONable {
  /**
   * Encode an object as JSON.
   * @param json
   */
  public void encode(JSONObject json);
}
