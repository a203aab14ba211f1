/*
 * Applies module transformations to each module carried in a posted request. Each endpoint wraps
 * the request in a ModulesResponse and decodes the module JSON through moduleFromJSON. It runs one
 * transformation per entry and writes the transformed module back as that entry's base definition,
 * returning the same wrapper. The base module endpoint builds from the physical module alone and
 * may add empty-table warnings. The other two give the physical module to the transformation's
 * constructor and transform the existing base module. MoserException is mapped by the base
 * endpoint; any other failure is answered 403 with the internal error message.
 */
package com.ibm.bi.platform.moser.rs.endpoints;

import com.ibm.bi.platform.commons.messages.Message;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.exceptions.metadata.EmptyTablesException;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.api.json.JSONApiError;
import com.ibm.bi.platform.moser.core.api.json.datasource.ModulesData;
import com.ibm.bi.platform.moser.core.api.json.datasource.ModulesResponse;
import com.ibm.bi.platform.moser.core.metadata.util.JSONCodec;
import com.ibm.bi.platform.moser.core.module.transformation.IModuleTransformation;
import com.ibm.bi.platform.moser.core.module.transformation.PhysicalToBaseModule;
import com.ibm.bi.platform.moser.core.module.transformation.PrimaryKeyToItemNormalization;
import com.ibm.bi.platform.moser.core.module.transformation.UnsupportedTypes;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.json.java.JSONObject;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.lang.StringUtils;

/*******************************************************************************
 * Rest API to perform transformations on a module
 ******************************************************************************/
@Path("transformations")
@Api(value = "transformations", description = "Rest API to perform transformations on a module")
public class Transformations extends BaseEndpoint {
    /**
     * Produces each entry's base definition from its physical definition, replacing any base
     * definition already present.
     */
    @POST
    @Path("/baseModule")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Creates a base module for a given physical module", response = JSONObject.class)
    public Object postBaseModule(@ApiParam(value = "Request definition", required = true) JSONObject request) {
        try {
            // The environment is needed only for the product locale of the warning messages.
            final RequestEnvironment requestEnv = getRequestEnv();

            ModulesResponse moduleRequest = new ModulesResponse(request);
            
            // One transformation instance serves every module, and its empty-table list is read
            // right after each apply, before the next module is processed.
            PhysicalToBaseModule transformation = new PhysicalToBaseModule();

            for (ModulesData moduleData : moduleRequest.getModules()) {
                // Decoding goes through moduleFromJSON, so malformed module JSON fails the whole
                // request rather than one entry.
                Module physicalModule = moduleFromJSON(moduleData.getPhysicalDefinition());
                Module module = transformation.apply(physicalModule);
                moduleData.setBaseDefinition(module.toJSON());
                
                List<String> emptyTables = transformation.getEmptyTables();
                if (!emptyTables.isEmpty()) {
                    // Empty table names are joined with ", ", e.g. ["ORDERS", "ITEMS"] becomes
                    // "ORDERS, ITEMS". They are reported as a warning and do not fail the request.
                    EmptyTablesException warning = new EmptyTablesException(
                        StringUtils.join(emptyTables, ", ")
                    );
                    JSONApiError warn = new JSONApiError(
                        warning.getJSONApiEntity(requestEnv.getProductLocale()));
                    moduleRequest.addWarnings(warn);
                }
            }
            
            // The returned wrapper is the request itself with base definitions filled in and any
            // warnings appended.
            return moduleRequest;
        } catch (MoserException e) {
            return handleMoserException(e);
        } catch (Exception e) {
            // Unexpected failures are answered with 403, not 500, carrying the internal error
            // message.
            return handleException(Response.Status.FORBIDDEN, new Message(MoserError.INTERNAL_ERROR), e);
        }
    }

    /**
     * Requires both a physical and a base definition on every entry, since both are decoded.
     */
    @POST
    @Path("/itemNormalization")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Creates item normalization based on a given physical module", response = JSONObject.class)
    public Object postItemNormalization(@ApiParam(value = "Request definition", required = true) JSONObject request) {
        try {
            getRequestEnv();

            ModulesResponse moduleRequest = new ModulesResponse(request);
            
            for (ModulesData moduleData : moduleRequest.getModules()) {
                Module physicalModule = moduleFromJSON(moduleData.getPhysicalDefinition());
                Module baseModule = moduleFromJSON(moduleData.getBaseDefinition());
                // A new transformation is built per entry because it is constructed with that
                // entry's physical module.
                PrimaryKeyToItemNormalization transformation = new PrimaryKeyToItemNormalization(
                    physicalModule);

                Module module = transformation.apply(baseModule);
                // The normalized module overwrites the entry's base definition.
                moduleData.setBaseDefinition(module.toJSON());
            }
            
            return moduleRequest;
        } catch (MoserException e) {
            return handleMoserException(e);
        } catch (Exception e) {
            return handleException(Response.Status.FORBIDDEN, new Message(MoserError.INTERNAL_ERROR), e);
        }
    }
    
    /**
     * Follows the same physical-plus-base pattern as item normalization, adjusting the base module
     * for unsupported types.
     */
    @POST
    @Path("/unsupportedTypes")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Updates a base module for unsupported types", response = JSONObject.class)
    public Object postUnsupportedTypes(@ApiParam(value = "Request definition", required = true) JSONObject request) {
        try {
            ModulesResponse moduleRequest = new ModulesResponse(request);
            
            for (ModulesData moduleData : moduleRequest.getModules()) {
                // The physical module configures the transformation, and the base module decoded
                // next is what gets changed.
                IModuleTransformation transformation = new UnsupportedTypes(
                    moduleFromJSON(moduleData.getPhysicalDefinition())
                );

                Module module = transformation.apply(moduleFromJSON(moduleData.getBaseDefinition()));
                // As in the other endpoints, the result replaces the entry's base definition in
                // place.
                moduleData.setBaseDefinition(module.toJSON());
            }
            
            return moduleRequest;
        } catch (MoserException e) {
            return handleMoserException(e);
        } catch (Exception e) {
            return handleException(Response.Status.FORBIDDEN, new Message(MoserError.INTERNAL_ERROR), e);
        }
    }
    
    //--------------------------------------------------------------------------
    // Utility methods
    //--------------------------------------------------------------------------
    
    private static Module moduleFromJSON(JSONObject json) {
        // A fresh codec per call. The JSON object is serialized to text and decoded into a Module,
        // so a null definition fails with a NullPointerException, which the callers answer with
        // 403.
        JSONCodec codec = new JSONCodec();
        
        return (Module) codec.decode(Module.class, json.toString());
    }
}
