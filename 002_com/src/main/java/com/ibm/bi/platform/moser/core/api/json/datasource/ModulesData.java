/*
 * Wraps a base module and a physical module as one "module" JSON API data item, storing each
 * module's JSON form under its own attribute. The id comes from the base identifier, falls back to
 * the physical one, and is "" when neither has one. The JSON constructor instead takes everything
 * from the given object.
 */
package com.ibm.bi.platform.moser.core.api.json.datasource;

import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.core.api.json.JSONApiData;
import com.ibm.json.java.JSONObject;

public class ModulesData extends JSONApiData {

  private static final long serialVersionUID = -3246158280321105929L;

  /**
   * for instantiating from Modules
   * @param base The base module (may be null)
   * @param physical The physical module (may be null)
   */
  public ModulesData(Module base, Module physical) {
    this.setId(extractId(base, physical));
    this.setType("module");
    if( base != null ) {
      this.setBaseDefinition(base.toJSON());
    }
    if( physical != null ) {
      this.setPhysicalDefinition(physical.toJSON());
    }
  }

  /**
   * Example: base present with a null identifier and physical "P1" gives "P1"; both modules null
   * gives "", so setId never receives null.
   */
  private static String extractId(Module base, Module physical) {
    String id = null;
    if( base != null ) {
      id = base.getIdentifier();
      if( id == null && physical != null ) {
        id = physical.getIdentifier();
      }
    } 
    else if( physical != null ) {
      id = physical.getIdentifier();
    }
    return( id == null ? "" : id );
  }

  /**
   * for instantiating from JSON
   * @param json The json to construct from
   */
  public ModulesData(JSONObject json) {
    super(json);
  }

  public JSONObject setBaseDefinition(JSONObject attribute) {
    return (JSONObject) setAttribute("baseDefinition", attribute);
  }

  public JSONObject getBaseDefinition() {
    // The cast throws ClassCastException if the attribute holds something other than a JSONObject.
    return (JSONObject) getAttribute("baseDefinition");
  }

  public JSONObject setPhysicalDefinition(JSONObject attribute) {
    return (JSONObject) setAttribute("physicalDefinition", attribute);
  }

  public JSONObject getPhysicalDefinition() {
    return (JSONObject) getAttribute("physicalDefinition");
  }
}
