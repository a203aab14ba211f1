/*
 * Re-imports content into an existing upload via FileRefreshHandler, keyed by the collector's
 * upload id instead of a destination id. Its undo(MoserInfo) does nothing, so cancelRemoteTask
 * does not delete the refreshed upload through a stored response. cancelHandler still reaches
 * undo(String) with the handler's file id.
 */
package com.ibm.bi.platform.moser.core.tasks;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.info.MoserInfo;
import com.ibm.bi.platform.moser.core.importer.file.FileDataCollector;
import com.ibm.bi.platform.moser.core.importer.file.FileRefreshHandler;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;

import java.io.InputStream;

import javax.ws.rs.core.Response;

public class FileRefreshTask extends FileUploadTask {
	public FileRefreshTask(RequestEnvironment requestEnv, FileDataCollector dataCollector) {
		super(requestEnv, dataCollector);
	}
	
	@Override
	protected Object runImpl() throws Exception {
		importHandler = new FileRefreshHandler(requestEnv);
		
		// A null stream is allowed by try-with-resources and reported as a BAD_REQUEST content
		// error.
		try  (InputStream input = dataCollector.openContentStream()) {
			if(null == input){
				return MoserUtil.getResponse(Response.Status.BAD_REQUEST, MoserError.MSR_UPL_CONTENT_ERROR, requestEnv.getProductLocale());
			}
		
			// The upload id tells the handler which existing upload to update.
			return ((FileRefreshHandler)importHandler).importFile(dataCollector.getFileUploadId(), input, fileName, mimeType, fileSize);
		}
	}
	
	// don't delete file upload id
	@Override
	protected void undo(MoserInfo response) {
		// do nothing
	}
	
	@Override
	protected synchronized void completeWithSuccess(MoserInfo response) {		
		// No cancelled check and no MoserCancelException here, so run() never enters its cancel
		// path from completion and the state ends as SUCCESS.
		status.response = response;
		status.state = "SUCCESS";
	}
}
