package com.ibm.bi.platform.moser.core.tasks;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.info.MoserInfo;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.common.utils.MoserCancelException;
import com.ibm.bi.platform.moser.common.utils.MoserMessageKeys;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.bi.platform.moser.core.module.IModuleObjectManager;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.service.ModuleStorageCM;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.rest.service.SmartsService;
import com.ibm.bi.platform.moser.core.smarts.SmartsServiceUtil;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.bi.platform.moser.core.utils.ParquetUtils;
import com.ibm.bi.platform.moser.core.utils.RequestCacheManager;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.Iterator;
import java.util.Locale;
import java.util.Optional;
import java.util.Random;

import javax.ws.rs.core.Response;

/**
 * Base Task to run the upgrade Parquet 
 *
 */

public abstract class ParquetUpgradeTaskBase extends BaseMoserTask {

	protected static final String ERROR = "error";
	protected final String version;

	
	/**
	 * Starts the task with a one-step progress record; run() advances it to step 1 before calling
	 * upgrade().
	 */
	public ParquetUpgradeTaskBase(RequestEnvironment requestEnv, String version)
	{
		super(requestEnv);
		this.version = version;
		Locale productLocale = requestEnv.getProductLocale();
		status.setTaskStep(new TaskStep(MoserMessages.getMessage(MoserMessageKeys.MSR_STS_PARQUET_UPGRADE, productLocale), 1));
	}
	
	
    /**
     * completes the task and does the necessary cleanup, i.e saving response, state 
     * @param response
     */
    @Override
    protected synchronized void completeWithSuccess(MoserInfo response)
    {
    	// Writes the fields directly instead of through the synchronized setters, relying on this
    	// method's own lock on the task.
    	status.response = response;
    	status.state = TaskStatus.SUCCESS;
    }

	@Override
	public void cancelRemoteTask()
	{
		
	}
	
	
	@Override
	public void run()
	{
		Locale productLocale = requestEnv.getProductLocale();
		try
		{
			// A task already marked ERROR before it runs exits at once, keeping that error status
			// and response unchanged.
			if(TaskStatus.ERROR.equals(status.getState()))
			{
				// an error may already have been set on the task
				return;
			}
			status.setState(TaskStatus.EXECUTING);
			
			status.getTaskStep().incrementStepNumber();
			status.getTaskStep().setCurrentStepDescription(MoserMessages.getMessage(MoserMessageKeys.MSR_STS_PARQUET_UPGRADE, productLocale));
			
			Object results = upgrade();
				
			// Cancellation is checked only after upgrade() returns, so a cancel during the upgrade
			// still lets it run to the end before the result is thrown away.
			throwIfCancelled(status, "parquet upgrade");
			status.setCompletionTimestamp(RequestCacheManager.registerResponseTimestamp("parquet upgrade"));
			
			status.setResponse(results);
			// The progress step is cleared on completion, so callers see a null step once the task
			// has finished.
			status.setTaskStep(null);
			
			// Set final parent task state.  It may be in state EXECUTING if it hasn't thrown an error
			if(TaskStatus.EXECUTING.equals(status.getState()))
			{
				status.setState(TaskStatus.SUCCESS);
			}
			
		}
		catch(MoserCancelException c)
		{
			handleCancel(c);
		}
		catch(Exception e)
		{
			String locmsg = MoserMessages.getMessage(MoserError.MSR_PARQUET_UPGRADE_TASK_ERROR, productLocale);
			status.setState(TaskStatus.ERROR);
			status.setErrorMessage(locmsg);
			// Any failure other than cancellation is reported as BAD_REQUEST with the same
			// localized error, whatever the cause was.
			status.setResponse(MoserUtil.getResponse(Response.Status.BAD_REQUEST, MoserError.MSR_PARQUET_UPGRADE_TASK_ERROR, productLocale, e));
			status.setTaskStep(null);
		}
	}
	
	
	
	/**
	 * Post Smart model
	 */
	protected JSONObject createSmartModel(JSONObject parquetInfo) {
		try {
			String assetId = (String)parquetInfo.get("AssetId");
			String moduleId = (String)parquetInfo.get("ModuleId");
			String sourceType = (String)parquetInfo.get("sourceType");
			// Needs a non-null task step; run() clears it only after upgrade() returns, so calls
			// made from within upgrade() find one.
			status.getTaskStep().setCurrentStepDescription("Upgrading the smart module:"+assetId);


			IModuleObjectManager mm = requestEnv.getModuleObjectManager();
			Module baseModule = mm.getBaseModule(moduleId, null);


			LoggerAdapter.info(this, "[PERF:UPGRADE]: Begin - Smarts analysis for file ");
			// A sourceType of "dataset" selects DATASET; any other value, including null, selects
			// FILE.
			boolean result = SmartsServiceUtil.createSmartsModule(
					assetId,
					baseModule,
					sourceType!=null && "dataset".equals(sourceType) ? UseSpecType.DATASET : UseSpecType.FILE ,
							Optional.empty(),						
							t -> {
								//Suppress the message
							}, 
							SmartsService.AnalysisMode.DEEP,
							requestEnv,
							null,
							requestEnv.getTaskStatus(),
							null);
			LoggerAdapter.info(this, "[PERF:UPGRADE]: End - Smarts analysis for file");


			JSONObject jsonObject = new JSONObject();
			jsonObject.put("SmartUpdate", result);
			jsonObject.put("AssetId", assetId);
			jsonObject.put("ModuleId", moduleId);
			jsonObject.put("sourceType", sourceType);
			return jsonObject;
		}catch(Exception e) {
			// Failures are logged and turned into a null result, so callers must check for null
			// rather than catch an exception.
			LoggerAdapter.error(this, "Upgrade failed to create a smart moudule: ", e);
			return null;
		}

	}


	/**
	 * Base method to do the upgrade Parquet call and write back to objectmgr 
	 */
	protected abstract Object upgrade();


	
	/**
	 * Performs upgrade on the files in the resource.
	 *  
	 * 1. Get resourceJSON from object manager; on failure return the error code.
	 * 2. Create a temporary folder name based on object id and random number
	 * 3. Upgrade the file and store in temporary object location.
	 * 4. Build the output container from the first child of the resourceJSON.
	 * 5. Update asset in object manager with the output.
	 * 
	 * @return JSONObject containing container field for upgraded file(s)
	 */	
	protected JSONObject upgrade(ModuleStorageCM moduleStorageCM, JSONObject parquetInfo) 
	{
		// Returns a JSONObject holding only an "error" entry when either REST call fails; callers
		// tell success from failure by that key.
		String objectId = (String)parquetInfo.get("storeID");
		
		RESTClientResponse resp = moduleStorageCM.getResource(objectId, "format", "defaultName", "type", "dataDescriptor");
		if(resp.getResponseCode() != Response.Status.OK.getStatusCode()) {
			JSONObject res = new JSONObject();
			res.put(ParquetUpgradeTaskBase.ERROR, resp.getResponseCode());
			return res;
		}
		
		JSONObject output = new JSONObject();
		
		// A fixed seed makes nextInt() give the same value on every call, so each objectId always
		// maps to the same temporary folder name.
		Random r = new Random(1000);
		String tempDir = "parquetFile_" + objectId + "_" + Integer.toString(r.nextInt());
		
		RESTClientResponse response = this.requestEnv.getModuleObjectManager().upgradeParquetFile(objectId, tempDir, this.status);
		
		int respCode = response.getResponseCode();
		// CREATED, NO_CONTENT and OK all count as success; any other code is logged and returned
		// under "error".
		if(respCode == Response.Status.CREATED.getStatusCode() || respCode == Response.Status.NO_CONTENT.getStatusCode() || respCode == Response.Status.OK.getStatusCode()) {
			// The output is built from the first resource fetched before the upgrade, not from the
			// upgrade response; an empty "data" array leaves output empty, and that empty object
			// is still PUT.
			JSONArray children = (JSONArray) resp.getJSONObjectResponse().get("data");
			Iterator iterator = children.iterator();
			if(iterator.hasNext()) {
		        Object c = iterator.next();
		        JSONObject child = (JSONObject)c;
		        output = ParquetUtils.createOutputContainerJSON(child, this.version, getTaskID());
		    }
			
			// need to update the payload. with the 'newContainer', 'jobID', etc.
			moduleStorageCM.putResource(objectId, output);
		} else {
			output.put(ParquetUpgradeTaskBase.ERROR, respCode);
			LoggerAdapter.error(this, "Failed to upload after upgrade, code : '"+respCode+"'");
		}
		
		return output;
	}
	/**
	 * Logs the cancellation exception.
	 */
	@Override
	public void cancelHandler(MoserCancelException e)
	{
		LoggerAdapter.errorExceptionStack(ParquetUpgradeTaskBase.class, e);
	}
}
