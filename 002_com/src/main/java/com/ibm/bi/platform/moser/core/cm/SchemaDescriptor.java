/*
 * Lists the schemas of one data source by joining the schemas already stored in WKC with the
 * schemas the metadata engine reads from the database. getSchemas fetches both lists, then
 * combineSchemas merges them by schema name and filters them by status. Only schemas present in
 * the database survive. A stored entry replaces the database entry of the same name and brings its
 * stored status, while database-only entries report "not_loaded". The request environment supplies
 * the connection id and the names used for lookups, default names and ids.
 */
package com.ibm.bi.platform.moser.core.cm;

import com.ibm.bi.platform.moser.core.api.json.datasource.SchemasData;
import com.ibm.bi.platform.moser.core.api.json.datasource.SchemasResponse;
import com.ibm.bi.platform.moser.core.metadata.MetadataEngine;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.service.ContentService;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.bi.platform.wkc.core.utils.WKCUtil;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;

public class SchemaDescriptor {

  public static final String ANY = "any";
  public static final String LOADED = "loaded";
  public static final String NOT_LOADED = "not_loaded";

  /**
   * Fields requested when the caller passes none.
   */
  private static final String[] DEFAULT_FIELDS = { "schema", "statusInfo", "catalog", "schemaType", "defaultName",
      "defaultDescription", "status", "ancestors", "specification" };

  private final RequestEnvironment requestEnv;
  private final MetadataEngine engine;

  public SchemaDescriptor(RequestEnvironment requestEnv, MetadataEngine engine) {
    this.requestEnv = requestEnv;
    this.engine = engine;
  }

  public JSONArray getSchemas(final String fields, final String schemaStatus) {
    // get the list of schemas from WKC
    JSONArray schemas = getExistingSchemas(fields);
    if ( LoggerAdapter.isDebugEnabled(this) ) {
      LoggerAdapter.debug(this, "Existing schemas: " + schemas.toString());
    }

    // get the list of schemas from the database
    JSONArray dbSchemas = getDBSchemas();
    // create a combined and filtered list
    JSONArray permitted = combineSchemas(schemas, dbSchemas, schemaStatus);
    if ( LoggerAdapter.isDebugEnabled(this) ) {
      LoggerAdapter.debug(this, "Schemas permitted to access: " + permitted.toString());
    }
    return permitted;
  }

  /*
   * Get the current list of schemas saved in WKC
   */
  private JSONArray getExistingSchemas(String fields) {
    // Without a connection id no stored schemas are looked up, so the merge works on database
    // schemas alone.
    String dataSourceConnectionId = requestEnv.getStringParam("dataSourceConnectionId");
    if ( StringUtils.isEmpty(dataSourceConnectionId) ) {
      return new JSONArray();
    }
    // get existing chemas from WKC
    ContentService cs = requestEnv.getContentService();
    RESTClientResponse r;
    // With a caller list, defaultName, catalog, schema and status are appended when absent, since
    // the merge and filter read them; "status" becomes "status,defaultName,catalog,schema". The
    // first two use a substring test, the last two an exact entry test through withField.
    if ( fields == null ) {
      r = cs.get(ContentService.ContentResource.OBJECTS, dataSourceConnectionId, ContentService.ContentSubResource.ITEMS,
          "dataSourceSchema", DEFAULT_FIELDS);
    } else {
      // assert that we have all required fields
      String f = fields.contains("defaultName") ? fields : fields + "," + "defaultName";
      f = f.contains("catalog") ? f : f + "," + "catalog";
      f = withField(f, "schema");
      f = withField(f, "status");
      r = cs.get(ContentService.ContentResource.OBJECTS, dataSourceConnectionId, ContentService.ContentSubResource.ITEMS,
          "dataSourceSchema", f);
    }
    // Any non-OK response yields an empty array, so the merge then keeps only database schemas.
    return r.getResponseCode() == Response.Status.OK.getStatusCode()
        ? WKCUtil.trimSpecification((JSONArray) r.getJSONObjectResponse().get("data")) :
          new JSONArray();
  }

  /*
   * Appends the field to the comma-separated list unless it is already one of its entries
   */
  private static String withField(String fields, String field) {
    for ( String s : fields.split(",") ) {
      if ( s.trim().equals(field) ) {
        return fields;
      }
    }
    return fields + "," + field;
  }

  /*
   * Get the current list of schemas from Vendor DB
   */
  private JSONArray getDBSchemas() {
    SchemasResponse resp = engine.getSchemas(new JSONObject());
    List<SchemasData> schemas = resp.getSchemas();

    // build a response
    String dataSourceName = requestEnv.getStringParam("dataSourceName");
    String dataSourceConnectionName = requestEnv.getStringParam("dataSourceConnectionName");

    JSONArray result = new JSONArray();
    for ( SchemasData schema : schemas ) {
      // assemble the response elements
      JSONObject entry = new JSONObject();
      entry.put("catalog", schema.getCatalog());
      entry.put("schema", schema.getSchema());
      entry.put("statusInfo", null);
      entry.put("schemaType", schema.getSchemaType());
      // A defaultName or moserSchemaId carried by the engine's result takes precedence. Otherwise
      // both are built from the names: the id as
      // dataSourceName:dataSourceConnectionName:catalog:schema.
      Object defaultName = schema.get("defaultName");
      if ( defaultName == null ) {
        entry.put("defaultName", MoserUtil.buildSchemaDefaultName(dataSourceName, schema.getCatalog(), schema.getSchema()));
      } else {
        entry.put("defaultName", defaultName);
      }
      entry.put("type", "dataSourceSchema");
      // Every database entry starts as not_loaded; only a stored entry of the same name can carry
      // another status.
      entry.put("status", "not_loaded");
      entry.put("defaultDescription", null);
      Object moserSchemaId = schema.get("moserSchemaId");
      if ( moserSchemaId == null ) {
        entry.put("id", dataSourceName + ":" + dataSourceConnectionName + ":" + 
            schema.getCatalog() + ":" + schema.getSchema());
      } else {
        entry.put("id", moserSchemaId);
      }
      entry.put("ancestors", null);
      Object spec = schema.get("specification");
      if ( spec != null )
        entry.put("specification", spec);
      result.add(entry);
    }
    return result;
  }

  /**
   * Create union of schemas returned by existing (WKC) and DB schemas
   * 
   * @param schemas
   *          previously discovered (existing) schemas
   * @param dbSchemas
   *          existing DB schemas
   * @param schemaStatus
   *          - loaded, not_loaded or any
   * @return combined set of schemas
   */
  private JSONArray combineSchemas(JSONArray schemas, JSONArray dbSchemas, String schemaStatus) {
    String dataSourceName = requestEnv.getStringParam("dataSourceName");
    // build a combined map - key is schema name
    Map<String, JSONObject> combinedMap = new TreeMap<String, JSONObject>();
    for ( Object o : dbSchemas ) {
      JSONObject schema = (JSONObject) o;
      String name = WKCUtil.buildSchemaName(dataSourceName, schema);
      combinedMap.put(name, schema);
    }
    // Stored schemas without a database counterpart are ignored. For not_loaded, a matching stored
    // schema removes the entry, leaving only database-only schemas; otherwise the stored schema
    // replaces the database entry.
    boolean remove = NOT_LOADED.equals(schemaStatus);
    for ( Object o : schemas ) {
      JSONObject schema = (JSONObject) o;
      String name = WKCUtil.buildSchemaName(dataSourceName, schema);
      if ( combinedMap.containsKey(name) ) {
        if ( remove ) {
          combinedMap.remove(name);
        } else {
          combinedMap.put(name, schema);
        }
      }
    }
    // filter on schema status
    JSONArray permitted = new JSONArray();
    permitted.addAll(combinedMap.values());
    // any and not_loaded skip this filter; any other value keeps only entries whose status equals
    // it. Say the database has A and B, and B (status loaded) and C are stored: any gives A and B,
    // not_loaded gives A, and loaded gives B.
    if ( !(ANY.equals(schemaStatus) || NOT_LOADED.equals(schemaStatus)) ) {
      permitted = (JSONArray) permitted.stream().filter(e -> schemaStatus.equals(((JSONObject) e).get("status")))
          .collect(Collectors.toCollection(JSONArray::new));
    }
    return permitted;
  }

}
