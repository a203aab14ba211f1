/*
 * Parses the stream into an OrderedJSONObject and rethrows any IOException as an AdapterException
 * that carries the localized unableToParseChartTemplate message and keeps the cause.
 */
package com.ibm.norbevia.adapters.rave;

import com.ibm.ba.vis.adapter.AdapterException;
import com.ibm.json.java.JSONObject;
import com.ibm.json.java.OrderedJSONObject;

import java.io.IOException;
import java.io.InputStream;

/**
 * JsonParser implementation using ordered configuration
 * 
 */
public class OrderedJsonParser implements JsonParser {

  public JSONObject read(InputStream implementation) {
    try {
      return OrderedJSONObject.parse(implementation);
    } catch (IOException e) {
      String msg = Messages.getString("unableToParseChartTemplate");
      throw new AdapterException(msg, e);
    }
  }

}
