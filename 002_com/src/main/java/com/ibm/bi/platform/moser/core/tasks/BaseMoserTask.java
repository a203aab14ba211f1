/*
 * Holds the state every long-running task shares: its TaskStatus, its request environment and
 * servlet request, plus the cancel protocol subclasses plug into. cancel() lets the subclass undo
 * remote work and then marks the status CANCELLED. The worker thread then throws
 * MoserCancelException into handleCancel, which runs the subclass cleanup and releases the latch
 * that awaitCancellation waits on. Status changes go through synchronized methods so both threads
 * work on one status object.
 */
package com.ibm.bi.platform.moser.core.tasks;

import com.ibm.bi.platform.commons.messages.IMessageKey;
import com.ibm.bi.platform.moser.common.generated.info.MoserInfo;
import com.ibm.bi.platform.moser.common.utils.MoserCancelException;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;

import java.net.URI;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;

/**
 * This is the Base Dataset moser task class
 */
public abstract class BaseMoserTask implements IMoserTask {
	public static final String IMPORT_DATABASE = "import database metadata";
	public static final String FILE_UPLOAD = "file upload";
	public static final String COLLECT_SMARTS = "collect smarts";
	
	protected URI baseURI;
	protected TaskStatus status;
	protected HttpServletRequest request;
	protected RequestEnvironment requestEnv;
	/**
	 * One-shot latch: the first countDown in handleCancel releases all waiters, and later calls
	 * change nothing.
	 */
	private CountDownLatch cancelLatch =  new CountDownLatch(1);
	private String taskID = null;
	/**
	 * Upper bound for awaitCancellation; after 10 seconds it stops waiting and only logs.
	 */
	private long maxCancelWaitTimeInSeconds = 10;
	
	public BaseMoserTask(RequestEnvironment requestEnv) {
		this.requestEnv = requestEnv ;
		if(requestEnv!=null){
			request = requestEnv.getHttpServletRequest();
		}
		status = new TaskStatus("PENDING");
	}

	@Override
    public synchronized TaskStatus getStatus() {
		return status;
	}
	
	/**
	 * Null-aware equality: two nulls are equal, null against non-null is not, otherwise
	 * lhs.equals(rhs) decides.
	 */
	public static boolean equalsNulls(Object lhs, Object rhs){
		if (lhs == null)
			return rhs ==null;

		return lhs.equals(rhs);
	}
	
	/**
	 * Only baseURI feeds the hash, so a null baseURI gives 31*1+0 = 31.
	 */
	public int hashCodeSeed() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((baseURI == null) ? 0 : baseURI.hashCode());
		
		return result;
	}
	
	/**
	 * Tasks match by baseURI alone, but never while this task's own state is ERROR, so a failed
	 * task does not count as equal to a new request.
	 */
	public boolean isEqual(Object obj) {
		return (obj instanceof BaseMoserTask) && 
				equalsNulls(baseURI, ((BaseMoserTask)obj).baseURI) && !(this.getStatus().getState().equals("ERROR"));
	}

	@Override
    public void setTaskID(String aTaskID){
		this.taskID = aTaskID;
	}
	@Override
    public String getTaskID(){
		return this.taskID;
	}
	
	/**
	 * Check to see if the cancel bit has been set
	 */
	public static void throwIfCancelled(TaskStatus status, String operation) {
		// Meant for long-running code to poll; a null status counts as not cancelled.
		if(status != null && status.isCancelled()){
			throw new MoserCancelException(operation);
		}
	}
		
	protected synchronized void setErrorParm1(IMessageKey.Param1 msgkey, String parm1){
		// Needs a runtime environment; the response carries NOT_FOUND whatever the message key.
		Locale locale = getRuntimeEnv().getProductLocale();
		status.setState("ERROR");
		status.setErrorMessage(MoserMessages.getMessage(msgkey, locale, parm1));
		status.setResponse(MoserUtil.getResponse(Response.Status.NOT_FOUND, msgkey, locale, parm1));
	}
	protected synchronized void setErrorParm2(IMessageKey.Param2 msgkey, String param1, String param2){
		Locale locale = getRuntimeEnv().getProductLocale();
		status.setState("ERROR");
		status.setErrorMessage(MoserMessages.getMessage(msgkey, locale, param1, param2));
		status.setResponse(MoserUtil.getResponse(Response.Status.NOT_FOUND, msgkey, locale, param1, param2));	
	}
	
	/**
	 * Attempts to cancel the task.
	 *
	 * @return true if the task can be cancelled, false otherwise
	 */
	@Override
	public synchronized boolean cancel(){
		// If the status refuses cancelling, neither the remote undo nor the state change happens.
		if (!status.canCancel()) {
			return false;
		}
		// cancel the remote task if one exists, then mark the status as cancelled
		
		cancelRemoteTask();
		status.setState("CANCELLED");
		return true;
	}

	/**
	 * Replaces the task status
	 * @param aStatus the new status
	 */
	@Override
    public synchronized void setStatus(TaskStatus aStatus){
		this.status = aStatus;
	}
	
	/**
	 * handles the cancel, and signals to MoserTaskManager that the 
	 * task is finished as cancelled
	 */
	public final void handleCancel(MoserCancelException e) {
		// Cleanup runs before the latch is released, so awaitCancellation returns only after
		// cancelHandler finishes or its time limit passes.
		cancelHandler(e);
		signalDone();
	}
	
	private void signalDone(){
		cancelLatch.countDown();
	}

	/**
	 * Override to write your own cancel handler for 
	 * whatever needs to be cleaned up for your task 
	 */
	public abstract void cancelHandler(MoserCancelException e);

	@Override
    public void awaitCancellation(){
		try {
			// await returns false on timeout, and the task may then be dropped while cleanup still
			// runs.
			if (!cancelLatch.await(maxCancelWaitTimeInSeconds, TimeUnit.SECONDS)){
				LoggerAdapter.debug(this, "Task was removed from MoserTaskManager before a cancel was fully completed");
			}
		} catch (InterruptedException e) {
			LoggerAdapter.debug(this, "Task cancel waiting got interrupted", e);
		}
	}


	protected synchronized void completeWithSuccess(MoserInfo response) {		
		// A worker finishing after cancel() must not overwrite CANCELLED with SUCCESS; the
		// exception sends it down the cancel path.
		if(status.isCancelled()){
			throw new MoserCancelException(BaseMoserTask.FILE_UPLOAD);
		}
		status.response = response;
		status.state = "SUCCESS";
	}
	
	
	@Override
    public void setRuntimeEnv(RequestEnvironment runtime) {
		// Null is ignored so requestEnv and request always change together.
		if (runtime != null){
			requestEnv = runtime;
			request = requestEnv.getHttpServletRequest();
		}
	}
	@Override
    public final RequestEnvironment getRuntimeEnv() {
		return requestEnv ;
	}
}
