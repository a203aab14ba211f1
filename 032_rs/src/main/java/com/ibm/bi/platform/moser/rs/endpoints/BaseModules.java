/*
 * REST endpoints for base modules: uploading or replacing a file, importing a database schema, and
 * reading, replacing and deleting modules, their metadata and their function lists. File uploads
 * pass through a size-capped stream and a single-part data collector. The collector feeds an
 * upload or refresh task, which runs through the shared long-running-task runner. Endpoints that
 * accept a connection spec first swap the request environment's module object manager for one
 * built from that spec, so every later call in the request sees it. Failures are split into
 * MoserException, mapped by handleMoserException, and any other exception, reported as a 500 with
 * an operation-specific message.
 */
package com.ibm.bi.platform.moser.rs.endpoints;

import com.ibm.bi.platform.commons.messages.Message;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.info.MoserInfo;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.importer.file.FileDataCollector;
import com.ibm.bi.platform.moser.core.ma.MAResponseGenerator;
import com.ibm.bi.platform.moser.core.ma.MoserXQESoapBridge;
import com.ibm.bi.platform.moser.core.metadata.config.MetadataEngineConfig;
import com.ibm.bi.platform.moser.core.module.IModuleObjectManager;
import com.ibm.bi.platform.moser.core.module.UserInfo;
import com.ibm.bi.platform.moser.core.module.builder.BaseModuleBuilderForDataset2;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.tasks.FileRefreshTask;
import com.ibm.bi.platform.moser.core.tasks.FileUploadTask;
import com.ibm.bi.platform.moser.core.tasks.IMoserTask;
import com.ibm.bi.platform.moser.core.tasks.ImportSchemaTask;
import com.ibm.bi.platform.moser.core.tasks.ImportSchemaTaskLegacy;
import com.ibm.bi.platform.moser.core.tasks.MoserTaskManager;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.json.java.JSONObject;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;
import com.wordnik.swagger.annotations.ApiResponse;
import com.wordnik.swagger.annotations.ApiResponses;

import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.List;

import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import org.apache.commons.io.input.BoundedInputStream;

/**
 * Each public method maps one HTTP verb and sub-path under base_modules, and returns either an
 * entity or a Response built by the BaseEndpoint helpers.
 */
@Path("base_modules")
@Api(value = "base_modules", description = "Rest API to get base modules")
public class BaseModules extends BaseEndpoint {
    /**
     * Injected from the Content-Length request header; as a primitive it stays 0 when the header
     * is absent, which getMaxLength treats as no declared length.
     */
    @HeaderParam("Content-Length")
    private long contentLength;

    //Pass in file name and see if the source is already uploaded
    @POST
    @Path("/files")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Posts a new uploaded file using the content found in the request body. If filename did not contain a file extension, "
                          + "the request header 'Content-Type' is expected to contain the MIME type of the file.", response = MoserInfo.class)
    @ApiResponses(value = {@ApiResponse(code = 400, message = "Malformed request."),
                           @ApiResponse(code = 500, message = "Failed to upload file: {path}")})
    public Object postModuleFileImportAsStream(@ApiParam(value = "File input stream") final InputStream filedata,
                                               @ApiParam(value = "Run the operation asynchronously") @QueryParam("async") boolean async,
                                               @ApiParam(value = "Name of the file", required = true) @QueryParam("filename") final String fileName,
                                               @ApiParam(value = "Collect extended metadata") @QueryParam("extendedMetadata") @DefaultValue("true") final boolean extended,
                                               @HeaderParam("Content-Type") final String contentType
                                              ) {
        // Runs the existence check against the destination first, so a repeated upload is dealt
        // with before any of the body is read or a task is created.
        try {
            checkUploadedFileExists(fileName, Files.resolveDestination(getRequestEnv(), null));//don't need dataset settings
            // Without extended metadata no task manager is passed on, and doFileUploadOrUpdate
            // then stores null as the request environment's task manager.
            final MoserTaskManager tm = extended ? getTaskManager() : null;
            // A null upload id selects the create path (FileUploadTask), and getMaxLength(null)
            // sizes the quota without an existing upload.
            return doFileUploadOrUpdate(null, new BoundedInputStream(filedata, getMaxLength(null)), async, fileName, contentType, contentLength, tm);
        } catch (MoserException e) {
            return handleMoserException(e);
        } catch (Exception e) {
            return handleException(Status.INTERNAL_SERVER_ERROR, new Message(MoserError.MSR_IE_FILE_POST), e);
        }
    }

    /**
     * Computes the read cap for the upload stream from the user's maxUploadSizeBytes plus one
     * byte, tightened to the declared Content-Length when there is one. With a quota of 100:
     * Content-Length 50 gives 50, Content-Length 500 gives min(500, 101) = 101, and no header
     * gives 101. The extra byte lets a body that is over quota by at least one byte be read past
     * the limit instead of being silently cut off at it.
     */
    private long getMaxLength(String fileUploadId) {
        // The usage is calculated for the given upload id, so an update is sized against that
        // upload rather than against a new one.
        Long maxUploadSize = (Long)(new UserInfo(getRequestEnv(), getRequestEnv().getUserId()).calculateUsage(fileUploadId).get("maxUploadSizeBytes"));
        if (contentLength > 0)
            return Math.min(contentLength, maxUploadSize + 1);
        else
            return maxUploadSize + 1;
    }

    @PUT
    @Path("/files/{fileUploadId}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Update data of an existing uploaded file using the content found in the request body. If filename did not contain a file extension, "
                          + "the request header 'Content-Type' is expected to contain the MIME type of the file.", response = MoserInfo.class)
    @ApiResponses(value = {@ApiResponse(code = 400, message = "Malformed request."),
                           @ApiResponse(code = 500, message = "Failed to upload file: {path}")})
    public Object putModuleFileImportAsStream(
            @ApiParam(value = "File upload Id", required = true) @PathParam("fileUploadId") String fileUploadId,
            @ApiParam(value = "File input stream") final InputStream filedata,
            @ApiParam(value = "Run the operation asynchronously") @QueryParam("async") boolean async,
            @ApiParam(value = "Name of the file", required = true) @QueryParam("filename") final String fileName,
            @ApiParam(value = "Collect extended metadata") @QueryParam("extendedMetadata") @DefaultValue("true") final boolean extended,
            @HeaderParam("Content-Type") final String contentType
                                              ) {
        try {
            // An update needs the id of the upload it replaces; an empty id is rejected with 400
            // before the body stream is read.
            if (fileUploadId == null || fileUploadId.isEmpty()) {
                return MoserUtil.getResponse(Status.BAD_REQUEST, MoserError.MSR_UPL_FILEUPLOADID_NOT_AVAILABLE, getRequestEnv().getProductLocale());
            }
            final MoserTaskManager tm = extended ? getTaskManager() : null;
            // Passing the id selects the refresh path (FileRefreshTask) in doFileUploadOrUpdate.
            return doFileUploadOrUpdate(fileUploadId, new BoundedInputStream(filedata, getMaxLength(fileUploadId)), async, fileName, contentType, contentLength, tm);
        } catch (MoserException e) {
            return handleMoserException(e);
        } catch (Exception e) {
            return handleException(Status.INTERNAL_SERVER_ERROR, new Message(MoserError.MSR_IE_FILE_POST), e);
        }
    }

    /**
     * Shared by POST and PUT: a null fileUploadId means create, anything else means refresh. The
     * checks run in a fixed order (upload capability gives 403, then a missing filename and then a
     * missing stream give 400), and only after all of them is the body consumed by the collector.
     * The length argument is received here but not read in this method.
     */
    private Object doFileUploadOrUpdate(String fileUploadId, InputStream filedata, boolean async, String fileName, String contentType, long length, MoserTaskManager tm) {
        boolean create = (fileUploadId == null);
        final RequestEnvironment requestEnv = getRequestEnv();
        // The task manager is set before the capability check, so the environment carries it even
        // when the request is refused.
        requestEnv.setTaskManager(tm);
        if (!requestEnv.hasFileUploadCapability()) {
            return MoserUtil.getResponse(Status.FORBIDDEN, MoserError.MSR_CAPABILITY_UPLOAD_FILES,
                    getRequestEnv().getProductLocale());
        }

        if (fileName == null || fileName.isEmpty()) {
            return getResponse(Status.BAD_REQUEST, new Message(MoserError.MSR_UPL_INVALID_FILENAME));
        }

        if (filedata == null) {
            return getResponse(Status.BAD_REQUEST, new Message(MoserError.MSR_UPL_INPUTSTREAM_NOT_AVAILABLE));
        }

        // Building the collector consumes the whole stream, so the file content is in place before
        // either task is constructed.
        final FileDataCollector collector = createDataCollector(fileUploadId, async, fileName, filedata, contentType);
        IMoserTask task = create ? new FileUploadTask(requestEnv, collector) : new FileRefreshTask(requestEnv, collector);
        // A task whose status already reports ERROR after construction carries its own response,
        // which is returned without running the task.
        if (task.getStatus().getState() == "ERROR") {
            return task.getStatus().getResponse();
        }
        // With async the runner may return a status entity rather than the final result; a null
        // result is reported as 404 naming the file.
        Object result = runLongRunningTask(task, async);
        if (result == null) {
            return getResponse(Status.NOT_FOUND, new Message(MoserError.MSR_BASE_MODULE_CAN_NOT_CREATE, fileName));
        } else {
            return result;
        }


    }

    /**
     * Wraps the stream in a FileDataCollector that writes to the destination resolved without
     * dataset settings and uses the configured upload timeout. The stream is appended as part
     * number 1 and the collector is stopped at once, so a collector from here always holds exactly
     * one finished part.
     */
    private FileDataCollector createDataCollector(String fileUploadId, boolean async, String fileName, final InputStream filedata, final String contentType) {
        final FileDataCollector collector =
                new FileDataCollector(getRequestEnv().getUserId(), fileUploadId, async, fileName, false,
                        MoserConfig.getUploadTimeout(),
                        false, null, Files.resolveDestination(getRequestEnv(), null));
        collector.append(1, filedata, contentType);
        collector.stop();
        return collector;
    }

    @GET
    @Path("/{baseModuleId}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get base module.", response = Module.class)
    @ApiResponses(value = {@ApiResponse(code = 404, message = "Base module not found: {baseModuleId}")})
    public Object getModule(@ApiParam(value = "Base Module Id", required = true) @PathParam("baseModuleId") String baseModuleId,
                            @Context Request context,
                            @HeaderParam("Cookie") String allCookies
                           ) {
        try {

            // A plain read passes no module type and no id filter, and the response is built with
            // a null type to match.
            Module module = getRequestEnv().getModuleObjectManager().getBaseModule(baseModuleId, null, null);

            // buildBaseModuleResponse also receives the request context, which it can use for
            // conditional-request handling.
            return buildBaseModuleResponse(context, module, baseModuleId, null);
        } catch (MoserException e) {
            return handleMoserException(e);
        } catch (Exception e) {
            return handleException(Status.INTERNAL_SERVER_ERROR, new Message(MoserError.MSR_IE_BASE_MODULE_READ,
                    baseModuleId), e);
        }
    }

    @PUT
    @Path("/{baseModuleId}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Put base module, new base module need to be a subset of existing one.", response = Module.class)
    @ApiResponses(value = {@ApiResponse(code = 404, message = "Base module not found: {baseModuleId}")})
    public Object putModule(@ApiParam(value = "Base Module Id", required = true) @PathParam("baseModuleId") String baseModuleId,
                            @ApiParam(value = "Base Module Definition", required = true) Module baseModule,
                            @Context Request context,
                            @HeaderParam("Cookie") String allCookies
                           ) {
        try {
            final IModuleObjectManager mm = getRequestEnv().getModuleObjectManager();

            // The manager returns a raw HTTP status code, which is turned straight into the
            // response status, so the outcome code comes entirely from putBaseModule.
            int resp = mm.putBaseModule(baseModuleId, baseModule);
            return MoserUtil.getResponse(Status.fromStatusCode(resp));
        } catch (MoserException e) {
            return handleMoserException(e);
        } catch (Exception e) {
            return handleException(Status.INTERNAL_SERVER_ERROR, new Message(MoserError.MSR_IE_BASE_MODULE_PUT,
                    baseModuleId), e);
        }
    }

    @POST
    @Path("/{databaseId}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Posts base module for the given database", response = MoserInfo.class)
    @ApiResponses(value = {@ApiResponse(code = 400, message = "Malformed request, provide databasetId."),
                           @ApiResponse(code = 403, message = "Base module already exists: {databaseId}"),
                           @ApiResponse(code = 404, message = "Could not create base module: {databaseId")})
    public Object postModuleDatabaseImport(@ApiParam(value = "Database Id", required = true) @PathParam("databaseId") String databaseId,
                                           @ApiParam(value = "Run the operation asynchronously") @QueryParam("async") boolean async,
                                           @ApiParam(value = "Refresh existing metadata") @QueryParam("refresh") boolean refresh,
                                           @ApiParam(value = "Collect extended metadata") @QueryParam("extendedMetadata") @DefaultValue("true") boolean extended,
                                           @ApiParam(value = "Connection Specification. {\"connections\":[{\"datasource\":\"GOSALES\",\"connection\":\"gosales\", \"signon\": \"usr2\"}]") @QueryParam("connectionSpec") String connectionSpec,
                                           @Context Request context,
                                           @HeaderParam("Cookie") String allCookies
                                          ) {
        try {
            // Must run before getImportTask, because both task constructors take the request
            // environment and so pick up the manager built for this connection spec.
            getRequestEnv().setModuleObjectManager(getRequestEnv().createModuleObjectManager(connectionSpec));
            IMoserTask task = getImportTask(databaseId, extended, connectionSpec);
            // A null result from the runner is reported below as a 500 create failure for this
            // database id.
            Object result = runLongRunningTask(task, async);
            if (result != null) {
                return result;
            }
            return getResponse(Status.INTERNAL_SERVER_ERROR, new Message(MoserError.MSR_IE_BASE_MODULE_CREATE, databaseId));

        } catch (MoserException e) {
            return handleMoserException(e);
        } catch (Exception e) {
            return handleException(Status.INTERNAL_SERVER_ERROR, new Message(
                    MoserError.MSR_IE_BASE_MODULE_CREATE, databaseId), e);
        }
    }

    /**
     * Picks the import task implementation. The legacy task is used only when the legacy-engine
     * flag is on and the configured default metadata engine equals a freshly built DEFAULT config;
     * in every other case ImportSchemaTask is used. Both get the parsed connection spec and, when
     * extended is set, the task manager.
     */
    private IMoserTask getImportTask(String databaseId, boolean extended, String connectionSpec) throws URISyntaxException {
        if (MoserConfig.getUseLegacyMetadataEngine() && new MetadataEngineConfig(MetadataEngineConfig.DEFAULT).equals(MoserConfig.getDefaultMetadataEngineConfig())) {
            return new ImportSchemaTaskLegacy(getRequestEnv(), databaseId, getConnectionSpec(connectionSpec), extended ? getTaskManager() : null);
        } else {
            return new ImportSchemaTask(getRequestEnv(), databaseId, getConnectionSpec(connectionSpec), extended ? getTaskManager() : null);
        }
    }

    @GET
    @Path("/{baseModuleId}/metadata")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get metadata content of the given base module", response = Module.class)
    @ApiResponses(value = {@ApiResponse(code = 404, message = "Base module not found: {baseModuleId}")})
    public Object getModuleMetadata(@ApiParam(value = "Base Module Id", required = true) @PathParam("baseModuleId") String baseModuleId,
                                    @ApiParam(value = "short idForExpression") @QueryParam("shortIdForExpression") boolean shortIdForExpr,
                                    @ApiParam(value = "Module type.  Specify the type for improved response time. Empty means the type will be inferred from the baseModuleId.",
                                              allowMultiple = false,
                                              allowableValues = "database, dataset, file, package, report")
                                    @QueryParam("type") String type,
                                    @ApiParam(value = "Connection Specification. {\"connections\":[{\"datasource\":\"GOSALES\",\"connection\":\"gosales\", \"signon\": \"usr2\"}]") @QueryParam("connectionSpec") String connectionSpec,
                                    @ApiParam(value = "IDs to generate module for.", allowMultiple = true) @QueryParam("i") List<String> ids,
                                    @Context Request context,
                                    @HeaderParam("Cookie") String allCookies
                                   ) {
        try {
            // The per-request manager is replaced first, so the type lookup, the not-modified
            // check and the module load below all use this connection spec.
            getRequestEnv().setModuleObjectManager(getRequestEnv().createModuleObjectManager(connectionSpec));
            // An empty type asks the manager to infer the type from the id, and a null result is
            // what enables the short not-modified path below.
            final UseSpecType moduleType = getRequestEnv().getModuleObjectManager().getModuleType(baseModuleId, type);
            //if no type specified and the resource is not modified, respond without a module entity.
            if (moduleType == null && getRequestEnv().getModuleObjectManager().isResourceNotModified(baseModuleId)) {
                // Responds without a module entity, so the module is not loaded at all when the
                // resource is unchanged.
                return buildBaseModuleResponse(context, null, baseModuleId, null);
            }

            // The ids list narrows the module to the requested objects; the resolved type is
            // passed so the manager need not infer it again.
            Module module = getRequestEnv().getModuleObjectManager().getBaseModule(baseModuleId, moduleType, ids);
            // Package and report modules are returned as loaded; every other non-null module is
            // rewritten through MAResponseGenerator with an empty list and then cleaned with
            // cleanUse before the response is built.
            if (module != null && !UseSpecType.PACKAGE.equals(moduleType) && !UseSpecType.REPORT.equals(moduleType)) {
                final MAResponseGenerator ma = new MAResponseGenerator(getRequestEnv().getModuleObjectManager(), shortIdForExpr);
                module = ma.getMAResponse(baseModuleId, module, Collections.<String>emptyList());
                MAResponseGenerator.cleanUse(baseModuleId, module);
            }

            return buildBaseModuleResponse(context, module, baseModuleId, moduleType);
        } catch (MoserException e) {
            return handleMoserException(e);
        } catch (Exception e) {
            return handleException(Status.INTERNAL_SERVER_ERROR, new Message(MoserError.MSR_IE_BASE_MODULE_METADATA_READ,
                    baseModuleId), e);
        }
    }

    @GET
    @Path("/{baseModuleId}/metadata/functionList")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get metadata content of the given base module", response = Module.class)
    @ApiResponses(value = {@ApiResponse(code = 404, message = "Base module not found: {baseModuleId}")})
    public Object getListOfFunctions(@ApiParam(value = "Base Module Id", required = true) @PathParam("baseModuleId") String baseModuleId,
                                     @ApiParam(value = "filespec") @DefaultValue("MAFunctionQuery.xml") @QueryParam("specFile") String file,
                                     @ApiParam(value = "Connection Specification. {\"connections\":[{\"datasource\":\"GOSALES\",\"connection\":\"gosales\", \"signon\": \"usr2\"}]") @QueryParam("connectionSpec") String connectionSpec,
                                     @ApiParam(value = "Optional locale to display function folders") @QueryParam("locale") String locale,
                                     @Context Request context,
                                     @HeaderParam("Cookie") String allCookies
                                    ) {
        try {
            getRequestEnv().setModuleObjectManager(getRequestEnv().createModuleObjectManager(connectionSpec));
            // When no locale is given, the content locale is converted to hyphen form, e.g. en_US
            // becomes en-US.
            return getFunctionListForModule(baseModuleId, file, connectionSpec, (locale == null ? getRequestEnv().getContentLocale().toString().replaceAll("_", "-") : locale));
        } catch (MoserException e) {
            return handleMoserException(e);
        } catch (Exception e) {
            return handleException(Status.INTERNAL_SERVER_ERROR, new Message(MoserError.MSR_READ_MA_REQ_FILE), e);
        }
    }


    /**
     * Builds the base path from the servlet context path plus the servlet path (e.g. "/ctx" +
     * "/svc" gives "/ctx/svc") and hands it with the other arguments to the SOAP bridge. If that
     * string is not a valid URI the error is logged and null is returned instead of throwing, so
     * the caller's exception handlers never see this failure.
     */
    private JSONObject getFunctionListForModule(String baseModuleId, String file, String connectionSpec, String locale) {
        JSONObject result = null;
        try {
            URI baseURI = new URI(getRequestEnv().getHttpServletRequest().getContextPath() + getRequestEnv().getHttpServletRequest().getServletPath());
            result = MoserXQESoapBridge.getListOfFunctions(getRequestEnv().getHttpServletRequest(), baseURI.getPath(), baseModuleId, file, connectionSpec, locale);
        } catch (URISyntaxException e) {
            LoggerAdapter.error(this, "Invalid URI.");
            LoggerAdapter.errorExceptionStack(this, e);
        }
        return result;
    }

    @DELETE
    @Path("/{baseModuleId}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Deletes a base business module.", response = Response.class)
    @ApiResponses(value = {@ApiResponse(code = 404, message = "Base module not found: {baseModuleId}")})
    public Object deleteModule(@ApiParam(value = "Base Module Id", required = true) @PathParam("baseModuleId") String baseModuleId,
                               @Context Request context,
                               @HeaderParam("Cookie") String allCookies
                              ) {
        try {
            final IModuleObjectManager mm = getRequestEnv().getModuleObjectManager();
            // The manager's boolean decides the outcome: true gives 204 with no body, false gives
            // 404 naming the module.
            if (mm.deleteBaseModule(baseModuleId)) {
                return MoserUtil.getResponse(Status.NO_CONTENT);
            } else {
                return getResponse(Status.NOT_FOUND, new Message(MoserError.MSR_BASE_MODULE_NOT_FOUND, baseModuleId));
            }
        } catch (MoserException e) {
            return handleMoserException(e);
        } catch (Exception e) {
            return handleException(Status.INTERNAL_SERVER_ERROR, new Message(MoserError.MSR_IE_BASE_MODULE_DELETE,
                    baseModuleId), e);
        }
    }

    @POST
    @Path("/datasets/versions/{versionId}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Update base module created from master-dataset for dataset2 object.", response = Response.class)
    @ApiResponses(value = {@ApiResponse(code = 501, message = "Failed to create base module: {versionId}")})
    public Response postDatasetBaseModule(@ApiParam(value = "Dataset version Id", required = true) @PathParam("versionId") String versionId,
                                           @Context Request context,
                                           @HeaderParam("Cookie") String allCookies
                                          ) {
        try {
            // The builder is created per request from the request environment, so it works against
            // the current user's context.
            final BaseModuleBuilderForDataset2 baseModuleBuilder = new BaseModuleBuilderForDataset2(getRequestEnv());
            // Success gives 201; a false result gives a 500 naming the version id rather than an
            // exception.
            if (baseModuleBuilder.buildBaseModuleForDataset2(versionId)) {
                return MoserUtil.getResponse(Status.CREATED);
            }
            return getResponse(Status.INTERNAL_SERVER_ERROR, new Message(MoserError.MSR_IE_BASE_MODULE_UPDATE, versionId));

        }  catch (MoserException e) {
            return handleMoserException(e);
        } catch (Exception e) {
            return handleException(Status.INTERNAL_SERVER_ERROR, new Message(MoserError.MSR_IE_BASE_MODULE_UPDATE,
                    versionId), e);
        }
    }
}
