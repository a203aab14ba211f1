/*
 * Tracks one load run of a data source schema resource in the content store. It sets the resource
 * to loading, creates a history child under it and a detail record under that history, then keeps
 * sending updates to them. init must run first and return true, because it sets historyStoreId,
 * detailsStoreId and the statusInfo object that every later update uses. Messages and statistics
 * build up in the in-memory detail JSON, and each update sends that whole record again.
 * processCancel or processError end the run, and currentStatus, the resource status from before
 * this run, decides which path they take.
 */
package com.ibm.bi.platform.moser.core.tasks;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.ContentServiceException;
import com.ibm.bi.platform.moser.common.utils.MoserCancelException;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.common.utils.MoserMessageKeys;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.bi.platform.moser.core.cm.History;
import com.ibm.bi.platform.moser.core.cm.HistoryDetailMoserService;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.RESTUtils;
import com.ibm.bi.platform.moser.core.rest.service.ModuleStorageCM;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.net.HttpURLConnection;
import java.util.Locale;

import javax.ws.rs.core.Response;
import javax.xml.datatype.XMLGregorianCalendar;

@SuppressWarnings("unchecked")
public class HistoryUpdater
{

  private static final String ERROR = "error";
  private static final String CANCELLED = "cancelled";
  private static final String EXECUTING = "executing";
  private static final String LOADING = "loading";
  private static final String MESSAGE = "message";
  private static final String MESSAGES = "messages";
  private static final String MESSAGE_DETAIL = "messageDetail";
  static final String PENDING = "pending";
  private static final String SEVERITY = "severity";
  private static final String STATISTICS = "statistics";
  private static final String TABLES_LOADED = "tablesLoaded";
  private static final String TABLES_SELECTED = "tablesSelected";
  private static final String HISTORY_EXECUTING = "executing";
  private static final String HISTORY_FAILED = "failed";
  private static final String HISTORY_SUCCEEDED = "succeeded";
  private static final String LOADED = "loaded";
  private static final String SEV_ERROR = "ERROR";
  private static final String SEV_INFO = "INFO";

  /**
   * Id of the history record created by init, taken from the create response; updateHistoryStatus
   * writes to it.
   */
  String historyStoreId;

  String detailsStoreId;

  /**
   * Detail record as last sent; after init it holds a statusInfo object that the update methods
   * change in place and then send again whole.
   */
  JSONObject historyMoserServiceJSON = new JSONObject();

  /**
   * Status the resource had before this run; it is restored on rollback and cancel, and it selects
   * the branch in processCancel and processError.
   */
  private String currentStatus;

  private String parentId;

  private ModuleStorageCM cm;

  private JSONObject loadOptions;

  private Locale productLocale;

  public HistoryUpdater(ModuleStorageCM cm, String parentId, String currentStatus,
      JSONObject loadOptions, Locale productLocale)
  {
    this.cm = cm;
    this.parentId = parentId;
    this.currentStatus = currentStatus;
    this.loadOptions = loadOptions;
    this.productLocale = productLocale;
  }

  /**
   * Returns true only when the resource was set to loading and both the history and detail records
   * were created; on any false return the task should stop, and the store ids may be unset.
   */
  protected boolean init(BaseMoserTask task, String taskName)
  {
    // If the only previous load is in progress, we shouldn't do anything here since the previous
    // load will fail itself.
    if (LOADING.equals(currentStatus))
    {
      return false;
    }
    else
    {
      // Marks the resource loading before anything else, so another run that starts now returns
      // false in the check above.
      RESTClientResponse response = updateResourceStatus(LOADING);
      if (response.getResponseCode() >= 400)
      {
        // Updating the resource status failed.
        MoserException error = new ContentServiceException(response.getJSONObjectResponse(),
            response.getResponseCode());
        // This one content service error code is reported as a data source access error with HTTP
        // 403 instead of the raw service error.
        if ("CM-REQ-4335".equals(error.getErrorCode()))
        {
          error = new MoserException(MoserError.MSR_DS_CONNECTION_ACCESS);
          error.setHTTPStatus(Response.Status.FORBIDDEN.getStatusCode());
        }
        String msg = error.getLocalizedMessage(productLocale);
        LoggerAdapter.error(this, msg);
        task.getStatus().setState("ERROR");
        task.getStatus().setErrorMessage(msg);
        task.getStatus().setResponse(error.getResponse(productLocale));
        return false;
      }
    }
    History historyObj = new History();
    HistoryDetailMoserService historyMoserServiceObj = new HistoryDetailMoserService();

    historyObj.setActualExecutionTime(MoserUtil.getCurrentTimeGregorianUTC().toString());
    historyObj.setRequestedExecutionTime(MoserUtil.getCurrentTimeGregorianUTC().toString());
    historyObj.setStatus(EXECUTING);

    JSONObject historyJSON = historyObj.toJSONObject();
    historyJSON.put("type", "history");
    historyJSON.put("status", EXECUTING);

    // The history record is posted as a child of the resource, and only 201 Created counts as
    // success.
    RESTClientResponse childResp = cm.postItems(parentId, historyJSON);
    if (childResp.getResponseCode() != HttpURLConnection.HTTP_CREATED)
    {
      // Puts back the earlier status so the resource is not left stuck in loading.
      updateResourceStatus(currentStatus);
      return false;
    }

    historyStoreId = RESTUtils.getLocationStoreId(childResp);

    historyMoserServiceObj.setDetail("Minor step name");
    historyMoserServiceObj.setStatus(LOADING);
    historyMoserServiceObj.setDetailTime(MoserUtil.getCurrentTimeGregorianUTC().toString());
    historyMoserServiceObj.setProgress(1, "major Info", "minor Info", 12, 1, 11);
    // These fixed specification values are replaced below by loadOptions before the detail record
    // is posted.
    historyMoserServiceObj.setSpecification("all", "1.0", "true", 1000);

    historyMoserServiceJSON = historyMoserServiceObj.toJSONObject();
    historyMoserServiceJSON.put("specification", loadOptions);
    historyMoserServiceJSON.put("type", "historyDetailMoserService");
    // Starts with an empty statusInfo that the message, statistics and taskStatus updates fill
    // later.
    historyMoserServiceJSON.put("statusInfo", new JSONObject());

    childResp = cm.postItems(historyStoreId, historyMoserServiceJSON);

    // The specification is only sent with the initial post; later updates of this detail record
    // are sent without it.
    historyMoserServiceJSON.remove("specification");

    if (childResp.getResponseCode() != HttpURLConnection.HTTP_CREATED)
    {
      String msg = MoserMessages.getMessage(MoserError.CONNECTING_DB_ERROR, productLocale,
          taskName);
      LoggerAdapter.error(this, msg);
      task.getStatus().setState("ERROR");
      task.getStatus().setErrorMessage(msg);
      task.getStatus().setResponse(
          MoserUtil.getResponse(Response.Status.FORBIDDEN, MoserError.CONNECTING_DB_ERROR,
              productLocale, taskName));
      updateResourceStatus(currentStatus);
      return false;
    }

    detailsStoreId = RESTUtils.getLocationStoreId(childResp);
    return true;
  }

  protected void updateHistoryDetailMessage(String msg, String severity, String messageDetail,
      String status)
  {
    updateHistoryDetailMessage(msg, severity, messageDetail, status, null /* taskStatus */);
  }

  /**
   * Adds one message to statusInfo.messages, creating the array on first use, so messages build up
   * across calls. After two calls the record sent holds both entries. A null status removes the
   * key, so the put leaves it out. A non-null taskStatus replaces any earlier one.
   */
  protected void updateHistoryDetailMessage(String msg, String severity, String messageDetail,
      String status, TaskStatus taskStatus)
  {
    JSONObject si = (JSONObject) historyMoserServiceJSON.get("statusInfo");
    JSONArray messages = (JSONArray) si.get(MESSAGES);
    if (messages == null)
    {
      messages = new JSONArray();
      si.put(MESSAGES, messages);
    }

    JSONObject message = new JSONObject();
    message.put(MESSAGE, msg);
    message.put(SEVERITY, severity);
    if (messageDetail != null)
    {
      message.put(MESSAGE_DETAIL, messageDetail);
    }
    messages.add(message);

    if (status == null)
    {
      historyMoserServiceJSON.remove("status");
    }
    else
    {
      historyMoserServiceJSON.put("status", status);
    }

    if (taskStatus != null)
    {
      si.put("taskStatus", taskStatus.toJSON());
    }

    // Sends the whole detail record, with every message so far, to the id saved by init.
    cm.putResource(detailsStoreId, historyMoserServiceJSON);
  }

  /**
   * Copies the detail record's statusInfo, with its messages, statistics and taskStatus, onto the
   * resource itself so the resource shows the same information.
   */
  protected void updateResourceStatusInfo()
  {
    JSONObject si = (JSONObject) historyMoserServiceJSON.get("statusInfo");
    JSONObject siSchema = new JSONObject();
    siSchema.put("type", "dataSourceSchema");
    siSchema.put("statusInfo", si);
    cm.putResource(parentId, siSchema);
  }

  /**
   * Call after the run was cancelled. The history and detail records must exist for the
   * non-pending branch.
   */
  protected void processCancel(MoserCancelException cancelException)
  {
    // A resource that is still pending is deleted; otherwise its previous status is restored and
    // the cancellation is recorded in the history.
    if (PENDING.equals(currentStatus))
    {
      // A pending resource was never loaded, so it is deleted rather than restored.
      cm.delete(parentId, true, true);
    }
    else
    {
      String msg = cancelException.getLocalizedMessage();
      updateResourceStatus(currentStatus);
      updateHistoryStatus(false);
      // Order: resource status restored, history marked failed, then the detail record gets the
      // cancel message with status cancelled.
      updateHistoryDetailMessage(msg, SEV_INFO, msg, CANCELLED);
    }
  }

  /**
   * Ends a failed run. The resource goes to error, or stays loaded when it was loaded before, and
   * the history is marked failed. The caller's message is added, and statusInfo is copied to the
   * resource.
   */
  protected void processError(String msg, String severity, String detail)
  {
    // If the only previous load succeeded, we should not degrade the status of the resource when
    // the reload fails, instead we need to add new error message to the resource.
    if (LOADED.equals(currentStatus))
    {
      // For a failed reload, a message giving the current time and the last load time is added
      // before the caller's message, so the detail record ends up with two error entries.
      String message = MoserMessages.getMessage(MoserMessageKeys.MSR_RELOAD_SCHEMA_FAIL,
         productLocale);
      String currentTime = MoserUtil.formatDateTime(MoserUtil.getCurrentTimeGregorianUTC(),
          productLocale);
      String previousTime = MoserUtil.formatDateTime(getLastLoadedTime(), productLocale);
      String messageDetail = MoserMessages.getMessage(MoserError.MSR_RELOAD_SCHEMA_FAIL,
          productLocale, currentTime, previousTime);
      updateHistoryDetailMessage(message, SEV_ERROR, messageDetail, ERROR);
      updateResourceStatus(LOADED);
    }
    else
    {
      updateResourceStatus(ERROR);
    }
    // Both branches then run the same closing steps.
    updateHistoryStatus(false);
    updateHistoryDetailMessage(msg, severity, detail, ERROR);
    updateResourceStatusInfo();
  }

  /**
   * Get the creation time of the last loaded resource.
   *
   * @return the latest creation time among the base modules of the resource
   */
  private XMLGregorianCalendar getLastLoadedTime()
  {
    // Asks for the creationTime of every baseModule child of the resource.
    RESTClientResponse resp = cm.getItems(parentId, "baseModule", "creationTime");
    JSONArray baseModules = (JSONArray) resp.getJSONObjectResponse().get("data");
    String lastLoadedTime = "";
    for (Object item : baseModules)
    {
      JSONObject baseModule = (JSONObject) item;
      String time = (String) baseModule.get("creationTime");
      // Times are compared as strings; the greatest one is kept as the last load time.
      if (time.compareTo(lastLoadedTime) > 0)
      {
        lastLoadedTime = time;
      }
    }
    return MoserUtil.getTimeGregorian(lastLoadedTime);
  }

  /**
   * Sends only status and type, so the other fields of the history record are not included in the
   * update.
   */
  protected void updateHistoryStatus(boolean succeeded)
  {
    JSONObject history = new JSONObject();
    history.put("status", succeeded ? HISTORY_SUCCEEDED : HISTORY_FAILED);
    history.put("type", "history");
    cm.putResource(historyStoreId, history);
  }

  /**
   * Returns the response so init can check whether the update failed; the other callers ignore it.
   */
  protected RESTClientResponse updateResourceStatus(String schemaStatus)
  {
    JSONObject sourceSchemaJSON = new JSONObject();
    sourceSchemaJSON.put("status", schemaStatus);
    sourceSchemaJSON.put("type", "dataSourceSchema");
    return cm.putResource(parentId, sourceSchemaJSON);
  }

  /**
   * Counts are stored as long. Each call replaces the earlier statistics, then sends the whole
   * detail record again.
   */
  protected void updateHistoryDetailStatistics(int tablesLoaded, int tablesSelected)
  {
    JSONObject stats = new JSONObject();
    stats.put(TABLES_LOADED, (long)tablesLoaded);
    stats.put(TABLES_SELECTED, (long)tablesSelected);
    JSONObject si = (JSONObject) historyMoserServiceJSON.get("statusInfo");
    si.put(STATISTICS, stats);
    cm.putResource(detailsStoreId, historyMoserServiceJSON);
  }
}
