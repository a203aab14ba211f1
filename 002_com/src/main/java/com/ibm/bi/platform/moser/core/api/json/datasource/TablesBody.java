package com.ibm.bi.platform.moser.core.api.json.datasource;

import com.ibm.bi.platform.moser.core.api.json.BaseJSONApiObject;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

/**
 * Request body carrying table filters and included/excluded tables as meta values.
 */
public class TablesBody extends BaseJSONApiObject {

  private static final long serialVersionUID = -8618148232953121117L;

  /**
   * Constructor for TableBody
   */
  public TablesBody() {
    super();
  }

  /**
   * Constructor for TableBody
   * @param json the JSON object used to construct
   */
  public TablesBody(JSONObject json) {
    super(json);
  }

  /**
   * These values live in the meta section rather than the attributes; each getter returns null
   * when its key is absent.
   */
  public JSONArray getTableFilters() {
	  return (JSONArray)this.getMeta("tableFilters");
  }
  
  public JSONArray getExcludedTables() {
	  return (JSONArray)this.getMeta("excludedTables");
  }
  
  /**
   * Setters return the previous meta value cast to JSONArray, so a stored value of another type
   * would make the cast throw.
   */
  public JSONArray setTableFilters(JSONArray tableFilters) {
	  return (JSONArray)this.setMeta("tableFilters", tableFilters);
  }
  
  public JSONArray setExcludedTables(JSONArray excludedTables) {
	  return (JSONArray)this.setMeta("excludedTables", excludedTables);
  }
  
  public JSONArray getIncludedTables() {
	  return (JSONArray)this.getMeta("includedTables");
  }
  
  public JSONArray setIncludedTables(JSONArray includedTables) {
	  return (JSONArray)this.setMeta("includedTables", includedTables);
  }
}
