package com.ibm.norbevia.adapters.rave;

import com.ibm.json.java.JSONObject;

import java.io.InputStream;

/**
 * JsonParser reads a input stream and produces a JSON Object 
 * 
 */
public interface JsonParser {
  /**
   * Returns the parsed root object of the stream.
   */
  public JSONObject read( InputStream implementation );
}
