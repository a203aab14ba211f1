/*
 * Builds and stores a base module for a dataset version from the metadata of that version's stored
 * outputs. Each output's metadata goes through GenerateBaseModuleFromReportOutput. The resulting
 * base and physical modules are wrapped in a BaseModuleContainer, created in storage, and saved
 * under the returned store id. A smarts module is then created for the parent dataset, and the
 * container is saved again.
 */
package com.ibm.bi.platform.moser.core.module.builder;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.metadata.provider.report.GenerateBaseModuleFromReportOutput;
import com.ibm.bi.platform.moser.core.module.container.BaseModuleContainer;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.RESTUtils;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.rest.service.SmartsService;
import com.ibm.bi.platform.moser.core.smarts.SmartsServiceUtil;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.Optional;

/**
 * Build base module for dataset2 from the stand alone report.
 *
 */
public class BaseModuleBuilderForDataset2 {
	private static final String BASE_MODULE = "baseModule";

	private RequestEnvironment requestEnv;

	public BaseModuleBuilderForDataset2(RequestEnvironment requestEnv) {
		this.requestEnv = requestEnv;
	}

	/**
	 * Build base module for specified dataset2 id
	 *
	 * @param versionId
	 *            dataset2 version id
	 * @return true if succeeded in creating the base module
	 */
	public boolean buildBaseModuleForDataset2(String versionId) {
		// If the version already has a base module child, this throws instead of replacing it.
		JSONArray children = requestEnv.getModuleStorageCM().getChildrenFromCMFilterByType(versionId, null, BASE_MODULE);
		if (children != null && !children.isEmpty()) {
			throw new MoserException(MoserError.INTERNAL_BASEMODULE_ERROR, versionId);
		}
		String key = "metadata";
		// A null result returns false. An empty array skips the loop and goes on with a builder
		// that was given no data sets.
		JSONArray output = requestEnv.getModuleStorageCM().getChildrenFromCMFilterByType(versionId, new String[] { key }, "output");
		if (output == null) {
			return false;
		}

		GenerateBaseModuleFromReportOutput builder = new GenerateBaseModuleFromReportOutput("report");
		for (Object o : output) {
			JSONObject mds = (JSONObject) o;
			String s = (String) mds.get(key);
			// If the builder rejects any output's metadata, the method returns false before
			// anything is stored.
			if (!builder.addMasterDataSet(s)) {
				return false;
			}
		}

		Module baseModule = builder.getBaseModule();
		Module physicalModule = builder.getPhysicalModule();
		BaseModuleContainer baseModuleContainer = new BaseModuleContainer();
		baseModuleContainer.setBaseBusinessModule(baseModule);
		baseModuleContainer.setPhysicalModule(physicalModule);
		RESTClientResponse resp = requestEnv.getModuleStorageCM().createBaseModuleForDatabase(versionId, baseModuleContainer);
		// Any code other than 201, or a null response, throws instead of returning false.
		if (resp != null && resp.getResponseCode() == 201) {
			String storeID = RESTUtils.getLocationStoreId(resp);
			if (storeID != null) {
				baseModuleContainer.setStoreId(storeID);
				// The store id is set on the container before this first save.
				int status = requestEnv.getModuleStorageCM().saveBaseModuleForDatabase(baseModuleContainer, true);
				if (status == 204 || status == 200) {
					JSONObject dataSet2Parent = requestEnv.getModuleStorageCM().getParent(versionId, "id");
					String dataSet2Id = (String) dataSet2Parent.get("id");
					// This is keyed by the parent's id, not the version id, and the empty callback
					// ignores whatever it receives.
					SmartsServiceUtil.createSmartsModule(dataSet2Id, baseModule, UseSpecType.DATASET, Optional.of(storeID), SmartsService.AnalysisMode.DEEP,
							requestEnv, t -> {
							});
					status = requestEnv.getModuleStorageCM().saveBaseModuleForDatabase(baseModuleContainer, true);
				}
				// After a successful first save, the second save's status decides the result: 200
				// then 500 gives false.
				return status == 204 || status == 200;
			}
			return false;
		}
		throw new MoserException(MoserError.MSR_IE_BASE_MODULE_CREATE_DS, versionId);
	}

}
