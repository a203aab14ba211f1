/*
 * Serves module operations as a JAX-RS resource under the path modules: listing, reading, info,
 * metadata, create, update and delete, validation feedback, facet values, members, identifier
 * mapping, smarts collection, cube and item properties, row counts and join graphs. Most handlers
 * first install a module object manager built from the optional connectionSpec into the
 * per-request environment, and the later calls in that request read the same manager back through
 * getRequestEnv(), so that install must come before any type lookup or load. Module reads end in
 * buildModuleResponse or the CM manager's response builders, and long operations go through
 * runLongRunningTask as synchronous or asynchronous tasks. Failures become HTTP responses:
 * MoserException through handleMoserException, anything else through handleException with an
 * endpoint-specific message and status.
 */
package com.ibm.bi.platform.moser.rs.endpoints;

import com.ibm.bi.platform.commons.messages.Message;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.exceptions.http.ForbiddenException;
import com.ibm.bi.platform.moser.common.generated.info.MoserInfo;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.common.utils.MoserMessageKeys;
import com.ibm.bi.platform.moser.common.utils.ResponseUtils;
import com.ibm.bi.platform.moser.core.ma.MAResponseGenerator;
import com.ibm.bi.platform.moser.core.ma.MoserXQESoapBridge;
import com.ibm.bi.platform.moser.core.metadata.properties.MetadataProperties;
import com.ibm.bi.platform.moser.core.metadata.util.JSONCodec;
import com.ibm.bi.platform.moser.core.metadata.util.ModuleFilterer;
import com.ibm.bi.platform.moser.core.module.IModuleObjectManager;
import com.ibm.bi.platform.moser.core.module.ModuleObjectManagerCM;
import com.ibm.bi.platform.moser.core.module.split.MoserColumnSplitter;
import com.ibm.bi.platform.moser.core.module.taxonomy.TaxonomyUtil;
import com.ibm.bi.platform.moser.core.module.util.BaseOverrides;
import com.ibm.bi.platform.moser.core.module.util.DataModuleExtractor;
import com.ibm.bi.platform.moser.core.module.util.LogicalModuleResolver;
import com.ibm.bi.platform.moser.core.module.util.ModuleUtil;
import com.ibm.bi.platform.moser.core.module.util.MoserMetadataContext;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.service.SmartsService.AnalysisMode;
import com.ibm.bi.platform.moser.core.rest.service.UserProfileService;
import com.ibm.bi.platform.moser.core.smarts.SmartsServiceUtil;
import com.ibm.bi.platform.moser.core.tasks.ModuleRowCountTask;
import com.ibm.bi.platform.moser.core.tasks.MoserCommandTask;
import com.ibm.bi.platform.moser.core.tasks.SmartsCollectionTask;
import com.ibm.bi.platform.moser.core.tasks.TaskStatus;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.ModuleIdentifiersConverter;
import com.ibm.bi.platform.moser.core.utils.MoserInfoUtil;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.bi.platform.moser.core.utils.RequestCacheManager;
import com.ibm.bi.platform.moser.core.utils.migration.MigrationManager;
import com.ibm.bi.platform.moser.members.IMembersProvider;
import com.ibm.bi.platform.moser.members.MembersProviderFactory;
import com.ibm.bi.platform.moser.rs.interfaces.IModules;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;
import com.wordnik.swagger.annotations.ApiResponse;
import com.wordnik.swagger.annotations.ApiResponses;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.CacheControl;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.ResponseBuilder;
import javax.ws.rs.core.Response.Status;

import org.apache.commons.lang3.StringUtils;

/**
 * Modules endpoint
 *
 *
 */
@Path( "modules" )
@Api( value = "modules",
      description = "Rest API to get modules")
public class Modules
    extends BaseEndpoint
    implements IModules
{

    /**
     * Used as the type value and as the key under which the module id is stored in join-graph
     * function specs for non-package modules.
     */
    private static final String MODULE = "module";

    /**
     * Key whose presence in the expression-validation reply decides between a 200 and a 400 answer
     * in postFeedbackCalculation.
     */
    private static final Object COLUMN_LIST = "columnList";
    
    //xqemoser=whole&connectionSpec
    private static final String XQEMOSER_WHOLE = "whole";
    /**
     * Key of the connections array inside a connectionSpec JSON; its value is copied between
     * connectionSpec text and join-graph function specs in both directions.
     */
    private static final String CONNECTIONS = "connections";

    /**
     * Key for the module type, used both in the XQE whole response map and in join-graph function
     * specs.
     */
    private static final String TYPE = "type";

    /**
     * Builds the taxonomy for the request's product locale and lets browsers and shared caches
     * keep it for an hour, since both max-age and s-maxage are 3600 seconds.
     */
    @GET
    @Path( "/taxonomy" )
    @Produces( MediaType.APPLICATION_JSON )
    @ApiOperation( value = "Get Taxonomy",
                   response = JSONObject.class )
    public Object getTaxonomy()
    {
        JSONObject body = TaxonomyUtil.createTaxonomy(getRequestEnv().getProductLocale());
        ResponseBuilder builder = Response.ok(body);
        CacheControl cc = new CacheControl();
		// JAX-RS CacheControl starts with no-transform set, so this clears it and lets
		// intermediaries transform the body.
		cc.setNoTransform(false);
		cc.setMaxAge(3600);
        cc.setSMaxAge(3600);
        builder.cacheControl(cc);
        // The body depends on the request's locale, so Vary: Cookie keeps a shared cache from
        // handing one session's copy to a request with different cookies.
        builder.header("Vary", "Cookie");
        return builder.build();
    }

    /**
     * Returns the module list from whichever manager the request environment already holds; unlike
     * most handlers here it takes no connectionSpec and does not build a fresh manager.
     */
    @GET
    @Produces( MediaType.APPLICATION_JSON )
    @ApiOperation( value = "Retrieve list of modules.",
                   response = JSONObject.class,
                   responseContainer = "List")
    public Object getModules(@Context Request context)
    {
        try {
            return getRequestEnv().getModuleObjectManager().getModuleList();
        }
        catch (MoserException e) {
            return handleMoserException(e);
        }
        catch(Exception e) {

            // Any failure other than MoserException becomes a 500 carrying the generic modules-get
            // message, with no module id in it.
            return handleException(Response.Status.INTERNAL_SERVER_ERROR,
            		new Message(MoserError.MSR_IE_MODULES_GET),
                    e);
        }
    }

    /**
     * Only the exact xqemoser value whole selects the XQE path, which returns the top module
     * together with all its sub-modules; any other value, including an absent one, returns the
     * single business module. The type hint is passed on so the manager can skip inferring the
     * type from the id.
     */
    @GET
    @Path( "/{moduleId}" )
    @Produces( MediaType.APPLICATION_JSON )
    @ApiOperation( value = "Get module",
                   response = Module.class )
    @ApiResponses( { @ApiResponse( code = 404,
                                   message = "Module not found" ) } )
    public Object getModule(
            @ApiParam( value = "Module Name", required = true )
            @PathParam( "moduleId" ) String moduleId,
            @ApiParam( value = "XQE gets the module by id", required = false )
            @QueryParam( "xqemoser" ) String xqemoserStr,
            @ApiParam( value = "Module type.  Specify the type for improved response time. Empty means the type will be inferred from the moduleId.",
                       required = false, 
                       allowMultiple = false,
                       allowableValues = "module, database, dataset, file, package, wa_data_asset, report")
            @QueryParam( "type" ) String type,
            @ApiParam( value = "Connection Specification. {\"connections\":[{\"datasource\":\"GOSALES\",\"connection\":\"gosales\", \"signon\": \"usr2\"}]", 
                       required = false )
            @QueryParam( "connectionSpec" ) String connectionSpec,
            @Context Request context)
    {
        // The manager has to be replaced before branching, because both branches read it back from
        // the request environment rather than receiving it as an argument; a null connectionSpec
        // is handed to the factory as is.
        getRequestEnv().setModuleObjectManager(getRequestEnv().createModuleObjectManager(connectionSpec));
        if(XQEMOSER_WHOLE.equals(xqemoserStr)) {
            return getModulesXQE(context, moduleId, connectionSpec, type);
        } else {
            return getBusinessModule(context, moduleId, type);
        }
    }

    /**
     * Resolves the module type, using the hint when one is given, loads the business module for
     * that type and passes it with the id to buildModuleResponse, which builds the final reply.
     */
    private Object getBusinessModule(Request context, String moduleId, String type) 
    {
        try {
            UseSpecType moduleType = getRequestEnv().getModuleObjectManager().getModuleType(moduleId, type);
            Module module = getRequestEnv().getModuleObjectManager().getBusinessModule(moduleId, moduleType);
            return buildModuleResponse(context, module, moduleId);
        }
        catch (MoserException e) {
            return handleMoserException(e);
        }
        catch (Exception e) {
            return handleException( Status.INTERNAL_SERVER_ERROR, new Message(MoserError.MSR_IE_MODULE_GET, moduleId), e );
        }
    }

    /**
     * Get module by search path
     */
    @GET
    @Path( "/searchPath" )
    @Produces( MediaType.APPLICATION_JSON )
    @ApiOperation( value = "Get module", response = Module.class )
    @ApiResponses( { @ApiResponse( code = 404, message = "Module not found" ) } )
    public Object getModuleSearchPath(
            @ApiParam( value = "Module Search Path", required = true )
            @QueryParam( "searchPath" ) String searchPath,
            @ApiParam( value = "XQE gets the module by searchPath", required = false )
            @QueryParam("xqemoser") String xqemoserStr,
            @ApiParam( value = "Connection Specification. {\"connections\":[{\"datasource\":\"GOSALES\",\"connection\":\"gosales\", \"signon\": \"usr2\"}]", 
                       required = false )
            @QueryParam( "connectionSpec" ) String connectionSpec,
            @Context Request context)
    {
        // The search path travels through exactly the same manager calls as an id would; passing
        // null as the type makes the manager infer it from the search path.
        getRequestEnv().setModuleObjectManager(getRequestEnv().createModuleObjectManager(connectionSpec));
        if (XQEMOSER_WHOLE.equals(xqemoserStr)) {
            return getModulesXQE(context, searchPath, connectionSpec, null);
        } else {
            return getBusinessModule(context, searchPath, null);
        }
    }

    /**
     * Returns the MoserInfo as is, or, when status is among the requested attributes, a JSON copy
     * of it with task or status details appended. If the info lookup failed, its error Response is
     * returned unchanged, because the instanceof test keeps it out of the status branch.
     */
    @GET
    @Path( "/{moduleId}/info" )
    @Produces( MediaType.APPLICATION_JSON )
    @ApiOperation( value = "Return information about module",
                   response = MoserInfo.class )
    @ApiResponses( { @ApiResponse( code = 404,
                                   message = "Module not found" ) } )
    public Object getModuleInfo(
            @ApiParam( value = "Module Name", required = true )
            @PathParam( "moduleId" ) String moduleId,
            @ApiParam( value = "Attributes to return",
                       required = false,
                       allowMultiple = true,
                       allowableValues = "label,lastModified,xqemoser,type,status")
            @QueryParam( "attributes" ) List<String> attributes,
            @Context Request context)
    {
    	// Passing null for the used list means the modules this one uses are neither fetched nor
    	// collected.
    	Object moserInfo = getBusinessModuleInfo(moduleId, attributes, null);
    	if (moserInfo instanceof MoserInfo && attributes != null && attributes.contains("status")) {
            return addStatusInfo((MoserInfo) moserInfo, moduleId);
        }
    	else {
    		return moserInfo;
    	}
    }

	/**
	 * Tasks take precedence: when the task manager knows of any for the resource they go under
	 * tasks and the stored status info is never looked up. Otherwise statusInfo is added only when
	 * the manager returns one, so the result can carry neither key and then equals the plain info
	 * JSON.
	 */
	private JSONObject addStatusInfo(MoserInfo moserInfo, String resourceID) {
		JSONObject infoWithStatus = MoserUtil.toJSON(moserInfo);
		List<TaskStatus> tasks = getTaskManager().getTasks(getRequestEnv().getModuleObjectManager(), resourceID, null);
		if (  (null!=tasks) && (!tasks.isEmpty()) ) {
			infoWithStatus.put("tasks", toJSONArray(tasks));
		}
		else  {
			JSONObject statusInfo = getRequestEnv().getModuleObjectManager().getResourceStatusInfo(resourceID);
			if (statusInfo!=null) {
				infoWithStatus.put("statusInfo", statusInfo);
			}
		}
		return infoWithStatus;
	}
    /**
     * Converts each task to JSON in list order; a null list yields an empty array instead of
     * failing.
     */
    private static Object toJSONArray(List<TaskStatus> tasks) {
    	JSONArray jArray = new JSONArray();
    	if (tasks == null)
    	    return jArray;
    	for (TaskStatus t : tasks) {
    		jArray.add(t.toJSON());
    	}
    	return jArray;
    }
    /**
     * Get module info by search path
     */
    @GET
    @Path( "/searchPath/info" )
    @Produces( MediaType.APPLICATION_JSON )
    @ApiOperation( value = "Return information about module",
                   response = MoserInfo.class )
    @ApiResponses( { @ApiResponse( code = 404,
                                   message = "Module not found" ) } )
    public Object getModuleInfoSearchPath(
            @ApiParam( value = "Module Search Name", required = true )
            @QueryParam( "searchPath" ) String searchPath,
            @ApiParam( value = "Attributes to return",
                       required = false,
                       allowMultiple = true,
                       allowableValues = "label,lastModified,xqemoser,type")
            @QueryParam( "attributes" ) List<String> attributes,
            @Context Request context)
    {
        // Unlike the id-based info endpoint this one never appends status, even if status is
        // requested; the attribute list goes straight to the manager.
        return getBusinessModuleInfo(searchPath, attributes, null);
    }

    /**
     * Shared by the info and infoEx endpoints. It returns either a MoserInfo or a Response, so
     * callers test instanceof to tell success from an error reply. When used is non-null it is
     * filled as a side effect with one MoserInfo per JSON entry of the modules this one uses; with
     * null, getUsedModules is not called at all.
     */
    private Object getBusinessModuleInfo(String moduleId, List<String> attributes, List<MoserInfo> used)
    {
        try {
            MoserInfo info = getRequestEnv().getModuleObjectManager().getModuleInfo(moduleId, attributes);
            if(info == null) {
                // A null info means the manager found nothing, and is reported as 404 instead of
                // surfacing as an exception.
                return getResponse(Response.Status.NOT_FOUND, new Message(MoserError.MSR_MODULE_NOT_FOUND, moduleId));
            }
            if(used != null) {
                for(JSONObject json : getRequestEnv().getModuleObjectManager().getUsedModules(moduleId)) {
                    used.add(MoserInfoUtil.createMoserInfo(json));
                }
            }
            return info;
        }
        catch (MoserException e) {
            return handleMoserException(e);
        }
        catch(Exception e) {
            return handleException( Response.Status.INTERNAL_SERVER_ERROR,
                    new Message(MoserError.MSR_IE_MODULE_INFO_GET, moduleId),
                    e );
        }
    }

    /**
     * Fetch default and non-default module references used by this module
     * @param moduleId
     * @param attributes
     * @param context
     * @return
     */
    @GET
    @Path( "/{moduleId}/infoEx" )
    @Produces( MediaType.APPLICATION_JSON )
    @ApiOperation( value = "Returns the same information as /info does as well as a list of deployment references used by the module",
                   response = JSONObject.class )
    @ApiResponses( { @ApiResponse( code = 404,
                                   message = "Module not found" ) } )
    public Object getModuleInfoEx(
            @ApiParam( value = "Module Name", required = true )
            @PathParam( "moduleId" ) String moduleId,
            @ApiParam( value = "Attributes to return",
                       required = false,
                       allowMultiple = true,
                       allowableValues = "label,lastModified,xqemoser,use")
            @QueryParam( "attributes" ) List<String> attributes,
            @Context Request context)
    {
        // The list starts empty so that a module using nothing still yields an empty use array in
        // the reply.
        List<MoserInfo> used = new ArrayList<MoserInfo>();
        Object obj = getBusinessModuleInfo(moduleId, attributes, used);
        if(obj instanceof MoserInfo) {
            return buildInfoExJson(obj, used);
        }
        return obj;
    }

    /**
     * Turns the info into JSON and adds the used modules under the USE key. A null JSON conversion
     * returns null at once, so the used list is then ignored.
     */
    private static JSONObject buildInfoExJson(Object obj, List<MoserInfo> used)
    {
        JSONCodec codec = new JSONCodec();
        JSONObject json = MoserUtil.toJSON(obj);
        if(json == null) {
            return null;
        }
        // The used list is round-tripped through JSONCodec text and JSONArray parsing; if parsing
        // fails the error is only traced and the empty array created above is stored, so the reply
        // still succeeds.
        String encoded = codec.encode(used);
        JSONArray usedJSON = new JSONArray();
        try {
            usedJSON = JSONArray.parse(encoded);
        }
        catch ( IOException e ) {
            LoggerAdapter.trace(Modules.class, e.getLocalizedMessage(), e);
        }
        json.put(USE, usedJSON);
        return json;
    }

    /**
     * Same flow as the id-based infoEx endpoint, with the search path standing in for the id
     * throughout.
     */
    @GET
    @Path( "/searchPath/infoEx" )
    @Produces( MediaType.APPLICATION_JSON )
    @ApiOperation( value = "Returns the same information as /info does as well as a list of deployment references used by the module",
                   response = JSONObject.class )
    @ApiResponses( { @ApiResponse( code = 404,
                                   message = "Module not found" ) } )
    public Object getModuleInfoSearchPathEx(
            @ApiParam( value = "Module Search Name", required = true )
            @QueryParam( "searchPath" ) String searchPath,
            @ApiParam( value = "Attributes to return",
                       required = false,
                       allowMultiple = true,
                       allowableValues = "label,lastModified,xqemoser,use")
            @QueryParam( "attributes" ) List<String> attributes,
            @Context Request context)
    {
        List<MoserInfo> used = new ArrayList<MoserInfo>();
        Object obj = getBusinessModuleInfo(searchPath, attributes, used);
        if(obj instanceof MoserInfo) {
            return buildInfoExJson(obj, used);
        }
        return obj;
    }

    /**
     * Validates the id, installs a manager for the connectionSpec, resolves the type and delegates
     * to loadModuleWithMetadata. The i list is passed into the load itself and selects the ids the
     * module is generated for, while the j list is applied only afterwards as a filter on the
     * finished module.
     */
    @GET
    @Path( "/{moduleId}/metadata" )
    @Produces( MediaType.APPLICATION_JSON )
    @ApiOperation( value = "Return metadata content of module",
                   response = Module.class )
    @ApiResponses( { @ApiResponse( code = 404,
                                   message = "Module not found" ) } )
    public Object getModuleMetadata(
            @ApiParam( value = "Module Name", required = true )
            @PathParam( "moduleId" ) String moduleId,
            @ApiParam( value = "Fields to return. Empty means all fields. Otherwise, only specified fields are returned. Possible values are: QuerySubject, Relationship, Calculation, Filter, ParameterMap.",
                       required = false )
            @QueryParam( "fields" ) List<String> fields,
            @ApiParam( value = "short idForExpression", required = false )
            @QueryParam( "shortIdForExpression" ) boolean shortIdForExpr,
            @ApiParam( value = "Module type.  Specify the type for improved response time. Empty means the type will be inferred from the moduleId.",
                       required = false, 
                       allowMultiple = false,
                       allowableValues = "module, database, dataset, file, package, report")
             @QueryParam( "type" ) String type,
             @ApiParam( value = "Connection Specification. {\"connections\":[{\"datasource\":\"GOSALES\",\"connection\":\"gosales\", \"signon\": \"usr2\"}]", 
                        required = false )
            @QueryParam( "connectionSpec" ) String connectionSpec,
            @ApiParam( value = "IDs to generate module for.",
                       required = false, allowMultiple = true )
            @QueryParam( "i" ) List<String> ids,
            @ApiParam( value = "IDs to generate module for.",
                       required = false, allowMultiple = true )
            @QueryParam( "j" ) List<String> ids2,
            @Context Request context
            )
    {    	
        // A null or empty id is rejected with 400 before any manager is built or any lookup is
        // made.
        if ((moduleId == null) ||moduleId.isEmpty()) {
        	return MoserUtil.getResponse(Status.BAD_REQUEST, MoserError.MSR_MALFORMED_REQUEST_MODULE_METADATA, getRequestEnv().getProductLocale());
        }
        try
        {
        	// Built inside the try so that a connectionSpec the factory cannot handle is reported
        	// through the error handlers below.
        	getRequestEnv().setModuleObjectManager(getRequestEnv().createModuleObjectManager(connectionSpec));
            UseSpecType moduleType = getRequestEnv().getModuleObjectManager().getModuleType(moduleId, type);
            return loadModuleWithMetadata(moduleId, fields, shortIdForExpr, context, moduleType, ids, ids2);
        }
        catch (MoserException e) {
            return handleMoserException(e);
        }
        catch (Exception e) {
            return handleException( Response.Status.INTERNAL_SERVER_ERROR, new Message(MoserError.MSR_IE_MODULE_METADATA_READ, moduleId), e );
        }
    }

	/**
	 * Chooses a load strategy and then post-processes the result. Store ids of file, dataset or
	 * database type load the base module directly; every other case tries the business module
	 * first and falls back to the base module. A null module with an unmodified resource is
	 * answered through buildModuleResponse with a null module. Package and report modules are
	 * returned as loaded; all others go through MAResponseGenerator, cleanUse and the j filter.
	 */
	private Object loadModuleWithMetadata(String moduleId, List<String> fields, boolean shortIdForExpr, Request context, UseSpecType moduleType, List<String> ids, List<String> ids2)
	{
		Module module;
		try {
            // if a datastore store id is provided - load the base module directly
            if (MoserUtil.isStoreId(moduleId) && ( (UseSpecType.FILE.equals(moduleType)) || (UseSpecType.DATASET.equals(moduleType)) || (UseSpecType.DATABASE.equals(moduleType)) ) ) {
                module = getRequestEnv().getModuleObjectManager().getBaseModule( moduleId, moduleType, ids );
            }
            else {
            	module = getRequestEnv().getModuleObjectManager().getBusinessModuleMetadata(moduleId, moduleType, ids);
                // Checked before the fallback so that when the manager reports the resource
                // unmodified, no base module load is attempted.
                if (module == null && getRequestEnv().getModuleObjectManager().isResourceNotModified(moduleId)) {
                	return buildModuleResponse(context, null, moduleId);
                }
                if (module == null) {
                module = getRequestEnv().getModuleObjectManager().getBaseModule( moduleId, moduleType, ids);
                }
            }
            // Covers both the direct base-module path and a fallback that also returned null.
            if (module == null && getRequestEnv().getModuleObjectManager().isResourceNotModified(moduleId)){ 
            	return buildModuleResponse(context, null, moduleId);
            }
		}
		catch (Exception e) {
			LoggerAdapter.info(this, e.getLocalizedMessage(), e);
			// Any exception from the loads or the not-modified checks falls back to a lookup by
			// id; if that also returns null the 404 below is sent.
			module = getRequestEnv().getModuleObjectManager().getBusinessModuleMetadataById(moduleId);
		}
		if (module == null) {
	        return MoserUtil.getResponse(Response.Status.NOT_FOUND, new Message(MoserError.MSR_MODULE_NOT_FOUND, moduleId ), getRequestEnv().getProductLocale());
        }
        // Package and report modules skip the MA generation, use cleanup and j filtering entirely.
        if ( UseSpecType.PACKAGE.equals(moduleType) || UseSpecType.REPORT.equals(moduleType) ) {
        	return buildModuleResponse(context, module, moduleId);
        }

        // The short-id flag and the fields list are handed to the generator, and the generated
        // module replaces the loaded one.
        MAResponseGenerator ma =  new MAResponseGenerator(getRequestEnv().getModuleObjectManager(), shortIdForExpr);
        module = ma.getMAResponse( moduleId, module, fields );

        // Order matters here: use entries are cleaned and the j filter applied on the generated
        // module, not on the loaded one, so filtering sees the final object set.
        MAResponseGenerator.cleanUse(moduleId, module);
        ModuleFilterer.filterModule(module, ids2);
        return buildModuleResponse(context, module, moduleId);
	}

    /**
     * Accepts an already bound Module and creates it with fromMetadata true, so its metadata
     * sections are stripped before posting; only the exact updateAction value replace turns on
     * overwrite.
     */
    @POST
    @Path( "/metadata" )
    @Consumes( MediaType.APPLICATION_JSON )
    @Produces( MediaType.APPLICATION_JSON )
    @ApiOperation( value = "Posts a module.",
                   response = MoserInfo.class )
    @ApiResponses( { @ApiResponse( code = 400,
                                   message = "Module Exists" ) } )
    public Object postModuleMetadata(
            @ApiParam( value = "Location", required = false )
            @QueryParam( "location" ) String location,
            @ApiParam( value = "For temporary object 'true'", required = false )
            @QueryParam( "session" ) boolean session,
            @ApiParam( value = "To overwrite 'replace'", required = false )
            @QueryParam( "updateAction") String updateAction,
            @ApiParam( value = "Modules Definition", required = true )
            Module module,
            @Context Request context)
    {
        return createModule(location, session, module, true, "replace".equals(updateAction));
    }

    /**
     * Updates with fromMetadata true and no original id, so for a session module the circular
     * reference check in updateModule is skipped.
     */
    @PUT
    @Path("/{moduleId}/metadata")
    @Produces( MediaType.APPLICATION_JSON )
    @Consumes( MediaType.APPLICATION_JSON )
    @ApiOperation( value = "Update module from metadata.", response = Response.class )
    @ApiResponses( { @ApiResponse( code = 404, message = "Module does not exists" ) } )
    public Object putModuleMetadata(@ApiParam(value = "Module Id", required = true) @PathParam("moduleId") String moduleId,
    		@ApiParam( value = "Connection Specification. {\"connections\":[{\"datasource\":\"GOSALES\",\"connection\":\"gosales\", \"signon\": \"usr2\"}]", 
            required = false )
    		@QueryParam( "connectionSpec" ) String connectionSpec,
                                    @ApiParam(value = "Module Definition", required = true) Module module,
                                    @Context
                                    Request context) {
       return updateModule(moduleId, module, true, null, connectionSpec);

    }

    /**
     * Loads the module in the VALIDATE context with a freshly built manager and returns that
     * manager's validation result.
     */
    @GET
    @Path( "/{moduleId}/feedback" )
    @Produces( MediaType.APPLICATION_JSON )
    @ApiOperation( value = "Return feedback for module",
                   response = JSONObject.class )
    @ApiResponses( { @ApiResponse( code = 404,
                                   message = "Module not found" ) } )
    public Object getModuleFeedback(
            @ApiParam( value = "Module Name", required = true )
            @PathParam( "moduleId" ) String moduleId,
            @ApiParam( value = "AttributeId", required = false )
            @QueryParam( "attributeId" ) String attributeId,
            @ApiParam( value = "Connection Specification. {\"connections\":[{\"datasource\":\"GOSALES\",\"connection\":\"gosales\", \"signon\": \"usr2\"}]", 
                       required = false )
            @QueryParam( "connectionSpec" ) String connectionSpec,
            @Context Request context)
    {
        try {
        	// The start time is taken before the manager is built and the module loaded, so the
        	// value handed to validateModule includes the load.
        	long startTime = System.currentTimeMillis();
        	IModuleObjectManager mm = getRequestEnv().createModuleObjectManager(connectionSpec);
        	getRequestEnv().setModuleObjectManager(mm);
        	Module module = mm.getBusinessModuleMetadata(moduleId, null, null, MoserMetadataContext.VALIDATE);
        	if (module == null)
        		return MoserUtil.getResponse(Response.Status.NOT_FOUND, new Message(MoserError.MODULE_NOT_FOUND_ERROR, moduleId ), getRequestEnv().getProductLocale());
            return mm.validateModule(module, moduleId, startTime);
        }
        catch (MoserException e) {
            return handleMoserException(e);
        }
        catch (Exception e) {
            return handleException(Response.Status.INTERNAL_SERVER_ERROR, new Message(MoserError.MSR_IE_MODULE_GET_FEEDBACK, moduleId ), e);
        }
    }

    /**
     * Delegates to the XQE SOAP bridge for one page of facet values. Absent offset and limit
     * arrive as 0, since they are primitive ints without defaults. Non-Moser failures are reported
     * as 404 rather than 500.
     */
    @GET
    @Path( "/{moduleId}/facetValues" )
    @Produces( MediaType.APPLICATION_JSON )
    @ApiOperation( value = "Return facet values of an attribute",
                   response = JSONObject.class )
    @ApiResponses( { @ApiResponse( code = 404,
                                   message = "Attribute not found" ) } )
    public Object getFacetValues(
            @ApiParam( value = "Module Name", required = true )
            @PathParam( "moduleId" ) String moduleId,
            @ApiParam( value = "AttributeId", required = true )
            @QueryParam( "attributeId" ) String attributeId,
            @ApiParam( value = "offset",
                       required = false )
            @QueryParam( "offset" ) int offset,
            @ApiParam( value = "limit",
                       required = false )
            @QueryParam( "limit" ) int limit,
            @ApiParam( value = "search",
                       required = false )
            @QueryParam( "search" ) String search,
            @ApiParam( value = "parameters", required = false )
            @QueryParam( "parameters" ) String parameters,
            @ApiParam( value = "Connection Specification. {\"connections\":[{\"datasource\":\"GOSALES\",\"connection\":\"gosales\", \"signon\": \"usr2\"}]", 
                       required = false )
            @QueryParam( "connectionSpec" ) String connectionSpec)
    {
        try {
            // One-element out array: the bridge may store a total count in it while the body
            // carries only the requested page.
            String [] n = new String[] {null};
            JSONObject rt = MoserXQESoapBridge.getFacetValues(httpServletRequest, buildBaseURL(), moduleId, attributeId, offset, limit, search, n, getRequestEnv().getProductLocale(), parameters,connectionSpec);
            // The X-Total-Count header is added only when the bridge filled in a count.
            if(n[0] != null) {
                httpServletResponse.addHeader("X-Total-Count", n[0]);
            }
            return rt;
        }
        catch (MoserException e) {
            return handleMoserException(e);
        }
        catch (Exception e) {

            // Uses the same 404 status for internal failures as for a missing attribute, with
            // module and attribute ids in the message.
            return handleException(Response.Status.NOT_FOUND,
            		new Message(MoserMessageKeys.MSR_IE_FACET_GET_VALUES, moduleId, attributeId),
                    e);
        }
    }

    /**
     * Shared by both POST endpoints. The module is migrated first, stripped of metadata when
     * fromMetadata is set, then posted through the current manager with the request locale. The
     * post Response is returned in every non-exception case, whether or not smarts were started.
     */
    private Object createModule(String location, boolean session, Module module, boolean fromMetadata, boolean overwrite) {
        try {
        	MigrationManager.manager().migrate(module);
        	if (fromMetadata)      {
        		DataModuleExtractor.removeModuleMetadata(module);
        	}
            IModuleObjectManager mm = getRequestEnv().getModuleObjectManager();
            // Smarts generation is limited to persistent modules that are neither embedded nor
            // LWOLAP; session modules never trigger it.
            boolean generateSmarts = !session && !(ModuleUtil.isEmbeddedModule(module)) && !(ModuleUtil.isLWOLAP(module));
            Response resp = mm.postBusinessModule(location, module, session, getRequestEnv().getProductLocale(), overwrite);
            // Smarts start only after a 200 post, since the entity is read as a MoserInfo to get
            // the new module's id; a shallow analysis with a no-op callback is requested.
            if( generateSmarts && resp.getStatus() == Status.OK.getStatusCode() )
            {
                final MoserInfo info = (MoserInfo) resp.getEntity();
                SmartsServiceUtil.createSmartsModule( info.getId(),
                                                      module,
                                                      UseSpecType.MODULE,
                                                      Optional.of( info.getId() ),
                                                      AnalysisMode.SHALLOW,
                                                      this.getRequestEnv(),
                                                      t -> {} );
            }
            return resp;
        }
        catch(MoserException e) {
            return handleMoserException(e);
        }
        catch(Exception e) {

            return handleException( Response.Status.INTERNAL_SERVER_ERROR, new Message(MoserError.MSR_IE_MODULE_POST,module.getLabel()), e );
        }
    }

    /**
     * Takes the raw JSON text, decodes it into a Module with JSONCodec and creates it with
     * fromMetadata false, so metadata sections in the body are kept.
     */
    @POST
    @Consumes( MediaType.APPLICATION_JSON )
    @Produces( MediaType.APPLICATION_JSON )
    @ApiOperation( value = "Posts a module.",
                   response = MoserInfo.class )
    @ApiResponses( { @ApiResponse( code = 400,
                                   message = "Module Exists" ) } )
    public Object postModule(
            @ApiParam( value = "Location", required = false )
            @QueryParam( "location" ) String location,
            @ApiParam( value = "For temporary object 'true'", required = false )
            @QueryParam( "session" ) boolean session,
            @ApiParam( value = "To overwrite 'replace'", required = false )
            @QueryParam( "updateAction") String updateAction,
            @ApiParam( value = "Modules Definition", required = true )
            String module,
            @Context Request context)
    {
        try
        {
            JSONCodec codec = new JSONCodec();
            // A decode failure lands in the generic catch and becomes a 500 with the
            // incompatible-module message carrying the exception text.
            Module m = (Module) codec.decode( Module.class, module, true );
            return createModule( location, session, m, false, "replace".equals(updateAction) );
        }
        catch(MoserException e) {
            return handleMoserException(e);
        }
        catch(Exception e) {
            return handleException( Response.Status.INTERNAL_SERVER_ERROR, new Message(MoserError.MSR_IE_MODULE_INCOMPATIBLE, e.getLocalizedMessage()), e );
        }
    }

    /**
     * Common path for both PUT endpoints. After migration and optional metadata stripping it
     * evicts the id from the request cache, installs a manager for the connectionSpec and resolves
     * the stored type. Base modules cannot be replaced: packages store only their differences from
     * the package taxonomy as overrides and answer 204, every other base type answers 403.
     * Non-base modules go on to the three-argument update.
     */
    private Object updateModule(String moduleId, Module module, boolean fromMetadata, String realID, String connectionSpec) {
        try {
            MigrationManager.manager().migrate(module);

            // A missing container is only logged; the update still goes ahead.
            if (module.getContainer()==null) {
                LoggerAdapter.info(this, "Updated module: " + moduleId
                                + " does not have container element.");
            }
            if (fromMetadata)      {
                DataModuleExtractor.removeModuleMetadata(module);
            }
            // The cache entry is removed before the module is read again below in this request.
            RequestCacheManager.deleteEntry(new String[] { moduleId });
        	getRequestEnv().setModuleObjectManager(getRequestEnv().createModuleObjectManager(connectionSpec));
           	// The type is always inferred here with a null hint, since neither PUT endpoint takes
           	// a type parameter.
           	UseSpecType type = getRequestEnv().getModuleObjectManager().getModuleType( moduleId, null );
           	if (MoserUtil.isBaseModule(type))
           	{
           		if (type == UseSpecType.PACKAGE)
           		{
           			// The diff against the current package taxonomy, not the whole submitted
           			// module, is what gets stored as overrides.
           			Module overridesModule = BaseOverrides.generateTaxonomyDiffs(module,  getRequestEnv().getModuleObjectManager().getPackageTaxonomy(moduleId));
           			getRequestEnv().getModuleObjectManager().updateBaseModuleOverrides(moduleId, overridesModule);
           			return MoserUtil.getResponse(Response.Status.NO_CONTENT);
           		}
           		else {
           			LoggerAdapter.error( this, "User {} is trying to PUT baseModule of object {}, this is forbidden for that object type", new Object[] {getRequestEnv().getUserDisplayName(), moduleId } );
           			// The refusal is logged with the user's display name and the object id before
           			// the 403 is sent.
           			return MoserUtil.getResponse(Response.Status.FORBIDDEN);
           		}
           	}
           	return updateModule(moduleId, module, realID);
        }
        catch(MoserException e) {
            return handleMoserException(e);
        } 
        catch(Exception e) {
            return handleException( Response.Status.INTERNAL_SERVER_ERROR, new Message(MoserError.MSR_IE_MODULE_UPDATE, moduleId), e );
        }
    }
    
    /**
     * Checks circular references, writes the module and on success regenerates smarts under the
     * same rules as create. Non-session modules are always checked against their own id; session
     * modules only when an original id is given that differs from the session id, and then against
     * that original id. Returns 204 when the manager reports the update, otherwise 404.
     */
    private Object updateModule(String moduleId, Module module, String realID) {
        boolean session = UserProfileService.isSessionModule(moduleId);
        // We do not need to check circular reference when we update existing model with same moduleId
        if(  (!session) || ((realID!=null) && (!moduleId.equals(realID)))) { 
            LogicalModuleResolver.checkCircularReference( getRequestEnv().getModuleObjectManager(), 
                                            (session ? realID : moduleId), module);
        }
        if(getRequestEnv().getModuleObjectManager().updateBusinessModule(moduleId, module))
        {
            // Runs only after a successful write, using the module id itself for the smarts
            // module.
            boolean generateSmarts = !session && !(ModuleUtil.isEmbeddedModule(module)) && !(ModuleUtil.isLWOLAP(module));
            if( generateSmarts )
            {
                SmartsServiceUtil.createSmartsModule( moduleId,
                                                      module,
                                                      UseSpecType.MODULE,
                                                      Optional.of( moduleId ),
                                                      AnalysisMode.SHALLOW,
                                                      this.getRequestEnv(),
                                                      t -> {} );
            }
            return MoserUtil.getResponse(Response.Status.NO_CONTENT);
        }

        // A false result from the manager means there was nothing to update under that id.
        return getResponse(Response.Status.NOT_FOUND, new Message(MoserError.MSR_MODULE_NOT_FOUND, moduleId));
	    }
    /**
     * Plain PUT with fromMetadata false, so metadata sections in the body are kept; originalId
     * feeds the session circular-reference check.
     */
    @PUT
    @Path( "/{moduleId}" )
    @Produces( MediaType.APPLICATION_JSON )
    @Consumes( MediaType.APPLICATION_JSON )
    @ApiOperation( value = "Update module.",
                   response = Response.class )
    @ApiResponses( { @ApiResponse( code = 404,
                                   message = "Module already exists" ) } )
    public Object putModule(
            @ApiParam( value = "Module Id", required = true )
            @PathParam( "moduleId" ) String moduleId,
            @ApiParam( value = "Module Definition", required = true )
            Module module,
            @ApiParam( value = "Original Module Id if session module is verified for circular references", required = false)
            @QueryParam("originalId") String originalId,
    		@ApiParam( value = "Connection Specification. {\"connections\":[{\"datasource\":\"GOSALES\",\"connection\":\"gosales\", \"signon\": \"usr2\"}]", 
            required = false )
    		@QueryParam( "connectionSpec" ) String connectionSpec,
            @Context Request context)
    {
            return updateModule(moduleId, module, false, originalId, connectionSpec);
    }

    /**
     * Deletes through whichever manager the request already holds; a false result means no such
     * module and becomes 404.
     */
    @DELETE
    @Path( "/{moduleId}" )
    @Produces( MediaType.APPLICATION_JSON )
    @ApiOperation( value = "Deletes a module.",
                   response = Response.class )
    @ApiResponses( { @ApiResponse( code = 404,
                                   message = "Module not found" ) } )
    public Object deleteModule(
            @ApiParam( value = "Module Name", required = true )
            @PathParam( "moduleId" ) String moduleId,
            @Context Request context)
    {
        try {
            // The request-cache entry is evicted before the delete, so it goes even when the
            // delete then reports 404.
            RequestCacheManager.deleteEntry(new String[] { moduleId });
            if(getRequestEnv().getModuleObjectManager().deleteBusinessModule(moduleId)) {
                return MoserUtil.getResponse(Response.Status.NO_CONTENT);
            }
            return getResponse(Response.Status.NOT_FOUND, new Message(MoserError.MSR_MODULE_NOT_FOUND, moduleId));
        }
        catch (MoserException e) {
            return handleMoserException(e);
        }
        catch (Exception e) {
            return handleException( Response.Status.INTERNAL_SERVER_ERROR, new Message(MoserError.MSR_IE_MODULE_DELETE, moduleId), e );
        }
    }

    /**
     * Returns the list of modules this one uses; a null list becomes 404 with the used-error
     * message, while an empty list is returned as is.
     */
    @GET
    @Path( "/{moduleId}/used" )
    @Produces( MediaType.APPLICATION_JSON )
    @ApiOperation( value = "Return list of modules used by the module",
                   response = JSONObject.class,
                   responseContainer = "List")
    @ApiResponses( { @ApiResponse( code = 500,
                                   message = "Error while reading the list of modules used by module: \"{moduleId}\"" ) } )
    public Object getUsed(
            @ApiParam( value = "Module Name", required = true )
            @PathParam( "moduleId" ) String moduleId,
            @Context Request context)
    {
        try
        {
            Object response = getRequestEnv().getModuleObjectManager().getUsedModules(moduleId);
            if(response != null)
            {
                return response;
            }
            return getResponse(Response.Status.NOT_FOUND, new Message(MoserError.USED_ERROR, moduleId));
        }
        catch( MoserException me )
        {
            return handleMoserException(me);
        }
        catch( Exception e )
        {
            return handleException( Response.Status.INTERNAL_SERVER_ERROR, new Message( MoserError.USED_ERROR, moduleId ), e );
        }
    }

    /**
     * Sends the expression to the XQE SOAP bridge for validation against the module's store id,
     * with the optional id and connectionSpec. Non-Moser failures map to 403 with the
     * feedback-forbidden message.
     */
    @POST
    @Path( "/{moduleId}/feedbackCalculation" )
    @Consumes( MediaType.APPLICATION_JSON )
    @Produces( MediaType.APPLICATION_JSON )
    @ApiOperation( value = "Posts a module.",
                   response = MoserInfo.class )
    @ApiResponses( { @ApiResponse( code = 200,
                                   message = "Validated" ) } )
    public Object postFeedbackCalculation(
            @ApiParam( value = "Module Name", required = true )
            @PathParam( "moduleId" ) String moduleStoreId,
            @ApiParam( value = "id", required = false )
            @QueryParam( "id" ) String id,
            @ApiParam( value = "Expression", required = true )
            JSONObject expression,
            @ApiParam( value = "Connection Specification. {\"connections\":[{\"datasource\":\"GOSALES\",\"connection\":\"gosales\", \"signon\": \"usr2\"}]", 
            required = false )
    		@QueryParam( "connectionSpec" ) String connectionSpec,
            @Context Request context)
    {
        try
        {
            JSONObject response = MoserXQESoapBridge.validateExpression(httpServletRequest,
                                                                        buildBaseURL(),
                                                                        moduleStoreId, id,
                                                                        expression,
                                                            					connectionSpec);
            // The bridge reply is the body either way: 200 when it carries a column list, 400
            // otherwise.
            return response.containsKey(COLUMN_LIST) ? 
            		MoserUtil.getResponse( Response.Status.OK, response ) :
            		MoserUtil.getResponse( Response.Status.BAD_REQUEST, response );
        }
        catch( MoserException e )
        {
            return handleMoserException(e);
        }
        catch( Exception e )
        {
            return handleException( Response.Status.FORBIDDEN,
                                    new Message( MoserError.MSR_FEEDBACK_POST_FORBIDDEN ),
                                    e );
        }
    }
    
    /**
     * Used only when the request carries an ETag. If neither the module nor its dependents
     * changed, the CM manager builds a not-changed reply; when it returns null for that, or
     * something did change, the answer is 200 with body true and no-store. On this path no modules
     * are loaded.
     */
    protected Object isStale(Request context,  ModuleObjectManagerCM cm, String etagStr, String moduleId) {
        if (!cm.moduleOrDependentModuleModified(etagStr)) {
        	Object r = cm.buildResponseNotChange(context, etagStr, moduleId);
        	if (r!=null) {
        		return r;
        	}
        }
        return ResponseUtils.getResponseNoStore(Status.OK, Boolean.TRUE);
    }
    
    /**
     * Works only with a CM manager; any other manager, or a null top module, gives 404. Without an
     * ETag it fills a LinkedHashMap with the sub-modules and gets the top module, store id and
     * lifetime through one-element out arrays, then hands the assembled map and the id to the CM
     * manager to build the reply.
     */
    private Object getModulesXQE(Request context, String moduleId, String connSpec, String type)
    {
        try {
            if(getRequestEnv().getModuleObjectManager() instanceof ModuleObjectManagerCM) {
                ModuleObjectManagerCM cm = (ModuleObjectManagerCM)getRequestEnv().getModuleObjectManager();
                String etagStr = cm.getETagFromRequestHeader();
                if (StringUtils.isNotEmpty(etagStr)) {
               		return isStale(context,  cm, etagStr, moduleId);
                }
                Map<String, Module> subModules = new LinkedHashMap<>();
                String[] storeId = new String[] {null};
                // -1 marks a lifetime that was not set; only values of 0 or more are added to the
                // reply below.
                long [] lifeTime = new long [] {-1};
                UseSpecType moduleType = getRequestEnv().getModuleObjectManager().getModuleType( moduleId, type );
                Module topModule = getRequestEnv().getModuleObjectManager().getModulesXQE(moduleId, subModules, storeId, moduleType, lifeTime);
                if(topModule != null) {
                    // The top module goes in under its store id plus .topmodule, so store id abc
                    // gives the key abc.topmodule.
                    subModules.put(storeId[0] + ".topmodule", topModule);
                    Map<String, Object> xqeWholeResponse = new LinkedHashMap<>();
                    // Sub-modules go in first so the top module, then type and lifeTime, follow
                    // them in the map's insertion order.
                    xqeWholeResponse.putAll(subModules);
                    xqeWholeResponse.put(TYPE, moduleType);
                    if (lifeTime[0]>=0) {
                    	xqeWholeResponse.put("lifeTime", lifeTime[0]);
                    }
                    return cm.buildModulesResponseXQE(xqeWholeResponse, moduleId);
                }
            }
            return getResponse(Status.NOT_FOUND, new Message(MoserError.MSR_MODULE_NOT_FOUND, moduleId));
        }
        catch (MoserException e) {
            return handleMoserException(e);
        }
        catch (Exception e) {
            return handleException( Response.Status.INTERNAL_SERVER_ERROR, new Message(MoserError.MSR_IE_MODULE_GET, moduleId), e );
        }
     }
    
    /**
     * Loads business metadata with no type hint and asks MoserColumnSplitter for the split
     * components of the given column, passing the current manager along.
     */
    @GET
    @Path( "/{moduleId}/lookup" )
    @Produces( MediaType.APPLICATION_JSON )
    @ApiOperation( value = "Get split definition components ref table and join. Example: /split/?queryItem=M1_Employee.Start Date",
                   response = JSONObject.class)
    @ApiResponses( { @ApiResponse( code = 400,
                                   message = "Malformed request." ),
                     @ApiResponse( code = 500,
                                   message = "Failed to recommend join relationships.") } )
    public Object getLookup(
            @ApiParam( value = "Module Name", required = true )
            @PathParam( "moduleId" ) String moduleId,
            @ApiParam( value = "Split Column", required = true, allowMultiple = true )
            @QueryParam( "column" ) String column,
            @Context Request context)
    {
        try {
            return MoserColumnSplitter.getSplitComponents(getRequestEnv().getModuleObjectManager().getBusinessModuleMetadata(moduleId, null), 
                                            column, getRequestEnv().getModuleObjectManager());
        }
        catch (MoserException e) {
            return handleMoserException(e);
        }
        catch (Exception e) {
            return handleException( Response.Status.INTERNAL_SERVER_ERROR, new Message(MoserError.MSR_IE_JOIN), e );
        }
    }
    
    
    /**
     * Two modes. With idFormat, ids are converted locally: the module is loaded, run through
     * MAResponseGenerator unless it is already a package base module, and converted; an unknown
     * format yields null and a 400. Without idFormat the XQE SOAP bridge normalizes them instead.
     */
    @GET
    @Path( "/{moduleId}/identifiers" )
    @Produces( MediaType.APPLICATION_JSON )
    @ApiOperation( value = "Map the given identifiers to their locale-independent equivalent.",
                   response = JSONObject.class)
    @ApiResponses( { @ApiResponse( code = 400,
                                   message = "Malformed request." )} )
    public Object mapIdentifiers(
    		@ApiParam( value = "Module identifier", required = true )
            @PathParam( "moduleId" ) String moduleId,
            @ApiParam( value = "Identifier array", required = true, allowMultiple = true )
            @QueryParam( "idArray" ) String idArray,
            @ApiParam( value = "Module type.  Specify the type for improved response time. Empty means the type will be inferred from the moduleId.",
                       required = false, 
                       allowMultiple = false,
                       allowableValues = "module, database, dataset, file, package")
             @QueryParam( "type" ) String type,
            @ApiParam( value = "Format of output Ids", required = false, allowableValues = "short, long, shortBracketed, longBracketed")
            @QueryParam( "idFormat" ) String idFormat,
            @Context Request context)
    {
    	if ((moduleId == null) ||moduleId.isEmpty()) {
           return getResponse(Response.Status.BAD_REQUEST, new Message(MoserError.MSR_MALFORMED_REQUEST_MODULE_METADATA));
        }

        // Uses the manager already in the request environment, since this endpoint takes no
        // connectionSpec.
        UseSpecType moduleType = getRequestEnv().getModuleObjectManager().getModuleType( moduleId, type);
        if (idFormat!=null) {
            Module moduleSrc = getRequestEnv().getModuleObjectManager().getBusinessModuleMetadata(moduleId, moduleType);
            if (moduleSrc==null) {
                // A missing module is answered through buildModuleResponse with a null module, the
                // same call the metadata endpoint uses for an unmodified resource.
                return buildModuleResponse(context,null, moduleId);
            }
            if (!ModuleIdentifiersConverter.isPackageBaseModule(moduleSrc)) { //If it is already a base module - leave it as is - otherwise call generate ma response
                MAResponseGenerator ma =  new MAResponseGenerator(getRequestEnv().getModuleObjectManager(), false);
                // Generated with the short-id flag off and an empty field list.
                moduleSrc = ma.getMAResponse( moduleId, moduleSrc, Collections.emptyList());
            }
            Object ret = ModuleIdentifiersConverter.convert(idFormat, moduleSrc, idArray);
            if (ret==null) {
                return getResponse(Response.Status.BAD_REQUEST, new Message(MoserError.MSR_MALFORMED_REQUEST_UNKNOWN_FORMAT, idFormat));
            }
            // With a CM manager the result carries ETag and Last-Modified headers derived from the
            // request ETag; any other manager gives a plain 200.
            if (getRequestEnv().getModuleObjectManager() instanceof ModuleObjectManagerCM) {
                ModuleObjectManagerCM cm = (ModuleObjectManagerCM)getRequestEnv().getModuleObjectManager();
                String etagStr = cm.getETagFromRequestHeader();
                RESTClientResponse resp = ((ModuleObjectManagerCM)getRequestEnv().getModuleObjectManager()).
                                                setEtagAndLastModifiedInResponseHeader(etagStr);
                return RequestCacheManager.buildFromResponse(ret, resp);
            }
            return MoserUtil.getResponse(Status.OK, ret );
        }
        String modelPath = moduleId;
        // Packages are addressed by their search path for the bridge; all other types use the id
        // unchanged.
        if (UseSpecType.PACKAGE.equals(moduleType)) {
        	modelPath = getRequestEnv().getModuleObjectManager().getSearchPathForPackage(moduleId, null);
        }
        return MoserXQESoapBridge.getNormalizedIdentifiers(httpServletRequest, buildBaseURL(), 
        									UseSpecType.PACKAGE.equals(moduleType), modelPath, idArray);
    }
    
    
    
    /**
     * Installs a manager for the connectionSpec, picks a members provider from the dataset
     * service, manager and connection spec, and forwards every filter and paging argument
     * unchanged. Defaults when absent are limit 51, offset 0, allProperties true and
     * searchDescendants false.
     */
    @GET
    @Path( "/{moduleId}/members" )
    @Produces( MediaType.APPLICATION_JSON )
    @ApiOperation( value = "Get module",
                   response = Module.class )
    @ApiResponses( { @ApiResponse( code = 404,
                                   message = "Module not found" ) } )
    public Object getMembers(
            @ApiParam( value = "Module ID", required = true )
            @PathParam( "moduleId" ) String moduleId,
            @ApiParam( value = "Module type.  Specify the type for improved response time. Empty means the type will be inferred from the moduleId.",
                       required = true, 
                       allowMultiple = false,
                       allowableValues = "module, database, dataset, file, package, wa_data_asset")
            @QueryParam( "type" ) String type,
            @ApiParam( value = "Identifier for level/hierarchy or MUN",
                       required = true,
                       allowMultiple = false )
            @QueryParam( "itemID" ) String itemID,
            @ApiParam( value = "Filter members containing this value",
                       required = false,
                       allowMultiple = false )
            @QueryParam( "contains" ) String contains,
            @ApiParam( value = "Flag to search descendants matching filter",
                       required = false )
            @DefaultValue("false")
            @QueryParam( "searchDescendants" ) boolean searchDescendants,
            @ApiParam( value = "Flag to get all member properties",
                       required = false )
            @DefaultValue("true")
            @QueryParam( "allProperties" ) boolean allProperties,
            @ApiParam( value = "Limit on number of members to return",
                       required = false )
            @DefaultValue("51")
            @QueryParam( "limit" ) int limit,
            @ApiParam( value = "Specifies a starting point to fetch from.",
                       required = false )
            @DefaultValue("0")
            @QueryParam( "offset" ) int offset,
            @ApiParam( value = "Parameter values for prompts",
                       required = false  )
            @QueryParam( "parameter" ) String parameter,
            @ApiParam( value = "Connection Specification. {\"connections\":[{\"datasource\":\"GOSALES\",\"connection\":\"gosales\", \"signon\": \"usr2\"}]", 
                       required = false  )
            @QueryParam( "connectionSpec" ) String connectionSpec,
            @Context Request context)
    {
        try {
        	getRequestEnv().setModuleObjectManager(getRequestEnv().createModuleObjectManager(connectionSpec));
        	// The factory receives the freshly installed manager read back from the request
        	// environment, so the install above must come first.
        	IMembersProvider provider = MembersProviderFactory.get(getRequestEnv().getDatasetService(), getRequestEnv().getModuleObjectManager(), connectionSpec);
        	return provider.get( moduleId, type, itemID, contains, searchDescendants, allProperties, limit, offset, parameter );
        }
        catch (MoserException e) {
            return handleMoserException(e);
        }
        catch (Exception e) {
            return handleException( Response.Status.INTERNAL_SERVER_ERROR, new Message(MoserError.MSR_MEM_INTERNAL_MEMBERS), e );
        }
    }
    
    /**
     * Before starting a deep smarts collection it asks the XQE bridge for data source exceptions.
     * The task receives the original id and type string, not the resolved type or package search
     * path, which serve only the exception check. It runs asynchronously unless async is false.
     */
    @POST
    @Path( "/{moduleId}/smarts" )
    @Produces( MediaType.APPLICATION_JSON )
    @ApiOperation( value = "Posts a module.",
                   response = MoserInfo.class )
    @ApiResponses( { @ApiResponse( code = 400,
                                   message = "Module Exists" ) } )
    public Object postModuleSmarts(
            @ApiParam( value = "Module ID", required = true )
            @PathParam( "moduleId" ) String moduleId,
            @ApiParam( value = "Module type.  Specify the type for improved response time. Empty means the type will be inferred from the moduleId.",
                       required = false, 
                       allowMultiple = false,
                       allowableValues = "module, database, dataset, file, package, wa_data_asset")
            @QueryParam( "type" ) String type,
            @ApiParam( value = "Connection Specification. {\"connections\":[{\"datasource\":\"GOSALES\",\"connection\":\"gosales\", \"signon\": \"usr2\"}]", 
            required = false )
            @QueryParam( "connectionSpec" ) String connectionSpec,
            @ApiParam( value = "Run the operation asynchronously",
                    required = false )
            @DefaultValue( "true" )
            @QueryParam( "async" ) boolean async,
            @ApiParam( value = "Load options. { \"loadOptions\": {\"dataStatistics\":\"all\",\"excludedTables\": [], \"dataSamplingSize\": 1000, \"version\": \"1.0\", \"importPrimaryForeignKeys\": true} }", 
            required = false )
            JSONObject loadOptions,
            @Context Request context)
    {
        try {
           	getRequestEnv().setModuleObjectManager(getRequestEnv().createModuleObjectManager(connectionSpec));
           	String modelPath = moduleId;
           	UseSpecType moduleType = getRequestEnv().getModuleObjectManager().getModuleType( moduleId, type );
           	// Packages are checked by search path rather than id.
           	if (UseSpecType.PACKAGE.equals(moduleType)) {
        	   modelPath = getRequestEnv().getModuleObjectManager().getSearchPathForPackage(moduleId, null);
           	}

			JSONObject response = MoserXQESoapBridge.getDataSourceExceptions(httpServletRequest, modelPath, connectionSpec, moduleType, loadOptions);
			if (response != null) {
				JSONArray errors = (JSONArray) response.get("errors");
				// A reply with an empty errors array, or no reply at all, lets the collection go
				// ahead; a non-empty one aborts with 403 and the reply as body.
				if (!errors.isEmpty()) {
					return MoserUtil.getResponse(Response.Status.FORBIDDEN, response);
				}
			}
			// DEEP analysis here, whereas create and update request only SHALLOW.
			SmartsCollectionTask smartsTask = new SmartsCollectionTask(getRequestEnv(), moduleId, loadOptions,
				type, connectionSpec, AnalysisMode.DEEP);

			return runLongRunningTask(smartsTask, async);
		}
		catch (MoserException e) {
			return handleMoserException(e);
		}
		catch (Exception e) {
			return handleException(Response.Status.INTERNAL_SERVER_ERROR, new Message(MoserError.MSR_SMT_INTERNAL_SMARTS), e);
		}
    }
    
    /**
     * XML endpoint: loads business metadata by search path with a manager for the connectionSpec
     * and returns the properties of the given dimension. Every failure, Moser or not, goes through
     * the XML error handler as 500.
     */
    @GET
    @Path( "/cubeProperties" )
    @Produces( MediaType.APPLICATION_XML )
    @ApiOperation( value = "Get cube properties", 
                   response = String.class )
    @ApiResponses( { @ApiResponse( code = 404,
                                   message = "Module not found" ) } )
    public Object getCubeProperties(
            @ApiParam( value = "Module Search Path", required = true )
            @QueryParam( "searchPath" ) String searchPath,
            @ApiParam( value = "Identifier for dimension",
                       required = true,
                       allowMultiple = false )
            @QueryParam( "dimensionId" ) String dimensionId,
            @ApiParam( value = "Connection Specification. {\"connections\":[{\"datasource\":\"GOSALES\",\"connection\":\"gosales\", \"signon\": \"usr2\"}]", 
                       required = false  )
            @QueryParam( "connectionSpec" ) String connectionSpec,
            @Context Request context)
    {
        try {
        	IModuleObjectManager mm = getRequestEnv().createModuleObjectManager(connectionSpec);
        	getRequestEnv().setModuleObjectManager(mm);
            Module module = mm.getBusinessModuleMetadata(searchPath, null);
            if (module == null){
                return MoserUtil.getResponseXML(Status.NOT_FOUND,
                    new Message( MoserError.MODULE_NOT_FOUND_ERROR, searchPath ), getRequestEnv().getProductLocale(), null);
            }
            return MetadataProperties.getCubeProperties(module, dimensionId);
        }
        catch (Exception e)
        {
            // There is no separate MoserException branch here, so Moser errors also become 500.
            return handleExceptionXML( Response.Status.INTERNAL_SERVER_ERROR, new Message(MoserError.MSR_IE_CUBE_PROPERTIES_GET, dimensionId), e );
        }
    }

    /**
     * Items named by a MUN are resolved as members through a members provider, and the properties
     * it returns are formatted by MetadataProperties; any other item id is read from the loaded
     * module's metadata. Failures of any kind become a 500 XML reply.
     */
    @GET
    @Path("/itemProperties")
    @Produces(MediaType.APPLICATION_XML)
    @ApiOperation(value = "Get item properties",
            response = String.class)
    @ApiResponses({ @ApiResponse(code = 404,
            message = "Module not found") })
    public Object getItemProperties(
            @ApiParam(value = "Module Search Path", required = true)
            @QueryParam("searchPath") String searchPath,
            @ApiParam(value = "Identifier for item", required = true, allowMultiple = false)
            @QueryParam("itemId") String itemId,
            @ApiParam(value = "Connection Specification. {\"connections\":[{\"datasource\":\"GOSALES\",\"connection\":\"gosales\", \"signon\": \"usr2\"}]",
                    required = false )
            @QueryParam("connectionSpec") String connectionSpec,
            @Context Request context)
    {
        try
        {
            IModuleObjectManager mm = getRequestEnv().createModuleObjectManager(connectionSpec);
        	getRequestEnv().setModuleObjectManager(mm);
            Module module = mm.getBusinessModuleMetadata(searchPath, null);
            if (module == null) // module not found
            {
                return MoserUtil.getResponseXML(Status.NOT_FOUND, new Message(MoserError.MODULE_NOT_FOUND_ERROR, searchPath),
                        getRequestEnv().getProductLocale(), null);
            }
            // The module is loaded and checked for existence before this test, so a missing module
            // gives 404 even for a MUN.
            boolean isMUN = MetadataProperties.isMUN(itemId);
            if (isMUN)
            {
                // The info lookup yields the module id, which the members provider takes in place
                // of the search path.
                MoserInfo info = mm.getModuleInfo(searchPath, null);
                String moduleId = info.getId();

                IMembersProvider provider = MembersProviderFactory.get(getRequestEnv().getDatasetService(),
                        getRequestEnv().getModuleObjectManager(), connectionSpec);
                JSONObject jProperties = provider.getMemberProperties(moduleId, itemId);
                return MetadataProperties.getMemberProperties(jProperties);
            }
            return MetadataProperties.getItemProperties(module, itemId);
        }
        catch (Exception e)
        {
            return handleExceptionXML(Response.Status.INTERNAL_SERVER_ERROR, new Message(MoserError.MSR_IE_ITEM_PROPERTIES_GET, itemId), e);
        }
    }
    
    /**
     * Reads functionSpec from the body; a missing or empty spec is refused with
     * ForbiddenException, handled as a MoserException. Join-graph specs are completed first, then
     * run as a MoserCommandTask.
     */
    @POST
    @Path( "/mosercommand" )
    @Produces( MediaType.APPLICATION_JSON )
    @ApiOperation( value = "Do a mosercommand as a POST",response = JSONObject.class )
    public Object postMoserCommand(
            @ApiParam( value = "JSON containing functionSpec and async values", required = true) 
                JSONObject spec )
    {
        try{
            JSONObject functionSpec = (JSONObject)spec.get("functionSpec");
            if( (functionSpec==null) || (functionSpec.isEmpty()) )
            {
               throw new ForbiddenException();
            }
            // Completes the spec in place before the task copies it, so the task sees type and
            // search path already set.
            prepareFunctionSpecForJoinGraph(functionSpec);
            MoserCommandTask cmdTask = new MoserCommandTask(this.getRequestEnv(), functionSpec);
            // async defaults to false here, unlike the stats and smarts endpoints which default to
            // true.
            Boolean async = (Boolean)spec.getOrDefault("async", Boolean.FALSE);
            return runLongRunningTask(cmdTask, async);
        }
        catch(MoserException e) {
            return handleMoserException(e);
        }
        catch(Exception e) {
            return handleException( Response.Status.INTERNAL_SERVER_ERROR, new Message(MoserError.INTERNAL_ERROR), e );
        }
    }


    /**
     * Starts a row-count task for the listed query subjects, asynchronously by default. The
     * connectionSpec is passed through getConnectionSpec before the task gets it.
     */
    @POST
    @Path( "/{moduleId}/stats" )
    @Produces( MediaType.APPLICATION_JSON )
    @ApiOperation( value = "Calculates number of rows in the module query subjects",
                   response = JSONObject.class )
    @ApiResponses( { @ApiResponse( code = 404,
                                   message = "Module not found" ) } )
    public Object postQuerySubjectsStatistics(
            @ApiParam( value = "Module id", required = true )
            @PathParam( "moduleId" ) String moduleId,
            @ApiParam( value = "JSON list of query subject identifiers: { querySubjects:[]}" )
            JSONObject querySubjects,
            @ApiParam( value = "Connection Specification. {\"connections\":[{\"datasource\":\"GOSALES\",\"connection\":\"gosales\", \"signon\": \"usr2\"}]",
                    required = false )
            @QueryParam("connectionSpec") String connectionSpec,
            @ApiParam( value = "Run the operation asynchronously",
                    required = false )
            @DefaultValue( "true" )
            @QueryParam( "async" ) boolean async)
    {
        try
        {
            // A missing body or a missing querySubjects key gives a null list, which the task
            // receives as is.
            Object qs = querySubjects==null ? null : querySubjects.get("querySubjects");
            ArrayList<String> list = qs==null ? null : ((ArrayList<String>)qs);
            ModuleRowCountTask task = new ModuleRowCountTask(getRequestEnv(), moduleId, null, getConnectionSpec(connectionSpec), list);
            return runLongRunningTask(task, async);
        }
        catch( Exception e )
        {
            return handleException( Response.Status.INTERNAL_SERVER_ERROR, new Message( MoserError.MSR_IE_MODULE_STATS_ERROR, moduleId ), e );
        }
    }

    /**
     * Builds a join-graph function spec for the module and runs it as a MoserCommandTask, the same
     * kind of task postMoserCommand runs.
     */
    @GET
    @Path( "/{moduleId}/joingraph" )
    @Produces( MediaType.APPLICATION_JSON )
    @ApiOperation( value = "Return join graph of module", response = JSONObject.class )
    @ApiResponses( { @ApiResponse( code = 404, message = "Module not found" ) } )
    public Object getModuleJoingraph(
            @ApiParam( value = "Module Name", required = true )
            @PathParam( "moduleId" ) String moduleId,
            @ApiParam( value = "Connection Specification. {\"connections\":[{\"datasource\":\"GOSALES\",\"connection\":\"gosales\", \"signon\": \"usr2\"}]",
                       required = false )
            @QueryParam("connectionSpec") String connectionSpec,
            @Context Request context)
    {
        try
        {
            getRequestEnv().setModuleObjectManager(getRequestEnv().createModuleObjectManager(connectionSpec));
            UseSpecType moduleType = getRequestEnv().getModuleObjectManager().getModuleType( moduleId, null );

            JSONObject joinGraphSpec = generateJoinGraphSpec(moduleId, moduleType, connectionSpec);
            MoserCommandTask cmdTask = new MoserCommandTask(this.getRequestEnv(), joinGraphSpec);
            // Run synchronously so the join graph comes back in this reply rather than as a task
            // reference.
            return runLongRunningTask(cmdTask, false);
        }
        catch( MoserException me )
        {
            return handleMoserException(me);
        }
        catch( Exception e )
        {
            return  handleException(Response.Status.INTERNAL_SERVER_ERROR, new Message(MoserError.MSR_IE_MODULE_JOINGRAPH_GET, moduleId), e);
        }
    }

    /**
     * Builds the same spec shape that prepareFunctionSpecForJoinGraph completes for posted
     * commands. The connections array of a non-empty connectionSpec is copied in when present;
     * text that fails to parse is only traced, leaving the spec without connections. Example:
     * connectionSpec {"connections":[c]} adds connections [c]; {} adds nothing.
     */
    protected JSONObject generateJoinGraphSpec(String moduleId, UseSpecType moduleType, String connectionSpec)
    {
        JSONObject jObj = new JSONObject();
        jObj.put("moserFunctionType", "joingraph");
        jObj.put("module", moduleId );
        // Packages and LW_OLAP modules get type package and their search path as module; all
        // others keep the id under type module.
        if( (moduleType == UseSpecType.PACKAGE)  || (moduleType == UseSpecType.LW_OLAP) ) {
            jObj.put( TYPE, "package" );
            jObj.put("module",getRequestEnv().getModuleObjectManager().getSearchPathForPackage( moduleId, null ));
        }
        else {
            jObj.put( TYPE, MODULE);
            jObj.put(MODULE, moduleId);
        }
        if((connectionSpec != null) && (!connectionSpec.isEmpty()) )
        {
            try
            {
            // Parsed only to lift out the connections value; other keys of the connectionSpec are
            // not carried over.
            JSONObject jConn = JSONObject.parse(connectionSpec);
            Object o2 = jConn.get(CONNECTIONS);
                if(o2 != null)
                {
                    jObj.put(CONNECTIONS, o2);
                }
            }
            catch (IOException e)
            {
                // ignore
                LoggerAdapter.trace(Modules.class, e.getLocalizedMessage(), e);
            }
        }
        return jObj;
    }

    /**
     * Mutates the spec in place and does nothing unless moserFunctionType is joingraph and a
     * module is given. It installs a manager for the spec's connections, then fills in a missing
     * type by inference. A caller-given type package also gets its module replaced by the search
     * path; any other given type is left alone.
     */
    protected void prepareFunctionSpecForJoinGraph(JSONObject functionSpec)
    {
        String func = (String)functionSpec.get("moserFunctionType");
        if( ! "joingraph".equals(func) ) {
            return;
        }
        String moduleId = (String)functionSpec.get( "module" );
        if( moduleId == null ) {
            return;
        }
        String  connectionSpec = null;
        Object obj = functionSpec.get( CONNECTIONS);
        if( obj != null ) 
        {
            JSONObject jConn = new JSONObject();
            jConn.put(CONNECTIONS, obj);
            // Example: connections [c] becomes the text {"connections":[c]}, the same shape the
            // endpoints accept as connectionSpec.
            connectionSpec = jConn.toString();
        }

        // With no connections the connectionSpec stays null, and the manager is still replaced
        // before the type lookups below.
        getRequestEnv().setModuleObjectManager(getRequestEnv().createModuleObjectManager(connectionSpec));
        String sType = (String)functionSpec.get( TYPE);
        if( sType == null ) {
            UseSpecType moduleType = getRequestEnv().getModuleObjectManager().getModuleType( moduleId, null );
            // Same rule as generateJoinGraphSpec: package and LW_OLAP become package with the
            // search path as module, anything else becomes module with the id kept.
            if( (moduleType == UseSpecType.PACKAGE)  || (moduleType == UseSpecType.LW_OLAP) ) 
            {
                sType = "package";
                functionSpec.put( "module", getRequestEnv().getModuleObjectManager().getSearchPathForPackage( moduleId, null ) );
            }
            else {
                sType = MODULE;
            }
            functionSpec.put( TYPE, sType );
        }
        else if( "package".equals(sType) ) {
            functionSpec.put( "module", getRequestEnv().getModuleObjectManager().getSearchPathForPackage( moduleId, null ) );
        }
    }

}
