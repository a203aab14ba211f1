/*
 * upgrade() gets the module storage, asks getListOfFilesToUpgrade for the sources, which
 * subclasses may replace, and hands them to the two-argument upgrade. That method upgrades each
 * permitted, upgradable file, advancing the shared task step, and afterwards creates smarts
 * modules for the upgraded files when requested.
 */
package com.ibm.bi.platform.moser.core.tasks;

import com.ibm.bi.platform.moser.common.utils.MoserMessageKeys;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.bi.platform.moser.core.rest.service.ModuleStorageCM;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.ParquetUtils;
import com.ibm.bi.soap.services.CamException;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/*
 * Upgrades the parquet files found under a search path and, if requested,
 * creates their smarts modules.
 */
public class ParquetUpgradeMultiTask extends ParquetUpgradeTaskBase {

	protected final String searchPath;
	protected final String sourceType;
	protected final Boolean smartsUpgrade;

	public ParquetUpgradeMultiTask(RequestEnvironment requestEnv,
			String searchPath, String version, String sourceType, Boolean upgradeSmarts) {
		super(requestEnv, version);
		this.searchPath = searchPath;
		this.sourceType = sourceType;
		this.smartsUpgrade = upgradeSmarts;
		Locale productLocale = requestEnv.getProductLocale();
		// The step counter starts at 1 and grows once per upgraded file and once per created
		// smarts module.
		status.setTaskStep(new TaskStep(MoserMessages.getMessage(
				MoserMessageKeys.MSR_STS_PARQUET_UPGRADE, productLocale), 1));
	}

	@Override
	protected Object upgrade() {
		try {
			ModuleStorageCM moduleStorageCM = requestEnv.getModuleStorageCM();

			return upgrade(moduleStorageCM, getListOfFilesToUpgrade(moduleStorageCM));
		} catch (Exception e) {
			status.setState("ERROR");
			LoggerAdapter.errorExceptionStack(this, e);
		}

		return new Object();

	}
	
	
	/*
	 * Upgrades every upgradable source the user has permission for; sources
	 * without permission are returned as they are.
	 */

	protected Object upgrade(ModuleStorageCM moduleStorageCM, List<JSONObject> sourceList)
			throws IOException {

		List<JSONObject> retList = new ArrayList<JSONObject>();
		List<JSONObject> smartList = new ArrayList<JSONObject>(); 
		if (sourceList == null)
			return retList;

		
		for (JSONObject parquetInfo : sourceList) {
			// The source as listed is kept, because smarts creation is fed that entry rather than
			// the info returned by getParquetInfo.
			JSONObject orgParquetInfo = parquetInfo;
			parquetInfo = ParquetUtils.getParquetInfo(parquetInfo);
			if (!ParquetUtils.getPermission(parquetInfo)) {
				retList.add(parquetInfo);
				continue;
			}

			// Permitted sources that are not upgradable are left out of the result. Example: three
			// sources, one without permission, one upgradable, one not, give two entries plus one
			// smarts entry if requested.
			if (ParquetUtils.isUpgradable(this.version, parquetInfo)) {
				parquetInfo = upgrade(moduleStorageCM, parquetInfo);
				retList.add(parquetInfo);
				
				status.getTaskStep().incrementStepNumber();
				status.getTaskStep().setCurrentStepDescription(parquetInfo.serialize());
				
				LoggerAdapter.info(this, parquetInfo.toString());
				
				smartList.add(orgParquetInfo);
			}
		}
		
		
		
		/*
		 * If instructed, create the smart too.
		 */
		if (this.smartsUpgrade != null &&  this.smartsUpgrade) {
			for (JSONObject parquetInfo : smartList	) {
				JSONObject smartInfo = createSmartModel(parquetInfo);
					if (smartInfo != null) {
						status.getTaskStep().incrementStepNumber();
						status.getTaskStep().setCurrentStepDescription(smartInfo.serialize());
						retList.add(smartInfo);
					}
				
			}
		}
		
		return retList;
	}

	protected  List<JSONObject> getListOfFilesToUpgrade(ModuleStorageCM moduleStorageCM) throws CamException{		
		return ParquetUtils.getListOfFilesToUpgrade(moduleStorageCM, searchPath, sourceType);
	}
}
