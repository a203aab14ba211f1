package com.ibm.bi.platform.moser.core.tasks;

import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;

/**
 * Interface for tasks executed within Moser
 */
public interface IMoserTask extends Runnable
{

  /**
   * @return current task status
   */
  public TaskStatus getStatus();

  /**
   * Cancel a running task.
   *
   * @return true if the task was cancelled, false otherwise
   */
  public boolean cancel();

  /**
   * Perform any remote cleanup that should occur if this task is being cancelled.
   */
  public void cancelRemoteTask();

  /**
   * Sets the identifier used to refer to this task.
   */
  public void setTaskID(String taskID);

  public String getTaskID();

  public void setStatus(TaskStatus status);

  /**
   * Waits for a cancellation started through cancel to take effect.
   */
  public void awaitCancellation();

  public void setRuntimeEnv(RequestEnvironment runtimeEnv);

  public RequestEnvironment getRuntimeEnv();
}
