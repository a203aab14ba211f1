package com.ibm.bi.platform.moser.core.tasks;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserExceedQuotaException;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.bi.platform.moser.core.module.UserInfo;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.service.ContentService;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.icu.text.DecimalFormat;
import com.ibm.icu.text.DecimalFormatSymbols;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import javax.ws.rs.core.Response;

/**
 * This is the utilities for file upload.
 */
public class FileImportUtils {
	// For converting the text file to clone model compression ratio ~ 10.
	public static final int COMPRESSION_RATIO = 10;

	private FileImportUtils() {
		
	}

	/**
	 * Check if user exceeds the storage quotas. 
	 * @param jsonUserInfo
	 * @param fileSize
	 * @param productLocale
	 * @param status
	 * @return true if a quota is exceeded, in which case the status is set to error
	 */
	public static boolean exceededQuotas(JSONObject jsonUserInfo, long fileSize, Locale productLocale, TaskStatus status) {
		
		// check total storage
		long maxStorage = (Long)jsonUserInfo.get("maxStorageBytes"); 
		long totalSizeOnDisk = (Long)jsonUserInfo.get("totalSizeOnDisk");
		// The uploaded size is divided by COMPRESSION_RATIO to estimate its footprint on disk; for
		// example, 50,000,000 bytes count as 5,000,000.
		long fileSizeOnDisk = fileSize / COMPRESSION_RATIO;

		// The first test catches a user who is already over quota even when the file adds nothing,
		// for example a file smaller than 10 bytes.
		if ((totalSizeOnDisk > maxStorage) || (totalSizeOnDisk + fileSizeOnDisk > maxStorage)) {
			// file upload will exceed quota
			String quota = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(productLocale)).format(totalSizeOnDisk / 1024.0 / 1024.0);
			String msg = MoserMessages.getMessage(MoserError.EXCEEDED_QUOTA, productLocale, quota, 
					((Long)jsonUserInfo.get("DatasetService.maxStorageMBytes")).toString());
			
			JSONObject entity = new JSONObject();
			entity.put("msg", msg);

			// 413 is the HTTP status for a request entity that is too large.
			Response response =  Response.status(
					413).type(
							"application/json").entity(entity).build();
			
			status.setState("ERROR");
			status.setResponse(response);
			status.setErrorMessage(msg);			

			return true;
			
		} else {
			long maxUploadSize = (Long)jsonUserInfo.get("maxUploadSizeBytes");
			// The upload size limit is compared against the raw size, not the compressed estimate.
			if (fileSize > maxUploadSize){
				// the file to be uploaded is too large for MoSer to process
				String msg = MoserMessages.getMessage(MoserError.FILE_UPLOAD_TOO_LARGE, productLocale,
						((Long)jsonUserInfo.get("DatasetService.maxUploadSizeMBytes")).toString());
				
				JSONObject entity = new JSONObject();
				entity.put("msg", msg);

				Response response =  Response.status(
						413).type(
								"application/json").entity(entity).build();
				
				status.setState("ERROR");
				status.setResponse(response);
				status.setErrorMessage(msg);			

				return true;

			}
			return false;
		}
	}
	
	/**
	 * Check the quota for a appended file
	 * @param dataSetFolder
	 * @param excludeModuleId
	 * @param requestEnv
	 */
	public static void checkQuota(File dataSetFolder, String excludeModuleId, RequestEnvironment requestEnv) {	
		// get the folder size of dataset
		long dataSize = 0;
		
		File[] files = dataSetFolder.listFiles();
		if (files == null){
			return;
		}
		
		// Only direct files are summed; subfolders are skipped.
		for (File f : files) {
		    if (f.isFile())
		    	dataSize += f.length();
		}
		// An empty or missing folder skips the usage lookup entirely.
		if (dataSize == 0) {
			return;
		}
		
		// check total storage
		UserInfo userInfo = new UserInfo(requestEnv, requestEnv.getUserId());
				
		// The excluded module is left out of the usage total so the data in this folder is not
		// counted twice.
		JSONObject jsonUserInfo = userInfo.calculateUsage(excludeModuleId);

		long maxStorage = (Long)jsonUserInfo.get("maxStorageBytes"); 
		long totalSizeOnDisk = (Long)jsonUserInfo.get("totalSizeOnDisk");

		if  (totalSizeOnDisk + dataSize > maxStorage) {
			// file upload will exceed quota
			Long maxAllowed = (Long)jsonUserInfo.get("DatasetService.maxStorageMBytes");
			throw new MoserExceedQuotaException(totalSizeOnDisk, (maxAllowed.toString()), requestEnv.getProductLocale());
		} 
	}

	/**
	 * get CM file size
	 * @param runtime
	 * @param uploadedFileId
	 * @return the size of the uploaded file, or 0 if unknown
	 */
	public static long getCMFileSize(RequestEnvironment runtime, String uploadedFileId) {
		JSONObject uploadObject = runtime.getModuleObjectManager().getFileUploadObject(uploadedFileId, null, new String[] {"history"});
		 
		// Only the first history entry supplies the size; an empty history causes the get to fail
		// instead of returning 0.
		JSONArray history = (JSONArray)uploadObject.get("history");
		JSONObject fileInfo;
		try {
			fileInfo = JSONObject.parse(history.get(0).toString());
		} catch (IOException e) {
			throw new MoserException(e);
		}
		Object size = fileInfo == null ? null : fileInfo.get("sizeOfFile");
		
		return size == null ? 0 :  Long.parseLong(size.toString());
	}
	
	/**
	 * Get the object type of CM object or its parent.
	 */
	public static String getCmObjectType(RequestEnvironment requestEnv, String id,boolean parent) {
		String type = null;
		
		ContentService cs = requestEnv.getContentService();
		RESTClientResponse resp = parent ?
				cs.get(ContentService.ContentResource.OBJECTS, id, null, null, "parent") :
				cs.get(ContentService.ContentResource.OBJECTS, id, null, null, "type");
		JSONObject response = resp.getJSONObjectResponse();
		// Any response other than 200 with a body gives null rather than an exception.
		if (Response.Status.OK.getStatusCode() == resp.getResponseCode() && response != null) {
			JSONArray data =(JSONArray)response.get("data");
			JSONObject result = (JSONObject) data.get(0);
			if (parent){
				JSONArray parents = (JSONArray) result.get("parent");
				// With no parent entry the result is null; otherwise the first parent's type is
				// returned.
				result = (parents == null || parents.isEmpty()) ? null: (JSONObject) parents.get(0);
			}
			return result == null ? null : (String) result.get("type");
		}
		return type;
	}
}
