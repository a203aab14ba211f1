/*
 * REST endpoints under the schemas path that read, update and delete schema objects, list their
 * history, and list the tables in a schema. A schema id is either a content-store id, resolved
 * through the content service, or a composed name that ContentServiceUtil.processComposedName
 * splits into parts: index 0 is the data source, 2 the catalog, 3 the schema, and an optional
 * index 4 the vendor. Each query-parameter variant passes its arguments straight to the matching
 * path-parameter method. Every endpoint sends MoserException to handleMoserException and turns any
 * other exception into a FORBIDDEN response. The tables lookup runs in a fixed order:
 * prepareMetadataRequest stores the connection details on the request environment, that same
 * environment then creates the metadata engine, and the engine gets a body that holds only the
 * table filters.
 */
package com.ibm.bi.platform.moser.rs.endpoints;

import com.ibm.bi.platform.commons.messages.Message;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.exceptions.metadata.EmptyOrInaccessibleSchemaException;
import com.ibm.bi.platform.moser.common.utils.MoserConnectionSpec;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.api.json.datasource.TablesBody;
import com.ibm.bi.platform.moser.core.api.json.datasource.TablesData;
import com.ibm.bi.platform.moser.core.api.json.datasource.TablesResponse;
import com.ibm.bi.platform.moser.core.cm.DBDescriptor;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.metadata.MetadataEngine;
import com.ibm.bi.platform.moser.core.metadata.config.MetadataEngineConfig;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.service.AdminService;
import com.ibm.bi.platform.moser.core.rest.service.ContentService;
import com.ibm.bi.platform.moser.core.rest.service.ContentServiceUtil;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.bi.platform.wkc.core.utils.WKCUtil;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;
import com.wordnik.swagger.annotations.ApiResponse;
import com.wordnik.swagger.annotations.ApiResponses;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;

@Path("schemas")
@Api(value="schemas", description="Rest API to get schemas of object models in CM")
public class Schemas extends BaseEndpoint
{
    /**
     * Takes the schema id from the id query parameter instead of the path and hands all three
     * values unchanged to getSchema, so both routes behave the same.
     */
    @GET
    @Produces("application/json")
    @ApiOperation(value = "Return fields of the dataSourceSchema object in CM", response = JSONObject.class)
    public Object getSchemaQueryParam(
            @ApiParam(value = "Schema ID", required = true)
            @QueryParam("id") String schemaId,
            @ApiParam(value = "Fields to return. Empty will return all default fields. Otherwise, only specified fields are returned.", required = false)
            @QueryParam("fields") String fields,
            @ApiParam(value = "Connection Specification. {\"connections\":[{\"datasource\":\"GOSALES\",\"connection\":\"gosales\", \"signon\": \"usr2\"}]", required = false)
            @QueryParam("connectionSpec") String connectionSpec)
    {
        return getSchema(schemaId, fields, connectionSpec);
    }
    
    /**
     * Returns schema fields. A store id is read from the content service. A composed name never
     * touches the store: the method builds a single synthetic schema entry and fills in its
     * schemaType by opening the data source connection.
     */
    @GET
    @Path("/{id}")
    @Produces("application/json")
    @ApiOperation(value = "Return fields of the dataSourceSchema object in CM", response = JSONObject.class)
    public Object getSchema(
            @ApiParam(value = "Schema ID", required = true)
            @PathParam("id") String schemaId,
            @ApiParam(value = "Fields to return. Empty will return all default fields. Otherwise, only specified fields are returned.", required = false)
            @QueryParam("fields") String fields,
            @ApiParam(value = "Connection Specification. {\"connections\":[{\"datasource\":\"GOSALES\",\"connection\":\"gosales\", \"signon\": \"usr2\"}]", required = false)
            @QueryParam("connectionSpec") String connectionSpec)
    {
        try
        {
            RequestEnvironment requestEnv = getRequestEnv();
            // When fields is null, a fixed default list of six fields is requested. Otherwise the
            // whole fields string is sent as one array element and is not split here, so
            // "schema,catalog" goes through as a single string.
            if (MoserUtil.isStoreId(schemaId))
            {
                // fetch schema information
                RESTClientResponse schemaClientResponse =  (null == fields) ?
                        requestEnv.getContentService().get(ContentService.ContentResource.OBJECTS, schemaId, null, null,
                                new String[]{"schema", "catalog", "schemaType", "specification", "defaultName", "status"}) :
                                requestEnv.getContentService().get(ContentService.ContentResource.OBJECTS, schemaId, null, null,
                                        new String[]{fields});
                // Any status other than 200 from the store, such as 404 or 403, becomes an
                // EmptyOrInaccessibleSchemaException, which one of the catch blocks below turns
                // into the response.
                int status = schemaClientResponse.getResponseCode();
                if (status != Response.Status.OK.getStatusCode())
                {
                    // throw schema inaccessible exception
                    throw new EmptyOrInaccessibleSchemaException(schemaId);
                }
                return schemaClientResponse.getJSONObjectResponse();
            }
            // schemaId is a composed name, so build schema data to return with data source schema type:
            String[] idParts = ContentServiceUtil.processComposedName(schemaId);
            // A null result means the composed name could not be parsed or resolved, and it gets
            // the same exception as an unreadable store object.
            if (idParts == null) // Not Found or Inaccessible
            {
                throw new EmptyOrInaccessibleSchemaException(schemaId);
            }
            // The synthetic entry copies the catalog and schema parts, takes its specification
            // from the global configuration, and is marked not_loaded because nothing for it
            // exists in the store.
            JSONObject schema = new JSONObject();
            schema.put("catalog", idParts[2]);
            schema.put("schema", idParts[3]);
            schema.put("specification", MoserConfig.getDBSpecification());
            schema.put("id", schemaId);
            schema.put("type", "dataSourceSchema");
            // The default name is built from the data source, catalog and schema parts (indexes 0,
            // 2 and 3); the unused index 1 is skipped.
            schema.put("defaultName", MoserUtil.buildSchemaDefaultName(idParts[0], idParts[2], idParts[3]));
            schema.put("status", "not_loaded");
            
            String dataSource = idParts[0];
            // The caller's connectionSpec JSON is resolved against the data source named in the
            // id, which yields the connection, signon and vendor used to open the descriptor.
            MoserConnectionSpec cSpec = new MoserConnectionSpec(dataSource, connectionSpec);
            DBDescriptor dbDesc = new DBDescriptor(dataSource, cSpec.getConnection(), cSpec.getSignon(), cSpec.getVendor(), getRequestEnv());
            // init must report OK before getConnectionURL is used below. Any other status ends the
            // request with 412 and GENERAL_ERROR, and schemaType is not set.
            DBDescriptor.STATUS status = dbDesc.init();
            if (!DBDescriptor.STATUS.OK.equals(status))
            {
                return MoserUtil.getResponse(Response.Status.PRECONDITION_FAILED, new Message(MoserError.GENERAL_ERROR, schemaId), getRequestEnv().getProductLocale());
            }
            // The schema type is worked out from the connection URL together with the catalog and
            // schema names, not read from the store.
            String schemaType = DBDescriptor.getSchemaType(dbDesc.getConnectionURL(), idParts[2], idParts[3]);
            schema.put("schemaType", schemaType);
            // The entry is wrapped as {"data":[schema]}, the same shape other methods here read
            // from content-service responses, so callers can read both branches the same way.
            JSONArray data = new JSONArray();
            data.add(schema);
            JSONObject resp = new JSONObject();
            resp.put("data", data);
            return resp;
        }
        catch (MoserException e)
        {
            return handleMoserException(e);
        }
        catch (Exception e)
        {
            // Any exception that is not a MoserException, including a failure in the composed-name
            // branch, is reported as 403 with the empty-or-inaccessible message.
            return handleException(Response.Status.FORBIDDEN, new Message(MoserError.EMPTY_OR_INACCESSIBLE_SCHEMA, schemaId), e);
        }
    }
    
    /**
     * Forwards a schema update to the content store, but only after checking that the body
     * declares itself a dataSourceSchema.
     */
    @PUT
    @Path("/{id}")
    @Consumes("application/json")
    @Produces("application/json")
    @ApiOperation(value = "Puts the fields of a dataSourceSchema object in CM", response = JSONObject.class)
    @ApiResponses(value = { 
            @ApiResponse(code = 404, message = "Module not found")
    })
    public Object putSchema(
            @ApiParam(value = "Schema ID", required = true)
            @PathParam("id") String schemaId,
            @ApiParam(value = "Schema updates to save. Type must be specified.", required = false)
            JSONObject schemaUpdate)
    {
        try
        {
            // The check reads the request body, not the stored object. A body with another type,
            // no type, or a null body (which throws a NullPointerException) ends in the generic
            // catch as 403 with GENERAL_ERROR.
            if(!"dataSourceSchema".equals(schemaUpdate.get("type")))
            {
                throw new IllegalArgumentException(Response.Status.FORBIDDEN.getReasonPhrase());
            }
            RequestEnvironment requestEnv = getRequestEnv();
            // The update is sent unchanged and the content service's own status and body become
            // the response, so store-side errors pass through as they are.
            return requestEnv.getContentService().put(ContentService.ContentResource.OBJECTS, schemaId, null, schemaUpdate).toResponse();
        }
        catch (MoserException e)
        {
            return handleMoserException(e);
        }
        catch (Exception e)
        {
            return handleException(Response.Status.FORBIDDEN, new Message(MoserError.GENERAL_ERROR, schemaId), e);
        }
    }
    
    /**
     * Deletes a schema in two calls: first it reads the object's type, and it deletes only when
     * that type is dataSourceSchema, so the endpoint cannot remove other object types.
     */
    @DELETE
    @Path("/{id}")
    @Produces("application/json")
    @ApiOperation(value = "Deletes a dataSourceSchema object from CM", response = JSONObject.class)
    public Object deleteSchema(
            @ApiParam(value = "Schema ID", required = true)
            @PathParam("id") String schemaId)
    {
        try
        {
            ContentService contentService = getRequestEnv().getContentService();
            RESTClientResponse resp = contentService.get(ContentService.ContentResource.OBJECTS, schemaId, null, null, new String[]{"type"});
            // A non-200 read stops the request before any delete is sent.
            if (resp.getResponseCode() != Response.Status.OK.getStatusCode())
            {
                throw new EmptyOrInaccessibleSchemaException(schemaId);
            }
            JSONObject response = resp.getJSONObjectResponse();
            JSONArray data = (JSONArray) response.get("data");
            // Only the first entry of data is checked. An empty array throws
            // IndexOutOfBoundsException, which the generic catch turns into 403.
            JSONObject schema = (JSONObject) data.get(0);
            if(!"dataSourceSchema".equals(schema.get("type")))
            {
                throw new IllegalArgumentException(Response.Status.FORBIDDEN.getReasonPhrase());
            }
            // The delete targets only this one id, and its content-service response is returned as
            // it is.
            return contentService.delete(ContentService.ContentResource.OBJECTS, true, true, new String[]{schemaId}).toResponse();
        }
        catch (MoserException e)
        {
            return handleMoserException(e);
        }
        catch (Exception e)
        {
            return handleException(Response.Status.FORBIDDEN, new Message(MoserError.EMPTY_OR_INACCESSIBLE_SCHEMA, schemaId), e);
        }
    }
    
    /**
     * Returns the schema's history items, each with its first Moser history detail attached under
     * "details". This costs one extra content-service call per history item.
     */
    @GET
    @Path("/{id}/history")
    @Produces("application/json")
    @ApiOperation(value = "Returns all history and history details for the specified schema", response = JSONObject.class)
    public Object getSchemaHistory(
            @ApiParam(value = "Schema ID", required = true)
            @PathParam("id") String schemaId) 
    {
        try
        {
            ContentService contentService = getRequestEnv().getContentService();
            // The history sub-resource is read with a fixed list of thirteen fields, and id is one
            // of them because the loop below needs it.
            RESTClientResponse resp = contentService.get(ContentService.ContentResource.OBJECTS, schemaId, ContentService.ContentSubResource.ITEMS,
                    "history", new String[]{"id", "actualCompletionTime", "actualExecutionTime", "requestedExecutionTime",
                    "status", "defaultName", "user", "maximumDetailSeverity", "description", "type",
                    "defaultDescription", "viewed", "detail"});
            if (resp.getResponseCode() != Response.Status.OK.getStatusCode())
            {
                throw new EmptyOrInaccessibleSchemaException(schemaId);
            }
            JSONObject response = resp.getJSONObjectResponse();
            JSONArray historyArr = (JSONArray) response.get("data");
            // An empty history list is treated as an error (403), not returned as an empty array.
            if(historyArr.isEmpty())
            {
                throw new IllegalArgumentException(Response.Status.FORBIDDEN.getReasonPhrase());
            }
            // get history details for each listed history
            for(Object current : historyArr)
            {
                JSONObject c = (JSONObject) current;
                String historyId = (String) c.get("id");
                // Entries with no id are left as they are, without details.
                if(StringUtils.isNotEmpty(historyId))
                {
                    resp = contentService.get(ContentService.ContentResource.OBJECTS, historyId, ContentService.ContentSubResource.ITEMS,
                            "historyDetailMoserService", new String[]{"severity", "statusInfo", "detailTime", "specification", "status", "detail",
                            "type", "id", "defaultName"});
                    // A failed detail lookup is skipped silently. That entry has no "details" key,
                    // and the request still succeeds.
                    if (resp.getResponseCode() == Response.Status.OK.getStatusCode())
                    {
                        JSONObject historyMoser = resp.getJSONObjectResponse();
                        JSONArray arr = (JSONArray) historyMoser.get("data");
                        // Only the first detail record is kept. For example, if the detail call
                        // returns three records, only record 0 is attached.
                        c.put("details", arr.get(0));
                    }
                }
            }
            JSONObject result = new JSONObject();
            result.put("data", historyArr);
            return result;
        }
        catch (MoserException e)
        {
            return handleMoserException(e);
        }
        catch (Exception e)
        {
            return handleException(Response.Status.FORBIDDEN, new Message(MoserError.EMPTY_OR_INACCESSIBLE_SCHEMA, schemaId), e);
        }
    }
    
    /**
     * Takes the schema id from the id query parameter and hands it, with the connection spec, to
     * getSchemaTables.
     */
    @GET
    @Path("/tables")
    @Produces("application/json")
    @ApiOperation(value = "Returns all available tables for specified schema", response = JSONObject.class, responseContainer = "List")
    @ApiResponses(value = { 
            @ApiResponse(code = 404, message = "Schema not found")
    })
    public Object getSchemaTablesQueryParam(
            @ApiParam(value = "Schema ID", required = true) @QueryParam("id") String schemaId,
            @ApiParam(value = "Connection Specification. {\"connections\":[{\"datasource\":\"GOSALES\",\"connection\":\"gosales\", \"signon\": \"usr2\"}]", required = false) @QueryParam("connectionSpec") String connectionSpec)
    {
        return getSchemaTables(schemaId, connectionSpec);
    }
    
    /**
     * Lists the tables of one schema by asking the metadata engine, not the content store.
     */
    @GET
    @Path("/{id}/tables")
    @Produces("application/json")
    @ApiOperation(value = "Returns all available tables for specified schema", response = JSONObject.class, responseContainer = "List")
    @ApiResponses(value = { 
            @ApiResponse(code = 404, message = "Schema not found")
    })
    public Object getSchemaTables(
            @ApiParam(value = "Schema ID", required = true) @PathParam("id") String schemaId,
            @ApiParam(value = "Connection Specification. {\"connections\":[{\"datasource\":\"GOSALES\",\"connection\":\"gosales\", \"signon\": \"usr2\"}]", required = false) @QueryParam("connectionSpec") String connectionSpec)
    {
        try
        {
            RequestEnvironment requestEnv = getRequestEnv();
            // This must run before createMetadataEngine, because it stores the connection and
            // schema parameters on the same requestEnv the engine is created from.
            TablesBody body = prepareMetadataRequest(requestEnv, schemaId, connectionSpec);
            MetadataEngineConfig config = MoserConfig.getDefaultMetadataEngineConfig();
            MetadataEngine engine = requestEnv.createMetadataEngine(config);
            TablesResponse tables = engine.getTables(body);
            // The body names no schema of its own; the schema comes from the environment
            // parameters. Only the first TablesData is used, and its table list becomes the data
            // array.
            TablesData tablesData = tables.getTables().get(0);
            JSONObject schemaTables = new JSONObject();
            schemaTables.put("data", tablesData.getTables());
            return schemaTables;
        }
        catch (MoserException e)
        {
            return handleMoserException(e);
        }
        catch (Exception e)
        {
            return handleException(Response.Status.FORBIDDEN, new Message(MoserError.EMPTY_OR_INACCESSIBLE_SCHEMA, schemaId), e);
        }
    }
    
    /**
     * Prepare metadata engine tables request.
     * The connection spec passed as parameter to this method plus datasource id, datasource name,
     * catalog and schema are added to the request environment; the table filters go into the request body.
     *
     * @param requestEnv     - current request environment
     * @param schemaId       - schema store ID or composed name
     * @param connectionSpec - connection specification
     * @return metadata engine tables request body
     */
    private static TablesBody prepareMetadataRequest(RequestEnvironment requestEnv, String schemaId, String connectionSpec)
    {
        // Both branches must assign all five values, because the shared code after the if/else
        // stores them on the request environment.
        String dataSourceId, dataSource, catalog, schema;
        JSONArray tableFilters;
        // A store id is read from the content service. Its data source comes from the ancestors,
        // and its filters and vendor come from the stored specification.
        if (MoserUtil.isStoreId(schemaId))
        {
            ContentService contentService = requestEnv.getContentService();
            RESTClientResponse resp = contentService.get(ContentService.ContentResource.OBJECTS, schemaId, null, null,
                    new String[]{"catalog", "schema", "ancestors", "specification"});
            int statusCode = resp.getResponseCode();
            if (statusCode != Response.Status.OK.getStatusCode())
            {
                // A non-200 store status is turned into an IllegalArgumentException carrying that
                // status's reason phrase; the caller's generic catch reports it as 403.
                throw new IllegalArgumentException(Response.Status.fromStatusCode(statusCode).getReasonPhrase());
            }
            JSONObject json = (JSONObject) ((JSONArray) resp.getJSONObjectResponse().get("data")).get(0);
            // Only dataSourceSchema objects can be listed. Any other object type is rejected as
            // forbidden.
            if (!("dataSourceSchema".equals(json.get("type"))))
            {
                throw new IllegalArgumentException(Response.Status.FORBIDDEN.getReasonPhrase());
            }
            // The data source id and name are both taken from the dataSource entry in the object's
            // ancestors.
            dataSourceId = ContentServiceUtil.getAncestorId(json, "dataSource");
            dataSource = ContentServiceUtil.getAncestorName(json, "dataSource");
            catalog = (String) json.get("catalog");
            schema = (String) json.get("schema");
            JSONObject specification = (JSONObject) json.get("specification");
            // Without a specification, the configured default table filters are used. With one,
            // its tableFilters value is used as it is, even when that value is absent.
            tableFilters = (specification == null) ? MoserConfig.getDBTableFilters() : (JSONArray) specification.get("tableFilters");
            if (specification != null)
            {
                // A stored vendor is merged into the caller's connection spec, so the stored
                // vendor reaches the metadata engine along with the caller's connection settings.
                connectionSpec = WKCUtil.injectVendorObject(connectionSpec, specification.get("vendor"));
            }
        }
        else
        {
            //schema id is a composed name, thus parse it
            String[] composedName = ContentServiceUtil.processComposedName(schemaId);
            if (composedName == null)
            {
                throw new EmptyOrInaccessibleSchemaException(schemaId);
            }
            // A composed name carries only the data source name, so its id has to be looked up
            // through the admin service. No match there is reported as an inaccessible schema.
            dataSource = composedName[0];
            dataSourceId = getDataSourceId(requestEnv, dataSource);
            if (dataSourceId == null)
            {
                throw new EmptyOrInaccessibleSchemaException(schemaId);
            }
            catalog = composedName[2];
            schema = composedName[3];
            // Composed names have no stored specification, so they always use the configured
            // default table filters.
            tableFilters = MoserConfig.getDBTableFilters();
            // A fifth part (index 4) is read as a vendor string. For example, a five-part name
            // adds its last part to the connection spec, while a four-part name leaves the spec
            // unchanged.
            if (composedName.length > 4)
            {   //if a vendor is specified, inject it into the connection spec
                connectionSpec = WKCUtil.injectVendorString(connectionSpec, composedName[4]);
            }
        }
        // add connection spec, datasource id, datasource name, catalog, schema parameters to the request env
        requestEnv.setParam("connectionSpec", connectionSpec);
        // These parameter names form the contract with the metadata engine created afterwards on
        // this environment; renaming one here breaks the tables lookup.
        requestEnv.setParam("dataSourceId", dataSourceId);
        requestEnv.setParam("dataSourceName", dataSource);
        requestEnv.setParam("catalogName", catalog);
        requestEnv.setParam("schemaName", schema);
        
        // The returned body holds only the table filters; everything else travels through the
        // request-environment parameters set above.
        TablesBody body = new TablesBody();
        body.setTableFilters(tableFilters);
        return body;
    }
    
    /**
     * Finds a data source id by its exact, case-sensitive default name. It fetches every data
     * source with only id and defaultName, scans them in order, and returns the first match, so
     * among duplicate names the first listed wins. It returns null when the admin call is not 200
     * or no name matches.
     */
    public static String getDataSourceId(RequestEnvironment requestEnv, String dataSourceName)
    {
        RESTClientResponse resp = requestEnv.getAdminService().get(AdminService.AdminResource.DATASOURCES, null, null, null, null, null, new String[]{"id", "defaultName"});
        if (Response.Status.OK.getStatusCode() != resp.getResponseCode())
        {
            return null;
        }
        JSONArray data = (JSONArray) resp.getJSONObjectResponse().get("data");
        for (Object o : data)
        {
            JSONObject ds = (JSONObject) o;
            // The comparison is called on dataSourceName, so a null name throws here, while
            // entries with no defaultName simply never match.
            if(dataSourceName.equals(ds.get("defaultName")))
            {
                return (String) ds.get("id");
            }
        }
        return null;
    }
}
