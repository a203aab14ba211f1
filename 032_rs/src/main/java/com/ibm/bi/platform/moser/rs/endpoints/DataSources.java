/*
 * Resolves a data source id to its name through the content service, opens a DBDescriptor for that
 * name with an optional connection spec, and returns the source's schemas, tables or physical
 * module as JSON. All three endpoints run the same steps in the same order: look up the name,
 * parse the spec, build the descriptor, call init, and query only after init reports OK. Errors
 * become responses by exception type. Metadata-layer JMD errors are rewrapped with the data source
 * name, Moser errors go to the inherited handler, and anything else goes to the generic handler.
 * The tables and physical module calls share one table-filter rule, where filters from the request
 * body take the place of the configured defaults.
 */
package com.ibm.bi.platform.moser.rs.endpoints;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserConnectionSpec;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.api.json.datasource.TablesBody;
import com.ibm.bi.platform.moser.core.cm.DBDescriptor;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.provider.jdbc.metadata.JDBCMetadataProvider;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.service.ContentService;
import com.ibm.norbevia.jmd.exception.JMDConnectionException;
import com.ibm.norbevia.jmd.exception.JMDException;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("dataSources")
@Api(
        value = "dataSources",
        description = "Rest API to retrieve dataSource schemas, tables and physical module"
)
public class DataSources extends BaseJSONApiEndpoint {

    @GET
    @Path("/{dataSource}/schemas")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
            value = "Get list of schemas of a given dataSource",
            response = JSONObject.class
    )
    public Object getSchemas(@ApiParam(value = "DataSource id", required = true)
                             @PathParam("dataSource") String dataSource,
                             @ApiParam(value = "Connection Specification. " +
                                     "{\"connections\":" +
                                     "[{\"datasource\":\"GOSALES\",\"connection\":\"gosales\", \"signon\": \"usr2\"}]",
                                     required = false)
                             @QueryParam("connectionSpec") String connectionSpec)
    {
        // Starts as the raw path id, so if the name lookup fails, any later error report still has
        // a value to name.
        String dataSourceName = dataSource;
        try {
             dataSourceName = getDataSourceNameById(dataSource);
             MoserConnectionSpec cSpec = new MoserConnectionSpec(dataSourceName, connectionSpec);
             DBDescriptor descriptor = getDBDescriptor(dataSourceName, cSpec);
             // The descriptor cannot be queried before init; any status other than OK is turned
             // into the descriptor's own fault exception, which is thrown and then mapped by one
             // of the catch blocks below.
             DBDescriptor.STATUS bInit = descriptor.init();
             if (!DBDescriptor.STATUS.OK.equals(bInit)) {
                throw descriptor.getConnectionFaultException(bInit);
             }

             // Reached only after a successful init; the result goes straight to the JAX-RS
             // runtime to be written as JSON.
             return descriptor.getSchemas();
        } catch (JMDException e) {
            // The catch blocks run from most specific to most general. JMD errors need the data
            // source name for their message, Moser errors already carry their own error code and
            // status, and the last block turns any other failure into a generic error response.
            return handleJMDException(dataSourceName, e);
        } catch (MoserException e) {
            return handleMoserException(e);
        }
        catch (Exception e) {
            return handleException(e);
        }
    }

    @POST
    @Path("/{dataSource}/tables")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
            value = "Get list of tables of a given schema",
            response = JSONObject.class
    )
    public Object getTables(@ApiParam(value = "DataSource id", required = true)
                            @PathParam("dataSource") String dataSource,
                            @ApiParam(value = "Catalog name", required = false)
                            @QueryParam("catalog") String catalog,
                            @ApiParam(value = "Schema name", required = false)
                            @QueryParam("schema") String schema,
                            @ApiParam(value = "Connection Specification. " +
                                    "{\"connections\":" +
                                    "[{\"datasource\":\"GOSALES\",\"connection\":\"gosales\", \"signon\": \"usr2\"}]",
                                    required = false)
                            @QueryParam("connectionSpec") String connectionSpec,
                            @ApiParam(value = "Request definition", required = false)
                            JSONObject request
                            )
    {
        String dataSourceName = dataSource;
        try {
            dataSourceName = getDataSourceNameById(dataSource);
            MoserConnectionSpec cSpec = new MoserConnectionSpec(dataSourceName, connectionSpec);
            DBDescriptor descriptor = getDBDescriptor(dataSourceName, cSpec);
            DBDescriptor.STATUS bInit = descriptor.init();
            if (!DBDescriptor.STATUS.OK.equals(bInit)) {
                throw descriptor.getConnectionFaultException(bInit);
            }
            // The optional request body is wrapped so its table filters and other options can be
            // read; its filters, when present, replace the configured defaults.
            TablesBody body = new TablesBody(request);
            // Catalog and schema come straight from the query; either may be null when the client
            // leaves it out.
            return descriptor.getTables(catalog, schema, getTableFilter(body), body);
        } catch (JMDException e) {
            return handleJMDException(dataSourceName, e);
        } catch (MoserException e) {
            return handleMoserException(e);
        }
        catch (Exception e) {
            return handleException(e);
        }
    }

    @POST
    @Path("/{dataSource}/physicalModule")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
            value = "Get physical module of a given schema",
            response = JSONObject.class
    )
    public Object getPhysicalModule(@ApiParam(value = "DataSource id", required = true)
                                    @PathParam("dataSource") String dataSource,
                                    @ApiParam(value = "Catalog name", required = false)
                                    @QueryParam("catalog") String catalog,
                                    @ApiParam(value = "Schema name", required = false)
                                    @QueryParam("schema") String schema,
                                    @ApiParam(value = "Connection Specification. " +
                                            "{\"connections\":" +
                                            "[{\"datasource\":\"GOSALES\",\"connection\":\"gosales\", \"signon\": \"usr2\"}]",
                                            required = false)
                                    @QueryParam("connectionSpec") String connectionSpec,
                                    @ApiParam(value = "Request definition", required = false)
                                    JSONObject request
                                   )
    {
        String dataSourceName = dataSource;
        try {
            dataSourceName = getDataSourceNameById(dataSource);
            MoserConnectionSpec cSpec = new MoserConnectionSpec(dataSourceName, connectionSpec);
            DBDescriptor descriptor = getDBDescriptor(dataSourceName, cSpec);

            DBDescriptor.STATUS bInit = descriptor.init();
            if (!DBDescriptor.STATUS.OK.equals(bInit)) {
                throw descriptor.getConnectionFaultException(bInit);
            }

            TablesBody body = new TablesBody(request);

            // Uses the same connection, init and filter steps as getTables, but asks the
            // descriptor for the physical module instead of a table list.
            return descriptor.getPhysicalModule(catalog, schema, getTableFilter(body), body);
        } catch (JMDException e) {
            return handleJMDException(dataSourceName, e);
        } catch (MoserException e) {
            return handleMoserException(e);
        }
        catch (Exception e) {
            return handleException(e);
        }
    }


    /**
     * Asks the content service for the object with the given id and requests only its defaultName
     * field. Any status other than 200 becomes a MoserException carrying the upstream status, so a
     * 404 from the content service reaches the client as a 404. On success it reads the first
     * entry of the data array and returns its defaultName.
     */
    protected String getDataSourceNameById (String dataSourceName) {
        ContentService cs = getRequestEnv().getContentService();
        RESTClientResponse resp = cs.get(ContentService.ContentResource.OBJECTS, dataSourceName, null, null, new String[] {"defaultName"});
        int status = resp.getResponseCode();
        if (status != Response.Status.OK.getStatusCode()) {
            MoserException e = new MoserException(MoserError.EMPTY_OR_INACCESSIBLE_SCHEMA, dataSourceName);
            e.setHTTPStatus(status);
            throw e;
        }
        JSONObject data = resp.getJSONObjectResponse();
        data = (JSONObject) ((JSONArray)data.get("data")).get(0);
        return (String) data.get("defaultName");
    }

    /**
     * Builds the descriptor from the resolved name plus the connection, signon and vendor taken
     * from the spec. It is returned uninitialised, so callers must call init and check the status
     * before using it.
     */
    protected DBDescriptor getDBDescriptor(String dataSourceName, MoserConnectionSpec cSpec) {
        return new DBDescriptor(dataSourceName, cSpec.getConnection(), cSpec.getSignon(),
                cSpec.getVendor(), getRequestEnv());
    }

    /**
     * Filters in the request body win. The configured DB table filters are used only when the
     * body's array is null, so an empty array from the client is passed through as given. For
     * example, a body without table filters uses MoserConfig.getDBTableFilters(), and the
     * resulting array is turned into the filter string that the descriptor queries expect.
     */
    private static String getTableFilter(TablesBody body) {
        JSONArray tableFilters = body.getTableFilters();
        if (tableFilters == null) {
            tableFilters = MoserConfig.getDBTableFilters();
        }
        return JDBCMetadataProvider.buildTableFilter(tableFilters);
    }

    /**
     * Connection failures become a connection error whose message includes the cause's localized
     * text. Other JMD errors become a schemas/catalogs error and are given HTTP 404, unless their
     * cause is a ClassNotFoundException; in that case the status the MoserException already has is
     * kept.
     */
    private Response handleJMDException(String dataSourceName, JMDException e)
    {
        MoserException me;
        if (e instanceof JMDConnectionException) {
            me = new MoserException(MoserError.MSR_GET_SCHEMAS_CONNECTION_ERROR,
                    dataSourceName, e.getCause().getLocalizedMessage(), e);
        } else {
            me = new MoserException(MoserError.MSR_IE_SCHEMAS_CATALOGS_GET, dataSourceName, e);
            if (!(e.getCause() instanceof ClassNotFoundException)) {
                me.setHTTPStatus(Response.Status.NOT_FOUND.getStatusCode());
            }
        }
        return handleMoserException(me);
    }
}
