/*
 * A JAX-RS resource that exposes module read, create, update, delete and validation endpoints,
 * each keyed by a module URL passed as the moduleUrl query parameter. Every endpoint builds a
 * fresh ModulesHandlerDaaS from a RESTClientConfig made from the injected servlet request and
 * returns whatever the handler produces. So the only state any call uses is that per-request
 * servlet request, and no handler outlives the call that created it. Errors are not thrown from
 * here, because the handler turns them into Response objects.
 */
package com.ibm.bi.platform.moser.daas.rs.endpoints;

import com.ibm.bi.platform.moser.daas.rs.endpoints.handlers.ModulesHandlerDaaS;
import com.ibm.bi.rest.RESTClientConfig;
import com.ibm.json.java.JSONObject;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;
import com.wordnik.swagger.annotations.ApiResponse;
import com.wordnik.swagger.annotations.ApiResponses;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

@Path("")
@Api(value = "URL modules", description = "Rest API to get modules using URL as identifier")
public class ModulesUrl
{
	/**
	 * The container injects the current request here, and every RESTClientConfig below is built
	 * from it, so the handlers only work inside a request.
	 */
	@Context
	protected HttpServletRequest httpServletRequest;

	/**
	 * The X-XQE header selects the output: the exact, case-sensitive value "query" returns the XQE
	 * map of sub modules, and any other value, including the default empty string, returns the
	 * resolved module prepared for visualization.
	 */
	@GET
	@Produces("application/json")
	@ApiOperation(value = "Get module", response = java.lang.Object.class)
	@ApiResponses(value = {
		@ApiResponse(code = 404, message = "Module not found")
	})
	public Object getModule(@ApiParam(value = "AttributeId", required = true) @QueryParam("moduleUrl") String moduleUrl, @HeaderParam("X-XQE") @DefaultValue("") String query)
	{
		// A new handler is created on each call, so no handler state is shared between concurrent
		// requests.
		ModulesHandlerDaaS handler = new ModulesHandlerDaaS(new RESTClientConfig(httpServletRequest));
		return handler.getModule(moduleUrl, query);
	}

	/**
	 * Takes the module as raw JSON text, which the handler normalizes, stores and resolves,
	 * answering 201 with the stored location in a header.
	 */
	@POST
	@Consumes("application/json")
	@Produces("application/json")
	@ApiOperation(value = "Posts a module.", response = javax.ws.rs.core.Response.class)
	@ApiResponses(value = {
		@ApiResponse(code = 400, message = "Module Exists")
	})
	public Response postModule(@ApiParam(value = "Module Definition", required = true) String module)
	{
		ModulesHandlerDaaS handler = new ModulesHandlerDaaS(new RESTClientConfig(httpServletRequest));
		return handler.postModule(module);
	}

	/**
	 * Sends the module text to storage at moduleUrl and then returns the locally resolved module
	 * with status 200.
	 */
	@PUT
	@Produces("application/json")
	@Consumes("application/json")
	@ApiOperation(value = "Update module.", response = javax.ws.rs.core.Response.class)
	@ApiResponses(value = {
		@ApiResponse(code = 404, message = "Module already exists")
	})
	public Object putModule(@ApiParam(value = "Module URL", required = true) @QueryParam("moduleUrl") String moduleUrl, @ApiParam(value = "Module Definition", required = true) String module)
	{
		ModulesHandlerDaaS handler = new ModulesHandlerDaaS(new RESTClientConfig(httpServletRequest));
		return handler.putModule(moduleUrl, module);
	}

	/**
	 * The status code returned by the storage delete becomes the response status, with no body.
	 */
	@DELETE
	@Produces("application/json")
	@ApiOperation(value = "Deletes a module.", response = javax.ws.rs.core.Response.class)
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "OK"),
			@ApiResponse(code = 206, message = "No Content"),
			@ApiResponse(code = 404, message = "Module not found") })
	public Object deleteModule(@ApiParam(value = "AttributeId", required = true) @QueryParam("moduleUrl") String moduleUrl)
	{
		ModulesHandlerDaaS handler = new ModulesHandlerDaaS(new RESTClientConfig(httpServletRequest));
		return handler.deleteModule(moduleUrl);
	}

	/**
	 * Validates one expression against the module; id is optional and may arrive as null, and
	 * connectionSpec is an optional JSON string passed through unchanged.
	 */
	@POST
	@Path("/feedbackCalculation")
	@Consumes("application/json")
	@Produces("application/json")
	@ApiOperation(value = "Expression validation request.", response = javax.ws.rs.core.Response.class)
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Validated."),
			@ApiResponse(code = 400, message = "Invalid expression."),
			@ApiResponse(code = 500, message = "Internal Server error.") })
	public Response postFeedbackCalculation(
			@ApiParam(value = "Module URL", required = true) @QueryParam("moduleUrl") String moduleUrl,
			@ApiParam(value = "id", required = false) @QueryParam("id") String id,
			@ApiParam(value = "Expression", required = true) JSONObject expression,
			@ApiParam(value = "Connection Specification. {\"connections\":[{\"datasource\":\"GOSALES\",\"connection\":\"gosales\", \"signon\": \"usr2\"}]", required = false) @QueryParam("connectionSpec") String connectionSpec)
	{
		// establish a connection back to moser and validate the expression
		ModulesHandlerDaaS handler = new ModulesHandlerDaaS(new RESTClientConfig(httpServletRequest));
		return handler.validateExpression(moduleUrl, id, expression, connectionSpec);
	}


	/**
	 * Validates every expression of the stored module and returns the result as JSON, or 404 when
	 * the module cannot be loaded or resolved.
	 */
	@GET
	@Path("/feedback")
	@Produces("application/json")
	@ApiOperation(value = "Return feedback for module", response = javax.ws.rs.core.Response.class)
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Validated."),
			@ApiResponse(code = 404, message = "Module not found"),
			@ApiResponse(code = 500, message = "Internal Server error.")})
	public Object getModuleFeedback(
			@ApiParam(value = "Module URL", required = true) @QueryParam("moduleUrl") String moduleUrl,
			@ApiParam(value = "Connection Specification. {\"connections\":[{\"datasource\":\"GOSALES\",\"connection\":\"gosales\", \"signon\": \"usr2\"}]", required = false) @QueryParam("connectionSpec") String connectionSpec)
	{
		ModulesHandlerDaaS handler = new ModulesHandlerDaaS(new RESTClientConfig(httpServletRequest));
		return handler.validateExpressions(moduleUrl, connectionSpec);
	}
}
