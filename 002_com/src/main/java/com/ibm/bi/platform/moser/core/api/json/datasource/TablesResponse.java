package com.ibm.bi.platform.moser.core.api.json.datasource;

import com.ibm.bi.platform.moser.core.api.json.JSONApiResponse;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TablesResponse extends JSONApiResponse {

  private static final long serialVersionUID = -3231153155766652550L;
  
  /** If we were constructed from a REST response then this keeps track of it */
  private final transient RESTClientResponse resp;
  
    /**
     * for instantiating from a table names list
     * @param tables a List of table Names
     */
    public TablesResponse(List<String> tables) {
      super();
      
      // Exactly one data item holds every table name, rather than one item per table.
      this.addData(new TablesData(tables));
      
      this.resp = null;
    }
    
    /**
     * for instantiating from JSON
     * @param json The json to construct from
     */
    public TablesResponse(JSONObject json) {
      super(json);
      
      this.resp = null;
    }
  
  /**
   * for building from a REST response
   * @param resp The response to build from
   */
  public TablesResponse(RESTClientResponse resp) {
    super(resp.getJSONObjectResponse());
    this.resp = resp;
  }
  
  /**
   * 
   * @return The REST response this was constructed from (if any)
   */
  public RESTClientResponse getResponse(){
    return resp;
  }
  
  @SuppressWarnings({ "unchecked" })
  public List<TablesData> getTables() {
    List<TablesData> result = new ArrayList<TablesData>();
    JSONArray data = this.getData();
    
    // There is no null check on the data array, so JSON without data fails here with a
    // NullPointerException.
    for( JSONObject obj : (Iterable<JSONObject>) data ) {
      result.add(new TablesData(obj));
    }
    
    return result;
  }
}
