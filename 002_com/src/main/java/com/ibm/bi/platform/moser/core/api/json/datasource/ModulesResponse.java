package com.ibm.bi.platform.moser.core.api.json.datasource;

import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.core.api.json.JSONApiResponse;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModulesResponse extends JSONApiResponse {

  private static final long serialVersionUID = -3337094269979405508L;

  /** If we were constructed from a REST response then this keeps track of it */
  private final transient RESTClientResponse resp;

  /**
   * For creating a blank response
   */
  public ModulesResponse() {
    // Only the REST-response constructor keeps a response; every other constructor leaves it null,
    // so getResponse can return null.
    resp = null;
  }
  
  /**
   * for building a modules response from a base and a physical module
   * @param base The base module
   * @param physical The physical module
   * @param extraAttributes Additional attributes to set on the module data (may be null)
   */
  public ModulesResponse(Module base, Module physical, Map<String, Object> extraAttributes) {
    // The data item is added before the extra attributes are set, so those attributes land on the
    // same object the response holds.
    ModulesData module = new ModulesData(base, physical);
    this.addData(module);
    if( extraAttributes != null ) {
      // Extra attributes are written after the constructor's own attributes, so a key such as
      // "baseDefinition" in the map overwrites the module definition.
      for (Map.Entry<String, Object> entry : extraAttributes.entrySet()) {
        module.setAttribute(entry.getKey(), entry.getValue());
      }
    }
    resp = null;
  }

  /**
   * for instantiating from JSON
   * @param json The json to construct from
   */
  public ModulesResponse(JSONObject json) {
    super(json);
    resp = null;
  }

  /**
   * for building from a REST response
   * @param resp The response to build from
   */
  public ModulesResponse(RESTClientResponse resp) {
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

  /**
   * Each element of the data array is cast to JSONObject unchecked; a non-object element throws
   * ClassCastException during iteration.
   */
  @SuppressWarnings ({  "unchecked" })
  public List<ModulesData> getModules() {
    List<ModulesData> result = new ArrayList<ModulesData>();
    JSONArray data = getData();
    // As in the schemas and tables variants, a response with no data array yields an empty list.
    if( data != null ) {
      for( JSONObject obj : (Iterable<JSONObject>) data ) {
        result.add(new ModulesData(obj));
      }
    }
    return result;
  }

}
