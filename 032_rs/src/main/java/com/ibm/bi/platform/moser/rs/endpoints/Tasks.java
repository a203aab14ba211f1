/*
 * Exposes long-running task state under "tasks" by delegating to the task manager provided by the
 * base endpoint. Listing and single-task lookup pass the request's module object manager so tasks
 * are resolved against it. Single-task lookup adds cache decoration keyed on the task's completion
 * time, and deletion cancels a task. The injected Request context and Cookie header are accepted
 * by each method but not read here.
 */
package com.ibm.bi.platform.moser.rs.endpoints;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.core.tasks.TaskStatus;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.bi.platform.moser.core.utils.RequestCacheManager;
import com.ibm.json.java.JSONObject;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;
import com.wordnik.swagger.annotations.ApiResponse;
import com.wordnik.swagger.annotations.ApiResponses;

import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.Response;

/**
 * Rest API to get status of long running tasks
 */
@Path("tasks")
@Api(value = "tasks", description = "Rest API to get status of long running tasks")
public class Tasks extends BaseEndpoint{
    
    /**
     * Both filters are optional; when omitted they reach the task manager as null.
     */
    @GET
    @Produces(javax.ws.rs.core.MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get tasks.", response = JSONObject.class)
    public Object getTasks(@ApiParam(value = "Filter task by specified resourceID", required = false)@QueryParam("resourceID") String resourceID,
                           @ApiParam(value = "Filter task by specified taskType", required = false)@QueryParam("taskType") String taskType,
                           @Context Request context,
                           @HeaderParam("Cookie") String allCookies){
        
        // The manager's result is returned directly, with no cache decoration, unlike the
        // single-task lookup.
        return getTaskManager().getTasks(getRequestEnv().getModuleObjectManager(), resourceID, taskType);
        
    }
    
    
    /**
     * resourceID narrows the lookup alongside the task id when supplied.
     */
    @GET
    @Path("/{taskID}")
    @Produces(javax.ws.rs.core.MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get base module.", response = JSONObject.class)
    @ApiResponses(value = { @ApiResponse(code = 404, message = "Task not found {taskID}"),})
    public Object getTaskStatus(@ApiParam(value = "Task Id", required = true)@PathParam("taskID") String taskID,
                                  @ApiParam(value = "Resource Id", required = false)@QueryParam("resourceID") String resourceID,
                                  @Context Request context,
                                  @HeaderParam("Cookie") String allCookies
            ){
        
        // The status is used directly in the next line, which reads its completion timestamp.
        TaskStatus status = getTaskManager().getTaskStatus(getRequestEnv().getModuleObjectManager(), taskID, resourceID);
        
        // The completion timestamp is handed to the cache manager together with the status, so the
        // response decoration depends on when the task finished.
        return RequestCacheManager.decorateResponse(status, status.getCompletionTimestamp());
    }
    
    /**
     * Cancels through the same task manager; unlike the lookups, no module object manager is
     * passed.
     */
    @DELETE
    @Path("/{taskID}")
    @Produces(javax.ws.rs.core.MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get base module.", response = JSONObject.class)
    @ApiResponses(value = { @ApiResponse(code = 404, message = "Task not found {taskID}"),})
    public Object cancelTask(@ApiParam(value = "Task Id", required = true)@PathParam("taskID") String taskID,
                                  @Context Request context,
                                  @HeaderParam("Cookie") String allCookies
            ){
        
        // A successful delete answers 204 with no body. A false result answers 403 with the
        // not-cancelable message in the product locale.
        boolean deleted = getTaskManager().deleteTask(taskID);
        return deleted?MoserUtil.getResponse(Response.Status.NO_CONTENT):MoserUtil.getResponse(Response.Status.FORBIDDEN,
                        MoserError.MSR_TASK_NOT_CANCELABLE, getRequestEnv().getProductLocale());
    }

    
    

}
