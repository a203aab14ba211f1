package com.ibm.norbevia.adapters.rave;

import com.ibm.json.java.JSONObject;

import java.util.Map;

/**
 * Interface for setting chart properties into implementation
 * 
 *
 */
public interface PropertiesProcessor {
  /**
   * Will set the value for chart properties into JSON object.
   * 
   * @return a modified implementation containing the specified properties
   */
  public JSONObject process(JSONObject implementation,
      Map<String, Object> properties);
}
