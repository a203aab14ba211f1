/*
 * Holds the observable state of a background task: a string state, an error message, a response
 * object, a progress TaskStep, identifying fields and timestamps. Tasks update it while readers
 * poll it. Every setter and getter that touches fields directly is synchronized on the instance,
 * and the is* helpers read through getState. The normal lifecycle moves from PENDING to EXECUTING,
 * then to SUCCESS, ERROR or CANCELLED. clone gives a snapshot, and the object can be rendered as
 * JSON via JSONCodec or MoserUtil.
 */
package com.ibm.bi.platform.moser.core.tasks;

import com.ibm.bi.platform.moser.core.metadata.util.JSONCodec;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.json.java.JSONObject;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "state", 
    "errorMessage", 
    "response", 
    "taskStep",
    "resourceID",
    "taskType",
    "taskID"})
@XmlRootElement(name = "taskStatus")
public class TaskStatus
{
    // States are plain strings compared with equals, so any other string set via setState is
    // accepted and treated as running by isRunning.
    public static final String PENDING = "PENDING";
    public static final String EXECUTING = "EXECUTING";
    public static final String ERROR = "ERROR";
    public static final String SUCCESS = "SUCCESS";
    public static final String CANCELLED = "CANCELLED";

    // These two values are also stored in the state field, but they sit outside the lifecycle and
    // only their own is* methods test for them.
    public static final String NOT_AVAILABLE = "NOT_AVAILABLE";
    public static final String NOT_CANCELLABLE = "NOT_CANCELLABLE";
    
    // The no-argument constructor is required by JAXB to instantiate the class during
    // unmarshalling.
    public TaskStatus()
    {
        
    }
    
    public TaskStatus(String state)
    {
        this.state = state;
    }
    
    // Synchronized so that all fields are copied from one consistent moment. TaskStep and the Date
    // are deep-copied, while response is shared by reference.
    @Override
    public synchronized TaskStatus clone()
    {
        TaskStatus clone = new TaskStatus();
        clone.state = this.state;
        clone.errorMessage = this.errorMessage;
        clone.response = this.response;
        if (taskStep != null)
            clone.taskStep =  this.taskStep.clone();
        clone.completionTimestamp = completionTimestamp == null ? null : (Date) completionTimestamp.clone();
        clone.taskID = taskID;
        clone.resourceID = resourceID;
        clone.taskType = taskType;
        clone.cmUpdateTime = cmUpdateTime;
        
        return clone;
    }

	
    // Starts at PENDING, so a new status reports canCancel as true and isRunning as true.
    protected String state = PENDING;
    
    protected String errorMessage;
    
    protected Object response;
    
    protected TaskStep taskStep = null;
    
    protected Date completionTimestamp = null;
    
    // With field access these package-private fields are still bound by JAXB, and they appear in
    // the XML propOrder.
    String resourceID = null;
    String taskType = null;
    String taskID = null;
    long cmUpdateTime = 0;
    
    public synchronized void setResourceID(String resourceID)
    {
        this.resourceID = resourceID;
    }
    
    public synchronized String getResourceID()
    {
        return resourceID;
    }
    
    public synchronized void setTaskType(String taskType)
    {
        this.taskType = taskType;
    }
    
    public synchronized String getTaskType()
    {
        return taskType;
    }
    
    public synchronized void setTaskID(String taskID)
    {
        this.taskID = taskID;
    }
    
    public synchronized String getTaskID()
    {
        return taskID;
    }

    public synchronized void setState(String state)
    {
        this.state = state;
    }
    
    public synchronized String getState()
    {
        return state;
    }

    public synchronized void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }
    
    public synchronized void setResponse(Object response)
    {
        this.response = response;
    }

    public synchronized void setTaskStep(TaskStep taskStep)
    {
        this.taskStep = taskStep;
    }

    public synchronized void setCompletionTimestamp(Date completionTimestamp)
    {
        // Date is mutable, so it is copied on the way in and on the way out, and callers can never
        // alter the stored timestamp.
        this.completionTimestamp = completionTimestamp == null ? null : (Date) completionTimestamp.clone();
    }

    public synchronized String getErrorMessage()
    {
        return errorMessage;
    }
    
    public synchronized Object getResponse()
    {
        return response;
    }

    public synchronized TaskStep getTaskStep()
    {
        return taskStep;
    }

    public synchronized Date getCompletionTimestamp()
    {
        return completionTimestamp == null ? null : (Date) completionTimestamp.clone();
    }

    public synchronized void setCMUpdateTime(long t) {
        cmUpdateTime = t;
    }
    
    public synchronized long getCMUpdateTime() {
        return cmUpdateTime;
    }
    
    public boolean isCancelled()
    {
      return CANCELLED.equals(getState());
    }
    
    // Only PENDING and EXECUTING are cancellable; for example, a status in SUCCESS, ERROR,
    // CANCELLED or NOT_CANCELLABLE returns false.
    public synchronized boolean canCancel()
    {
      if (PENDING.equals(state) || EXECUTING.equals(state))
        return true;
      else
        return false;
    }
    
    @Override
    public String toString()
    {
        // Encodes the whole object, response and task step included, so the output grows with the
        // response.
        JSONCodec jsonCodec = new JSONCodec();
        return jsonCodec.encode(this);
    }

    public boolean isError() {
        return ERROR.equals(getState());
    }
    
    public boolean isPending() {
        return PENDING.equals(getState());
    }
    
    public boolean isExecuting() {
        return EXECUTING.equals(getState());
    }
    
    public boolean isSuccess() {
        return SUCCESS.equals(getState());
    }
    
    public boolean isNotCancellable() {
            return NOT_CANCELLABLE.equals(getState());
    }
    
    public JSONObject toJSON() {
        return MoserUtil.toJSON(this);
    }
    
    /**
     * Returns true if the task is pending or executing or in an unknown state.
     */
    public boolean isRunning() {
        // Defined by exclusion of the three end states, so NOT_AVAILABLE and NOT_CANCELLABLE both
        // count as running; for example, state NOT_AVAILABLE gives false, false, false, which is
        // negated to true.
        return !(isError() || isSuccess() || isCancelled());
    }
    
    /**
     * Returns true if a resource is unavailable.
     */
    public boolean isNotAvailable() {
        return NOT_AVAILABLE.equals(getState());
    }

    

}
