/*
 * Exposes the modeling service's version data and its module storage setting over REST. GET on
 * version reports component versions collected from a fixed set of classes. GET on version/config
 * reads the storage type from the MoserConfig singleton, and POST on version writes it. The config
 * read and the POST share that singleton's state, so a successful POST changes what later config
 * reads return.
 */
package com.ibm.bi.platform.moser.rs.endpoints;

import com.ibm.bi.platform.moser.common.generated.info.MoserInfo;
import com.ibm.bi.platform.moser.common.generated.version.MoserVersion;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.module.ModuleObjectManager;
import com.ibm.bi.platform.moser.core.utils.MoserVersionUtil;
import com.ibm.bi.platform.moser.rs.interfaces.IVersion;
import com.ibm.json.java.JSONObject;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;
import com.wordnik.swagger.annotations.ApiResponse;
import com.wordnik.swagger.annotations.ApiResponses;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Request;

@Path(value = "version")
@Api(value = "version", description = "Rest API to get modeling service version")
public class Version extends BaseEndpoint implements IVersion {
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Return a list modeling service component versions.", response = MoserVersion.class)
    public Object getVersion() {
        // One class is passed from each of the generated version package, the core module package
        // and this endpoint package; reporting another component means adding one of its classes
        // here.
        Class<?>[] classes = { MoserVersion.class , ModuleObjectManager.class, Version.class };
        return MoserVersionUtil.getMoserVersion(classes);
    }
    
    @GET @Path("/config")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Retrieve list of modules.", 
                       response = MoserInfo.class, responseContainer = "List")
    public Object getModuleInfo(@Context Request request,
            @HeaderParam(value = "Cookie") String allCookies) {
    	// The response holds a single storageType key whose value is whatever MoserConfig holds at
    	// the time of the call.
    	JSONObject config = new JSONObject();
    	config.put("storageType", MoserConfig.getInstance().getModuleStorage());
        return config;
    }
    
   
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Posts base module for the given information in the body", response = com.ibm.bi.platform.moser.common.generated.info.MoserInfo.class)
    @ApiResponses(value = { @ApiResponse(code = 400, message = "Malformed request."),
                            @ApiResponse(code = 500, message = "Failed to upload file: {path}")
                           } 
    )
    public Object postConfig(
            @ApiParam(value = "Upload Definition", required = true) JSONObject jObject,
            @ApiParam(value="Run the operation asynchronously", required=false) @QueryParam("async") boolean async,
            @Context Request request,
            @HeaderParam(value = "Cookie") String allCookies) {
    	
    	// A body without storageType yields null and leaves the stored setting unchanged; a
    	// non-string value fails the cast with ClassCastException before anything is written.
    	String configValue = (String)jObject.get("storageType");
    	if (configValue != null)
    		MoserConfig.getInstance().setModuleStorage(configValue);

        // The client gets no body back, so the new value is seen only through a later GET on
        // version/config.
        return null;
    }

}
