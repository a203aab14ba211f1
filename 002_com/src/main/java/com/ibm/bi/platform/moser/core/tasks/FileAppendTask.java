/*
 * Runs the same stream-and-import flow as FileRefreshTask but hands the content to
 * FileAppendHandler, and builds quota usage without passing the upload id. Cancel and success
 * handling come from FileRefreshTask.
 */
package com.ibm.bi.platform.moser.core.tasks;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.core.importer.file.FileAppendHandler;
import com.ibm.bi.platform.moser.core.importer.file.FileDataCollector;
import com.ibm.bi.platform.moser.core.module.UserInfo;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.json.java.JSONObject;

import java.io.InputStream;

import javax.ws.rs.core.Response;

public class FileAppendTask extends FileRefreshTask {
	public FileAppendTask(RequestEnvironment requestEnv, FileDataCollector dataCollector) {
		super(requestEnv, dataCollector);
	}

	@Override
	protected Object runImpl() throws Exception {
		// Stored in the shared importHandler field so cancelRemoteTask and cancelHandler can reach
		// its file id; the cast below recovers the append-specific importFile.
		importHandler = new FileAppendHandler(requestEnv);
		
		try  (InputStream input = dataCollector.openContentStream()) {
			// try-with-resources accepts a null resource and skips closing it; that case returns a
			// BAD_REQUEST content error.
			if(null == input){
				return MoserUtil.getResponse(Response.Status.BAD_REQUEST, MoserError.MSR_UPL_CONTENT_ERROR, requestEnv.getProductLocale());
			}
		
			return ((FileAppendHandler)importHandler).importFile(dataCollector.getFileUploadId(), input, fileName, mimeType, fileSize);
		}
	}
	
	// remove delta info
	@Override
    protected JSONObject getUserInfo(UserInfo userInfo, String fileId) {
		// Null replaces the upload id that the base version passes to calculateUsage.
		return userInfo.calculateUsage(null);
	}
}
