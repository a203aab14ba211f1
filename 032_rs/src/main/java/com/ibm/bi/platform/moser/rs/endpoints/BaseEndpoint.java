/*
 * Shared base for the REST endpoints: it builds a per-instance RequestEnvironment from the servlet
 * request, user preferences and base URL, and the helpers below read locale, module manager and
 * task manager from it. Helpers turn Messages and MoserExceptions into localized error Responses,
 * run tasks either inline or through the task manager, and turn a missing module into a 404
 * response.
 */
package com.ibm.bi.platform.moser.rs.endpoints;

import com.ibm.bi.platform.commons.messages.Message;
import com.ibm.bi.platform.commons.shared.BIResource;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.common.utils.MoserConnectionSpec;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.importer.file.FileImportHandler;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.tasks.IMoserTask;
import com.ibm.bi.platform.moser.core.tasks.MoserTaskManager;
import com.ibm.bi.platform.moser.core.tasks.RunInClonedPassportTask;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.bi.platform.moser.core.utils.RequestCacheManager;

import javax.ws.rs.core.Request;
import javax.ws.rs.core.Response;

public abstract class BaseEndpoint extends BIResource {

  /**
   * Created lazily by getRequestEnv or set through setRequestEnv; both accessors are synchronized
   * so concurrent callers on one instance see a single environment.
   */
  private RequestEnvironment requestEnv;

  protected static final Object USE = "use";

  protected synchronized RequestEnvironment getRequestEnv() {
    if (requestEnv == null) {
      requestEnv = new RequestEnvironment(httpServletRequest, getUserPreferences(), buildBaseURL());
    }
    return requestEnv;
  }

  /**
   * Return a Response from a Message.
   * 
   * @param status the HTTP status of the response to send
   * @param message the Message describing the error/issue
   * @return the Response to be sent to the client
   */
  protected Response getResponse(Response.Status status, Message message) {
    return MoserUtil.getResponse(status, message, this.getRequestEnv().getProductLocale());
  }

  /**
   * When runAsync is true the task is wrapped to run with a cloned passport and submitted, and the
   * caller only gets a tasks response carrying the new task ID; otherwise it runs on the calling
   * thread and its final status decides the result.
   */
  protected Object runLongRunningTask(IMoserTask task, boolean runAsync) {
    Object taskResponse;
    if (runAsync) {
      RunInClonedPassportTask aTask = new RunInClonedPassportTask(this.getRequestEnv(), task);
      String taskID =
          this.getTaskManager().submitTask(
              aTask.getRuntimeEnv().getModuleObjectManager(), aTask);
      taskResponse = MoserUtil.buildTasksResponse(taskID);
    } else {
      task.run();
      String state = task.getStatus().getState();
      // Both SUCCESS and ERROR count as finished, so either returns the task's own response
      // stamped with its completion time; any other state becomes a 500.
      if ("SUCCESS".equals(state) || "ERROR".equals(state)) {
        taskResponse = RequestCacheManager.decorateResponse(task.getStatus().getResponse(),
            task.getStatus().getCompletionTimestamp());
      } else {
        taskResponse = MoserUtil.getResponse(Response.Status.INTERNAL_SERVER_ERROR, task.getStatus().getResponse());
      }
    }
    return taskResponse;
  }

  protected MoserTaskManager getTaskManager() {
    // The task manager is created on first use from the environment's executor service and stored
    // back on the environment, so later calls reuse it.
    if (this.getRequestEnv().getTaskManager() == null) {
      this.getRequestEnv()
          .setTaskManager(MoserTaskManager.getInstance(this.getRequestEnv().getExecutorService()));
    }
    return this.getRequestEnv().getTaskManager();
  }
  
  protected Object buildBaseModuleResponse(Request context, Module module, String id, UseSpecType moduleType) {
    // The request's If-None-Match header is forwarded to the module manager; a null result is
    // mapped to a 404.
    Object obj = getRequestEnv().getModuleObjectManager().buildModuleResponse(context, module, id, httpServletRequest.getHeader("If-None-Match"));
    if (obj == null) {
      // With a module type the message names both the id and the type value; without one it names
      // only the id.
      return moduleType != null ? MoserUtil.getResponse(Response.Status.NOT_FOUND, MoserError.MSR_BASE_MODULE_CAN_NOT_RESOLVE, getRequestEnv().getProductLocale(), id, moduleType.value()) :
        MoserUtil.getResponse(Response.Status.NOT_FOUND, MoserError.MSR_BASE_MODULE_NOT_FOUND, getRequestEnv().getProductLocale(), id);
    } else {
      return obj;
    }
  }
  
  protected Object buildModuleResponse(Request context, Module module, String id) {
    Object obj = getRequestEnv().getModuleObjectManager().buildModuleResponse(context, module, id, httpServletRequest.getHeader("If-None-Match"));
    if (obj == null) {
      return MoserUtil.getResponse(Response.Status.NOT_FOUND, MoserError.MSR_MODULE_NOT_FOUND, getRequestEnv().getProductLocale(), id);
    } else {
      return obj;
    }
  }
  
  protected Response handleMoserException(MoserException me) {

    // A null exception is not logged; it falls through to a generic INTERNAL_ERROR response with
    // status 500.
    if (me != null) {
      LoggerAdapter.errorExceptionStack(this, me);
      return me.getResponse(getRequestEnv().getProductLocale());
    }

    return handleException(Response.Status.INTERNAL_SERVER_ERROR,
        new Message(MoserError.INTERNAL_ERROR), null);
  }

  protected Response handleException(Response.Status status, Message message, Throwable e) {

    if (e != null) {
      LoggerAdapter.errorExceptionStack(this, e);
    }
    return MoserUtil.getResponse(status, message, getRequestEnv().getProductLocale(), e);
  }

  protected Response handleExceptionXML(Response.Status status, Message message, Throwable e) {

    if (e != null) {
      LoggerAdapter.errorExceptionStack(this, e);
    }
    return MoserUtil.getResponseXML(status, message, getRequestEnv().getProductLocale(), e);
  }

  protected void checkUploadedFileExists(String fileName, String destination) {
    // The file name is first passed through checkNameForCM, and the returned name is the one
    // checked at the destination.
    String cleanFileName = MoserUtil.checkNameForCM(fileName);
    FileImportHandler.checkUploadedFileExists(getRequestEnv(), cleanFileName, destination);
  }

  public MoserConnectionSpec getConnectionSpec(String connectionSpecJSON) {
    // A null JSON string gives a null spec rather than an empty one.
    return connectionSpecJSON != null ? new MoserConnectionSpec(null, connectionSpecJSON) : null;
  }

  public synchronized void setRequestEnv(RequestEnvironment requestEnv) {
    this.requestEnv = requestEnv;
  }
}
