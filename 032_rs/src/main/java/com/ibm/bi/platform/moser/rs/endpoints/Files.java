/*
 * Runs file upload, replace and append as a series of HTTP requests. A POST for a new file, a PUT
 * on an upload id to replace, or a PUT on /append to add data first validates the request, checks
 * quota when a size is given, and checks the upload capability. It then registers a
 * FileDataCollector in the shared CollectorsCache and returns the collector's unique id with HTTP
 * 202. The client next sends content to /segment/{id}. Each segment with data and a non-negative
 * index is appended to that collector, and a request with a negative index or no body ends
 * collection and starts the matching task. The task is chosen by whether the collector has an
 * upload id and whether it appends. Generic handlers are tried first when the file qualifies, and
 * the legacy file tasks are used otherwise. The cache is the only state shared across these
 * requests, so a segment for an id not in the cache is rejected.
 */
package com.ibm.bi.platform.moser.rs.endpoints;

import com.ibm.bi.platform.commons.messages.Message;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.exceptions.file.DestinationNotFoundException;
import com.ibm.bi.platform.moser.common.exceptions.file.UnsupportedFileTypeException;
import com.ibm.bi.platform.moser.common.exceptions.jupyter.JupyterException;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.importer.file.CollectorsCache;
import com.ibm.bi.platform.moser.core.importer.file.FileDataCollector;
import com.ibm.bi.platform.moser.core.module.UserInfo;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.tasks.FileAppendTask;
import com.ibm.bi.platform.moser.core.tasks.FileImportUtils;
import com.ibm.bi.platform.moser.core.tasks.FileRefreshTask;
import com.ibm.bi.platform.moser.core.tasks.FileUploadTask;
import com.ibm.bi.platform.moser.core.tasks.IMoserTask;
import com.ibm.bi.platform.moser.core.tasks.TaskStatus;
import com.ibm.bi.platform.moser.core.tasks.upload.AppendTask;
import com.ibm.bi.platform.moser.core.tasks.upload.ReplaceTask;
import com.ibm.bi.platform.moser.core.tasks.upload.UploadTask;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.json.java.JSONObject;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;
import com.wordnik.swagger.annotations.ApiResponse;
import com.wordnik.swagger.annotations.ApiResponses;

import java.io.InputStream;
import java.util.Locale;
import java.util.Map;

import javax.ws.rs.DefaultValue;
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

@Path("files")
@Api(value = "files",
     description = "Rest API to upload andd refresh files using series of PUT requests to simulate streaming")
public class Files extends BaseEndpoint {
    public static final String AFFINITY = "x-ca-affinity";
    /**
     * Name of the query parameter that carries a segment's index on the segment endpoint.
     */
    public static final String SEGMENT = "index";

    /**
     * Create a request to upload new file.
     *
     * @param fileName
     *            Name of the file
     * @param fileSize
     *            Optional size of the file
     * @param async
     *            When 'async' is 'true' the operation runs asynchronously
     * @param extended
     *            Extended metadata is collected only when 'extended' is 'true'
     * @param destination
     *            Optional path of the folder where the file will be uploaded
     */
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
            value = "Request to upload new file.",
            response = Object.class
    )
    @ApiResponses(value = {
        @ApiResponse(code = 400, message = "Malformed request or File name not provided"),
        @ApiResponse(code = 500, message = "Failed to upload file: {path}"),
        @ApiResponse(code = 403, message = "User does not have have capability to upload files")
    })
    public Object post(@ApiParam(value = "Name of the file", required = true)
                    @QueryParam("filename") String fileName,
                   @ApiParam(value = "Optional size of the file", required = false)
                    @QueryParam("filesize") long fileSize,
                   @ApiParam(value = "Run the operation asynchronously", required = false)
                    @DefaultValue(value = "false") @QueryParam("async") boolean async,
                   @ApiParam(value = "Collect extended metadata", required = false)
                    @DefaultValue(value = "true") @QueryParam("extendedMetadata") boolean extended,
                   @ApiParam(value = "Path to the destination folder", required = false)
                    @QueryParam("destination") String destination)
    {
        try {
            // A value already recognised as a store id is used as it is; anything else, including
            // null, is handed to resolveDestination, which treats it as a search path or falls
            // back to the default folder.
            String destinationId = MoserUtil.isStoreId(destination) ? destination
                    : resolveDestination (getRequestEnv(), destination);

            // The extension check runs before the quota and capability checks, so an unsupported
            // file is rejected without computing usage; the exception is mapped by one of the
            // catch blocks below.
            if (!MoserUtil.isSupportedFileExtension(fileName)) {
                throw new UnsupportedFileTypeException(fileName);
            }

            // The quota check runs only for a positive size. filesize is a primitive long query
            // parameter, so when the client leaves it out it arrives as 0 and no quota check is
            // made.
            if (fileSize > 0) {
                // Usage is computed with a null upload id for a new file, whereas replace passes
                // the id of the upload being replaced.
                JSONObject jsonUserInfo = (new UserInfo(getRequestEnv(), getRequestEnv().getUserId())).calculateUsage(null);
                TaskStatus status = new TaskStatus();
                // When the quota is exceeded, the helper fills the TaskStatus, and that status's
                // response is returned directly instead of being thrown as an exception.
                if (FileImportUtils.exceededQuotas(jsonUserInfo, fileSize, getRequestEnv().getProductLocale(),
                        status)) {
                    return status.getResponse();
                }
            }
            // The MIME type is fixed to application/octet-stream here because the real
            // Content-Type only arrives later with the segments.
            if (UploadTask.isGenericUpload(getRequestEnv(), fileName, "application/octet-stream")) {
                //The call is for generic (i.e. Jupyter) so we need to check User defined capability
                //user profile existence etc..
                UploadTask.preImportData(getRequestEnv(), destinationId, fileName, "application/octet-stream");
            }
            // Runs after the destination id is known, because the check is made against that
            // destination.
            checkUploadedFileExists(fileName, destinationId);

            // A null upload id marks this as a new upload, so the segment endpoint will later
            // create an upload task instead of a replace or append task.
            return doFileUploadOrUpdate(null, async, fileName, extended, false, null, destinationId);
        } catch (MoserException e) {
            return handleMoserException(e);
        } catch (Exception e) {
            // Any failure that is not a MoserException is reported as HTTP 500 with the generic
            // file upload error.
            return handleException(Response.Status.INTERNAL_SERVER_ERROR,
                new Message(MoserError.MSR_IE_FILE_POST), e);
        }
    }

    /**
     * A non-null destination is treated as a search path and looked up in module storage,
     * requesting only its id; an unknown path throws DestinationNotFoundException. A null
     * destination gives the default ".my_folders" id. The method is public and static, so it can
     * be called with any request environment.
     */
    public static String resolveDestination (RequestEnvironment requestEnv, String destination) {
        if (destination != null) {
            JSONObject folder = requestEnv.getModuleStorageCM().getObjectUsingSearchPath(destination,
                    new String[] {"id"});
            if (folder == null) {
                throw new DestinationNotFoundException ();
            }
            return (String) folder.get("id");
        }

        return ".my_folders";
    }

    /**
     * Replace data of an existing uploaded file
     *
     * @param fileUploadId
     *            Identifier of the uploaded file
     * @param fileSize
     *            Optional size of the file
     * @param async
     *            When 'async' is true the operation runs asynchronously
     * @param fileName
     *            Name of the file
     * @param extended
     *            Extended metadata is collected only when 'extended' is true
     */
    @PUT
    @Path("/{fileUploadId}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
            value = "Update data of an existing uploaded file using the content found in the request body",
            response = JSONObject.class
    )
    @ApiResponses(value = {
        @ApiResponse(code = 400, message = "Malformed request or File upload ID or File name not provided as path parameter"),
        @ApiResponse(code = 500, message = "Failed to upload file: {path}"),
        @ApiResponse(code = 403, message = "User does not have have capability to upload files")
    })
    public Object put(@ApiParam(value = "File upload Id", required = true)
                   @PathParam("fileUploadId") String fileUploadId,
                   @ApiParam(value = "Optional size of the file", required = false)
                    @QueryParam("filesize") long fileSize,
                   @ApiParam(value = "Run the operation asynchronously", required = false)
                    @DefaultValue(value = "false") @QueryParam("async") boolean async,
                   @ApiParam(value = "Name of the file", required = true)
                   @QueryParam("filename") String fileName,
                   @ApiParam(value = "Collect extended metadata", required = false)
                    @DefaultValue(value = "true") @QueryParam("extendedMetadata") boolean extended)
    {
        try {
            // Rejected with 400 before any quota or generic handler work is done.
            if (fileUploadId == null || fileUploadId.isEmpty()) {
                return MoserUtil.getResponse(Response.Status.BAD_REQUEST,
                    MoserError.MSR_UPL_FILEUPLOADID_NOT_AVAILABLE, getRequestEnv().getProductLocale());
            }
            if (fileSize > 0) {
                // Unlike a new upload, usage is computed with the id of the upload being replaced.
                JSONObject jsonUserInfo = (new UserInfo(getRequestEnv(), getRequestEnv().getUserId())).calculateUsage(fileUploadId);
                TaskStatus status = new TaskStatus();
                if (FileImportUtils.exceededQuotas(jsonUserInfo, fileSize, getRequestEnv().getProductLocale(),
                        status)) {
                    return status.getResponse();
                }
            }
            // Replacing goes through the generic pre-replace check only when the file qualifies as
            // a generic upload, just as in post.
            if (UploadTask.isGenericUpload(getRequestEnv(), fileName, "application/octet-stream")) {
                //The call is for generic (i.e. Jupyter) so we need to check User defined capability
                //user profile existence etc..
                ReplaceTask.preReplaceData(getRequestEnv(), fileUploadId, fileName, "application/octet-stream");
            }
            // Not an appender, with no mapping and no destination; the collector keeps the upload
            // id, so the segment endpoint later picks a replace or refresh task.
            return doFileUploadOrUpdate(fileUploadId, async, fileName, extended, false, null, null);
        } catch (MoserException e) {
            return handleMoserException(e);
        } catch (Exception e) {
            return handleException(Response.Status.INTERNAL_SERVER_ERROR,
                new Message(MoserError.MSR_IE_FILE_POST), e);
        }
    }

    /**
     * Add a data segment to a running file upload
     *
     * @param dataCollectorTaskID
     *            File data collector task identifier
     * @param index
     *            Segment index; a negative index or missing data ends the collection
     */
    @PUT
    @Path("/segment/{dataCollectorTaskID}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
            value = "Upload a file content segment. If fileName did not contain a file extension," +
                    "the request header Content-Type is expected to contain the MIME type of the file.",
            response = JSONObject.class
    )
    @ApiResponses(value = {
            @ApiResponse(code = 403, message = "File content segment \"{0}\" is missing or corrupted"),
            @ApiResponse(code = 400, message = "Malformed request."),
            @ApiResponse(code = 500, message = "Failed to upload file: {path}")
    })
    public Object put(@ApiParam(value = "File content data collector task ID", required = true)
                      @PathParam("dataCollectorTaskID") String dataCollectorTaskID,
                      @ApiParam(value = "File segment data", required = false)
                      InputStream data,
                      @ApiParam(value = "Segment index from 1 to N", required = true)
                      @QueryParam(Files.SEGMENT) int index,
                      @Context Request context,
                      @HeaderParam("Cookie") String allCookies,
                      @HeaderParam("Content-Type") String contentType)
    {
        // Looks the collector up in the cache filled by doFileUploadOrUpdate; a missing entry
        // means no collector exists for that id.
        FileDataCollector dataCollector = CollectorsCache.getInstance().get(dataCollectorTaskID);
        if (dataCollector == null) {
            //data processing finished already
            return getResponse(Response.Status.BAD_REQUEST,
                    new Message(MoserError.MSR_UPL_UPLOADER_DONT_EXIST, dataCollectorTaskID));
        }

        try {
            // A negative index or a missing body ends collection. For example, segments 1 to N
            // followed by index -1 start the task. index is a primitive int, so a segment sent
            // without the parameter arrives as 0 and is appended, not treated as the end.
            if (index < 0 || data == null) {
                LoggerAdapter.info(this, "Task " + dataCollectorTaskID + " for " + dataCollector.getFileName()
                        + "finished collecting file data");
                // EOF, no content or bad (negative) index
                dataCollector.stop();

                // Extended metadata option disabled will also disable task manager
                getRequestEnv().setTaskManager(dataCollector.collectExtendedMetadata() ? getTaskManager() : null);
                // Holds the generic task once it is built, so its status can be checked before it
                // is run.
                IMoserTask task = null;

                  // A collector without an upload id came from post and needs a create task;
                  // otherwise isAppender chooses between append and replace.
                  boolean create = dataCollector.getFileUploadId() == null;

                // This check now uses the collector's own file name and MIME type, not the fixed
                // octet-stream type used when the upload was requested.
                if (UploadTask.isGenericUpload(getRequestEnv(), dataCollector.getFileName(), dataCollector.getMimeType())) {

                    try {
                        // Chooses the generic task the same way the legacy branch below does:
                        // upload for a new file, append for an appender, and replace otherwise.
                        task = create ? new UploadTask(getRequestEnv(), dataCollector)
                                : (dataCollector.isAppender() ? new AppendTask(getRequestEnv(), dataCollector) : new ReplaceTask(getRequestEnv(), dataCollector));
                        if (task.getStatus().getState() != "ERROR") {
                            // When the generic task was built without an error state it runs here
                            // and its result is returned, so the legacy handlers below are
                            // skipped.
                            return runLongRunningTask(task, dataCollector.isAsync());
                        }
                    } catch (JupyterException je) {
                        // The failure is only logged, so the legacy handlers below still get a
                        // chance to process the file.
                        LoggerAdapter.debug(this, "Generic import handlers failed with '" + je.getLocalizedMessage() + "'.", je);

                        // continue; execution below will determine if we are captured for legacy file processing
                    }

                    LoggerAdapter.debug(this, "Will now attempt legacy file handlers.");
                }

                // Legacy task choice mirrors the generic one: FileUploadTask, FileAppendTask or
                // FileRefreshTask. Async mode comes from the flag stored in the collector by the
                // first request.
                return runLongRunningTask(create ? new FileUploadTask(getRequestEnv(), dataCollector)
                        : (dataCollector.isAppender() ?
                          new FileAppendTask(getRequestEnv(), dataCollector) : new FileRefreshTask(getRequestEnv(), dataCollector)),
                        dataCollector.isAsync());
            }
            // An ordinary segment is added at its index with the request's Content-Type, which the
            // collector can use when the file name gives no extension.
            dataCollector.append(index, data, contentType);

            // Returns the same collector id with 202 so the client keeps sending segments to it.
            return MoserUtil.getResponse(Response.Status.ACCEPTED, dataCollector.getUniqueId());
        } catch (MoserException e) {
            // On any failure the collector is cleaned up before the error is mapped; stop() is
            // only called in the end-of-data branch above.
            dataCollector.cleanUp();
            return handleMoserException(e);
        } catch (Exception e) {
            dataCollector.cleanUp();
            return handleException(Response.Status.INTERNAL_SERVER_ERROR,
                    new Message(MoserError.MSR_IE_FILE_POST), e);
        }
    }

    /**
     * Add new data to exising uploaded file
     *
     * @param fileUploadId
     *            Identifier of the uploaded file
     * @param fileSize
     *            Optional size of the file
     * @param async
     *            When 'async' is true the operation runs asynchronously
     * @param fileName
     *            Name of the file
     * @param extended
     *            Extended metadata is collected only when 'extended' is true
     */
    @PUT
    @Path("/append/{fileUploadId}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(
            value = "Update data of an existing uploaded file using the content found in the request body",
            response = JSONObject.class
    )
    @ApiResponses(value = {
        @ApiResponse(code = 400, message = "Malformed request or File upload ID or File name not provided as path parameter"),
        @ApiResponse(code = 500, message = "Failed to upload file: {path}"),
        @ApiResponse(code = 403, message = "User does not have have capability to upload files")
    })
    public Object append(@ApiParam(value = "File upload Id", required = true)
          @PathParam("fileUploadId") String fileUploadId,
          @ApiParam(value = "Optional size of the file", required = false)
           @QueryParam("filesize") long fileSize,
          @ApiParam(value = "Run the operation asynchronously", required = false)
           @DefaultValue(value = "false") @QueryParam("async") boolean async,
          @ApiParam(value = "Name of the file", required = true)
          @QueryParam("filename") String fileName,
          @ApiParam(value = "Collect extended metadata", required = false)
           @DefaultValue(value = "true") @QueryParam("extendedMetadata") boolean extended,
          @ApiParam(value = "Optional ambiguity resolution mapping", required = false)
          @QueryParam("mapping") JSONObject mapping)
    {
        try {
            // Rejected with 400 before any generic handler, lookup or quota work is done.
            if (fileUploadId == null || fileUploadId.isEmpty()) {
                return MoserUtil.getResponse(Response.Status.BAD_REQUEST,
                    MoserError.MSR_UPL_FILEUPLOADID_NOT_AVAILABLE, getRequestEnv().getProductLocale());
            }
            Locale productLocale = getRequestEnv().getProductLocale ( );
            // The generic pre-append check runs before the upload object lookup below.
            if (UploadTask.isGenericUpload(getRequestEnv(), fileName, "application/octet-stream")) {
                AppendTask.preAppendData(getRequestEnv(), fileUploadId, fileName, "application/octet-stream");
            }
            // Confirms the upload to append to exists. When it does not, the client gets a 404
            // whose body holds a localized message naming the file under "msg".
            JSONObject uploadObject = getRequestEnv().getModuleObjectManager().getFileUploadObject(fileUploadId, null, null);
            if (uploadObject == null) {
                JSONObject response = new JSONObject ( );
                String msg = MoserMessages.getMessage(MoserError.MSR_UPL_FILEUPLOADID_NOT_EXIST,
                        productLocale, fileName);
                response.put("msg", msg);
                return MoserUtil.getResponse(Response.Status.NOT_FOUND, response);
            }
            if (fileSize > 0) {
                // Usage is computed with a null upload id here, unlike replace, which passes the
                // upload id.
                JSONObject jsonUserInfo = (new UserInfo(getRequestEnv(), getRequestEnv().getUserId())).calculateUsage(null);
                TaskStatus status = new TaskStatus();
                if (FileImportUtils.exceededQuotas(jsonUserInfo, fileSize, productLocale,
                        status)) {
                    return status.getResponse();
                }
            }
            // Marks the collector as an appender and passes the optional mapping, so the segment
            // endpoint later builds an append task.
            return doFileUploadOrUpdate(fileUploadId, async, fileName, extended, true, mapping, null);
        } catch (MoserException e) {
            return handleMoserException(e);
        } catch (Exception e) {
            return handleException(Response.Status.INTERNAL_SERVER_ERROR,
                new Message(MoserError.MSR_IE_FILE_POST), e);
        }
    }

    /**
     * Shared last step for post, put and append. It checks the upload capability first (403) and
     * then the file name (400), so a user without the capability gets 403 even when the name is
     * missing. It then builds a collector holding the user id, upload id, flags, configured upload
     * timeout, append mode, mapping and destination. The collector is cached under its unique id,
     * and that id is returned with 202 for the client to use in segment requests.
     */
    private Object doFileUploadOrUpdate(String fileUploadId, boolean async, String fileName, boolean extended,
                                                   boolean appender, Map<String, String> ambiguityMapping, String destinationId)
    {
        if (!getRequestEnv().hasFileUploadCapability()) {
            return MoserUtil.getResponse(Response.Status.FORBIDDEN, MoserError.MSR_CAPABILITY_UPLOAD_FILES,
                    getRequestEnv().getProductLocale());
        }
        if (fileName == null || fileName.isEmpty()) {
            return getResponse(Response.Status.BAD_REQUEST, new Message(MoserError.MSR_UPL_INVALID_FILENAME));
        }

        FileDataCollector dataCollector = new
                FileDataCollector(getRequestEnv().getUserId(),
                fileUploadId, async, fileName, extended,
                MoserConfig.getUploadTimeout(), appender, ambiguityMapping, destinationId);

        CollectorsCache.getInstance().put(dataCollector.getUniqueId(), dataCollector);

        return MoserUtil.getResponse(Response.Status.ACCEPTED, dataCollector.getUniqueId());
    }
}
