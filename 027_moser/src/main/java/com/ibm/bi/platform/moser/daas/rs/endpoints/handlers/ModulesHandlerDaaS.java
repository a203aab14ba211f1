/*
 * Serves module requests by combining a remote storage service, reached through RESTClient, with
 * local resolution through ModuleObjectManagerDaaS and LogicalModuleResolver. Writes first
 * normalize the module text with replaceSimpleModule, send it to storage, and only after storage
 * accepts it decode and resolve the same text locally for the reply. Reads load the base module by
 * URL and either resolve it for visualization or return the XQE sub module map. Failures come back
 * as Response objects rather than exceptions: a MoserException builds its own response, and
 * anything else becomes a 500 carrying the message text. Each instance shares its config, factory
 * and locale across all of its calls.
 */
package com.ibm.bi.platform.moser.daas.rs.endpoints.handlers;

import com.ibm.bi.platform.commons.messages.Message;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.ma.MAResponseGenerator;
import com.ibm.bi.platform.moser.core.ma.MoserXQERestClient;
import com.ibm.bi.platform.moser.core.metadata.util.JSONCodec;
import com.ibm.bi.platform.moser.core.module.IModuleObjectManager;
import com.ibm.bi.platform.moser.core.module.util.LogicalModuleResolver;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.bi.platform.moser.daas.core.module.ModuleObjectManagerDaaS;
import com.ibm.bi.rest.RESTClient;
import com.ibm.bi.rest.RESTClientConfig;
import com.ibm.bi.rest.RESTClientFactory;
import com.ibm.json.java.JSONObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.ResponseBuilder;

public class ModulesHandlerDaaS{
    /**
     * This is a relative path; getMetadataRequestURL may put a prefix in front of it before the
     * create call.
     */
    public static final String URL_TEMP_STORAGE = "v1/temp/";
    private static final String LOCATION = "location";
	public static final String SERVICE_PREFIX_ENV = "SERVICE_PREFIX";
    private static final int STATUS_CREATED = Response.Status.CREATED.getStatusCode();
    
	RESTClientConfig config;
	/**
	 * Every localized message from this handler is in English, whatever locale the request
	 * carries.
	 */
	Locale locale = new Locale("en");		//Default to english for localized messages
	/**
	 * Each client and module manager uses whichever factory is current when it is made, so a
	 * replacement must be set before the first call.
	 */
	RESTClientFactory factory = RESTClientFactory.getInstance();

	public ModulesHandlerDaaS(RESTClientConfig config)
	{
		this.config = config;
	}

	public void setClientFactory(RESTClientFactory factory)
	{
		this.factory = factory;
	}

	/**
	 * assetId is looked up as a URL (UseSpecType.URL); when no base module is found the answer is
	 * 404 rather than an exception.
	 */
	public Object getModule(String assetId, String query)
	{
		try
		{
			ModuleObjectManagerDaaS mm = getModuleManager(null);
			Module module = mm.getBaseModule(assetId, UseSpecType.URL);
			if(null == module)
				return generateModuleNotFoundResponse(assetId);
			
			// A null query also takes the visualization branch, since "query".equals(null) is
			// false.
			if(!"query".equals(query))
			{
				Module resolvedModule = resolveShapingModule(module, mm);
				resolvedModule = prepareForVisualization(resolvedModule);
				// The ETag comes from the resolved module's hashCode and Last-Modified is the
				// current time, so every response reports a fresh modification.
				return Response.ok(resolvedModule, MediaType.APPLICATION_JSON)
						.lastModified(new Date())
						.tag(Integer.toString(resolvedModule.hashCode()))
						.build();
			}
			else
			{
				return resolveModuleXQE(assetId, module, mm);
				
			}
		}
		catch(Exception e)
		{
			return buildErrorResponseWithLogging(e, e.getLocalizedMessage());
		}
	}

    /**
     * Decodes the JSON text into a Module with JSONCodec and then resolves it like a stored
     * shaping module.
     */
    public Module resolveModule(String module, ModuleObjectManagerDaaS mm)
    {
        Module shapingModule = (Module) new JSONCodec().decode(Module.class, module);

        return resolveShapingModule(shapingModule, mm);
    }
    
    private static Module resolveShapingModule(Module shapingModule, ModuleObjectManagerDaaS mm)
    {
        // The tree view is cleared in place on the passed module; processMetadataRequest rebuilds
        // a tree view only when it is null or empty.
        if (shapingModule.basicGetMetadataTreeView() != null){
        	shapingModule.basicGetMetadataTreeView().clear();
        }
        
        return LogicalModuleResolver.resolveLogicalModule(mm, shapingModule);
    }
    
    private Response resolveModuleXQE(String moduleId, Module embedded, IModuleObjectManager mm)
    {
        // A LinkedHashMap keeps the order in which the resolver adds sub modules, so the JSON
        // entries follow that order and the top module comes last.
        Map<String,Module> subModules = new LinkedHashMap<String,Module>(); 

        Module topModule = LogicalModuleResolver.resolveLogicalModuleXQE(mm, moduleId, embedded, subModules, null, null);
        
        if(null != topModule)
        {
        	// The top module gets a derived key, for example moduleId "a/b" gives "a/b.topmodule",
        	// so it is kept apart from the sub module keys.
        	subModules.put(moduleId + ".topmodule", topModule);
        	
			LoggerAdapter.trace(this, "Got modules XQE '{}'. Returning status 200", new Object[]{topModule.getIdentifier()});

    		ResponseBuilder builder = Response.ok(subModules, MediaType.APPLICATION_JSON);
    		builder = builder.lastModified(new Date()).tag(Integer.toString(topModule.hashCode()));

            return builder.build();
        }
        else
        {
            // A null top module from the resolver is reported as 404 with MSR_MODULE_NOT_FOUND.
            return MoserUtil.getResponse(Response.Status.NOT_FOUND, MoserError.MSR_MODULE_NOT_FOUND, locale, moduleId);
        }
    }

    private static Module prepareForVisualization(Module module)
    {
        // The data source list is emptied in place before the module is returned to the client.
        if (module.basicGetDataSource() != null)
        {
            module.basicGetDataSource().clear();
        }
        
        return processMetadataRequest(module);
    }
    
    private static Module processMetadataRequest(Module module)
    {
    	
        // The metadata response is built only when the tree view is missing or empty; otherwise
        // the module is returned unchanged.
        if (module.basicGetMetadataTreeView() == null || module.basicGetMetadataTreeView().isEmpty() )
        {
			String moduleId = module.getIdentifier();

			MAResponseGenerator ma = new MAResponseGenerator(null, true);				
			return ma.getMAResponse(moduleId, module, Collections.emptyList());
        }

        return module;
    }
    
    public Object deleteModule(String moduleUrl)
    {
		// try-with-resources closes the client whether the delete succeeds or throws.
		try(RESTClient client = factory.getClient(config))
		{
			int httpCode = client.deleteResource(moduleUrl, MediaType.APPLICATION_JSON);			
			return Response.status(httpCode).build();
		}
		catch(Exception e)
		{
			return buildErrorResponseWithLogging(e, e.getLocalizedMessage());
		}
    }
    
    private static String getMetadataRequestURL(String relUrl)
    {
        // The prefix comes from JVM system properties and is joined without adding a separator,
        // for example "/svc/" gives "/svc/v1/temp/"; when the property is absent the relative URL
        // is used as is.
        if (System.getProperties().containsKey(SERVICE_PREFIX_ENV)) { return (String) System.getProperties().get(SERVICE_PREFIX_ENV) + relUrl; }
        return relUrl;
    }
    
	public Response postModule(String module)
	{
		try
		{
			// Normalization runs before anything is stored; a MoserException here is treated as
			// bad input.
			module = ModuleObjectManagerDaaS.replaceSimpleModule(module);
		}
		catch(MoserException e)
		{
			// Marks the failure as a 400 before the exception builds its own response in
			// handleMoserException.
			e.setHTTPStatus(Response.Status.BAD_REQUEST.getStatusCode());
			return handleMoserException(e);
		}
		catch(Exception e)
		{
			return buildErrorResponseWithLogging(e, e.getLocalizedMessage());
		}

		String id;
		try(RESTClient client = factory.getClient(config))
		{
			try (ByteArrayInputStream resourceStream = new ByteArrayInputStream(module.getBytes(StandardCharsets.UTF_8)))
			{
				String url = getMetadataRequestURL(URL_TEMP_STORAGE);	
				int httpCode = client.createResource(url, MediaType.APPLICATION_JSON, -1, resourceStream);
				
				// Any status other than 201 from storage becomes a 500 whose text names the URL
				// and the status received.
				if (httpCode != STATUS_CREATED)
					 return buildErrorResponseWithLogging(null, "Failed to create module at: " + url + ". Status: " + httpCode);
				 
				RESTClientResponse response = new RESTClientResponse(STATUS_CREATED, client);
				
				// The location header is read inside the try block, while the client is still
				// open, because that same client is handed to RESTClientResponse.
				id = response.getResponseHeader(LOCATION);				
			}
		}
		catch(Exception e)
		{
			return buildErrorResponseWithLogging(e, e.getLocalizedMessage());
		}

		// Resolution uses the normalized text that was just stored, and the storage location is
		// passed on as the id.
		return resolveModule(module, id);           
	}
	
	/**
	 * Resolves from an embedded module: it uses the manager's top module when there is one and
	 * otherwise decodes the text directly, then answers 201 with the storage location echoed in
	 * the location header.
	 */
	private Response resolveModule(String moserModule, String id) 
	{
		try
		{
			//Embedded module
			ModuleObjectManagerDaaS mm = getModuleManager(moserModule);
			Module shapingModule = mm.getTopModule();
			
			Module resolvedModule = (shapingModule == null)?
					resolveModule(moserModule, mm) : resolveShapingModule(shapingModule, mm);
			resolvedModule = prepareForVisualization(resolvedModule);
						
			return Response.status(STATUS_CREATED)	
					.header(LOCATION,id)
					.entity(resolvedModule)
					.build();
		}
		catch(MoserException e)
		{
			return buildErrorResponseWithLogging(e, e.getLocalizedMessage());	
		}


	}
    
	/**
	 * It follows the same steps as postModule, except that it updates the resource at moduleUrl
	 * and answers 200 with the resolved module instead of 201.
	 */
	public Object putModule(String moduleUrl, String module) 
	{
		try
		{
			module = ModuleObjectManagerDaaS.replaceSimpleModule(module);
		}
		catch(MoserException e)
		{
			e.setHTTPStatus(Response.Status.BAD_REQUEST.getStatusCode());
			return handleMoserException(e);
		}
		catch(Exception e)
		{
			return buildErrorResponseWithLogging(e, e.getLocalizedMessage());
		}
		
		try (RESTClient client = factory.getClient(config))
		{
			try (ByteArrayInputStream resourceStream = new ByteArrayInputStream(module.getBytes(StandardCharsets.UTF_8)))
			{
				int httpCode = client.updateResource(moduleUrl, MediaType.APPLICATION_JSON, -1, resourceStream);
				// Storage may answer 204, 200 or 201 for an update; any other code stops the
				// request with a 500 before local resolution.
				if (httpCode != Response.Status.NO_CONTENT.getStatusCode() && httpCode != Response.Status.OK.getStatusCode()
						&& httpCode != Response.Status.CREATED.getStatusCode())
					return buildErrorResponseWithLogging(null, "Failed to update module: " + moduleUrl + " Status: " + httpCode);
			}
		}
		catch(Exception e)
		{
			return buildErrorResponseWithLogging(e, e.getLocalizedMessage());
		}

		try
		{
			ModuleObjectManagerDaaS mm = getModuleManager(module);
			
			Module shapingModule = mm.getTopModule();
			
			Module resolvedModule = (shapingModule==null)?
					resolveModule(module, mm) : resolveShapingModule(shapingModule, mm);		
		
			resolvedModule = prepareForVisualization(resolvedModule);
			
			return Response.status(Response.Status.OK)
	        		.entity(resolvedModule)
	        		.build();
		}
		catch(MoserException e)
		{
			return buildErrorResponseWithLogging(e, e.getLocalizedMessage());
		}
	}
    
	public Response validateExpression(String moduleUrl, String objectId, JSONObject expression, String connectionSpec)
	{
		// Each validation gets a new MoserXQERestClient that shares this handler's config and
		// factory.
		return new MoserXQERestClient(config, factory).validateExpression(moduleUrl, objectId, expression, connectionSpec);
	}
	
	/**
	 * 
	 * @param e Exception to log
	 * @param err Error message
	 * @return 500 response with err message as entity
	 */
	private Response buildErrorResponseWithLogging(Exception e, String err)
	{
		// The message is always logged; the stack is logged only when an exception is given, since
		// callers pass null for failures that are only a bad status code.
		LoggerAdapter.error(this, err);
		if(null != e)
			LoggerAdapter.errorExceptionStack(this, e);
		
		return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(err).build();
	}

    protected Response handleMoserException(MoserException me)
    {
        LoggerAdapter.errorExceptionStack(this, me);

        // The exception builds the response itself, using the handler's English locale.
        return me.getResponse(locale);
    }
    
	protected Response handleException(Response.Status status, Message message, Throwable e)
	{
        LoggerAdapter.errorExceptionStack(this, e);
		return MoserUtil.getResponse(status, message, locale, e);
	}

	public Response validateExpressions(String moduleUrl, String connectionSpec)
	{
		// The time is taken before the module is loaded and is passed to validateModule.
		long startTime = System.currentTimeMillis();
		try
		{
			ModuleObjectManagerDaaS mm = getModuleManager(null);
			Module module = mm.getBaseModule(moduleUrl, UseSpecType.URL);

			if(null == module)
				return generateModuleNotFoundResponse(moduleUrl);

			Module resolvedModule = resolveShapingModule(module, mm);
			// A module that exists but does not resolve also gets a 404, the same as one that is
			// missing from storage.
			if(resolvedModule == null)
				return generateModuleNotFoundResponse(moduleUrl);
			
			JSONObject json = mm.validateModule(resolvedModule, moduleUrl, startTime);

			return MoserUtil.getResponse(Response.Status.OK, json);
		}
		catch(MoserException e)
		{
			return handleMoserException(e);
		}
		catch(Exception e)
		{
			// Any exception other than MoserException becomes a 500 with
			// MSR_IE_MODULE_GET_FEEDBACK naming the module URL.
			return handleException(Response.Status.INTERNAL_SERVER_ERROR, new Message(MoserError.MSR_IE_MODULE_GET_FEEDBACK, moduleUrl), e);
		}
	}

	private Response generateModuleNotFoundResponse(String moduleUrl)
	{
		return MoserUtil.getResponse(Response.Status.NOT_FOUND, new Message(MoserError.MODULE_NOT_FOUND_ERROR, moduleUrl), locale);
	}

    public ModuleObjectManagerDaaS getModuleManager(String module)
    {
        // A new manager is made on each call; callers pass null when they look modules up by URL,
        // and the module text when they resolve an embedded module.
        return new ModuleObjectManagerDaaS(config, factory, module);
    }
   
}
