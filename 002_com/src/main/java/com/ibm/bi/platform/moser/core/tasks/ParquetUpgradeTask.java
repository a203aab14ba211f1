/*
 * Reads the parquet info for one store ID, upgrades it when ParquetUtils allows, and returns that
 * info. The task state becomes ERROR when permission is missing, when the result has an "error"
 * key, or on any exception.
 */
package com.ibm.bi.platform.moser.core.tasks;

import com.ibm.bi.platform.moser.core.rest.service.ModuleStorageCM;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.bi.platform.moser.core.utils.ParquetUtils;
import com.ibm.json.java.JSONObject;

/*
 * Upgrades a single parquet file, identified by its store id, to a newer version.
 */
public class ParquetUpgradeTask extends ParquetUpgradeTaskBase {
	protected String storeId = null;

	public ParquetUpgradeTask(RequestEnvironment requestEnv, String storeId,
			String version) {
		super(requestEnv, version);
		this.storeId = storeId;
	}

	/*
	 * Upgrades the parquet file if it is upgradable and the user has permission.
	 */
	@Override
	protected Object upgrade() {
		
		ModuleStorageCM moduleStorageCM = this.requestEnv.getModuleStorageCM();
		try {

			// An ID that is not a store ID skips all work and returns a plain Object without
			// setting ERROR.
			if (MoserUtil.isStoreId(this.storeId)) {
				JSONObject parquetInfo = ParquetUtils.getParquetInfo(moduleStorageCM, this.storeId);
				if (!ParquetUtils.getPermission(parquetInfo)) {
					status.setState("ERROR");
					return parquetInfo;
				}

				// A file that is not upgradable is returned unchanged and leaves the step counter
				// alone.
				if (ParquetUtils.isUpgradable(this.version, parquetInfo)) {
					parquetInfo = upgrade(moduleStorageCM, parquetInfo);

					status.getTaskStep().incrementStepNumber();
					status.getTaskStep().setCurrentStepDescription(
							parquetInfo.serialize());

					LoggerAdapter.info(this, parquetInfo.toString());
				}

				// This check also covers info that was never upgraded, since getParquetInfo may
				// already carry an error.
				if (parquetInfo.containsKey("error")) {
					status.setState("ERROR");
				}
				return parquetInfo;
			}
		} catch (Exception e) {
			status.setState("ERROR");
			LoggerAdapter.errorExceptionStack(this, e);
		}

		return new Object();
	}
}
