/*
 * Copies the "width" and "height" properties, which must be Strings, into the implementation's
 * "size" object and creates that object when it is absent; a missing or null property leaves that
 * side unchanged.
 */
package com.ibm.norbevia.adapters.rave;

import com.ibm.json.java.JSONObject;

import java.util.Map;

/**
 * This class sets the size into the implementation JSON
 * 
 *
 */
public class SizePropertiesProcessor implements PropertiesProcessor {
  private final static String SIZE = "size";
  private final static String HEIGHT = "height";
  private final static String WIDTH = "width";

  public JSONObject process(JSONObject implementation,
      Map<String, Object> properties) {
    String width = (String)properties.get( WIDTH );
    implementation = setSizeValue(implementation, width, WIDTH );
    String height = (String)properties.get( HEIGHT );
    implementation = setSizeValue(implementation, height, HEIGHT );
    return implementation;
  }

  /**
   * For example, width "400" with no height gives {"size":{"width":"400"}} on a spec without size,
   * and keeps any existing height.
   */
  @SuppressWarnings("unchecked")
  private JSONObject setSizeValue(JSONObject implementation, String value, String name) {
    if( value == null )
      return implementation;
    JSONObject size = (JSONObject)implementation.get( SIZE );
    if( size == null ){
      size = new JSONObject();
      implementation.put( SIZE, size );
    }
    size.put( name, value );
    return implementation;
  }

}
