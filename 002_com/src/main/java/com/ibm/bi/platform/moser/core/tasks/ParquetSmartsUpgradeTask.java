package com.ibm.bi.platform.moser.core.tasks;

import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.service.ModuleStorageCM;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.rest.service.SmartsService;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.json.java.JSONObject;
import com.ibm.smarts.schema.AnalysisModeType;
import com.ibm.smarts.schema.SmartsModule;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.Response;

/*
 * Creates smarts modules for parquet files whose smarts module is missing
 * or not in deep analysis mode.
 */
public class ParquetSmartsUpgradeTask extends ParquetUpgradeMultiTask {
	
	
	public ParquetSmartsUpgradeTask(RequestEnvironment requestEnv, String searchPath, String sourceType) {
		// The source type is passed as the version, which this task does not use.
		super(requestEnv,searchPath,sourceType, sourceType, Boolean.TRUE);
	}

	/*
	 * Creates a smarts module for every source that needs one.
	 */
	@Override
	protected Object upgrade(ModuleStorageCM moduleStorageCM, List<JSONObject> sourceList)
			throws IOException {

		List<JSONObject> retList = new ArrayList<JSONObject>();
		if (sourceList == null)
			return retList;
		
		for (JSONObject parquetInfo : sourceList) {
			// Unlike the parent, sources are not checked for permission or upgradability; any
			// source whose smarts module needs it gets a new one.
			if (isSmarstUpgradeNeeded(parquetInfo)) {
				JSONObject smartInfo = createSmartModel(parquetInfo);
				if (smartInfo != null) {
					status.getTaskStep().setCurrentStepDescription(smartInfo.serialize());
					retList.add(smartInfo);
				}
			}
		}

		return retList;
	}
	
	/*
	 * Returns true if the smarts module of the asset is missing, unreadable
	 * or not in deep analysis mode.
	 */
	private boolean isSmarstUpgradeNeeded(JSONObject parquetInfo) {
		// Every failure is logged and treated as needing an upgrade, so the loop goes on to
		// the next source; once the task is cancelled no upgrade is reported.
		try {
			String assetId = (String) parquetInfo.get("AssetId");
			SmartsService smartService = SmartsService.from(this.requestEnv.getRESTClientConfig());

			BaseMoserTask.throwIfCancelled(this.status, "collect smarts");
			this.status.getTaskStep().setCurrentStepDescription("Geeting the smart module:" + assetId);
			RESTClientResponse response = smartService.getSmartsModule(assetId);
			// a failed lookup counts as needing an upgrade
			if (response.getResponseCode() != Response.Status.OK.getStatusCode())
				return true;
			byte[] smartsModuleBytes = response.getRawResponse();
			if(smartsModuleBytes.length == 0){
				LoggerAdapter.error(this, "Missing smarts module: "+assetId);
				return true;
			}
			this.status.getTaskStep().setCurrentStepDescription("Decoding the smart module:" + assetId);
			SmartsModule sm = SmartsService.decodeSmartsModule(smartsModuleBytes);
			BaseMoserTask.throwIfCancelled(this.status, "collect smarts");
	
			if (sm == null){
				return true;
			}
			
			AnalysisModeType analysisMode =  sm.getAnalysisMode();
			// Only a module in DEEP analysis mode is left as it is.
			return (analysisMode==null || !analysisMode.equals(AnalysisModeType.DEEP));

		} catch (Exception e) {
			LoggerAdapter.error(this, "Upgred create smart moudule: ", e);
			return this.status == null || !this.status.isCancelled();
		}
	}

}
