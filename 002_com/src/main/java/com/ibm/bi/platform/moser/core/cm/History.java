/*
 * Holds the optional times and status string of one history record and serializes them to JSON.
 */
package com.ibm.bi.platform.moser.core.cm;

import com.ibm.json.java.JSONObject;

public class History {
  private String actualCompletionTime;
  private String actualExecutionTime;
  private String requestedExecutionTime;
  private String status;

  public String getActualCompletionTime() {
    return this.actualCompletionTime;
  }

  public void setActualCompletionTime(String actualCompletionTime)
  {
    this.actualCompletionTime = actualCompletionTime;
  }

  public String getActualExecutionTime()
  {
    return this.actualExecutionTime;
  }

  public void setActualExecutionTime(String actualExecutionTime)
  {
    this.actualExecutionTime = actualExecutionTime;
  }

  public String getRequestedExecutionTime()
  {
    return this.requestedExecutionTime;
  }

  public void setRequestedExecutionTime(String requestedExecutionTime)
  {
    this.requestedExecutionTime = requestedExecutionTime;
  }

  public String getStatus()
  {
    return this.status;
  }

  public void setStatus(String status)
  {
    this.status = status;
  }

  /**
   * Fields that are null are left out rather than written as JSON null, so a History with nothing
   * set serializes to an empty object. Set values appear under keys matching the field names.
   */
  public JSONObject toJSONObject() {
    JSONObject response = new JSONObject();
    if (this.actualCompletionTime != null)
      response.put("actualCompletionTime", getActualCompletionTime());
    if (this.actualExecutionTime != null)
      response.put("actualExecutionTime", getActualExecutionTime());
    if (this.requestedExecutionTime != null)
      response.put("requestedExecutionTime", getRequestedExecutionTime());
    if (this.status != null)
      response.put("status", getStatus());
    return response;
  }
}
