/*
 * Serves the REST resources under "sources": schema listing for a data source or connection, a
 * data source's connection list, creation of pending schemas, and credential tests. For a schema
 * listing, getSchemas first calls prepareSchemasRequest. It resolves the path id into data source
 * and connection ids and names, asking getDataSourceConnectionInfo to pick a connection when only
 * a data source is known. It stores them, with the raw connectionSpec, as parameters on the
 * per-request RequestEnvironment. Only then are the metadata engine and schema descriptor created
 * from that same environment. postSchemas checks and completes a schema definition, and
 * attemptRePost sends it to module storage and shapes the reply.
 */
package com.ibm.bi.platform.moser.rs.endpoints;

import com.ibm.bi.platform.commons.messages.Message;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.exceptions.generic.ConnectionFaultException;
import com.ibm.bi.platform.moser.common.exceptions.http.NotFoundException;
import com.ibm.bi.platform.moser.common.utils.MoserConnectionSpec;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.cm.Connection;
import com.ibm.bi.platform.moser.core.cm.DBDescriptor;
import com.ibm.bi.platform.moser.core.cm.SchemaDescriptor;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.ma.AmbiguousConnectionException;
import com.ibm.bi.platform.moser.core.metadata.MetadataEngine;
import com.ibm.bi.platform.moser.core.metadata.config.MetadataEngineConfig;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.RESTUtils;
import com.ibm.bi.platform.moser.core.rest.service.AdminService;
import com.ibm.bi.platform.moser.core.rest.service.ContentService;
import com.ibm.bi.platform.moser.core.rest.service.ContentServiceUtil;
import com.ibm.bi.platform.moser.core.rest.service.ModuleStorageCM;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.bi.platform.moser.core.utils.Pair;
import com.ibm.bi.platform.wkc.core.utils.WKCUtil;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;
import com.wordnik.swagger.annotations.ApiResponse;
import com.wordnik.swagger.annotations.ApiResponses;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import org.apache.commons.lang3.StringUtils;

/**
 * Rest API to get sources and schemas of metadata
 */
@Path("sources")
@Api(value = "sources", description = "Rest API to get sources of metadata")
public class Sources extends BaseEndpoint {

    /*
     * Return the schemas of a datasource or datasourceConnection
     */
    @GET
    @Path("/{id}/schemas")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
            value = "Return all schemas for the datasource with optinal fileds /{id}/schemas?fields=f1,f2",
            response = JSONObject.class)
    @ApiResponses(value = { @ApiResponse(code = 404, message = "Datasource {storeID} not found.") })
    public Object getSchemas(
            @PathParam("id") String id,
            @ApiParam(
                    value = "Specify fields of schema objects",
                    required = false) 
            @QueryParam("fields") String fields,
            @ApiParam(
                    value = "Status of schemas to return",
                    required = false,
                    allowMultiple = false,
                    allowableValues = "any,not_loaded,loaded,loading,pending,error")
            @DefaultValue("any") @QueryParam("status") String status,
            @ApiParam(
                    value = "Connection Specification. {\"connections\":[{\"datasource\":\"GOSALES\",\"connection\":\"gosales\", \"signon\": \"usr2\"}]",
                    required = false)
            @QueryParam("connectionSpec") String connectionSpec) {
        
        /* 
         * Check input parameters for connection specification and handle single dataSourceConnection.
         */
        try {
            // The same request environment is fetched again inside prepareSchemasRequest, so both
            // work on one set of request parameters.
            final RequestEnvironment requestEnv = getRequestEnv();
            // Resolution must run before the engine and descriptor are built, because it is what
            // puts the data source and connection parameters on the environment. Its
            // IllegalArgumentException is not a MoserException, so it lands in the generic catch
            // below and becomes a 500 despite carrying the FORBIDDEN reason phrase.
            prepareSchemasRequest(id, connectionSpec);

            /*
             * create metadata engine
             */
            MetadataEngineConfig config = MoserConfig.getDefaultMetadataEngineConfig();
            // The engine always starts from the default metadata engine configuration; nothing
            // from the request alters it here.
            MetadataEngine engine = requestEnv.createMetadataEngine(config);

    
            /*
             * get the schemas matching the fields/status parameters
             */
            final SchemaDescriptor descriptor = requestEnv.createSchemaDescriptor(engine);
        
            JSONObject response = new JSONObject();
            // The fields and status query values pass through unchecked; status is "any" when
            // omitted. The result is wrapped under a "data" key.
            response.put("data", descriptor.getSchemas(fields, status));
            
            return response;
        } catch (MoserException e) {
            // MoserException subtypes raised during resolution or schema lookup are mapped to
            // their own error responses by the base endpoint.
            return handleMoserException(e);
        } catch (Exception e) {
            // Any other failure is logged with its stack before being answered as a 500 with the
            // generic internal error message.
            LoggerAdapter.error(this, e.getLocalizedMessage(), e);
            return handleException(Status.INTERNAL_SERVER_ERROR, new Message(MoserError.INTERNAL_ERROR), e);            
        }
    }
    
    /**
     * <p>
     * Prepare and perform validations on parameters for the /sources/#{id}/schemas request.
     * </p>
     * 
     * @param id
     *            the reference to the resource which can be either:
     *            <ul>
     *            <li>the store ID of a dataSource metadata object</li>
     *            <li>the store ID of a dataSourceConnection metadata object</li>
     *            <li>the composed name (dataSource_name + "." + dataSourceConnection_name) for the target dataSourceConnection</li>
     *            </ul>
     * @param connectionSpec
     *            the connection specification to use
     *            <ul>
     *            <li>null or empty to use the one predefined in the description of the dataSourceConnection</li>
     *            <li>a connection specification JSON fragment in the format:<br/>
     *            {
     *            "connections": [
     *            {
     *            "datasource": "My Sample DS",
     *            "connection": "MySampleDS_dcon_odbc",
     *            "signon": "usr2"
     *            }
     *            ]
     *            }
     *            </ul>
     *            
     */
    private void prepareSchemasRequest(String id, String connectionSpec) {
        // The resolved values are written back as parameters on this environment, which is how
        // they reach the schema descriptor built later in getSchemas.
        final RequestEnvironment requestEnv = getRequestEnv();

        // All four values start null and are stored even if still null. For example, a plain data
        // source name leaves both connection values null.
        String dataSourceId = null;
        String dataSourceName = null;
        String dataSourceConnectionId = null;
        String dataSourceConnectionName = null;
        /* 
         * The resource reference is an ID
         */
        if ( MoserUtil.isStoreId(id) ) {
            // Only defaultName and ancestors are asked for, enough to name the object and find its
            // parent data source. Any non-200 reply, not only 404, is reported as not found.
            RESTClientResponse resp = requestEnv.getContentService().get(ContentService.ContentResource.OBJECTS, id, null, null, new String[] { "defaultName", "ancestors" });
            if ( resp.getResponseCode() != Status.OK.getStatusCode() ) {
                throw new NotFoundException();
            }
            // The reply's "data" array is expected to hold the object as its first element.
            JSONObject data = (JSONObject) ((JSONArray) resp.getJSONObjectResponse().get("data")).get(0);
            String type = (String) data.get("type");
            // Any store object other than a data source or a data source connection is refused.
            if ( !"dataSource".equals(type) && !"dataSourceConnection".equals(type) ) {
                throw new IllegalArgumentException(Status.FORBIDDEN.getReasonPhrase());
            }
            if ( "dataSourceConnection".equals(type) ) {
                // For a connection id, the parent data source comes from the ancestors list, and
                // connectionSpec is not consulted at all in this branch.
                dataSourceId = ContentServiceUtil.getAncestorId(data, "dataSource");
                dataSourceName = ContentServiceUtil.getAncestorName(data, "dataSource");
                dataSourceConnectionId = id;
                dataSourceConnectionName = (String)data.get("defaultName");
            } else {
                dataSourceId = id;
                dataSourceName = (String)data.get("defaultName");
                
                // For a data source id, the connection is chosen from its connection list. This
                // may throw when the choice is ambiguous or impossible.
                Pair<String, String> dataSourceConnectionInfo = getDataSourceConnectionInfo(dataSourceId, dataSourceName, connectionSpec);
                dataSourceConnectionId = dataSourceConnectionInfo.getFirst();
                dataSourceConnectionName = dataSourceConnectionInfo.getSecond();
            }

        } else {
            // A value that is not a store id is read as a name. When it splits into a pair, index
            // 0 is the data source name and index 1 the connection name; null means it is a plain
            // data source name.
            String[] composedName = ContentServiceUtil.processComposedName(id);
            if ( composedName == null ) {
                dataSourceName = id;
            } else {
                dataSourceName = composedName[0];
                dataSourceConnectionName = composedName[1];
            }

            // In the name branch only the data source id is looked up. The connection id stays
            // null even when a connection name was given.
            dataSourceId = Schemas.getDataSourceId(requestEnv, dataSourceName);
            if ( dataSourceId == null ) {
                throw new IllegalArgumentException(Status.FORBIDDEN.getReasonPhrase());
            }
        }
        
        // All five parameters are set on every successful path, nulls included, so nothing from an
        // earlier value survives on this environment.
        requestEnv.setParam("connectionSpec", connectionSpec);
        requestEnv.setParam("dataSourceId", dataSourceId);
        requestEnv.setParam("dataSourceName", dataSourceName);
        requestEnv.setParam("dataSourceConnectionId", dataSourceConnectionId);
        requestEnv.setParam("dataSourceConnectionName", dataSourceConnectionName);
    }

    /*
     * Resolve the ID and name of the dataSourceConnection to use for the given dataSource
     */
    private Pair<String, String> getDataSourceConnectionInfo(String dataSourceId, String dataSourceName, String connectionSpec) {
        RequestEnvironment requestEnv = getRequestEnv();

        AdminService cs = requestEnv.getAdminService();
        // Lists the data source's connections with their names and disabled flags, the two fields
        // the selection below needs.
        RESTClientResponse resp = cs.get(AdminService.AdminResource.DATASOURCES, dataSourceId, AdminService.AdminSubResource.CONNECTIONS, "", null, "", new String[] {"defaultName", "disabled"});
        /* if nothing can be retrieved we simply default to undefined connection both
         for ID and name
         */
        if ( resp.getResponseCode() != Status.OK.getStatusCode() ) {
            // A failed listing is not an error here. It yields a (null, null) pair, which the
            // caller stores as unknown connection id and name.
            return new Pair<String, String>(null, null);
        }

        // A connection spec is parsed only when non-empty, and the connection it names for this
        // data source name drives the first branch.
        MoserConnectionSpec cSpec = StringUtils.isEmpty(connectionSpec) ? null : new MoserConnectionSpec(dataSourceName, connectionSpec);
        String dataSourceConnectionId = null;
        String dataSourceConnectionName = cSpec==null ? null : cSpec.getConnection();
        
        /*
         * If the dataSourceConnection is defined in the parameters, get its ID.
         */
        JSONArray connections = (JSONArray) resp.getJSONObjectResponse().get("data");
        // A named connection is matched by exact defaultName, first match wins, and its disabled
        // flag is ignored. If no name matches, the id stays null but the name is still returned.
        if ( dataSourceConnectionName != null ) {
            for ( Object c : connections ) {
                JSONObject connection = (JSONObject) c;
                
                String name = (String)connection.get("defaultName");
                if ( dataSourceConnectionName.equals(name) ) {
                    dataSourceConnectionId = (String)connection.get("id");
                    break;
                }
            }
        } else {
            /* collect all connections without a disabled property set to true: exactly 
            one connection among this list is the one to use,
            none means we cannot determine which connection to use,
            and more than one is an ambiguity to be reported */
            JSONObject theConnection = null;
            List<String> enabledConnections = new ArrayList<String>();
            for ( Object c : connections ) {
                JSONObject connection = (JSONObject) c;
                
                // Only a Boolean true counts as disabled; a missing flag or any other value, such
                // as the string "true", counts as enabled.
                if ( !Boolean.TRUE.equals(connection.get("disabled")) ) {
                    theConnection = connection;
                    enabledConnections.add((String)connection.get("defaultName"));
                }
            }
            // With three connections, one disabled, two remain enabled and the ambiguity exception
            // lists both names. With exactly one enabled, that one is used; with none, a
            // connection fault is thrown.
            if ( enabledConnections.size() > 1 ) {
                /* AMBIGUOUS */
                throw new AmbiguousConnectionException(dataSourceName, enabledConnections);
            } else if ( theConnection == null ) {
                throw new ConnectionFaultException(MoserError.MSR_IE_DATASOURCE_CONNECTION_UNDEFINED, dataSourceName);
            } else {
                // Here theConnection is the single enabled entry, because the ambiguity check has
                // already ruled out more than one.
                dataSourceConnectionId = (String)theConnection.get("id");
                dataSourceConnectionName = (String)theConnection.get("defaultName");
            }
        }

        return new Pair<String, String>(dataSourceConnectionId, dataSourceConnectionName);
    }

    /**
     * Get the connections of a data source; if it has JDBC connections only those are returned.
     */
    @GET
    @Path("/{id}/connections")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Return all connections of a datasource", response = JSONArray.class)
    public Object getConnections(@PathParam("id") String dataSourceId) {

        JSONArray connections;
        RESTClientResponse resp;
        try {
            final RequestEnvironment requestEnv = getRequestEnv();
            AdminService cs = requestEnv.getAdminService();

            // connectionString is requested along with name and disabled, but it is not copied
            // into the output items.
            resp = cs.get(AdminService.AdminResource.DATASOURCES, dataSourceId, AdminService.AdminSubResource.CONNECTIONS, "", null, "", new String[] {"defaultName", "disabled", "connectionString" });
            if ( resp.getResponseCode() != Status.OK.getStatusCode() ) {
                // A non-200 reply from the admin service is passed back to the caller as is.
                return resp.toResponse();
            }

            JSONArray dataSourceConnections = (JSONArray) resp.getJSONObjectResponse().get("data");

            // Decided once over the whole list: if any JDBC connection exists, non-JDBC ones are
            // dropped below; otherwise every connection is returned.
            boolean hasJDBCConnections = DBDescriptor.getHasJDBCConnection(dataSourceConnections);
            
            connections = new JSONArray();
            for ( Object obj : dataSourceConnections ) {
                JSONObject connection = (JSONObject)obj;
                if ( hasJDBCConnections && !Connection.isJDBC(connection) ) {
                    continue;
                }
                // Each output item carries only defaultName, id and disabled.
                JSONObject connectionItem = new JSONObject();
                connectionItem.put("defaultName", connection.get("defaultName"));
                connectionItem.put("id", connection.get("id"));
                connectionItem.put("disabled", connection.get("disabled"));
                
                connections.add(connectionItem);
            }
        } catch (Exception e) {
            // Any failure, including a malformed admin reply, becomes a bare 500 with no message
            // body.
            LoggerAdapter.errorExceptionStack(this, e);
            return MoserUtil.getResponse(Status.INTERNAL_SERVER_ERROR);
        }
        // The list is returned as a plain array, not wrapped in a "data" object as getSchemas
        // does.
        return connections;
    }

    /*
     * create a pending schema for a data source connection
     * return the schema id
     */
    @POST
    @Path("/{id}/schemas")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Return results", response = JSONObject.class)
    public Object postSchemas(@ApiParam(value = "Definition", required = true) JSONObject definition, @PathParam("id") String connectionId) {

        try {
            // The path id is treated as a connection id. The definition must be a pending
            // dataSourceSchema with non-null schemaType and defaultName, or the request gets a
            // 403. A null body fails here and surfaces as a 500.
            if (!"dataSourceSchema".equals(definition.get("type")) || !"pending".equals(definition.get("status")) || definition.get("schemaType") == null
                            || definition.get("defaultName") == null) {
                return MoserUtil.getResponse(Status.FORBIDDEN, new Message(MoserError.GENERAL_ERROR, connectionId), this.getRequestEnv().getProductLocale(),
                                new IllegalArgumentException(Status.FORBIDDEN.getReasonPhrase()));
            }

            /* complete the spec provided in the POST so that 
             * unspecified facets are taken from the default configuration 
             */
            Object spec = definition.get("specification");
            // A missing specification is replaced by the default DB specification. A given one is
            // completed in place and must be a JSON object, or the cast fails into a 500.
            if (spec == null) {
                JSONObject defaultSpecification = MoserConfig.getDBSpecification();
                definition.put("specification", defaultSpecification);
            } else {
                MoserConfig.completeDBSpecification((JSONObject) spec);
            }

            // The definition, now carrying a full specification, is handed to storage; its errors
            // arrive as MoserException.
            Response response = attemptRePost(connectionId, definition);
            
            return response;
            
        } catch (MoserException e) {
            // Covers the duplicate-name and storage errors thrown by attemptRePost.
            return handleMoserException(e);
        } catch (Exception e) {
            return handleException(Status.INTERNAL_SERVER_ERROR, new Message(MoserError.INTERNAL_ERROR), e);
        }
    }

    /**
     * Posts the schema definition and tries once more under a new name if storage answers 400. It
     * returns the storage response with a body naming the new schema id, or throws a
     * MoserException carrying the failing HTTP status.
     */
    private Response attemptRePost(String connectionId, JSONObject definition) {
        ModuleStorageCM cm = this.getRequestEnv().getModuleStorageCM();
        // A 201 is the only status treated as success further down.
        RESTClientResponse post = cm.postItems(connectionId, definition);
        int statusCode = post.getResponseCode();
        
        // On 400 the existing schema names on the connection are read to tell a duplicate name
        // from some other rejection.
        if (statusCode == Status.BAD_REQUEST.getStatusCode()) {
            String defaultName = (String) definition.get("defaultName");
            // The post variable is reused for the listing, so a later retry must reassign it
            // before the Location header is read.
            post = cm.getItems(connectionId, "dataSourceSchema", new String[] {"defaultName"});
            if (post.getResponseCode() != Status.OK.getStatusCode()) {
                MoserException error = new MoserException(MoserError.MSR_IE_SCHEMAS_CATALOGS_GET, connectionId);
                // The error carries the original 400, not the status of the failed listing.
                error.setHTTPStatus(statusCode);
                throw error;
            }
            JSONObject json = post.getJSONObjectResponse();
            JSONArray arr = (JSONArray) json.get("data");
            for (Object e : arr) {
                JSONObject schema = (JSONObject) e;
                String schemaName = (String) schema.get("defaultName");
                // The name comparison is exact and case-sensitive; a match ends the request as a
                // duplicate rather than being renamed.
                if (schemaName != null && schemaName.equals(defaultName)) {
                    MoserException error = new MoserException(MoserError.MSR_IE_SCHEMAS_DUPLICATE, schemaName);
                    error.setHTTPStatus(statusCode);
                    throw error;
                }
            }
            // retry with a new value
            String newDefaultName = defaultName + " (SCHEMA)";
            definition.put("defaultName", newDefaultName);
            post = cm.postItems(connectionId, definition);
            statusCode = post.getResponseCode();
        }
        
        /* 
         * building the response in the http results expected by clients
         */
        if (statusCode != Status.CREATED.getStatusCode()) {
            
            // A 403 maps to the connection access error and anything else to the schema catalog
            // error. Either way setHTTPStatus then applies the actual status code.
            MoserException error;
            if (Status.FORBIDDEN.getStatusCode() == statusCode) {
                error = new MoserException(MoserError.MSR_DS_CONNECTION_ACCESS).setHTTPStatus(Status.FORBIDDEN.getStatusCode());
            } else {
                error = new MoserException(MoserError.MSR_IE_SCHEMAS_CATALOGS_GET, connectionId);
            }
            error.setHTTPStatus(statusCode);
            throw error;
        }
        

        // The new schema's store id comes from the Location of the 201 reply. The body is shaped
        // as {"data":[{"id":...}]}.
        String schemaStoreId = RESTUtils.getLocationStoreId(post);
        JSONObject data = new JSONObject();
        data.put("id", schemaStoreId);
        JSONArray dataArray = new JSONArray();
        dataArray.add(data);
        
        JSONObject response = new JSONObject();
        response.put("data", dataArray);
        
        // Status and headers of the storage response are kept; only its entity is replaced by the
        // body built above.
        Response.ResponseBuilder responseBuilder = Response.fromResponse(post.toResponse());
        return responseBuilder.entity(response).build();
    }
    
    /**
     * test a connection with the given credentials
     *
     * @param definition - the connection specifications in JSONObject             
     */
    @POST
    @Path("/test_with_credential")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Return results", response = JSONObject.class)
    public Object postTestWithCredential(@ApiParam(value = "Definition", required = true) JSONObject definition) {
        // The whole test, including its response, is left to the shared utility with this
        // request's environment.
        return WKCUtil.testWithCredential(definition, getRequestEnv());
    }
}
