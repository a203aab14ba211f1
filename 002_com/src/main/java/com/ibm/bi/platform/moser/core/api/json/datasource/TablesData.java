package com.ibm.bi.platform.moser.core.api.json.datasource;

import com.ibm.bi.platform.moser.core.api.json.JSONApiData;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.List;

/**
 * Data item holding a list of table names under the "tables" attribute.
 */
public class TablesData extends JSONApiData {

  private static final long serialVersionUID = -7351793148229840883L;
  
  private static final String TABLES = "tables";

  /**
   * for instantiating from a set of table names
   * @param tables a list of table names
   */
  public TablesData(List<String> tables) {
    super();
    
    this.setType("tables");
    
    // lay down an empty id
    this.setId("");
    
    JSONArray t = new JSONArray();
    // A null list makes addAll throw a NullPointerException, so callers must pass a list, which
    // may be empty.
    t.addAll(tables);
    
    this.setAttribute(TABLES, t);
  }
  
  /**
   * for instantiating from JSON
   * @param json The json to construct from
   */
  public TablesData(JSONObject json) {
    super(json);
  }
  
  /**
   * gets the tables
   * @return a json array of table names
   */
  public JSONArray getTables() {
    return (JSONArray)this.getAttribute(TABLES);
  }
}
