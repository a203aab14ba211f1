/*
 * Runs one file upload as a background task. The constructor reads name, type and size from a
 * FileDataCollector, takes the request's TaskStatus and sets ERROR early if storage or upload-size
 * quotas would be exceeded. run() sets EXECUTING, streams the content into a FileImportHandler via
 * runImpl, turns the result into SUCCESS or ERROR and always cleans up the collector. A cancel
 * from another thread deletes the created object through undo and cancels any queued smarts
 * collection.
 */
package com.ibm.bi.platform.moser.core.tasks;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.info.MoserInfo;
import com.ibm.bi.platform.moser.common.utils.MoserCancelException;
import com.ibm.bi.platform.moser.common.utils.MoserMessageKeys;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.bi.platform.moser.core.importer.file.FileDataCollector;
import com.ibm.bi.platform.moser.core.importer.file.FileImportHandler;
import com.ibm.bi.platform.moser.core.module.IModuleObjectManager;
import com.ibm.bi.platform.moser.core.module.UserInfo;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.json.java.JSONObject;

import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

import javax.ws.rs.core.Response;

/**
 * This is the long-running task of Dataset of upload information
 */
public class FileUploadTask extends BaseMoserTask {
	
	protected String fileName;
	protected String mimeType;
	private String destinationId;
	protected FileImportHandler importHandler;
	private boolean fileDeleted = false;
	protected FileDataCollector dataCollector;
	protected long fileSize;
	
	/**
	 * Creates a dataset task from a request
	 */
	public FileUploadTask(RequestEnvironment requestEnv, FileDataCollector dataCollector) {
		super(requestEnv);
		
		this.dataCollector = dataCollector;
		destinationId = dataCollector.getDestinationId();
		fileName = dataCollector.getFileName();
		mimeType = dataCollector.getMimeType();
		fileSize = dataCollector.getContentLength();

		// Replaces the PENDING status from the base constructor with the request environment's
		// status object, so holders of that environment see this task's progress.
		status = requestEnv.getTaskStatus();
		status.setResourceID(dataCollector.getFileUploadId());
		status.setTaskType("FileUpload");
		
		try {

			// Needs a non-null request. A malformed path is only logged and leaves baseURI null,
			// which hashCodeSeed and isEqual accept.
			baseURI = new URI(request.getContextPath() + request.getServletPath());

		} catch (URISyntaxException e) {
			LoggerAdapter.error(this, "Invalid URI.");
			LoggerAdapter.errorExceptionStack(this, e);
		}

		Locale productLocale = requestEnv.getProductLocale();
		
		UserInfo userInfo = new UserInfo(requestEnv, requestEnv.getUserId());
		
		JSONObject jsonUserInfo = getUserInfo(userInfo, dataCollector.getFileUploadId());
		
		// Content length 0 or less skips the quota check. Otherwise exceededQuotas sets ERROR, the
		// message and a 413 response itself, and the early return leaves no task step.
		if (dataCollector.getContentLength() > 0
				&& FileImportUtils.exceededQuotas(jsonUserInfo,	dataCollector.getContentLength(), productLocale, status)) {
			// status should have already been set
			return;
		}
		status.setTaskStep(new TaskStep(MoserMessages.getMessage(MoserMessageKeys.MSR_STS_FILE_UPLOAD, productLocale, fileName), 4));
	}
	
	/**
	 * Get UserInfo, allow subclasses to override 
	 * @param userInfo
	 * @param uploadedFileId
	 * @return the usage information of the user
	 */
	protected JSONObject getUserInfo(UserInfo userInfo, String uploadedFileId) {
		return userInfo.calculateUsage(uploadedFileId);
	}
	
	protected IModuleObjectManager getManager() {
		return requestEnv.getModuleObjectManager();
	}
	
	protected void undo(MoserInfo response) {
		undo(response.getId());
	}
	
	protected void undo(String id) {
		// The flag keeps deletion to one call, since cancelRemoteTask, completeWithSuccess and
		// cancelHandler can each reach here; a null id is skipped.
		if (!fileDeleted && id != null){ 
			fileDeleted = true;
			getManager().delete(id, true, true);
		}
	}
	@Override
	protected synchronized void completeWithSuccess(MoserInfo response) {		
		if(status.isCancelled()){
			// undo any changes outside of the thread (remote cancel)-  the handler does the rest
			undo(response);
			throw new MoserCancelException(BaseMoserTask.FILE_UPLOAD);
		}
		status.response = response;
		status.state = "SUCCESS";
	}
	
	private synchronized void setExecuting(){

		// Shares the lock with cancel(): a cancel either finishes before this check, so the import
		// never starts, or waits until the state is EXECUTING.
		if ("CANCELLED".equals(status.getState())){
			throw new MoserCancelException(BaseMoserTask.FILE_UPLOAD);
		}
		status.setState("EXECUTING");
	}

	@Override
	public void run(){
		Locale productLocale = requestEnv.getProductLocale();
		try{
			// Stops tasks the constructor already failed; the finally block still cleans up the
			// collector.
			if(status.getState() == "ERROR"){
				return;
			}
			setExecuting();
			Object response = runImpl();
			// A MoserInfo means success. A Response is an error reply whose JSON entity's msg
			// becomes the error message. Any other or null result becomes a generic 500 upload
			// error.
			if(response != null && response instanceof MoserInfo) {
				completeWithSuccess((MoserInfo)response);
			} else {
				if(response != null) {
					if(response instanceof Response) {
						JSONObject jObj = (JSONObject)((Response)response).getEntity();
						if (jObj != null) {
							status.setErrorMessage((String)jObj.get("msg"));
						} else {
							status.setErrorMessage(MoserMessages.getMessage(MoserError.FILE_UPLOAD_ERROR, productLocale, fileName));
						}
						status.setResponse(response);
					} else {
						status.setErrorMessage(MoserMessages.getMessage(MoserError.FILE_UPLOAD_ERROR, productLocale, fileName));
						status.setResponse(MoserUtil.getResponse(Response.Status.INTERNAL_SERVER_ERROR, MoserError.FILE_UPLOAD_ERROR, productLocale, fileName));
					}
				} else {
					status.setErrorMessage(MoserMessages.getMessage(MoserError.FILE_UPLOAD_ERROR, productLocale, fileName));
					status.setResponse(MoserUtil.getResponse(Response.Status.INTERNAL_SERVER_ERROR, MoserError.FILE_UPLOAD_ERROR, productLocale, fileName));
				}
				
				status.setState("ERROR");
			}
			// Runs after either outcome; the cancel and exception paths below leave the step set.
			status.setTaskStep(null);
			
		} catch(MoserCancelException c){
			// cancel() has already set CANCELLED; handleCancel runs cancelHandler and releases
			// awaitCancellation.
			handleCancel(c);
			return;
		} catch (Throwable e){
			LoggerAdapter.errorExceptionStack(this, e);
			status.setState("ERROR");
			status.setErrorMessage(MoserMessages.getMessage(MoserError.FILE_UPLOAD_ERROR, productLocale, fileName));
			status.setResponse(MoserUtil.getResponse(Response.Status.INTERNAL_SERVER_ERROR, MoserError.FILE_UPLOAD_ERROR, productLocale, fileName, e));
		} finally {
			dataCollector.cleanUp();
		}
	}
	
	protected Object runImpl( ) throws Exception {
		// import the file
		importHandler = new FileImportHandler(requestEnv);
		importHandler.setDestinationId(destinationId);
		
		try  (InputStream input = dataCollector.openContentStream()) {

			if(null == input){
				return MoserUtil.getResponse(Response.Status.BAD_REQUEST, MoserError.MSR_UPL_CONTENT_ERROR, requestEnv.getProductLocale());
			}

			return importHandler.importFile(input, fileName, mimeType, fileSize);
		}
	}
	
	@Override
	public void cancelRemoteTask() {

		// An import that already completed is rolled back by deleting the object named by the
		// stored response's id.
		if ("SUCCESS".equals(getStatus().state)){
			Object response = getStatus().response;
			if (response != null && response instanceof MoserInfo){
				undo((MoserInfo) response);
			}
		}
		// cancel (queued) smarts task
		if (requestEnv.getSmartsService() != null && importHandler != null && importHandler.getFileID() != null){
			requestEnv.getSmartsService().cancelSmartsCollection(importHandler.getFileID());
		}	
	}

	@Override
	public void cancelHandler(MoserCancelException e) {
		// Null when cancelled before runImpl; otherwise the handler's file id is deleted unless
		// undo already ran.
		if (importHandler != null){
			undo(importHandler.getFileID());
		}
		LoggerAdapter.error(this, "File upload was cancelled");
	}
}
