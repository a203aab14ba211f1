package com.ibm.norbevia.adapters.rave;

import com.ibm.ba.vis.adapter.DataSet;
import com.ibm.json.java.JSONObject;

import java.util.Map;

/**
 * This interface is for adding data to the implementation JSON.
 *
 */
public interface DataProcessor {
  /**
   * Adds the data to the JSON implementation.
   * 
   * @param implementation
   *          JSON object.
   * @param data
   *          containing "name" <-> DataSet
   * @param override
   *          whether the chart DataSet should use the Parameter DataSet.
   * @return a modified implementation containing the data
   */
  public JSONObject process(JSONObject implementation,
      Map<String, DataSet> data, Map<String, Boolean> override);

}
