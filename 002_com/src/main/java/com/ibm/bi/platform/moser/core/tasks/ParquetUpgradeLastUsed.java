/*
 * Upgrades the parquet sources returned by ParquetUtils.getParquetLastUsed for the search path,
 * the last-used count and the target version, in place of the search by source type. The batch
 * upgrade, permission checks and optional smarts creation are inherited unchanged from
 * ParquetUpgradeMultiTask.
 */
package com.ibm.bi.platform.moser.core.tasks;

import com.ibm.bi.platform.moser.core.rest.service.ModuleStorageCM;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.utils.ParquetUtils;
import com.ibm.bi.soap.services.CamException;
import com.ibm.json.java.JSONObject;

import java.util.List;

public class ParquetUpgradeLastUsed extends ParquetUpgradeMultiTask {
	protected Integer lastNumberUsed = null;

	public ParquetUpgradeLastUsed(RequestEnvironment requestEnv,
			String searchPath, String version, String sourceType, Integer lastNumberUsed, Boolean upgradeSmarts) {
		super(requestEnv, searchPath, version, sourceType,upgradeSmarts);
		this.lastNumberUsed = lastNumberUsed;
	}
	
	@Override
	protected  List<JSONObject> getListOfFilesToUpgrade(ModuleStorageCM moduleStorageCM) throws CamException{	
		return ParquetUtils.getParquetLastUsed(requestEnv, searchPath, lastNumberUsed, version);
		
	}
}
